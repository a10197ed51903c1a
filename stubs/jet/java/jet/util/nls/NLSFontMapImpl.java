// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util.nls;
import java.util.Map;
public class NLSFontMapImpl extends NLSFontMap {
  public NLSFontMapImpl(Map a0) {}
}
