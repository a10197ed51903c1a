// Stand-in for the manager's automation-rule service, which this source does not hold: the rules and their
// steps of the manager server stand-in (ServerData). Running the rules on new content is not rebuilt.
package com.dormebex.manager.RuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import com.dormebex.manager.Rule.RuleListValueResult;
import com.dormebex.manager.Rule.RuleListValues;
import com.dormebex.manager.Rule.RuleValues;
import com.dormebex.manager.Rule.StepValues;
import com.dormebex.manager.Rule.URuleFilter;
import com.dormebex.manager.Rule.UStepResultEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ListQuery;
import com.dormebex.manager.util.ServerData;
import com.dormebex.zBandInterface.StepOperatorEnum;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.find;

public class RuleManager {

	private final ServerData data = ServerData.get();

	private final ListQuery<RuleValues> ruleQuery = new ListQuery<RuleValues>()
			.field("Name", RuleValues::getName)
			.field("Order", RuleValues::getOrder);

	private RuleManager() {
	}

	public static RuleManager getInstance(String login) {
		return new RuleManager();
	}

	/** The rules in their order; since is a time the real server used for changes, 0 asks for all. */
	public Collection<RuleValues> getRules(long since) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		ArrayList<RuleValues> list = copies(data.rules);
		list.sort(Comparator.comparingLong(RuleValues::getOrder));
		return list;
	}

	public RuleListValueResult getRuleList(URuleFilter filter) throws WSInvalidFilterException, WSInvalidFilterValueException {
		List<RuleValues> all = ruleQuery.select(data.rules, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		RuleListValueResult r = new RuleListValueResult();
		for (RuleValues rv : ListQuery.page(all, filter)) {
			RuleListValues l = new RuleListValues();
			l.setId(rv.getId());
			l.setName(rv.getName());
			r.getRuleListValuesList().add(l);
		}
		r.setTotalCount(all.size());
		return r;
	}

	public void createRule(RuleValues rule) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		if (ServerData.byId(data.rules, rule.getId(), RuleValues::getId) != null)
			throw new WSDuplicateException("Rule " + rule.getId() + " exists already");
		check(rule, null);
		data.rules.add(ServerData.copy(rule));
	}

	public void setRule(RuleValues rule) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		RuleValues old = find(data.rules, rule.getId(), RuleValues::getId);
		check(rule, old);
		data.rules.set(data.rules.indexOf(old), ServerData.copy(rule));
	}

	public void deleteRule(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		data.rules.remove(find(data.rules, id, RuleValues::getId));
	}

	/** A rule needs a name of its own; its steps compare with a known operator and give true or false. */
	private void check(RuleValues rule, RuleValues old) throws WSDuplicateException, WSInvalidValueException {
		if (rule.getName() == null || rule.getName().trim().length() == 0)
			throw new WSInvalidValueException("A rule needs a name");
		for (RuleValues other : data.rules)
			if (other != old && other.getName().equalsIgnoreCase(rule.getName()))
				throw new WSDuplicateException("A rule named " + rule.getName() + " exists already");
		for (StepValues s : rule.getSteps()) {
			try {
				if (s.getOperator() != null && s.getOperator().length() > 0)
					StepOperatorEnum.fromValue(s.getOperator());
				if (s.getResult() != null && s.getResult().length() > 0)
					UStepResultEnum.fromValue(s.getResult());
			} catch (IllegalArgumentException e) {
				throw new WSInvalidValueException("Rule " + rule.getName() + ", step " + s.getOrder() + ": bad " + e.getMessage());
			}
		}
	}
}
