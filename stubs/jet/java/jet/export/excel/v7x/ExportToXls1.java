// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x;
import guitools.toolkit.Offset;
import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSChartPlatform;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.ExpException;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.CellCol;
import jet.export.excel.v7x.xlsAffix.CellRow;
import jet.export.util.ImageEngine;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.ShapesInfo;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;
import jet.util.EngineErrorListener;
/**
 * Every constructor and method here ignores its arguments. Void methods do nothing, and the others
 * return null, 0 or false. No code assigns the public fields and they have no initializers, so
 * they stay null, zero or false unless a caller sets them. The protected free and publish methods
 * declare IOException and other checked exceptions but never throw them.
 */
public class ExportToXls1 {
  public int A;
  public boolean B;
  public boolean C;
  public boolean D;
  public int E;
  public Object F;
  public int G;
  public int H;
  public int K;
  public int L;
  public Hashtable M;
  public Hashtable N;
  public Hashtable O;
  public Hashtable P;
  public Vector Q;
  public Stack R;
  public int S;
  public Stack T;
  public Stack U;
  public Stack V;
  public Cell W;
  public Communicator _commu;
  public String _encoding;
  public Locale _locale;
  public Workbook b;
  public Hashtable bookmarks;
  public GlobalWorksheet c;
  public CellCol cellCols;
  public Hashtable cellMap;
  public CellRow cellRows;
  public int commuIndex;
  public Stack commuStack;
  public Communicator currentCommu;
  public int currentSheetRow;
  public Worksheet d;
  public CommEnumeration enumeration;
  public ExcelCache excelCache;
  public ExcelFormularImp excelFormular;
  public Communicator f;
  public long getDB;
  public Object getDBValue;
  public GlobalWorksheet globalWorksheet;
  public boolean hasSummary;
  public ChartInfo i;
  public ImageEngine imageEngine;
  public Hashtable imageLinks;
  public Hashtable imageTpls;
  public boolean isColumned;
  public boolean isErrorLog;
  public long layoutTime;
  public Hashtable links;
  public EngineErrorListener[] listeners;
  public Object makeFormat;
  public Object makeXf;
  public short[] maxFW;
  public Stack<Offset> offsets;
  public Hashtable pageCache;
  public int pageEndY;
  public int pageHeight;
  public int pageNumber;
  public int pageStartRow;
  public Vector rowBuffer;
  public int rowsPerSheet;
  public Hashtable shapeMap;
  public Object shareLabel;
  public boolean sharpColorRegistered;
  public int sheetIndex;
  public String sheetName;
  public Object sheetSize;
  public long toString;
  public Hashtable tpls;
  public Stack vectorStack;
  public Workbook workbook;
  public CommEnumeration z;
  public ExportToXls1(Communicator a0, ExcelParameter a1) {}
  public void addReportLink() {}
  public boolean asNotOneObject(DSParagraph a0) { return false; }
  public int calculateColor(Color a0) { return 0; }
  protected void free() throws IOException {}
  public void getCells(Object a0, int a1, boolean a2, DSSubReport a3) {}
  public String getChartInfoKey(DSChartPlatform a0) { return null; }
  public Color getColorPropertyByName(Object a0, String a1) { return null; }
  public void getContainer(Object a0, int a1, boolean a2, DSSubReport a3) {}
  public Object getImagePropertyByName(JRObjectResult a0, String a1) { return null; }
  public int getIntPropertyByName(Object a0, String a1) { return 0; }
  public boolean getInvisible(Object a0) { return false; }
  public void getLandScapeAndPageSize(DSPage a0) {}
  public void getMediaField(DSPicture a0) {}
  public boolean getNewBoolean(DSParameterForm a0, String a1) { return false; }
  public Color getNewColorProperty(DSParameterForm a0, String a1) { return null; }
  public int getNewIntProperty(DSParameterForm a0, String a1) { return 0; }
  public String getNewSheetName() { return null; }
  public String getNewStringProperty(DSParameterForm a0, String a1) { return null; }
  public void getPageSize(DSPage a0) {}
  public int[] getParagraphColor(DSParagraph a0) { return null; }
  public String getParagraphValue(DSParagraph a0) { return null; }
  public JRObjectResult getRealObject(JRObjectResult a0) { return null; }
  public CellRow getRecord(CellRow a0, Cell a1) { return null; }
  public String getRenderValue(Render a0, Object a1) { return null; }
  public void getShape(DSShape a0) {}
  public ShapesInfo getShapeProp(DSShape a0, ChartLocInfo a1) { return null; }
  public short getWidth(String a0, DSField a1) { return 0; }
  public short getWidth(String a0, int a1, int a2) { return 0; }
  public int getY(DSSubReport a0, int a1) { return 0; }
  public void initial(String a0) {}
  public boolean isExport(Object a0) { return false; }
  public boolean isGroup(JRObjectResult a0) { return false; }
  public boolean isTextField(DSField a0) { return false; }
  public void makeTable() {}
  protected void makeTable1(Cell[][] a0, int a1) throws IOException, JRStopEngineException {}
  public void makeTpls() {}
  protected void publish(BufferedOutputStream a0) throws IOException, ExpException, JRStopEngineException {}
  public void registParagrphColor(DSParagraph a0) {}
  public void registerFieldColor(DSField a0) {}
  public void registerSharpColor(JRObjectResult a0) {}
  public void registerUDOColor(JRVisiableResult a0) {}
  public void setRowHeight(int a0, short a1) {}
  public void setSheetColWidth(Object a0, short[] a1) {}
  public void setSheetRows(Object a0) {}
  public void showingWaitMessage(boolean a0, String a1) {}
  public void storeSheetName(int a0, String a1) {}
  public void treatContentTopAndBottom(DSSection a0) {}
  public void treatObject(JRObjectResult a0, int a1, boolean a2, DSSubReport a3) {}
  public void writeHeaderAndFooterAndLandscape(Worksheet a0) {}
  public void writeImage(Object a0, ChartLocInfo a1) {}
  public void writeImageLinkBackgroud(ChartLocInfo a0, Worksheet a1, int a2) {}
  public void writeMediaField(DSPicture a0, ChartLocInfo a1) {}
  public void writePicture(DSPicture a0, ChartLocInfo a1) {}
  public void writePicture(DSPicture a0, ChartLocInfo a1, Object a2) {}
  public void writeRecords(boolean a0) {}
  public List zOrder(Vector a0) { return null; }
}
