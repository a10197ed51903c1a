/*
 * Creates a section object action either from three flags or from a SectionObjectInfo. build uses
 * the info when one was given and the flags otherwise.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.SectionObjectAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class CreateSectionObjActionBuilder extends CreatingActionBuilder {

	private boolean firstFlag;
	private boolean secondFlag;
	private boolean thirdFlag;
	private SectionObjectInfo	sectionObject;
	
	public CreateSectionObjActionBuilder(boolean a_firstFlag, boolean a_secondFlag, boolean a_thirdFlag) {
		this.thirdFlag = a_thirdFlag;
		this.secondFlag = a_secondFlag;
		this.firstFlag = a_firstFlag;
	}
	
	public CreateSectionObjActionBuilder(SectionObjectInfo so) {
		this.sectionObject = so;
		// The info is passed to the section object logic's count with true while the builder is
		// being constructed, before build runs.
		ObjectLogicFactory.getSectionObjectLogic().count(this.sectionObject, true);
	}
	
	public Action build(){
		SectionObjectAction action = new SectionObjectAction();
			// Builders made from flags only leave sectionObject null, so they take the else
			// branch.
			if(this.sectionObject != null)
				action.prepareToCreate(this.sectionObject);
			else
				action.prepareToCreate(this.firstFlag, this.secondFlag, this.thirdFlag);
			getAction().addAtomicAction(action);
			return getAction();
	}

}
