/*
 * Carries out report design edits described by the string-keyed parameters in props, and returns
 * the Vector that the edit, insert or property service gives back. Each private method reads its
 * own keys from props, resolves the named component in view through nameToObject, checks the
 * component's type and parses its numeric strings, then calls a service with am, report and
 * rptViewCenter. Bad input mostly ends in JRSInvalidParameterException before any service call, so
 * nothing is changed. All instance fields and the static services must be set before any of these
 * methods run, because none of them check for null.
 */
package jet.rptservice.design;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.DbValueComparer;
import jet.util.IntVector;

/**
 * Executes action objects and returns feedback.
 */
public abstract class AbstractActionExecutor {
    /**
     * Static insert service shared by every instance; the OLE insert and replace paths and the
     * data set addition in getCSSFileName dereference it, so it must be non-null before they run.
     */
    private static InsertObjectService HAlignment = null;
    /**
     * Static edit services shared by every executor instance, used by almost every method here;
     * they start as null and are never assigned in this class.
     */
    protected static EditObjectService editService = null;
    protected static EditObjectPropertyService editPropService = null;
    /**
     * Components are found by name in view, but most edits are applied to report; the property
     * edit in getCSSFileName is the one call here that is given view.
     */
    protected ActionManagerForService am = null;
    protected IReportViewCenter rptViewCenter = null;
    /**
     * Request parameters; each value is cast straight to the type its method expects, so a value
     * of the wrong type fails with ClassCastException rather than a parameter error.
     */
    protected Hashtable props = null;
    protected JetRptReport report = null;
    protected JetRptReport view = null;
    /**
     * Maps a drill layer index (Integer) to its DbValueComparer; getBusinessView writes to it, so
     * it must be created before that method is called.
     */
    protected Hashtable valueInfoForDrillPath = null;
        
    /**
     * Drills a group of a section or table to another field.
     */
    private Vector getBusinessView() throws ConditionException,
            JRScheduleException {

        // Keys read: comp_name, group_name, field_name, value_info and filter_expression; only
        // value_info may be absent without effect here.
        String instName = (String) props.get("comp_name");
        String layerName = (String) props.get("group_name");
        String fieldName = (String) props.get("field_name");
        DbValueComparer valueInfo = (DbValueComparer) props
                .get("value_info");
        IExpression filterExp = (IExpression) props
                .get("filter_expression");
        JetRptObject obj = (JetRptObject) view.nameToObject(instName);

        // Components other than sections and new tables give null rather than an exception, so
        // callers must handle a null result.
        if (!(obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable)) {
            return null;
        }

        JetRptGroupPanel group = (JetRptGroupPanel) view
                .nameToObject(layerName);
        Vector drillPath = appliedParamCtrlDefAction((JetRptDataContainer) obj);

        // The layer is the group's position in the drill path, e.g. path [g0, g1, g2] and group g1
        // give layer 1; a group not in the path is stored under key -1.
        Integer layer = new Integer(drillPath.indexOf(group.getInstName()));
        if (valueInfo != null) {
            valueInfoForDrillPath.put(layer, valueInfo);
        }

        // Exactly one of the two field arguments carries fieldName and the other stays the empty
        // string, e.g. field "X" from business logic gives dimField "" and factField "X".
        boolean fromBL = ObjectLogicFactory.getDataSetLogic()
                .isFromBl(group);
        String dimField = "";
        String factField = "";
        if (fromBL) {
            factField = fieldName;
        } else {
            dimField = fieldName;
        }

        return editService.drillGroupToOther(am, report, group, dimField,
                factField, filterExp, rptViewCenter);
    }

    /**
     * Sets the pre filter of the component's data set, creating a new data
     * set when needed.
     */
    private Vector getCSSFileName() throws ConditionException,
            JRScheduleException {

        // pre_expression may be absent; a null info is passed on to the service in the paths
        // below.
        String instName = (String) props.get("comp_name");
        IExpressionInfo preExpInfo = (IExpressionInfo) props
                .get("pre_expression");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        JetRptDataSet oldDs = (JetRptDataSet) ReportTools.getDataSet(obj);
        if (oldDs == null) {
            return editService.setDataSetPreFilter(oldDs, preExpInfo,
                    rptViewCenter);
        }
        // if new pre expression equals to old expression, just modify old ds
        // data table
        if (!(preExpInfo == null || oldDs.getPreIExpression(false) == null ||
                // here, use IExpression's equals method
                !oldDs.getPreIExpression(false).equals(preExpInfo.getIExp())) ||
                (oldDs.getPreIExpression(false) == null && preExpInfo != null && 
                 preExpInfo.getIExp() == null) ) {
            // Reached when the new info is non-null and its expression equals the old one by
            // IExpression.equals, or when the old data set has no pre expression and the new info
            // holds a null expression; the existing data set is then edited in place.
            return editService.setDataSetPreFilter(oldDs, preExpInfo,
                    rptViewCenter);
        }

        /*
         * a new data set is created when the old one is referred by more
         * than one data container or the object inherits its data.
         */
        Vector snAdded = ObjectLogicFactory.getDataSetLogic()
                .getDataContainers(oldDs);
        // A separate data set is built when the old one serves more than one container or the
        // component inherits its data, so the new filter does not reach the other users; e.g. two
        // containers on one data set give size 2.
        if (snAdded.size() > 1 || ((JetRptDataContainer) obj).dataInherit.get()) {

            // Order of the builder parameters: universe file name, data source name, query name,
            // business logic name.
            String[] paras = new String[4];
            JetUUniverse u = oldDs.getCurrentUniverse();
            JetUQueriable q = u.getQueriableByResourceName(oldDs
                    .getDataSourceName(), oldDs.getQueryName());
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic()
                    .getBusinessLogic(q);
            paras[0] = u.getFullFileName();
            paras[1] = oldDs.getDataSourceName();
            paras[2] = oldDs.getQueryName();
            paras[3] = bl.getName();

            // create data table
            CreateDataSetActionBuilder builder = null;
            // The builder's first argument differs for demand queries (4) and all other queriables
            // (1).
            if (q instanceof JetUDemandQuery) {
                builder = new CreateDataSetActionBuilder(4, paras);
            } else {
                builder = new CreateDataSetActionBuilder(1, paras);
            }
            Vector newDsAdded = builder.build().doAction();
            // The first element of the action result is taken as the new data set, so the build
            // must yield at least one object.
            JetRptDataSet newDs = (JetRptDataSet) newDsAdded.elementAt(0);
            // set pre expression
            newDs.setPreIExpression(preExpInfo);
            // modify object's DataSet property
            JetRptDataContainer cross = ReportTools.getDataContainer(obj, true);
            // The new data set is assigned and dataInherit switched off together, so the container
            // stops taking its data from a parent.
            Hashtable propValues = new Hashtable();
            propValues.put("dataSet", newDs);
            propValues.put("dataInherit", "false");
            // This local props hides the field; the returned Vector holds the property edit
            // result, which is combined with the report set addition below.
            Vector props = editPropService.editObjectProperties(am,
                    view, cross, propValues, new Hashtable(), rptViewCenter);
            // The data set is added to the report set reached through getActionInfoCenterProvider,
            // and that result goes to HAlignment together with the property edit result.
            return HAlignment(HAlignment.addDataSet(getActionInfoCenterProvider()
                                                       .getRptSetCenter().getRptSet(), newDs), props);
        }
        // otherwise just modify old ds
        return editService.setDataSetPreFilter(oldDs, preExpInfo, rptViewCenter);
    }

    /**
     * Changes the z-order of a component.
     */
    private Vector getCategoryGropInfo() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        // change_type holds the new z-order position as a decimal string.
        String newIndex = (String) props.get("change_type");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        obj.getIndexInChildren();
        int index;
        // A missing or non-numeric value becomes JRSInvalidParameterException code 250004 carrying
        // the raw string; parseInt(null) also throws NumberFormatException, which is caught here.
        try {
            index = Integer.parseInt(newIndex);
        } catch (Exception e) {
            throw new JRSInvalidParameterException(
                    250004, new String[] { newIndex },
                    e);
        }
        return editService.changeZOrder(am, report, obj, index, rptViewCenter);
    }

    /**
     * Replaces the conditional formatting of a field.
     */
    private Vector getChartComponentLogic() throws ActionException,
            JRScheduleException {

        // field_name names the field whose conditional formats are replaced as a whole, not
        // merged.
        String instName = (String) props.get("field_name");
        ConditionalFormatInfo[] infos = (ConditionalFormatInfo[]) props
                .get("condition_format_info");

        JetObject obj = view.nameToObject(instName);
        // An unknown name gives null, which also fails this instanceof test and is reported as
        // code 250004 with the name.
        if (!(obj instanceof JetRptField)) {
            throw new JRSInvalidParameterException(
                    250004, new String[] { instName },
                    null);
        }

        // The array is copied into a Vector in the same order; a missing condition_format_info
        // array fails with NullPointerException.
        Vector cfInfos = new Vector();
        for (int i = 0; i < infos.length; i++) {
            cfInfos.add(infos[i]);
        }

        return editService.replaceConditionalFormatting(am, report, obj, cfInfos,
                rptViewCenter);
    }

    /**
     * Converts a table group column to a detail column.
     */
    private Vector getChartPlatformProperties() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String isStudioEnv = (String) props.get("is_studio_env");
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        // column_index is parsed without a catch, so a non-numeric value escapes as
        // NumberFormatException instead of a parameter error.
        int index = Integer.parseInt(colIndex);
        if (index < 0 || index > t.getColumNum()) {
            throw new JRSInvalidParameterException();
        }
        JetRptTableColumn col = t.getTableColumn(index);
        // Only a group column can be converted; a detail column at this index is rejected.
        if (!(col instanceof JetRptTableGroupColumn)) {
            throw new JRSInvalidParameterException();
        }
        // is_studio_env is read with default false, so a missing flag means a non-studio
        // conversion.
        boolean isForStudio = Tools.parseBoolean(isStudioEnv, false);
        return editService.convertGCToDC(am, report, t,
                (JetRptTableGroupColumn) col, isForStudio, rptViewCenter);
    }

    /**
     * Converts a table detail column to a group column.
     */
    private Vector getChildren() throws ActionException, JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String grpLocation = (String) props.get("group_name_location");
        String isStudioEnv = (String) props.get("is_studio_env");
        // group_name_location is parsed before the table is looked up, so a bad number fails
        // before any other check; it becomes the group position handed to the conversion.
        int grpIndex = Integer.parseInt(grpLocation);

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        int index = Integer.parseInt(colIndex);
        if (index < 0 || index > t.getColumNum()) {
            throw new JRSInvalidParameterException();
        }
        JetRptTableColumn col = t.getTableColumn(index);
        // Only a detail column can become a group column; any other column type is rejected.
        if (!(col instanceof JetRptTableDetailColumn)) {
            throw new JRSInvalidParameterException();
        }
        boolean isForStudio = Tools.parseBoolean(isStudioEnv, false);
        return editService.convertDCToGC(am, report, t,
                (JetRptTableDetailColumn) col, grpIndex, isForStudio,
                rptViewCenter);
    }

    /**
     * Formats the groups of a table.
     */
    private Vector getClearFCNames() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        TableInfo tableInfo = (TableInfo) props.get("table_infomation");
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);

        // The table is neither null-checked nor type-checked beyond the cast; a wrong component
        // type fails with ClassCastException.
        return editService.formatTableGroup(am, report, t, tableInfo,
                rptViewCenter);
    }

    /**
     * Changes a table group header to vertical.
     */
    private Vector getColDesc() throws ActionException, JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String rowIndex = (String) props.get("row_index");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        // row_index is parsed unchecked; the row must be a group header and is passed on as a
        // one-element array.
        JetRptTableRowObject row = t.getTableRowObj(Integer.parseInt(rowIndex));
        if (!(row instanceof JetRptTableGroupHeader)) {
            throw new JRSInvalidParameterException();
        }
        return editService.changeTableGHToVertical(am, report, t,
                new JetRptTableGroupHeader[] { (JetRptTableGroupHeader) row },
                rptViewCenter);
    }

    /**
     * Changes a table group column to horizontal.
     */
    private Vector getColDescForType() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        JetRptTableColumn col = t.getTableColumn(Integer.parseInt(colIndex));
        // The column must be a group column; it is wrapped in a one-element array because the
        // service takes several columns.
        if (!(col instanceof JetRptTableGroupColumn)) {
            throw new JRSInvalidParameterException();
        }

        return editService.changeTableGCToHorizontal(am, report, t,
                new JetRptTableGroupColumn[] { (JetRptTableGroupColumn) col },
                rptViewCenter);
    }

    /**
     * Aggregates a field on a table detail column.
     */
    private Vector getColumNum() throws ActionException, JRScheduleException {
        String instName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String oldFieldName = (String) props.get("field_name");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(instName);
        int columnIndex = Integer.parseInt(colIndex);
        // The field to aggregate is found in the table's data set by its name, and its data
        // element info is taken from the same data set.
        DataSet ds = ReportTools.getDataSet(t);
        JetRptDBField oldField = getAllPosterityComponentByClass
                (ds, "", oldFieldName);
        DataElementInfo deInfo = (DataElementInfo) clearFilterCtrlSelection(ds,
                oldFieldName);

        // The field is prepared and its position set before the service call, so the aggregation
        // receives a field already carrying FLOW_POSITION[2].
        formatCrosstab(ds, deInfo, oldField);
        oldField.position.set(EnumerationConstant.FLOW_POSITION[2]);
        return editService.aggragateOnTableDC(am, report, t, columnIndex,
                oldField, rptViewCenter);
    }

    /**
     * Formats a table.
     */
    private Vector getColumnFldInfos() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        TableInfo tableInfo = (TableInfo) props.get("table_infomation");
        IExpressionInfo preExpInfo = (IExpressionInfo) props.get("pre_expression");
        // modify_pre_expression and is_increase_container default to true, so an absent key means
        // modify and grow.
        boolean modifyPreExpInfo = Tools.parseBoolean((String) 
                props.get("modify_pre_expression"),true);
        DisplayFieldInfo title = (DisplayFieldInfo) props.get(
                                            "component_title_information");
        String strModifyTitle = (String) props.get(
                                            "modify_component_title");        
        boolean isIncreaseContainer = Tools.parseBoolean((String) 
                props.get("is_increase_container"),true);
        
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(instName);

        // modify_component_title also defaults to true; the title info and pre expression may be
        // null and are passed on as given.
        return editService.formatTable(am, report, t, tableInfo, title,
                Tools.parseBoolean(strModifyTitle, true), 
                preExpInfo, modifyPreExpInfo, isIncreaseContainer, rptViewCenter);
    }

    /**
     * Formats a crosstab.
     */
    private Vector getControlObjectLogic() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        CrosstableInfo tableInfo = (CrosstableInfo) props.get("crosstab_infomation");
        IExpressionInfo preExpInfo = (IExpressionInfo) props.get("pre_expression");
        // Same defaults as the table formatting method, but crosstabs take no container-growth
        // flag.
        boolean modifyPreExpInfo = Tools.parseBoolean((String) 
                props.get("modify_pre_expression"),true);
        DisplayFieldInfo title = (DisplayFieldInfo) props.get(
                "component_title_information");
        String strModifyTitle = (String) props.get(
                "modify_component_title");

        JetRptCTCrossTab c = (JetRptCTCrossTab) view.nameToObject(instName);

        return editService.formatCrosstab(am, report, c, tableInfo, title, 
                Tools.parseBoolean(strModifyTitle, true), preExpInfo, modifyPreExpInfo, rptViewCenter);
    }

    /**
     * Inserts an OLE object into a container, or replaces objects with it.
     */
    private Vector getCurrentRender() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        String oleName = (String) props.get("file_name");
        String strPlugInPage = (String) props.get("plug_in_page");
        Hashtable ht = (Hashtable) props.get("properties");
        Hashtable markers = (Hashtable) props.get("marks");

        int width, height, x, y;
        // Size and position strings are parsed together below; any missing or non-numeric one
        // rejects the whole request.
        String strWidht = (String) props.get("width");
        String strHeight = (String) props.get("height");
        String strpX = (String) props.get("position_x");
        String strpY = (String) props.get("position_y");
        String shouldIncrease = (String) props.get("is_increase_container");
        // An absent flag means true, which matches the default given to parseBoolean.
        boolean isIncreaseContainer = shouldIncrease == null ? true : 
                                    Tools.parseBoolean(shouldIncrease, true);

        String strIndex = (String) props.get("index");
        String strOffset = (String) props.get("offset");
        String strInsertAsNewLineType = (String) props
                .get("insert_as_new_line_type");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        // Only containers and data containers can receive the OLE object.
        if (!(obj instanceof JetRptContainer || obj instanceof JetRptDataContainer)) {
            throw new JRSInvalidParameterException();
        }
        int index, offset, insertAsNewLineType;
        boolean replaceObj = false;
        // A missing index is supplied by get(obj); a missing offset and line type both default to
        // 0.
        index = strIndex == null ? get(obj) : Integer
                .parseInt(strIndex);
        offset = strOffset == null ? 0 : Integer
                .parseInt(strOffset);
        insertAsNewLineType = strInsertAsNewLineType == null ? 0
                : Integer
                        .parseInt(strInsertAsNewLineType);
        // Replacement is chosen only when offset is given, index is absent and
        // getActionInfoCenterProvider(obj) is true; e.g. offset "3" with no index and a true check
        // replaces at offset 3, while adding index "2" makes it an insert at 2.
        if (strOffset != null) {
            replaceObj = true;
        }
        if (strIndex != null) {
            replaceObj = false;
        }
        if (!getActionInfoCenterProvider(obj)) {
            replaceObj = false;
        }

        try {
            width = Integer.parseInt(strWidht);
            height = Integer.parseInt(strHeight);
            x = Integer.parseInt(strpX);
            y = Integer.parseInt(strpY);
        } catch (NumberFormatException e) {
            throw new JRSInvalidParameterException(e);
        }
        // Negative coordinates are clamped to 0, e.g. x -15 becomes 0; width and height are not
        // clamped.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        JetRptOLEObject ole = ObjectLogicFactory.getOleObjectLogic()
                .createOLEObject(oleName);

        // The fixed layout parameters are set with marker false, before the caller's own
        // properties, which can therefore overwrite them by name.
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "PlugInPage", strPlugInPage, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Height", height, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Width", width, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "X", x, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Y", y, false);
        // properties must be non-null; marks must be non-null whenever properties has entries, and
        // a name absent from marks gets marker false.
        Enumeration names = ht.keys();
        while (names.hasMoreElements()) {
            String pName = (String) names.nextElement();
            String pValue = (String) ht.get(pName);
            Boolean m = (Boolean) markers.get(pName);
            boolean marker = false;
            if (m != null) {
                marker = m.booleanValue();
            }
            ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                    pName, pValue, marker);
        }

        // add it as OLE object
        Vector result = null;
        // These vectors are parallel: entry i of each describes one insertion, and this request
        // fills one entry, with grandParents holding the new OLE object.
        Vector parents = new Vector();
        Vector grandParents = new Vector();
        IntVector indexesInParent = new IntVector();
        IntVector leadNodeTypes = new IntVector();
        IntVector enclosingNodeTypes = new IntVector();
        if (!replaceObj) {
            parents.add(obj);
            // With index -1 a report body receives its child count minus one as the index, e.g. 4
            // children give 3; any other container passes -1 on unchanged.
            if (index == -1) {
                if (obj instanceof JetRptReportBody) {
                    JetRptPagePanel p = ObjectLogicFactory.getPageLogic().getPage(obj);
                    if (p == null && p instanceof JetRptSectionPagePanel) {
                        indexesInParent.addElement(-1);
                    } else {
                        indexesInParent
                                .addElement(((JetRptReportBody) obj).getChildren()
                                        .size() - 1);
                    }
                } else {
                    indexesInParent.addElement(-1);
                }
            } else {
                indexesInParent.addElement(index);
            }
            grandParents.add(ole);
            leadNodeTypes.addElement(0);
            enclosingNodeTypes.addElement(0);
            result = HAlignment.insertObjectsInDifferentParents(am,
                    report, parents, grandParents, indexesInParent,
                    leadNodeTypes, enclosingNodeTypes, isIncreaseContainer, rptViewCenter);
        } else {
            // The replace path uses single-element offset and line type vectors matching the one
            // parent and one OLE object.
            parents.add(obj);
            grandParents.add(ole);
            Vector offsets = new Vector();
            Vector types = new Vector();
            offsets.add(new Integer(offset));
            types.add(new Integer(insertAsNewLineType));
            result = HAlignment.replaceObjectsInDifferentParents(am, report, parents,
                    grandParents, offsets, types, false, isIncreaseContainer, rptViewCenter);
        }
        return result;
    }

    /**
     * Sets the current value of a component.
     */
    private Vector getCurrentUniverse() throws ActionException,
            JRScheduleException {

        String instName = (String) props.get("comp_name");
        // value is a list of values passed through unchanged; the component's type is not checked
        // here.
        List valueObj = (List) props.get("value");

        // get object
        JetObject obj = view.nameToObject(instName);

        return editService
                .setCurrentValue(am, report, obj, valueObj, rptViewCenter);
    }

    /**
     * Edits the link-to-report properties of a component.
     */
    private Vector getDataContainer() throws ActionException,
            JRScheduleException {
         // objects need to be changed
        String objectName = (String) props.get("comp_name");
        // to_report_set, to_report, target_component and customized_target_frame are passed
        // through without checks.
        String reportSetName = (String) props
                .get("to_report_set");
        String reportName = (String) props.get("to_report");
        List subLinks = (List) props.get("sub_link_container");

        List params = (List) props.get("parameter_link");
        String linkTarget = (String) props.get("target_component");
        String isTransferStyleGroup = (String) props
                .get("is_transfer_style_group");
        
        String fame = (String) props.get("link_target_frame");
        String customizedFrame = (String) props
                .get("customized_target_frame");

        // An unknown component name is rejected before any parsing.
        JetObject target = view.nameToObject(objectName);
        if (target == null) {
            throw new JRSInvalidParameterException();
        }

        int newFrame = -1;
        // link_target_frame must be an integer string; a missing value also raises
        // NumberFormatException and becomes a parameter error.
        try {
            newFrame = Integer.parseInt(fame);
        } catch (NumberFormatException e) {
            throw new JRSInvalidParameterException(e);
        }
        boolean needTransferStyle = Tools.parseBoolean(isTransferStyleGroup, false);

        Vector al = new Vector();
        al.add(target);
        // Sub links and parameter links are copied into Vectors and the target is wrapped in a
        // one-element Vector, because the service edits several components at once.
        return editService.editLinkToReportProperties(am, report, al, 
                    reportSetName, reportName, 
                    getDataContainerLogic(subLinks), 
                    getDataContainerLogic(params), 
                    linkTarget, needTransferStyle, 
                    newFrame, customizedFrame, rptViewCenter);        
    }
    
    /**
     * Copies the elements of a list into a Vector.
     */
    private Vector getDataContainerLogic(List link) {        
        // Shallow copy in iteration order: the same element objects are added; a null list fails
        // with NullPointerException.
        Vector result = new Vector();
        for (Iterator iter = link.iterator(); iter.hasNext();) {
            Object l = iter.next();
            result.add(l);            
        }
        return result;
    }

    /**
     * Sets browse filters on several components.
     */
    private Vector getDataContainerType() throws ConditionException,
            ActionException, JRScheduleException {

        // objects need to be changed
        HashMap allDataContainers = (HashMap) props.get("comp_name");
        // comp_name here maps component names to their browse filters; objs and filters are filled
        // together, so their indexes stay paired whatever order the HashMap yields.
        List objs = new ArrayList();
        List filters = new ArrayList();

        Iterator iter = allDataContainers.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            JetObject obj = view.nameToObject(name);
            // The first component that does not support browse actions aborts with code 250004
            // before the service call, so no filter is applied at all.
            if (ReportTools.supportBrowseAction(obj)) {
                objs.add(obj);
                filters.add(allDataContainers.get(name));
            } else {
                throw new JRScheduleException(
                            250004,
                            new String[] { name }, null);
            }
        }

        Vector resultActions = editService.setMultiCompBrowserFilter(am,
                report, objs, filters, rptViewCenter);
        // The filters now held by the view center are traced at log level 6 after the edit.
        JRLog.trace(6,
  				"after browse filter, filter: "
  				+ rptViewCenter.getBrowseFilters());        
        return resultActions;
    }

}
