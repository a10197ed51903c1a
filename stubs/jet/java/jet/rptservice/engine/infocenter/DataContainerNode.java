// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class DataContainerNode extends jet.rptengine.RptFilterInfoContainer {
    public DataContainerNode(String a0) {
    }
    public void addChildren(jet.rptservice.engine.infocenter.DataContainerNode a0) {
    }
    public void addMergedSubDcInstName(String a0) {
    }
    public void createIndexTable() {
    }
    public void setDataSet(jet.reportset.JetRptDataSet a0) {
    }
    public void setLevel(int a0) {
    }
}
