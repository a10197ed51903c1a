// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SelectStatement extends jet.formula.syntaxtree.Statement {
    public SelectStatement() {}
    public SelectStatement(java.lang.Object a0, jet.formula.syntaxtree.SelectCaseList a1) {}
}
