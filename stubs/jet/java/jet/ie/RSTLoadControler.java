// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.io.IOException;
import java.util.Map;
import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;
public class RSTLoadControler {
  public RSTLoadControler(String a0) throws VersionException, IOException {}
  public void openFile() {}
  public Map getReportInfos() { return null; }
  public Communicator getCommunicator(String a0, String a1) { return null; }
  public JFieldValueNLSManager getNLSManager(String a0, String a1) { return null; }
  public void clear() throws VersionException {}
  public Map getReportAttachInfo() { return null; }
}
