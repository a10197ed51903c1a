// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;
/**
 * In this stub the constructors, addChild, removeChild and every setter discard their arguments,
 * and every getter or is-method returns null, 0 or false, with getHeaderInfo giving null for any
 * index; so children, header and footer lists, sort and filter lists, options and field names set
 * here never come back from the matching getter, unlike the engine's group info, which returns
 * what was stored.
 */
public class GroupInfo {
  public GroupInfo(String a0, String a1, int a2) {}
  public GroupInfo(String a0, String a1, int a2, SpecialFunction a3) {}
  public void addChild(Object a0) {}
  public boolean doseCreateWithGroupName() { return false; }
  public int getActionStatus() { return 0; }
  public AdvanceOption getAdvOption() { return null; }
  public String getBLName() { return null; }
  public Vector getChildren() { return null; }
  public Object getFirstVisibleRow() { return null; }
  public Vector getFooterInfos() { return null; }
  public DisplayFieldInfo getGroupFieldInfo() { return null; }
  public String getGroupFieldName() { return null; }
  public Vector getGroupFilterInfos() { return null; }
  public Object getGroupNameContainer() { return null; }
  public int getGroupNameLocation() { return 0; }
  public int getGroupNameRowLocation() { return 0; }
  public int getGroupType() { return 0; }
  public HeaderInfo getHeaderInfo(int a0) { return null; }
  public Vector getHeaderInfos() { return null; }
  public int getIndentSize() { return 0; }
  public Object getInstName() { return null; }
  public Object getParent() { return null; }
  public Hashtable getProperties() { return null; }
  public Vector getSortInfos() { return null; }
  public Object getSortType() { return null; }
  public SpecifieldOption getSpecOption() { return null; }
  public Object getSpecialFunction() { return null; }
  public boolean isCombineGroupHeader() { return false; }
  public boolean isCreateGroupColumn() { return false; }
  public boolean isDataMatch() { return false; }
  public boolean isIndentGroupName() { return false; }
  public boolean isParallel() { return false; }
  public void removeChild(GroupInfo a0) {}
  public void setActionStatus(int a0) {}
  public void setAdvOption(AdvanceOption a0) {}
  public void setChildren(Vector a0) {}
  public void setCombineGroupHeader(boolean a0) {}
  public void setCreateGroupColumn(boolean a0) {}
  public void setFirstVisibleRow(Object a0) {}
  public void setFooterInfos(Vector a0) {}
  public void setGroupFieldInfo(DisplayFieldInfo a0) {}
  public void setGroupFieldName(String a0) {}
  public void setGroupFilterInfos(Vector a0) {}
  public void setGroupNameContainer(Object a0) {}
  public void setGroupNameRowLocation(int a0) {}
  public void setGroupType(int a0) {}
  public void setHeaderInfos(Vector a0) {}
  public void setIndentGroupName(boolean a0) {}
  public void setIndentSize(int a0) {}
  public void setInstName(String a0) {}
  public void setParallel(boolean a0) {}
  public void setProperties(Hashtable a0) {}
  public void setProperty(String a0, String a1) {}
  public void setSortInfos(Vector a0) {}
  public void setSpecOption(SpecifieldOption a0) {}
  public void setSpecialFunction(SpecialFunction a0) {}
}
