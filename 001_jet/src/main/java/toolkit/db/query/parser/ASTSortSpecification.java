package toolkit.db.query.parser;

/**
 * Adds nothing beyond SimpleNode; only the class type distinguishes this node. A collate clause is its only possible child.
 */
public class ASTSortSpecification extends SimpleNode {
	public ASTSortSpecification(int id) {
		super(id);
	}

	public ASTSortSpecification(QueryParser p, int id) {
		super(p, id);
	}

}
