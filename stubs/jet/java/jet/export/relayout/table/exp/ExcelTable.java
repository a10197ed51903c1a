// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.exp;
import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.datastream.DSTableObject;
import jet.export.excel.reLayout.ExcelInfo;
public interface ExcelTable {
  void setCurrentInfo(int a0, int a1, Hashtable a2, Hashtable a3, Hashtable a4);
  void register(DSTableObject a0);
  Object[][] getTableObject(DSTableObject a0, ExcelInfo a1) throws JRStopEngineException;
  void free();
}
