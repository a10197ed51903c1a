/*
 * Models a report section: it holds the section-level flags (label, bottom line, new page,
 * underlay, page crossing, blank suppression, fill page), their formula overrides, background
 * settings, and lists of top and bottom body objects. setEditable creates editable JetProperty
 * objects, and toPrimitive copies them into plain bN/sN fields plus cF formula strings. The
 * setInt, setPrimUnit and setChangeBy entry points fill the same fields directly, and the runtime
 * getters read them, evaluating a recorded formula through JRObjectResult. writePrim serializes
 * part of that state with WriterTool. A second group, led by updateChildren, turns children
 * positioned by X/Y into zero-based row/column grid cells, which updateCor writes back and
 * makeShapeCor uses to locate attached shapes.
 */
package jet.report;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.datastream.JRObjectResult;
import jet.ie.WriterTool;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.HashVector;

/**
 * Own property codes (12 to 17 and 111) are kept apart from the superclass codes: toPrimitive,
 * setInt, setPrimUnit and setChangeBy each look a key up in ownPropKeys first and hand any key not
 * found there straight to JetRptDataContainer.
 */
public class JetRptSection extends JetRptDataContainer {
	
    /* external properties */
    
    // runtime/compile properties
    public JetString label;
    // If true, a line across the bottom of the object.
    public JetBoolean botLine;
    /**
     * OnNewPage through FillWholePage are created only by setEditable on a sectionType 1 section,
     * so sections built with the boolean constructor leave these five fields null.
     */
    public JetBoolean onNewPage;
    public JetBoolean underlay;
    public JetBoolean canCrossPage;
    public JetBoolean suppressBlankSection;
    public JetBoolean fillWholePage;
  
    // flags that tell whether each property is computed by a formula at runtime
    public boolean bFOnNewPage = false;
    public boolean bFUnderlay = false;
    public boolean bFCanCrossPage = false;
    public boolean bFSuppressBlankSection = false;
    public boolean bFFillWholePage = false;
  
    // formulas that change the properties at runtime
    public String cFOnNewPage;
    /**
     * Each formula is filled together with its bF flag by toPrimitive or setChangeBy, and the
     * runtime getters pass it to JRObjectResult.getBoolean with the matching bN value as the
     * fallback.
     */
    public String cFUnderlay;
    public String cFCanCrossPage;
    public String cFSuppressBlankSection;
    public String cFFillWholePage;
  
    // value after read and copy from runtime/compile properties.
    // Others are in the super classes
    public String sNLabel = "";
    public boolean bNShowBottomLine = false;
    public boolean bNOnNewPage; //If true, this body section is always printed on a new page
    public boolean bNUnderlay;
    public boolean bNCanCrossPage;
    public boolean bNSuppressBlankSection;
    public boolean bNFillWholePage;

    // 1 for report panel sections, 2 for group sections
    private short sectionType;

    // (Hashtable: key----String, Value----Integer(property code))
    private boolean primPropsBuilt = false;
    /**
     * Filled lazily by getPrimProp; primPropsBuilt makes that happen once per instance.
     */
    private Hashtable			primProps = new Hashtable();
    
    // A Hashtable for find out properties of this class. So that in setInt, setChangedBy, speed up.
    // (Hashtable: key----String, Value----Integer(property code))
    private static Hashtable ownPropKeys = new Hashtable();
    
    /**
     * Created by initBgProperties with -1 as default, so setBranchIdx and getBranchIdx work on
     * every section, editable or not.
     */
    public JetNumber branchIdx;
    public JetBoolean mergeToNextPanel;
    
    static{
    	//for setInt
    	ownPropKeys.put("Label", new Integer(111));
    	ownPropKeys.put("ShowBottomLine", new Integer(12));
    	ownPropKeys.put("OnNewPage", new Integer(13));
    	ownPropKeys.put("Underlay", new Integer(14));
    	ownPropKeys.put("CanCrossPage", new Integer(15));
    	ownPropKeys.put("SuppressBlankSection", new Integer(16));
    	ownPropKeys.put("FillWholePage", new Integer(17));
    }
   
    // the body objects attached to this JetRptSection.
    Vector	topBodyObjects = new Vector();
    Vector	bottomBodyObjects = new Vector();
    
    //table attributes
    public static final int CHARTDEFH = 17;
    public static final int CHARTDEFW = 8;
    /**
     * DEFW x DEFH (64 x 15) is the fixed footprint updateChildren gives data containers, pictures
     * and media fields, and DEFW also converts an X position into a column, e.g. X=200 gives
     * 200/64 = 3.
     */
    public static final int DEFH = 15;
    public static final int DEFW = 0x40;
    /**
     * Position codes for the flag=true step of updateChildren: COLUMN and ROW place the header at
     * an index, ROWNUM and COLNUM change the span reserved for it.
     */
    public static final int COLUMN = 0;
    public static final int ROW = 1;
    public static final int ROWNUM = 2;
    public static final int COLNUM = 3;
    
    
     // constructor for the report panel sections(header, footer, etc)

    public JetRptSection() {
        // initBgProperties runs in both constructors, so branch, merge and background properties
        // exist on every section.
        super();
        initBgProperties();
        
        // convertSize turns 30 into the unit iNHeight uses; setEditable later gives the editable
        // height the same converted value.
        this.iNHeight = convertSize(30);
        // Reserves three more primitive slots than the superclass; the group-section constructor
        // reserves two.
        primProSize = primProSize + 3;
        sectionType = 1;
        
        position.set("static");
    }
  	boolean child = false;
	private static volatile HashMap indecialMapCache = null;
	private static HashVector propGrpsCache = null;
	//group panel Y coordinate
	int sectionY;
	/**
	 * sectionType is 2 whatever the argument; only child decides whether getPrimProp, writePrim
	 * and afterInit treat the section as nested.
	 */
	public JetRptSection(boolean child) {
		super();
		initBgProperties();		
		this.child = child;
						
		this.iNHeight = convertSize(30);
		primProSize = primProSize + 2;
		sectionType = 2;
	}
  
    public Hashtable getPrimProp() {
	
	    // First call only: the superclass table is taken, Label and ShowBottomLine are added, and
	    // the five page-flow codes are added only for non-child sections. primPropsBuilt is set
	    // before the early return, so a child section returns the shorter table on every later
	    // call.
	    if (!primPropsBuilt) {
		    primPropsBuilt = true;
		
		    primProps = super.getPrimProp();
		
		    primProps.put("Label", new Integer(111));
		    primProps.put("ShowBottomLine", new Integer(12));
		
		    if (child) {
		        return primProps;
		    }
		
		    primProps.put("OnNewPage", new Integer(13));
		    primProps.put("Underlay", new Integer(14));
		    primProps.put("CanCrossPage", new Integer(15));
		    primProps.put("SuppressBlankSection", new Integer(16));
		    primProps.put("FillWholePage", new Integer(17));
	    }
	
	    return primProps;
    }
    
    public void setEditable() {
        // called when this object will be edited using the property dialog
        super.setEditable();
        // Label and ShowBottomLine exist for both section types; toPrimitive tests fillWholePage
        // (type 1) or botLine (type 2) to tell whether this method has run, and copies nothing
        // before then.
        this.label = new JetString(this, "Label");
        this.botLine = new JetBoolean(this, "ShowBottomLine", false);
        
        // Only sectionType 1 gets the five page-flow properties; onNewPage, canCrossPage,
        // suppressBlankSection and fillWholePage are marked transient, underlay is not.
        if (sectionType == 1){
        	// set default height to 30
	        this.height.setUnitValue(convertSize(30));
	        this.onNewPage = new JetBoolean(this, "OnNewPage", false);
                this.underlay = new JetBoolean(this, "Underlay", false);
                this.canCrossPage = new JetBoolean(this, "CanCrossPage", false);
                this.suppressBlankSection = 
                    new JetBoolean(this, "SuppressBlankSection", false);
	        this.fillWholePage = new JetBoolean(this, "FillWholePage", false);
	        // the label can't be changed by others.
	        label.setCanChangeByOthers(false);
	        
	        // the label defaults to the instance prefix.
	        label.set(getInstancePrefix());
	        onNewPage.setTransient(true); 
	        canCrossPage.setTransient(true); 
	        suppressBlankSection.setTransient(true);
	        fillWholePage.setTransient(true);
	        botLine.setCanChangeByOthers(false);
	        
        }
        else{
        	// Group sections get only the label and bottom-line settings, with the same default
        	// height and the same instance-prefix label.
        	this.height.setUnitValue(convertSize(30));
        	label.setCanChangeByOthers(false);
	        
        	label.set(getInstancePrefix());
	        
	        botLine.setCanChangeByOthers(false);
	        
        }
    }
    
    // copies the named property's current value into its primitive field
    public void toPrimitive(String propName){
    	
    	short primIdx = 0;
    	String exp = null;
    	boolean hasProperties = false;
    	
    	// While the property objects do not exist yet, the whole call does nothing, not even the
    	// superclass copy.
    	if (sectionType == 1)
            hasProperties = (fillWholePage != null);
    	else
    		hasProperties = (botLine != null);
    	
    	if (hasProperties){
	    	
	        // Names missing from ownPropKeys are copied by the superclass instead.
	        Integer code = (Integer)ownPropKeys.get(propName);
	    	if (code == null) {
	    		super.toPrimitive(propName);
	    		return;
	    	}
	    	else{
	    		primIdx = code.shortValue();
	    	}
	    	
	    	// Each page-flow case copies the static value and then records any runtime formula;
	    	// exp stays null for ShowBottomLine and Label, which take no formula here.
	    	switch(primIdx){
		        case 12:{
		            this.bNShowBottomLine = this.botLine.get();
	    		    break;
	    		}
	    		
	    		case 13:{
	    		    this.bNOnNewPage    = this.onNewPage.get();
                    // getRuntimeChangeBy yields the formula or null, and the bF flag follows it,
                    // so a property whose formula is gone goes back to its static value.
                    this.cFOnNewPage = (String) onNewPage.getRuntimeChangeBy();
                    this.bFOnNewPage = (cFOnNewPage != null);
                    if (bFOnNewPage){
                        exp = cFOnNewPage;
                    }
	    		    break;
	    		}
	    		
	    		case 14:{
	    		    this.bNUnderlay = this.underlay.get();
                    this.cFUnderlay = (String) underlay.getRuntimeChangeBy();
                    this.bFUnderlay = (cFUnderlay != null);
                    if (bFUnderlay){
                        exp = cFUnderlay;
                    }
	    		    break;
	    		}
	    		case 15:{
	    		    this.bNCanCrossPage = this.canCrossPage.get();
                    this.cFCanCrossPage = (String) canCrossPage.getRuntimeChangeBy();
                    this.bFCanCrossPage = (cFCanCrossPage != null);
                    if (bFCanCrossPage){
                        exp = cFCanCrossPage;
                    }
	    		    break;
	    		}
	    		case 16:{
	    		    this.bNSuppressBlankSection = this.suppressBlankSection.get();
                    this.cFSuppressBlankSection = (String) suppressBlankSection.getRuntimeChangeBy();
                    this.bFSuppressBlankSection = (cFSuppressBlankSection != null);
                    if (bFSuppressBlankSection){
                        exp = cFSuppressBlankSection;
                    }
	    		    break;
	    		}
	    		case 17:{
	    		    this.bNFillWholePage    = this.fillWholePage.get();
                    this.cFFillWholePage = (String) fillWholePage.getRuntimeChangeBy();
                    this.bFFillWholePage = (cFFillWholePage != null);
                    if (bFFillWholePage){
                        exp = cFFillWholePage;
                    }
	    		    break;
	    		}
	    		case 111:{
	    		    this.sNLabel = (String) this.label.get();
	    		    break;
	    	    }
	    	}
	    	
	    	// Registers the formula under its property code with addPrimByF, the same call
	    	// setChangeBy makes.
	    	if (exp != null)
                addPrimByF(exp, primIdx);
    		
    	}
    }
    
    /**
     * Moves rather than copies: the object leaves its current parent's top list, is appended at
     * the end of this one and is reparented. The old parent is cast to JetRptSection, so it must
     * be a section or null.
     */
    public void addTopBodyObject(JetRptBodyObject bodyObj) {
	    JetRptSection oldSect = (JetRptSection) bodyObj.getParent();
	    
	    if (oldSect != null)
		    oldSect.removeTopBodyObject(bodyObj);
	    
	    topBodyObjects.addElement(bodyObj);
	    bodyObj.setParent(this);
    }
    
    /**
     * The parent is cleared only when the object is in this list; otherwise it is returned as is
     * with its parent unchanged.
     */
    public JetRptBodyObject removeTopBodyObject(JetRptBodyObject bodyObj) {
	    if (topBodyObjects.contains(bodyObj)) {
		    bodyObj.setParent(null);
		    topBodyObjects.removeElement(bodyObj);
	    }
	
	    return bodyObj;
    }
    
    /**
     * Returns the field itself, so changes made by the caller alter this section's list.
     */
    public Vector getTopBodyObjects(){
    	return topBodyObjects;
    }
    
    /**
     * Same move semantics as addTopBodyObject, against the bottom lists; append order is the
     * processing order.
     */
    public void addBottomBodyObject(JetRptBodyObject bodyObj) {
	    JetRptSection oldSect = (JetRptSection) bodyObj.getParent();
	
	    if (oldSect != null)
		    oldSect.removeBottomBodyObject(bodyObj);
	
	    // keep vectors ordered.   Added to bottomBodyObjects in desired processing order
	    bottomBodyObjects.addElement(bodyObj);
	    bodyObj.setParent(this);
    }
    
    /**
     * Unlike removeTopBodyObject, returns null when the object is not in the bottom list, so the
     * caller can tell whether anything was removed.
     */
    public JetRptBodyObject removeBottomBodyObject(JetRptBodyObject bodyObj) {
	
	    if (bottomBodyObjects.contains(bodyObj)) {
		    bodyObj.setParent(null);
		    bottomBodyObjects.removeElement(bodyObj);
	    } // end if
	    else
	        return null;
	
	    return bodyObj;
    }
    
    public Vector getBottomBodyObjects(){
    	return bottomBodyObjects;
    }
    
    // adjusts edit flags and size of sections inside break containers
    public void afterInit() {
    	
		// After the superclass init, only non-child sections whose parent is a
		// JetRptBreakContainer are adjusted; all others keep the state the superclass left.
		super.afterInit();
		
		JetObject panel = JetObject.getRoot(this);
		
		// Exact class match: a root whose class is a subclass of JetRptReportPanel takes the else
		// branch, which never resizes the section.
		if (panel.getClass() == JetRptReportPanel.class) {
			JetRptReportPanel rptPanel = (JetRptReportPanel)panel;
			
			boolean bNHorizontal = rptPanel.bNHorizontal;
			JetContainable parent = getParent();
			
			// Object type 519 is cast to JetRptDetailPanel, so only detail panels may carry that
			// type. A tiled detail section gets edit flag 1 on its tiling property and 0 on four
			// page-flow properties.
			if (!child && parent instanceof JetRptBreakContainer) {
				
				// 519: detail panel
				if (this.getObjectType() == 519 && 
						((JetRptDetailPanel)this).bNTileDetailSection == true){
					
					if (bEditable)                               
				        ((JetRptDetailPanel)this).tileHorizontal.setEditFlag(1);
					
					// Edit flag 1 goes on height in horizontal layout and on width otherwise.
					if (bNHorizontal){
						if (bEditable)
		                    height.setEditFlag(1); 
					} 
					else{			
						if (bEditable) 
		            	    width.setEditFlag(1);   
					}
					
					// Reached only with bEditable set; suppressBlankSection keeps whatever edit
					// flag it had.
					if (bEditable){
						onNewPage.setEditFlag(0);
						underlay.setEditFlag(0);
						canCrossPage.setEditFlag(0);						
						fillWholePage.setEditFlag(0);
					}
				} 
				else{
					// A non-tiled section in a break container is stretched to a full page: height
					// in horizontal layout, width otherwise, read in units from the root panel's
					// page.
					if (bNHorizontal){					
						iNHeight = rptPanel.getPage().getUnitPageHeight();
					}
					else{
					        iNWidth = rptPanel.getPage().getUnitPageWidth();
					}
					if (this instanceof JetRptDetailPanel)
					    if (bEditable)	
						((JetRptDetailPanel)this).tileHorizontal.setEditFlag(0);				    
				}	
			} // end if
			
		} // if is ReportPanel end
		else {
			// For other roots, the section is handled only when some ancestor is a
			// JetRptSectionObject; the same edit flags are set, but size is never changed and no
			// layout direction is read.
			if (panel != null){
				JetObject sectionObject = (JetObject)getParent();
				
				 // Climbs until a JetRptSectionObject or the top of the tree is reached.
				 while (sectionObject != null && !(sectionObject instanceof JetRptSectionObject)) {
					 sectionObject = (JetObject)sectionObject.getParent();
				 }
				 
				 if(sectionObject != null && sectionObject instanceof JetRptSectionObject ){
					JetContainable parent = getParent();
		
					if (!child && parent instanceof JetRptBreakContainer) {
						
						if (this.getObjectType() == 519 && 
								((JetRptDetailPanel)this).bNTileDetailSection == true){
							
							if (bEditable)                               
						        ((JetRptDetailPanel)this).tileHorizontal.setEditFlag(1);
							
							if (bEditable){
								onNewPage.setEditFlag(0);
								underlay.setEditFlag(0);
								canCrossPage.setEditFlag(0);						
								fillWholePage.setEditFlag(0);
							} 
						}
			            else{
			            	if (this instanceof JetRptDetailPanel)
							    if (bEditable)	
								((JetRptDetailPanel)this).tileHorizontal.setEditFlag(0);					
			            }
					}
					
				 }
			}
			
				
		}	
	      
    }
    
    //true if same section, or a sibling of another type where neither is a
    //detail panel or this one is the detail panel
    public boolean isSibling(JetRptSection sibling){
    	// Not symmetric: it needs the same parent and different object types, and when either is
    	// type 519 only a call made on the 519 section returns true. A 519 section tested against
    	// a header gives true, while the header tested against the 519 section gives false.
    	boolean result = false;
    	
    	if(this == sibling)
                result = true;
    	else{
        	if (this.getParent()==sibling.getParent()){
    			
           		if (this.getObjectType()!=sibling.getObjectType()) {                           	  
           		  if (this.getObjectType()!=519 &&
          				sibling.getObjectType()!=519)
           			result = true;
           		  
           		  if (this.getObjectType()==519)
           			result = true;
           		  
           		}
         				
       	}
    	}
    	
    	
    	return result;
    	
    }
    /**
     * Compares the other section's parent with ancestors of this section, starting at the
     * great-grandparent: the grandparent is taken first and the loop steps up before each
     * comparison. The climb stops at null or at an object that is both a JetRptSectionObject and a
     * JetRptNewTable, and when the grandparent is such an object the result is false. Both parents
     * are cast to JetRptObject.
     */
    public boolean isDescendant(JetRptSection section){
    	JetObject objParent,objSectionParent,objCurrent;
    	boolean result = false;
    	
    	objParent = (JetRptObject)this.getParent();
    	objSectionParent = (JetRptObject)section.getParent();
    	
    	objCurrent = (JetObject)objParent.getParent();
    	
    	while (objCurrent != null &&
       	   !(objCurrent instanceof JetRptSectionObject 
       	   && objCurrent instanceof JetRptNewTable)) {
		    objCurrent = (JetObject)objCurrent.getParent();
		    
		    result = (objCurrent == objSectionParent);
		    if (result) 
		        break;
		    
		}
    	return result;
    }
    
    
    /**
     * Keeps children that are JetRptQueryComponent, in child order, in a new Vector on each call.
     */
    public Vector getQueryCompoents(){
    	Vector result = new Vector();
    	Vector children = getChildren();  
    	
    	for (int i=0;i<children.size();i++){
    		Object b = children.elementAt(i);
    		if (b instanceof JetRptQueryComponent)
    			result.addElement((JetRptQueryComponent)b);    			
    	}
    	return result; 		
     }
   
  
    /**
     * Label and bottom line have no formula path, so the result set argument is not read.
     */
    public String getLabel(JRObjectResult resultSet){return this.sNLabel;}
    public boolean getShowBottomLine(JRObjectResult resultset){return this.bNShowBottomLine;} 

    /**
     * Each runtime getter returns the static value unless a formula was recorded; then the result
     * set evaluates the formula and falls back to the static value.
     */
    public boolean getOnNewPage(JRObjectResult resultSet){
        if (!bFOnNewPage)
            return bNOnNewPage;
        else
            return resultSet.getBoolean(cFOnNewPage,bNOnNewPage);
    }
    public boolean getUnderlay(JRObjectResult resultSet){
        if (!bFUnderlay)
	        return bNUnderlay;
        else
            return resultSet.getBoolean(cFUnderlay,bNUnderlay);
    }
    public boolean getCanCrossPage(JRObjectResult resultSet){
        if (!bFCanCrossPage)
	        return bNCanCrossPage;
        else
            return resultSet.getBoolean(cFCanCrossPage,bNCanCrossPage);
    }
    public boolean getSuppressBlankSection(JRObjectResult resultSet){
        if (!bFSuppressBlankSection)
	        return bNSuppressBlankSection;
        else
            return resultSet.getBoolean(cFSuppressBlankSection,bNSuppressBlankSection);
    }
    /**
     * Changes only the static value; while a FillWholePage formula is set, getFillWholePage still
     * returns the formula result.
     */
    public void setFillWholePage(boolean value){
    	bNFillWholePage = value;
    }
    public boolean getFillWholePage(JRObjectResult resultSet){
    	if (!bFFillWholePage)
	        return bNFillWholePage;
    	else
    		return resultSet.getBoolean(cFFillWholePage,bNFillWholePage);
    }
    /**
     * The Record overloads follow the same rule but also pass rec to getBoolean.
     */
    public boolean getOnNewPage(JRObjectResult resultSet, Record rec){
        if (!bFOnNewPage)
            return bNOnNewPage;
        else
            return resultSet.getBoolean(cFOnNewPage, rec, bNOnNewPage);
    }
    public boolean getUnderlay(JRObjectResult resultSet, Record rec){
        if (!bFUnderlay)
	        return bNUnderlay;
        else
            return resultSet.getBoolean(cFUnderlay,rec,bNUnderlay);
    }
    public boolean getCanCrossPage(JRObjectResult resultSet, Record rec){
        if (!bFCanCrossPage)
	        return bNCanCrossPage;
        else
            return resultSet.getBoolean(cFCanCrossPage,rec,bNCanCrossPage);
    }
    public boolean getSuppressBlankSection(JRObjectResult resultSet, Record rec){
        if (!bFSuppressBlankSection)
	        return bNSuppressBlankSection;
        else
            return resultSet.getBoolean(cFSuppressBlankSection,rec,bNSuppressBlankSection);
    }
    public boolean getFillWholePage(JRObjectResult resultSet, Record rec){
    	if (!bFFillWholePage)
	        return bNFillWholePage;
    	else
    		return resultSet.getBoolean(cFFillWholePage,rec,bNFillWholePage);
    }
    //Set int methods along lines of set attributes in JetRptDataContainer
   
    public void setInt(String key, int value, int status) {
    	boolean hasValue = false;
    	
    	short primIdx = 0;
    	// Own keys map any non-zero value to true, e.g. setInt("Underlay", 2, s) sets bNUnderlay;
    	// Label (111) has no case here and, like unknown keys, reaches super.setInt, and status is
    	// only passed on.
    	Integer code = (Integer)ownPropKeys.get(key);
    	if (code != null) {
    	    primIdx = code.shortValue();
    	}
    	else{
    		super.setInt(key,value,status);
    		return;
    	}
    	
    	switch(primIdx){
    	    case 12:{
    		    bNShowBottomLine = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    		
    		case 13:{
    		    bNOnNewPage = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    		
    		case 14:{
    		    bNUnderlay = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    		
    		case 15:{
    		    bNCanCrossPage = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    		case 16:{
    		    bNSuppressBlankSection = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    		case 17:{
    		    bNFillWholePage = (value != 0);
    		    hasValue = true;
    		    break;
    		}
    	}
    	
    	//for properties from super class
		if (!hasValue){
			super.setInt(key, value, status);
	    }
    }

       
    //set unit methods along lines of set attributes in JetRptDataContainer
    
    public void setPrimUnit(String key, String value) {
    	boolean hasValue = false;
    	
    	short primIdx = 0;
    	// Label is the only string property handled here; every other own key goes to
    	// super.setPrimUnit just like an unknown key.
    	Integer code = (Integer)ownPropKeys.get(key);
    	if (code != null) {
    	    primIdx = code.shortValue();
    	}
    	else{
    		super.setPrimUnit(key,value);
    		return;
    	}
    	
    	switch(primIdx){
    	    case 111:{
    		    sNLabel = value;
    		    hasValue = true;
    		    break;
    		}
    	}
    	
    	//for properties from super class
		if (!hasValue){
			super.setPrimUnit(key,value);
	    }
    }
    
    /*Set the primitive property if passed one as calculated field*/

    public void setChangeBy(String key, String cFValue) {
    	int primIdx = 0;
    	boolean hasValue = false;
    	
        Integer code = (Integer)ownPropKeys.get(key);
        if(code != null) {
    	    primIdx = code.intValue();
        }
        else{
        	super.setChangeBy(key,cFValue);
        	return;
        }
    	
    	
    	// The five page-flow codes set the flag, store the formula even if it is null and register
    	// it with addPrimByF; ShowBottomLine and Label go to the superclass.
    	switch(primIdx){
    	    case 13:{
    	    	bFOnNewPage = true;
    	    	cFOnNewPage = cFValue;
    	    	hasValue = true;
    	    	break;
    	    }
    	    case 14:{
    	    	bFUnderlay = true;
    	    	cFUnderlay = cFValue;
    	    	hasValue = true;
    	    	break;
    	    }
    	    case 15:{
    	    	bFCanCrossPage = true;
    	    	cFCanCrossPage = cFValue;
    	    	hasValue = true;
    	    	break;
    	    }
    	    case 16:{
    	    	bFSuppressBlankSection = true;
    	    	cFSuppressBlankSection = cFValue;
    	    	hasValue = true;
    	    	break;
    	    }
    	    case 17:{
    	    	bFFillWholePage = true;
    	    	cFFillWholePage = cFValue;
    	    	hasValue = true;
    	    	break;
    	    }
    	}
    	
		if (!hasValue){
			super.setChangeBy(key,cFValue);
		}
		else{
	        addPrimByF(cFValue, primIdx);
		}
    }
 
    //Writes out static values via the DataOutput

	public short writePrim(short primDescCount,
						   HashVector primDescList,
						   DataOutput out) throws IOException 
	{
		// Each name's descriptor index is looked up in primDescList and a missing one takes the
		// next free pIdx, which is returned for the next writer. With super returning 20 and none
		// listed: ShowBottomLine 20, Underlay 21, Label 22, return 23; for a child section Label
		// gets 21 and 22 is returned.
		short pIdx = super.writePrim(primDescCount, primDescList, out);
	
		// show bottom line
		Short pIdxObj =
			(Short) primDescList.get("ShowBottomLine");
	
		if (pIdxObj == null) {
			pIdxObj = new Short(pIdx++);
			primDescList.put("ShowBottomLine", pIdxObj);
		} // end if
	
		// ShowBottomLine and Label are always written as static values with no formula.
		WriterTool.writePrimBool(pIdxObj, false, bNShowBottomLine, null, out);
	
		// Underlay is the only page-flow property written here, with its formula flag and text,
		// and never for a child section.
		if (!child) {
			pIdxObj = (Short) primDescList.get("Underlay");
	
			if (pIdxObj == null) {
				pIdxObj = new Short(pIdx++);
				primDescList.put("Underlay", pIdxObj);
			} // end if
	
			WriterTool.writePrimBool(pIdxObj, bFUnderlay, bNUnderlay, cFUnderlay, out);
		} // end if
	
		pIdxObj = (Short) primDescList.get("Label");
	
		if (pIdxObj == null) {
			pIdxObj = new Short(pIdx++);
			primDescList.put("Label", pIdxObj);
		} // end if
	
		WriterTool.writePrimString(pIdxObj, false, sNLabel, null, out);
	
		return pIdx;
    }
    /**
     * Assigns each child a zero-based {row, column} cell from its X/Y geometry and returns a map
     * from child object to int[2]. When flag is true, the map is then adjusted around the header
     * object at index according to position. The later steps change the int arrays in place.
     */
    public Hashtable updateChildren(int index,int position,boolean flag,JetObject header)
    {
        Hashtable rowIndex = new Hashtable();
        Hashtable colIndex = new Hashtable();
        Hashtable orderedRows = new Hashtable();
        Hashtable rowCol = new Hashtable();
        int idx = 0;
        Vector m_children=getChildren();
        Vector vtcell = new Vector();
        for(int i=0;i<m_children.size();++i)
        {
                Object vc=m_children.get(i);
                int x=((JetNumber)((JetRptObject)vc).nameToProperty("X")).intValue();
                int y=((JetNumber)((JetRptObject)vc).nameToProperty("Y")).intValue();
                int width,height;
                // Data containers, pictures and media fields get the fixed 64 x 15 footprint
                // whatever their real size; every other child uses its own Width and Height.
                if((vc instanceof JetRptDataContainer)||(vc instanceof JetRptPicture) || (vc instanceof JetRptMediaField))
                {
                    width=DEFW;
                    height=DEFH;
                }
                else
                {
                    width=((JetNumber)((JetRptObject)vc).nameToProperty("Width")).intValue();
                    height=((JetNumber)((JetRptObject)vc).nameToProperty("Height")).intValue();
                }
                Cell c=new Cell(x,y,width,height,(JetRptObject)vc);
                vtcell.add(c);
                // Children with equal Y and height share one row key, and those with equal X and
                // width share one column key; only the first Cell for a key is stored, and the
                // others take their indices from it.
                String rowid = String.valueOf(y)+'*'+String.valueOf(height);
                String coldid = String.valueOf(x)+'*'+String.valueOf(width);
                if(rowIndex.get(rowid)==null)
                    rowIndex.put(rowid,c);
                if(colIndex.get(coldid)==null)
                    colIndex.put(coldid, c);
                
        }
        // insertion sort of the rows by y, equal y by larger height first
        Cell tmpcell[] = new Cell[rowIndex.size()];
        int k = 0;
        Enumeration e = rowIndex.elements();
        while(e.hasMoreElements())
        {
            Cell c = (Cell)e.nextElement();
            int i;
            // The insertion point is the first entry with larger y, or equal y and smaller Z;
            // Hashtable enumeration order decides only among entries that compare equal.
            for(i=0; i<k; ++i)
                if (c.y < tmpcell[i].y)
                    break;
                else
                if (c.y == tmpcell[i].y && c.Z > tmpcell[i].Z)
                    break;

            System.arraycopy(tmpcell, i, tmpcell, i + 1, k - i);
            tmpcell[i] = c;
            k++;
        }
        // With no children there are no rows, so the empty map is returned before any index is
        // read.
        if(tmpcell.length==0)
            return rowCol;
        // Rows are grouped: an entry whose y lies before the anchor's y + Z/2 (integer division)
        // shares the anchor's index; otherwise it opens the next index and becomes the anchor.
        // E.g. anchor y=0, Z=15 gives limit 7, so y=5 joins row 0 and y=15 opens row 1 with limit
        // 15+7=22.
        int temp = tmpcell[0].y+tmpcell[0].Z/2;
        orderedRows.put(String.valueOf(tmpcell[0].y)+'*'+String.valueOf(tmpcell[0].Z),new Integer(idx));
        for(int i = 0;i<k; i++)
        {
            if(tmpcell[i].y < temp)
            {
                orderedRows.put(String.valueOf(tmpcell[i].y)+'*'+String.valueOf(tmpcell[i].Z), new Integer(idx));
                continue;
            }
            Object tempcell = String.valueOf(tmpcell[i].y)+'*'+String.valueOf(tmpcell[i].Z);
            orderedRows.put(tempcell,new Integer(++idx));
            temp = tmpcell[i].y+tmpcell[i].Z/2;
        }
        // insertion sort of the columns by x, equal x by larger width first
        tmpcell = new Cell[colIndex.size()];
        k =0;
        e = colIndex.elements();
        while(e.hasMoreElements())
        {
            Cell c = (Cell)e.nextElement();
            int i;
            for(i=0; i<k; ++i)
                if (c.x < tmpcell[i].x)
                    break;
                else
                if (c.x == tmpcell[i].x && c.I > tmpcell[i].I)
                    break;

            System.arraycopy(tmpcell, i, tmpcell, i + 1, k - i);
            tmpcell[i] = c;
            k++;
        }
        if(tmpcell.length==0)
            return rowCol;
        idx = 0;
        // Columns use a fixed 32-unit window from the anchor's x, but a close entry shares the
        // index only if its first cell's row differs from the previous entry's. E.g. x=0 and x=20
        // both get column 0 when they are in different rows, and columns 0 and 1 when they share a
        // row.
        temp = tmpcell[0].x+32;
        // colIndex is reused: its Cell values are replaced by Integer column numbers, here for the
        // first key and in the loop for the rest, so each key ends up holding an index.
        colIndex.put(String.valueOf(tmpcell[0].x)+'*'+String.valueOf(tmpcell[0].I), new Integer(idx));
        for(int i = 1;i<k; i++)
        {
            if(tmpcell[i].x < temp && ((Integer)orderedRows.get(String.valueOf(tmpcell[i].y)+'*'+String.valueOf(tmpcell[i].Z))).intValue() != ((Integer)orderedRows.get(String.valueOf(tmpcell[i-1].y)+'*'+String.valueOf(tmpcell[i-1].Z))).intValue() )
            {
                 colIndex.put(String.valueOf(tmpcell[i].x)+'*'+String.valueOf(tmpcell[i].I), new Integer(idx));
                 continue;
            }
            Object tempcell = String.valueOf(tmpcell[i].x)+'*'+String.valueOf(tmpcell[i].I);
            colIndex.put(tempcell,new Integer(++idx));
            temp = tmpcell[i].x+32;
        }
        int vcsize = vtcell.size();
        Vector platform = new Vector();
        for(int i = 0;i<vcsize;i++)
        {
             Cell c = (Cell)vtcell.elementAt(i);
             JetRptObject obj = c.C;
             JetProperty rowIdx    = obj.nameToProperty("RowIndex");
             JetProperty colIdx = obj.nameToProperty("ColumnIndex");
             // Only children with both RowIndex and ColumnIndex properties are mapped; in the next
             // lines x holds the row and y the column.
             if(rowIdx==null || colIdx==null)
                 continue;
             int x=((Integer)orderedRows.get(String.valueOf(c.y)+'*'+String.valueOf(c.Z))).intValue();
             int y=((Integer)colIndex.get(String.valueOf(c.x)+'*'+String.valueOf(c.I))).intValue();
             rowCol.put(obj,new int[] {x,y});
             // A query float's sections are laid out in their own grids, with no flag adjustments,
             // and their entries are merged in unchanged, not offset by the float's cell.
             if(obj instanceof JetRptQueryFloat)
             {
                      Vector newSections =((JetRptQueryFloat)obj).getSections();
                      for(int j=0;j<newSections.size();++j)
                      {
                          Hashtable tempRowCol = ((JetRptSection)newSections.get(j)).updateChildren(-1, 0, false, null);
                            rowCol.putAll(tempRowCol);
                      }
             }
             else if(obj instanceof JetRptChartPlatform)
                   platform.add((JetRptChartPlatform)obj);
        }
        // A chart platform spans CHARTDEFH x CHARTDEFW cells but was counted as one. Direct
        // children to its right in the same row move right 7 columns, and those in any lower row
        // move down 16. E.g. a chart at (2,1) turns a field at (2,3) into (2,10) and one at (4,0)
        // into (20,0); later charts read their own position after earlier shifts.
        int countplatform = platform.size();
        if(countplatform != 0)
            for(int i = 0;i<countplatform;++i)
            {
                JetRptObject pltform = (JetRptObject)platform.elementAt(i);
                int rc[] = (int[])rowCol.get(pltform);
                int rowchart = rc[0];
                int colchart = rc[1];
                Enumeration en = rowCol.keys();
                while(en.hasMoreElements())
                {
                    JetRptObject key = (JetRptObject)en.nextElement();
                    int po[] = (int[])rowCol.get(key);
                    if(pltform!=key && po[0] == rowchart && po[1] > colchart && key.getParent() == this)
                    {
                        po[1] = po[1] + CHARTDEFW - 1;
                        rowCol.put(key,po);
                    }
                    else if((pltform!=key) && po[0]>rowchart && key.getParent() == this)
                    {
                        po[0] = po[0] + CHARTDEFH - 1;
                        rowCol.put(key,po);
                    }
                }
            }
        if(flag)
        {
            // A negative index is treated as 0, and header must be one of the mapped objects
            // because its array is read directly.
            int tmpIndex = (index<0)?0:index;
            Enumeration en;
            switch(position)
            {
                // ROWNUM replaces the CHARTDEFH rows assumed above with tmpIndex rows: direct
                // children below the header's row move by the difference, e.g. tmpIndex 20 moves
                // them down 3.
                case ROWNUM:
                {
                    int pos [] = (int[])rowCol.get(header);
                    int w = pos[0];
                    int ll = pos[1];
                    en = rowCol.keys();
                    while(en.hasMoreElements())
                    {
                        JetRptObject other = (JetRptObject)en.nextElement();
                        pos = (int[])rowCol.get(other);
                        if(header!=other && pos[0] > w && other.getParent() == this)
                        {
                            pos[0] = pos[0] + tmpIndex - CHARTDEFH;
                            rowCol.put(other,pos);
                        }
                    }
                    break;
                }
                // COLNUM is the column counterpart: direct children right of the header in its row
                // move by tmpIndex - CHARTDEFW.
                case COLNUM:
                {
                    int pos [] = (int[])rowCol.get(header);
                    int p = pos[0];
                    int s = pos[1];
                    en = rowCol.keys();
                    while(en.hasMoreElements())
                    {
                        JetRptObject other = (JetRptObject)en.nextElement();
                        pos = (int[])rowCol.get(other);
                        if(header!=other && pos[0] == p && pos[1] > s && other.getParent() == this)
                        {
                            pos[1] = pos[1] + tmpIndex - CHARTDEFW;
                            rowCol.put(other,pos);
                        }
                    }
                    break;
                }
                // COLUMN puts the header at column tmpIndex. If that column lies strictly inside a
                // chart's column span while the header's row is inside its row span, the header
                // drops to the first row under the chart, e.g. chart at (2,1), header row 5,
                // tmpIndex 4 gives row 19. Direct children in the resulting row at or right of
                // tmpIndex then shift one column right.
                case COLUMN:
                {
                    int pos[] = (int[])rowCol.get(header);
                        pos[1] = tmpIndex;
                    int n = pos[0];
                    
                    rowCol.put(header,pos);
                    en = rowCol.keys();
                    if(countplatform != 0)
                        for(int i = 0;i<countplatform;++i)
                        {
                            JetRptObject pltform = (JetRptObject)platform.elementAt(i);
                            int po[] = (int[])rowCol.get(pltform);
                            if(tmpIndex > po[1] && tmpIndex < po[1]+CHARTDEFW)
                                if(n >= po[0] && n<(po[0]+CHARTDEFH))
                                {
                                    n = po[0]+CHARTDEFH;
                                    rowCol.put(header, new int[]{
                                        n, tmpIndex
                                    });
                                    break;
                                }
                        }
                    // The enumeration was taken before the header's value was replaced; replacing
                    // the value under an existing key leaves the key set intact, and the header
                    // itself is skipped by identity.
                    while(en.hasMoreElements()) 
                    {
                        JetRptObject other = (JetRptObject)en.nextElement();
                        int pos1[] = (int[])rowCol.get(other);
                        if(header!=other && pos1[0] == n && pos1[1]>=tmpIndex && other.getParent() == this)
                        {
                           pos1[1]++;
                           rowCol.put(other,pos1);
                        }
                    }
                    break;
                } 
                // ROW mirrors COLUMN with rows and columns swapped: an overlapping chart pushes
                // the header to its right, and children in the header's column at or below
                // tmpIndex move down one row.
                case ROW:
                {
                    int pos[] = (int[])rowCol.get(header);
                    pos[0] = tmpIndex;
                    int m = pos[1];
                    rowCol.put(header,pos);
                    en = rowCol.keys();
                    if(countplatform != 0)
                        for(int i = 0;i<countplatform;++i)
                        {
                            JetRptObject pltform = (JetRptObject)platform.elementAt(i);
                            int po[] = (int[])rowCol.get(pltform);
                            if(tmpIndex > po[0] && tmpIndex < po[0]+CHARTDEFH)
                                if(m >= po[1] && m<(po[1]+CHARTDEFW))
                                {
                                    m = po[1]+CHARTDEFW;
                                    rowCol.put(header, new int[]{
                                        tmpIndex, m
                                    });
                                    break;
                                }
                        }
                    while(en.hasMoreElements()) 
                    {
                        JetRptObject other = (JetRptObject)en.nextElement();
                        int pos1[] = (int[])rowCol.get(other);
                        if(header!=other && pos1[1] == m && pos1[0]>=tmpIndex && other.getParent() == this)
                        {
                           pos1[0]++;
                           rowCol.put(other,pos1);
                        }
                    }
                    break;
                }
            }
        }
        return rowCol;
    }
    /**
     * For each body object of the root report panel whose TopAttach or BottomAttach is this
     * section, fills int[4] {topRow, topCol, bottomRow, bottomCol} in corners, creating the table
     * when null. With a grid map, each attach point snaps to the nearest edge of a mapped object;
     * with ht null the row is 0 and the column x/64. The root must be a JetRptReportPanel and each
     * body object a JetRptGeometryObject, since both are cast.
     */
    public Hashtable makeShapeCor(Hashtable ht, Hashtable corners)
    {
        JetRptReportPanel root = (JetRptReportPanel)JetObject.getRoot(this);
        Vector shapes = root.getBodyObjects();
        if(corners==null)
            corners = new Hashtable();
        for (int i = 0; i < shapes.size(); ++i)
        {
            JetRptGeometryObject temp = (JetRptGeometryObject)shapes.elementAt(i);
            // DEFX limits a column match to 64 units, while DEFY starts unbounded, so the nearest
            // vertical edge always sets the row when ht has entries.
            int DEFX = 64;
            int DEFY = Integer.MAX_VALUE;
            int valueX = 0;
            if(((JetQualifyReference)temp.nameToProperty("TopAttach")).getObject()==this)
            {
                 // A fresh array keeps 0 in the bottom slots if no bottom attachment follows, and
                 // updateCor then writes that as row and column 1.
                 int ver[];
                 if(corners.get(temp)!=null)
                    ver= (int[])corners.get(temp);
                 else
                    ver = new int[4];
                 int x = ((JetNumber)temp.nameToProperty("TopAttachPosX")).intValue();
                 int y = ((JetNumber)temp.nameToProperty("TopAttachPosY")).intValue();
                 if(ht==null) 
                 {
                    ver[0] = 0;
                    ver[1] = x/DEFW;
                 }
                 else
                 {
                        Enumeration en = ht.keys();
                        while(en.hasMoreElements())
                        {
                            JetRptObject obj = (JetRptObject)en.nextElement();
                            int sy = ((JetNumber)obj.nameToProperty("Y")).intValue();
			    valueX = ((JetNumber)obj.nameToProperty("X")).intValue();
                            int height   = ((JetNumber)obj.nameToProperty("Height")).intValue();
                            int width  = ((JetNumber)obj.nameToProperty("Width")).intValue();
                            // Top and bottom edges compete for the row: a top edge gives the
                            // object's row, a bottom edge the row after its span (picture
                            // height/15, chart CHARTDEFH, otherwise 1), and the strict test keeps
                            // the earlier match on ties. E.g. y=45 against a picture at y=0,
                            // height 45, row 2 gives 2 + 3 = 5.
                            int diff = Math.abs(sy - y);
                              if (diff < DEFY)
                              {
                                  DEFY = diff;
                                  ver[0] = ((int[])ht.get(obj))[0];
                              }
                            diff = Math.abs((sy + height) - y);
                              if (diff < DEFY)
                              {
                                  DEFY = diff;
                                  if(obj instanceof JetRptPicture)
                                    ver[0]=((int[])ht.get(obj))[0] + height/15;
                                  else if(obj instanceof JetRptChartPlatform)
                                      ver[0]=((int[])ht.get(obj))[0] + CHARTDEFH;
                                  else
                                     ver[0]=((int[])ht.get(obj))[0] + 1;
                              }
                              // Columns match the same way on left and right edges, with picture
                              // width/64 and chart CHARTDEFW as spans.
                              diff = Math.abs(valueX - x);
                              if (diff < DEFX)
                              {
                                  DEFX = diff;
                                  ver[1] = ((int[])ht.get(obj))[1];
                              }
                              diff = Math.abs((valueX + width) - x);
                              if (diff < DEFX)
                              {
                                  DEFX = diff;
                                  if(obj instanceof JetRptPicture)
                                    ver[1]=((int[])ht.get(obj))[1] + width/0x40;
                                  else if(obj instanceof JetRptChartPlatform)
                                      ver[1]=((int[])ht.get(obj))[1] + CHARTDEFW;
                                  else
                                     ver[1]=((int[])ht.get(obj))[1] + 1;
                              }
                        }
                        // With no edge within 64 units, the column falls back to x/64, or to 0
                        // when x lies left of valueX, which holds the X of the last object
                        // enumerated from ht.
                        if(DEFX>=0x40)
                            if(x < valueX)
                                ver[1]=0;
                            else
                                ver[1]=x/DEFW;
                 }
                corners.put(temp,ver);
            }
            DEFX = 64;
            DEFY = Integer.MAX_VALUE;
            // Bottom attachments run the same search for slots 2 and 3; an array created here gets
            // -1 in both top slots so updateCor can leave them alone.
            if(((JetQualifyReference)temp.nameToProperty("BottomAttach")).getObject()==this)
            {
                int x = ((JetNumber)temp.nameToProperty("BottomAttachPosX")).intValue();
                int y = ((JetNumber)temp.nameToProperty("BottomAttachPosY")).intValue();
                int ver[];
                if(corners.get(temp)!=null)
                    ver= (int[])corners.get(temp);
                else
                {
                    ver= new int[4];
                    ver[0]=-1;
                    ver[1]=-1;
                }
                if(ht == null)
                {
                    ver[2] = 0;
                    ver[3] =  x/64;
                }
                else
                {
                    Enumeration en = ht.keys();
                    while(en.hasMoreElements())
                    {
                        JetRptObject obj = (JetRptObject)en.nextElement();
                        int sy = ((JetNumber)obj.nameToProperty("Y")).intValue();
			valueX = ((JetNumber)obj.nameToProperty("X")).intValue();
                        int height   = ((JetNumber)obj.nameToProperty("Height")).intValue();
                        int width  = ((JetNumber)obj.nameToProperty("Width")).intValue();
                        int diff = Math.abs(sy - y);
                              if (diff < DEFY)
                              {
                                  DEFY = diff;
                                  ver[2] = ((int[])ht.get(obj))[0];
                              }
                            diff = Math.abs((sy + height) - y);
                              if (diff < DEFY)
                              {
                                  DEFY = diff;
                                  if(obj instanceof JetRptPicture)
                                    ver[2]=((int[])ht.get(obj))[0] + height/15;
                                  else if(obj instanceof JetRptChartPlatform)
                                      ver[2]=((int[])ht.get(obj))[0] + CHARTDEFH;
                                  else
                                     ver[2]=((int[])ht.get(obj))[0] + 1;
                              }
                              diff = Math.abs(valueX - x);
                              if (diff < DEFX)
                              {
                                  DEFX = diff;
                                  ver[3] = ((int[])ht.get(obj))[1];
                              }
                              diff = Math.abs((valueX + width) - x);
                              if (diff < DEFX)
                              {
                                  DEFX = diff;
                                  if(obj instanceof JetRptPicture)
                                    ver[3]=((int[])ht.get(obj))[1] + width/DEFW;
                                  else if(obj instanceof JetRptChartPlatform)
                                      ver[3]=((int[])ht.get(obj))[1] + CHARTDEFW;
                                  else
                                     ver[3]=((int[])ht.get(obj))[1] + 1;
                              }
                    }
                    if(DEFX>=DEFW)
                            if(x < valueX)
                                ver[3]=0;
                            else
                                ver[3]=x/DEFW;
                }
                corners.put(temp,ver);
            }
        }
        return corners;
    }
    /**
     * Recomputes the grid without adjustments and writes it back one-based: indices for every
     * mapped object, spans for charts and pictures, then attachment cells for shapes tied to this
     * section.
     */
    public void updateCor()
    {
        JetRptReportPanel root = (JetRptReportPanel)JetObject.getRoot(this);
        Vector vc = root.getBodyObjects();
        Hashtable ht = updateChildren(-1,0, false, null);
        if(ht == null)
            return;
        Enumeration e = ht.keys();
        int tmpcell[];
        tmpcell  = new int[2];
        while(e.hasMoreElements())
        {
            JetRptObject obj = (JetRptObject)e.nextElement();
            // Each mapped object has both index properties, because updateChildren skipped those
            // without them; objects from nested query-float sections are written too.
            if(obj.nameToProperty("RowIndex") != null)
            {
                JetProperty rowIdx = obj.nameToProperty("RowIndex");
                JetProperty ColumnIdx = obj.nameToProperty("ColumnIndex");
                tmpcell = (int[])ht.get(obj);
                rowIdx.set(Integer.toString(tmpcell[0]+1));
                ColumnIdx.set(Integer.toString(tmpcell[1]+1));
            }
            // Chart spans are fixed at CHARTDEFH x CHARTDEFW; a picture's span is its size in 64 x
            // 15 cells plus one, e.g. width 130 gives 130/64+1 = 3 columns.
            if(obj instanceof JetRptChartPlatform)
            {
                JetProperty rowNum = obj.nameToProperty("RowNumber");
                JetProperty colNum = obj.nameToProperty("ColumnNumber");
                rowNum.set(Integer.toString(CHARTDEFH));
                colNum.set(Integer.toString(CHARTDEFW));
            }
            else if(obj instanceof JetRptPicture)
            {
                JetProperty rowNum = obj.nameToProperty("RowNumber");
                JetProperty colNum = obj.nameToProperty("ColumnNumber");
                int colsize = ((JetNumber)obj.nameToProperty("Width")).intValue();
                     colNum.set(Integer.toString(colsize/0x40+1));
                     int rowsize = ((JetNumber)obj.nameToProperty("Height")).intValue();
                     rowNum.set(Integer.toString(rowsize/15+1));
            }
        }
//      update shape and connector's row col if it is attached to this object;
        Hashtable corners = makeShapeCor(ht, null);
        for (int i = 0; i < vc.size(); ++i)
        {
            JetRptGeometryObject temp = (JetRptGeometryObject)vc.elementAt(i);
            if(corners.get(temp)!=null)
            {
                tmpcell = (int[])corners.get(temp);
                // -1 marks a shape attached only at its bottom, so its top cells are not
                // overwritten.
                if(tmpcell[0]!=-1)
                    ((JetNumber)temp.nameToProperty("TopAttachRow")).set(tmpcell[0]+1);
                if(tmpcell[1]!=-1)
                    ((JetNumber)temp.nameToProperty("TopAttachCol")).set(tmpcell[1]+1);
                ((JetNumber)temp.nameToProperty("BottomAttachRow")).set(tmpcell[2]+1);
                ((JetNumber)temp.nameToProperty("BottomAttachCol")).set(tmpcell[3]+1);
            }
        }
     }
    /**
     * True as soon as any child has a RowIndex property other than -1; children without the
     * property are skipped.
     */
    public boolean isDefined()
    {
        int maxrow=-1;
        boolean isdefined = false;
        
        Vector v=getChildren();
        int size = v.size();
        
        for(int i=0;i<size;++i)
        {
            Object vc=v.get(i);
            if(((JetRptObject)vc).nameToProperty("RowIndex")==null)
                continue;
            if(((JetNumber)((JetRptObject)vc).nameToProperty("RowIndex")).intValue()!=-1)
            {
                isdefined=true;
                break;
            } 
        }
        return isdefined;   
    }
    /**
     * Largest RowIndex other than -1 among children that have the property, or -1 when none does.
     */
    public int getMaxRow()
    {
        int maxrow=-1;
        int row=-1;
        Vector v=getChildren(); 
        int size = v.size();
        if(size == 0)
        {
            if(isDefined())
                return 1;
            else 
                return -1;
        }
        for(int i=0;i<size;++i)
        {
            Object vc=v.get(i);
            if(((JetRptObject)vc).nameToProperty("RowIndex")==null)
                continue;
            row = ((JetNumber)((JetRptObject)vc).nameToProperty("RowIndex")).intValue();
            if(row !=-1)
            {
                if(row>maxrow)
                    maxrow=row;
            }
        }
        return maxrow;
    }
    /**
     * Rightmost column used in the highest row: a chart counts through its ColumnNumber span, e.g.
     * ColumnIndex 3 with ColumnNumber 8 gives 10. Children in other rows are ignored, and -1 comes
     * back when none qualifies.
     */
    public int getMaxCol()
    {
        int maxcol=-1;
        Vector v=getChildren();
        int col=-1;
        int temp=-1;
        int size = v.size();

        int maxrow = getMaxRow();
        if(size == 0)
        {
            if(isDefined())
                return -2;
            else 
                return -1;
        } 
        for(int i=0;i<size;++i)
        {
            Object vc=v.get(i);
            if(((JetRptObject)vc).nameToProperty("RowIndex")==null)
                continue;
            if(maxrow==((JetNumber)((JetRptObject)vc).nameToProperty("RowIndex")).intValue())
                if(vc instanceof JetRptChartPlatform)
                    col = ((JetNumber)((JetRptChartPlatform)vc).nameToProperty("ColumnIndex")).intValue();
                else
                    col = ((JetNumber)((JetRptObject)vc).nameToProperty("ColumnIndex")).intValue();
            else continue;
            if(col !=-1)
            {
                if(vc instanceof JetRptChartPlatform)
                    temp = col + ((JetNumber)((JetRptChartPlatform)vc).nameToProperty("ColumnNumber")).intValue()-1;
                else 
                    temp = col;
                if(temp>maxcol)
                    maxcol=temp;
            }
        }
        return maxcol;
    }
    /**
     * Only stored and returned for callers; nothing else in this class reads sectionY.
     */
    public void setSectionY(int Y){
    	sectionY = Y;
    }
    public int getSectionY(){
    	return sectionY;
    }
  
    /**
     * Goes through the branchIdx property, so its default of -1 from initBgProperties applies
     * until set.
     */
    public void setBranchIdx(int index){
        this.branchIdx.set(index);
    }
    public int getBranchIdx(){
        return this.branchIdx.get();
    }
    
    /**
     * Lists the upper-cased group-by field when the parent is a group panel that is not a report
     * panel, then the mapping names the data container logic reports for this section; duplicates
     * are kept.
     */
    public Vector getSectionFields(){
    	Vector v = new Vector();
    	// groupby field
    	JetContainable breakObj = getParent();
    	if ((breakObj instanceof JetRptGroupPanel) 
                && !(breakObj instanceof JetRptReportPanel)){
    		JetRptGroupPanel groupPanel = (JetRptGroupPanel)breakObj;
    		 v.add(groupPanel.sNGroupBy.toUpperCase());
     	}
    	// mapping names used in this section
    	v.addAll(ObjectLogicFactory.getDataContainerLogic().getUsedMappingNames(this, true, true));
    	return v;
    }
    
    /**
     * Built once for the whole class with double-checked locking on the volatile static field, so
     * all instances share one map. Own names are numbered on from the parent map's size: with 40
     * parent entries MergeToNextPanel gets 40 and BGImgSecH 66, after 27 additions.
     */
    public HashMap getIndecialMap(){
    	if(indecialMapCache == null){
    	    synchronized (JetRptSection.class) {
                if(indecialMapCache == null){
		    	    HashMap ht = new HashMap();
                    HashMap parentMap = super.getIndecialMap();
                    ht.putAll(parentMap);
		    	      
                    //1.Static
		    	    int cnt = parentMap.size();
		    	    ht.put("MergeToNextPanel", new Integer(cnt++));    		  
		    	    ht.put("SuppressBlankSection", new Integer(cnt++));
                    ht.put("ShowBottomLine", new Integer(cnt++));
                    ht.put("Underlay", new Integer(cnt++));
                    ht.put("FillWholePage", new Integer(cnt++));
                    ht.put("CanCrossPage", new Integer(cnt++));
                    ht.put("Label", new Integer(cnt++));   
                    ht.put("OnNewPage", new Integer(cnt++));
                    ht.put("BranchIdx", new Integer(cnt++));
                    	
                    //2. Dynamic
                    ht.put("BackgroundType", new Integer(cnt++));
                    ht.put("BGTransparency", new Integer(cnt++));
                    
                    ht.put("BGGradientStyle", new Integer(cnt++));
                    ht.put("BGGradientStartColor", new Integer(cnt++));
                    ht.put("BGGradientEndColor", new Integer(cnt++));
                    ht.put("BGGradientStartX", new Integer(cnt++));
                    ht.put("BGGradientStartY", new Integer(cnt++));
                    ht.put("BGGradientEndX", new Integer(cnt++));
                    ht.put("BGGradientEndY", new Integer(cnt++));
                    
                    ht.put("BGTextureStyle", new Integer(cnt++));
                    ht.put("BGTextureBackground", new Integer(cnt++));
                    ht.put("BGTextureForeground", new Integer(cnt++));
                    ht.put("BGImgSrc", new Integer(cnt++));
                    ht.put("BGImgLayout", new Integer(cnt++));
                    ht.put("BGImgSecX", new Integer(cnt++));
                    ht.put("BGImgSecY", new Integer(cnt++));
                    ht.put("BGImgSecW", new Integer(cnt++));
                    ht.put("BGImgSecH", new Integer(cnt++));

                    // Assigned only when complete, so readers that skip the lock never see a
                    // partly filled map.
                    indecialMapCache = ht;
                }
            }
    	}
    	return indecialMapCache;		  
    }
    
    // start bg
    private JetEnumeration backgroundType;
    private JetNumber bgTransparency;
    
    private JetEnumeration gradientStyle;
    private JetColor[] gradientColors = new JetColor[2];
    private JetNumber[] gradientPos = new JetNumber[4];
    
    private JetEnumeration textureStyle;
    private JetColor[]  textureColors = new JetColor[2];
    
    private JetImgProperty bgImage;
    private JetEnumeration bgImageLayout;
    private JetNumber[] bgImageSection = new JetNumber[4];
	
	/**
	 * Enumerations start at 0; the gradient runs from blue at (0,0) to red at (100,100), the
	 * texture is black on white, and the image section spans 0,0 to 100,100.
	 */
	private void initBgProperties(){
		branchIdx = new JetNumber(this, "BranchIdx", -1);
		mergeToNextPanel = new JetBoolean(this, "MergeToNextPanel", false);
		
		backgroundType = new JetEnumeration(this, "BackgroundType", 124);
		backgroundType.set(new Integer(0));
        
		bgTransparency = new JetNumber(this, "BGTransparency", 0);
		
		gradientStyle = new JetEnumeration(this, "BGGradientStyle", 43);
		gradientStyle.set(new Integer(0));
		
		gradientColors[0] = new JetColor(this, "BGGradientStartColor", Color.blue, true);
		gradientColors[1] = new JetColor(this, "BGGradientEndColor", Color.red, true);
		
		gradientPos[0] = new JetNumber(this, "BGGradientStartX", 0);
		gradientPos[1] = new JetNumber(this, "BGGradientStartY", 0);
		gradientPos[2] = new JetNumber(this, "BGGradientEndX", 100);
		gradientPos[3] = new JetNumber(this, "BGGradientEndY", 100);
		
		textureStyle = new JetEnumeration(this, "BGTextureStyle", 96);
		textureStyle.set(new Integer(0));
		
		textureColors[0] = new JetColor(this, "BGTextureBackground", Color.white, true);
		textureColors[1] = new JetColor(this, "BGTextureForeground", Color.black, true);
		
		bgImage = new JetImgProperty(this, "BGImgSrc");
		
		bgImageLayout = new JetEnumeration(this, "BGImgLayout", 49);
		bgImageLayout.set(new Integer(0));
		
		bgImageSection[0] = new JetNumber(this, "BGImgSecX", 0);
		bgImageSection[1] = new JetNumber(this, "BGImgSecY", 0);
		bgImageSection[2] = new JetNumber(this, "BGImgSecW", 100);
		bgImageSection[3] = new JetNumber(this, "BGImgSecH", 100);
	}
    
    /**
     * Non-editable sections get null; the others share one cached HashVector, built under the
     * class lock from a duplicate of the superclass groups, whatever their type or child flag.
     */
    public HashVector getPropGrpsDesc() {
    	
    	
        if (!bEditable)
            return null;
        else synchronized (JetRptSection.class) {
    	    if(propGrpsCache != null)
    		    return propGrpsCache;
       	    else{
    		    propGrpsCache = duplicatePropGrpsDesc(super.getPropGrpsDesc());
    		    if (propGrpsCache == null)
    			    propGrpsCache = new HashVector();
    		
    		    // Own properties are appended to Others, and MergeToNextPanel is inserted just
    		    // after ExportToXLS; if ExportToXLS is absent, indexOf gives -1 and it goes first.
    		    List groupVector = (List) propGrpsCache.get("Others");
    		
    		    groupVector.add("Label");
    		    groupVector.add("OnNewPage");
    		    groupVector.add("Underlay");
    		    groupVector.add("CanCrossPage");
    		
    		    groupVector.add("SuppressBlankSection");
    		    groupVector.add("FillWholePage");
    		    groupVector.add("ShowBottomLine");
    		    groupVector.add(groupVector.indexOf("ExportToXLS")+1, "MergeToNextPanel");
    		
    		    // List.remove(Object) drops one occurrence per call, so the two calls remove up to
    		    // two position entries.
    		    groupVector.remove("position");
   			    groupVector.remove("position");
    		
    		    
    		    groupVector = (List) propGrpsCache.get("Geometry");
    		
    		    // X and Y leave the Geometry group, and the Excel group is dropped altogether.
    		    groupVector.remove("X");
    		    groupVector.remove("Y");
    		
    		    propGrpsCache.remove("Excel");
    		    
    		    //move accessibility grp to last group.
    		    String styleGrp = "Accessibility";
    		    groupVector = (List)propGrpsCache.get(styleGrp);
    		    groupVector.add("ExternalID");
                groupVector.add("ExternalStyle");
                groupVector.add("Lang");
    		    // The Accessibility list, already extended with ExternalID, ExternalStyle and
    		    // Lang, is removed and put back under the same key.
    		    propGrpsCache.remove(styleGrp);
    		    propGrpsCache.put(styleGrp, groupVector);
    		    
    		    return propGrpsCache;
    	    }
        }
    }
    
    /**
     * The background accessors return the live property objects or their current int values; the
     * arrays are the internal ones: gradient colors are start and end, gradient positions startX,
     * startY, endX, endY, and the image section x, y, w, h.
     */
    public int getBackgroundType() {
		return backgroundType.intValue();
	}
	public JetNumber getBackgroundTranpercentProperty() {
		return bgTransparency;
	}
	public int getGradientStyle() {
		return gradientStyle.intValue();
	}
	public JetColor[] getGrandientColorProperties() {
		return gradientColors;
	}
	public JetNumber[] getGrandientPosProperties() {
		return gradientPos;
	}
	public JetColor getTextureBackgroundProperty() {
		return textureColors[0];
	}
	public JetColor getTextureForegroundProperty() {
		return textureColors[1];
	}
	public int getTextureStyle() {
		return textureStyle.intValue();
	}
	public JetImgProperty getBgImageProperty() {
		return bgImage;
	}
	public int getBgImageLayout() {
		return bgImageLayout.intValue();
	}
	public JetNumber[] getBackgroundImageSection() {
		return bgImageSection;
	}
	// end bg
}
