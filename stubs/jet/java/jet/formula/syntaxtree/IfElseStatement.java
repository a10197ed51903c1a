// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class IfElseStatement extends jet.formula.syntaxtree.Statement {
    public IfElseStatement() {}
    public IfElseStatement(jet.formula.syntaxtree.IfPart a0, jet.formula.syntaxtree.ElsePart a1) {}
}
