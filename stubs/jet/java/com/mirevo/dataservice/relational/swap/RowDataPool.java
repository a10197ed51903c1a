// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.swap;
import jet.dataengine.api.DSException;
public class RowDataPool {
  public void I(DSException a0) {}
  public boolean isEmpty() throws DSException { return false; }
}
