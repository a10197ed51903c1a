// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.util.Hashtable;
import jet.datastream.DSCrossTab;
public class CTLayoutManager {
  public CTLayoutManager(DSCrossTab a0) {}
  public void manageLayout() {}
  public Hashtable getRows() { return null; }
}
