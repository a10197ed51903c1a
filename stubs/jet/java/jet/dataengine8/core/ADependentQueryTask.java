// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class ADependentQueryTask extends jet.dataengine8.core.AQueryTask {
    public jet.dataengine8.core.AQueryTask.Log log;
    public ADependentQueryTask() {}
    public ADependentQueryTask(java.lang.String a0, jet.dataengine.api.query.JIterativeQuery a1, jet.dataengine.api.DataEngineOption a2, jet.dataengine8.core.AQueryTask a3) {}
    protected void doTask() throws jet.dataengine.api.DSException, jet.JRStopEngineException { }
    public java.lang.Object getCrroectResult() throws jet.dataengine.api.DSException { return null; }
    protected int getQueryId() throws jet.dataengine.api.DSException { return 0; }
    public boolean isCanceled() { return false; }
    protected void onCancel(jet.dataengine.listener.CancelEvent a0) throws jet.dataengine.api.DSException { }
    protected void onClose() throws jet.dataengine.api.DSException { }
}
