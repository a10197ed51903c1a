// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.swap;
public class PooledRecord {
  public void update(int a0) {}
  public void init(int a0) {}
  public void putNull(int a0, int a1) {}
  public void putInt(int a0, Object a1) {}
  public void reset() {}
  public void putInt(int a0) {}
  public void putNull(int a0) {}
}
