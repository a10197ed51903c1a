// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.udos;
import java.util.List;
import jet.datastream.JRVisiableResult;
import jet.util.Propertiable;
public class JHyperLinkRslt extends JRVisiableResult {
  public String[] getHreflangs() { return null; }
  public String[] getAccesskeys() { return null; }
  public List getLines() { return null; }
  public Propertiable getPropertyByName(String a0) { return null; }
}
