// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.impl;
public class ParameterEnvInfo {
    public com.mirevo.api.objectmanager.CatalogKey catalogKey;
    public jet.dataservice.api.JDataService ds;
    public jet.rptservice.api.RuntimeEnv runtimeEnv;
    public jet.universe.JetUUniverse unv;
    public com.mirevo.api.objectmanager.CatalogKey getCatalogKey() {
        return null;
    }
    public jet.dataservice.api.JDataService getDs() {
        return null;
    }
    public jet.rptservice.api.RuntimeEnv getRuntimeEnv() {
        return null;
    }
    public jet.universe.JetUUniverse getUnv() {
        return null;
    }
}
