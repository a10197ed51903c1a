/*
 * Adds no behaviour; constructors pass the id, with or without parser, to SimpleNode.
 */
package toolkit.db.query.parser;

public class ASTCompilationUnit extends SimpleNode {
	public ASTCompilationUnit(int id) {
		super(id);
	}

	public ASTCompilationUnit(QueryParser p, int id) {
		super(p, id);
	}

}
