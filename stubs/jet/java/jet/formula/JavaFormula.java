// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class JavaFormula extends jet.formula.ExecutableJavaFormula {
    public void LOCAL_LANGUAGE(Object a0) { }
    public void REPORT_NAME(java.lang.Object a0) { }
    public jet.connect.DbDate __sys__FETCHDATE() { return null; }
    public void __sys__FETCHDATE(java.lang.Object a0) { }
    public jet.connect.DbTime __sys__FETCHTIME() { return null; }
    public void __sys__FETCHTIME(java.lang.Object a0) { }
    public jet.connect.DbBigInt __sys__GLOBALPAGENUMBER() { return null; }
    public Object __sys__GLOBALPAGENUMBER(java.lang.Object a0) { return null; }
    public jet.connect.DbDate __sys__MODIFIEDDATE() { return null; }
    public void __sys__MODIFIEDDATE(java.lang.Object a0) { }
    public jet.connect.DbTime __sys__MODIFIEDTIME() { return null; }
    public void __sys__MODIFIEDTIME(java.lang.Object a0) { }
    public jet.connect.DbBigInt __sys__PAGENUMBER() { return null; }
    public void __sys__PAGENUMBER(java.lang.Object a0) { }
    public jet.connect.DbDate __sys__PRINTDATE() { return null; }
    public void __sys__PRINTDATE(java.lang.Object a0) { }
    public jet.connect.DbTime __sys__PRINTTIME() { return null; }
    public void __sys__PRINTTIME(java.lang.Object a0) { }
    public jet.connect.DbBigInt __sys__RECORDNUMBER() { return null; }
    public void __sys__RECORDNUMBER(java.lang.Object a0) { }
    public jet.connect.DbBigInt __sys__TOTALFETCHEDRECORDS() { return null; }
    public Object __sys__TOTALFETCHEDRECORDS(java.lang.Object a0) { return null; }
    public jet.connect.DbBigInt __sys__TOTALRECORDS() { return null; }
    public void __sys__TOTALRECORDS(java.lang.Object a0) { }
    public jet.connect.DbChar __sys__USERNAME() { return null; }
    public void __sys__USERNAME(java.lang.Object a0) { }
    /**
     * clone returns null in this stub rather than a copy, and each getter below returns null while
     * each setter ignores its argument.
     */
    public Object clone() { return null; }
    public jet.server.api.SecurityContext getSecurityContext() { return null; }
    public void setAggObject(jet.dataengine.api.Group a0) { }
    public void setCurrentExecutingFormula(jet.formula.JetRptFormula a0) { }
    public void setNameMapping(java.lang.Object a0) { }
    public void setNoRecord(boolean a0) { }
    public void setParameters(java.util.Hashtable a0) { }
    public void setRecord(Object a0) { }
    public void setScope(int a0, Object a1) { }
}
