/*
 * Tests QueryParser both as a command and as a library call. main reads statements from a file,
 * prints each tree, and reports a broken statement on the error stream before going on. parse
 * throws ParseException, which names the offending token and what could have followed.
 */
package toolkit.db.query.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class QueryParserTest {

	@Test
	public void mainDumpsTheTreeOfEachStatementAndGoesOnAfterABrokenOne() throws Exception {
		// The file holds four lines: a first line starting with # that is not read as a query, a
		// good statement, a statement with no table after FROM, and another good statement.
		File file = File.createTempFile("queries", ".sql");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("# skipped\n"
			+ "SELECT c.name, SUM(o.total) AS amount FROM customers c LEFT OUTER JOIN orders o ON c.id = o.customer_id"
			+ " WHERE o.total > 100 GROUP BY c.name HAVING SUM(o.total) >= 500\n"
			+ "SELECT name FROM WHERE id = 1\n"
			+ "SELECT p.* FROM products p WHERE p.price BETWEEN 10 AND 20\n");
		w.close();

		// Both streams are replaced by buffers so the printed trees and errors can be checked, and
		// finally restores them even if main throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
		try {
			QueryParser.main(new String[] {file.getPath()});
		} finally {
			System.setOut(out);
			System.setErr(err);
		}

		// Line endings are made uniform so the expected multi-line text matches on any platform.
		String s = printed.toString().replace("\r\n", "\n");
		assertTrue(s, s.contains("Read from line #2, query = \n"));
		assertTrue(s, s.contains("  FromClause\n"
			+ "   TableReference: customers AS c\n"
			+ "   QualifiedJoinClause: LEFT JOIN\n"
			+ "    TableReference: orders AS o\n"
			+ "    JoinPredicate: c.id = o.customer_id\n"));
		assertTrue(s, s.contains("   SearchCondition: SUM(o.total) >= 500\n"));
		assertTrue(s, s.contains("Read from line #4, query = \n"));
		assertTrue(s, s.contains("   AllColumnsOfOneTable: p.*\n"));
		assertTrue(s, s.contains("   SearchCondition: p.price BETWEEN 10 AND 20\n"));
		// Splitting with limit -1 gives one more piece than matches, so this counts exactly two
		// trees: the broken third statement prints none.
		assertEquals(2, s.split(" QueryStatement\n", -1).length - 1);
		// Positions count within the failing statement: in "SELECT name FROM WHERE", WHERE begins
		// at column 18.
		assertTrue(errors.toString(), errors.toString().contains("Encountered \"WHERE\" at line 1, column 18."));
	}

	@Test
	public void aStatementThatFailsToParseNamesTheTokenAndWhatWasExpected() {
		try {
			QueryParser.parse("SELECT a FROM t WHERE a # 1");
			fail("parsed");
		} catch (ParseException e) {
			// currentToken is the last token accepted, and its next is the token that broke the
			// rule, here # at column 25.
			assertEquals("#", e.currentToken.next.image);
			assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"#\" at line 1, column 25."));
			assertTrue(e.getMessage(), e.getMessage().contains("\"LIKE\""));
		}
	}

	@Test
	public void aModuleTableIsParsedLikeAnyOtherTable() throws Exception {
		assertNotNull(QueryParser.parse("SELECT l.name FROM MODULE.lookup l WHERE l.id = 1"));
	}

}
