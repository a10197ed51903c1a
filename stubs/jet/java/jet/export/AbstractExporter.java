// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSSubReport;
import jet.util.EngineErrorListener;
public class AbstractExporter {
  public Communicator _commu;
  public List exportToFile(String a0) throws ExpException, JRStopEngineException { return null; }
  public void checkFilePathExist(String a0) {}
  public void treatIOException(FileNotFoundException a0, String a1, boolean a2) {}
  public void treatIOException(IOException a0, String a1, boolean a2) {}
  public void exportToStream(OutputStream a0) throws ExpException, JRStopEngineException {}
  public void checkOutputStream(OutputStream a0) {}
  public void treatIOException(IOException a0, Object a1, boolean a2) {}
  public void waitCommunicator() {}
  public EngineErrorListener[] listeners;
  public void B(DSSubReport a0) throws JRStopEngineException {}
  public int D(DSContainer a0) { return 0; }
  public void I(DSContainer a0) {}
  public void I(DSSubReport a0, int a1, int a2) {}
  public void I(String a0, int a1, int a2, int a3) {}
  public String C(DSContainer a0) { return null; }
  public String Z(DSContainer a0) { return null; }
}
