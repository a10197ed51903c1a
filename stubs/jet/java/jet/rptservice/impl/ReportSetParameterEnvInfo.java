// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.impl;
public class ReportSetParameterEnvInfo extends jet.rptservice.impl.ParameterEnvInfo {
    public ReportSetParameterEnvInfo(jet.universe.JetUUniverse a0, jet.rptservice.api.RptSetFullInfo a1, Object a2, String[] a3, Object a4, jet.dataservice.api.JDataService a5, com.mirevo.api.objectmanager.CatalogKey a6) {
    }
    public jet.rptservice.api.RptSetDirectInfo getRptSetDirInfo() {
        return null;
    }
    public jet.rptservice.api.RptSetFullInfo getRptSetInfo() {
        return null;
    }
    public String[] getRpts() {
        return null;
    }
}
