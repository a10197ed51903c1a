// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class ContainerInfo {
    public static int DATASET_HDS;
    public static int DATASET_UNKNOWN;
    public java.util.Vector Z;
    public String blName;
    public jet.report.JetRptDataContainer container;
    public java.util.Hashtable ctFldToFml;
    public int dataSetType;
    public String dataSourceName;
    public Object fldToBranch;
    public java.util.Hashtable formulaToSection;
    public java.util.Vector includingDC;
    public java.util.Vector mappingFlds;
    public jet.rptengine.MappingFldsParseTool parseEngine;
    public String uQueryName;
    public boolean canGetQuery() {
        return false;
    }
    public String[] getAllDataContainerInstNames() {
        return null;
    }
    public String getBLName() {
        return null;
    }
    public java.util.Vector getBranchNames() {
        return null;
    }
    public java.util.Hashtable getCTFldFmlQueue() {
        return null;
    }
    public jet.report.JetRptDataContainer getContainer() {
        return null;
    }
    public int getCurrPQId() {
        return 0;
    }
    public java.util.Vector getDataSetP() {
        return null;
    }
    public String getDataSourceName() {
        return null;
    }
    public Object getFilterInfo(int a0) {
        return null;
    }
    public java.util.Hashtable getFldToBranch() {
        return null;
    }
    public Object getFmlToBranch() {
        return null;
    }
    public java.util.Hashtable getFmlWithoutSec() {
        return null;
    }
    public jet.formula.FormulaQueue getFormulaQueue() {
        return null;
    }
    public java.util.Hashtable getFormulaToSection() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel getGroupModel() {
        return null;
    }
    public java.util.Vector getGroupParams() {
        return null;
    }
    public jet.formula.JavaFormulaContainer getJavaFormula() {
        return null;
    }
    public Object getJavaFormulaMapping() {
        return null;
    }
    public String[] getMappingNameInFilter(Object a0) {
        return null;
    }
    public int getMaxGSize() {
        return 0;
    }
    public int getMaxRSize() {
        return 0;
    }
    public jet.report.JetRptDataContainer getParentContainer() {
        return null;
    }
    public jet.rptengine.MappingFldsParseTool getParseEngine() {
        return null;
    }
    public String getQueryName() {
        return null;
    }
    public jet.util.IntVector getRptSetRQueryIds() {
        return null;
    }
    public String getStrSubLinkKey() {
        return null;
    }
    public Object isCacheGroupP() {
        return null;
    }
    public boolean isCacheTempl() {
        return false;
    }
    public boolean isCubeAble() {
        return false;
    }
    public static void printFormulaQueue(jet.formula.FormulaQueue a0) {
    }
    public void setCacheGroupP(boolean a0) {
    }
    public void setCacheTempl(jet.rptservice.engine.accessor.cube.DimensionNameManager a0) {
    }
    public void setContainer(jet.report.JetRptDataContainer a0) {
    }
    public void setCurrPQId(int a0) {
    }
    public void setCurrQid(int a0) {
    }
    public void setDataSetP(java.util.Vector a0) {
    }
    public void setFilterInfo(int a0, Object a1) {
    }
    public void setGetQuery(boolean a0) {
    }
    public void setJavaFormula(Object a0) {
    }
    public void setJavaFormula_raw(Object a0) {
    }
    public void setMaxGSize(int a0) {
    }
    public void setMaxRSize(int a0) {
    }
    public void setParentContainer(jet.report.JetRptDataContainer a0) {
    }
    public void setRecordLevelFilter(Object a0) {
    }
    public void setRptSetQueryIds(Object a0) {
    }
    public void setStrSubLinkKey(String a0) {
    }
}
