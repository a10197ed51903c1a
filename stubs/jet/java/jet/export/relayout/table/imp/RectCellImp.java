// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.imp;
import jet.datastream.DSTableCell;
public class RectCellImp {
  public void I(DSTableCell a0) {}
  public RectCellImp(Object a0, Object a1, Object a2, Object a3) {}
}
