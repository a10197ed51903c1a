// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableGroupBreaker extends jet.table.TableBreaker {
    public TableGroupBreaker(java.util.List a0, jet.table.TableEnv a1) {
    }
    public String getAUL() {
        return null;
    }
    public void setRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
}
