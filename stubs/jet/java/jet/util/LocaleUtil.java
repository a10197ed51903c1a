// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Locale;
public class LocaleUtil {
  public static Locale getLocalebyId(String a0) { return null; }
  public static final String LOCALE_ID_WILDCARD = "LOCALE_ID_WILDCARD";
}
