package toolkit.db.query.parser;

/**
 * Token kinds of the query grammar and their images. QueryParser refers to the kinds by number;
 * QueryParserTokenManager produces them. Kinds marked &lt;UNUSED&gt; are accepted by no rule and
 * never produced. Keywords are matched without regard to case.
 */
public interface QueryParserConstants {
	int EOF = 0;
	int ALL = 5;
	int AND = 6;
	int ANY = 7;
	int AS = 8;
	int ASC = 9;
	int BETWEEN = 10;
	int BY = 11;
	int COLLATE = 12;
	int CROSS = 13;
	int DEFAULT = 16;
	int DESC = 17;
	int DISTINCT = 18;
	int ESCAPE = 19;
	int EXISTS = 20;
	int FALSE = 21;
	int FROM = 22;
	int FULL = 23;
	int GROUP = 24;
	int HAVING = 25;
	int IN = 27;
	int INNER = 28;
	int IS = 30;
	int JOIN = 31;
	int LEFT = 32;
	int LIKE = 33;
	int MATCH = 34;
	int MODULE = 36;
	int NATURAL = 38;
	int NOT = 39;
	int NULL = 40;
	int ON = 41;
	int OR = 42;
	int ORDER = 43;
	int OUTER = 44;
	int OVERLAPS = 45;
	int PARTIAL = 46;
	int RIGHT = 47;
	int SELECT = 49;
	int SOME = 50;
	int TRUE = 54;
	int UNION = 55;
	int UNIQUE = 56;
	int UNKNOWN = 57;
	int USING = 58;
	int WHERE = 59;
	int INTEGER_LITERAL = 61;
	int FLOATING_POINT_LITERAL = 63;
	int STRING_LITERAL = 64;
	int UNEXPECTED_CHARACTER = 67;
	int ASTERISK = 68;
	int IDENTIFIER = 69;
	int COMMA = 70;
	int DOT_ASTERISK = 71;
	int OPEN_PAREN = 72;
	int CLOSE_PAREN = 73;
	int EQUAL = 74;
	int NOT_EQUAL = 75;
	int LESS = 76;
	int GREATER = 77;
	int LESS_EQUAL = 78;
	int GREATER_EQUAL = 79;
	int DOT = 80;
	int AT = 81;
	int COLON = 82;
	int PLUS = 83;
	int MINUS = 84;
	int CONCAT = 85;
	int SLASH = 86;
	int BANG_EQUAL = 87;

	/**
	 * Images by kind, used in error messages. Kinds 1 to 4 are the skipped white space characters.
	 */
	String[] tokenImage = {
		"<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"ALL\"", "\"AND\"", "\"ANY\"",
		"\"AS\"", "\"ASC\"", "\"BETWEEN\"", "\"BY\"", "\"COLLATE\"", "\"CROSS\"", "<UNUSED>", "<UNUSED>",
		"\"DEFAULT\"", "\"DESC\"", "\"DISTINCT\"", "\"ESCAPE\"", "\"EXISTS\"", "\"FALSE\"", "\"FROM\"", "\"FULL\"",
		"\"GROUP\"", "\"HAVING\"", "<UNUSED>", "\"IN\"", "\"INNER\"", "<UNUSED>", "\"IS\"", "\"JOIN\"",
		"\"LEFT\"", "\"LIKE\"", "\"MATCH\"", "<UNUSED>", "\"MODULE\"", "<UNUSED>", "\"NATURAL\"", "\"NOT\"",
		"\"NULL\"", "\"ON\"", "\"OR\"", "\"ORDER\"", "\"OUTER\"", "\"OVERLAPS\"", "\"PARTIAL\"", "\"RIGHT\"",
		"<UNUSED>", "\"SELECT\"", "\"SOME\"", "<UNUSED>", "<UNUSED>", "<UNUSED>", "\"TRUE\"", "\"UNION\"",
		"\"UNIQUE\"", "\"UNKNOWN\"", "\"USING\"", "\"WHERE\"", "<UNUSED>", "<INTEGER_LITERAL>", "<UNUSED>", "<FLOATING_POINT_LITERAL>",
		"<STRING_LITERAL>", "<UNUSED>", "<UNUSED>", "<UNEXPECTED_CHARACTER>", "\"*\"", "<IDENTIFIER>", "\",\"", "\".*\"",
		"\"(\"", "\")\"", "\"=\"", "\"<>\"", "\"<\"", "\">\"", "\"<=\"", "\">=\"",
		"\".\"", "\"@\"", "\":\"", "\"+\"", "\"-\"", "\"||\"", "\"/\"", "\"!=\"",
	};

}
