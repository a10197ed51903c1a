// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import jet.datastream.DSTableObject;
import jet.export.util.ExportCache;
public interface DrawingTable {
  boolean hasMoreChild();
  Row nextChild();
  static DrawingTable getInstance(DSTableObject a0, ExportCache a1, byte a2) { return null; }
}
