// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.io.File;
import java.io.FilenameFilter;
public class WildcardMatcher implements FilenameFilter {
  public WildcardMatcher(String a0, boolean a1) {}
  public WildcardMatcher(String a0, boolean a1, int a2) {}
  public boolean accept(File a0, String a1) { return false; }
}
