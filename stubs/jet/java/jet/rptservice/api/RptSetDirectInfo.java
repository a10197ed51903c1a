// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface RptSetDirectInfo {
    String getCurrentReportName();
    String[] getDataSetNames();
    jet.rptservice.pub.ReportDirectInfo getReportDirectInfo(String a0) throws jet.rptservice.exception.JRTemplateParseException;
    String[] getReportNames();
    jet.reportset.JetRptReportSet getReportSet();
    int getStatus(String a0);
    String[] getUsedDataSetNames(String[] a0) throws jet.rptservice.exception.JRTemplateParseException;
}
