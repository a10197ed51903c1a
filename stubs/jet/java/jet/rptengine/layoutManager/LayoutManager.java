// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class LayoutManager {
    public Object currentComp;
    public jet.datastream.TOCNode currentNode;
    public jet.datastream.JRObjectResult currentResult;
    public jet.rptengine.layoutManager.SpaceManager spaceManager;
    public jet.dataengine.api.dbbuffer.JRecord getCurrentRecord() {
        return null;
    }
    public jet.rptengine.JReportEngine getEngine() {
        return null;
    }
    public Object isEmbeded() {
        return null;
    }
    public boolean isSuppressEmpty() {
        return false;
    }
    public void setAvailableSpace(int a0, int a1, int a2, int a3) {
    }
    public void setCurrentRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public void setEnv(jet.rptengine.creator.ExecuteEnv a0) {
    }
}
