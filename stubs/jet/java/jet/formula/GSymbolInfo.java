// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class GSymbolInfo extends jet.formula.SymbolInfo {
    public GSymbolInfo() {}
    public GSymbolInfo(java.lang.String a0, java.lang.String a1, Object a2, int a3, int a4, int a5, int a6, boolean a7, int a8, int a9) {}
    public java.lang.String getDeclareFormula() { return null; }
}
