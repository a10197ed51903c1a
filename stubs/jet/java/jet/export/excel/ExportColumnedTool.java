// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
public class ExportColumnedTool {
  public void setLinkRpCor(DSPage a0) {}
  public void setSubCor(DSSubReport a0) {}
}
