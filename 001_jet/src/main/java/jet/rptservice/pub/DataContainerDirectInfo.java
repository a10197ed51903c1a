/*
 * Collects per-instance settings for one data container: where its data comes from (data source,
 * query, business view name, data set name and type), its scope, sub-report instance names,
 * filters and several name maps. It is a mutable holder filled through setters and through the
 * live collections its getters return. clone gives a copy whose collections are separate
 * containers over the same elements. Mapping names come from two places, the keys of
 * mappingNameDescs and a list added for charts, and getAllMappingNames joins them. Filter lookups
 * pass through to the RptFilterInfoContainer and yield null when none is set.
 */
package jet.rptservice.pub;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.rptengine.RptFilterInfoContainer;

public class DataContainerDirectInfo {
    private String instName = null;

    /**
     * Values for dataSetType; a new object starts at DATASET_UNKNOWN until setDataSetType is
     * called.
     */
    public static int DATASET_UNKNOWN = -1;
    public static int DATASET_QUERY = 1;
    public static int DATASET_ONDEMOND_QUERY = 4;
    public static int DATASET_HDS = 3;

    private int dataSetType = DATASET_UNKNOWN;

    private String dataSourceName = null;
    private String queryName = null;

    private String blName = null;

    private String dataSetName = null;

    private int scopeType;

    private Vector subRptInstNames = null;//children report instances
    private Vector subCols = null;

    /**
     * Has no setter, so callers add entries through the Hashtable that getMappingNameDescs
     * returns; its keys feed getAllMappingNames.
     */
    private Hashtable mappingNameDescs = new Hashtable();

    private Hashtable ctFldToFml = new Hashtable();

    private Vector pNameInParamLink = null;

    private Vector specialDealObjInstNames = new Vector();
    /**
     * Like mappingNameDescs, ctFldToFml and keyToSpecMappNameSourceDescs, this is created here and
     * only reachable through its getter, so callers fill it in place.
     */
    private Hashtable buildGroupInfoObjects = new Hashtable();

    private boolean hasSpecFldsForTotal = false;

    private boolean parallel = false;

    private RptFilterInfoContainer filterContainer = null;

    private Hashtable keyToSpecMappNameSourceDescs = new Hashtable();

    public static String strDelim = "&";
    public static String CHART_SERIES_NAME = "ChartSeriesName";//系列轴字段
    public static String CHART_CATEGORY_NAME = "ChartCategoryName";//分类轴字段
    public static String CHART_VALUE = "ChartValue";//统计字段
    public static String CHART_SERIES_SORTBY = "ChartSeriesSortBy";//系列轴排序字段
    public static String CHART_CATEGORY_SORTBY = "ChartCategorySortBy";//分类轴排序字段


    public DataContainerDirectInfo cloneIt() {
        return (DataContainerDirectInfo)this.clone();
    }

    /**
     * Builds a new object from the instance name and copies the collections with Vector.clone and
     * Hashtable.clone. The copy gets its own containers but shares the element objects, and null
     * Vectors stay null. The filter container is copied through its own cloneIt, so the copy's
     * filters can change without touching this object.
     */
    public Object clone() {
        DataContainerDirectInfo ctinfo = new DataContainerDirectInfo(instName);
        if (subRptInstNames != null) {
            ctinfo.subRptInstNames = (Vector)subRptInstNames.clone();
        }
        if (subCols != null) {
            ctinfo.subCols = (Vector)subCols.clone();
        }

        ctinfo.mappingNameDescs = (Hashtable)mappingNameDescs.clone();
        ctinfo.ctFldToFml = (Hashtable)ctFldToFml.clone();
        if (pNameInParamLink != null) {
            ctinfo.pNameInParamLink = (Vector)pNameInParamLink.clone();
        }
        ctinfo.specialDealObjInstNames = (Vector)specialDealObjInstNames.clone();
        ctinfo.buildGroupInfoObjects = (Hashtable)buildGroupInfoObjects.clone();

        ctinfo.hasSpecFldsForTotal = hasSpecFldsForTotal;
        ctinfo.parallel = this.parallel;

        if (filterContainer != null) {
            ctinfo.filterContainer = filterContainer.cloneIt();
        }

        ctinfo.keyToSpecMappNameSourceDescs = (Hashtable)keyToSpecMappNameSourceDescs.clone();

        return ctinfo;
    }


    public DataContainerDirectInfo(String instName) {
        this.instName = instName;
    }

    public String getInstName() {
        return instName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setBLName(String name) {
        blName = name;
    }

    public String getBLName() {
        return blName;
    }

    public void setDataSetType(int type) {
        dataSetType = type;
    }

    public int getDataSetType() {
        return dataSetType;
    }

    public void setDataSetName(String name) {
        dataSetName = name;
    }

    public String getDataSetName() {
        return dataSetName;
    }



    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public int getScopeType() {
        return scopeType;
    }

    public Vector getSubRptInstNames() {
        return subRptInstNames;
    }

    public void setSubRptInstNames(Vector subRptInstNames) {
        this.subRptInstNames = subRptInstNames;
    }

    public Vector getSubCols() {
        return subCols;
    }

    public void setSubCols(Vector subCols) {
        this.subCols = subCols;
    }


    public Hashtable getMappingNameDescs() {
        return mappingNameDescs;
    }


    public Hashtable getCtFldToFml() {
        return ctFldToFml;
    }


    public Vector getPNameInParamLink() {
        return pNameInParamLink;
    }

    public void setPNameInParamLink(Vector pNameInParamLink) {
        this.pNameInParamLink = pNameInParamLink;
    }

    public Vector getSpecialDealObjInstNames() {
        return specialDealObjInstNames;
    }

    public Hashtable getBuildGroupInfoObjects() {
        return buildGroupInfoObjects;
    }

    public boolean hasSpecFldsForTotal() {
        return hasSpecFldsForTotal;
    }

    public void setHasSpecFldsForTotal(boolean hasSpecFldsForTotal) {
        this.hasSpecFldsForTotal = hasSpecFldsForTotal;
    }

    /**
     * Returns a flag indicating if the parallel data processing property is enabled or not.
     */
    public boolean isParallel() {
        return parallel;
    }

    /**
     * Sets the flag indicating if the parallel data processing property is enabled or not.
     */
    public void setBParallel(boolean parallel) {
        this.parallel = parallel;
    }

    public RptFilterInfoContainer getFilterContainer() {
        return filterContainer;
    }

    public void setFilterContainer(RptFilterInfoContainer container) {
        filterContainer = container;
    }


    /**
     * Delegates to the filter container by filter type and returns null when no container has been
     * set, so callers must check for null.
     */
    public String[] getMappingNameInFilter(int filterType) {
        String[] mappNames = null;
        if (filterContainer != null) {
            mappNames = filterContainer.getMappingNames(filterType);
        }

        return mappNames;
    }

    /**
     * Gives null, not an empty Vector, when no filter container is set.
     */
    public Vector getAllMappingNamesInFilter() {
        Vector mappNames = null;
        if (filterContainer != null) {
            mappNames = filterContainer.getAllMappingNames();
        }

        return mappNames;
    }


    public Hashtable getKeyToSpecMappNameSourceDescs() {
        return keyToSpecMappNameSourceDescs;
    }


    /**
     * Chart mapping names are kept apart from mappingNameDescs and hold no duplicate strings.
     */
    private Vector mappingNamesInChart = new Vector();

    /**
     * Adds the name only when no equal string is present, so a field used by several chart roles
     * is recorded once.
     */
    public void addMappingNamesInChart(String mappName) {
        if (!mappingNamesInChart.contains(mappName)) {
            mappingNamesInChart.add(mappName);
        }
    }

    /**
     *  Mapping names of the descriptions followed by those added for charts.
     */
    public Vector getAllMappingNames() {
        // Builds a new Vector on each call, so changing it leaves this object untouched. Keys come
        // in the Hashtable's enumeration order, which is not insertion order, followed by chart
        // names in the order they were added. A name present in both sources appears twice: key
        // "AMT" plus chart name "AMT" puts "AMT" in the result two times.
        Vector vecNames = new Vector();

        Enumeration em = mappingNameDescs.keys();
        while (em.hasMoreElements()) {
            // Each key is cast to String, so mappingNameDescs must hold only String keys.
            vecNames.add((String)em.nextElement());
        }

        vecNames.addAll(mappingNamesInChart);

        return vecNames;
    }
}
