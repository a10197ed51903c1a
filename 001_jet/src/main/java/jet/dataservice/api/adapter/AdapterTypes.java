/*
 * Names the four adapter kinds as string constants shared across adapter code.
 */
package jet.dataservice.api.adapter;

public interface AdapterTypes {
	
	String ADAPTER_TABLE = "TableAdapter";
	String ADAPTER_CROSSTAB = "CrosstabAdapter";
	String ADAPTER_CHART = "ChartAdapter";
	String ADAPTER_VALUES = "ValuesAdapter";

}
