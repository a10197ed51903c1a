/*
 * Builds expression tree nodes for conditions, logic, sorting, top-N, relations and unchecked
 * expressions, and for some node kinds checks names and operand types against a universe before
 * returning them. The constructor sets what the checks use: a universe and reference name, an
 * optional Scope, and an optional business logic held in expressionType. With the no-argument
 * constructor all of these stay null, so every checking branch is skipped. Checks run only where
 * the operands are plain variable expressions; overloads taking calculate, boolean or unchecked
 * operands just wrap their arguments. The boolean constants and their logic forms are built once
 * in a static initializer and shared by every instance.
 */
package com.mirevo.dataservice.expression;

import java.sql.Types;

import com.mirevo.dataservice.api.expression.relational.IBinaryRelationExpression;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.expression.relational.IRelationModelExpression;
import com.mirevo.dataservice.api.expression.relational.ISingleRelationExpression;
import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.api.schema.relational.JRelationalSchema;
import com.mirevo.dataservice.expression.relational.BinaryRelationExpressionImpl;
import com.mirevo.dataservice.expression.relational.SingleRelationExpressionImpl;
import com.mirevo.dataservice.expression.set.SortExpressionImpl;
import com.mirevo.dataservice.expression.set.TopNExpressionImpl;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.BinaryLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.SingleConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.SingleLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.TripleConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.NotImpl;
import com.mirevo.dataservice.expression.unchecked.UnCheckedBinaryExpressionImpl;
import com.mirevo.dataservice.expression.unchecked.UnCheckedMultiExpressionImpl;
import com.mirevo.dataservice.expression.unchecked.UnCheckedSingleExpressionImpl;
import com.mirevo.dataservice.expression.unchecked.UnCheckedTripleExpressionImpl;
import com.mirevo.dataservice.expression.unchecked.UnCheckedVariableExpressionImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.expression.variable.ParameterImpl;
import com.mirevo.dataservice.expression.variable.ReferenceImpl;
import com.mirevo.dataservice.expression.variable.VariableListImpl;
import com.mirevo.dataservice.expression.variable.XMLRelationModelExpressionImpl;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.ISingle;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.calculate.IBinaryCalculateExpression;
import jet.dataengine.api.expression.calculate.ICalculateExpression;
import jet.dataengine.api.expression.calculate.ISingleCalculateExpression;
import jet.dataengine.api.expression.calculate.ITripleCalculateExpression;
import jet.dataengine.api.expression.calculate.op.IBinaryCalculateOperator;
import jet.dataengine.api.expression.calculate.op.ISingleCalculateOperator;
import jet.dataengine.api.expression.calculate.op.ITripleCalculateOperator;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedSingleExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedTripleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.INotIn;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.tuple.op.IUnCheckedOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * The fields below decide which checks run; each create method reads them and none writes them, so
 * one instance applies the same checks to every call.
 */
public final class ExpressionFactoryImpl implements IExpressionFactory {

    /**
     * When null, no create method checks anything against a universe; createReference,
     * createFormula and createParameter also need referenceName to be non-null before they call
     * the toolkit.
     */
    private JetUUniverse universe = null;
    /**
     * Passed to every toolkit check. The condition and logic checks test only universe, so they
     * may receive a null referenceName when the two-argument constructor was given one.
     */
    private String referenceName = null;
    /**
     * Static finals assigned in the static block at the end of the class; Java requires that block
     * to assign them on every normal path, so a failure there must throw rather than continue.
     */
    private static final IConstant trueConstant;
    private static final IConstant falseConstant;
    /**
     * Logic forms of the two constants, each built as NOT of the opposite constant: booleanTrue
     * wraps falseConstant and booleanFalse wraps trueConstant.
     */
    private static final ISingleLogicExpression booleanTrue;
    private static final ISingleLogicExpression booleanFalse;
    /**
     * Only the six-argument constructor sets this; the checks receive it as it stands, so after
     * any other constructor they get null, and createReference then tests business cube names
     * against expressionType alone.
     */
    Scope scope = null;

    /**
     * Leaves universe, referenceName, scope and expressionType null, so every create method only
     * wraps its arguments; even business cube references are accepted without a lookup.
     */
    public ExpressionFactoryImpl() {
    }

    /**
     * Turns on name and type checks against universe, but with no Scope and no business logic, so
     * createReference never rejects a business cube name and swallows failed name checks for plain
     * references.
     */
    public ExpressionFactoryImpl(JetUUniverse universe, String referenceName) {
        this.universe = universe;
        this.referenceName = referenceName;
    }

    /**
     * universe is dereferenced directly here, so it must not be null. relationalSchema picks what
     * is taken from the queriable found by referenceName and path: 1 takes getBL, 2 takes getBV,
     * and any other value, or no queriable found, leaves expressionType null.
     */
    public ExpressionFactoryImpl(JetUUniverse universe, JetRptReport report, String referenceName, String path,
                                 String businessType, int relationalSchema) {
        this.universe = universe;
        this.referenceName = referenceName;

        // The Scope is built before the lookup and kept even when no queriable is found, so
        // createReference can still resolve qualified business cube names through it.
        scope = new Scope(report, universe, referenceName, path, businessType, relationalSchema);

        JetUQueriable queriableByResourceName = universe.getQueriableByResourceName(referenceName, path);
        if (queriableByResourceName != null) {
            if (relationalSchema == 1) {
                expressionType = queriableByResourceName.getBL();
            } else if (relationalSchema == 2) {
                expressionType = queriableByResourceName.getBV();
            }
        }
    }

    /**
     * Declared after the constructor above, but field initializers run before any constructor
     * body, so the value a constructor assigns here is not reset to null afterwards.
     */
    private JBusinessLogic expressionType = null;

    /**
     * Supplies the business logic directly and builds no Scope, so business cube names are tested
     * against expressionType only.
     */
    public ExpressionFactoryImpl(JetUUniverse universe, String referenceName, JBusinessLogic expressionType) {
        this.universe = universe;
        this.referenceName = referenceName;
        this.expressionType = expressionType;
    }

    /**
     * Builds the reference first and only then decides whether to reject it, so the returned
     * object is the same whichever branch ran. isBusinessCube chooses between a business logic
     * lookup and the toolkit's name check.
     */
    public IReference createReference(String refExpression, boolean isBusinessCube) throws ConditionException {
        ReferenceImpl ref = new ReferenceImpl(refExpression, isBusinessCube);
        if (isBusinessCube) {
            // A business cube name fails only when all three hold: expressionType is set, it has
            // no entry for the name, and Scope is absent or cannot resolve it as a qualified name.
            // For example, with expressionType null nothing is checked and the reference is
            // returned.
            if (expressionType != null && expressionType.get(refExpression) == null && (scope == null || (scope.getBLNodeByBLQualifyName(refExpression) == null))) {
                // Error key 8494 carries one message argument naming the value that could not be
                // found.
                throw new ConditionException(8494,
                        new String[]{"Can not find specified value name: " + refExpression + " in BusinessCube"});
            }
        } else if (universe != null && referenceName != null) {
            // Runs only when universe and referenceName are both set; otherwise a plain reference
            // is returned unchecked.
            try {
                ExpressionToolKit.checkExpAllName(universe, referenceName, ref);
            } catch (ConditionException conditionException) {
                // rethrow only when the name is also missing from the business logic
                if (expressionType != null && expressionType.get(refExpression) == null) {
                    // With expressionType null the toolkit's failure is dropped and the unchecked
                    // reference is returned; with it set, a name the business logic resolves is
                    // accepted even though the toolkit rejected it.
                    throw conditionException;
                }
            }
        }

        return ref;
    }


    /**
     * Plain references always take the non-cube path, so they are checked only when universe and
     * referenceName are set.
     */
    public IReference createReference(String refExpression) throws ConditionException {
        return createReference(refExpression, false);
    }

    /**
     * The same text goes to the constructor and to setValue, so the constant's value equals its
     * expression text; the two-argument form below makes no setValue call.
     */
    public IConstant createConstant(String conExpression) throws ConditionException {
        IConstant pair = new ConstantImpl(conExpression);
        pair.setValue(conExpression);
        return pair;
    }

    /**
     * isString is passed through unchanged; unlike the one-argument form, setValue is not called
     * here.
     */
    public IConstant createConstant(String value, boolean isString) throws ConditionException {
        return new ConstantImpl(value, isString);
    }

    /**
     * Returns the one static instance shared by every factory, so a change made to it, for example
     * through setValue, is seen by all callers.
     */
    public IConstant getTrue() throws ConditionException {
        return trueConstant;
    }

    /**
     * Same sharing as getTrue: one static instance for every factory and caller.
     */
    public IConstant getFalse() throws ConditionException {
        return falseConstant;
    }

    /**
     * Checked by the toolkit's name check when universe and referenceName are set; unlike
     * createReference, any failure here reaches the caller and is never dropped.
     */
    public IFormula createFormula(String formula) throws ConditionException {
        FormulaImpl result = new FormulaImpl(formula);
        if (universe != null && referenceName != null) {
            ExpressionToolKit.checkExpAllName(universe, referenceName, result);
        }
        return result;
    }

    /**
     * The list text is not checked here, so items of any type are accepted until an IN check
     * compares them to an operand.
     */
    public IVariableList createVariableList(String list) throws ConditionException {
        return (new VariableListImpl(list));
    }

    /**
     * Checked in the same way as a formula; a ConditionException from the toolkit reaches the
     * caller and no parameter is returned.
     */
    public IParameter createParameter(String paraName, boolean allowParaType) throws ConditionException {
        ParameterImpl parameter = new ParameterImpl(paraName, allowParaType);
        if (universe != null && referenceName != null) {
            ExpressionToolKit.checkExpAllName(universe, referenceName, parameter);
        }
        return parameter;
    }

    /**
     * The three sort overloads differ only in input: none, a tuple expression or a set expression.
     * Each passes the operator first to SortExpressionImpl, whatever order the parameters have
     * here.
     */
    public ISortExpression createSortExp(ISortOperator sortOperator) throws ConditionException {
        return new SortExpressionImpl(sortOperator);
    }

    public ISortExpression createSortExp(ITupleExpression tupleExp, ISortOperator sort) throws ConditionException {
        return new SortExpressionImpl(sort, tupleExp);
    }

    public ISortExpression createSortExp(ISetExpression setExp, ISortOperator op) throws ConditionException {
        return new SortExpressionImpl(op, setExp);
    }

    /**
     * Top-N overloads follow the sort pattern: no input, a tuple expression or a set expression,
     * with the operator always passed first.
     */
    public ITopNExpression createTopNExp(ITopNOperator operator) throws ConditionException {
        return new TopNExpressionImpl(operator);
    }

    public ITopNExpression createTopNExp(ITupleExpression topExp, ITopNOperator operator) throws ConditionException {
        return new TopNExpressionImpl(operator, topExp);
    }

    public ITopNExpression createTopNExp(ISetExpression setExp, ITopNOperator operator) throws ConditionException {
        return new TopNExpressionImpl(operator, setExp);
    }

    public ISingleCalculateExpression createSingleCalculateExp(
            ISingleCalculateOperator operator, IVariableExpression variable) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ISingleCalculateExpression createSingleCalculateExp(
            ISingleCalculateOperator operator, ICalculateExpression calculate) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public IBinaryCalculateExpression createBinaryCalculateExp(
            IBinaryCalculateOperator operator,
            IVariableExpression expObject1,
            IVariableExpression expObject2) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public IBinaryCalculateExpression createBinaryCalculateExp(IBinaryCalculateOperator operator,
                                                               IVariableExpression expObject1,
                                                               ICalculateExpression expObject2) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public IBinaryCalculateExpression createBinaryCalculateExp(IBinaryCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               IVariableExpression expObject2) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public IBinaryCalculateExpression createBinaryCalculateExp(IBinaryCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               ICalculateExpression expObject2) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               IVariableExpression expObject1,
                                                               IVariableExpression expObject2,
                                                               IVariableExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               IVariableExpression expObject1,
                                                               IVariableExpression expObject2,
                                                               ICalculateExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               IVariableExpression expObject1,
                                                               ICalculateExpression expObject2,
                                                               IVariableExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               IVariableExpression expObject1,
                                                               ICalculateExpression expObject2,
                                                               ICalculateExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               IVariableExpression expObject2,
                                                               IVariableExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               IVariableExpression expObject2,
                                                               ICalculateExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               ICalculateExpression expObject2,
                                                               IVariableExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    public ITripleCalculateExpression createTripleCalculateExp(ITripleCalculateOperator operator,
                                                               ICalculateExpression expObject1,
                                                               ICalculateExpression expObject2,
                                                               ICalculateExpression expObject3) throws ConditionException {
        throw new UnsupportedOperationException();
    }

    /**
     * Single conditions are never checked, whether the operand is a variable or a calculation.
     */
    public ISingleConditionExpression createSingleConditionExp(
            ISingleConditionOperator operator, IVariableExpression variable) throws ConditionException {
        return new SingleConditionExpressionImpl(operator, variable);
    }

    public ISingleConditionExpression createSingleConditionExp(
            ISingleConditionOperator operator, ICalculateExpression calculate) throws ConditionException {
        return new SingleConditionExpressionImpl(operator, calculate);
    }

    /**
     * When universe is set, the like/not-like check runs before the type compatibility check, so a
     * like failure is reported before any type mismatch; no node is built if either check throws.
     */
    public IBinaryConditionExpression createBinaryConditionExp(
            IBinaryConditionOperator operator,
            IVariableExpression expObject1,
            IVariableExpression expObject2) throws ConditionException {
        if (universe != null) {
            ExpressionToolKit.checkLikeOrNotLikeExp(universe, referenceName, expressionType, operator, expObject1, expObject2, scope);
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expObject1, expObject2, scope);
        }
        return new BinaryConditionExpressionImpl(operator, expObject1, expObject2);
    }

    /**
     * Once either operand is a calculate expression, neither check runs and the node is built
     * directly; the same holds for the next two overloads.
     */
    public IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator operator,
                                                               IVariableExpression expObject1,
                                                               ICalculateExpression expObject2) throws ConditionException {
        return new BinaryConditionExpressionImpl(operator, expObject1, expObject2);
    }

    public IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator operator,
                                                               ICalculateExpression expObject1,
                                                               IVariableExpression expObject2) throws ConditionException {
        return new BinaryConditionExpressionImpl(operator, expObject1, expObject2);
    }

    public IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator operator,
                                                               ICalculateExpression expObject1,
                                                               ICalculateExpression expObject2) throws ConditionException {
        return new BinaryConditionExpressionImpl(operator, expObject1, expObject2);
    }

    /**
     * The node is built before the type check; if the check throws, the node is discarded and
     * never returned. The reference's type is compared with the left operand's type.
     */
    public IBinaryConditionExpression createBinaryInExp(IIn in, IVariableExpression expression,
                                                        IReference reference) throws ConditionException {
        IBinaryConditionExpression binaryCondition = new BinaryConditionExpressionImpl(in, expression, reference);

        if (universe != null) {
            //check variable Expression type is matched to string expression type
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expression, reference, scope);
        }
        return binaryCondition;
    }

    /**
     * Calculate operands of IN are not type checked.
     */
    public IBinaryConditionExpression createBinaryInExp(IIn in, ICalculateExpression expression,
                                                        IReference reference) throws ConditionException {
        return new BinaryConditionExpressionImpl(in, expression, reference);
    }


    /**
     * Same steps as the IN form above; only the operator type differs.
     */
    public IBinaryConditionExpression createBinaryInExp(INotIn notIn, IVariableExpression expression,
                                                        IReference reference) throws ConditionException {
        IBinaryConditionExpression binaryCondition = new BinaryConditionExpressionImpl(notIn, expression, reference);

        if (universe != null) {
            //check variable Expression type is matched to string expression type
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expression, reference, scope);
        }
        return binaryCondition;
    }

    public IBinaryConditionExpression createBinaryInExp(INotIn notIn,
                                                        ICalculateExpression expression,
                                                        IReference reference) throws ConditionException {
        return new BinaryConditionExpressionImpl(notIn, expression, reference);
    }


    /**
     * The list is checked against the left operand's type through the same toolkit call used for
     * references.
     */
    public IBinaryConditionExpression createBinaryInExp(IIn in, IVariableExpression expression,
                                                        IVariableList list) throws ConditionException {
        IBinaryConditionExpression binaryCondition = new BinaryConditionExpressionImpl(in, expression, list);

        if (universe != null) {
            //check variable Expression type is matched to string expression type
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expression, list, scope);
        }
        return binaryCondition;
    }

    public IBinaryConditionExpression createBinaryInExp(IIn in, ICalculateExpression expression,
                                                        IVariableList list) throws ConditionException {
        return new BinaryConditionExpressionImpl(in, expression, list);
    }

    /**
     * Same as the IN list form above, with a NOT IN operator.
     */
    public IBinaryConditionExpression createBinaryInExp(INotIn notIn, IVariableExpression expression,
                                                        IVariableList list) throws ConditionException {
        IBinaryConditionExpression binaryCondition = new BinaryConditionExpressionImpl(notIn, expression, list);

        if (universe != null) {
            //check variable Expression type is matched to string expression type
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expression, list, scope);
        }
        return binaryCondition;
    }

    public IBinaryConditionExpression createBinaryInExp(INotIn notIn,
                                                        ICalculateExpression expression,
                                                        IVariableList list) throws ConditionException {
        return new BinaryConditionExpressionImpl(notIn, expression, list);
    }

    /**
     * Triple conditions with any calculate operand are built without checks; only the all-variable
     * overload below validates.
     */
    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            ICalculateExpression expObject1,
            IVariableExpression expObject2,
            IVariableExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            IVariableExpression expObject1,
            ICalculateExpression expObject2,
            IVariableExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            IVariableExpression expObject1,
            IVariableExpression expObject2,
            ICalculateExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            ICalculateExpression expObject1,
            ICalculateExpression expObject2,
            IVariableExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            IVariableExpression expObject1,
            ICalculateExpression expObject2,
            ICalculateExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            ICalculateExpression expObject1,
            IVariableExpression expObject2,
            ICalculateExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    /**
     * Only the first operand is compared with the others, first with the second, then with the
     * third; the second and third are never compared directly. For operands x, a and b, x must
     * match a and x must match b.
     */
    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            IVariableExpression expObject1,
            IVariableExpression expObject2,
            IVariableExpression expObject3) throws ConditionException {
        ITripleConditionExpression tripleCondition = new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);

        if (universe != null) {
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expObject1, expObject2, scope);
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expObject1, expObject3, scope);
        }
        return tripleCondition;
    }

    public ITripleConditionExpression createTripleConditionExp(
            ITripleConditionOperator operator,
            ICalculateExpression expObject1,
            ICalculateExpression expObject2,
            ICalculateExpression expObject3) throws ConditionException {
        return new TripleConditionExpressionImpl(operator, expObject1, expObject2, expObject3);
    }

    /**
     * A variable operand is wrapped without checks.
     */
    public ISingleLogicExpression createSingleLogicExp(ISingleLogicOperator operator,
                                                       IVariableExpression variable) throws ConditionException {
        return new SingleLogicExpressionImpl(operator, variable);
    }

    /**
     * The return type is IExpression because of the unwrap branch. When the toolkit classifies
     * logic's type as a single logic expression, the inner expression of logic is returned and
     * operator is not applied at all. The cast relies on every expression of that type
     * implementing ISingle.
     */
    public IExpression createSingleLogicExp(ISingleLogicOperator operator,
                                            IBooleanExpression logic) throws ConditionException {

        // a logic expression that only wraps one expression is unwrapped
        if (ExpressionToolKit.isSingleLogicExp(logic.expressionType())) {
            return ((ISingle) logic).getExpression();
        }

        return new SingleLogicExpressionImpl(operator, logic);
    }


    /**
     * Returns the shared static node, so every factory and caller gets the same object.
     */
    public ISingleLogicExpression getBooleanTrue() throws ConditionException {
        return booleanTrue;
    }

    public ISingleLogicExpression getBooleanFalse() throws ConditionException {
        return booleanFalse;
    }

    /**
     * Two variable operands are type checked against each other when universe is set; the node is
     * built before the check and dropped if it throws.
     */
    public IBinaryLogicExpression createBinaryLogicExp(
            IBinaryLogicOperator operator,
            IVariableExpression expObject1,
            IVariableExpression expObject2) throws ConditionException {
        IBinaryLogicExpression binaryLogic = new BinaryLogicExpressionImpl(operator, expObject1, expObject2);

        if (universe != null) {
            ExpressionToolKit.checkIVarExpTypeCompatible(universe, referenceName, expressionType, expObject1, expObject2, scope);
        }
        return binaryLogic;
    }

    /**
     * When either side is already a boolean expression, no type check runs; this holds for the two
     * overloads below too.
     */
    public IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator operator,
                                                       IBooleanExpression expObject1,
                                                       IVariableExpression expObject2) throws ConditionException {
        return new BinaryLogicExpressionImpl(operator, expObject1, expObject2);
    }

    public IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator operator,
                                                       IVariableExpression expObject1,
                                                       IBooleanExpression expObject2) throws ConditionException {
        return new BinaryLogicExpressionImpl(operator, expObject1, expObject2);
    }

    public IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator operator,
                                                       IBooleanExpression expObject1,
                                                       IBooleanExpression expObject2) throws ConditionException {
        return new BinaryLogicExpressionImpl(operator, expObject1, expObject2);
    }

    /**
     * Nothing checks the array here, neither its length nor its elements; the operator and array
     * go straight to the node.
     */
    public IMultiLogicExpression createMultiLogicExp(IMultiLogicOperator operator,
                                                     IExpression[] boolExpArray) throws ConditionException {
        return new MultiLogicExpressionImpl(operator, boolExpArray);
    }

    /**
     * A DSException raised while building the node is turned into a ConditionException with the
     * same error key, and the original exception is handed to it as well.
     */
    public IRelationModelExpression createRelationModelExp(String relName, String relPath,
                                                           JRelationalSchema relationalSchema,
                                                           JRelationModel relModel) throws ConditionException {
        try {
            return new XMLRelationModelExpressionImpl(relName, relPath, relationalSchema, relModel);
        } catch (DSException e) {
            throw new ConditionException(e.getErrorKey(), e);
        }
    }

    /**
     * Relation expressions are never validated; assoExp and both relation operands are passed
     * through unchanged.
     */
    public ISingleRelationExpression createSingleRelationExp(String assoExp, ISingleRelationOperator operator,
                                                             IRelationExpression relationExpression) throws ConditionException {
        return new SingleRelationExpressionImpl(assoExp, operator, relationExpression);
    }

    public IBinaryRelationExpression createBinaryRelationExp(String assoExp,
                                                             IBinaryRelationOperator operator,
                                                             IRelationExpression leftExpression,
                                                             IRelationExpression rightExpression) throws ConditionException {
        return new BinaryRelationExpressionImpl(assoExp, operator, leftExpression, rightExpression);
    }

    /**
     * Unchecked expressions are never validated, even when universe is set; the same holds for
     * every unchecked overload below.
     */
    @Override
    public IUnCheckedMultiExpression createUnCheckedMultiExpression(IUnCheckedOperator operator,
                                                                    IUnCheckedExpression[] variables) throws ConditionException {
        return new UnCheckedMultiExpressionImpl(operator, variables);
    }

    @Override
    public IUnCheckedBinaryExpression createUnCheckedBinaryExpression(IUnCheckedOperator operator,
                                                                      IUnCheckedExpression left,
                                                                      IUnCheckedExpression right) throws ConditionException {
        return new UnCheckedBinaryExpressionImpl(operator, left, right);
    }

    @Override
    public IUnCheckedSingleExpression createUnCheckedSingleExpression(IUnCheckedOperator operator,
                                                                      IUnCheckedExpression param) throws ConditionException {
        return new UnCheckedSingleExpressionImpl(operator, param);
    }

    @Override
    public IUnCheckedTripleExpression createUnCheckedTripleExpression(IUnCheckedOperator operator,
                                                                      IUnCheckedExpression object1,
                                                                      IUnCheckedExpression object2,
                                                                      IUnCheckedExpression object3) throws ConditionException {
        return new UnCheckedTripleExpressionImpl(operator, object1, object2, object3);
    }

    /**
     * Uses the one-argument constructor, so whether the text is treated as a constant is left to
     * UnCheckedVariableExpressionImpl.
     */
    @Override
    public IUnCheckedVariableExpression createUnCheckedVariableExpression(String exp) throws ConditionException {
        return new UnCheckedVariableExpressionImpl(exp);
    }

    /**
     * Lets the caller choose isConstant; createUnCheckedConstantVariableExpression below is this
     * call with isConstant true.
     */
    public IUnCheckedVariableExpression createUnCheckedVariableExpression(String exp, boolean isConstant) throws ConditionException {
        return new UnCheckedVariableExpressionImpl(exp, isConstant);
    }

    @Override
    public IUnCheckedVariableExpression createUnCheckedConstantVariableExpression(String exp)
            throws ConditionException {
        // Same result as createUnCheckedVariableExpression(exp, true).
        return new UnCheckedVariableExpressionImpl(exp, true);
    }

    static {
        // Runs once when the class loads. Any ConditionException becomes a RuntimeException, so
        // class initialization fails and the class can't be used, instead of leaving the static
        // finals unassigned.
        try {
            trueConstant = new ConstantImpl("true"); //$NON-NLS-1$
            trueConstant.setValue("true");//$NON-NLS-1$
            // Both constants get the JDBC bit type, so type checks treat them as boolean-like
            // values, not as strings.
            trueConstant.setDataType(Types.BIT);

            falseConstant = new ConstantImpl("false"); //$NON-NLS-1$
            falseConstant.setValue("false");//$NON-NLS-1$
            falseConstant.setDataType(Types.BIT);

            // Each logic constant is NOT applied to the opposite constant, which is why
            // trueConstant and falseConstant must be finished before these two lines.
            booleanTrue = new SingleLogicExpressionImpl(new NotImpl(), falseConstant);
            booleanFalse = new SingleLogicExpressionImpl(new NotImpl(), trueConstant);
        } catch (ConditionException e) {
            throw new RuntimeException("can't init constant true or false" + e.getMessage());  //$NON-NLS-1$
        }
    }

}
