// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.onTheFlyFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.DataElementInfo;
import toolkit.db.sql.MappingName;
public class JetRptFlyFormula extends DataElementInfo {
  public JetUResourceEntity getJetUFormula() { return null; }
  public MappingName getMappingName() { return null; }
}
