// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Locale;
import java.util.Map;
public class DataMappingNLSBundle extends NLSResourceBundle {
  public DataMappingNLSBundle(Locale a0) { super((Locale) null); }
  public Object isNewVersion;
  public void setReplaceMapping(int a0, Map a1, boolean a2) {}
}
