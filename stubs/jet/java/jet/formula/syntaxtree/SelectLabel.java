// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SelectLabel extends jet.formula.syntaxtree.NonterminalSymbol {
    public SelectLabel() {}
    public SelectLabel(jet.formula.syntaxtree.SelectList a0) {}
}
