// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * XML connection with table views and metadata; in this stub every getter returns null, 0 or
 * false, and add, remove and the setters ignore their arguments.
 */
public class JetUXMLConnection extends jet.universe.JetUConnection {
    public jet.controls.JetNumber isUseLongName;
    public jet.dataengine.util.DSLog logger;
    public void add(Object a0) {
    }
    public void addTableView(String a0, toolkit.db.TableInfo a1) {
    }
    public toolkit.db.TableInfo createTableInfo(Object a0, String a1, String a2, int a3) throws java.sql.SQLException {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public String getDateFormat() {
        return null;
    }
    public Object getParent() {
        return null;
    }
    public int getQualifiedNamePattern() {
        return 0;
    }
    public String getTimeFormat() {
        return null;
    }
    public String getTimestampFormat() {
        return null;
    }
    public jet.universe.JetUTransformRelationSchema getTransformRelationSchema() {
        return null;
    }
    public jet.dataengine.xml.MetadataContainerImpl getXMLMetadata() {
        return null;
    }
    public boolean isNameExist(Object a0) {
        return false;
    }
    public void remove(jet.universe.webservice.JetUWSElement a0) {
    }
    public void setTransformRelationSchema(jet.universe.JetUTransformRelationSchema a0) {
    }
    public void setXMLMetadata(jet.dataengine.xml.MetadataContainerImpl a0) {
    }
}
