/*
 * Represents a report line element that keeps plain color, style and width fields next to editable
 * property objects, which only setEditable creates. The constructor sets the defaults and makes
 * sure the line style is in the style list; toPrimitive later copies the editable values back into
 * the plain fields. The PROP_CODES table maps the three property names to codes 104 to 106, which
 * setInt, setPrimUnit and toPrimitive use to handle line properties and hand other names to the
 * parent. writePrim serializes the three fields under shared ids, and getIndecialMap and
 * getPropGrpsDesc build caches shared by the whole class on their first call.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetColor;
import jet.datastream.JRObjectResult;
import jet.ie.WriterTool;
import jet.naming.EnumerationConstant;
import jet.util.HashVector;
import jet.util.MiscTools;

/* Report line object. It keeps plain values of the line properties next to
	the editable property objects that are created in editable mode.
*/
public class JetRptLine extends JetRptGeometryObject {
	public Color cNLineColor = Color.lightGray;

	public int iNLineStyle; // line style of this line object

	public int iNLineWidth = Unit.convertPixelToUnit(1);

	public JetColor lineColor;

	public JetRptLineStyle lineStyle;

	public JetRptLineWidth lineWidth;

	private boolean primPropsInitialized = false;
	private Hashtable primPropCache = new Hashtable();

	public JetRptLine() {
		// Counts the three line properties on top of those of the parent.
		primProSize += 3;
		// These values replace the field initializers, so a new line starts black with style 1.
		cNLineColor = Color.black;
		iNLineStyle = 1;
		setObjectType(22);
		style.setDefault(LINE_STL);
		// With no style list, a new one holding only LINE_STL is made; otherwise LINE_STL is put
		// first if it is missing, so the default style is always in the list.
		if(style.getList() == null) {
			Vector v = new Vector();
			v.add(LINE_STL);
			style.setList(v);
		} else if(!style.getList().contains(LINE_STL)) {
			style.getList().insertElementAt(LINE_STL,0);
		}
		closeAllPropertyChangeByOfGeometryObject();
	}

	public Hashtable getPrimProp(){
	  // Built once per instance: the three codes are added to the table from the parent on the
	  // first call only, and later calls return that same table.
	  if(!primPropsInitialized){
		  primPropsInitialized = true;
		  primPropCache = super.getPrimProp();
		  primPropCache.put("LineColor",104);
		  primPropCache.put("LineStyle",105);
		  primPropCache.put("LineWidth",106);
		}
		return primPropCache;
	}

	public void setEditable(){
	   super.setEditable();
	   initEditableProps();

	   closeAllPropertyChangeByOfGeometryObject();
	}

	// Copies the value of the editable property back into its plain field.
	public void toPrimitive(String propName){
		// Before setEditable runs there are no editable objects, so the call does nothing, even
		// for names the parent would handle.
		if (lineWidth == null) return;

		String svValue = null;
		int code = 0;
		Integer propID = (Integer)PROP_CODES.get(propName);
		if (propID == null) {
			super.toPrimitive(propName);
			return;
		}
		code = propID.intValue();
		switch(code) {
			case 104:
				cNLineColor = lineColor.get();
				break;
			case 105: // LineStyle
				iNLineStyle = lineStyle.intValue();
				break;
			case 106: // LineWidth
				iNLineWidth = lineWidth.getUnit();
				break;
		}
		if (svValue != null) addPrimByF(svValue,code);
	}

	public String getInstancePrefix(){
		return "Line";
	}

	public String getPrefix(){
		return JResource.getMessage("Line");
	}

	/**
	 * Get line color.
	 * @return the line color
	 */
	public Color getLineColor(JRObjectResult result){
		return cNLineColor;
	}

	/**
	 * Get line style.
	 * @return the line style
	 */
	public int getLineStyle(JRObjectResult result){
		return iNLineStyle;
	}

	/**
	 * Get line width.
	 * @return the line width
	 */
	public int getLineWidth(JRObjectResult result){
		return iNLineWidth;
	}

	public boolean getLineColorChBy(){
		return false;
	}

	public boolean getLineStyleChBy(){
		return false;
	}


	private static  Hashtable PROP_CODES = new Hashtable();

	static{
		PROP_CODES.put("LineColor",Integer.valueOf(104));
		PROP_CODES.put("LineStyle",Integer.valueOf(105));
		PROP_CODES.put("LineWidth",Integer.valueOf(106));
	}

	public void setInt(String propName,int sv,int unit){
			int ret = 0;
			int code = 0;
			Integer propID = (Integer)PROP_CODES.get(propName);
			if (propID != null) code = propID.intValue();
			else { super.setInt(propName,sv,unit); return; }
			switch(code){
				case 106: // LineWidth
					// Converts sv from the given unit through Unit.upgrade; setting ret keeps the
					// parent from handling it again.
					iNLineWidth = Unit.upgrade(sv,unit,true);
					ret = 1;
				break;
			}
			// ret stays 0 for LineColor and LineStyle, which this method passes on to the parent.
			if (ret == 0) super.setInt(propName,sv,unit);
		}

	public void setPrimUnit(String propName,String svValue){
			int ret = 0;
			int code = 0;
			Integer propID = (Integer)PROP_CODES.get(propName);
			if (propID != null) code = propID.intValue();
			else { super.setPrimUnit(propName,svValue); return; }
			switch(code){
				case 104: // LineColor
					ret = 1;
					cNLineColor = MiscTools._mapStringToColor(svValue);
					break;
				case 105: // LineStyle
					// The style is the position of the name in LINESTYLE_SIM_STR_NAMES, so a match
					// at index 2 gives style 2; a name with no match leaves the style unchanged
					// but still counts as handled.
					for(int i=0; i<EnumerationConstant.LINESTYLE_SIM_STR_NAMES.length; i++){
						if (svValue.equals(EnumerationConstant.LINESTYLE_SIM_STR_NAMES[i])){
							iNLineStyle = i;
							break;
						}
					}
					ret = 1;
				break;
			}
			if (ret == 0) super.setPrimUnit(propName,svValue);
		}

	public short writePrim(short index_num,HashVector gids,DataOutput dos) throws IOException{
		 // The parent writes first and returns the next free index. A name already in gids keeps
		 // its id; otherwise it takes the next index, so with 10 returned and an empty gids the
		 // line gets 10, 11 and 12 and 13 is returned.
		 index_num = super.writePrim(index_num,gids,dos);
		 Short gob = (Short)gids.get("LineColor");
		 if (gob == null) {
			 gob = new Short(index_num++);
			 gids.put("LineColor",gob);
		 }
		 WriterTool.writePrimColor(gob,false,cNLineColor,null,dos);

		 gob = (Short)gids.get("LineStyle");
		 if (gob == null) {
			 gob = new Short(index_num++);
			 gids.put("LineStyle",gob);
		 }
		 WriterTool.writePrimUnit(gob,false,iNLineStyle,null,dos,3);

		 gob = (Short)gids.get("LineWidth");
		 if (gob == null) {
			 gob = new Short(index_num++);
			 gids.put("LineWidth",gob);
		 }
		 WriterTool.writePrimUnit(gob,false,iNLineWidth,null,dos,4);

		 return index_num;
	}

	private static volatile HashMap indecialMapCache = null;

	 public HashMap getIndecialMap(){
		// Double-checked locking on the volatile static field builds the map once for all
		// instances.
		if (indecialMapCache == null){
			synchronized(this.getClass()){
				if (indecialMapCache == null){
					HashMap saveAs = new HashMap();
					HashMap parentMap = super.getIndecialMap();
					saveAs.putAll(parentMap);
					// With 20 parent entries, LineStyle gets 20, LineColor 21 and LineWidth 22.
					int startPos = parentMap.size();
					// own properties are indexed after the parent's ones
					saveAs.put("LineStyle",startPos++);
					saveAs.put("LineColor",startPos++);
					saveAs.put("LineWidth",startPos++);
					indecialMapCache = saveAs;
				}
			}
		}
		return indecialMapCache;
	}

	private void initEditableProps()
	{
		lineColor = new JetColor(this, "LineColor");
	  lineStyle = new JetRptLineStyle(this, "LineStyle");
	  lineWidth = new JetRptLineWidth(this, "LineWidth");

		// Matches the constructor defaults for color and style; the width object is not given a
		// value here.
		lineColor.set(Color.black);
		lineStyle.set(new Integer(1));
	}

  private static HashVector propGrpsDescCache = null;

	public HashVector getPropGrpsDesc()
	{
		// Non-editable lines get null and leave the cache untouched.
		if (!bEditable) return null;

		synchronized (JetRptLine.class) {
		// Every editable call after the first returns the same cached groups.
		if (propGrpsDescCache != null) return propGrpsDescCache;

		HashVector r = super.getPropGrpsDesc();
		propGrpsDescCache = duplicatePropGrpsDesc(r);
		if (propGrpsDescCache == null) propGrpsDescCache = new HashVector();

		// Filter color
		propGrpsDescCache.remove("Color");

		// Add line property group
		String name = "LineProperty";
		List props = new Vector(3);
		props.add("LineColor");
		props.add("LineStyle");
		props.add("LineWidth");
		propGrpsDescCache.put(name, props);

		// Adjust the group location
		name = "Accessibility";
		// Removing Accessibility and putting it back inserts it again after the new LineProperty
		// group.
		List accessible = (List)propGrpsDescCache.get(name);
		propGrpsDescCache.remove(name);
		propGrpsDescCache.put(name, accessible);

		return propGrpsDescCache;
		}
	}
}
