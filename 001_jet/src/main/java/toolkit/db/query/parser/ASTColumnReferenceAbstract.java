package toolkit.db.query.parser;

/**
 * A reference to a column. These nodes are returned by the parser's rules but never put in the
 * tree.
 */
public abstract class ASTColumnReferenceAbstract extends SimpleNode {

	public ASTColumnReferenceAbstract(int id) {
		super(id);
	}

	public ASTColumnReferenceAbstract(QueryParser p, int id) {
		super(p, id);
	}

	/**
	 * The reference as SQL text that parses back to the same reference.
	 */
	public abstract String getImage();

	/**
	 * The column name without prefixes.
	 */
	public abstract String getColumnName();

}
