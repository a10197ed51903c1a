// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.ObjectFactory;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
/**
 * The constructor ignores both arguments, and each method either does nothing or returns null,
 * false or zero. The public fields are never assigned, so they keep Java's defaults of null, zero
 * or false. A caller of unitToTwip, twipToUnit, getY or any property getter therefore gets zero or
 * null whatever it passes. drawBorder, initalValible, clear and setLineStyle have no effect. The
 * nested LinkInfo answers false from isLinkReport and null from getLink.
 */
public class BaseRtfExport {
  public BaseRtfExport(Communicator a0, boolean a1) {}
  public GlobalDoc docPage;
  public Object getCurPageBookMark() { return null; }
  public ObjectFactory rtfObjfactory;
  public Stack offsets;
  public JRObjectResult getRealObject(JRObjectResult a0) { return null; }
  public boolean isExport(JRObjectResult a0) { return false; }
  public Color getColorProperty(DSTable a0, String a1) { return null; }
  public boolean getBooleanProperty(DSTable a0, String a1) { return false; }
  public int unitToTwip(int a0) { return 0; }
  public FillInfo getFillProperty(DSSection a0) { return null; }
  public boolean getBooleanProperty(DSSection a0, String a1) { return false; }
  public int getY(DSSection a0, int a1) { return 0; }
  public Color getColorProperty(DSColumn a0, String a1) { return null; }
  public boolean getBooleanProperty(DSColumn a0, String a1) { return false; }
  public int getIntProperty(DSShape a0, String a1) { return 0; }
  public Color getColorProperty(DSShape a0, String a1) { return null; }
  public int[] drawBackGround(DSSubReport a0, int a1, int a2) { return null; }
  public List zOrder(Vector a0) { return null; }
  public int getY(DSSubReport a0, int a1) { return 0; }
  public boolean BorderIsRound(DSSubReport a0) { return false; }
  public Object drawRoundBorder(DSSubReport a0, int a1, int a2, int a3, int a4) { return null; }
  public Object drawBorder(DSSubReport a0, int a1, int a2, int a3, int a4) { return null; }
  public void drawBorder(DSSection a0, int a1, int a2, int a3, int a4) {}
  public boolean getNewBoolean(DSParameterForm a0, String a1) { return false; }
  public int getY(DSParameterForm a0, int a1) { return 0; }
  public Color getNewColorProperty(DSParameterForm a0, String a1) { return null; }
  public String getStringProperty(DSParameterForm a0, String a1) { return null; }
  public boolean getBooleanProperty(DSParameterForm a0, String a1) { return false; }
  public int getNewIntProperty(DSParameterForm a0, String a1) { return 0; }
  public String getNewStringProperty(DSParameterForm a0, String a1) { return null; }
  public byte convertNewHal(int a0) { return 0; }
  public int getY(DSFilterControl a0, int a1) { return 0; }
  public int getY(DSParagraphText a0, int a1) { return 0; }
  public Color getNewColorProperty(DSParagraphText a0, String a1) { return null; }
  public int getY(DSNavigateButton a0, int a1) { return 0; }
  public int getY(DSMultiValueContainer a0, int a1) { return 0; }
  public int getY(JRVisiableResult a0, int a1) { return 0; }
  public byte getHal(JRVisiableResult a0) { return 0; }
  public byte getVal(JRVisiableResult a0) { return 0; }
  public int[] getImageWH(Image a0) { return null; }
  public ImageEngine imageEngine;
  public ExportCache cache;
  public int getStringProperty(DSPicture a0, String a1) { return 0; }
  public int getY(DSPicture a0, int a1) { return 0; }
  public int getY(DSChartPlatform a0, int a1) { return 0; }
  public int getY(DSMap a0, int a1) { return 0; }
  public int getNewIntProperty(DSParagraph a0, String a1) { return 0; }
  public Color getColorProperty(JRObjectResult a0, String a1) { return null; }
  public int getY(DSParagraph a0, int a1) { return 0; }
  public Color getColorProperty(DSField a0, String a1) { return null; }
  public boolean getBooleanProperty(DSField a0, String a1) { return false; }
  public String getStringProperty(DSField a0, String a1) { return null; }
  public boolean getNewBoolean(DSParagraphText a0, String a1) { return false; }
  public String getNewStringProperty(DSParagraphText a0, String a1) { return null; }
  public int getNewIntProperty(DSParagraphText a0, String a1) { return 0; }
  public int getY(DSTableObject a0, int a1) { return 0; }
  public Color getColorProperty(DSTableObject a0, String a1) { return null; }
  public FillInfo getFillProperty(DSTableRow a0) { return null; }
  public LineInfo[] getRowBorder(Row a0) { return null; }
  public LineInfo[] getBorderInfo(DSTableObject a0) { return null; }
  public LineInfo[] getCellBorder(RectCell a0) { return null; }
  public int getY(DSCrossTab a0, int a1) { return 0; }
  public Color getColorProperty(DSCrossTab a0, String a1) { return null; }
  public boolean getBooleanProperty(DSCrossTab a0, String a1) { return false; }
  public LineInfo[] getBorderInfo(DSField a0) { return null; }
  public boolean isExport(DSField a0) { return false; }
  public int getRenderType(DSField a0) { return 0; }
  public byte getVal(DSField a0) { return 0; }
  public byte getHal(DSField a0) { return 0; }
  public boolean isChangeByFormularNewProperty(DSField a0, String a1) { return false; }
  public boolean isChangeByFormularProperty(DSField a0, String a1) { return false; }
  public boolean borderStyleCanBeStrore(DSField a0) { return false; }
  public String[] NEWBORDERWIDTH;
  protected void initalValible() {}
  protected void clear() {}
  public boolean borderColorCanBeStore(DSField a0, boolean a1) { return false; }
  public boolean borderWidthCanBeStore(DSField a0, boolean a1) { return false; }
  public int twipToUnit(int a0) { return 0; }
  public int getY(DSField a0, int a1) { return 0; }
  public BaseRtfExport.LinkInfo getLinkInfo(DSField a0) { return null; }
  public Object getIntProperty(DSField a0, String a1) { return null; }
  public Object getNewIntProperty(JRVisiableResult a0, String a1) { return null; }
  public int[] drawBackGround(DSContainer a0, int a1, int a2) { return null; }
  public int getY(DSContainer a0, int a1) { return 0; }
  public void drawBorder(DSContainer a0, int a1, int a2, int a3, int a4) {}
  public int inchToTwip(int a0) { return 0; }
  public int TW;
  public int BW1;
  public int BW2;
  public int BH;
  public Font FT;
  public Color DEF_COLOR;
  public Font FB;
  public String CONTACT;
  public String PHONE;
  public Object TH;
  public void setLineStyle(LineInfo a0, Object a1) {}
  public static class LinkInfo {
    public boolean isLinkReport() { return false; }
    public String getLink() { return null; }
  }
}
