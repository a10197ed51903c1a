// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.xml;
public class XMLAttribute {
    public String getXPathExpression() {
        return null;
    }
    public void setArray(boolean a0) {
    }
    public void setDefault(String a0) {
    }
    public void setFixed(String a0) {
    }
    public void setType(String a0) {
    }
}
