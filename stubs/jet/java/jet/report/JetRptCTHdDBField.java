// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.awt.Color;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
public class JetRptCTHdDBField extends JetRptField {
  public boolean bNIsXHeader;
  public JetString blColumnName;
  public JetProperty blOrderBy;
  public Color cNFillColor;
  public JetString columnName;
  public JetNumber depth;
  public int iNDepth;
  public JetBoolean isXheader;
  public JetProperty orderby;
  public JetProperty sortOrder;
}
