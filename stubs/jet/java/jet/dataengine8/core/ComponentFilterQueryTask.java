// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class ComponentFilterQueryTask extends jet.dataengine8.core.AQueryTask {
    public com.mirevo.dataservice.relational.IRelationData getOrgResult() { return null; }
}
