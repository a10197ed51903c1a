/*
 * Assembles a FilterControlInfo from binding, display and field names, a type and apply-to
 * settings, or takes a prepared one. It wraps the info in a creating action holding one
 * ControlObjAction created with kind code 2.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class CreateFilterControlActionBuilder extends CreatingActionBuilder {
	
	private FilterControlInfo	filterControl;

	public CreateFilterControlActionBuilder(
			String	bindingName,
			String 	displayName,
			String 	fieldName, 
			boolean applyAll, 
			Vector	applyTo) {
		// With a single field name, it goes into the first field slot, the second slot is null and
		// the type is 0.
		this(bindingName,displayName,fieldName, null, 0, applyAll, applyTo);
	}
	
	public CreateFilterControlActionBuilder(String	bindingName,
			String displayName,
			String fieldName, 
			int		type,
			boolean applyAll, 
			Vector	applyTo) {
		// When a type is given, the field name goes into the second field slot and the first slot
		// is null.
		this(bindingName,displayName, null, fieldName, type, applyAll, applyTo);
	}
	
	public CreateFilterControlActionBuilder(String	bindingName,
			String displayName,
			String fieldName1,
			String fieldName2, 
			int		type,
			boolean applyAll, 
			Vector	applyTo) {
		this.filterControl = new FilterControlInfo(bindingName,displayName,fieldName1, fieldName2, type);
		// applyAll and the applyTo vector are forwarded together to setApplyTo.
		this.filterControl.setApplyTo(applyAll, applyTo);
	}

	public CreateFilterControlActionBuilder(FilterControlInfo fci) {
		this.filterControl = fci;
	}
	public Action build(){
		ControlObjAction action = new ControlObjAction();
			action.prepareToCreate(2, this.filterControl);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
