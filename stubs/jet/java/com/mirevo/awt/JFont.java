// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.awt;
import java.awt.Font;
import java.awt.FontMetrics;
public class JFont extends Font {
  public JFont() { super((String) null, 0, 0); }
  public String getBaseName() { return null; }
  public FontMetrics getFontMetrics() { return null; }
}
