// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class Field {
  public void setBorderInfo(Object a0, Object a1, Object a2, Object a3) {}
  public void setBorderInfo(LineInfo a0, LineInfo a1, LineInfo a2, LineInfo a3) {}
  public void setHasShadow(boolean a0, Color a1) {}
  public int getFieldType() { return 0; }
  public String get() { return null; }
  public void set(String a0) {}
  public void setBackGround(Color a0) {}
}
