/*
 * Builds data-engine condition expressions for a parameter. Both methods get their expression and
 * operator factories from the context's universe and the parameter's data source. toIExpression
 * compares a reference to the bound value column with a parameter variable of the same name and
 * SQL type as the ParamDesc, copying the field's metadata from the universe onto the reference.
 * and() merges several such expressions into one multi-logic expression.
 */
package jet.parameter.runtime.valuelist;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUProcField;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;

public class IExpBuilder {
	public static IExpression toIExpression(ParamDesc paramDesc, IValueListFetcherContext context) throws ConditionException {
		JetUUniverse universe = context.getUniverse(paramDesc);
		String catalog = paramDesc.getDataSource();
		IExpressionFactory exp_factory = ExpressionFactoryCreator.getIExpressionFactory(universe, catalog);
		IOperatorFactory op_factory = ExpressionFactoryCreator.getIOperatorFactory();
		// The variable is named after the parameter, and its data type comes from the parameter's
		// column description.
		IParameter para = exp_factory.createParameter(paramDesc.getName(), false);
		para.setDataType(paramDesc.getColDesc().getSqlType());
	    BindColumn bindColumn = paramDesc.getDefinition().getBindColumn();
	    // With no bind column there is no column to compare against, so the caller receives null
	    // instead of an expression.
	    if (bindColumn == null) {
	    	return null;
	    }
	    String bindColumnName = bindColumn.getValueColumn();
	    IReference ref = exp_factory.createReference(bindColumnName, false);
	    // copy the bound field's metadata onto the reference
	    JetUResourceEntity ref_entity = universe.getResourceByName(catalog, paramDesc.getDefinition().getBindColumn().getQueryName(), bindColumnName);
	    // The four branches copy identical metadata but are kept apart because each field class is
	    // a distinct type. A null lookup or an unlisted type leaves the reference with only what
	    // createReference gave it. A currency value above zero marks the reference as currency.
	    if (ref_entity instanceof JetUQueryField) {
	        JetUQueryField queryField = (JetUQueryField)ref_entity;
	        ref.setCaseSensitive(false);
	        ref.setCurrency(queryField.currency.get() > 0);
	        ref.setDataType(queryField.getSqlType());
	        ref.setNullable(queryField.getNullable());
	        ref.setPrecision(queryField.getPrecision());
	        ref.setScale(queryField.getScale());
	    } else
	    if (ref_entity instanceof JetUFileQueryField) {
	        JetUFileQueryField queryField = (JetUFileQueryField)ref_entity;
	        ref.setCaseSensitive(false);
	        ref.setCurrency(queryField.currency.get() > 0);
	        ref.setDataType(queryField.getSqlType());
	        ref.setNullable(queryField.getNullable());
	        ref.setPrecision(queryField.getPrecision());
	        ref.setScale(queryField.getScale());
	    } else
	    if (ref_entity instanceof JetUProcField) {
	        JetUProcField queryField = (JetUProcField)ref_entity;
	        ref.setCaseSensitive(false);
	        ref.setCurrency(queryField.currency.get() > 0);
	        ref.setDataType(queryField.getSqlType());
	        ref.setNullable(queryField.getNullable());
	        ref.setPrecision(queryField.getPrecision());
	        ref.setScale(queryField.getScale());
	    } else
	    if (ref_entity instanceof JetUUDSField) {
	        JetUUDSField queryField = (JetUUDSField)ref_entity;
	        ref.setCaseSensitive(false);
	        ref.setCurrency(queryField.currency.get() > 0);
	        ref.setDataType(queryField.getSqlType());
	        ref.setNullable(queryField.getNullable());
	        ref.setPrecision(queryField.getPrecision());
	        ref.setScale(queryField.getScale());
	    }	        
	    
	    // The operator code is passed to the operator factory unchanged; the column reference is
	    // the left operand and the parameter the right.
	    IExpression exp = exp_factory.createBinaryConditionExp((IBinaryConditionOperator)op_factory.createBinaryConditionOp(556793872), ref, para);
	    return exp;
	}
	
	/**
	 * The given array is passed straight to the factory; no check for a null or empty array is
	 * made here.
	 */
	public static IExpression and(ParamDesc paramDesc, IValueListFetcherContext context, IExpression[] exp) throws ConditionException {
		JetUUniverse universe = context.getUniverse(paramDesc);
		String catalog = paramDesc.getDataSource();
		IExpressionFactory exp_factory = ExpressionFactoryCreator.getIExpressionFactory(universe, catalog);
		IOperatorFactory op_factory = ExpressionFactoryCreator.getIOperatorFactory();
		IExpression ret_exp = exp_factory.createMultiLogicExp(op_factory.createMultiLogicOp(-2125463550), exp);
		return ret_exp;
	}
}
