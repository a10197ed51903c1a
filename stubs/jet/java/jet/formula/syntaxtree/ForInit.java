// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ForInit extends jet.formula.syntaxtree.NonterminalSymbol {
    public ForInit() {}
    public ForInit(jet.formula.syntaxtree.AssignmentExpression a0) {}
}
