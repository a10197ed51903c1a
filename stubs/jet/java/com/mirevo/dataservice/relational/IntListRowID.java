// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.util.IntList;
public class IntListRowID implements IRowID {
  public IntListRowID(IntList a0) {}
  public Object getPosition() { return null; }
  public int size() { return 0; }
  public void beforeFirst() {}
  public boolean next() { return false; }
  public int getCurrentRowID() { return 0; }
  public void setPosition(int a0) {}
}
