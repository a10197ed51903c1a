// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.naming;
public class EnumerationConstant {
  public static final String[] ALIGNMENT_HOR_STR_NAMES = null;
  public static final String[] ALIGNMENT_VER_STR_NAMES = null;
  public static final String[] DATATYPE_STR_NAMES = null;
  public static final String[] DATA_EVALUATION_SETTING_NAMES = null;
  public static final String[] FLOW_POSITION = null;
  public static final String[] FORM_METHOD = null;
  public static final String[] FORM_TARGET = null;
  public static final Object[] LINESTYLE_SIM_STR_NAMES = null;
}
