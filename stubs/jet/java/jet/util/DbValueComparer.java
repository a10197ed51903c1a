// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import jet.connect.DbValue;
public class DbValueComparer {
  public Object operator;
  public DbValue value;
  public String columnName;
  public String getColumnName() { return null; }
  public DbValue getValue() { return null; }
  public static String[] strOper;
  public static int getOperatorForName(Object a0) { return 0; }
}
