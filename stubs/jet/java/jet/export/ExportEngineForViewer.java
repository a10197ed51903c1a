// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.util.EngineErrorListener;
public class ExportEngineForViewer {
  public static List exportHtmlBodyToStream(Communicator a0, OutputStream a1, OutputStream a2, HtmlParameter a3, String a4, EngineErrorListener[] a5) throws ExpException, JRStopEngineException, IOException { return null; }
}
