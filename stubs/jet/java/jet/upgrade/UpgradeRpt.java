// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.upgrade;
public interface UpgradeRpt {
  Object upgrade(Object a0);
}
