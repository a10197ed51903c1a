package jet.formula.syntaxtree;

import java.util.ArrayList;
import java.util.Vector;

import jet.connect.DbValue;
import jet.formula.FormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.util.HashVector;

/**
 * 
 * Symbol class for formula statement. It is the root of the syntax tree.
 *
 */

public class FormulaSymbol extends NonterminalSymbol
{
    private StatementList statementList = null;
    
    private FormulaContainer container;

    /**
     * As the root, this symbol is its own scope and passes itself as both context and scope.
     * dataType must be read after setContext, because setContext sets the list's type from its
     * last statement.
     */
    public FormulaSymbol(String name, StatementList statements, FormulaContainer container)
    {
        symbolType = 3;
        this.name = name;
        scope = this;
        this.container = container;
        globalVars = container.getGlobalVarContainer();
        
        statementList = statements;
        statementList.setParent(this);
        statementList.setContext(this, this);
        dataType = statementList.dataType;
    }
    
    /**
     * name must be a key of the list given to setFormulaList.
     */
    public FormulaSymbol getReferencedFormula(String name)
    {
        return (FormulaSymbol) ((JetRptFormula) formulaList.get(name)).getSyntaxTree();
    }
    
    /**
     * This method is only used for user function.
     * Register this UDF class's name including package to formulaContainer.
     * The name is stored under the key '~'+dbs, only if it is not registered yet.
     * To make the class name registered only once, GVarTable is temporally used to hold it.
     * @param dbs
     * @param clsName
     */
    public void registerUDFClass(String dbs, String clsName)
    {
        // The first class name registered for a key is kept; later calls are ignored. dbs "X" is
        // stored under "~X".
        if (container.getGVarTable().checkUserObj('~'+dbs)==null)
            container.getGVarTable().addUserObj('~'+dbs,clsName);
    }

    /**
     * This method is only used for user function.
     * Get this UDF class's name including package prefix. 
     * @param dbs
     */
    public String getUDFClassName(String dbs)
    {
        return container.getGVarTable().checkUserObj('~'+dbs);
    }

    protected HashVector formulaList = null;
    public void setFormulaList(HashVector hv)
    {
        formulaList=hv;
    }
    // Contains special variables, including linker and aggregator.
    private Vector specialVariables = new Vector();
    /**
     * Duplicates (by equals) are ignored, and insertion order is kept.
     */
    public void addSpecialVariable(Symbol var)
    {
        if (!specialVariables.contains(var))
        {
            specialVariables.add(var);
        }
    }
    
    public Vector getAllSpecialVariables()
    {
        return specialVariables;
    }

    /**
     * The root has no database fields or parameters of its own.
     */
    protected DbValue getDBField(String fldName)
    {
        return null;
    }
    
    public DbValue getParameter(String paramName)
    {
        return null;
    }

    public ArrayList getStatements()
    {
        return statementList.getStatements();
    }

    public Symbol getVariable(String name)
    {
        // Only global variables are looked up here; locals are resolved by StatementList first.
        return (Variable) globalVars.get(name);
    }

    public String toString(boolean parenthesisRequired)
    {
        String expr = "";
        // Under push-down, the replaced name is emitted in place of the statements.
        if (parenthesisRequired && canBePushDown)
            expr = replacedName;
        else
            expr = statementList.toString(parenthesisRequired);
        return expr;
    }    

    public DbValue evaluate() throws ExecFormulaFailedException
    {
        return statementList.evaluate();
    }

    public String createJavaCode()
    {
        // For name "f1" this produces "public DbValue f1()\n{" + body + "\n}".
        String code = "public DbValue " + name + "()" + "\n" + "{";
        code += statementList.createJavaCode();
        code += ("\n" + "}");

        return code;
    }
}
