// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbBit extends jet.dataservice.api.adapter.WDbValue {
    public boolean value;
    public DbBit(jet.connect.DbColDesc a0) {
    }
    public boolean get() {
        return false;
    }
}
