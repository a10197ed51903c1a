// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import java.awt.Graphics2D;
public class Graph2DStaticHint {
  public void paint() {}
  public Graph2DStaticHint(ChartDataSetModel a0, Graphics2D a1, ChartDataSet a2, Chart2DPaper a3, Chart2DLayer a4, float[][] a5, float a6, float[][] a7, int a8, int a9, int a10, double[] a11, boolean a12) {}
  public Graph2DStaticHint(ChartDataSetModel a0, Graphics2D a1, ChartDataSet a2, Chart2DPaper a3, Chart2DLayer a4, float[][] a5, int a6, int a7, int a8, double[] a9) {}
}
