// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import chart.ChartObject;
import java.awt.Graphics2D;
public class Chart3DWalls {
  public void paint(Graphics2D a0) {}
  public Chart3DWalls(Chart3DPaper a0) {}
  public void init() {}
  public void locate() {}
  public void transform(ChartMatrix a0) {}
  public ChartCube getWalls() { return null; }
  public boolean searchSelectedWallXY(int a0, int a1) { return false; }
  public ChartObject getWallXY() { return null; }
  public boolean searchSelectedWallYZ(int a0, int a1) { return false; }
  public ChartObject getWallYZ() { return null; }
  public boolean searchSelectedWallFloor(int a0, int a1) { return false; }
  public ChartObject getWallFloor() { return null; }
  public Object getWallXYAreaPath() { return null; }
  public Object getWallYZAreaPath() { return null; }
  public Object getWallFloorAreaPath() { return null; }
}
