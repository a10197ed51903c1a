// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class LinkPar {
  public static final String BL_DELIM = "BL_DELIM";
  public LinkPar(String a0) {}
  public String left;
  public String right;
  public int oper;
  public Object blLeft;
  public Object blRight;
  public LinkPar(String a0, String a1, Object a2, String a3, String a4) {}
}
