// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.text;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.export.util.ExportCache;
/**
 * Every method ignores its arguments and either does nothing or returns a fixed null or false, and
 * the public fields are never set by any code here, so they hold only what callers assign.
 */
public class SDFTextBase {
  public void setDelimiter(Object a0) {}
  public ExportCache cache;
  public void getParameters(TextParameter a0) {}
  public boolean isCSV;
  public void treatIOException(FileNotFoundException a0, String a1, boolean a2) {}
  public void treatIOException(IOException a0, String a1, boolean a2) {}
  public void checkFilePathExist(String a0) {}
  public void checkOutputStream(OutputStream a0) {}
  protected void publish(BufferedOutputStream a0) throws JRStopEngineException, IOException {}
  protected void free() {}
  public void treatIOException(IOException a0, Object a1, boolean a2) {}
  public Object _commu;
  public void writePage(DSPage a0, boolean a1) {}
  public PrintWriter textwriter;
  public List zOrder(Vector a0) { return null; }
  public JRObjectResult getFactOject(JRObjectResult a0) { return null; }
  public boolean isTextField(DSField a0) { return false; }
  public boolean isCompress;
  public boolean useDelimiter;
  public Object delimiter;
  public boolean useQuoteMark;
  public Object quoteMark;
  public boolean isRepeat;
  public String prepareText(String a0) { return null; }
  public void addLineSeparator(StringBuffer a0) {}
  public boolean canExportToCSV(JRObjectResult a0) { return false; }
}
