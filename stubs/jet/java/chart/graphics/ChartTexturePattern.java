// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Color;
public class ChartTexturePattern extends ChartFillPattern {
  public int getPattern() { return 0; }
  public ChartColorPattern getForeground() { return null; }
  public ChartColorPattern getBackground() { return null; }
}
