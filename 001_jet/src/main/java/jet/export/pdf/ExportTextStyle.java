/*
 * Holds the color, font, alignment, ascent, underline and strikethrough settings for a run of text
 * as package-visible fields, along with a list of int codes naming which properties were changed.
 * The copy constructor carries every field over. The change list object is shared rather than
 * duplicated, so codes added through either style appear in both.
 */
package jet.export.pdf;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

class ExportTextStyle {

	boolean underline = false;

	boolean strikethrough = false;

	Color foreColor = null;

	Color underlineColor = null;

	Color strikethroughColor = null;

	int underlineWidth = 0;

	int strikethroughWidth = 0;

	Font font;

	boolean fontFlag = false; 

	boolean isTrueType = false;

	int alignment;

	int ascent;

	/**
	 * Underline and strikethrough start off with zero width and a null color, and alignment and
	 * ascent start at 0, until their setters are called.
	 */
	ExportTextStyle(Color color, Font font, boolean fontFlag) {
		this.foreColor = color;
		this.font = font;
		this.fontFlag = fontFlag;
	}

	public ExportTextStyle(ExportTextStyle s) {
		this.foreColor = s.foreColor;
		this.font = s.font;
		this.fontFlag = s.fontFlag;
		this.underline = s.underline;
		this.underlineWidth = s.underlineWidth;
		this.underlineColor = s.underlineColor;
		this.strikethrough = s.strikethrough;
		this.strikethroughWidth = s.strikethroughWidth;
		this.strikethroughColor = s.strikethroughColor;
		this.alignment = s.alignment;
		this.ascent = s.ascent;
		this.isTrueType = s.isTrueType;	
		this.propsChangedBy = s.propsChangedBy;
	}
	
	public void setFont(Color col, Font font, boolean flag){
		this.foreColor = col;
		this.font = font;
		this.fontFlag = flag;
	}
	
	public void setForeColor(Color c){
		this.foreColor = c;
	}
	
	public void setUnderlineColor(Color c){
		this.underlineColor = c;
	}
	
	public void setStrikethroughColor(Color c){
		this.strikethroughColor = c;
	}
	
	public void setUnderline(boolean underline, int width, Color col){
		this.underline = underline;
		this.underlineWidth = width;
		this.underlineColor = col;
	}
	
	public void setStrikethrough(boolean strikethrough, int width, Color col){
		this.strikethrough = strikethrough;
		this.strikethroughWidth = width;
		this.strikethroughColor = col;
	}
	
	public void setAlignment(int align){
		this.alignment = align;
	}
	
	public void setAscent(int as){
		this.ascent = as;
	}
	
	public void setIsTureType(boolean v){
		this.isTrueType = v;
	}

	Vector propsChangedBy = new Vector();

	public Vector getPropsChangedBy(){
		return this.propsChangedBy;
	}

	/**
	 * Each code is boxed into an Integer and appended without a duplicate check, so the same code
	 * can appear more than once.
	 */
	public void addPropsChangedBy(int props){
		this.propsChangedBy.add(new Integer(props));
	}
	
}
