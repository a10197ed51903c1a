// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class ValueToUnit {
  public static int convertInchToUnit(double a0) { return 0; }
  public static Object convertPointToUnit(double a0) { return null; }
  public static double convertUnitToInch(int a0) { return 0; }
}
