// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools.toolkit;
public class PDFUnit {
  public static double convertPixelToInch(int a0) { return 0; }
  public static int convertPixelToUnit(int a0) { return 0; }
  public static int convertUnitToPixel(int a0) { return 0; }
  public static int convertInchToPixel(Object a0) { return 0; }
}
