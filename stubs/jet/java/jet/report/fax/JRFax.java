// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.fax;
import jet.datastream.Communicator;
import jet.util.EngineErrorListener;
public class JRFax {
  public JRFax(Communicator a0, String a1, String a2, int a3, int a4, String a5, int a6, int a7, int a8, boolean a9, boolean a10, boolean a11, boolean a12, String a13) {}
  public JRFax(Communicator a0, String a1, String a2, int a3, int a4, String a5, int a6, int a7, int a8, boolean a9, boolean a10, boolean a11, boolean a12, String a13, String a14, String a15, String a16, String a17, String a18, String a19, String a20, boolean a21, boolean a22, boolean a23, boolean a24) {}
  public boolean getFlag() { return false; }
  public void send() throws FaxException {}
  public void setListeners(EngineErrorListener[] a0) {}
}
