// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlUnion extends jet.controls.JetObject {
    public jet.controls.JetBoolean bUnionAll;
    public jet.controls.JetString unionQueryName;
}
