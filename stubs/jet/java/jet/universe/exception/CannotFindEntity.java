// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.exception;
public class CannotFindEntity extends Exception {
    public CannotFindEntity(String a0) {
    }
}
