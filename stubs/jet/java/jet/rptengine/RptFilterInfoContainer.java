// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class RptFilterInfoContainer {
    public static int TYPE_CONTAINER_FILTER_BROWSER;
    public static int TYPE_CONTAINER_FILTER_DRILL;
    public static int TYPE_CONTAINER_FILTER_IEXPRESSION;
    public static int TYPE_CONTAINER_FILTER_SUBLINK;
    public static int TYPE_REPORT_FILTER;
    public jet.rptservice.engine.infocenter.DataContainerNode cloneIt() {
        return null;
    }
    public void createFilterInfo(int a0) {
    }
    public java.util.Vector getAllMappingNames() {
        return null;
    }
    public String[] getMappingNames(int a0) {
        return null;
    }
    public void setMappingNames(int a0, Object a1) {
    }
}
