// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Map;
import jet.JRStopEngineException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
/**
 * Every setter discards its arguments, and the setters that return a value give null. write and
 * clear do nothing and never throw the exceptions they declare.
 */
public class PRSDSaveControler {
  public PRSDSaveControler(String a0) {}
  public void hasToZip(boolean a0) {}
  public void setUniverse(JetUUniverse a0) {}
  public void setReportNames(String[] a0) {}
  public void setUserID(Object a0) {}
  public void setRptInfos(int a0, Map a1) {}
  public void setRptSet(int a0, JetRptReportSet a1) {}
  public void setDataSetStatus(int a0, String a1, Object a2) {}
  public Object setResultSet(int a0, String a1, ResultSet a2) { return null; }
  public Object setDataPermTab(int a0, String a1, int a2, Object a3, Object a4) { return null; }
  public Object setRecordIndexs(int a0, String a1, int a2, Object a3, Object a4) { return null; }
  public void setBindInfo(int a0, String a1, String[][] a2) {}
  public void setParameter(Object a0) {}
  public void setIndexInfo(IndexInfos a0) {}
  public void setBCRCPermissions(int a0, String[] a1) {}
  public void setCLSInfos(int a0, String a1, CLSInfo a2) {}
  public void setPrecision(String a0, String a1, boolean a2) {}
  public void write() throws VersionException, JRStopEngineException {}
  public void clear() throws IOException {}
}
