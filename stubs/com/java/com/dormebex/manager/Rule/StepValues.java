// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Rule;

public class StepValues implements java.io.Serializable {

	private String id;
	private long order;
	private String operand1;
	private String operator;
	private String operand2;
	private String result;
	private String action;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public String getOperand1() {
		return operand1;
	}

	public void setOperand1(String operand1) {
		this.operand1 = operand1;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperand2() {
		return operand2;
	}

	public void setOperand2(String operand2) {
		this.operand2 = operand2;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public StepValues() {
	}

	public StepValues(StepValues s) {
		id = s.id;
		order = s.order;
		operand1 = s.operand1;
		operator = s.operator;
		operand2 = s.operand2;
		result = s.result;
		action = s.action;
	}

	public Object clone() throws CloneNotSupportedException {
		return new StepValues(this);
	}

	/** A web-service value is equal to another with the same id; isEqual compares the content. */
	public boolean equals(Object o) {
		return o == this || o instanceof StepValues && id != null && id.equals(((StepValues) o).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public boolean isEqual(StepValues s) {
		return order == s.order && same(operand1, s.operand1) && same(operator, s.operator) && same(operand2, s.operand2)
				&& same(result, s.result) && same(action, s.action);
	}

	static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public String toText() {
		return "step " + order + ": " + operand1 + " " + operator + " " + operand2 + " -> " + result + " " + action;
	}
}
