// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public interface EngineRefreshListener {
    void fault(Throwable a0);
    default void refresh(int a0) {
    }
}
