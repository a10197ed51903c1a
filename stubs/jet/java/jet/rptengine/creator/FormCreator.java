// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class FormCreator extends jet.rptengine.creator.AbstractCreator {
    public void addRpt(jet.report.JetRptField a0, jet.report.JetRptForm a1) {
    }
    public int getDSFormIndex(jet.report.JRObjectTemplate a0) {
        return 0;
    }
    public jet.datastream.JRVisiableResult getNewDSForm(jet.report.JetRptForm a0) {
        return null;
    }
    public boolean isContainRpt(jet.report.JetRptField a0) {
        return false;
    }
}
