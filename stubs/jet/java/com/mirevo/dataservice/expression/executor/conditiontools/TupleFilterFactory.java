// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.conditiontools;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.ParameterValueList;
public class TupleFilterFactory {
  public static DetailTupleFilter getFilter(IExpression a0, JRelationMetaData a1, ParameterValueList a2) { return null; }
  public static Object getFilter(IExpression a0, Object a1, ParameterValueList a2) { return null; }
  public static DetailTupleFilter getFilter(IExpression a0, Object a1, Object a2) { return null; }
  public static DetailTupleFilter getFilter(Object a0, JRelationMetaData a1, ParameterValueList a2) { return null; }
}
