// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
public class ParentInfo {
  public ParentInfo(int a0, int a1, int a2, int a3, int a4) {}
}
