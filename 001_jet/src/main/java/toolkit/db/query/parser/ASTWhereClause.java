package toolkit.db.query.parser;

/**
 * Holds the search condition of the WHERE clause as its child; only the class type distinguishes this node.
 */
public class ASTWhereClause extends SimpleNode {
	public ASTWhereClause(int id) {
		super(id);
	}

	public ASTWhereClause(QueryParser p, int id) {
		super(p, id);
	}

}
