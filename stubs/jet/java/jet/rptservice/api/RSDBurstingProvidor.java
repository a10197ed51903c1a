// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public class RSDBurstingProvidor {
    public jet.rptservice.api.CatalogProvidor getCatalogProvidor() {
        return null;
    }
    public Object getParamerValues() {
        return null;
    }
    public jet.rptservice.api.ReportSetEnv getReportSetEnv(int a0) {
        return null;
    }
}
