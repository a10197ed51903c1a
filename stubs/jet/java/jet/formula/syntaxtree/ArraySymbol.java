// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ArraySymbol extends jet.formula.syntaxtree.NonterminalSymbol {
    public ArraySymbol() {}
    public ArraySymbol(jet.formula.syntaxtree.ArrayElements a0) {}
}
