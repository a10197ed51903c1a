// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class IfPart extends jet.formula.syntaxtree.NonterminalSymbol {
    public IfPart() {}
    public IfPart(jet.formula.syntaxtree.Expression a0, jet.formula.syntaxtree.Statement a1) {}
}
