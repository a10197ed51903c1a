// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import jet.acl.JetAcl;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.filter.JetFilterExpression;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.HashVector;
/**
 * In this class every method ignores its arguments and either returns null, 0 or false or has an
 * empty body, so setters such as setObject or setBlName store nothing and the getters never
 * reflect earlier calls. writePrim returns 0 and writes nothing to the DataOutput, although it
 * declares IOException. The public fields are declared without initial values, so they stay null,
 * 0 or false until code outside this class assigns them.
 */
public class JetRptDataContainer extends JRObjectTemplate implements JetContainable, DSTemplatible, DataSet {
  public JetProperty anchor;
  public JetRptLineWidth borderWidth;
  public JetProperty bottom;
  public JetUnitNumber bottomBorderWidth;
  public String cFInvisible;
  public String cFSuppressed;
  public JetBoolean dataInherit;
  public JetProperty dataSet;
  public int iNBorderWidth;
  public JetBoolean invisible;
  public JetProperty left;
  public JetUnitNumber leftBorderWidth;
  public int primProSize;
  public JetProperty right;
  public JetUnitNumber rightBorderWidth;
  public JetString runTimeInstName;
  public JetBoolean suppressed;
  public JetProperty top;
  public JetUnitNumber topBorderWidth;
  public boolean fromBl() { return false; }
  public JetAcl getAcl() { return null; }
  public Vector getAdditionMappingNames() { return null; }
  public Vector getAdditionalNames() { return null; }
  public String getBlName() { return null; }
  public boolean getBold(DSCTField a0) { return false; }
  public int getBorderWidth(Object a0) { return 0; }
  public int getBottomLine(Object a0) { return 0; }
  public JetUUniverse getCurrentUniverse() { return null; }
  public int getDataResourceType() { return 0; }
  public String getDataSourceName() { return null; }
  public int getDatasetType() { return 0; }
  public String getDisplayNull(DSCTField a0) { return null; }
  public String getDisplayNull(DSField a0, JRecord a1) { return null; }
  public int getFieldType(DSField a0) { return 0; }
  public JetFilterExpression getFilterExp() { return null; }
  public String getFontFace(DSCTField a0) { return null; }
  public int getFontSize(DSCTField a0) { return 0; }
  public String getFormat(DSCTField a0) { return null; }
  public String getFormat(DSField a0, JRecord a1) { return null; }
  public IExpression getIExpression() { return null; }
  public IExpression getIExpression(boolean a0) { return null; }
  public boolean getItalic(DSCTField a0) { return false; }
  public int getLeftLine(Object a0) { return 0; }
  public int getMappingListSrc() { return 0; }
  public int getMappingListType() { return 0; }
  public String getName() { return null; }
  public Object getObject() { return null; }
  public Object getOrderby(DSCTField a0) { return null; }
  public JetFilterExpression getPreFilterExp() { return null; }
  public IExpression getPreIExpression(boolean a0) { return null; }
  public String getQueryName() { return null; }
  public BLNode getRefDataElement(String a0) { return null; }
  public String getRefMappingName(String a0) { return null; }
  public Object getResourceByName(String a0) { return null; }
  public int getRightLine(Object a0) { return 0; }
  public boolean getShadow(DSCTField a0) { return false; }
  public boolean getSuppressedIfNull(Object a0, JRecord a1) { return false; }
  public String getText(DSCTField a0) { return null; }
  public String getText(Object a0, JRecord a1) { return null; }
  public int getTopLine(Object a0) { return 0; }
  public boolean hasRecSec() { return false; }
  public boolean isHDS() { return false; }
  public void setBlName(String a0) {}
  public void setIExpression(Object a0) {}
  public void setObject(Object a0) {}
  public void setObject(DataSet a0) {}
  public void setObject(JetRptDataSet a0) {}
  public void setPreIExpression(Object a0) {}
  public void setReference(DataSet a0) {}
  public JetObject remove(JetObject a0) { return null; }
  public void addPrimByF(String a0, int a1) {}
  public void backupFilterCtrlUse(String a0) {}
  public int convertSize(int a0) { return 0; }
  public Set getBackupedFitlerCtrlUses() { return null; }
  public Object getDisplayName() { return null; }
  public String getInstancePrefix() { return null; }
  public boolean getInvisible(JRObjectResult a0) { return false; }
  public Hashtable getPrimProp() { return null; }
  public void setChangeBy(String a0, String a1) {}
  public void setColumnAttrs(JetRptExdColumns a0) {}
  public void setInt(String a0, int a1, int a2) {}
  public void setPrimUnit(String a0, String a1) {}
  public void toPrimitive(String a0) {}
  public short writePrim(short a0, HashVector a1, DataOutput a2) throws IOException { return 0; }
}
