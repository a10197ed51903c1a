// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableFakeGroupTree extends jet.dataengine.api.Group {
    public TableFakeGroupTree(jet.report.table.JetRptNewTable a0) {
    }
}
