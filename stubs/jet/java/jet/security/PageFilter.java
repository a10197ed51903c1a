// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.security;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.ReportHeaderInfo;
public class PageFilter implements Communicator {
  public PageFilter(Communicator a0, int[] a1) {}
  public Object getOriginalComm() { return null; }
  public void setResolution(int a0) {}
  public int getNumberOfPages() { return 0; }
  public PageFormat getPageFormat(int a0) throws IndexOutOfBoundsException { return null; }
  public Printable getPrintable(int a0) throws IndexOutOfBoundsException { return null; }
  public void clearMem() {}
  public DSTOC getDSTOC() { return null; }
  public Object getDataStream(int a0) throws JRStopEngineException { return null; }
  public DSPage getDrillDownPage(Object a0, int a1, Object a2, Object a3, Integer a4, DSSection a5) { return null; }
  public String getEncoding() { return null; }
  public Hashtable getFldSummaryInfo(int a0, Object a1) { return null; }
  public DSLeafGroup getGroupBranch(int a0, int a1) { return null; }
  public ReportHeaderInfo getHeaderInfo(int a0) { return null; }
  public Vector getLinkComms() { return null; }
  public Communicator getLinkedComm(int a0) { return null; }
  public String getLinkedInfo(Object a0) { return null; }
  public int getLinkedPage(Object a0) { return 0; }
  public Locale getLocale() { return null; }
  public DSPage getPage(int a0) throws JRStopEngineException { return null; }
  public int getPageNum() { return 0; }
  public int getPhysicalTotalPageNum() { return 0; }
  public int getResolution() { return 0; }
  public Object getTimeZone() { return null; }
  public Hashtable getparamsSting() { return null; }
  public boolean isFastPass() { return false; }
  public boolean isHighPrecision() { return false; }
  public boolean isPreDefinedCol() { return false; }
  public void setBeStopping(boolean a0) {}
  public DSDataStreamable getDataStream(DSDataStreamable a0, int a1) { return null; }
  public JDbBufferData getFieldControlValueList(DSTemplatible a0, String a1) { return null; }
  public List getListRunTimeInfo(int a0, String a1) { return null; }
  public int getCurPageNum() { return 0; }
}
