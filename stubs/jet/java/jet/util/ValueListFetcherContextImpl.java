// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
/**
 * The setters here keep nothing and each getter returns null, 0 or false whatever the ParamDesc,
 * so a value set earlier is never read back.
 */
public class ValueListFetcherContextImpl implements IValueListFetcherContext {
  public void setUniverse(JetUUniverse a0) {}
  public Object setRelatedParameters(Hashtable a0) { return null; }
  public void setUserName(String a0) {}
  public void setSecurityContext(String a0, SecurityContext a1) {}
  public void setSecurityData(SecurityData a0) {}
  public void setMaxItemCount(int a0) {}
  public void setLocale(Locale a0) {}
  public void setConnectionInfo(Properties a0) {}
  public void setConnection(Connection a0) {}
  public Connection getConnection(ParamDesc a0) { return null; }
  public Properties getConnectionInfo(ParamDesc a0) { return null; }
  public JetUUniverse getUniverse(ParamDesc a0) { return null; }
  public Hashtable getRelatedParameters(ParamDesc a0) { return null; }
  public String getUserName(ParamDesc a0) { return null; }
  public SecurityContext getSecurityContext(ParamDesc a0, String a1) { return null; }
  public SecurityData getSecurityData(ParamDesc a0) { return null; }
  public int getQueryID(ParamDesc a0) { return 0; }
  public int getMaxItemCount(ParamDesc a0) { return 0; }
  public boolean isUseConnectionFormat(ParamDesc a0) { return false; }
  public Locale getLocale(ParamDesc a0) { return null; }
}
