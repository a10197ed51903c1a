// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Rule;

import java.util.ArrayList;

public class RuleListValueResult implements java.io.Serializable {

	private ArrayList<RuleListValues> ruleListValuesList = new ArrayList<RuleListValues>();
	private long totalCount;

	public ArrayList<RuleListValues> getRuleListValuesList() {
		return ruleListValuesList;
	}

	public void setRuleListValuesList(ArrayList<RuleListValues> ruleListValuesList) {
		this.ruleListValuesList = ruleListValuesList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
