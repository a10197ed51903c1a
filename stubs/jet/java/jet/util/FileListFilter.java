// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.io.File;
import java.io.FileFilter;
public class FileListFilter implements FileFilter {
  public FileListFilter(String a0, String a1) {}
  public boolean accept(File a0) { return false; }
}
