/*
 * Builds a creating action that adds one field-like object, identified by an object type code. The
 * public constants list the accepted codes. The constructor stores name, text and extra only for
 * those codes and throws ActionBuilderException for any other, so build can pass the stored type
 * straight to FieldAction.prepareToCreate. A second constructor adds a dynamic-summary check on
 * top of the first.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;

public class CreateFieldActionBuilder extends CreatingActionBuilder {
	
	public static final int OBJECT_TYPE_DBFIELD 	= 26;
	public static final int OBJECT_TYPE_SYSFIELD	= 30;
	public static final int OBJECT_TYPE_PARAMFIELD	= 31;
	public static final int OBJECT_TYPE_LABEL		= 37;
	public static final int OBJECT_TYPE_MAPDBFIELD	= 28;
	public static final int OBJECT_TYPE_MAPTEXTFIELD= 29;
	public static final int OBJECT_TYPE_MAPADDTEXTFIELD	= 71;
	
	private int 	objectType;
	private String name;
	private String text;
	private int extra;
	
	public CreateFieldActionBuilder(int objectType, String name, String text, int extra) 
			throws ActionBuilderException {
		// Seven codes are accepted: 26, 28, 29, 30, 31, 37 and 71. For example, 27 falls to the
		// default branch and throws.
		switch(objectType){
			case OBJECT_TYPE_DBFIELD:
			case OBJECT_TYPE_MAPDBFIELD:
			case OBJECT_TYPE_MAPTEXTFIELD:
			case OBJECT_TYPE_SYSFIELD:
			case OBJECT_TYPE_PARAMFIELD:
			case OBJECT_TYPE_LABEL:
			case OBJECT_TYPE_MAPADDTEXTFIELD:
				this.objectType = objectType;
				this.name = name;
				this.text = text;
				this.extra = extra;
				break;
			default:
				throw new ActionBuilderException(new ClassCastException());
		}
	}
	
	public CreateFieldActionBuilder(int objectType, String name, String text, int extra, boolean dynamicSummary, int groupBy) 
	throws ActionBuilderException {
		this(objectType, name, text, extra);
		// When dynamicSummary is true, groupBy must be zero or negative: groupBy 2 throws, while
		// groupBy 0 or -1 passes. groupBy is only checked, never stored.
		if(dynamicSummary){
			if(groupBy > 0){
				throw new ActionBuilderException("The value of group by in dynamic summary must be <=0");
			}
		}
	}

	public Action build() {
		FieldAction fa = null;
		// Each case creates a new FieldAction and passes the constant equal to objectType. Every
		// accepted code therefore results in prepareToCreate(objectType, name, text, extra) on a
		// fresh FieldAction.
		switch(this.objectType){
			case OBJECT_TYPE_DBFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_DBFIELD,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_MAPDBFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_MAPDBFIELD,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_MAPTEXTFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_MAPTEXTFIELD,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_SYSFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_SYSFIELD,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_PARAMFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_PARAMFIELD,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_LABEL:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_LABEL,this.name, this.text, this.extra);
				 break;
			case OBJECT_TYPE_MAPADDTEXTFIELD:
				 fa=new FieldAction();
				 fa.prepareToCreate(OBJECT_TYPE_MAPADDTEXTFIELD,this.name, this.text, this.extra);
				 break;	
			default:
				break;
						
			}
		getAction().addAtomicAction(fa);
		return getAction();
	}

}
