// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class JetOperation {
    public static int I(int a0, java.util.Vector a1) { return 0; }
    public static int Operation(int a0, java.util.Vector a1, jet.connect.DbValue a2) { return 0; }
}
