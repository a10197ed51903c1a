/*
 * Holds a locale-specific font value: the name is stored through the inherited encodeValue and
 * read back through decodeValue, alongside a size and a priority derived from the locale.
 */
package jet.util.nls;

import java.util.Locale;

public class NLSFontValueImpl extends NLSValueImpl implements NLSFontValue
{
	private String fontName;
	private double fontSize;
	public NLSFontValueImpl(String fontName, double fontSize, Locale locale)
	{
		this.fontName = fontName == null ? null : encodeValue(fontName);
		this.fontSize = fontSize;
		prority = NLSToolKit.parsePrority(locale);
	}

	public boolean isEmptyValue(){
		// A null name with size 0 still counts as a value; only a negative size marks it empty.
		return fontName == null && fontSize < 0;
	}

	public String getFontName() {
        return decodeValue(fontName);
    }

    public double getFontSize() {
        return fontSize;
    }

	public String getStringValue(){
		// Joins the decoded name and the size with an underscore, with the size written as a
		// double.
		return decodeValue(fontName) + '_'+ String.valueOf(fontSize);
	}
}
