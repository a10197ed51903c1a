// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
// It belongs to the report server, which is not part of this project.
package jet.server.api.http;

public class HttpRptServer {
    private final TempResultOwnerManager ownerManager = new TempResultOwnerManager();

    public TempResultOwnerManager getTempResultOwnerManager() {
        return ownerManager;
    }
}
