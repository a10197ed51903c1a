// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public interface XMLNode {
    default String getDefault() {
        return null;
    }
    default String getFixed() {
        return null;
    }
    default String getPattern() {
        return null;
    }
    default int getPatternIntType() {
        return 0;
    }
    default Object getType() {
        return null;
    }
    default Object getXPathExpression() {
        return null;
    }
}
