package toolkit.db.query.parser;

/**
 * A MATCH [UNIQUE] [PARTIAL|FULL] test against a subquery.
 */
public class ASTMatchPredicate extends ASTPredicate {
	private String unique;
	private String type;
	private String subquery;

	public ASTMatchPredicate(int id) {
		super(id);
	}

	public ASTMatchPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token unique) {
		this.unique = unique.image;
	}

	/**
	 * Called with the PARTIAL or FULL word, if written, and then with the subquery.
	 */
	public void Z(Token type) {
		this.type = type.image;
	}

	public void Z(String subquery) {
		this.subquery = subquery;
	}

	public int getType() {
		return MATCH;
	}

	public String getImage() {
		return rowValue + " MATCH" + (unique == null ? "" : " " + unique) + (type == null ? "" : " " + type) + " " + subquery;
	}

}
