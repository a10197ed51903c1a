// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableRowWidthBreaker extends jet.table.TableBreaker {
    public void setFirstRowWidth(int a0) {
    }
}
