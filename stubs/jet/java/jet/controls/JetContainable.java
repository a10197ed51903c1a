// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Vector;
public interface JetContainable {
  Vector getChildren();
  JetObject remove(JetObject a0);
}
