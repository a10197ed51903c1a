/*
 * Keeps the subquery text of an EXISTS test, and getImage puts the keyword before it without using
 * the inherited rowValue.
 */
package toolkit.db.query.parser;

/**
 * An EXISTS test on a subquery.
 */
public class ASTExistsPredicate extends ASTPredicate {
	private String subquery;

	public ASTExistsPredicate(int id) {
		super(id);
	}

	public ASTExistsPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void Z(String subquery) {
		this.subquery = subquery;
	}

	public int getType() {
		return EXISTS;
	}

	public String getImage() {
		return "EXISTS " + subquery;
	}

}
