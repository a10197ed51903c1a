package toolkit.db.query.parser;

/**
 * A column name with up to three prefixes: catalog, schema and table.
 */
public class ASTColumnReference extends ASTColumnReferenceAbstract {
	private String catalogName;
	private String schemaName;
	private String tableName;
	private String columnName;

	public ASTColumnReference(int id) {
		super(id);
	}

	public ASTColumnReference(QueryParser p, int id) {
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

	public void B(Token column) {
		columnName = column.image;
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

	/**
	 * @return The table prefix, or <b>null</b> if not written.
	 */
	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * The column name with its prefixes, as getImage gives it.
	 */
	public String getQualifiedName() {
		return getImage();
	}

	public String getImage() {
		return ASTTableReferenceAbstract.qualify(new String[] {catalogName, schemaName, tableName, columnName});
	}

}
