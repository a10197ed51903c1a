// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Image;
import java.io.IOException;
import java.util.List;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSContainer;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
/**
 * Every method is empty or returns 0 or null: checkStop never throws and getContainerChildren
 * gives null, not a list.
 */
public class ExportUtil {
  public static int cloneRSTFile(String a0, String a1) throws IOException { return 0; }
  public static JRObjectResult getRealObject(JRObjectResult a0) { return null; }
  public static List getContainerChildren(DSPage a0) { return null; }
  public static List getContainerChildren(DSContainer a0) { return null; }
  public static List getContainerChildren(DSParagraph a0) { return null; }
  public static List getContainerChildren(DSSubReport a0) { return null; }
  public static List getContainerChildren(DSMap a0) { return null; }
  public static List getContainerChildren(DSArea a0) { return null; }
  public static void waitImage(Image a0) {}
  public static void checkStop(Object a0) throws JRStopEngineException {}
  public static void checkStop(Communicator a0) throws JRStopEngineException {}
}
