// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.accessor.cube;
public class CubeCursorAccessor {
    public CubeCursorAccessor(jet.rptengine.JReportEngine a0) {
    }
    public void closeAllCubeViewCursor() {
    }
    public void closeCubeViewCursor(String a0) {
    }
    public jet.dataengine.api.schema.olap.cursor.CubeCursor getCubeViewCursor(jet.report.JetRptCTCrossTab a0) {
        return null;
    }
    public void init() {
    }
    public void submit() {
    }
}
