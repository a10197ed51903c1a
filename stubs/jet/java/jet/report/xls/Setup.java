// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Setup extends Biff {
  public Setup() {}
  public Setup(short a0, short a1, short a2, short a3, short a4, short a5, short a6, short a7, double a8, double a9, short a10) {}
  public void setLandscape(boolean a0) {}
}
