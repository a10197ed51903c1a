package toolkit.db.query.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Character source of QueryParserTokenManager. It reads the whole input once, keeps the line and
 * column of every character, and lets the token manager look ahead and step back freely.
 */
public class JavaCharStream {
	/**
	 * A tab moves the column to the next multiple of this, plus one.
	 */
	private static final int TAB_SIZE = 8;

	private char[] buffer;
	private int[] lines;
	private int[] columns;
	private int length;
	/**
	 * Index of the next character to read, and of the first character of the current token.
	 */
	private int pos, tokenBegin;
	/**
	 * Line and column for the next character read from the source.
	 */
	private int line, column;

	/**
	 * A null encoding reads with the platform default charset.
	 */
	public JavaCharStream(InputStream stream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException {
		ReInit(stream, encoding, startline, startcolumn);
	}

	public JavaCharStream(Reader stream, int startline, int startcolumn) {
		ReInit(stream, startline, startcolumn);
	}

	public void ReInit(InputStream stream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException {
		ReInit(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding), startline, startcolumn);
	}

	/**
	 * The reader is read to its end here. A read error ends the input at that point, as if the
	 * source stopped there.
	 */
	public void ReInit(Reader stream, int startline, int startcolumn) {
		buffer = new char[256];
		lines = new int[256];
		columns = new int[256];
		length = 0;
		pos = 0;
		tokenBegin = 0;
		line = startline;
		column = startcolumn;
		try {
			int c;
			while ((c = stream.read()) != -1) append((char)c);
		} catch (IOException e) {
			// The characters read so far stay available.
		}
	}

	private void append(char c) {
		if (length == buffer.length) {
			char[] b = new char[length * 2];
			System.arraycopy(buffer, 0, b, 0, length);
			buffer = b;
			int[] l = new int[length * 2];
			System.arraycopy(lines, 0, l, 0, length);
			lines = l;
			int[] co = new int[length * 2];
			System.arraycopy(columns, 0, co, 0, length);
			columns = co;
		}
		buffer[length] = c;
		lines[length] = line;
		columns[length] = column;
		length++;
		// "\r\n" counts as one line break: the "\n" sits at column 1 of the new line.
		if (c == '\r') {
			line++;
			column = 1;
		} else if (c == '\n') {
			if (length < 2 || buffer[length - 2] != '\r') line++;
			column = 1;
		} else if (c == '\t') {
			column = ((column - 1) / TAB_SIZE + 1) * TAB_SIZE + 1;
		} else {
			column++;
		}
	}

	/**
	 * Marks the next character as the first one of a token and returns it.
	 * 
	 * @throws IOException At end of input.
	 */
	public char BeginToken() throws IOException {
		tokenBegin = pos;
		return readChar();
	}

	/**
	 * @throws IOException At end of input.
	 */
	public char readChar() throws IOException {
		if (pos >= length) {
			// Reading past the end still moves on, so that backup(1) always undoes it.
			pos++;
			throw new IOException("end of input");
		}
		return buffer[pos++];
	}

	/**
	 * Steps back over the last amount characters read.
	 */
	public void backup(int amount) {
		pos -= amount;
	}

	/**
	 * The characters from the token's first up to the last one read.
	 */
	public String GetImage() {
		return new String(buffer, tokenBegin, Math.min(pos, length) - tokenBegin);
	}

	public int getBeginLine() {
		return position(lines, tokenBegin);
	}

	public int getBeginColumn() {
		return position(columns, tokenBegin);
	}

	public int getEndLine() {
		return position(lines, Math.min(pos, length) - 1);
	}

	public int getEndColumn() {
		return position(columns, Math.min(pos, length) - 1);
	}

	/**
	 * Past the end of input the position is that of the next character the source would have had.
	 */
	private int position(int[] of, int index) {
		if (index >= 0 && index < length) return of[index];
		return of == lines ? line : column;
	}

}
