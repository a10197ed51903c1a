// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import jet.datastream.DSField;
public class MergeFieldInfor {
  public MergeFieldInfor(DSField a0) {}
  public DSField getField() { return null; }
  public int getWidth() { return 0; }
  public void setWidth(int a0) {}
}
