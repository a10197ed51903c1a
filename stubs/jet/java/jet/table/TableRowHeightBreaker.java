// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableRowHeightBreaker extends jet.table.TableBreaker {
    public void setFirstRowHeight(int a0) {
    }
}
