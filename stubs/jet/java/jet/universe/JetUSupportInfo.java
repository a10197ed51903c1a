// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUSupportInfo {
    public Object deepDup() {
        return null;
    }
    public Object getDatabaseName() {
        return null;
    }
    public String getExtraKeywords() {
        return null;
    }
    public String getExtraNameChar() {
        return null;
    }
    public Object getParent() {
        return null;
    }
    public String getQuoteChar() {
        return null;
    }
}
