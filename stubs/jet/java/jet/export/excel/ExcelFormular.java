// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import java.util.Hashtable;
import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.report.xls.Blank;
public interface ExcelFormular {
  void addSummary(DSDBField a0, boolean a1, Cell a2);
  void free();
  Hashtable getFormulars();
  void getNotColumnedSubSum(JRObjectResult a0);
  void getSubRSum(Object a0);
  void getSummary(JRObjectResult a0, int a1);
  boolean hasSubSummary(Object a0);
  boolean hasSummary();
  void registerFormular(DSPage a0);
  void setCurrentPageNumber(int a0);
  void setIsColumned(boolean a0);
  Blank treadSummary(DSDBField a0, Blank a1, int a2, int a3, int a4);
  boolean treatNotColumnedFormular(Cell a0, int a1, int a2, int a3);
  boolean treatSubSummary(JRObjectResult a0, int a1, int a2, int a3);
}
