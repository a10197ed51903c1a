// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class RptRuntimeDataSourceInfo {
    public RptRuntimeDataSourceInfo(String a0) {
    }
    public Class getCFJavaFormulaClass() {
        return null;
    }
    public Class getFlyJavaFormulaClass(Object a0, Object a1) {
        return null;
    }
    public void setCFJavaFormulaClass(Class a0) {
    }
    public void setFlyJavaFormulaClass(Object a0, Object a1, Class a2) {
    }
}
