// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class SynRecord implements jet.dataengine.api.dbbuffer.JRecord {
    public SynRecord(Object a0, Object a1) {
    }
}
