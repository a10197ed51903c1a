// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools;
public interface PainterConstants {
  int DEFAULT_SHADOW_WIDTH = 1;
}
