/*
 * Adds no state; each constructor delegates its id, optionally parser, upward.
 */
package toolkit.db.query.parser;

public class ASTGroupByClause extends SimpleNode {
	public ASTGroupByClause(int id) {
		super(id);
	}

	public ASTGroupByClause(QueryParser p, int id) {
		super(p, id);
	}

}
