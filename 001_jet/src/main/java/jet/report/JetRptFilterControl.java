/*
 * Defines a report filter control whose settings are each held as a typed property object bound to
 * this instance under a string key. The constructor creates every property field, locks several
 * against outside changes, and sets starting values for title alignment, border styles, font sizes
 * and default size. getIndecialMap gives each key a position after the parent's keys, and
 * getPropGrpsDesc groups the keys for editing; each is built once per class under a class lock.
 * Most getters return the property objects themselves, so callers edit them in place.
 */
package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBLColumnName;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.naming.PropertyNameConstant;
import jet.util.HashVector;
import jet.util.ValueToUnit;

public class JetRptFilterControl extends JRObjectTemplate {
	/**
	 * Indexes into borderColors and borderWidths, in top, right, bottom, left order, the same
	 * order getBorderStyleProperties uses.
	 */
	public static final int IDX_TOP = 0;
	public static final int IDX_RIGHT = 1;
	public static final int IDX_BOTTOM = 2;
	public static final int IDX_LEFT = 3;

	/**
	* 记录需要编辑或改变的属性
	*/
	private JetString dataSourceName;
	private JetString queryName;
	private JetNumber dataResourceType;
	
	private JetString blName;
	
	private JetColumnName columnName;
	private JetBLColumnName blColumnName;
	private JetBoolean  applyToAll;
	private JetVector applyToInsts;

	private JetStringList formatProperty;
	private JetColor foreground;
	private JetBoolean bold;
	private JetBoolean italic;
	private JetFont fontFace;
	private JetUnitNumber fontSize;
	private JetBoolean underline;
	private JetRptBorderStyle borderStyleTop,borderStyleBottom,borderStyleLeft,borderStyleRight;
	private JetColor borderColor;
	private JetRptLineWidth borderWidth;
	/**
	 * Per-side colours and widths, indexed by the IDX_ constants and registered under their own
	 * border-*-color and border-*-width keys.
	 */
	private JetColor[] borderColors=new JetColor[4];
	private JetRptLineWidth[] borderWidths=new JetRptLineWidth[4];

	private JetBoolean	isShowTitle;
	private JetString	titleText;
	private JetBoolean titleMapName;
	private JetBoolean titleBold;
	private JetBoolean titleItalic;
	private JetFont titleFontFace;
	private JetBoolean titleUnderline;

	private JetUnitNumber titleFontSize;
	private JetColor titleForeground;
	private JetColor titleBackground;
	private JetEnumeration titleHorizontalAlignment;

	private JetString externalTitle;
	public JetString runtimeColumnName;

	/**
	 * Selected values as a vector, read and written as String arrays through getCurrentSelects and
	 * setCurrentSelects.
	 */
	private JetVector currentSelects;

	public JetRptFilterControl() {
		// Sets the object type code before any property is created, then builds each property
		// field against this instance.
		this.setObjectType(65540);
		
		dataSourceName = new JetString(this, "dsName", "Data Source 1");
		queryName = new JetString(this, "queryName");
		this.dataResourceType = new JetNumber(this, "DataResourceType", 0);
		this.blName = new JetString(this, "blName");
		
		this.columnName = new JetColumnName(this, "ColumnName");
		this.blColumnName = new JetBLColumnName(this, "BLColumnName");
		applyToAll = new JetBoolean(this, "ApplyToAll", true);
		applyToInsts = new JetVector(this, "ApplyToInsts");

		this.formatProperty = new JetStringList(this, "Format");
		
		this.bold = new JetBoolean(this, "Bold");
		this.italic = new JetBoolean(this, "Italic");
		this.fontFace = new JetFont(this, "FontFace");
		this.fontSize = new JetUnitNumber(this, "FontSize");
		this.foreground = new JetColor(this, "Foreground", Color.BLACK);
		this.underline = new JetBoolean(this, "Underline");
		
		this.isShowTitle = new JetBoolean(this, "IsShowTitle", true);
		this.titleText = new JetString(this, "TitleText");
		this.titleMapName = new JetBoolean(this, "TitleMapName", true);
		this.titleBold = new JetBoolean(this,"TitleBold", true);
		this.titleItalic = new JetBoolean(this,"TitleItalic");
		this.titleFontFace = new JetFont(this, "TitleFontFace");
		
		this.titleFontSize = new JetUnitNumber(this, "TitleFontSize");
		this.titleForeground = new JetColor(this, "TitleForeground", Color.WHITE);
		this.titleUnderline = new JetBoolean(this, "TitleUnderline");
		this.titleBackground = new JetColor(this, "TitleBackground", Color.GRAY, true);

		titleHorizontalAlignment = new JetEnumeration(this, "TitleHorizontalAlignment", 2);
		
		// These border keys come from PropertyNameConstant by numeric ID; getIndecialMap and the
		// Border group use the same IDs, so all three places must change together.
		borderColor = new JetColor(this, PropertyNameConstant.getNameByID(522), Color.GRAY);
		borderWidth = new JetRptLineWidth(this, PropertyNameConstant.getNameByID(525));
		borderStyleTop = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1718));
		borderStyleBottom = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(532));
		borderStyleLeft = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1198));
		borderStyleRight = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1461));

		borderColors[IDX_TOP] = new JetColor(this, "border-top-color", Color.GRAY);
		borderColors[IDX_RIGHT] = new JetColor(this, "border-right-color", Color.GRAY);
		borderColors[IDX_BOTTOM] = new JetColor(this, "border-bottom-color", Color.GRAY);
		borderColors[IDX_LEFT] = new JetColor(this, "border-left-color", Color.GRAY);
		borderWidths[IDX_TOP] = new JetRptLineWidth(this, "border-top-width");
		borderWidths[IDX_RIGHT] = new JetRptLineWidth(this, "border-right-width");
		borderWidths[IDX_BOTTOM] = new JetRptLineWidth(this, "border-bottom-width");
		borderWidths[IDX_LEFT] = new JetRptLineWidth(this, "border-left-width");

		externalTitle = new JetString(this, "ExternalTitle");
		
		this.runtimeColumnName = new JetString(this,"RuntimeColumnName");

		this.currentSelects = new JetVector(this, "CurrentSelects");
		
		// Seven properties are marked not changeable by others: data source, query, resource type,
		// apply-to-all and the three title settings.
		this.dataSourceName.setCanChangeByOthers(false);
		this.queryName.setCanChangeByOthers(false);
		this.dataResourceType.setCanChangeByOthers(false);
		this.applyToAll.setCanChangeByOthers(false);
		this.isShowTitle.setCanChangeByOthers(false);
		this.titleText.setCanChangeByOthers(false);
		this.titleMapName.setCanChangeByOthers(false);
		
		// After construction the title alignment starts at 0 and each of the four border styles at
		// 1.
		this.titleHorizontalAlignment.set(new Integer(0));
		borderStyleTop.set(new Integer(1));
		borderStyleBottom.set(new Integer(1));
		borderStyleLeft.set(new Integer(1));
		borderStyleRight.set(new Integer(1));
		
		this.titleFontSize.setUnitValue(DEFAULT_FONTSIZE);
		this.fontSize.setUnitValue(DEFAULT_FONTSIZE);
		
		// Default size is 2.66 by 2.5 inches, converted to the report's units.
		iNWidth = ValueToUnit.convertInchToUnit(2.66);
		iNHeight = ValueToUnit.convertInchToUnit(2.5);
	}
	
	/**
	 * Runs the parent's setup, then forces width and height to the same 2.66 by 2.5 inch size the
	 * constructor stores in iNWidth and iNHeight.
	 */
	public void setEditable() {
		super.setEditable();
		width.setUnitValue(ValueToUnit.convertInchToUnit(2.66));
		height.setUnitValue(ValueToUnit.convertInchToUnit(2.5));
	}
	
	public void afterInit() {
		super.afterInit();
		// The title text's edit flag follows titleMapName: true gives flag 0 and false gives flag
		// 2, so it must run after titleMapName has its loaded value.
		this.titleText.setEditFlag(this.titleMapName.booleanValue() ? 0 : 2);
	}
	
	/**
	 * Calls the default constructor first so every property exists before it is set. A null
	 * blName, cName or blCName becomes an empty string; dsName and queryName are stored as given.
	 */
	public JetRptFilterControl(String dsName, String queryName, String blName, String cName, String blCName, int dataResourceType) {
		this();
		this.dataSourceName.set(dsName);
		this.queryName.set(queryName);
		if (blName == null) blName = "";
		this.blName.set(blName);
		if (cName == null) cName = "";
		this.columnName.set(cName);
		if (blCName == null) blCName = "";
		this.blColumnName.set(blCName);
		this.dataResourceType.set(dataResourceType);
	}
	
	public boolean isBuildInFilterCtrl() {
		// True only when the direct parent is a JetRptBnFilterCtrlContainer.
		return getParent() instanceof JetRptBnFilterCtrlContainer;
	}
	
	public String getDataSourceName() {
		return this.dataSourceName.get();
	}
	
	public String getQueryName() {
		return this.queryName.get();
	}
	
	public int getDataResourceType() {
		return this.dataResourceType.intValue();
	}
	
	public String getBlName() {
		return this.blName.get();
	}
	
	public String getColumnName() {
		return this.columnName.get();
	}
	
	public String getColumnDispName() {
		// Returns the column property's display name, not the raw name stored under ColumnName.
		return this.columnName.getDispName();
	}
	
	public String getBLColumnName() {
		return this.blColumnName.get();
	}
	
	public boolean isApplyToAllDataContainer() {
		return this.applyToAll.get();
	}

	public JetStringList getFormatProperty(){
		return this.formatProperty;		
	}

	public JetUnitNumber getFontSizeProperty() {
		 return this.fontSize;
	 }

	 public JetColor getForegroundProperty() {
		return this.foreground;
	 }

	 public  JetBoolean getIsBoldProperty() {
		 return this.bold;
	 }

	 public  JetBoolean getIsItalicProperty() {
		 return this.italic;
	 }

	 public  JetBoolean getIsUnderlineProperty() {
		 return this.underline;
	 }

	 public  JetFont getFontFaceProperty() {
		 return this.fontFace;
	 }

	 
	 public JetBoolean getIsShowTitleProperty() {
		 return this.isShowTitle;
	 }
	 
	 public JetBoolean getIsTitleMappedName() {
		 return this.titleMapName;
	 }

	 public JetString getTitleTextProperty() {
		 return this.titleText;
	 }
	 
	 public JetBoolean getTitleIsBoldProperty() {
		 return this.titleBold;
	 }
	 
	 public JetBoolean getTitleIsItalicProperty() {
		 return this.titleItalic;
	 }
	 
	 public JetBoolean getTitleIsUnderlineProperty() {
		 return this.titleUnderline;
	 }

	 public JetFont getTitleFontFaceProperty() {
		 return this.titleFontFace;
	 }

	 public JetUnitNumber getTitleFontSizeProperty() {
		 return this.titleFontSize;
	 }

	 public JetColor getTitleFontColorProperty() {
		 return this.titleForeground;
	 }

	 public JetColor getTitleBackgroundClrProperty() {
		 return this.titleBackground;
	 }

	 public int getTitleHorAlignment() {
		 return this.titleHorizontalAlignment.intValue();
	 }
	 
	 public JetRptBorderStyle[] getBorderStyleProperties() {
		// Builds a new array on each call, ordered top, right, bottom, left to match the IDX_
		// constants.
		return new JetRptBorderStyle[]{ borderStyleTop, borderStyleRight, borderStyleBottom, borderStyleLeft };
	 }
	 public JetColor[] getBorderColorProperties() {
		// All four entries are the one borderColor property, so every side reports the same
		// colour; getBorderWidthProperties does the same with borderWidth.
		return new JetColor[]{ borderColor, borderColor, borderColor, borderColor };
	 }	 
	 
	 public JetRptLineWidth[] getBorderWidthProperties() {
		return new JetRptLineWidth[]{ borderWidth, borderWidth, borderWidth, borderWidth };
	 }	 
	 
	 public String[] getCurrentSelects() {
		 return this.currentSelects.toStringArray();
	 }
	 
	 /**
	  * A null array clears the selection to an empty vector; otherwise the strings are copied in
	  * order, so {"a","b"} becomes the vector [a, b].
	  */
	 public void setCurrentSelects(String[] values) {
		 if(values == null)
			 this.currentSelects.set(new Vector(0));
		 else {
			Vector v = new Vector(values.length);
			for(String s : values)
				v.add(s);
			this.currentSelects.set(v);
		 }
	 }

	 public String getInstancePrefix() {
		 return "FilterControl";
	 }
	 
	 /**
	  * Shared by every instance; volatile with the double check below, so a thread sees either
	  * null or the finished map.
	  */
	 private static volatile HashMap indecialMap=null;
	 public HashMap getIndecialMap() {
		 if(indecialMap==null) {
			 synchronized(JetRptFilterControl.class) {
			 	if(indecialMap==null) {
					// Fills a local map and publishes it only at the end, so no thread can read a
					// half-built map.
					HashMap indMap=new HashMap();
					HashMap superMap=super.getIndecialMap();
					indMap.putAll(superMap);
					// Numbering starts at the parent map's size: if the parent has 40 keys, dsName
					// gets 40 and queryName 41. The put order fixes each index, so inserting a key
					// shifts every later one.
					int idx=superMap.size();
				
					indMap.put("dsName", new Integer(idx++));
					indMap.put("queryName", new Integer(idx++));
					indMap.put("blName", new Integer(idx++));

					indMap.put("DataResourceType", new Integer(idx++));
					
					indMap.put("ColumnName", new Integer(idx++));
					indMap.put("BLColumnName", new Integer(idx++));
					indMap.put("ApplyToAll", new Integer(idx++));

					indMap.put("ApplyToInsts", new Integer(idx++));
					
					indMap.put("Format", new Integer(idx++));
					indMap.put("Bold", new Integer(idx++));
					indMap.put("Italic", new Integer(idx++));
					indMap.put("Foreground", new Integer(idx++));
					indMap.put("FontFace", new Integer(idx++));
					indMap.put("FontSize", new Integer(idx++));
					indMap.put("Underline", new Integer(idx++));

					indMap.put("IsShowTitle", new Integer(idx++));
					indMap.put("TitleText", new Integer(idx++));
					indMap.put("TitleMapName", new Integer(idx++));
					indMap.put("TitleBold", new Integer(idx++));
					indMap.put("TitleItalic", new Integer(idx++));
					indMap.put("TitleFontFace", new Integer(idx++));
					indMap.put("TitleFontSize", new Integer(idx++));
					indMap.put("TitleForeground", new Integer(idx++));
					indMap.put("TitleBackground", new Integer(idx++));
					indMap.put("TitleUnderline", new Integer(idx++));
					indMap.put("TitleHorizontalAlignment", new Integer(idx++));

					indMap.put(PropertyNameConstant.getNameByID(522), new Integer(idx++));
					indMap.put(PropertyNameConstant.getNameByID(525), new Integer(idx++));
					indMap.put(PropertyNameConstant.getNameByID(1718), new Integer(idx++));
					indMap.put(PropertyNameConstant.getNameByID(532), new Integer(idx++));
					indMap.put(PropertyNameConstant.getNameByID(1198), new Integer(idx++));
					indMap.put(PropertyNameConstant.getNameByID(1461), new Integer(idx++));

					// Widths and colours are numbered top, bottom, left, right here, unlike the
					// IDX_ order used for the arrays.
					indMap.put("border-top-width", new Integer(idx++));
					indMap.put("border-bottom-width", new Integer(idx++));
					indMap.put("border-left-width", new Integer(idx++));
					indMap.put("border-right-width", new Integer(idx++));
					indMap.put("border-top-color", new Integer(idx++));
					indMap.put("border-bottom-color", new Integer(idx++));
					indMap.put("border-left-color", new Integer(idx++));
					indMap.put("border-right-color", new Integer(idx++));

					indMap.put("ExternalTitle", new Integer(idx++));
					
					indMap.put("RuntimeColumnName", new Integer(idx++));
					
					indMap.put("CurrentSelects", new Integer(idx++));
						
				 	indecialMap=indMap;
			 	}
			 }
		 }
		 return indecialMap ;
		 
	 }
	 
	/**
	 * Shared across all instances; read and written only inside the class lock below.
	 */
	private static HashVector propGrpsDescCache=null;
	public HashVector getPropGrpsDesc() {
		// Returns null when the object is not editable; otherwise the first call builds the groups
		// and later calls, from any instance, return the same cached object.
		if(bEditable) synchronized(JetRptFilterControl.class) {
			if(propGrpsDescCache!=null) return propGrpsDescCache;
			else propGrpsDescCache=duplicatePropGrpsDesc(super.getPropGrpsDesc());
			if(propGrpsDescCache==null) propGrpsDescCache=new HashVector();
			String key=null;
			List v=null;
			//CSS
			key="CSS";
			// The CSS, Color and Others groups are fetched and changed in place, so the parent
			// description must already contain them.
			v=(List)propGrpsDescCache.get(key);
			v.add("id");
			//Color
			key="Color";
			v=(List)propGrpsDescCache.get(key);
			v.add("Foreground");
			//Others
			key="Others";
			v=(List)propGrpsDescCache.get(key);
			// These three keys are dropped from the Others group for this control.
			v.remove("Suppressed");
			v.remove("SuppressedIfNoRecords");
			v.remove("RecordLocation");

			//border
			key="Border";
			// The Border group is put fresh, replacing any parent entry, and lists only the six
			// ID-based keys, not the per-side width and colour keys.
			v=new Vector(6);
			v.add(PropertyNameConstant.getNameByID(522));
			v.add(PropertyNameConstant.getNameByID(525));
			v.add(PropertyNameConstant.getNameByID(1718));
			v.add(PropertyNameConstant.getNameByID(532));
			v.add(PropertyNameConstant.getNameByID(1198));
			v.add(PropertyNameConstant.getNameByID(1461));
			propGrpsDescCache.put(key, v);
			
			key="Title";
			v=new Vector(11);
			v.add("IsShowTitle");
			v.add("TitleText");
			v.add("TitleBold");
			v.add("TitleItalic");
			v.add("TitleFontFace");
			v.add("TitleFontSize");
			v.add("TitleForeground");
			v.add("TitleUnderline");
			v.add("TitleBackground");
			v.add("TitleMapName");
			v.add("TitleHorizontalAlignment");
			propGrpsDescCache.put(key, v);
			
			key="TextFormat";
			// Six keys go into a Vector sized for five; it grows as needed.
			v=new Vector(5);
			v.add("Bold");
			v.add("Italic");
			v.add("FontFace");
			v.add("FontSize");
			v.add("Underline");
			v.add("Format");
			propGrpsDescCache.put(key, v);
			
			//accessibility
			key="Accessibility";
			// The parent's Accessibility list is taken out, extended with ExternalTitle and put
			// back under the same key.
			v=(List)propGrpsDescCache.get(key); 
			propGrpsDescCache.remove(key);
			v.add("ExternalTitle");
			propGrpsDescCache.put(key, v);
			return propGrpsDescCache;
		}else{
			return null;
		}
	}
}
