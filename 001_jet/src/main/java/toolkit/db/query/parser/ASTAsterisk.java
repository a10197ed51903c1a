package toolkit.db.query.parser;

/**
 * Stands for all columns of all tables in the FROM clause; the class type alone marks it.
 */
public class ASTAsterisk extends SimpleNode {
	public ASTAsterisk(int id) {
		super(id);
	}

	public ASTAsterisk(QueryParser p, int id) {
		super(p, id);
	}

}
