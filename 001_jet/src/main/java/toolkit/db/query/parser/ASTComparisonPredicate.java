/*
 * Holds a comparison's parts as the parser passes them in: the operator token through I, the
 * quantifier token and the right-hand text through the two Z overloads, and the left row value
 * kept by ASTPredicate.
 */
package toolkit.db.query.parser;

/**
 * A comparison: row value, operator, an optional ALL, ANY or SOME, and the other row value.
 */
public class ASTComparisonPredicate extends ASTPredicate {
	private String operator;
	private String quantifier;
	private String element;

	public ASTComparisonPredicate(int id) {
		super(id);
	}

	public ASTComparisonPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token operator) {
		this.operator = operator.image;
	}

	public void Z(Token quantifier) {
		this.quantifier = quantifier.image;
	}

	public void Z(String element) {
		this.element = element;
	}

	public int getType() {
		return COMPARISON;
	}

	public String getRightExpression() {
		return element;
	}

	public String getOperator() {
		return operator;
	}

	/**
	 * With rowValue "a", operator "<" and element "b", this gives "a < b", or "a < ANY b" once a
	 * quantifier "ANY" is set.
	 */
	public String getImage() {
		return rowValue + " " + operator + (quantifier == null ? "" : " " + quantifier) + " " + element;
	}

}
