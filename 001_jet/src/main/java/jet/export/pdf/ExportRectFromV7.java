/*
 * Holds one rectangle's border, shadow, background and link settings as package-visible fields,
 * set by the first constructor and the setters, along with a list of int codes recording which
 * properties changed. The copy constructor carries every field across. After copying, the border
 * style array and the change list are the same objects in both rectangles, so adding a code to a
 * copy also adds it to the original.
 */
package jet.export.pdf;

import java.awt.Color;
import java.util.Vector;

class ExportRectFromV7 {

	float borderWidth;
	
	int borderCount;

	Color borderColor;

	Color shadowColor;

	Color background;

	int[] borderStyle;

	boolean hasShadow;

	int shadowWidth;

	boolean enableLink = false;

	/**
	 * Shadow color and shadow flag are not set here, so a new rectangle has no shadow and a null
	 * shadow color until setShadow or the two single setters run.
	 */
	ExportRectFromV7(Color background, float borderWidth, int[] borderStyle,
			Color borderColor, int borderCount, int shadowWidth) {
		this.background = background;
		this.borderWidth = borderWidth;
		this.borderStyle = borderStyle;
		this.borderColor = borderColor;	
		this.borderCount = borderCount;
		this.shadowWidth = shadowWidth;
	}

	ExportRectFromV7(ExportRectFromV7 r) {
		this.borderWidth = r.borderWidth;
		this.borderCount = r.borderCount;
		this.borderColor = r.borderColor;
		this.shadowColor = r.shadowColor;
		this.background = r.background;
		this.borderStyle = r.borderStyle;
		this.hasShadow = r.hasShadow;
		this.shadowWidth = r.shadowWidth;
		this.enableLink = r.enableLink;
		this.propsChangedBy = r.propsChangedBy;
	}

	public void setBorderCount(int count){
		this.borderCount = count;
	}
	
	public void setBorderStyle(int[] borderStyle){
		this.borderStyle = borderStyle;
	}
	
	public void setShadow(boolean s, Color col){
		this.hasShadow = s;
		this.shadowColor = col;
	}
	
	public void setHasShadow(boolean s){
		this.hasShadow = s;
	}
	
	public void setShadowColor(Color col){
		this.shadowColor = col;
	}
	
	public void setBorderColor(Color col){
		this.borderColor = col;
	}
	
	public void setBorderWidth(float w){
		this.borderWidth = w;
	}
	
	public void setBackground(Color col){
		this.background = col;
	}
	
	public void setEnablelink(boolean linked){
		this.enableLink = linked;
	}
	
	Vector propsChangedBy = new Vector();

	public Vector getPropsChangedBy(){
		return this.propsChangedBy;
	}
	
	public void addPropsChangedBy(int props){
		this.propsChangedBy.add(new Integer(props));
	}
	
}
