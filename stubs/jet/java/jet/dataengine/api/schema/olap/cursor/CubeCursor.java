// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.schema.olap.cursor;
public class CubeCursor {
    public boolean isNoRecord() {
        return false;
    }
}
