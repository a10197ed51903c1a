// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.infocenter;
public interface IDataSetCenter {
    void backupDataStatus(jet.rptservice.engine.infocenter.ReportSetCenter a0);
    void clear();
    void closeRawData(jet.dataservice.api.JDataService a0);
    default int getCubeQueryId() {
        return 0;
    }
    default jet.reportset.JetRptDataSet getDataSet() {
        return null;
    }
    void putPartialData(jet.rptservice.engine.infocenter.PartialData a0, jet.universe.JetUUniverse a1);
    void setDataBlock(jet.dataengine.api.DataBlock a0);
}
