package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.IntVector;

/**
* implements the interface of TableLogic
*/
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
    private JetRptTableGroup getColumNum(JetRptObject group, JetRptTableGroup target)
     {
        JetRptObject obj = null;
        Vector list = group.getChildren();
        int snum = 0;
        // Goes backwards so that removals do not shift unvisited indexes, and inserting at 0 keeps
        // the original order inside target. Headers stay in group; snum counts them so that target
        // is placed after them.
        for (int i = list.size() - 1; i >= 0; i--)
          {
            obj = (JetRptObject)list.elementAt(i);
            if (!(obj instanceof JetRptTableGroupHeader) && !(obj instanceof JetRptTableHeader))
               {
                if ((obj instanceof JetRptTableDetail) || (obj instanceof JetRptTableGroup))
                   {
                    basicComponentLogic.add(target,basicComponentLogic.remove(obj),0,false);
                }
            } else {
               snum++;
            }
        }
        return (JetRptTableGroup)basicComponentLogic.add((JetContainable)group,target,snum,false);
    }

    private JetRptTableGroup getColumWidth(JetRptObject obj,String by, String bl)
     {
        JetRptTableGroup newWindow = this.append();
        newWindow.groupBy.set(by);
        newWindow.blColumnName.set(bl);
        return getColumNum(obj,newWindow);
    }

    private void getColumn(TableRelatedData data,JetRptTableGroup window, boolean isnew, boolean isaddbl)
     {
        getColumnIndex(data,window,0,isnew,null,isaddbl);
        // The second row is inserted after every child that exists once the first row has been
        // added.
        getColumnNum(data.dataSet,window,window.getChildren().size(),isnew,isaddbl);
    }

    private JetRptTableRowObject getColumnIndex(TableRelatedData data,JetRptTableGroup window, int dbl, boolean isnew, DisplayFieldInfo fieldInfo, boolean isaddbl)
     {
        JetRptNewTable table = getTable(window);

        JetRptTableRowObject _table = (JetRptTableRowObject)this.getBLName(window, dbl, 3, this.getAvailableResourceEntitys(window, 3),true);


        this.getGroupFilterInfos(table,_table,table.getDefaultRowHeight());
        Vector rows = _access$1702(_table);
        if (rows.size() <= 0 && table.getTableGroupColumns(window).size() <= 0)
        {
            fieldType(table, window.getGroupLevel(), true, table.getDefaultColumnWidth(), 0, window, false, false);
            // Read again after fieldType so that the isaddbl step works on the current rows.
            rows = _access$1702(_table);
        }
        if (isaddbl) {
           getJetRptFlyMeasureList(table,rows);
        }


        columnName(data,window,isnew,fieldInfo,null);
        return _table;
    }

    private JetRptTableRowObject getColumnNum(DataSet detail, JetRptTableGroup window, int start, boolean isnew, boolean isaddbl)
     {
        JetRptNewTable table = getTable(window);
        JetRptTableRowObject _table = (JetRptTableRowObject)this.getBLName(window,start,4, this.getAvailableResourceEntitys(window, 4), true);

        this.getGroupFilterInfos(table,_table,table.getDefaultRowHeight());


        if (isaddbl) {
           Vector fixedRows = _access$1702(_table);
           getJetRptFlyMeasureList(table,fixedRows);
        }

        return _table;
    }

   /**
    * deal with the width for columns.
    */
    private void getColumnWidth(JetRptNewTable table, IntVector countIdx, Vector cmp)
     {
        // Precondition: countIdx is non-empty, ascending, and paired with cmp by position. First,
        // gaps are filled so that countIdx becomes a contiguous range. Example: countIdx [2,5]
        // with cmp [A,B] becomes [2,3,4,5] with the columns at 3 and 4 inserted between A and B.
        IntVector cmpidx = new IntVector();

        int temp = countIdx.elementAt(0);
        int temp1 = countIdx.elementAt(countIdx.size() - 1);
        int temp2 = countIdx.size()-1;
        while (temp1 > temp) {
           temp1--;
           if (!countIdx.contains(temp1)) {
               countIdx.insertElementAt(temp1,temp2);
               cmp.add(temp2,table.getTableColumn(temp1));
           } else {
              temp2 = countIdx.indexOf(temp1);
           }
        }

        int i = 0, cidx , nidx;
        IntVector oIndex, nIndex;
        while (i < cmp.size()) {
           cidx = table.getColumnIndex((JetRptTableColumn)cmp.elementAt(i));
           nidx = countIdx.elementAt(i);
           if (cidx == nidx)  {
               i++;
               continue;
           }
           // Current indexes are recomputed on every pass because each move shifts the columns. A
           // run of adjacent columns is moved as one block, cut to the length of the target run
           // when it is longer.
           oIndex = getCountedTableContents(getComponentCurrentRenderer(table,cmp),cidx);
           nIndex = getCountedTableContents(countIdx, nidx);
           if (oIndex.size() == nIndex.size()) {
               getDefaultColumnWidth(table,oIndex, nidx);
               i += oIndex.size();
           } else if (oIndex.size() > nIndex.size()) {
               temp = oIndex.size() - 1;
               while (temp >= nIndex.size()) {
                  oIndex.removeElementAt(temp);
                  temp--;
               }
               getDefaultColumnWidth(table,oIndex, nidx);
               i += nIndex.size();
           } else {
               getDefaultColumnWidth(table,oIndex, nidx);
               i += oIndex.size();
           }
        }


    }

    private IntVector getComponentCurrentRenderer(JetRptNewTable table, Vector list) {
        IntVector re = new IntVector();
        for (int i = 0; i < list.size(); i++) {
           re.addElement(table.getColumnIndex((JetRptTableColumn)list.elementAt(i)));
        }
        return re;
    }



	/**
	 * Get the run of consecutive indexes in input that starts at target.
	 * 
	 * @param 	input the indexes, target the first index of the run. 
	 * @return 	the run, always starting with target.
	 */
	private IntVector getCountedTableContents(IntVector input, int target) {

		IntVector output = new IntVector();

		output.addElement(target);

		if (input.size() == 0 || target == -1)
			return output;

		// Example: input [3,4,5,8] with target 4 gives [4,5].
		int i = input.indexOf(target);
		int j = target;

		while (i < input.size() - 1) {
			int m = input.elementAt(i + 1);
			if (m != j + 1) break;
			output.addElement(m);
			i++;
			j = m;
		} 

		return output;
	}



    //---------------------------PivotGroup and MoveGroups----------------------------------
    /**
    * pivot group
    */
    @Override
    public JetRptNewTable pivotGroup(JetRptTableGroup group, JetRptTableGroup group1)
     {
        // Swaps the two groups' levels, columns, properties and footers.
        JetRptNewTable table = getTable(group);
        getDataSet(table,group,group1);
        return table;
    }

    /**
    * move groups
    */
    @Override
    public JetRptNewTable moveGroup(JetRptTableGroup group, JetRptTableGroup group1, boolean above)
     {
        JetRptNewTable table = getTable(group);
        getCurKey(table,group,group1,above);
        return table;
    }

    /**
     * move one group next to group1.
     */
    private JetRptTableGroup getCurKey(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroup group1,boolean above)
     {
       return getCurrentUniverse(table,group,1,group1,above);
    }


    /**
     * Moves count nested groups, starting at group, next to group1, above or below it. Returns
     * null, with nothing changed, when group1's level is one of the moved levels.
     */
    private JetRptTableGroup getCurrentUniverse(JetRptNewTable table,
            JetRptTableGroup group,int count,JetRptTableGroup group1,boolean above)
     {
	    int gSLevel = group.getGroupLevel();
        int g1SLevel = group1.getGroupLevel();

        //1.filter the invalid operation			
        for(int i=0;i<count;i++){
	       if((gSLevel+i) == g1SLevel)
	    	   return null;
	    }
        
        //2.get the source and target group,saving data for deleting target group 	
        Vector columns = table.getTableColumns();
        Vector group2Columns = null;
        Vector group4DeleteColumns = new Vector();
        Vector group4DeleteColumnsAll = new Vector();
        JetRptTableGroup group2 = group;
        for(int j=0;j<count;j++){
		   group2Columns = table.getTableGroupColumns(group2);		  	   		
		   group4DeleteColumnsAll.add(group2Columns);
		   group4DeleteColumns.addAll(group2Columns);
		   group2 = (JetRptTableGroup) this.deleteGridRow(group2);
		}
		
		group2Columns = table.getTableGroupColumns(group1);
        int start, end, start1, group2Level, group1Level;
        boolean flag = true;
        
        //3.move group
        group2Level = group.getGroupLevel();
        group1Level = group1.getGroupLevel();
        if (group2Level < group1Level) {		
        	if((group2Level + count - 1) >= group1Level){
        		if(JRLog.isTrace(6))
	    			   JRLog.trace(6, "Invaild move-groups action.");
	    		    
	    	}
        	
            // Moving down: the range runs from the first moved column to just before group1's
            // first column (above) or to group1's last column (below).
            start = columns.indexOf((JetRptTableColumn)group4DeleteColumns.elementAt(0));
           
            if(above) {
               end = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(0))-1;
              
               // The levels between shift up by count and the moved groups take the freed levels.
               // Example: group at 1, count 1, group1 at 3, above: level 2 becomes 1 and the moved
               // group gets 2; below: levels 2..3 become 1..2 and it gets 3.
               getDataContainerLogic(table,(group2Level+count),(group1Level-1),-count);
               start1 = group1Level-count;
            } else {
               end =  columns.indexOf((JetRptTableColumn)group2Columns.elementAt(group2Columns.size()-1));
              
               getDataContainerLogic(table,(group2Level+count),group1Level,-count);
               start1 = group1Level-count+1;
            }        
        } else {
        	if(!(group2Level > group1Level)){
        		if(JRLog.isTrace(6))
	    			   JRLog.trace(6, "Invaild move-groups action.");
	    		    
	    	}
        	
        	flag = false;
                
           // Moving up: the range ends at the last moved column and starts at group1's first
           // column (above) or just after its last column (below).
           end = columns.indexOf((JetRptTableColumn)group4DeleteColumns.elementAt(group4DeleteColumns.size()-1));
           
           if(above) {
              start = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(0));
              
              // Example: group at 3, group1 at 1, above: levels 1..2 become 2..3 and the moved
              // group gets 1; below: level 2 becomes 3 and it gets 2.
              getDataContainerLogic(table,group1Level,(group2Level-1),count);
              start1 = group1Level;
           } else {
              start = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(group2Columns.size()-1))+1;
              
              getDataContainerLogic(table,(group1Level+1),(group2Level-1),count);
              start1 = group1Level+1;
           }

        }
        
        //4.do modification about dataContainer
        for(int i=0;i<count;i++){          
           getDataContainer((Vector)group4DeleteColumnsAll.elementAt(i),start1+i);          
        }
        
        //modify the width of table columns
        Vector countColumns = new Vector();
        IntVector countIdx = new IntVector();
        for(int i=start;i<=end;i++){          
           if((columns.elementAt(i)) instanceof JetRptTableGroupColumn){
               countIdx.addElement(i);
               countColumns.add((JetRptTableColumn)columns.elementAt(i));
           }         
        }
        if(flag){
        
           // The moved columns go to the end of the new order when moving down, and to the front
           // when moving up. The reverse loop keeps their order when each one is inserted at 0.
           for(int i=0;i<group4DeleteColumns.size();i++){
              JetRptTableColumn obj = (JetRptTableColumn)group4DeleteColumns.elementAt(i);
              countColumns.remove(obj);
              countColumns.add(obj);
           } 
        }else{
        	 
           for(int i=group4DeleteColumns.size()-1;i>=0;i--){
              JetRptTableColumn obj = (JetRptTableColumn)group4DeleteColumns.elementAt(i);
              countColumns.remove(obj);
              countColumns.add(0,obj);
           }         	 
        }
        
        getColumnWidth(table,countIdx,countColumns);
        
        //5.add or move the field outside group
        JetRptObject detail = null;
        if(above){
            detail = this.getDataContainerType(group1);
        }else{
            detail = (JetRptObject)group1;
            this.getDataResourceType(group1);
		}
        
        //add new group
        Vector newGroups = new Vector();
        Vector newGroupsFoot = new Vector();
        group2 = group;
        // Each new group wraps the current detail's content, copies its source group's properties,
        // and becomes the container for the next one, so the nesting order is kept.
        for(int i =0;i<count;i++){         
           JetRptTableGroup group22 = (JetRptTableGroup)this.append();
      	   newGroups.add(group22);     
      	   newGroupsFoot.add(getFooterInfo(group2));  
           //the properties of group22 is totally same as group2 
           this.getColumNum(detail, group22);
           JetObject.copyProperties(group22,group2);
           detail = group22;
           group2 = (JetRptTableGroup) this.deleteGridRow(group2);
        }
        
        //move field[s] in children into groups
        getFieldName(table, newGroups, newGroupsFoot);
        
		//6.remove the drop-row for viewsheet and enumerate it off row order			
		JetRptObject gparent = (JetRptObject)this.getDataContainerType(group);		
		JetRptObject groupt = group;
		// Walks down count levels through the first detail or group child to the content under the
		// moved groups. That content is then lifted into the parent at group's position before
		// group is removed.
		for(int i = 0; i<count;i++){		
			if(groupt instanceof JetRptTableGroup){
				groupt = this.getDataResourceType((JetRptTableGroup) groupt);
			}else{
		        break;
		    }
		}
		// remove if it is inside a group
		groupt.getParent().getChildren().remove(groupt);
		groupt.setParentDirectly(null);
		// insert it into an upper data-container
		int group2Idx = group.getParent().getChildren().indexOf(group);
	
		gparent.getChildren().add(group2Idx,groupt);
		groupt.setParentDirectly((JetContainable)gparent);
        
        //remove drop group row
        this.basicComponentLogic.remove(group);
        return group1;
    }

    /*
    * for modifying the groups and columns
    */
    private void getDataContainer(Vector columns,int level)
     {
        for (int i = 0;i < columns.size();i++) {
           ((JetRptTableGroupColumn)columns.elementAt(i)).setBindGroupLevel(level);
        }
    }

    /*
    * shift the bind group level of the group columns bound to levels from..to by count;
    * to == -1 means up to the level of the last group column
    */
    private void getDataContainerLogic(JetRptNewTable table,
        int from,int to,int count)
     {
        int rows;
        // Only columns bound to levels from..to are shifted. An empty list means nothing changes,
        // and to == -1 takes the last group column's level.
        Vector _property = table.getTableGroupColumns();
        if(_property.size() == 0){
        	return;
        }
        
        if(to == -1){
        	rows = _property.size()-1;
        	to = ((JetRptTableGroupColumn)_property.elementAt(rows)).getBindGroupLevel();
        }     
        int level;
        for (int i = 0;i < _property.size();i++) {      
           JetRptTableGroupColumn group = (JetRptTableGroupColumn)_property.elementAt(i);      
           level = group.getBindGroupLevel();
          
           if (level >= from && level <= to) {
              group.setBindGroupLevel(level+count);	  
           }
        }
    }

    /*
    * the nearest parent which is a table or a group
    */
    private JetRptObject getDataContainerType(JetRptTableGroup group)
     {
        JetRptObject parent = (JetRptObject)group.getParent();
        while (parent != null) {
           if ((parent instanceof JetRptNewTable) || (parent instanceof JetRptTableGroup)) {
              return parent;
           }
           parent = (JetRptObject)parent.getParent();
        }
        return null;
    }

    /*
    * the first child which is a detail or a group
    */
    private JetRptObject getDataResourceType(JetRptTableGroup group)
     {
        Vector children = group.getChildren();
        Object obj;
        for (int i = 0;i < children.size();i++) {
           obj = children.elementAt(i);
           if ((obj instanceof JetRptTableDetail) || (obj instanceof JetRptTableGroup)) {
              return (JetRptObject)obj;
           }
        }
        return null;
    }

    /*
    * replace two groups data
    */
    private JetRptTableGroup getDataSet(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroup group1)
     {
        Vector group2Columns = table.getTableGroupColumns(group),
                group3Columns=table.getTableGroupColumns(group1);
        int start, end, group2Level, group3Level;
        group2Level = group.getGroupLevel();
        group3Level = group1.getGroupLevel();
        int i;
        // The two groups swap bind levels.
        for (i = 0;i < group2Columns.size();i++) {           
           ((JetRptTableGroupColumn)group2Columns.elementAt(i)).setBindGroupLevel(group3Level);
        }      
        for (i = 0;i < group3Columns.size();i++) {         
           ((JetRptTableGroupColumn)group3Columns.elementAt(i)).setBindGroupLevel(group2Level);
        }
        Vector columns = table.getTableColumns();
              
        if (group2Level < group3Level) {
           start = columns.indexOf(group2Columns.elementAt(0));
           end = columns.indexOf(group3Columns.elementAt(group3Columns.size()-1));
        } else {
           start = columns.indexOf(group3Columns.elementAt(0));           
           end = columns.indexOf(group2Columns.elementAt(group2Columns.size()-1));
        }
        
        IntVector countIdx = new IntVector();
        Vector others = new Vector();
        JetRptTableColumn obj1;
        for (i = start;i <= end;i++) {
           obj1 = ((JetRptTableColumn)columns.elementAt(i));
           if(obj1 instanceof JetRptTableGroupColumn){
           	  countIdx.addElement(i);
              if(!group2Columns.contains(obj1) && !group3Columns.contains(obj1))
                 others.add((JetRptTableGroupColumn)obj1);
           }     
         
        }
        
        // Within the range, the higher-level group's columns come first, then the others, then the
        // lower-level group's columns, so the two blocks trade places.
        Vector tmpColumns = new Vector();
        if (group2Level < group3Level) {
           tmpColumns.addAll(group3Columns);
           tmpColumns.addAll(others);
           tmpColumns.addAll(group2Columns);
        } else {
           tmpColumns.addAll(group2Columns);
           tmpColumns.addAll(others);
           tmpColumns.addAll(group3Columns);
        }
        //modify the width of table columns
        getColumnWidth(table,countIdx,tmpColumns);

        // The duplicate holds group's original properties while group takes group1's, so the copy
        // goes both ways.
        JetRptTableGroup newGroup3 = (JetRptTableGroup)group.deepDupWithName();
        JetObject.copyProperties(group,group1);
        JetObject.copyProperties(group1,newGroup3);
        
        //------replacing children
        Vector group2Foot = getFooterInfo(group);
        
        getElementType(table, group, getFooterInfo(group1));
        getElementType(table, group1, group2Foot);
        return group1;
    }
   /* for moving columns */
    @Override
    public JetRptNewTable moveColumns(JetRptNewTable table, int[] collist, int offset, boolean left){	
    	JetRptNewTable re = table;
    	
    	int tmp = -1;
    	IntVector idx = new IntVector();
    	// Result 0 or 2 moves only non-group columns, 1 moves all listed columns, and any other
    	// value moves nothing.
    	int flag = getDataSourceName(table, collist, offset, left);
    	switch (flag) {
    		case 0:
    		case 2:{
    			// collist is split into runs of consecutive indexes, and each run moves as one
    			// block. A skipped group column does not reset tmp, so [3,4(group),5] moves [3]
    			// and [5] separately.
    			for (int i = 0; i < collist.length; i++)
    			{
    				if (!(table.getTableColumn(collist[i]) instanceof JetRptTableGroupColumn)) {
	    				if (tmp == -1) {
		    				tmp = collist[i];
		    				idx.addElement(collist[i]);
	    				}
	    				else if (tmp + 1 == collist[i]) {
	    					tmp = collist[i];
	    					idx.addElement(collist[i]);
	    				}
	    				else {
	    					getDataSetLogic(table, idx, offset, left);
	    					idx.removeAllElements();
	    					tmp = collist[i];
	    					idx.addElement(collist[i]);
	    				}
    				}
    			}
    			getDataSetLogic(table, idx, offset, left);
    		}
    		break;
    		case 1:{
    			for (int i = 0; i < collist.length; i++)
			{
				if (tmp == -1) {
    				tmp = collist[i];
    				idx.addElement(collist[i]);
				}
				else if (tmp + 1 == collist[i]) {
					tmp = collist[i];
					idx.addElement(collist[i]);
				}
				else {
					getDataSetLogic(table, idx, offset, left);
					idx.removeAllElements();
					tmp = collist[i];
					idx.addElement(collist[i]);
				}
			}
    		getDataSetLogic(table, idx, offset, left);
    		}
    		break;
    		default:
    		break;
    	}
    	
    	    	
    	return re;
    }
    
    private void getDataSetLogic(JetRptNewTable table, IntVector idx, int offset, boolean left) {
    	if (idx.size() <= 0) return;
    	int tmp;
    	// Target for the block. Example: idx [4,5] with offset 2 gives 2 to the left, 7 to the
    	// right.
    	if (left)
    		tmp = idx.elementAt(0) - offset;
    	else
    		tmp = idx.elementAt(idx.size() - 1) + offset;
    	getDefaultColumnWidth(table, idx, tmp);
    }
    
    //holds data related to a table
    private class TableRelatedData{
		private DataSet dataSet;
		private DataSet otherDataSet;
		private JetRptReport report;
		private JetRptNewTable table;
		private boolean flag=false;        
    }
    
	}
