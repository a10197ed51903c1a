// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Hashtable;
public class ImportParamValues {
  public Hashtable promptValues(String[] a0) { return null; }
  public Object get() { return null; }
}
