// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class SchemaSOAPInfo {
    public org.apache.ws.commons.schema.XmlSchemaCollection getSchemaCollection() {
        return null;
    }
}
