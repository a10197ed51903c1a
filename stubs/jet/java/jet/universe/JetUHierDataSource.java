// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUHierDataSource {
    public int getParameter() {
        return 0;
    }
    public java.util.List getParams() {
        return null;
    }
    public String getURI() {
        return null;
    }
    public jet.universe.JetUFormula getWhereFormula(String a0) {
        return null;
    }
}
