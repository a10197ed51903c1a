/*
 * Creates a data set action whose kind is chosen by an integer type code, with its settings given
 * as a string array. The constructor accepts only the codes 0, 1, 3 and 4 and rejects any other
 * code with an ActionBuilderException. build sends each accepted code to a different DataSetAction
 * prepare method.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataSetAction;

public class CreateDataSetActionBuilder extends CreatingActionBuilder {

	private int 	type;
	private String[] 	params;
	private String name = null;
	public CreateDataSetActionBuilder(int	type, String[]	params) {
		this(type, params, null);
	}
	
	public CreateDataSetActionBuilder(int	type, String[]	params, String name) {
		this.type = type;
		this.name = name;
		switch(this.type){
			case 0:
			case 1:
			case 3:
			case 4:
				this.params = params;
				break;
			default:
				throw new ActionBuilderException(new ClassCastException());
		}
	}


	public Action build() {
		DataSetAction dsa = new DataSetAction();
		int cacheTime = 0;
		// A fifth element, when present, is parsed as the cache time. For example, params
		// {a,b,c,d,"30"} gives 30, while a four-element array leaves 0. A non-numeric fifth
		// element makes parseInt throw NumberFormatException.
		if(this.params.length > 4){
			cacheTime = Integer.parseInt(this.params[4]);
		}
		switch(this.type){
			case 0:
				dsa.prepareToCreateModelingDS(this.params[0], this.params[1]);
				break;
			case 1:
				// Only the query and on-demand kinds use the cache time and the name.
				dsa.prepareToCreateQueryDS(this.params[0],this.params[1],this.params[2],this.params[3],cacheTime,this.name);
				break;
			case 3:
				dsa.prepareToCreateHDSDS(this.params[0],this.params[1],this.params[2]);
				break;
			case 4:
				dsa.prepareToCreateOnDemandDS(this.params[0],this.params[1],this.params[2],this.params[3],cacheTime, this.name);
				break;
			default:
				break;
			
		}
		getAction().addAtomicAction(dsa);
		return getAction();
	}

}
