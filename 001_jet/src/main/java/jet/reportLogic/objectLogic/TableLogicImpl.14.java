package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    private class TableRelatedData {
        private DataSet dataSet;
        private DataSet auxDataSet;
        private JetRptReport report;
        private JetRptNewTable table;
        private boolean studio = false;
    }
    
	/**
	 * Reverse lookup: returns the first key whose value equals obj, or null if none does.
	 * Hashtable holds no null values, so value is never null here. When several keys share the
	 * value, which one is returned depends on the hash order.
	 */
	private Object getRefXIndex(Hashtable hashtable, Object obj) {
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()){
            Object nextElement = enumeration.nextElement();
            Object value = hashtable.get(nextElement);
            if (value.equals(obj)) {
                return nextElement;
            }
        }
        return null;
	}
    
    private void getRelatedTableCells(TableRelatedData data, JetRptNewTable table, JetRptObject rootObj, Vector resourceIDS, Hashtable resourceInfos) {
        Hashtable oldNewTable = new Hashtable();
        Vector propertyNames = new Vector();
        // Order matters: this call fills oldNewTable and propertyNames, and getRenderType below
        // reads both.
        getResourceByName(data, rootObj, resourceIDS, resourceInfos, oldNewTable, propertyNames);
        getRenderType(data, oldNewTable, propertyNames);
        Vector propIndex = new Vector();
        Vector groupLevels = getProperty(resourceIDS, propIndex);
        getRowIndex(table, groupLevels);
    }
    
    /**
     * For each view in tableGroups, builds a business-logic group and writes it back in place of
     * its GroupInfo. allGroupInfos maps each view to its GroupInfo.
     */
    private void getRenderType(TableRelatedData data, Hashtable allGroupInfos, Vector tableGroups) {
        Vector totalGroups = new Vector();
        for(int i= 0 ; i< tableGroups.size(); i++){
            Object view = tableGroups.get(i);
            
            if(view instanceof JetRptObject){
                GroupInfo groupInfo = (GroupInfo)allGroupInfos.get(view);
                String displayName = groupInfo.getGroupFieldInfo().getDisplayName();
                // A null or blank display name falls back to the group's field name.
                if(displayName == null || displayName.trim().length() == 0)
                    displayName = groupInfo.getGroupFieldInfo().getFieldName();
                JetRptTableGroup tabularGroup = getBusinessLogic((JetRptObject)view, groupInfo.getGroupFieldInfo().getFieldName(), groupInfo.getGroupFieldInfo().getBLName(), true, -1, true, groupInfo.getGroupNameLocation(), displayName, groupInfo.getGroupFieldInfo());
                
                if (data.studio) processStudioTableGroup(data.table, tabularGroup);
                totalGroups.add(tabularGroup);
                // totalGroups is reused as a one-element list and cleared after each call, so each
                // group is handled on its own.
                getObject(data, totalGroups);
                totalGroups.clear();
                getRoot(tabularGroup);
                applyStyle(tabularGroup, groupInfo);
                //record change of tabularGroup
                if(allGroupInfos.get(groupInfo) != null)
                    allGroupInfos.put(tabularGroup, allGroupInfos.get(groupInfo));
                // Replacing by remove plus add at the same index keeps the size unchanged, so the
                // loop index stays valid while tableGroups is being edited.
                int index = tableGroups.indexOf(groupInfo);
                if(index != -1){
                    tableGroups.remove(index);
                    tableGroups.add(index, tabularGroup);
                }
            }
        }
    }
    
    /**
     * Builds one table group per view. Groups whose name row location is 1 and that carry the
     * group name are held back and finished after all other groups exist.
     */
    private void getReport(TableRelatedData data, Hashtable allGroupInfos, Vector tableGroups) {
        DataSet dataSet = data.dataSet;
        JetRptTableGroup groupObject = null;
        Hashtable namedGroups = new Hashtable();
        Vector totalGroups = new Vector();
        for(int i = 0 ; i< tableGroups.size(); i++){
            Object view = tableGroups.get(i);
            
            if(view instanceof JetRptObject){
                GroupInfo groupInfo = (GroupInfo)allGroupInfos.get(view);
                JetRptTableRowObject tableRow = (JetRptTableRowObject)groupInfo.getFirstVisibleRow();

                groupObject = addGroup(data, (JetRptObject)view, groupInfo, dataSet, tableRow);
                //record change of groupObject
                if(allGroupInfos.get(groupInfo) != null)
                    allGroupInfos.put(groupObject, allGroupInfos.get(groupInfo));
                // Groups held back here get neither getMore nor getObject in this loop. The second
                // loop below does both.
                if(groupInfo.getGroupNameRowLocation() == 1 && groupInfo.doseCreateWithGroupName())
                    namedGroups.put(groupObject, groupInfo);
                else{
                    getMore(data, groupObject, groupInfo);
                    totalGroups.add(groupObject);
                    getObject(data, totalGroups);
                    totalGroups.clear();
                }
                
                int index = tableGroups.indexOf(groupInfo);
                if(index != -1){
                    tableGroups.remove(index);
                    tableGroups.add(index, groupObject);
                }

                if (data.studio) processStudioTableGroup(data.table, groupObject);
            }
        }
        
        // The held-back groups place their name field relative to the first header of the last
        // group built. If no group was built, tableRow stays null.
        JetRptTableRowObject tableRow = null;
        if(groupObject != null)
            tableRow = (JetRptTableRowObject)groupObject.getHeaders().elementAt(0);
        
        // The held-back groups are visited in Hashtable key order, which need not match their
        // order in tableGroups.
        Enumeration enu = namedGroups.keys();
        while(enu.hasMoreElements()){
            JetRptTableGroup obj = (JetRptTableGroup)enu.nextElement();
            GroupInfo groupInfo = (GroupInfo)namedGroups.get(obj);

            //if do not create group column for business logic      
            JetRptSystemField dField = columnName(data, obj, true, groupInfo.getGroupFieldInfo(), tableRow);
            // With no group column, the name field's DataEvaluationSetting is set to 1.
            if(dField != null && !groupInfo.isCreateGroupColumn()){
                JetEnumeration pr = (JetEnumeration)dField.nameToProperty("DataEvaluationSetting");
                pr.set(new Integer(1));
            }
            
            getMore(data, obj, groupInfo);
            totalGroups.add(obj);
            getObject(data, totalGroups);
            totalGroups.clear();
            getRoot(obj);
        }
        
    }
    
    /**
     * Walks the GroupInfo tree depth first. Each group becomes the root for its own children,
     * because rootObj is replaced by the result of getRefDataElement before recursing.
     */
    private void getResourceByName(TableRelatedData data, JetRptObject rootObj, Vector resourceIDS, Hashtable resourceInfos, Hashtable oldNewTable, Vector propertyNames) {
        Vector realResourceIDS = getResourceEntity(resourceIDS);
        // Computed once per call from the root passed in, not from the root reassigned in the
        // loop.
        Vector resourcePropertyNames = getPresentationName(rootObj);
        for(int i = 0; i< realResourceIDS.size(); i++){
            GroupInfo info = (GroupInfo)realResourceIDS.elementAt(i);
            rootObj = getRefDataElement(data, rootObj, info, resourcePropertyNames, resourceInfos, oldNewTable, propertyNames);
            Vector children = info.getChildren();
            getResourceByName(data, rootObj, children, resourceInfos, oldNewTable, propertyNames);
        }
    }
    
    /**
     * Keeps only the GroupInfo entries. Any other entry in resourceIDS is skipped.
     */
    private Vector getResourceEntity(Vector resourceIDS) {
        Vector realResourceIDS = new Vector();
        for(int i = 0; i< resourceIDS.size(); i++){
            Object obj = resourceIDS.elementAt(i);
            if(obj instanceof GroupInfo)
                realResourceIDS.add(obj);
        }
        return realResourceIDS;
    }
    
    private JetRptTableGroup addGroup(TableRelatedData data, JetRptObject view, GroupInfo groupInfo, DataSet dataSet, JetRptTableRowObject tableRowObj) {
        getResourceNameInUpperCase(data.table, view);
        JetRptTableGroup obj = getColumWidth(view, groupInfo.getGroupFieldName(), groupInfo.getBLName());
        JetRptTableColumn groupColumn;
        groupColumn = getRightBorder(data.table, obj, -1);
            // The group column is hidden ("true") unless the GroupInfo asks for a group column.
            String blank = "true";
            if(groupInfo.isCreateGroupColumn())
                blank = "false";
            
            setProperty(groupColumn.getInvisible(), blank, false);
        JetRptNewTable table = data.table;
        getRowHeight(data, table, obj, groupInfo, tableRowObj);
        // Groups with name row location 1 get getRoot later, from getReport, after their name
        // field has been placed.
        if(groupInfo.getGroupNameRowLocation() != 1)
            getRoot(obj);
        return applyStyle(obj, groupInfo);
    }
    
    private void getResourceNameInUpperCase(JetRptNewTable table, JetRptObject view) {
        // Level 0 is the table itself. A nested group sits one level below its parent group.
        int level = 0;
        if(view.equals(table))
            level = 0;
        else
            level = ((JetRptTableGroup)view).getGroupLevel() + 1;
        getDataContainerLogic(table, level, -1, 1);
    }
    
    private JetRptTableColumn getRightBorder(JetRptNewTable table, JetRptTableGroup tabularGroup, int addingColumnIndex) {
        JetRptTableColumn column;
        JetRptObject rootObject = getDataResourceType(tabularGroup);
        Vector columns = table.getTableColumns();
        Vector groupColumns = table.getTableGroupColumns();
        // Stays -1 when the table has no group columns yet.
        int lastGroupColumnIndex = -1;
        if(groupColumns.size() > 0)
            lastGroupColumnIndex = columns.indexOf(groupColumns.elementAt(groupColumns.size() - 1));
        
        if((rootObject instanceof JetRptTableGroup)){
            if(addingColumnIndex >= 0){
                column = fieldType(table, addingColumnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else{
                Vector groupOwnColumns = table.getTableGroupColumns((JetRptTableGroup)rootObject);
                int columnIndex = table.getColumnIndex(groupOwnColumns.size() > 0
                        ? (JetRptObject)groupOwnColumns.elementAt(0) : null);
                if(columnIndex >= 0)
                    column = fieldType(table, columnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
                else
                    column = fieldType(table, lastGroupColumnIndex, false, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
                
                int startPos = columns.indexOf((JetRptTableColumn)table.getTableGroupColumns((JetRptTableGroup)rootObject).elementAt(0));
                IntVector adjustedRowIndexes = new IntVector();
                Vector adjustedColumns = new Vector();
                // The new column shifts every later column right by one. The indexes of the
                // existing group columns are gathered, plus one slot past the old last index, and
                // the new column is put first in the column list. Example: startPos 2 and last
                // group column 4 give indexes 2,3,4,5 and columns [new, c2, c3, c4].
                for(int i = startPos; i <= lastGroupColumnIndex; i++){
                    Object temp = columns.elementAt(i);
                    if(temp instanceof JetRptTableGroupColumn){
                        adjustedRowIndexes.addElement(i);
                        adjustedColumns.add((JetRptTableGroupColumn)columns.elementAt(i));
                    }
                }
                adjustedRowIndexes.addElement(lastGroupColumnIndex + 1);
                adjustedColumns.add(0, (JetRptTableGroupColumn)column);
                getColumnWidth(table, adjustedRowIndexes, adjustedColumns);
            }
        }else{
            if(addingColumnIndex >= 0){
                column = fieldType(table, addingColumnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else if(lastGroupColumnIndex < 0){
                // This is the first group column, so it goes at index 0.
                column = fieldType(table, 0, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else{
                column = fieldType(table, lastGroupColumnIndex, false, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }
        }
        
        return column;
    }
    
    private void getRoot(JetRptTableGroup obj) {
        getRowGroup(obj, true);
    }
    
    /**
     * Gathers the group's own headers and footers. When flag is set, it also gathers the objects
     * returned for each of the group's columns, skipping duplicates, and then passes the whole set
     * to applyStyle.
     */
    private void getRowGroup(JetRptTableGroup obj, boolean flag) {
        int i = 0;
        JetRptNewTable table = getTable(obj);
        Vector adjustedChoice = new Vector();
        Vector children = obj.getChildren();
        if(children == null)
            children = new Vector();
        
        for(i = 0; i < children.size(); i++){
            Object options = children.elementAt(i);
            if((options instanceof JetRptTableGroupHeader) || (options instanceof JetRptTableGroupFooter))
                adjustedChoice.add(options);
        }
        
        if(flag){
            Vector userCols = table.getTableGroupColumns(obj);
            for(i = 0; i < userCols.size(); i++){
                Vector suppliedOptions = getGroupLevel((JetRptTableGroupColumn)userCols.get(i));
                for(int j = 0; j < suppliedOptions.size(); j++){
                    Object suppliedOption = suppliedOptions.elementAt(j);
                    if(!adjustedChoice.contains(suppliedOption))
                        adjustedChoice.add(suppliedOption);
                }
            }
        }
        
        applyStyle(table, adjustedChoice);
    }


    private void getRowHeight(TableRelatedData data, JetRptNewTable table, JetRptTableGroup group, GroupInfo groupInfo, JetRptTableRowObject tableRowObj) {
        // Existing headers are reused by position. Extra HeaderInfos beyond the existing count
        // create new header rows.
        Vector rowObjs = getRowNum(group);
        Vector headerInfos = groupInfo.getHeaderInfos();
        for(int i = 0; i< headerInfos.size(); i++){
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject rowObj = null;
            if(i >= rowObjs.size()){
                rowObj = getColumnIndex(data, group, i, false, null, !groupInfo.isCreateGroupColumn());
            }else{
                rowObj = (JetRptTableRowObject)rowObjs.elementAt(i);
            }
            getOtherName(table, rowObj, hInfo);
            //the first header carries the group name unless it is placed elsewhere
            if(i == 0 && groupInfo.doseCreateWithGroupName() && groupInfo.getGroupNameRowLocation() != 1){
                JetRptSystemField dField = columnName(data, group, groupInfo.doseCreateWithGroupName(), groupInfo.getGroupFieldInfo(), tableRowObj);
                if(dField != null && !groupInfo.isCreateGroupColumn()){
                    JetEnumeration pr = (JetEnumeration)dField.nameToProperty("DataEvaluationSetting");
                    pr.set(new Integer(1));
                }
            }
        }
        rowObjs = getSelectN(group);
        Vector footerInfos = groupInfo.getFooterInfos();
        for(int i = 0; i< footerInfos.size(); i++){
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject footerRow = null;
            if(i >= rowObjs.size()){
                // New footers are created at index children.size(), so they come after all current
                // children.
                footerRow = getColumnNum(data.dataSet, group, group.getChildren().size(), false, !groupInfo.isCreateGroupColumn());
            }else{
                footerRow = (JetRptTableRowObject)rowObjs.elementAt(i);
            }
            getParameterNameForSelectN(table, footerRow, fInfo);
        }
    }
    
    /**
     * Drops the group panels above the needed depth, starting from the last one. Example: 5 panels
     * and 3 group levels handle indexes 4 and then 3. Nothing happens when there are no more
     * panels than levels.
     */
    private void getRowIndex(JetRptNewTable table, Vector groupLevels) {
        Vector groupPanels = table.getGroupPanels();
        for(int i = groupPanels.size() - 1; groupPanels.size() > groupLevels.size() && i >= groupLevels.size(); i--){
            JetRptTableGroup panel = (JetRptTableGroup)groupPanels.get(i);
            getFormulaType(table, panel, true);
        }
    }
    
    private void getRowInfo(JetRptTableGroup obj) {
        Vector children = obj.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject object = (JetRptObject)children.elementAt(i);
            if(object instanceof JetRptGroupFilter)
                basicComponentLogic.remove(object);
        }
    }
    
    private Vector getRowNum(JetRptTableGroup group) {
        Vector result = new Vector();
        Vector children = group.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableGroupHeader)
                result.add(child);
        }
        return result;
    }

    private Vector getSelectN(JetRptTableGroup group) {
        Vector result = new Vector();
        Vector children = group.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableGroupFooter)
                result.add((JetRptTableGroupFooter)child);
        }
        return result;
    }
    
    /**
     * The first detail gets the first DetailInfo through getParent. Each later detail uses the
     * DetailInfo at its own position. Details with no matching DetailInfo go to getGroupByFld. A
     * null or empty propertyNames does nothing.
     */
    private void getSelectStartPosition(TableRelatedData data, JetRptObject refTarget, Vector propertyNames, int j) {
        if((propertyNames == null) || (propertyNames.size() <= 0))
            return;
        
        Vector temp = getFormulaInfo(refTarget);
        for(int i =0; i < temp.size(); i++){
            if(i == 0){
                getParent(data, (JetRptTableDetail)temp.elementAt(i), (DetailInfo)propertyNames.elementAt(i), j);
            }else{
                DetailInfo info = null;
                if(propertyNames.size() > i){
                    info = (DetailInfo)propertyNames.elementAt(i);
                    addField(data, (JetRptTableDetail)temp.elementAt(i), info.getDisplayInfos());
                }else{
                    getGroupByFld(data.table, (JetRptTableDetail)temp.elementAt(i));
                }
            }
        }
    }

    
	/**
     * Sets a sort container on this table.
     * @param table		the table. 
     * @param sortCtn	the sort container
     * @return the added sort container
     */
    public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortCtn){
    	// A table keeps at most one sort container, so any existing one is removed before the new
    	// one is added.
    	if(getSortContainer(table) != null)removeSortContainer(table);
    	return (JetRptSortContainer)(basicComponentLogic.add(table, sortCtn));
    }
    
    /**
     * Gets the sort container on this table.
     * @param table		the table. 
     * @return sort container if exists. null if not exist.
     */
    public JetRptSortContainer getSortContainer(JetRptNewTable table){
    	Vector childs = table.getChildren();
    	// Tolerates a null child list. Returns the first sort container found.
    	for(int i = 0; childs != null && i < childs.size(); i++){
    	    Object obj = childs.elementAt(i);
    	    if(obj instanceof JetRptSortContainer){
    	    	JetRptSortContainer result = (JetRptSortContainer)obj;
    	    	return result;
    	    }
    	}
    	return null;
    }
    
	public JetRptSortContainer removeSortContainer(JetRptNewTable table){
    	Vector childs = table.getChildren();
    	for(int i = 0; childs != null && i < childs.size(); i++){
    	    Object obj = childs.elementAt(i);
    	    if(obj instanceof JetRptSortContainer){    
    	    	JetRptSortContainer result = (JetRptSortContainer)basicComponentLogic.remove((JetObject)obj);
    	    	return result;
    	    }
    	}
    	return null;
    }
    
	public void setBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		// Each side is set on the tabular first and then read back from it, so each side's
		// property gets the value the tabular holds. The overall borderWidth takes newWidth
		// directly.
		tabular.setTopBorder(newWidth);
		table.topBorderWidth.setUnitValue(tabular.getTopBorder());
		vLogic.setProperty(table, table.topBorderWidth);
		
		tabular.setBottomBorder(newWidth);
		table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
		vLogic.setProperty(table, table.bottomBorderWidth);
		
		tabular.setLeftBorder(newWidth);
		table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
		vLogic.setProperty(table, table.leftBorderWidth);
		
		tabular.setRightBorder(newWidth);
		table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
		vLogic.setProperty(table, table.rightBorderWidth);
		
		table.borderWidth.setUnitValue(newWidth);
		vLogic.setProperty(table, table.borderWidth);
	}
	
	public void setTopBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setTopBorder(newWidth);
		table.topBorderWidth.setUnitValue(tabular.getTopBorder());
		vLogic.setProperty(table, table.topBorderWidth);
	}
	
	public void setBottomBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setBottomBorder(newWidth);
		table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
		vLogic.setProperty(table, table.bottomBorderWidth);
	}

	public void setLeftBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setLeftBorder(newWidth);
		table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
		vLogic.setProperty(table, table.leftBorderWidth);
	}

	public void setRightBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();		
		tabular.setRightBorder(newWidth);
		table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
		vLogic.setProperty(table, table.rightBorderWidth);
	}

	public Vector getGroupPanelInstNames(JetRptNewTable table){
		java.util.Vector groupPanelObjs = getSelectType(table);
		java.util.Vector groupPanelInstNameObjs = new java.util.Vector();

		for (int n=0; n<groupPanelObjs.size(); n++)
			groupPanelInstNameObjs.add(((JetRptGroupPanel)(groupPanelObjs.elementAt(n))).getInstName());
		
		return groupPanelInstNameObjs;
	}

	private Vector getSelectType(JetRptObject container){
		java.util.Vector totalObjs = new java.util.Vector();
		Enumeration enumeration = container.getChildren().elements();
		while (enumeration.hasMoreElements()) {
			Object obj = enumeration.nextElement();
			if (obj instanceof JetRptGroupPanel){
				totalObjs.addElement(obj);
				// The enumeration is replaced by the panel's children, so only the first group
				// panel at each level is followed. The result lists nested panels from outermost
				// to innermost.
				enumeration = ((JetRptGroupPanel) obj).getChildren().elements();
			}
		}
		return totalObjs;
	}
	
	public String getGroupByName(JetRptNewTable table, String groupPanelInstName){
		//for business logic containers the value is read from blColumnName rather than groupBy
		Object obj = table.nameToObject( groupPanelInstName );
		// Report panels are excluded even though they are group panels. Any other name is traced
		// and gives null.
		if(obj instanceof JetRptGroupPanel && !(obj instanceof JetRptReportPanel)){
			boolean bl = false;
			// Data container type 2 reads the column from blColumnName instead of groupBy.
			if(ObjectLogicFactory.getDataContainerLogic().getDataContainerType(table) == 2)
				bl = true;
			JetRptGroupPanel jgp = (JetRptGroupPanel)obj;
			String value = null;
			if(bl)
				value = jgp.blColumnName.get();
			else 
				value = jgp.groupBy.get();
			return value;
		}
		JRLog.trace( 6, "get groupBy's value." );
		JRLog.trace( 6, 3215010, new String[]{groupPanelInstName});
		return null;		
	}
	
	public JetRptNewTable convertGCToDC(JetRptNewTable table, JetRptTableGroupColumn column){
		// Delegates with the flag set to false.
		return convertGCToDC(table, column, false);
	}
}
