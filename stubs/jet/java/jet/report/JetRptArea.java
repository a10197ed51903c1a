// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
public class JetRptArea extends JetRptDataContainer {
  public List getSubLinkContainers() { return null; }
}
