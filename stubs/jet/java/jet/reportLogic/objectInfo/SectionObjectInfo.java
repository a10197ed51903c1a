// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptSectionObject;
import jet.reportset.JetRptDataSet;
/**
 * In this stub the setters keep nothing and each getter returns null, 0 or false, unlike the
 * engine's section info, which returns what was set. getAllSeparatorWidth returns 0 for any
 * section and does not read separatorWidth. The two static fields are plain fields that stay false
 * and 0 unless a caller assigns them.
 */
public class SectionObjectInfo {
  public static boolean countInvisibleSection;
  public static int separatorWidth;
  public AdvanceOption getAdvOption() { return null; }
  public static int getAllSeparatorWidth(JetRptSectionObject a0) { return 0; }
  public Vector getChildren() { return null; }
  public JetRptDataSet getDataSet() { return null; }
  public IExpression getFilter() { return null; }
  public Vector getFooterInfos() { return null; }
  public Vector getGroupInfos() { return null; }
  public Vector getHeaderInfos() { return null; }
  public int getHeight() { return 0; }
  public Vector getPageFooterInfos() { return null; }
  public Vector getPageHeaderInfos() { return null; }
  public PageInfo getPageInfo() { return null; }
  public Vector getSortInfos() { return null; }
  public String getStyle() { return null; }
  public int getWidth() { return 0; }
  public boolean isAlignSummaryVertically() { return false; }
  public boolean isHorizontal() { return false; }
  public Object isInheritDataSet() { return null; }
  public Object isStyleInherit() { return null; }
  public void setAdvOption(AdvanceOption a0) {}
  public void setChildren(Vector a0) {}
  public void setDataSet(JetRptDataSet a0) {}
  public void setFilter(IExpression a0) {}
  public void setFooterInfos(Vector a0) {}
  public void setHeaderInfos(Vector a0) {}
  public void setHeight(int a0) {}
  public void setHorizontal(boolean a0) {}
  public void setInheritDataSet(boolean a0) {}
  public void setPageFooterInfos(Vector a0) {}
  public void setPageHeaderInfos(Vector a0) {}
  public void setPageInfo(PageInfo a0) {}
  public void setSortInfos(Vector a0) {}
  public void setStyle(String a0) {}
  public void setStyleInherit(String a0) {}
  public void setWidth(int a0) {}
}
