// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class ParamInitRadicle {
    public void afterInit(jet.rptservice.pub.ParamInitRadicle[] a0, java.util.Hashtable a1) {
    }
    public java.util.List getBeColInSubRptNames() {
        return null;
    }
    public java.util.List getImportParamValuesNames() {
        return null;
    }
    public String getParamName() {
        return null;
    }
    public int getParamType() {
        return 0;
    }
    public java.util.List getQueryNames() {
        return null;
    }
    public boolean inGroupParams() {
        return false;
    }
    public boolean inParamToSubRpt() {
        return false;
    }
    public boolean inSubRptParams() {
        return false;
    }
    public void init(jet.formula.ParamDesc a0, java.util.Map a1, jet.reportLogic.objectInfo.SubRptParamInfo a2, boolean a3, String a4) {
    }
}
