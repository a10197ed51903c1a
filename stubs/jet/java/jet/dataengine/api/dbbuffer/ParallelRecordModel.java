// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class ParallelRecordModel {
    public java.util.Vector getBranchNames() {
        return null;
    }
    public java.util.Hashtable getGroupables() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.RecordModelInfo[] getSubRecordModels() {
        return null;
    }
    public boolean isParallel() {
        return false;
    }
}
