// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class DynamicQuery extends jet.dataengine8.query.ARawDataQuery {
    public jet.universe.JetUUniverse getCatalog() { return null; }
    public java.lang.String getDataSourceName() { return null; }
    public jet.formula.JetRptFormula[] getPass1Formulas() { return null; }
    public java.lang.String getQueryName() { return null; }
    public void setDataSourceName(java.lang.String a0) { }
    public void setPass1Formulas(jet.formula.JetRptFormula[] a0) { }
    public void setPolicy(java.lang.String a0) { }
    public void setQueryId(int a0) { }
    public void setQueryName(java.lang.String a0) { }
    public void setSecurityContext(jet.server.api.SecurityContext a0) { }
    public void setShare(java.lang.Object a0) { }
    public void setSorter(java.lang.Object a0) { }
    public Object setStringFormatCondition(java.lang.Object a0) { return null; }
    public void setWherePortion(java.lang.String a0) { }
}
