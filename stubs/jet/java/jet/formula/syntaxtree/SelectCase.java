// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SelectCase extends jet.formula.syntaxtree.NonterminalSymbol {
    public SelectCase() {}
    public SelectCase(jet.formula.syntaxtree.SelectLabel a0, jet.formula.syntaxtree.Statement a1) {}
}
