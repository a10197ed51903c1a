// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
import java.util.Vector;
/**
 * In this stub both constructors and every setter, add or remove method ignore their arguments,
 * and each getter or is-method returns null, 0 or false, so a display list, size, flag or property
 * set here is never read back as the engine's detail info would return it.
 */
public class DetailInfo {
  public DetailInfo(Vector a0, boolean a1, boolean a2, boolean a3) {}
  public DetailInfo(Vector a0, int a1, int a2, boolean a3, boolean a4, boolean a5) {}
  public void addDisplayInfo(DisplayFieldInfo a0) {}
  public void addDisplayInfo(int a0, DisplayFieldInfo a1) {}
  public Vector getDisplayInfos() { return null; }
  public Hashtable getFlags() { return null; }
  public int getHeight() { return 0; }
  public int getHorizontalGap() { return 0; }
  public Hashtable getMarks() { return null; }
  public Object getParent() { return null; }
  public Hashtable getProperties() { return null; }
  public Object getProperty(String a0) { return null; }
  public int getVerticalGap() { return 0; }
  public int getWidth() { return 0; }
  public boolean isParallel() { return false; }
  public boolean isTileDetail() { return false; }
  public boolean isTileHorizontal() { return false; }
  public void removeDisplayInfo(DisplayFieldInfo a0) {}
  public void setDisplayInfos(Vector a0) {}
  public void setFlag(String a0, int a1) {}
  public void setHeight(int a0) {}
  public void setMark(String a0, boolean a1) {}
  public void setObjectInstName(String a0) {}
  public void setProperties(Hashtable a0) {}
  public void setProperty(String a0, String a1) {}
  public void setWidth(int a0) {}
}
