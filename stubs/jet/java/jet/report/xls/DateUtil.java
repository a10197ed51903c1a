// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import java.util.Date;
public class DateUtil {
  public static double getExcelDate(Date a0) { return 0; }
}
