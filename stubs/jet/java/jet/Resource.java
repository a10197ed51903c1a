// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet;
public class Resource {
  public static void setSingleThread(boolean a0) {}
}
