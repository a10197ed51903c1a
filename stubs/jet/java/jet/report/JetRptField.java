// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
import jet.controls.JetEnumeration;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSField;
import jet.report.mode.common.RptRenderer;
import jet.util.HashVector;
/**
 * Each method here ignores its arguments and returns null, false or 0. parseRptName gives null
 * rather than an array, and setDisplayName stores nothing.
 */
public class JetRptField extends JRObjectTemplate {
  public JetEnumeration HAlignment;
  public JetProperty VAlignment;
  public boolean bFAutoFit;
  public boolean bFBold;
  public boolean bFFontFace;
  public boolean bFFormat;
  public boolean bFItalic;
  public boolean bFShadow;
  public boolean bFWordWrap;
  public boolean bNAutoFit;
  public boolean bNBold;
  public boolean bNItalic;
  public boolean bNShadow;
  public boolean bNWordWrap;
  public JetProperty bold;
  public JetUnitNumber bottomPadding;
  public JetVector detailCols;
  public JetString detailJoin;
  public JetString detailRpt;
  public JetProperty displayName;
  public JetProperty fontName;
  public JetProperty fontSize;
  public JetString format;
  public JetProperty gotoDetail;
  public int iNBorderWidth;
  public int iNBottomLine;
  public int iNFontSize;
  public int iNLeftLine;
  public int iNRightLine;
  public int iNTopLine;
  public JetUnitNumber leftPadding;
  public JetProperty linkURLTargetFrame;
  public JetVector masterCols;
  public JetString masterJoin;
  public JetUnitNumber rightPadding;
  public String sNFontFace;
  public String sNFormat;
  public JetUnitNumber topPadding;
  public boolean getAutoFit(DSField a0, JRecord a1) { return false; }
  public boolean getBold(DSField a0, JRecord a1) { return false; }
  public RptRenderer getCurrentUsedRenderer() { return null; }
  public String getFontFace(DSField a0, JRecord a1) { return null; }
  public int getFontSize(DSField a0) { return 0; }
  public Object getHeight(DSField a0, JRecord a1) { return null; }
  public boolean getItalic(DSField a0, JRecord a1) { return false; }
  public Object getMaxWidth(DSField a0) { return null; }
  public HashVector getPropGrpsDescDirectly() { return null; }
  public JetProperty getProperty(String a0) { return null; }
  public boolean getShadow(DSField a0) { return false; }
  public List getSubLinkContainers() { return null; }
  public Object getWidth(DSField a0, JRecord a1) { return null; }
  public boolean getWordWrap(DSField a0, JRecord a1) { return false; }
  public Object getX(DSField a0, JRecord a1) { return null; }
  public Object getY(DSField a0, JRecord a1) { return null; }
  public static String[] parseRptName(String a0) { return null; }
  public void setDisplayName(String a0) {}
}
