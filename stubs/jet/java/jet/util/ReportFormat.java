// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.connect.DbColDesc;
public class ReportFormat {
  public static DbValueFormat getOneFormat(int a0, String a1) { return null; }
  public static Vector getMoreFormat(int a0, int a1) { return null; }
  public static Vector getMoreFormat(DbColDesc a0) { return null; }
  public static DbValueFormat getOneFormat(int a0, String a1, Locale a2) { return null; }
  public static DbValueFormat getOneFormat(int a0, String a1, Locale a2, TimeZone a3) { return null; }
}
