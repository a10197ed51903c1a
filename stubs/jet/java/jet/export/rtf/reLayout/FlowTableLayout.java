// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.reLayout;
import jet.datastream.DSTableObject;
public class FlowTableLayout {
  public TableInfo getTableInfo(DSTableObject a0) { return null; }
  public void clear() {}
}
