// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class RecordWithoutBuffer implements jet.connect.Record {
    public RecordWithoutBuffer(java.util.Hashtable a0) {
    }
}
