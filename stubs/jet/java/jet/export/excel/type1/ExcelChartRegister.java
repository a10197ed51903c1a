// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.util.ArrayList;
import java.util.List;
import jet.datastream.DSPage;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChart;
import jet.export.util.LongKeyHashtable;
public class ExcelChartRegister {
  public ExcelChartRegister(ExcelChart a0, ExcelCache a1) {}
  public List getCurChart() { return null; }
  public void registerDynamicChart(DSPage a0, LongKeyHashtable a1, LongKeyHashtable a2, LongKeyHashtable a3, LongKeyHashtable a4, ArrayList a5, int a6, short a7, int a8, ExcelSheetMaker a9) {}
}
