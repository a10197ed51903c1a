// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TableInfo;
public class CreateObjectService {
  public Object createGroupPanel(String a0, String a1, boolean a2, boolean a3, boolean a4, Object a5) { return null; }
  public Object createTable(TableInfo a0, DisplayFieldInfo a1) { return null; }
  public Object createTable(int a0, Object a1, DisplayFieldInfo a2) { return null; }
  public Object createTabula(int a0, int a1, Object a2) { return null; }
}
