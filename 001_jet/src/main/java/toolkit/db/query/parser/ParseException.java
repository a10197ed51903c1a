package toolkit.db.query.parser;

/**
 * Thrown when a query statement does not follow the grammar. The message names the token that
 * was found and where, and the token kinds that would have been accepted there.
 */
@SuppressWarnings("serial")
public class ParseException extends Exception {

	/**
	 * The last token consumed before the error; its next token is the offending one. Null when
	 * the exception was made without these details.
	 */
	public Token currentToken;

	/**
	 * Each entry is a sequence of token kinds that would have been accepted.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * Token images, indexed by kind.
	 */
	public String[] tokenImage;

	public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
		super(message(currentToken, expectedTokenSequences, tokenImage));
		this.currentToken = currentToken;
		this.expectedTokenSequences = expectedTokenSequences;
		this.tokenImage = tokenImage;
	}

	/**
	 * Used where the rule methods throw after a failed choice. Such a throw follows a consume of
	 * kind -1, which already throws the detailed exception, so this one carries no details.
	 */
	public ParseException() {
		super();
	}

	/**
	 * For "SELECT a FORM t" the result is: Encountered "t" at line 1, column 15. Was expecting one
	 * of: followed by the accepted kinds, one per line.
	 */
	private static String message(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
		String eol = System.getProperty("line.separator", "\n");
		StringBuffer expected = new StringBuffer();
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) maxSize = expectedTokenSequences[i].length;
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
			}
			expected.append(eol).append("    ");
		}
		StringBuffer sb = new StringBuffer("Encountered \"");
		Token tok = currentToken.next;
		for (int i = 0; i < Math.max(maxSize, 1) && tok != null; i++) {
			if (i != 0) sb.append(' ');
			if (tok.kind == 0) {
				sb.append(tokenImage[0]);
				break;
			}
			sb.append(tok.image);
			tok = tok.next;
		}
		sb.append("\" at line ").append(currentToken.next.beginLine).append(", column ").append(currentToken.next.beginColumn);
		sb.append('.').append(eol);
		if (expectedTokenSequences.length == 1) sb.append("Was expecting:").append(eol).append("    ");
		else sb.append("Was expecting one of:").append(eol).append("    ");
		sb.append(expected);
		return sb.toString();
	}

}
