// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class Converter {
  public static String convertString(String a0, int a1, int a2) { return null; }
  public static final int GB2312 = 1;
  public static final int BIG5 = 2;
  public static final int UNKNOWN = 3;
}
