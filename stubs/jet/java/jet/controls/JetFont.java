// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
public class JetFont extends JetProperty {
  public JetFont(Object a0, String a1) {}
  public String get() { return null; }
}
