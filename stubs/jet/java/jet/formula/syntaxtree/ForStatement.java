// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ForStatement extends jet.formula.syntaxtree.Statement {
    public ForStatement() {}
    public ForStatement(jet.formula.syntaxtree.ForInit a0, jet.formula.syntaxtree.ForExpression a1, jet.formula.syntaxtree.ForIncrement a2, jet.formula.syntaxtree.Statement a3) {}
}
