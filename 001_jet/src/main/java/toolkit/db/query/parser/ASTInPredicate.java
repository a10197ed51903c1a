package toolkit.db.query.parser;

/**
 * A [NOT] IN test against a value list or a subquery.
 */
public class ASTInPredicate extends ASTPredicate {
	private String not;
	private String values;

	public ASTInPredicate(int id) {
		super(id);
	}

	public ASTInPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token not) {
		this.not = not.image;
	}

	public void Z(String values) {
		this.values = values;
	}

	public int getType() {
		return IN;
	}

	public String getImage() {
		return negated(rowValue, not) + " IN " + values;
	}

}
