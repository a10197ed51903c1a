package toolkit.db.query.parser;

/**
 * One token of a query statement, as read by QueryParserTokenManager. Tokens are chained through
 * next in the order they were read.
 */
public class Token {
	/**
	 * Token kind, an index into QueryParserConstants.tokenImage. 0 is end of input.
	 */
	public int kind;

	/**
	 * Position of the first and last character, lines and columns counted from 1. The end position
	 * is the last character itself, not the one after it.
	 */
	public int beginLine, beginColumn, endLine, endColumn;

	/**
	 * The text as it stands in the source.
	 */
	public String image;

	/**
	 * The following token, once it has been read.
	 */
	public Token next;

	public Token() {
	}

	public Token(int kind, String image) {
		this.kind = kind;
		this.image = image;
	}

	public String toString() {
		return image;
	}

}
