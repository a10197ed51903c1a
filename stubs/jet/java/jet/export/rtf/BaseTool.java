// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.awt.Color;
import java.util.List;
import java.util.Vector;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
/**
 * Each method returns null, false or zero whatever object and property name it is given, and the
 * class holds no state. Results such as getY, getHal or getColorProperty therefore never depend on
 * their inputs.
 */
public class BaseTool {
  public JRObjectResult getRealObject(JRObjectResult a0) { return null; }
  public boolean isExport(JRObjectResult a0) { return false; }
  public boolean getNewBoolean(DSParameterForm a0, String a1) { return false; }
  public int getY(DSParameterForm a0, int a1) { return 0; }
  public Color getNewColorProperty(DSParameterForm a0, String a1) { return null; }
  public String getNewStringProperty(DSParameterForm a0, String a1) { return null; }
  public String getStringProperty(DSParameterForm a0, String a1) { return null; }
  public int getNewIntProperty(DSParameterForm a0, String a1) { return 0; }
  public int getY(JRVisiableResult a0, int a1) { return 0; }
  public List zOrder(Vector a0) { return null; }
  public int getY(DSContainer a0, int a1) { return 0; }
  public int getY(DSMap a0, int a1) { return 0; }
  public int getY(DSSection a0, int a1) { return 0; }
  public int getY(DSTabular a0, int a1) { return 0; }
  public int getY(DSTabularCell a0, int a1) { return 0; }
  public int getY(DSParagraph a0, int a1) { return 0; }
  public int getY(DSPicture a0, int a1) { return 0; }
  public int getY(DSField a0, int a1) { return 0; }
  public int getY(DSParagraphText a0, int a1) { return 0; }
  public String getStringProperty(DSParagraphText a0, String a1) { return null; }
  public String getStringProperty(DSField a0, String a1) { return null; }
  public int getY(DSBarcode a0, int a1) { return 0; }
  public int getY(DSSubReport a0, int a1) { return 0; }
  public int getIntProperty(JRVisiableResult a0, String a1) { return 0; }
  public int getNewIntProperty(JRVisiableResult a0, String a1) { return 0; }
  public Color getNewColorProperty(JRVisiableResult a0, String a1) { return null; }
  public int getY(DSChartPlatform a0, int a1) { return 0; }
  public int getY(DSCrossTab a0, int a1) { return 0; }
  public int getY(DSTableObject a0, int a1) { return 0; }
  public Color getNewColorProperty(DSTableObject a0, String a1) { return null; }
  public byte getVal(DSField a0) { return 0; }
  public byte getValByOld(DSTableCell a0) { return 0; }
  public int getIntProperty(DSContainer a0, String a1) { return 0; }
  public int getY(DSTable a0, int a1) { return 0; }
  public Object getIntProperty(DSField a0, String a1) { return null; }
  public boolean getBooleanProperty(DSParameterForm a0, String a1) { return false; }
  public boolean getBooleanProperty(DSParagraphText a0, String a1) { return false; }
  public byte getHal(DSParagraphText a0) { return 0; }
  public boolean getBooleanProperty(DSField a0, String a1) { return false; }
  public byte getHal(DSField a0) { return 0; }
  public Color getColorProperty(JRVisiableResult a0, String a1) { return null; }
  public byte getHalByOld(DSTableCell a0) { return 0; }
  public Color getColorProperty(DSContainer a0, String a1) { return null; }
  public boolean getBooleanProperty(JRVisiableResult a0, String a1) { return false; }
}
