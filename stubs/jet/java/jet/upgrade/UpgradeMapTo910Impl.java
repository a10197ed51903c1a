// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.upgrade;
public class UpgradeMapTo910Impl implements UpgradeRpt {
  public Object upgrade(Object a0) { return null; }
}
