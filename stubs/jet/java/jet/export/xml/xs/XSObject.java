// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.xml.xs;
public class XSObject {
  public static final int COLON = 1;
}
