// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class WSElementToolkit {
    public WSElementToolkit() {}
    public WSElementToolkit(java.util.Hashtable a0, jet.dataengine.api.query.ParameterValueList a1, jet.universe.JetUConnection a2) {}
    public org.w3c.dom.Element createW3CElement(jet.universe.webservice.JetUWSElement a0) throws javax.xml.parsers.ParserConfigurationException { return null; }
    public static void getDependentRefFormulaNames(jet.universe.webservice.JetUWSElement a0, java.util.Vector a1) { }
    public static void getParameters(jet.universe.webservice.JetUWSElement a0, java.util.Vector a1, jet.universe.JetUUniverse a2, java.lang.String a3) { }
}
