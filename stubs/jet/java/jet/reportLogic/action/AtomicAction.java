// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.css.JCSSException;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
/**
 * Every method body is empty and returns only null, false or 0, so nothing here creates, checks or
 * moves report objects.
 */
public class AtomicAction {
  public int actionType;
  public Vector rstInfo;
  public AtomicAction() {}
  public AtomicAction(int a0) {}
  public List I(List a0) { return null; }
  public boolean I(JetObject a0) { return false; }
  public List Z(Object a0) { return null; }
  public int[] checkPos(JetRptObject a0, Object a1) { return null; }
  public void create() {}
  protected Object doAtomicAction() { return null; }
  public boolean formulaCompile() { return false; }
  public Object getCheckPosRoot(Object a0) { return null; }
  public int getChildrenIndex(JetRptObject a0, JetObject a1) { return 0; }
  public Object getCreation() { return null; }
  public JetRptObject getObjAtPos(JetRptObject a0, int[] a1) { return null; }
  public Object getOriginalObject(JetRptReport a0, Object a1) { return null; }
  public Hashtable getStyleProps(Object a0, Object a1, Object a2, Object a3, boolean a4) throws JCSSException { return null; }
}
