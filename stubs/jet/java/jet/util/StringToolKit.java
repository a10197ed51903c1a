// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class StringToolKit {
  public static String replaceAll(String a0, String a1, String a2) { return null; }
  public static String[] splitString(String a0, String a1) { return null; }
}
