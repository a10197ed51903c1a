// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class FormulaEnvTools {
    public FormulaEnvTools() {}
    public FormulaEnvTools(java.lang.String[] a0, jet.dataengine8.core.queryengine.transform.FormulaFetcher4Universe a1) {}
    public java.lang.String[] getAllNeedDbFieldMappingNames() { return null; }
    public java.lang.String[] getAllNeedFormulaMappingNames() { return null; }
}
