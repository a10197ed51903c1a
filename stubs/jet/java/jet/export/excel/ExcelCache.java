// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import java.io.File;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Worksheet;
public class ExcelCache extends Worksheet {
  public ExcelCache(boolean a0, Object a1, String a2) { super((String) null); }
  public boolean canCacheWordWrap(DSField a0) { return false; }
  public String checkFormat(String a0, String a1, String a2) { return null; }
  public void clear() {}
  public short[] getExcelBorderStyle(DSField a0) { return null; }
  public short getExcelBorderStyle(int a0, int a1) { return 0; }
  public String getExcelColumn(int a0) { return null; }
  public short getExcelFontIndex(GlobalWorksheet a0, DSField a1) { return 0; }
  public String getExcelFontName(String a0) { return null; }
  public String getExcelFunction(String a0) { return null; }
  public int[] getFieldColor(DSField a0) { return null; }
  public int getFontStyle(String a0) { return 0; }
  public Object getKey(Object a0, int a1) { return null; }
  public File getNextTemporaryFile() { return null; }
  public String getSheetName(String a0, int a1) { return null; }
  public File getTemporaryPath() { return null; }
  public boolean getWordUdoWrap(JRVisiableResult a0) { return false; }
  public boolean getWordWrap(DSField a0) { return false; }
  public boolean hasContainer(DSParagraph a0) { return false; }
  public boolean isExport(JRObjectResult a0) { return false; }
  public boolean isSplit(Object a0) { return false; }
  public boolean isTextField(DSField a0) { return false; }
  public void resetKey() {}
  public void setIsColumned(boolean a0) {}
  public void setPJFVersion(Object a0) {}
  public void setWordWrap(int a0) {}
}
