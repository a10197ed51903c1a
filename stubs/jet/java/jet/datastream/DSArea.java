// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSArea extends jet.datastream.JRObjectResult {
    public java.util.List getChildren() {
        return null;
    }
}
