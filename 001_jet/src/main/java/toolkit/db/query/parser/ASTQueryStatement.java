package toolkit.db.query.parser;

/**
 * Root of one SELECT statement. Its children are the clauses in statement order.
 */
public class ASTQueryStatement extends SimpleNode {
	public ASTQueryStatement(int id) {
		super(id);
	}

	public ASTQueryStatement(QueryParser p, int id) {
		super(p, id);
	}

}
