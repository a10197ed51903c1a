// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class ReloadQueryException extends Exception {
    public ReloadQueryException() {}
    public ReloadQueryException(java.lang.String a0) {}
}
