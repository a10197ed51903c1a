// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SubRange extends jet.formula.syntaxtree.NonterminalSymbol {
    public SubRange() {}
    public SubRange(jet.formula.syntaxtree.Expression a0, jet.formula.syntaxtree.Expression a1, int a2) {}
}
