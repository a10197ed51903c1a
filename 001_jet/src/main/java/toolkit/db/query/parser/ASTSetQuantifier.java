package toolkit.db.query.parser;

/**
 * The ALL or DISTINCT word before a select list or a function argument, as written.
 */
public class ASTSetQuantifier extends SimpleNode {
	private String quantifier;

	public ASTSetQuantifier(int id) {
		super(id);
	}

	public ASTSetQuantifier(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token token) {
		quantifier = token.image;
	}

	public String getImage() {
		return quantifier;
	}

	public String getQuantifier() {
		return quantifier;
	}

	public String toString() {
		return super.toString() + ": " + quantifier;
	}

}
