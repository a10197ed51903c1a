// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
public class DataSetAction {
  public void prepareToCreateHDSDS(String a0, String a1, String a2) {}
  public void prepareToCreateModelingDS(String a0, String a1) {}
  public void prepareToCreateOnDemandDS(String a0, String a1, String a2, String a3, int a4, String a5) {}
  public void prepareToCreateQueryDS(String a0, String a1, String a2, String a3, int a4, String a5) {}
}
