// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.reLayout;
public class ExcelInfo {
  public void setCurSheetNumber(int a0) {}
  public void setCurrentRow(int a0) {}
  public void setObjectColIndex(int a0) {}
  public void setOjectRowIndex(int a0) {}
}
