// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public interface FormulaContainer {
    jet.formula.VarsTable getGVarTable();
    java.util.Hashtable getGlobalVarContainer();
    jet.formula.ParserOption getParserOption();
}
