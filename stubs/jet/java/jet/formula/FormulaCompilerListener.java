// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public interface FormulaCompilerListener {
    void translateComplete(java.util.Vector a0);
}
