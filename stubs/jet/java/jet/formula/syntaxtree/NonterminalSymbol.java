// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class NonterminalSymbol extends jet.formula.syntaxtree.Symbol {
    public boolean canBePushDown;
    public Object dataType;
    public java.util.Hashtable globalVars;
    public Object name;
    public java.lang.String replacedName;
    public jet.formula.syntaxtree.Symbol scope;
    public Object symbolType;
    public Object theContext;
    public void setParent(jet.formula.syntaxtree.Symbol a0) { }
}
