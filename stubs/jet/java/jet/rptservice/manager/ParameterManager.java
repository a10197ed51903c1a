// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.manager;
/**
 * The constructor ignores its report set center, and parameter values set here are not kept:
 * setParamValues returns null, changeParamValues and prepareParamValues return false, and
 * getParamBuff returns null.
 */
public class ParameterManager {
    public ParameterManager(jet.rptservice.engine.infocenter.ReportSetCenter a0) {
    }
    public boolean changeParamValues(java.util.Map a0) {
        return false;
    }
    public void clearMem() {
    }
    public void genValidValues(String a0, String a1, java.util.Properties a2) {
    }
    public jet.rptservice.pub.ParameterAdapter getParamAdapter() {
        return null;
    }
    public java.util.Hashtable getParamBuff() {
        return null;
    }
    public java.util.Vector getParameters(String[] a0) {
        return null;
    }
    public java.util.List getReportParameters() throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public java.util.List getReportParameters(String[] a0) {
        return null;
    }
    public java.util.Map getValidParamValues() {
        return null;
    }
    public void importParamValues() {
    }
    public void importParamValues(String[] a0, java.util.Vector[] a1) {
    }
    public void initParamBuff(String[] a0, java.util.Vector[] a1) {
    }
    public void initParamBuff(jet.formula.ParamDesc[] a0, String[] a1, java.util.Vector[] a2) {
    }
    public void initParamRuntimeEnv(jet.formula.ParamDesc a0) {
    }
    public void prepareParamBuff(java.util.Hashtable a0) {
    }
    public boolean prepareParamValues(java.util.Hashtable a0) {
        return false;
    }
    public void refreshParameters(java.util.Hashtable a0) {
    }
    public void reset() {
    }
    public String[] setParamValues(java.util.Map a0) {
        return null;
    }
    public void setValidParamValues(Object a0) {
    }
    public void setValidValues() {
    }
}
