// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ElsePart extends jet.formula.syntaxtree.NonterminalSymbol {
    public ElsePart() {}
    public ElsePart(jet.formula.syntaxtree.Statement a0) {}
}
