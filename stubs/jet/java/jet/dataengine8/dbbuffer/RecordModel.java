// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class RecordModel extends jet.dataengine.api.dbbuffer.JRecordModel {
    public RecordModel() {}
    public RecordModel(jet.dataengine.api.dbbuffer.RecordModelInfo a0) {}
    public boolean isParallel() { return false; }
}
