// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.toolkits;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import java.util.Hashtable;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormula;
public class RelationToolkits {
  public static IRelationData recalculate(Object a0, String a1, String a2, IRelationData a3, RelationMetaData a4, String[] a5, ParameterValueList a6, SpecialFields a7, ITupleExpression a8, JavaFormula a9, Hashtable a10) throws ConditionException { return null; }
  public static IRelationData distinct(Object a0, RelationMetaData a1) { return null; }
}
