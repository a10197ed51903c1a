package jet.formula.syntaxtree;

/**
 * 
 * Class for "while" loop statement.
 * 
 */

public class WhileStatement extends Statement
{
    // The loop statement begin with 'while', means that check condition at first, 
    // then operation after test.
    public static final int WHILE_LOOP_DO = 0;
    // The do, while loop statement begin with 'do', means that check condition  
    // after the loop operation is done.
    public static final int DO_LOOP_WHILE = 1;

    // while loop condition
    private Expression condition = null;

    // while loop statement.
    private Statement body = null;

    public WhileStatement(Expression condition, Statement body, int whileType)
    {
        super(10);
        // type is overwritten with whileType, so it holds WHILE_LOOP_DO or DO_LOOP_WHILE from here
        // on.
        type = whileType;
        if (condition != null)
            condition.setParent(this);
        if (body != null)
            body.setParent(this);
        this.condition = condition;
        this.body = body;
    }

    public Expression getLoopCondition()
    {
        return condition;
    }

    public Statement getWhileLoopedStatement()
    {
        return body;
    }

    /**
     * Condition and body are used without null checks here, although the constructor accepts
     * nulls.
     */
    public void setContext(Symbol theContext, Symbol scope)
    {
        this.theContext = theContext;
        this.scope = scope;

        condition.setContext(theContext, scope);
        body.setContext(theContext, scope);
    }

    public String toString(boolean parenthesisRequired)
    {
        String expr = "";
        // Any type other than WHILE_LOOP_DO is printed in the do-while form. Output has no spaces
        // around "do", e.g. "while(x<3)do" followed by the body.
        if (type == WHILE_LOOP_DO)
        {
            expr = "while(" + condition.toString(parenthesisRequired) + ")" + "do" + body.toString(parenthesisRequired);
        }
        else
        {
            expr = "do " + body.toString(parenthesisRequired) + "while (" + condition.toString(parenthesisRequired) + ")";
        }
        return expr;
    }
}
