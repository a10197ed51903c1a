// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export;
import java.io.OutputStream;
import java.util.List;
import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.util.EngineErrorListener;
public class ExportEngine {
  public static List exportToHtmlFile(Communicator a0, String a1, HtmlParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException { return null; }
  public static List exportToPDFFile(Communicator a0, String a1, PDFParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException { return null; }
  public static void exportToPDFStream(Communicator a0, OutputStream a1, PDFParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException {}
  public static void exportToTextFile(Communicator a0, String a1, TextParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException {}
  public static void exportToTextStream(Communicator a0, OutputStream a1, TextParameter a2, EngineErrorListener[] a3) {}
  public static void exportToPsStream(Communicator a0, OutputStream a1, PSParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException {}
  public static void exportToPsFile(Communicator a0, String a1, PSParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException {}
  public static List exportToRtfFile(Communicator a0, String a1, RtfParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException { return null; }
  public static void exportToRtfStream(Communicator a0, OutputStream a1, RtfParameter a2, EngineErrorListener[] a3) {}
  public static List exportToExcelFile(Communicator a0, String a1, ExcelParameter a2, EngineErrorListener[] a3) { return null; }
  public static void exportToExcelStream(Communicator a0, OutputStream a1, ExcelParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException {}
  public static List exportToPlsHtmlFile(Communicator a0, String a1, HtmlParameter a2, EngineErrorListener[] a3) throws ExpException, JRStopEngineException { return null; }
}
