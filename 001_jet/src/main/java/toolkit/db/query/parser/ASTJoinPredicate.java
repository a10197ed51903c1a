/*
 * Records an ON condition as the parser reads it: the left column through
 * I(ASTColumnReferenceAbstract), the operator token through I(Token), and the right column through
 * Z.
 */
package toolkit.db.query.parser;

/**
 * The ON condition of a join: two column references and the comparison between them.
 */
public class ASTJoinPredicate extends SimpleNode {
	private ASTColumnReferenceAbstract columnFrom;
	private String operator;
	private ASTColumnReferenceAbstract columnTo;

	public ASTJoinPredicate(int id) {
		super(id);
	}

	public ASTJoinPredicate(QueryParser p, int id) {
		super(p, id);
	}

	public void I(ASTColumnReferenceAbstract columnFrom) {
		this.columnFrom = columnFrom;
	}

	public void I(Token operator) {
		this.operator = operator.image;
	}

	public void Z(ASTColumnReferenceAbstract columnTo) {
		this.columnTo = columnTo;
	}

	public ASTColumnReferenceAbstract getColumnFrom() {
		return columnFrom;
	}

	public String getOperator() {
		return operator;
	}

	public ASTColumnReferenceAbstract getColumnTo() {
		return columnTo;
	}

	public String toString() {
		return super.toString() + ": " + columnFrom.getImage() + " " + operator + " " + columnTo.getImage();
	}

}
