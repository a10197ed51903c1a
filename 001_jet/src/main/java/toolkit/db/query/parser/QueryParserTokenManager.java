package toolkit.db.query.parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a query statement into tokens for QueryParser. Blanks, tabs and line breaks separate
 * tokens and are dropped. A character that starts no token becomes a one-character token of kind
 * UNEXPECTED_CHARACTER, which no rule accepts, so the parser reports it as a ParseException.
 */
public class QueryParserTokenManager implements QueryParserConstants {
	/**
	 * Keyword kinds by upper-case image. Any other name is an IDENTIFIER.
	 */
	private static final Map<String, Integer> keywords = new HashMap<String, Integer>();
	static {
		for (int kind = 0; kind < tokenImage.length; kind++) {
			String image = tokenImage[kind];
			if (image.length() > 2 && image.charAt(0) == '"' && Character.isLetter(image.charAt(1))) {
				keywords.put(image.substring(1, image.length() - 1), Integer.valueOf(kind));
			}
		}
	}

	protected JavaCharStream input_stream;

	public QueryParserTokenManager(JavaCharStream stream) {
		input_stream = stream;
	}

	public void ReInit(JavaCharStream stream) {
		input_stream = stream;
	}

	/**
	 * Reads the next token. At the end of input it returns a token of kind EOF, and keeps doing so.
	 */
	public Token getNextToken() {
		char c;
		try {
			do {
				c = input_stream.BeginToken();
			} while (c == ' ' || c == '\t' || c == '\n' || c == '\r');
		} catch (IOException e) {
			input_stream.backup(1);
			Token t = new Token(EOF, "");
			t.beginLine = t.endLine = input_stream.getBeginLine();
			t.beginColumn = t.endColumn = input_stream.getBeginColumn();
			return t;
		}
		int kind;
		if (Character.isLetter(c) || c == '_') kind = name();
		else if (c == '"') kind = delimitedName();
		else if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek()))) kind = number();
		else if (c == '\'') kind = string();
		else kind = symbol(c);
		Token t = new Token(kind, input_stream.GetImage());
		t.beginLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endLine = input_stream.getEndLine();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}

	/**
	 * A letter or underscore, then letters, digits, "_", "$" and "#".
	 */
	private int name() {
		int c;
		while (Character.isLetterOrDigit(c = peek()) || c == '_' || c == '$' || c == '#') skip();
		Integer keyword = keywords.get(input_stream.GetImage().toUpperCase());
		return keyword == null ? IDENTIFIER : keyword.intValue();
	}

	/**
	 * A name in double quotes, in which "" stands for one quote. The image keeps the quotes.
	 */
	private int delimitedName() {
		return quoted('"') ? IDENTIFIER : UNEXPECTED_CHARACTER;
	}

	/**
	 * A text in single quotes, in which '' stands for one quote. The image keeps the quotes.
	 */
	private int string() {
		return quoted('\'') ? STRING_LITERAL : UNEXPECTED_CHARACTER;
	}

	/**
	 * Reads up to the closing quote. Without one, only the opening quote is kept as the token.
	 */
	private boolean quoted(char quote) {
		int read = 0;
		while (true) {
			int c = peek();
			if (c == -1) {
				input_stream.backup(read);
				return false;
			}
			skip();
			read++;
			if (c == quote) {
				if (peek() != quote) return true;
				skip();
				read++;
			}
		}
	}

	/**
	 * Digits with an optional fraction and exponent, or a fraction alone as in ".5". A number with
	 * neither fraction nor exponent is an INTEGER_LITERAL.
	 */
	private int number() {
		boolean floating = input_stream.GetImage().charAt(0) == '.';
		while (Character.isDigit(peek())) skip();
		if (!floating && peek() == '.') {
			skip();
			if (peek() == '*') {
				// "1.*" is the number 1 followed by ".*".
				input_stream.backup(1);
				return INTEGER_LITERAL;
			}
			floating = true;
			while (Character.isDigit(peek())) skip();
		}
		int c = peek();
		if (c == 'e' || c == 'E') {
			skip();
			int read = 1;
			c = peek();
			if (c == '+' || c == '-') {
				skip();
				read++;
			}
			if (Character.isDigit(peek())) {
				floating = true;
				while (Character.isDigit(peek())) skip();
			} else {
				input_stream.backup(read);
			}
		}
		return floating ? FLOATING_POINT_LITERAL : INTEGER_LITERAL;
	}

	private int symbol(char c) {
		int n = peek();
		switch (c) {
		case '*': return ASTERISK;
		case ',': return COMMA;
		case '(': return OPEN_PAREN;
		case ')': return CLOSE_PAREN;
		case '=': return EQUAL;
		case '@': return AT;
		case ':': return COLON;
		case '+': return PLUS;
		case '-': return MINUS;
		case '/': return SLASH;
		case '.': return n == '*' ? take(DOT_ASTERISK) : DOT;
		case '<': return n == '>' ? take(NOT_EQUAL) : n == '=' ? take(LESS_EQUAL) : LESS;
		case '>': return n == '=' ? take(GREATER_EQUAL) : GREATER;
		case '|': return n == '|' ? take(CONCAT) : UNEXPECTED_CHARACTER;
		case '!': return n == '=' ? take(BANG_EQUAL) : UNEXPECTED_CHARACTER;
		default: return UNEXPECTED_CHARACTER;
		}
	}

	/**
	 * Adds the peeked character to the token and returns the given kind.
	 */
	private int take(int kind) {
		skip();
		return kind;
	}

	/**
	 * The next character without reading it, or -1 at the end of input.
	 */
	private int peek() {
		try {
			char c = input_stream.readChar();
			input_stream.backup(1);
			return c;
		} catch (IOException e) {
			input_stream.backup(1);
			return -1;
		}
	}

	private void skip() {
		try {
			input_stream.readChar();
		} catch (IOException e) {
			input_stream.backup(1);
		}
	}

}
