// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Color;
import jet.connect.DbBinary;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
/**
 * Each lookup ignores both the report object and the property name and returns a fixed value: null
 * for String, Color, Object and DbBinary results, false for boolean results, and zero for int and
 * float results. Nothing here reads a report object's actual properties, so any caller gets those
 * defaults.
 */
public class CCUtil {
  public static String getStringPropertyByName(JRVisiableResult a0, String a1) { return null; }
  public static int getIntPropertyByName(JRVisiableResult a0, String a1) { return 0; }
  public static boolean getBooleanPropertyByName(JRObjectResult a0, String a1) { return false; }
  public static String getStringPropertyByName(DSPicture a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSChartPlatform a0, String a1) { return false; }
  public static boolean isChangeByFormularProperty(JRVisiableResult a0, String a1) { return false; }
  public static boolean getBooleanPropertyByName(JRVisiableResult a0, String a1) { return false; }
  public static int getIntPropertyByName(JRObjectResult a0, String a1) { return 0; }
  public static int getIntPropertyByName(DSField a0, String a1) { return 0; }
  public static boolean isChangeByFormularProperty(DSField a0, String a1) { return false; }
  public static String getStringPropertyByName(JRObjectResult a0, String a1) { return null; }
  public static Color getColorPropertyByName(JRObjectResult a0, String a1) { return null; }
  public static int getIntPropertyByName(DSParameterForm a0, String a1) { return 0; }
  public static Color getColorPropertyByName(JRVisiableResult a0, String a1) { return null; }
  public static Color getColorPropertyByName(DSContainer a0, String a1) { return null; }
  public static int getIntPropertyByName(DSParagraph a0, String a1) { return 0; }
  public static Object getFloatPropertyByName(DSParagraph a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSParagraph a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSField a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSField a0, String a1) { return false; }
  public static String getStringPropertyByName(DSField a0, String a1) { return null; }
  public static Color getColorPropertyByName(DSParagraphText a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSParagraphText a0, String a1) { return false; }
  public static String getStringPropertyByName(DSParagraphText a0, String a1) { return null; }
  public static int getIntPropertyByName(DSParagraphText a0, String a1) { return 0; }
  public static boolean isChangeByFormularProperty(JRObjectResult a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSCrossTab a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSCrossTab a0, String a1) { return false; }
  public static int getIntPropertyByName(DSTableCell a0, String a1) { return 0; }
  public static Color getColorPropertyByName(DSTableCell a0, String a1) { return null; }
  public static int getIntPropertyByName(DSContainer a0, String a1) { return 0; }
  public static boolean getBooleanPropertyByName(DSTable a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSColumn a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSColumn a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSShape a0, String a1) { return null; }
  public static int getIntPropertyByName(DSShape a0, String a1) { return 0; }
  public static boolean getBooleanPropertyByName(DSParameterForm a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSParameterForm a0, String a1) { return null; }
  public static String getStringPropertyByName(DSDBField a0, String a1) { return null; }
  public static String getStringPropertyByName(DSParameterForm a0, String a1) { return null; }
  public static int getIntPropertyByName(DSPicture a0, String a1) { return 0; }
  public static Color getColorPropertyByName(DSPicture a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSSection a0, String a1) { return false; }
  public static float getFloatPropertyByName(JRVisiableResult a0, String a1) { return 0; }
  public static boolean getSubReportInvisible(DSSubReport a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSTable a0, String a1) { return null; }
  public static boolean getBooleanPropertyByName(DSTextObj a0, String a1) { return false; }
  public static Color getColorPropertyByName(DSTextObj a0, String a1) { return null; }
  public static int getIntPropertyByName(DSTextObj a0, String a1) { return 0; }
  public static boolean getBooleanPropertyByName(DSPicture a0, String a1) { return false; }
  public static DbBinary getDbBinaryPropertyByName(DSPicture a0, String a1) { return null; }
  public static float getFloatPropertyByName(DSShape a0, String a1) { return 0; }
}
