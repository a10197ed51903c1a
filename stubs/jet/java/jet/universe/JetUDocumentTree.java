// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUDocumentTree {
    public java.util.Vector getAllReports() {
        return null;
    }
}
