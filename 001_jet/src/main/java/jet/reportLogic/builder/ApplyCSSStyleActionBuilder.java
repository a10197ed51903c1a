package jet.reportLogic.builder;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.css.JCSSException;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.StyleInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.util.JStringToolKit;

import org.w3c.dom.css.CSSStyleSheet;

/**
 * this class create the style's action.
 */

public class ApplyCSSStyleActionBuilder extends EditingPropertyActionBuilder{
	
	private JetRptReport rpt;
	private Hashtable properties;
	
	public ApplyCSSStyleActionBuilder(Object root, Vector objects, String cssStyleSheet, boolean modifedOnly) throws JCSSException{
		rpt = (JetRptReport) root;

		properties = new Hashtable();
		int size = objects.size();
		for(int i = 0; i< size; i++){
			JetRptObject tmp = (JetRptObject) objects.get(i);
			if( tmp == null)
				JRLog.trace(6,"ApplyCSSStyleActionBuilder:passed object is null.");
			else
				setInitialParameter(root, tmp, cssStyleSheet, modifedOnly, false, false);
		}
	}

	public ApplyCSSStyleActionBuilder(Object root, Vector objects, String cssStyleSheet, boolean modifedOnly, boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException{
		
		rpt = (JetRptReport) root;

		properties = new Hashtable();
		for(int i=0; i<objects.size(); i++){
			JetRptObject tmp = (JetRptObject) objects.get(i);
			if( tmp == null)
				JRLog.trace(6,"ApplyCSSStyleActionBuilder:passed object is null.");
			else
				setInitialParameter(root, tmp, cssStyleSheet, modifedOnly, inheritStyle, replaceCurrentStyle);
		}
	}
	
	private void setInitialParameter(Object root, JetRptObject object, String cssStyleSheet, boolean modifedOnly, boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException{
		
		JRLog.trace(6,"setInitialParameter: cssName "+cssStyleSheet+" inheritStyle: "+ inheritStyle +" replace:"+replaceCurrentStyle);
		StyleInfo styleInfo = new StyleInfo(cssStyleSheet, modifedOnly);
		
		styleInfo.setInheritStyle(inheritStyle);
		styleInfo.setReplaceCurrentStyle(replaceCurrentStyle);
		applyStyle(root, object, styleInfo);
	}
	
	
/////////////////////////////////////////////
	private void applyStyle(Object rootObject, JetRptObject object, StyleInfo style) throws JCSSException{
		JRLog.trace(6,"setInitialParameter:  object, " + object.getClass() + "style, " + style.toString() );
		String cssStyleSheet = style.getStyleName();
		boolean isURL = style.isURL();
		boolean inheritStyle = style.isInheritStyle();
		boolean replaceCurrentStyle = style.isReplaceCurrentStyle();
		if( cssStyleSheet != null && cssStyleSheet.indexOf("nullStyle*.css") != -1) return;
		if( !inheritStyle && (cssStyleSheet == null || cssStyleSheet.trim().length() ==0) && style.getStyleSheet() == null){
			if( JRLog.isTrace(6))
				JRLog.trace(6,"Invalid parameters.");
			return;
		}		
		String cssFileName = isURL?cssStyleSheet:ObjectLogicFactory.getViewLogic().getRelativeStyleName(cssStyleSheet);
		Hashtable interProperties = new Hashtable();
		Hashtable initialProps = new Hashtable();
		Vector styleNames = null;
		if( inheritStyle){

			if( replaceCurrentStyle){
				//remove current style's influence, Attributes and StyleList.
				initialProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
			}

			styleNames = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject)object.getParent());
			
			for(int i =0; i< styleNames.size(); i++){
				Hashtable temp = new Hashtable();
				try{
					boolean isAbsolute = false;
					String tempStyleName = (String)styleNames.get(i);
					if( tempStyleName.indexOf("//") != -1)
						isAbsolute = true;
					String tempSName = isAbsolute? tempStyleName : ObjectLogicFactory.getViewLogic().getFullFileName(tempStyleName);
					temp = ObjectLogicFactory.getViewLogic().getModifingProperty(object, tempSName, isAbsolute, true);
				}catch(JCSSException e){
					continue;
				}
				Enumeration names = temp.keys();
				while( names.hasMoreElements()){
					JetProperty prop = (JetProperty)names.nextElement();
					interProperties.put(prop, temp.get(prop));
				}
			}
		}else if(cssStyleSheet != null && cssStyleSheet.indexOf("<Custom>.css") != -1){
			interProperties = new Hashtable(0);
		}else {
			if((cssFileName != null && 
				( cssFileName.equals("<Customize*>.css") || cssFileName.equals("nullStyle*.css"))
				) || (cssFileName == null))
				return;
			if( (cssFileName != null && cssFileName.equals("None*.css")) || replaceCurrentStyle ){
				initialProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
			}
			
			if(style.getStyleSheet() != null)
				interProperties = ObjectLogicFactory.getViewLogic().getModifingProperty(object, style.getStyleSheet(), true);
			else
				interProperties = ObjectLogicFactory.getViewLogic().getModifingProperty(object, 
					isURL?cssStyleSheet:ObjectLogicFactory.getViewLogic().getFullFileName(cssStyleSheet), isURL, true);
		}
		
		//apply initial props
		Enumeration enumeration = initialProps.keys();
        while( enumeration.hasMoreElements()){
            JetProperty temp = (JetProperty)enumeration.nextElement();
            properties.put(temp, initialProps.get(temp));
        }
		//init props
        enumeration = interProperties.keys();
        while( enumeration.hasMoreElements()){
            JetProperty temp = (JetProperty)enumeration.nextElement();
            properties.put(temp, interProperties.get(temp));
        }
        if(object instanceof JetRptReport && cssFileName != null && cssFileName.trim().length() != 0){
			JetProperty tempProperty = ((JetRptReport)object).getCurrentViewObject().nameToProperty("CSSFileName");
        	properties.put(tempProperty, cssFileName);
        }

		//move StyleList and StyleFile property to correct objects
		Vector vector = ObjectLogicFactory.getViewLogic().getApplyStyleObject(object, true);
		for(int k=0; k< vector.size(); k++){
			JetRptObject temp = (JetRptObject) vector.get(k);
			if ( temp == object || ( temp != null && temp != object && 
				(ObjectLogicFactory.getViewLogic().isStyleInherit(temp) || (object instanceof JetRptReport && !ObjectLogicFactory.getViewLogic().isStyleInherit(temp)))
				) 
			) {
				if( ! (temp instanceof JetRptReport ) ){
					if(temp.equals(object)){
						String rootInherit = "false";
						if(inheritStyle)
							rootInherit = "true";
						properties.put(temp.nameToProperty("StyleInherit"), rootInherit);
					}
				}
				if( !inheritStyle ){
					JetProperty tempProperty = null;
					if(temp instanceof JetRptReport){
						tempProperty = ((JetRptReport)temp).getCurrentViewObject().nameToProperty("StyleList");
					}else{
						tempProperty = temp.nameToProperty("StyleList");
					}
					Vector currentProperty = (Vector)((Vector)tempProperty.getValue()).clone();

					//if no style is designated, or, replaceCurrentStyle is true, => clear all past styles
					if(replaceCurrentStyle || cssStyleSheet==null || cssStyleSheet.trim().length() == 0 || cssStyleSheet.equals("None*.css") ){
						currentProperty.clear();//clear all past styles
					}
					if(cssStyleSheet != null && !cssStyleSheet.equals("None*.css")){
						if(currentProperty.size() == 0 ||(!currentProperty.get(currentProperty.size() -1).equals(cssFileName))){
							currentProperty.add(isURL?cssStyleSheet:cssFileName);
						}
					}
					properties.put(tempProperty, joinStyleNames(currentProperty));
					

					// if there is no file name, use "None*.css"
					String temp_cssStyleSheet = isURL?cssStyleSheet:cssFileName;
					if( temp_cssStyleSheet == null || temp_cssStyleSheet.trim().length() == 0 ) temp_cssStyleSheet = "None*.css";

					if(temp instanceof JetRptSectionObject || temp instanceof JetRptCTCrossTab || temp instanceof JetRptNewTable){
						tempProperty = temp.nameToProperty("StyleFile");
						properties.put(tempProperty, temp_cssStyleSheet );
					}
					if(temp instanceof JetRptChartPlatform){
						tempProperty = temp.nameToProperty("StyleName");
						properties.put(tempProperty, temp_cssStyleSheet );
					}
					if(temp instanceof JetRptReport ){
						tempProperty = ((JetRptReport)temp).getCurrentViewObject().nameToProperty("CSSFileName");
						properties.put(tempProperty, temp_cssStyleSheet );
					}
				}else{ // if inherit, take the style list of the parent
					if( temp instanceof JetRptReport)//root has no importStyle property
						continue;
					String tempString = null;
					if(styleNames != null){
						JetProperty tempProperty = temp.nameToProperty("StyleList");
	    				properties.put(tempProperty, joinStyleNames(styleNames));
						if(styleNames.size() > 0){
							tempString = (String) styleNames.get(styleNames.size() -1);
						}
					}
					JetProperty tempProperty = temp.nameToProperty("StyleFile");
					if( temp instanceof JetRptChartPlatform)
						tempProperty = temp.nameToProperty("StyleName");
					if(tempString == null){
						properties.put(tempProperty, "");
					}
					else{
						properties.put(tempProperty, tempString);
					}
				}// if( !inheritStyle )
			}
		}//for
	}	
	
	private String joinStyleNames(Vector styleNames){
    	Vector vector = styleNames;
    	String result = "";
    	int size = vector.size();
    	for(int i=0;i<size; i++){
    		result += vector.elementAt(i);
    		if(i != size-1)result += ('\u0007');
    	}
    	return result;
    }
	
	
/////////////////////////////////////////////
	public ApplyCSSStyleActionBuilder(Object root, Vector objects, CSSStyleSheet cssStyleSheet) throws JCSSException{

		rpt = (JetRptReport) root;

		properties = new Hashtable();
		int size = objects.size();
		for(int i = 0; i< size; i++){
			Hashtable temp = ObjectLogicFactory.getViewLogic().getModifingProperty((JetRptObject)objects.get(i),  cssStyleSheet, true );
			Enumeration enumeration = temp.keys();
			while( enumeration.hasMoreElements()){
				JetProperty prop = (JetProperty)enumeration.nextElement();
				properties.put(prop, temp.get(prop));
			}
		}
	}

	public ApplyCSSStyleActionBuilder(Object rootObject,
		Vector objects, StyleInfo style) throws JCSSException {

		rpt = (JetRptReport) rootObject;

		properties = new Hashtable();
		for(int i=0;i<objects.size(); i++){
			JetRptObject tmp = (JetRptObject) objects.get(i);
			if( tmp == null)
				JRLog.trace(6,"ApplyCSSStyleActionBuilder:passed object is null.");
			else{
				applyStyle(rootObject, tmp, style);
			}
		}
	}

	/**
	 * @see jet.reportLogic.builder.ActionBuilder#build()
	 */
	public Action build() {		

		if(properties == null)return getAction();

		Enumeration enumeration = properties.keys();
        while( enumeration.hasMoreElements()){
            JetProperty temp = (JetProperty)enumeration.nextElement();
            String name = temp.getName();
            Object value = properties.get(temp);
			boolean bQuote=false;
            if( value instanceof String ){
            	String tmpStr = (String)value;
				if(temp instanceof JetVector && tmpStr.length()>1){//not empty vector
                	int iIndex1 = tmpStr.indexOf('\'',1);
                	tmpStr = tmpStr.substring(iIndex1+1);
                	tmpStr = JStringToolKit.replaceAll( tmpStr,"'",String.valueOf( (char)7 ));
                }
               //convert format of colors e.g. "#FF0000" to format "0xFF0000"
                if( temp instanceof JetColor ){
                	if( tmpStr.startsWith("#") )
                		tmpStr = "0x" + tmpStr.substring(1);
                }
                //treat a quoted string when expression has @@.
                if( tmpStr.length()>2 && tmpStr.startsWith("@") && tmpStr.endsWith("@") ){
                	tmpStr = tmpStr.substring(1,tmpStr.length()-1);
                	bQuote=true;
                }
                value = tmpStr;

            }
            if( isStyleProperty(name) && !(value instanceof String)){
                PropertyAction action = new PropertyAction();
                action.prepareToEditProperty(rpt, temp.getParent()
                    , name
					, value
					, false
					, 0
					, temp.getEditFlag()
					, PropertyAction.PROPERTY_LEVEL_DEFAULT
                    );
                getAction().addAtomicAction(action);
            }else{
            	if ( !specailCase( rpt, (JetRptObject)temp.getParent(), temp, value, bQuote) ){
					PropertyAction action = new PropertyAction();
					if( rpt == null){
						action.prepareToEditProperty(null, temp.getParent(), name, value, bQuote);
					}
					else{
						action.prepareToEditProperty(rpt.getCurrentViewObject(), temp.getParent(), name, value, bQuote);
					}
					getAction().addAtomicAction(action);
            	}
            }
        }
		
		return getAction();
	}
	
	private boolean isStyleProperty(String name){
		return ( 	name.equals(PropertyNameConstant.getNameByID(1923))
				||	name.equals(PropertyNameConstant.getNameByID(1888)));
	}

	
}// class end
