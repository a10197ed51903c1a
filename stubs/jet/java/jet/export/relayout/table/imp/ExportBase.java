// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.imp;
import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.export.excel.reLayout.ExcelInfo;
import jet.export.relayout.table.VisibleRowTable;
public class ExportBase {
  protected void initial() {}
  public Object[][] createArray(VisibleRowTable a0, Object a1) throws JRStopEngineException { return null; }
  public int getFieldColSp(DSField a0, boolean a1) { return 0; }
  public int getRowIndex(JRObjectResult a0) { return 0; }
  public int getColumnIndex(JRObjectResult a0) { return 0; }
  public Object[][] createArray(VisibleRowTable a0, ExcelInfo a1) throws JRStopEngineException { return null; }
}
