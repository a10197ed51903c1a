// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import java.awt.Color;
import java.awt.Font;
public class ReadyTextCell {
  public ReadyTextCell(String a0, Font a1, int a2, boolean a3, Color a4, Color a5) {}
  public int getBackground() { return 0; }
  public Font getFont() { return null; }
  public short getFontSize() { return 0; }
  public Object getForeColor() { return null; }
  public int getHalign() { return 0; }
  public int getValign() { return 0; }
  public Object getValue() { return null; }
  public boolean hasUnderLine() { return false; }
}
