// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
// The listener the engine tells of its errors (EngineErrorImpl implements it); one method serves every Throwable.
public interface EngineErrorListener {
  void noteError(Thread thread, Throwable t, int type, String message);
}
