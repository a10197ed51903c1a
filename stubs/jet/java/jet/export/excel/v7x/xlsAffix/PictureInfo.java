// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import jet.datastream.DSPicture;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.HLink;
public class PictureInfo {
  public PictureInfo(DSPicture a0) {}
  public Object getLink() { return null; }
  public ChartLocInfo getLoc() { return null; }
  public DSPicture getPicture() { return null; }
  public void setLink(HLink a0) {}
  public void setLoc(ChartLocInfo a0) {}
}
