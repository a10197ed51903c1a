// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class RuntimeTabularCell {
    public RuntimeTabularCell(int a0) {
    }
    public void addCell(jet.rptengine.layoutManager.RuntimeGridCell a0) {
    }
}
