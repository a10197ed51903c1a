// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Pane extends Biff {
  public Pane(short a0, short a1, byte a2) {}
}
