// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.version2;
public class CallTrace extends java.lang.Throwable {
}
