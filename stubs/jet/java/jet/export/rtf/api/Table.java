// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public interface Table {
  String getResourceName();
  String getTableName();
  String getOwner();
  String getQualifier();
  void setBackGround(Color a0);
  void setHgap(int a0);
  void setVgap(int a0);
  void setBorderInfo(LineInfo a0);
  void addRow(TableRow a0);
}
