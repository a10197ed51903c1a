package jet.bean;

import java.util.Vector;

import jet.util.EngineErrorListener;

/**
 * The error status of one JREngine. It records the errors noted while a report runs or exports,
 * and keeps the listeners that the exporters tell about errors (JREngine adds this object to
 * that list itself).
 *
 * The error type is -1 while nothing was noted; otherwise it is the highest type noted, where 1
 * means the run or export failed and 0 that it went on.
 */
public class EngineErrorImpl implements EngineErrorListener {

    private final Vector listeners = new Vector();
    private final Vector errors = new Vector();
    private Throwable error = null;
    private int errorType = -1;
    private String status = "";

    public void addListener(EngineErrorListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeEngineListener(EngineErrorListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener list itself, not a copy.
     */
    public Vector getListeners() {
        return listeners;
    }

    /**
     * Records an error: it becomes the current error, joins the error list, and its message
     * becomes the status. Listeners are not called from here.
     */
    public synchronized void noteError(Thread thread, Throwable t, int type, String message) {
        error = t;
        if (t != null)
            errors.add(t);
        if (type > errorType)
            errorType = type;
        status = message;
    }

    /**
     * Keeps the throwable of a thread as the current error without changing the error type or
     * the status.
     */
    public synchronized void ThreadException(Thread thread, Throwable t) {
        error = t;
    }

    public synchronized Throwable getError() {
        return error;
    }

    public synchronized int getErrorType() {
        return errorType;
    }

    /**
     * The recorded errors, oldest first.
     */
    public Vector getErrors() {
        return errors;
    }

    /**
     * The message of the last noted error; "" when none was noted since the last clear.
     */
    public synchronized String getStatus() {
        return status;
    }

    /**
     * Starts a new run: the current error, the error type and the status are reset; the
     * recorded errors stay.
     */
    public synchronized void clearStatus() {
        error = null;
        errorType = -1;
        status = "";
    }

    /**
     * Forgets everything noted so far.
     */
    public synchronized void clear() {
        clearStatus();
        errors.clear();
    }
}
