// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class JURL {
  public JURL(String a0, EngineExecuter a1) {}
  public void setClientName(String a0) {}
  public boolean exec() { return false; }
  public String[] getParams() { return null; }
  public String trim() { return null; }
}
