// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.text;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
public class SimpleSDFText extends SDFTextBase {
  public SimpleSDFText(Communicator a0, TextParameter a1) {}
}
