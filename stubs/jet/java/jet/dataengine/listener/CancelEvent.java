// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.listener;
public class CancelEvent {
    public Object getSource() {
        return null;
    }
}
