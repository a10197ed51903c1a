// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ForIncrement extends jet.formula.syntaxtree.NonterminalSymbol {
    public ForIncrement() {}
    public ForIncrement(jet.formula.syntaxtree.AssignmentExpression a0) {}
}
