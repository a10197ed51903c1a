// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.List;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptReport;
public class ReportLogic {
  public List getAllSubReport(JetRptReport a0) { return null; }
  public BurstingSchema getBurstingSchema(JetRptReport a0, String a1) { return null; }
  public Object getBurstingSchemas(JetRptReport a0) { return null; }
  public JetRptReport getSubOrLinkReport(JetRptSubReport a0) { return null; }
  public List getUsedDataSet(JetRptReport a0) { return null; }
  public Object hasPageLevelSecurity(JetRptReport a0) { return null; }
  public boolean hasRecSecInSubReport(JetRptReport a0) { return false; }
  public boolean isBurstingReport(JetRptReport a0) { return false; }
  public boolean isSecurity(JetRptReport a0) { return false; }
}
