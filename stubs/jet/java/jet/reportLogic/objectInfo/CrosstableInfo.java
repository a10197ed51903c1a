// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Vector;
import jet.report.JetRptCTCrossTab;
import jet.reportset.JetRptDataSet;
public class CrosstableInfo {
  public CrosstableInfo(Object a0, Object a1, Vector a2, Vector a3, Vector a4) {}
  public CTHdFldInfo getColumnFldInfo(int a0) { return null; }
  public Vector getColumnFldInfos() { return null; }
  public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab a0) { return null; }
  public CTHdFldInfo getRowFldInfo(int a0) { return null; }
  public Vector getRowFldInfos() { return null; }
  public Object getStyle() { return null; }
  public Vector getSummaryFldInfos() { return null; }
  public Object isStyleInherit() { return null; }
  public void setBoundary(int a0) {}
  public void setDataSet(JetRptDataSet a0) {}
  public void setHorizontal(boolean a0) {}
  public void setInheritDataSet(boolean a0) {}
  public void setStyleInherit(boolean a0) {}
}
