// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
/**
 * Imitates a chart description holder, but keeps no state: the constructor and every setter ignore
 * their arguments, and every getter returns null, zero or false whatever was set before.
 */
public class ChartInfo {
  public ChartLabelInfo B;
  public Object C;
  public ChartLabelInfo D;
  public ChartLabelInfo F;
  public Object I;
  public Object Z;
  public Object x;
  public Object y;
  public ChartInfo(float a0, float a1, float a2, float a3, ChartTypeInfo a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, ChartAreaInfo a11, short a12, GlobalWorksheet a13) {}
  public void I() {}
  public short getCategorySize() { return 0; }
  public ChartAreaInfo getChartAreaInfo() { return null; }
  public ChartLocInfo getChartLocInfo() { return null; }
  public ChartLabelInfo getChartTitle() { return null; }
  public ChartTypeInfo getChartTypeInfo() { return null; }
  public int getFirstAxisSeriesSize() { return 0; }
  public LegendInfo getLegendInfo() { return null; }
  public ChartPaperInfo getPaperInfo() { return null; }
  public int getSecondSeriesSize() { return 0; }
  public Object getXAxisName() { return null; }
  public int getXIfmt() { return 0; }
  public int getY2Ifmt() { return 0; }
  public int getY2ScaleUnit() { return 0; }
  public Object getYAxisName() { return null; }
  public int getYIfmt() { return 0; }
  public int getYScaleUnit() { return 0; }
  public Object getZAxisName() { return null; }
  public int getZIfmt() { return 0; }
  public boolean isPercentFormatForFirstAxisData() { return false; }
  public boolean isPercentFormatForSecondAxisData() { return false; }
  public void setChartLocInfo(ChartLocInfo a0) {}
  public void setChartTitle(ChartLabelInfo a0) {}
  public void setLegendInfo(LegendInfo a0) {}
  public void setPaperInfo(Object a0) {}
  public void setXAxisName(ChartLabelInfo a0) {}
  public void setXIfmt(short a0) {}
  public void setY2Ifmt(short a0) {}
  public void setY2ScaleUnit(int a0) {}
  public void setYAxisName(ChartLabelInfo a0) {}
  public void setYIfmt(short a0) {}
  public void setYScaleUnit(int a0) {}
  public void setZAxisName(ChartLabelInfo a0) {}
  public void setZIfmt(short a0) {}
}
