// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util.nls;
import java.util.Locale;
public class NLSValueImpl extends NLSValue {
  public NLSValueImpl(String a0, Locale a1) {}
  public String encodeValue(String a0) { return null; }
  public Object prority;
  public String decodeValue(String a0) { return null; }
  public NLSValueImpl() {}
}
