// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.io.File;
public class TempFile {
  public TempFile(String a0, String a1) {}
  public File createTempFile() { return null; }
  public TempFile(Object a0, String a1) {}
  public TempFile(String a0, String a1, String a2) {}
  public File createTempFolder() { return null; }
}
