// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.thinviewer;
import java.awt.Graphics;
import java.awt.Rectangle;
import jet.datastream.DSBarcode;
import jet.datastream.DSField;
public class JReportBarcode {
  public void setBounds(Rectangle a0) {}
  public void setProperty(DSBarcode a0) {}
  public void paint(Graphics a0) {}
  public void setProperty(DSField a0) {}
}
