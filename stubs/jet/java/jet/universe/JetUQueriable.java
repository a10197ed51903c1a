// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public interface JetUQueriable {
    default jet.universe.businesslogic.JBusinessLogic getBL() {
        return null;
    }
    default jet.universe.businesslogic.JBusinessLogic getBV() {
        return null;
    }
    default jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    default jet.universe.JetUResourceEntity getFieldByResourceName(String a0) {
        return null;
    }
    default java.util.Vector getFields() {
        return null;
    }
    default int getMaxDuration() {
        return 0;
    }
    default int getMaxRows() {
        return 0;
    }
    default String getResourceName() {
        return null;
    }
}
