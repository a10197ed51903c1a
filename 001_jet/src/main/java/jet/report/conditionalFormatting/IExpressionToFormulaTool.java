/*
 * Converts a data-engine condition tree (IExpression) into report formula text. Expression2String
 * dispatches on the expression kind and recurses into multi-logic, single, binary and triple tuple
 * expressions down to their leaves. variableToString renders the leaves, toQuotedString quotes
 * character constants, and operatorToString maps operator codes to infix tokens. Before it renders
 * a binary comparison whose right side is a constant or a list, it looks up the left field's SQL
 * type in the universe and writes that type onto the right-hand constants, so the IExpression
 * passed in is changed as a side effect. Most unsupported expressions or operators are logged and
 * rendered as placeholder text instead of being thrown.
 */
package jet.report.conditionalFormatting;

import com.mirevo.api.datatypes.Types;
import com.mirevo.util.JRLog;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleBooleanExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleTupleExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.formula.Functions;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUField;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSField;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class IExpressionToFormulaTool {

	/**
	 * Renders one leaf. References, formulas and parameters become @"name", special-field
	 * constants become their bare name, and other constants are formatted by their data type. A
	 * list is rendered element by element, comma-joined inside brackets. Any other variable kind
	 * returns null, which the caller then concatenates as the text "null".
	 */
	private static String variableToString(
			IVariableExpression variableExpression) throws ConditionException {
		if(ExpressionToolKit.isReference(variableExpression.expressionType())
				|| ExpressionToolKit.isFormula(variableExpression.expressionType())
				|| ExpressionToolKit.isParameter(variableExpression.expressionType())){
			return "@\"" + variableExpression.getName() + "\"";
		}else if(ExpressionToolKit.isConstant(variableExpression.expressionType())){
			if (((IConstant)variableExpression).isSpecialField()) {
				return ((IConstant)variableExpression).getName();
			}
			// The constant's data type may have been set moments earlier by Expression2String from
			// the compared field's SQL type, so the format chosen here depends on that lookup.
			int type = variableExpression.getDataType();
			// Date and time constants are parsed from their stored text with the formula Functions
			// and rebuilt from numeric parts, so year Y, month M and day D come out as
			// todate(Y,M,D) with no zero padding.
			Functions f = new Functions();
			DbDate fnDate = null;
			DbDateTime fnDateTime = null;
			DbTime fnTime = null;
			
			switch(type){
				case 12: // character
					return toQuotedString(((IConstant)variableExpression).getValue());
				case 91: // date
					fnDate = f.ToDate(new DbChar(((IConstant)variableExpression).getValue()));
					long day = f.Day(fnDate).value;
					long year = f.Year(fnDate).value;
					long month = f.Month(fnDate).value;
					return "todate(" + year + ","+ month + "," + day + ")";
				case 93: // date time
					fnDateTime = f.ToDateTime(new DbChar(((IConstant)variableExpression).getValue()));
					// The toString result is discarded, and the DbTimestamp casts below throw
					// ClassCastException if ToDateTime returns some other DbDateTime.
					fnDateTime.toString();
					day = f.Day((DbTimestamp)fnDateTime).value;
					year = f.Year((DbTimestamp)fnDateTime).value;
					month = f.Month((DbTimestamp)fnDateTime).value;
					
					final long hour = f.Hour((DbTimestamp)fnDateTime).value;
					final long minute = f.Minute((DbTimestamp)fnDateTime).value;
					final long second = f.Second((DbTimestamp)fnDateTime).value;
					return "todatetime(" + year + ","+ month + "," + day + "," + hour + "," + minute + "," + second + ")";
				case 92: // time
					fnTime = f.ToTime(new DbChar(((IConstant)variableExpression).getValue()));
					final long hour2 = f.Hour(fnTime).value;
					final long minute2 = f.Minute(fnTime).value;
					final long second2 = f.Second(fnTime).value;
					
					return "totime(" + hour2 + "," + minute2 + "," + second2 + ")";
					
				// Every other data type, numbers included, is emitted as the stored text without
				// quotes.
				default:
					return ((IConstant)variableExpression).getValue();
			}
		}else if(ExpressionToolKit.isVariableList(variableExpression.expressionType())){
			IVariableList list = (IVariableList)variableExpression;
			String s = "",temp = "";
			for(int j=0; j<list.size(); j++) {
				temp = variableToString(list.getVariableExp(j));
				s += temp + ",";
			}
			// This drops the trailing comma. An empty list leaves s empty, so substring(0,-1)
			// throws StringIndexOutOfBoundsException.
			temp = s.substring(0,s.length()-1);
			return  "[" + temp + "]";
		}
		
		return null;
	}
	
	/**
	 * Picks a delimiter so that no escaping is needed where possible. Null becomes an empty
	 * double-quoted literal, text with only single quotes is double-quoted, and text with only
	 * double quotes is single-quoted. When both kinds appear, each double quote is spliced in by
	 * concatenation, so a"b'c becomes "a" + '"' + "b'c".
	 */
	private static String toQuotedString(String str) {
		if (str == null) {
			return "\"\"";
		}
		
		int singleQuotationMarkIndex = str.indexOf("'");
		int doubleQuotationMarkIndex = str.indexOf("\"");

		if((singleQuotationMarkIndex < 0) && (doubleQuotationMarkIndex < 0)){
			return "\"" + str + "\"";
		}
		
		if(singleQuotationMarkIndex < 0){
			return "'" + str + "'";
		}
		
		if(doubleQuotationMarkIndex < 0){
			return "\"" + str + "\"";
		}
		
		String result = "\"";
		char c;
		for(int i = 0; i < str.length(); i++){
			c = str.charAt(i);
			if(c == '"'){
				result += "\" + '\"' + \"";
			}else{
				result += c;
			}
		}
		result += "\"";
		return result;
	}
	
	/**
	 * Recursive entry point. The universe, data set and data source name are used only to look up
	 * field SQL types, and formatObject only to resolve bracketed crosstab field names. The multi,
	 * single and binary branches build s and return it at the end; the other branches return
	 * directly.
	 */
	public static String Expression2String(IExpression exp, JetUUniverse dataResourceType , String dataSet, String dataSourceName, ConditionalFormatable formatObject) throws ConditionException {
		String s = "",temp = "";
		JetUResourceEntity resource = null;
		if(ExpressionToolKit.isVariableExp(exp.expressionType())){
			return variableToString((IVariableExpression)exp);
		}else if(ExpressionToolKit.isMultiLogicExp(exp.expressionType())){
			IMultiLogicExpression multiLogicExpression = (IMultiLogicExpression)exp;
			
			final ITupleOperator tripleTupleOperator = multiLogicExpression.getOperator();
			final IExpression[] exps = multiLogicExpression.getExpressions();
			IExpression rightExp = null;
			// The operands are joined with the group's single operator, so three operands under
			// the code that maps to " && " give "( a && b && c)". An empty operand array throws
			// ArrayIndexOutOfBoundsException here.
			s = "( " + Expression2String(exps[0], dataResourceType, dataSet, dataSourceName, formatObject);
			for(int i = 1; i < exps.length; i++){
				s+= operatorToString(tripleTupleOperator.operatorType());
				rightExp = exps[i];
				// negated sub expression
				if(((ITupleExpression)rightExp).getOperator().operatorType()
						== 290455553){
					temp = Expression2String(((ISingleLogicExpression)rightExp).getExpression(), dataResourceType, dataSet, dataSourceName, formatObject);
					s += " !(" + temp + ")";
				}else{
					s += Expression2String(rightExp, dataResourceType, dataSet, dataSourceName, formatObject);
				}
			}
		
			s += ")";
		}else if(ExpressionToolKit.isSingleExp(exp.expressionType())){
			ISingleBooleanExpression singleBooleanExpression = (ISingleBooleanExpression)exp;
			
			// The inner expression is rendered before the operator is checked, so an unsupported
			// operator still costs a full recursive render before the placeholder is returned.
			temp = Expression2String(singleBooleanExpression.getExpression(), dataResourceType, dataSet, dataSourceName, formatObject);
			
			
			switch(singleBooleanExpression.getOperator().operatorType()){
			case 288358401:
				s = "isnull(" + temp + ")";
				break;
				
			case 288358402:
				s = "notnull(" + temp + ")";
				break;
				
			case 290455553:
				s = "!(" + temp + ")";
				break;
			
			default:
				JRLog.error(2, "[ConditionalFormatting] Find not supported IExpression :" + exp.expressionType());
				return "<unspported expression type>";
			}
			
			
			
		}else if(ExpressionToolKit.isBinaryExp(exp.expressionType())){
			IBinaryBooleanExpression binaryExp = (IBinaryBooleanExpression)exp;
			int leftType = 0;
			int rightType = 0;

			leftType = binaryExp.getExpression1().expressionType();
			rightType = binaryExp.getExpression2().expressionType();

			//find the data type of the column if one of the expression is reference for better parse
			if((ExpressionToolKit.isConstant(rightType) || ExpressionToolKit.isVariableList(rightType))){
				if(ExpressionToolKit.isReference(leftType)
						|| ExpressionToolKit.isFormula(leftType) || ExpressionToolKit.isParameter(leftType)){
					
					// Names beginning with "[" are crosstab cell references. They are resolved
					// below to a plain field name, or they mark the right constant as already
					// typed.
					String fieldName = ((IVariableExpression)binaryExp.getExpression1()).getName();
					
					boolean isAggFuncOnSpecialField = false;	//data type of the right expression already set from the aggregate
					
					if(fieldName.startsWith("[")){
						// formatObject must be a JetRptObject whose parent is a JetRptCTCrossTab,
						// or these casts throw ClassCastException.
						JetRptObject jetRptObject = (JetRptObject) formatObject;
						JetRptCTCrossTab jetRptCTCrossTab = (JetRptCTCrossTab)jetRptObject.getParent();
						
						// Each bracket group is captured non-greedily, and the first three are
						// taken as dim, prj and index. For example, [Region][Sales.Amount][2]
						// gives dim "Region", prj "Sales.Amount" and index "2". Fewer than three
						// groups leave index null, and the trim below then throws
						// NullPointerException.
						Pattern p = Pattern.compile("\\[(.*?)\\]");
						Matcher m = p.matcher(fieldName);

						String dim = null; 
						String prj = null; 
						String index = null;
						
						int i = 0;
						while(m.find()) {
							if (i == 0) {
								dim = m.group(1);
							}else if(i == 1){
								prj = m.group(1);
							}else if(i == 2){
								index = m.group(1);
							}
							i++;
						}
						
						if(index.trim().length() == 0){
							index = null;
						}
						
						// The crosstab children are scanned for the aggregate with this index. For
						// a JetRptCTAggSpecialField, or for any aggregate other than Maximum or
						// Minimum, the right constant gets data type 3 and the universe lookup is
						// skipped. For Maximum and Minimum the name becomes the aggregate's
						// relative field, so that field's own SQL type is used. A list on the
						// right makes the IConstant cast throw ClassCastException.
						if(index != null){
							final int _index = Integer.parseInt(index);
							Vector v = jetRptCTCrossTab.getChildren();
							for(int j=0;j<v.size();j++){
								Object o = v.get(j);
								if(o instanceof JetRptCTAggInfo){
									JetRptCTAggInfo aggInfo = (JetRptCTAggInfo)o;
									if(aggInfo.index.get() == _index){
										if(jetRptObject instanceof JetRptCTAggSpecialField){
											((IConstant)binaryExp.getExpression2()).setDataType(3);
											isAggFuncOnSpecialField = true;
										}else{
											String aggFunc = aggInfo.aggFunc.get();
											
											if(aggFunc.equals("Maximum") || aggFunc.equals("Minimum")){
												fieldName = aggInfo.getRelativeField();
												break;
											}else{
												((IConstant)binaryExp.getExpression2()).setDataType(3);
												isAggFuncOnSpecialField = true;
											}
										}
									}
								}
							}
						}else{
							// With no index, the last dot-separated segment is used: from dim when
							// prj is blank, otherwise from prj, trimmed. For example,
							// "Sales.Amount" gives "Amount".
							if(prj.trim().length() == 0){
								String[] strs = dim.split("\\.");
								fieldName = strs[strs.length - 1];
							}else{
								String[] strs = prj.split("\\.");
								fieldName = strs[strs.length - 1].trim();
							}
						}
					}
					
					if(!isAggFuncOnSpecialField){
						//get the data type from the Resource Table, And set it to the right expression
						resource = dataResourceType.getResourceByName(
								dataSet, dataSourceName, 
								fieldName);
						if(resource != null){
							// sqlType stays 0 when the resource matches none of the listed
							// classes, and that 0 is still converted and applied below. A
							// parameter's SQL type is read from its column descriptor.
							int sqlType = 0;
							if(resource instanceof JetUFormula){
								sqlType = ((JetUFormula)resource).getSqlType();
							}else if(resource instanceof JetUField){
								sqlType = ((JetUField)resource).getSqlType();
							}else if(resource instanceof JetUCompColQueryField){
								sqlType = ((JetUCompColQueryField)resource).getSqlType();
							}else if(resource instanceof JetUFldQueryField){
								sqlType = ((JetUFldQueryField)resource).getSqlType();
							}else if(resource instanceof JetUFmlQueryField){
								sqlType = ((JetUFmlQueryField)resource).getSqlType();
							}else if(resource instanceof JetUFileQueryField){
								sqlType = ((JetUFileQueryField)resource).getSqlType();
							}else if(resource instanceof JetUHDSField){
								sqlType = ((JetUHDSField)resource).getSqlType();
							}else if(resource instanceof JetUParameter){
								sqlType = ((JetUParameter)resource).getColDesc().getSqlType();
							}else if(resource instanceof JetUProcField){
								sqlType = ((JetUProcField)resource).getSqlType();
							}else if(resource instanceof JetUUDSField){
								sqlType = ((JetUUDSField)resource).getSqlType();
							}
							
							// The converted type goes onto the constant, or onto every list
							// element, so variableToString later formats the value as the field's
							// type. A constant compared with a date field, for example, renders as
							// todate(...).
							if(ExpressionToolKit.isConstant(rightType)){
								((IConstant)binaryExp.getExpression2()).setDataType(Types.sqlTypeToType(sqlType));
							}else if(ExpressionToolKit.isVariableList(rightType)){
								IVariableList li = (IVariableList)binaryExp.getExpression2();
								for(int i=0; i<li.size(); i++)
									li.getVariableExp(i).setDataType(Types.sqlTypeToType(sqlType));
							}
						}
					}
				}else if(ExpressionToolKit.isVariableExp(binaryExp.getExpression1().expressionType()) 
						&& ExpressionToolKit.isVariableExp(binaryExp.getExpression2().expressionType())){
					// When both sides are variables and the left is a special-field constant, the
					// right side's type is set from the field's name, compared without regard to
					// case: pagenumber gives 4, and username gives 12, which variableToString
					// quotes as character data. The codes that operatorToString maps to " in " and
					// " notin " are excluded.
					if(ExpressionToolKit.isConstant(binaryExp.getExpression1().expressionType())){
						IConstant leftConstant = (IConstant)binaryExp.getExpression1();	
						// not for the "in" / "notin" operators
						if (leftConstant.isSpecialField() 
								&& (binaryExp.getOperator().operatorType() != 556793857) 
								&& (binaryExp.getOperator().operatorType() != 556793858)) {
							if (leftConstant.getName().equalsIgnoreCase("pagenumber")) {
								((IVariableExpression)binaryExp.getExpression2()).setDataType(4);
							}else if (leftConstant.getName().equalsIgnoreCase("username")) {
								((IVariableExpression)binaryExp.getExpression2()).setDataType(12);
							}
						}
					}
				}else{
					// This is an unchecked exception, not ConditionException, so a caller that
					// catches only ConditionException lets it pass.
					throw new RuntimeException("Expression error : " + binaryExp.toExpString());
				}
			}

			/*
			 * Convert left and right expressions
			 */
			final String leftExp = Expression2String(binaryExp.getExpression1(), dataResourceType, dataSet, dataSourceName, formatObject);
			final String rightExp = Expression2String(binaryExp.getExpression2(), dataResourceType, dataSet, dataSourceName, formatObject);

			final String operator = operatorToString(binaryExp.getOperator().operatorType());
			
			s = leftExp + operator + rightExp;

		}else if(ExpressionToolKit.isTripleExp(exp.expressionType())){
			ITripleTupleExpression triExp = (ITripleTupleExpression)exp;
			
			String leftExp = Expression2String(triExp.getExpression1(), dataResourceType, dataSet, dataSourceName, formatObject);
			String middleExp = Expression2String(triExp.getExpression2(), dataResourceType, dataSet, dataSourceName, formatObject);
			String rightExp = Expression2String(triExp.getExpression3(), dataResourceType, dataSet, dataSourceName, formatObject);
			
			// All three operands are rendered before the operator is checked. A code other than
			// the two between codes returns a placeholder without logging.
			switch(triExp.getOperator().operatorType()){
			case 1093664769: // between
				return leftExp + " between(" + middleExp + "," + rightExp + ")";
				
			case 1093664770: // not between
				return "!(" +leftExp + " between(" + middleExp + "," + rightExp + "))";
			}
			return "<triple not implemented>";
		}else{
			JRLog.error(2, "[ConditionalFormatting] Find not supported IExpression :" + exp.expressionType());
			return "<unspported expression type>";
		}
		return s;
	}

	/**
	 * Maps an operator code to its formula token with spaces around it. An unknown code is logged,
	 * and a placeholder string is returned that ends up inside the formula text.
	 */
	private static String operatorToString(int operatorType) {
		switch(operatorType){
		case -2125463550 :
			return " && ";
		case -2125463548 :
			return " || ";
		case 556793857 :
			return " in ";
		case 556793858 :
			return " notin ";
		case 556793872 :
			return " == ";
		case 556793984 :
			return " >= ";
		case 556793920 :
			return " > ";
		case 556794368 :
			return " <= ";
		case 556793860 :
			return " like ";
		case 556794112 :
			return " < ";
		case 556793888 :
			return " != ";
		case 556793864 :
			return " notlike ";
			
	
		default:
			JRLog.error(2, "[ConditionalFormatting] Find not supported Operator :" + operatorType);
			return "<unspported operator type>";
		}
	}
}
