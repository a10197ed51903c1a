package toolkit.db.query.parser;

/**
 * One factor of a boolean term: an optional NOT, the body (a predicate, an explicit truth value or
 * a condition in parentheses) and an optional IS [NOT] TRUE|FALSE|UNKNOWN test.
 */
public class ASTBooleanFactor extends SimpleNode {
	private String prefix;
	private String body;
	private String postfix;

	public ASTBooleanFactor(int id) {
		super(id);
	}

	public ASTBooleanFactor(QueryParser p, int id) {
		super(p, id);
	}

	public void I(Token not) {
		prefix = not.image;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void I(String postfix) {
		this.postfix = postfix;
	}

	public String getBody() {
		return body;
	}

	/**
	 * @return The NOT before the body as written, or <b>null</b>.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @return The IS test after the body, or <b>null</b>.
	 */
	public String getPostfix() {
		return postfix;
	}

	/**
	 * The factor as text: prefix, body and postfix separated by single spaces.
	 */
	public String getImage() {
		return (prefix == null ? "" : prefix + " ") + body + (postfix == null ? "" : " " + postfix);
	}

	public String toString() {
		return super.toString() + ": " + getImage();
	}

}
