// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Date;
public class JetRptSystemVariable {
  public Date getModifiedDate() { return null; }
  public String getUserName() { return null; }
  public void setModifiedDate(Date a0) {}
  public void setUserName(String a0) {}
}
