// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.fax;
import jet.bean.JRCoverInfo;
import jet.bean.JRFaxServerException;
import jet.bean.JRFaxServerInfo;
import jet.datastream.Communicator;
public class JRExportToFax {
  public static void exportToFaxServer(Communicator a0, String a1, JRFaxServerInfo a2, JRCoverInfo a3) throws JRFaxServerException {}
}
