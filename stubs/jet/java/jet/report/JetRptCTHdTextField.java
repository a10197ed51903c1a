// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetBoolean;
public class JetRptCTHdTextField extends JetRptField {
  public boolean bFSuppressAggreate;
  public boolean bFText;
  public boolean bNIsXHeader;
  public boolean bNSuppressAggreate;
  public Object cFSuppressAggreate;
  public String cFText;
  public int iNDepth;
  public String sNText;
  public JetBoolean suppressAggreate;
}
