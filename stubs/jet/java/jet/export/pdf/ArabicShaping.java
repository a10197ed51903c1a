// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
public class ArabicShaping {
  public ArabicShaping(int a0) {}
  public String shape(String a0) { return null; }
}
