// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.io.FileInputStream;
public class AsciiProperties {
  public void load(FileInputStream a0) {}
  public String getProperty(String a0) { return null; }
}
