/*
 * Builds a creating action holding one ControlObjAction, created with kind code 1, for a parameter
 * form described by a ParamFormInfo. The info is either passed in ready-made or built by one of
 * the other two constructors. Those two differ in the first ParamFormInfo argument and in which
 * maps go to setParameters.
 */
package jet.reportLogic.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;

public class CreateParamFormActionBuilder extends CreatingActionBuilder {

	private ParamFormInfo	paramForm;
	
	public CreateParamFormActionBuilder(List cParams, Map cCondictions, Map cCases, Map cFalse, DisplayFieldInfo submitButton) {
		this.paramForm = new ParamFormInfo(true, cParams);
		this.paramForm.setParameters(cCondictions,cCases,cFalse);
		this.paramForm.setSubmitButton(submitButton);
	}
	
	public CreateParamFormActionBuilder(List paramFields, Map cCondictions, Map cCases, DisplayFieldInfo submitButton) {
		// The parameter fields are stored under the key "CURREPORT" in a one-entry map, which
		// becomes the first argument of setParameters. The same list is also passed as the last
		// argument of setParameters.
		Map	highlightConditions	= new HashMap(1);
		highlightConditions.put("CURREPORT", paramFields);
		
		this.paramForm	= new ParamFormInfo(false, null);
		this.paramForm.setParameters(highlightConditions,cCondictions,cCases, paramFields);
		this.paramForm.setSubmitButton(submitButton);
	}

	public CreateParamFormActionBuilder(ParamFormInfo pfi) {
		this.paramForm = pfi;
	}
	
	public Action build(){
		ControlObjAction action = new ControlObjAction();
			action.prepareToCreate(1, this.paramForm);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
