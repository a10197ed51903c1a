package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private JetRptTableRowObject getBLName(JetRptObject container, int index, int rowIndex, String rowName, boolean flag)
	{
		return getBLQualifyName(container, index, getFuncSqlType(rowIndex, rowName), flag);
	}

	private JetRptTableRowObject getBLQualifyName(JetRptObject container, int index, JetRptTableRowObject row, boolean flag)
	{
		JetRptNewTable table = getTable(container);
		JetObject added = basicComponentLogic.add((JetContainable)container, row, index);
		// The position of the added row among the table's grid rows decides how the grid is
		// updated.
		getBasicComponentLogic(table, getGridHeight(table).indexOf(added), (JetRptTableRowObject)added, flag);
		return (JetRptTableRowObject)added;
	}

	/**
	 * A rowIndex of -1 means the added row is not in the table's grid rows, so it takes the
	 * getGridCells path. Otherwise the tabular is created lazily, but only once the table has both
	 * rows and columns. Group name row locations are refreshed afterwards.
	 */
	private void getBasicComponentLogic(JetRptNewTable table, int rowIndex, JetRptTableRowObject row, boolean flag)
	{
		if(rowIndex == -1)
		{
			getGridCells(table, row);
		}
		else
		{
			int rowNum = table.getRowNum();
			int columNum = table.getColumNum();
			Tabular tabular = table.getTabular();
			if(tabular == null && rowNum > 0 && columNum > 0)
			{
				table.createTabular(rowNum, columNum);
			}
			else if(tabular != null)
			{
				getBindDataContainer(tabular, rowIndex, flag);
			}
			getGroupNameRowLocation(table, null);
		}
	}

	/**
	 * Only an in-range index inserts a row. Both -1 and an index at or past the row count append
	 * instead. Grids are reported, and then split at their full height and width, only after an
	 * insert. An append returns null.
	 */
	private int[] getBindDataContainer(Tabular tabular, int rowIndex, boolean flag)
	{
		int[] grids = null;
		if(rowIndex < tabular.getRowNum() && rowIndex != -1)
		{
			grids = tabular.insertGridRow(rowIndex, flag);
		}
		else
		{
			tabular.appandRow();
		}
		// split the grids reported by the row insertion
		for(int i = 0; grids != null && i < grids.length; i++)
		{
			tabular.split(grids[i], tabular.getGridHeight(grids[i]), tabular.getGridWidth(grids[i]));
		}
		return grids;
	}

	/**
	 * An index at or past the column count appends a column and returns null. Any other index,
	 * including a negative one, goes to insertGridColumn.
	 */
	private int[] getBindDataName(Tabular tabular, int columnIndex, boolean flag)
	{
		int[] grids = null;
		if(columnIndex >= tabular.getColumnNum())
		{
			tabular.appandColumn();
		}
		else
		{
			grids = tabular.insertGridColumn(columnIndex, flag);
		}
		// split the grids reported by the column insertion
		for(int i = 0; grids != null && i < grids.length; i++)
		{
			tabular.split(grids[i], tabular.getGridHeight(grids[i]), tabular.getGridWidth(grids[i]));
		}
		return grids;
	}

	private void getBindGroupLevel(JetRptNewTable table, JetRptTableRowObject row, boolean flag)
	{
		getBasicComponentLogic(table, -1, row, flag);
	}

	/**
	 * Index of the object among its parent's children, or -1.
	 */
	private int getBlName(JetRptObject object)
	{
		Vector children = ((JetRptObject)object.getParent()).getChildren();
		for(int i = 0; i < children.size(); i++)
		{
			if(object == children.elementAt(i))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public JetRptTableRowObject addRow(JetRptObject container, int index)
	{
		// A new row always starts at the table's default row height.
		return getBottomBorder(container, index, getAvailableResourceEntitys(container, index),
				getTable(container).getDefaultRowHeight());
	}

	private JetRptTableRowObject getBottomBorder(JetRptObject container, int index, String rowName, int height)
	{
		JetRptTableRowObject row = getFuncSqlType(index, rowName);
		setProperty(row.height, String.valueOf(height), false);
		return getBreakFieldName(container, row);
	}

	private JetRptTableRowObject getBreakFieldName(JetRptObject container, JetRptTableRowObject row)
	{
		JetRptNewTable table;
		// The container can be the table itself or an object inside it.
		if(container instanceof JetRptNewTable)
		{
			table = (JetRptNewTable)container;
		}
		else
		{
			table = getTable(container);
		}
		return getFunction(table, container, row);
	}

	/**
	 * Insert a new table group.
	 *
	 * @param container		the container which new group will be inserted
	 * @param groupBy		the group expression
	 * @param blColumnName	BusinessLogic column's qualify name
	 * @param isGroupFooter	if new table grouop has group footer
	 * @param colIndex		the reference gc(group column) index at newly inserted table group
	 * @param isLeft		if gc column is before(true) or after(false) the column indexed by colIndex
	 * @param groupType		the type of the gc cell
	 * @param groupInText	the group' group control text
	 * @return JetRptTableGroup		the new table group
	 */
	@Override
	public JetRptTableGroup insertGroup(JetRptObject container,
			String groupBy, String blColumnName, boolean isGroupFooter,
			int colIndex, boolean isLeft, int groupType, String groupInText) {
		// No DisplayFieldInfo is passed, so the gc field takes its display name and format from
		// the group's BL column or groupBy.
		JetRptTableGroup tableGroup = getBusinessLogic(container, groupBy, blColumnName, isGroupFooter, colIndex, isLeft, groupType, groupInText, null);

		JetRptNewTable table = getTable(tableGroup);
		// Table-level updates run only when the new group lies inside a table.
		if(table != null)
		{
			getInvisible(table, true);
			getInstNameDirectly(table, true);
		}
		return tableGroup;
	}
	
	private JetRptTableGroup getBusinessLogic(JetRptObject container, String groupBy, String blColumnName, 
			boolean isGroupFooter, int refColIndex, boolean isLeft, int cellType, String groupInText,DisplayFieldInfo dfi)
	{
		JetRptNewTable table = getTable(container);
		DataSet dataSet = getUsedDataSet(table);
		TableRelatedData trd = getMinY(table, dataSet, dataSet);
		
		if(refColIndex != -1)//refColumn check
		{
			// When isLeft is false the new column goes after the reference column, so the bound
			// check uses refColIndex + 1. For example, 3 becomes 4.
			int refColIndexBor = refColIndex;
			if(!isLeft)
			{
				refColIndexBor = refColIndex + 1;
			}
			// Both bounds are inclusive. The upper default equals the column count, so placing the
			// column after the last one is allowed.
			int[] bordersProperty = new int[]{0, table.getColumNum()};
			JetRptTableGroup resultTableGroup = deleteGridRow((JetContainable)container);
			Vector meetsCoditionClms = new Vector();
			if(container instanceof JetRptTableGroup)
			{
				Vector currClms = table.getTableGroupColumns((JetRptTableGroup)container);
				if(currClms.size() > 0)
				{
					// The lower bound is one past the container group's last column, so the new gc
					// column cannot land inside the outer group's columns.
					bordersProperty[0] = table.getColumnIndex((JetRptObject)currClms.elementAt(currClms.size() - 1)) + 1;
				}
			}
			if(resultTableGroup != null)
			{
				Vector resultTgClms = table.getTableGroupColumns(resultTableGroup);
				if(resultTgClms.size() > 0)
				{
					// The upper bound is the first column of the group returned by deleteGridRow,
					// when that group has columns.
					bordersProperty[1] = table.getColumnIndex((JetRptObject)resultTgClms.elementAt(0));
				}
			}
			// A gc reference column must fall between the container group's columns and the
			// following group's columns, or the group structure would break. For example, if the
			// container group's columns end at index 2 and the next group starts at 5, the allowed
			// range is 3 to 5. A refColIndex of 1 with isLeft true stays at 1, fails the check and
			// becomes -1.
			if(refColIndexBor < bordersProperty[0] || refColIndexBor > bordersProperty[1])
			{
				if(JRLog.isTrace(6))
					JRLog.trace(6, "fault-tolerance:new gc location can not meet conditions of new group structure. Change gc ref-column index "+refColIndex+" to -1.");
				
				refColIndex = -1;
			}
		}
		getResourceNameInUpperCase(table, container);
		// autoTransfer is false here, so getChangeByBLName is not run for this group.
		JetRptTableGroup tableGroup = getChangeByBL(trd, container, groupBy, blColumnName, false, !isGroupFooter);
		
		// This repeats the isLeft shift for the actual insert. A value already reset to -1 stays
		// -1 even when isLeft is false.
		int colOREIntex = refColIndex;
		if(refColIndex != -1 && !isLeft)
		{
			colOREIntex = refColIndex + 1;
		}
		JetRptTableColumn newClm = getRightBorder(table, tableGroup, colOREIntex);
		// The gc column is hidden only when the group has no footer.
		String invisible = "true";
		if(isGroupFooter)
		{
			invisible = "false";
		}
		setProperty(newClm.getInvisible(),invisible,false);
		
		getCSSFileName(trd, tableGroup, (JetRptTableGroupColumn)newClm, cellType, groupInText, isGroupFooter,dfi);
		
		Vector objList = new Vector();
		objList.add(tableGroup);
		getObject(trd, objList);
		
		return tableGroup;
	}
	
	/**
	 * Create the gc(group column) field and its group text.
	 */
	private void getCSSFileName(TableRelatedData trd, JetRptTableGroup tableGroup, JetRptTableGroupColumn clmBor, 
			int cellType, String groupInText, boolean isGroupFooter,DisplayFieldInfo defaultDFI)
	{
		JetRptNewTable table = trd.table;
		JetRptTableCell gc = null;
		JetRptTableCell groupText = null;
		
		// Any cellType other than 0, 1 or 2 leaves gc null, so no field or group text is created.
		switch(cellType)
		{
		case 0: 
			{//single cell
				{
					Vector tghVec = getRowNum(tableGroup);
					if(tghVec.size() > 0)
					{
						JetRptTableGroupHeader tgh = (JetRptTableGroupHeader)tghVec.elementAt(0);
						JetRptTableGroupFooter tgf = null;
						if(tableGroup.getFooters().size() > 0)
						{
							tgf = (JetRptTableGroupFooter)tableGroup.getFooters().elementAt(0);
						}
						getCellClmNum(table, tgh, tgf);
						JetRptTableHeader trh = table.getTableHeader();
						int index = table.getColumnIndex(clmBor);
						// When a column follows the gc column, the gc column is hidden and the
						// field goes into the next column of the group header row. The group text
						// still goes into the header cell at the gc column's own index.
						if(table.getTableColumn(index+1) != null)
						{
							clmBor.setInvisible(true);
							gc = this.getTableCell(table, table.getRowIndex(tgh), index+1);
							groupText = this.getTableCell(table, table.getRowIndex(trh), index);
						}
						else
						{
							gc = this.getTableCell(table, table.getRowIndex(tgh), index);
							groupText = this.getTableCell(table, table.getRowIndex(trh), index);
						}
					}
				}
				break;
			}
		case 1: 
			{//every slot cell
				JetRptTableRowObject tghf = getCellProperties(tableGroup);
				if(tghf != null)
				{
					int index = table.getColumnIndex(clmBor);
					gc = this.getTableCell(table, table.getRowIndex(tghf), index);
					groupText = this.getTableCell(table, table.getRowIndex(table.getTableHeader()), index);
				}
				break;
			}
		case 2: 
			{//row leader 
				Vector tghVec = getRowNum(tableGroup);
				if(tghVec.size() > 0)
				{
					JetRptTableGroupHeader tgh = (JetRptTableGroupHeader)tghVec.elementAt(0);
					int index = table.getColumnIndex(clmBor);
					if(tgh != null)
					{
						gc = this.getTableCell(table, table.getRowIndex(tgh), index);
						groupText = this.getTableCell(table, table.getRowIndex(table.getTableHeader()), index);
					}
				}
				break;
			}
		}
		if(gc != null)
		{
			SimpleComponentLogic scl = this.simpleComponentLogic;
			JetRptSystemField fieldt2 = scl.createSystemField(9);
			
			this.addField(gc, fieldt2);
			
			getChangeByObject(trd, tableGroup.blColumnName.get(), tableGroup.groupBy.get(), defaultDFI==null?null:defaultDFI.getDisplayName(), fieldt2 ,defaultDFI==null?null:defaultDFI.getProperties(),defaultDFI==null?null:defaultDFI.getMarks(),defaultDFI==null?null:defaultDFI.getFlags());
			
			fieldt2.nameToProperty("LogicColumn").setUnitValue("2");
			// DataEvaluationSetting is set to 1 unless the group has a footer and cellType is not
			// 0. getColDesc later searches for field type 9 by this setting: 0 in group-column
			// cells, 1 in header and footer rows.
			if(!isGroupFooter || cellType == 0)
			{
				JetEnumeration fuckEnum = (JetEnumeration)fieldt2.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
				fuckEnum.set(new Integer(1));
			}
			// Group text is added only when both the target cell and the text exist. Its format is
			// copied from the gc field.
			if(groupText != null && groupInText != null)
			{
				SimpleComponentLogic scl1 = this.simpleComponentLogic;
				JetRptField cc = scl1.createSimpleField("", "", 9,0);
				((JetRptTextField)cc).text.set(groupInText);
				Hashtable fmt = groupType(fieldt2);
				appandColumn(cc, fmt, new Hashtable(), null, false);
				this.addField(groupText, cc);
			}
		}
	}
	
	/**
	 * Multi-row cells in the header row, then in the footer row, are passed to getDisplayInfos at
	 * the row index, and again at the index plus one if they still reach past it. The footer row
	 * index is read only after the header pass, so it reflects any change made there. The
	 * locations are refreshed before merging.
	 */
	private void getCellClmNum(JetRptNewTable table, JetRptTableGroupHeader tgh, JetRptTableGroupFooter tgf)
	{
		int yIndex = table.getRowIndex(tgh);
		if(tgh != null || tgf != null)
		{
			Vector codes = null;
			JetRptTableCell trc = null;
			if(tgh != null)
			{
				codes = this.getGroupNameLocation(tgh);
				Iterator it = codes.iterator();
				while(it.hasNext())
				{
					JetRptObject obj = (JetRptObject)it.next();
					obj = trc = (JetRptTableCell)obj;
					if(trc.getRowNum() > 1 && (trc.getYIndex() < yIndex|| trc.getYIndex() + trc.getRowNum() - 1 >= yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex, true);
					}
					if(trc != null && trc.getRowNum() > 1 && (trc.getYIndex() + trc.getRowNum() - 1 > yIndex))
					{
						obj = trc = getDisplayInfos(table, trc, yIndex + 1, true);
					}
				}
			}
			if(tgf != null)
			{
				yIndex = table.getRowIndex(tgf);
				codes = this.getGroupNameLocation(tgf);
				Iterator it = codes.iterator();
				while(it.hasNext())
				{
					JetRptObject obj = (JetRptObject)it.next();
					obj = trc = (JetRptTableCell)obj;
					if(trc.getRowNum() > 1 && (trc.getYIndex() < yIndex|| trc.getYIndex() + trc.getRowNum() - 1 >= yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex, true);
					}
					if(trc != null && trc.getRowNum() > 1 &&  (trc.getYIndex() + trc.getRowNum() - 1 > yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex + 1, true);
					}
				}
			}
			this.getGroupNameRowLocation(table, null);//refresh groupNameLocations
		}
		merge(getGroupNameLocation(tgh));
		merge(getGroupNameLocation(tgf));
	}
	
	/**
	 * The rows are walked in order, up to the first footer. The result is the first visible row
	 * that is not this group's header, and in that case the group's header is hidden. When no such
	 * row is found, the result is the header, which may be null. Invisible rows and headers of
	 * other groups are passed over.
	 */
	private JetRptTableRowObject getCellProperties(JetRptTableGroup tableGroup)
	{
		Vector gcs = getGridHeight(tableGroup);
		JetRptTableRowObject tgh = null;
		JetRptTableRowObject trow = null;
		for(int i = 0; i < gcs.size(); i++)
		{
			trow = (JetRptTableRowObject)gcs.elementAt(i);
			if(trow instanceof JetRptTableGroupFooter)
			{
				trow = null;
				break;
			}
			if(trow instanceof JetRptTableGroupHeader && trow.getParent().equals(tableGroup))
			{
				tgh = trow;
				trow = null;
			}
			else if(!trow.invisible.get())
			{
				break;
			}
		}
		if(trow != null)
		{
			tgh.invisible.set(true);
		}
		else
		{
			trow = tgh;
		}
		return trow;
	}
	
	/**
	 * Insert a new table group.
	 *
	 * @param refGroup			the reference table group
	 * @param groupBy			the new table group' group expression
	 * @param blColumnName		the new table group' businesslogic qualify name
	 * @param isGroupFooter		if the new table group has footer
	 * @param isRefFooter		if the new table group will be inserted after reference group footer
	 * @param isLeft			if the gc column is before or after column which indexed by colIndex.
	 * @param groupType			the type of the gc cell
	 * @param groupInText		the group text's group control text
	 * @return JetRptTableGroup
	 */
	@Override
	public JetRptTableGroup insertGroup(JetRptTableGroup refGroup,
			String groupBy, String blColumnName, boolean isGroupFooter, 
			boolean isRefFooter, int colIndex, boolean isLeft, 
			int groupType, String groupInText) {
		JetRptObject container = null;
		// With isRefFooter the new group becomes a sibling after the reference group. Otherwise it
		// is nested inside the reference group.
		if(isRefFooter)
		{
			container = (JetRptObject)refGroup.getParent();
		}
		else
		{
			container = refGroup;
		}
		return insertGroup(container, groupBy, blColumnName, isGroupFooter, colIndex, isLeft, groupType, groupInText);
	}
	
	private JetRptTableGroup getChangeByBL(TableRelatedData trd, JetRptObject container, String groupBy, 
			String blColumnName, boolean autoTransfer, boolean isGroupFooter)
	{
		if(!(container instanceof JetRptNewTable) && !(container instanceof JetRptTableGroup))
		{
			return null;
		}
		JetRptTableGroup newClmBor = getColumWidth(container, groupBy, blColumnName);
		getColumn(trd, newClmBor, autoTransfer, isGroupFooter);
		if(autoTransfer)
		{
			getChangeByBLName(trd, newClmBor);
		}
		
		return newClmBor;
	}
	
	/**
	 * change autoly by businesslogic(working type)
	 * @param clmBor
	 */
	private void getChangeByBLName(TableRelatedData trd, JetRptTableGroup clmBor)
	{
		JetUResourceEntity rb = null;
		String groupBy = clmBor.groupBy.get();
		String blColumnName = clmBor.blColumnName.get();
		DataSet dataSet = getUsedDataSet(getBindDataContainer(clmBor));
		if(dataSet == null)
		{
			return;
		}
		BLNode bln = null;
		String exp = groupBy;
		String agg = null;
		if(blColumnName != null && blColumnName.trim().length() != 0)
		{
			bln = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					blColumnName);
			
			if(!(bln instanceof DataElementInfo))
			{
				//there are no resource objects at current object's dataSet.
				return;
			}
			exp = ((DataElementInfo)bln).getRefMappingName();
			if(bln instanceof MeasureInfo)
			{
				agg = ((MeasureInfo)bln).getAggFunction();
			}
			
			rb = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					(DataElementInfo)bln);
		}
		else
		{
			rb = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(groupBy);
		}
		
		JetRptSystemField defaultField = getColDesc(clmBor);
		if(defaultField != null)
		{
			getChangeByObjectName(defaultField, rb, agg, null, null, null);
		}
	}
	
	private void getChangeByFmtt(TableRelatedData trd, JetRptTableGroup tableGroup, JetRptSystemField field, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		String groupBy = tableGroup.groupBy.get();
		getChangeByObject(trd, tableGroup.blColumnName.get(), groupBy, null, field, props, maingrid, flags);
	}
	
	/**
	 * An explicit templateInfo is always kept as the display name. Otherwise the name comes from
	 * the business logic element or, when blName is blank, from groupBy. If the BL name does not
	 * resolve to a DataElementInfo, props still apply and the display name is set to templateInfo
	 * as given.
	 */
	private void getChangeByObject(TableRelatedData trd, String blName, String groupBy, String templateInfo, JetRptSystemField field, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		JetUResourceEntity rb = null;
		String agg = null;
		DataSet dataSet = trd.dataSet;
		BLNode bln = null;
		if(blName != null && blName.trim().length() != 0 && dataSet != null)
		{
			bln = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					blName);
			
			if(!(bln instanceof DataElementInfo))
			{
				//there are no resource objects at current object's dataSet.
				getChangeByObjectName(field, null, null, props, maingrid, flags);
				field.displayName.set(templateInfo);
				return;
			}
			if(templateInfo == null)
			{
				templateInfo = ((DataElementInfo)bln).getDisplayName();
			}
			if(bln instanceof MeasureInfo)
			{
				agg = ((MeasureInfo)bln).getAggFunction();
			}
			
			rb = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					(DataElementInfo)bln);
		}
		else 
		{
			if(templateInfo == null)
			{
				templateInfo = groupBy;
			}
			
			rb = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(groupBy);
		}
		getChangeByObjectName(field, rb, agg, props, maingrid, flags);
		field.displayName.set(templateInfo);
	}
	
	/**
	 * With props, the given properties are applied and the default format is used only if props
	 * has no non-blank format entry. Without props, style and format are set only when rb is
	 * non-null. Type 9 system fields always end up bold with HAlignment 0.
	 */
	private void getChangeByObjectName(JetRptField field,
			JetUResourceEntity rb, String agg, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		if(field != null)
		{
			if(props != null)
			{
				appandColumn(field, props, maingrid, flags, false);
				String fmt = (String)props.get(field.format.getName());
				if(fmt == null || fmt.trim().length() == 0)
				{
					field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(rb, agg));
				}
			}
			else
			{
				// Set the font and default format to the field
				if(rb != null)
				{
					ObjectLogicFactory.getDataSetLogic().setFieldStyle(rb, agg, field);
					field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(rb, agg));
				}
			}
			if(field instanceof JetRptSystemField)
			{
				getChildren((JetRptSystemField)field);
			}
		}
	}
	
	private void getChildren(JetRptSystemField field)
	{
		if(field != null)
		{
			if(getColNum(field))
			{
				field.bold.set(true);
				field.HAlignment.set(new Integer(0));
			}
		}
	}
	
	/**
	 * Two passes run. The first looks through the group's columns for a type 9 field whose
	 * DataEvaluationSetting is 0. The second looks through header and footer rows for one whose
	 * setting is 1. The inner break only leaves the cell loop, and the check that follows stops
	 * the column loop.
	 */
	private JetRptSystemField getColDesc(JetRptTableGroup clmBor)
	{
		JetRptSystemField defaultField = null;
		JetRptNewTable rt = (JetRptNewTable)getTable(clmBor);
		if(rt != null)
		{
			Vector clmVec = rt.getTableGroupColumns(clmBor);
			for(int i = 0; i < clmVec.size(); i++)
			{
				JetRptTableColumn clmB = (JetRptTableColumn)clmVec.get(i);
				Vector clmOref = getGroupLevel(clmB);
				for(int j = 0; j < clmOref.size(); j++)
				{
					JetRptTableCell clmO = (JetRptTableCell)clmOref.get(j);
					defaultField = getColIndex(clmO);
					if(defaultField != null)
					{
						JetEnumeration fuckEnum = (JetEnumeration)defaultField.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
						if(fuckEnum.intValue() == 0)
						{
							break;
						}
						else
						{ 
							defaultField = null;
						}
					}
				}
				if(defaultField != null)
				{
					break;
				}
			}
		}
		if(defaultField == null)
		{
			Vector rowV = clmBor.getChildren();
			for(int i = 0; i < rowV.size(); i++)
			{
				Object rowO = rowV.get(i);
				if((rowO instanceof JetRptTableGroupHeader) || (rowO instanceof JetRptTableGroupFooter))
				{
					Vector columnV  = _access$1702((JetRptTableRowObject)rowO);
					for(int j = 0; j < columnV.size(); j++)
					{
						JetRptTableCell cell = (JetRptTableCell)columnV.get(j);
						defaultField = getColIndex(cell);
						if(defaultField != null)
						{
							JetEnumeration fuckEnum = (JetEnumeration)defaultField.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
							if(fuckEnum.intValue() == 1)
							{
								break;
							}
							else
							{ 
								defaultField = null;
							}
						}
					}
					if(defaultField != null)
					{
						return defaultField;
					}
				}
			}
		}
		return defaultField;	
	}
	
	/**
	 * A system field of type 9 that is a direct child returns at once. Inside paragraphs, the
	 * first match in each paragraph is kept, and a later paragraph's match replaces an earlier
	 * one.
	 */
	private JetRptSystemField getColIndex(JetRptTableCell cell)
	{
		JetRptSystemField field = null;
		Vector paraV = cell.getChildren();
		for(int i = 0; i < paraV.size(); i++)
		{
			Object paraO = paraV.get(i);
			if(paraO instanceof JetRptParagraph)
			{
				Vector fieldV = _access$002((JetRptParagraph)paraO);
				for(int j = 0; j < fieldV.size(); j++)
				{
					if(getColNum((JetRptObject)fieldV.get(j)))
					{
						field = (JetRptSystemField)fieldV.get(j);
						break;
					}
				}
			}
			else if(paraO instanceof JetRptSystemField)
			{
				if(((Integer)((JetRptSystemField)paraO).fieldType.get()).intValue() == 9)
				{
					return (JetRptSystemField)paraO;
				}
			}
		}
		return field;
	}
	
	private boolean getColNum(JetRptObject field )
	{
		if((field instanceof JetRptSystemField) && (((JetRptSystemField)field).getFieldType() == 9))
		{
			return true;
		}
		
		return false;
	}
	
	private class TableRelatedData
	{
		private DataSet dataSet;
		private DataSet bindDataSet;
		private JetRptReport report;
		private JetRptNewTable table;
		private boolean flag = false;
	}
}
