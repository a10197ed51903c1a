// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.util.Hashtable;
public class CrossTableRow {
  public Hashtable getCells() { return null; }
}
