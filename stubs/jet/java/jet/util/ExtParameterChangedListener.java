// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
import jet.exception.InvalidParameterException;
public interface ExtParameterChangedListener {
  Vector paramValueChanged(String a0, String a1);
  Vector paramValueChanged(String a0, String[] a1) throws InvalidParameterException;
}
