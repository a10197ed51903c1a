// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools.toolkit;
import java.awt.Dimension;
/**
 * Every conversion in this stub returns 0 whatever its arguments, and getPaperNames and
 * getPixelPaperSize return null, so any size computed from them comes out as zero.
 */
public class Unit {
  public static int convertInchToPixel(double a0) { return 0; }
  public static int getResolution() { return 0; }
  public static int convertUnitToPixel(int a0, int a1) { return 0; }
  public static int convertUnitToPixel(float a0, int a1) { return 0; }
  public static int convertPixelToUnit(int a0, int a1) { return 0; }
  public static int convertUnitToPixel(int a0) { return 0; }
  public static int convertPixelToUnit(int a0) { return 0; }
  public static float convertPixelToUnit(float a0, int a1) { return 0; }
  public static String[] getPaperNames() { return null; }
  public static Dimension getPixelPaperSize(int a0, int a1) { return null; }
  public static int convertInchToUnit(double a0) { return 0; }
  public static int upgrade(int a0, int a1, boolean a2) { return 0; }
  public static int convertPixelToInch(int a0) { return 0; }
  public static int convertUnitToPixel(Object a0, int a1) { return 0; }
  public static double convertUnitToCentimeter(int a0) { return 0; }
  public static int convertInchToPixel(double a0, int a1) { return 0; }
  public static int convertUnitToInch(int a0) { return 0; }
  public static int convertUnitToInch(short a0) { return 0; }
  public static int convertUnitToInch(Integer a0) { return 0; }
  public static int convertInchToPixel(int a0, int a1) { return 0; }
  public static int convertUnitToPixel(int a0, Object a1) { return 0; }
  public static int convertUnitToInch(Object a0) { return 0; }
  public static int convertTwoRes(int a0, int a1, int a2) { return 0; }
}
