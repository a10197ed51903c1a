package toolkit.db.query.parser;

/**
 * Receives the select list and the FROM clause of a statement while QueryParser.parse runs. A
 * subquery that closes later replaces what an outer clause had set.
 */
public class ASTSelectListContainer {
	private ASTSelectList selectList;
	private ASTFromClause fromClause;

	public void setSelectList(ASTSelectList selectList) {
		this.selectList = selectList;
	}

	public ASTSelectList getSelectList() {
		return selectList;
	}

	public void setFromClause(ASTFromClause fromClause) {
		this.fromClause = fromClause;
	}

	public ASTFromClause getFromClause() {
		return fromClause;
	}

}
