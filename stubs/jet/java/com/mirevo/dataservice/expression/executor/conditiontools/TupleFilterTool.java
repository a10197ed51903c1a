// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.conditiontools;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.TupleDbValue4ResultSet;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.formula.JavaFormula;
public class TupleFilterTool {
  public static TupleFilterTool getInstance(ITupleExpression a0, RelationMetaData a1, AttributeContainer a2, JavaFormula a3, SpecialFields a4) { return null; }
  public boolean filteTuple(TupleDbValue4ResultSet a0) { return false; }
}
