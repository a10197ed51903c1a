/*
 * Builds a creating action with one TableAction, either from a table type with width, height and
 * an autofit flag, or from a TableInfo, plus an optional display field. The size-based
 * constructors check the display field type. The TableInfo constructors instead adjust group
 * indentation before storing the info. build takes the TableInfo path whenever a TableInfo was
 * given.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;

public class CreateTableActionBuilder extends CreatingActionBuilder {

	private int type;
	private int	width;
	private int	height;
	private boolean	flag;
	private TableInfo tableInfo;
	private	DisplayFieldInfo displayField;
	
	
	public CreateTableActionBuilder(int tableType) {
		// The default size is 18000 by 3000, with autofit off.
		this(tableType, 18000,3000,false, null);
	}
	
	public CreateTableActionBuilder(int tableType, DisplayFieldInfo displayField2) {
		this(tableType, 18000,3000,false, displayField2);
	}


	
	public CreateTableActionBuilder(int tableType, int	cWidth, int cHeight, boolean autofit) {
		this(tableType, cWidth,cHeight, autofit, null);
	}
	
	public CreateTableActionBuilder(int tableType, int	cWidth, int cHeight, boolean autofit, DisplayFieldInfo displayField2) {
		this.type = tableType;
		this.width = cWidth;
		this.height = cHeight;
		this.flag = autofit;
		this.displayField = displayField2;
		// A display field of any type other than 343 is rejected. A null display field is allowed.
		if(this.displayField != null && this.displayField.getFieldType() != 343)
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}

	public CreateTableActionBuilder(TableInfo ti) {
		this(ti, null);
	}
	
	public CreateTableActionBuilder(TableInfo ti, DisplayFieldInfo displayField2) {
		this.tableInfo = ti;
		// ti must be non-null here, because setupGroupIndent calls its methods directly. The group
		// infos are modified in place before build uses them.
		this.setupGroupIndent(this.tableInfo);
		this.displayField = displayField2;
	}
	/**
	 * When the table has no detail fields, indents every group name with an indent size of 0.
	 */
	private void setupGroupIndent(TableInfo ti) {
		// For example, a table with two groups and no detail fields gets setIndentGroupName(true)
		// and setIndentSize(0) on both groups. A single detail field leaves every group untouched.
		if(ti.getTableDetailFlds().size() == 0){
			Vector groupInfos = ti.getGroupInfos();
			for ( int i=0; i<groupInfos.size(); i++ ) 
			{
				GroupInfo groupInfo = (GroupInfo)groupInfos.get(i);			
				groupInfo.setIndentGroupName(true);
				groupInfo.setIndentSize(0);
			}
		}
	}

	public Action build(){
		TableAction action = new TableAction();
			if(this.tableInfo != null){
				action.prepareToCreate(this.tableInfo, this.displayField);
			}
			else{
				action.prepareToCreate(this.type,this.width, this.height, this.flag, this.displayField);
			}
			
			getAction().addAtomicAction(action);
			return getAction();
	}
}
