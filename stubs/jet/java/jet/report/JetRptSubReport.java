// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
import jet.controls.JetMappingTable;
import jet.controls.JetString;
import jet.controls.JetVector;
public class JetRptSubReport extends JetRptDataContainer {
  public JetString importParamValues;
  public Object paramListAuto;
  public JetString queryName;
  public JetString report;
  public JetString reportSet;
  public JetString security;
  public JetString sourceName;
  public JetVector vAvlGroupFields;
  public JetMappingTable vAvlGrpFldsMap;
  public JetRptView view;
  public List getSubLinkContainers() { return null; }
}
