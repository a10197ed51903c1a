// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.conditiontools;
import com.mirevo.dataservice.relational.TupleDbValue4ResultSet;
public class TupleFilterTool {
  public boolean filteTuple(TupleDbValue4ResultSet a0) { return false; }
}
