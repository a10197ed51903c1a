// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.mail;
import java.util.Map;
import java.util.Vector;
import jet.bean.MailInformation;
import jet.datastream.Communicator;
import jet.security.PageFilter;
import jet.util.JFieldValueNLSManager;
/**
 * Every constructor and send overload ignores its arguments and does nothing.
 */
public class mail {
  public mail(Communicator a0, String a1) {}
  public void setAuthencatorMessage(String a0, String a1, String a2) {}
  public void send(String a0, String a1, String a2, String a3, String a4, String a5, boolean a6, boolean a7, String a8) {}
  public void clear() {}
  public mail(Object a0, String a1) {}
  public void setNextInformation(Communicator a0, MailInformation a1) {}
  public void produceFile() {}
  public void send() {}
  public mail(Object a0, Object a1) {}
  public void send(String a0, String a1, String a2, String a3, String a4, String a5, boolean a6, int a7, Vector a8) {}
  public void setRSTInfo(String a0, String a1, Map a2, Map a3, JFieldValueNLSManager a4) {}
  public mail(PageFilter a0, String a1) {}
  public void send(MailInformation a0) {}
  public void send(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, Object a11, Object a12, Object a13, boolean a14) {}
}
