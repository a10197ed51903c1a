// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.conditionalFormatting;
import java.util.Vector;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
public interface ConditionalFormatable {
  Vector getConditionalFormatList();
  DataSet getDataSet();
  JetRptReport getRptReport();
  boolean hasConditionalFormat();
  void saveTemporaryConditionalFormatList(Vector a0);
  void setConditionalFormatList(Object a0);
}
