package toolkit.db.query.parser;

/**
 * A search condition of a WHERE or HAVING clause, or one in parentheses inside another. Its
 * children are the boolean terms; the whole condition is kept as normalized text as well.
 */
public class ASTSearchCondition extends SimpleNode {
	private String expression;

	public ASTSearchCondition(int id) {
		super(id);
	}

	public ASTSearchCondition(QueryParser p, int id) {
		super(p, id);
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * Called after setExpression when the condition's children have been rewritten. The node keeps
	 * no text apart from the expression, so there is nothing further to bring up to date.
	 */
	public void initImage() {
	}

	public String toString() {
		return super.toString() + ": " + expression;
	}

}
