package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so implementations and their list elements must serialize too.
 */
public interface CTAggCell extends Serializable{
	
	List getAggFields();
	boolean isTotal();
	
	//count: parent size
	int getXDepth();
	
	//count: parent size
	int getYDepth();
	
}
