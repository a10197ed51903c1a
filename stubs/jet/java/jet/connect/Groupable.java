// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public interface Groupable {
    default void getValues(Object a0, jet.dataengine8.dbbuffer.DbBufferRecordRef a1) {
    }
    default void getValuesByRecordNumber(jet.dataengine8.dbbuffer.DbBufferRecordRef a0) {
    }
}
