package toolkit.db.query.parser;

/**
 * A join other than CROSS JOIN. Its first child is the joined table, the second, if present, the
 * join specification.
 */
public class ASTQualifiedJoinClause extends SimpleNode {
	/**
	 * Join types returned by getJoinType. A join written without a type is an inner join.
	 */
	public static final int INNER_JOIN = 0;
	public static final int LEFT_OUTER_JOIN = 1;
	public static final int RIGHT_OUTER_JOIN = 2;
	public static final int FULL_OUTER_JOIN = 3;
	public static final int UNION_JOIN = 4;

	private boolean natural;
	private Token joinType;

	public ASTQualifiedJoinClause(int id) {
		super(id);
	}

	public ASTQualifiedJoinClause(QueryParser p, int id) {
		super(p, id);
	}

	/**
	 * Set for a NATURAL join.
	 */
	public void I(boolean natural) {
		this.natural = natural;
	}

	public void I(Token joinType) {
		this.joinType = joinType;
	}

	public int getJoinType() {
		if (joinType == null) return INNER_JOIN;
		switch (joinType.kind) {
		case QueryParserConstants.LEFT: return LEFT_OUTER_JOIN;
		case QueryParserConstants.RIGHT: return RIGHT_OUTER_JOIN;
		case QueryParserConstants.FULL: return FULL_OUTER_JOIN;
		case QueryParserConstants.UNION: return UNION_JOIN;
		default: return INNER_JOIN;
		}
	}

	public String toString() {
		return super.toString() + ":" + (natural ? " NATURAL" : "") + (joinType == null ? "" : " " + joinType.image) + " JOIN";
	}

}
