package toolkit.db.query.parser;

/**
 * A value expression of the select list, in the parser's rendering, with its alias if one was
 * given.
 */
public class ASTDerivedColumn extends SimpleNode {
	private String expression;
	private String aliasName;

	public ASTDerivedColumn(int id) {
		super(id);
	}

	public ASTDerivedColumn(QueryParser p, int id) {
		super(p, id);
	}

	public void I(String expression) {
		this.expression = expression;
	}

	public void I(Token alias) {
		aliasName = alias.image;
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * @return The alias, or <b>null</b> if none was given.
	 */
	public String getAliasName() {
		return aliasName;
	}

	public String toString() {
		return super.toString() + ": " + expression + (aliasName == null ? "" : " AS " + aliasName);
	}

}
