/*
 * Renders an IS NULL test from the inherited rowValue and an optional NOT token: "a" gives "a IS
 * NULL", or "a IS NOT NULL" after I.
 */
package toolkit.db.query.parser;

/**
 * An IS [NOT] NULL test.
 */
public class ASTNullPredicate extends ASTPredicate {
	private String not;

	public ASTNullPredicate(int id) {
		super(id);
	}

	public ASTNullPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token not) {
		this.not = not.image;
	}

	public int getType() {
		return NULL;
	}

	public String getImage() {
		return rowValue + " IS " + (not == null ? "" : not + " ") + "NULL";
	}

}
