// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Symbol {
    public jet.formula.syntaxtree.Symbol getVariable(java.lang.String a0) { return null; }
}
