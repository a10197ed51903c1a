// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import java.awt.Image;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.HLink;
public class ImageLink {
  public int height;
  public Image img;
  public HLink link;
  public ChartLocInfo picLoc;
  public int width;
  public int xfIndex;
  public ImageLink(Object a0, int a1, int a2, HLink a3) {}
  public void setPicLoc(ChartLocInfo a0) {}
}
