package toolkit.db.query.parser;

/**
 * A "t.*" entry of the select list. The table reference is its child; the table's qualified name
 * is kept as well.
 */
public class ASTAllColumnsOfOneTable extends SimpleNode {
	private String tableName;

	public ASTAllColumnsOfOneTable(int id) {
		super(id);
	}

	public ASTAllColumnsOfOneTable(QueryParser p, int id) {
		super(p, id);
	}

	public void I(String qualifiedName) {
		tableName = qualifiedName;
	}

	public String toString() {
		return super.toString() + ": " + tableName + ".*";
	}

}
