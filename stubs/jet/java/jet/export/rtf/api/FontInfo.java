// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class FontInfo {
  public String getFontName() { return null; }
  public boolean isBold() { return false; }
  public boolean isItalic() { return false; }
  public void setEffect(FontEffectInfo a0) {}
  public int getFontSize() { return 0; }
  public void setFontName(String a0) {}
  public void setFontSize(int a0) {}
}
