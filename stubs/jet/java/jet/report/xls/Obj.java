// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Obj extends Biff {
  public FtCmo I;
  public Obj() {}
  public Obj(FtCmo a0, FtEnd a1, FtCf a2, FtPioGrbit a3) {}
}
