// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class FontEffectInfo {
  public void setStrike(boolean a0) {}
  public void setSupScript(boolean a0) {}
  public void setSubScript(boolean a0) {}
}
