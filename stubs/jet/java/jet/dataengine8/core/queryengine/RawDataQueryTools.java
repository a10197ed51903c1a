// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine;
/**
 * Every static method in this stub returns a fixed null or does nothing, so queryValidata gives
 * null rather than a list, parseJoins never throws the ConditionException it declares, and the
 * void getJetUQueriable overload leaves its query unchanged.
 */
public class RawDataQueryTools {
    public static jet.dataengine.api.datasource.xml.XMLInstanceSource[] getCorrInstanceSources(java.util.Vector a0, jet.universe.JetUWebServiceConnection a1) { return null; }
    public static com.mirevo.dataservice.api.schema.relational.JAttribute getDataField(Object a0, jet.universe.JetUUniverse a1, java.lang.String a2, java.lang.String a3, java.util.Hashtable a4) { return null; }
    public static java.lang.String getDataSourceName(jet.dataengine.api.query.JRawDataQuery a0) { return null; }
    public static void getJetUQueriable(jet.dataengine.api.query.JRawDataQuery a0) { }
    public static jet.universe.JetUQueriable getJetUQueriable(jet.universe.JetUUniverse a0, java.lang.String a1, java.lang.String a2) { return null; }
    public static Object getQueryName(jet.dataengine.api.query.JRawDataQuery a0) { return null; }
    public static com.mirevo.dataservice.api.expression.relational.IRelationExpression getRelationExpression(Object a0, Object a1, jet.dataengine8.core.queryengine.transform.AttributeContainer a2, jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a3, jet.dataengine.api.expression.tuple.ITupleExpression a4, jet.dataengine.api.expression.set.ISortExpression a5, jet.dataengine.api.query.ParameterValueList a6, java.lang.String a7, java.lang.String a8, jet.universe.JetUUniverse a9, java.lang.String a10, boolean a11, java.lang.String[] a12, jet.dataengine.api.query.SpecialFields a13) { return null; }
    public static Object getReportDefineJetRptFormulas(Object a0) { return null; }
    public static Object getReportDefineJetUFormulas(jet.dataengine.api.query.JRawDataQuery a0) { return null; }
    public static jet.dataengine8.core.queryengine.transform.JoinObject[] parseJoins(Object a0, java.lang.String[] a1) throws jet.dataengine.api.expression.ConditionException { return null; }
    public static java.util.List queryValidata(jet.dataengine.api.query.JRawDataQuery a0, jet.dataengine.xml.MetadataContainerImpl a1) { return null; }
}
