package jet.log;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Keeps, per registered engine, the error events logged under that engine's context (NDC), so
 * the engine can show them in its status. Events of other contexts and below ERROR are dropped.
 */
public class JRMemoryAppender extends AppenderSkeleton {

    private static final JRMemoryAppender memoryAppender = new JRMemoryAppender();

    // engine id -> Vector of JRLoggingEvent
    private final Hashtable errors = new Hashtable();

    private JRMemoryAppender() {
    }

    public static JRMemoryAppender getMemoryAppender() {
        return memoryAppender;
    }

    /**
     * Starts keeping the errors of the engine with the given id. A null id is ignored.
     */
    public void registerEngine(String id) {
        if (id != null && !errors.containsKey(id))
            errors.put(id, new Vector());
    }

    /**
     * Drops the engine and the errors kept for it.
     */
    public void releaseEngine(String id) {
        if (id != null)
            errors.remove(id);
    }

    /**
     * The errors kept for the engine, or null when it is not registered.
     */
    public Vector getErrorsByID(String id) {
        return id == null ? null : (Vector) errors.get(id);
    }

    protected void append(LoggingEvent event) {
        if (!event.getLevel().isGreaterOrEqual(Level.ERROR))
            return;
        String id = event.getNDC();
        Vector engineErrors = id == null ? null : (Vector) errors.get(id);
        if (engineErrors != null)
            engineErrors.add(new JRLoggingEvent(event, id));
    }

    public boolean requiresLayout() {
        return false;
    }

    public void close() {
        closed = true;
    }
}
