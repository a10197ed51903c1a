/*
 * Walks one report template's object tree and records, for each data container, which mapping
 * (column) names its objects, links, charts and filters refer to, all stored in a
 * ReportDirectInfo. directParse compiles the conditional-format formulas and logs their errors,
 * then starts the walk at the report body through parseRoot. parseContainer registers a
 * DataContainerDirectInfo for a container and fills in its data set attributes. parseComponent
 * then iterates the container's subtree and passes every name through addMappingName, which files
 * it under its upper-cased name. Nested special containers are put on a stack and parsed only
 * after the current container's walk and filter collection are done, with the current container as
 * their parent, so a child that inherits data can read its parent's filter names.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.UserException;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptParamLink;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.RptFilterInfoContainer;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * One instance is bound to one report name within one report set. getReportDirectInfo returns null
 * until directParse has run, and each directParse call replaces the previous result holder.
 */
public class ReportTemplateDirectParseTool {
    /** parse结果的容器，整个本地状态的内容都记录在此容器中 */
    private ReportDirectInfo reportDirectInfo;
    /** 对rptSetInfo报表套的引用 */
    private RptSetDirectInfo rptSetDirectInfo;
    /** 报表名字 */
    private String reportName;

    /**
     * 构造器
     * @param rptSetInfo
     * @param rptName
     */
    public ReportTemplateDirectParseTool(RptSetDirectInfo rptSetInfo, String rptName) {
        // Only stores the arguments; the report itself is looked up by name later, each time
        // directParse, isEditable or describe needs it.
        rptSetDirectInfo = rptSetInfo;        
        reportName = rptName;
    }

    /**
     * 对外暴露的直接解析的接口（最主要的接口）
     * @throws JRTemplateParseException
     */
    public void directParse() throws JRTemplateParseException {
        // Created before anything that can throw, so after a failed parse getReportDirectInfo
        // still returns this partly filled holder instead of an older result.
        reportDirectInfo = new ReportDirectInfo(rptSetDirectInfo, reportName);
        
        JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(reportName);

        try {
            // The start time is only taken when trace level 5 is on, and the elapsed time is only
            // logged under the same check, so t1 stays 0 when tracing is off.
            long t1 = 0;
            if (JRLog.isTrace(5)) {
                t1 = System.currentTimeMillis();
            }
            
            ConditionalFormattingManager manager = rpt.getConditionalFormattingManager();
            // Formula compile errors do not stop the parse: the manager collects them and they are
            // only logged below; only an IOException aborts, wrapped in JRTemplateParseException.
            manager.compileCfFormula();
            if (manager.hasErrorDuringCompile()) {
                Vector errors = manager.getCompileError();
                for (int i = 0; i < errors.size(); i++) {
                    if (JRLog.isError(2)) {
                        // The cast relies on every element of the manager's error Vector being a
                        // FormulaSyntaxErrorException; logging is also skipped when error level 2
                        // is off.
                        JRLog.error(2, (FormulaSyntaxErrorException)errors.elementAt(i));
                    }
                }
            }

            if (JRLog.isTrace(5)) {
                long t2 = System.currentTimeMillis();
                String name = name();
                JRLog.trace(5, name + ", Compile Conditional Format Formula. [ELAPSED]: " + new Long(t2 - t1).toString() + " ms");
            }
        } catch (IOException ex) {
            throw new JRTemplateParseException(ex);
        }

        // 先将rpt的report body开始处理一下，向上管理的容器为null
        long t1 = 0;
        if (JRLog.isTrace(5)) {
            t1 = System.currentTimeMillis();
        }

        // A null parent makes the body the root of the container structure, and its info gets no
        // parent info to inherit filter names from.
        parseRoot(null, rpt.getRptBody());

        if (JRLog.isTrace(5)) {
            long t2 = System.currentTimeMillis();
            String name = name();
            JRLog.trace(5, name + " directParse [ELAPSED]: " + new Long(t2 - t1).toString() + " ms.");
        }
    }

    /**
     * 解析root
     * @param parentContainer 上层container
     * @param container 自己的容器
     * @throws JRTemplateParseException
     */
    void parseRoot(JetRptDataContainer parentContainer, JetRptDataContainer container) throws JRTemplateParseException {
        // parentDInfo is always passed as null here, whatever parentContainer is, so inherited
        // filter names in getFilterMappingNames resolve to none for this container.
        parseContainer(parentContainer, null, container);
    }

    /**
     * 解析一个容器。
     * 一个容器就是一个块，一个块对应一个数据集。
     * 每次的递归解析，都是一个新的container和componet，但负责管理的dataInd不一定是自己
     * @param parentContainer 上层container
     * @param parentDInfo 上层container对应的dataInd管理者
     * @param container 自己的容器
     * @throws JRTemplateParseException
     */
    private void parseContainer(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDInfo, JetRptDataContainer container)
        throws JRTemplateParseException {

        long t1 = 0;
        if (JRLog.isTrace(5)) {
            long t2 = System.currentTimeMillis();
            String name = name();
            JRLog.trace(5, new StringBuilder().append(name).append(" parse container: [").append(container).append(
                "]").append(", under parent container: [").append(parentContainer).append("].").toString());
        }

        // ds may be null; in that case the info gets only the unknown data set type, and
        // parseComponent skips the on-screen-filter step.
        JetRptDataSet ds = (JetRptDataSet) ReportTools.getDataSet(container);
        String cInstName = container.getInstName();

        // The structure node links this container's instance name to its parent's, so the recorded
        // tree follows the recursion: a nested container is always added under the container that
        // deferred it.
        reportDirectInfo.addDataContainerStruNode(parentContainer == null ? null : parentContainer.getInstName(), cInstName);
        DataContainerDirectInfo dcInfo = new DataContainerDirectInfo(cInstName);
        if (JRLog.isTrace(5)) {
            String name = name();
            JRLog.trace(5, name + " parseContainer: setContainerInfo into reportDirectInfo... for container = " + container);
        }

        // The info is registered under the instance name before the subtree is walked, so it can
        // already be found by name while nested containers are being parsed.
        reportDirectInfo.setContainerDirectInfo(cInstName, dcInfo);

        if (ds != null) {
            // Copies the data set's name, source, query, BL name, resource type and mapping list
            // source onto the info; the rest of the parse reads ds again directly.
            dcInfo.setDataSetName(ds.getName());
            dcInfo.setDataSourceName(ds.getDataSourceName());
            dcInfo.setQueryName(ds.getQueryName());
            dcInfo.setBLName(ds.getBlName());
            dcInfo.setScopeType(ds.getDataResourceType());
            dcInfo.setDataSetType(ds.getMappingListSrc());
        } else {
            dcInfo.setDataSetType(ContainerInfo.DATASET_UNKNOWN);
        }

        // The container is passed both as container and as root, which is what makes
        // parseComponent collect the filter names for it once the walk ends.
        parseComponent(parentContainer, parentDInfo, container, dcInfo, container);
    }

    /**
     * 一层是dataContainer，第二层是该dataContainer的所有component
     * @param parentContainer 上层容器
     * @param parentDInfo 上层容器管理者
     * @param container 自己的容器
     * @param dcInfo 自己容器的管理者
     * @param root 自己的root
     * @throws JRTemplateParseException
     */
    private void parseComponent(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDInfo, JetRptDataContainer container,
        DataContainerDirectInfo dcInfo, JetObject root) throws JRTemplateParseException {

        // 这个是递归的
        if (JRLog.isTrace(5)) {
            // Called from parseContainer with root equal to container, and from the
            // JetQualifyReference branch with a page panel as root; in that second case all names
            // still go into this container's dcInfo, but the filter collection is skipped.
            JRLog.trace(5, name() + " parseComponent...begin*************." + " (For component = " + root + ", container = "
                + container + ", parentContainer = " + parentContainer + ")");
        }
        JetRptDataSet ds = (JetRptDataSet) ReportTools.getDataSet(container);
        // Stack of nested special containers found during this call; it is local to the call and
        // drained at the end, last found first, so siblings are parsed in reverse of the order
        // they were met.
        Stack specContainer = new Stack();
        // next returns null once the subtree is exhausted; skipBranch makes the walk skip the
        // children of the object just returned.
        TreeIterater ti = new TreeIterater(root, false);
        // Evaluated once per call; in edit mode the formula-changed properties of objects are not
        // scanned.
        boolean isEditable = isEditable();
        DataContainerDirectInfo tdc;
        MappingNamesourceDesc desc = null;

        try {
            long t1 = 0;
            long t2 = 0;
            if (JRLog.isTrace(5)) {
                t1 = System.currentTimeMillis();
            }

            if (JRLog.isTrace(5)) {
                String name = name();
                JRLog.trace(5, name + " parseComponent when do iterater begin...  root = " + root);
            }
            JetObject o;
            while ((o = (JetObject) ti.next()) != null) {
                // 跳过FilterControl、paramForm及其子节点，以及引用参数字段
                if (o instanceof JetRptFilterControl) {
                    // Filter controls and parameter forms are skipped together with their whole
                    // subtree, so none of their names reach this container.
                    ti.skipBranch();
                    continue;
                }
                if (o instanceof JetRptParamForm) {
                    ti.skipBranch();
                    continue;
                }
                if (o instanceof JetRptRefParameterField) {
                    // A reference parameter field is skipped by itself; any children it has are
                    // still visited.
                    continue;
                }

                boolean isContainer = false;
                boolean isCurrent = false;
                if (o instanceof JetRptDataContainer) {
                    isContainer = true;
                    // The container itself is met as the first object of its own walk and is
                    // marked current; any other special container is deferred with its subtree so
                    // its names go into its own info instead of this one.
                    if (o != container) {
                        if (isSpecialContainer((JetRptDataContainer) o)) {
                            specContainer.push(o);
                            ti.skipBranch();
                            continue;
                        }
                    } else {
                        isCurrent = true;
                    }
                }
                // 非可编辑状态下，收集getChangByF中记录的属性所引用的mapping名
                if (!isEditable) {
                    // The table maps a property index to the name it is computed from; each name
                    // is upper-cased and filed under dcInfo, or under the parent info when the
                    // object is the current container and its data control type for that index is
                    // 0.
                    IntKeyHashtable chgProps = o.getChangByF();
                    if (chgProps != null) {
                        IntVector ph = chgProps.keys();
                        if (ph != null) {
                            int pHLen = ph.size();
                            tdc = dcInfo;
                            for (int i = 0; i < pHLen; i++) {
                                int propIdx = ph.elementAt(i);
                                String propName = (String) chgProps.get(propIdx);
                                if (isContainer && ReportTools.getDataContainerLogic((JetRptDataContainer) o)
                                    .getDataControlType((JetRptDataContainer) o, propIdx) == 0 && isCurrent) {
                                    tdc = parentDInfo;
                                }
                                desc = addMappingName(o, propName.toUpperCase(), false, null, tdc.getMappingNameDescs());
                                // The desc keeps the property index; for report objects it is also
                                // flagged so the column property is checked at run time.
                                desc.setPropId(propIdx);
                                if (desc != null && o instanceof JetRptObject) {
                                    desc.setCheckRuntimeColumnProp(true);
                                }
                            }
                        }
                    }
                }

                // 复制一份对象的属性表
                Hashtable props = (Hashtable) o.getProperties().clone();
                if (o instanceof JetRptSubReturnValue) {
                    // 子报表代入值信息处理
                    reportDirectInfo.getSubRptReturnValues().addElement(((JetRptSubReturnValue) o).sNMainColumn.toUpperCase());
                }

                /** 属性值集合，从中移除元素会同时移除props中的条目 */
                Collection propValues = props.values();
                List sList = null;
                // Only fields, areas and pictures are asked for sub-link containers; for any other
                // object sList stays null and this step is skipped.
                if (o instanceof JetRptField) {
                    sList = ((JetRptField) o).getSubLinkContainers();
                } else if (o instanceof JetRptArea) {
                    sList = ((JetRptArea) o).getSubLinkContainers();
                } else if (o instanceof JetRptPicture) {
                    sList = ((JetRptPicture) o).getSubLinkContainers();
                }

                // 子报表代入值信息处理
                if (sList != null) {
                    for (int i = 0; i < sList.size(); i++) {
                        List l = ((JetRptSubLinkContainer) sList.get(i)).getSubLinks();
                        for (int m = 0; m < l.size(); m++) {
                            String mName = ((JetRptSubLink) l.get(m)).sNMainColumn;
                            if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                // For crosstab cells a main column that starts with "[" , ends
                                // with "]" and contains "][" after its first character is a cell
                                // reference and is not registered: "[A][B]" has "][" at index 2
                                // and is skipped, while "[A]" has none and is registered like a
                                // parameter name.
                                if (mName.startsWith("[") && mName.endsWith("]") && mName.indexOf("][") > 0) {
                                    //example: "[TotalSales][W_MTH_SLS.MONTH_END_DATE_EOM][2011]"
                                    JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mName);
                                    continue;
                                } else {
                                    JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mName + " (should be parameter)");
                                }
                            }
                            // Registered under this container's info; addMappingName upper-cases
                            // the key itself, so the name is not upper-cased here.
                            addMappingName(o, mName, false, null, dcInfo.getMappingNameDescs());
                        }
                    }
                }

                //进行on-screen-Filter引入字段的相关处理
                if (o instanceof JetRptDataContainer && ds != null) {
                    // Columns that on-screen filter controls add for this container instance are
                    // registered too; they are marked BL whenever the current container's data set
                    // has a non-zero resource type.
                    String currentOInstName = o.getInstName();
                    List filterCols = reportDirectInfo.getAdditionalFieldIntrocudedByFilterControl(o.getInstName());
                    
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "[OnScreenFilter][For FilterControl] collect mappingNames for dc:" + currentOInstName + ", columnName is:" + filterCols);
                    }
                    
                    boolean isBLRes = false;
                    if (ds.getDataResourceType() != 0)
                        isBLRes = true;
                    
                    for (Iterator it=filterCols.iterator(); it.hasNext(); ) {
                        String col = (String)it.next();
                        addMappingName(o, col, isBLRes, null, dcInfo.getMappingNameDescs());
                    }
                }

                Enumeration keys = props.keys();
                // desc is reset for every object so a desc from the previous object is never
                // updated by this object's property steps.
                desc = null;

                while (keys.hasMoreElements()) {
                    JetProperty prop = (JetProperty) props.get(keys.nextElement());

                    if (o instanceof JetRptQueryComponent) {
                        // For query components only properties changed by another object, by BL or
                        // by a format formula count; their plain column properties are ignored.
                        if ((prop.isChangeByOther() || prop.isChangeByBL() || prop.isChagneByFmtt()) == false)
                            continue;
                    }

                    String pName = prop.getName();
                    if (prop.isChangeByOther() || prop.isChangeByBL() || prop.isChagneByFmtt()) {
                        // 根据变化过的属性，看它是放在哪个info中处理
                        tdc = dcInfo;
                        if (isContainer && ReportTools.getDataContainerLogic((JetRptDataContainer) o)
                            .getDataControlType((JetRptDataContainer) o, pName) == 0 && isCurrent) {
                            tdc = parentDInfo;
                        }

                        if (prop.isChagneByFmtt()) {
                            desc = addMappingName(o, prop.getChangeByFmttName().toUpperCase(), false, pName, tdc.getMappingNameDescs());
                            if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                // For crosstab fields each formula name is also kept in a
                                // per-instance list in tdc, created on first use and free of
                                // duplicates.
                                Vector fmls = (Vector) tdc.getCtFldToFml().get(o.getInstName());
                                if (fmls == null) {
                                    fmls = new Vector();
                                    tdc.getCtFldToFml().put(o.getInstName(), fmls);
                                }
                                if (!fmls.contains(prop.getChangeByFmttName())) {
                                    fmls.add(prop.getChangeByFmttName());
                                }
                            }
                        } else if (prop.isChangeByBL()) {
                            desc = addMappingName(o, ((String) prop.getChangeByBL()).toUpperCase(), true, pName, tdc.getMappingNameDescs());
                        } else if (prop.isChangeByOther()) {
                            desc = addMappingName(o, ((String) prop.getChangeByObject()).toUpperCase(), false, pName, tdc.getMappingNameDescs());
                        }
                        if (desc != null) {
                            desc.setCheckRuntimeColumnProp(true);
                        }
                    } else {
                        // Properties that are neither changed nor columnable are only acted on
                        // when they are a qualify reference on a page start object.
                        if ((prop instanceof JetColumnable) || (prop instanceof JetBLColumnable)) {
                            boolean addSelf = true;
                            boolean ignoreValid = false;
                            if (o instanceof JetRptField || o instanceof JetRptPicture) {
                                // These link-related properties of fields and pictures get
                                // canIgnoreValid on their desc, but only when the property is not
                                // BL-columnable.
                                if (pName.equals("MasterJoin") || pName.equals("MasterCols") || pName.equals("ParaValueInMaster")) {
                                    ignoreValid = true;
                                }
                            }

                            boolean isBLColumnable = false;
                            JetProperty blProp = null;
                            if (prop instanceof JetColumnable) {
                                // 如果非BLNameColumnable是因为取得过BL，则删除原存column存储器
                                blProp = ReportTools.getBLPropertyUseColumnName(o, prop.getName());
                                if (blProp != null) { // 说明的确取得一个BLProperty属性值
                                    isBLColumnable = true;
                                    prop = blProp;
                                    propValues.remove(prop);
                                    pName = prop.getName();
                                }
                            } else if (prop instanceof JetBLColumnable) {

                                // 不使用的属性跳过
                                if (!ReportTools.useProperty(prop))
                                    continue;

                                isBLColumnable = true;
                                String colName = ColumnableMapping.getColumnNameByBLColumnName(o, pName);
                                if (colName != null) { // 说明存在一个ColumnName属性值
                                    JetProperty colProp = o.nameToProperty(colName);
                                    if (colProp != null)
                                        propValues.remove(colProp);
                                }
                            }

                            if (prop instanceof JetColumnName || prop instanceof JetBLColumnName) {
                                String cName = prop.toString();
                                // A single column name that is null or empty is not registered at
                                // all.
                                if (cName == null || cName.length() == 0) {
                                    continue;
                                }
                                boolean isRte = false;
                                JetContainable parent = o.getParent();
                                if (o instanceof JetRptSubLink) {
                                    // A sub-link under a data container other than a sub-report
                                    // sends its main column to the parent's info, not its own, and
                                    // keeps its sub column in dcInfo's sub-column list, which
                                    // later supplies the sub-link filter names.
                                    if ((parent instanceof JetRptDataContainer) && !(parent instanceof JetRptSubReport)) {
                                        addMappingName(o, cName, false, null, parentDInfo.getMappingNameDescs());
                                        addSelf = false;

                                        // 在子报表的子字段在运行时，必要时使用
                                        String subName = ((JetRptSubLink) o).sNSubColumn;
                                        Vector subNames = dcInfo.getSubCols();
                                        if (subNames == null) {
                                            subNames = new Vector();
                                            dcInfo.setSubCols(subNames);
                                        }

                                        ReportTools.addMappingNames(subNames, subName);
                                    }
                                    // 子报表的代入列，必须在父报表反取到
                                    else {
                                        // Columns passed into a sub-report must be found in the
                                        // parent report, so their desc may skip validation.
                                        ignoreValid = true;
                                        // 代入列可能在本报表数据集中没有
                                        if (parent instanceof JetRptSubReport && o instanceof JetRptParamLink) {
                                            String subRptName = ((JetRptSubReport) parent).reportSet.get();
                                            int typeOfInjection = ((JetRptParamLink) o).iNIsColumn; // means isColumn

                                            if (typeOfInjection > 0) {
                                                // A parameter is mapped to the first sub-report that
                                                // uses it; later sub-reports using the same name do
                                                // not overwrite it, and injection type 5 never
                                                // creates an entry.
                                                if (reportDirectInfo.getParamToSubRpt().get(cName) == null && typeOfInjection != 5) {
                                                    reportDirectInfo.getParamToSubRpt().put(cName, subRptName);
                                                }

                                                Map ret = ObjectLogicFactory.getSubReportLogic().getSubreportGroupFieldMapping((JetRptSubReport) parent);
                                                Object oldret = reportDirectInfo.getSubRptAvlGrp().get(subRptName);
                                                // The first time a sub-report is seen its
                                                // group-field mapping is copied into a new Hashtable
                                                // and its paramListAuto and importParamValues are
                                                // recorded; later links only add keys not present
                                                // yet, so the first value per key wins.
                                                if (oldret == null) {
                                                    reportDirectInfo.getSubRptAvlGrp().put(subRptName, new Hashtable(ret));

                                                    // 记录子报表的paramListAuto和importParamValues
                                                    reportDirectInfo.getSubRptParmLAuto().put(subRptName, ((JetRptSubReport) parent).paramListAuto);
                                                    reportDirectInfo.getSubRptImpParmVal().put(subRptName,
                                                        ((JetRptSubReport) parent).importParamValues.get());

                                                } else {
                                                    Map oMap = (Map) oldret;
                                                    Object[] nArr = ret.keySet().toArray(new Object[0]);
                                                    for (int m = 0; m < nArr.length; m++) {
                                                        if (!oMap.containsKey(nArr[m])) {
                                                            oMap.put(nArr[m], ret.get(nArr[m]));
                                                        }
                                                    }
                                                }
                                            }

                                            // Main columns are appended per sub-report with
                                            // duplicates kept, while the report-wide list of link
                                            // parameters only takes each sub column once.
                                            Vector v = (Vector) reportDirectInfo.getSubRptParams().get(subRptName);
                                            if (v == null) {
                                                v = new java.util.Vector();
                                                reportDirectInfo.getSubRptParams().put(subRptName, v);
                                            }
                                            v.addElement(((JetRptParamLink) o).sNMainColumn);
                                            String linkPmt = ((JetRptParamLink) o).sNSubColumn;
                                            if (!reportDirectInfo.getSubRptLinkParams().contains(linkPmt)) {
                                                reportDirectInfo.getSubRptLinkParams().addElement(linkPmt);
                                            }
                                            // isRte is set when the link's sub column matches this
                                            // column name ignoring case, and such names are
                                            // collected once each in dcInfo's parameter-link name
                                            // list below.
                                            if (linkPmt != null && linkPmt.equalsIgnoreCase(cName)) {
                                                isRte = true;
                                            }
                                        }
                                    }
                                }

                                if (addSelf) {
                                    desc = addMappingName(o, cName, isBLColumnable, pName, dcInfo.getMappingNameDescs());
                                }

                                if (desc != null) {
                                    // canIgnoreValid is only set for names not taken from a BL
                                    // property.
                                    if (ignoreValid && !isBLColumnable) {
                                        desc.setCanIgnoreValid(true);
                                        if (isRte) {
                                            Vector pNames = dcInfo.getPNameInParamLink();
                                            if (pNames == null) {
                                                pNames = new Vector();
                                                dcInfo.setPNameInParamLink(pNames);
                                            }

                                            if (!pNames.contains(cName)) {
                                                pNames.addElement(cName);
                                            }
                                        }
                                    }

                                    // 由于存在一些情况，需要知道的属性有：是columnName, 还是blColumnNam，再在runtime
                                    // 中就根据columnName/blColumnName的属性值是否合法来进行放发处理

                                    if (((o instanceof JetRptDBField) && (pName.equals("ColumnName") || pName.equals("BLColumnName")))
                                        || (o instanceof JetRptCTAggInfo && pName.equals("RelativeField"))) {
                                        desc.setCheckRuntimeColumnProp(true);
                                    }

                                    if (o instanceof JetRptGroupPanel || o instanceof JetRptMap) {
                                        String gName = "GroupBy";
                                        if (isBLColumnable) {
                                            gName = ColumnableMapping.getBLColumnNameByColumnName(o, gName);
                                        }

                                        // GroupBy, or its BL name, on group panels and maps marks
                                        // the desc as a group parameter; endsWith also matches any
                                        // property name that ends in that name.
                                        if (prop.getName().equals(gName) || prop.getName().endsWith(gName)) {
                                            desc.setBCheckGroupParam(true);
                                        }
                                    }
                                }

                                // The column name case is complete, so the vector and link
                                // branches are skipped for this property.
                                continue;
                            }

                            if (prop instanceof JetVector) {
                                Vector v = ((JetVector) prop).get();
                                boolean isSortBy = false;
                                boolean isGrp = false;
                                // SortBy属性不在此加入mapping名
                                if (o instanceof JetRptGroupPanel || o instanceof JetRptChartPlatform || o instanceof JetRptMap
                                    || o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
                                    String sortByName = "SortBy";
                                    if (isBLColumnable)
                                        sortByName = ColumnableMapping.getBLColumnNameByColumnName(o, sortByName);

                                    // SortBy vectors, or their BL-named equivalent, on these
                                    // object types are not registered here.
                                    if (prop.getName().equals(sortByName) || prop.getName().endsWith(sortByName)) {
                                        addSelf = false;
                                        isSortBy = true;
                                        if (o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
                                            isGrp = true;
                                        }
                                    }
                                }

                                if (addSelf) {
                                    String valName = "Value";
                                    if (isBLColumnable)
                                        valName = ColumnableMapping.getBLColumnNameByColumnName(o, valName);

                                    // Each entry is upper-cased; entries of vectors other than
                                    // Value, or its BL name, are registered without the object, so
                                    // their desc has no object instance name.
                                    for (int m = 0; m < v.size(); m++) {
                                        String cName = v.elementAt(m).toString().toUpperCase();
                                        if (cName == null || cName.length() == 0) {
                                            continue;
                                        }
                                        if (!prop.getName().equals(valName) && !isSortBy) {
                                            desc = addMappingName(null, cName, isBLColumnable, pName, dcInfo.getMappingNameDescs());
                                        } else {
                                            desc = addMappingName(o, cName, isBLColumnable, pName, dcInfo.getMappingNameDescs());
                                        }
                                        if (desc != null) {
                                            if (ignoreValid)
                                                desc.setCanIgnoreValid(true);
                                            desc.setBCheckGroupParam(isGrp);
                                        }
                                    }
                                }

                                continue;
                            }

                            if (prop instanceof JetLink) {
                                // A link to a report registers the main column of each of its
                                // sub-links; any other link registers its own column name when
                                // that name is not empty.
                                if (((JetLink) prop).linkReport()) {
                                    SubReportLinks subrptLinks = ((JetLink) prop).getLink();
                                    if (subrptLinks != null && subrptLinks.links != null) {
                                        for (int m = 0; m < subrptLinks.links.size(); m++) {
                                            addMappingName(o, ((JetRptSubLink) subrptLinks.links.elementAt(m)).sNMainColumn, false, pName,
                                                dcInfo.getMappingNameDescs());
                                        }
                                    }
                                } else {
                                    String cName = ((JetLink) prop).getColumnName();
                                    if (cName.length() > 0)
                                        addMappingName(o, cName, false, pName, dcInfo.getMappingNameDescs());
                                }
                                continue;
                            }
                        } else if (prop instanceof JetQualifyReference && o instanceof JetRptPageStart) {
                            // The page start's page panel is walked recursively with the same
                            // container and dcInfo, so names inside it belong to this container;
                            // special containers it holds are parsed at the end of that nested
                            // call.
                            parseComponent(parentContainer, parentDInfo, container, dcInfo, ((JetRptPageStart) o).getPagePanel());
                            continue;
                        }
                    }

                }

                // 取得支持浏览状态下的排序的对象
                if (o instanceof JetRptSortContainer) {
                    long t4 = 0;
                    if (JRLog.isTrace(5))
                        t4 = System.currentTimeMillis();

                    JetObject obj = (JetObject) o.getParent();

                    // Only when the parent supports browse actions: a sort container that has
                    // children is stored under its parent's instance name, and every sort column
                    // is registered without an object and flagged as a group parameter.
                    if (ReportTools.supportBrowseAction(obj)) {

                        JetRptSortContainer sc = (JetRptSortContainer) o;

                        Vector sorts = sc.getChildren();
                        // 添加进去排序参数
                        if (sorts.size() > 0) {
                            reportDirectInfo.getBrowsSortContainer().put(obj.getInstName(), sc);
                        }

                        int sortCount = sorts.size();
                        for (int m = 0; m < sortCount; m++) {
                            desc = addMappingName(null, ((JetRptSort) sorts.elementAt(m)).getColumn(), false, null, dcInfo.getMappingNameDescs());
                            if (desc != null) {
                                desc.setBCheckGroupParam(true);
                            }
                        }
                    }

                    if (JRLog.isTrace(5)) {
                        long t5 = System.currentTimeMillis();
                        String name = name();
                        JRLog.trace(5, name + " parseComponent, special deal for JetRptSortContainer. o = " + o + ", [ELAPSED]: "
                            + new Long(t5 - t4).toString() + " ms");
                    }
                } else if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
                    // Instance names of DB fields and parameter fields are listed for special
                    // handling; maps, sub-reports and charts are listed the same way further down.
                    dcInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
                } else if (o instanceof JetRptGroupFilter) { // 记下GroupFilter过滤条件中的参数
                    long t4 = 0;
                    if (JRLog.isTrace(5))
                        t4 = System.currentTimeMillis();

                    String exp2 = ((JetRptGroupFilter) o).exp2.get();

                    // Only an expression starting with "@" or ":" is treated as a name: the first
                    // character is dropped, then surrounding double quotes, so @"Region" becomes
                    // Region; a lone "@" leaves an empty name, for which addMappingName records
                    // nothing.
                    if (exp2.startsWith("@") || exp2.startsWith(":")) {
                        exp2 = exp2.substring(1);

                        // 去除掉双引号
                        if (exp2.startsWith("\"") && exp2.endsWith("\"")) {
                            exp2 = exp2.substring(1, exp2.length() - 1);
                        }

                        desc = addMappingName(o, exp2, false, null, dcInfo.getMappingNameDescs());
                        if (desc != null) {
                            desc.setCanIgnoreValid(true);
                        }
                    }

                    if (JRLog.isTrace(5)) {
                        long t5 = System.currentTimeMillis();
                        String name = name();
                        JRLog.trace(5, name + " parseComponent, special deal for JetRptGroupFilter. o = " + o + ", [ELAPSED]: "
                            + new Long(t5 - t4).toString() + " ms");
                    }
                } else if (o instanceof JetRptMap) {
                    dcInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
                } else if (o instanceof JetRptSubReport) {
                    dcInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
                } else if (o instanceof JetRptChartPlatform) {
                    long t6 = 0;
                    if (JRLog.isTrace(5))
                        t6 = System.currentTimeMillis();

                    // Chart names are created with no target table, so they are not added to
                    // dcInfo's general mapping names; each goes into the chart-specific table
                    // under the key instance name + strDelim + a chart constant.
                    dcInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
                    MappingNamesourceDesc tdesc;
                    JetRptChartPlatform chart = (JetRptChartPlatform) o;
                    boolean isBLDataSet = chart.isBVData.get();
                    ChartDefinition chartDef = chart.getChartDefinition();
                    String seriesName = chartDef.getSeries();
                    String categoryName = chartDef.getCategory();
                    String[] indexFieldNames = chartDef.getIndexedFieldNames();
                    String instName = chart.getInstName();
                    String key = null;
                    Vector v = null;
                    Hashtable specific = dcInfo.getKeyToSpecMappNameSourceDescs();

                    if (seriesName != null) {
                        key = DataContainerDirectInfo.CHART_SERIES_NAME;
                        // Series and category are each stored as an array of the upper-cased name
                        // and its desc, and are flagged as group parameters.
                        tdesc = addMappingName(o, seriesName.toUpperCase(), isBLDataSet, key, null);
                        dcInfo.addMappingNamesInChart(seriesName.toUpperCase());
                        if (tdesc != null) {
                            tdesc.setBCheckGroupParam(true);
                            Object[] value = new Object[] { seriesName.toUpperCase(), tdesc };
                            specific.put(new StringBuilder(String.valueOf(instName)).append(DataContainerDirectInfo.strDelim).append(key).toString(), value);
                        }
                    }

                    // 分类组信息的保存
                    if (categoryName != null) {
                        key = DataContainerDirectInfo.CHART_CATEGORY_NAME;
                        tdesc = addMappingName(o, categoryName.toUpperCase(), isBLDataSet, key, null);
                        dcInfo.addMappingNamesInChart(categoryName.toUpperCase());
                        if (tdesc != null) {
                            tdesc.setBCheckGroupParam(true);
                            Object[] value = new Object[] { categoryName.toUpperCase(), tdesc };
                            specific.put(new StringBuilder(String.valueOf(instName)).append(DataContainerDirectInfo.strDelim).append(key).toString(), value);
                        }
                    }

                    // 保存指标栏位
                    if (indexFieldNames != null) {
                        v = new Vector();
                        Object[] value;
                        key = DataContainerDirectInfo.CHART_VALUE;
                        for (int m = 0; m < indexFieldNames.length; m++) {
                            // Null entries are skipped; each other index field is stored as a name
                            // and desc pair, even when the desc is null for a blank name.
                            if (indexFieldNames[m] != null) {
                                // 最终放入v中的是key:vaule
                                value = new Object[2];
                                MappingNamesourceDesc descTmp = addMappingName(o, indexFieldNames[m].toUpperCase(), isBLDataSet, key, null);
                                dcInfo.addMappingNamesInChart(indexFieldNames[m].toUpperCase());
                                value[0] = indexFieldNames[m].toUpperCase();
                                value[1] = descTmp;
                                v.addElement(value);
                            }
                        }

                        // The index field Vector is stored even when it ends up empty.
                        specific.put(new StringBuilder(String.valueOf(instName)).append(DataContainerDirectInfo.strDelim).append(key).toString(), v);
                    }

                    // Sort-by names of the series and category groups are stored as name and desc
                    // pairs too, but unlike the other chart names they are not added to the
                    // chart's mapping names.
                    Vector seriesGroupSortBy = chart.seriesGroupInfo.sortBy.get();
                    v = null;
                    if (seriesGroupSortBy != null) {
                        v = new Vector();
                        key = DataContainerDirectInfo.CHART_SERIES_SORTBY;
                        for (int m = 0; m < seriesGroupSortBy.size(); m++) {
                            String name = (String) seriesGroupSortBy.elementAt(m);
                            if (name != null) {
                                Object[] value = new Object[2];
                                tdesc = addMappingName(o, name.toUpperCase(), isBLDataSet, key, null);
                                value[0] = name.toUpperCase();
                                value[1] = tdesc;
                                v.addElement(value);
                            }
                        }
                        // 最终放入v中的是key:vaule
                        specific.put(new StringBuilder(String.valueOf(instName)).append(DataContainerDirectInfo.strDelim).append(key).toString(), v);
                    }

                    Vector categoryGroupSortBy = chart.categoryGroupInfo.sortBy.get();
                    if (categoryGroupSortBy != null) {
                        v = new Vector();
                        key = DataContainerDirectInfo.CHART_CATEGORY_SORTBY;
                        for (int m = 0; m < categoryGroupSortBy.size(); m++) {
                            String name = (String) categoryGroupSortBy.elementAt(m);
                            if (name != null) {
                                Object[] value = new Object[2];
                                tdesc = addMappingName(o, name.toUpperCase(), isBLDataSet, key, null);
                                value[0] = name.toUpperCase();
                                value[1] = tdesc;
                                v.addElement(value);
                            }
                        }
                        // 最终放入v中的是key:vaule
                        specific.put(new StringBuilder(String.valueOf(instName)).append(DataContainerDirectInfo.strDelim).append(key).toString(), v);
                    }

                    if (JRLog.isTrace(5)) {
                        long t7 = System.currentTimeMillis();
                        String name = name();
                        JRLog.trace(5, name + " parseComponent, special deal for chart. o = " + o + ", [ELAPSED]: "
                            + new Long(t7 - t6).toString() + " ms");
                    }
                } else if (!dcInfo.hasSpecFldsForTotal() && o instanceof JetRptSystemField) {
                    // The flag is set on the first system field of type 17 or 18; once set, later
                    // system fields are not checked again.
                    int type = ((JetRptSystemField) o).fieldType.intValue();
                    if (type == 17 || type == 18)
                        dcInfo.setHasSpecFldsForTotal(true);
                }
                
                // This check sits outside the chain above, so any parallel detail or group panel
                // in the walk marks the container as parallel.
                if (o instanceof JetRptParallelDetailPanel || o instanceof JetRptParallelGroupPanel) {
                    dcInfo.setBParallel(true);
                }

                if (JRLog.isTrace(5)) {
                    long t3 = System.currentTimeMillis();
                    String name = name();
                    // The elapsed time is measured from the start of the walk, so each object's
                    // log line shows a running total.
                    JRLog.trace(5, name + " parseComponent when do iterater end...  root = " + root + ",  [ELAPSED]: "
                        + new Long(t3 - t1).toString() + " ms");
                }
            }
        } catch (UserException e) {
            // Any UserException from the walk or from registering a name is wrapped with code
            // 225006 and the container's instance name; everything registered before the failure
            // stays in reportDirectInfo.
            throw new JRTemplateParseException(225006,
                new String[] { container.getInstName() }, e);
        }

        // The filter names are only collected when the container itself was walked; the sub-link
        // type reads the sub columns gathered during the walk, so this has to come after it.
        if (root == container) {
            if (JRLog.isTrace(5)) {
                String name = name();
                JRLog.trace(5, name + " parseComponent: deal with all of the mappingNames in all kinds of filter begin... container = "
                    + container);
            }

            collectMappingNameInFilter(parentContainer, parentDInfo, container, dcInfo,
                RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION);

            // for drill filter
            collectMappingNameInFilter(parentContainer, parentDInfo, container, dcInfo, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL);

            // for sublink param filter
            collectMappingNameInFilter(parentContainer, parentDInfo, container, dcInfo, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);

            // collect mappingName in browser filter
            // about rptDataContainer
            if (ReportTools.supportBrowseAction(container)) {
                IBooleanExpression browserFilter = null;
                // The browser expression is stored per container instance name only when the logic
                // returns one; the value 4098 is passed as it stands.
                browserFilter = (IBooleanExpression) ObjectLogicFactory.getDataContainerLogic().getBrowserIExpression(container, 4098);
                if (browserFilter != null) {
                    reportDirectInfo.getBrowseFilter().put(container.getInstName(), browserFilter);
                }

                collectMappingNameInFilter(parentContainer, parentDInfo, container, dcInfo, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER);
                if (JRLog.isTrace(5)) {
                    String name = name();
                    JRLog.trace(5, name
                        + " parseComponent: collect mappingNames in browser filter about rptDataContainer end. container = " + container);
                }
            }

            // collect mappingName in report filter
            collectMappingNameInFilter(parentContainer, parentDInfo, container, dcInfo, RptFilterInfoContainer.TYPE_REPORT_FILTER);

            if (JRLog.isTrace(5)) {
                String name = name();
                JRLog.trace(5, name
                    + " parseComponent: deal with all of the mappingNames in all kinds of filter end.  container = " + container);
            }
        }

        while (!specContainer.empty()) {
            // Deferred containers are parsed once this container's filter names are stored, with
            // this container and dcInfo as their parent, so a child can inherit those names.
            JetRptDataContainer c = (JetRptDataContainer) specContainer.pop();
            if (c != container) {
                parseContainer(container, dcInfo, c);
            }
        }
    }

    public boolean isEditable() {
        JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(reportName);
        // Looks the report up by name on every call.
        return rpt.isEditable();
    }

    /**
     * 判断container是不是需要单独解析的特殊容器
     * @param container
     * @return
     */
    boolean isSpecialContainer(JetRptDataContainer container) {
        // Returns true only for the listed container types and false for null; a report body is
        // special too, so a nested body other than the current container is parsed on its own.
        boolean ret = false;
        if (container != null
            && (container instanceof JetRptReportBody || container instanceof JetRptSectionObject || container instanceof JetRptNewTable
                || container instanceof JetRptCTCrossTab || container instanceof JetRptChartPlatform || container instanceof JetRptMap
                || container instanceof JetRptMultiValueContainer || container instanceof JetRptTabular
                || container instanceof JetRptTabularCell || container instanceof JetRptTextBox)) {
            ret = true;
        }
        return ret;
    }

    private final MappingNamesourceDesc addMappingName(JetObject o, String name, boolean bBL, String pName, java.util.Hashtable dNames) throws UserException {
        MappingNamesourceDesc desc = null;
        // A null or blank name gives a null desc and nothing is recorded; a name is cut at the
        // first runtime column delimiter only when that delimiter is not at index 0, so only the
        // part before it is kept.
        if (name != null && name.trim().length() > 0) {
            int idx = name.indexOf(ReportTools.RuntimeColName_DELIMITER);
            if (idx > 0) {
                name = name.substring(0, idx);
            }
            desc = new MappingNamesourceDesc();
            // The object instance name is only set for report objects; callers that pass null or
            // another kind of object get a desc without it.
            if (o != null && (o instanceof JetRptObject)) {
                desc.setObjInstName(o.getInstName());
            }
            desc.setbBL(bBL);
            desc.setPropName(pName);
            // Descs are appended to a Vector under the upper-cased name, so repeated names gather
            // several descs; with a null table the desc is only returned to the caller.
            if (dNames != null) {
                Vector v = (Vector) dNames.get(name.toUpperCase());
                if (v == null) {
                    v = new Vector();
                    dNames.put(name.toUpperCase(), v);
                }
                v.addElement(desc);
            }
        }
        return desc;
    }

    /**
     * 收集filter中的mapping names
     * @param parentContainer
     * @param parentDirectInfo
     * @param container
     * @param dirInfo
     * @param type
     */
    protected void collectMappingNameInFilter(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDirectInfo,
        JetRptDataContainer container, DataContainerDirectInfo dirInfo, int type) {
        // The filter info container is created once per container info and then reused for each
        // filter type.
        RptFilterInfoContainer fic = dirInfo.getFilterContainer();
        if (fic == null) {
            fic = new RptFilterInfoContainer();
            dirInfo.setFilterContainer(fic);
        }

        fic.createFilterInfo(type);
        Vector v = getFilterMappingNames(parentContainer, parentDirectInfo, container, dirInfo, type); // 所有的mappingNames
        // A null result is stored as null instead of an empty array.
        fic.setMappingNames(type, v == null ? null : (String[]) v.toArray(new String[0]));
    }

    /**
     * 取得filter中的mapping names
     * @param parentContainer
     * @param parentDInfo
     * @param container
     * @param dcInfo
     * @param type
     * @return
     */
    private Vector getFilterMappingNames(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDInfo, JetRptDataContainer container,
        DataContainerDirectInfo dcInfo, int type) {
        long t1 = 0;
        if (JRLog.isTrace(5)) {
            t1 = System.currentTimeMillis();
        }

        List mappingNames = null;
        Vector v = null;
        // For the report filter type this container contributes no names of its own, so only names
        // inherited from the parent remain.
        if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
        } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION) {
            // The container's own names are only copied into a new Vector when the list is not
            // empty; otherwise v stays null.
            mappingNames = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInIExpression(container);
            if (mappingNames != null && mappingNames.size() > 0) {
                v = new Vector();
                v.addAll(mappingNames);
            }
        } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL) {
            mappingNames = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInDrillIExpression(container);
            if (mappingNames != null && mappingNames.size() > 0) {
                v = new Vector();
                v.addAll(mappingNames);
            }
        } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK) {
            // Here v is dcInfo's stored sub-column Vector itself, so merging inherited names into
            // ret works on that stored Vector.
            v = dcInfo.getSubCols();
        } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
            if (ReportTools.supportBrowseAction(container)) {
                // Browser filter names are only read for containers that support browse actions.
                List browserNames = ObjectLogicFactory.getDataContainerLogic().getUsedMappingNamesInBrowserIExpression(container);
                if (browserNames != null) {
                    v = new Vector(browserNames);
                }
            }
        }
        String[] names = null;
        // Names are inherited only for containers whose data is inherited, and they come from the
        // names the parent already stored for the same filter type; with no parent info there are
        // none.
        if (ReportTools.isRealDataInherit(container)) {
            // 从父containerInfo中继承过来的mappingNames
            names = parentDInfo == null ? null : parentDInfo.getMappingNameInFilter(type);
        }

        Vector ret;
        if (v != null) {
            ret = v;
            if (names != null) {
                Vector temp = Tools.toVector(names);
                Tools.merge(ret, temp);
            }
        } else {
            ret = Tools.toVector(names);
        }

        if (JRLog.isTrace(5)) {
            long t2 = System.currentTimeMillis();
            String name = name();
            JRLog.trace(5, name + ", getAllMappNamesInFilter, ( container = " + container + ", type = " + type + " ), [ELAPSED]: "
                + new Long(t2 - t1).toString() + " ms.  ret = " + ret);
        }
        return ret;
    }

    /**
     * 取得解析结果
     * @return ReportDirectInfo
     */
    public ReportDirectInfo getReportDirectInfo() {
        // Null until directParse has run at least once.
        return reportDirectInfo;
    }


    String describe() {
        JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(reportName);
        // appName is always empty, so a report named Sales gives "( /Sales)" followed by this
        // object's toString; when the report is not found the middle part reads null.
        String appName = "";
        String strReport = rpt == null ? null : rpt.getDisplayName();
        return "(" + appName + " /" + strReport + ")" + this;
    }


    public String name() {
        // Used as the prefix of every trace line written by this class; it looks the report up
        // again on each call.
        return "[ReportTemplateDirectParseTool " + describe() + "]: ";
    }
}
