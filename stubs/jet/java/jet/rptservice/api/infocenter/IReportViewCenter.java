// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.infocenter;
public interface IReportViewCenter {
    boolean containDataContainer(String a0);
    default jet.reportLogic.objectInfo.NavigatorInfo createNavigatorInfo(int a0) {
        return null;
    }
    String[] getAllDataContainerNames();
    jet.rptengine.JSubReportEngine[] getAllSubReportEngine();
    default jet.dataengine.api.expression.tuple.IBooleanExpression getBrowseFilter(Object a0) {
        return null;
    }
    java.util.Map getBrowseFilters();
    String[] getChildrenDataContainerNames(String a0);
    default jet.rptengine.ContainerInfo getContainerInfo(Object a0) {
        return null;
    }
    java.util.List getCurrValue(String a0);
    String[] getDescendant(String a0);
    String getEngineKeyWord();
    jet.rptengine.JSubReportEngine[] getExclusiveSubEngines();
    java.util.List getFilterCtrlValue(jet.report.JetRptFilterControl a0);
    default jet.formula.FormulaQueue getFormulaQueue(Object a0) {
        return null;
    }
    default jet.rptservice.engine.infocenter.GoToInfoCenter getGotoInfoCenter() {
        return null;
    }
    default jet.rptservice.pub.MappingFieldContainer getMappingFieldContainer(Object a0) {
        return null;
    }
    default java.util.Hashtable getMappingFields() {
        return null;
    }
    default jet.reportLogic.objectInfo.NavigatorInfo getNavigatorInfo(int a0) {
        return null;
    }
    jet.reportset.JetRptReport getOriReportView();
    default jet.rptengine.RptFilterInfoContainer getRootDataContainer() {
        return null;
    }
    default String getRptName() {
        return null;
    }
    java.util.Map getRptSortContainers();
    jet.util.RuntimeInfo getRuntimeInfo();
    jet.rptservice.engine.JSubRptSetEngine[] getSharedSubEngines();
    String getStyleGroup();
    default jet.rptengine.JSubReportEngine getSubReportEngine(Object a0) {
        return null;
    }
    String getViewName();
    default void setCurrValue(String a0, java.util.List a1) {
    }
    default void setMappingFieldContainer(Object a0, jet.rptservice.pub.MappingFieldContainer a1) {
    }
}
