// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class RecordImpl implements jet.connect.Record {
    public RecordImpl() {}
    public RecordImpl(jet.dataengine8.dbbuffer.RecordModel a0) {}
}
