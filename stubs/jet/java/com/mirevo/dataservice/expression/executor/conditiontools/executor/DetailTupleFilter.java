// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.conditiontools.executor;
import com.mirevo.dataservice.relational.ITuple;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;
public class DetailTupleFilter {
  public boolean filterTuple(ITuple a0) { return false; }
  public boolean filterTuple(TupleAdapterRecord a0) { return false; }
}
