// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import jet.report.xls.FormulaInfo;
public class ExcelCell {
  public int col;
  public int colSpan;
  public Object object;
  public int row;
  public int rowSpan;
  public ExcelCell(int a0, int a1, int a2, int a3, Object a4) {}
  public ExcelCell(int a0, int a1, int a2, int a3, int a4, FormulaInfo a5) {}
  public int I() { return 0; }
}
