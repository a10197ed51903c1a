// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class StringConstant extends jet.formula.syntaxtree.Expression {
    public StringConstant() {}
    public StringConstant(java.lang.Object a0) {}
}
