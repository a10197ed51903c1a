// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
public class IndexInfos {
  public void setInfos(Object a0) {}
}
