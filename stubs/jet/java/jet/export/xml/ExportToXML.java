// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.xml;
import java.util.Vector;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.util.EngineErrorListener;
import org.w3c.dom.Element;
public class ExportToXML {
  public static Vector export(Communicator a0, XmlParameter a1, EngineErrorListener[] a2) { return null; }
  public ExportToXML(Communicator a0, XmlParameter a1) {}
  public void setListeners(EngineErrorListener[] a0) {}
  public XSSerializer getSerializer() { return null; }
  public boolean hasNextPage() throws ExpException { return false; }
  public Element publishNextPage() { return null; }
}
