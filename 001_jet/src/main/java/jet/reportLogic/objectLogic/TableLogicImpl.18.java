package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.formula.FormulaInfo;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic{
	
	/**
	 * For each group's summary list, reorders those summaries inside returnColumns to follow the
	 * order of realColumns. It returns a map from each moved summary to its matching real column.
	 * Empty group lists are skipped.
	 */
	private Hashtable getYIndex(Vector returnColumns, Hashtable groupSummaryColumns, Vector realColumns, int columnCount){
    	Hashtable groupSummaries = new Hashtable();
		Enumeration keys = groupSummaryColumns.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			Vector summaryColumns = (Vector)groupSummaryColumns.get(key);
			if(summaryColumns.size() <=0) continue;
			// The group's summaries are treated as one block in returnColumns that starts at its
			// first summary.
			int firstSummaryColumnIndex = returnColumns.indexOf(summaryColumns.get(0));
			// orderedIndex starts at 1, so realColumns element 0 is never matched. l trails it by
			// one and is the target offset inside the group's block.
			for(int orderedIndex = 1, l =0; orderedIndex < realColumns.size(); orderedIndex ++,l++){
				DisplayFieldInfo originalSummary = (DisplayFieldInfo)realColumns.get(orderedIndex);
				int sumIndex = getUsedDataSet(summaryColumns, originalSummary);
				// Real columns with no counterpart in this group are skipped, but l still
				// advances.
				if(sumIndex < 0) continue;
				DisplayFieldInfo refSummary = (DisplayFieldInfo)summaryColumns.get(sumIndex);
				// Geometry is copied only when the group has no more summaries than realColumns
				// minus its first entry. For example, with columnCount 5 and orderedIndex 2 the
				// ref column index is 7.
				if(summaryColumns.size() <= realColumns.size() - 1){
					refSummary.setX(originalSummary.getX());
		    		refSummary.setY(originalSummary.getY());
		    		refSummary.setRefClmIndex(columnCount + orderedIndex);
				}
				int index = firstSummaryColumnIndex + l;
				int refIndex = returnColumns.indexOf(refSummary);
				// The insertion always happens before the removal. In the append and go-back cases
				// the slot lies after the old entry, so the old copy is still at refIndex. In the
				// go-forward case the slot lies before it, which shifts the old copy by one, hence
				// refIndex + 1 there.
				if(l > summaryColumns.size() - 1){//append at last				
					returnColumns.add(firstSummaryColumnIndex + summaryColumns.size() , refSummary);
					returnColumns.remove(refIndex);
				}else if(l > summaryColumns.indexOf(refSummary)){//go back
					returnColumns.add(firstSummaryColumnIndex+ l + 1, refSummary);
					returnColumns.remove(refIndex);
				}else if(l < summaryColumns.indexOf(refSummary)){//go forward
					returnColumns.add(index, refSummary);
					returnColumns.remove(refIndex + 1);
				}
				//update the relationship;
				groupSummaries.put(refSummary, originalSummary);
			}
		}
        return groupSummaries;
    }
	
    /**
     * Description: Moves the title of each display field in front of that field.
     * 
     * @param tbdfs
     */
    private void gotoDetail(Vector tbdfs){
    	
    	// Titles already handled, so a title shared by several fields is moved only once, before
    	// the first field that uses it.
    	Vector temp = new Vector(0);	
    	for(int i=0; i<tbdfs.size(); i++){
    		// ignore the summary which field only in footer and no need to display field in summary column set.
    		DisplayFieldInfo d = (DisplayFieldInfo)tbdfs.get(i);
    		if(d.isSummary() && d.getShowSummaryColumn() == 0) continue;
    		DisplayFieldInfo field = (DisplayFieldInfo)d.getTitle();
    		if ( field == null || temp.contains(field))
    			continue;
    		
    	   //adjust title fields new postion according to the current field.
           if(tbdfs.contains(field) || d.getTitleAttachingPlace() == null || d.getTitleAttachingPlace() == d.getParent()){
	    		// The title is removed before indexOf(d) is taken, so it lands directly before d.
	    		// If d then shifts to i + 1 and is visited again, temp stops a second move.
	    		tbdfs.remove(field);
	    		tbdfs.add(tbdfs.indexOf(d), field);	
			    if(field.getParent() == null)
				   field.setParent(d.getParent());
           }
    	   // A title is recorded even when it was not moved.
    	   temp.add(field);
    	}
    }	
    
    /**
	 * Description: to determine if the field is contained in any of the group item lists.
	 * 
	 */
	private boolean groupBy(Hashtable groupItems, Object dispField){
    	// Returns true at the first list containing the field, and false for an empty table.
    	Enumeration keys = groupItems.keys();
    	while(keys.hasMoreElements()){
    		Object key = keys.nextElement();
    		Vector items = (Vector)groupItems.get(key);
    		if(items.contains(dispField))
    			return true;
    	}
    	return false;
    }    
	
	/**
	 * The null checks matter because Hashtable rejects null values. Values are kept as objects
	 * here, while groupType converts them with toUnitString.
	 */
	private Hashtable groupOrder(DisplayFieldInfo dis){
		Hashtable h = new Hashtable();
		
		if(dis.getProperty("FontFace")!=null)
			h.put("FontFace", dis.getProperty("FontFace"));
		if(dis.getProperty("FontSize")!=null)
			h.put("FontSize", dis.getProperty("FontSize"));
		if(dis.getProperty("HorizontalAlignment")!=null)
			h.put("HorizontalAlignment", dis.getProperty("HorizontalAlignment"));
		if(dis.getProperty("VerticalAlignment")!=null)
			h.put("VerticalAlignment", dis.getProperty("VerticalAlignment"));
		return h;
	}
	
	private Hashtable groupType(JetRptField codefld){
		Hashtable h = new Hashtable();
	    
		if(codefld.getProperty("FontFace")!=null)
			h.put("FontFace", codefld.getProperty("FontFace").toUnitString());
		if(codefld.getProperty("FontSize")!=null)
			h.put("FontSize", codefld.getProperty("FontSize").toUnitString());
		if(codefld.getProperty("HorizontalAlignment")!=null)
			h.put("HorizontalAlignment", codefld.getProperty("HorizontalAlignment").toUnitString());
		if(codefld.getProperty("VerticalAlignment")!=null)
			h.put("VerticalAlignment", codefld.getProperty("VerticalAlignment").toUnitString());
	return h;
	}
	
	// appends all elements of v2 to v1
	private void hasMoreElements(Vector v1, Vector v2){
		// A null or empty v2 leaves v1 unchanged.
		if(v2==null || v2.size()==0) return;
		for(int i=0; i<v2.size(); i++){
			v1.add(v2.get(i));
		}
	}
	
	/**
	 * Lays out group names recursively; items that are not GroupInfo are ignored.
	 */
	private void hasNext(TableInfo tableInfo, Vector items,  int currentWidth, int indent, int parentGroupNameHeight){
		JetRptDataSet ds = tableInfo.getDataSet();
		int tableWidth = 0;
		int height = 0;
		for(int i = 0 ; i < items.size(); i++){
			Object o = items.get(i);
			if(o instanceof GroupInfo){
				DisplayFieldInfo groupName = ((GroupInfo)o).getGroupFieldInfo();
					if(ds != null){
				    	// Looks up by field name and falls back to the dataset mapping of the BL
				    	// name.
				    	JetUResourceEntity bl = ds.getCurrentUniverse().getResourceByName(groupName.getFieldName()==null ? ds.getRefMappingName(groupName.getBLName()) : groupName.getFieldName());
				    	// instanceof also rejects a null lookup result.
				    	if(bl instanceof JetUResourceEntity){
				    		Enumeration properties = ((JetUResourceEntity)bl).getProperties().keys();
				    		while(properties.hasMoreElements()){
				    			String attrName = (String)properties.nextElement();
					    	    groupName.setProperty( attrName, ((JetUResourceEntity)bl).nameToProperty(attrName).toUnitString());
				    		}
				    	}
				    }
				int groupNameWidth = groupName.getWidth();
				int groupNameHeight = groupName.getHeight();
				if(tableInfo.isHorizontal()){
					// Clamps the name's y offset to fit within the table height, but only when a
					// height is set.
					if(tableInfo.getHeight() > 0 && (parentGroupNameHeight + groupNameHeight)> tableInfo.getHeight()){
						parentGroupNameHeight = tableInfo.getHeight() - groupNameHeight;
					}
				}else{
					// Keeps the name within currentWidth. For example, width 10000, indent 9000
					// and name width 2000 give indent 8000.
					if(indent + groupNameWidth > currentWidth)
						indent = currentWidth - groupNameWidth;
				}
				if(tableInfo.isHorizontal()){
				    insertColumn(groupName, indent, parentGroupNameHeight, groupNameWidth, groupNameHeight);
				    ((GroupInfo)o).setProperty( "IndentX" , String.valueOf(parentGroupNameHeight));
				}else{
					insertColumn(groupName, indent, parentGroupNameHeight, groupNameWidth, groupNameHeight);
				    ((GroupInfo)o).setProperty( "IndentX" , String.valueOf(indent));
				}
			
				groupName.setProperty( "Bold", "true");
				groupName.setProperty( "HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
				if(tableInfo.isHorizontal())
				   height(tableInfo, (GroupInfo)o,  indent, parentGroupNameHeight + groupNameHeight);
				else
				   height(tableInfo, (GroupInfo)o,  indent + groupNameWidth, parentGroupNameHeight);
                
				if(tableInfo.isHorizontal()){
					// Indented group names offset their children by the indent size instead of the
					// name's own size.
					if(((GroupInfo)o).isIndentGroupName())
				       groupNameHeight = ((GroupInfo)o).getIndentSize();
					hasNext(tableInfo, ((GroupInfo)o).getChildren(),  currentWidth, indent, parentGroupNameHeight + groupNameHeight);
				}else{
					if(((GroupInfo)o).isIndentGroupName())
					   groupNameWidth = ((GroupInfo)o).getIndentSize();
					hasNext(tableInfo, ((GroupInfo)o).getChildren(),  currentWidth, indent + groupNameWidth, parentGroupNameHeight);
				}
			}
		}
	}
	
	private void height(TableInfo tableInfo, GroupInfo group, int indent, int parentGroupNameHeight){
		Vector headers = new Vector();
		hasMoreElements(headers , group.getHeaderInfos());
		hasMoreElements(headers , group.getFooterInfos());
		for(int i = 0 ; i < headers.size(); i ++){
			Object header = headers.get(i);
			// Only the header that serves as the group-name container is laid out.
			if(header instanceof HeaderInfo && group.getGroupNameContainer() != null &&  group.getGroupNameContainer() == header){
				if(tableInfo.isHorizontal()){
					Vector cols = getTableSummaryColumns( ((HeaderInfo)header).getDisplayInfos());
					hide(tableInfo, group, indent, parentGroupNameHeight, cols); 
				}else{
					Vector cols = getTableSummaryColumns( ((HeaderInfo)header).getDisplayInfos());
					hide(tableInfo, group, indent, parentGroupNameHeight, cols); 
				}
			}else if(header instanceof FooterInfo){
				//footers are skipped.
			}
		}
	}
	
	
	/**
	 * Does nothing for a null or empty list. Stored y values are added to, so each call shifts the
	 * summaries again.
	 */
	private void hide(TableInfo tableInfo, GroupInfo group, int horizontal , int vertical, Vector summarysInHeader ){
		float scale = 1;
		if(summarysInHeader == null || summarysInHeader.size() == 0) return;
		if(tableInfo.isHorizontal()){
			int tableHeight = indexOf(summarysInHeader, group.getGroupFieldInfo());
			// Example: table height 5000, offset 2000, summaries totalling 4000 give scale 0.75,
			// so a 1200-high summary becomes 900.
			if(tableInfo.getHeight() > 0 && (vertical + tableHeight) > tableInfo.getHeight()){
				scale = ((float)(tableInfo.getHeight() - vertical)/(float)tableHeight);
			}
		}else{
			int tableWidth = horizontal(summarysInHeader, group.getGroupFieldInfo());
			if(tableInfo.getWidth() > 0 && (horizontal + tableWidth) > tableInfo.getWidth()){
				scale = (float)(tableInfo.getWidth() - horizontal)/(float)tableWidth;
			}
		}
		if(tableInfo.isHorizontal()){
			int yIndent = vertical;
			for(int i = 0; i< summarysInHeader.size(); i++){
				DisplayFieldInfo dfi = (DisplayFieldInfo)summarysInHeader.get(i);
				int width = dfi.getWidth();
				int height = dfi.getHeight();
				int x = dfi.getX();
				int y = dfi.getY() + vertical;
				if(scale!= 1){
				   height = (int)(dfi.getHeight() * scale);
				}
	
				insertColumn( dfi, x, y, width, height);
			}
		}else{//vertical table
			// In a vertical table each summary only moves down by the group name's height, and its
			// x and size stay.
			for(int i = 0; i< summarysInHeader.size(); i++){
				DisplayFieldInfo dfi = (DisplayFieldInfo)summarysInHeader.get(i);
				int y = dfi.getY() ;
				dfi.setY(y + group.getGroupFieldInfo().getHeight() );
			}
		}
	}
	
	
	private int horizontal(Vector headers, DisplayFieldInfo groupName){
		int width = 0;
		for(int i = 0; i< headers.size(); i++){
			DisplayFieldInfo info = (DisplayFieldInfo)headers.get(i);
			if(groupName != null ){
				if(info != groupName){
					// Entries without a positive width count as 6000. The group name itself is
					// excluded, and a null group name gives 0.
					width += info.getWidth() > 0 ? info.getWidth() : 6000;
				}
			}
		}
		return width;
	}
	
	private int indexOf(Vector headers, DisplayFieldInfo groupName){
		int height = 0;
		for(int i = 0; i< headers.size(); i++){
			DisplayFieldInfo info = (DisplayFieldInfo)headers.get(i);
			if(groupName != null)
				if(info != groupName){
					// Entries without a positive height count as 1037. The group name itself is
					// excluded.
					height += info.getHeight() > 0 ? info.getHeight() : 1037;
                }
		}
		return height;
	}
	
	private void insertColumn(DisplayFieldInfo info, int x, int y, int w, int h){
		info.setX(x);
		info.setY(y);
		info.setWidth(w);
		info.setHeight(h);
	}

	public IntVector getBlankClmIndex(JetRptNewTable table){
		IntVector vt = new IntVector();//note the sequence must be by ascending
		// Columns are visited in ascending order. A column whose group level has no cells counts
		// as blank.
		for (int i = 0; i < table.getColumNum(); i++) {
			Vector vtGroup = getGroupLevel(table.getTableColumn(i));

			int j = 0;
			for (; j < vtGroup.size(); j++) {
				JetRptTableCell cell = (JetRptTableCell) vtGroup.get(j);
				if (cell.getChildren().size() > 0) 
					break;
			}
			if (j == vtGroup.size())
				vt.addElement(i);
		}

		return vt;
	}	
	
	/**
	 * get blank rows' row numbers (start from 0)
	 */
	public IntVector getBlankRowIndex(JetRptNewTable table){
		IntVector vt = new IntVector(); //note the sequence must be by ascending

		// A row with no cells counts as blank.
		for (int i = 0; i < table.getRowNum(); i++) {
			JetRptTableRowObject tro = getTableRow(table, i);
			Vector vtCell = _access$1702(tro);

			int j = 0;
			for (; j<vtCell.size(); j++){
				JetRptTableCell cell = (JetRptTableCell) vtCell.get(j);
				if (cell.getChildren().size() > 0) 
					break;
			}

			if (j == vtCell.size()){
				vt.addElement(i);
			}
		}

		return vt;
	}
	
	/**
	 * Returns null when the field is not bound to a JetRptNewTable; otherwise it returns a list,
	 * possibly empty.
	 */
	public List getAvailableRscListForConditionFM(JetRptField field, boolean bAdditionalField){
		List blNameList =  null ;
	    JetRptDataContainer dcl =  getBindDataContainer(field);
	    if(!(dcl instanceof JetRptNewTable))  return blNameList;
	    
	    blNameList = new Vector();
	    DataSet ds = getUsedDataSet(dcl);
	    JetRptReport report = JetRptReport.getReport(field);
	    JetRptTableRowObject row = insertElementAt(field);
	    JetRptTableGroup gcl = insertGridColumn(field);
	    String currentGroupByItem = null;
	    if(gcl != null){
	    	currentGroupByItem = gcl.groupBy.get();
		    // A blank groupBy falls back to the mapped BL column name. With no enclosing group the
		    // value stays null, which matches only summaries with no group-by.
		    if( null == currentGroupByItem || currentGroupByItem.trim().length() == 0)
		    	currentGroupByItem = ds.getRefMappingName(gcl.blColumnName.get());
	    }
	    Vector tempList = ds.getCurrentUniverse().getAvailableResourceEntitys(ds.getDataSourceName(), ds.getQueryName());
        if(!bAdditionalField){
        	for(int i = 0 ; i < tempList.size(); i++){
        		JetUResourceEntity resourceEntity = (JetUResourceEntity)tempList.get(i);
        		if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
        		    blNameList.add(resourceEntity.getResourceNameInUpperCase()); 
        		}
        	}
        }else{
			JBusinessLogic root = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(ds) ;
		    TreeIterater ti = new TreeIterater(root ,false );
		    Object currNode ;
		    while((currNode = ti.next()) != null){
				if(!(currNode instanceof BLNode)) continue ;
				int ele_type = ((BLNode)currNode).getElementType() ;
				if((ele_type == 4) || (ele_type == 7)){
					String blname = ((DataElementInfo)currNode).getBLQualifyName() ;
					JetUResourceEntity resourceEntity = (JetUResourceEntity)ds.getResourceByName(((DataElementInfo)currNode).getRefMappingName()) ;
			        // Keeps only resources available to the dataset's data source and query; null
			        // lookups are dropped.
			        if(resourceEntity != null && tempList.contains(resourceEntity)){
				       if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
	 		              blNameList.add(blname) ;
				        }
			         }
				}
			    
		    }
		    Scope scope = new Scope(report, ds);
		    OnTheFlyFormulaMeasureLogic flyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		    Vector formulas = flyFormulaMeasureLogic.getJetRptFlyFormulaList(scope);
			for(int i = 0; i < formulas.size(); i++){
				JetRptFlyFormula formula = (JetRptFlyFormula)formulas.elementAt(i);		
				JetUResourceEntity resourceEntity;
				resourceEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						ds.getCurrentUniverse(), report, ds.getDataSourceName(), ds.getQueryName(), 
						ds.getBlName(), ds.getDataResourceType(), formula);
				if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
    		        blNameList.add(formula.getBLQualifyName());
				}
			}
			 Vector measures = flyFormulaMeasureLogic.getJetRptFlyMeasureList(scope);
				for(int i = 0; i < measures.size(); i++){
					JetRptFlyMeasure flyMeasure = (JetRptFlyMeasure)measures.elementAt(i);								
					// Measures are added without a validity check.
					blNameList.add(flyMeasure.getBLQualifyName());
				}	
        }
		return blNameList;
	}
	
	 /**
	  * Types other than those listed, including null, are rejected.
	  */
	 private boolean isValid(DataSet ds, JetUResourceEntity resourceEntity, JetRptTableRowObject row, String currentGroupByItem){
        if(resourceEntity instanceof JetUDBField)
        	return true;
        if(resourceEntity instanceof JetUParameter)
        	return false;
        if(resourceEntity instanceof JetUSummary){
        	if(isValid((JetUSummary)resourceEntity, row,  currentGroupByItem))
        		return true;
        }else if(resourceEntity instanceof JetUFormula){
        	if(isValid(ds, (JetUFormula)resourceEntity, row,  currentGroupByItem))
        		return true;
        }
        return false;
        }

	/**
	 * Detail rows never accept summaries.
	 */
	private boolean isValid(JetUSummary summary, JetRptTableRowObject row, String currentGroupByItem){
	if(row instanceof JetRptTableDetail)
		return false;
	String summaryGroupByItem = summary.getGroupByFld();
	if(isDynamicSummary(summary)){
		// A dynamic summary's group-by holds a level number; non-numeric text makes parseInt
		// throw. 0 is valid in any non-detail row and positive values never are. -n is valid when
		// the row's group level + 1 >= n, so a level 1 group accepts -1 and -2 but not -3.
		int groupLevel = Integer.parseInt(summaryGroupByItem);
		if(groupLevel == 0)
			return true;
		else if(groupLevel < 0){
			groupLevel = -groupLevel;
			JetRptObject nupe = (JetRptObject)row.getParent();
			if(nupe instanceof JetRptTableGroup){
				int rowGroupLevel = ((JetRptTableGroup)nupe).getGroupLevel();
				if( rowGroupLevel +1 >= groupLevel)
					return true;
				else
					return false;
			}else
				return false;
		}else
			return false;
	}
		// Static summaries match the current group-by case-insensitively. When there is no current
		// group, they match only if their own group-by is null or blank.
		if(currentGroupByItem != null && summaryGroupByItem != null && summaryGroupByItem.equalsIgnoreCase(currentGroupByItem))
			return true;
		else if(currentGroupByItem == null && (summaryGroupByItem == null || summaryGroupByItem.trim().length() == 0))
			return true;
		return false;
	}
    
	/**
	 * A formula that failed to parse is rejected. Each referenced name must resolve to a DB field,
	 * a summary valid for this row, or a formula of type 100; any other result, including an
	 * unresolved name, rejects it.
	 */
	private boolean isValid(DataSet ds, JetUFormula formula, JetRptTableRowObject row, String currentGroupByItem){
		FormulaInfo fi = formula.getFormulaInfo();
		if(fi.parseOK){
			Vector refFormulas = fi.refFormula;
			if(refFormulas!= null){
				for(int i = 0; i < refFormulas.size(); i++){
					JetUResourceEntity res = (JetUResourceEntity)ds.getResourceByName((String)refFormulas.elementAt(i));
					if(res instanceof JetUDBField)
					    continue;
					else{
						if(res instanceof JetUSummary){
							if(isValid((JetUSummary)res, row, currentGroupByItem))
								continue;
							else
								return false;
						}else if(res instanceof JetUFormula){
							if(ReportTools.getFormulaType(ds.getCurrentUniverse(), ds.getDataSourceName(), (JetUFormula)res) == 100)
								continue;
							else
								return false;
						}else{
							return false;
						}
							
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	private JetRptTableRowObject insertElementAt(JetRptObject ele){
		if(ele == null) return null;
		// Every ancestor must be a JetRptObject or the cast fails. Returns null when no row
		// ancestor is reached.
		JetRptObject parent = (JetRptObject)ele.getParent();
		if(parent instanceof JetRptTableRowObject)
			return (JetRptTableRowObject)parent;
		return insertElementAt(parent);
	}
	
	private JetRptTableGroup insertGridColumn(JetRptObject ele){
		if(ele == null) return null;
		// Returns null when no group ancestor is reached.
		JetRptObject parent = (JetRptObject)ele.getParent();
		if(parent instanceof JetRptTableGroup)
			return (JetRptTableGroup)parent;
		return insertGridColumn(parent);
	}
	
	public int getTableBorderWidth(JetRptNewTable table, int border){
		int temp = 0;
		int unit = 0;
		switch(border){
		    case 0:
		    	temp = table.top.intValue();
		    	unit = table.topBorderWidth.getUnit();
				break;
			case 1:
				temp = table.bottom.intValue();	
		    	unit = table.bottomBorderWidth.getUnit();
				break;
			case 2:
				temp = table.left.intValue();	
		    	unit = table.leftBorderWidth.getUnit();
				break;
			case 3:
				temp = table.right.intValue();	
		    	unit = table.rightBorderWidth.getUnit();
				break;
			default:
				break;
		}
		
		// The unit of the side's border width is returned, or 0 when that side's value is 0.
		// Borders 0 to 3 are top, bottom, left and right; other values give 0.
		if(temp == 0)
			return 0;
		else
			return unit;
	}
	
	/**
	 * 
	 * Description: process all groups in current group panel.
	 * 
	 * 
	 * @param table select group table 
	 */
	public void processGroups(JetRptNewTable table){
		int rowCount = 0;
		Vector gcls = table.getGroupPanels();
		for(int i=0; i<gcls.size(); i++){
			JetRptTableGroup gcl = (JetRptTableGroup)gcls.elementAt(i);
			// Groups without in-line headers count as one inserted row. Header groups add 0, so
			// they don't shift the column offsets of later groups.
			int n = insertGridRow(table, gcl, rowCount);
			rowCount+=n;
		}
	}
	
    /*
     * insert new row according to group.
     */
    private int insertGridRow(JetRptNewTable table, JetRptTableGroup gcl, int rowCount){
    	Vector headers = gcl.getInLineHeaders();
    	if(headers.size() == 0){
    	   insertGroup(table, gcl);
    	   return 1 ;
    	}
    	Vector tcds = table.getTableColumns();
    	for(int i=0; i<headers.size(); i++){	    		
    		JetRptTableGroupHeader header = (JetRptTableGroupHeader)headers.elementAt(i);	 
    		// Example: two earlier groups without headers and ref X index 3 select column 5.
    		JetRptTableColumn tcd = table.getTableColumn(rowCount + header.getRefXIndex());
    		//insert a row(new column) to replace the element.
    		insertReplaceElement(table, tcd, (JetRptTableGroup)header.getParent(), header, tcds);
    	}
    	return 0;
    }
}
