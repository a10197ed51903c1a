// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SelectCaseList extends jet.formula.syntaxtree.NonterminalSymbol {
    public SelectCaseList() {}
    public SelectCaseList(jet.formula.syntaxtree.SelectCase a0) {}
    public void addSelectCase(jet.formula.syntaxtree.SelectCase a0) { }
}
