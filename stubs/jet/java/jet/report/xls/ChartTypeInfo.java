// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartTypeInfo extends Object {
  public Object E;
  public boolean S;
  public void addSeries(Object a0) {}
  public String[] getCatName() { return null; }
  public Object getCatNameRef() { return null; }
  public int getChartType() { return 0; }
  public short getDataLabel() { return 0; }
  public Info3D getInfo3D() { return null; }
  public boolean getIs3D() { return false; }
  public SeriesInfo getSeries(int a0) { return null; }
  public int getSeriesSize() { return 0; }
  public short getStyle() { return 0; }
  public boolean hasShadow() { return false; }
  public void replace(int a0, SeriesInfo a1) {}
  public void setCatName(String[] a0) {}
  public void setDataLabel(short a0) {}
  public void setInfo3D(Info3D a0) {}
  public void setIsPercentDataLabel(boolean a0, boolean a1) {}
  public void setIsShowY2(boolean a0) {}
  public void setIsShowYAxis(boolean a0) {}
}
