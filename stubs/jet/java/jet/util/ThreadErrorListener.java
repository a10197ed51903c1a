// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public interface ThreadErrorListener {
  default void ThreadException(Thread a0, Throwable a1) {}
  default Object ThreadException(Thread a0, Exception a1) { return null; }
}
