// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableBreaker {
    public boolean I() {
        return false;
    }
    public void I(boolean a0) {
    }
    public void addRow(Object a0) {
    }
    public void addRows(java.util.List a0) {
    }
    public boolean isAvailable(Object a0) {
        return false;
    }
    public void reset(Object a0) {
    }
    public void write(byte[] a0) {
    }
}
