/*
 * Bare SimpleNode subclass; both constructors hand their arguments straight to super.
 */
package toolkit.db.query.parser;

public class ASTCrossJoinClause extends SimpleNode {
	public ASTCrossJoinClause(int id) {
		super(id);
	}

	public ASTCrossJoinClause(QueryParser p, int id) {
		super(p, id);
	}

}
