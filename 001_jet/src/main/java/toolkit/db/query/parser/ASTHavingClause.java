/*
 * Distinct node type only; constructors pass id, and parser when given, to SimpleNode.
 */
package toolkit.db.query.parser;

public class ASTHavingClause extends SimpleNode {
	public ASTHavingClause(int id) {
		super(id);
	}

	public ASTHavingClause(QueryParser p, int id) {
		super(p, id);
	}

}
