// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class Statement extends jet.formula.syntaxtree.NonterminalSymbol {
    public Object dataType;
    public Object theContext;
    public int type;
    public Statement() {}
    public Statement(int a0) {}
    public Object createJavaCode() { return null; }
    public jet.connect.DbValue evaluate() { return null; }
    public int getType() { return 0; }
    public java.util.ArrayList getVariables() { return null; }
    public void setContext(jet.formula.syntaxtree.Symbol a0, Object a1) { }
    public Object toString(boolean a0) { return null; }
}
