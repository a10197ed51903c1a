// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlUnion extends jet.controls.JetObject {
    public java.util.Vector bUnionAll;
    public java.util.Vector unionQueryName;
}
