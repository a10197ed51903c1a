// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetPsqlAndCondition extends jet.controls.JetObject {
    public java.util.Vector left;
    public java.util.Vector logic;
    public java.util.Vector operator;
    public java.util.Vector right;
}
