// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
// Claimed by the report helper (/work/notes/report-claims.txt): EngineErrorImpl implements it; one method serves every Throwable.
public interface EngineErrorListener {
  void noteError(Thread thread, Throwable t, int type, String message);
}
