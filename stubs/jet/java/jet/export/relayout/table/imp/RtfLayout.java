// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.imp;
import jet.datastream.DSTableObject;
import jet.export.rtf.RtfCache;
import jet.export.rtf.reLayout.TableInfo;
public class RtfLayout {
  public RtfLayout(RtfCache a0) {}
  public TableInfo getTableInfo(DSTableObject a0) { return null; }
  public void clear() {}
}
