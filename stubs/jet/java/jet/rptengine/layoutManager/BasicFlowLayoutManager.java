// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class BasicFlowLayoutManager extends jet.rptengine.layoutManager.LayoutManager {
    public jet.datastream.DSTableObject currentComp;
    public jet.rptengine.layoutManager.SpaceManager spaceManager;
    public int[] getContainerPosition(jet.report.JRObjectTemplate a0) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getCurrentRecord() {
        return null;
    }
    public void setCurrentRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public void setEnv(jet.rptengine.creator.ExecuteEnv a0) {
    }
    public void setGroupTree(jet.dataengine.api.Group a0) {
    }
}
