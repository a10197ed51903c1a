// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.specialFunc.SpecialFunction;
import jet.util.Propertiable;
/**
 * Each method ignores its arguments: getters return null, 0 or false, remove returns null, and the
 * two setters do nothing.
 */
public class JetRptGroupPanel extends JetRptObject implements JetContainable {
  public boolean bFCascade;
  public boolean bFGrant;
  public Object bNCascade;
  public JetString blColumnName;
  public JetVector branch;
  public String cFCascade;
  public String cFGrant;
  public JetNumber currentBlockIndex;
  public JetString groupBy;
  public JetString groupOrder;
  public JetNumber groupType;
  public JetNumber itemsPerBlock;
  public JetBoolean keepOthers;
  public JetString othersName;
  public String sNGrant;
  public String sNGroupBy;
  public JetNumber selectN;
  public JetNumber selectStartPosition;
  public JetProperty selectType;
  public JetVector sortBy;
  public JetVector sortOrder;
  public JetNumber specFunc;
  public JetVector specNames;
  public JetVector specOpNum;
  public JetVector specOperators;
  public JetVector specOprands;
  public JetObject remove(JetObject a0) { return null; }
  public JetRptGroupHeaderPanel getHeader() { return null; }
  public int getIndentX() { return 0; }
  public Propertiable getPropertyByName(String a0) { return null; }
  public SpecialFunction getSpecialFunction() { return null; }
  public boolean isSecurity() { return false; }
  public void setSpecialFunction(Object a0) {}
  public void setTemplateIndex(short a0) {}
}
