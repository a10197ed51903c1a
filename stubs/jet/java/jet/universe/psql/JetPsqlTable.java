// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public interface JetPsqlTable {
    jet.controls.JetString owner = null;
    jet.controls.JetString qlf = null;
    toolkit.db.PsqlTable makePsqlTable(int a0);
}
