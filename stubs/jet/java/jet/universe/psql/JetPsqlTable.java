// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public interface JetPsqlTable {
    java.util.Vector owner = null;
    java.util.Vector qlf = null;
    toolkit.db.PsqlTable makePsqlTable(int a0);
}
