// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class SortProcessor {
    public void doSort(jet.util.IntKeyHashtable[] a0, jet.dataengine.api.Group a1, int a2) {
    }
    public void resetWholeGroup(jet.dataengine.api.Group a0) {
    }
}
