// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class XMLDSTool {
    public static void isValidate(Object a0, jet.dataengine.api.datasource.xml.XMLInstanceSource a1) {
    }
}
