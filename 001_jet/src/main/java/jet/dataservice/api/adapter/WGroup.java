/*
 * Serializable group node: its name and index, its path, sub-groups, group record, detail records,
 * and its first and last positions in a block.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface WGroup extends Serializable{
	String getGroupName();
	int getGroupIndex();
	/**
	 * @return int[][0][i]:group index;int[][1][i]:group record index in block;
	 */
	int[][] getGroupPath();
	GroupPathInfo getGroupPathInfo();
	List getSubGroups();
	WRecord getGroupRecord();
	List getDetailRecords();
	boolean isLeafGroup();
	
	int getFirstPosInBlock();
	int getLastPosInBlock();
}
