// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Range extends jet.formula.syntaxtree.NonterminalSymbol {
    public Range() {}
    public Range(jet.formula.syntaxtree.Expression a0) {}
}
