// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
/**
 * The constructors in this stub ignore their arguments, so the public fields stay null, and every
 * method returns a fixed null, 0 or false or does nothing, with no superclass.
 */
public class AGroupQueryTask {
    public jet.dataengine.listener.CancelEvent cancelEvent;
    public jet.dataengine8.core.AQueryTask dependTask;
    public jet.dataengine8.core.AQueryTask.Log log;
    public java.lang.String taskName;
    public AGroupQueryTask() {}
    public AGroupQueryTask(java.lang.String a0, jet.dataengine.api.query.JGroupQuery a1, jet.dataengine.api.DataEngineOption a2, jet.dataengine8.core.AQueryTask a3) {}
    protected void doTask() throws jet.dataengine.api.DSException, jet.JRStopEngineException { }
    public jet.connect.DbValue[] getConstantFormulaValues() { return null; }
    public java.lang.Object getCrroectResult() throws jet.dataengine.api.DSException, jet.JRStopEngineException { return null; }
    protected jet.dataengine.groupengine.DataBuffer getGroupEngine() { return null; }
    protected int getQueryId() throws jet.dataengine.api.DSException { return 0; }
    public int getTotalRecord() { return 0; }
    public boolean isCanceled() { return false; }
    protected void onCancel(jet.dataengine.listener.CancelEvent a0) throws jet.dataengine.api.DSException { }
    protected void onClose() throws jet.dataengine.api.DSException { }
    public void writeDmtFile(java.lang.Object a0, java.lang.Object a1) { }
}
