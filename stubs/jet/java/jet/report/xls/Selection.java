// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Selection extends Biff {
  public Selection() {}
  public Selection(byte a0, short a1, short a2, short a3, short a4) {}
}
