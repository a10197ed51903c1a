/*
 * Wraps a crosstable description and an optional display field into a creating action that holds
 * one CrosstableAction. Callers either pass a ready CrosstableInfo or pass the group, statistic
 * and data vectors. From the vectors, the constructor builds a CrosstableInfo, sets the boundary
 * from summaryCount and sets horizontal to the inverse of isVertical.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

public class CreateCrossTabActionBuilder extends CreatingActionBuilder {
	private CrosstableInfo crosstable;
	private DisplayFieldInfo displayField;
	
	public CreateCrossTabActionBuilder(Vector	groupsVector, Vector	statsVector, Vector	dataVector, boolean	isVertical, int	summaryCount) {
		this(groupsVector, statsVector, dataVector, isVertical, summaryCount, null);
	}
	
	public CreateCrossTabActionBuilder(CrosstableInfo crosstable) {
		this(crosstable, null);
	}
	public CreateCrossTabActionBuilder(Vector	groupsVector, Vector	statsVector, Vector	dataVector, boolean	isVertical, int	summaryCount, DisplayFieldInfo displayField) {
		// Both leading CrosstableInfo arguments are passed as null.
		this.crosstable = new CrosstableInfo(null,null,groupsVector, statsVector, dataVector);
		this.crosstable.setBoundary(summaryCount);
		// The value is inverted: isVertical true gives setHorizontal(false), and isVertical false
		// gives setHorizontal(true).
		this.crosstable.setHorizontal(!isVertical);
		this.displayField = displayField;
		// Both constructors that take a display field apply the same type check. A null display
		// field is accepted.
		if(this.displayField != null && this.displayField.getFieldType() != 343)
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}
	
	public CreateCrossTabActionBuilder(CrosstableInfo ci, DisplayFieldInfo displayField) {
		this.crosstable = ci;
		this.displayField = displayField;
		if(this.displayField != null && this.displayField.getFieldType() != 343)
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}
	public Action build(){
		CrosstableAction action = new CrosstableAction();
			action.prepareToCreate(this.crosstable, this.displayField);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
