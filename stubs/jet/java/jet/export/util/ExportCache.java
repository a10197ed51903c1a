// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.io.File;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.render.Render;
public class ExportCache {
  public ExportCache(Object a0, String a1) {}
  public boolean hasContainer(DSParagraph a0) { return false; }
  public void clear() {}
  public Render getRender(DSField a0) { return null; }
  public File getNextTemporaryFile() { return null; }
}
