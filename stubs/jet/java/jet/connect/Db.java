// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class Db {
    public static Object toTypeString(int a0) {
        return null;
    }
}
