/*
 * Serializable level of a group model, linked to neighbouring levels through getNext and getPrev,
 * with group and detail metadata and level numbers.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface WGroupModel extends Serializable{
	boolean existedDetailInfoInHeader();
	boolean existedDetailInfoInFooter();
	WGroupModel getNext();
	WGroupModel getPrev();
	List getGroupMetaDatas();
	List getDetailMetaDatas();
	int getGroupLowestLevelInHeader();
	int getGroupLowestLevelInFooter();
	int getGroupLevel();
}
