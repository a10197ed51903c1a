// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util.nls;
import java.util.Map;
public interface NLSBundle {
  Map getReplaceMapping(int a0);
  void setReplaceMapping(int a0, Map a1, boolean a2);
  void setReplaceMapping(int a0, Map a1);
}
