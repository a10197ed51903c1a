package toolkit.db.query.parser;

/**
 * A TRUE or FALSE standing as a boolean factor.
 */
public class ASTExplicitBoolean extends SimpleNode {
	private String value;

	public ASTExplicitBoolean(int id) {
		super(id);
	}

	public ASTExplicitBoolean(QueryParser p, int id) {
		super(p, id);
	}

	public void setValue(Token value) {
		this.value = value.image;
	}

	public String getImage() {
		return value;
	}

	public String toString() {
		return super.toString() + ": " + value;
	}

}
