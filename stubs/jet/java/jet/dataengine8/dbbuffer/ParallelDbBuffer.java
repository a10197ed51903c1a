// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class ParallelDbBuffer extends jet.dataengine.api.dbbuffer.JParallelDbBuffer {
    public jet.dataengine.api.dbbuffer.JRecord getFakeRecord() { return null; }
    public boolean isEmpty() { return false; }
}
