/*
 * Holds the layout and data-binding state of one displayed report field: its source names, field
 * and render kinds, size, position, summary settings, and three string-keyed tables of properties,
 * marks and flags. Width and height live both as int fields and as string entries in the
 * properties table. The size setters and setProperty keep the two in step, with setProperty
 * parsing the string and applying the minimum-size fallbacks. A true mark on the width or height
 * name makes the getter return the default size, which is why the size setters clear that mark.
 * The parent link forms a chain of section objects that getRoot climbs to its top.
 */
package jet.reportLogic.objectInfo;

import com.mirevo.util.JRLog;

import java.util.Hashtable;

import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;

public class DisplayFieldInfo
{
	public static final int FIELD_SIMPLE_DBFIELD=10;
	public static final int FIELD_SIMPLE_TEXTFIELD=9;
	public static final int FIELD_SIMPLE_SYSTEMFIELD=37;
	public static final int FIELD_SIMPLE_PARAMETERFIELD=45;
	public static final int FIELD_SIMPLE_REFPARAMETERFIELD=344;
	public static final int FIELD_SIMPLE_MAPDBFIELD=60;
	public static final int FIELD_SIMPLE_MAPTEXTFIELD=59;
	public static final int FIELD_SIMPLE_MAPADDTEXTFIELD=323;
	public static final int FIELD_SIMPLE_COMPONENTTITLE=343;

	public static final int RENDER_TEXT=0;  
	public static final int RENDER_RANK=1;
	public static final int RENDER_BARCODE=2;
	public static final int RENDER_IMAGE=3;
	public static final int RENDER_TEXTFIELD=4;
	public static final int RENDER_TEXTAREA=5;
	public static final int RENDER_CHECKBOX=6;
	public static final int RENDER_RADIOBTN=7;
	public static final int RENDER_LIST=8;
	public static final int RENDER_DROPDOWNLIST=8;
	public static final int RENDER_IMAGEBUTTON=10;
	public static final int RENDER_BUTTON=11;
	public static final int RENDER_SUBMITBUTTON=12;
	public static final int RENDER_RESETBUTTON=13;
    

	/**
	 * Fallback sizes: a width of 600 or less and a height of 120 or less are replaced by these,
	 * and getWidth and getHeight also return them while the matching mark is true.
	 */
	public static final int DEFAULTWIDTH=6000;
	public static final int DEFAULTHEIGHT=1037;
	
	private int x;
	private int y;
	private int width;
	private int height;
	private int fieldType;
	private int systemFieldType;
	private int renderType;
	private String blName;
	private String fieldName;
	private String displayName;
	private Object titleAttachingPlace;
	private DisplayFieldInfo title = null;
	/**
	 * Named string properties; the width and height entries mirror the int fields, and the getters
	 * hand out copies of this table and of marks and flags.
	 */
	private java.util.Hashtable properties;
	private java.util.Hashtable marks;
	private java.util.Hashtable flags;
	
	private boolean summary = false;
	private boolean formula = false;
	private String aggFunc = "";
	private String breakFieldName = "";
	private String sumOnFieldName = "";

	private boolean dataMatch = true;
	
    	private String oldFieldName;
    	private int sqlType;
    	private int oldSqlType;
	private String instName;
	
	private int actionStatus = 0;
	public final static int ACTION_STATUS_NO_ACTION = 0;
	public final static int ACTION_STATUS_ADD = 1;
	public final static int ACTION_STATUS_REPLACE = 2;
	
	private int refClmIndex=-1;
	private boolean titleFlag=false;
	private boolean specialLayout=false;
	
	private Object parent;
	public final static int SUMMARY_COLUMN = 0;
	public final static int DETAIL_COLUMN = 1;
	/**
	 * New fields start as detail columns; SUMMARY_COLUMN is the other value defined here.
	 */
	private int showSummaryColumn = DETAIL_COLUMN;
	
	/**
	 * Starts as a plain database field rendered as text, sized 6000 by 1037 at the origin and
	 * flagged for adding. The three tables are created before the setters run because setWidth and
	 * setHeight write into properties and marks.
	 */
	public DisplayFieldInfo(String blName, String fieldName, String displayName, Object titleAttachingPlace)
	{
		this.oldFieldName = this.fieldName;
		this.blName = blName;
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.titleAttachingPlace = titleAttachingPlace;
		this.fieldType = FIELD_SIMPLE_DBFIELD;
		this.renderType = RENDER_TEXT;
		this.properties = new Hashtable();
		this.marks = new Hashtable();
		this.flags = new Hashtable();
		setWidth(DEFAULTWIDTH);
		setHeight(DEFAULTHEIGHT);
		this.x = 0;
		this.y = 0;
		this.setActionStatus(ACTION_STATUS_ADD);
		this.setProperty("position", EnumerationConstant.FLOW_POSITION[2]);
	}
	
	/**
	 * Sizes go through the setters, so a width of 600 or less or a height of 120 or less still
	 * ends up at the default.
	 */
	public DisplayFieldInfo(String blName, String fieldName, String displayName,Object titleAttachingPlace,int width, int height, int x, int y)
	{
		this(blName, fieldName, displayName,titleAttachingPlace);
		setWidth(width);
		setHeight(height);
		setX(x);
		setY(y);
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getFieldName() {
        return fieldName;
	}
	
	/**
	 * Keeps the previous name in oldFieldName, so only the latest rename can be traced back.
	 */
	public void setFieldName(String fieldName) {
        this.oldFieldName = this.fieldName;
		this.fieldName = fieldName;
	}
	
	public String getBLName() {
		return blName;
	}
	
	public void setBLName(String blName) {
		this.blName = blName;
	}
	
	/**
	 * The int field is ignored while the height mark is true; setHeight clears that mark.
	 */
	public int getHeight() {
		if(isMarked(PropertyNameConstant.getNameByID(912)))
			return DEFAULTHEIGHT;
		return height;
	}
	
	public void setHeight(int height) {
		// For example setHeight(100) stores 1037 and setHeight(1500) stores 1500. The value is
		// then written as the height property, where setProperty parses it again and leaves it
		// unchanged because it is already above 120.
		this.height = (height > 120 ? height : DEFAULTHEIGHT);
		this.setProperty(PropertyNameConstant.getNameByID(912), String.valueOf(this.height));
		this.setMark(PropertyNameConstant.getNameByID(912), false);
	}
	
	public Object getTitleAttachingPlace() {
		return titleAttachingPlace;
	}
	
	public void setTitleAttachingPlace(Object titleAttachingPlace) {
		this.titleAttachingPlace = titleAttachingPlace;
	}
	
	public int getWidth() {
		if(isMarked(PropertyNameConstant.getNameByID(1823)))
			return DEFAULTWIDTH;
		return width;
	}
	
	public void setWidth(int width) {
		// Same pattern as setHeight with a threshold of 600, so setWidth(500) stores 6000.
		this.width = (width > 600 ? width : DEFAULTWIDTH);
		this.setProperty(PropertyNameConstant.getNameByID(1823), String.valueOf(this.width));
		this.setMark(PropertyNameConstant.getNameByID(1823), false);
	}
	
	public int getX() {
		return x;
	}
	
	public void setX(int x) {
		this.x = x;
		// Stored under the literal key "X" without going through setProperty's parsing.
		this.setProperty("X", String.valueOf(x));
		this.setMark("X", false);
	}
	
	public int getY() {
		return y;
	}
	
	public void setY(int y) {
		this.y = y;
		this.setProperty("Y", String.valueOf(y));
		this.setMark("Y", false);
	}
	
	public int getFieldType() {
		return fieldType;
	}
	
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	
	public int getRenderType() {
		return renderType;
	}
	
	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}
	
	/**
	 * Returns a copy, so edits to the result do not reach this object; if the table is null, the
	 * new empty table is installed and returned itself.
	 */
	public java.util.Hashtable getProperties() {
		java.util.Hashtable properties = new java.util.Hashtable();
		if (this.properties == null) this.properties = properties;
		else properties.putAll(this.properties);
		return properties;
	}
	
	/**
	 * Copies the caller's table, then re-applies the size and position entries through setProperty
	 * so the int fields pick them up and small sizes fall back to the defaults.
	 */
	public void setProperties(java.util.Hashtable properties) {
		this.properties = new java.util.Hashtable();
		this.properties.putAll(properties);
		
		String widthName = PropertyNameConstant.getNameByID(1823);
		if(properties.get(widthName) != null)
			this.setProperty(widthName, (String)properties.get(widthName));
		String heightName = PropertyNameConstant.getNameByID(912);
		if(properties.get(heightName) != null)
			this.setProperty(heightName, (String)properties.get(heightName));
		// A positive DisplayWidth overrides the width entry and then its own key is dropped. It is
		// routed through the width name, so "400" still becomes 6000, and Integer.parseInt throws
		// on a value such as "400.5".
		if(properties.get("DisplayWidth") != null && Integer.parseInt((String)properties.get("DisplayWidth")) > 0) {
			this.setProperty(widthName, (String)properties.get("DisplayWidth"));
			this.properties.remove("DisplayWidth");
		}
		String leftName = PropertyNameConstant.getNameByID(1826);
		if(properties.get(leftName) != null)
			this.setProperty(leftName, (String)properties.get(leftName));
		String topName = PropertyNameConstant.getNameByID(1845);
		if(properties.get(topName) != null)
			this.setProperty(topName, (String)properties.get(topName));
		// These removals act on the copy kept here, not on the caller's table.
		this.properties.remove(PropertyNameConstant.getNameByID(584));
		this.properties.remove(PropertyNameConstant.getNameByID(639));
		this.properties.remove(PropertyNameConstant.getNameByID(1876));
		// Restores the default flow position when the incoming table had none.
		if(this.properties.get("position") == null)
			this.setProperty("position", EnumerationConstant.FLOW_POSITION[2]);
	}
	
	/**
	 * Returns the previous value for the key, except for the four ignored names, where nothing is
	 * stored and the whole table is returned.
	 */
	public Object setProperty(String name, String value) {
		if (name.equals(PropertyNameConstant.getNameByID(584)) || name.equals(PropertyNameConstant.getNameByID(639))
				|| name.equals(PropertyNameConstant.getNameByID(1876)) || name.equals(PropertyNameConstant.getNameByID(1977)))
			return this.properties;
		// Matched without case; the value is parsed as a double and truncated, so "7200.9" stores
		// 7200 and "500" stores 6000.
		if(name.equalsIgnoreCase(PropertyNameConstant.getNameByID(1823)))
		{
			try
			{
			    double dWidth=Double.valueOf(value).doubleValue();
			    int newWidth=(int)dWidth;
				this.width = (newWidth <= 600 ? DEFAULTWIDTH : newWidth);
				return this.properties.put(name, String.valueOf(this.width));
			}
			catch(NumberFormatException e)
			{
				// On an unparsable width the int field keeps its value, and the raw string is
				// still stored by the final put below.
				JRLog.trace(6,"The value of width is: "+value);
			}
		}
		else if(name.equalsIgnoreCase(PropertyNameConstant.getNameByID(912)))
		{
			try
			{
			    double dHeight=Double.valueOf(value).doubleValue();
			    int newHeight= (int)dHeight;
				this.height = (newHeight <= 120 ? DEFAULTHEIGHT : newHeight);
				return this.properties.put(name, String.valueOf(this.height));
			}
			catch(NumberFormatException e)
			{
				JRLog.trace(6,"The value of height is: "+value);
			}
		}
		else if(name.equalsIgnoreCase("DisplayWidth"))
		{
			    // No 600 minimum and no catch here: a non-numeric value throws
			    // NumberFormatException, and zero or below is ignored and returns null.
			    double dWidth=Double.valueOf(value).doubleValue();
			    int newWidth=(int)dWidth;
			    if(newWidth <= 0) return null;
				this.width = newWidth;
				return this.properties.put(name, String.valueOf(this.width));
		}
		else if(name.equalsIgnoreCase(PropertyNameConstant.getNameByID(1826)))
		{
			try
			{
			    // Position updates only the int field and then falls through to store the raw
			    // string, so "12.7" sets x to 12 but keeps "12.7" in the table.
			    double dPosition=Double.valueOf(value).doubleValue();
			    this.x=(int)dPosition;
			}
			catch(NumberFormatException e)
			{
				JRLog.trace(6,"The value of x is: "+value);
			}
		}
		else if(name.equalsIgnoreCase(PropertyNameConstant.getNameByID(1845)))
		{
			try
			{
				double dPosition=Double.valueOf(value).doubleValue();
                this.y=(int)dPosition;
			}
			catch(NumberFormatException e)
			{
				JRLog.trace(6,"The value of y is: "+value);
			}
		}
		// Reached by every other name and by the position and failed-parse branches; Hashtable
		// rejects a null value with NullPointerException.
		return this.properties.put(name, value);
	}
	
	/**
	 * A missing table or a missing entry reads as false.
	 */
	private boolean isMarked(String name) {
		boolean mark = false;
		if (marks != null) {
			Boolean i = (Boolean)marks.get(name);
			if (i != null) mark = i.booleanValue();
		}
		return mark;
	}
	
	public Object getProperty(String name) {
		return this.properties.get(name);
	}
    private boolean bindColumnParameter = false;
    public void setIsBindColumnParameter(boolean bindColumnParameter){
        this.bindColumnParameter = bindColumnParameter;
    }
    public boolean isBindColumnParameter(){
        return this.bindColumnParameter;
    }
	public java.util.Hashtable getMarks() {
		java.util.Hashtable marks = new java.util.Hashtable();
		if(this.marks == null) this.marks = marks;
		else marks.putAll(this.marks);
		return marks;
	}
	
	public void setMarks(java.util.Hashtable marks) {
		this.marks = new java.util.Hashtable();
		this.marks.putAll(marks);
	}
	
	public Object setMark(String name, boolean mark) {
		// The boolean is boxed, and the previous mark or null is returned.
		return marks.put(name, mark);
	}
	
	public Object getMark(String name) {
		// An absent mark reads as Boolean false rather than null.
		if(marks.get(name)==null)return false;
		return marks.get(name);
	}
	
	public void setSummaryInfo(boolean summary,String aggFunc,String breakFieldName)
	{
		this.summary = summary;
		this.aggFunc = aggFunc;
		this.breakFieldName = breakFieldName;
	}
	
	public boolean isSummary()
	{
		return summary;
	}
	
	public String getAggFunc()
	{
		return aggFunc;
	}
	
	public String getBreakFieldName()
	{
		return breakFieldName;
	}
	
	public boolean isDataMatch()
	{
		return dataMatch;
	}
	
	public void setDataMatch(boolean dataMatch)
	{
		this.dataMatch = dataMatch;
	}
	
    public String getOldFieldName(){
        return oldFieldName;
    }
    public void setOldFieldName(String oldField){
        this.oldFieldName = oldField;
    }
	
	public String getInstName()
	{
		return instName;
	}
	
	public void setInstName(String instName)
	{
		this.instName = instName;
	}
	
	public Object getParent()
	{
		return parent;
	}
	
	public void setParent(Object parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Returns this field itself when it has no parent; otherwise it returns the top of the parent
	 * chain.
	 */
	public Object getRoot() 
	{
		Object parent = this.getParent();
		if(parent == null) return this;
		return this.getTopParent(parent);
	}
	
	/**
	 * Climbs through detail, header, footer and group sections. It stops at the first object of
	 * another type, or at a section whose parent is null, and returns that object.
	 */
	private Object getTopParent(Object e) 
	{
		Object parent = e;
		Object result = null;
		if(parent instanceof DetailInfo) result = ((DetailInfo)parent).getParent();
		else if(parent instanceof HeaderInfo) result = ((HeaderInfo)parent).getParent();
		else if(parent instanceof FooterInfo) result = ((FooterInfo)parent).getParent();
		else if(parent instanceof GroupInfo) result = ((GroupInfo)parent).getParent();
		if(result == null) return parent;
		return this.getTopParent(result);
	}
	
	public DisplayFieldInfo getTitle()
	{
		return title;
	}
	
	public void setTitle(DisplayFieldInfo title)
	{
		this.title = title;
	}
	
	public String getSumOnFieldName() {
		return this.sumOnFieldName;
	}
	
	public void setSumOnFieldName(String sumOnFieldName) {
		this.sumOnFieldName = sumOnFieldName;
	}
	
	public int getSystemFieldType()
	{
		return systemFieldType;
	}
	
	public void setSystemFieldType(int systemFieldType)
	{
		this.systemFieldType = systemFieldType;
	}
	
	public int getSqlType(){
	    return this.sqlType;
	}

        public int getOldSqlType(){
            return this.oldSqlType;
        }    
	public void setSqlType(int sqlType){
		// Keeps the previous type in oldSqlType before replacing it, so a fresh object reports 0
		// as the old type.
		this.oldSqlType = this.sqlType;
		this.sqlType = sqlType;
	}
	
	public int getActionStatus() {
		return this.actionStatus;
	}
	
	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}
	
	public int getRefClmIndex()
	{
		return refClmIndex;
	}
	
	public void setRefClmIndex(int refClmIndex)
	{
		this.refClmIndex = refClmIndex;
	}
	
	public boolean isTitle()
	{
		return titleFlag;
	}
	
	/**
	 * Sets the boolean flag read by isTitle, separate from the title object set by the other
	 * setTitle.
	 */
	public void setTitle(boolean titleFlag) 
	{
		this.titleFlag = titleFlag;
	}
	
	public boolean isSpecialLayout()
	{
		return specialLayout;
	}
	
	public void setSpecialLayout(boolean specialLayout) 
	{
		this.specialLayout = specialLayout;
	}
	
	public boolean isFormula() {
		return formula;
	}

	public void setFormula(boolean formula) {
		this.formula = formula;
	}
	
	public int getShowSummaryColumn() {
		return showSummaryColumn;
	}

	public void setShowSummaryColumn(int showSummaryColumn) {
		this.showSummaryColumn = showSummaryColumn;
	}
	
	public int getFlag(String name) {
		// An absent flag reads as 0; stored values must be Integer or the cast throws.
		if(flags.get(name) == null) return 0;
		return ((Integer)flags.get(name)).intValue();
	}
	
	public void setFlag(String name, int flag) {
		flags.put(name, flag);
	}
	
	public void setFlags(Hashtable flags) {
		this.flags = new Hashtable();
		this.flags.putAll(flags);
	}
	
	public Hashtable getFlags() {
		Hashtable flags = new Hashtable();
		if(this.flags == null) this.flags = flags;
		else flags.putAll(this.flags);
		return flags;
	}
   	 @Override
   	 public String toString(){
    	        return "DisplayFieldInfo: "+" action status: "+this.actionStatusName()+". [ displayName = "+this.displayName+", fieldName = "+this.fieldName+", BLName = "+this.blName+" , x = "+this.x+" , y = "+this.y+" ]";
   	 }
	private String actionStatusName(){
		// Any status other than add or replace is reported as NoAction.
		if(this.actionStatus == ACTION_STATUS_ADD )return "Add";
		else if(this.actionStatus == ACTION_STATUS_REPLACE )return "Replace";
		else return "NoAction";
	}
    public String getDataSourceName() {
        return (String) this.properties.get("dsName");
    }

    public void setDataSourceName(String dsName) {
        // Null or empty falls back to "Data Source 1"; the value is written straight into
        // properties, bypassing setProperty.
        if (dsName == null || dsName.length() == 0)
            dsName = "Data Source 1";
        this.properties.put("dsName", dsName);
    }
}
