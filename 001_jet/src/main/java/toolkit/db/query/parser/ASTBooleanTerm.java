/*
 * Node type adding nothing; both constructors forward id, optionally parser, to SimpleNode.
 */
package toolkit.db.query.parser;

public class ASTBooleanTerm extends SimpleNode {
	public ASTBooleanTerm(int id) {
		super(id);
	}

	public ASTBooleanTerm(QueryParser p, int id) {
		super(p, id);
	}

}
