// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.accessor.cube;
public class CubeModel {
    public jet.report.xls.Dimensions getDimensions() {
        return null;
    }
}
