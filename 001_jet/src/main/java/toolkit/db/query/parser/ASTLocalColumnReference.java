/*
 * Keeps the object and column names taken from parser tokens and rebuilds the reference text by
 * putting the fixed MODULE prefix back, since only the two names are stored.
 */
package toolkit.db.query.parser;

/**
 * A MODULE.object.column reference.
 */
public class ASTLocalColumnReference extends ASTColumnReferenceAbstract {
	private String objectName;
	private String columnName;

	public ASTLocalColumnReference(int id) {
		super(id);
	}

	public ASTLocalColumnReference(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token objectName) {
		this.objectName = objectName.image;
	}

	public void B(Token column) {
		columnName = column.image;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * With object o and column c this gives MODULE.o.c; a name never set appears as null.
	 */
	public String getImage() {
		return "MODULE." + objectName + "." + columnName;
	}

}
