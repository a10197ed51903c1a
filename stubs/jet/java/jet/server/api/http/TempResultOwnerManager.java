// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
// It belongs to the report server, which is not part of this project.
package jet.server.api.http;

import java.util.Hashtable;

// Keeps the owner of each temporary result key.
public class TempResultOwnerManager {
    private final Hashtable owners = new Hashtable();

    public void registerOwner(String owner, String key) {
        owners.put(key, owner);
    }
}
