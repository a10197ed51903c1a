// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class BLException extends Exception {
    public BLException(int a0, String[] a1) {
    }
}
