package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    private class DefaultTableStatus {
        private boolean showHeader = true;
        private boolean createGroupColumn = true;
        private boolean combineGroupHeader = true;
        private boolean showFooter = true;
        private Vector headers = new Vector();
        private Vector details = new Vector();
        private Vector footers = new Vector();
        private JetRptTableDetail detail = null;
    }
    
    private class TableRelatedData {
        private DataSet dataSet;
        private DataSet refDataSet;
        private JetRptReport report;
        private JetRptNewTable table;
        private boolean flag = false;
    }

    public JetRptNewTable convertGCToDC(JetRptNewTable t, 
            JetRptTableGroupColumn column, boolean fullConvert) {
        JetRptTableGroup g = t.getTableGroup(column.getBindGroupLevel());
        Vector gcs = t.getTableGroupColumns(g);
        getFormulaType(t, g, false);
        
        String column1 = g.groupBy.get();
        String column2 = g.blColumnName.get();
        
        // The business-logic column name wins over groupBy whenever it is non-blank.
        String columnName = column1;
        if ((column2 != null) && (column2.trim().length() != 0)) {
            columnName = column2;
        }
        
        JetContainable ct = null;
        Vector dcs = null;
        int summaryRowIndex = -1;
        Vector oldCells = new Vector();
        for (int i = 0; i < gcs.size(); i++) {
            JetRptTableGroupColumn gc = (JetRptTableGroupColumn) gcs.elementAt(i);
            if (ct == null) {
                ct = gc.getParent();
                dcs = t.getTableColumns();
                Vector rows = t.getAllRows();
                JetRptTableDetail tableDetail = getSortContainer(rows);
                if (tableDetail != null) {
                	summaryRowIndex = rows.indexOf(tableDetail);
                }
            }
            
            JetRptTableDetailColumn dc = new JetRptTableDetailColumn(columnName);
            getSimpleComponentLogic(dc, gc);
            
            // Each replacement inserts the new column at the group column's position and then
            // removes the group column, so the column count stays the same. Indexes taken from the
            // dcs list, read once before the loop, therefore stay valid for later group columns.
            int gcIndex = dcs.indexOf(gc);
            basicComponentLogic.add(ct, dc, gcIndex);
            basicComponentLogic.remove(gc);
            
            if (summaryRowIndex > 0) {
            	// Add the blColumnName on detail cell.
            	JetRptTableCell cell = getTableCell(t, summaryRowIndex, gcIndex);
            	
            	Vector cs = new Vector();
                basicComponentLogic.getAllPosterityComponentByClass(cell, JetRptDBField.class, cs);
            	JetRptDBField other = getShowSummaryColumn(cs, column2, column1);
            	// A cell can be reached from more than one group column, so oldCells makes sure
            	// each cell gets its summary field and clean-up only once.
            	if (!oldCells.contains(cell)) {
            		oldCells.add(cell);
            		// When the cell has no matching field yet, a new field of type 10 is created
            		// for the column and used as the field to keep.
            		if (other == null) {
            			DisplayFieldInfo info = new DisplayFieldInfo(column2, column1, column2, null);
                    	info.setFieldType(10);
                    	JetRptField field = createField(info);
                    	addField(cell, field);
                    	other = (JetRptDBField)field;
            		}
            		// With fullConvert, the cell keeps only the summary field. Inside paragraphs,
            		// only replace elements that point at that field survive, and every other
            		// paragraph element is removed.
            		if (fullConvert) {
            			Vector childs = cell.getChildren();
            			// Walks backwards so that removing a child does not shift the children
            			// still to be visited.
            			for(int j = childs.size() -1;j >=0; j--) {
        					Object child = childs.get(j);
        					if (child instanceof JetRptDBField) {
        						if (!child.equals(other)) {
        							basicComponentLogic.remove((JetObject)child);
        						}
        					} else if (child instanceof JetRptParagraph) {
        						Vector vs = ((JetRptParagraph)child).getChildren();
            					for(int k = vs.size() -1;k >=0; k--) {
            						Object v = vs.get(k);
            						if (v instanceof JetRptParaReplaceElement) {
            							if (!((JetRptParaReplaceElement)v).getObject().equals(other)) {
            								basicComponentLogic.remove((JetObject)v);
            							}
            						} else {
            							basicComponentLogic.remove((JetObject)v);
            						}
                				}
        					} else {
    							basicComponentLogic.remove((JetObject)child);
        					}
            			}
            		}
            	}
            }
        }
        
        return t;
    }
    
    /**
     * When blColumn is non-blank, only the business-logic column name is matched, ignoring case.
     * Otherwise only fields with a blank blColumnName are matched by plain column name. Every
     * element must be a JetRptDBField, because each one is cast.
     */
    private JetRptDBField getShowSummaryColumn(Vector columns, String blColumn, String column) {
    	if ((blColumn != null) && (blColumn.trim().length() != 0)) {
    		for(int i = 0; i < columns.size(); i++) {
        		JetRptDBField field = (JetRptDBField)columns.elementAt(i);
        		if (blColumn.equalsIgnoreCase(field.blColumnName.get())) {
        			return field;
        		}
        	}
    	} else {
    		if ((column != null) && (column.trim().length() != 0)) {
    			for(int i = 0; i < columns.size(); i++) {
            		JetRptDBField field = (JetRptDBField)columns.elementAt(i);
            		if (((field.blColumnName.get() == null) || (field.blColumnName.get().trim().length() == 0)) 
            				&& column.equalsIgnoreCase(field.columnName.get())) {
            			return field;
            		}
            	}
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Group-only properties, namely the bound data name, group level and display name, are dropped
     * before the remaining properties are applied to the target column.
     */
    private void getSimpleComponentLogic(JetRptTableColumn dc, JetRptTableColumn gc) {
        Hashtable properties = gc.getProperties();
        
        // Special dispose for bindDataName.
        properties.remove("BindDataName");
        properties.remove("BindGroupLevel");
        
        // Delete group column display name.
        properties.remove("DisplayName");
        appandRow(dc, properties, false);
    }
    
    /**
     * Returns the first detail row, or null when the table has none.
     */
    private JetRptTableDetail getSortContainer(Vector rows) {
    	for(int i = 0; i < rows.size(); i++) {
    		Object o = rows.elementAt(i);
    		if (o instanceof JetRptTableDetail) {
    			return (JetRptTableDetail)o;
    		}
    	}
    	return null;
    }

    private Vector getSortInfos(Vector rows) {
    	Vector sortInfos = new Vector();
    	for(int i = 0; i < rows.size(); i++) {
    		Object o = rows.elementAt(i);
    		if (o instanceof JetRptTableDetail) {
    			sortInfos.add((JetRptTableDetail)o);
    		}
    	}
    	return sortInfos;
    }

    public JetRptNewTable convertDCToGC(JetRptNewTable t,
            JetRptTableDetailColumn column, int unit) {
    	return convertDCToGC(t, column, unit, false);
    }
	
	public JetRptNewTable convertDCToGC(JetRptNewTable t,
            JetRptTableDetailColumn column, int unit, boolean fullConvert) {
		// Add table group to table.
		JetRptObject parent = t;
		
		// Solve dataset of the table.
		Vector vs = new Vector();
		DataSet ds = getUsedDataSet(t);
		TableRelatedData trd = getMinY(t, ds, ds);
		
		Vector groups = t.getTableGroupColumns();
		// With no group columns, the new group goes directly under the table. Otherwise it is
		// nested under the group of the last group column.
		if (groups.size() > 0) {
			JetRptTableGroupColumn column1 = (JetRptTableGroupColumn)groups.elementAt(groups.size() - 1);
			parent = t.getTableGroup(column1.getBindGroupLevel());
		}
		
		String resourceName = "";
		String rowPropertyName = "";
		// For resource type 0 the bound name is a resource name; for any other type it is a row
		// property name. The unused one stays empty.
		if (ds.getDataResourceType() == 0) {
			resourceName = column.getBindDataName();
        } else {
        	rowPropertyName = column.getBindDataName();
        }
		JetRptTableGroup gc = getSortType(trd, parent, 
				resourceName, rowPropertyName,
				true, -1, true, unit,
				getDisplayName(ds, resourceName, rowPropertyName), column);
		vs.add(gc);
		getObject(trd, vs);
		
		if (fullConvert) {
			processStudioTableGroup(t, gc);
		}

		getInvisible(t, true);
		
		return t;
	}

	private JetRptTableGroup getSortType(TableRelatedData trd, 
			JetRptObject parent, String resourceName, String sqlName,
			boolean keepOthers, int visible, boolean full, int unit, 
			String conNameBL, JetRptTableDetailColumn dc) {
		JetRptNewTable t = trd.table;
		// Stays -1 when the table has no group columns.
		int gcIndex = -1;
        Vector gcs = t.getTableGroupColumns();
        if (gcs.size() > 0) {
        	JetRptTableGroupColumn column1 = (JetRptTableGroupColumn)gcs.elementAt(gcs.size() - 1);
        	gcIndex = t.getColumnIndex(column1);
        }
        // Read before dc is replaced, so it records where the detail column stood.
        int dcIndex = t.getColumnIndex(dc);
        
		getResourceNameInUpperCase(t, parent);
		JetRptTableGroup g = getChangeByBL(trd, parent, resourceName, sqlName, false, !keepOthers);
		
		JetRptTableGroupColumn column = new JetRptTableGroupColumn();
		column.setBindGroupLevel(g.getGroupLevel());
		column.setBindDataName(dc.getBindDataName());
        getSimpleComponentLogic(column, dc);
        
        basicComponentLogic.add(dc.getParent(), column, dc.getIndexInChildren());
        basicComponentLogic.remove(dc);
        
        String valueOrFunction = null;
        // Formatting is reapplied only when the detail column stood at or left of the last group
        // column. With no group columns gcIndex is -1, so this never runs.
        if (dcIndex <= gcIndex) {
        	int[] dcIndexs = new int[1];
        	dcIndexs[0] = t.getColumnIndex(column);
        	getDefaultFormat(t, dcIndexs, gcIndex);
        }
        // The new group column is visible only when keepOthers is set.
        String defaultInvisible = "true";
        if (keepOthers) defaultInvisible = "false";
        setProperty(column.getInvisible(), defaultInvisible, false);
        
        getCSSFileName(trd, g, column, unit, valueOrFunction, keepOthers, null);
        getRowGroup(g, false);
        
        return g;
	}
	
	private String getDisplayName(DataSet ds, String resourceName, String sqlName) {
		String result = "";
		
		if (ds == null) return result;
		
		// A non-zero resource type yields a display name only when the business-logic node is a
		// DataElementInfo. Otherwise the result stays empty.
		if (ds.getDataResourceType() != 0) {
            BLNode node = ds.getRefDataElement(sqlName);
            if (node != null) {
                 if (node  instanceof DataElementInfo) {
                     result = ((DataElementInfo)node).getDisplayName();
                 }
            }
        } else {
        	// For type 0, the named resource must exist and be a JetUResourceEntity.
        	JetUResourceEntity und = (JetUResourceEntity)ds.getResourceByName(resourceName);
        	result = und.name.get();
        }
		
		return result;
	}

	private void applyStyle(JetRptNewTable jrnt, Vector objects) {
		applyStyle(jrnt, objects, true);
	}
	
	private void applyStyle(JetRptNewTable jrnt, Vector objects, boolean setInheritProperties) {
    	String styleFile = ObjectLogicFactory.getViewLogic().getCSSFileName(jrnt);
    	// An inherited style takes its style list from the parent. Otherwise the table's own list
    	// is applied, but only when a style file is named and it is not "None*.css".
    	if (ObjectLogicFactory.getViewLogic().isStyleInherit(jrnt)) {
    		JetRptObject parent = (JetRptObject) jrnt.getParent();
    		Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(parent);
        	for (int i = 0; i < objects.size(); i++) {
        		ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(i), styleList, setInheritProperties);
			}
    	} else if ((styleFile != null) && (styleFile.trim().length() != 0) &&
        		!styleFile.equals("None*.css")) {
        	for (int i = 0; i < objects.size(); i++) {
        		ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(i), jrnt.styleList.get(), setInheritProperties);
        	}
        }
    }

	public GroupInfo getGroupInfo(JetRptTableGroup group) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(group);
		// The table may be null, in which case the data set is left null.
		trd.dataSet = table == null ? null : getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		return getTableEnv(trd, group, null);
	}

	public DisplayFieldInfo getFieldDisplayInfo(DataSet ds, JetRptField field) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(field);
		trd.dataSet = table == null ? null : getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		return getTableCells(trd, field);
	}

	public JRObjectTemplate formatTitle(JRObjectTemplate template, DisplayFieldInfo info) {
		JetRptTitleTextField jrttf = template.getTitleObject();
		// Four cases follow. With neither a title nor info, nothing changes. With both, the title
		// is updated. With info only, a title is created. With a title only, the title is removed.
		if ((jrttf == null) && (info == null)) {
			return template;
		}
		
		if ((jrttf != null) && (info != null)) {
			appandColumn(jrttf, info.getProperties(), info.getMarks(), info.getFlags(), true);
			setProperty(jrttf.text, info.getDisplayName(), true);
		} else if (jrttf == null) {
			jrttf = (JetRptTitleTextField)ObjectLogicFactory.getSimpleComponentLogic()
		    .createField(info);
			template.setTitleObject(jrttf);
			jrttf.setBelongTo(template);
			
			// The new title is inserted at the template's own index in the same parent, so it
			// comes just before the template.
			basicComponentLogic.add(template.getParent(), jrttf, template.getIndexInChildren());
			appandColumn(jrttf, info.getProperties(), info.getMarks(), info.getFlags(), false);
		} else if (info == null) {
			template.clearTitleObject();
			jrttf.setBelongTo(null);
			basicComponentLogic.remove(jrttf);
		}
		return template;
	}

	public TableInfo getTableInfo(JetRptNewTable table) {
		TableRelatedData trd = new TableRelatedData();
		trd.dataSet = getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		
		// Set variable elements.
		Vector variables = new Vector();
		
		IExpression expr = null;
		
		// If the condition cannot be built, the error is logged and the table info is built with a
		// null expression.
		try {
			expr = getIExpression(getDataContainer(table, true));
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}

		TableInfo result = new TableInfo((JetRptDataSet)getUsedDataSet(table), 
				expr, variables, table.horizontal.get());
		
		result.setInheritDataSet(table.dataInherit.get());
		result.setWidth(table.width.getUnit());
		result.setHeight(table.height.getUnit());
		result.setAdvOption(getStringForOrder(table));
		result.setSortInfos(getStyle(table));
		Vector children = table.getChildren();
		// Header, footer, group and detail infos are added in the order the rows appear among the
		// table's children.
		for(int i = 0; i < children.size(); i++) {
			JetRptObject o = (JetRptObject)children.elementAt(i);
			if (o instanceof JetRptTableHeader) {
				result.addHeaderInfo(getSpecialFunction(trd, (JetRptTableRowObject)o));
			} else if (o instanceof JetRptTableFooter) {
				result.addFooterInfo(getSpecifieldDescs(trd, (JetRptTableRowObject)o));
			} else if (o instanceof JetRptTableGroup) {
				result.addChild(getTableEnv(trd, (JetRptTableGroup)o, result));
			} else if (o instanceof JetRptTableDetail) {
				result.addChild(getSqlType(trd, (JetRptTableRowObject)o));
			}
		}
		
		result.setStyle(table.styleFile.get());
		result.setStyleInherit(table.styleInherit.get());
		result.setColumnInfos(getTableFooters(table));
		getSpecOption(result, table);
		
		return result;
	}
	
	private void getSpecOption(TableInfo tableInfo, JetRptNewTable table) {
		GroupInfo info = null;
		
		DefaultTableStatus defaultStatus = null;
		
		Vector children = tableInfo.getGroupInfos();
		for(int i = 0; i < children.size(); i++) {
			// The default status is read only once, and only when there is at least one group.
			// Every group then gets the same settings.
			if (defaultStatus == null) {
				defaultStatus = getName(table);
			}
			info = (GroupInfo)children.get(i);
			info.setCreateGroupColumn(defaultStatus.createGroupColumn);
			info.setCombineGroupHeader(defaultStatus.combineGroupHeader);
		}
	}

	private HeaderInfo getSpecialFunction(TableRelatedData trd, 
            JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		
		HeaderInfo displayInfo = new HeaderInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit());
		
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		
		displayInfo.setVerticalToDetail(jrtro.isInline());
		return displayInfo;
	}
	
	private FooterInfo getSpecifieldDescs(TableRelatedData trd, 
            JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		FooterInfo displayInfo = new FooterInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit());
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		return displayInfo;
	}
	
	private DetailInfo getSqlType(TableRelatedData trd, JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		DetailInfo displayInfo = new DetailInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit(), false, false, false);
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		return displayInfo;
	}

	private AdvanceOption getStringForOrder(JetRptNewTable jrnt) {
		AdvanceOption option = new AdvanceOption();
		option.setSelectType(jrnt.selectType.getCurKey());
		option.setSelectStartPosition(jrnt.selectStartPosition.get());
		
		// When selectN is bound to a parameter, the parameter name is stored instead of a fixed
		// count.
		String parameterName = (String)jrnt.selectN.getChangeByObject();
		if (parameterName != null) {
			option.setParameterNameForSelectN(parameterName);
		} else {
			option.setSelectN(jrnt.selectN.get());
		}
		
		return option;
	}

	private Vector getStyle(JetRptNewTable c) {
		Vector sortBy = c.sortBy.get();
		Vector sortOrder = c.sortOrder.get();
		Vector order = new Vector();
		// sortBy and sortOrder are paired by position, so sortOrder needs at least as many entries
		// as sortBy.
		for(int i = 0; i < sortBy.size(); i++) {
			order.add(new SortInfo((String)sortBy.get(i), GroupConstant.getOrderForString((String)sortOrder.get(i))));
		}
		return order;
	}
	
	private Vector getStyleNameList(JetRptTableGroup c) {
		Vector sortBy = c.sortBy.get();
		Vector sortOrder = c.sortOrder.get();
		Vector order = new Vector();
		for(int i = 0; i < sortBy.size(); i++) {
			order.add(new SortInfo((String)sortBy.get(i), GroupConstant.getOrderForString((String)sortOrder.get(i))));
		}
		return order;
	}
	
	private AdvanceOption getSumOnFieldName(JetRptTableGroup c) {
		AdvanceOption option = new AdvanceOption();
		
		if (c.keepOthers.get()) {
			option.setKeepOthers(true);
		} else {
			option.setKeepOthers(false);
		}
		option.setOtherName(c.othersName.get());
		option.setSelectType(c.selectType.getCurKey());
		option.setSelectStartPosition(c.selectStartPosition.get());
		
		String parameterName = (String)c.selectN.getChangeByObject();
		if (parameterName != null) {
			option.setParameterNameForSelectN(parameterName);
		} else {
			option.setSelectN(c.selectN.get());
		}
		
		return option;
	}
	
	private SpecifieldOption getTable(JetRptTableGroup table, TableInfo info) {
		String othersName = table.othersName.get();
		SpecifieldOption option = new SpecifieldOption(othersName);
		// The group's keepOthers flag is copied both into the returned option and, when info is
		// given, into the table info's advance option.
		if (table.keepOthers.get()) {
			option.setKeepOthers(true);
			if (info != null) {
				info.getAdvOption().setKeepOthers(true);
			}
		} else {
			option.setKeepOthers(false);
			if (info != null) {
				info.getAdvOption().setKeepOthers(false);
			}
		}
		
		// Set specifield group type.
		Vector specifieldDescs = new Vector();
		Vector specNames = table.specNames.get();
		Vector specOperators = table.specOperators.get();
		Vector ops = table.specOpNum.get();
		Vector specOprands = table.specOprands.get();
		int index = 0;
		// specNames, specOperators and specOpNum are read as parallel lists by position, so each
		// must hold at least as many entries as specNames.
		for (int i = 0; i < specNames.size(); i++) {
			String name = (String)specNames.elementAt(i);
			String operator = (String)specOperators.elementAt(i);
			// The operand count is stored as a string. A value that is not an integer throws
			// NumberFormatException.
			int num = Integer.parseInt((String)ops.get(i));
			
			Vector oprands = new Vector();
			// specOprands is one flat list shared by all spec entries, and index walks through it
			// across the outer loop. For example, specOpNum ["1","2"] with operands [a,b,c] gives
			// the first entry [a] and the second [b,c].
			for (int j = 0; j < num; j++) {
				oprands.add(specOprands.get(index));
				index++;
			}
			
			specifieldDescs.add(new SpecifieldDesc(name, 
					RangGroupBreaker.getOperatorByName(operator), oprands));
		}
		option.setSpecifieldDescs(specifieldDescs);
		return option;
	}

	private void getTableBorderWidth(Vector displayFieldInfos, JetRptTableRowObject jrtro,
			TableRelatedData trd) {
		
		// Solve the data set of this table.
		getUsedDataSet(getBindDataContainer(jrtro));
		
		// Solve the properties of displayfield.
		Vector vs = getRowCells(jrtro);
		
		for(int j = 0; j < vs.size(); j++) {
			JetRptTableCell cell = (JetRptTableCell)vs.elementAt(j);
			Vector children = cell.getChildren();
			for(int k = 0; k < children.size(); k++) {
				Object o = children.get(k);
				// Paragraph content is expanded into its own cells so that fields nested in text
				// are listed too.
				if (o instanceof JetRptParagraph) {
					Vector strips = getParagraphCells((JetRptParagraph)o);
					for(int l = 0; l < strips.size(); l++) {
						getTableCell(displayFieldInfos, trd, (JetRptObject)strips.get(l));
					}
				} else if (o instanceof JetRptObject) {
					getTableCell(displayFieldInfos, trd, (JetRptObject)o);
				}
			}
		}
	}

	private void getTableCell(Vector displayFieldInfos, TableRelatedData trd, JetRptObject object) {
		if ((object instanceof JetRptField) && (((JetRptField)object).getObjectType() != 4096)) {
			DisplayFieldInfo info = getTableCells(trd, object);
			// Objects that yield no field info are skipped rather than added as null.
			if (info != null) {
				displayFieldInfos.add(info);
			}
		}
	}
}
