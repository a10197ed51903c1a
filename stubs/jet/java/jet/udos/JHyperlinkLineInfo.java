// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.udos;
public class JHyperlinkLineInfo {
  public String getLine() { return null; }
  public float getX() throws ClassNotFoundException, InstantiationException, IllegalAccessException { return 0; }
  public float getY() { return 0; }
}
