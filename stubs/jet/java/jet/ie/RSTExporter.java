// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;
public class RSTExporter {
  public Object setCommunicators(String a0, String a1, Communicator a2) { return null; }
  public void setReportAttachInfos(Hashtable a0) {}
  public Object setNLSManager(String a0, String a1, JFieldValueNLSManager a2) { return null; }
  public void setReportInfos(Hashtable a0) {}
  public void saveRSTFile() throws VersionException, JRStopEngineException {}
  public void clear() {}
  public void zipRST(boolean a0) {}
  public void setCatalogPath(Object a0) {}
}
