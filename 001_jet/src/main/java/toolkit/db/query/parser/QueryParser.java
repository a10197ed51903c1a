/*
 * Parses a single SQL SELECT statement held in a string into a tree of AST nodes by recursive
 * descent, and turns many sub-expressions back into normalized strings stored on those nodes. The
 * static parse and parseColumn entry points normalize whitespace, build a fresh parser over the
 * bytes and call one grammar method. Each grammar method peeks at the next token kind through
 * jj_ntk, consumes tokens with jj_consume_token, and opens and closes a scope on the shared jjtree
 * stack so that nodes built by nested calls become its children. Where one token is not enough to
 * pick a branch, the jj_2_ methods run a trial scan through the jj_3_ methods without consuming
 * input. A parser instance holds mutable token and lookahead state, so each parse builds its own
 * instance.
 */
package toolkit.db.query.parser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL query statement parser.
 *
 */
public class QueryParser implements QueryParserTreeConstants, QueryParserConstants {
  /**
   * Node stack shared by every grammar method. A method opens a scope before parsing its parts and
   * closes it afterwards, so nodes pushed by nested calls end up as children of the node that
   * closed the scope. ReInit resets it, but the constructors do not, so a parser starts with the
   * empty stack created here.
   */
  protected JJTQueryParserState jjtree = new JJTQueryParserState();

	/**
	 * Reads query statements from the given file, one per line, and dumps the parsed tree of each one.
	 * Lines starting with '#' are skipped.
	 * 
	 * @param args The first element is the name of the file to read.
	 * @throws ParseException
	 */
	public static void main(String[] args) throws ParseException
	{
		// Only the first argument is read, and any further arguments are ignored.
		if(args.length < 1)
		{
			System.out.println("Please specify a file.");
		}
		else
		{
			// The message echoes the argument as given, before the file is opened, so it appears
			// even when the file is then not found.
			System.out.println("Reading query statements from file '" + args[0] + "'.");
			
      // The reader decodes with the platform default charset. Try-with-resources closes it on
      // every exit, including the unexpected failures caught below.
      try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]))))
      {

				String originalQuery = null;
      	String query = null;
      	// Counts physical lines, skipped comment lines included, so the printed number matches the
      	// position in the file.
      	int line = 0;

      	while ((query = in.readLine()) != null)
        {
        	line++;
        	// Lines starting with '#' are skipped after the counter has advanced, which keeps
        	// numbering correct. Blank lines are not skipped and go to the parser like any other
        	// line.
        	if (query.startsWith("#")) continue;

					System.out.println();
        	System.out.println("Read from line #" + line + ", query = ");
        	System.out.println(originalQuery = query);
        	
	        try
	        {
	        	// Each line is parsed on its own with a fresh parser. A ParseException on one line
	        	// prints its trace, and the loop carries on with the next line.
	        	ASTQueryStatement qs = parse(originalQuery);
	        	// The single-space argument goes to dump as its starting prefix, and the tree is
	        	// printed from the statement node downwards.
	        	qs.dump(" ");
	        	System.out.println();
	        }
	        catch (ParseException e)
	        {
	        	// Only ParseException is handled per line. Any other problem raised while parsing
	        	// leaves the loop and lands in the outer catch, which ends the run.
	        	e.printStackTrace();
	        }
        }
      }
      catch (FileNotFoundException e)
      {
      	// Reported as a plain message without a stack trace, unlike the other failures in this
      	// method.
      	System.out.println("File " + new File(args[0]) + " not found.");
      }
      catch (Throwable e)
      {
      	// Any other failure, including I/O errors while reading or errors raised by the token
      	// manager, ends the whole run after printing its trace.
      	e.printStackTrace();
      }
		}
	}

	/**
	 * Parses the given query string and returns the root node of a query statement.
	 * 
	 * @param query A valid SQL query statement.
	 * @return The root of the parsed query AST.
	 * @throws ParseException
	 */
  public final static ASTQueryStatement parse(String query) throws ParseException
  {
  	// Delegates with no container. The select list and FROM clause nodes are then reported
  	// nowhere, but they remain in the returned tree.
  	return parse(query, null);
  }
  
	/**
	 * Parses the given query string and returns the root node of a query statement.
	 * Additionally, if a select list container is provided, the select list referenced in the statement will be also
	 * set as the value of the container.
	 * 
	 * @param query A valid SQL query statement.
	 * @param selectListContainer Receives the select list and the from clause, or <b>null</b>.
	 * @return The root of the parsed query AST.
	 * @throws ParseException
	 */
  public final static ASTQueryStatement parse(String query, ASTSelectListContainer selectListContainer) throws ParseException
  {
  	// Line breaks and tabs become spaces, so every token's column numbers match character
  	// positions in s. SQLSubquery relies on this to cut subquery text out of sourceText.
  	String s = normalizeWhitespace(query);
  	// The bytes use the platform default encoding. The one-argument constructor passes no
  	// encoding, so the stream decodes them with its own default.
  	QueryParser qp = new QueryParser(new ByteArrayInputStream(s.getBytes()));
  	// Must be set before CompilationUnit runs, because SQLSubquery reads sourceText in the middle
  	// of the parse.
  	qp.sourceText = s;
  	// Every SelectList and FromClause closed on this parser reports to this container, including
  	// those belonging to nested subqueries.
  	qp.container = selectListContainer;
		// CompilationUnit requires the end-of-input kind after the statement, so any trailing text
		// produces a ParseException instead of being ignored.
		SimpleNode cu = qp.CompilationUnit();
		
		// The compilation unit's first child is the statement node, because QueryStatement is the
		// only rule parsed inside its scope.
		return (ASTQueryStatement)cu.jjtGetChild(0);
  }
  
	/**
	 * Parses the given string as a column reference.
	 * 
	 * @param columnReference A valid SQL column reference.
	 * @return The parsed column reference, or <b>null</b> if the given string cannot be parsed as a column reference.
	 */
  public final static ASTColumnReferenceAbstract parseColumn(String columnReference)
  {
  	// Only ParseException is turned into a null result. Exceptions and errors of any other type
  	// still propagate to the caller.
  	try
  	{
    	// Uses the same normalization and setup as parse, but without a container, because no
    	// statement is parsed here.
    	String s = normalizeWhitespace(columnReference);
    	QueryParser qp = new QueryParser(new ByteArrayInputStream(s.getBytes()));
    	qp.sourceText = s;
    	// Parses a lone column reference outside any statement. ColumnReferenceAbstract builds its
    	// node without touching jjtree, so no node scope is involved.
    	ASTColumnReferenceAbstract columnRef = qp.ColumnReferenceAbstract();
    	
    	// whole string should be consumed in the parsing
    	if (qp.getToken(1).kind != 0)
    	{
    		// Reached when the token after the reference is not kind 0, the end-of-input kind. For
    		// example, a reference followed by a further name parses the reference, but the
    		// leftover name makes the result null.
    		return null;
    	}
    	
  		return columnRef;
  	}
  	catch (ParseException e)
  	{
  		return null;
  	}
  }
  
  // Replaces line breaks and tabs with spaces, so that token columns index into the source text.
  private static String normalizeWhitespace(String source)
  {
  	// The result has exactly the input's length, one character for each input character, so
  	// positions line up. A carriage return and line feed pair becomes two spaces, not one.
  	int len = source.length();
  	StringBuffer sb = new StringBuffer(len);

  	for (int i = 0; i < len; i++)
    {
    	char c = source.charAt(i);
    	
      // Only these three characters are replaced. Other characters, including other whitespace
      // such as form feed, are copied unchanged.
      if (c == '\n' || c == '\r' || c == '\t')
      {
      	sb.append(' ');
      }
    	else sb.append(c);
    }
  	
  	// Called only by parse and parseColumn. A parser built directly through a constructor skips
  	// this step, and its sourceText stays null.
  	return sb.toString();
  }
  
	/**
	 * The normalized text being parsed, which SQLSubquery slices by token columns. It is null when
	 * the parser is built directly through a constructor rather than through parse or parseColumn.
	 */
	private String sourceText = null;
	
	/**
	 * Optional receiver of the select list and FROM clause nodes. When it is null, nothing is
	 * reported.
	 */
	private ASTSelectListContainer container;

  /**
   * Source of all tokens. Every consume, peek and lookahead scan fetches new tokens from it and
   * links them onto the token chain.
   */
  public QueryParserTokenManager token_source;
  /**
   * Character stream under the token manager. It is rewound by the stream-based ReInit methods.
   */
  JavaCharStream jj_input_stream;
  /**
   * The last consumed token. Its next links hold tokens already fetched but not yet consumed,
   * which later consumes and scans reuse instead of reading again.
   */
  public Token token;
  /**
   * The token that jj_ntk last peeked at, that is, the one right after token.
   */
  public Token jj_nt;
  /**
   * Cached kind of the next token, or -1 when it must be fetched again. Every consume and
   * getNextToken resets it to -1.
   */
  private int jj_ntk;
  /**
   * Current position and furthest position reached during a trial scan in syntactic lookahead.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Number of new tokens a trial scan may still examine before it counts as a success.
   */
  private int jj_la;
  /**
   * Incremented on each consumed token. It acts as a timestamp for jj_la1 entries and for saved
   * lookahead records.
   */
  private int jj_gen;
	
	private static String joinImages(Token[] tokens, char delimiter)
	{
		// Null entries are skipped, but the delimiter check uses the array index, so a delimiter
		// is added before every non-null element after index 0. For example, {a, null, c} joined
		// by '.' gives "a.c".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tokens.length; i++)
    {
    	Token t = tokens[i];
    	if (t == null) continue;
    	if (i > 0) sb.append(delimiter);
    	sb.append(t.image);
    }
  	return sb.toString();
	}
	
/**
  * CompilationUnit is the top level element of a query.
 */
  final public SimpleNode CompilationUnit() throws ParseException {
  /*@bgen(jjtree) CompilationUnit */
  ASTCompilationUnit jjtn000 = new ASTCompilationUnit(0);
  // jjtc000 records whether this node's scope is still open. It turns false once the scope is
  // closed or cleared, so the error and finally paths do not close it a second time.
  boolean jjtc000 = true;
  // Opening the scope marks the stack height, so every node that QueryStatement pushes becomes a
  // child of this node when the scope closes.
  jjtree.openNodeScope(jjtn000);
    try {
      QueryStatement();
      // Kind 0 is the end-of-input kind. Requiring it here rejects any tokens left after a
      // complete statement.
      jj_consume_token(0);
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
{if (true) return jjtn000;}
    } catch (Throwable jjte000) {
  // If the scope is still open, the partial node and the children gathered so far are discarded.
  // If it had already closed, the node itself was pushed and is popped instead.
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  // Rethrows with the original type. The casts are needed because the caught variable is a
  // Throwable; the final cast to Error holds because the try body can only throw unchecked
  // exceptions, ParseException or errors.
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    // Cannot be reached, because the try block always returns or throws first. Java still requires
    // a statement that ends the method here.
    throw new Error("Missing return statement in function");
  }


/**
  * QueryStatement correpsonds to the SELECT statement definition in the BNF syntax.
 * @throws ParseException
  */
  final public ASTQueryStatement QueryStatement() throws ParseException {
  /*@bgen(jjtree) QueryStatement */
  ASTQueryStatement jjtn000 = new ASTQueryStatement(1);
  // Same open, close and cleanup pattern as CompilationUnit. The clause nodes built below become
  // this node's children in source order.
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 49 must open every statement. jj_3_29 looks for the same kind right after kind 72 to
      // recognize a subquery.
      jj_consume_token(49);
      // The ternary uses the cached kind when available, so consecutive switches on the same next
      // token do not recompute it.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Kinds 5 and 18 are the ones SetQuantifier accepts, so the quantifier is parsed only when
      // one of them comes next.
      case 5:
      case 18:{
        SetQuantifier();
        break;
        }
      default:
        // Records that this choice point took its default at the current jj_gen.
        // generateParseException later reads these marks to list the kinds that would have been
        // acceptable here.
        jj_la1[0] = jj_gen;
        ;
      }
      SelectList();
      FromClause();
      // The optional clauses are tried in a fixed order, each only when its leading kind is next.
      // A clause written out of this order, such as kind 59 after kind 24's clause, is rejected by
      // the end-of-input check in CompilationUnit.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 59:{
        WhereClause();
        break;
        }
      default:
        jj_la1[1] = jj_gen;
        ;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 24:{
        GroupByClause();
        break;
        }
      default:
        jj_la1[2] = jj_gen;
        ;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 25:{
        HavingClause();
        break;
        }
      default:
        jj_la1[3] = jj_gen;
        ;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 43:{
        OrderByClause();
        break;
        }
      default:
        jj_la1[4] = jj_gen;
        ;
      }
// Closing here attaches the select list, FROM clause and any optional clause nodes as children in
// the order they were parsed.
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
{if (true) return jjtn000;}
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * SetQuantifier represents the ALL | DISTINCT qualifiers which may occur
  *               just before the select list in the SELECT statement. It is
  *               represented as a subnode of type ASTSetQuantifier.
 */
  final public String SetQuantifier() throws ParseException {
  /*@bgen(jjtree) SetQuantifier */
  ASTSetQuantifier jjtn000 = new ASTSetQuantifier(2);
  // Has no catch block. The finally block closes the scope on every exit, so after a failure the
  // pushed node is removed by the enclosing method's cleanup.
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  // Shadows the token field within this method. Only the quantifier token read here is given to
  // the node.
  Token token = null;
    try {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 5:{
        token = jj_consume_token(5);
        break;
        }
      case 18:{
        token = jj_consume_token(18);
        break;
        }
      default:
        jj_la1[5] = jj_gen;
        // Consuming kind -1 always fails because no token has that kind. This records the expected
        // kinds and throws a ParseException; the throw that follows only completes the branch.
        jj_consume_token(-1);
        throw new ParseException();
      }
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
  }
    }
// The token is handed to the node after its scope has closed. The returned string comes from the
// node's getImage, and FunctionCall places it before the argument list.
jjtn000.I(token);
{if (true) return jjtn000.getImage();}
    throw new Error("Missing return statement in function");
  }


/**
  * SelectList represents the select list of the SELECT statement. It is
  *            represented as a subnode of type ASTSelectList.
  *
  * It is one of the following:
  *   - A single element, denoting all columns from all tables in the FROM clause.
  *   - A list of column names, with optional table name prefix, or derived column
  *     (expression) values.
 */
  final public void SelectList() throws ParseException {
  /*@bgen(jjtree) SelectList */
  ASTSelectList jjtn000 = new ASTSelectList(3);
  // Uses the same scope pattern as CompilationUnit, with an extra step on success: the node is
  // reported to the container.
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Kind 68 on its own means all columns. The same kind also joins factors inside Term, but
      // here it can only be the whole list.
      case 68:{
        Asterisk();
        break;
        }
      // These are exactly the kinds that can start a derived column or a table-qualified
      // all-columns item. Any other kind falls into the error branch.
      case 36:
      case 40:
      case 61:
      case 63:
      case 64:
      case 69:
      case 72:
      case 81:
      case 82:
      case 83:
      case 84:{
        SelectSubList();
        // Repeats while the separator kind 70 comes next. Each pass consumes it and one more item,
        // so three items separated twice by kind 70 produce three SelectSubList calls.
        label_1:
        while (true) {
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 70:{
            ;
            break;
            }
          default:
            jj_la1[6] = jj_gen;
            break label_1;
          }
          jj_consume_token(70);
          SelectSubList();
        }
        break;
        }
      default:
        jj_la1[7] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
    // The container receives the list only after a successful close. On failure the catch has
    // already set jjtc000 to false, so a partial list is never reported.
    if (container != null) container.setSelectList(jjtn000);
  }
    }
  }


/**
  * Asterisk represents an asterisk qualifier that corresponds to all columns
  *          from all tables in the FROM clause.
  *
  * It is represented as a subnode of type ASTAsterisk.
 */
  final public void Asterisk() throws ParseException {
  /*@bgen(jjtree) Asterisk */
  ASTAsterisk jjtn000 = new ASTAsterisk(4);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // The node has no children. Its presence in the tree is what marks the all-columns form.
      jj_consume_token(68);
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
  }
    }
  }


/**
  * SelectSubList represent an expression that corresponds to one member of the
  *               select list.
 */
  final public void SelectSubList() throws ParseException {
    // Looks up to 9 tokens ahead for a table reference followed by kind 71. The longest table
    // reference takes 7 tokens (three names joined by kind 80, then kind 8 and an alias), so kind
    // 71 is at most the 8th token and 9 covers every form.
    if (jj_2_1(9)) {
      AllColumnsOfOneTable();
    } else {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 36:
      case 40:
      case 61:
      case 63:
      case 64:
      case 69:
      case 72:
      case 81:
      case 82:
      case 83:
      case 84:{
        // Reached when the lookahead fails. Any kind in this list then starts an expression, even
        // one that also begins a table reference.
        DerivedColumn();
        break;
        }
      default:
        jj_la1[8] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
  }


/**
  * AllColumnsOfOneTable represents a simple table name followed by a dot and
  *                      an asterisk symbol, which corresponds to all columns
  *                      of the given table only.
  *
  * It is represented as a subnode of type ASTAllColumnsOfOneTable.
 */
  final public void AllColumnsOfOneTable() throws ParseException {
  /*@bgen(jjtree) AllColumnsOfOneTable */
  ASTAllColumnsOfOneTable jjtn000 = new ASTAllColumnsOfOneTable(6);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  ASTTableReferenceAbstract asttra = null;
    try {
      // The table reference may carry an alias, because the grammar allows one before kind 71.
      asttra = TableReferenceAbstract();
      jj_consume_token(71);
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// Called after the scope closes, so the table reference node is already a child. The node is given
// the string returned by the reference's getQualifiedName.
jjtn000.I(asttra.getQualifiedName());
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * DerivedColumn represents an expression value optionally qualified with a
  *               column name.
  *
  * It is represented as a subnode of type ASTDerivedColumn.
 */
  final public void DerivedColumn() throws ParseException {
  /*@bgen(jjtree) DerivedColumn */
  ASTDerivedColumn jjtn000 = new ASTDerivedColumn(7);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token alias = null;
  String expr = null;
    try {
      // The expression comes back as a rendered string with single spaces around binary operators.
      // For example, two terms written with no space around kind 83 are stored as the first term,
      // a space, the operator image, a space and the second term.
      expr = ValueExpression();
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // A kind 69 token right after the expression is taken as an alias even without kind 8 before
      // it. So two names in a row give an expression and its alias.
      case 8:
      case 69:{
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 8:{
          jj_consume_token(8);
          break;
          }
        default:
          jj_la1[9] = jj_gen;
          ;
        }
        alias = jj_consume_token(69);
        break;
        }
      default:
        jj_la1[10] = jj_gen;
        ;
      }
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// The expression string always goes to the node. The alias token follows only when one was read.
jjtn000.I(expr);
if (alias != null) jjtn000.I(alias);
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * FromClause represents the FROM clause of the SELECT statement.
  *
  * It is represented as a subnode of type ASTFromClause.
 */
  final public void FromClause() throws ParseException {
  /*@bgen(jjtree) FromClause */
  ASTFromClause jjtn000 = new ASTFromClause(8);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 22 must come first. Then one or more elements follow, separated by kind 70.
      jj_consume_token(22);
      FromClauseElement();
      label_2:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 70:{
          ;
          break;
          }
        default:
          jj_la1[11] = jj_gen;
          break label_2;
        }
        jj_consume_token(70);
        FromClauseElement();
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
    // As with the select list, the FROM node reaches the container only after a successful close.
    if (container != null) container.setFromClause(jjtn000);
  }
    }
  }


/**
  * FromClauseElement represents an element in the list of tables in the
  *                   FROM clause.
 */
  final public void FromClauseElement() throws ParseException {
    // Has no node of its own. The table reference and any join node it parses become direct
    // children of the FROM clause node.
    TableReferenceAbstract();
    // At most one join follows each table reference. A second join right after the first is left
    // unconsumed, and the statement then fails at a later expected token.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    // Kind 13 selects a cross join. The other listed kinds start a qualified join, including kind
    // 31 alone, which every join form contains.
    case 13:
    case 23:
    case 28:
    case 31:
    case 32:
    case 38:
    case 47:
    case 55:{
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 13:{
        CrossJoinClause();
        break;
        }
      case 23:
      case 28:
      case 31:
      case 32:
      case 38:
      case 47:
      case 55:{
        QualifiedJoinClause();
        break;
        }
      default:
        jj_la1[12] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
      }
    default:
      jj_la1[13] = jj_gen;
      ;
    }
  }


/**
  * CrossJoinClause represents a CROSS JOIN clause which follows a table name.
  *
  * It is represented as a subnode of type ASTCrossJoinClause.
 */
  final public void CrossJoinClause() throws ParseException {
  /*@bgen(jjtree) CrossJoinClause */
  ASTCrossJoinClause jjtn000 = new ASTCrossJoinClause(9);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Exactly kind 13, then kind 31, then a table reference. A cross join takes no join
      // specification.
      jj_consume_token(13);
      jj_consume_token(31);
      TableReferenceAbstract();
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * QualifiedJoinClause represents a all other join clause at the end of a table
  *                     name except for the CROSS JOIN type.
  *
  * It is represented as a subnode of type ASTQualifiedJoinClause.
 */
  final public void QualifiedJoinClause() throws ParseException {
  /*@bgen(jjtree) QualifiedJoinClause */
  ASTQualifiedJoinClause jjtn000 = new ASTQualifiedJoinClause(10);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  // outer only records whether kind 38 was present. join keeps whichever type token was read, so
  // that it can be handed to the node.
  Token outer = null, join = null;
    try {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Kind 38 is optional and may only come before the type token. It can also appear with no
      // type token at all, directly before kind 31.
      case 38:{
        outer = jj_consume_token(38);
        break;
        }
      default:
        jj_la1[14] = jj_gen;
        ;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 23:
      case 28:
      case 32:
      case 47:
      case 55:{
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        // Kinds 23, 32 and 47 may be followed by the optional kind 44. Kinds 28 and 55 stand
        // alone.
        case 23:
        case 32:
        case 47:{
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 23:{
            join = jj_consume_token(23);
            break;
            }
          case 32:{
            join = jj_consume_token(32);
            break;
            }
          case 47:{
            join = jj_consume_token(47);
            break;
            }
          default:
            jj_la1[15] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 44:{
            jj_consume_token(44);
            break;
            }
          default:
            jj_la1[16] = jj_gen;
            ;
          }
          break;
          }
        case 28:{
          join = jj_consume_token(28);
          break;
          }
        case 55:{
          join = jj_consume_token(55);
          break;
          }
        default:
          jj_la1[17] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[18] = jj_gen;
        ;
      }
      // Kind 31 is required whether or not a type was given, so the shortest form is kind 31
      // followed by a table reference.
      jj_consume_token(31);
      TableReferenceAbstract();
      // The join specification is optional. When it is absent, the node gets no condition or
      // column-list child.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 41:
      case 58:{
        JoinSpecification();
        break;
        }
      default:
        jj_la1[19] = jj_gen;
        ;
      }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// These calls come after the scope closes, so the table reference and join specification are
// already children. A true flag is passed only if kind 38 was read, then the type token if one was
// read.
if (outer != null) jjtn000.I(true);
if (join != null) jjtn000.I(join);
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * JoinSpecification correpsonds to the JoinSpecification element in the BNF syntax.
  *          After the JOIN table name, either an ON or a USING element follows.
 */
  final public void JoinSpecification() throws ParseException {
    // Kind 41 selects JoinCondition and kind 58 selects NamedColumnsJoin. The caller only reaches
    // here when one of them is next, so the error branch covers any other kind.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 41:{
      JoinCondition();
      break;
      }
    case 58:{
      NamedColumnsJoin();
      break;
      }
    default:
      jj_la1[20] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }


/**
  * JoinCondition represents the ON clause in the JOIN, and defines the table
  *               relationship(s).
  *
  * It is not represented by an AST node.
 */
  final public void JoinCondition() throws ParseException {
    // No node scope is opened. Predicate nodes built below attach directly to the enclosing
    // qualified join node.
    jj_consume_token(41);
    CompositeJoinPredicate();
  }


/**
  * CompositeJoinPredicate represents a join predicate, optionally enclosed
  *                         in parentheses.
 */
  final public void CompositeJoinPredicate() throws ParseException {
    // The recursion handles any depth of enclosing kinds 72 and 73 around a single predicate;
    // three opening tokens need three closing ones. Only one predicate is accepted, with no way to
    // combine several.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 36:
    case 69:
    case 81:
    case 82:{
      JoinPredicate();
      break;
      }
    case 72:{
      jj_consume_token(72);
      CompositeJoinPredicate();
      jj_consume_token(73);
      break;
      }
    default:
      jj_la1[21] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }


/**
  * JoinPredicate represents a comparison operator between two column
  *               references.
  *
  * It is represented as a subnode of type ASTJoinPredicate.
 */
  final public void JoinPredicate() throws ParseException {
  /*@bgen(jjtree) JoinPredicate */
  ASTJoinPredicate jjtn000 = new ASTJoinPredicate(11);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token th = null;
  ASTColumnReferenceAbstract lhs = null, rhs = null;
    try {
      // Both sides must be column references, not general expressions. The operator must be one of
      // kinds 74 through 79.
      lhs = ColumnReferenceAbstract();
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 74:{
        th = jj_consume_token(74);
        break;
        }
      case 75:{
        th = jj_consume_token(75);
        break;
        }
      case 76:{
        th = jj_consume_token(76);
        break;
        }
      case 77:{
        th = jj_consume_token(77);
        break;
        }
      case 78:{
        th = jj_consume_token(78);
        break;
        }
      case 79:{
        th = jj_consume_token(79);
        break;
        }
      default:
        jj_la1[22] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      rhs = ColumnReferenceAbstract();
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// The left reference, the operator token and the right reference are passed to the node in that
// order, after its scope has closed.
jjtn000.I(lhs);
jjtn000.I(th);
jjtn000.Z(rhs);
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * NamedColumnsJoin represents a USING clause that lists the names of columns
  *                  to join.
  *
  * It is represented as a subnode of type ASTNamedColumnsJoin.
 */
  final public void NamedColumnsJoin() throws ParseException {
  /*@bgen(jjtree) NamedColumnsJoin */
  ASTNamedColumnsJoin jjtn000 = new ASTNamedColumnsJoin(12);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 58, then kind 72, then one or more column references separated by kind 70, then kind
      // 73.
      jj_consume_token(58);
      jj_consume_token(72);
      // ColumnReferenceAbstract pushes no node and its return value is not kept here. This method
      // therefore checks the column list's syntax without storing the references under its node.
      ColumnReferenceAbstract();
      label_3:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 70:{
          ;
          break;
          }
        default:
          jj_la1[23] = jj_gen;
          break label_3;
        }
        jj_consume_token(70);
        ColumnReferenceAbstract();
      }
      jj_consume_token(73);
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * WhereClause represents the WHERE clause of the SELECT statement.
  *
  * It is represented as a subnode of type ASTWhereClause.
 */
  final public void WhereClause() throws ParseException {
  /*@bgen(jjtree) WhereClause */
  ASTWhereClause jjtn000 = new ASTWhereClause(13);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 59, then a search condition, whose node becomes the only child of this node.
      jj_consume_token(59);
      SearchCondition();
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * GroupByClause represents the GROUP BY clause of the SELECT statement.
  *
  * It is represented as a subnode of type ASTGroupByClause.
 */
  final public void GroupByClause() throws ParseException {
  /*@bgen(jjtree) GroupByClause */
  ASTGroupByClause jjtn000 = new ASTGroupByClause(14);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 24 must be followed by kind 11 before the first grouping column. Further columns are
      // separated by kind 70.
      jj_consume_token(24);
      jj_consume_token(11);
      GroupingColumnReference();
      label_4:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 70:{
          ;
          break;
          }
        default:
          jj_la1[24] = jj_gen;
          break label_4;
        }
        jj_consume_token(70);
        GroupingColumnReference();
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * GroupingColumnReference represents a column (reference), optionally qualified
  *                         by a collating sequence, which manages the grouping
  *                         operation. It is member of the group by clause.
  *
  * It is represented as a subnode of type ASTGroupingColumnReference.
 */
  final public void GroupingColumnReference() throws ParseException {
  /*@bgen(jjtree) GroupingColumnReference */
  ASTGroupingColumnReference jjtn000 = new ASTGroupingColumnReference(15);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // The column reference is not pushed as a node, so the only child this node can get is a
      // collate clause.
      ColumnReferenceAbstract();
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 12:{
        CollateClause();
        break;
        }
      default:
        jj_la1[25] = jj_gen;
        ;
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * HavingClause represents the HAVING clause of the SELECT statement.
  *
  * It is represented as a subnode of type ASTHavingClause.
 */
  final public void HavingClause() throws ParseException {
  /*@bgen(jjtree) HavingClause */
  ASTHavingClause jjtn000 = new ASTHavingClause(16);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Same shape as WhereClause, with kind 25 in front. QueryStatement accepts this clause
      // whether or not a grouping clause came before it.
      jj_consume_token(25);
      SearchCondition();
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * OrderByClause represents the ORDER BY clause of the SELECT statement.
  *
  * It is represented as a subnode of type ASTOrderByClause.
 */
  final public void OrderByClause() throws ParseException {
  /*@bgen(jjtree) OrderByClause */
  ASTOrderByClause jjtn000 = new ASTOrderByClause(17);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Kind 43, then kind 11, then one or more sort specifications separated by kind 70.
      jj_consume_token(43);
      jj_consume_token(11);
      SortSpecification();
      label_5:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 70:{
          ;
          break;
          }
        default:
          jj_la1[26] = jj_gen;
          break label_5;
        }
        jj_consume_token(70);
        SortSpecification();
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * SortSpecification represents a column (reference) or a sort key number,
  *                   optionally qualified with a collating sequence, and an
  *                   ASC/DESC indicator to manage ordering of the result set.
  *                   It is a member of the order by clause.
  *
  * It is represented as a subnode of type ASTSortSpecification.
 */
  final public void SortSpecification() throws ParseException {
  /*@bgen(jjtree) SortSpecification */
  ASTSortSpecification jjtn000 = new ASTSortSpecification(18);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // A sort key is either a column reference or a single kind 61 token. The kind 61 token is
      // consumed without being stored anywhere.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 36:
      case 69:
      case 81:
      case 82:{
        ColumnReferenceAbstract();
        break;
        }
      case 61:{
        jj_consume_token(61);
        break;
        }
      default:
        jj_la1[27] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // An optional collate clause comes before the optional kind 9 or 17. The reverse order
      // leaves the collate clause unparsed, and the statement fails afterwards.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 12:{
        CollateClause();
        break;
        }
      default:
        jj_la1[28] = jj_gen;
        ;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 9:
      case 17:{
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 9:{
          jj_consume_token(9);
          break;
          }
        case 17:{
          jj_consume_token(17);
          break;
          }
        default:
          jj_la1[29] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[30] = jj_gen;
        ;
      }
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
  }


/**
  * TableReferenceAbstract represents an element of the table list in the FROM
  *                        clause, and it is composed of the table name and an
  *                        optional alias.
  *
  * It is either a local table reference or a table reference.
 */
  final public ASTTableReferenceAbstract TableReferenceAbstract() throws ParseException {
    // Chooses by the first token only: kind 36 starts the local form and kind 69 a plain name. No
    // scope is opened here; each branch opens its own.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 36:{
      {if (true) return LocalTableReference();}
      break;
      }
    case 69:{
      {if (true) return TableReference();}
      break;
      }
    default:
      jj_la1[31] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // Cannot be reached, because both branches return and the default branch throws.
    throw new Error("Missing return statement in function");
  }


/**
  * TableReference represents the name of a table, optionally qualified by
  *                up to two prefixes and followed by an optional alias.
  *                It is represented as a subnode of type ASTTableReference.
 */
  final public ASTTableReference TableReference() throws ParseException {
  /*@bgen(jjtree) TableReference */
  ASTTableReference jjtn000 = new ASTTableReference(19);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token first = null;
  Token second = null;
  Token third = null;
  Token alias = null;
    try {
      // Reads up to three kind 69 names joined by kind 80, then an optional alias.
      first = jj_consume_token(69);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 80:{
        jj_consume_token(80);
        second = jj_consume_token(69);
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 80:{
          jj_consume_token(80);
          third = jj_consume_token(69);
          break;
          }
        default:
          jj_la1[32] = jj_gen;
          ;
        }
        break;
        }
      default:
        jj_la1[33] = jj_gen;
        ;
      }
      // As in DerivedColumn, a kind 69 token after the name is taken as the alias even without
      // kind 8 before it.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 8:
      case 69:{
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 8:{
          jj_consume_token(8);
          break;
          }
        default:
          jj_la1[34] = jj_gen;
          ;
        }
        alias = jj_consume_token(69);
        break;
        }
      default:
        jj_la1[35] = jj_gen;
        ;
      }
// The last name read always goes to C, the one before it to Z, and a third from the end to I. So
// three names x, y, z send x to I, y to Z and z to C, while a lone name only calls C.
if (second == null) jjtn000.C(first);
else if (third == null) { jjtn000.Z(first); jjtn000.C(second); }
else {jjtn000.I(first); jjtn000.Z(second); jjtn000.C(third); }
// B is called only when an alias was read.
if (alias != null) jjtn000.B(alias);
// There is no catch block. If parsing fails earlier, the finally block closes the scope and the
// enclosing method's cleanup removes the node.
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
{if (true) return jjtn000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * LocalTableReference represents an user-defined symbol denoted as table with
  *                     a prefix referencing a database object, and an
  *                     optional alias.
  *
  * It is represented as a subnode of type ASTLocalTableReference.
 */
  final public ASTLocalTableReference LocalTableReference() throws ParseException {
  /*@bgen(jjtree) LocalTableReference */
  ASTLocalTableReference jjtn000 = new ASTLocalTableReference(20);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token objectName = null;
  Token alias = null;
    try {
      // Kind 36 and kind 80 form a fixed prefix, followed by exactly one name. Unlike
      // TableReference, no further names joined by kind 80 are accepted.
      jj_consume_token(36);
      jj_consume_token(80);
      objectName = jj_consume_token(69);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 8:
      case 69:{
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 8:{
          jj_consume_token(8);
          break;
          }
        default:
          jj_la1[36] = jj_gen;
          ;
        }
        alias = jj_consume_token(69);
        break;
        }
      default:
        jj_la1[37] = jj_gen;
        ;
      }
// The object name goes to C and the alias to B, the same calls TableReference makes for its last
// name and its alias.
jjtn000.C(objectName);
if (alias != null) jjtn000.B(alias);
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
{if (true) return jjtn000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * ColumnReferenceAbstract represents a reference to a column, which is either
  *                         a local column reference, a column reference or a
  *                         prefixed column reference.
  *
  * It is not represented by an AST node.
 */
  final public ASTColumnReferenceAbstract ColumnReferenceAbstract() throws ParseException {
  // Dispatches on one token. The returned node is never pushed on jjtree, so callers that need it
  // must keep the return value.
  ASTColumnReferenceAbstract ret = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 36:{
      ret = LocalColumnReference();
      break;
      }
    case 69:{
      ret = ColumnReference();
      break;
      }
    // Kinds 81 and 82 each start a prefixed reference handled by JRColumnReference.
    case 81:
    case 82:{
      ret = JRColumnReference();
      break;
      }
    default:
      jj_la1[38] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
{if (true) return ret;}
    throw new Error("Missing return statement in function");
  }


/**
  * JRColumnReference represents a column name following a prefix token.
  *
  * It is not represented by an AST node.
 */
  final public ASTJRColumnReference JRColumnReference() throws ParseException {
  // Built with id 0 outside any node scope. It reaches other nodes only through the return value.
  ASTJRColumnReference reference = new ASTJRColumnReference(0);
  Token prefix = null;
  Token columnName = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 81:{
      prefix = jj_consume_token(81);
      break;
      }
    case 82:{
      prefix = jj_consume_token(82);
      break;
      }
    default:
      jj_la1[39] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // Exactly one name follows the prefix, with no chain of kind 80 parts.
    columnName = jj_consume_token(69);
reference.I(prefix);
reference.B(columnName);
{if (true) return reference;}
    throw new Error("Missing return statement in function");
  }


/**
  * ColumnReference represents the name of a column, optionally qualified with up
  *                 to three prefixes.
  *
  * It is not represented by an AST node.
 */
  final public ASTColumnReference ColumnReference() throws ParseException {
  ASTColumnReference reference = new ASTColumnReference(0);
  Token first = null;
  Token second = null;
  Token third = null;
  Token fourth = null;
    // Reads up to four kind 69 names joined by kind 80. Unlike table references, no alias is
    // accepted.
    first = jj_consume_token(69);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 80:{
      jj_consume_token(80);
      second = jj_consume_token(69);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 80:{
        jj_consume_token(80);
        third = jj_consume_token(69);
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 80:{
          jj_consume_token(80);
          fourth = jj_consume_token(69);
          break;
          }
        default:
          jj_la1[40] = jj_gen;
          ;
        }
        break;
        }
      default:
        jj_la1[41] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[42] = jj_gen;
      ;
    }
if (second == null) reference.B(first);
else if (third == null) { reference.C(first); reference.B(second); }
else if (fourth == null) { reference.Z(first); reference.C(second); reference.B(third); }
else { reference.I(first); reference.Z(second); reference.C(third); reference.B(fourth); }
{if (true) return reference;}
    throw new Error("Missing return statement in function");
  }


/**
  * LocalColumnReference represents an user-defined symbol denoted as column with
  *                      a prefix referencing a database object.
  *
  * It is not represented by an AST node.
 */
  final public ASTLocalColumnReference LocalColumnReference() throws ParseException {
  ASTLocalColumnReference reference = new ASTLocalColumnReference(0);
  Token objectName = null;
  Token columnName = null;
    // Fixed shape: kind 36, kind 80, an object name, kind 80, a column name. A shorter form fails
    // here, because ColumnReferenceAbstract already chose this branch from kind 36.
    jj_consume_token(36);
    jj_consume_token(80);
    objectName = jj_consume_token(69);
    jj_consume_token(80);
    columnName = jj_consume_token(69);
reference.I(objectName);
reference.B(columnName);
{if (true) return reference;}
    throw new Error("Missing return statement in function");
  }


/**
  * CollateClause represents a collating specification of a column reference.
  *
  * It is represented as a subnode of type ASTCollateClause.
 */
  final public ASTCollateClause CollateClause() throws ParseException {
  /*@bgen(jjtree) CollateClause */
  ASTCollateClause jjtn000 = new ASTCollateClause(21);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token first = null;
  Token second = null;
  Token third = null;
    try {
      // Kind 12, then one to three names joined by kind 80.
      jj_consume_token(12);
      first = jj_consume_token(69);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 80:{
        jj_consume_token(80);
        second = jj_consume_token(69);
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 80:{
          jj_consume_token(80);
          third = jj_consume_token(69);
          break;
          }
        default:
          jj_la1[43] = jj_gen;
          ;
        }
        break;
        }
      default:
        jj_la1[44] = jj_gen;
        ;
      }
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
  }
    }
if (second == null) jjtn000.C(first);
else if (third == null) { jjtn000.Z(first); jjtn000.C(second); }
else { jjtn000.I(first); jjtn000.Z(second); jjtn000.C(third); }
{if (true) return jjtn000;}
    throw new Error("Missing return statement in function");
  }


/**
  * ValueExpression represents a sequence of terms joined by additive or
  *                 concatenation operators, rendered as a string.
 */
  final public String ValueExpression() throws ParseException {
  // Terms are rendered left to right with one space on each side of every operator. For terms a,
  // b, c with kinds 83 and 85 between them, the result is "a", the kind 83 image, "b", the kind 85
  // image, "c", all separated by single spaces.
  String term, sign;
  StringBuffer expr = new StringBuffer();
    term = Term();
expr.append(term);
    label_6:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // The loop continues while kind 83, 84 or 85 comes next. Kinds 83 and 84 can also start a
      // Factor, but after a complete term they are always read here as a binary operator.
      case 83:
      case 84:
      case 85:{
        ;
        break;
        }
      default:
        jj_la1[45] = jj_gen;
        break label_6;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 83:{
        sign = jj_consume_token(83).image;
        break;
        }
      case 84:{
        sign = jj_consume_token(84).image;
        break;
        }
      case 85:{
        sign = jj_consume_token(85).image;
        break;
        }
      default:
        jj_la1[46] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      term = Term();
expr.append(' ').append(sign).append(' ').append(term);
    }
{if (true) return expr.toString();}
    throw new Error("Missing return statement in function");
  }


/**
  * Term correponds to the Term element in the BNF syntax.
 */
  final public String Term() throws ParseException {
  // Factors are joined by kind 68 or 86, with one space on each side. ValueExpression calls Term
  // for each operand, so these operators group first: a, kind 68, b, kind 83, c renders as "a <68>
  // b" and then "<83> c" is appended.
  String oper, factor;
  StringBuffer term = new StringBuffer();
    factor = Factor();
term.append(factor);
    label_7:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 68:
      case 86:{
        ;
        break;
        }
      default:
        jj_la1[47] = jj_gen;
        break label_7;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 68:{
        oper = jj_consume_token(68).image;
        break;
        }
      case 86:{
        oper = jj_consume_token(86).image;
        break;
        }
      default:
        jj_la1[48] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      factor = Factor();
term.append(" ").append(oper).append(" ").append(factor);
    }
{if (true) return term.toString();}
    throw new Error("Missing return statement in function");
  }


/**
  * Factor correpsonds to the Factor element in the BNF syntax.
 */
  final public String Factor() throws ParseException {
  // An optional sign of kind 83 or 84 is attached directly to the primary with no space in
  // between, so a sign before x renders as its image immediately followed by x.
  Token sign = null;
  String primary;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 83:
    case 84:{
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 83:{
        sign = jj_consume_token(83);
        break;
        }
      case 84:{
        sign = jj_consume_token(84);
        break;
        }
      default:
        jj_la1[49] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
      }
    default:
      jj_la1[50] = jj_gen;
      ;
    }
    primary = ValueExpressionPrimary();
{if (true) return (sign == null ? "" : sign.image) +primary;}
    throw new Error("Missing return statement in function");
  }


/**
  * ValueExpressionPrimary correpsonds to the ValueExpressionPrimary element in the BNF syntax.
 */
  final public String ValueExpressionPrimary() throws ParseException {
	// token holds kind 40 or 61 and is returned upper-cased, and token1 holds kind 63 or 64,
	// returned verbatim. token2 marks an enclosed expression, s holds a function call, subquery or
	// inner expression, and colRef a column reference.
	Token token = null, token1 = null, token2 = null;
	String s = null;
	ASTColumnReferenceAbstract colRef = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 40:{
      token = jj_consume_token(40);
      break;
      }
    case 61:{
      token = jj_consume_token(61);
      break;
      }
    case 63:{
      token1 = jj_consume_token(63);
      break;
      }
    case 64:{
      token1 = jj_consume_token(64);
      break;
      }
    default:
      jj_la1[51] = jj_gen;
      // Kind 69 can start both a function call and a column reference. The 6-token lookahead looks
      // for a name chain followed by kind 72, and the longest chain (three names with two kind 80
      // tokens) plus kind 72 is exactly 6 tokens.
      if (jj_2_2(6)) {
        s = FunctionCall();
      } else {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 36:
        case 69:
        case 81:
        case 82:{
          colRef = ColumnReferenceAbstract();
          break;
          }
        default:
          jj_la1[52] = jj_gen;
          // Kind 72 can start both a subquery and an enclosed expression. jj_3_29 only checks
          // whether kind 49 follows kind 72, so the unbounded budget makes no difference to such a
          // short scan.
          if (jj_2_3(Integer.MAX_VALUE)) {
            s = SQLSubquery();
          } else {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 72:{
              token2 = jj_consume_token(72);
              s = ValueExpression();
              jj_consume_token(73);
              break;
              }
            default:
              jj_la1[53] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
          }
        }
      }
    }
// Results are checked in this order. When token2 is set, s holds the inner expression, which is
// enclosed again. The column reference is used only when nothing else was read.
if (token != null) {if (true) return token.image.toUpperCase();}
else if (token1 != null) {if (true) return token1.image;}
else if (token2 != null) {if (true) return "(" + s + ")";}
else if (s != null) {if (true) return s;}
else {if (true) return colRef.getImage();}
    throw new Error("Missing return statement in function");
  }


/**
  * FunctionCall correpsonds to the FunctionCall element in the BNF syntax.
 */
  final public String FunctionCall() throws ParseException {
	StringBuffer expr = new StringBuffer();
	Token token0 = null, token1 = null, token2 = null, token3 = null;
	String quantifier = null, valList = null;
    // The function name is one to three kind 69 tokens joined by kind 80, matching the shape
    // jj_2_2 checked.
    token0 = jj_consume_token(69);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 80:{
      jj_consume_token(80);
      token1 = jj_consume_token(69);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 80:{
        jj_consume_token(80);
        token2 = jj_consume_token(69);
        break;
        }
      default:
        jj_la1[54] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[55] = jj_gen;
      ;
    }
    jj_consume_token(72);
    // An optional quantifier can come right after kind 72, before the arguments. SetQuantifier
    // pushes its node into whatever scope is currently open.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 5:
    case 18:{
      quantifier = SetQuantifier();
      break;
      }
    default:
      jj_la1[56] = jj_gen;
      ;
    }
    // Arguments are optional. They are either a list of expressions or a single kind 68 token,
    // which is rendered as "*".
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 36:
    case 40:
    case 61:
    case 63:
    case 64:
    case 68:
    case 69:
    case 72:
    case 81:
    case 82:
    case 83:
    case 84:{
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 36:
      case 40:
      case 61:
      case 63:
      case 64:
      case 69:
      case 72:
      case 81:
      case 82:
      case 83:
      case 84:{
        valList = ValueExpressionList();
        break;
        }
      case 68:{
        token3 = jj_consume_token(68);
        break;
        }
      default:
        jj_la1[57] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
      }
    default:
      jj_la1[58] = jj_gen;
      ;
    }
    jj_consume_token(73);
// Name parts are joined by '.'. For a name pkg.fn with quantifier image Q and argument x, the
// result is "pkg.fn(Q x)"; with no arguments it is "pkg.fn()".
expr.append(joinImages(new Token[] {token0, token1, token2}, '.'));
expr.append('(');
if (quantifier != null) expr.append(quantifier).append(' ');
if (valList != null) expr.append(valList);
else if (token3 != null) expr.append("*");
expr.append(')');
{if (true) return expr.toString();}
    throw new Error("Missing return statement in function");
  }


/**
  * ValueExpressionList correpsonds to a comma-separated list of value
  *               expressions.
 */
  final public String ValueExpressionList() throws ParseException {
  // Items are joined by ',' with no space, unlike RowValueConstructor, which uses ", ". For
  // example, items "a" and "b + c" give "a,b + c".
  StringBuffer valList = new StringBuffer();
  String val;
    val = ValueExpression();
valList.append(val);
    label_8:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 70:{
        ;
        break;
        }
      default:
        jj_la1[59] = jj_gen;
        break label_8;
      }
      jj_consume_token(70);
      val = ValueExpression();
valList.append(',').append(val);
    }
{if (true) return valList.toString();}
    throw new Error("Missing return statement in function");
  }


/**
  * RowValueConstructor correpsonds to the BNF element.
 */
  final public String RowValueConstructor() throws ParseException {
  StringBuffer rowValue = new StringBuffer();
  String element;
    // First tries a single element, with an unbounded lookahead that only needs a matching prefix.
    // An enclosed single expression matches that form through ValueExpressionPrimary, so only kind
    // 72 followed by a list separated by kind 70 reaches the list branch.
    if (jj_2_4(Integer.MAX_VALUE)) {
      element = RowValueConstructorElement();
{if (true) return element;}
    } else {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 72:{
        jj_consume_token(72);
// The list is enclosed again, with ", " between elements, so three elements render as "(a, b, c)".
rowValue.append('(');
        element = RowValueConstructorElement();
rowValue.append(element);
        label_9:
        while (true) {
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 70:{
            ;
            break;
            }
          default:
            jj_la1[60] = jj_gen;
            break label_9;
          }
          jj_consume_token(70);
          element = RowValueConstructorElement();
rowValue.append(", ").append(element);
        }
        jj_consume_token(73);
rowValue.append(')');
          {if (true) return rowValue.toString();}
        break;
        }
      default:
        jj_la1[61] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * RowValueConstructorElement correpsonds to the BNF element.
 */
  final public String RowValueConstructorElement() throws ParseException {
  // Kind 16 is returned as its raw image. Every other kind that can start an expression is handed
  // to ValueExpression.
  Token token = null;
  String expr = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 16:{
      token = jj_consume_token(16);
{if (true) return token.image;}
      break;
      }
    case 36:
    case 40:
    case 61:
    case 63:
    case 64:
    case 69:
    case 72:
    case 81:
    case 82:
    case 83:
    case 84:{
      expr = ValueExpression();
{if (true) return expr;}
      break;
      }
    default:
      jj_la1[62] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }


/**
  * SubqueryAbstract correpsonds to the BNF Subquery element.
 */
  final public String SubqueryAbstract() throws ParseException {
	// Kind 72 selects an enclosed statement and kind 81 a named parameter. Both come back as
	// strings, not as nodes.
	String subQuery = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 72:{
      subQuery = SQLSubquery();
      break;
      }
    case 81:{
      subQuery = JRSubquery();
      break;
      }
    default:
      jj_la1[63] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
{if (true) return subQuery;}
    throw new Error("Missing return statement in function");
  }


/**
  * SQLSubquery correpsonds to a parenthesized SELECT statement, returned as
  *             its source text.
 */
  final public String SQLSubquery() throws ParseException {
  String subQuery;
  Token token1 = null, token2;
    token1 = jj_consume_token(72);
    // The inner statement still builds its nodes on jjtree inside whatever scope is open, for
    // example a predicate's, while its text is captured separately below.
    QueryStatement();
    token2 = jj_consume_token(73);
// Columns are 1-based and substring indexes are 0-based. If kind 72 is at column 6 and kind 73
// ends at column 20, substring(6, 19) takes exactly the characters between them, and the brackets
// are added back around that text.
subQuery = '(' +sourceText.substring(token1.beginColumn, token2.endColumn - 1) + ')';
{if (true) return subQuery;}
    throw new Error("Missing return statement in function");
  }


/**
  * JRSubquery correpsonds to the BNF Subquery element.
 */
  final public String JRSubquery() throws ParseException {
  String subQuery;
  Token parameterName;
	 jj_consume_token(81);
	 parameterName = jj_consume_token(69);
// The result is "@" followed by the name's image, whatever the image of the kind 81 token.
subQuery = "@" + parameterName.image;
{if (true) return subQuery;}
    throw new Error("Missing return statement in function");
  }


/**
  * SearchCondition correpsonds to the boolean expression definition in the BNF syntax.
  *
  * It is represented as a subnode of type ASTSearchCondition.
 */
  final public String SearchCondition() throws ParseException {
  // Keeps a flat string of the whole condition on its node, while the BooleanTerm and
  // BooleanFactor nodes are still built as its children.
  ASTSearchCondition jjtn000 = new ASTSearchCondition(22);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  StringBuffer cond = new StringBuffer();
  String term;
    try {
      term = BooleanTerm();
cond.append(term);
      label_10:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 42:{
          ;
          break;
          }
        default:
          jj_la1[64] = jj_gen;
          break label_10;
        }
        jj_consume_token(42);
        term = BooleanTerm();
// Further terms are joined with " OR " in upper case, whatever the spelling in the source text.
cond.append(" OR ").append(term);
      }
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
        String ret = cond.toString();

        // Set after the scope has closed, so the node and its children are already on the stack
        // with the full expression text available.
        jjtn000.setExpression(ret);

  {if (true) return ret;}
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * BooleanTerm correpsonds to the Term element in the BNF syntax.
 */
  final public String BooleanTerm() throws ParseException {
  // Same scope pattern as SearchCondition. The node gets no string of its own; only the caller
  // receives the joined text.
  ASTBooleanTerm jjtn000 = new ASTBooleanTerm(23);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  StringBuffer term = new StringBuffer();
  String factor;
    try {
      factor = BooleanFactor();
term.append(factor);
      label_11:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 6:{
          ;
          break;
          }
        default:
          jj_la1[65] = jj_gen;
          break label_11;
        }
        jj_consume_token(6);
        factor = BooleanFactor();
// Terms are joined with " AND ". SearchCondition calls BooleanTerm for each operand, so factors p,
// q, r with kind 6 between p and q and kind 42 before r render as "p AND q OR r".
term.append(" AND ").append(factor);
      }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
        {if (true) return term.toString();}
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * BooleanFactor correpsonds to the Factor element in the BNF syntax.
 */
  final public String BooleanFactor() throws ParseException {
  ASTBooleanFactor jjtn000 = new ASTBooleanFactor(24);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  // not is a leading negation. is, isNot and value form an optional trailing test that the node
  // receives as one joined string.
  Token not = null, is = null, isNot = null, value = null;
  String factor;
    try {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 39:{
        not = jj_consume_token(39);
        break;
        }
      default:
        jj_la1[66] = jj_gen;
        ;
      }
      // Kinds 21 and 54 alone form an explicit boolean. Otherwise an unbounded lookahead checks
      // whether kind 72 opens a nested search condition: an enclosed comparison takes that branch,
      // while an enclosed expression followed by a comparison goes to Predicate.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 21:
      case 54:{
        factor = ExplicitBoolean();
        break;
        }
      default:
        jj_la1[67] = jj_gen;
        if (jj_2_5(Integer.MAX_VALUE)) {
          jj_consume_token(72);
          factor = SearchCondition();
          jj_consume_token(73);
// The nested condition's text is enclosed again, so its grouping is kept in the rendered string.
factor = "(" +factor + ")";
        } else {
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 16:
          case 20:
          case 36:
          case 40:
          case 56:
          case 61:
          case 63:
          case 64:
          case 69:
          case 72:
          case 81:
          case 82:
          case 83:
          case 84:{
            factor = Predicate();
            break;
            }
          default:
            jj_la1[68] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
        }
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 30:{
        is = jj_consume_token(30);
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 39:{
          isNot = jj_consume_token(39);
          break;
          }
        default:
          jj_la1[69] = jj_gen;
          ;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 21:{
          value = jj_consume_token(21);
          break;
          }
        case 54:{
          value = jj_consume_token(54);
          break;
          }
        case 57:{
          value = jj_consume_token(57);
          break;
          }
        default:
          jj_la1[70] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[71] = jj_gen;
        ;
      }
jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// After the scope closes, the node receives the negation token if present, then the body, then the
// trailing test. The returned string comes from the node's getImage.
if (not != null) jjtn000.I(not);
jjtn000.setBody(factor);
// The trailing test is built by joinImages with spaces. A missing isNot is skipped, so kind 30
// followed directly by kind 54 gives the two images separated by one space.
if (is != null) jjtn000.I(joinImages(new Token[] {is, isNot, value}, ' '));
{if (true) return jjtn000.getImage();}
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * ExplicitBoolean correpsonds to an explicit boolean value.
 */
  final public String ExplicitBoolean() throws ParseException {
  // Same scope pattern as the other nodes. The consumed token goes to setValue, and the caller
  // uses the node's image as this factor's text.
  ASTExplicitBoolean jjtn000 = new ASTExplicitBoolean(25);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token type = null;
    try {
      // Only kinds 21 and 54 are accepted. BooleanFactor calls this only when one of them is next,
      // so the error branch does not fire through that path.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 21:{
        type = jj_consume_token(21);
        break;
        }
      case 54:{
        type = jj_consume_token(54);
        break;
        }
      default:
        jj_la1[72] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
jjtn000.setValue(type);
{if (true) return jjtn000.getImage();}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * Predicate correpsonds to the Predicate element in the BNF syntax.
 */
  final public String Predicate() throws ParseException {
  ASTPredicate jjtn000 = new ASTPredicate(26);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  String rowValue = null;
  ASTPredicate predicate = null;
    try {
      // Kinds 20 and 56 start predicates with no row value on the left, so rowValue stays null for
      // them. Every other predicate starts with a row value.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 16:
      case 36:
      case 40:
      case 61:
      case 63:
      case 64:
      case 69:
      case 72:
      case 81:
      case 82:
      case 83:
      case 84:{
        rowValue = RowValueConstructor();
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        // Comparison operators are recognized from one token. The between and in forms need two
        // tokens, because both may begin with kind 39, which LikePredicate also accepts.
        case 87:{
          predicate = ComparisonPredicate();
          break;
          }
        default:
          jj_la1[73] = jj_gen;
          // Each looks two tokens ahead. Kind 39 then kind 10 means between, and kind 39 then kind
          // 27 means in. Kind 39 followed by anything else falls through to the switch, where it
          // selects the like form.
          if (jj_2_6(2)) {
            predicate = BetweenPredicate();
          } else if (jj_2_7(2)) {
            predicate = InPredicate();
          } else {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 30:{
              predicate = NullPredicate();
              break;
              }
            case 33:
            case 39:{
              predicate = LikePredicate();
              break;
              }
            case 34:{
              predicate = MatchPredicate();
              break;
              }
            case 45:{
              predicate = OverlapsPredicate();
              break;
              }
            default:
              jj_la1[74] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
          }
        }
        break;
        }
      case 20:{
        predicate = ExistsPredicate();
        break;
        }
      case 56:{
        predicate = UniquePredicate();
        break;
        }
      default:
        jj_la1[75] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
// After the scope closes, the row value goes to the predicate object and that object to this node.
// Predicate objects are never pushed on jjtree themselves.
predicate.I(rowValue);
jjtn000.I(predicate);
{if (true) return jjtn000.getImage();}
    } catch (Throwable jjte000) {
  if (jjtc000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
  } else {
    jjtree.popNode();
  }
  if (jjte000 instanceof RuntimeException) {
    {if (true) throw (RuntimeException)jjte000;}
  }
  if (jjte000 instanceof ParseException) {
    {if (true) throw (ParseException)jjte000;}
  }
    {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc000) {
    jjtree.closeNodeScope(jjtn000, true);
  }
    }
    throw new Error("Missing return statement in function");
  }


/**
  * ComparisonPredicate correpsonds to the ComparisonPredicate element in the BNF syntax.
 */
  final public ASTComparisonPredicate ComparisonPredicate() throws ParseException {
  // Built outside any node scope, like the other predicate kinds. Predicate attaches it to its own
  // node afterwards.
  ASTComparisonPredicate predicate = new ASTComparisonPredicate(0);
  Token operator = null, quantifier = null;
  String element = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 74:{
      operator = jj_consume_token(74);
      break;
      }
    case 75:{
      operator = jj_consume_token(75);
      break;
      }
    case 76:{
      operator = jj_consume_token(76);
      break;
      }
    case 77:{
      operator = jj_consume_token(77);
      break;
      }
    case 78:{
      operator = jj_consume_token(78);
      break;
      }
    case 79:{
      operator = jj_consume_token(79);
      break;
      }
    case 87:{
      operator = jj_consume_token(87);
      break;
      }
    default:
      jj_la1[76] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // An optional quantifier of kind 5, 7 or 50 may come before the right side, which is a row
    // value rather than a simple expression.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 5:
    case 7:
    case 50:{
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 5:{
        quantifier = jj_consume_token(5);
        break;
        }
      case 7:{
        quantifier = jj_consume_token(7);
        break;
        }
      case 50:{
        quantifier = jj_consume_token(50);
        break;
        }
      default:
        jj_la1[77] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
      }
    default:
      jj_la1[78] = jj_gen;
      ;
    }
    element = RowValueConstructor();
// The operator is passed first, then the quantifier if present, then the rendered right side.
predicate.I(operator);
if (quantifier != null) predicate.Z(quantifier);
predicate.Z(element);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * BetweenPredicate correpsonds to the BetweenPredicate element in the BNF syntax.
 */
  final public ASTBetweenPredicate BetweenPredicate() throws ParseException {
  ASTBetweenPredicate predicate = new ASTBetweenPredicate(0);
  Token not = null;
  String val, val2;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 39:{
      not = jj_consume_token(39);
      break;
      }
    default:
      jj_la1[79] = jj_gen;
      ;
    }
    // Kind 10, the lower bound, kind 6, then the upper bound. The bounds are stored as one string,
    // such as "1 AND 5".
    jj_consume_token(10);
    val = RowValueConstructor();
    jj_consume_token(6);
    val2 = RowValueConstructor();
if (not != null) predicate.I(not);
predicate.Z(val + " AND " + val2);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * InPredicate correpsonds to the InPredicate element in the BNF syntax.
 */
  final public ASTInPredicate InPredicate() throws ParseException {
  ASTInPredicate predicate = new ASTInPredicate(0);
  Token not = null;
  String valOrSubq;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 39:{
      not = jj_consume_token(39);
      break;
      }
    default:
      jj_la1[80] = jj_gen;
      ;
    }
    jj_consume_token(27);
    // Two tokens decide. Kind 81 followed by kind 69, or kind 72 followed by kind 49, means a
    // subquery; otherwise kind 72 must open a list of values.
    if (jj_2_8(2)) {
      valOrSubq = SubqueryAbstract();
    } else {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 72:{
        jj_consume_token(72);
        valOrSubq = ValueExpressionList();
        jj_consume_token(73);
        // The value list is enclosed again, so the stored text reads like "(a,b,c)" with no spaces
        // after the separators.
        valOrSubq = '(' + valOrSubq + ')';
        break;
        }
      default:
        jj_la1[81] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
if (not != null) predicate.I(not);
predicate.Z(valOrSubq);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * LikePredicate correpsonds to the LikePredicate element in the BNF syntax.
 */
  final public ASTLikePredicate LikePredicate() throws ParseException {
  ASTLikePredicate predicate = new ASTLikePredicate(0);
  Token not = null;
  String val, escape = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 39:{
      not = jj_consume_token(39);
      break;
      }
    default:
      jj_la1[82] = jj_gen;
      ;
    }
    jj_consume_token(33);
    val = ValueExpression();
    // An optional kind 19 introduces an escape expression. It is stored after the pattern, with "
    // ESCAPE " between them.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 19:{
      jj_consume_token(19);
      escape = ValueExpression();
      break;
      }
    default:
      jj_la1[83] = jj_gen;
      ;
    }
if (not != null) predicate.I(not);
if (escape != null) predicate.Z(val + " ESCAPE " + escape); else predicate.Z(val);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * NullPredicate correpsonds to the NullPredicate element in the BNF syntax.
 */
  final public ASTNullPredicate NullPredicate() throws ParseException {
  ASTNullPredicate predicate = new ASTNullPredicate(0);
  Token not = null;
    // The shape is fixed: kind 30, an optional kind 39, then kind 40. Only the negation token is
    // passed on, since nothing else varies.
    jj_consume_token(30);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 39:{
      not = jj_consume_token(39);
      break;
      }
    default:
      jj_la1[84] = jj_gen;
      ;
    }
    jj_consume_token(40);
if (not != null) predicate.I(not);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * ExistsPredicate correpsonds to the ExistsPredicate element in the BNF syntax.
 */
  final public ASTExistsPredicate ExistsPredicate() throws ParseException {
  ASTExistsPredicate predicate = new ASTExistsPredicate(0);
  String subq;
    // The subquery's own nodes were already built in the enclosing scope. Only its text is given
    // to this predicate.
    jj_consume_token(20);
    subq = SubqueryAbstract();
predicate.Z(subq);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * UniquePredicate correpsonds to the UniquePredicate element in the BNF syntax.
 */
  final public ASTUniquePredicate UniquePredicate() throws ParseException {
  ASTUniquePredicate predicate = new ASTUniquePredicate(0);
  String subq;
    // Same shape as ExistsPredicate, but led by kind 56.
    jj_consume_token(56);
    subq = SubqueryAbstract();
predicate.Z(subq);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * MatchPredicate correpsonds to the MatchPredicate element in the BNF syntax.
 */
  final public ASTMatchPredicate MatchPredicate() throws ParseException {
  ASTMatchPredicate predicate = new ASTMatchPredicate(0);
  Token unique = null, type = null;
  String subq;
    jj_consume_token(34);
    // An optional kind 56, then an optional kind 23 or 46, then a subquery. Tokens that were
    // present are passed on before the subquery text.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 56:{
      unique = jj_consume_token(56);
      break;
      }
    default:
      jj_la1[85] = jj_gen;
      ;
    }
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 23:
    case 46:{
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 23:{
        type = jj_consume_token(23);
        break;
        }
      case 46:{
        type = jj_consume_token(46);
        break;
        }
      default:
        jj_la1[86] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
      }
    default:
      jj_la1[87] = jj_gen;
      ;
    }
    subq = SubqueryAbstract();
if (unique != null) predicate.I(unique);
if (type != null) predicate.Z(type);
predicate.Z(subq);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }


/**
  * OverlapsPredicate correpsonds to the BNF element.
 */
  final public ASTOverlapsPredicate OverlapsPredicate() throws ParseException {
  ASTOverlapsPredicate predicate = new ASTOverlapsPredicate(0);
  String rowValue;
    // Kind 45 followed by one row value, which is stored as a string.
    jj_consume_token(45);
    rowValue = RowValueConstructor();
predicate.Z(rowValue);
{if (true) return predicate;}
    throw new Error("Missing return statement in function");
  }

  // Syntactic lookahead: a table reference followed by the all-columns token.
  private boolean jj_2_1(int xla) {
                // Sets the token budget and starts both scan pointers at the last consumed token,
                // so the scan begins with the next unconsumed one.
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // The jj_3_ methods return true on mismatch, so the result is inverted. A
         // LookaheadSuccess means the budget ran out with every token matched so far, which also
         // counts as success.
         return (!jj_3_17());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         // Saves this lookahead in slot 0 whatever its outcome, so that error
                         // reporting can replay it later to list the expected kinds.
                         jj_save(0, xla);
                }
  }

  // Syntactic lookahead: the beginning of a function call.
  private boolean jj_2_2(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // Succeeds once a name chain followed by kind 72 is found. With the budget of 6 set by
         // its caller, a LookaheadSuccess can stop it at the 6th token.
         return (!jj_3_27());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(1, xla);
                }
  }

  // Syntactic lookahead: the beginning of a subquery.
  private boolean jj_2_3(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // Called with an unbounded budget, so no LookaheadSuccess is thrown and the plain
         // two-token match decides.
         return (!jj_3_29());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(2, xla);
                }
  }

  // Syntactic lookahead: a single row value constructor element.
  private boolean jj_2_4(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // With an unbounded budget, any prefix of the input that forms a complete element counts
         // as a match, even if more tokens follow it.
         return (!jj_3_1());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(3, xla);
                }
  }

  // Syntactic lookahead: a parenthesized search condition.
  private boolean jj_2_5(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // The whole enclosed condition, including the closing kind 73, must match, because an
         // unbounded budget never stops the scan early.
         return (!jj_3_100());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(4, xla);
                }
  }

  // Syntactic lookahead: a BETWEEN predicate.
  private boolean jj_2_6(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // Budget 2: succeeds as soon as kind 39 and kind 10, or kind 10 and the first token of a
         // row value, have matched.
         return (!jj_3_86());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(5, xla);
                }
  }

  // Syntactic lookahead: an IN predicate.
  private boolean jj_2_7(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // Budget 2: kind 39 followed by kind 27, or kind 27 followed by a valid first token, is
         // enough.
         return (!jj_3_85());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(6, xla);
                }
  }

  // Syntactic lookahead: a subquery after IN.
  private boolean jj_2_8(int xla) {
                jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try {
         // Slot 7 is used only by InPredicate, to tell a subquery apart from a list of values.
         return (!jj_3_64());
        }
        catch (LookaheadSuccess ls) {
                 return true;
        }
        finally {
                         jj_save(7, xla);
                }
  }

  /**
   * jj_3_144 matches either kind 16 or a full value expression, mirroring
   * RowValueConstructorElement.
   */
  private boolean jj_3_1() {
    if (jj_3_144()) return true;
    return false;
  }

  /**
   * Scan counterpart of CrossJoinClause: kind 13, kind 31, then a table reference.
   */
  private boolean jj_3_2() {
    if (jj_scan_token(13)) return true;
    if (jj_scan_token(31)) return true;
    if (jj_3_96()) return true;
    return false;
  }

  private boolean jj_3_3() {
    Token xsp;
    xsp = jj_scanpos;
    // Optional token pattern: on mismatch the scan position is restored, so the missing kind 8
    // costs nothing and kind 69 is checked at the same spot.
    if (jj_scan_token(8)) jj_scanpos = xsp;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_4() {
    if (jj_scan_token(70)) return true;
    if (jj_3_144()) return true;
    return false;
  }

  private boolean jj_3_5() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_6() {
    if (jj_3_96()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_136()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Scan counterpart of the list form of RowValueConstructor. The loop stops on the first failed
   * separator-plus-element and restores the position before checking kind 73.
   */
  private boolean jj_3_7() {
    if (jj_scan_token(72)) return true;
    if (jj_3_144()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_4()) { jj_scanpos = xsp; break; }
    }
    if (jj_scan_token(73)) return true;
    return false;
  }

  /**
   * Alternative pattern: if the single-element scan fails, the position is reset and the list form
   * is tried from the same token.
   */
  private boolean jj_3_8() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_9()) {
    jj_scanpos = xsp;
    if (jj_3_7()) return true;
    }
    return false;
  }

  private boolean jj_3_9() {
    if (jj_3_144()) return true;
    return false;
  }

  /**
   * Scan counterpart of FromClause: kind 22 and one element, then any number of further elements
   * separated by kind 70.
   */
  private boolean jj_3_10() {
    if (jj_scan_token(22)) return true;
    if (jj_3_6()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_139()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  /**
   * Scans function arguments as either an expression list or a single kind 68 token.
   */
  private boolean jj_3_11() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_12()) {
    jj_scanpos = xsp;
    if (jj_scan_token(68)) return true;
    }
    return false;
  }

  private boolean jj_3_12() {
    if (jj_3_13()) return true;
    return false;
  }

  /**
   * Scan counterpart of ValueExpressionList: one expression, then repeated
   * separator-and-expression pairs until one fails.
   */
  private boolean jj_3_13() {
    if (jj_3_55()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_138()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  private boolean jj_3_14() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_15() {
    if (jj_3_55()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_3()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_16() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_5()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Used by jj_2_1 to find a table reference directly followed by kind 71.
   */
  private boolean jj_3_17() {
    if (jj_3_18()) return true;
    return false;
  }

  private boolean jj_3_18() {
    if (jj_3_96()) return true;
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3_19() {
    if (jj_3_36()) return true;
    return false;
  }

  private boolean jj_3_20() {
    if (jj_scan_token(70)) return true;
    if (jj_3_24()) return true;
    return false;
  }

  private boolean jj_3_21() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_14()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_22() {
    if (jj_3_15()) return true;
    return false;
  }

  /**
   * Scan counterpart of FunctionCall: name chain, kind 72, optional quantifier, optional
   * arguments, kind 73.
   */
  private boolean jj_3_23() {
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_16()) jj_scanpos = xsp;
    if (jj_scan_token(72)) return true;
    xsp = jj_scanpos;
    if (jj_3_19()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_11()) jj_scanpos = xsp;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_24() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_25()) {
    jj_scanpos = xsp;
    if (jj_3_22()) return true;
    }
    return false;
  }

  private boolean jj_3_25() {
    if (jj_3_18()) return true;
    return false;
  }

  private boolean jj_3_26() {
    if (jj_scan_token(68)) return true;
    return false;
  }

  /**
   * Shorter prefix check used by jj_2_2: it only needs the name chain and kind 72, not the
   * arguments.
   */
  private boolean jj_3_27() {
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_21()) jj_scanpos = xsp;
    if (jj_scan_token(72)) return true;
    return false;
  }

  private boolean jj_3_28() {
    if (jj_3_24()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_20()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  /**
   * Only kind 72 followed by kind 49 marks a subquery. Any other enclosed content is left for the
   * expression branch.
   */
  private boolean jj_3_29() {
    if (jj_scan_token(72)) return true;
    if (jj_scan_token(49)) return true;
    return false;
  }

  private boolean jj_3_30() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_31()) {
    jj_scanpos = xsp;
    if (jj_3_28()) return true;
    }
    return false;
  }

  private boolean jj_3_31() {
    if (jj_3_26()) return true;
    return false;
  }

  private boolean jj_3_32() {
    if (jj_scan_token(72)) return true;
    if (jj_3_55()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_33() {
    if (jj_3_129()) return true;
    return false;
  }

  private boolean jj_3_34() {
    if (jj_3_75()) return true;
    return false;
  }

  private boolean jj_3_35() {
    if (jj_3_23()) return true;
    return false;
  }

  /**
   * Tries kind 18 before kind 5. Either order gives the same answer, because each is a single
   * token.
   */
  private boolean jj_3_36() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(18)) {
    jj_scanpos = xsp;
    if (jj_scan_token(5)) return true;
    }
    return false;
  }

  private boolean jj_3_37() {
    if (jj_3_36()) return true;
    return false;
  }

  private boolean jj_3_38() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(46)) {
    jj_scanpos = xsp;
    if (jj_scan_token(23)) return true;
    }
    return false;
  }

  /**
   * Mirrors the branch order of ValueExpressionPrimary: fixed kinds, function call, column
   * reference, subquery, enclosed expression. The function call is tried before the column
   * reference because both may start with kind 69.
   */
  private boolean jj_3_39() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(40)) {
    jj_scanpos = xsp;
    if (jj_scan_token(61)) {
    jj_scanpos = xsp;
    if (jj_scan_token(63)) {
    jj_scanpos = xsp;
    if (jj_scan_token(64)) {
    jj_scanpos = xsp;
    if (jj_3_35()) {
    jj_scanpos = xsp;
    if (jj_3_34()) {
    jj_scanpos = xsp;
    if (jj_3_33()) {
    jj_scanpos = xsp;
    if (jj_3_32()) return true;
    }
    }
    }
    }
    }
    }
    }
    return false;
  }

  private boolean jj_3_40() {
    if (jj_3_111()) return true;
    return false;
  }

  private boolean jj_3_41() {
    if (jj_3_113()) return true;
    return false;
  }

  private boolean jj_3_42() {
    if (jj_3_117()) return true;
    return false;
  }

  private boolean jj_3_43() {
    if (jj_3_118()) return true;
    return false;
  }

  private boolean jj_3_44() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_45() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(83)) {
    jj_scanpos = xsp;
    if (jj_scan_token(84)) return true;
    }
    return false;
  }

  /**
   * Scan counterpart of QueryStatement. The optional clauses are checked in the same fixed order,
   * each restoring the position when absent.
   */
  private boolean jj_3_46() {
    if (jj_scan_token(49)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_37()) jj_scanpos = xsp;
    if (jj_3_30()) return true;
    if (jj_3_10()) return true;
    xsp = jj_scanpos;
    if (jj_3_43()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_42()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_41()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_40()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_47() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_45()) jj_scanpos = xsp;
    if (jj_3_39()) return true;
    return false;
  }

  /**
   * Scan counterpart of OverlapsPredicate: kind 45, then one row value.
   */
  private boolean jj_3_48() {
    if (jj_scan_token(45)) return true;
    if (jj_3_8()) return true;
    return false;
  }

  private boolean jj_3_49() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(68)) {
    jj_scanpos = xsp;
    if (jj_scan_token(86)) return true;
    }
    if (jj_3_47()) return true;
    return false;
  }

  private boolean jj_3_50() {
    if (jj_3_47()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_49()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  private boolean jj_3_51() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_44()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Scan counterpart of MatchPredicate: kind 34, optional kinds, then a subquery.
   */
  private boolean jj_3_52() {
    if (jj_scan_token(34)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(56)) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_38()) jj_scanpos = xsp;
    if (jj_3_140()) return true;
    return false;
  }

  private boolean jj_3_53() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_54() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(83)) {
    jj_scanpos = xsp;
    if (jj_scan_token(84)) {
    jj_scanpos = xsp;
    if (jj_scan_token(85)) return true;
    }
    }
    if (jj_3_50()) return true;
    return false;
  }

  /**
   * Scan counterpart of ValueExpression: one term, then repeated operator-and-term pairs using
   * kinds 83 to 85.
   */
  private boolean jj_3_55() {
    if (jj_3_50()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_54()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  private boolean jj_3_56() {
    if (jj_scan_token(56)) return true;
    if (jj_3_140()) return true;
    return false;
  }

  private boolean jj_3_57() {
    if (jj_scan_token(72)) return true;
    if (jj_3_13()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_58() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_53()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_59() {
    if (jj_scan_token(20)) return true;
    if (jj_3_140()) return true;
    return false;
  }

  private boolean jj_3_60() {
    if (jj_scan_token(12)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_51()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_61() {
    if (jj_scan_token(30)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    if (jj_scan_token(40)) return true;
    return false;
  }

  /**
   * Scan counterpart of LocalColumnReference, with the same fixed five-token shape.
   */
  private boolean jj_3_62() {
    if (jj_scan_token(36)) return true;
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_63() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_58()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Checks for a subquery, either a prefixed name or an enclosed statement.
   */
  private boolean jj_3_64() {
    if (jj_3_140()) return true;
    return false;
  }

  private boolean jj_3_65() {
    if (jj_scan_token(19)) return true;
    if (jj_3_55()) return true;
    return false;
  }

  private boolean jj_3_66() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    if (jj_scan_token(33)) return true;
    if (jj_3_55()) return true;
    xsp = jj_scanpos;
    if (jj_3_65()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_67() {
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_63()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Scan counterpart of InPredicate. A subquery is tried first, then an enclosed expression list.
   */
  private boolean jj_3_68() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    if (jj_scan_token(27)) return true;
    xsp = jj_scanpos;
    if (jj_3_64()) {
    jj_scanpos = xsp;
    if (jj_3_57()) return true;
    }
    return false;
  }

  private boolean jj_3_69() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(8)) jj_scanpos = xsp;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_70() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(81)) {
    jj_scanpos = xsp;
    if (jj_scan_token(82)) return true;
    }
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_71() {
    if (jj_3_62()) return true;
    return false;
  }

  /**
   * Scan counterpart of BetweenPredicate. Each bound is scanned as a full row value.
   */
  private boolean jj_3_72() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    if (jj_scan_token(10)) return true;
    if (jj_3_8()) return true;
    if (jj_scan_token(6)) return true;
    if (jj_3_8()) return true;
    return false;
  }

  private boolean jj_3_73() {
    if (jj_3_67()) return true;
    return false;
  }

  private boolean jj_3_74() {
    if (jj_3_70()) return true;
    return false;
  }

  /**
   * Tries the prefixed, plain and local column reference forms in turn, each from the same
   * starting token.
   */
  private boolean jj_3_75() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_74()) {
    jj_scanpos = xsp;
    if (jj_3_73()) {
    jj_scanpos = xsp;
    if (jj_3_71()) return true;
    }
    }
    return false;
  }

  private boolean jj_3_76() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3_77() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(5)) {
    jj_scanpos = xsp;
    if (jj_scan_token(50)) {
    jj_scanpos = xsp;
    if (jj_scan_token(7)) return true;
    }
    }
    return false;
  }

  /**
   * Scan counterpart of ComparisonPredicate. It accepts kinds 74 to 79 and 87, then an optional
   * quantifier and a row value.
   */
  private boolean jj_3_78() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(74)) {
    jj_scanpos = xsp;
    if (jj_scan_token(75)) {
    jj_scanpos = xsp;
    if (jj_scan_token(76)) {
    jj_scanpos = xsp;
    if (jj_scan_token(77)) {
    jj_scanpos = xsp;
    if (jj_scan_token(78)) {
    jj_scanpos = xsp;
    if (jj_scan_token(79)) {
    jj_scanpos = xsp;
    if (jj_scan_token(87)) return true;
    }
    }
    }
    }
    }
    }
    xsp = jj_scanpos;
    if (jj_3_77()) jj_scanpos = xsp;
    if (jj_3_8()) return true;
    return false;
  }

  private boolean jj_3_79() {
    if (jj_scan_token(36)) return true;
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_69()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_80() {
    if (jj_scan_token(80)) return true;
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_76()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_81() {
    if (jj_3_48()) return true;
    return false;
  }

  private boolean jj_3_82() {
    if (jj_3_52()) return true;
    return false;
  }

  private boolean jj_3_83() {
    if (jj_3_61()) return true;
    return false;
  }

  private boolean jj_3_84() {
    if (jj_3_66()) return true;
    return false;
  }

  private boolean jj_3_85() {
    if (jj_3_68()) return true;
    return false;
  }

  private boolean jj_3_86() {
    if (jj_3_72()) return true;
    return false;
  }

  private boolean jj_3_87() {
    if (jj_3_78()) return true;
    return false;
  }

  private boolean jj_3_88() {
    if (jj_scan_token(70)) return true;
    if (jj_3_106()) return true;
    return false;
  }

  private boolean jj_3_89() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(8)) jj_scanpos = xsp;
    if (jj_scan_token(69)) return true;
    return false;
  }

  /**
   * Scan counterpart of the row-value branch of Predicate: a row value, then one of the seven
   * predicate tails.
   */
  private boolean jj_3_90() {
    if (jj_3_8()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_87()) {
    jj_scanpos = xsp;
    if (jj_3_86()) {
    jj_scanpos = xsp;
    if (jj_3_85()) {
    jj_scanpos = xsp;
    if (jj_3_84()) {
    jj_scanpos = xsp;
    if (jj_3_83()) {
    jj_scanpos = xsp;
    if (jj_3_82()) {
    jj_scanpos = xsp;
    if (jj_3_81()) return true;
    }
    }
    }
    }
    }
    }
    return false;
  }

  private boolean jj_3_91() {
    if (jj_3_56()) return true;
    return false;
  }

  private boolean jj_3_92() {
    if (jj_3_59()) return true;
    return false;
  }

  private boolean jj_3_93() {
    if (jj_scan_token(69)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_80()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_89()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Tries the kind 20 predicate, then the kind 56 predicate, then a predicate that starts with a
   * row value.
   */
  private boolean jj_3_94() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_92()) {
    jj_scanpos = xsp;
    if (jj_3_91()) {
    jj_scanpos = xsp;
    if (jj_3_90()) return true;
    }
    }
    return false;
  }

  private boolean jj_3_95() {
    if (jj_3_93()) return true;
    return false;
  }

  /**
   * Scan counterpart of TableReferenceAbstract: the local form first, then the plain name form
   * with an optional alias.
   */
  private boolean jj_3_96() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_97()) {
    jj_scanpos = xsp;
    if (jj_3_95()) return true;
    }
    return false;
  }

  private boolean jj_3_97() {
    if (jj_3_79()) return true;
    return false;
  }

  private boolean jj_3_98() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(54)) {
    jj_scanpos = xsp;
    if (jj_scan_token(21)) return true;
    }
    return false;
  }

  private boolean jj_3_99() {
    if (jj_3_60()) return true;
    return false;
  }

  /**
   * An enclosed search condition, used by jj_2_5 in BooleanFactor.
   */
  private boolean jj_3_100() {
    if (jj_scan_token(72)) return true;
    if (jj_3_121()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_101() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(9)) {
    jj_scanpos = xsp;
    if (jj_scan_token(17)) return true;
    }
    return false;
  }

  private boolean jj_3_102() {
    if (jj_scan_token(70)) return true;
    if (jj_3_75()) return true;
    return false;
  }

  private boolean jj_3_103() {
    if (jj_3_60()) return true;
    return false;
  }

  private boolean jj_3_104() {
    if (jj_scan_token(70)) return true;
    if (jj_3_114()) return true;
    return false;
  }

  private boolean jj_3_105() {
    if (jj_3_75()) return true;
    return false;
  }

  /**
   * Scan counterpart of SortSpecification: a column or kind 61, an optional collate clause, then
   * optional kind 9 or 17.
   */
  private boolean jj_3_106() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_105()) {
    jj_scanpos = xsp;
    if (jj_scan_token(61)) return true;
    }
    xsp = jj_scanpos;
    if (jj_3_103()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_101()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_107() {
    if (jj_scan_token(30)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(54)) {
    jj_scanpos = xsp;
    if (jj_scan_token(21)) {
    jj_scanpos = xsp;
    if (jj_scan_token(57)) return true;
    }
    }
    return false;
  }

  private boolean jj_3_108() {
    if (jj_3_94()) return true;
    return false;
  }

  private boolean jj_3_109() {
    if (jj_scan_token(72)) return true;
    if (jj_3_121()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_110() {
    if (jj_3_98()) return true;
    return false;
  }

  private boolean jj_3_111() {
    if (jj_scan_token(43)) return true;
    if (jj_scan_token(11)) return true;
    if (jj_3_106()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_88()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  /**
   * Scan counterpart of BooleanFactor: optional kind 39, then an explicit boolean, an enclosed
   * condition or a predicate, then an optional trailing test.
   */
  private boolean jj_3_112() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(39)) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_110()) {
    jj_scanpos = xsp;
    if (jj_3_109()) {
    jj_scanpos = xsp;
    if (jj_3_108()) return true;
    }
    }
    xsp = jj_scanpos;
    if (jj_3_107()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_113() {
    if (jj_scan_token(25)) return true;
    if (jj_3_121()) return true;
    return false;
  }

  private boolean jj_3_114() {
    if (jj_3_75()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_99()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_115() {
    if (jj_scan_token(6)) return true;
    if (jj_3_112()) return true;
    return false;
  }

  private boolean jj_3_116() {
    if (jj_3_112()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_115()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  private boolean jj_3_117() {
    if (jj_scan_token(24)) return true;
    if (jj_scan_token(11)) return true;
    if (jj_3_114()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_104()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  private boolean jj_3_118() {
    if (jj_scan_token(59)) return true;
    if (jj_3_121()) return true;
    return false;
  }

  private boolean jj_3_119() {
    if (jj_scan_token(42)) return true;
    if (jj_3_116()) return true;
    return false;
  }

  private boolean jj_3_120() {
    if (jj_scan_token(58)) return true;
    if (jj_scan_token(72)) return true;
    if (jj_3_75()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_102()) { jj_scanpos = xsp; break; }
    }
    if (jj_scan_token(73)) return true;
    return false;
  }

  /**
   * Scan counterpart of SearchCondition: boolean terms separated by kind 42. Terms themselves are
   * factors separated by kind 6, scanned in jj_3_116.
   */
  private boolean jj_3_121() {
    if (jj_3_116()) return true;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3_119()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  /**
   * Scan counterpart of JoinPredicate. Unlike the comparison scan, it does not accept kind 87.
   */
  private boolean jj_3_122() {
    if (jj_3_75()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(74)) {
    jj_scanpos = xsp;
    if (jj_scan_token(75)) {
    jj_scanpos = xsp;
    if (jj_scan_token(76)) {
    jj_scanpos = xsp;
    if (jj_scan_token(77)) {
    jj_scanpos = xsp;
    if (jj_scan_token(78)) {
    jj_scanpos = xsp;
    if (jj_scan_token(79)) return true;
    }
    }
    }
    }
    }
    if (jj_3_75()) return true;
    return false;
  }

  private boolean jj_3_123() {
    if (jj_scan_token(81)) return true;
    if (jj_scan_token(69)) return true;
    return false;
  }

  /**
   * An enclosed join predicate. jj_3_127 recurses back through here for deeper nesting.
   */
  private boolean jj_3_124() {
    if (jj_scan_token(72)) return true;
    if (jj_3_127()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_125() {
    if (jj_3_146()) return true;
    return false;
  }

  private boolean jj_3_126() {
    if (jj_3_122()) return true;
    return false;
  }

  private boolean jj_3_127() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_126()) {
    jj_scanpos = xsp;
    if (jj_3_124()) return true;
    }
    return false;
  }

  /**
   * Scan counterpart of JoinCondition: kind 41 followed by a possibly enclosed join predicate.
   */
  private boolean jj_3_128() {
    if (jj_scan_token(41)) return true;
    if (jj_3_127()) return true;
    return false;
  }

  private boolean jj_3_129() {
    if (jj_scan_token(72)) return true;
    if (jj_3_46()) return true;
    if (jj_scan_token(73)) return true;
    return false;
  }

  private boolean jj_3_130() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(32)) {
    jj_scanpos = xsp;
    if (jj_scan_token(47)) {
    jj_scanpos = xsp;
    if (jj_scan_token(23)) return true;
    }
    }
    xsp = jj_scanpos;
    if (jj_scan_token(44)) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_131() {
    if (jj_3_120()) return true;
    return false;
  }

  private boolean jj_3_132() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_133()) {
    jj_scanpos = xsp;
    if (jj_3_131()) return true;
    }
    return false;
  }

  private boolean jj_3_133() {
    if (jj_3_128()) return true;
    return false;
  }

  private boolean jj_3_134() {
    if (jj_3_129()) return true;
    return false;
  }

  private boolean jj_3_135() {
    if (jj_3_123()) return true;
    return false;
  }

  private boolean jj_3_136() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_137()) {
    jj_scanpos = xsp;
    if (jj_3_125()) return true;
    }
    return false;
  }

  private boolean jj_3_137() {
    if (jj_3_2()) return true;
    return false;
  }

  private boolean jj_3_138() {
    if (jj_scan_token(70)) return true;
    if (jj_3_55()) return true;
    return false;
  }

  private boolean jj_3_139() {
    if (jj_scan_token(70)) return true;
    if (jj_3_6()) return true;
    return false;
  }

  /**
   * Tries the prefixed name form before the enclosed statement form, mirroring the two branches of
   * SubqueryAbstract.
   */
  private boolean jj_3_140() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_135()) {
    jj_scanpos = xsp;
    if (jj_3_134()) return true;
    }
    return false;
  }

  private boolean jj_3_141() {
    if (jj_3_132()) return true;
    return false;
  }

  private boolean jj_3_142() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(28)) {
    jj_scanpos = xsp;
    if (jj_3_130()) {
    jj_scanpos = xsp;
    if (jj_scan_token(55)) return true;
    }
    }
    return false;
  }

  private boolean jj_3_143() {
    if (jj_3_55()) return true;
    return false;
  }

  /**
   * Tries kind 16 before an expression. A single kind 16 token is a complete element on its own.
   */
  private boolean jj_3_144() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_145()) {
    jj_scanpos = xsp;
    if (jj_3_143()) return true;
    }
    return false;
  }

  private boolean jj_3_145() {
    if (jj_scan_token(16)) return true;
    return false;
  }

  /**
   * Scan counterpart of QualifiedJoinClause: optional kind 38, optional type, kind 31, a table
   * reference and an optional join specification.
   */
  private boolean jj_3_146() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(38)) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_142()) jj_scanpos = xsp;
    if (jj_scan_token(31)) return true;
    if (jj_3_96()) return true;
    xsp = jj_scanpos;
    if (jj_3_141()) jj_scanpos = xsp;
    return false;
  }

  /**
   * One entry per choice point, holding the jj_gen value at the last time that point took its
   * default branch. A value of -1 means it never has.
   */
  private final int[] jj_la1 = new int[88];
  /**
   * Bit tables per choice point: bit j in jj_la1_0, jj_la1_1 and jj_la1_2 marks token kinds j, 32
   * + j and 64 + j as ones that point would accept.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static {
      // Three arrays are needed because each int covers 32 kinds and the kinds in use run up to
      // 87.
      jj_la1_init_0();
      jj_la1_init_1();
      jj_la1_init_2();
   }
   /**
    * Index i matches the jj_la1 index written by the choice point with the same number in the
    * grammar methods.
    */
   private static void jj_la1_init_0() {
      jj_la1_0 = new int[] {262176, 0, 16777216, 33554432, 0, 262176, 0, 0, 0, 256, 256, 0, -1870651392,
                -1870651392, 0, 8388608, 0, 276824064, 276824064, 0, 0, 0, 0, 0, 0, 4096, 0, 0, 4096, 131584, 131584, 0,
                0, 0, 256, 256, 256, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 262176, 0, 0, 0, 0, 0,
                65536, 0, 0, 64, 0, 2097152, 1114112, 0, 2097152, 1073741824, 2097152, 0, 1073741824, 1114112, 0, 160,
                160, 0, 0, 0, 0, 524288, 0, 0, 8388608, 8388608};
   }
   /**
    * Same layout as jj_la1_0, covering kinds 32 to 63.
    */
   private static void jj_la1_init_1() {
      jj_la1_1 = new int[] {0, 134217728, 0, 0, 2048, 0, 0, -1610612464, -1610612464, 0, 0, 0, 8421441, 8421441,
                64, 32769, 4096, 8421377, 8421377, 67109376, 67109376, 16, 0, 0, 0, 0, 0, 536870928, 0, 0, 0, 16, 0, 0,
                0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1610612480, 16, 0, 0, 0, 0, -1610612464,
                -1610612464, 0, 0, 0, -1610612464, 0, 1024, 0, 128, 4194304, -1593835248, 128, 37748736, 0, 4194304, 0,
                8326, -1593835248, 0, 262144, 262144, 128, 128, 0, 128, 0, 128, 16777216, 16384, 16384};
   }
   /**
    * Same layout as jj_la1_0, covering kinds 64 to 95, of which those up to 87 are in use.
    */
   private static void jj_la1_init_2() {
      jj_la1_2 = new int[] {0, 0, 0, 0, 0, 0, 64, 1966385, 1966369, 0, 32, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 393504,
                64512, 64, 64, 0, 64, 393248, 0, 0, 0, 32, 65536, 65536, 0, 32, 0, 32, 393248, 393216, 65536, 65536,
                65536, 65536, 65536, 3670016, 3670016, 4194320, 4194320, 1572864, 1572864, 1, 393248, 256, 65536, 65536,
                0, 1966385, 1966385, 64, 64, 256, 1966369, 131328, 0, 0, 0, 0, 1966369, 0, 0, 0, 0, 8453120, 0, 1966369,
                8453120, 0, 0, 0, 0, 256, 0, 0, 0, 0, 0, 0};
   }
  /**
   * One list of lookahead records for each jj_2_ method, eight in all, indexed by the slot each
   * method passes to jj_save.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[8];
  /**
   * True only while jj_rescan_token replays saved lookaheads. It makes jj_scan_token report the
   * kinds it expected.
   */
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes since stale lookahead records were last pruned. Pruning runs each
   * time the count passes 100, that is, every 101 consumes.
   */
  private int jj_gc = 0;

	/**
	 * Constructor.  Initializes the instance, attaching it to a source.
	 * @param stream Valid SQL source.
	 */
  public QueryParser(InputStream stream) {
	  // Uses no encoding name, so the character stream falls back to its default decoding.
	  this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public QueryParser(InputStream stream, String encoding) {
	// UnsupportedEncodingException is wrapped in a RuntimeException, so this constructor declares
	// no checked exceptions.
	try { jj_input_stream = new JavaCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
	  token_source = new QueryParserTokenManager(jj_input_stream);
	  // The starting token is an empty placeholder. Real tokens are linked onto its next field as
	  // they are read.
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  // Every choice point starts at -1, so none matches jj_gen 0 before anything has been
	  // consumed.
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  // Each slot starts with one empty record. jj_save extends the list when the existing records
	  // are still in use.
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	  }

	/** Reinitialise. */
	public void ReInit(InputStream stream) {
		ReInit(stream, null);
	}
	/** Reinitialise. */
	public void ReInit(InputStream stream, String encoding) {
	// Rewinds the existing stream with the given source instead of creating a new one.
	try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
	  token_source.ReInit(jj_input_stream);
	  token = new Token();
	  jj_ntk = -1;
	// Unlike the constructors, ReInit clears jjtree, so nodes from an earlier parse do not leak
	// into the next. sourceText and container keep their earlier values.
	jjtree.reset();
	  jj_gen = 0;
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Constructor. */
	public QueryParser(Reader stream) {
	  // Reads characters directly from the Reader, so no byte decoding takes place at this level.
	  jj_input_stream = new JavaCharStream(stream, 1, 1);
	  token_source = new QueryParserTokenManager(jj_input_stream);
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(Reader stream) {
	  jj_input_stream.ReInit(stream, 1, 1);
	  token_source.ReInit(jj_input_stream);
	  token = new Token();
	  jj_ntk = -1;
	jjtree.reset();
	  jj_gen = 0;
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Constructor with generated Token Manager. */
	public QueryParser(QueryParserTokenManager tm) {
	  // Uses a ready token manager, and no character stream is created here.
	  token_source = tm;
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(QueryParserTokenManager tm) {
	  token_source = tm;
	  token = new Token();
	  jj_ntk = -1;
	jjtree.reset();
	  jj_gen = 0;
	  for (int i = 0; i < 88; i++) jj_la1[i] = -1;
	  for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

  private Token jj_consume_token(int kind) throws ParseException {
	Token oldToken;
	// Reuses a token already fetched by lookahead when one is linked. Otherwise it reads a new one
	// and links it, so later scans see the same token.
	if ((oldToken = token).next != null) token = token.next;
	else token = token.next = token_source.getNextToken();
	// Invalidates the cached next kind, because the current token has moved.
	jj_ntk = -1;
	if (token.kind == kind) {
	  // jj_gen advances on every successful consume. That makes earlier jj_la1 marks stale for
	  // error reporting.
	  jj_gen++;
	  // Every 101 consumes, clears the start token of lookahead records older than the current
	  // jj_gen, so they stop holding references into the token chain.
	  if (++jj_gc > 100) {
		jj_gc = 0;
		for (int i = 0; i < jj_2_rtns.length; i++) {
		  JJCalls c = jj_2_rtns[i];
		  while (c != null) {
			if (c.gen < jj_gen) c.first = null;
			c = c.next;
		  }
		}
	  }
	  return token;
	}
	// On mismatch the position is restored, so the failing token is still the next one. The
	// expected kind is remembered for the error message.
	token = oldToken;
	jj_kind = kind;
	throw generateParseException();
  }

  /**
   * Thrown to stop a trial scan once its token budget is used up with every token matched. It
   * extends Error, so it passes through the boolean scan methods without a throws clause.
   */
  @SuppressWarnings("serial")
  static private final class LookaheadSuccess extends java.lang.Error { }
  /**
   * A single shared instance is thrown each time, so a successful lookahead does not allocate a
   * new exception.
   */
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  private boolean jj_scan_token(int kind) {
	// Stepping past the furthest token scanned so far spends one token of budget and fetches or
	// reuses the next token. Moving within tokens already scanned costs nothing.
	if (jj_scanpos == jj_lastpos) {
	  jj_la--;
	  if (jj_scanpos.next == null) {
		jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
	  } else {
		jj_lastpos = jj_scanpos = jj_scanpos.next;
	  }
	} else {
	  jj_scanpos = jj_scanpos.next;
	}
	// During replay, counts the distance from the last consumed token to the scan position and
	// records the expected kind at that distance.
	if (jj_rescan) {
	  int i = 0; Token tok = token;
	  while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
	  if (tok != null) jj_add_expected(kind, i);
	}
	// Returns true on mismatch, which every caller treats as failure.
	if (jj_scanpos.kind != kind) return true;
	// When the budget reaches zero exactly at the furthest point with a match, the requested depth
	// has been satisfied, and the scan ends with a success.
	if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
	return false;
  }


/** Get the next Token. */
  final public Token getNextToken() {
	// Consumes one token of any kind without checking it. It advances jj_gen like a successful
	// consume but does not count towards pruning.
	if (token.next != null) token = token.next;
	else token = token.next = token_source.getNextToken();
	jj_ntk = -1;
	jj_gen++;
	return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
	// Peeks index tokens ahead without consuming anything. Index 0 is the current token and 1 the
	// next, and missing tokens are fetched and linked.
	Token t = token;
	for (int i = 0; i < index; i++) {
	  if (t.next != null) t = t.next;
	  else t = t.next = token_source.getNextToken();
	}
	return t;
  }

  /**
   * Peeks at the next token's kind, fetching and linking the token if needed. The kind is cached
   * in jj_ntk until the next consume.
   */
  private int jj_ntk() {
	if ((jj_nt=token.next) == null)
	  return (jj_ntk = (token.next=token_source.getNextToken()).kind);
	else
	  return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected-token sequences gathered for the next ParseException. They are cleared at the start
   * of each report.
   */
  private List<int[]> jj_expentries = new ArrayList<>();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * The kinds along the path currently being replayed, holding at most 100 positions.
   */
  private int[] jj_lasttokens = new int[100];
  /**
   * Number of kinds currently held in jj_lasttokens.
   */
  private int jj_endpos;

  private void jj_add_expected(int attr, int ptr) {
    // Positions of 100 or more are ignored, since jj_lasttokens has only 100 slots.
    if(ptr>=100) return;
	// A kind at the next position extends the current sequence. Otherwise the sequence built so
	// far is closed off and compared with those already gathered.
	if (ptr == jj_endpos + 1) {
	  jj_lasttokens[jj_endpos++] = attr;
	} else if (jj_endpos != 0) {
	  jj_expentry = new int[jj_endpos];
	  for (int i = 0; i < jj_endpos; i++) {
		jj_expentry[i] = jj_lasttokens[i];
	  }
	  jj_entries_loop: for (int[] oldentry : jj_expentries) {
		if (oldentry.length != jj_expentry.length) continue;
		for (int i = 0; i < jj_expentry.length; i++) {
		  if (oldentry[i] != jj_expentry[i]) {
			continue jj_entries_loop;
		  }
		}
		jj_expentries.add(jj_expentry);
		break;
	  }
	  // Restarts the sequence at length ptr, keeping the first ptr - 1 kinds and putting attr
	  // last.
	  if (ptr != 0) {
      int[] lastTokens = jj_lasttokens; 
      jj_endpos = ptr; lastTokens[ptr-1]=attr;
    }
	}
  }

  public ParseException generateParseException() {
	jj_expentries.clear();
	boolean[] la1tokens = new boolean[88];
	// The kind that jj_consume_token failed to match counts as expected, and it is cleared so the
	// next report starts fresh.
	if (jj_kind >= 0) {
	  la1tokens[jj_kind] = true;
	  jj_kind = -1;
	}
	// Every choice point whose mark equals the current jj_gen was evaluated at the failing
	// position, so all kinds its bit tables allow are added. For example, bit 3 set in jj_la1_2[i]
	// adds kind 67.
	for (int i = 0; i < 88; i++) {
	  if (jj_la1[i] == jj_gen) {
		for (int j = 0; j < 32; j++) {
		  if ((jj_la1_0[i] & (1<<j)) != 0) {
			la1tokens[j] = true;
		  }
		  if ((jj_la1_1[i] & (1<<j)) != 0) {
			la1tokens[32+j] = true;
		  }
		  if ((jj_la1_2[i] & (1<<j)) != 0) {
			la1tokens[64+j] = true;
		  }
		}
	  }
	}
	// Each single expected kind becomes a one-element sequence, in ascending kind order.
	for (int i = 0; i < 88; i++) {
	  if (la1tokens[i]) {
		jj_expentry = new int[1];
		jj_expentry[0] = i;
		jj_expentries.add(jj_expentry);
	  }
	}
	jj_endpos = 0;
	// Replays the saved lookaheads to add multi-token expectations. The call at position 0 below
	// then closes off the last open sequence.
	jj_rescan_token();
	jj_add_expected(0, 0);
	int[][] exptokseq = new int[jj_expentries.size()][];
	for (int i = 0; i < jj_expentries.size(); i++) {
	  exptokseq[i] = jj_expentries.get(i);
	}
	// The exception carries the current token, whose next link is the offending token, plus the
	// expected sequences and the tokenImage table from the implemented interfaces.
	return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Has an empty body, so calling it changes nothing.
   */
  final public void enable_tracing() {
  }

  /**
   * Also has an empty body, matching enable_tracing.
   */
  final public void disable_tracing() {
  }

  private void jj_rescan_token() {
	// Turns on expectation recording in jj_scan_token for the length of the replay.
	jj_rescan = true;
	for (int i = 0; i < 8; i++) {
	  // A LookaheadSuccess ends the replay of the current slot early, but the remaining slots are
	  // still replayed.
	  try {
		JJCalls p = jj_2_rtns[i];
		do {
		  // Only records whose scan reached beyond the current jj_gen are replayed, because only
		  // they looked at the failing position.
		  if (p.gen > jj_gen) {
		  jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
		  // Each slot replays the same scan method its jj_2_ method used, starting from the saved
		  // token with the saved budget.
		  switch (i) {
			case 0: jj_3_17(); break;
			case 1: jj_3_27(); break;
			case 2: jj_3_29(); break;
			case 3: jj_3_1(); break;
			case 4: jj_3_100(); break;
			case 5: jj_3_86(); break;
			case 6: jj_3_85(); break;
			case 7: jj_3_64(); break;
		  }
		  }
		  p = p.next;
		} while (p != null);
		} catch(LookaheadSuccess ls) { }
	}
	// Turns recording back off, so later ordinary lookaheads do not add expectations.
	jj_rescan = false;
  }

  private void jj_save(int index, int xla) {
	JJCalls p = jj_2_rtns[index];
	// Skips records whose reach still extends past the current jj_gen, and appends a new record
	// when every existing one is still in use.
	while (p.gen > jj_gen) {
	  if (p.next == null) { p = p.next = new JJCalls(); break; }
	  p = p.next;
	}
	// gen is the jj_gen the scan reached. Budget xla minus the remaining jj_la is the number of
	// new tokens scanned, so a budget of 9 with 3 left gives jj_gen + 6.
	p.gen = jj_gen + xla - jj_la; 
	// The scan started just after this token, which is where a replay must start again.
	p.first = token;
	p.arg = xla;
  }

  /**
   * Linked-list entry for one saved lookahead: the token it started from, its budget and how far
   * it reached.
   */
  static final class JJCalls {
	/**
	 * The jj_gen value the scan reached. Records with gen above the current jj_gen are still
	 * relevant.
	 */
	int gen;
	/**
	 * The last consumed token when the scan began. Pruning sets it to null once the record is
	 * stale.
	 */
	Token first;
	/**
	 * The token budget the scan was started with.
	 */
	int arg;
	/**
	 * Next record in the same slot, or null at the end of the list.
	 */
	JJCalls next;
  }

}
