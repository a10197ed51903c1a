// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.beans.PropertyChangeEvent;
import jet.report.SubReportLinks;
public class JetCustomerProperty extends JetProperty {
  public boolean isnull;
  public SubReportLinks value;
  public JetCustomerProperty() {}
  public JetCustomerProperty(JetObject a0, String a1) {}
  public void propertyChanged() {}
  public void propertyChanged(PropertyChangeEvent a0) {}
}
