// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.naming;
public class PropertyNameConstant {
  public static final Object[] PROPERTY_NAMES = null;
  public static String getNameByID(int a0) { return null; }
}
