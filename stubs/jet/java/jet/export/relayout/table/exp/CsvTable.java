// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.exp;
import jet.datastream.DSTableObject;
public interface CsvTable {
  void register(DSTableObject a0);
  Object[][] getTableObject(DSTableObject a0);
  default void free() {}
}
