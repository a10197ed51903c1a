// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class VariableList extends jet.formula.syntaxtree.NonterminalSymbol {
    public void addVariable(jet.formula.syntaxtree.Symbol a0) { }
    public void setGlobalVarContainer(java.lang.Object a0) { }
}
