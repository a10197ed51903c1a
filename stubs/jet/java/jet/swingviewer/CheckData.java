// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.swingviewer;
public class CheckData {
  public String getLabel() { return null; }
  public CheckData(String a0) {}
  public boolean isSelected() { return false; }
}
