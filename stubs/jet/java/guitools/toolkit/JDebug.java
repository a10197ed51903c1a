// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools.toolkit;
public class JDebug {
  public static void WARNING(Throwable a0) {}
}
