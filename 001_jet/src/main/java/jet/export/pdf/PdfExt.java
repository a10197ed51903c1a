/*
 * Maps AWT fonts to iText fonts for PDF export, as a subclass of the iText Document. getBaseFont
 * picks the route from the text. With unicode_use, text holding characters above 0xFF gets an
 * Identity-H TrueType font and other text gets a Cp1252 TrueType font. Without unicode_use, a
 * standard Type1 font is used, or an Asian CID font chosen by the index that setEncoding stored.
 * Each instance caches fonts in two tables: one for Cp1252 and one for every other encoding.
 * close() nulls both tables, so font lookups must happen before it.
 */
package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;
import java.io.IOException;
import java.util.Hashtable;

import jet.util.FontSets;

public class PdfExt extends Document implements PDFConstants{

	/**
	 * Indexed as 0 = bold, 1 = oblique for non-Times faces, 2 = italic for Times.
	 */
	private static final String []styleSuffixes = new String[]{"Bold","Oblique","Italic"};

	/**
	 * Shared by all instances; it maps AWT family names to standard PDF names and is filled by the
	 * static block at the end of the class.
	 */
	static Hashtable fontNameMap = new Hashtable();
	Hashtable identityFonts = new Hashtable(10);
	Hashtable cp1252Fonts = new Hashtable(10);

	/**
	 * Index returned by getEncoding; getType1Font reads it when the CJK branch is requested.
	 */
	int encodingIndex;

	public void setEncoding(String encoding){
		encodingIndex = getEncoding(encoding);
	}

	//00-Zh_CN GB2312
	//01-Zh_TW Big5
	//02-Ko_KR KSC5601
	//03-Ja_JP MS932
	public static final int getEncoding(String encoding) {
		// Examples: "GBK" starts with "GB" and gives 0, "UTF-8" gives 0, "EUC_KR" gives 2, "SJIS"
		// gives 3, and "ISO-8859-1" gives -1. A null encoding throws NullPointerException.
		int index = -1;
		if(encoding.startsWith("GB")
				||encoding.equals("UTF-8"))index = 0;
		else if(encoding.equals("MS950")||encoding.equals("Big5"))index = 1;
		else if(encoding.equals("KSC5601")||encoding.equals("MS949")
				||encoding.equals("EUC_KR")||encoding.equals("ISO2022KR"))index = 2;
		else if(encoding.equals("MS932")||encoding.equals("EUC_JP")
				||encoding.equals("EUC_JP_LINUX")||encoding.equals("SJIS")
				||encoding.equals("ISO2022JP"))index = 3;
		return index;
	}

	public BaseFont getBaseFont(String text,
			Font javaAwtFont, boolean embedded,	boolean unicode_use) throws IOException, DocumentException{
		BaseFont baseFont = null;
		com.lowagie.text.Font itextFont = null;
		// Scanned once; this flag decides between the Identity-H and Cp1252 fonts, and also
		// selects the CJK branch of getType1Font.
		boolean hasHighChar = hasHighChar(text);
		if (unicode_use) {
			if (hasHighChar)
				itextFont = getTrueTypeFontUnicode(javaAwtFont);
			else
				itextFont = getTrueTypeFont(javaAwtFont, embedded);
			baseFont = itextFont.getBaseFont();
		}
		else {
			itextFont = getType1Font(javaAwtFont, hasHighChar);
			baseFont = itextFont.getBaseFont();
		}
		return baseFont;
	}

	private com.lowagie.text.Font getCachedFont ( String encoding, String fontName ) {
		// Any encoding other than exactly "Cp1252" shares the identity table, which includes the
		// CJK CMap encodings used by getType1Font.
		if ( encoding.equals("Cp1252") )
			return (com.lowagie.text.Font)cp1252Fonts.get( fontName );
		else
			return (com.lowagie.text.Font)identityFonts.get( fontName );
	}

	private void cacheFont(String encoding, String fontName, com.lowagie.text.Font font ) {
		if ( encoding.equals("Cp1252") )
			cp1252Fonts.put( fontName, font );
		else
			identityFonts.put( fontName, font );
	}

	/**
	 * Creates an itext TrueType font for the passed java.awt.Font object.
	 */
	protected com.lowagie.text.Font getTrueTypeFontUnicode(java.awt.Font javaAwtFont)
			 throws IOException, DocumentException {
		Object cachedFont = null;

		// If the Identity-H lookup throws any exception, a non-embedded Cp1252 TrueType font is
		// stored in the identity cache under the starred base name, so later lookups find it
		// there.
		try {
			cachedFont = getUserFont(javaAwtFont, "Identity-H", true);
		} catch (Exception e){
			cachedFont = getTrueTypeFont(javaAwtFont, false);

			String baseName = '*' + FontSets.getBaseName(javaAwtFont);
			cacheFont("Identity-H", baseName, (com.lowagie.text.Font)cachedFont);
			cachedFont = getTrueTypeFont(javaAwtFont, false);
		}
		return (com.lowagie.text.Font)cachedFont;
	}

	/**
	 * Creates an itext TrueType font for the passed java.awt.Font object.
	 */
	protected com.lowagie.text.Font getTrueTypeFont(java.awt.Font javaAwtFont, boolean embedded)
 			throws IOException, DocumentException{

		return getUserFont(javaAwtFont, "Cp1252", embedded);
	}

	/**
	 * Retrieves an itext TrueType Font for the passed java.awt.Font object. The font files
	 * are located through FontSets. The method searches first in the font cache (to reuse
	 * font files that are loaded) and otherwise creates and caches a new font.
	 */
	protected com.lowagie.text.Font getUserFont(java.awt.Font javaAwtFont, String encoding, boolean embedded)
			throws IOException, DocumentException {

		BaseFont baseFont=null;
		// The '*' prefix is part of the cache key and of the name passed to FontSets.getFontPath.
		String baseName = '*' + FontSets.getBaseName(javaAwtFont);
		String fontName;

		com.lowagie.text.Font itextFont = getCachedFont(encoding, baseName);
		if (itextFont == null) {
			// Second cache probe with spaces turned into hyphens, because the retry paths below
			// cache fonts under that hyphenated key.
			fontName = baseName.replace(' ','-');
			itextFont = getCachedFont(encoding, fontName);
		}

		if(itextFont == null) {
			try	{
				String fontPath = FontSets.getFontPath(baseName);
				// With no font file known, it falls back to a built-in Type1 font instead of
				// loading a TrueType file.
				if (fontPath == null) {
					baseFont = getType1Font(javaAwtFont,(encoding != "Cp1252")).getBaseFont();
				}
				else
					baseFont = createBaseFont(fontPath, encoding, embedded);
			} catch(java.io.IOException iex) {
				if(JRLog.isError(2))
					JRLog.error(2, 2401008, iex);
				// Take out spaces and try here
				baseName = baseName.replace(' ','-');
				baseFont = createBaseFont(FontSets.getFontPath(baseName), encoding, embedded);
			} catch(com.lowagie.text.DocumentException dex) {
				if(JRLog.isError(2))
					JRLog.error(2, 2401008, dex);
				// Take out spaces and try here
				baseName = baseName.replace(' ','-');
				baseFont = createBaseFont(FontSets.getFontPath(baseName), encoding, embedded);
			}
			itextFont = new com.lowagie.text.Font(baseFont);
			// Cached under the key actually used, which is the hyphenated name after a retry.
			cacheFont(encoding, baseName, itextFont);
		}
		return itextFont;
	}

	/**
	 * Creates an itext Type1 Font for the passed java.awt.Font object.
	 * First converts the AWT font name to its corresponding PDF font name.
	 */

	protected com.lowagie.text.Font getType1Font(java.awt.Font javaAwtFont,boolean singleBytePerGlyph)
			throws IOException, DocumentException {
		String fontName = null, encoding = null;

		// Here the flag selects a built-in Asian CID font with a UCS2 horizontal CMap. If
		// encodingIndex is -1, or the flag is false, fontName stays null and the Cp1252 Type1 path
		// below is taken.
		if(singleBytePerGlyph){
			switch (encodingIndex){
				case 0://PdfBaseFont.BASE14_CID_GB
					fontName = "STSong-Light";
					encoding = "UniGB-UCS2-H";
					break;
				case 1://PdfBaseFont.BASE14_CID_CNS
					fontName = "MSung-Light";
					encoding = "UniCNS-UCS2-H";
					break;
				case 2://KOREAN
					fontName = "HYGoThic-Medium";
					encoding = "UniKS-UCS2-H";
					break;
				case 3://JAPANESE
					fontName = "HeiseiMin-W3";
					encoding = "UniJIS-UCS2-H";
					break;
			}
		}
		if (fontName == null) {
			fontName = toPdfFontName(javaAwtFont);
			encoding = "Cp1252";
		}
		com.lowagie.text.Font itextFont = getCachedFont( encoding, fontName );
		if ( itextFont == null ) {
			BaseFont baseFont = createBaseFont( fontName, encoding, false );
			// Fonts created here are fixed at size 12, normal style.
			itextFont = new com.lowagie.text.Font(baseFont, 12, com.lowagie.text.Font.NORMAL );
			cacheFont( encoding, fontName, itextFont );
		}
		return itextFont;
	}

	protected com.lowagie.text.pdf.BaseFont createBaseFont(String fontName, String encoding,
			boolean embedded) throws DocumentException, IOException {
		return BaseFont.createFont(fontName, encoding, embedded);
	}

	protected static final String toPdfFontName(java.awt.Font javaAwtFont) {
		String fontName = javaAwtFont.getName();
		String pdfFontName = (String)fontNameMap.get(fontName);
		String styleName = "-";

		if (pdfFontName == null) {
			// Families missing from fontNameMap fall back to Helvetica.
			pdfFontName = "Helvetica";
		}

		if (javaAwtFont.isBold())
		{
			// For Times the family is reduced to "Times" so the suffix forms a valid name.
			// Example: bold italic Serif goes "Times-Roman" -> "Times" plus "-Bold" plus "Italic"
			// = "Times-BoldItalic".
			if (pdfFontName.startsWith("Times")) {
				pdfFontName = "Times";
			}
			styleName += styleSuffixes[0];
		}

		if (javaAwtFont.isItalic())
		{
			if (pdfFontName.startsWith("Times")) {
				pdfFontName = "Times";
				styleName += styleSuffixes[2];
			}
			else {
				// Non-Times families use "Oblique". Example: italic SansSerif gives
				// "Helvetica-Oblique", and bold italic Courier gives "Courier-BoldOblique".
				styleName += styleSuffixes[1];
			}
		}

		// styleName starts as "-", so a length above 1 means at least one style was added; plain
		// fonts keep the bare name.
		if (styleName.length() >	1)
		{
			pdfFontName += styleName;
		}
		return pdfFontName;
	}
	private boolean hasHighChar(String text){
		int length = text.length();
		for(int i = 0; i < length; i++)	{
			char ch = mapWinAnsiChar(text.charAt(i));
			int ich = ((int)ch)&0xFFFF;
			if(ich > 0xFF)	{
				return true;
			}
		}
		return false;
	}

	private char mapWinAnsiChar(char c) {
		switch (c) {
			case		'\u0082':
				c = '\u201a';
				break;
			case		'\u0083':
				c = '\u0192';
				break;
			case		'\u0089':
				c = '\u2030';
				break;
			case		'\u0080':
				c = '\u20ac';
				break;
		}
		return c;
	}

	/**
	 * Overrides the superclass method to deallocate the caches.
	 */
	public void close() {
		// The parent Document is closed before the caches are released.
		super.close();

		cp1252Fonts.clear();
		cp1252Fonts = null;

		identityFonts.clear();
		identityFonts = null;

	}

    private static final char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static final byte[] toHex(byte[] value) {
		// Two hex digits per byte, one newline before every 32nd byte after the first, and a
		// trailing ">" plus newline. Example: 33 bytes give 66 + 1 + 2 = 69. An empty array gives
		// 2, because (0 - 1) / 32 truncates to 0.
		int output_len = value.length*2 + (value.length - 1)/32 + 2;
		byte[] result = new byte[output_len];
		int index = 0;
        for (int i=0; i<value.length; ++i) {
            if(i != 0 && i%32 == 0)
				result[index++] = 0x0A;
			// Masking with 0xF after the shift removes the sign extension of negative bytes, so -1
			// gives "FF".
			int hi = (value[i]>>4)&0xF;
			result[index++] = (byte)hexDigits[hi];
			int lo = value[i]&0xF;
			result[index++] = (byte)hexDigits[lo];
        }
		result[index++] = 0x3E;
		result[index++] = 0x0A;
        return result;
    }
    static{
		fontNameMap.put( "Dialog", "Helvetica" );
		fontNameMap.put( "SansSerif", "Helvetica" );
		fontNameMap.put( "Helvetica", "Helvetica" );
		fontNameMap.put( "Serif", "Times-Roman" );
		fontNameMap.put( "DialogInput", "Courier" );
		fontNameMap.put( "TimesRoman", "Times-Roman" );
		fontNameMap.put( "Times New Roman", "Times-Roman" );
		fontNameMap.put( "Monospaced", "Courier" );
		fontNameMap.put( "Courier", "Courier" );
		fontNameMap.put( "ZapfDingbats", "ZapfDingbats" );
		fontNameMap.put( "Default", "Times-Roman" );
	}
}
