// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util.nls;
import java.util.Locale;
import java.util.Map;
public interface NLSBundle {
  NLSFontValue getFont(String a0, double a1);
  NLSValue getFormat(String a0);
  Locale getLocale();
  NLSValue getText(int a0, String a1);
  boolean isEmpty();
  void setFont(String a0, double a1, String a2, double a3);
  void setFormat(String a0, String a1);
  void setText(int a0, String a1, String a2);
  NLSBundle duplicate();
  void clearReplaceMapping(int a0);
  Map getReplaceMapping(int a0);
  void setReplaceMapping(int a0, Map a1, boolean a2);
  void setReplaceMapping(int a0, Map a1);
}
