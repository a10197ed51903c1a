// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.awt.Color;
public class JetColor extends JetProperty {
  public JetColor(Object a0, String a1) {}
  public JetColor(Object a0, String a1, Color a2) {}
  public JetColor(Object a0, String a1, Color a2, boolean a3) {}
  public Color get() { return null; }
}
