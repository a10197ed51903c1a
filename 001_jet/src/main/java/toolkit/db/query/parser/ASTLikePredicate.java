package toolkit.db.query.parser;

/**
 * A [NOT] LIKE test. An ESCAPE part is kept with the pattern, "p ESCAPE e".
 */
public class ASTLikePredicate extends ASTPredicate {
	private String not;
	private String pattern;

	public ASTLikePredicate(int id) {
		super(id);
	}

	public ASTLikePredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token not) {
		this.not = not.image;
	}

	public void Z(String pattern) {
		this.pattern = pattern;
	}

	public int getType() {
		return LIKE;
	}

	public String getImage() {
		return negated(rowValue, not) + " LIKE " + pattern;
	}

}
