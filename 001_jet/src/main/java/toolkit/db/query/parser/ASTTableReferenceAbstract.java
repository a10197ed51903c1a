package toolkit.db.query.parser;

/**
 * A table named in the FROM clause or before ".*" in the select list.
 */
public abstract class ASTTableReferenceAbstract extends SimpleNode {

	public ASTTableReferenceAbstract(int id) {
		super(id);
	}

	public ASTTableReferenceAbstract(QueryParser p, int id) {
		super(p, id);
	}

	/**
	 * The table name with its prefixes, as written but without the alias.
	 */
	public abstract String getQualifiedName();

	/**
	 * @return The alias, or <b>null</b> if none was given.
	 */
	public abstract String getAliasName();

	public String toString() {
		String alias = getAliasName();
		return super.toString() + ": " + getQualifiedName() + (alias == null ? "" : " AS " + alias);
	}

	/**
	 * Joins the present names with dots: "a", null, "b" give "a.b".
	 */
	static String qualify(String[] names) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null) continue;
			if (sb.length() > 0) sb.append('.');
			sb.append(names[i]);
		}
		return sb.toString();
	}

}
