// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
public class BorderProperties {
  public static final int BORDERJOINT_ROUND = 1;
  public int getBorderJoint() { return 0; }
}
