// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import com.mirevo.dataservice.api.expression.relational.IRelationModelExpression;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.api.schema.relational.JRelationalSchema;
import jet.dataengine.api.DSException;
public class XMLRelationModelExpressionImpl implements IRelationModelExpression {
  public JRelationModel getRecordModel() { return null; }
  public XMLRelationModelExpressionImpl(String a0, String a1, JRelationalSchema a2, JRelationModel a3) throws DSException {}
  public Object getRelationalSchema() { return null; }
  public String getName() { return null; }
}
