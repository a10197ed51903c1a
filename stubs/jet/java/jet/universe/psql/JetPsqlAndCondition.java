// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlAndCondition extends jet.controls.JetObject {
    public jet.controls.JetString left;
    public jet.controls.JetString logic;
    public jet.controls.JetString operator;
    public jet.controls.JetString right;
}
