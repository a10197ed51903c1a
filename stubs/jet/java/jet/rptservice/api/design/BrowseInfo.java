// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.design;
public class BrowseInfo {
    public BrowseInfo(Object a0, Object a1) {
    }
    public BrowseInfo(Object a0, Object a1, String a2) {
    }
    public BrowseInfo(Object a0, Object a1, String a2, Object a3) {
    }
}
