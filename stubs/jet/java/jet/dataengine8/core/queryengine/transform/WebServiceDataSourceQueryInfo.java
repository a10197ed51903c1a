// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class WebServiceDataSourceQueryInfo extends jet.dataengine8.core.queryengine.transform.AQueryInfo {
    public WebServiceDataSourceQueryInfo() {}
    public WebServiceDataSourceQueryInfo(int a0, com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema[] a1, com.mirevo.dataservice.api.expression.relational.IRelationExpression a2, jet.formula.JavaFormula a3, jet.dataengine.api.query.SpecialFields a4, jet.dataengine8.core.queryengine.transform.AttributeContainer a5, jet.dataengine8.core.queryengine.atapter.QueryOption a6, jet.connect.DbValue[] a7, boolean a8, jet.dataengine.api.datasource.xml.XMLInstanceSource[] a9, java.util.TimeZone a10, jet.universe.JetUUniverse a11, java.lang.String a12, java.lang.String a13, jet.dataengine8.core.queryengine.FetchMessage a14, org.w3c.dom.Element[] a15, java.util.Hashtable a16) {}
    public Object getConstantFormulaValues() { return null; }
    public java.lang.String getDataSourceName() { return null; }
    public org.w3c.dom.Element[] getInputElement() { return null; }
    public jet.dataengine.api.datasource.xml.XMLInstanceSource[] getInstanceSource() { return null; }
    public Object getJavaFormula() { return null; }
    public java.util.Hashtable getSecurityInfos() { return null; }
    public jet.dataengine.api.query.SpecialFields getSpecialFields() { return null; }
    public Object getTimeZone() { return null; }
    public jet.universe.JetUUniverse getUniverse() { return null; }
}
