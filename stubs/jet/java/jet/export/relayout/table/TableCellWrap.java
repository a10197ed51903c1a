// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import java.util.List;
import jet.datastream.DSTableCell;
public interface TableCellWrap {
  DSTableCell getDSCell();
  List getChildren();
  default int getY() { return 0; }
  default int getX() { return 0; }
}
