/*
 * Records one data-set change as a name, an operation code and a data level, all set once by the
 * constructor. toString maps the codes to labels.
 */
package jet.rptservice.design;

public class StructureDataSetRst {
	private String dataSetName;
	private int operation;
	private int dataLevel;

	public StructureDataSetRst(String name, int op, int level) {
		this.dataSetName = name;
		this.operation = op;
		this.dataLevel = level;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public int getOperation() {
		return operation;
	}

	public int getDataLevel() {
		return dataLevel;
	}
	
	@Override
	public String toString(){
		String op = null;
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
			op = "unknow op: " + operation;
		}
		
		String dataLevel = null;
		// Only levels 0, 1 and 3 are named, so a value of 2 prints "unknow data level: 2".
		switch(this.dataLevel){
		case 0: dataLevel = "unconfirmed";
								  break;
		case 1: dataLevel = "cube_data";
						  	  break;
		case 3: dataLevel = "raw_data";
						   break;
		default:
			dataLevel = "unknow data level: " + this.dataLevel;
		}
		 
		return new StringBuffer("dataSetName: " + dataSetName).append(" op: " + op).append(" dataLevel: " + dataLevel).toString();
	}
}
