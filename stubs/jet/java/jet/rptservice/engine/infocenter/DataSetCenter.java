// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
/**
 * None of the setters store anything, so values do not round-trip: after setRawDataId(5),
 * getRawDataId still returns null, and after setNeedRefresh(true), needRefresh still returns
 * false. All other methods are empty or return null, 0 or false.
 */
public class DataSetCenter implements jet.rptservice.api.infocenter.IDataSetCenter {
    public void backupDataStatus(jet.rptservice.engine.infocenter.ReportSetCenter a0) {
    }
    public void clear() {
    }
    public void clearCubeId() {
    }
    public void clearRawDataId() {
    }
    public void closeRawData(jet.dataservice.api.JDataService a0) {
    }
    public boolean equalsForRawData(jet.rptservice.engine.infocenter.ReportSetCenter a0) {
        return false;
    }
    public java.util.Hashtable getCFFormulas() {
        return null;
    }
    public String[] getConstantGlobalFormulaNames() {
        return null;
    }
    public jet.rptservice.engine.accessor.cube.CubeModel getCubeModel() {
        return null;
    }
    public jet.dataengine.api.query.JCubeQuery getCubeQuery() {
        return null;
    }
    public int getCubeQueryId() {
        return 0;
    }
    public jet.reportset.JetRptDataSet getDataSet() {
        return null;
    }
    public String getDataSetName() {
        return null;
    }
    public String[] getDbFieldPass1FormulaNames() {
        return null;
    }
    public java.util.Hashtable getFlyFormulas() {
        return null;
    }
    public Integer getRawDataId() {
        return null;
    }
    public jet.rptservice.listener.DataSetListener getRawDataListener() {
        return null;
    }
    public jet.dataengine.api.query.JRawDataQuery getRawDataQuery() {
        return null;
    }
    public jet.dataengine.api.query.SpecialFields getSpecialFields() {
        return null;
    }
    public boolean hasBackupedDataStatus() {
        return false;
    }
    public boolean hasConstantGlobalFormula() {
        return false;
    }
    public boolean hasData() {
        return false;
    }
    public boolean hasDbFieldOrPass1Formula() {
        return false;
    }
    public Object hasUsed() {
        return null;
    }
    public boolean isApplyBrowseFilter() {
        return false;
    }
    public boolean needInitCubeQuery() {
        return false;
    }
    public boolean needInitQuery() {
        return false;
    }
    public boolean needRefresh() {
        return false;
    }
    public boolean needRefreshCube() {
        return false;
    }
    public void putPartialData(jet.rptservice.engine.infocenter.PartialData a0, jet.universe.JetUUniverse a1) {
    }
    public void refresh(Object a0) {
    }
    public void setCubeQuery(jet.dataengine.api.query.JCubeQuery a0) {
    }
    public void setCubeQueryId(int a0) {
    }
    public void setDataBlock(jet.dataengine.api.DataBlock a0) {
    }
    public void setHasUsed(boolean a0) {
    }
    public void setNeedInitCubeQuery(boolean a0) {
    }
    public void setNeedInitQuery(boolean a0) {
    }
    public void setNeedRefresh(boolean a0) {
    }
    public void setNeedRefreshCube(boolean a0) {
    }
    public void setRawDataId(int a0) {
    }
    public void setRawDataQuery(jet.dataengine.api.query.JRawDataQuery a0) {
    }
}
