// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Bof extends Biff {
  public Bof() {}
  public Bof(short a0, short a1, int a2) {}
}
