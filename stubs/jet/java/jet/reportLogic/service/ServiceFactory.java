// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
public class ServiceFactory {
  public int getPropertyActionLevel(int a0) { return 0; }
  public static ServiceFactory getPropertyActionType() { return null; }
  public int getPropertyActionType(String a0, Object a1) { return 0; }
}
