// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class XsdToDsDataTypeMap {
    public static int getBestMatchType(Object a0) {
        return 0;
    }
}
