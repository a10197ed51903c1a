// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class DataValueCheck {
    public static boolean checkValue(int a0, String a1, String a2, Object a3, Object a4) {
        return false;
    }
}
