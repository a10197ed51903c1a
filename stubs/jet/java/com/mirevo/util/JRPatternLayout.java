// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.util;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;
public class JRPatternLayout extends Layout {
  public boolean ignoresThrowable() { return false; }
  public String format(LoggingEvent a0) { return null; }
  public void activateOptions() {}
}
