// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class ParagraphText {
  public void clear() {}
  public void setForeColor(Color a0) {}
  public void setValue(String a0) {}
  public void setBoder(Object a0) {}
  public void setBackColor(Color a0) {}
  public void setFont(FontInfo a0) {}
  public boolean canBeReuse() { return false; }
}
