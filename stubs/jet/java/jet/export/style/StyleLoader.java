// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.style;
import java.util.Hashtable;
import jet.export.xml.LoadXSDException;
import jet.universe.JetUStyleGroup;
public class StyleLoader {
  public static Hashtable loadedGroups;
  public JetUStyleGroup loadStyleGroup(String a0) throws LoadXSDException { return null; }
}
