package toolkit.db.query.parser;

/**
 * Holds the select list entries as children; only the class type distinguishes this node.
 */
public class ASTSelectList extends SimpleNode {
	public ASTSelectList(int id) {
		super(id);
	}

	public ASTSelectList(QueryParser p, int id) {
		super(p, id);
	}

}
