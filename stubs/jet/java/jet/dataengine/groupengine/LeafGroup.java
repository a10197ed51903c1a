// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
public class LeafGroup extends jet.dataengine.groupengine.GroupImpl {
    public int sizeOfRecords() {
        return 0;
    }
}
