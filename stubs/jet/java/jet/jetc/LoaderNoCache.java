// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.jetc;
import jet.controls.JetObject;
public class LoaderNoCache {
  public LoaderNoCache(String a0, String a1) {}
  public Object loadNoInit() { return null; }
  public Object getFilePath() { return null; }
  public LoaderNoCache(String a0) {}
  public JetObject load() { return null; }
}
