// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class TabularCellCreator extends jet.rptengine.creator.AbstractCreator {
    public void setHAutoSize(boolean a0) {
    }
    public void setVAutoSize(boolean a0) {
    }
}
