/*
 * Builds a creating action with one FieldAction of object code 73 for a referenced parameter,
 * described by a data source, a name and a type code.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;

public class CreateRefParameterFieldActionBuilder extends CreatingActionBuilder {

	private String 	name;
	private String dataSource;
	private int type;
	
	public CreateRefParameterFieldActionBuilder(String refName) {
		// Without a data source, "Data Source 1" is used. Both public constructors fix the type at
		// 15.
		this("Data Source 1",refName, 15);
	}

	public CreateRefParameterFieldActionBuilder(String dataSource, String refName) {
		this(dataSource,refName, 15);
	}
	
	protected CreateRefParameterFieldActionBuilder(String ds,String name, int type) 
			throws ActionBuilderException {
		this.name = name;
		this.dataSource = ds;
		this.type = type;
	}


	public Action build() {
		FieldAction fa = new FieldAction();
				fa.prepareToCreate(73,this.dataSource,this.name, this.type);
		
		getAction().addAtomicAction(fa);
		return getAction();
	}

}
