package toolkit.db.query.parser;

/**
 * A predicate of a search condition. The node in the tree holds the parsed predicate, an instance
 * of one of the subclasses, which keeps the left-hand row value and its own parts.
 */
public class ASTPredicate extends SimpleNode {
	/**
	 * Predicate kinds returned by getType. Callers take 3 to be a comparison.
	 */
	public static final int BETWEEN = 1;
	public static final int IN = 2;
	public static final int COMPARISON = 3;
	public static final int LIKE = 4;
	public static final int NULL = 5;
	public static final int EXISTS = 6;
	public static final int UNIQUE = 7;
	public static final int MATCH = 8;
	public static final int OVERLAPS = 9;

	/**
	 * The row value before the predicate's keyword or operator; <b>null</b> for EXISTS and UNIQUE.
	 */
	protected String rowValue;
	private ASTPredicate predicate;

	public ASTPredicate(int id) {
		super(id);
	}

	public ASTPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(String rowValue) {
		this.rowValue = rowValue;
	}

	public void I(ASTPredicate predicate) {
		this.predicate = predicate;
	}

	/**
	 * The kind of the parsed predicate; the subclasses return their own.
	 */
	public int getType() {
		return predicate.getType();
	}

	/**
	 * The row value on the left, or <b>null</b> for EXISTS and UNIQUE.
	 */
	public String getLeftExpression() {
		return predicate == null ? rowValue : predicate.getLeftExpression();
	}

	/**
	 * The row value on the right of a comparison; <b>null</b> for the other kinds.
	 */
	public String getRightExpression() {
		return predicate == null ? null : predicate.getRightExpression();
	}

	/**
	 * The operator of a comparison as written; <b>null</b> for the other kinds.
	 */
	public String getOperator() {
		return predicate == null ? null : predicate.getOperator();
	}

	/**
	 * The predicate as text, as its subclass renders it.
	 */
	public String getImage() {
		return predicate.getImage();
	}

	public String getExpression() {
		return getImage();
	}

	public String toString() {
		return super.toString() + ": " + getImage();
	}

	/**
	 * The row value followed by the NOT, if written, with single spaces: "a NOT" or "a".
	 */
	static String negated(String rowValue, String not) {
		return not == null ? rowValue : rowValue + " " + not;
	}

}
