// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
public class JetUnitNumber extends JetNumber {
  public JetUnitNumber() { super((Object) null, (String) null); }
  public JetUnitNumber(Object a0, String a1) { super((Object) null, (String) null); }
  public JetUnitNumber(Object a0, String a1, int a2) { super((Object) null, (String) null); }
  public int getUnit() { return 0; }
}
