// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.html;
import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
import jet.util.EngineErrorListener;
/**
 * Every constructor and method here ignores its arguments. Void methods do nothing, and
 * exportToFile, the style, bounds and property getters and the nested ImageKeyMaker.generate
 * return null, 0 or false. No code assigns the public fields, so they keep their default values
 * unless a caller sets them.
 */
public class HtmlExporter {
  public HtmlExporter(Communicator a0, HtmlParameter a1) {}
  public List exportToFile(String a0) throws ExpException { return null; }
  public String _filename;
  public void init(boolean a0) {}
  public void checkResultFileList() {}
  public List _rstFileList;
  public HtmlParameter _params;
  public File D;
  public Object _exportFileNameHeader;
  public BufferedWriter F;
  public String _encoding;
  public Enumeration _ce;
  public Communicator _commu;
  public int _currentProcessPageCount;
  public boolean Z(DSContainer a0, String a1) { return false; }
  public int convertUnitToPixel(int a0) { return 0; }
  public void C(String a0) {}
  public String[] getTextStyle(DSParameterForm a0) { return null; }
  public Object setRect(DSParameterForm a0, ExpRect a1, boolean a2, boolean a3) { return null; }
  public String getStyleID(DSParameterForm a0) { return null; }
  public boolean Z(DSParameterForm a0, String a1) { return false; }
  public Object getStringPropertyByName(DSParameterForm a0, String a1) { return null; }
  public Object _resolution;
  public Object _pageNum;
  public int I;
  protected void drawPageNavigator(int a0, int a1, int a2) throws IOException {}
  public Object L;
  public void drawNextButton(int a0) {}
  public void drawLastButton() {}
  public void drawFirstButton() {}
  public void drawPriorButton(int a0) {}
  protected void drawNavigationHrefTag(String a0, String a1, boolean a2) throws IOException {}
  protected void writeHtmlFile(String a0, String a1, StringBuffer a2, String a3, int a4) throws IOException {}
  public BufferedOutputStream getOutputStream(String a0) { return null; }
  public void indent() {}
  public void Z() {}
  public void Z(String a0) {}
  public String getStyleID(DSContainer a0) { return null; }
  public Object I(DSContainer a0, String a1) { return null; }
  public boolean Z(JRObjectResult a0) { return false; }
  public void I(DSContainer a0) {}
  public boolean isInvisibleSubReport(DSSubReport a0) { return false; }
  public boolean isInvisibleObj(DSContainer a0) { return false; }
  public void addSectionAnchor(DSSection a0) {}
  public String getStyleID(JRVisiableResult a0) { return null; }
  public Rectangle getPixelBounds(JRVisiableResult a0) { return null; }
  public Object getY(JRVisiableResult a0) { return null; }
  public boolean isInvisibleRectSize(ExpRect a0) { return false; }
  public String getStringPropertyByName(JRVisiableResult a0, String a1) { return null; }
  public int B(JRVisiableResult a0, String a1) { return 0; }
  public String C(JRVisiableResult a0) { return null; }
  public String I(JRVisiableResult a0, String a1) { return null; }
  public EngineErrorListener[] listeners;
  public void B() {}
  public void I(StringBuffer a0) {}
  public String getStyleID(DSColumn a0) { return null; }
  public void setRect(DSColumn a0, ExpRect a1, boolean a2, boolean a3) {}
  public String getStyleID(DSParagraphText a0) { return null; }
  public String[] getTextStyle(JRVisiableResult a0) { return null; }
  public boolean hasShadow(JRVisiableResult a0) { return false; }
  public Color C(JRVisiableResult a0, String a1) { return null; }
  public Object I(JRVisiableResult a0, ExpRect a1) { return null; }
  public Hashtable _idToStyleTable;
  public boolean exportFieldLink(DSField a0) { return false; }
  public int getLeftBorderWidth(JRVisiableResult a0) { return 0; }
  public int getTopBorderWidth(JRVisiableResult a0) { return 0; }
  public ImageEngine J;
  public String getStyleID(DSBarcode a0) { return null; }
  public Rectangle getPixelBounds(DSBarcode a0) { return null; }
  public String getStyleID(DSPicture a0) { return null; }
  public String C(DSPicture a0) { return null; }
  public Rectangle getPixelBounds(DSChartPlatform a0) { return null; }
  public String getChartMapName(Image a0) { return null; }
  public boolean canBeDrillDown(DSChartPlatform a0) { return false; }
  public String Z(DSChartPlatform a0) { return null; }
  public boolean Z(DSArea a0, String a1) { return false; }
  public Object exportMapArea(DSArea a0, StringBuffer a1) { return null; }
  public boolean Z(JRVisiableResult a0, String a1) { return false; }
  public Object exportMapAreaLabel(JRVisiableResult a0, StringBuffer a1, DSArea a2) { return null; }
  protected StringBuffer getBorderStyle(ExpRect a0) { return null; }
  public Object setRect(JRVisiableResult a0, ExpRect a1, boolean a2, boolean a3) { return null; }
  public boolean Z(DSCrossTab a0) { return false; }
  public String setRect(DSCrossTab a0, ExpRect a1, boolean a2, boolean a3) { return null; }
  public String getStyleID(DSCrossTab a0) { return null; }
  public Object I(DSCrossTab a0, String a1) { return null; }
  public Object C(DSCrossTab a0) { return null; }
  public boolean Z(DSCrossTab a0, String a1) { return false; }
  public Color C(DSCrossTab a0, String a1) { return null; }
  public Object writeTableCellAttributes(JRObjectResult a0) { return null; }
  public boolean isInvisibleObj(JRVisiableResult a0) { return false; }
  public ExportCache S;
  public boolean createUserLink(JRVisiableResult a0) { return false; }
  public String getDSPictureImgID(JRVisiableResult a0, Image a1) { return null; }
  public ImageKeyMaker imgKeyMaker;
  public Hashtable _imgPool;
  public void treatIOException(IOException a0, Object a1, boolean a2) {}
  public void C(Object a0) {}
  public Object I(String a0, Object a1, String a2, StringBuffer a3) { return null; }
  public Object getAnchorNameOfPage(int a0) { return null; }
  public String I(Object a0) { return null; }
  public Object I(String a0, Object a1) { return null; }
  public Object getFilenameHead(int a0) { return null; }
  public void writeHtmlFile(boolean a0, int a1, int a2) {}
  public Object writeRectCSS(String a0, ExpRect a1, String a2) { return null; }
  public Object writeRectCSS(String a0, ExpRect a1, Object a2) { return null; }
  public Object getPageNumberMessage(int a0, int a1) { return null; }
  public void clear() {}
  public static class ImageKeyMaker {
    public Integer generate(Image a0) { return null; }
  }
}
