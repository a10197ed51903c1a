/*
 * SimpleNode subclass with no own members; constructors forward id and optional parser.
 */
package toolkit.db.query.parser;

public class ASTGroupingColumnReference extends SimpleNode {
	public ASTGroupingColumnReference(int id) {
		super(id);
	}

	public ASTGroupingColumnReference(QueryParser p, int id) {
		super(p, id);
	}

}
