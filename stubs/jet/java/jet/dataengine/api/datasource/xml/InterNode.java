// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class InterNode extends jet.controls.JetObject {
    public static String[] delims;
    public void addPropertyChangeListener(java.beans.PropertyChangeListener a0) {
    }
}
