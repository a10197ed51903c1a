// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.reportLogic.objectInfo.SectionObjectInfo;
public class SectionObjectAction {
  public void prepareToCreate(SectionObjectInfo a0) {}
  public void prepareToCreate(boolean a0, boolean a1, boolean a2) {}
}
