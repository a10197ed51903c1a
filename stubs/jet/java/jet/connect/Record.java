// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public interface Record {
    default jet.connect.DbValue getCell(Object a0) {
        return null;
    }
    default int getRecordIndex() {
        return 0;
    }
    default int size() {
        return 0;
    }
    default void update(Object a0) {
    }
}
