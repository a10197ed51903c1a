// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class ShareInfo {
    public String getBV() {
        return null;
    }
    public Object getReport() {
        return null;
    }
    public Object getSession() {
        return null;
    }
    public Object getUser() {
        return null;
    }
}
