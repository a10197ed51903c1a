// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
import java.util.Vector;
/**
 * In this stub the constructors and every setter, add or remove call ignore their arguments and
 * each getter returns null, 0 or false, so nothing stored here is read back as in the engine.
 */
public class HeaderInfo {
  public HeaderInfo(Vector a0) {}
  public HeaderInfo(Vector a0, int a1, int a2) {}
  public void addDisplayInfo(DisplayFieldInfo a0) {}
  public void addDisplayInfo(int a0, DisplayFieldInfo a1) {}
  public Vector getDisplayInfos() { return null; }
  public Hashtable getFlags() { return null; }
  public int getHeaderType() { return 0; }
  public int getHeight() { return 0; }
  public Hashtable getMarks() { return null; }
  public Object getParent() { return null; }
  public Hashtable getProperties() { return null; }
  public int getWidth() { return 0; }
  public boolean isVerticalToDetail() { return false; }
  public void removeDisplayInfo(DisplayFieldInfo a0) {}
  public void setDisplayInfos(Vector a0) {}
  public void setFlag(String a0, int a1) {}
  public void setHeight(int a0) {}
  public void setMark(String a0, boolean a1) {}
  public void setProperties(Hashtable a0) {}
  public void setProperty(String a0, String a1) {}
  public void setVerticalToDetail(boolean a0) {}
  public void setWidth(int a0) {}
}
