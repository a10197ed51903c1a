/*
 * Defines a report form object whose settings (display name, id, action, disabled flag, method,
 * target, custom target, member components, accessibility title and a logic column choice) are
 * typed properties keyed by string. The constructor runs initFields to create them and set
 * defaults, then sets the object type code. getIndecialMap numbers the keys after the parent's,
 * and getPropGrpsDesc rebuilds the editing groups; both build once per class under a lock.
 */
package jet.report;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.naming.EnumerationConstant;
import jet.util.HashVector;

public class JetRptForm extends JRObjectTemplate {
	/**
	 * Indexes into EnumerationConstant.FORM_METHOD; the matching name strings are read when the
	 * class loads.
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public final static String METHOD_GET_STRNAME = EnumerationConstant.FORM_METHOD[METHOD_GET];
	public final static String METHOD_POST_STRNAME = EnumerationConstant.FORM_METHOD[METHOD_POST];
	
	/**
	 * Indexes into EnumerationConstant.FORM_TARGET.
	 */
	public static final int TARGET_DEFAULT = 0;
	public static final int TARGET_BLANK = 1;
	public static final int TARGET_MEDIA = 2;
	public static final int TARGET_PARENT = 3;
	public static final int TARGET_SEARCH = 4;
	public static final int TARGET_SELF = 5;
	public static final int TARGET_TOP = 6;
	public static final int TARGET_CUSTOMER = 7;
	
	public final static String TARGET_DEFAULT_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_DEFAULT];
	public final static String TARGET_BLANK_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_BLANK];
	public final static String TARGET_MEDIA_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_MEDIA];
	public final static String TARGET_PARENT_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_PARENT];
	public final static String TARGET_SEARCH_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_SEARCH];
	public final static String TARGET_SELF_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_SELF];
	public final static String TARGET_TOP_STRNAME = EnumerationConstant.FORM_TARGET[TARGET_TOP];


	public JetString formDispName;
	/**
	 * Components belonging to this form, stored under the key FormObject.
	 */
	public JetVector formComps;
	public JetString customeTarget;
	public JetString formId;
	public JetString action;
	public JetBoolean disabled;
	public JetEnumeration method;
	public JetEnumeration target;
	private JetString externalTitle;
	
	/**
	 * Chosen from "1" or "2" through a choice editor; see initFields.
	 */
	private JetNumber logicColumn;

	public JetRptForm() {
		// Properties are created before the object type code is set.
		initFields();
		setObjectType(1048577);
	}
	
	public String getInstancePrefix() {
		return "Form";
	}
	
	private static volatile HashMap indecialMap=null;
	public HashMap getIndecialMap() {
		if(indecialMap==null) {
			synchronized(JetRptForm.class) {
				if(indecialMap==null) {
					HashMap indMap=new HashMap();
					HashMap superMap=super.getIndecialMap();
					indMap.putAll(superMap);
					// Indices continue from the parent map's size, so with 30 parent keys FormId
					// gets 30 and FormName 31.
					int idx=superMap.size();
					indMap.put("FormId", new Integer(idx++));
					indMap.put("FormName", new Integer(idx++));
					//accessibility
					indMap.put("ExternalTitle", new Integer(idx++));
					
					indMap.put("Disabled", new Integer(idx++));
					indMap.put("CustomeTarget", new Integer(idx++));
					indMap.put("FormAction", new Integer(idx++));
					indMap.put("FormObject", new Integer(idx++));
					indMap.put("FormTarget", new Integer(idx++));
					indMap.put("FormMethod", new Integer(idx++));
					// Autoboxing yields the same Integer value as the explicit new Integer used
					// for the other keys.
					indMap.put("LogicColumn", idx++);
					indecialMap=indMap;
				}
			}
		}
		return indecialMap;
	}
	
	private void initFields() {
		formDispName=new JetString(this, "FormName");
		formComps=new JetVector(this, "FormObject");
		customeTarget=new JetString(this, "CustomeTarget");
		formId=new JetString(this, "FormId");
		action = new JetString(this,"FormAction");
		disabled=new JetBoolean(this, "Disabled", false);
		method=new JetEnumeration(this, "FormMethod", 39);
		target=new JetEnumeration(this, "FormTarget", 40);
		externalTitle = new JetString(this, "ExternalTitle");
		
		// Position is reset to 0; method starts as POST and target as DEFAULT.
		position.set(new Integer(0));
		method.set(new Integer(METHOD_POST));
		target.set(new Integer(TARGET_DEFAULT));
		
		// Starts at 1 and is locked against BL, formatting and other outside changes, so only its
		// own editor sets it.
		logicColumn = new JetNumber(this, "LogicColumn", 1);
		logicColumn.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector vector = new Vector();
		vector.add("1");
		vector.add("2");
		logicColumn.setPropertyChoice(vector);
		logicColumn.setCanChangeByBL(false);
		logicColumn.setCanChangeByFmtt(false);
		logicColumn.setCanChangeByOthers(false);
	}
	
	private static HashVector propGrpsDescCache=null;
	public HashVector getPropGrpsDesc() {
		// Same pattern as the filter control: null when not editable, otherwise built once and
		// shared by all instances.
		if(bEditable) synchronized(JetRptForm.class) {
			if(propGrpsDescCache!=null) return propGrpsDescCache;
			else propGrpsDescCache=duplicatePropGrpsDesc(super.getPropGrpsDesc());
			if(propGrpsDescCache==null) propGrpsDescCache=new HashVector();

			//----------   Form
			String key="Form";
			// The Form group is put fresh, replacing any parent entry.
			List v=new Vector(6);
			v.add("FormName");
			v.add("FormId");
			v.add("FormAction");
			v.add("Disabled");
			v.add("FormMethod");
			v.add("FormTarget");
			propGrpsDescCache.put(key, v);
			
			key="Others";
			// The parent's Others group must exist; it is emptied so it holds only LogicColumn.
			v=(List)propGrpsDescCache.get(key); 
			v.clear();
			v.add("LogicColumn");
			
			// Geometry, Color and Excel groups are dropped for forms.
			key="Geometry";
			propGrpsDescCache.remove(key); 
			
			key="Color";
			propGrpsDescCache.remove(key); 
			
			key="Excel";
			propGrpsDescCache.remove(key); 
			
			//accessibility
			key="Accessibility";
			// ExternalID is swapped for ExternalTitle, and the list is re-put under the same key.
			v=(List)propGrpsDescCache.get(key); 
			v.remove("ExternalID");
			v.add("ExternalTitle");
			propGrpsDescCache.remove(key); 
			propGrpsDescCache.put(key, v);	
			
			return propGrpsDescCache;
		}else{
			return null;
		}
	}
}
