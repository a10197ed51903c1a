// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.util;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DBar;
import chart.chart2d.Graph2DLine;
import chart.chart2d.Graph2DPie;
import chart.chart2d.Graph2DRadar;
import chart.chart3d.Chart3DPaper;
import chart.chart3d.Graph3DAreaA;
import chart.chart3d.Graph3DBarA;
import chart.chart3d.Graph3DBarSt;
import chart.data.ChartDataSet;
/**
 * Each constructor ignores its graph, data set, paper and int arguments and stores nothing, and
 * both hint methods return null rather than a label array, whatever two ints are passed.
 */
public class ChartHintLabel {
  public String[] hintLabelShowCategoryAndSeriesFor2d(int a0, int a1) { return null; }
  public ChartHintLabel(Graph2DPie a0, ChartDataSet a1, Chart2DPaper a2, int a3) {}
  public String[] hintLabelShowCategoryAndSeries(int a0, int a1) { return null; }
  public ChartHintLabel(Graph3DAreaA a0, ChartDataSet a1, Chart3DPaper a2, int a3) {}
  public ChartHintLabel(Graph2DBar a0, Object a1, Object a2, int a3) {}
  public ChartHintLabel(Graph2DLine a0, Object a1, Object a2, int a3) {}
  public ChartHintLabel(Graph2DRadar a0, Object a1, Object a2, int a3) {}
  public ChartHintLabel(Graph3DBarA a0, Object a1, Chart3DPaper a2, int a3) {}
  public ChartHintLabel(Graph3DBarSt a0, Object a1, Chart3DPaper a2, int a3) {}
}
