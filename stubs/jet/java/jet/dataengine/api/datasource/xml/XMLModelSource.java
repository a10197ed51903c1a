// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class XMLModelSource {
    public XMLModelSource(Object a0) {
    }
    public jet.dataengine.api.datasource.xml.SchemaSOAPInfo getSOAPInfo() {
        return null;
    }
    public Object getType() {
        return null;
    }
    public jet.dataengine.api.datasource.xml.SchemaURIInfo getURIInfo() {
        return null;
    }
}
