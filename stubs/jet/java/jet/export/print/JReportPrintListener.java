// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import java.util.TimeZone;
public interface JReportPrintListener {
  void setTimeZone(TimeZone a0);
  boolean exportToHtml(String a0, String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, int a8, boolean a9, boolean a10, String a11, int a12, int a13);
  boolean exportToPS(String a0, boolean a1);
  boolean exportToRtf(String a0, boolean a1);
  boolean saveWherePortion(String a0, String a1, String a2, String a3);
  boolean saveWherePortion(String a0, String a1);
  boolean modifyWherePortion(String a0, String a1);
}
