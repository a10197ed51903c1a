/*
 * Builds the document-level parts of an RTF file in memory and streams them out in one pass: the
 * opening header with code page, the font table, the color table, an optional info group, and an
 * optional page header and footer. Callers register fonts and colors through getFontId and
 * getColorIndex while the body is being produced; each first-seen font or color is appended to its
 * table and given the next index, and later lookups return the same index. write must run after
 * every font has been registered, because it emits the tables and then drops the header and font
 * buffers. Several counters hand out sequential ids for shapes and z-order, and reserZorder resets
 * three of them.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import jet.export.rtf.api.GlobalDoc;
import jet.util.FontSets;

/**
 * 写文档级信息，如果全局字体表，颜色表，文档信息等，虽然该类以Writer命名，但实际上不继承
 * Writer
 */
public class GlobalDocWriter extends WriteTool implements GlobalDoc {
	/**
	 * Next shape id handed out; starts at 1026 and only ever grows, and reserZorder does not reset
	 * it.
	 */
	private long shapeId=1026;
	/**
	 * Returns the current value and then advances it, so the first call gives 1026, the second
	 * 1027, and so on.
	 */
	public long getNewShapeId()
	{
		return shapeId++;
	}
	/**
	 * Sequential counter for getNextSid, which returns 5580121 on the first call and one more on
	 * each later call; it is never reset.
	 */
	private long sidCounter=5580121L;
	public long getNextSid()
	{
		return sidCounter++;
	}
	
	/**
	 * Built once in the constructor and written first by write, which then sets it to null.
	 */
	private StringBuffer header;//头部如\rtf ,\ansi...
	/**
	 * Opened in the constructor with the index-0 entry, grown by getFontId, and closed with "}"
	 * only in write.
	 */
	private StringBuffer fontTable;
	/**
	 * Left without its closing brace until write appends it.
	 */
	private StringBuffer colorTable;
	/**
	 * Maps a Color or a resolved font name to the Integer index already assigned in the matching
	 * table, so each entry is appended only once.
	 */
	private Hashtable colorIndexes,fontIndexes;
	/**
	 * Stays null until writeAuthor or writeCompany has a non-blank value, so a document with
	 * neither gets no info group at all.
	 */
	private StringBuffer info;
	
	/**Java字符集名到RTF代码页的映射，未列出的字符集使用cpg1252
	 */
	private static String[][] charsetCodePages = {
		  {"Big5",            "cpg950"},
		  {"Cp037",           "cpg37"},
		  {"Cp1006",          "cpg1006"},
		  {"Cp1025",          "cpg1025"},
		  {"Cp1026",          "cpg1026"},
		  {"Cp1046",          "cpg1046"},
		  {"Cp1097",          "cpg1097"},
		  {"Cp1098",          "cpg1098"},
		  {"Cp1112",          "cpg1112"},
		  {"Cp1122",          "cpg1122"},
		  {"Cp1123",          "cpg1123"},
		  {"Cp1124",          "cpg1124"},
		  {"Cp1250",          "cpg1250"},
		  {"Cp1251",          "cpg1251"},
		  {"Cp1252",          "cpg1252"},
		  {"Cp1253",          "cpg1253"},
		  {"Cp1254",          "cpg1254"},
		  {"Cp1255",          "cpg1255"},
		  {"Cp1256",          "cpg1256"},
		  {"Cp1257",          "cpg1257"},
		  {"Cp1258",          "cpg1258"},
		  {"Cp1381",          "cpg1381"},
		  {"Cp1383",          "cpg1383"},
		  {"Cp273",           "cpg273"},
		  {"Cp277",           "cpg277"},
		  {"Cp278",           "cpg278"},
		  {"Cp280",           "cpg280"},
		  {"Cp284",           "cpg284"},
		  {"Cp285",           "cpg285"},
		  {"Cp297",           "cpg297"},
		  {"Cp33722",         "cpg33722"},
		  {"Cp420",           "cpg420"},
		  {"Cp424",           "cpg424"},
		  {"Cp437",           "cpg437"},
		  {"Cp500",           "cpg500"},
		  {"Cp737",           "cpg737"},
		  {"Cp775",           "cpg775"},
		  {"Cp838",           "cpg838"},
		  {"Cp850",           "cpg850"},
		  {"Cp852",           "cpg852"},
		  {"Cp855",           "cpg855"},
		  {"Cp857",           "cpg857"},
		  {"Cp860",           "cpg860"},
		  {"Cp861",           "cpg861"},
		  {"Cp862",           "cpg862"},
		  {"Cp863",           "cpg863"},
		  {"Cp864",           "cpg864"},
		  {"Cp865",           "cpg865"},
		  {"Cp866",           "cpg866"},
		  {"Cp868",           "cpg868"},
		  {"Cp869",           "cpg869"},
		  {"Cp870",           "cpg870"},
		  {"Cp871",           "cpg871"},
		  {"Cp874",           "cpg874"},
		  {"Cp875",           "cpg875"},
		  {"Cp918",           "cpg918"},
		  {"Cp921",           "cpg921"},
		  {"Cp922",           "cpg922"},
		  {"Cp930",           "cpg930"},
		  {"Cp933",           "cpg933"},
		  {"Cp935",           "cpg935"},
		  {"Cp937",           "cpg937"},
		  {"Cp939",           "cpg939"},
		  {"Cp942",           "cpg942"},
		  {"Cp948",           "cpg948"},
		  {"Cp949",           "cpg949"},
		  {"Cp950",           "cpg950"},
		  {"Cp964",           "cpg964"},
		  {"Cp970",           "cpg970"},
		  {"EUC_CN",          "cpg936"},
		  {"EUC_JP",          "cpg932"},
		  {"EUC_KR",          "cpg949"},
		  {"EUC_TW",          "cpg950"},
		  {"GBK",             "cpg936"},
		  {"GB2312",          "cpg936"},
		  {"ISO2022CN",       "cpg936"},
		  {"ISO2022CN_CNS",   "cpg950"},
		  {"ISO2022CN_GB",    "cpg936"},
		  {"ISO2022JP",       "cpg932"},
		  {"ISO2022KR",       "cpg933"},
		  {"JIS0201",         "cpg932"},
		  {"JIS0208",         "cpg932"},
		  {"JIS0212",         "cpg932"},
		  {"KOI8_R",          "cpg20866"},
		  {"MS874",           "cpg874"},
		  {"SJIS",            "cpg932"},
	};
	/**
	 * Linear, case-insensitive search over the table, so "gbk" and "GBK" both give "cpg936". A
	 * null or unlisted name never matches and falls through to the default below.
	 */
	private String rtfCodePage(String charsetName) {
	        for (int i = 0; i < charsetCodePages.length; i++) {
	            if (charsetCodePages[i][0].equalsIgnoreCase(charsetName))
	                return charsetCodePages[i][1];
	        }
	        // Default used for every charset not in the table.
	        return "cpg1252";
	} 
	
	/**
	 * Each flag lets only the first non-blank value through; once it is cleared, later calls with
	 * a different author or company are silently ignored.
	 */
	private boolean canWriteAuthor=true,canWriteCompany=true;
	/**
	 * Blank or null input leaves the flag set, so a later call with real text can still be
	 * recorded.
	 */
	void writeAuthor(String author)
	{
		if(canWriteAuthor && author!=null && author.trim().length()!=0)
		{
			ensureInfo();
			canWriteAuthor=false;
			// The text goes through prepareText from WriteTool before being placed inside the
			// group; ensureInfo has already opened "{\info" and write adds the closing brace.
			info.append("{\\author ").append(prepareText(author)).append("}");
		}
	}
	/**
	 * Same first-value-wins rule as writeAuthor, but under a separate flag, so author and company
	 * are accepted independently of each other.
	 */
	void writeCompany(String company)
	{
		if(canWriteCompany && company!=null && company.trim().length()!=0)
		{
			ensureInfo();
			canWriteCompany=false;
			// The "\*" prefix marks this as an optional destination that RTF readers may skip if
			// they do not know it.
			info.append("{\\*\\company ").append(prepareText(company)).append("}");
		}
	}
	
	/**
	 * Lazily opens the info group on first use, so author and company share one group in whichever
	 * order they arrive.
	 */
	private void ensureInfo()
	{
		if(info==null)
		{
			info=new StringBuffer();
			info.append("{\\info");
		}
	}
	/**
	 * 创建一个新的<code>GlobalDocWriter</code>.
	 */
	GlobalDocWriter(String charsetName) {
		header = new StringBuffer();
	    String ansiCode = "\\ansi" + rtfCodePage(charsetName);
	    header.append("{\\rtf1").append("\\ansi");
	    header.append(ansiCode);
	    if(ansiCode.endsWith("cpg936"))
	    	header.append("\\uc2 ");
	    else	
	    	header.append("\\uc1 ");
	    // Makes font 0 the default font and sets the default languages.
	    header.append("\\deff0\\deflang1033\\deflangfe1033");    
		// Preloads entry \f0, which is why getFontId numbers new fonts from 1 and why any name
		// resolving to this entry returns 0.
		fontTable = new StringBuffer("{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
		// The empty entry after "\colortbl;" occupies index 0, so the first registered color gets
		// index 1.
		colorTable = new StringBuffer("{\\colortbl;");
		fontIndexes=new Hashtable();
		// Keeps fontIndexes consistent with the preloaded \f0 entry.
		fontIndexes.put("Times New Roman",new Integer(0));
		colorIndexes=new Hashtable();
	}
	
	/**
	 * Highest font index handed out so far; index 0 is the preloaded entry, so the count starts at
	 * 0 and is increased before use.
	 */
	private int fontCount = 0;
	/**
	 * 返回字体在文档字体表中的id，首次出现的字体会被加入字体表
	 * @param font 字体名称
	 * @return int 
	 */
	public  int getFontId(String font) {
		// Resolves the requested name to a real font name, then returns its table index, appending
		// a new entry on first sight. For example, "Serif" maps to the preloaded name and returns
		// 0, while the first call with a new name like "Monospaced" gets \f1. Must be called
		// before write, which sets fontTable to null.
		String fontName=(String)fontSubstitutes.get(font);
		// An unmapped name (or a mapping to an empty string) is resolved once and cached below, so
		// later calls skip the lookup.
		if(fontName==null||fontName.length()==0)
		{
			// Asks FontSets for a plain 16-point font and takes its English font name as the name
			// stored in the table; the cached result goes into the static map shared by all
			// instances.
			fontName=FontSets.getFont(font,Font.PLAIN,16).getFontName(Locale.ENGLISH);
			fontSubstitutes.put(font,fontName);
		}
		// Lookup is by resolved name, so two different requested names that resolve to the same
		// font share one index and one table entry.
		if (fontIndexes.get(fontName) == null) {
			// Incremented before use, so indexes run 1, 2, 3, ... after the preloaded 0.
			fontCount++;
			fontIndexes.put(fontName,new Integer(fontCount));
			fontTable.append("{\\f").append(fontCount);
			// Each known name gets a fixed family, charset and pitch descriptor; the match ignores
			// case, and anything not listed falls to the final branch with \froman, \fcharset0 and
			// \fprq1 plus the name itself.
			if("Agency FB".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Agency FB;}");
			else if("Algerian".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Algerian;}");
			else if("Arial".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Arial;}");
			else if("Arial Black".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Arial Black;}");
			else if("Arial Narrow".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Arial Narrow;}");
			else if("Arial Rounded MT Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Arial Rounded MT Bold;}");
			else if("Arial Unicode MS".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset134\\fprq2 Arial Unicode MS;}");
			else if("Arial (Arabic)".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset178\\fprq2 Arial (Arabic);}");
			else if("Basemic".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Basemic;}");
			else if("Basemic Symbol".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Basemic Symbol;}");
			else if("Basemic Times".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Basemic Times;}");
			else if("Batang".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset129\\fprq2{\\*\\panose 02030600000101010101}Batang{\\*\\falt \\'b9\\'d9\\'c5\\'c1};}");
			else if("Bauhaus 93".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Bauhaus 93;}");
			else if("Berlin Sans FB".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Berlin Sans FB;}");
			else if("Bitstream Vera Sans".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Bitstream Vera Sans;}");
			else if("Bitstream Vera Sans Mono".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset0\\fprq1 Bitstream Vera Sans Mono;}");
			else if("Blackadder ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Blackadder ITC;}");
			else if("Bookshelf Symbol 7".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 Bookshelf Symbol 7;}");
			else if("Bradley Hand ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Bradley Hand ITC;}");
			else if("Britannic Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Britannic Bold;}");
			else if("Broadway".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Broadway;}");
			else if("Brush Script MT Italic".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Brush Script MT;}");
			else if("Century Gothic".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Century Gothic;}");
			else if("Chiller".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Chiller;}");
			else if("Colonna MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Colonna MT;}");
			else if("Comic Sans MS".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Comic Sans MS;}");
			else if("Copperplate Gothic Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Copperplate Gothic Bold;}");
			else if("Copperplate Gothic Light".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Copperplate Gothic Light;}");
			else if("Courier New".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset0\\fprq1 Courier New;}");
			else if("Courier".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset0\\fprq1 Courier;}");
			else if("Curlz MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Curlz MT;}");
			else if("DFPMingLight-B5".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset134\\fprq2 DFPMingLight-B5;}");
			else if("Edwardian Script ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Edwardian Script ITC;}");
			else if("Eras Bold ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Eras Bold ITC;}");
			else if("Eras Demi ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Eras Demi ITC;}");
			else if("Eras Light ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Eras Light ITC;}");
			else if("Eras Medium ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Eras Medium ITC;}");
			else if("Estrangelo Edessa".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Estrangelo Edessa;}");
			else if("Felix Titling".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Felix Titling;}");
			else if("Forte".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Forte;}");
			else if("Franklin Gothic Book".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Book;}");
			else if("Franklin Gothic Demi".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Demi;}");
			else if("Franklin Gothic Demi Cond".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Demi Cond;}");
			else if("Franklin Gothic Heavy".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Heavy;}");
			else if("Franklin Gothic Medium".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Medium;}");
			else if("Franklin Gothic Medium Cond".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Franklin Gothic Medium Cond;}");
			else if("Freestyle Script".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Freestyle Script;}");
			else if("French Script MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 French Script MT;}");
			else if("Gigi".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Gigi;}");
			else if("Gill Sans MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Gill Sans MT;}");
			else if("Gill Sans MT Condensed".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Gill Sans MT Condensed;}");
			else if("Gill Sans MT Ext Condensed Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Gill Sans MT Ext Condensed Bold;}");
			else if("Gill Sans Ultra Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Gill Sans Ultra Bold;}");
			else if("Gill Sans Ultra Bold Condensed".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Gill Sans Ultra Bold Condensed;}");
			else if("Haettenschweiler".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Haettenschweiler;}");
			else if("Harlow Solid Italic".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Harlow Solid Italic;}");
			else if("Harrington".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Harrington;}");
			else if("Impact".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Impact;}");
			else if("Imprint MT Shadow".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Imprint MT Shadow;}");
			else if("Informal Roman".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Informal Roman;}");
			else if("Jokerman".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Jokerman;}");
			else if("Juice ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Juice ITC;}");
			else if("Kingsoft Phonetic".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 Kingsoft Phonetic;}");
			else if("Kristen ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Kristen ITC;}");
			else if("Kunstler Script".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Kunstler Script;}");
			else if("Verdana".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Verdana;}");
			else if("Viner Hand ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Viner Hand ITC;}");
			else if("Vineta BT".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Vineta BT;}");
			else if("Vivaldi Italic".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Vivaldi;}");
			else if("Vladimir Script".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Vladimir Script;}");
			else if("Vrinda".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Vrinda;}");
			else if("Latha".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Latha;}");
			else if("Lucida Console".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset0\\fprq1 Lucida Console;}");
			else if("Lucida Fax Regular".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset0\\fprq2 Lucida Fax;}");
			else if("Lucida Sans Regular".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Lucida Sans;}");
			else if("Lucida Sans Typewriter Regular".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset0\\fprq1 Lucida Sans Typewriter;}");
			else if("Lucida Sans Unicode".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Lucida Sans Unicode;}");
			else if("Magneto".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Magneto;}");
			else if("Maiandra GD".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Maiandra GD;}");
			else if("Mangal".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Mangal;}");
			else if("Marlett".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 Marlett;}");
			else if("Matura MT Script Capitals".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Matura MT Script Capitals;}");
			else if("Microsoft Sans Serif".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Microsoft Sans Serif;}");
			else if("MingLiU".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset136\\fprq1{\\*\\panose 02020309000000000000}MingLiU{\\*\\falt \\'b2\\'d3\\'a9\\'fa\\'c5\\'e9};}");
			else if("Mistral".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Mistral;}");
			else if("Monotype Corsiva".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Monotype Corsiva;}");
			else if("MS Gothic".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset128\\fprq1{\\*\\panose 020b0609070205080204}MS Gothic{\\*\\falt \\'82\\'6c\\'82\\'72 \\'83\\'53\\'83\\'56\\'83\\'62\\'83\\'4e};}");
			else if("MS Mincho".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset128\\fprq1{\\*\\panose 02020609040205080304}MS Mincho{\\*\\falt \\'95\\'55? \\'9e\\'76?};}");
			else if("MS Outlook".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 MS Outlook;}");
			else if("MS PGothic".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset128\\fprq2 MS PGothic;}");
			else if("MS PMincho".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset128\\fprq2 MS PMincho;}");
			else if("MS Reference Sans Serif".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 MS Reference Sans Serif;}");
			else if("MS Reference Specialty".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 MS Reference Specialty;}");
			else if("MS UI Gothic".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset128\\fprq2 MS UI Gothic;}");
			else if("MT Extra".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset2\\fprq2 MT Extra;}");
			else if("Niagara Engraved".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Niagara Engraved;}");
			else if("Niagara Solid".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Niagara Solid;}");
			else if("Old English Text MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Old English Text MT;}");
			else if("Onyx".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Onyx;}");
			else if("OpenSymbol".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 OpenSymbol;}");
			else if("Palace Script MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Palace Script MT;}");
			else if("Papyrus".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Papyrus;}");
			else if("Parchment".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Parchment;}");
			else if("Playbill".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Playbill;}");
			else if("PMingLiU".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset136\\fprq2 PMingLiU;}");
			else if("Pristina".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Pristina;}");
			else if("Script MT Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fscript\\fcharset0\\fprq2 Script MT Bold;}");
			else if("Showcard Gothic".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Showcard Gothic;}");
			else if("Simplex".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 Simplex;}");
			else if("Simplified Arabic".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset178\\fprq2 Simplified Arabic;}");
			else if("Snap ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Snap ITC;}");
			else if("Stencil".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Stencil;}");
			else if("SwissRe".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 SwissRe;}");
			else if("SwissReSans".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 SwissReSans;}");
			else if("SwissReSans Light".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 SwissReSans Light;}");
			else if("Symbol".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset2\\fprq2 Symbol;}");
			else if("Tahoma".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Tahoma;}");
			else if("Tempus Sans ITC".equalsIgnoreCase(fontName))
				fontTable.append("\\fdecor\\fcharset0\\fprq2 Tempus Sans ITC;}");
			else if("Trebuchet MS".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Trebuchet MS;}");
			else if("Tw Cen MT".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Tw Cen MT;}");
			else if("Tw Cen MT Condensed".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Tw Cen MT Condensed;}");
			else if("Tw Cen MT Condensed Extra Bold".equalsIgnoreCase(fontName))
				fontTable.append("\\fswiss\\fcharset0\\fprq2 Tw Cen MT Condensed Extra Bold;}");
			else if("SimSun".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset134\\fprq2 SimSun;}");
			else if("SimHei".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset134\\fprq2 SimHei;}");
			else if("NSimSun".equalsIgnoreCase(fontName))
				fontTable.append("\\fmodern\\fcharset134\\fprq1{\\*\\panose 02010609030101010101}\\'d0\\'c2\\'cb\\'ce\\'cc\\'e5;}");
			else if("STXingkai".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset134\\fprq2{\\*\\panose 02010800040101010101}\\'bb\\'aa\\'ce\\'c4\\'d0\\'d0\\'bf\\'ac;}");
			else if("STXihei".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset134\\fprq2{\\*\\panose 02010600040101010101}\\'bb\\'aa\\'ce\\'c4\\'cf\\'b8\\'ba\\'da;}");
			else if("STSong".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset134\\fprq2{\\*\\panose 02010600040101010101}\\'bb\\'aa\\'ce\\'c4\\'cb\\'ce\\'cc\\'e5;}");
			else if("Webdings".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset2\\fprq2 Webdings;}");
			else if("Wingdings".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset2\\fprq2 Wingdings;}");
			else if("Wingdings 2".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset2\\fprq2 Wingdings 2;}");
			else if("Wingdings 3".equalsIgnoreCase(fontName))
				fontTable.append("\\froman\\fcharset2\\fprq2 Wingdings 3;}");
			else if("ZWAdobeF".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset0\\fprq2 ZWAdobeF;}");
			else if("Traditional Arabic".equalsIgnoreCase(fontName))
				fontTable.append("\\fnil\\fcharset178\\fprq2 Traditional Arabic;}");
			else
				fontTable.append("\\froman").append("\\fcharset0").append("\\fprq1 ").append(fontName).append(";}");
			// Returns the index just assigned, which equals the \f number written into the new
			// entry.
			return fontCount;
		} else {
			// Already registered: returns the stored index without touching the table.
			return  ((Integer)fontIndexes.get(fontName)).intValue();
		}
	}
	
	/**
	 * Static and shared across all instances; besides the fixed entries below, getFontId adds
	 * every name it resolves through FontSets, so the map grows for the life of the class.
	 */
	static final Hashtable fontSubstitutes=new Hashtable();
	static
	{
		// Maps logical and alternate names to installed names, so these bypass the FontSets lookup
		// in getFontId.
		fontSubstitutes.put("Default","Arial");
		fontSubstitutes.put("Dialog","Arial");
		fontSubstitutes.put("ArialMT","Arial");
		fontSubstitutes.put("ArialNarrow","Arial Narrow");
		fontSubstitutes.put("Helvetica","Microsoft Sans Serif");
		fontSubstitutes.put("SansSerif","Microsoft Sans Serif");
		fontSubstitutes.put("Serif","Times New Roman");
		fontSubstitutes.put("Monospaced","Courier New");
		fontSubstitutes.put("TimesRoman","Times New Roman");
		fontSubstitutes.put("DialogInput","Courier New");
		fontSubstitutes.put("ZapfDingbats","WingDings");
		fontSubstitutes.put("ComicSansMS","Comic Sans MS");
		// Identity entries let common real names skip the FontSets lookup in getFontId.
		fontSubstitutes.put("Arial","Arial");
		fontSubstitutes.put("Arial Narrow","Arial Narrow");
		fontSubstitutes.put("Microsoft Sans Serif","Microsoft Sans Serif");
		fontSubstitutes.put("Times New Roman","Times New Roman");
		fontSubstitutes.put("Courier New","Courier New");
		fontSubstitutes.put("WingDings","WingDings");
		fontSubstitutes.put("Comic Sans MS","Comic Sans MS");
	}
	
	/**
	 * Shared line separator written after each block by writeNewline.
	 */
	final static byte[] newline="\n".getBytes();
	
	
	/**
	 * Writes, in order: header, font table, color table, then the info group, page header and
	 * footer when present. It closes the open groups by appending their braces, and text is
	 * converted with the platform default charset through getBytes().
	 */
	void write(BufferedOutputStream writer) throws IOException {
		writer.write(header.toString().getBytes());
		// After this the header buffer is gone, and so is the font table below. Calling write a
		// second time, or calling getFontId afterwards, would hit a null buffer.
		header=null;
		writeNewline(writer);
		// Closing brace added only now, so every font registered before this point lands inside
		// the table.
		fontTable.append("}\n");
		writer.write(fontTable.toString().getBytes());
		fontTable = null;
		// The color table is not nulled, but colors registered after this point are not written to
		// the stream.
		colorTable.append("}\n");
		writer.write(colorTable.toString().getBytes());
		// Only present if writeAuthor or writeCompany accepted a value; its opening "{\info" came
		// from ensureInfo.
		if(info!=null)
		{
			info.append("}");
			writer.write(info.toString().getBytes());
			writeNewline(writer);
			info=null;
		}
		
		// Set by writeHeader and writeFooter; each is cleared once written.
		if(pageHeader!=null)
		{
			writer.write(pageHeader.getBytes());
			pageHeader = null;
			writeNewline(writer);
		}
		if (footer!=null) {
			writer.write(footer.getBytes());
			footer = null;
			writeNewline(writer);
		}
	}
	
	private void writeNewline(BufferedOutputStream writer) throws IOException
	{
		writer.write(newline);
	}
	
	/**
	 * Hold the finished header and footer groups until write emits them; null means nothing is
	 * written.
	 */
	private String pageHeader=null,footer=null;
	
	/**
	 * Highest color index assigned; index 0 is the empty entry written in the constructor.
	 */
	private int colorCount = 0;
	/**
	 * 返回颜色在颜色表中的索引，首次出现的颜色会被加入颜色表
	 *@param color 颜色
	 */
	public int getColorIndex(Color color) {
		// Null means no color: -1 is returned and nothing is added.
		if(color==null)
			return -1;
		// Keys use java.awt.Color equality, which includes alpha, so two colors with the same RGB
		// but different alpha get separate entries with identical \red\green\blue values.
		if (colorIndexes.get(color) == null) {
			colorCount++;
			colorIndexes.put(color, new Integer(colorCount));
			// For Color(255,0,0) as the first color this appends "\red255\green0\blue0;" and
			// returns 1.
			colorTable.append("\\red").append(color.getRed()).append("\\green").append(color.getGreen()).append("\\blue").append(color.getBlue()).append(";");
			return colorCount;
		} else {
			return ((Integer)colorIndexes.get(color)).intValue();
		}
	}
	
	/**
	 * Null or all-whitespace text is ignored and leaves any earlier header in place; otherwise the
	 * text is inserted as given after the opening sequence, and the last call wins.
	 */
	void writeHeader(String headerText)
	{
		if(headerText==null||headerText.trim().length()==0)
		{
			return;
		}
		// The text is appended without passing through prepareText.
		StringBuffer head=new StringBuffer("{\\header \\pard\\");
		head.append(headerText).append("}");
		this.pageHeader=head.toString();
		head=null;
	}
	
	/**
	 * Same rules as writeHeader: blank input is ignored, otherwise it replaces any earlier footer.
	 */
	void writeFooter(String footerText)
	{
		if(footerText==null||footerText.trim().length()==0)
		{
			return;
		}
		StringBuffer footer=new StringBuffer("{\\footer \\pard\\");
		footer.append(footerText).append("}");
		this.footer=footer.toString();
		footer=null;
	}
	//z_index
	private int zorder=0;
	/**
	 * Post-increment: returns 0, 1, 2, ... until reserZorder sets it back to 0.
	 */
	public int getZorder() {
		return zorder++;
	}
	/**
	 * Resets zorder, headZorder and shapeLid together; shapeId and sidCounter keep counting.
	 */
	public void reserZorder()
	{
		zorder=0;
		headZorder=0;
		shapeLid=0;
	}
	
	//HeadOrder
	private int headZorder=0;
	/**
	 * Separate sequence from getZorder, also starting at 0 and cleared by reserZorder.
	 */
	public int getHeadZorder()
	{
		return headZorder++;
	}
 	

	//shapLabelId
	private int shapeLid=0;
	/**
	 * Returns 0, 1, 2, ... and is reset to 0 by reserZorder along with the two z-order counters.
	 */
	public int getShapeLid(){
		return  shapeLid++;
	}
	
}
