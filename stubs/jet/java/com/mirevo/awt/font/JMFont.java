// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.awt.font;
import com.mirevo.awt.JFont;
public class JMFont {
  public static JFont prepareName(String a0) { return null; }
  public static void unloadAllFonts() {}
  public static JFont loadFont(String a0) { return null; }
}
