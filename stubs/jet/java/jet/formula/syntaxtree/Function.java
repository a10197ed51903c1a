// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Function extends jet.formula.syntaxtree.NonterminalSymbol {
    public Function() {}
    public Function(int a0, java.lang.String a1, jet.formula.syntaxtree.ParameterList a2, java.lang.Object[] a3) {}
}
