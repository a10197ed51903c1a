// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class DataCollection {
    public java.util.Vector[] getResultSet(jet.universe.JetUUniverse a0, jet.formula.ParamDesc a1, java.util.Hashtable a2) {
        return null;
    }
    public java.util.Vector[] getResultSet(jet.universe.JetUUniverse a0, String a1, String a2, java.util.Vector a3, boolean a4, String a5) {
        return null;
    }
}
