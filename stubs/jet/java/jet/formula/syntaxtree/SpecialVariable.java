// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SpecialVariable extends jet.formula.syntaxtree.NonterminalSymbol {
    public SpecialVariable() {}
    public SpecialVariable(java.lang.String a0) {}
    public void setDatatype(int a0) { }
    public void setType(int a0) { }
}
