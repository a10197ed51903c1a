// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
public class RtfCache {
  public RtfCache(Object a0, String a1) {}
}
