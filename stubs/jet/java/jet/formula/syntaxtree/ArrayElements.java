// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ArrayElements extends jet.formula.syntaxtree.NonterminalSymbol {
    public void addElement(jet.formula.syntaxtree.Symbol a0) { }
}
