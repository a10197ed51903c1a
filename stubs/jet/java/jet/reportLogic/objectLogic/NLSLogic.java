// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Hashtable;
public class NLSLogic {
  public void doParameterPromptNLS(Object a0, Hashtable a1, Hashtable a2) {}
}
