// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Rule;

import java.util.ArrayList;

public class RuleValues implements java.io.Serializable {

	private String id;
	private String name;
	private long order;
	private boolean active;
	private boolean auto;
	private ArrayList<StepValues> steps = new ArrayList<StepValues>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public ArrayList<StepValues> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<StepValues> steps) {
		this.steps = steps;
	}

	public Object clone() throws CloneNotSupportedException {
		RuleValues r = new RuleValues();
		r.id = id;
		r.name = name;
		r.order = order;
		r.active = active;
		r.auto = auto;
		for (StepValues s : steps)
			r.steps.add(new StepValues(s));
		return r;
	}

	/** A web-service value is equal to another with the same id; isEqual compares the content. */
	public boolean equals(Object o) {
		return o == this || o instanceof RuleValues && id != null && id.equals(((RuleValues) o).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public boolean isEqual(RuleValues r) {
		if (!StepValues.same(name, r.name) || order != r.order || active != r.active || auto != r.auto || steps.size() != r.steps.size())
			return false;
		for (int i = 0; i < steps.size(); i++)
			if (!steps.get(i).isEqual(r.steps.get(i)))
				return false;
		return true;
	}

	public String toText() {
		StringBuilder sb = new StringBuilder("rule " + order + " " + name + (active ? " active" : "") + (auto ? " auto" : ""));
		for (StepValues s : steps)
			sb.append("\n  ").append(s.toText());
		return sb.toString();
	}
}
