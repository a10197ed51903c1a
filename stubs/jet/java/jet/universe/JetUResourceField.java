// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * Every constructor and method here has an empty body or returns a fixed null or false, so the
 * arguments are ignored and the guiField and name fields stay null.
 */
public class JetUResourceField extends jet.universe.JetUResourceEntity {
    public jet.controls.JetString guiField;
    public jet.controls.JetString name;
    public JetUResourceField() {
    }
    public JetUResourceField(String a0, String a1) {
    }
    public void addCaseSensitiveInfo(jet.connect.DbColDesc a0) {
    }
    public void addEncodingPattern(jet.connect.DbColDesc a0) {
    }
    public void afterInit() {
    }
    public void createDescription() {
    }
    public String getDesc() {
        return null;
    }
    public Object getParent() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public String getResourceNameInUpperCase() {
        return null;
    }
    public jet.universe.JetUUniverse getUniverse() {
        return null;
    }
    void init() {
    }
    public boolean isSimilar(jet.universe.JetUResourceEntity a0) {
        return false;
    }
    public boolean isSimilarExceptName(jet.universe.JetUResourceEntity a0) {
        return false;
    }
    public void setFormatDefault(int a0) {
    }
    public void setHAlignmentDefault(int a0) {
    }
    public void setVAlignmentDefault(int a0) {
    }
}
