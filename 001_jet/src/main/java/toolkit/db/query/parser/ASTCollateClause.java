/*
 * Holds the catalog, schema and collation parts of a COLLATE clause, each taken from a token's
 * image, and prints them joined through ASTTableReferenceAbstract.qualify.
 */
package toolkit.db.query.parser;

/**
 * A COLLATE clause: the collation name with up to two prefixes.
 */
public class ASTCollateClause extends SimpleNode {
	private String catalogName;
	private String schemaName;
	private String collationName;

	public ASTCollateClause(int id) {
		super(id);
	}

	public ASTCollateClause(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token catalog) {
		catalogName = catalog.image;
	}

	public void Z(Token schema) {
		schemaName = schema.image;
	}

	public void C(Token collation) {
		collationName = collation.image;
	}

	/**
	 * Any part that was never set stays null and is passed to qualify as null.
	 */
	public String toString() {
		return super.toString() + ": " + ASTTableReferenceAbstract.qualify(new String[] {catalogName, schemaName, collationName});
	}

}
