package jet.rptservice.impl;

import jet.dataservice.api.JGTReuseInfo;

/**
 * Mutable holder of a group query id and whether its result is reused; both can be changed after
 * construction.
 */
public class GTReuseInfoImpl implements JGTReuseInfo {

	private boolean reuse;
	private int groupQueryid;
	
	public GTReuseInfoImpl(int groupQueryid, boolean isReuse){
		this.reuse = isReuse;
		this.groupQueryid = groupQueryid;
	}
	
	/**
	 * @return Returns the reuse.
	 */
	public boolean isReuse() {
		return reuse;
	}
	
	/**
	 * @param reuse The reuse to set.
	 */
	public void setReuse(boolean reuse) {
		this.reuse = reuse;
	}
	
	/**
	 * @return Returns the groupQueryid.
	 */
	public int getGroupQueryid() {
		return groupQueryid;
	}
	
	/**
	 * @param groupQueryid The groupQueryid to set.
	 */
	public void setGroupQueryid(int groupQueryid) {
		this.groupQueryid = groupQueryid;
	}
}
