// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SelectList extends jet.formula.syntaxtree.NonterminalSymbol {
    public SelectList() {}
    public SelectList(jet.formula.syntaxtree.Expression a0) {}
    public void addExpression(jet.formula.syntaxtree.Expression a0) { }
}
