// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine;
public class DataSetQueryBuilder {
    public DataSetQueryBuilder(jet.rptservice.engine.JRptSetEngine a0) {
    }
    public void resetRawDataQuery(String a0, jet.dataengine.api.query.JRawDataQuery a1, java.util.Hashtable a2) {
    }
}
