// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import jet.rptengine.JReportEngine;
public interface tokenChecker {
  JReportEngine I = null;
}
