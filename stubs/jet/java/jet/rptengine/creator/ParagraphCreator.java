// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class ParagraphCreator extends jet.rptengine.creator.AbstractCreator {
    public void setNeedFinished(boolean a0) {
    }
    public void setTableCellChildren(java.util.Vector a0) {
    }
}
