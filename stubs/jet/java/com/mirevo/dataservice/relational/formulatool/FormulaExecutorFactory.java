// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.formulatool;
import com.mirevo.dataservice.relational.TupleDbValue4ResultSet;
import jet.connect.Record;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.formula.JavaFormula;
public class FormulaExecutorFactory {
  public static IFormulaExecutor getFormulaExecutor(JavaFormula a0, AttributeContainer a1, TupleDbValue4ResultSet a2, SpecialFields a3) { return null; }
  public static IFormulaExecutor getWhereFormulaExecutor(JavaFormula a0, AttributeContainer a1, TupleDbValue4ResultSet a2, SpecialFields a3) { return null; }
  public static IFormulaExecutor getConstantFormulaExecutor(JavaFormula a0, AttributeContainer a1, Record a2, SpecialFields a3) { return null; }
}
