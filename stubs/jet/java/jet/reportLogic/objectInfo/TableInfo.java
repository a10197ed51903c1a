// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;
/**
 * In this stub the constructor, the add and remove methods and every setter discard their
 * arguments, and each getter or is-method returns null, 0 or false, including getHeaderInfo and
 * getFooterInfo; data set, filter, style, sort lists, children and sizes stored here are therefore
 * never returned the way the engine's table info returns them.
 */
public class TableInfo {
  public TableInfo(JetRptDataSet a0, IExpression a1, Vector a2, boolean a3) {}
  public void addChild(Object a0) {}
  public void addFooterInfo(FooterInfo a0) {}
  public void addHeaderInfo(HeaderInfo a0) {}
  public AdvanceOption getAdvOption() { return null; }
  public Vector getChildren() { return null; }
  public Object getCountedTableContents() { return null; }
  public JetRptDataSet getDataSet() { return null; }
  public IExpression getFilter() { return null; }
  public Hashtable getFlags() { return null; }
  public FooterInfo getFooterInfo() { return null; }
  public Vector getFooterInfos() { return null; }
  public Vector getGroupInfos() { return null; }
  public HeaderInfo getHeaderInfo() { return null; }
  public Vector getHeaderInfos() { return null; }
  public int getHeight() { return 0; }
  public Hashtable getMarks() { return null; }
  public Hashtable getProperties() { return null; }
  public Vector getRowInfo() { return null; }
  public Vector getSortInfos() { return null; }
  public String getStyle() { return null; }
  public Vector getTableDetailFlds() { return null; }
  public int getTableDetailWidth() { return 0; }
  public int getTableEnv() { return 0; }
  public int getWidth() { return 0; }
  public boolean isAlignSummaryVertically() { return false; }
  public boolean isHorizontal() { return false; }
  public Object isInheritDataSet() { return null; }
  public Object isStyleInherit() { return null; }
  public void removeChild(GroupInfo a0) {}
  public void setAdvOption(AdvanceOption a0) {}
  public void setColumnInfos(Vector a0) {}
  public void setCountedTableContents(Object a0) {}
  public void setDataSet(JetRptDataSet a0) {}
  public void setHeight(int a0) {}
  public void setInheritDataSet(boolean a0) {}
  public void setSortInfos(Vector a0) {}
  public void setStyle(String a0) {}
  public void setStyleInherit(boolean a0) {}
  public void setWidth(int a0) {}
}
