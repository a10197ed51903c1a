// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.udo;
import java.awt.Rectangle;
public interface HtmlGeneratable {
  String toHTML();
  String getStyle();
  Rectangle[] getHyperLinkAreas();
  String[] getHyperLinks() throws ClassNotFoundException, IllegalAccessException, InstantiationException;
}
