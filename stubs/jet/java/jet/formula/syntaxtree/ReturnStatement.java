// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ReturnStatement extends jet.formula.syntaxtree.Statement {
    public ReturnStatement() {}
    public ReturnStatement(jet.formula.syntaxtree.Expression a0) {}
}
