// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.sqltoolkit;
public class ResourceContainer {
    public ResourceContainer() {}
    public ResourceContainer(jet.universe.JetUUniverse a0, java.lang.String a1, Object a2) {}
    public ResourceContainer(jet.universe.JetUUniverse a0, java.lang.String a1, jet.dataengine.api.query.ParameterValueList a2, java.lang.Object a3) {}
    public boolean containsIgnoreCase(java.lang.String a0) { return false; }
    public static java.lang.String[] getProcedureParameterNames(jet.universe.JetUUniverse a0, java.lang.String a1, java.lang.String a2) { return null; }
    public java.lang.String getStringValue() { return null; }
    public boolean wasField() { return false; }
    public boolean wasFormula() { return false; }
    public boolean wasParameter() { return false; }
    public boolean wasQuery() { return false; }
    public boolean wasWherePortion() { return false; }
}
