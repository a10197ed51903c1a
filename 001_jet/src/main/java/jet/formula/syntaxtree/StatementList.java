package jet.formula.syntaxtree;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.connect.DbValue;
import jet.formula.formulaExecutor.ExecFormulaFailedException;

/**
 * 
 * Class for Statement List.
 * 
 */
public class StatementList extends NonterminalSymbol
{
    // Statement array
    private ArrayList statements = new ArrayList();

    public void addStatement(Statement statement)
    {
        // statements of type 6 are not kept in the list
        if (statement == null || statement.type == 6)
            return;
        // Null and type-6 statements never enter the list, so they are never evaluated or turned
        // into code. Local variables are registered as each statement is added.
        statement.setParent(this);
        statements.add(statement);
        registerVariable(statement);
    }
    
    public void setContext(Symbol theContext, Symbol scope)
    {
        this.theContext = theContext;
        this.scope = scope;

        int size = statements.size();
        // For an empty list, dataType keeps its previous value.
        if (size == 0)
            return;

        for (int i = 0; i < size; i++)
        {
            Statement statement = (Statement) statements.get(i);
            // Statement is constructed when ParseFormula, here just tell statement about context and scope.
            if (scope instanceof FormulaSymbol)
                statement.setContext(theContext, this);
            else
                statement.setContext(theContext, scope);
        }

        // Assign the statement data type as the last statement data type.
        dataType = ((Statement) statements.get(size - 1)).dataType;
    }

    public ArrayList getStatements()
    {
        return statements;
    }
    
    private Hashtable variablesByName = new Hashtable();

    /**
     * Only type-1 statements declare variables, and globals are skipped. A later declaration
     * replaces an earlier one with the same name.
     */
    private void registerVariable(Statement statement)
    {
        // only statements of type 1 declare variables
        if (statement.getType() == 1)
        {            
            ArrayList variables = statement.getVariables();
            if (variables == null)
                return;
            
            int size = variables.size();

            for (int i = 0; i < size; i++)
            {
                Variable var = (Variable) variables.get(i);
                if (!var.isGlobal())
                    variablesByName.put(var.getName(), var);
            }
        }
    }
    
    /**
     * Locals are checked first, then the enclosing scope, which must already be set by setContext.
     */
    public Symbol getVariable(String name)
    {
        Symbol var = (Symbol) variablesByName.get(name);
        if (var == null)
        {
            var = scope.getVariable(name);
        }
        return var;
    }
	
    /**
     * Every statement is evaluated in order, and the value of the last one is the result. An empty
     * list has no last value, so null is returned.
     */
    public DbValue evaluate() throws ExecFormulaFailedException
    {
        int size = statements.size();
        if (size == 0)
            return null;
        DbValue[] values = new DbValue[size];
        for (int i=0; i<size; i++)
        {
            Statement st = ((Statement)statements.get(i));
            values[i] = st.evaluate();
        }
        return values[size - 1];
    }

    public String toString(boolean transform)
    {
        String expr = "";
        if (transform && canBePushDown)
            expr = replacedName;
        else
            expr = statementsToString(transform);
        return expr;
    }

    private String statementsToString(boolean transform)
    {
        String expr = "";
        int size = statements.size();
        for (int i = 0; i < size; i++)
        {
            Statement st = (Statement) statements.get(i);
            if (st.getType() != 6)
                expr += ("\n" + st.toString(transform) + ";");
        }
        return expr;
    }

    public String createJavaCode()
    {
        String code = "";
        int size = statements.size();
        for (int i = 0; i < size; i++)
        {
            Statement st = (Statement) statements.get(i);
            // Each statement is placed on its own tab-indented line.
            code += "\n\t" + st.createJavaCode();
        }
        return code;
    }
}
