// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class FtCmo {
  public short I;
  public FtCmo(short a0, short a1, short a2) {}
}
