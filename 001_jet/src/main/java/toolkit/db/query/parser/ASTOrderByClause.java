package toolkit.db.query.parser;

/**
 * Holds the sort specifications as children; only the class type distinguishes this node.
 */
public class ASTOrderByClause extends SimpleNode {
	public ASTOrderByClause(int id) {
		super(id);
	}

	public ASTOrderByClause(QueryParser p, int id) {
		super(p, id);
	}

}
