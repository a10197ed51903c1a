// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import java.util.Hashtable;
public class FormulaInfo {
  public FormulaInfo(int[][] a0, double a1, String a2, Hashtable a3) {}
  public FormulaInfo(int a0, int a1, int a2, int a3, double a4, String a5) {}
  public FormulaInfo(int a0, int a1, int a2, int a3, double a4, String a5, Hashtable a6) {}
  public void addCoor(int a0, Object a1, Object a2, Object a3) {}
  public Hashtable getAreas() { return null; }
  public int getCoorSize() { return 0; }
  public int[][] getCoordinate() { return null; }
  public String getFunction() { return null; }
  public HLink getHLink() { return null; }
  public boolean getIsSupoortedByExcel() { return false; }
  public Object getVale() { return null; }
  public void replace(int a0, Object a1, Object a2, Object a3, int a4) {}
  public void setAreas(Hashtable a0) {}
  public void setHLink(HLink a0) {}
  public void setIsSupportedByExcel(boolean a0) {}
  public void setValue(Object a0) {}
}
