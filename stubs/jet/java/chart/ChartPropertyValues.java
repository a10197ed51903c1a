// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
public class ChartPropertyValues {
  public static int mapTypeFromStrToInt(String a0) { return 0; }
  public static final int COLORLENGTH = 1;
  public static int[] DEFAULTCOLORS;
}
