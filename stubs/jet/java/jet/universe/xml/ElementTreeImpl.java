// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.xml;
public class ElementTreeImpl extends jet.dataengine.api.datasource.xml.ElementTreeNode {
    public ElementTreeImpl(jet.dataengine.xml.MetadataContainerImpl a0, Object a1) {
    }
    public void addTreeNodeChangeLister(com.mirevo.dataservice.schema.relational.XmlSchemaTreeNodeChangeListener a0) {
    }
    public java.util.ArrayList getSubAttNodesByName(String a0) {
        return null;
    }
    public java.util.ArrayList getSubEltNodesByName(String a0) {
        return null;
    }
    public void propertyChange(java.beans.PropertyChangeEvent a0) {
    }
}
