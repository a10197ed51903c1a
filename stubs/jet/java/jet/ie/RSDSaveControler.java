// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JFieldValueNLSManager;
/**
 * Every setter here ignores its arguments, and setBCRCPermissions returns null. write and clear
 * have empty bodies and never throw the declared exceptions, so nothing is stored or written.
 */
public class RSDSaveControler {
  public RSDSaveControler(String a0) {}
  public void hasToZip(boolean a0) {}
  public void setUniverse(JetUUniverse a0) {}
  public void setImages(Hashtable a0) {}
  public void setReportNames(String[] a0) {}
  public void setUserID(Object a0) {}
  public void setRptInfos(int a0, Map a1) {}
  public void setRptSet(int a0, JetRptReportSet a1) {}
  public void setDataSetinfos(int a0, Vector a1) {}
  public void setBindInfo(int a0, String a1, String[][] a2) {}
  public void setParameter(Object a0) {}
  public void setResultSet(int a0, String a1, ResultSet a2) {}
  public void setIndexInfo(Object a0) {}
  public Object setBCRCPermissions(int a0, String[] a1) { return null; }
  public void setCLSInfos(int a0, String a1, CLSInfo a2) {}
  public void setChangeByFMLImgList(String a0, String a1, Vector a2) {}
  public void setNLSManager(String a0, String a1, JFieldValueNLSManager a2) {}
  public void setPrecision(String a0, String a1, boolean a2) {}
  public void write() throws VersionException, JRStopEngineException {}
  public void clear() throws IOException {}
}
