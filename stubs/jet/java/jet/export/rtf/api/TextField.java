// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class TextField extends Field {
  public void setValue(Paragraph a0) {}
  public void setBorderInfo(Object a0, Object a1, Object a2, Object a3) {}
  public void setBackGround(Color a0) {}
  public void setHorAlignment(byte a0) {}
  public void setVerAlignment(byte a0) {}
  public void setAsAndDescent(float a0) {}
  public void setBorderInfo(LineInfo a0, LineInfo a1, LineInfo a2, LineInfo a3) {}
  public void setWordWrap(boolean a0) {}
}
