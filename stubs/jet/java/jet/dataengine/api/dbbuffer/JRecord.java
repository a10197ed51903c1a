// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public interface JRecord extends jet.connect.Record {
    default int columnCount() {
        return 0;
    }
    default jet.connect.DbValue getCell(Object a0) {
        return null;
    }
    default int getPosition() {
        return 0;
    }
    default int getRecordIndex() {
        return 0;
    }
    default jet.dataengine.api.dbbuffer.JRecordModel getRecordModel() {
        return null;
    }
    default jet.connect.DbValue[] getValueArray() {
        return null;
    }
    default int indexOfCell(String a0) {
        return 0;
    }
    default void refresh() {
    }
    default void refresh(Object a0) {
    }
    default void setPosition(Object a0) {
    }
    default void setRecordIndex(Object a0) {
    }
}
