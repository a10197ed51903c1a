/*
 * Parses CSS text into SAC events. Each public parse method stores the InputSource, turns it into
 * a CharStream through toCharStream, resets the token state with ReInit, and runs one recursive
 * grammar method, from styleSheet for a whole sheet down to expr for a single value. The grammar
 * methods walk a linked list of tokens from token_source, peeking one kind at a time through
 * nextKind and peekKind. They report to the DocumentHandler and build selectors, conditions and
 * LexicalUnit chains through the two factories. A ParseException is logged through JRLog rather
 * than passed to the caller, and recover or skip methods move past the broken text so parsing goes
 * on. charsetName, set by charsetRule, is shared state that checkCharset and convertCharset use,
 * while la1, gen, callStack and expEntries feed the expected-token list in exception messages.
 */
package com.mirevo.css.sac.impl.parser;

import com.mirevo.css.sac.MirevoDocumentHandler;
import com.mirevo.css.sac.MirevoSACParser;
import com.mirevo.css.sac.impl.JRLexicalUnitImpl;
import com.mirevo.css.sac.impl.JRSACMediaListImpl;
import com.mirevo.css.sac.impl.JRSelectorListImpl;
import com.mirevo.css.sac.impl.condition.ConditionFactoryImpl;
import com.mirevo.css.sac.impl.selector.SelectorFactoryImpl;
import com.mirevo.css.util.CharsetValidate;
import com.mirevo.util.JRLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionFactory;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LangCondition;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Locator;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorFactory;
import org.w3c.css.sac.SelectorList;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Node;

public class JRSACParserImpl implements MirevoSACParser, JRSACParserImplConstants{

    /**
     * Stored by each parse method before ReInit so that styleSheet and parseRule can hand the same
     * source to startDocument and endDocument.
     */
    private InputSource inputSource = null;

    /**
     * Receives the parse events; it must be set before parseStyleSheet or parseRule, which call
     * startDocument on it with no check.
     */
    private DocumentHandler documentHandler = null;

    /**
     * Builds every Selector made in selectorList, selector and compoundSelector;
     * setSelectorFactory swaps it, and any replacement is called with a null namespace and a null
     * name for the universal element.
     */
    private SelectorFactory selectorFactory = new SelectorFactoryImpl();

    /**
     * Builds class, id, attribute, pseudo-class and lang conditions, and joins several on one
     * simple selector with createAndCondition.
     */
    private ConditionFactory conditionFactory = new ConditionFactoryImpl();

    /**
     * Starts with no character stream; each parse method supplies one through ReInit before any
     * token is read.
     */
    public JRSACParserImpl () {
    	this((CharStream)null);
    }

    /**
     * Locale selection is not supported: every call throws a CSSException with
     * SAC_NOT_SUPPORTED_ERR.
     */
    public void setLocale(Locale locale) throws CSSException {
        throw new CSSException(CSSException.SAC_NOT_SUPPORTED_ERR);
    }

    @Override
    public void setDocumentHandler(DocumentHandler handler) {
        this.documentHandler = handler;
    }

    public void setSelectorFactory(SelectorFactory factory) {
        selectorFactory = factory;
    }

    public void setConditionFactory(ConditionFactory factory) {
        conditionFactory = factory;
    }

    /**
     * Handlers set here are dropped; parse errors reach JRLog rather than an ErrorHandler.
     */
    public void setErrorHandler(ErrorHandler handler) {
        // ignore this method
    }

    @Override
    public void parseStyleSheet (InputSource source)
	throws CSSException, IOException {

    	inputSource = source;
    	// ReInit clears the token chain, the cached kind and the error-tracking state left by any
    	// earlier parse on this instance.
    	ReInit(toCharStream(source));

	// A ParseException that reaches here is logged and dropped, so the caller returns normally;
	// endDocument still runs from the finally block in styleSheet.
	try {
	    styleSheet();
	} catch (ParseException e) {
		JRLog.error( 1, 1205000, e.getMessage());
	}
    }
    public void parseStyleSheet (String source) throws CSSException, IOException {
    	// The SAC InputSource(String) constructor takes a URI, so toCharStream opens this string
    	// as a URL instead of reading it as CSS text.
    	parseStyleSheet( new InputSource( source));
    }


    /**
     * 解析style属性值
     */
    @Override
    public void parseStyleDeclaration (InputSource source)
	throws CSSException, IOException {

    	// No startDocument or endDocument surrounds this parse. styleDeclaration needs the opening
    	// brace (kind 5) as the very first token and kind 6 at the end, so the declarations must
    	// come wrapped in braces with no leading space.
    	inputSource = source;
    	ReInit(toCharStream(source));

	try {
	    styleDeclaration();
	} catch (ParseException e) {
		JRLog.error( 2, 2205023, e.getMessage());
	}
    }

    /**
     * 解析单个style (仅单个style)
     */
    @Override
    public void parseRule (InputSource source)
	throws CSSException, IOException {

    	inputSource = source;
    	ReInit(toCharStream(source));

    	// endDocument runs in the finally block, so it is paired with startDocument even when
    	// statement fails; only one statement is read and anything after it is left unread.
    	try {
	    documentHandler.startDocument(inputSource);
	    statement();
	} catch (ParseException e) {
		JRLog.error( 2, 2205021, e.getMessage());
	} finally {
	    documentHandler.endDocument(inputSource);
	}
    }

    public String getParserVersion() {
        return "http://www.w3.org/TR/2006/WD-CSS21-200411/";
    }

    @Override
    public SelectorList parseSelectors (InputSource source)
	throws CSSException, IOException {

    	inputSource = source;
    	ReInit(toCharStream(source));

    	// Stays null when the list fails to parse, so callers must expect a null SelectorList.
    	SelectorList result = null;
    	try {
    		result = selectorList();
    	} catch (ParseException e) {
    		JRLog.error( 2, 2205022, e.getMessage());
	}
    	return result;
    }


    /**
     * 解析property值
     */
    @Override
    public LexicalUnit parsePropertyValue (InputSource source)
	throws CSSException, IOException {
    	inputSource = source;
    	ReInit(toCharStream(source));

    	// Null when the value fails to parse; otherwise the head of the unit chain built by expr.
    	LexicalUnit result = null;
    	try {
    		result = expr();
    	} catch (ParseException e) {
    		JRLog.error( 2, 2205020, e.getMessage());
    	}
    	return result;
    }


    /**
     * 解析priority值
     */
    @Override
    public boolean parsePriority(InputSource source)
	throws CSSException, IOException {
    	inputSource = source;
    	ReInit(toCharStream(source));

    	// Becomes true only when importantPriority consumes kind 33; any other input logs an error
    	// and yields false.
    	boolean result = false;
    	try {
    		result = importantPriority();
    	} catch (ParseException e) {
    		JRLog.error( 3, 2205019, e.getMessage());
    	}
    	return result;
    }


    /**
     * Inputsource 转换为 CharStream
     */
    private CharStream toCharStream( InputSource source)
    throws CSSException, IOException {
    	// Sources are tried in order: character stream, then byte stream, then a stream opened
    	// from the URI. The encoding applies only to byte input and falls back to the platform
    	// default when absent. With none of the three, null is returned and handed to ReInit.
    	if( source.getCharacterStream() != null) {
    		return new ASCII_CharStream( source.getCharacterStream(), 1, 1);
    	}
    	InputStream stream = source.getByteStream();
    	if( stream == null && source.getURI() != null) {
    		stream = new URL( source.getURI()).openStream();
    	}
    	if( stream != null) {
    		String enc = source.getEncoding();
    		return new ASCII_CharStream( enc != null ? new InputStreamReader( stream, enc) : new InputStreamReader( stream), 1, 1);
    	}
    	return null;
    }


    // 不提供位置信息
    private Locator locator() {
        return null;
    }


    /**
     * 缺省编码名
     */
    private String charsetName = CharsetValidate.getDefaultCharset();

    /** Hex codes */
    private final char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'
    };

  /** Token manager. */
  public JRSACParserImplTokenManager token_source;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Kind of token.next once peekKind has fetched it, or -1 when unknown. Each choice point reads
   * it through the nextKind == -1 ? peekKind() : nextKind idiom, so anything that moves token must
   * set it back to -1.
   */
  private int nextKind;
  /**
   * Token a lookahead scan has reached; lastPos is the furthest token the scan has fetched, and
   * neither moves token.
   */
  private Token scanPos;
  private Token lastPos;
  /**
   * Count of new tokens a lookahead may still match before it counts as a success.
   */
  private int lookaheadLimit;

  /**
   * Brackets the whole sheet with start and end document events. consumeToken(0) requires ruleList
   * to have stopped at the end of input, and the finally block keeps endDocument paired even when
   * it throws.
   */
  private final void styleSheet() throws ParseException {
	try {
	    documentHandler.startDocument(inputSource);
      ruleList();
      consumeToken(0);
	} finally {
    documentHandler.endDocument(inputSource);
	}
  }

  /**
   * Reads an optional leading charset rule (kind 31) and import rules (kind 28), both taking
   * effect, then loops over rules until a kind no branch accepts. In the main loop, charset and
   * import rules are parsed with check true, so they are consumed but neither sets the charset nor
   * reaches importStyle.
   */
  private final void ruleList() throws ParseException {
      skipSpaces();
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 31:
        charsetRule(false);
        break;
      default:
        // Marks choice point 0 as visited at this gen, so a later exception message lists what it
        // could have accepted.
        la1[0] = gen;
        break;
      }
      skipSpaces();
      label_1:
      while (true) {
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 28:
          break;
        default:
          la1[1] = gen;
          break label_1;
        }
        importRule(false);
        skipSpaces();
      }
      label_2:
      while (true) {
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 1:
        case 5:
        case 7:
        case 8:
        case 10:
        case 11:
        case 17:
        case 19:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 55:
          break;
        default:
          la1[2] = gen;
          break label_2;
        }
      switch (nextKind == -1 ? peekKind() : nextKind) {
        case 1:
        case 5:
        case 7:
        case 8:
        case 10:
        case 11:
        case 17:
        case 19:
        case 55:
          ruleSet();
          break;
        case 28:
          importRule(true);
          break;
        case 29:
          pageRule();
          break;
        case 30:
          mediaRule();
          break;
        case 31:
          charsetRule(true);
          break;
        case 32:
          unknownAtRule();
          break;
        default:
          la1[3] = gen;
          // Kind -1 matches no token, so this throws the exception built by
          // generateParseException, whose expected kinds come from the la1 marks set at the
          // current gen.
          consumeToken(-1);
          throw new ParseException();
        }
        skipSpaces();
    }
  }

  /**
   * Consumes any run of kinds 1, 24 and 25 between top-level rules; skipSpace below handles kind 1
   * only and is the one the inner rules use.
   */
  private final void skipSpaces() throws ParseException {
    label_3:
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
      case 24:
      case 25:
        break;
      default:
        la1[4] = gen;
        break label_3;
      }
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
        consumeToken(1);
        break;
      case 24:
        consumeToken(24);
        break;
      case 25:
        consumeToken(25);
        break;
      default:
        la1[5] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
    }
  }

  private final void skipSpace() throws ParseException {
    label_4:
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
        break;
      default:
        la1[6] = gen;
        break label_4;
      }
      consumeToken(1);
    }
  }

  /**
   * Handles exactly one statement for parseRule. Unlike the main loop of ruleList, a charset or
   * import rule here is parsed with check false and so takes effect.
   */
  private final void statement() throws ParseException {
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 1:
    case 5:
    case 7:
    case 8:
    case 10:
    case 11:
    case 17:
    case 19:
    case 55:
      ruleSet();
      break;
    case 28:
      importRule(false);
      break;
    case 29:
      pageRule();
      break;
    case 30:
      mediaRule();
      break;
    case 31:
      charsetRule(false);
      break;
    case 32:
      unknownAtRule();
      break;
    default:
      la1[7] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  /**
   * When check is true the rule is read and dropped, so only a charset rule at the start of a
   * sheet, or one given to parseRule, changes charsetName. A ParseException inside is logged and
   * the rest of the rule skipped.
   */
  private final void charsetRule(boolean check) throws ParseException {
	Token charToken = null;
    try {
      consumeToken(31);
      skipSpace();
	  charToken = consumeToken(20);
      skipSpace();
      consumeToken(9);
	  if( check == true)
		  return;		// 只处理首个charsetRule
      // charsetName governs checkCharset and convertCharset for every later token. ReInit does not
      // reset it, so it carries over to the next parse on this instance. The handler must be a
      // MirevoDocumentHandler for the call below.
      if(CharsetValidate.isSupportCharset(charToken.image)) {
	  	// The token image is kept as given; the handler call after this branch receives whichever
	  	// name ends up in charsetName.
	  	charsetName = charToken.image;
      }else {
      	// 采用缺省的charset
    	  charsetName = CharsetValidate.getDefaultCharset();
    	  JRLog.error( 3, 3205000, new String[]{charToken.image, charsetName});
      }

      ((MirevoDocumentHandler)documentHandler).charsetRule(charsetName);
    } catch (ParseException e) {
    	JRLog.error( 3, 3205002, e.getMessage());
    	// Skips the rest of the broken rule through the next kind 9; the skipped text it returns
    	// is not used.
    	recoverCharset();
    }
  }

  /**
   * Starts from the last consumed token and walks forward with getNextToken, appending images
   * until kind 9 or end of input (kind 0). If the failing step had already consumed the kind 9,
   * the loop stops at once without reading further.
   */
  private String recoverCharset() throws ParseException {
	  Token tok = token;
	  StringBuffer buf = new StringBuffer();
	  while( tok.kind != 0) {
		  buf.append( tok.image);
		  if( tok.kind == 9) {
			  // skip the termination Char
			  break;
		  }
		  tok = getNextToken();
	  }
	  return "@charset " + buf.toString();
  }


  /**
   * Consumes the unknown at-keyword and then, through skip, everything up to a kind 9 outside
   * braces or through the brace block that closes, so the rule is ignored without events.
   */
  private final void unknownAtRule() throws ParseException {

    consumeToken(32);
    skip();
  }

  /**
   * Accepts the location as a kind 20 or kind 23 token, then an optional media list and a closing
   * kind 9. With check true the rule is consumed without calling importStyle; otherwise the
   * location image is unescaped before it is passed on.
   */
  private final void importRule(boolean check) throws ParseException {
	Token importToken = null;
    try {
      consumeToken(28);
      skipSpace();
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 20:
        importToken = consumeToken(20);
        break;
      case 23:
        importToken = consumeToken(23);
        break;
      default:
        la1[8] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
      skipSpace();
		JRSACMediaListImpl mediaList = new JRSACMediaListImpl();
		// Media list errors, including a NullPointerException, are only traced at level 5, so the
		// import still goes ahead with whatever names were added before the failure, or with an
		// empty list.
		try {
			switch (nextKind == -1 ? peekKind() : nextKind) {
			case 1:
			case 55:
				mediaQueryList(mediaList);
				break;
			default:
				la1[9] = gen;
			  break;
			}

		} catch (ParseException e) {
			JRLog.trace( 5, 5205001, e.getMessage());
		} catch( NullPointerException e){
			JRLog.trace( 5, 5205001, e.getMessage());
		}
		consumeToken(9);
      if (check) return;
	  documentHandler.importStyle( unescape(importToken.image), mediaList, null);
    } catch (ParseException e) {
    	String message = e.getMessage();
    	// Empty messages are not logged, yet recovery still runs so the parser resumes after the
    	// rule.
    	if( message != null && message.length() > 0) 
    		JRLog.error( 3, 3205003, message);
  	  	recoverImport();
    }
  }


  /**
   * Same walk as recoverCharset: from the last consumed token through kind 9 or end of input.
   */
  private String recoverImport() throws ParseException {
	  Token tok = token;
	  StringBuffer buf = new StringBuffer();
	  while( tok.kind != 0) {
		  buf.append( tok.image);
		  if( tok.kind == 9) {
			  // skip the termination Char
			  break;
		  }
		  tok = getNextToken();
	  }
	  return "@import " + buf.toString();
  }


  /**
   * Three separately guarded steps: the media list, the opening brace, and the body with its
   * closing brace. Failure in either of the first two skips the rule without events. startMedia is
   * raised only after the opening brace, and endMedia runs from the finally of the last step, so
   * it is paired with startMedia even when the closing brace is missing.
   */
  private final void mediaRule() throws ParseException {
	boolean startMediaCalled = false;
    JRSACMediaListImpl media = new JRSACMediaListImpl();
      try {
        consumeToken(30);
        skipSpace();
        mediaQueryList(media);
      } catch (ParseException e) {
		  JRLog.error( 3, 3205004, e.getMessage());
		  recoverMedia(0);
		return;
      }
      try {
        consumeToken(5);
        skipSpace();
      } catch (ParseException e) {
		  // LBRACE失败
		  JRLog.error( 3, 3205005, e.getMessage());
		  recoverMedia(1);
		return;
      }
		  startMediaCalled = true;
		  documentHandler.startMedia(media);
      try {
        // Inside media, only rule sets, page rules (kind 29) and unknown at-rules (kind 32) can
        // start the body; any other kind leaves the body empty, and the closing-brace step then
        // fails and recovers.
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 1:
        case 5:
        case 7:
        case 8:
        case 10:
        case 11:
        case 17:
        case 19:
        case 29:
        case 32:
        case 55:
          mediaTypes();
          break;
        default:
          la1[10] = gen;
          break;
        }
      } catch (ParseException e) {
    	// ruleset错误
		JRLog.error( 3, 3205006, e.getMessage());
      }
      // Body errors are logged but do not stop the attempt to match the closing brace.
      try {
        consumeToken(6);
      } catch (ParseException e) {
		  // RBRACE未找到
		  JRLog.error( 3, 3205005, e.getMessage());
		recoverMedia(2);
		return;
      } finally {
	  if (startMediaCalled == true) {
	      documentHandler.endMedia(media);
	      startMediaCalled = false;
	  }
      }
   	}

  /**
   * Names are split by kind 7, and each name that mediaFeature returns non-null is added, so
   * "screen, print" gives two entries. A list left empty, as when every name fails its charset
   * check, raises ParseException.
   */
  private final void mediaQueryList(JRSACMediaListImpl mediaList) throws ParseException {
	  skipSpace();
   String medium = null;
      medium = mediaFeature();
      label_5:
      while (true) {
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 7:
          break;
        default:
          la1[11] = gen;
          break label_5;
        }
        consumeToken(7);
        skipSpace();
		  if(medium != null) {
			  mediaList.add( medium);
		  }
        medium = mediaFeature();
      }
		  if(medium != null) {
			  mediaList.add( medium);
		  }
      if(mediaList.getLength() == 0){
         throw new ParseException("Medium List is Empty");
      }
  }

  /**
   * Requires at least one item, since the first switch throws on any other kind, and goes on while
   * the next kind can start another; the return leaves that kind for mediaRule to match as the
   * closing brace.
   */
  private final void mediaTypes() throws ParseException {
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
      case 5:
      case 7:
      case 8:
      case 10:
      case 11:
      case 17:
      case 19:
      case 55:
        ruleSet();
        break;
      case 29:
        pageRule();
        break;
      case 32:
        unknownAtRule();
        break;
      default:
        la1[12] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
      skipSpace();
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
      case 5:
      case 7:
      case 8:
      case 10:
      case 11:
      case 17:
      case 19:
      case 29:
      case 32:
      case 55:
        break;
      default:
        la1[13] = gen;
        return;
      }
    }
  }

  /**
   * The step argument is ignored; every failure point skips the same way.
   */
  private String recoverMedia( int step) throws ParseException {
	  return skip();
  }

  /**
   * Takes a kind 55 token as the medium name. If the name fails the charset check or conversion,
   * it is replaced by the image of a new Token, which mediaQueryList adds only when non-null.
   */
  private final String mediaFeature() throws ParseException {
	  Token medium;
	  medium = consumeToken(55);
	  skipSpace();
	  try {
		  checkCharset( medium.image);
		  convertCharset( medium);
	  } catch ( ParseException e) {
	      medium = new Token();
	  }
		return medium.image;
	}

  /**
   * Same three-step shape as mediaRule. declarations() sits outside the try blocks because
   * declaration recovers from its own errors, and endPage is raised from the finally of the
   * closing step whenever startPage was.
   */
  private final void pageRule() throws ParseException {
		boolean startPageCalled = false;
		String pseudoPage = null;
      try {
        consumeToken(29);
        skipSpace();
			  pseudoPage = pageSelector();
        skipSpace();
      } catch (ParseException e) {
		  JRLog.error( 3, 3205007, e.getMessage());
		  recoverPage(0);
		return;
      }
      try {
        consumeToken(5);
        skipSpace();
      } catch (ParseException e) {
		  // LBRACE未找到
		  JRLog.error( 3, 3205008, e.getMessage());
		  recoverPage(1);
		return;
      }
			startPageCalled = true;
			documentHandler.startPage(null,pseudoPage);
      declarations();
      try {
        consumeToken(6);
        skipSpace();
      } catch (ParseException e) {
		  // RBRACE未找到
		  JRLog.error( 3, 3205008, e.getMessage());
		  recoverPage(2);
		return;
      } finally {
      if (startPageCalled == true) {
          documentHandler.endPage(null,pseudoPage);
          startPageCalled = false;
      }
    }
  }

  private String recoverPage( int step) throws ParseException {
	  return skip();
  }

  /**
   * A declaration may come first and after each kind 9; both are optional, so empty ones as in
   * "a:1;;b:2" are allowed. Kind 10 also starts a declaration, which then has no property name and
   * goes through the recovery inside declaration.
   */
  private final void declarations() throws ParseException {
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 10:
    case 55:
      declaration();
      break;
    default:
      la1[14] = gen;
      break;
    }
    label_6:
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 9:
        break;
      default:
        la1[15] = gen;
        break label_6;
      }
      consumeToken(9);
      skipSpace();
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 10:
      case 55:
        declaration();
        break;
      default:
        la1[16] = gen;
        break;
      }
    }
  }

  /**
   * Requires kind 10 followed at once by a kind 55 with no space between; only the name is
   * returned, and pageRule passes it to startPage as the pseudo page.
   */
  private final String pageSelector() throws ParseException {
    Token t;
    consumeToken(10);
    t = consumeToken(55);
    return t.image;
    }

  /**
   * Kind 12 becomes a slash operator unit and kind 7 a comma unit, chained after prev; the term
   * that follows chains after it.
   */
  private final LexicalUnit operator(LexicalUnit prev) throws ParseException {
    LexicalUnit lunit;
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 12:
      consumeToken(12);
      skipSpace();
      lunit = new JRLexicalUnitImpl(prev, LexicalUnit.SAC_OPERATOR_SLASH);
      break;
    case 7:
      consumeToken(7);
      skipSpace();
      lunit = new JRLexicalUnitImpl(prev, LexicalUnit.SAC_OPERATOR_COMMA);
      break;
    default:
      la1[17] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
    return lunit;
  }

  /**
   * Returns ' ' for a descendant, or '+' or '>'. A kind 1 may be followed by kind 13 or 16, in
   * which case that symbol wins, so "a > b" yields '>' after consuming the space and the '>'.
   * Spaces after the symbol are consumed; with kind 1 alone, only that one token is consumed.
   */
  private final char combinator() throws ParseException {

    char c = ' ';
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 1:
      consumeToken(1);
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 13:
      case 16:
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 13:
          consumeToken(13);
		  c = '+';
          break;
        case 16:
          consumeToken(16);
		  c = '>';
          break;
        default:
          la1[18] = gen;
          consumeToken(-1);
          throw new ParseException();
        }
        skipSpace();
        break;
      default:
        la1[19] = gen;
        break;
      }
      break;
    case 13:
      consumeToken(13);
		c = '+';
      skipSpace();
      break;
    case 16:
      consumeToken(16);
	  c = '>';
      skipSpace();
      break;
    default:
      la1[20] = gen;
      consumeToken(-1);
      throw new ParseException();
      }
    return c;
  }

  /**
   * Returns the sign char that term passes to value; only '-' changes the number.
   */
  private final char unaryOperator() throws ParseException {
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 13:
      consumeToken(13);
      return '+';
    case 14:
      consumeToken(14);
      return '-';
    default:
      la1[21] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  /**
   * The charset check runs on the unescaped name, but convertCharset rewrites the raw token, so
   * the returned name keeps non-ASCII characters as six-digit escapes.
   */
  private final String propertyName() throws ParseException {
    Token t;
    t = consumeToken(55);
	skipSpace();
	checkCharset(unescape( t.image));
	convertCharset( t);

    return t.image;
  }

  /**
   * Errors before the opening brace skip the rule with recoverRuleSet and raise no events. Once
   * the brace is consumed, startSelector is raised, and the finally block raises endSelector
   * whether or not the closing brace is found.
   */
  private final void ruleSet() throws ParseException {
    SelectorList p = null;
	boolean startSelectorCalled = false;
      skipSpace();
      try {
        p = selectorList();
        skipSpace();
        consumeToken(5);
        skipSpace();
      } catch (ParseException e) {
		JRLog.error( 3, 3205011, e.getMessage());
		recoverRuleSet();
		return;
      }
        startSelectorCalled = true;
        documentHandler.startSelector(p);
      declarations();
        skipSpace();
        try {
          consumeToken(6);
          skipSpace();
      } catch (ParseException e) {
		  // RBRACE未找到
		  JRLog.error( 3, 3205012, e.getMessage());
		  recoverRuleSet();
		  return;
      } finally {
      if (startSelectorCalled == true) {
          documentHandler.endSelector(p);
          startSelectorCalled = false;
      }
    }
  }

  /**
   * Appends the current image unless it is kind 1, then reads on, counting kind 5 up and kind 6
   * down, and stops at the kind 6 that brings the count to zero or below, or at end of input.
   * Example: failing at "p" in "p { x } q" reads "{" (1), "x", "}" (0) and stops, so parsing
   * resumes at q. If the brace was already consumed, the first kind 6 drops the count to -1 and
   * ends the skip.
   */
  private String recoverRuleSet() throws ParseException {
	  // 跳过出错的样式直至匹配的RBRACE
	  int curly = 0;
	  StringBuffer buf = new StringBuffer();
	  Token tok;
	  Token first = getToken(0);
	  if( first.image != null && first.kind != 1)
		  buf.append( token.image);
	  while( (tok = getNextToken()).kind != 0) {
	      buf.append( tok.image);
	      if ( tok.kind == 5 ) {
		      curly++;
	      } else {
		      if ( tok.kind == 6 ) {
			      curly--;
			      if ( curly <= 0 )
				      break;
		      }
	      }
	  }
	  nextKind = -1;
	  // buf may be empty
	  return buf.toString();
  }

  /**
   * Entries are split by kind 7. A missing entry, or one that selector gave up on and returned
   * null for, is filled with the universal element selector, so "a,,b" yields three entries, the
   * middle one matching any element.
   */
  private final SelectorList selectorList() throws ParseException {
    JRSelectorListImpl p = new JRSelectorListImpl();
    Selector s = null;
    skipSpace();
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 1:
    case 8:
    case 10:
    case 11:
    case 17:
    case 19:
    case 55:
      s = selector();
      break;
    default:
      la1[22] = gen;
      break;
    }
    label_7:
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 7:
        break;
      default:
        la1[23] = gen;
        break label_7;
      }
      consumeToken(7);
      skipSpace();
      if (s == null) {
    	  	s=selectorFactory.createElementSelector(null, null);
    	  }
      p.addSelector(s);
      s = null;
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 1:
      case 8:
      case 10:
      case 11:
      case 17:
      case 19:
      case 55:
        s = selector();
        break;
      default:
        la1[24] = gen;
        break;
      }
    }
    if (s == null) {
    	s=selectorFactory.createElementSelector(null, null);
    }
    p.addSelector(s);
    if(p.getLength() == 0){
        throw new ParseException(token, "empty Selector list");}
    return p;
  }

  /**
   * Builds the selector left to right: each time scanAhead(2) sees a combinator followed by
   * another compound, the current result becomes the left side of the next, so "ul li > a" nests
   * as (ul li) > a. On a ParseException, recoverSelector skips the rest of the selector and null
   * is returned, which selectorList replaces.
   */
  private final Selector selector() throws ParseException {
    Selector s=null;
    char combineRelation;
	skipSpace();
    try {
      s = compoundSelector(null,' ');
      while (scanAhead(2)) {
        combineRelation = combinator();
        s = compoundSelector(s, combineRelation);
      }
      skipSpace();
      return s;
    } catch (ParseException e) {
    	// selector 出错
		JRLog.error( 3, 3205014, e.getMessage());
		recoverSelector();
		return null;
    }
  }

  /**
   * Starts either with an element name (kind 11 or 55) or directly with a suffix (kind 8, 10, 17
   * or 19), the latter on a universal element. Suffix conditions are folded left with
   * createAndCondition, so "p.a#b" gives And(class a, id b) on element p. The result is then
   * joined to s by combineRelation, or returned alone when s is null.
   */
  private final Selector compoundSelector(Selector s, char combineRelation) throws ParseException {
	Condition c = null;
    SimpleSelector sSimp;

    label_8:
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 8:
    case 10:
    case 17:
    case 19:
      // 只有后缀的selector
      sSimp = selectorFactory.createElementSelector(null, null);
      while (true) {
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 8:
          c = classCondition(c);
          break;
        case 10:
          c = pseudoCondition(c);
          break;
        case 17:
          c = attributeCondition(c);
          break;
        case 19:
          c = idCondition(c);
          break;
        default:
          la1[27] = gen;
          consumeToken(-1);
          throw new ParseException();
        }
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 8:
        case 10:
        case 17:
        case 19:
          continue;
        default:
          la1[28] = gen;
          break label_8;
        }
      }
    case 11:
    case 55:
      sSimp = elementName();
      while (true) {
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 8:
        case 10:
        case 17:
        case 19:
          break;
        default:
          la1[25] = gen;
          break label_8;
        }
        switch (nextKind == -1 ? peekKind() : nextKind) {
        case 8:
          c = classCondition(c);
          break;
        case 10:
          c = pseudoCondition(c);
          break;
        case 17:
          c = attributeCondition(c);
          break;
        case 19:
          c = idCondition(c);
          break;
        default:
          la1[26] = gen;
          consumeToken(-1);
          throw new ParseException();
        }
      }
     default:
      la1[29] = gen;
      consumeToken(-1);
      throw new ParseException();
    }

	  if( c != null)
		  sSimp = selectorFactory.createConditionalSelector(sSimp, c);
	  if( s != null) {
		  // The characters come from combinator: ' ' makes a descendant, '+' a direct adjacent
		  // with element node type, and '>' a child selector.
		  switch (combineRelation) {
		  case ' ':
			  s = selectorFactory.createDescendantSelector(s, sSimp);
			  break;
		  case '+':
			  s = selectorFactory.createDirectAdjacentSelector(Node.ELEMENT_NODE, s ,sSimp);
			  break;
		  case '>':
			  s = selectorFactory.createChildSelector(s, sSimp);
			  break;
		  default:
			  break;
		  }
	  } else s = sSimp;
	  return s;
  }


   /**
    * Needs kind 8 followed at once by kind 55; the class name is the raw token image, with no
    * unescape or charset handling.
    */
   private final Condition classCondition(Condition c) throws ParseException {
   	Token t;

    consumeToken(8);
    t = consumeToken(55);

	AttributeCondition result = conditionFactory.createClassCondition(null,t.image);

	if(c == null) {
		return result;
	}
	else {
		return (Condition)conditionFactory.createAndCondition(c,result);
	}
  }

  /**
   * Kind 11 gives a universal selector, kind 55 a named one. The name goes through convertCharset
   * and then unescape, so a non-ASCII char escaped as six hex digits turns back into one char: 'é'
   * (0xE9) becomes \0000E9 and unescape restores 'é'.
   */
  private final SimpleSelector elementName() throws ParseException {

    Token t;

    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 11:
      t = consumeToken(11);
	  checkCharset( t.image);
	  convertCharset( t);
	  return selectorFactory.createElementSelector(null, null);
    case 55:
	  t = consumeToken(55);
	  checkCharset( t.image);
	  convertCharset( t);
	  return selectorFactory.createElementSelector(null, unescape( t.image));
    default:
      la1[30] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  /**
   * The name inside the brackets (kind 55) is unescaped into prefix, which is passed as the SAC
   * local name. An optional operator of kind 15, 26 or 27 sets a, followed by a value that is
   * unescaped when it is a kind 20 token but kept raw when it is kind 55. Example: [lang|=en]
   * gives a = 3 and a begin-hyphen condition on lang with value en.
   */
  private final Condition attributeCondition(Condition c) throws ParseException {
	String prefix = null;
    Token t;
    String s = null;
	// 0: 存在, 1: =, 2: ~=, 3: |=
	int a = 0;

    consumeToken(17);
    skipSpace();
    t = consumeToken(55);
	prefix = unescape( t.image);
    skipSpace();
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 15:
    case 26:
    case 27:
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 15:
        consumeToken(15);
		  a = 1;
        break;
      case 26:
        consumeToken(26);
		  a = 2;
        break;
      case 27:
        consumeToken(27);
		  a = 3;
        break;
      default:
        la1[31] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
      skipSpace();
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 20:
        t = consumeToken(20);
		  s = unescape( t.image);
        break;
      case 55:
        t = consumeToken(55);
		  s = t.image;
        break;
      default:
        la1[32] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
      skipSpace();
      break;
    default:
      la1[33] = gen;
      break;
    }
    consumeToken(18);

	AttributeCondition result = null;
	switch (a) {
	case 0:
	    result = conditionFactory.createAttributeCondition(prefix, null, false, null);
	    break;
	case 1:
		result = conditionFactory.createAttributeCondition(prefix, null, false,s);
		break;
	case 2:
		result = conditionFactory.createOneOfAttributeCondition(prefix, null, false,s);
		break;
	case 3:
		result = conditionFactory.createBeginHyphenAttributeCondition(prefix, null, false,s);
		break;
	default:
		break;
	}

	if(c == null) {
		return result;
	}
	else {
		return (Condition)conditionFactory.createAndCondition(c,result);
	}
  }

  /**
   * After kind 10, takes either a function (kind 54) or a plain identifier. A function name must
   * equal lang( ignoring case, and its single identifier argument becomes a lang condition. A
   * plain identifier becomes a pseudo-class condition. Any other function name raises
   * ParseException, with the position of the last consumed token in its message.
   */
  private final Condition pseudoCondition(Condition c) throws ParseException {
	Token t;

    consumeToken(10);
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 54: {
          String function = unescape( consumeToken(54).image);
          skipSpace();
          String lang = unescape( consumeToken(55).image);
          skipSpace();
	  consumeToken(21);
		if( function.equalsIgnoreCase("lang(")) {
			LangCondition result = conditionFactory.createLangCondition( lang);
			if(c == null){
				return result;
			}
			return (Condition)conditionFactory.createAndCondition(c,result);
		}
		this.token.next = token_source.getNextToken();
		throw new ParseException("invalid pseudo function name" + function + "at line:" + this.token.beginLine +",column:" + this.token.beginColumn);
    }
    case 55: {
      t = consumeToken(55);
      String name = unescape( t.image);
		AttributeCondition result = conditionFactory.createPseudoClassCondition(null,name);
	if(c == null){
		return result;
	}
	else {
		return (Condition)conditionFactory.createAndCondition(c,result);
	}
    }
    default:
      la1[34] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
  }

/**
 * The kind 19 image begins with '#', so substring(1) leaves the id: "#main" gives main.
 */
private final Condition idCondition(Condition c) throws ParseException {
   	Token t;
    t = consumeToken(19);
	AttributeCondition result = conditionFactory.createIdCondition(t.image.substring(1));
	if(c==null){
		return result;
	}
	else{
		return (Condition)conditionFactory.createAndCondition(c,result);
	}
}

  /**
   * Entry grammar for parseStyleDeclaration: a braced list of declarations with no selector.
   */
  private final void styleDeclaration() throws ParseException {

    consumeToken(5);
    skipSpace();
    declarations();
    skipSpace();
    consumeToken(6);
}

  /**
   * A declaration is a kind 55 name, kind 10, a value from expr and an optional kind 33 priority,
   * reported through property. Both ParseException and any other exception, such as a
   * CSSParseException from unescape or a NumberFormatException from value, are logged and
   * recovered, so one bad declaration does not end the rule.
   */
  private final void declaration() throws ParseException {
   	String property = null;
   	LexicalUnit lu = null;
   	boolean important = false;
	try {
		switch (nextKind == -1 ? peekKind() : nextKind) {
		case 55:
			property = propertyName();
			break;
		default:
			la1[35] = gen;
			break;
		}
		// Declarations that start with kind 10 reach here with no name and fall into
		// recoverDeclaration.
		if(property == null) throw generateParseException();
		consumeToken(10);
		skipSpace();
		lu = expr();
		switch (nextKind == -1 ? peekKind() : nextKind) {
		case 33:
			important = importantPriority();
			break;
		default:
			la1[36] = gen;
			break;
		}
		documentHandler.property( property, lu, important);
	} catch (ParseException e) {
		JRLog.error( 3, 3205015, e.getMessage());
		recoverDeclaration();
	} catch (Exception e) {
		JRLog.error( 2, 2205007, e.getMessage());
		recoverDeclaration();
	}
}

  /**
   * Walks token.next without consuming the token it stops on. It halts before a kind 9, before the
   * kind 6 that brings the brace count to zero or below, or at end of input. Leaving that token
   * unread lets declarations see the kind 9 and parse the next declaration, or lets ruleSet match
   * its closing brace. Example: after a bad value in "a: BAD; b: c }", recovery stops before the
   * ';' and b: c is still reported.
   */
  private String recoverDeclaration() throws ParseException {
		// 用token逐个处理
	  int curly = 0;
	  StringBuffer buf = new StringBuffer();
	  for ( ; ; ) {
		// 采用token.next的方式，用来保留token中的PS
		if( token.next == null) {
			token.next = token_source.getNextToken();
		}
	      Token tok = token.next;
	      if ( tok.kind == 0 ) {
			break;
	      } else {
		      buf.append( tok.image);
		      if ( tok.kind == 5 ) {
			      curly++;
		      } else {
			      if ( tok.kind == 6 ) {
				      curly--;
				      if ( curly <= 0 ) {
					      break;
				      }
			      } else {
			          if ( tok.kind == 9 ) {
						  break;
			          }
			      }
		      }
	      }
		// 使用token.next的方式，用来保留token中的PS
		token = token.next;
		token.next = token_source.getNextToken();
	  }
	// token was moved by hand, so the cached kind no longer describes token.next and must be
	// cleared.
	nextKind = -1;
	// buf may be empty
	return buf.toString();
	}

  /**
   * Returns true whenever kind 33 is consumed; a missing kind 33 throws instead of returning
   * false.
   */
  private final boolean importantPriority() throws ParseException {
    consumeToken(33);
    skipSpace();
    return true;
  }

  /**
   * Reads one term, then more while the next kind can start a term or an operator. Kinds 7 and 12
   * insert an operator unit, while terms separated only by space chain directly, so "1px solid"
   * gives 1px then solid. The head of the chain is returned once its string form passes
   * checkCharset.
   */
  private final LexicalUnit expr() throws ParseException {

    LexicalUnit result;

    result=term(null);
    LexicalUnit root = result;
    label_9:
    while (true) {
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 7:
      case 12:
      case 13:
      case 14:
      case 19:
      case 20:
      case 23:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 58:
        break;
      default:
        la1[37] = gen;
        break label_9;
      }
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 7:
      case 12:
        result=operator(result);
        break;
      default:
        la1[38] = gen;
        break;
      }
      result=term(result);
    }
    checkCharset(root.toString());
    return root;
  }

  /**
   * An optional sign (kind 13 or 14) is read first, but only numeric units use it through value;
   * for strings, identifiers, colors and the like it is read and dropped. Each unit is built with
   * prev, so it chains after the previous unit.
   */
  private final LexicalUnit term(LexicalUnit prev) throws ParseException {
    LexicalUnit result;
	char oper =' ';
	Token token;

    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 13:
    case 14:
      oper=unaryOperator();
      break;
    default:
      la1[39] = gen;
      break;
    }
    switch (nextKind == -1 ? peekKind() : nextKind) {
    case 19:
        result=hexColor(prev);
        break;
    case 20:
      token=consumeToken(20);
		  result=new JRLexicalUnitImpl(
		   prev,LexicalUnit.SAC_STRING_VALUE,token.image);
        break;
    case 23:
      token=consumeToken(23);
		  result=new JRLexicalUnitImpl(
		   prev,LexicalUnit.SAC_URI,token.image);
        break;
    case 34:
      token=consumeToken(34);
		  result=new JRLexicalUnitImpl(
		   prev,LexicalUnit.SAC_INHERIT,token.image);
        break;
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
    case 46:
    case 47:
    case 48:
    case 49:
    case 51:
    case 52:
    case 54:
      switch (nextKind == -1 ? peekKind() : nextKind) {
      case 35:
        token=consumeToken(35);
		  result=JRLexicalUnitImpl.createEm(
		   prev,
		   value(oper,token.image));
        break;
      case 36:
        token=consumeToken(36);
		  result=JRLexicalUnitImpl.createEx(
		   prev,
		   value(oper,token.image));
        break;
      case 37:
        token=consumeToken(37);
		  result=JRLexicalUnitImpl.createPixel(
		   prev,
		   value(oper,token.image));
        break;
      case 38:
        token=consumeToken(38);
		  result=JRLexicalUnitImpl.createCentimeter(
		   prev,
		   value(oper,token.image));
        break;
      case 39:
        token=consumeToken(39);
		  result=JRLexicalUnitImpl.createMillimeter(
		   prev,
		   value(oper,token.image));
        break;
      case 40:
        token=consumeToken(40);
		  result=JRLexicalUnitImpl.createInch(
		   prev,
		   value(oper,token.image));
        break;
      case 41:
        token=consumeToken(41);
		  result=JRLexicalUnitImpl.createPoint(
		   prev,
		   value(oper,token.image));
        break;
      case 42:
        token=consumeToken(42);
		  result=JRLexicalUnitImpl.createPica(
		   prev,
		   value(oper,token.image));
        break;
      case 43:
        token=consumeToken(43);
		  result=JRLexicalUnitImpl.createDegree(
		   prev,
		   value(oper,token.image));
        break;
      case 44:
        token=consumeToken(44);
		  result=JRLexicalUnitImpl.createRadian(
		   prev,
		   value(oper,token.image));
        break;
      case 45:
        token=consumeToken(45);
		  result=JRLexicalUnitImpl.createGradian(
		   prev,
		   value(oper,token.image));
        break;
      case 46:
        token=consumeToken(46);
		  result=JRLexicalUnitImpl.createMillisecond(
		   prev,
		   value(oper,token.image));
        break;
      case 47:
        token=consumeToken(47);
		  result=JRLexicalUnitImpl.createSecond(
		   prev,
		   value(oper,token.image));
        break;
      case 48:
        token=consumeToken(48);
		  result=JRLexicalUnitImpl.createHertz(
		   prev,
		   value(oper,token.image));
        break;
      case 49:
        token=consumeToken(49);
		  result=JRLexicalUnitImpl.createKiloHertz(
		   prev,
		   value(oper,token.image));
        break;
      case 51:
        token=consumeToken(51);
		  result=JRLexicalUnitImpl.createPercentage(
		   prev,
		   value(oper,token.image));
        break;
      case 52:
        token=consumeToken(52);
		  result = JRLexicalUnitImpl.createNumber(
		   prev,
		   value(oper,token.image));
        break;
      case 54:
		  result=function(prev);
        break;
      default:
        la1[40] = gen;
        consumeToken(-1);
        throw new ParseException();
      }
      break;
    case 50: {
        token=consumeToken(50);
        // unitIndex finds the last char before the first letter: for "12qq" it returns 1, so the
        // number is "12" and the unit is "qq".
        int unitIndex = unitIndex(token.image);
		  result=JRLexicalUnitImpl.createDimension(
		   prev,
		   value(oper,token.image.substring(0,unitIndex+1)),
		   token.image.substring(unitIndex+1));
        break;
    }
    case 53:
		  result=rgb(prev);
        break;
    case 55:
      token=consumeToken(55);
		  result=new JRLexicalUnitImpl(
		   prev,LexicalUnit.SAC_IDENT,token.image);
        break;
    case 58:
      token=consumeToken(58);
		  result=new JRLexicalUnitImpl(
		   prev,LexicalUnit.SAC_UNICODERANGE,token.image);
        break;
    default:
      la1[41] = gen;
      consumeToken(-1);
      throw new ParseException();
    }
    // Spaces after each term are consumed here, which is why expr can test the next kind directly.
    skipSpace();
    return result;
  }

  /**
   * The name token keeps its trailing "(". counter, counters, attr and rect, in any case, get
   * dedicated units; any other name, for example foo(, becomes a generic function named foo.
   * Arguments come from expr, so at least one term is required before kind 21.
   */
  private final LexicalUnit function(LexicalUnit prev) throws ParseException {
	Token n = null;
	LexicalUnit params;
    n = consumeToken(54);
    skipSpace();
	params = expr();
    consumeToken(21);
	if(n.image.equalsIgnoreCase("counter(")) {
		return JRLexicalUnitImpl.createCounter(prev,params);
	} else if(n.image.equalsIgnoreCase("counters(")) {
		return JRLexicalUnitImpl.createCounters(prev,params);
	} else if(n.image.equalsIgnoreCase("attr(")) {
		return JRLexicalUnitImpl.createAttr(prev,params);
	} else if(n.image.equalsIgnoreCase("rect(")) {
	    return JRLexicalUnitImpl.createRect(prev,params);
	} else {
		// 去掉末尾的"("
		return JRLexicalUnitImpl.createFunction(prev,n.image.substring(0,n.image.length()-1),params);
	}
}

  /**
   * The arguments are parsed as an ordinary expression chain, clamped, and wrapped as an RGB color
   * unit; the cast needs expr to have built JRLexicalUnitImpl units.
   */
  private final LexicalUnit rgb(LexicalUnit prev) throws ParseException {
    LexicalUnit result;
    consumeToken(53);
    skipSpace();
	result=expr();
    consumeToken(21);

	clampRgb((JRLexicalUnitImpl)result);

    return JRLexicalUnitImpl.createRgbColor(prev,result);
	}

	// 各颜色分量限制在0..255之间
	private void clampRgb( JRLexicalUnitImpl lu) throws ParseException {
        // Walks the whole chain from the first unit, commas included, clamping each unit's float
        // value: rgb(300, -5, 10) ends as 255, 0, 10.
        float current;
        do {
            current = lu.getFloatValue();
            if(current > 255) {
                lu.setFloatValue(255);
            } else if (current < 0) {
                lu.setFloatValue(0);
            }
        } while( (lu = (JRLexicalUnitImpl)lu.getNextLexicalUnit()) != null);
	}

  /**
   * A kind 19 token of three hex digits doubles each digit as d << 4 | d, and one of six reads
   * digit pairs: "#f80" gives 255, 136, 0. Any other length leaves all three at 0. The result is a
   * number, comma, number, comma, number chain wrapped in an RGB color unit.
   */
  private final LexicalUnit hexColor(LexicalUnit prev) throws ParseException {
	// 跳过'#'
	int v = 1;
    Token n;
    n = consumeToken(19);
	// 3/6 位
	int hexcode1 = 0;
	int hexcode2 = 0;
	int hexcode3 = 0;
	int imgv = v;
	int imgl = n.image.length() - 1;
	if( imgl == 3) { // #xyz
		int digit1 = Integer.parseInt(n.image.substring(imgv, imgv + 1), 16);
		int digit2 = Integer.parseInt(n.image.substring(imgv + 1, imgv + 2), 16);
		int digit3 = Integer.parseInt(n.image.substring(imgv + 2, imgv + 3), 16);
		hexcode1 = digit1 << 4 | digit1;
		hexcode2 = digit2 << 4 | digit2;
		hexcode3 = digit3 << 4 | digit3;
	} else if( imgl == 6) { // #xxyyzz;
		hexcode1 = Integer.parseInt(n.image.substring(imgv, imgv + 2), 16);
		hexcode2 = Integer.parseInt(n.image.substring(imgv + 2, imgv + 4), 16);
		hexcode3 = Integer.parseInt(n.image.substring(imgv + 4, imgv + 6), 16);
	}

	LexicalUnit result = JRLexicalUnitImpl.createNumber(null, hexcode1);
	LexicalUnit last=JRLexicalUnitImpl.createComma(
	result);
	last=JRLexicalUnitImpl.createNumber(
	last,hexcode2);
	last=JRLexicalUnitImpl.createComma(
	last);
	JRLexicalUnitImpl.createNumber(
								last,hexcode3);
	return JRLexicalUnitImpl.createRgbColor(prev,result);
	}

    // parses a number, negated for a leading '-' sign
  private float value( char prefix, String number) throws ParseException {
	  // Example: ('-', "2.5") gives -2.5; text that is not a number throws NumberFormatException,
	  // which declaration catches.
	  return (prefix == '-' ? -1 : 1) * Float.parseFloat( number);
  }

  // index of the last character before the unit letters
  private int unitIndex( String text) throws ParseException {
      // If no letter is found, the result is length - 1, so the whole text is treated as the
      // number; a leading letter gives -1.
      int i = 0;
      while (i < text.length() && !Character.isLetter(text.charAt(i))){
          i++;
      }
      return i-1;
  }

  /**
   * Decodes CSS escapes. Up to six hex digits after a backslash become one char, and a single
   * following space is swallowed when fewer than six digits are read. A backslash before a
   * newline, form feed or CR LF is dropped, and any other escaped char stands for itself. Example:
   * \41 b gives Ab. A lone trailing backslash throws CSSParseException.
   */
  private String unescape(String str)throws ParseException{
        int len = str.length();
        StringBuffer buf = new StringBuffer(len);
        for(int i = 0; i < len; ++i) {
            char c = str.charAt(i);
            if(c == '\\') {
                if(++i >= len)
                    throw new CSSParseException( "invalid string " + str, locator());
                char c2 = str.charAt(i);
                switch(c2) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case 'a':
                case 'A':
                case 'b':
                case 'B':
                case 'C':
                case 'c':
                case 'D':
                case 'd':
                case 'E':
                case 'e':
                case 'F':
                case 'f': {
                    // 最多6位的十六进制转义
                    int d = Character.digit(c2, 16);
                    int j = 1;
                    int m  = 16;
                    while(i + 1 < len && j < 6) {
                        char c3 = str.charAt(i + 1);
                        if(Character.digit(c3, 16) != -1) {
                            d = d * 16 + Character.digit(c3, 16);
                            m *= 16;
                            ++i;
                            j++;
                        } else {
                            if(c3 == ' ')
                                ++i;
                            break;
                        }
                    }
				buf.append((char)d);
			  }
			  break;
			case '\n':
			case '\f':
			  break;
			case '\r':
			  if(i + 1 < len) {
			      char c3 = str.charAt(i + 1);
			      if(c3 == '\n')
				  ++i;
			  }
			  break;
			default:
			  buf.append(c2);
			}
		} else {
		    buf.append(c);
		}
	    }
	    return buf.toString();
  }

	/**
	 * Starts with the current token and walks token.next. It stops before kind 5 or end of input,
	 * so ruleSet can still match the opening brace, and before kind 7, so selectorList can read
	 * the next entry. A kind 6 is consumed and ends the skip.
	 */
	private String recoverSelector() throws ParseException {
	  StringBuffer buf = new StringBuffer();
	  Token tok;
	  if( token.image != null) {
		  buf.append( token.image);
	  }
	  for ( ; ; ) {
		// 使用token.next的方式，用来保留token中的PS
		  if( token.next == null) {
			  token.next = token_source.getNextToken();
		  }
	      tok = token.next;
	      if ( tok.kind == 0 || tok.kind == 5) {
			break;
		  } else {
		      buf.append( tok.image);
		      if ( tok.kind == 6 ) {
			      token = getNextToken();
			      break;
		      }
		      if ( tok.kind == 7 ) {
			      break;
		      }
		  }
		// 使用token.next的方式，用来保留token中的PS
		token = token.next;
		token.next = token_source.getNextToken();
	  }
	nextKind = -1;
	  return buf.toString();
	}

	// 跳过至SEMICOLON或匹配的RBRACE
	private String skip() throws ParseException {
	  int curly = 0;
	  StringBuffer buf = new StringBuffer();
	  String image;
	  Token tok;
	  if( (image = getToken(0).image) != null)
		  buf.append( image);
	  do {
	      tok = getNextToken();
	      if ( tok.kind == 0 ) {
			break;
	      } else {
		      buf.append( tok.image);
		      if ( tok.kind == 5 ) {
			      curly++;
		      } else if ( tok.kind == 6) {
			      curly--;
		      } else if ( tok.kind == 9 && curly <= 0) {
					break;
			  }
	      }
	  } while( tok.kind != 6 || curly > 0);
	  return buf.toString();
	}

  /**
   * 检查charset是否合法
   */
  private void checkCharset( String text) throws ParseException {
		// Encodes the text with the platform default charset and decodes the bytes with
		// charsetName; the text passes only if it comes back unchanged. An unsupported charsetName
		// also ends in the ParseException, which reports the last consumed token.
		try {
			byte[] bb = text.getBytes();		// 缺省字符集转换为byte码
			if(!text.equals(new String(bb, charsetName))) {
				throw new Exception();
			}
		} catch( Exception e) {
			throw new ParseException( token, "invalidate of charset");
		}
  }

  /**
   * 按charsetName重新解码token内容，并转义非ASCII字符
   */
  private void convertCharset( Token text) throws ParseException {
	  // Rewrites the token's image in place, so every later reader of that token sees the
	  // re-decoded, escaped text rather than the original.
	  try {
		text.image = escapeString(new String(text.image.getBytes(), charsetName));
	  } catch (Exception e) {
		// 转换中出现异常，抛异常
		throw new ParseException( token, "invalidate of charset");
	  }
  }

	/**
	 * Keeps whitespace, backslash and printable ASCII from ' ' to '~'; any other char becomes a
	 * backslash and six hex digits. A char has 16 bits, so the first two digits are always 0: 0xE9
	 * gives \0000E9. Because six digits are always written, unescape ends the escape there even
	 * when a hex digit follows.
	 */
	private String escapeString(String str) throws ParseException {

		int len = str.length();
		StringBuffer buf = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			switch (c) {
			case ' ':
			case '\t':
			case '\n':
			case '\r':
			case '\f':
			case '\\':
				buf.append(c);
				break;
			default:
				if (c < ' ' || c > '~') {
					// non-printable or non-ASCII character
					buf.append("\\");
					buf.append(hexDigit((c >> 20) & 0xf));
					buf.append(hexDigit((c >> 16) & 0xf));
					buf.append(hexDigit((c >> 12) & 0xf));
					buf.append(hexDigit((c >> 8) & 0xf));
					buf.append(hexDigit((c >> 4) & 0xf));
					buf.append(hexDigit(c & 0xf));
					break;
				} else {
					buf.append(c);
				}
			}
		}
		return buf.toString();
	}

	private char hexDigit(int c) throws ParseException {
		// The mask keeps the index within 0..15 for any int.
		return hexDigits[c & 0xf];
	}

  /**
   * 是否可连接
   */
  private final boolean scanAhead(int la) {
    this.lookaheadLimit = la;
    this.lastPos = this.scanPos = token;
    try {
		return !scanCombinatorAhead();
    } catch (LookaheadSuccess ls) {
      return true;
    } finally {
      save(0,la);
    }
  }

  // 以下scan方法在不消费token的情况下检查后续的combinator和simple selector；
  // 返回true表示不匹配

  private final boolean scanSuffixes() {
    Token tok;
    if (this.scanSuffix()) return true;
    while (true) {
      tok = this.scanPos;
      if (this.scanSuffix()) break;
    }
    this.scanPos = tok;
    return false;
  }

  private final boolean scanGreater() {
    if (this.scanToken(16)) return true;
    return false;
  }

  private final boolean scanDot() {
    if (this.scanToken(8)) return true;
    return false;
  }

  private final boolean scanElementName() {
    if (this.scanIdentOrAny()) return true;
    return false;
  }

  private final boolean scanColon() {
    if (this.scanToken(10)) return true;
    return false;
  }

  /**
   * Succeeds on an element name, else falls back to a compound led by a suffix; true means neither
   * is there.
   */
  private final boolean scanSimpleSelector() {
    Token tok;
    tok = this.scanPos;
    if (this.scanElementName()) {
      this.scanPos = tok;
      if (this.scanSuffixes()) return true;
    }
    return false;
  }

  private final boolean scanLBracket() {
    if (this.scanToken(17)) return true;
    return false;
  }

  /**
   * Matches any run of kind 1 tokens, including none, and restores scanPos to just after the last
   * one.
   */
  private final boolean scanSpaces() {
    Token tok;
    do {
      tok = this.scanPos;
    } while (!this.scanToken(1));
    this.scanPos = tok;
    return false;
  }

  private final boolean scanHash() {
    if (this.scanToken(19)) return true;
    return false;
  }

  private final boolean scanPlus() {
    if (this.scanToken(13)) return true;
    return false;
  }

  private final boolean scanPlusOrGreater() {
    Token tok;
    tok = this.scanPos;
    if (this.scanPlus()) {
      this.scanPos = tok;
      if (this.scanGreater()) return true;
    }
    return false;
  }

  private final boolean scanCombinatorAhead() {
    if (this.scanCombinator()) return true;
    if (this.scanSimpleSelector()) return true;
    return false;
  }

  private final boolean scanAny() {
    if (this.scanToken(11)) return true;
    return false;
  }

  /**
   * Needs a kind 1 token. An optional kind 13 or 16 after it is matched when present; otherwise
   * scanPos is reset to just after the space.
   */
  private final boolean scanSpaceCombinator() {
    Token tok;
    if (this.scanToken(1)) return true;
    tok = this.scanPos;
    if (this.scanPlusOrGreater()) {
      this.scanPos = tok;
    }
    return false;
  }

  private final boolean scanGreaterSpaces() {
    if (this.scanToken(16)) return true;
    if (this.scanSpaces()) return true;
    return false;
  }

  private final boolean scanPlusSpaces() {
    if (this.scanToken(13)) return true;
    if (this.scanSpaces()) return true;
    return false;
  }

  private final boolean scanPseudoSuffix() {
    if (this.scanColon()) return true;
    return false;
  }

  private final boolean scanAttribSuffix() {
    if (this.scanLBracket()) return true;
    return false;
  }

  /**
   * Tries, in order, kind 13 then spaces, kind 16 then spaces, and a combinator led by kind 1,
   * resetting scanPos between attempts; true only when all three fail.
   */
  private final boolean scanCombinator() {
    Token tok;
    tok = this.scanPos;
    if (this.scanPlusSpaces()) {
      this.scanPos = tok;
      if (this.scanGreaterSpaces()) {
        this.scanPos = tok;
        if (this.scanSpaceCombinator()) return true;
      }
    }
    return false;
  }

  private final boolean scanClassSuffix() {
    if (this.scanDot()) return true;
    return false;
  }

  private final boolean scanIdentOrAny() {
    Token tok;
    tok = this.scanPos;
    if (this.scanIdent()) {
      this.scanPos = tok;
      if (this.scanAny()) return true;
    }
    return false;
  }

  private final boolean scanIdent() {
    if (this.scanToken(55)) return true;
    return false;
  }

  /**
   * Tries kinds 19, 8, 17 and 10 in turn from the same start; only the first token of each suffix
   * is checked.
   */
  private final boolean scanSuffix() {
    Token tok;
    tok = this.scanPos;
    if (this.scanHashSuffix()) {
      this.scanPos = tok;
      if (this.scanClassSuffix()) {
        this.scanPos = tok;
        if (this.scanAttribSuffix()) {
          this.scanPos = tok;
          if (this.scanPseudoSuffix()) return true;
        }
      }
    }
    return false;
  }

  private final boolean scanHashSuffix() {
    if (this.scanHash()) return true;
    return false;
  }

  /**
   * When true, getToken counts from scanPos instead of token.
   */
  public boolean lookingAhead = false;

  /**
   * Incremented on each consumed token; la1 entries equal to it mark the choice points passed
   * since the last consume, and JJCalls records compare against it.
   */
  private int gen;
  /**
   * One slot per choice point, set to gen when that point is reached, and -1 after construction or
   * ReInit.
   */
  private final int[] la1 = new int[42];
  // 每个选择点所期望的token位掩码
  static private int[] la1Bits0;
  /**
   * Bit j of la1Bits0[i] stands for kind j, of la1Bits1[i] for kind 32 + j, and of la1Bits2[i] for
   * kind 64 + j, the mapping generateParseException applies; each array has one entry per choice
   * point.
   */
  static private int[] la1Bits1;
  static private int[] la1Bits2;
  static private void initLa1Bits0() {
	  la1Bits0 = new int[] {Integer.MIN_VALUE, 268435456, -267776606, -267776606, 50331650, 50331650,
	          2, -267776606, 9437184, 2, 537529762, 128, 537529762, 537529762, 1024, 512, 1024, 4224, 73728, 73728,
	          73730, 24576, 658690, 128, 658690, 656640, 656640, 656640, 656640, 658688, 2048, 201359360, 1048576,
	          201359360, 0, 0, 0, 9990272, 4224, 24576, 0, 9961472};
	}
  static private void initLa1Bits1() {
	  la1Bits1 = new int[] {0, 0, 8388609, 8388609, 0, 0, 0, 8388609, 0, 8388608, 8388609,
	          0, 8388609, 8388609, 8388608, 0, 8388608, 0, 0, 0, 0, 0, 8388608, 0, 8388608, 0, 0, 0, 0, 8388608,
	          8388608, 0, 8388608, 0, 12582912, 8388608, 2, 83886076, 0, 0, 6029304, 83886076};
	}
  static private void initLa1Bits2() {
	  la1Bits2 = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}
  /**
   * Holds one chain of JJCalls records because scanAhead, which saves at index 0, is the only
   * lookahead site.
   */
  final private JJCalls[] callStack = new JJCalls[1];
  /**
   * Set only while rescanToken replays lookaheads, making scanToken record the kinds it tried.
   */
  private boolean rescan = false;
  /**
   * Counts successful consumes; past 100 it resets and drops expired lookahead records.
   */
  private int gc = 0;

  /** Constructor with CharStream. */
  public JRSACParserImpl(CharStream stream) {
     // The empty Token starts the chain, and the first consume or peek hangs the first real token
     // on its next field. ReInit and the token-manager constructor below repeat the same resets.
     token_source = new JRSACParserImplTokenManager(stream);
    token = new Token();
    nextKind = -1;
    gen = 0;
    for (int i = 0; i < 42; i++) la1[i] = -1;
    for (int i = 0; i < callStack.length; i++) callStack[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(CharStream stream) {
    token_source.ReInit(stream);
    token = new Token();
    nextKind = -1;
    gen = 0;
    for (int i = 0; i < 42; i++) la1[i] = -1;
    for (int i = 0; i < callStack.length; i++) callStack[i] = new JJCalls();
  }

  /** Constructor with token manager. */
  public JRSACParserImpl(JRSACParserImplTokenManager tm) {
    token_source = tm;
    token = new Token();
    nextKind = -1;
    gen = 0;
    for (int i = 0; i < 42; i++) la1[i] = -1;
    for (int i = 0; i < callStack.length; i++) callStack[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(JRSACParserImplTokenManager tm) {
    token_source = tm;
    token = new Token();
    nextKind = -1;
    gen = 0;
    for (int i = 0; i < 42; i++) la1[i] = -1;
    for (int i = 0; i < callStack.length; i++) callStack[i] = new JJCalls();
  }

  /**
   * Reuses an already fetched token.next, as after a peek or lookahead, or else fetches one. On a
   * match, gen advances, and every 101st match clears the first token of JJCalls records whose gen
   * is older. On a mismatch, token is put back, the wanted kind is noted for the message, and the
   * built exception is thrown.
   */
  private final Token consumeToken(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    nextKind = -1;
    if (token.kind == kind) {
      gen++;
      if (++gc > 100) {
        gc = 0;
        for (int i = 0; i < callStack.length; i++) {
          JJCalls c = callStack[i];
          while (c != null) {
            if (c.gen < gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    token = oldToken;
    expectedKind = kind;
    throw generateParseException();
  }

  /**
   * A single preallocated Error instance, thrown to unwind the nested scan calls at once when a
   * lookahead has matched enough tokens.
   */
  static private final class LookaheadSuccess extends Error { }
  final private LookaheadSuccess lookaheadSuccess = new LookaheadSuccess();
  /**
   * Advances scanPos one token; lookaheadLimit only drops when the step goes past lastPos onto a
   * token not yet scanned. During rescan it records the tried kind at its distance from token.
   * Returns true on mismatch and throws lookaheadSuccess when the limit is used up on a matching
   * newest token.
   */
  private final boolean scanToken(int kind) {
    if (scanPos == lastPos) {
      lookaheadLimit--;
      if (scanPos.next == null) {
        lastPos = scanPos = scanPos.next = token_source.getNextToken();
      } else {
        lastPos = scanPos = scanPos.next;
      }
    } else {
      scanPos = scanPos.next;
    }
    if (rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != scanPos) { i++; tok = tok.next; }
      if (tok != null) addErrorToken(kind, i);
    }
    if (scanPos.kind != kind) return true;
    if (lookaheadLimit == 0 && scanPos == lastPos) throw lookaheadSuccess;
    return false;
  }

/** Get the next Token. */
  final public Token getNextToken() {
    // Moves token forward with no kind check, as the recovery loops need; gen advances but gc does
    // not, so no pruning happens here.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    nextKind = -1;
    gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Index 0 is the current token itself; higher indexes fetch tokens as needed without moving
    // token.
    Token t = lookingAhead ? scanPos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private final int peekKind() {
    // Fetches token.next if absent and caches its kind in nextKind; jj_nt keeps the previous next
    // token, or null when it had to be fetched.
    if ((jj_nt=token.next) == null)
      return nextKind = (token.next=token_source.getNextToken()).kind;
    else
      return nextKind = jj_nt.kind;
  }

  /**
   * Candidate sequences of expected kinds for ParseException messages, rebuilt on each
   * generateParseException.
   */
  private Vector<int[]> expEntries = new Vector<>();
  private int[] expEntry;
  private int expectedKind = -1;
  /**
   * Sequence under construction while rescanning; endPos is its length, and only the first 100
   * positions are kept.
   */
  private int[] lastTokens = new int[100];
  private int endPos;

  /**
   * A kind at the next position extends the current sequence. Any other position, once a sequence
   * exists, stores a copy of that sequence if no equal one is stored yet, then restarts it with
   * this kind at pos; pos 0 only flushes.
   */
  private void addErrorToken(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == endPos + 1) {
      lastTokens[endPos++] = kind;
    } else if (endPos != 0) {
      expEntry = new int[endPos];
      for (int i = 0; i < endPos; i++) {
        expEntry[i] = lastTokens[i];
      }
      boolean exists = false;
      for (Enumeration<int[]> e = expEntries.elements(); e.hasMoreElements();) {
        int[] oldentry = e.nextElement();
        if (oldentry.length == expEntry.length) {
          exists = true;
          for (int i = 0; i < expEntry.length; i++) {
            if (oldentry[i] != expEntry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) expEntries.addElement(expEntry);
      if (pos != 0) lastTokens[(endPos = pos) - 1] = kind;
    }
  }

  /** Generate ParseException. */
  public ParseException generateParseException() {
    // Collects expected kinds: the one noted by consumeToken, plus each kind whose bit is set for
    // any choice point with la1 equal to gen, each as a one-kind entry. rescanToken then adds
    // multi-token sequences from pending lookaheads, addErrorToken(0, 0) flushes the last one, and
    // the message is built from the current token and tokenImage.
    expEntries.removeAllElements();
    boolean[] la1tokens = new boolean[77];
    for (int i = 0; i < 77; i++) {
      la1tokens[i] = false;
    }
    if (expectedKind >= 0) {
      la1tokens[expectedKind] = true;
      expectedKind = -1;
    }
    for (int i = 0; i < 42; i++) {
      if (la1[i] == gen) {
        for (int j = 0; j < 32; j++) {
          if ((la1Bits0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((la1Bits1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((la1Bits2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 77; i++) {
      if (la1tokens[i]) {
        expEntry = new int[1];
        expEntry[0] = i;
        expEntries.addElement(expEntry);
      }
    }
    endPos = 0;
    rescanToken();
    addErrorToken(0, 0);
    int[][] exptokseq = new int[expEntries.size()][];
    for (int i = 0; i < expEntries.size(); i++) {
      exptokseq[i] = expEntries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

  private void rescanToken() {
    // Replays each saved lookahead whose gen is still ahead of the current gen, with rescan set so
    // scanToken records the kinds it tried; a success error from the replay is swallowed.
    rescan = true;
    for (int i = 0; i < 1; i++) {
    try {
      JJCalls p = callStack[i];
      do {
        if (p.gen > gen) {
          lookaheadLimit = p.arg; lastPos = scanPos = p.first;
          switch (i) {
			case 0: scanCombinatorAhead(); break;
			default: break;
          }
        }
        p = p.next;
      } while (p != null);
      } catch(LookaheadSuccess ls) { }
    }
    rescan = false;
  }

  private void save(int index, int xla) {
    // Reuses the first record in the chain whose gen is not ahead of the current one, or appends
    // one. The stored gen is gen + xla - lookaheadLimit, the gen up to which the lookahead's
    // tokens stay relevant; a scanAhead(2) that used up its limit stores gen + 2.
    JJCalls p = callStack[index];
    while (p.gen > gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    p.gen = gen + xla - lookaheadLimit; p.first = token; p.arg = xla;
  }

  /**
   * One saved lookahead: the gen up to which it counts, the token it started from, and its token
   * limit; records form a singly linked chain.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

  static {
     // Fills the three bit tables once when the class is loaded, before any instance reports an
     // error.
     initLa1Bits0();
     initLa1Bits1();
     initLa1Bits2();
  }

}
