package toolkit.db.query.parser;

/**
 * A [NOT] BETWEEN test. Both bounds are kept as one text, "a AND b".
 */
public class ASTBetweenPredicate extends ASTPredicate {
	private String not;
	private String range;

	public ASTBetweenPredicate(int id) {
		super(id);
	}

	public ASTBetweenPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token not) {
		this.not = not.image;
	}

	public void Z(String range) {
		this.range = range;
	}

	public int getType() {
		return BETWEEN;
	}

	public String getImage() {
		return negated(rowValue, not) + " BETWEEN " + range;
	}

}
