// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUSummary extends jet.universe.JetUFormulaInterface {
    public String getFieldName() {
        return null;
    }
    public String getFunction() {
        return null;
    }
    public String getGroupByFld() {
        return null;
    }
    public String getSpecFunc() {
        return null;
    }
    public String getSpecFuncKey() {
        return null;
    }
    public int getSqlType() {
        return 0;
    }
}
