// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSColumn extends jet.datastream.JRVisiableResult {
    public int getX() {
        return 0;
    }
}
