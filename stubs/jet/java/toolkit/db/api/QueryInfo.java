// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.api;
public class QueryInfo {
    public Object addAnd(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4) { return null; }
    public Object addColumn(Object a0, java.lang.Object a1, java.lang.String a2, boolean a3, Object a4, int a5) { return null; }
    public Object addJoin(java.lang.String a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, boolean a4, java.lang.Object a5) { return null; }
    public Object addParameter(java.lang.String a0, java.lang.Object a1, java.lang.String a2) { return null; }
    public void addQbeCriterion(java.lang.String a0, int a1, java.lang.String a2) { }
    public Object addTable(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2, java.lang.String a3, java.lang.String a4) { return null; }
    public jet.datasource.InputStreamFactory getStreamFactory() { return null; }
    public java.util.Vector getUsedParameter() { return null; }
    public void setConnection(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6, java.lang.Integer a7, java.lang.Integer a8, java.lang.Integer a9, java.lang.Integer a10, java.lang.Integer a11) { }
    public void setIgnorePredicateIfParamIsNull(boolean a0) { }
    public void setDistinct(boolean a0) { }
    public void setQueryName(java.lang.String a0) { }
    public void setStreamFactory(jet.datasource.InputStreamFactory a0) { }
}
