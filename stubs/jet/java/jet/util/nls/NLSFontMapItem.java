// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util.nls;
public class NLSFontMapItem {
  public Object Z;
  public Object I;
  public Object C;
}
