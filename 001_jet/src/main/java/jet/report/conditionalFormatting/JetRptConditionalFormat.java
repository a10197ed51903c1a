/*
 * Holds one conditional-format rule as a report container: a condition plus the border, font and
 * color settings that go with it. setIExpression converts the condition into a JetFilterExpression
 * kept as the first child and caches the IExpression, and getIExpression converts that child back
 * when needed. getConditionExpression turns the condition into formula text through
 * IExpressionToFormulaTool. It takes the universe, data set and query from the parent list's first
 * referenced object when the constructor did not supply them. Each public setter raises
 * conditionChanged, and the shown code never lowers it.
 */
package jet.report.conditionalFormatting;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;

public class JetRptConditionalFormat extends JetRptContainer {
	/**
	 * The last IExpression set, or the one converted from the first child. It stays null until
	 * setIExpression runs or getIExpression(false) is first called.
	 */
	private IExpression cachedExpression = null;
	private boolean conditionChanged = false;
	
	//for border
	private JetRptBorderStyle topBorder = new JetRptBorderStyle(this,"TopLine");
	/**
	 * The name passed to each property object here is also a key in getIndecialMap and
	 * defaultIndecialMap.
	 */
	private JetRptBorderStyle bottomBorder = new JetRptBorderStyle(this,"BottomLine");
	private JetRptBorderStyle leftBorder = new JetRptBorderStyle(this,"LeftLine");
	private JetRptBorderStyle rightBorder = new JetRptBorderStyle(this,"RightLine");
	
	// for text
	private JetFont fontFace =new JetFont(this,"FontFace");
	/**
	 * The default font size is one eighth of an inch, converted to layout units.
	 */
	private JetUnitNumber fontSize =new JetUnitNumber(this, "FontSize", Unit.convertInchToUnit(1.0/8));
	private JetBoolean bold=new JetBoolean(this,"Bold");
	private JetBoolean  italic =new JetBoolean(this,"Italic");
	private JetBoolean  underline =new JetBoolean(this,"Underline");
	private JetColor fontColor = new JetColor(this, "Foreground");
	private JetColor bgColor = new JetColor(this, "Background",null, true);
	
	public boolean canBeBrowse(){
		return false;
	}

	public  String getInstancePrefix(){
		return "ConditionalFormat";
	}
	
	
	
	/**
	 * Lookup context for field SQL types. The full constructor sets it; otherwise
	 * getConditionExpression fills it lazily from the row object's data set.
	 */
	private JetUUniverse dataResourceType;
	private String dataSet;
	private String dataSourceName;
	
	
	
	/**
	 * this() runs first so the borders start at 0. Each setter then raises conditionChanged, so a
	 * newly built rule reports isConditionChanged true.
	 */
	public JetRptConditionalFormat(IExpression exp,int topBorder,int bottomBorder,int leftBorder,int rightBorder,
			String fontFace,int fontSize,boolean bold,
			boolean italic, boolean underline, Color fontColor, Color bgcolor, 
			JetUUniverse dataResourceType, String dataSet, String dataSourceName) throws ConditionException {
		this();

		this.dataResourceType = dataResourceType;
		this.dataSet = dataSet;
		this.dataSourceName = dataSourceName;
		
		setIExpression(exp);
		setTopBorder(topBorder);
		setBottomBorder(bottomBorder);
		setLeftBorder(leftBorder);
		setRightBorder(rightBorder);
		
		setFontFace(fontFace);
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setUnderline(underline);
		setFontColor(fontColor);
		setBgColor(bgcolor);
	}
	
	/**
	 * Sets all four borders to 0 through set directly rather than through the setters, so
	 * conditionChanged stays false.
	 */
	public JetRptConditionalFormat(){
		topBorder.set(new Integer(0));
		bottomBorder.set(new Integer(0));
		leftBorder.set(new Integer(0));
		rightBorder.set(new Integer(0));
	}
	
	/**
	 * Shared by every instance and built once. volatile together with the second null check under
	 * the lock keeps it from being built twice or seen half-filled.
	 */
	private static volatile HashMap indecialMapCache = null;
	
	/**
	 * Copies the parent's map, then appends the eleven property names with indexes continuing from
	 * the parent's size. If the parent map has 20 entries, Underline gets 20 and FontSize gets 30.
	 */
	public HashMap getIndecialMap(){
		if (indecialMapCache == null){
			synchronized(getClass()){
				if (indecialMapCache == null){
					
					HashMap map = new HashMap();
					
					HashMap indecialMap = super.getIndecialMap();
					map.putAll(indecialMap);
					
					int startIndex = indecialMap.size();
					

					map.put("Underline", new Integer(startIndex++));
					map.put("RightLine", new Integer(startIndex++));
					map.put("BottomLine", new Integer(startIndex++));
					map.put("Italic", new Integer(startIndex++));
					map.put("Background", new Integer(startIndex++));
					map.put("Bold", new Integer(startIndex++));
					map.put("LeftLine", new Integer(startIndex++));
					map.put("Foreground", new Integer(startIndex++));
					map.put("TopLine", new Integer(startIndex++));
					map.put("FontFace", new Integer(startIndex++));
					map.put("FontSize", new Integer(startIndex++));
					indecialMapCache = map;
				}
			}
		}
		return indecialMapCache;
	}

	
	/**
	 * Lists the same eleven names in the same order, starting at 0. Each name's index in
	 * getIndecialMap is therefore its index here plus the parent map's size.
	 */
	private final static HashMap defaultIndecialMap = new HashMap(11);
	static{
		int startIndex = 0;
	

		defaultIndecialMap.put("Underline", new Integer(startIndex++));
		defaultIndecialMap.put("RightLine", new Integer(startIndex++));
		defaultIndecialMap.put("BottomLine", new Integer(startIndex++));
		defaultIndecialMap.put("Italic", new Integer(startIndex++));
		defaultIndecialMap.put("Background", new Integer(startIndex++));
		defaultIndecialMap.put("Bold", new Integer(startIndex++));
		defaultIndecialMap.put("LeftLine", new Integer(startIndex++));
		defaultIndecialMap.put("Foreground", new Integer(startIndex++));
		defaultIndecialMap.put("TopLine", new Integer(startIndex++));
		defaultIndecialMap.put("FontFace", new Integer(startIndex++));
		defaultIndecialMap.put("FontSize", new Integer(startIndex++));
	}
	
	public static HashMap getIndecialMapForCF(){
		return defaultIndecialMap;
	}
	
	/**
	 * The parent must be a JetRptConditionalFormatList with at least one referenced object, and
	 * the first one supplies the data set.
	 */
	public String getConditionExpression(ConditionalFormatable formatObject){
		ConditionalFormatable rowFormatObject = (ConditionalFormatable)((JetRptConditionalFormatList)getParent()).getRefObjects().get(0);
		

		if(dataResourceType == null){
			// Lazy fill: dataSet takes the data set's data source name and dataSourceName takes
			// its query name.
			dataResourceType = rowFormatObject.getDataSet().getCurrentUniverse();
			dataSet = rowFormatObject.getDataSet().getDataSourceName();
			dataSourceName = rowFormatObject.getDataSet().getQueryName();
		}
		
		IExpression exp;
		try {
			exp = loadExpression();
			// Crosstab aggregate and header fields are excluded. For other objects whose data
			// resource type is 2, names are requalified through ExpressionToolKit using the data
			// set's getBlName value.
			if(!(rowFormatObject instanceof JetRptCTAggField)  && !(rowFormatObject instanceof JetRptCTHdDBField) && rowFormatObject.getDataSet().getDataResourceType() == 2){
				exp =  ExpressionToolKit.newExpWithQualifyNameExp(
						this.dataResourceType, 
						formatObject.getRptReport(), 
						dataSet, 
						dataSourceName, 
						1,
						rowFormatObject.getDataSet().getBlName(), 
						exp);
			}
			
			String strExp = IExpressionToFormulaTool.Expression2String(exp, this.dataResourceType, 
					dataSet, dataSourceName, formatObject);

			JRLog.trace(6, "[ConditionalFormatting] IExpression : " + exp);
			JRLog.trace(6, "[ConditionalFormatting] IExpression To Formula Expression : " + strExp);
			
			return strExp;
		} catch (ConditionException e) {
			e.printStackTrace();
			return "";
		}
	}
	

	/**
	 * The condition is converted before the old child is removed, so a failed conversion throws
	 * and leaves the current condition in place. Then the cache is replaced and the rule is marked
	 * changed.
	 */
	public synchronized void setIExpression(IExpression exp) throws ConditionException {
		//Change IExpression to JetFilter Expression
		JetFilterExpression jetFilterExpression = new CvIExpression().cvIExpresstion(exp);

		//Maybe Remove current expression
		if(getChildren().size() > 0){
			ObjectLogicFactory.getBasicComponentLogic().remove(((JetObject)getChildren().get(0)));
		}
		//Add new expression
		ObjectLogicFactory.getBasicComponentLogic().add(this, jetFilterExpression);
		
		cachedExpression = exp;
		
		setConditionChanged(true);
	}

	/**
	 * With flush, the first child is converted afresh on every call and the cache is left
	 * untouched. Without flush, the cache is returned, built from the first child on first use.
	 */
	public synchronized IExpression getIExpression(boolean flush) throws ConditionException {
		if(flush){
			JetFilterExpression jfe = (JetFilterExpression)getChildren().get(0);
			return new CvJetExpression().cvExpression(jfe);
		}
		
		if(cachedExpression == null){
			JetFilterExpression jfe = (JetFilterExpression)getChildren().get(0);
			cachedExpression = new CvJetExpression().cvExpression(jfe);
		}
		
		return cachedExpression;
	}

	private IExpression loadExpression() throws ConditionException {
		return getIExpression(false);
	}
	
	public void setFontFace(String aValue) {
    	setConditionChanged(true);
		fontFace.set(aValue);
	}

    public String getFontFace() {
        return fontFace.get();
    }
    
    /**
     * The int cast truncates, so 10.7 is stored as 10 units.
     */
    public void setFontSize(double aValue) {
    	setConditionChanged(true);
        fontSize.setUnitValue((int) aValue);
    }

    public int getFontSize() {
        return fontSize.getUnit();
    }

    public void setBold(boolean aValue) {
    	setConditionChanged(true);
        bold.set(aValue);
    }

    public boolean isBold() {
        return bold.get();
    }
    
    public void setItalic(boolean aValue) {
    	setConditionChanged(true);
        italic.set(aValue);
    }

    public boolean isItalic() {
        return italic.get();
    }
    
    public void setUnderline(boolean aValue) {
    	setConditionChanged(true);
        underline.set(aValue);
    }

    public boolean isUnderline() {
        return underline.get();
    }
    
	public void setFontColor(Color c) {
		setConditionChanged(true);
		fontColor.set(c);
	}

	public Color getFontColor() {
		return fontColor.get();
	}
	
	 public void setBgColor(Color c) {
		 setConditionChanged(true);
		 bgColor.set(c);
	 }
	 
	 public Color getBgColor() {
		 return bgColor.get();
	 }
	 
	 
	 /**
	  * Each border setter boxes the value and calls setValue. Each getter casts get() to Integer
	  * and unboxes it.
	  */
	 public void setTopBorder(int topLine){
		 setConditionChanged(true);
		 topBorder.setValue(new Integer(topLine));
	 }
	 
	 public int getTopBorder(){
		 Integer topLine = (Integer)topBorder.get();
		 return topLine.intValue();
	 }
	 
	 public void setBottomBorder(int bottomLine){
		 setConditionChanged(true);
		 bottomBorder.setValue(new Integer(bottomLine));
	 }
	 
	 public int getBottomBorder(){
		 Integer buttomLine = (Integer)bottomBorder.get();
		 return buttomLine.intValue();
	 }

	 
	 public void setLeftBorder(int leftLine){
		 setConditionChanged(true);
		 leftBorder.setValue(new Integer(leftLine));
	 }
	 
	 public int getLeftBorder(){
		 Integer leftLine = (Integer)leftBorder.get();
		 return leftLine.intValue();
	 }
	 
	 public void setRightBorder(int rightLine){
		 setConditionChanged(true);
		 rightBorder.setValue(new Integer(rightLine));
	 }
	 
	 public int getRightBorder(){
		 Integer rightLine = (Integer)rightBorder.get();
		 return rightLine.intValue();
	 }

	/**
	 * The shown code only ever passes true.
	 */
	private void setConditionChanged(boolean b) {
		conditionChanged = b;
	}
	
	public boolean isConditionChanged() {
		return this.conditionChanged;
	}
}
