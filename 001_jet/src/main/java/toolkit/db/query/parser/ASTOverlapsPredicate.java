/*
 * Keeps the right-hand row value text given through Z, and getImage places OVERLAPS between the
 * inherited rowValue and it, such as "(a, b) OVERLAPS (c, d)".
 */
package toolkit.db.query.parser;

/**
 * An OVERLAPS test between two row values.
 */
public class ASTOverlapsPredicate extends ASTPredicate {
	private String other;

	public ASTOverlapsPredicate(int id) {
		super(id);
	}

	public ASTOverlapsPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void Z(String other) {
		this.other = other;
	}

	public int getType() {
		return OVERLAPS;
	}

	public String getImage() {
		return rowValue + " OVERLAPS " + other;
	}

}
