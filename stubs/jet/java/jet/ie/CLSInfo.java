// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
public class CLSInfo {
  public CLSInfo(Object a0, Object a1, Object a2) {}
}
