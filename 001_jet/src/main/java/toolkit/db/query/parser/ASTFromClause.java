/*
 * Marker subclass of SimpleNode whose constructors only forward id and parser.
 */
package toolkit.db.query.parser;

public class ASTFromClause extends SimpleNode {
	public ASTFromClause(int id) {
		super(id);
	}

	public ASTFromClause(QueryParser p, int id) {
		super(p, id);
	}

}
