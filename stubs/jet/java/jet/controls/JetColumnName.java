// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
public class JetColumnName extends JetString {
  public static final Object PARAMCOL_EDITOR = null;
  public JetColumnName(Object a0, String a1) {}
  public String getDispName() { return null; }
}
