// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import jet.JRStopEngineException;
import jet.datastream.JRObjectResult;
public interface ExcelFormular {
  void getSubRSum(JRObjectResult a0);
  boolean hasSubSummary(JRObjectResult a0);
  boolean treatSubSummary(JRObjectResult a0, int a1, int a2, int a3) throws JRStopEngineException;
}
