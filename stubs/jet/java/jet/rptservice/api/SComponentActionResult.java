// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface SComponentActionResult {
    default String getComponentName() {
        return null;
    }
    default int getLevel() {
        return 0;
    }
    default int getOperation() {
        return 0;
    }
    default String getParentComponentName() {
        return null;
    }
}
