// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import jet.datastream.DSTableObject;
import jet.export.excel.ExcelCache;
import jet.export.util.Cache;
import jet.export.util.ExportCache;
public interface VisibleRowTable {
  boolean hasMoreChild();
  LogicObj nextChild();
  static VisibleRowTable getInstance(DSTableObject a0, ExportCache a1, byte a2) { return null; }
  static VisibleRowTable getInstance(DSTableObject a0, Cache a1, byte a2) { return null; }
  static VisibleRowTable getInstance(DSTableObject a0, ExcelCache a1, byte a2) { return null; }
  static VisibleRowTable getInstance(DSTableObject a0, Object a1, byte a2) { return null; }
}
