/*
 * Helpers that turn parameter values into text for query strings, plus small tools for formula
 * names, parameter-name lists and special-field constants. getStringOfValue chooses the rendering
 * from the format pattern and from whether the value is an fArray, and wraps array values in
 * parentheses. A null array value gets a placeholder list from
 * getMutiValueParameterNullStringValue. Date, time and timestamp text uses the format strings of
 * the given connection. Every method is static and no state is kept between calls.
 */
package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.fArray;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.util.CharBinaryFormat;

public class PrepareInfoTools {
    public PrepareInfoTools() {
    }

    /**
     * The format pattern is matched case-insensitively against "string", "date", "time" and
     * "datetime"; any other pattern falls back to toString. For example, an fArray holding 1, 2
     * and 3 with another pattern gives "( 1,2,3)": the trailing comma is deleted before ")" is
     * appended. With no elements, the delete removes the space after "(" instead, giving "()".
     */
    public static String getStringOfValue(String formatPattern, DbValue value, JetUUniverse catalog, JetUConnection connection, boolean isList, JetUSupportInfo supportInfo) {
        // A null fArray gets a typed placeholder list. Any other null value is rendered by its own
        // toString.
        if (value.bNull) {
            if (value instanceof fArray) return getMutiValueParameterNullStringValue(connection, ((fArray) value).getSqlType(), catalog, supportInfo);
            else return value.toString();
        }
        if (formatPattern.equalsIgnoreCase("string")) {
            if (value instanceof fArray) {
                DbValue[] values = ((fArray) value).value;
                StringBuffer sbf = new StringBuffer();
                sbf.append("( ");
                for (int j = 0; j < values.length; j++) {
                    sbf.append(nullToEmpty(new CharBinaryFormat("XX").format(values[j])));
                    sbf.append(",");
                }
                sbf.deleteCharAt(sbf.length() - 1);
                sbf.append(")");
                return sbf.toString();
            } else {
                String s = new CharBinaryFormat("XX").format(value);
                // A list caller receives the formatter's result as it is, even when that result is
                // null. Other callers get "" for null.
                if (isList) return s;
                return nullToEmpty(s);
            }
        } else if (formatPattern.equalsIgnoreCase("date")) {
            if (value instanceof fArray) {
                DbValue[] values = ((fArray) value).value;
                StringBuffer sbf = new StringBuffer();
                sbf.append("( ");
                for (int j = 0; j < values.length; j++) {
                    // Elements are cast to DbDateTime, so any other element type throws
                    // ClassCastException.
                    DbDateTime dd = (DbDateTime) values[j];
                    sbf.append(formatLiteral(dd.toFormatString(connection.getDateFormat()), catalog, connection, supportInfo));
                    sbf.append(",");
                }
                sbf.deleteCharAt(sbf.length() - 1);
                sbf.append(")");
                return sbf.toString();
            }
            return (formatLiteral(((DbDateTime) value).toFormatString(connection.getDateFormat()), catalog, connection, supportInfo));
        } else if (formatPattern.equalsIgnoreCase("time")) {
            if (value instanceof fArray) {
                DbValue[] values = ((fArray) value).value;
                StringBuffer sbf = new StringBuffer();
                sbf.append("( ");
                for (int j = 0; j < values.length; j++) {
                    DbDateTime dd = (DbDateTime) values[j];
                    sbf.append(formatLiteral(dd.toFormatString(connection.getTimeFormat()), catalog, connection, supportInfo));
                    sbf.append(",");
                }
                sbf.deleteCharAt(sbf.length() - 1);
                sbf.append(")");
                return sbf.toString();
            }
            return (formatLiteral(((DbDateTime) value).toFormatString(connection.getTimeFormat()), catalog, connection, supportInfo));
        } else if (formatPattern.equalsIgnoreCase("datetime")) {
            if (value instanceof fArray) {
                DbValue[] values = ((fArray) value).value;
                StringBuffer sbf = new StringBuffer();
                sbf.append("( ");
                for (int j = 0; j < values.length; j++) {
                    DbDateTime dd = (DbDateTime) values[j];
                    sbf.append(formatLiteral(dd.toFormatString(connection.getTimestampFormat()), catalog, connection, supportInfo));
                    sbf.append(",");
                }
                sbf.deleteCharAt(sbf.length() - 1);
                sbf.append(")");
                return sbf.toString();
            }
            return (formatLiteral(((DbDateTime) value).toFormatString(connection.getTimestampFormat()), catalog, connection, supportInfo));
        } else {
            if (value instanceof fArray) {
                // Only this default branch checks isAll. An all-values array here becomes the
                // literal "ALLVALUE" and its elements are not listed.
                if (((fArray) value).isAll()) return "ALLVALUE";
                else {
                    DbValue[] values = ((fArray) value).value;
                    StringBuffer sbf = new StringBuffer();
                    sbf.append("( ");
                    for (int j = 0; j < values.length; j++) {
                        sbf.append(values[j].toString());
                        sbf.append(",");
                    }
                    sbf.deleteCharAt(sbf.length() - 1);
                    sbf.append(")");
                    return sbf.toString();
                }
            } else return value.toString();
        }
    }

    /**
     * Placeholder for a null multi-value parameter. Numeric and boolean types give "(1)", string
     * types give "('')", and date, time and timestamp types give the current moment formatted with
     * the connection's matching format, in parentheses. Any other type gives "". The numeric check
     * runs first.
     */
    public static String getMutiValueParameterNullStringValue(
            JetUConnection connection, int type,
            JetUUniverse catalog, JetUSupportInfo supportInfo) {
        if (Types.isNumeric(type)) return "(1)";
        if (Types.isStringType(type)) return "('')";
        if (Types.isTimeType(type)) {
            DateFormat df = null;
            String fmtstr = null;
            if (Types.isDate(type)) fmtstr = connection.getDateFormat();
            else if (Types.isTime(type)) fmtstr = connection.getTimeFormat();
            else if (Types.isTimestamp(type)) fmtstr = connection.getTimestampFormat();
            df = new SimpleDateFormat(fmtstr);
            return "(" + formatLiteral(df.format(new Date()), catalog, connection, supportInfo) + ")";
        }
        if (Types.isBoolean(type)) return "(1)";
        return "";
    }

    private static String formatLiteral(String s, JetUUniverse catalog, JetUConnection connection, JetUSupportInfo supportInfo) {
        return s;
    }

    private static String nullToEmpty(String s) {
        if (s != null) return s;
        else return "";
    }

    /**
     * For each mapping name that resolves to a JetUFormula, its parameter names are added to list
     * in upper case, unless that upper-case name is already present. So "Region" and "REGION" are
     * added once. Mapping names and parameter names are cast to String.
     */
    public static void getParametersInFormula(Vector mappings, Vector list, JetUUniverse dsu, String dssname) {
        for (int i = 0; i < mappings.size(); i++) {
            JetUResourceEntity tempre = dsu.getMaterialByName(dssname, (String) mappings.elementAt(i));
            if (tempre instanceof JetUFormula) {
                List list_parameters = ReportTools.getParamNameList(dsu, dssname, (JetUFormula) tempre);
                if (list_parameters != null) {
                    Object parameterdescription = null;
                    for (int j = 0; j < list_parameters.size(); j++) {
                        parameterdescription = list_parameters.get(j);
                        if (!list.contains(((String) parameterdescription).toUpperCase()))
                            list.addElement(((String) parameterdescription).toUpperCase());
                    }
                }
            }
        }
    }

    /**
     * A leading "@" or ":" is dropped, and then one pair of surrounding double quotes. For
     * example, @"Sales Total" becomes Sales Total and :Amt becomes Amt. Quotes are stripped only
     * after such a prefix, so a quoted name with no prefix is returned as it is.
     */
    public static String getRealFormulaName(String mappingname) {
        String tmpstr = mappingname;
        if (mappingname.startsWith("@") || mappingname.startsWith(":")) {
            tmpstr = mappingname.substring(1);
            if (tmpstr.startsWith("\"") && tmpstr.endsWith("\"")) tmpstr = tmpstr.substring(1, tmpstr.length() - 1);
        }
        return tmpstr;
    }

    /**
     * Adds s only if no equal element is present; the comparison is case-sensitive.
     */
    public static void addElement(Vector v, String s) {
        if (!v.contains(s)) v.addElement(s);
    }

    /**
     * Does nothing when either argument is null or the expression has no constants. Among
     * special-field constants, only those named USERNAME, in any case, get a value, taken from the
     * special fields' user name. Other special fields are left as they are. A ConditionException
     * is rethrown as DSException with code 0.
     */
    public static void setSpecialFieldsValue(IExpression expression, SpecialFields specialfields) throws DSException {
        if (expression == null || specialfields == null) return;
        IConstant[] constants = ExpressionToolKit.getAllConstants(expression);
        if (constants == null) return;
        for (int i = 0; i < constants.length; i++) {
            IConstant constant = constants[i];
            if (constant.isSpecialField()) {
                try {
                    if (constant.getName().equalsIgnoreCase("USERNAME"))
                        constant.setValue(specialfields.getUserName().get());
                } catch (ConditionException e) {
                    throw new DSException(0, e);
                }
            }
        }
    }
}
