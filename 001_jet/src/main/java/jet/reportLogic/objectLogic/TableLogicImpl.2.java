package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

	/**
	 * State shared by the row and field builders for one table.
	 */
	private class TableRelatedData
	{
		private JetRptReport report = null;
		private DataSet dataSet = null;
		private DataSet inheritedDataSet = null;
		private JetRptNewTable table = null;
		private boolean ready = false;
	}

	/**
	 * Collected contents and slot counts. The size of groupInfos plus the header and footer column
	 * counts gives the slots that come before detail and summary columns.
	 */
	private class TableContents
	{
		Vector groupInfos = new Vector();
		Vector detailObjects = new Vector();
		Vector headerObjects = new Vector();
		Vector footerObjects = new Vector();
		Vector displayObjects = new Vector();
		Vector sortObjects = new Vector();
		int headerColumnCount = 0;
		int footerColumnCount = 0;
		int columnCount = 0;
		boolean hasDetail = false;
	}

	/**
	 * For each cell in an inline row, merges it with the first other cell of that row that ends
	 * where it starts or starts where it ends. The neighbour's style table goes with the merged
	 * cell to getParagraphLogic.
	 */
	private void applyInlineParagraphs(JetRptNewTable table, Vector values)
	{
	
		for (int i = 0; i < values.size(); i++)
		{
			JetRptTableCell cell= (JetRptTableCell)values.elementAt(i);

			JetRptObject rowParent=(JetRptObject)cell.getParent();

			if ((rowParent instanceof JetRptTableRowObject) && ((JetRptTableRowObject)rowParent).isInline())
			{
				boolean append = false;

				int startY=cell.getYIndex();

				int endY=startY+cell.getRowNum();

				Vector rowCells = getRowCells((JetRptTableRowObject)rowParent);

				Vector cellsForMerge=new Vector();

				Hashtable stylesHashtable = new Hashtable();

				for (int cellsCount=0;cellsCount < rowCells.size();cellsCount++)
				{
					JetRptTableCell currentCell=(JetRptTableCell)rowCells.elementAt(cellsCount);

					if (currentCell==cell)
					{
						cellsForMerge.add(currentCell);
					}
					else
					{
						// Only the first adjacent neighbour is merged; the merge list keeps row
						// order.
						if (append==false)
						{
							int currentEndY=currentCell.getYIndex()+currentCell.getRowNum();

							if (currentEndY==startY)
							{
								cellsForMerge.add(currentCell);
								append = true;
								stylesHashtable = doseCreateWithGroupName(currentCell);
							}
							else if (currentCell.getYIndex()==endY)
							{
								cellsForMerge.add(currentCell);
								append = true;
								stylesHashtable = doseCreateWithGroupName(currentCell);
							}
						}						
					}
				}

				// With no neighbour the list holds only the cell itself and the style table stays
				// empty.
				JetRptTableCell mergedCell=table.getTableCell(merge(cellsForMerge));

				getParagraphLogic(mergedCell,stylesHashtable);
			}
		}

	}

	/**
	 * A null list leaves the current sort untouched; an empty list clears it. sortBy and sortOrder
	 * stay parallel, one entry per SortInfo.
	 */
	private void setSortInfo(JetRptNewTable table, Vector sortInfos)
	{
		if(sortInfos == null)
			return;
		table.sortBy.clear();
		table.sortOrder.clear();
		if(sortInfos.size() > 0)
		{
			for(int i=0; i < sortInfos.size(); i++)
			{
				SortInfo sortInfo = (SortInfo)sortInfos.get(i);
				table.sortBy.add(sortInfo.getFieldName());
				String sortKey = GroupConstant.getStringForOrder(sortInfo.getSortType());
				table.sortOrder.add(sortKey);
			}
		}
		Vector vecSort = new Vector();
		vecSort.add(table.sortBy);
		vecSort.add(table.sortOrder);
		bottom(vecSort);
	}

	private void setTableProperties(JetRptNewTable table, TableInfo info)
	{
		appandColumn(
			table,
			info.getProperties(),
			info.getMarks(),
			info.getFlags(),
			false);
		setProperty(table.horizontal, String.valueOf(info.isHorizontal()), true);
	}

	private void setDataSetInfo(JetRptNewTable table, TableInfo tableInfo)
	{
		// set the datasets
		table.dataSet.setObject(tableInfo.getDataSet());
		table.dataInherit.set(tableInfo.isInheritDataSet());
	}

	private void setFilter(JetRptNewTable table, TableInfo tableInfo)
	{
		// set filter expression
		IExpression filter = tableInfo.getFilter();
		// A null filter keeps whatever filter the table already has.
		if(filter != null)
			setIExpression(table, filter);
	}

	private void addHeaders(TableRelatedData tableRelatedData, JetRptNewTable table, TableInfo tableInfo, TableContents tableContents)
	{
		Vector headers = tableInfo.getHeaderInfos();
		for(int i=0; i < headers.size(); i++)
			addHeaderRow(
				tableRelatedData,
				table,
				(HeaderInfo) headers.elementAt(i),
				tableContents,
				false);
	}

	private void addFooters(TableRelatedData tableRelatedData, JetRptNewTable table, TableInfo tableInfo, TableContents tableContents)
	{
		Vector footers = tableInfo.getFooterInfos();
		for(int i=0; i < footers.size(); i++)
			addFooterRow(
				tableRelatedData,
				table,
				(FooterInfo) footers.elementAt(i),
				tableContents,
				false);
	}

	private JetRptTableRowObject addHeaderRow(
		TableRelatedData tableRelatedData,
		JetRptObject parentRow,
		HeaderInfo header,
		TableContents tableContents,
		boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;

		JetRptTableRowObject row = null;

		if (parentRow instanceof JetRptNewTable)
		{
			String entityName=getAvailableResourceEntitys(null,0);

			row = getBottomBorder(parentRow,0,entityName,table.getDefaultRowHeight());
		}
		else if (parentRow instanceof JetRptTableGroup)
		{
			String entityName=getAvailableResourceEntitys(parentRow,3);

			row = getBottomBorder(parentRow,3,entityName,table.getDefaultRowHeight());
		}
		appandColumn(
			row,
			header.getProperties(),
			header.getMarks(),
			header.getFlags(),
			false);


		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,header.getHeight());

		addDisplayFields(
			tableRelatedData,
			row,
			header.getDisplayInfos(),
			tableContents,
			group);

		return row;
	}

	/**
	 * Keeps only the cell children, in child order.
	 */
	private Vector getRowCells(JetRptTableRowObject row)
	{
		Vector rowCells = new Vector();

		Vector children = row.getChildren();

		for (int i=0;i<children.size();i++)
		{
			if (children.elementAt(i) instanceof JetRptTableCell)
			{
				rowCells.addElement((JetRptTableCell)children.elementAt(i));
			}
		}

		return rowCells;
	}

	/**
	 * An object of any other type gives an empty vector, never null.
	 */
	@Override
	public Vector getTableCells(JetRptObject row)
	{
		if (row instanceof JetRptTableColumn)
		{
			return getGroupLevel((JetRptTableColumn)row);
		}
		else if (row instanceof JetRptTableRowObject)
		{
			return getRowCells((JetRptTableRowObject)row);
		}
		else if (row instanceof JetRptNewTable)
		{
			return ((JetRptNewTable)row).getTableCells().elements();
		}
		return new Vector();
	}

	private JetRptTableRowObject addFooterRow(
		TableRelatedData tableRelatedData,
		JetRptObject parentRow,
		FooterInfo footer,
		TableContents tableContents,
		boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;

		JetRptTableRowObject row = null;
		if (parentRow instanceof JetRptNewTable)
		{
			String entityName=getAvailableResourceEntitys(null,1);

			row = getBottomBorder(parentRow,1,entityName,table.getDefaultRowHeight());
		}
		else if (parentRow instanceof JetRptTableGroup)
		{
			String entityName=getAvailableResourceEntitys(parentRow,4);

			row = getBottomBorder(parentRow,4,entityName,table.getDefaultRowHeight());
		}

		appandColumn(
			row,
			footer.getProperties(),
			footer.getMarks(),
			footer.getFlags(),
			false);


		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,footer.getHeight());

		addDisplayFields(
			tableRelatedData,
			row,
			footer.getDisplayInfos(),
			tableContents,
			group);

		return row;
	}

	private void addDetailRow(TableRelatedData tableRelatedData, JetRptObject parentRow, DetailInfo detail, TableContents tableContents)
	{
		JetRptNewTable table = tableRelatedData.table;

		String entityName=getAvailableResourceEntitys(null,2);

		JetRptTableRowObject row = getBottomBorder(parentRow,2,entityName,table.getDefaultRowHeight());

		appandColumn(
			row,
			detail.getProperties(),
			detail.getMarks(),
			detail.getFlags(),
			false);

		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,detail.getHeight());

		addDisplayFields(tableRelatedData, row, detail.getDisplayInfos(), tableContents, false);
	}

	/**
	 * Orientation comes from table.horizontal, which setTableProperties writes, so that must run
	 * before rows get fields.
	 */
	private void addDisplayFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;
		boolean horizontal = table.horizontal.get();
		if(horizontal)
			addHorizontalFields(tableRelatedData, row, displayInfos, tableContents ,group);
		else
			addVerticalFields(tableRelatedData, row, displayInfos, tableContents,group);
	}

	private void addHorizontalFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		int size = displayInfos.size();
		JetRptNewTable table = tableRelatedData.table;
		// ensureColumns runs first so the loop below sees the refClmIndex values it rewrote and
		// the columns it added.
		ensureColumns(table, displayInfos, tableContents);
		
		Vector tableCells=getRowCells(row);

		boolean mergeOrMaxCell=false;

		boolean summaryCell=true;

		// group header and footer rows put all their fields into the first, merged cell
		if (group==true && ((row instanceof JetRptTableGroupHeader)||(row instanceof JetRptTableGroupFooter)))
		{

			// Cells are merged only when there is more than one; every field then goes into cell
			// 0.
			if (tableCells.size()>1)
			{
				merge(tableCells);
			}

			summaryCell = false;

			mergeOrMaxCell=true;
		}

		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int groupColumnsCount = groupCount + headerCount + footerCount;
		int counts[] = countColumnTypes(table);

		int detailOffset = 0;
		int groupOffset = 0;

		// Offsets stay 0 for merged group rows, whose fields all go to cell 0 without using them.
		if (mergeOrMaxCell==false)
		{
			detailOffset = counts[1] + counts[3];
			groupOffset = counts[0];
		}

		int maxCells = tableCells.size()-1;
		for(int i=0; i < size; i++)
		{
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)displayInfos.elementAt(i);
			JetRptField field;
			// Type 37 fields are built through createChangedSystemField, all others through
			// createField.
			if(fieldInfo.getFieldType() == 37)
				field = createChangedSystemField(tableRelatedData, fieldInfo);
			else
				field = createField(fieldInfo);

			if (summaryCell==false)
			{
				addField((JetRptTableCell)tableCells.elementAt(0), field);
			}
			else
			{
				if(fieldInfo.getRefClmIndex() < groupCount)
				{
					if(fieldInfo.getFieldType() == 37)
						addField((JetRptTableCell)tableCells.elementAt(fieldInfo.getRefClmIndex()), field);
					else
						addField((JetRptTableCell)tableCells.elementAt(fieldInfo.getRefClmIndex()), field);
				}
				else if (fieldInfo.getShowSummaryColumn() == 0)
				{
					// The index is the field's reference index minus the group, header and footer
					// slots, shifted past the group, detail and footer columns the table has now.
					// With 2 groups, 1 header slot, no footer slot, 1 group column and 1 detail
					// column present, refClmIndex 3 gives 3-2-1-0+1+1 = 2.
					int detailColumnIndex = fieldInfo.getRefClmIndex()-groupCount-headerCount-footerCount+groupOffset+detailOffset;

					// Within a detail cell the horizontal layout resets y to 0; the vertical
					// layout resets x instead.
					setProperty(field.y, String.valueOf(0), false);

					addField((JetRptTableCell)tableCells.elementAt(detailColumnIndex), field);
				}
				else
				{
					if (summaryCell==true)
					{
						setProperty(field.y, String.valueOf(0), false);
					}

					// Summary fields are kept within the group, header and footer slots. With 2
					// groups, 1 header and 0 footers the last slot is 2, so a nextPosition of 5
					// lands in cell 2. The limit never drops below 0.
					int nextPosition = fieldInfo.getRefClmIndex()-groupCount+groupOffset;

					int availableIndex = groupColumnsCount-1;

					if (availableIndex<0)
					{
						availableIndex=0;
					}

					if (nextPosition>availableIndex)
					{
						addField((JetRptTableCell)tableCells.elementAt(availableIndex), field);
					}
					else
					{
						addField((JetRptTableCell)tableCells.elementAt(nextPosition), field);
					}
				}
			}

		}
	}


	private void addVerticalFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		// Fields are handled band by band, one band per distinct Y value.
		IntKeyHashtable columnsTable = groupFieldsByY(displayInfos);
		JetRptNewTable table = tableRelatedData.table;
		addColumnsFromHashtable(table, columnsTable, tableContents);

		Vector tableCells=getRowCells(row);

		boolean mergeOrMaxCell=false;

		boolean summaryCell=true;

		// group header and footer rows put all their fields into the first, merged cell
		if (group==true && ((row instanceof JetRptTableGroupHeader)||(row instanceof JetRptTableGroupFooter)))
		{

			if (tableCells.size()>1)
			{
				merge(tableCells);
			}

			summaryCell = false;

			mergeOrMaxCell=true;
		}

		int maxCells = tableCells.size()-1;

		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int groupColumnsCount = groupCount + headerCount + footerCount;

		int[] counts = countColumnTypes(table);

		int detailOffset = counts[1];
		int groupOffset = counts[0];

		if (mergeOrMaxCell==false)
		{
			detailOffset = counts[1] + counts[3];
			groupOffset = counts[0];
		}

		IntVector indexs = columnsTable.keys();

		for(int indexCount=0; indexs != null && indexCount < indexs.size(); indexCount++)
		{
			Vector fields = (Vector) columnsTable.get(indexs.elementAt(indexCount));

			int size = fields.size();

			// fieldsList is new for each Y band, so overflow positions never carry over between
			// bands.
			Vector fieldsList=new Vector(0);

			for(int fieldsCount=0; fieldsCount < size; fieldsCount++)
			{
				DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(fieldsCount);
				JetRptField field;
				if(info.getFieldType() == 37)
					field = createChangedSystemField(tableRelatedData, info);
				else
					field = createField(info);

				if (summaryCell==false)
				{
					addField((JetRptTableCell)tableCells.elementAt(0),field);
				}
				else
				{
					if(info.getRefClmIndex() < groupCount)
					{
						if(info.getFieldType() == 37)
						{
							addField((JetRptTableCell)tableCells.elementAt(info.getRefClmIndex()), field);
						}
						else
							addField((JetRptTableCell)tableCells.elementAt(info.getRefClmIndex()), field);
					}
					else if (info.getShowSummaryColumn() == 0)
					{
						int detailColumnIndex = info.getRefClmIndex()-groupCount-headerCount-footerCount+groupOffset+detailOffset;

						setProperty(field.x, String.valueOf(0), false);

						addField((JetRptTableCell)tableCells.elementAt(detailColumnIndex), field);
					}
					else
					{
						int finalIndex = info.getRefClmIndex();

						int availableIndex = groupColumnsCount-1;

						if (availableIndex<0)
						{
							availableIndex=0;
						}

						// Fields that refer past the last slot share that one cell, so each is
						// placed right of the rightmost edge among the fields recorded for this Y
						// band. After fields at x 0 width 50 and x 60 width 30, the new x is 90.
						if (finalIndex>availableIndex)
						{
							JetRptTableCell cell=(JetRptTableCell)tableCells.elementAt(availableIndex);

							// place the field right of the fields already put into this cell
							int indexForSpecifiedSummaryType = 0;

							for (int loopCount=0;loopCount<fieldsList.size();loopCount++)
							{
								Object child=fieldsList.get(loopCount);

								// Only recorded entries that are JRObjectTemplate count toward the
								// right edge.
								if (child instanceof JRObjectTemplate)
								{
									int cellRightPosition=((JRObjectTemplate)child).x.getUnit()+((JRObjectTemplate)child).width.getUnit();
									if (indexForSpecifiedSummaryType < cellRightPosition)
									{
										indexForSpecifiedSummaryType = cellRightPosition;
									}
								}
							}

							setProperty(field.x, String.valueOf(indexForSpecifiedSummaryType), false);
							  
							addField(cell,field);
						}
						else
						{
							// A field placed in its own cell starts a new run, so only fields
							// after it push later overflow fields to the right.
							fieldsList.clear();

							if (summaryCell==true)
							{
								if (size <= availableIndex && info.isSummary() && info.getRefClmIndex()!=-1 && info.getRefClmIndex()<=availableIndex)
								{
									finalIndex = info.getRefClmIndex();
								}

								setProperty(field.x, String.valueOf(0), false);
							}

							addField((JetRptTableCell)tableCells.elementAt(finalIndex), field);
						}

						// Every field in this branch is recorded, whichever cell it went into.
						fieldsList.add(field); 

					}
				}
			}
		}
	}

	private void addColumnsFromHashtable(JetRptNewTable table, IntKeyHashtable hashtable, TableContents tableContents)
	{
		IntVector ys = hashtable.keys();
		for(int i=0; ys != null && i < ys.size(); i++)
		{
			Vector vector = (Vector) hashtable.get(ys.elementAt(i));
			ensureColumns(table, vector, tableContents);
		}
	}

	private void ensureColumns(JetRptNewTable table, Vector vector, TableContents tableContents)
	{
		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int allGroupCount = groupCount + headerCount + footerCount;
		int index = 0;

		int[] counts = countColumnTypes(table);
		int detailCount = counts[1];
		int summaryCount = counts[2];
		int otherCount = counts[0];
		int footerColNum = counts[3];

		int columnNum = table.getColumNum();

		boolean horizontal = true;

		for(int i=0; i < vector.size(); i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo)vector.elementAt(i);
			String bindingDataName = info.getFieldName();
			// A non-blank BL name takes precedence over the field name for binding.
			if(info.getBLName() != null && info.getBLName().trim().length() != 0)
				bindingDataName = info.getBLName();

			int width = info.getWidth();

			// In a horizontal table the field's height, not its width, sizes the column.
			if(table.horizontal.get())
				width = info.getHeight(); // decide the added column's width.

			// A negative reference index is rewritten on the info itself to the first slot after
			// the group columns. The placement methods read refClmIndex after this call and see
			// the new value.
			if(info.getRefClmIndex() < 0)
				info.setRefClmIndex(groupCount);
			// Every missing index before refClmIndex is filled first, so the column for
			// refClmIndex is added after them.
			if(info.getRefClmIndex() >= columnNum){

				for(index =columnNum; index < info.getRefClmIndex(); index ++)
				{
					if(index < groupCount) // Insert the group's column between the group and the detail's column.
					{
						format(table,
								-1,
								horizontal,
								width,
								bindingDataName,
								index,
								false,
								!((GroupInfo)tableContents.groupInfos.elementAt(index)).isCreateGroupColumn());
						otherCount ++;
					}
					else if(index < allGroupCount)
					{
						int columnType =1;

						// With no header slots but some footer slots, at most one footer-type
						// column is added; later indices in this range add none.
						if (headerCount==0 && footerCount!=0)
						{
							columnType=3;

							if (footerColNum<1)
							{
								fieldType(table,
									-1,
									horizontal,
									table.getDefaultColumnWidth(),
									columnType,
									null,
									false, false);
								footerColNum ++;
							}
						}
						else
						{
							fieldType(table,
								-1,
								horizontal,
								table.getDefaultColumnWidth(),
								columnType,
								null,
								false, false);
							detailCount ++;
						}

                      
					}
					else
					{
						// Indices past the group, header and footer slots get a summary column
						// only when this field's showSummaryColumn is 0.
						if (info.getShowSummaryColumn() == 0)
						{
							fieldType(table,
									-1,
									horizontal,
									table.getDefaultColumnWidth(),
									2,
									null,
									false, false);
							summaryCount ++;
						}
					}
					// columnNum advances once per index, whether or not a column was added.
					columnNum ++;
				}
				if(info.getRefClmIndex() < groupCount) // need to add a group column.
				{
					// A new group column keeps the binding name only for type 37 fields.
					if(info.getFieldType() != 37)
						bindingDataName = null;
					format(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							bindingDataName,
							info.getRefClmIndex(),
							false,
							!((GroupInfo)tableContents.groupInfos.elementAt(info.getRefClmIndex())).isCreateGroupColumn());
					otherCount ++;
				}
				else if(info.getShowSummaryColumn() == 0)
				{							
					fieldType(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							2,
							bindingDataName,
							false, false);

					summaryCount++;
				}
				else if(info.getRefClmIndex() < allGroupCount) // need to add a detail column.
				{
					int columnType =1;

					// As in the gap loop, a footer-type column is added at most once, at -1 rather
					// than at refClmIndex.
					if (headerCount==0 && footerCount!=0)
					{
						columnType=3;

						if (footerColNum<1)
						{
							fieldType(table,
								-1,
								horizontal,
								table.getDefaultColumnWidth(),
								columnType,
								null,
								false, false);
							footerColNum ++;
						}
					}
					else
					{
						fieldType(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							columnType,
							bindingDataName,
							false, false);
						detailCount ++;
					}


				}				

				columnNum ++;
			}
			else if(info.getRefClmIndex() < groupCount)
			{
				// update the bindingDataName for Change Bar
				if(info.getFieldType() == 37)
				{
					JetRptTableGroupColumn column= (JetRptTableGroupColumn) table.getTableColumn(info.getRefClmIndex());
					// An existing non-blank binding is never overwritten.
					if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
						column.setBindDataName(bindingDataName);
				}
			}
			else if(info.getShowSummaryColumn() == 0)
			{			
				JetRptTableSummaryColumn column = (JetRptTableSummaryColumn)table.getColumn(info.getRefClmIndex());
				if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
					column.setBindDataName(bindingDataName);

				// The summary column only widens to fit the field, never narrows.
				if(column.colWidth.getUnit() < width)
					this.setColumnWidth(table, info.getRefClmIndex(), width, false);
			}
			else 
			{
               
				
				JetRptTableColumn column = (JetRptTableColumn)table.getColumn(info.getRefClmIndex());	
				
				Object detailRow=null;

				if (tableContents.detailObjects.size()>0)
				{
					detailRow=tableContents.detailObjects.elementAt(0);
				}
				// A detail column takes a binding only from a field whose parent equals the first
				// detail object, and only while it has no binding.
				if ((detailRow!=null) && column instanceof JetRptTableDetailColumn)
				{
					if (info.getParent()!=null)
					{
						if (info.getParent().equals(detailRow))
						{
							if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
							{
								column.setBindDataName(bindingDataName);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Result slots: 0 group, 1 detail, 2 summary, 3 any other column type, which callers count as
	 * footer columns.
	 */
	private int[] countColumnTypes(JetRptNewTable table)
	{
		int groupCount = 0;
		int detailCount = 0;
		int summaryCount = 0;
		int footerCount=0;
		Vector columns = table.getTableColumns();
		for(int i=0; i < columns.size(); i++)
		{
			JetRptTableColumn column = (JetRptTableColumn)columns.elementAt(i);
			if(column instanceof JetRptTableGroupColumn)
				groupCount ++;
			else if(column instanceof JetRptTableDetailColumn)
				detailCount ++;
			else if(column instanceof JetRptTableSummaryColumn)
				summaryCount ++;
			else
				footerCount++;				
		}
		int[] result = new int[4];
		result[0] = groupCount;
		result[1] = detailCount;
		result[2] = summaryCount;
		result[3] = footerCount;
		return result;
	}

	/**
	 * Buckets fields by Y, keeping input order within each bucket.
	 */
	private IntKeyHashtable groupFieldsByY(Vector vector)
	{
		IntKeyHashtable table = new IntKeyHashtable();
		int size = vector.size();
		for(int i=0; i < size; i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo)vector.elementAt(i);
			int y = info.getY();
			Vector vecY = (Vector) table.get(y);
			if(vecY == null)
			{
				vecY = new Vector(0);
				table.put(y, vecY);
			}
			vecY.add(info);
		}
		return table;
	}

	/**
	 * With a null fieldInfo the system field is returned as created.
	 */
	private JetRptSystemField createChangedSystemField(TableRelatedData tableRelatedData, DisplayFieldInfo fieldInfo)
	{
		JetRptSystemField field = super.simpleComponentLogic.createSystemField(9);
		if(fieldInfo != null)
		{
			getChangeByObject(
				tableRelatedData,
				fieldInfo.getBLName(),
				fieldInfo.getFieldName(),
				fieldInfo.getDisplayName(),
				field,
				fieldInfo.getProperties(),
				fieldInfo.getMarks(),
				fieldInfo.getFlags());
		}
		return field;
	}

	private JetRptField createField(DisplayFieldInfo info)
	{
		String value = info.getDisplayName();
		String name = info.getFieldName();
		String fieldName = "";
		// Type 9 fields use the display name as the field name and get no separate display name.
		if(info.getFieldType() == 9)
			fieldName = value;
		else
			fieldName = name;
		JetRptField field = super.simpleComponentLogic.createSimpleField(fieldName,
																			info.getBLName(),
																			info.getFieldType(),
																			info.getRenderType());
		if(info.getFieldType() != 9)
			field.setDisplayName(info.getDisplayName());

		setProperty(
			field.width,
			String.valueOf(info.getWidth()),
			false);
		setProperty(
			field.height,
			String.valueOf(info.getHeight()),
			false);
		setProperty(
			field.x,
			String.valueOf(info.getX()),
			false);
		setProperty(
			field.y,
			String.valueOf(info.getY()),
			false);

		appandColumn(
			field,
			info.getProperties(),
			info.getMarks(),
			info.getFlags(),
			false);

		// A summary field with a non-blank break field name gets gotoDetail set.
		if(info.isSummary())
		{
			String breakFieldName = info.getBreakFieldName();
			if(breakFieldName != null && breakFieldName.trim().length() != 0)
				field.gotoDetail.set(true);
		}

		return field;
	}
}
