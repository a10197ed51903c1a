// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Variable extends jet.formula.syntaxtree.NonterminalSymbol {
    public Variable() {}
    public Variable(java.lang.String a0, boolean a1, int a2, int a3, int a4) {}
    public Variable(java.lang.String a0, boolean a1, int a2, int a3, int a4, jet.formula.syntaxtree.Expression a5) {}
    public Object getName() { return null; }
    public boolean isGlobal() { return false; }
}
