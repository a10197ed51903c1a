// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.design;
public class ActionParameter {
    public int getOp() {
        return 0;
    }
    public java.util.Hashtable getProperties() {
        return null;
    }
    public boolean isRestartUndoRedo() {
        return false;
    }
}
