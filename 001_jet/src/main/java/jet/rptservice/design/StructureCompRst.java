/*
 * Describes one structural component action as an SComponentActionResult: the component and parent
 * names, an operation code, a data level, and flags for data container, datable data container and
 * body. All values are set once in the constructor and only read afterwards. toString turns the
 * codes into labels for logging.
 */
package jet.rptservice.design;

import jet.rptservice.api.SComponentActionResult;

public class StructureCompRst implements SComponentActionResult {
	private String componentName;
	private String parentComponentName;
	private int operation = 0;
	private int level = 0;
	private boolean dataContainer = false;
	private boolean datableDataContainer = false;
	private boolean body = false;

	public StructureCompRst(String componentName, String parentComponentName, int operation,
						  int level, boolean dataContainer, boolean datable, boolean isBody) {
		this.componentName = componentName;
		this.parentComponentName = parentComponentName;
		this.operation = operation;
		this.level = level;
		this.dataContainer = dataContainer;
		this.datableDataContainer = datable;
		this.body = isBody;
	}

	@Override
	public String getComponentName() {
		return componentName;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getOperation() {
		return operation;
	}

	@Override
	public String getParentComponentName() {
		return parentComponentName;
	}
	
	public boolean isDataContainer(){
		return dataContainer;
	}
	
	public boolean isDatableDataContainer() {
		return datableDataContainer;
	}
	
	public boolean isBody() {
		return body;
	}
	
	@Override
	public String toString(){
		String op = null;
		// Codes 1 to 4 mean add, delete, modify and keep; any other value, such as the default 0,
		// prints as "invalid op 0".
		switch(operation){
		case 1: op = "add";
						 break;
		case 2: op = "delete";
						break;
		case 3: op = "modify";
						break;
		case 4: op = "keep";
						break;
		default:
			op = "invalid op " + operation;
		}
		
		String dataLevel = null;
		// Each recognised level adds one low bit to the last (1, 3, 7, 15, 31, 63); any other
		// value, such as 5, prints "invalid data level 5".
		switch(level){
		case 0: dataLevel = "unconfirmed";
								  break;
		case 1: dataLevel = "style";
						  break;
		case 3: dataLevel = "layout";
						   break;
		case 7: dataLevel = "goto";
						 break;
		case 15: dataLevel = "browse_data";
								break;
		case 31: dataLevel = "whole_data";
							 break;
		case 63: dataLevel = "data_set";
							 break;
		default:
			dataLevel = "invalid data level " + level;
		}
		 
		// Of the three flags, only dataContainer is printed.
		return new StringBuffer("dcName: " + componentName).append(" parent: " + parentComponentName).append(" op: " + op)
			.append(" dataLevel: " + dataLevel).append(" isDataContainer: " + dataContainer).toString();
	}
}
