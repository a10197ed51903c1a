// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.css;
public class CssStyleSheetManager {
  public static java.util.List getSupportStyleNameList() { return null; }
}
