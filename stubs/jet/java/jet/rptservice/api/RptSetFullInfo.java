// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface RptSetFullInfo {
    Object getDataSetInfo(String a0);
    String[] getQueryParamNames(String a0, String a1);
    jet.rptservice.pub.ReportDirectInfo getReportDirectInfo(String a0) throws jet.rptservice.exception.JRTemplateParseException;
    jet.rptservice.pub.ReportFullInfo getReportFullInfo(String a0);
    String[] getReportNames();
    jet.reportset.JetRptReportSet getReportSet();
    String[] getUsedDataSetNames(String[] a0) throws jet.rptservice.exception.JRTemplateParseException;
}
