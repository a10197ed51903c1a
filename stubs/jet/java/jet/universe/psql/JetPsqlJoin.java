// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlJoin extends jet.controls.JetObject {
    public toolkit.db.PsqlJoin makePsqlJoin(int a0) {
        return null;
    }
}
