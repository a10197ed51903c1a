// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class ElementTreeNode extends jet.dataengine.api.datasource.xml.TreeNode {
    public jet.dataengine.api.datasource.xml.AttributeTreeNode[] getAttributeTreeNodes() {
        return null;
    }
    public String getName() {
        return null;
    }
    public jet.dataengine.api.datasource.xml.ElementTreeNode getParentTreeNode() {
        return null;
    }
    public jet.dataengine.api.datasource.xml.ElementTreeNode[] getSubTreeNodes() {
        return null;
    }
    public String getXPathExpression() {
        return null;
    }
    public boolean hasTextDef() {
        return false;
    }
    public boolean isConflict() {
        return false;
    }
    public boolean isGlobal() {
        return false;
    }
    public boolean isMulti() {
        return false;
    }
    public boolean isSimple() {
        return false;
    }
}
