// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class TreeNode {
    public String getName() {
        return null;
    }
    public String getPattern() {
        return null;
    }
    public int getPatternIntType() {
        return 0;
    }
    public Object getType() {
        return null;
    }
    public String getXPathExpression() {
        return null;
    }
    public boolean isArray() {
        return false;
    }
}
