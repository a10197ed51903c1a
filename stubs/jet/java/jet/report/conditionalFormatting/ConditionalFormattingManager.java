// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.conditionalFormatting;
import java.io.IOException;
import java.util.Vector;
import jet.report.JetRptObject;
public class ConditionalFormattingManager {
  public void compileCfFormula() throws IOException {}
  public void forceRecompile(boolean a0) {}
  public Vector getCompileError() { return null; }
  public boolean hasErrorDuringCompile() { return false; }
  public boolean notifyObjectPropertyChanged(JetRptObject a0, String a1) { return false; }
}
