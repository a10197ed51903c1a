// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUResourceContainer extends jet.controls.JetObject {
    public java.util.Vector arraydelimiter;
    public Object[] delims;
    public jet.controls.JetString name;
    public java.util.Vector patterntype;
    public Object prop;
    public java.util.Vector type;
    public void I(jet.dataengine.api.datasource.xml.ElementNode[] a0) {
    }
    public void I(String[] a0, boolean a1) {
    }
    public void add(Object a0) {
    }
    public void addPropertyChangeListener(jet.universe.xml.ElementTreeImpl a0) {
    }
    public void checkPattern(Object a0) {
    }
    public void collectPatternPaths(Object a0, java.util.ArrayList a1) {
    }
    public Object deepDup() {
        return null;
    }
    public jet.controls.JetContainable getParent() {
        return null;
    }
    public jet.controls.JetProperty nameToProperty(String a0) {
        return null;
    }
    public void objectModified() {
    }
    public void remove(String a0) {
    }
}
