/*
 * Holds the editable border settings of a navigation container, on top of what
 * JetRptTemplateContainer already provides. The constructor binds every border property object to
 * this instance and sets the defaults. The getters return those live objects in four-slot arrays
 * ordered top, right, bottom, left. getIndecialMap gives each border property name a number that
 * continues after the parent's names. getPropGrpsDesc adapts the parent's editor grouping by
 * trimming the Others group and adding a Border group; both results are cached in static fields
 * and shared by all instances.
 */
package jet.report.navigation;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetColor;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.report.JetRptTemplateContainer;
import jet.util.HashVector;

//navigation
public class JetRptNavigation extends JetRptTemplateContainer{

    /**
     * The four IDX constants give a clockwise order: top, right, bottom, left. Every four-element
     * border array in this class is indexed this way.
     */
    public static final int IDX_TOP = 0;
    public static final int IDX_RIGHT = 1;
    public static final int IDX_BOTTOM = 2;
    public static final int IDX_LEFT = 3;

	private JetRptBorderStyle topBorderStyle;
	private JetRptBorderStyle bottomBorderStyle;
	private JetRptBorderStyle leftBorderStyle;
	private JetRptBorderStyle rightBorderStyle;

	private JetColor borderColor;
	private JetRptLineWidth borderWidth;
    //这里加该变量用于表示,边框色线宽单个的格式
    private JetColor[] borderColors = new JetColor[4];
    private JetRptLineWidth[] borderWidths = new JetRptLineWidth[4];

	/**
	 * Each property object gets this instance as its owner and a property name; most names are
	 * looked up through PropertyNameConstant.
	 */
	public JetRptNavigation(){
        this.setObjectType(262185);

		borderColor = new JetColor(this,PropertyNameConstant.getNameByID(522),Color.black);
		borderWidth = new JetRptLineWidth(this,PropertyNameConstant.getNameByID(525));
		topBorderStyle = new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1718));
		bottomBorderStyle= new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(532));
		leftBorderStyle= new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1198));
		rightBorderStyle= new JetRptBorderStyle(this,PropertyNameConstant.getNameByID(1461));

        // The per-side colors and widths use fixed hyphenated names rather than looked-up ones,
        // and the same strings are keys in getIndecialMap.
        borderColors[IDX_TOP] = new JetColor(this, "border-top-color",Color.black);
		borderColors[IDX_RIGHT] = new JetColor(this,"border-right-color",Color.black);
		borderColors[IDX_BOTTOM] = new JetColor(this,"border-bottom-color",Color.black);
		borderColors[IDX_LEFT] = new JetColor(this,"border-left-color",Color.black);

		borderWidths[IDX_TOP] = new JetRptLineWidth(this,"border-top-width");
		borderWidths[IDX_RIGHT] = new JetRptLineWidth(this,"border-right-width");
		borderWidths[IDX_BOTTOM] = new JetRptLineWidth(this,"border-bottom-width");
		borderWidths[IDX_LEFT] = new JetRptLineWidth(this,"border-left-width");

		// All four side styles start at value 0.
		topBorderStyle.set(new Integer(0));
		bottomBorderStyle.set(new Integer(0));
		leftBorderStyle.set(new Integer(0));
		rightBorderStyle.set(new Integer(0));
	}

	/**
	 * A fresh array is built on each call, but its elements are the live style objects, so
	 * changing an element changes this navigation's border.
	 */
	public JetRptBorderStyle [] getBorderStyleProperties(){
		JetRptBorderStyle arr[] = new JetRptBorderStyle[4];

		arr[IDX_TOP] = topBorderStyle;
        arr[IDX_RIGHT] = rightBorderStyle;
        arr[IDX_BOTTOM] = bottomBorderStyle;
        arr[IDX_LEFT] = leftBorderStyle;

		return arr;
	}

    //仅提供全边的接口
	public JetColor[] getBorderColorProperties(){
		// The single whole-border color fills all four slots, so setting the color through any
		// slot changes every side.
		return new JetColor[]{borderColor,borderColor,borderColor,borderColor};
	}

    //四边均返回全边线宽
	public JetRptLineWidth [] getBorderWidthProperties(){
		// Like the colors, one whole-border width object is shared by all four slots; borderWidths
		// is not consulted here.
		JetRptLineWidth arr[] = new JetRptLineWidth[4];

		arr[IDX_TOP] = borderWidth;
        arr[IDX_RIGHT] = borderWidth;
        arr[IDX_BOTTOM] = borderWidth;
        arr[IDX_LEFT] = borderWidth;

        return arr;
	}



    public String getInstancePrefix() {
        return "NavigationCtrl";
    }
    /**
     * The map is static, so it is built once and shared by every instance; volatile lets the
     * unsynchronized first check see a fully built map.
     */
    private static volatile HashMap cachedIndexMap = null;
    public HashMap getIndecialMap(){

        // Double-checked locking: the map is built in a local variable and published only after it
        // is complete, so readers never see a half-filled map.
        if( cachedIndexMap == null ){
            synchronized(this.getClass()){
                if( cachedIndexMap == null ){
                    HashMap idxMap = new HashMap();
                    HashMap superIdxMap = super.getIndecialMap();
                    idxMap.putAll(superIdxMap);
                    // New indices continue after the parent's entries. For example, with 10 parent
                    // entries the whole-border color gets 10 and border-right-color gets 23, for
                    // 14 new keys.
                    int iIndicial = superIdxMap.size();
                    idxMap.put(PropertyNameConstant.getNameByID(522),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(525),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1718),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(532),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1198),iIndicial++);
                    idxMap.put(PropertyNameConstant.getNameByID(1461),iIndicial++);
                    // Side widths and colors are numbered top, bottom, left, right, which differs
                    // from the IDX order. Each put fixes its index, so inserting or reordering a
                    // line shifts every later index.
                    idxMap.put("border-top-width",iIndicial++);
                    idxMap.put("border-bottom-width",iIndicial++);
                    idxMap.put("border-left-width",iIndicial++);
                    idxMap.put("border-right-width",iIndicial++);
                    idxMap.put("border-top-color",iIndicial++);
                    idxMap.put("border-bottom-color",iIndicial++);
                    idxMap.put("border-left-color",iIndicial++);
                    idxMap.put("border-right-color",iIndicial++);
                    cachedIndexMap = idxMap;
                }
            }
        }
        return cachedIndexMap;
    }

    private static volatile HashVector cachedPropGrpsDesc = null;
    public HashVector getPropGrpsDesc(){
        // A non-editable instance gets null and never touches the cache. An editable one reuses
        // the cached groups after the first build.
        if( bEditable ){
            if(cachedPropGrpsDesc != null)
                return cachedPropGrpsDesc;
        }
        else
            return null;

        HashVector grps = duplicatePropGrpsDesc(super.getPropGrpsDesc());
        if( grps == null)
            grps = new HashVector();

        List list;

        String sKey;
        List groupProps;
        final String Gp_Others = "Others";

        // adjust property view
        list = (List)grps.get(Gp_Others);
        // The parent's Others group is assumed to exist; three record-related entries are dropped
        // from it.
        list.remove("Suppressed");

        list.remove("SuppressedIfNoRecords");

        list.remove("RecordLocation");

        // The new Border group lists the whole-border color and width plus the four side styles,
        // but not the per-side colors or widths.
        sKey = "Border";
        groupProps = new Vector(6);
        groupProps.add(PropertyNameConstant.getNameByID(522));
        groupProps.add(PropertyNameConstant.getNameByID(525));
        groupProps.add(PropertyNameConstant.getNameByID(1718));
        groupProps.add(PropertyNameConstant.getNameByID(532));
        groupProps.add(PropertyNameConstant.getNameByID(1198));
        groupProps.add(PropertyNameConstant.getNameByID(1461));
        grps.put(sKey,groupProps);
        // The Accessibility group is hidden for navigation controls before the result is cached.
        grps.remove("Accessibility");
        cachedPropGrpsDesc = grps;
        return grps;
    }
}
