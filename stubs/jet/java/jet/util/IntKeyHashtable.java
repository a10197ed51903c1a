// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine8.core.OnScreenFilter;
import jet.dataservice.api.JDataChannel;
import jet.datastream.DSTabularCell;
import jet.datastream.JRVisiableResult;
import jet.report.table.JetRptTableCell;
import jet.rptengine.creator.AbstractCreator;
/**
 * Each put here stores nothing and every lookup gives null, 0 or false, so get, keys and size
 * never reflect earlier puts.
 */
public class IntKeyHashtable {
  public void clear() {}
  public Object get(int a0) { return null; }
  public void put(int a0, Vector a1) {}
  public boolean containsKey(int a0) { return false; }
  public void remove(int a0) {}
  public Vector elements() { return null; }
  public Object put(int a0, boolean[] a1) { return null; }
  public IntVector keys() { return null; }
  public int size() { return 0; }
  public Object put(int a0, Integer a1) { return null; }
  public void put(int a0, IntKeyHashtable a1) {}
  public void put(int a0, DSTabularCell a1) {}
  public void put(int a0, JRVisiableResult a1) {}
  public void put(int a0, AbstractCreator a1) {}
  public void put(int a0, JDataChannel a1) {}
  public void put(int a0, OnScreenFilter a1) {}
  public boolean contains(int a0) { return false; }
  public void put(int a0, JetObject a1) {}
  public void put(int a0, int[] a1) {}
  public void put(int a0, Object a1) {}
  public void put(int a0, JetRptTableCell a1) {}
  public void put(boolean a0, int[] a1) {}
}
