package toolkit.db.query.parser;

/**
 * Marks a USING join specification; the column names are not kept.
 */
public class ASTNamedColumnsJoin extends SimpleNode {
	public ASTNamedColumnsJoin(int id) {
		super(id);
	}

	public ASTNamedColumnsJoin(QueryParser p, int id) {
		super(p, id);
	}

}
