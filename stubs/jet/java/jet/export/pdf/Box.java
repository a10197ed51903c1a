// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
public class Box {
  public float I;
  public float x;
  public float y;
  public float Z;
  public Box(Box a0) {}
  public Box(float a0, float a1, float a2, float a3) {}
  public Box() {}
}
