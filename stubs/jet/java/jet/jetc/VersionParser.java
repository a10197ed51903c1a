// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.jetc;
public class VersionParser {
  public Object getVersionInfo(String a0) { return null; }
}
