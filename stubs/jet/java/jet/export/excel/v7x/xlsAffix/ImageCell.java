// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import jet.datastream.DSPicture;
import jet.report.xls.ChartLocInfo;
public class ImageCell {
  public DSPicture cell;
  public Object image;
  public boolean isImage;
  public ChartLocInfo picLoc;
  public ImageCell(ChartLocInfo a0, Object a1) {}
}
