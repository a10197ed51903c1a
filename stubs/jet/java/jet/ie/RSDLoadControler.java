// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import jet.reportset.JetRptReportSet;
import jet.util.JFieldValueNLSManager;
public class RSDLoadControler {
  public void clear() throws IOException {}
  public RSDLoadControler(String a0) throws VersionException {}
  public void openFile() {}
  public String[] getReportNames() { return null; }
  public Object getImages() { return null; }
  public Object getUniverse() { return null; }
  public Map getRptInfo(int a0) { return null; }
  public Object getParameters() { return null; }
  public JetRptReportSet getReportSet(int a0) { return null; }
  public Object getUserID() { return null; }
  public String[] getBCRCPermissionNames(int a0) { return null; }
  public Vector getDataSetInfo(int a0) { return null; }
  public CLSInfo getCLSInfos(int a0, String a1) { return null; }
  public JFieldValueNLSManager getNLSManager(String a0, String a1) { return null; }
  public boolean getPrecision(String a0, String a1) { return false; }
}
