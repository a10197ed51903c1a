package jet.log;

import org.apache.log4j.spi.LoggingEvent;

/**
 * A log event kept by JRMemoryAppender for the engine whose id it carries as its context.
 */
public class JRLoggingEvent extends LoggingEvent {

    public JRLoggingEvent(LoggingEvent event, String engineId) {
        super(event.getFQNOfLoggerClass(), event.getLogger(), event.getTimeStamp(), event.getLevel(),
              event.getMessage(), event.getThreadName(), event.getThrowableInformation(), engineId,
              null, event.getProperties());
    }
}
