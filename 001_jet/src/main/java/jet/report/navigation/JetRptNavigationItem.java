/*
 * Describes one navigation item as a set of editable property objects: its item type, borders and
 * shadow, text and font formatting, alignment, padding and fill pattern. The constructor creates
 * each property bound to this item and applies the defaults. Getters return either the live
 * property object or its current int value. getIndecialMap numbers every property name after the
 * parent's names, and getPropGrpsDesc rebuilds the parent's editor groups into text, padding,
 * border and pattern groups. Both results are held in static caches. Rendering is delegated to the
 * current renderer of the attached JetRptMode, when one exists.
 */
package jet.report.navigation;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.report.Renderable;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.util.HashVector;
import jet.util.ValueToUnit;

public class JetRptNavigationItem extends JRObjectTemplate implements NavigationConstant,Renderable{

    /**
     * Same clockwise slot order as the container: top, right, bottom, left.
     */
    public static final int IDX_TOP = 0;
    public static final int IDX_RIGHT = 1;
    public static final int IDX_BOTTOM = 2;
    public static final int IDX_LEFT = 3;

	/**
	 * navItemType stores which kind of navigation item this is; after construction it is locked
	 * against changes from other objects and from formats.
	 */
	private JetNumber navItemType;

	private JetRptBorderStyle topBorderStyle;
	private JetRptBorderStyle bottomBorderStyle;
	private JetRptBorderStyle leftBorderStyle;
	private JetRptBorderStyle rightBorderStyle;

	private JetColor borderColor;
	private JetColor shadowColor;
    private  JetRptLineWidth borderWidth;
	private JetBoolean drawShadow;
    //这里加该变量用于表示,边框色线宽单个的格式
    private JetColor[] borderColors = new JetColor[4];
    private JetRptLineWidth[] borderWidths = new JetRptLineWidth[4];

	private JetString text;
	private JetColor foreground;
	private JetBoolean bold;
	private JetBoolean italic;
	private JetBoolean strikeOut;
	private JetBoolean underline;
	private JetBoolean autoFit;
	private JetBoolean wordWrap;
	private JetFont fontFace;
	private JetUnitNumber fontSize;

	private JetEnumeration horizontalAlignment;
	private JetEnumeration verticalAlignment;
	//Padding
	private JetUnitNumber paddingTop;
	private JetUnitNumber paddingBottom;
	private JetUnitNumber paddingRight;
	private JetUnitNumber paddingLeft;

	private JetColor patternColor;
	private JetEnumeration patternStyle;

	public JetRptNavigationItem(){
        this.setObjectType(65541);
		// 5 is passed as the initial type number; the int constructor overwrites it.
		navItemType= new JetNumber(this,"NavItemType",5);

		borderColor = new JetColor(this,PropertyNameConstant.getNameByID(522),Color.black);
		borderWidth = new JetRptLineWidth(this,PropertyNameConstant.getNameByID(525));
		topBorderStyle = new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1718));
		bottomBorderStyle = new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(532));
		leftBorderStyle =new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1198));
		rightBorderStyle= new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1461));

		drawShadow=new JetBoolean(this,PropertyNameConstant.getNameByID(1522));
		shadowColor= new JetColor(this,PropertyNameConstant.getNameByID(1523),Color.black);

        // Per-side colors default to gray, while the whole-border and shadow colors default to
        // black.
        borderColors[IDX_TOP] = new JetColor(this, "border-top-color",Color.GRAY);
		borderColors[IDX_RIGHT] = new JetColor(this,"border-right-color",Color.GRAY);
		borderColors[IDX_BOTTOM] = new JetColor(this,"border-bottom-color",Color.GRAY);
		borderColors[IDX_LEFT] = new JetColor(this,"border-left-color",Color.GRAY);

		borderWidths[IDX_TOP] = new JetRptLineWidth(this,"border-top-width");
		borderWidths[IDX_RIGHT] = new JetRptLineWidth(this,"border-right-width");
		borderWidths[IDX_BOTTOM] = new JetRptLineWidth(this,"border-bottom-width");
		borderWidths[IDX_LEFT] = new JetRptLineWidth(this,"border-left-width");

		text= new JetString(this,"Text");
		bold = new JetBoolean(this,"Bold");
		italic = new JetBoolean(this,"Italic");
		fontFace = new JetFont(this,"FontFace");
		fontSize = new JetUnitNumber(this,"FontSize");

		foreground= new JetColor(this,"Foreground",Color.BLACK);
		horizontalAlignment = new JetEnumeration(this, PropertyNameConstant.getNameByID(979),
												 2);
		// The vertical enumeration is created with 6, but its value is set to 0 further down.
		verticalAlignment = new JetEnumeration(this,PropertyNameConstant.getNameByID(1760),
											   6);
		strikeOut = new JetBoolean(this,"StrikeOut");
		underline = new JetBoolean(this, "Underline");
		autoFit = new JetBoolean(this,"AutoFit");
		wordWrap = new JetBoolean(this,"WordWrap");

		//Padding
		paddingTop = new JetUnitNumber(this,PropertyNameConstant.getNameByID(1963));
		paddingBottom = new JetUnitNumber(this,PropertyNameConstant.getNameByID(1960));
		paddingLeft = new JetUnitNumber(this,PropertyNameConstant.getNameByID(1961));
		paddingRight= new JetUnitNumber(this,PropertyNameConstant.getNameByID(1962));

		patternStyle = new JetEnumeration(this,"PatternStyle",78);
		patternColor = new JetColor(this,"PatternColor",Color.BLACK,false);

		// The second setCanChangeByFmtt call repeats the first with the same argument.
		navItemType.setCanChangeByOthers(false);
		navItemType.setCanChangeByFmtt(false);
		navItemType.setCanChangeByFmtt(false);

		// These set calls replace the values given when the properties were created, so the item
		// starts with horizontal alignment 2, vertical alignment 0, side styles 0 and pattern
		// style 0.
		horizontalAlignment.set(new Integer(2));
		verticalAlignment.set(new Integer(0));
		topBorderStyle.set(new Integer(0));
		bottomBorderStyle.set(new Integer(0));
		leftBorderStyle.set(new Integer(0));
		rightBorderStyle.set(new Integer(0));

		patternStyle.set(new Integer(0));
		// The font size default comes from DEFAULT_FONTSIZE, inherited from the implemented
		// interfaces or the parent.
		fontSize.setUnitValue(DEFAULT_FONTSIZE);

        // The natural size is 0.8 by 0.2 inch, converted to the report's internal unit.
        iNWidth = ValueToUnit.convertInchToUnit(0.8);
        iNHeight = ValueToUnit.convertInchToUnit(0.2);
	}
	 /**
	  * Runs after the parent's setEditable so the 0.8 by 0.2 inch size is written into the
	  * editable width and height properties, which replaces whatever the parent set.
	  */
	 public void setEditable(){
        super.setEditable();
        width.setUnitValue(ValueToUnit.convertInchToUnit(0.8));
        height.setUnitValue(ValueToUnit.convertInchToUnit(0.2));
    }
	public JetRptNavigationItem(int navigationItemType){
		// this() must run first so that navItemType and every other property exist before the type
		// value is replaced.
		this();
		navItemType.setValue(navigationItemType);
	}

	public int getNavigationItemType(){
		return navItemType.intValue();
	}

	//text property interface
	public JetColor getForegroundProperty(){
		return foreground;
	}
	public JetBoolean getIsBoldProperty(){
		return bold;
	}
	public JetBoolean getIsItalicProperty(){
		return italic;
	}
	public JetString getTextProperty(){
		return text;
	}
	public JetFont getFontFaceProperty(){
		return fontFace;
	}

	public JetUnitNumber getFontSizeProperty(){
		return fontSize;
	}
	public JetBoolean getIsUnderLineProperty(){
		return underline;
	}
	public JetBoolean getIsStrikeOutProperty(){
		return strikeOut;
	}

	/**
	 * The alignment getters return the enumeration's current int code, not the property object.
	 */
	public int getHorizontalAlignment(){
		return horizontalAlignment.intValue();
	}
	public int getVerticalAlignment(){
		return verticalAlignment.intValue();
	}
	public JetBoolean getAutoFitProperty(){
		return autoFit;
	}
	public JetBoolean getWordWrapProperty(){
		return wordWrap;
	}

	/**
	 * A new array is built on each call, but it holds the live style objects in IDX order.
	 */
	public JetRptBorderStyle [] getBorderStyleProperties(){
		JetRptBorderStyle arr[] = new JetRptBorderStyle[4];

		arr[IDX_TOP] = topBorderStyle;
        arr[IDX_RIGHT] = rightBorderStyle;
        arr[IDX_BOTTOM] = bottomBorderStyle;
        arr[IDX_LEFT] = leftBorderStyle;

        return arr;
	}

	/**
     * 仅提供全边的接口
     */
	public JetColor[] getBorderColorProperties(){
		// One shared color object fills all four slots, so a change through any slot affects every
		// side; the per-side borderColors are not used here.
		return new JetColor []{borderColor,borderColor,borderColor,borderColor} ;
	}

	/**
     * 四边均返回全边线宽
     * @return JetRptLineWidth []
     */
	public JetRptLineWidth [] getBorderWidthProperties(){
		// All four slots hold the same whole-border width object.
		JetRptLineWidth arr[] = new JetRptLineWidth[4];

		arr[IDX_TOP] = borderWidth;
        arr[IDX_RIGHT] = borderWidth;
        arr[IDX_BOTTOM] = borderWidth;
        arr[IDX_LEFT] = borderWidth;

        return arr;
	}
	///padding
	public JetUnitNumber [] getPaddingProperties(){
		// Padding follows the same top, right, bottom, left order as the IDX constants.
		return new JetUnitNumber[]{
			paddingTop,
            paddingRight,
            paddingBottom,
            paddingLeft
		};
	}

	public JetColor getShadowColorProperty(){
		return shadowColor;
	}

	public JetBoolean getIsDrawShadowProperty(){
		return drawShadow;
	}

	public JetColor getPatternColorProperty(){
		return patternColor;
	}
	public int getPatternStyle(){
		return patternStyle.intValue();
	}
	/**
	 * A new two-element array of render type codes is built on each call.
	 */
	public int [] getCanUsedRenderTypes(){
		return new int[]{
				11,
				10
		};
	}

	public RptRenderer getCurrentUsedRenderer(){
		JetRptMode mode = this.getJetRptMode();
		// An item not attached to a report mode has no renderer, so null is returned.
		if(mode == null)
			return null;
		else
			return mode.getCurrentRender();
	}
    public String getInstancePrefix() {
        return "NavigationItem";
    }
    /**
     * The map is shared by all items and built once under a lock on the class literal.
     */
    private static volatile HashMap cachedIndexMap = null;
    public HashMap getIndecialMap(){

        if( cachedIndexMap == null ){
            synchronized(JetRptNavigationItem.class){
                if( cachedIndexMap == null ){
                    HashMap idxMap = new HashMap();
                    HashMap superIdxMap = super.getIndecialMap();
                    idxMap.putAll(superIdxMap);
                    // Indices start at the parent map's size. With 20 parent entries, NavItemType
                    // gets 20 and PatternColor gets 54, for 35 new keys.
                    int iIndicial = superIdxMap.size();

                    idxMap.put("NavItemType",iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(522),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(525),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1718),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(532),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1198),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1461),iIndicial++);

                    idxMap.put(PropertyNameConstant.getNameByID(1522),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1523),iIndicial++);

                    // Widths and colors are numbered top, bottom, left, right. Each put fixes its
                    // index, so inserting or reordering any line here shifts every later index.
                    idxMap.put("border-top-width",iIndicial++);
                    idxMap.put("border-bottom-width",iIndicial++);
                    idxMap.put("border-left-width",iIndicial++);
                    idxMap.put("border-right-width",iIndicial++);
                    idxMap.put("border-top-color",iIndicial++);
                    idxMap.put("border-bottom-color",iIndicial++);
                    idxMap.put("border-left-color",iIndicial++);
                    idxMap.put("border-right-color",iIndicial++);

                    idxMap.put("Text",iIndicial++);
                    idxMap.put("Bold",iIndicial++);
                    idxMap.put("Italic",iIndicial++);
                    idxMap.put("FontFace",iIndicial++);
                    idxMap.put("FontSize",iIndicial++);
                    idxMap.put("Foreground",iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(979), iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1760),iIndicial++);
                    idxMap.put("StrikeOut",iIndicial++);
                    idxMap.put("Underline",iIndicial++);
                    idxMap.put("AutoFit",iIndicial++);
                    idxMap.put("WordWrap",iIndicial++);

                    idxMap.put(PropertyNameConstant.getNameByID(1963),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1960),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1961),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1962), iIndicial++);

                    idxMap.put("PatternStyle",iIndicial++);
                    idxMap.put("PatternColor",iIndicial++);

                    cachedIndexMap = idxMap;
                }
            }
        }
        return cachedIndexMap;
    }

    /**
     * Unlike the index map, this cache is not volatile; every read and write of it happens inside
     * the synchronized block below.
     */
    private static HashVector cachedPropGrpsDesc = null;
    public HashVector getPropGrpsDesc(){
        // The whole build runs under the class lock because it fills the static field in place, so
        // other threads wait instead of seeing partly built groups.
        synchronized(JetRptNavigationItem.class){
        // Non-editable items get null. Editable items reuse the cache once it has been built.
        if( bEditable ){
            if(cachedPropGrpsDesc != null)
                return cachedPropGrpsDesc;
        }
        else
            return null;

        // The cache is refilled from the parent's groups, with an empty HashVector used when the
        // parent supplies none.
        cachedPropGrpsDesc = duplicatePropGrpsDesc(super.getPropGrpsDesc());
        if( cachedPropGrpsDesc == null)
            cachedPropGrpsDesc = new HashVector();

        List list;
        final String Gp_Others = "Others";

        String sKey;
        List groupProps;

        // Foreground joins the parent's Color group, which is expected to already exist.
        list = (List)cachedPropGrpsDesc.get("Color");
        list.add("Foreground");

        sKey = "TextFormat";
        groupProps = new Vector(11);
        groupProps.add("AutoFit");
        groupProps.add("Bold");
        groupProps.add("Italic");
        groupProps.add("FontFace");
        groupProps.add("FontSize");
        groupProps.add("Underline");
        groupProps.add("Text");
        groupProps.add("StrikeOut");
        groupProps.add("WordWrap");
        groupProps.add(PropertyNameConstant.getNameByID(979));
        groupProps.add(PropertyNameConstant.getNameByID(1760));
        // putAt places TextFormat at position 0, ahead of the parent's groups, while put adds the
        // later groups without a position.
        cachedPropGrpsDesc.putAt(sKey,groupProps,0);

        sKey = "Padding";
        groupProps = new Vector(4);
        groupProps.add(PropertyNameConstant.getNameByID(1963));
        groupProps.add(PropertyNameConstant.getNameByID(1960));
        groupProps.add(PropertyNameConstant.getNameByID(1961));
        groupProps.add(PropertyNameConstant.getNameByID(1962));
        cachedPropGrpsDesc.put(sKey,groupProps);

        sKey = "Border";
        // The capacity of 6 is only an initial size; the vector grows to hold the eight names,
        // including the two shadow properties.
        groupProps = new Vector(6);
        groupProps.add(PropertyNameConstant.getNameByID(522));
        groupProps.add(PropertyNameConstant.getNameByID(525));
        groupProps.add(PropertyNameConstant.getNameByID(1718));
        groupProps.add(PropertyNameConstant.getNameByID(532));
        groupProps.add(PropertyNameConstant.getNameByID(1198));
        groupProps.add(PropertyNameConstant.getNameByID(1461));
        groupProps.add(PropertyNameConstant.getNameByID(1522));
        groupProps.add(PropertyNameConstant.getNameByID(1523));
        cachedPropGrpsDesc.put(sKey,groupProps);

        sKey = "Pattern";
        groupProps = new Vector(2);
        groupProps.add("PatternStyle");
        groupProps.add("PatternColor");
        cachedPropGrpsDesc.put(sKey,groupProps);

        // Geometry, Excel, CSS, Others and Accessibility are removed last, after the new groups
        // are in place, so the cached result never contains them.
        cachedPropGrpsDesc.remove("Geometry");

        cachedPropGrpsDesc.remove("Excel");

        cachedPropGrpsDesc.remove("CSS");

        cachedPropGrpsDesc.remove(Gp_Others);

        cachedPropGrpsDesc.remove("Accessibility");

        return cachedPropGrpsDesc;
        }
    }

}
