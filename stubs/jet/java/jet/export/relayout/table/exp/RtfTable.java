// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.exp;
import jet.datastream.DSTableObject;
import jet.export.rtf.reLayout.TableInfo;
public interface RtfTable {
  TableInfo getTableInfo(DSTableObject a0);
}
