// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo.bursting;
public class BurstingSchema {
  public String[] getBurstingDataSetNames() { return null; }
  public String[] getSharedDataSetNames() { return null; }
}
