// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class RptPsqlTools {
    public static toolkit.db.PsqlTable UTableToPsqlTable(jet.universe.JetUTableView a0, Object a1) {
        return null;
    }
    public static void getColumnsOfFormula(jet.universe.JetUUniverse a0, Object a1, java.util.Vector a2) {
    }
    public static toolkit.db.PsqlSelColumn getPsqlFmlCol(java.util.Vector a0, jet.universe.JetUFormula a1) {
        return null;
    }
    public static java.util.Vector getRefTablesOfFormula(jet.universe.JetUUniverse a0, jet.universe.JetUFormula a1) {
        return null;
    }
}
