// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class SymbolInfo {
    /**
     * The constructors and setInfo never set precise, scale or type in this stub, and getPrecise,
     * getScale and getDataType return 0 rather than reading these fields.
     */
    public int precise;
    public int scale;
    public int type;
    public SymbolInfo() {}
    public SymbolInfo(java.lang.String a0, Object a1, int a2, int a3, int a4, int a5, boolean a6, int a7, int a8) {}
    public SymbolInfo(java.lang.String a0, Object a1, int a2, int a3, int a4, int a5, boolean a6) {}
    public boolean IsSum() { return false; }
    public Object clone() { return null; }
    public int getAttr() { return 0; }
    public int getDataType() { return 0; }
    public int getGhost() { return 0; }
    public int getPrecise() { return 0; }
    public int getScale() { return 0; }
    public Object getScope() { return null; }
    public java.lang.String getSymName() { return null; }
    public java.lang.String getValue() { return null; }
    public void setGhost(int a0) { }
    public void setHost(int a0) { }
    public void setInfo(java.lang.String a0, Object a1, int a2, int a3, int a4, int a5, boolean a6) { }
    public void setIsInitiated(boolean a0) { }
    public void setScope(int a0) { }
    public void setSum(boolean a0) { }
    public void setSymName(java.lang.String a0) { }
    public void setValue(java.lang.String a0) { }
}
