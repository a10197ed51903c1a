package jet.util;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.util.nls.NLSBundle;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSFontValueImpl;
import jet.util.nls.NLSValue;
import jet.util.nls.NLSValueImpl;

/** 
 * This class represents an NLS bundle.
 */
public class NLSResourceBundle implements NLSBundle {

	/** The standard file extension of report file. ".rpt" */
	public static String RPT_FILE_EXTENSION = ".rpt";
	
	/** The standard class file extension of report file. ".cls" */
	public static String CLS_FILE_EXTENSION = ".cls";

	/** The standard file extension of properties file. ".properties" */
	public static String PROPS_FILE_EXTENSION = ".properties";

	/** The char used to connect filename and locale id. '_'*/
	public static String FILENAME_CONCAT_CHAR = "_";
	
	/** The encoding key in properties (paired with a encoding) */
	public static String KEY_ENCODING = "encoding";

	/** The properties instance used for resource bundle */
	protected Properties propResources = new Properties();
	
	/** The used encoding of the properties in this bundle. */
	protected String strEncoding = null;
	
	/**
	 * The key in properties which indicates this file is created by JReport.
	 */
	protected static final String KEY_COPYRIGHT = "copyright";
	
	/** A flag indicates this bundle is created in the new format. */
	protected boolean isNewVersion = false;
	
	/** The locale of this resource bundle */
	private Locale locale = null;
	
	/**
	 * The parent nls bundle.
	 */
	private NLSResourceBundle parent = null;
	
	/**
	 * Constructor.
	 * @param loc the locale of this resource bundle
	 */
	protected NLSResourceBundle (Locale loc) {
		// New bundles start in the new format, so values are returned as stored until a loaded
		// file says otherwise.
		locale = loc;
		
		isNewVersion = true;
	}
	
	/**
	 * Get font of specific name in this resources.
	 * @param fontName The name of the font.
	 * @param fontSize The size of the font in point.
	 * @return If the font is not defined, return the parent's font, or a font value
	 * without name if there is no parent; otherwise return the font.
	 */
	@Override
	public NLSFontValue getFont (String fontName, double fontSize) {
		// The size is converted to units and truncated to int, the same way setFont does, so both
		// build identical keys. For example, name "Arial" gives the key "Arial," + intSize.
		int intSize = (int)ValueToUnit.convertPointToUnit(fontSize);
		String value = get("FONT_TXT",
				fontName + "," + intSize);
		
		// Splits at the last comma, so a font name containing commas stays whole. sepIdx > 0 also
		// rejects an empty name.
		int sepIdx = (value == null) ? -1 : value.lastIndexOf(",");
		if (sepIdx > 0) {
			String name = value.substring(0, sepIdx);
			String sizeStr = value.substring(sepIdx + 1);
			try {
				int size = Integer.parseInt(sizeStr);
				// Converts the stored unit size back to points (inches × 72).
				return new NLSFontValueImpl(name,
						ValueToUnit.convertUnitToInch(size) * 72.0,
						locale);
			} catch (NumberFormatException ex) {
				// An unparsable size is treated like an unmapped font. The lookup falls back to
				// the parent, or to a nameless value with size -1.
				return (parent != null) ? 
						parent.getFont(fontName, fontSize) :
						new NLSFontValueImpl(null, -1.0, locale);
			}
		}
		
		return (parent != null) ? 
				parent.getFont(fontName, fontSize) :
				new NLSFontValueImpl(null, -1.0, locale);
	}
	
	/**
	 * Get the value of the format text of given format name.
	 * @param key The format name to set.
	 * @return Return format text value.
	 */
	@Override
	public NLSValue getFormat (String key) {
		String value = get("FMT_TXT", key);
		if (value == null && parent != null)
			return parent.getFormat(key);
		
		// Without a parent, a missing format still yields a value object whose text is null, not a
		// null result.
		return new NLSValueImpl(value, locale);
	}

	/**
	 * Get the locale of this bundle.
	 */
	@Override
	public final Locale getLocale () {
		return locale;
	}
	
	/**
	 * Get the text value of the given text type and given text name.
	 * @param type The text type to get.
	 * @param name The text name to get, usually it is given by the parent context.
	 * @return Return text value, which holds <Code>null</Code> if not defined.
	 */
	@Override
	public NLSValue getText (int type, String name) {
		String value = null;
		// An empty or null name never consults the parent.
		if (name == null || name.length() == 0) {
			value = null;
		} else {
			switch (type) {
			case 0:
				value = get("LBL_TXT", name);
				break;
			case 1:
				value = get("COL_TXT", name);
				break;
			case 5:
				value = get("PARAM_PROMPTTXT", name);
				break;
			case 6:
				value = get("TOC_TXT", name);
				break;
			}
			
			// Unknown types leave value null, so the lookup falls through to the parent chain and
			// ends with a null text.
			if (value == null && parent != null)
				return parent.getText(type, name);
		}
		return new NLSValueImpl(value, locale);
	}
	
	/**
	 * Whether this bundle is empty.
	 * @return Returns <Code>true</Code> if this bundle is empty.
	 */
	@Override
	public boolean isEmpty () {
		int size = propResources.size();
		
		if (propResources.containsKey(KEY_ENCODING))
			size--;
		if (propResources.containsKey(KEY_COPYRIGHT))
			size--;
		
		boolean isEmpty = (size == 0);
		
		if (!isEmpty) {
			isEmpty = true;
			Iterator iter = propResources.keySet().iterator();
			while (iter.hasNext()) {
				String k = (String)iter.next();
				// Only entries under a known text prefix count. Entries put under the default
				// "KEY" category do not make the bundle non-empty.
				if (k.startsWith("COL_TXT")
						|| k.startsWith("FONT_TXT")
						|| k.startsWith("FMT_TXT")
						|| k.startsWith("LBL_TXT")
						|| k.startsWith("PARAM_PROMPTTXT")
						|| k.startsWith("TOC_TXT")) {
					isEmpty = false;
					break;
				}
			}
		}
		
		// An empty bundle still reports non-empty if any ancestor holds mappings.
		if (isEmpty && parent != null)
			isEmpty = parent.isEmpty();
		
		return isEmpty;
	}
	
	/**
	 * Set font mapping to resource items.
	 * @param fontName The font name to replace.
	 * @param fontSize The font size in point to replace.
	 * @param targetName The target name of the font.
	 * @param targetSize The target size of the font in point.
	 */
	@Override
	public void setFont (String fontName, double fontSize, 
			String targetName, double targetSize) {
		int intSize = (int)ValueToUnit.convertPointToUnit(fontSize);
		int intTargetSize = (int)ValueToUnit.convertPointToUnit(targetSize);
		
		put("FONT_TXT", 
				fontName + "," + intSize,
				targetName + "," + intTargetSize,
				true);
	}

	/**
	 * Set the format text mapping to resource items.
	 * @param format The target format name to replace.
	 * @param value The target format text value.
	 */
	@Override
	public void setFormat (String format, String value) {
		// A null format or empty value is ignored and keeps any existing mapping.
		if (format == null || value.length() == 0)
			return;
		
		put("FMT_TXT", format, value, true);
	}

	/**
	 * Set the text mapping to resource items.
	 * @param type The text type to set.
	 * @param name The replaced text name.
	 * @param value The replaced text value.
	 */
	@Override
	public void setText (int type, String name, String value) {
		if (name == null || name.length() == 0) {
			return;
		}
		
		switch (type) {
		case 0:
			put("LBL_TXT", name, value, true);
			break;
		case 1:
			put("COL_TXT", name, value, true);
			break;
		case 5:
			put("PARAM_PROMPTTXT", name, value, true);
			break;
		case 6:
			put("TOC_TXT", name, value, true);
			break;
		}
	}
	
	/**
	 * Set encoding.
	 */
	public void setEncoding (String enc) {
		strEncoding = enc;
	}
	
	/**
	 * Get encoding.
	 */
	public String getEncoding () {
		return strEncoding;
	}
	
	/**
	 * Duplicate a copy of the nls bundle. The locale of the new bundle will the
	 * same of this bundle.
	 */
	@Override
	public NLSBundle duplicate () {
		// The constructor forces the new-format flag, so the flag is copied explicitly afterwards.
		// The parent is shared, not duplicated.
		NLSResourceBundle b = new NLSResourceBundle(locale);
		b.propResources.putAll(propResources);
		b.isNewVersion = isNewVersion;
		b.strEncoding = strEncoding;
		b.parent = parent;
		return b;
	}
	
	/**
	 * Merge nls bundle.
	 * @param b The nls bundle to merge. 
	 * @param isForce Force to override the old value.
	 */
	public final void mergeWith (NLSResourceBundle b, boolean isForce) {
		Iterator iter = b.propResources.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry e = (Map.Entry)iter.next();
			if (isForce) {
				propResources.put(e.getKey(), e.getValue());
			} else {
				if (!propResources.containsKey(e.getKey()))
					propResources.put(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 * Get all mapping values of a specific text type.
	 * @param type The type of mapping text to load.
	 * @return Returns the map of mapped properties.
	 */
	@Override
	public Map getReplaceMapping (int type) {
		switch (type) {
		case 0:
			return getReplaceMapping("LBL_TXT");
		case 1:
			return getReplaceMapping("COL_TXT");
		case 4:
			return getReplaceMapping("FONT_TXT");
		case 5:
			return getReplaceMapping("PARAM_PROMPTTXT");
		case 6:
			return getReplaceMapping("TOC_TXT");
		case 2:
			return getReplaceMapping("FMT_TXT");
		default:
			// Types without a prefix here, such as 3, give an empty map.
			return new Hashtable();
		}
	}
	
	/**
	 * Get all mapping values of a specific type.
	 * @param prefix The prefix of type to deal with.
	 * @return Returns the map of mapped properties.
	 */
	protected final Map getReplaceMapping (String prefix) {
		Map mappings = new Hashtable();

		Iterator entriesIter = propResources.entrySet().iterator();
		while (entriesIter.hasNext()) {
			Map.Entry entry = (Map.Entry)entriesIter.next();
			String key = (String)entry.getKey();
			if (key.startsWith(prefix)) {
				// Skips the prefix plus the "_" joiner added by put, then unescapes the rest. For
				// example, "LBL_TXT_Total_c_s1" gives "Total: 1".
				String name = key.substring(prefix.length() + 1);
				mappings.put(decodeKey(name), decodeValue((String)entry.getValue()));
			}
		}
		
		return mappings;
	}
	
	/**
	 * Set mapping to resource. <br>
	 * NOTE: <br> 
	 * &nbsp;&nbsp;&nbsp;&nbsp; The resource will be cleared firstly. Then set all key/values in <Code>mapping</Code> 
	 * to the resource.   
	 * 
	 * @param type The type of mapping text to set.
	 * @param mapping The mapping to set.
	 */
	@Override
	public final void setReplaceMapping (int type, Map mapping) {
		setReplaceMapping(type, mapping, true);
	}

	/**
	 * Set mapping to resource. <br>
	 * NOTE: <br> 
	 * &nbsp;&nbsp;&nbsp;&nbsp; The resource will be cleared firstly if <Code>isClear</Code> is set to 
	 * <Code>true</Code>. Then set all key/values in <Code>mapping</Code> 
	 * to the resource.   
	 * 
	 * @param type The type of mapping text to set.
	 * @param mapping The mapping to set.
	 * @param isClear Clear old mapping values.
	 */
	@Override
	public void setReplaceMapping (int type, Map mapping, boolean isClear) {
		switch (type) {
		case 0:
			setReplaceMapping("LBL_TXT", mapping, isClear);
			break;
		case 1:
			setReplaceMapping("COL_TXT", mapping, isClear);
			break;
		case 4:
			setReplaceMapping("FONT_TXT", mapping, isClear);
			break;
		case 5:
			setReplaceMapping("PARAM_PROMPTTXT", mapping, isClear);
			break;
		case 6:
			setReplaceMapping("TOC_TXT", mapping, isClear);
			break;
		case 2:
			setReplaceMapping("FMT_TXT", mapping, isClear);
		}
	}

	/**
	 * Clear mapping of given type of items. Clear all item of the type given.
	 * @param type The text to clear.
	 */
	@Override
	public void clearReplaceMapping (int type) {
		switch (type) {
		case 0:
			clearReplaceMapping("LBL_TXT");
			break;
		case 1:
			clearReplaceMapping("COL_TXT");
			break;
		case 4:
			clearReplaceMapping("FONT_TXT");
			break;
		case 5:
			clearReplaceMapping("PARAM_PROMPTTXT");
			break;
		case 6:
			clearReplaceMapping("TOC_TXT");
			break;
		case 2:
			clearReplaceMapping("FMT_TXT");
		}
	}

	/**
	 * Set mapping to resource.
	 * @param prefix The item name prefix, maybe local name or nls item name.
	 * @param mapping The mapping to set.
	 * @param isClear Clear old mappings.
	 */
	protected final void setReplaceMapping (String prefix, Map mapping, boolean isClear) {
		if (isClear)
			clearReplaceMapping(prefix);

		Iterator entriesIter = mapping.entrySet().iterator();
		while (entriesIter.hasNext()) {
			Map.Entry entry = (Map.Entry)entriesIter.next();
			// The overwrite mode follows isClear. When not clearing, existing entries win over
			// those in mapping.
			put(prefix, (String)entry.getKey(), (String)entry.getValue(), isClear);
		}
	}
	
	/**
	 * Put a replace/mapping item.
	 * @param prefix The type prefix.
	 * @param name The resource name.
	 * @param value The resource text value.
	 * @param overMode The over mode.
	 */
	protected final void put (String prefix, String name, String value, boolean overMode) {
		// Stored keys have the form prefix + "_" + escaped name, for example "LBL_TXT_Total_c_s1".
		// getReplaceMapping(String) relies on this single "_" after the prefix when it strips the
		// key back to the name.
		String key = prefix + "_" + convertKey(name);
		if (overMode) {
			propResources.put(key, value);
		} else {
			if (!propResources.containsKey(key))
				propResources.put(key, value);
		}
	}

	/**
	 * Clear mapping of given type of items.
	 * @param prefix The type prefix.
	 */
	protected final void clearReplaceMapping (String prefix) {
		// Keys are copied first, so removing entries never disturbs the iteration.
		List keys = new Vector(propResources.keySet());
		List delKeys = new Vector(keys.size());
		
		Iterator iter = keys.listIterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			// Matching is by plain prefix, so any key starting with it is removed.
			if (key.startsWith(prefix))
				delKeys.add(key);
		}

		iter = delKeys.listIterator();
		while (iter.hasNext()) {
			propResources.remove(iter.next());
		}
	}
	
	/**
	 * Reset parent bundle.
	 */
	protected final void resetParent (NLSResourceBundle parentBundle) {
		this.parent = parentBundle;
	}
	
	/**
	 * Reset the locale.
	 */
	protected final void resetLocale (Locale loc) {
		this.locale = loc;
	}
	
	/**
	 * Load properties from an input stream.
	 * @param is The input stream to load.
	 */
	protected void load (InputStream is) throws IOException {
		if (is == null)
			return;
		
		propResources.load(is);
				
		strEncoding = propResources.getProperty(KEY_ENCODING);
		// With no encoding entry, old-format values decode as ISO-8859-1, which leaves them
		// unchanged.
		if (strEncoding == null)
			strEncoding = "8859_1";

		isNewVersion = (propResources.getProperty(KEY_COPYRIGHT) != null
							&& propResources.getProperty(KEY_COPYRIGHT).equalsIgnoreCase(
									"Sample Vendor"));
	}

	/**
	 * Store properties to an output stream.
	 * @param os The output stream to store.
	 */
	public void store (OutputStream os) throws IOException {
		// The PrintWriter autoflushes on println and Properties.store flushes too. This keeps the
		// locale comment, the entries and the trailer in order on the shared stream. The caller
		// still owns and closes os.
		OutputStreamWriter writer = new OutputStreamWriter(os, "8859_1");
		PrintWriter pw = new PrintWriter(writer, true);

		if (locale != null)
			pw.println(COMMENT_LINE0 + locale);
		
		propResources.store(os, RESOURCE_HEADER);
		pw.println(COMMENT_LINE1);
		pw.println(COMMENT_LINE2);
		pw.println(COMMENT_LINE3);
		pw.println(KEY_ENCODING + KEY_VALUE_SEPARATOR + System.getProperty("file.encoding"));
		
		if (isNewVersion) {
			// Writing the marker back makes the next load treat the file as new format.
			pw.println(KEY_COPYRIGHT + KEY_VALUE_SEPARATOR + "Sample Vendor");
		}
	}

	/**
	 * Split font key to two texts : font name and font size.
	 * @param fontValue The font context value to split.
	 * @return Return font name and font size with unit. 
	 */
	public static String[] parseFontValueTexts (String fontValue) {
		// Splits at the first comma, for example "Arial,240" gives {"Arial", "240"}. fontValue
		// must contain a comma, or substring throws.
		int i = fontValue.indexOf(",");
		String[] fvs = new String[2];
		fvs[0] = fontValue.substring(0, i);
		fvs[1] = fontValue.substring(i + ",".length());
		return fvs;
	}

	/**
	 * Build font value text with font name and size.
	 * @param name The font name.
	 * @param size The font size with unit.
	 * @return Returns font context value,
	 */
	public static String buildFontValueText (String name, String size) {
		return name + "," + size;
	}

	/**
	 * Decode value.
	 * @param value The string to decode.
	 * @return the string after decoded
	 */
	protected final String decodeValue (String value) {
		if (isNewVersion)
			return value;
		
		final int BOUND = 0x100;

		if (value != null) {
			int len = value.length();

			// if old resource file is loaded as UnicodeResourceBundle, 
			// we can not check current encoding. We have to check the content
			// of value.
			// If there is any char of the value not less than 0x100,
			// it is a unicode string. 
			for (int i = 0; i < len; i++) {
				char c = value.charAt(i);
				if (c >= BOUND) {
					return value;
				}
			}

			// Otherwise, we treat this string as ISO-8859-1 encoding string
			// and convert it using the encoding of this bundle.
			try {
				// Recovers the raw bytes that Properties.load read as ISO-8859-1, then decodes
				// them with the bundle's declared encoding. If that encoding is unknown, the value
				// is left as loaded.
				value = new String(value.getBytes("8859_1"), strEncoding);
			} catch (UnsupportedEncodingException ex) {
				// ignore, keep the original value.
			}
		}

		return value;
	}

	/**
	 * Escapes '=', ':', ' ' and '_' in a key as "_e", "_c", "_s" and "__".
	 */
	protected final String convertKey (String key) {
		int len = key.length();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = key.charAt(i);
			if (c == '=') {
				sb.append('_');
				sb.append('e');
			} else if (c == ':') {
				sb.append('_');
				sb.append('c');
			} else if (c == ' ') {
				sb.append('_');
				sb.append('s');
			} else if (c == '_') {
				sb.append('_');
				sb.append('_');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reverses the escaping done by <code>convertKey</code>.
	 */
	protected final String decodeKey (String key) {
		// Reverses convertKey: "__", "_s", "_e" and "_c" become '_', ' ', '=' and ':'. For
		// example, "a__b_sc" decodes to "a_b c". An underscore followed by any other char is kept
		// as it is, so "x_y" stays "x_y".
		int i = key.indexOf('_');
		if (i < 0 || i == key.length() - 1) {
			return key;
		}

		StringBuffer sb = new StringBuffer();
		do {
			sb.append(key.substring(0, i));
			char separator = key.charAt(i + 1);
			if (separator == '_') {
				sb.append('_');
				key = key.substring(i + 2);
			} else if (separator == 's') {
				sb.append(' ');
				key = key.substring(i + 2);
			} else if (separator == 'e') {
				sb.append('=');
				key = key.substring(i + 2);
			} else if (separator == 'c') {
				sb.append(':');
				key = key.substring(i + 2);
			} else {
				sb.append(key.charAt(i));
				key = key.substring(i + 1);
			}
			
			i = key.indexOf('_');
		} while (i >= 0);
		
		sb.append(key);
		return sb.toString();
	}
	
    /**
     * Clears all properties from this resource
     */
    public void clear() {
        propResources.clear();
        if (strEncoding != null) 
            propResources.put(KEY_ENCODING, strEncoding);
        propResources.put(KEY_COPYRIGHT, "Sample Vendor");
    }
	
	/**
	 * The header of the resource file.
	 */
	public static String RESOURCE_HEADER = null;
	
	/**
	 * The comment of the first line in the file.
	 */
	public static String COMMENT_LINE0 = "#JReport Resources of ";

	/**
	 * The first line of the note about the encoding.
	 */
	public static String COMMENT_LINE1 = "# ---------------------------------------------------------- #";

	/**
	 * The second line of the note about the encoding.
	 */
	public static String COMMENT_LINE2 = "# Note: You must provide correct encoding after 'encoding='. #";

	/**
	 * The third line of the note about the encoding.
	 */
	public static String COMMENT_LINE3 = "# ---------------------------------------------------------- #";

	
	/**
	 * The key/value separator char.
	 */
	public static String KEY_VALUE_SEPARATOR = "=";

	/**
	 * The default classify.
	 */
	protected static String CATEGORY_DEFAULT = "KEY";
			
	/**
	 * The char connects category string and key string.
	 */
	public static String CATEGORY_KEY_CONCAT_CHAR = "_";

	/**
	 * Many values connect string.
	 */
	public static final String VALUES_CONCAT_CHAR = ",";
	
	/**
	 * Put item with default properties category.
	 */
	public void put (String key, String value) {
		put(CATEGORY_DEFAULT, key, value, true);
	}
	
	/**
	 * Put item to resource with given properties category.
	 */
	public void put (String category, String key, String value) {
		put(category, key, value, true);
	}

	/**
	 * Get the value from default category, or null if not defined.
	 */
	public String get (String key) {
		return get(CATEGORY_DEFAULT, key);
	}

	/**
	 * Get the value from given category, or null if not defined.
	 */
	public String get (String category, String key) {
		return decodeValue(propResources.getProperty(category + "_" + 
				convertKey(key)));
	}

	/**
	 * Load properties from a file (an localized advanced file).
	 * @param fileName The filename the resource stored, this is a physical file name. 
	 */
	public void load(String fileName) throws IOException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6205002, 
					new String[] {fileName});
		
		if (fileName == null)
			return;

		// A missing file surfaces as FileNotFoundException. The stream is always closed.
		FileInputStream fis = new FileInputStream(fileName);
		try {
			load(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * Load properties from a file (an localized advanced file).
	 * @param fileName The filename the locale of this resource bundle, the filename
	 * should be the reportname. The localized file will be: <fileName>_<Locale tag>.properties, 
	 * <fileName>_<language>.properties or <fileName>.properties.
	 * @param locale The specific locale of this bundle.
	 */
	public void load(String fileName, Locale locale) throws IOException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6205004, 
					new String[] {fileName, String.valueOf(locale)});

		if (fileName == null || locale == null)
			return;
		
		if (fileName.endsWith(CLS_FILE_EXTENSION)) {
			fileName = fileName.substring(0, 
					fileName.length() - CLS_FILE_EXTENSION.length());
		} else if (fileName.endsWith(RPT_FILE_EXTENSION)) {
			fileName = fileName.substring(0, 
					fileName.length() - RPT_FILE_EXTENSION.length());
		}

		// Looks up the most specific file first. For example, "Sales.rpt" with zh_CN tries
		// Sales_zh_CN.properties, then Sales_zh.properties, then Sales.properties.
		File file = new File(fileName + FILENAME_CONCAT_CHAR + locale + PROPS_FILE_EXTENSION);
		if (!file.exists()) {
			file = new File(fileName + FILENAME_CONCAT_CHAR + locale.getLanguage() + 
					PROPS_FILE_EXTENSION);
			if (!file.exists())
				file = new File(fileName + PROPS_FILE_EXTENSION);
		}
		
		if (file != null && file.exists()) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, 6205005, 
						new String[] {file.getAbsolutePath()});
			FileInputStream fis = new FileInputStream(file);			
			try {
				load(fis);
			} finally {
				fis.close();
			}
		} else {
			// When no candidate exists, nothing is loaded and no exception is thrown.
			if (JRLog.isTrace(6))
				JRLog.trace(6, 6205006, 
						new String[] {fileName, String.valueOf(locale)});
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, 6205007, 
					new String[] {fileName, String.valueOf(locale)});
	}

	/**
	 * Write resources of this bundle to a file.
	 * @param fileName The filename the resource stored.
	 */
	public void store(String fileName) throws IOException {
		storeWithEncoding(fileName, System.getProperty("file.encoding"));
	}

	/**
	 * Write resources of this bundle.
	 * @param fileName The filename the locale of this resource bundle, the fileName
	 * should be the reportname. <br>
	 * The localized file will be: <fileName>_<Locale tag>.properties.
	 * @param locale The specific locale.
	 */
	public void store(String fileName, Locale locale) throws IOException {
		storeWithEncoding(fileName, locale, System.getProperty("file.encoding"));
	}

	/**
	 * Get an <code>NLSResourceBundle</code> instance of a specific locale.
	 * 
	 * @param reportName The name of report.
	 * @param locale The locale of the resource bundle.
	 * @return the nls resource bundle of the report specified.
	 */
	public static NLSResourceBundle getBundle (String reportName, Locale locale) throws IOException {
		return NLSResourceBundleManager.loadReportNLSBundle(reportName, locale, null);
	}
	
	/**
	 * Get the locales available for a given report name.
	 * 
	 * @param reportName The name of the report.
	 * @return Return locales. Original locale string is returned in the vector.
	 */
	public static Vector getAvailableLocales (String reportName) {
		Locale[] locales = NLSResourceBundleManager.getAvailableLocalesOfReport(reportName);
		Vector v = new Vector(locales.length);
		// Locale ids are returned as strings, for example "en_US".
		for (int i = 0; i < locales.length; i++)
			v.add(locales[i].toString());
		return v;
	}
	
	/**
	 * Get the locales available for current report.
	 * 
	 * @param reportFile The file of the report.
	 * @return Return locales. Original locale string is returned in the vector.
	 * @see NLSResourceBundle#getAvailableLocales (String)
	 */
	public static Vector getAvailableLocales (File reportFile) {
		Locale[] locales = NLSResourceBundleManager.getAvailableLocalesOfReport(reportFile.getAbsolutePath());
		Vector v = new Vector(locales.length);
		for (int i = 0; i < locales.length; i++)
			v.add(locales[i].toString());
		return v;
	}
	
	/**
	 * Deduce report file name from a report file name or class file name.
	 */
	protected static String getReportNameFromFileName (String fileName) {
		if (fileName.endsWith(CLS_FILE_EXTENSION)) {
			return fileName.substring(0, 
					fileName.length() - CLS_FILE_EXTENSION.length());
		} else if (fileName.endsWith(RPT_FILE_EXTENSION)) {
			return fileName.substring(0, 
					fileName.length() - RPT_FILE_EXTENSION.length());
		}

		return fileName;
	}

	/**
	 * Deduce locale id from a properties file name. 
	 */
	protected static String getLocaleFromFileName (String fileName) {
		if (fileName.endsWith(PROPS_FILE_EXTENSION)) {
			fileName = fileName.substring(0, 
					fileName.length() - PROPS_FILE_EXTENSION.length());
		}
		// Names of three chars or fewer yield null. Otherwise the trailing
		// LOCALE_ID_WILDCARD.length() chars are taken as the locale id.
		if (fileName.length() > 3) {
			return fileName.substring(fileName.length() - 
					LocaleUtil.LOCALE_ID_WILDCARD.length(),
					fileName.length()); 
		}
		
		return null;
	}

	/**
	 * Split font key to two texts : font name and font size.
	 * @param fontValue The font context value to split.
	 * @return Return font name and font size.  
	 */
	public static String[] parseFontContext (String fontValue) {
		return parseFontValueTexts(fontValue);
	}
	
	/**
	 * Merge two context values (font name and font size) to a key to save font in resource properties.
	 * @param fontName The font name.
	 * @param fontSize The font size with unit.
	 * @return Returns font context value,
	 */
	public static String mergeFontContext (String fontName, String fontSize) {
		return buildFontValueText(fontName, fontSize);
	}

	/**
	 * Put font item to resource.
	 * @param key The key context.
	 * @param context The font context value. 
	 * @param fontName The font net name. 
	 */
	public void putFontText (String key, String context, String fontName) {
		// The key string is used as the category. The composed context + "," + fontName serves as
		// both the name and the stored value, and getFontText rebuilds the same name.
		put(key, context.concat(VALUES_CONCAT_CHAR).concat(fontName), 
				context.concat(VALUES_CONCAT_CHAR).concat(fontName));
	}

	/**
	 * Get font net name from resource.
	 * @param key The key context.
	 * @param context The font context value. 
	 * @return Return the font net name. 
	 */
	public String getFontText (String key, String context, String fontName) {
		return get(key, context.concat(VALUES_CONCAT_CHAR).concat(fontName));
	}
	
	/**
	 * Write resources of this bundle to the localized file of a report.
	 * @param fileName The report file name.
	 * @throws IOException 
	 */
	protected final void storeWithEncoding(String fileName, Locale locale, String encoding) 
			throws IOException {
		if (fileName.endsWith(CLS_FILE_EXTENSION)) {
			fileName = fileName.substring(0, 
					fileName.length() - CLS_FILE_EXTENSION.length());
		} else if (fileName.endsWith(RPT_FILE_EXTENSION)) {
			fileName = fileName.substring(0, 
					fileName.length() - RPT_FILE_EXTENSION.length());
		}
		
		// For example, "/r/Sales.cls" with en_US writes "/r/Sales_en_US.properties" with "Sales"
		// in the header. Without a separator, lastIndexOf gives -1 and the whole name is kept.
		storeToFile(
				fileName + FILENAME_CONCAT_CHAR + locale + PROPS_FILE_EXTENSION,
				encoding,
				fileName.substring(fileName.lastIndexOf(File.separator) + 1),
				locale);
	}

	/**
	 * Write resources of this bundle to a file.
	 * @param fileName The filename the resource stored.
	 */
	protected final void storeWithEncoding(String fileName, String encoding) throws IOException {
		// Decides between the header and plain formats before the file is created.
		Object[] nameAndLocale = splitLocaleFromName(fileName);
		
		OutputStream os = new FileOutputStream(fileName);
		try {
			if (nameAndLocale == null)
				storeWithEncoding(os, encoding);
			else
				writeStore(os, encoding, (String)nameAndLocale[0], (Locale)nameAndLocale[1]);
		} finally {
			os.close();
		}
	}
	
	/**
	 * Write to a file. 
	 */
	private void storeToFile (String filename, String encoding, String reportName, Locale locale) throws IOException {
		OutputStream os = new FileOutputStream(filename);
		try {
			writeStore(os, encoding, reportName, locale);
		} finally {
			os.close();
		}
	}
	
	private void writeStore (OutputStream os, String encoding, String reportName, Locale locale) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(os, "8859_1");
		PrintWriter pw = new PrintWriter(writer, true);

		// locale must be non-null here.
		pw.println(COMMENT_LINE0 + reportName + " On " + locale.toString());
		
		propResources.store(os, RESOURCE_HEADER);
		pw.println(COMMENT_LINE1);
		pw.println(COMMENT_LINE2);
		pw.println(COMMENT_LINE3);
		pw.println(KEY_ENCODING + KEY_VALUE_SEPARATOR + encoding);
		
		if (isNewVersion) {
			pw.println(KEY_COPYRIGHT + KEY_VALUE_SEPARATOR + "Sample Vendor");
		}
	}
	
	private Object[] splitLocaleFromName (String fileName) {
		// Assumes fileName ends with ".properties", since that many chars are always cut off the
		// end.
		String pureFileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1, 
				fileName.length() - PROPS_FILE_EXTENSION.length());
		
		Locale[] locales = Locale.getAvailableLocales();
		String lcFileName = pureFileName.toLowerCase();
		Locale best = null;
		for (int i = 0; i < locales.length; i++) {
			// The longest available locale id that ends the name after a separator, ignoring
			// case, wins. The separator is dropped, so "Sales_en_US" gives {"Sales", en_US}.
			String id = locales[i].toString();
			if (id.length() > 0 && lcFileName.length() > id.length() + 1
					&& lcFileName.endsWith(FILENAME_CONCAT_CHAR + id.toLowerCase())
					&& (best == null || id.length() > best.toString().length())) {
				best = locales[i];
			}
		}
		
		if (best != null) {
			return new Object[] {
					pureFileName.substring(0, pureFileName.length() - best.toString().length() - 1),
					best};
		}
		
		return null;
	}
		
	/**
	 * Store properties to an output stream.
	 * @param os The output stream to store.
	 */
	protected final void storeWithEncoding (OutputStream os, String encoding) throws IOException {
		// Without a known locale no header line is written. The entries come first, followed by
		// the encoding trailer.
		propResources.store(os, RESOURCE_HEADER);

		OutputStreamWriter writer = new OutputStreamWriter(os, "8859_1");
		PrintWriter pw = new PrintWriter(writer, true);
		pw.println(COMMENT_LINE1);
		pw.println(COMMENT_LINE2);
		pw.println(COMMENT_LINE3);
		pw.println(KEY_ENCODING + KEY_VALUE_SEPARATOR + encoding);

		if (isNewVersion) {
			pw.println(KEY_COPYRIGHT + KEY_VALUE_SEPARATOR + "Sample Vendor");
		}
	}
}
