// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
public class ColumnableMapping {
  public static String getBLColumnNameByColumnName(JetObject a0, String a1) { return null; }
  public static String getColumnNameByBLColumnName(JetObject a0, String a1) { return null; }
}
