// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class JetChartPropertyValues {
    public static chart.graphics.ChartFillPattern[] mapPatterns(java.util.Vector a0) {
        return null;
    }
}
