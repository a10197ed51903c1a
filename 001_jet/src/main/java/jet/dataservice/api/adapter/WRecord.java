/*
 * Serializable record with its index and values, readable by position or by cell name.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface WRecord extends Serializable{
	int getRecordIndex();
	List getValues();
	WDbValue getCell(int index);
	WDbValue getCell(String cellName);
}
