// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class CompoundStatement extends jet.formula.syntaxtree.Statement {
    public CompoundStatement() {}
    public CompoundStatement(jet.formula.syntaxtree.StatementList a0) {}
}
