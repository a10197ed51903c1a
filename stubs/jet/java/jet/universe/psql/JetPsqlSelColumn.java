// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlSelColumn extends jet.controls.JetObject {
    public jet.controls.JetString owner;
    public jet.controls.JetString qlf;
    public toolkit.db.PsqlSelColumn makePsqlSelColumn(int a0) {
        return null;
    }
}
