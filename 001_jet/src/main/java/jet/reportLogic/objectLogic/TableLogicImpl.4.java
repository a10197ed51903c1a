package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Build state shared across the recursive row construction.
	 */
	private class TableContents {
		Vector items = new Vector();
		Vector groups = new Vector();
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector others = new Vector();
		Vector cells = new Vector();
		int rowCount = 0;
		int columnCount = 0;
		int index = 0;
		boolean done = false;
	}

	/**
	 * The table, report and data sets used while building. "changed" starts false.
	 */
	private class TableRelatedData {
		private JetRptNewTable table;

		private JetRptReport report;

		private DataSet dataSet;

		private boolean changed = false;

		private DataSet detailDataSet;
	}


	/**
	 * Entries without an instance name are skipped, so the result can be shorter than the input.
	 */
	private Vector addHeaderInfo(Vector param) {
		Vector res = new Vector();
		for (int i = 0; i < param.size(); i++) {
			DisplayFieldInfo df =
				(DisplayFieldInfo) param.elementAt(i);
			if(df.getInstName() != null)
			res.add(df.getInstName());
		}
		return res;
	}

	/**
	 * Rules: a null map does nothing. Keys with no matching property on the object are skipped,
	 * and so are columnable, reference and BL-columnable properties. With no flag table, or no
	 * flag for a key, or a false flag, the value is set as a plain unit value and all three
	 * change-by links are cleared. Values in "in" must then be Strings.
	 */
	private void appandColumn(JetRptObject object, Hashtable in, Hashtable columnsFlag, Hashtable flags, boolean show){
		if(in == null) return;
		Hashtable properties = object.getProperties();
		Enumeration enu = in.keys();
		while(enu.hasMoreElements()){
			String proName = (String)enu.nextElement();
			JetProperty prop = (JetProperty)properties.get(proName);
			if(prop == null) continue;
			if(prop instanceof JetColumnable || prop instanceof JetReference || prop instanceof JetBLColumnable) continue;

			if(columnsFlag == null){
				prop.setUnitValue((String)in.get(proName));
				prop.setChangeByBL(null);
				prop.setChangeByFmtt(null);
				prop.setChangeByObject(null);
			}else{
				Boolean bCol = (Boolean)columnsFlag.get(proName);
				if(bCol == null){
					prop.setUnitValue((String)in.get(proName));
					prop.setChangeByBL(null);
					prop.setChangeByFmtt(null);
					prop.setChangeByObject(null);
				}else{
					// A true column flag keeps the unit value and only links the property. A
					// missing or null flag counts as 0 and sets the object link. Flag 2 sets the
					// BL link. Any other flag changes nothing, but the property is still pushed to
					// the view when show is set.
					if(bCol.booleanValue()){
						int flag = 0;
						if(flags != null && flags.get(proName) != null){
							flag = ((Integer)flags.get(proName)).intValue();
						}
						if(flag == 0){
							prop.setChangeByObject(in.get(proName));
						}else if(flag == 2){
							prop.setChangeByBL(in.get(proName));
						}
					}else{
						prop.setUnitValue((String)in.get(proName));
						prop.setChangeByBL(null);
						prop.setChangeByFmtt(null);
						prop.setChangeByObject(null);
					}
				}
			}
			if(show){
				ObjectLogicFactory.getViewLogic().setProperty(object, prop);
			}
		}
	}

	/**
	 * The values in "in" are JetProperty objects. An entry with a null unit string is skipped
	 * whole, so its change-by links are not copied either.
	 */
	private void appandRow(JetRptObject object, Hashtable in, boolean show){
		if(in == null) return;
		Hashtable properties = object.getProperties();
		Enumeration enu = in.keys();
		while(enu.hasMoreElements()){
			String proName = (String)enu.nextElement();
			JetProperty prop = (JetProperty)properties.get(proName);
			if(prop == null) continue;

			if(prop instanceof JetColumnable || prop instanceof JetReference || prop instanceof JetBLColumnable) continue;

			JetProperty ppt = (JetProperty)in.get(proName);
			if(ppt.toUnitString() == null) continue;
			prop.setUnitValue(ppt.toUnitString());
			prop.setChangeByObject(ppt.getChangeByObject());
			prop.setChangeByBL(ppt.getChangeByBL());
			prop.setChangeByFmtt(ppt.getChangeByFmtt());
			if(show){
				ObjectLogicFactory.getViewLogic().setProperty(object, prop);
			}
		}
	}

	/**
	 * @see TableLogic#setFieldProps(JetRptField, Hashtable, Hashtable, boolean)
	 */
	public void setFieldProps(JetRptField object, Hashtable in, Hashtable columnsFlag, boolean show) {
		appandColumn(object, in, columnsFlag, null, show);
	}

	private JetRptTableGroup append(){
		JetRptTableGroup grp = new JetRptTableGroup();
		grp.setEditable();	
		return grp;
	}

	private JetRptTableGroup applyStyle(JetRptTableGroup grp, GroupInfo info){
		appandColumn(grp, info.getProperties(), null, null, false);

		grp.groupBy.set(info.getGroupFieldName());
		grp.blColumnName.set(info.getBLName());
		// Type 1 sorts by the listed fields. Type 2 uses special fields. Any other type uses a
		// single group order.
		if (info.getGroupType() == 1) {
			Vector orders = info.getSortInfos();
			grp.sortBy.clear();
			grp.sortOrder.clear();
			if (orders.size() > 0) {
				for (int i = 0; i < orders.size(); i++) {
					SortInfo order = (SortInfo) orders.get(i);
					grp.sortBy.add(order.getFieldName());
					String type = GroupConstant.getStringForOrder(order.getSortType());
					grp.sortOrder.add(type);
				}
				grp.groupType.set(1);
			}
		
			clearTitleObject(grp);
			bottomBorderWidth(grp, info.getAdvOption());
		} else  if (info.getGroupType() == 2) {
			changeInlinePanelStatus(grp);
			clear(grp, info.getSpecOption());
		} else {
			String order = GroupConstant.getStringForOrder(
					info.getSortType());
			grp.groupOrder.set(order);
			grp.groupType.set(0);

			clearTitleObject(grp);
			bottomBorderWidth(grp, info.getAdvOption());
		}

		grp.setSpecialFunction(info.getSpecialFunction());
	
	    //create filter
	    Vector filters = info.getGroupFilterInfos();
	    int size = filters.size();
	    for (int i = 0; i < size; i++) {
			FilterInfo finfo = (FilterInfo) filters.get(i);
			JetRptGroupFilter filter = clone(finfo);
			basicComponentLogic.add(grp, filter);
	    }
	    
	    booleanValue(grp,info);

		// The header cell is relabelled only for action status 2.
		if(info.getActionStatus() == 2){
			basicComponentLogic(grp,info);
		}

		// This overrides the group type set above, so the final type always equals
		// info.getGroupType(). For example, type 1 with no sort infos still ends as 1.
		grp.groupType.set(info.getGroupType());
	    
		Vector components = new Vector();
		components.add(grp.othersName);
		components.add(grp.keepOthers);

		components.add(grp.selectType);
		components.add(grp.selectN);
		components.add(grp.selectStartPosition);

		components.add(grp.specFunc);
		components.add(grp.specNames);
		components.add(grp.specOperators);
		components.add(grp.specOpNum);
		components.add(grp.specOprands);

		components.add(grp.groupType);
		components.add(grp.groupOrder);
		components.add(grp.sortBy);
		components.add(grp.sortOrder);

		// Pushes every listed property to the view in one pass, after all branches have set them,
		// so the view gets the final values.
		bottom(components);
		
		bold(grp,info);
	
		return grp;
	}

	private void basicComponentLogic(JetRptTableGroup template, GroupInfo info){	
		JetRptNewTable table = getTable(template);
		Vector cols = table.getTableGroupColumns(template);
		if(cols.size() > 0){
			int colIndex = table.getColumnIndex((JetRptObject)cols.elementAt(0));
			blColumnName(table, colIndex, info.getGroupFieldInfo());
		}		
	}	

	/**
	 * Only the first text field in the header cell is renamed. A blank display name falls back to
	 * the field name.
	 */
	private void blColumnName(JetRptNewTable table, int colIndex, DisplayFieldInfo info) {
		JetRptTableHeader header = table.getTableHeader();
		int rowIndex = getGridHeight(table).indexOf(header);
		JetRptTableCell cell = getTableCell(table, rowIndex, colIndex);
		Vector objs = null;
		if(cell != null) objs = getObjectTemplate(cell);
		for(int k = 0; objs != null && k < objs.size(); k ++){
			Object obj = objs.get(k);
			if(!(obj instanceof JetRptTextField)) continue;
			String name = info.getDisplayName();
			if(name == null || name.trim().length() == 0){
				name = info.getFieldName();
			}
			setProperty(((JetRptTextField)obj).displayName, name, true);
			setProperty(((JetRptTextField)obj).text, name, true);
			break;
		}
	}
	
	/**
	 * Header and footer rows are paired with their infos by position. Extra rows or extra infos
	 * are ignored.
	 */
	private void bold(JetRptTableGroup grp, GroupInfo info) {
		JetRptNewTable table = getTable(grp);
		Vector headers = grp.getHeaders();
		Vector headerInfos = info.getHeaderInfos();
		for (int i = 0; i < headers.size(); i++) {
			if(i >= headerInfos.size()) break;
			getOtherName(table, (JetRptTableRowObject)headers.get(i),
				(HeaderInfo) headerInfos.get(i));
		}

		Vector footers = grp.getFooters();
		Vector footerInfos = info.getFooterInfos();
		for (int i = 0; i < footers.size(); i++) {
			if(i >= footerInfos.size()) break;
			getParameterNameForSelectN(table, (JetRptTableRowObject)footers.get(i),
				(FooterInfo) footerInfos.get(i));
		}
	}
	

	/**
	 * Does nothing when the group has no system column. Otherwise the display name is set before
	 * the stored properties are copied and pushed to the view.
	 */
	private void booleanValue(
		JetRptTableGroup grp,
		GroupInfo info) {

		JetRptSystemField grpColumn = getColDesc(grp);
		if(grpColumn == null) return;
		
		grpColumn.displayName.set(info.getGroupFieldInfo().getDisplayName());
		if(grpColumn != null && info.getGroupFieldInfo().getProperties() != null){
			Enumeration enu = info.getGroupFieldInfo().getProperties().keys();
			while(enu.hasMoreElements()){
				String name = (String)enu.nextElement();
				JetProperty property = grpColumn.nameToProperty(name);
				if(property == null) continue;
				String value = null;
				Object obj = info.getGroupFieldInfo().getProperty(name);
				if(obj instanceof JetProperty)
					value = ((JetProperty)obj).toUnitString();
				else
					value = obj.toString();
				property.setUnitValue(value);
				ObjectLogicFactory.getViewLogic().setProperty(grpColumn, property);
			}
		}
	}

	private void borderWidth(JetRptNewTable table, AdvanceOption adv) {
		if (adv == null)
			return;

		// A parameter name binds selectN to that name and leaves its number as it is. Without one,
		// the link is cleared before the fixed count is set, so the count takes effect.
		String nasbasicComponentLogic = adv.getParameterNameForSelectN();

		if (nasbasicComponentLogic != null) {
			table.selectN.setChangeByObject(nasbasicComponentLogic);
		} else {
			int selectN = adv.getSelectN();
			table.selectN.setChangeByObject(null);
			table.selectN.set(selectN);
		}
		table.selectType.set(adv.getSelectType());
		table.selectStartPosition.set(adv.getSelectStartPosition());
		
		Vector components = new Vector();
		components.add(table.selectN);
		components.add(table.selectStartPosition);
		components.add(table.selectType);
		bottom(components);

	}

	private void bottom(Vector objs){
		for(int i = 0; i < objs.size(); i++){
			JetProperty property = (JetProperty)objs.elementAt(i);
			ObjectLogicFactory.getViewLogic().setProperty(
				(JetRptObject)property.getParent(),
				property);
		}
	}

	private void bottomBorderWidth(JetRptGroupPanel grp,
			AdvanceOption adv) {
		if (adv == null)
			return;
		
		grp.keepOthers.set(adv.isKeepOthers());
		grp.othersName.set(adv.getOtherName());

		String nasbasicComponentLogic = adv.getParameterNameForSelectN();
		grp.selectType.set(adv.getSelectType());
		if (nasbasicComponentLogic != null) {
			grp.selectN.setChangeByObject(nasbasicComponentLogic);
		} else {
			int selectN = adv.getSelectN();
			grp.selectN.setChangeByObject(null);
			grp.selectN.set(selectN);
		}
		grp.selectStartPosition.set(adv.getSelectStartPosition());
	}

	/**
	 * Inline groups carry no selection. selectN and the start position are set to -1, and the
	 * selectN link is cleared only when it came from another source.
	 */
	private void changeInlinePanelStatus(JetRptGroupPanel grp) {
		grp.othersName.set("");
		grp.selectType.set(new Integer(0));
		if (grp.selectN.isChangeByOther())
			grp.selectN.setChangeByObject(null);
		grp.selectN.set(-1);
		grp.selectStartPosition.set(-1);
	}

	/**
	 * A null option returns before the lists are cleared, so earlier special-field lists stay as
	 * they were.
	 */
	private void clear(JetRptGroupPanel grp,
			SpecifieldOption specOption) {
		if (specOption == null)
			return;
		String othersName = specOption.getOtherName();
		grp.keepOthers.set(specOption.isKeepOthers());
		grp.othersName.set(othersName);
		Vector descs = specOption.getSpecifieldDescs();
		if(descs != null && descs.size() > 0){
			grp.groupOrder.set("");
			grp.groupType.set(2);
		}
		grp.specNames.clear();
		grp.specOperators.clear();
		grp.specOpNum.clear();
		grp.specOprands.clear();
		
	    int size = descs == null ? 0 : descs.size();
	    for (int i = 0; i < size; i++) {
		    SpecifieldDesc desc = (SpecifieldDesc) descs.get(i);
		    grp.specNames.add(desc.getGroupName());
	    
		    String presentationName = RangGroupBreaker.getPresentationName(desc.getOperator());
			// An operator with no presentation name adds nothing, so specOperators can be shorter
			// than specNames.
			if(presentationName != null){
				grp.specOperators.add(presentationName);
			}
	    
		    // specOpNum holds one count per desc so the flat specOprands list can be split again.
		    // For example, descs with 2 and 1 operands give specOpNum ["2","1"] and three
		    // operands. A desc with no operands adds no count.
		    Vector ops = desc.getOperands();
		    int s = ops.size();
		    if (s > 0) {
				grp.specOpNum.add("" + s);
				for (int j = 0; j < s; j++) {
					grp.specOprands.add(ops.get(j).toString());
				}
		    }
		}
	}

	private void clearTitleObject(JetRptGroupPanel grp) {
	
		grp.specNames.clear();
		grp.specOperators.clear();
		grp.specOpNum.clear();
		grp.specOprands.clear();
	}


	private JetRptGroupFilter clone(FilterInfo info) {
		boolean isNot = info.isNot();
		String dbField = info.getFieldName1();
		String exp = info.getFieldName2();
		String func = info.getFunction();
		String more = info.getMore();
		String oper = info.getOperator();
		String exp2 = info.getValue();
	
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
			
		filter.not.set(isNot);
		filter.dbField.set(dbField);
		filter.exp1.set(exp);
		filter.oper.set(oper);
		filter.exp2.set(exp2);
		filter.func.set(func);
		filter.more.set(more);
		return filter;
	}

	/**
	 * Builds table rows from the info tree by recursion. Each group is added to its parent first.
	 * Its header rows are built before its children and its footer rows after them, so rows come
	 * out as header, children, footer.
	 */
	private void colWidth(TableRelatedData data, JetRptNewTable table, JetRptObject parent, 
		Vector items, TableContents contents
	) { 
		Vector details = new Vector();
		Vector groups = new Vector();
		Vector headers = new Vector();
		Vector footers = new Vector();
		
		contains(items, details, groups, headers, footers);
		for (int i = 0; i < details.size(); i++) {
			DetailInfo detail = (DetailInfo) details.elementAt(i);
	
			_access$202(data, parent, detail, contents);
		}
		
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo gi = (GroupInfo) groups.elementAt(i);
			JetRptTableGroup group = append();
			group = applyStyle(group, gi);

			containRow(parent,group);
			
			// contains() adds exactly one header list and one footer list per group, so index i
			// matches groups.elementAt(i).
			Vector hi = (Vector)headers.elementAt(i);
			Vector fi = (Vector)footers.elementAt(i);

			for (int v = 0; v < hi.size(); v++) {    		
	    		Object obj = hi.elementAt(v);
				HeaderInfo header = (HeaderInfo) obj;
				JetRptTableRowObject row = _access$1700(data, group, header, contents, !gi.isCreateGroupColumn());
				if(header.isVerticalToDetail()){
					row.setInline(true);
				}
	    }

			colWidth(data, table, group, gi.getChildren(), contents);
			
			for (int v = 0; v < fi.size(); v++) {     		
	    		Object obj = fi.elementAt(v);
				FooterInfo footer = (FooterInfo) obj;
				_access$200(data, group, footer, contents, !gi.isCreateGroupColumn());
	    }
			
		}
	}

	private JetRptSystemField columnName(TableRelatedData data, JetRptTableGroup grp, boolean hasTitle, DisplayFieldInfo header, JetRptTableRowObject row) {
	
		JetRptNewTable table = data.table;
	
		JetRptSystemField column = null;
		if (hasTitle) {
				
			JetRptTableRowObject title = null;
			if (row != null) {
				title = row;
			} else {
				Vector titles = getRowNum(grp);
				if(titles.size() == 0){
					title = getBottomBorder(grp, 3, getAvailableResourceEntitys(grp, 3),
										table.getDefaultRowHeight());
				}else{
					title = (JetRptTableRowObject)titles.elementAt(0);
				}

			}

			// An empty table gets one column first, so the cell lookup below has a column to use.
			if(table != null && table.getColumNum() == 0){
				insertColumn(table, -1, false, 3, null, false);
			}
			// Column 0 is used when the group has no group columns of its own.
			int col = 0;
			if (table.getTableGroupColumns(grp).size() > 0) {
				col = table.getColumnIndex((JetRptObject)table.getTableGroupColumns(grp).elementAt(0));
			}
			JetRptTableCell cell = getTableCell(table,
					table.getRowIndex(title), col);
	
			
			// The "2" value marks this system field as the group's logic column.
			column = simpleComponentLogic.createSystemField(9);
			if(header != null){
				getChangeByFmtt(data, grp, column, header.getProperties(), header.getMarks(), header.getFlags());
			}else{
				getChangeByFmtt(data, grp, column, null, null, null);
			}
			JetProperty prop = column.nameToProperty("LogicColumn");
			prop.setUnitValue("2");

			addField(cell, column);

			JetRptTableCell hcell = getTableCell(
				table,
				table.getRowIndex(table.getTableHeader()),
				col);
			if(hcell != null && header != null){
				JetRptField title1 = simpleComponentLogic.createSimpleField("", "", 9, 0);
				String headerName = header.getDisplayName();
				if(headerName == null || headerName.trim().length() == 0)
					headerName = header.getFieldName();
				((JetRptTextField)title1).text.set(headerName);
				Hashtable pros = groupType(column);
				appandColumn(title1, pros ,new Hashtable(), null, false);
				addField(hcell, title1);
			}
			// In a horizontal table the indent comes from the field's y position, otherwise from
			// its x position.
			if(table.horizontal.get()){
				grp.setIndentX(column.y.getUnit());
			}else{
				grp.setIndentX(column.x.getUnit());
			}

		}
		return column;
	}	

	private void containRow(JetRptObject parent
		,JetRptTableGroup group){
		// Only groups placed directly in the table are added under the BL name of the table grid.
		// Nested groups are added plainly.
		if(parent instanceof JetRptNewTable){
			basicComponentLogic.add((JetContainable)parent,group, getBlName(getTable(parent).getTableGrid()));
		}else{
			basicComponentLogic.add((JetContainable)parent,group);
		}
	}
	
	private void contains(Vector items, 
		Vector details,
		Vector groups,
		Vector headers,
		Vector footers){
		for(int i = 0; i < items.size(); i ++){
			Object info = items.elementAt(i);
			if(info instanceof DetailInfo){
				details.add((DetailInfo)info);	
			}else if(info instanceof GroupInfo){
				groups.add((GroupInfo)info);
				Vector hi = ((GroupInfo)info).getHeaderInfos() == null ? 
					new Vector() : ((GroupInfo)info).getHeaderInfos();
				headers.add(hi);
				Vector fi = ((GroupInfo)info).getFooterInfos() == null ? 
					new Vector() : ((GroupInfo)info).getFooterInfos();
				footers.add(fi);
			}
		}
	}
	
	/**
	 * Returns the first detail child, or null when there is none.
	 */
	private JetRptTableDetail containsKey(JetRptObject container) {
	
		Vector children = container.getChildren();
	
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableDetail)
				return (JetRptTableDetail) child;
		}
	
		return null;
	}

	public JetRptNewTable createTable(int cols){
		return containsValue(cols, false);
	}

	private JetRptNewTable containsValue(int cols, boolean isGroupTable) {

		// A negative count gives null. Zero gives a table with no columns.
		if (cols < 0)
			return null;

		JetRptNewTable table = ALIGNMENT_HOR_STR_NAMES(isGroupTable);
		for (int i = 0; i < cols; i++) {
			fieldType(table, -1, true,
					table.getDefaultColumnWidth(), 3, null, true, false);
		}
		getInvisible(table, false);
		_access$100(table);
		return table;
	}	

	public JetRptNewTable removeTable(JetRptNewTable table){
		return (JetRptNewTable)basicComponentLogic.remove(table);
	}	

	public JetRptNewTable setHorizontal(JetRptNewTable table, boolean horizontal){
		// Applies the same final step as table creation after rotating.
		rotate(table);
		_access$100(table);

		return table;
	}	
}
