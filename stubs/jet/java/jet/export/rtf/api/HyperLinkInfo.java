// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class HyperLinkInfo {
  public HyperLinkInfo(String a0, String a1, byte a2) {}
  public HyperLinkInfo(String a0, String a1, Color a2, String a3, FontInfo a4, byte a5) {}
}
