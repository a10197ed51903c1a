// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
/**
 * Every static helper here returns null or false or, for the check methods, does nothing: the
 * checks never throw, though checkExpAllName declares ConditionException, every is...Exp test
 * answers false, equals gives false even for the same expression passed twice, and the build,
 * clone, compress and getter helpers return null, so callers receive null where an expression or
 * name array is expected.
 */
public class ExpressionToolKit {
    public static jet.dataengine.api.expression.tuple.ITupleExpression buildAndExpression(Object a0, Object a1) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    public static Object changeParam2Constant(Object a0, Object a1) {
        return null;
    }
    public static void checkExpAllName(jet.universe.JetUUniverse a0, String a1, Object a2) throws jet.dataengine.api.expression.ConditionException {
    }
    public static void checkIVarExpTypeCompatible(jet.universe.JetUUniverse a0, String a1, jet.universe.businesslogic.JBusinessLogic a2, jet.dataengine.api.expression.variable.IVariableExpression a3, Object a4, jet.report.onTheFlyFormula.Scope a5) {
    }
    public static void checkLikeOrNotLikeExp(jet.universe.JetUUniverse a0, String a1, jet.universe.businesslogic.JBusinessLogic a2, jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator a3, jet.dataengine.api.expression.variable.IVariableExpression a4, jet.dataengine.api.expression.variable.IVariableExpression a5, jet.report.onTheFlyFormula.Scope a6) {
    }
    public static boolean checkSPFieldInExp(Object a0) {
        return false;
    }
    public static jet.dataengine.api.expression.IExpression cloneExpression(Object a0) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    public static jet.dataengine.api.expression.IExpression compressExpression(Object a0) {
        return null;
    }
    public static boolean equals(jet.dataengine.api.expression.IExpression a0, jet.dataengine.api.expression.IExpression a1) {
        return false;
    }
    public static jet.dataengine.api.expression.variable.IConstant[] getAllConstants(jet.dataengine.api.expression.IExpression a0) {
        return null;
    }
    public static String[] getDependentForNames(Object a0) {
        return null;
    }
    public static String[] getDependentParNames(jet.dataengine.api.expression.IExpression a0) {
        return null;
    }
    public static String[] getDependentRefNames(Object a0) {
        return null;
    }
    public static String getJoinCondition(toolkit.db.PsqlJoin a0, jet.dataengine.api.expression.IUnCheckedExpression a1, jet.universe.JetUUniverse a2, String a3, Object a4) {
        return null;
    }
    public static boolean isBinaryExp(Object a0) {
        return false;
    }
    public static boolean isConstant(Object a0) {
        return false;
    }
    public static boolean isFormula(Object a0) {
        return false;
    }
    public static boolean isMultiLogicExp(Object a0) {
        return false;
    }
    public static boolean isParameter(Object a0) {
        return false;
    }
    public static boolean isReference(Object a0) {
        return false;
    }
    public static boolean isRelationExp(int a0) {
        return false;
    }
    public static boolean isRelationModelExp(int a0) {
        return false;
    }
    public static boolean isSingleExp(Object a0) {
        return false;
    }
    public static boolean isSingleLogicExp(Object a0) {
        return false;
    }
    public static boolean isSingleRelationExp(Object a0) {
        return false;
    }
    public static boolean isTripleExp(Object a0) {
        return false;
    }
    public static boolean isTupleExp(Object a0) {
        return false;
    }
    public static boolean isVariableExp(Object a0) {
        return false;
    }
    public static boolean isVariableList(Object a0) {
        return false;
    }
    public static jet.dataengine.api.expression.IExpression newExpWithQualifyNameExp(Object a0, Object a1, Object a2, Object a3, int a4, Object a5, Object a6) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
}
