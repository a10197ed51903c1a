// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.listener;
public interface JCancelListener {
    void cancel(jet.dataengine.listener.CancelEvent a0) throws jet.dataengine.api.DSException;
}
