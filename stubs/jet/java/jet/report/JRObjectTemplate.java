// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.HashMap;
import java.util.Vector;
import jet.controls.JetEnumeration;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSCTField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.mode.JetRptMode;
import jet.report.xls.RefMode;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.HashVector;
import jet.util.Propertiable;
/**
 * The public fields are never assigned, so they keep Java defaults (null, false or 0). Every
 * method has an empty body or returns a fixed null, 0 or false. For example, getTemplateIndex
 * gives 0 after setTemplateIndex, and getTitleObject gives null after setTitleObject.
 */
public class JRObjectTemplate extends JetRptObject implements ConditionalFormatable {
  public Object DEFAULT_FONTSIZE;
  public boolean bEditable;
  public boolean bFHeight;
  public boolean bFSuppressed;
  public boolean bFWidth;
  public boolean bFX;
  public boolean bFY;
  public boolean bNSuppressed;
  public JetUnitNumber height;
  public int iNHeight;
  public int iNRecordLocation;
  public int iNWidth;
  public int iNX;
  public int iNY;
  public JetEnumeration position;
  public RefMode refMode;
  public JetStringList style;
  public JetUnitNumber width;
  public JetUnitNumber x;
  public JetUnitNumber y;
  public Vector getConditionalFormatList() { return null; }
  public DataSet getDataSet() { return null; }
  public boolean hasConditionalFormat() { return false; }
  public void saveTemporaryConditionalFormatList(Vector a0) {}
  public void setConditionalFormatList(Object a0) {}
  public void add(Object a0) {}
  public void addProperty(Object a0) {}
  public void clearTitleObject() {}
  public HashVector duplicatePropGrpsDesc(HashVector a0) { return null; }
  public JetUnitNumber getHeight() { return null; }
  public HashMap getIndecialMap() { return null; }
  public boolean getInvisible(DSCTField a0, JRecord a1) { return false; }
  public JetRptMode getJetRptMode() { return null; }
  public JetLink getLinkProperty() { return null; }
  public int getObjectType() { return 0; }
  public HashVector getPropGrpsDesc() { return null; }
  public Propertiable getPropertyByName(String a0) { return null; }
  public JetRptReport getRptReport() { return null; }
  public boolean getSuppressed(Object a0, Object a1) { return false; }
  public boolean getSuppressedIfNoRecords(DSCTField a0, JRecord a1) { return false; }
  public boolean getSuppressedIfNull(DSCTField a0, JRecord a1) { return false; }
  public short getTemplateIndex() { return 0; }
  public JetRptTitleTextField getTitleObject() { return null; }
  public JetUnitNumber getWidth() { return null; }
  public boolean getWordWrap(DSCTField a0) { return false; }
  public boolean isLinkable() { return false; }
  public void remove(Object a0) {}
  public void resize(int a0, int a1) {}
  public void setObjectType(int a0) {}
  public void setTemplateIndex(short a0) {}
  public void setTitleObject(JetRptTitleTextField a0) {}
}
