// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
public class DataSetActionResult {
  public String getObjectName() { return null; }
  public void merge(DataSetActionResult a0) {}
}
