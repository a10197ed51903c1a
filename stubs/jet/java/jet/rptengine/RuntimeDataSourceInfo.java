// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class RuntimeDataSourceInfo {
    public RuntimeDataSourceInfo(String a0) {
    }
    public Object getIGlobalVariableScope() {
        return null;
    }
    public Class getJavaFormulaClass() {
        return null;
    }
    public void setIGlobalVariableScope(jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl a0) {
    }
    public void setJavaFormulaClass(Class a0) {
    }
}
