// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.reLayout;
import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
public class BaseTableLayout {
  public Hashtable tableCellColCountTable;
  public Hashtable tableCellPsTable;
  public Hashtable tableExpTable;
  public int getColumnIndex(JRObjectResult a0) { return 0; }
  public int getFieldSp(DSField a0, boolean a1) { return 0; }
  public int getRowIndex(JRObjectResult a0) { return 0; }
  public Object[][] getTableObject(DSTableObject a0, ExcelInfo a1) throws JRStopEngineException { return null; }
  public boolean isNoRegister(DSTemplatible a0) { return false; }
  public void layoutTable(Object a0, Integer a1, Hashtable a2) {}
  public void register(DSTableObject a0) {}
}
