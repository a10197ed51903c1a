// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class ClientParamDesc extends jet.formula.ParamDesc {
    public Object stringFormat;
    public ClientParamDesc() {}
    public ClientParamDesc(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.util.Vector a3, java.util.Vector a4, java.lang.String a5, int a6, int a7, int a8, Object a9, Object a10, java.util.Vector a11, java.lang.String a12, boolean a13, boolean a14, boolean a15, boolean a16) {}
}
