// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class RepeatSign {
    public int I;
    public RepeatSign(int a0) {
    }
}
