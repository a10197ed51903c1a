// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.crd;
import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
public class QueryInformation {
  public QueryInformation(CatalogKey a0, String a1, int a2, String a3, Object a4, Locale a5) {}
  public QueryInformation(CatalogKey a0, String a1, int a2, String a3, Map a4, Locale a5) {}
  public int getType() { return 0; }
  public CatalogKey getCatalogKey() { return null; }
  public String getDataSource() { return null; }
  public String getName() { return null; }
  public String getUser() { return null; }
  public String getPwd() { return null; }
  public Map getParamValues() { return null; }
  public java.util.Locale getLocale() { return null; }
  public Object getConfigs() { return null; }
  public void setUser(String a0) {}
  public void setPwd(String a0) {}
  public void setJdbcUrl(String a0) {}
  public void setConfigs(Properties a0) {}
  public QueryInformation(Object a0, Object a1, int a2, Object a3, Map a4, Locale a5) {}
}
