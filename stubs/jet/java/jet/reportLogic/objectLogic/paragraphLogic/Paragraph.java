// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.paragraphLogic;
import java.util.Vector;
import jet.report.JRObjectTemplate;
public class Paragraph extends JRObjectTemplate {
  public Vector getAllParagraphElements() { return null; }
}
