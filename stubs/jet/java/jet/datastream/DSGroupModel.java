// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSGroupModel {
    public DSGroupModel(int[] a0, Object a1) {
    }
    public void setGroupBy(Object a0) {
    }
}
