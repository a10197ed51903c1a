// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import jet.export.rtf.api.FontInfo;
public class PropertyInfo {
  public boolean Z;
  public FontInfo getFontInfo() { return null; }
  public boolean I;
  public Font getFont() { return null; }
  public FontRenderContext getFontRender() { return null; }
  public PropertyInfo(String a0, int a1, boolean a2, boolean a3, boolean a4) {}
  public void I(byte a0, Color a1) {}
  public float getAsCentDsCent() { return 0; }
}
