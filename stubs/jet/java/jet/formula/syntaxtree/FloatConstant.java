// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class FloatConstant extends jet.formula.syntaxtree.Expression {
    public FloatConstant() {}
    public FloatConstant(java.lang.Object a0) {}
}
