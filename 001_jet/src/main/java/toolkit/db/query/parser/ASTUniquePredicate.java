/*
 * Keeps the subquery text of a UNIQUE test, and getImage puts the keyword before it without using
 * the inherited rowValue.
 */
package toolkit.db.query.parser;

/**
 * A UNIQUE test on a subquery.
 */
public class ASTUniquePredicate extends ASTPredicate {
	private String subquery;

	public ASTUniquePredicate(int id) {
		super(id);
	}

	public ASTUniquePredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void Z(String subquery) {
		this.subquery = subquery;
	}

	public int getType() {
		return UNIQUE;
	}

	public String getImage() {
		return "UNIQUE " + subquery;
	}

}
