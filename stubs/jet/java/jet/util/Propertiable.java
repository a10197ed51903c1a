// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public interface Propertiable {
  boolean isChagneByFmtt();
  Object getUnifiedObject();
  void set(String a0);
  boolean isChangeByOther();
  boolean isChangeByBL();
  Object getChangeByBL();
  Object getObject();
  Object getNormalObject();
  boolean isSetRuntimeChgBy();
}
