package toolkit.db.query.parser;

/**
 * A name after an "@" or ":" prefix, referring to a value of the report rather than a database
 * column.
 */
public class ASTJRColumnReference extends ASTColumnReferenceAbstract {
	private String prefix;
	private String columnName;

	public ASTJRColumnReference(int id) {
		super(id);
	}

	public ASTJRColumnReference(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token prefix) {
		this.prefix = prefix.image;
	}

	public void B(Token column) {
		columnName = column.image;
	}

	/**
	 * The name after the prefix.
	 */
	public String getColumnName() {
		return columnName;
	}

	public String getImage() {
		return prefix + columnName;
	}

}
