// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class XmlParameter {
    public void setOnlyData(boolean a0) {
    }
    public void setSchemaFile(String a0) {
    }
    public void setXmlFileName(String a0) {
    }
}
