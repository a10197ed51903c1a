package toolkit.db.query.parser;

/**
 * A table name with up to two prefixes, catalog and schema, and an optional alias.
 */
public class ASTTableReference extends ASTTableReferenceAbstract {
	private String catalogName;
	private String schemaName;
	private String tableName;
	private String aliasName;

	public ASTTableReference(int id) {
		super(id);
	}

	public ASTTableReference(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token catalog) {
		catalogName = catalog.image;
	}

	public void Z(Token schema) {
		schemaName = schema.image;
	}

	public void C(Token table) {
		tableName = table.image;
	}

	public void B(Token alias) {
		aliasName = alias.image;
	}

	/**
	 * @return The catalog prefix, or <b>null</b> if not written.
	 */
	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * @return The schema prefix, or <b>null</b> if not written.
	 */
	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getQualifiedName() {
		return qualify(new String[] {catalogName, schemaName, tableName});
	}

}
