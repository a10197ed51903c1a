// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import jet.datastream.Communicator;
public class CommuInfo {
  public CommuInfo(Communicator a0, int a1) {}
  public Object getCommu() { return null; }
}
