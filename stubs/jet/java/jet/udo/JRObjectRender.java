// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.udo;
import java.awt.Component;
import jet.datastream.JRVisiableResult;
public class JRObjectRender extends Component {
  public void setProperty(JRVisiableResult a0) {}
}
