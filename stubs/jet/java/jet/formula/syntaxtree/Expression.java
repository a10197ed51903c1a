// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Expression extends jet.formula.syntaxtree.NonterminalSymbol {
    public void setContext(jet.formula.syntaxtree.Symbol a0, jet.formula.syntaxtree.Symbol a1) { }
    public Object toString(boolean a0) { return null; }
}
