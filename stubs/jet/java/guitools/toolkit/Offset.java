// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools.toolkit;
public class Offset {
  public Offset(int a0, int a1) {}
  public Offset(Offset a0, int a1, int a2) {}
  public Offset(Object a0, int a1, int a2) {}
  public int dx;
  public int dy;
}
