// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ImportStatement extends jet.formula.syntaxtree.Statement {
    public ImportStatement() {}
    public ImportStatement(java.lang.String a0, java.lang.String a1) {}
}
