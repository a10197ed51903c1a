package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Package.PackageType;
import com.dormebex.manager.Queue.QueueTypeEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Rule.RuleValues;
import com.dormebex.manager.Rule.StepValues;
import com.dormebex.manager.Rule.UStepResultEnum;
import com.dormebex.manager.RuleManager.RuleManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.zBandInterface.StepOperatorEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlCalendar;

public class RuleUI
{
	/**
	 * Passed as the time argument of getRules when refresh loads the rules.
	 */
	private static final long	EPOCH	= 0;
	/**
	 * Names of the three editable step fields; change stores one of them in selectedValue, and
	 * replaceValue uses it to pick which new* property receives the built text.
	 */
	private static final String	OPERAND1=	"Operand1";
	private static final String	OPERAND2=	"Operand2";
	private static final String	ACTION  =	"Action";

	/**
	 * Placeholder first entries for the type, subtype and choice menus; each is inserted at index
	 * 0 when its list is rebuilt, and changeType and changeSubtype remove the type and subtype
	 * placeholders once a real entry is picked.
	 */
	private final SelectItem selectType=    new SelectItem("Select type...");
	private final SelectItem selectSubtype= new SelectItem("Select subtype...");
	private final SelectItem selectChoice=  new SelectItem("Select choice...");
	
	private Logger	log= Logger.getLogger(getClass());
	
	/**
	 * Catalogue of choices as dot-separated text: first() takes the text before the first dot as
	 * the type, middle() the text between the first and last dot as the subtype, and last() the
	 * text after the last dot as the choice. For example, Attribute.asset.title.rating gives
	 * Attribute, asset.title and rating, and Value.Null gives Value, Null and Null. Predicate
	 * choices carry their argument list, and resolve fills those arguments as placeholders one by
	 * one.
	 */
	private static final String[] menu =
	{
		// V A L U E
		"Value.Null"
		,"Value.String"
		,"Value.Number"
		,"Value.Date"
		,"Value.Boolean.True"
		,"Value.Boolean.False"
		,"Value.Offset.DD"
		,"Value.Offset.HH"
		,"Value.Offset.MM"
		,"Value.Offset.SS"
		,"Value.schedule.type.TopOfQueue"
		,"Value.schedule.type.BottomOfQueue"
		,"Value.schedule.type.DateTime"
		,"Value.validate.content.True"
		,"Value.validate.content.False"
		,"Value.asset.versionMajor"
		,"Value.asset.versionMinor"
		
		// A T T R I B U T E
		,"Attribute.base.name"
		,"Attribute.base.datetime"
		,"Attribute.base.location"
		,"Attribute.base.path"
		,"Attribute.base.type"
		,"Attribute.base.size"
		,"Attribute.base.mount"
		,"Attribute.list.content"
		,"Attribute.package.datetime"
		,"Attribute.package.description"
		,"Attribute.package.fileid"
		,"Attribute.package.hashcode"
		,"Attribute.package.name"
		,"Attribute.package.provider"
		,"Attribute.package.providerid"
		,"Attribute.package.licenseStart"
		,"Attribute.package.licenseEnd"
		,"Attribute.package.size"
		,"Attribute.package.targetfolder"
		,"Attribute.package.type"
		,"Attribute.package.typeid"
		,"Attribute.package.encrypt"
		,"Attribute.package.expiry"
		,"Attribute.package.removecontent"
		,"Attribute.package.metadataVersion"
		,"Attribute.meta.asset.content"
		,"Attribute.schedule.type"
		,"Attribute.schedule.value"
		,"Attribute.schedule.approve"
		,"Attribute.asset.name"
		,"Attribute.asset.provider"
		,"Attribute.asset.providertier"
		,"Attribute.asset.product"
		,"Attribute.asset.creationDate"
		,"Attribute.asset.id"
		,"Attribute.asset.class"
		,"Attribute.asset.spec"
		,"Attribute.asset.mso"
		,"Attribute.asset.versionMajor"
		,"Attribute.asset.versionMinor"
		,"Attribute.asset.title.rating"
		,"Attribute.asset.title.licenseStart"
		,"Attribute.asset.title.licenseEnd"
		,"Attribute.asset.title.runTime"
		,"Attribute.asset.title.actor"
		,"Attribute.asset.title.billingID"
		,"Attribute.asset.title.closedCaptioning"
		,"Attribute.asset.movie.HDcontent"
		,"Attribute.asset.movie.screenFormat"
		,"Attribute.asset.movie.audioType"
		,"Attribute.asset.movie.bitRate"
		,"Attribute.asset.movie.checkSum"
		,"Attribute.asset.movie.size"
		,"Attribute.asset.movie.file"
		,"Attribute.asset.preview.size"
		,"Attribute.asset.preview.file"
		,"Attribute.asset.poster.size"
		,"Attribute.asset.poster.file"
		,"Attribute.asset.boxcover.size"
		,"Attribute.asset.boxcover.file"
		,"Attribute.validate.content"
		
		// P R E D I C A T E
		,"Predicate.Control.return(value)"
		,"Predicate.Control.exit()"
		,"Predicate.Control.reject(reason)"
		,"Predicate.Control.rule(name)"
		,"Predicate.Control.warn(msg)"
		,"Predicate.Attribute.set(attribute,value)"
		,"Predicate.Attribute.push(attribute,value)"
		,"Predicate.Attribute.list(extractRegularExpression)"
		,"Predicate.Attribute.concat(value,value)"
		,"Predicate.Attribute.concat(value,value,value)"
		,"Predicate.Evaluation.string(value)"
		,"Predicate.Evaluation.date()"
		,"Predicate.Evaluation.date(value)"
		,"Predicate.Evaluation.offset(basedate,offsettype,offsetamount)"
		,"Predicate.Evaluation.count(attribute)"
		,"Predicate.Package.stage(receivergroup,queue)"
		,"Predicate.Package.wellformed(xmlfile)"
		,"Predicate.Package.validate(xmlfile)"
		,"Predicate.Package.xpath(xmlfile,xpathconfigurationfile)"
		,"Predicate.Plugin.load(pluginClass)"
	};

	//-------------------------------------------------------------------------
	// JSF UI ASSIGNMENT AND CAPTURE
	//-------------------------------------------------------------------------

	private HtmlSelectOneMenu	UIType;
	/**
	 * Bound components of the value editor: type, subtype and choice menus, the receiver-group and
	 * queue menus used only for stage(receivergroup,queue), a text box for String and Number
	 * values, and a calendar for Date values. init replaces all seven with new instances, and
	 * render and unrender switch which of them are shown.
	 */
	private HtmlSelectOneMenu	UISubtype;
	private HtmlSelectOneMenu	UIChoice;
	private HtmlSelectOneMenu	UICatcherGroupChoice;
	private HtmlSelectOneMenu	UIQueueChoice;
	private HtmlInputText		UIText;
	private HtmlCalendar		UIDate;


	/**
     * @return the uType
     */
    public HtmlSelectOneMenu getUIType() { return UIType; }

    /**
     * @return the uISubtype
     */
    public HtmlSelectOneMenu getUISubtype() { return UISubtype; }

    /**
     * @return the uIChoice
     */
    public HtmlSelectOneMenu getUIChoice() { return UIChoice; }

    /**
	 * @return the uICatcherGroupChoice
	 */
	public HtmlSelectOneMenu getUICatcherGroupChoice() {
		return UICatcherGroupChoice;
	}


	/**
	 * @return the uIQueueChoice
	 */
	public HtmlSelectOneMenu getUIQueueChoice() {
		return UIQueueChoice;
	}


	/**
     * @return the uIText
     */
    public HtmlInputText getUIText() { return UIText; }

    /**
     * @return the uIDate
     */
    public HtmlCalendar getUIDate() { return UIDate; }

    /**
     * @param t the t to set
     */
    public void setUIType(HtmlSelectOneMenu t) { UIType = t; }

    /**
     * @param st the st to set
     */
    public void setUISubtype(HtmlSelectOneMenu st) { UISubtype = st; }

    /**
     * @param c the c to set
     */
    public void setUIChoice(HtmlSelectOneMenu c) { UIChoice = c; }

    /**
	 * @param cgc the cgc to set
	 */
	public void setUICatcherGroupChoice(HtmlSelectOneMenu cgc) {
		UICatcherGroupChoice = cgc;
	}

	/**
	 * @param qc the qc to set
	 */
	public void setUIQueueChoice(HtmlSelectOneMenu qc) {
		UIQueueChoice = qc;
	}

	/**
     * @param t the t to set
     */
    public void setUIText(HtmlInputText t) { UIText = t; }

    /**
     * @param d the d to set
     */
    public void setUIDate(HtmlCalendar d) { UIDate = d; }

	/**
	 * Backing lists for the editor menus; the editing methods clear and refill them in place.
	 */
	public ArrayList<SelectItem> getTypes()    { return types; }
	public ArrayList<SelectItem> getSubtypes() { return subtypes; }
	public ArrayList<SelectItem> getValues()   { return values; }
	public ArrayList<SelectItem> getCatcherGrouplist()	{return catchergrouplist;}
	public ArrayList<SelectItem> getQueuelist(){return queuelist;}

	public void setTypes(ArrayList<SelectItem> items)			{ types= items; }
	public void setSubtypes(ArrayList<SelectItem> items)		{ subtypes= items; }
	public void setValues(ArrayList<SelectItem> items)			{ values= items; }
	public void setCatcherGrouplist(ArrayList<SelectItem> items){ catchergrouplist= items;}
	public void setQueuelist(ArrayList<SelectItem> items)		{ queuelist= items;}

	//-------------------------------------------------------------------------
	// DATA FOR RULE/STEP PANELS
	//-------------------------------------------------------------------------

	// which rule and which rule step are currently selected
	private RuleValues		selectedRule= null;
	/**
	 * selectedStep is an element of steps and not a copy, so setters on it change the rule held in
	 * rules directly.
	 */
	private StepValues		selectedStep= null;

	// the rule and step ID to go to on rebuild
	private String		selectedRuleId= null;
	/**
	 * These ids drive selection: setSelectedRuleId and setSelectedStepId store them and then look
	 * the rule or step up by id, so the objects above are found again after the lists are rebuilt.
	 */
	private String		selectedStepId= null;

	// currently selected value field
	private String		selectedValue= null;

	//-------------------------------------------------------------------------
	// USER INTERFACE SUPPORT DATA
	//-------------------------------------------------------------------------

	// all package types, fetched from the server for comparison and
	// display, stored as "Value.packagetype.id.<name>=<id>"
	private ArrayList<String>		lookups= new ArrayList<String>();

	//-------------------------------------------------------------------------
	// COMBO BOX DATA
	//-------------------------------------------------------------------------
	private String	newOperand1=		null;
	/**
	 * Page-bound working values for the selected step's five fields; refreshStep fills them from
	 * the step, and saveStep writes them back.
	 */
	private String	newOperator=		null;
	private String	newOperand2=		null;
	private String	newResult=			null;
	private String	newAction=			null;

	/**
	 * Login of the session's CurrentUser, passed to every manager getInstance call in this class.
	 */
	private String	currentUser=		null;

	// prefix is the front of the replacement text (operand1 or operand2) which can be
	// either a predicate or a value type, midfix is the selected utility text, and
	// suffix is the back of the original text
	private String  prefix=    null;
	/**
	 * While a value is being built, its text reads prefix + midfix + suffix: prefix is finished
	 * text, midfix is the placeholder the menus are replacing, and suffix is the unparsed rest. An
	 * empty midfix means nothing is left to fill.
	 */
	private String  midfix=    null;
	private String  suffix=    null;

	// editable drop down operator and result
	private HtmlSelectOneMenu opSelector=     new HtmlSelectOneMenu();
	/**
	 * Components for the operator and result drop-downs; selectOperatorEvent sets opSelector's
	 * value to the chosen operator.
	 */
	private HtmlSelectOneMenu resultSelector= new HtmlSelectOneMenu();
	
	private ArrayList<SelectItem>			types;
	private ArrayList<SelectItem>			subtypes;
	private ArrayList<SelectItem> 			values;
	private ArrayList<SelectItem>			catchergrouplist;
	private ArrayList<SelectItem>			queuelist;

	/**
	 * Built once for the class from the enums; each item carries the enum value as its value, with
	 * the operator symbol or True/False as its label.
	 */
	private static final ArrayList<SelectItem> operators= genOperators();
	private static final ArrayList<SelectItem> results= genResults();

	/**
	 * Format for Date values in getValue; a new SimpleDateFormat is created on each use.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	
	//-------------------------------------------------------------------------
	// C O N S T R U C T O R
	//-------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public RuleUI()
	{
		log.debug("RuleUI(construct)");
		// init builds fresh components and lists and loads from the server, so constructing the
		// bean makes service calls.
		init();
	}

	// exceptions are handled directly from within the UI code
	private boolean		exceptionThrown;
	/**
	 * exceptionMessage gathers one line per noteException call; refresh and save reset both fields
	 * when they start.
	 */
	private String		exceptionMessage;

	/**
	 * Resets selection and editor state, creates fresh bound components, reads the login from the
	 * CurrentUser managed object and reloads from the server. It returns the page outcome of
	 * refresh: null to stay on the page, or serverdownPage.
	 */
	@SuppressWarnings("unchecked")
	public String init()
	{
		log.debug("RuleUI.init()");
		// oldRules and rules must exist before refresh runs, because refresh logs their sizes and
		// refills them in place.
		oldRules=			new ArrayList<RuleValues>();
		rules=				new ArrayList<RuleValues>();
		selectedRule=		null;
		selectedStep=		null;
		selectedValue= 		null;
		setUIType(         new HtmlSelectOneMenu());
		setUISubtype(      new HtmlSelectOneMenu());
		setUIChoice(       new HtmlSelectOneMenu());
		setUICatcherGroupChoice(new HtmlSelectOneMenu());
		setUIQueueChoice(  new HtmlSelectOneMenu());
		setUIText(         new HtmlInputText());
		setUIDate(         new HtmlCalendar());
		// Hides every editor widget, so the page starts with no value being built.
		unrender();
		// Requires a CurrentUser managed object with a non-null value; its login is read on each
		// init and used for all later service calls.
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
    	currentUser = cuObj.getValue().getLogin();

		types=				new ArrayList<SelectItem>();
		subtypes=			new ArrayList<SelectItem>();
		values=				new ArrayList<SelectItem>();
		catchergrouplist=	new ArrayList<SelectItem>();
		queuelist=			new ArrayList<SelectItem>();
		return refresh();		// initialize from server
	}

	//-------------------------------------------------------------------------
	// RETRIEVAL OF UI AND DATA VALUES
	//-------------------------------------------------------------------------
    
    public String getType() 
    {
    	// When the component has no value, toString throws; the case is recorded through
    	// noteException, and the text "null string" is returned, which matches no type in the
    	// menus. getSubtype below uses the same fallback.
    	try
    	{
    		return UIType.getValue().toString();
    	}
    	catch (NullPointerException e)
    	{
    		noteException(String.format("Value type error(%s)", UIType), e);
    	}
		return "null string";
	}
    
    public String getSubtype() 
    {
    	try
    	{
    		return UISubtype.getValue().toString();
    	}
    	catch (NullPointerException e)
    	{
    		noteException(String.format("Value subtype error(%s)", UISubtype), e);
    	}
		return "null string";
	}
    
	/**
	 * Turns the editor's current selection into rule text. For Value: Null gives null, String
	 * gives the quoted text, Number gives the raw text, Date gives a quoted timestamp in
	 * DATE_FORMAT, and other subtypes give the chosen item, quoted as name=id when it comes from a
	 * lookup. Attribute gives subtype.choice, such as base.name, and Predicate gives the choice
	 * itself, such as set(attribute,value).
	 */
	public String getValue()
	{
		Object value= null;
		String result= null;
		try
		{
			String type=    getType();
			String subtype= getSubtype();
			if ("Value".equals(type))
			{
				if ("Null".equals(subtype))
				{
					result= "null";
				}
				else if ("String".equals(subtype))
				{
					value= UIText.getValue();
					// qstring makes the text one quoted literal; an entry of He said "hi" becomes
					// "He said 'hi'".
					result= qstring(value.toString());
				}
				else if ("Number".equals(subtype))
				{
					value= UIText.getValue();
					result= value.toString();
				}
				else if ("Date".equals(subtype))
				{
					value= UIDate.getValue();
					log.info("UIDate.getValue()=" + UIDate.getValue().getClass() +"="+value);
					result= qstring(new SimpleDateFormat(DATE_FORMAT).format(value));
					log.info("  result=" + result);
				}
				else
				{
					value= UIChoice.getValue();
					result= value.toString();
					// Example: with the lookup Value.packagetype.id.Movie=7 and the choice Movie
					// under subtype packagetype.id, the key prefix Value.packagetype.id.Movie=
					// matches. The text after Value.packagetype.id. is quoted to "Movie=7", the
					// same form refresh shows and unlookup turns back into "7".
					for (String l: lookups)
					{
						if (l.startsWith(type +"."+ subtype +"."+ result +"="))
						{
							result= qstring(l.substring((type +"."+ subtype +".").length()));
						}
					}
				}
			}
			else if ("Attribute".equals(type))
			{
				value= UIChoice.getValue();
				// Attribute text joins subtype and choice; the subtype asset.title and the choice
				// rating give asset.title.rating.
				result= subtype +"."+ value.toString();
			}
			else	// type Predicate
			{
				value= UIChoice.getValue();
				result= value.toString();
			}
			return result;
		}
		catch (NullPointerException e)
		{
    		// Reached when a needed component value is null, such as an empty text box or no
    		// choice; the case is recorded and the fallback text returned.
    		noteException(String.format("Value error(%s)", value), e);
    		return "null string";
    	}
	}

	/**
	 * Returns null for null input. Text that already starts and ends with a double quote is
	 * returned unchanged; otherwise inner double quotes become single quotes and the result is
	 * wrapped, so a"b becomes "a'b".
	 */
	private String qstring(String s)
	{
		String q= null;
		if (s != null)
		{
			q= s;
			if (!q.matches("\".*\""))
			{
				q= q.replaceAll("\"", "'");
				q="\""+ q +"\"";
			}
		}
		return q;
	}

	public void keepSessionAlive()
	{
		log.debug("Keeping session alive");
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Passing null ends any edit in progress: the three parts are emptied, the widgets hidden and
	 * their values reset. A non-null name only records which field the editor will write.
	 */
	public void setSelectedValue(String s) {
		log.debug("setSelectedValue("+ s +")");
		selectedValue = s;
		if (s == null)
		{
			prefix= "";
			midfix= "";
			suffix= "";
			unrender();
			resetValues();
		}
	}

	//-------------------------------------------------------------------------
	// RULE STEP OPERATOR EDITING
	//-------------------------------------------------------------------------
	private static ArrayList<SelectItem> genOperators()
	{
		// The item values are the StepOperatorEnum values stored in steps; the labels are the
		// symbols shown, for example =~ for Matches and !~ for NotMatches.
		ArrayList<SelectItem> result= new ArrayList<SelectItem>();
		result.add(new SelectItem(StepOperatorEnum.Equal.getValue(),              "="));
		result.add(new SelectItem(StepOperatorEnum.NotEqual.getValue(),           "!="));
		result.add(new SelectItem(StepOperatorEnum.GreaterThan.getValue(),        ">"));
		result.add(new SelectItem(StepOperatorEnum.GreaterThanOrEqual.getValue(), ">="));
		result.add(new SelectItem(StepOperatorEnum.LessThan.getValue(),           "<"));
		result.add(new SelectItem(StepOperatorEnum.LessThanOrEqual.getValue(),    "<="));
		result.add(new SelectItem(StepOperatorEnum.Matches.getValue(),            "=~"));
		result.add(new SelectItem(StepOperatorEnum.NotMatches.getValue(),         "!~"));
		return result;
	}

	public String getNewOperand1()
	{
		return newOperand1;
	}
	
	public void setNewOperand1(String val)
	{
		newOperand1 = val;
	}

	public String getNewOperator()
	{
		return newOperator;
	}
	
	public void setNewOperator(String val)
	{
		newOperator = val;
	}

	public String getNewOperand2()
	{
		return newOperand2;
	}
	
	public void setNewOperand2(String val)
	{
		newOperand2 = val;
	}

	public String getNewResult()
	{
		return newResult;
	}
	
	public void setNewResult(String val)
	{
		newResult = val;
	}

	public String getNewAction()
	{
		return newAction;
	}
	
	public void setNewAction(String val)
	{
		newAction = val;
	}

	//-------------------------------------------------------------------------
	// RULE STEP RESULT EDITING
	//-------------------------------------------------------------------------
	private static ArrayList<SelectItem> genResults()
	{
		// The item values are the UStepResultEnum values stored in steps; the labels True and
		// False are what selectResultEvent matches against.
		ArrayList<SelectItem> result= new ArrayList<SelectItem>();
		result.add(new SelectItem(UStepResultEnum.True.getValue(),  "True"));
		result.add(new SelectItem(UStepResultEnum.False.getValue(), "False"));
		return result;
	}

	//-------------------------------------------------------------------------
	// CATCHER GROUP/QUEUE INTERFACE TRANSLATION
	//-------------------------------------------------------------------------
	private String translateToName(String predicatewithid)
	{
		// Replaces the ids inside stage(group,queue) or stage_to_one_of(group) with display names
		// from DeviceManager, so stage(g1,q1) becomes stage(Group One,Queue One) when both ids
		// resolve. An id whose lookup fails stays as it is. Text with neither prefix is returned
		// unchanged.
		log.debug("Before translateToName : "+predicatewithid);
		if(predicatewithid.startsWith("stage("))
		{
			String cgname="";
			String queuename="";
			try
			{
				// The group id is the text between the first ( and the first comma; the queue id
				// is the text after that comma, up to the next comma or ). The names are set only
				// after both pieces are parsed.
				String cgid=predicatewithid.split(",")[0].split("\\(")[1].trim();
				String queueid=predicatewithid.split(",")[1].split("\\)")[0].trim();
				cgname=cgid;
				queuename=queueid;
				try
				{	
					CatcherGroupValues cgv=DeviceManager.getInstance(currentUser).getCatcherGroup(cgid);
					cgname=cgv.getName();
				}
				catch(Exception e)
				{
					log.error("CatcherGroupValues translate error:",e);
				}
				try
				{
					ArrayList<QueueValues> queuelist=DeviceManager.getInstance(currentUser).getQueues();
					for(QueueValues qv: queuelist)
					{
						// Queue ids are compared without regard to case, and the first match wins.
						if(qv.getId().equalsIgnoreCase(queueid))
						{
							queuename=qv.getName();
							break;
						}
					}
				}
				catch(Exception e)
				{
					log.error("QueueValues translate error:",e);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				log.error(e.getMessage());
			}
			log.debug("After translateToName : stage("+cgname+","+queuename+")");
			return("stage("+cgname+","+queuename+")");
		}
		else if(predicatewithid.startsWith("stage_to_one_of("))
		{
			String cgname="";
			try
			{
				// For stage_to_one_of, the group id is everything between the first ( and the
				// first ).
				String cgid=predicatewithid.substring(predicatewithid.indexOf("(")+1,predicatewithid.indexOf(")"));
				cgname=cgid;
				try
				{	
					CatcherGroupValues cgv=DeviceManager.getInstance(currentUser).getCatcherGroup(cgid);
					cgname=cgv.getName();
				}
				catch(Exception e)
				{
					log.error("CatcherGroupValues translate error:",e);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				log.error(e.getMessage());
			}
			log.debug("After translateToName : stage_to_one_of("+cgname+")");
			return("stage_to_one_of("+cgname+")");
		}
		return predicatewithid;
	}
	
	private String translateToId(String predicatewithname)
	{
		// Reverse of translateToName, used by save: names are compared without regard to case
		// against the current groups and queues, and the first match supplies the id. A name with
		// no match is written back as given.
		log.debug("Before translateToId : "+predicatewithname);
		if(predicatewithname.startsWith("stage("))
		{
			String cgid="";
			String queueid="";	
			try
			{
				// 6 is the length of stage(; the group name runs to the last comma, and the queue
				// name is the rest with every ) removed, so stage(Group A,Q1) gives Group A and
				// Q1.
				String cgname=predicatewithname.substring(6,predicatewithname.lastIndexOf(","));
				String queuename=predicatewithname.substring((predicatewithname.lastIndexOf(",")+1)).replace(")","");
				cgid=cgname;
				queueid=queuename;
				try
				{
					CatcherGroupsResult cgr= DeviceManager.getInstance(currentUser).getCatcherGroups();
					ArrayList<CatcherGroupValues> cglist = cgr.getCatcherGroupValuesList();
					for (CatcherGroupValues cgv : cglist)
					{
						if(cgv.getName().equalsIgnoreCase(cgname))
						{
							cgid=cgv.getId();
							break;
						}
					}
				}
				catch(Exception e)
				{
					log.error("CatcherGroupValues translate error:",e);
				}
				try
				{
					ArrayList<QueueValues> queuelist=DeviceManager.getInstance(currentUser).getQueues();
					for(QueueValues qv: queuelist)
					{
						if(qv.getName().equalsIgnoreCase(queuename))
						{
							queueid=qv.getId();
							break;
						}
					}
				}
				catch(Exception e)
				{
					log.error("QueueValues translate error:",e);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				log.error(e.getMessage());
			}
			log.debug("After translateToId : stage("+cgid+","+queueid+")");
			return("stage("+cgid+","+queueid+")");
		}
		else if(predicatewithname.startsWith("stage_to_one_of("))
		{
			String cgid="";
			try
			{
				// The group name is everything after the first ( with every ) removed.
				String cgname=predicatewithname.substring((predicatewithname.indexOf("(")+1)).replace(")","");
				cgid=cgname;
				try
				{
					CatcherGroupsResult cgr= DeviceManager.getInstance(currentUser).getCatcherGroups();
					ArrayList<CatcherGroupValues> cglist = cgr.getCatcherGroupValuesList();
					for (CatcherGroupValues cgv : cglist)
					{
						if(cgv.getName().equalsIgnoreCase(cgname))
						{
							cgid=cgv.getId();
							break;
						}
					}
				}
				catch(Exception e)
				{
					log.error("CatcherGroupValues translate error:",e);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				log.error(e.getMessage());
			}
			log.debug("After translateToId : stage_to_one_of("+cgid+")");
			return("stage_to_one_of("+cgid+")");
		}
		return predicatewithname;
	}
	
	//-------------------------------------------------------------------------
	// ERROR LOGGING SUPPORT
	//-------------------------------------------------------------------------
	private void noteException(String note, Exception e)
	{
		// Appends the note and the exception message as one line of exceptionMessage and sets
		// exceptionThrown; the stack trace goes only to the debug log.
		exceptionThrown= true;
		exceptionMessage= String.format("%s%s - %s%n", exceptionMessage, note, e.getMessage());
		log.error(e.getMessage());
		log.debug(stackTrace(e));
	}

	//-------------------------------------------------------------------------
	// RULE MANAGEMENT AND TRANSFER
	//-------------------------------------------------------------------------

	// as fetched from the server
	private ArrayList<RuleValues>		oldRules= null;
	
	/**
	 * rules holds clones of oldRules, so edits leave oldRules untouched and save can compare the
	 * two lists.
	 */
	private ArrayList<RuleValues>		rules= null;	// current rules
	/**
	 * steps is the selected rule's own step list, set in selectRule, so adding, deleting and
	 * moving steps here edits that rule.
	 */
	private ArrayList<StepValues>		steps= null;	// current rule's steps

	private long		ruleTime;					// the last time the editable rules were retrieved

	/**
	 * Deep copy a list of rules.
	 * @throws CloneNotSupportedException 
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<RuleValues> clone(ArrayList<RuleValues>list) throws CloneNotSupportedException
	{
		ArrayList<RuleValues> result= new ArrayList<RuleValues>();
		for (RuleValues rv: list)
			result.add((RuleValues)rv.clone());
		return result;
	}
	
    /**
     * "Undo" the model to the server state.
     */
    public String refresh()
	{
		log.info("Entering refresh()");
		exceptionThrown= false;
		exceptionMessage= "";
		log.info("refresh(): > oldRules.size()="+ oldRules.size());
		log.info("refresh(): > lookups.size()="+ lookups.size());
		log.info("refresh(): > rules.size()="+ rules.size());
		try
		{
			// Both service calls run before any list is cleared, so a failing call leaves
			// oldRules, lookups and rules as they were.
			ArrayList<RuleValues> dbRules= new ArrayList<RuleValues>(RuleManager.getInstance(currentUser).getRules(EPOCH));
			ArrayList<String>     pkgTypes= getPackageTypes();
			oldRules.clear();
			oldRules.addAll(dbRules);
			log.info("refresh(): < oldRules.size()="+ oldRules.size());
			lookups.clear();
			lookups.addAll(pkgTypes);
			log.info("refresh(): < lookups.size()="+ lookups.size());
			rules.clear();
			// rules receives clones, so the display rewrites below and later edits do not alter
			// oldRules, which save compares against.
			rules.addAll(clone(oldRules));
			log.info("refresh(): < rules.size()="+ rules.size());
			// After each successful load the first rule is selected, which also selects that
			// rule's last step.
			if (rules.size() > 0)
			{
				selectedRuleId= rules.get(0).getId();
				selectRule();
			}
			// Rewrites each lookup id in the editable copies to "name=id" for display. Worked
			// example: the lookup "Value.packagetype.id.Movie=7" gives sid "7" and rpl "Movie=7".
			// A quoted "7" in an operand is then shown as "Movie=7"; unlookup turns it back on
			// save. Only the whole quoted id is matched, as literal text.
			for (String l: lookups)
			{
				String name= l.substring(0, l.lastIndexOf("="));
				String sid= l.substring(l.lastIndexOf("=")+1);
				name= name.replaceFirst("Value.catchergroup.id.", "");
				name= name.replaceFirst("Value.packagetype.id.", "");
				String rpl= name +"="+ sid;
				String qsid= "\""+ sid +"\"";
				String qrpl= "\""+ rpl +"\"";
				// Lookups with a blank id are skipped; otherwise every empty quoted pair "" would
				// be rewritten.
				if (sid != null && sid.trim().length() > 0)
				for (RuleValues rv: rules)
				for (StepValues sv: rv.getSteps())
				{
					String v;
					if ((v= sv.getOperand1()) != null && v.indexOf(qsid) > -1)
					{
						v= v.replace(qsid, qrpl);
						sv.setOperand1(v);
					}
					if ((v= sv.getOperand2()) != null && v.indexOf(qsid) > -1)
					{
						v= v.replace(qsid, qrpl);
						sv.setOperand2(v);
					}
					if ((v= sv.getAction())   != null && v.indexOf(qsid) > -1)
					{
						v= v.replace(qsid, qrpl);
						sv.setAction(v);
					}
				}
			}
			
			// Stage predicates are shown with names, including stage_to_one_of, which
			// translateToName also handles; save reverses this with translateToId.
			for (RuleValues rv: rules)
			for (StepValues sv: rv.getSteps())
			{
				String v;
				if ((v= sv.getOperand1()) != null && v.startsWith("stage"))
				{
					v= translateToName(v);
					sv.setOperand1(v);
				}
				if ((v= sv.getOperand2()) != null && v.startsWith("stage"))
				{
					v= translateToName(v);
					sv.setOperand2(v);
				}
				if ((v= sv.getAction())   != null && v.startsWith("stage"))
				{
					v= translateToName(v);
					sv.setAction(v);
				}
			}
			
			ruleTime= System.currentTimeMillis();
		}
		catch (WSServerDownException e)
		{
    		// Server-down and connect failures send the page to serverdownPage; the other service
    		// errors record their message and fall through to return null, keeping the current
    		// page.
    		noteException("Refresh error:", e);
    		return "serverdownPage";
		}
		catch (WSConnectException e)
    	{
    		noteException("Refresh error:", e);
    		return "serverdownPage";
    	}
		catch (WSInvalidFilterValueException e)
		{
    		noteException("Refresh error:", e);
		}
		catch (WSInvalidFilterException e)
		{
    		noteException("Refresh error:", e);
		}
		catch (WSDatabaseException e)
		{
    		noteException("Refresh error:", e);
		}
		catch (WSInvalidValueException e)
		{
    		noteException("Refresh error:", e);
		}
		catch (WSInvalidLoginException e)
		{
    		noteException("Refresh error:", e);
    	}
		catch (CloneNotSupportedException e)
		{
    		noteException("Refresh error:", e);
		}
		log.debug("Exiting refresh");
		return null;
	}

    /**
     * Fetch package types from the server.
     * @return A list of "Value.packagetype.id.<name>=<id>" lookup entries.
     * @throws WSServerDownException 
     * @throws WSInvalidLoginException 
     * @throws WSDatabaseException 
     */
    public ArrayList<String> getPackageTypes() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		// Each entry has the form Value.packagetype.id.<name>=<id>. choose() offers the part
		// before the last = as a Value menu item, while refresh, getValue and unlookup use the id
		// after it.
		ArrayList<String> pkgTypes= new ArrayList<String>();
		for (PackageType pt: ContentManager.getInstance(currentUser).getPackageTypes())
		{
			pkgTypes.add("Value.packagetype.id." + pt.getName() +"="+ pt.getId());
			log.info("Value.packagetype.id." + pt.getName() +"="+ pt.getId());
		}
		return pkgTypes;
	}

	/**
	 * Find the index of a matching rule.
	 * @param rules The list of rules to search.
	 * @param rv The rule to find.
	 * @return The index of the matching rule, -1 if not found.
	 */
	private int indexOf(ArrayList<RuleValues>rules, RuleValues rv)
	{
		// Compares with RuleValues.equals and keeps scanning after a hit, so with duplicates the
		// last matching index is returned.
		int result= -1;
		if (rules != null && rv != null)
		for (int i=0; i < rules.size(); i++)
			if (rules.get(i).equals(rv))
				result = i;
		return result;
	}

	/**
	 * Substitute lookup names with their corresponding IDs. Only "=id" followed by the closing
	 * quote is matched, so id 1 does not match inside "Movie=12".
	 */
	public String unlookup(String s)
	{
		// Example: with the lookup Value.packagetype.id.Movie=7, the text list("Movie=7") finds
		// =7" at i. front is cut back to just after its last quote, giving list(", and back starts
		// at the closing quote, giving "). The result is list("7").
		String result= s;
		int brk= 0;
		int i= 0;
		for (String l: lookups)
		{
			String sid= l.substring(l.lastIndexOf("=")+1);
			while (sid != null && sid.length() > 0 && (i= result.indexOf("="+ sid +"\"")) > -1)
			{
				String front= result.substring(0, i);
				front= front.substring(0, front.lastIndexOf("\"")+1);
				String back= result.substring(i);
				back= back.substring(back.indexOf("\""));
				result= front + sid + back;
				// brk is shared by all lookups: from the 22nd replacement on, each lookup's loop
				// stops after a single replacement, which bounds the work on text that keeps
				// matching.
				if (brk++ > 20) break;
			}
		}
		log.debug(String.format("unlookup(%s)=%s", s, result));
		return result;
	}
	
	/**
	 * Push GUI rules back to the server, then refresh.
	 */
	public String save()
	{
		exceptionThrown= false;
		exceptionMessage= "";
		String result= null;
		log.debug("save()");
		int r= 0;
		// Order numbers come from list position, starting at 1 for the rules and again at 1 within
		// each rule's steps, so moves made in the UI become the saved order. Rules shown as B, A,
		// C are saved with orders 1, 2, 3 in that sequence.
		long nextRuleOrder= 1;
		log.info("save()");
		try
		{
			/* resolve the order and lookup IDs */
			for (RuleValues rv: rules)
			{
				log.info("rule: " + rv.getName() + " " + rv.getId());
				rv.setOrder(nextRuleOrder++);
				long nextStepOrder= 1;
				for (StepValues sv: rv.getSteps())
				{
					sv.setOrder(nextStepOrder++);
					String s;
					// Stage texts go through translateToId, and all other text through unlookup,
					// which turns a quoted name=id back into the id. Null or empty values are left
					// alone.
					if ((s= sv.getOperand1()) != null && s.length() > 0) if(s.startsWith("stage")) sv.setOperand1(translateToId(s)); else sv.setOperand1(unlookup(s));
					if ((s= sv.getOperand2()) != null && s.length() > 0) if(s.startsWith("stage")) sv.setOperand2(translateToId(s)); else sv.setOperand2(unlookup(s));
					if ((s= sv.getAction())   != null && s.length() > 0) if(s.startsWith("stage")) sv.setAction(translateToId(s));  else sv.setAction(unlookup(s));
				}
			}
		
			// Server rules with no equal rule in the edited list are deleted first; a failed
			// delete is recorded, and the loop goes on.
			int deletes= 0;
			for (RuleValues orv: oldRules)
			{
				r = indexOf(rules, orv);
				if (r < 0)
				{
					try 
					{
						log.info(String.format(" deleting rule: %s", orv.toText()));
						RuleManager.getInstance(currentUser).deleteRule(orv.getId());
						deletes++;
					}
					catch (WSDatabaseException e) { noteException(String.format("Delete failed: %s", orv.getName()), e); }
					catch (WSInvalidValueException e) { noteException(String.format("Delete failed: %s", orv.getName()), e); }
				}
			}
			// After any delete, the thread waits two seconds before changes and additions are
			// sent; an interrupt only ends the wait early.
			if (deletes > 0)
				try { Thread.sleep(2000); } catch (InterruptedException e) { }
		
			// A rule present in both lists is sent with setRule only when isEqual reports a
			// difference.
			for (RuleValues orv: oldRules)
			{
				r= indexOf(rules, orv);
				if (r >= 0)
				{
					RuleValues nrv= rules.get(r);
					if (!orv.isEqual(nrv))
					{
						try { 
							log.info(String.format(" changing rule: %s%nto: %s", orv.toText(), nrv.toText()));
							RuleManager.getInstance(currentUser).setRule(nrv);
						}
						catch (WSDatabaseException e) { noteException(String.format("Change failed: %s", nrv.getName()), e); }
						catch (WSInvalidValueException e) { noteException(String.format("Change failed: %s", nrv.getName()), e); }
						catch (WSDuplicateException e) { noteException(String.format("Change failed: %s", nrv.getName()), e); }
					}
				}
			}
			
			// Edited rules with no equal rule in oldRules are created on the server; per-rule
			// failures are recorded, and the loop continues.
			for (RuleValues nrv: rules)
			{
				r= indexOf(oldRules, nrv);
				if (r < 0)
				{
					try
					{
						log.info(String.format(" adding rule: %s", nrv.toText()));
						RuleManager.getInstance(currentUser).createRule(nrv);
					}
					catch (WSDatabaseException e) { noteException(String.format("Add failed: %s", nrv.getName()), e); }
					catch (WSInvalidValueException e) { noteException(String.format("Add failed: %s", nrv.getName()), e); }
					catch (WSDuplicateException e) { noteException(String.format("Add failed: %s", nrv.getName()), e); }
				}
			}
		}
		catch (WSPermissionException e)
		{
    		// Permission and login failures stop the rest of the save but still reach the refresh
    		// below; server-down and connect failures return serverdownPage without refreshing.
    		noteException("Save failed: ", e);
		}
		catch (WSInvalidLoginException e) {
    		noteException("Save failed: ", e);
		} catch (WSServerDownException e) {
			noteException("Save failed: ", e);
			return "serverdownPage";
		} catch (WSConnectException e) {
			noteException("Save failed: ", e);
			return "serverdownPage";
		}

		// keep the save exception report across the refresh
		boolean previousThrown= exceptionThrown;
		String  previousMessage= exceptionMessage;
		result= refresh();
		// refresh resets the report, so the save messages are restored: placed before any refresh
		// messages, or kept alone when refresh succeeded.
		if (previousThrown)
		{
			if (exceptionThrown)
				exceptionMessage= String.format("%s%n%s", previousMessage, exceptionMessage);
			else
			{
				exceptionThrown= previousThrown;
				exceptionMessage= previousMessage;
			}
		}
		return result;
	}
	
	/**
	 * Save GUI entries to the rule step.
	 */
	public void saveStep()
	{
		// Writes the five edited values into the selected step, which lives in rules, so the next
		// save picks them up; the values pass through a StepValues copy of the step first.
		if (selectedStep != null)
		{
			StepValues sv= null;
			sv= new StepValues(selectedStep);
			sv.setOperand1( getNewOperand1());
			sv.setOperator( getNewOperator());
			sv.setOperand2( getNewOperand2());
			sv.setResult(   getNewResult());
			sv.setAction(   getNewAction());
			selectedStep.setOperand1( sv.getOperand1());
			selectedStep.setOperator( sv.getOperator());
			selectedStep.setOperand2( sv.getOperand2());
			selectedStep.setResult(   sv.getResult());
			selectedStep.setAction(   sv.getAction());
		}
	}
	
	/**
	 * Load the rule step into GUI entries.
	 */
	public void refreshStep()
	{
		// With no selected step, the editor shows the defaults addStep gives a new step: empty
		// operands and action, Equal, and True.
		if (selectedStep != null)
		{
			setNewOperand1( selectedStep.getOperand1());
			setNewOperator( selectedStep.getOperator());
			setNewOperand2( selectedStep.getOperand2());
			setNewResult(   selectedStep.getResult());
			setNewAction(   selectedStep.getAction());
		}
		else
		{
			setNewOperand1( "");
			setNewOperator( StepOperatorEnum.Equal.getValue());
			setNewOperand2( "");
			setNewResult(   UStepResultEnum.True.getValue());
			setNewAction(   "");
		}
		// whenever the selected step changes, turn prefix/midfix/suffix off
		setSelectedValue(null);
	}
	
	/**
	 * Moves the selected rule to the front; save turns list position into order.
	 */
	public void ruleFirst()
	{
		if (selectedRule != null)
		{
			int r= rules.indexOf(selectedRule);
			if (r > 0)
			{
				rules.remove(selectedRule);
				rules.add(0, selectedRule);
			}
		}
	}
	
	/**
	 * Move the current rule up.
	 */
	public void ruleUp()
	{
		if (selectedRule != null)
		{
			int r= rules.indexOf(selectedRule);
			if (r > 0)
			{
				rules.remove(selectedRule);
				rules.add(r-1, selectedRule);
			}
		}
	}

	/**
	 * Moves the selected rule one place down; the last rule stays where it is.
	 */
	public void ruleDown()
	{
		if (selectedRule != null)
		{
			int r= rules.indexOf(selectedRule);
			if (r < rules.size()-1)
			{
				rules.remove(selectedRule);
				rules.add(r+1, selectedRule);
			}
		}
	}
	
	/**
	 * Moves the selected rule to the end of the list.
	 */
	public void ruleLast()
	{
		if (selectedRule != null)
		{
			int r= rules.indexOf(selectedRule);
			if (r < rules.size()-1)
			{
				rules.remove(selectedRule);
				rules.add(selectedRule);
			}
		}
	}
	
	/**
	 * Builds one tab-indented line per stack frame for the debug log.
	 */
	private String stackTrace(Exception e)
	{
		StringBuffer sb= new StringBuffer();
		for (StackTraceElement ste: e.getStackTrace())
			sb.append(String.format("\t%s%n", ste.toString()));
		return sb.toString();
	}
	
	/**
	 * Add a new rule.
	 */
	public void addRule()
	{
		// A new rule starts inactive, not automatic, with a random UUID id and no steps. It goes
		// just after the selected rule, or at the end when there is none or it is last, and is
		// then selected.
		RuleValues rv= new RuleValues();
		rv.setId(UUID.randomUUID().toString());
		rv.setActive(false);
		rv.setAuto(false);
		rv.setName("New Rule");
		rv.setSteps(new ArrayList<StepValues>());
		int r= rules.indexOf(selectedRule);
		if (selectedRule != null && r >= 0 && r+1 < rules.size())
			rules.add(r+1, rv);
		else rules.add(rv);
		// Selecting by id also points steps at the new rule's empty list and clears the step
		// selection.
		setSelectedRuleId(rv.getId());
	}

	/**
	 * Adds a step with default fields and a random UUID to steps, the selected rule's own list,
	 * placing it after the selected step or at the end. Selecting it then loads its defaults into
	 * the editor.
	 */
	public void addStep()
	{
		StepValues sv= new StepValues();
		sv.setOperand1("");
		sv.setOperator(StepOperatorEnum.Equal.getValue());
		sv.setOperand2("");
		sv.setResult(UStepResultEnum.True.getValue());
		sv.setAction("");
		sv.setId(UUID.randomUUID().toString());
		int s= steps.indexOf(selectedStep);
		if (selectedStep != null && s >= 0 && s+1 < steps.size())
			steps.add(s+1, sv);
		else steps.add(sv);
		setSelectedStepId(sv.getId());
	}
	
	/**
	 * Duplicate the current rule.
	 */
	public void dupRule()
	{
		if (selectedRule != null)
		{
			try
			{
				// The copy and each of its steps get new UUIDs, so no id is shared with the
				// source; the copy goes after the source and is selected.
				RuleValues rv= (RuleValues)selectedRule.clone();
				rv.setId(UUID.randomUUID().toString());
				for (StepValues sv: rv.getSteps())
					sv.setId(UUID.randomUUID().toString());
				int r= rules.indexOf(selectedRule);
				if (selectedRule != null && r >= 0 && r+1 < rules.size())
					rules.add(r+1, rv);
				else rules.add(rv);
				setSelectedRuleId(rv.getId());
			}
			catch (CloneNotSupportedException e)
			{
	    		noteException(String.format("Rule copy failed: %s", selectedRule), e);
			}
		}
	}
	
	public void dupStep()
	{
		if (selectedStep != null)
		{
			try
			{
				// The copied step gets a new UUID, goes after the source step and is selected.
				StepValues sv= (StepValues)selectedStep.clone();
				sv.setId(UUID.randomUUID().toString());
				int s= steps.indexOf(selectedStep);
				if (selectedStep != null && s >= 0 && s+1 < steps.size())
					steps.add(s+1, sv);
				else steps.add(sv);
				setSelectedStepId(sv.getId());
			}
			catch (CloneNotSupportedException e)
			{
	    		noteException(String.format("Step copy failed: %s", selectedRule), e);
			}
		}
	}
	
	/**
	 * Delete the current rule.
	 */
	public void delRule()
	{
		if (selectedRule != null)
		{
			// After removal, the rule now at the same index, the one that followed, is selected;
			// if the last rule was removed, the new last rule is; with none left, nothing is.
			// Deleting B from A, B, C selects C.
			int r = rules.indexOf(selectedRule);
			if (r >= 0) rules.remove(r);
			if (rules.size() > 0)
			{
				if (r < 0)                      setSelectedRuleId(null);
				else if (r < rules.size())      setSelectedRuleId(rules.get(r).getId());
				else                            setSelectedRuleId(rules.get(rules.size()-1).getId());
			}
			else setSelectedRuleId(null);
		}
	}

	public void delStep()
	{
		if (selectedStep != null)
		{
			// Same selection rule as delRule, applied to the selected rule's steps.
			int s = steps.indexOf(selectedStep);
			if (s >= 0) steps.remove(s);
			if (steps.size() > 0)
			{
				if (s < 0)                      setSelectedStepId(null);
				else if (s < steps.size())      setSelectedStepId(steps.get(s).getId());
				else                            setSelectedStepId(steps.get(steps.size()-1).getId());
			}
			else setSelectedStepId(null);
		}
	}
	
	public ArrayList<RuleValues> getRules()
	{
		return rules;
	}

	public ArrayList<StepValues> getSteps()
	{
		if (selectedRule != null)
			return selectedRule.getSteps();
		else return null;
	}
	
	/**
	 * Moves the selected step to the front of the rule's steps; save turns step position into
	 * order.
	 */
	public void stepFirst()
	{
		if (selectedStep != null)
		{
			int s= steps.indexOf(selectedStep);
			if (s > 0)
			{
				steps.remove(selectedStep);
				steps.add(0, selectedStep);
			}
		}
	}
	
	/**
	 * Move the current step up.
	 */
	public void stepUp()
	{
		if (selectedStep != null)
		{
			int s= steps.indexOf(selectedStep);
			if (s > 0)
			{
				steps.remove(selectedStep);
				steps.add(s-1, selectedStep);
			}
		}
	}

	public void stepDown()
	{
		if (selectedStep != null)
		{
			int s= steps.indexOf(selectedStep);
			if (s < steps.size()-1)
			{
				steps.remove(selectedStep);
				steps.add(s+1, selectedStep);
			}
		}
	}
	
	public void stepLast()
	{
		if (selectedStep != null)
		{
			int s= rules.indexOf(selectedStep);
			if (s < rules.size()-1)
			{
				steps.remove(selectedStep);
				steps.add(selectedStep);
			}
		}
	}
	
    /**
     * Handles a type choice: the type placeholder is dropped, the subtype menu is rebuilt for the
     * new type with its placeholder first, and among the lower widgets only the subtype menu is
     * shown.
     */
    public void changeType(ValueChangeEvent vce)
    {
    	log.debug("changeType(" + vce +")");
    	types.remove(selectType);
    	subtypes.clear();
    	subtypes.addAll(genSubtypes());
    	subtypes.add(0, selectSubtype); 
    	getUISubtype().resetValue();
    	getUIChoice().resetValue();
    	getUIDate().resetValue();
    	getUIText().resetValue();
    	render(UISubtype, true);			// if you have the start of a new expression, let the user choose a subtype
    	render(UIChoice,  false);
    	render(UIDate,    false);
    	render(UIText,    false);
    }
    
    public void changeSubtype(ValueChangeEvent vce)
    {
    	// Hides the lower widgets, then shows the one the subtype needs: Value Null resolves at
    	// once as null, Number and String show the text box, Date shows the calendar, and every
    	// other subtype gets a choice menu built from choose(type, subtype).
    	subtypes.remove(selectSubtype);
    	getUIChoice().resetValue();
    	getUIDate().resetValue();
    	getUIText().resetValue();
    	render(UIChoice, false);
    	render(UIDate, false);
    	render(UIText, false);
		if ("Value".equals(getType()))
		{
	    	if ("Null".equals(vce.getNewValue()))
	    		resolve();
	    	else if ("Number".equals(vce.getNewValue()))
				render(UIText, true);
	    	else if ("String".equals(vce.getNewValue()))
				render(UIText, true);
	    	else if ("Date".equals(vce.getNewValue()))
				render(UIDate, true);
	    	else
	    	{
	    		values.clear();
		    	values.addAll(genValues());
		    	values.add(0, selectChoice);
		    	render(UIChoice, true);
	    	}
		}
		else
		{
    		values.clear();
	    	values.addAll(genValues());
	    	values.add(0, selectChoice);
	    	render(UIChoice, true);
		}
    }
    
    public void changeValue(ValueChangeEvent vce)
    {
    	log.debug("changeValue("+vce.getNewValue().toString()+")");
    	// Only stage(receivergroup,queue) needs more input: it shows a receiver-group menu filled
    	// from the server, with ids as values and names as labels. Any other choice is resolved at
    	// once.
    	if(vce.getNewValue().toString().equalsIgnoreCase("stage(receivergroup,queue)"))
    	{
    		render(UICatcherGroupChoice,true);
    		catchergrouplist.clear();
    		catchergrouplist.add(new SelectItem("Select Receiver Group..."));
    		try
    		{
        		CatcherGroupsResult cgresult= DeviceManager.getInstance(currentUser).getCatcherGroups();
        		for (CatcherGroupValues cgv: cgresult.getCatcherGroupValuesList())
        		{
	        		catchergrouplist.add(new SelectItem(cgv.getId(),cgv.getName()));
	        		log.debug(cgv.getName()+"="+cgv.getId());
	        	}
    		}
    		catch(Exception e)
    		{
    			// A failed fetch is recorded; the menu then holds its placeholder and any groups
    			// added before the failure.
    			noteException("Receiver Group Retrieval failed : ", e); 
    		}
    	}
    	else
    		resolve();
    }
    
    public void selectCatcherGroup(ValueChangeEvent vce)
    {
    	log.debug("selectCatcherGroup("+vce.getNewValue().toString()+")");
    	String catchergroupid=vce.getNewValue().toString();
    	String choice=UIChoice.getValue().toString();
    	if(choice.equalsIgnoreCase("stage(receivergroup,queue)"))
    	{
    		render(UIQueueChoice,true);
    		queuelist.clear();
    		queuelist.add(new SelectItem("Select Queue..."));
    		try
    		{
            	CatcherGroupValues cgv=DeviceManager.getInstance(currentUser).getCatcherGroup(catchergroupid);
            	ArrayList<QueueValues> transmissionList= DeviceManager.getInstance(currentUser).getQueues();
            	// Queues offered for the chosen group: Aspera queues only when the group is
            	// unicast push, HTTP queues always, and other queues only when their service id
            	// equals the group's, compared without regard to case.
            	for(int i=0;i<transmissionList.size();i++)
            	{
            		if(transmissionList.get(i).getType().equalsIgnoreCase(QueueTypeEnum.Aspera.getValue()))
            		{
            			if(cgv.getIsUnicastPush())
            				queuelist.add(new SelectItem(transmissionList.get(i).getId(),transmissionList.get(i).getName()));
            		}
            		else if(transmissionList.get(i).getType().equalsIgnoreCase(QueueTypeEnum.HTTP.getValue()))
            			queuelist.add(new SelectItem(transmissionList.get(i).getId(),transmissionList.get(i).getName()));
            		else
            			if(cgv.getServiceid().equalsIgnoreCase(transmissionList.get(i).getServiceid()))
            				queuelist.add(new SelectItem(transmissionList.get(i).getId(),transmissionList.get(i).getName()));
            	}
        	}
    		catch(Exception e)
    		{
    			noteException("Queue Retrival failed : ", e); 
    		}
    	}
    }
    
    public void selectQueue(ValueChangeEvent vce)
    {
    	log.debug("selectQueue("+vce.getNewValue().toString()+")");
    	String cgname="";
    	String queuename="";
    	try
    	{
    		// Looks up the group and queue names for display; on failure the names stay empty, and
    		// the error is recorded.
    		CatcherGroupValues selectedcgv=DeviceManager.getInstance(currentUser).getCatcherGroup(UICatcherGroupChoice.getValue().toString());
    		cgname=selectedcgv.getName();
    		queuename=DeviceManager.getInstance(currentUser).getQueueName(vce.getNewValue().toString());
    	}
    	catch(Exception e)
    	{
    		noteException("Stage RuleStep formation Failed : ", e); 
    	}
    	
    	// The stage text replaces prefix, midfix and suffix, so it becomes the whole value and
    	// drops any partly built text; replaceValue then writes it to the field being edited.
    	prefix = "stage(" + cgname + "," + queuename +")";
    	midfix = "";
    	suffix = "";
    	replaceValue();
    	unrender();
    }
    
    public void valueChanged()
    {
    	log.debug("valueChanged():");
    	unrender();
    }

    public void selectRuleEvent(ActionEvent ae)
    {
    }

    public void selectStepEvent(ActionEvent ae)
    {
    }

    /**
     * Select the current rule from the GUI. 
     */
    public void selectRule()
    {
    	// Looks up selectedRuleId in rules; when found, steps becomes that rule's own step list,
    	// and its last step is selected. Otherwise selectedRule stays null, and steps is a new
    	// empty list. Clearing the step id first makes the step editor reload for the new rule.
    	selectedRule= null;
    	setSelectedStepId(null);
    	steps= new ArrayList<StepValues>();
    	if (rules != null)
    	for (RuleValues rv: rules)
   		if (rv.getId() != null)
			if (rv.getId().equals(selectedRuleId))
			{
				selectedRule= rv;
				steps= selectedRule.getSteps();
				if (steps.size() > 0)
					setSelectedStepId(steps.get(steps.size()-1).getId());
			}
    }
    
    /**
     * @return the selected rule
     */
    public RuleValues getSelectedRule()
    {
    	return selectedRule;
    }
    
    /**
     * @return the selected rule ID
     */
    public String getSelectedRuleId()
    {
    	return selectedRuleId;
    }
    
    /**
     * Set the selected rule ID and select the rule.
     * @param sid
     */
    public void setSelectedRuleId(String sid)
    {
    	selectedRuleId= sid;
    	selectRule();
    }

    /**
     * Select the current rule step.
     */
    public void selectStep()
    {
    	// Finds the step with selectedStepId in steps, leaving none selected when the id is null
    	// or absent, then ends any value edit.
    	selectedStep= null;
    	if (steps != null && selectedStepId != null)
	    	for (StepValues sv: steps)
	   		if (sv.getId() != null)
				if (sv.getId().equals(selectedStepId))
				{
					log.debug(sv.toText());
					selectedStep= sv;
				}
    	// whenever the selected step changes, turn prefix/midfix/suffix off
    	setSelectedValue(null);
    }
    
    /**
     * @return the selected rule step
     */
    public StepValues getSelectedStep()
    {
    	return selectedStep;
    }
    
    /**
     * @return the selected rule step ID
     */
    public String getSelectedStepId()
    {
    	return selectedStepId;
    }
    
    /**
     * Set the selected rule step by ID and select the rule step.
     * @param id
     */
    public void setSelectedStepId(String id)
    {
    	// Reselects and reloads the editor fields only when the id changes; when the current id is
    	// null it always does so, even for null, which is how selectRule's reset loads the default
    	// fields.
    	if (selectedStepId == null || !selectedStepId.equals(id))
    	{
    		selectedStepId= id;
    		selectStep();
    		// when the selected step ID is set, refresh to the editable values
    		refreshStep();
    	}
    }
    
    /**
     * @return the static operators
     */
    public ArrayList<SelectItem> getOperators()
    {
    	return operators;
    }
    
    /**
     * @return the UStepResultEnum: true/false
     */
    public ArrayList<SelectItem> getResults()
    {
    	return results;
    }

    /**
     * Capture changes in operators.
     * @param event
     */
    public void selectOperatorEvent(ValueChangeEvent event)
    {
    	// Applies the new operator to the selected step only when it equals one of the operator
    	// values, and ignores others; the change goes straight into the step without saveStep.
    	String newvalue= event.getNewValue().toString();
    	if (selectedStep != null)
    	for (SelectItem si: operators)
    	{
    		if (si.getValue().equals(newvalue))
    		{
    			selectedStep.setOperator((String)si.getValue());
    			opSelector.setValue(si.getValue());
    		}
    	}
    }
    
    /**
     * Capture changes in results.
     * @param event
     */
    public void selectResultEvent(ValueChangeEvent event)
    {
    	// Unlike the operator handler, this matches the event value against the labels True and
    	// False, then stores the matching enum value.
    	String newvalue= event.getNewValue().toString();
    	if (selectedStep != null)
    	for (SelectItem si: results)
    	{
    		if (si.getLabel().equals(newvalue))
    		{
    			selectedStep.setResult((String)si.getValue());
    		}
    	}
    }
    
    /**
     * Each string is both value and label, so a menu's value is exactly the text that first,
     * middle or last produced.
     */
    private static ArrayList<SelectItem> selectItems(ArrayList<String>vals)
    {
    	ArrayList<SelectItem> result= new ArrayList<SelectItem>();
    	for (String s: vals)
    		result.add(new SelectItem(s, s));
    	return result;
 	}

    /**
     * @param opval  The operator HTML.
     */
    public void setOpSelector(HtmlSelectOneMenu opval)
    {
    	this.opSelector= opval;
    }

    /**
     * @return  The operator HTML.
     */
    public HtmlSelectOneMenu getOpSelector()
    {
    	return opSelector;
    }
    
    /**
     * @param resultval  The result HTML.
     */
    public void setResultSelector(HtmlSelectOneMenu resultval)
    {
    	this.resultSelector= resultval;
    }
    
    /**
     * @return  The result HTML.
     */
    public HtmlSelectOneMenu getResultSelector()
    {
    	return resultSelector;
    }

    /**
     * @return prefix string of the replaced value
     */
	public String getPrefix()
	{
		return prefix;
	}

	/**
     * @return midfix string of the replaced value
     */
	public String getMidfix()
	{
		return midfix;
	}

	/**
     * @return suffix string of the replaced value
     */
	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * Returns the text before the first run of (, comma and ) characters, together with that run:
	 * set(attribute,value) gives set(, and ,value) gives , because the text before the run is
	 * empty.
	 */
	private String prefix(String predicate)
	{
		String[] v= predicate.split("[(,)]+", 2);
		String[] p= predicate.substring(v[0].length()).split("[^(,)]+", -1);
		return v[0] + p[0];
	}
	
	/**
	 * Returns the second piece of the text split on runs of those characters: set(attribute,value)
	 * gives attribute, and ,value) gives value. Text with nothing after its delimiters, such as
	 * exit() or ), gives an empty string.
	 */
	private String midfix(String predicate)
	{
		String[] v= predicate.split("[(,)]+", -1);
		if (v.length > 1)
			return v[1];
		else return "";
	}
	
	/**
	 * Returns what follows prefix plus midfix: set(attribute,value) gives ,value), and ,value)
	 * gives ).
	 */
	private String suffix(String predicate)
	{
		return predicate.substring(concat(prefix(predicate), midfix(predicate)).length());
	}

    /**
     * User has chosen an option, resolve it.
     */
	public void resolve()
	{
		// Folds the chosen value into the text being built. A Predicate replaces the placeholder,
		// and its first argument becomes the next placeholder; any other value is written in place
		// of the placeholder, and the next argument in suffix becomes the placeholder. From an
		// empty field, choosing set(attribute,value) gives set( / attribute / ,value); then
		// base.name gives set(base.name, / value / ); then String abc gives set(base.name,"abc")
		// with an empty midfix, so replaceValue stores it. Otherwise the type menu is offered
		// again.
		String t= getType();
		String s= getSubtype();
		String v= getValue();
		log.debug(String.format("resolve():"));
		log.debug(String.format("->  type=%s subtype=%s value=%s", t, s, v));
		log.debug(String.format("->  prefix=%s midfix=%s suffix=%s", prefix, midfix, suffix));
		if ("Predicate".equals(t))
		{
			prefix= concat(prefix, prefix(concat(v, suffix)));
			midfix= midfix(concat(v, suffix));
			suffix= suffix(concat(v, suffix));
			log.debug(String.format(" PREDICATE->  prefix=%s midfix=%s suffix=%s", prefix, midfix, suffix));
		}
		else
		{
			prefix= concat(concat(prefix, v), prefix(suffix));
			midfix= midfix(suffix);
			suffix= suffix(suffix);
			log.debug(String.format(" NONPREDICATE->  prefix=%s midfix=%s suffix=%s", prefix, midfix, suffix));
		}
		unrender();
		if (midfix.length() > 0)
		{
			types.clear();
			types.addAll(genTypes());
			types.add(0, selectType);
			render(UIType, true);
		}
		else replaceValue();
		log.debug(String.format("<-  type=%s subtype=%s value=%s", t, s, v));
		log.debug(String.format("<-  prefix=%s midfix=%s suffix=%s", prefix, midfix, suffix));
	}
	
	/**
	 * Null-tolerant join: a null side yields the other side, so two nulls give null.
	 */
	private String concat(String a, String b)
	{
		if (a == null) return b;
		if (b == null) return a;
		return a + b;
	}
	
	/**
	 * Writes prefix into the new* property named by selectedValue and then ends the edit; the name
	 * must be read before setSelectedValue(null) clears it.
	 */
	private void replaceValue()
	{
        if(OPERAND1.equals(getSelectedValue()))
            setNewOperand1(prefix);
        else if(OPERAND2.equals(getSelectedValue()))
            setNewOperand2(prefix);
        else if(ACTION.equals(getSelectedValue()))
        	setNewAction(prefix);
        setSelectedValue(null);
		prefix= "";
		midfix= "";
		suffix= "";
	}
	
	/**
	 * True while a placeholder remains to be filled, from change until replaceValue or
	 * setSelectedValue(null).
	 */
	public boolean isValueSelected()
	{
		boolean result= false;
		if (midfix != null && midfix.length() > 0)
			result= true;
		return result;
	}

	
	/**
	 * Exception thrown on data save was set to true.
	 * @return true if exception was thrown by rule save.
	 */
	public boolean getExceptionThrown()
	{
		return exceptionThrown;
	}

	/**
	 * Exception report:  Set to true on rule save exception.
	 * @param exceptionThrown
	 */
	public void setExceptionThrown(boolean exceptionThrown)
	{
		this.exceptionThrown = exceptionThrown;
	}

	/**
	 * Exception report:  Report text for any rule save exceptions.
	 * @return The report text of rule save exceptions.
	 */
	public String getExceptionMessage()
	{
		return exceptionMessage;
	}
	
	/**
	 * Exception report:  Report text for any rule save exceptions.
	 * @param exceptionMessage The report text of rule save exceptions.
	 */
	public void setExceptionMessage(String exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	// 
	// set the GUI to the new value types on new operand 1
	//
	public void changeOperand1()
	{
		change(OPERAND1, newOperand1);
	}

	// 
	// set the GUI to the new value types on new operand 2
	//
	public void changeOperand2()
	{
		change(OPERAND2, newOperand2);
	}

	// 
	// set the GUI to the new value types on new action
	//
	public void changeAction()
	{
		change(ACTION, newAction);
	}

	// start editing the named value field, offering the type menu first
	public void change(String valuename, String value)
	{
		// Starts editing one field: the whole current text, or New Value when it is empty, becomes
		// the placeholder with nothing before or after it, so the value built from the menus
		// replaces the field entirely. All widgets are reset, the type menu is rebuilt with its
		// placeholder, and only that menu is shown.
		log.debug("change("+ valuename +", "+ value +")");
		setSelectedValue(valuename);
		prefix= "";
		midfix= value;
		suffix= "";
		if (midfix == null || midfix.length() == 0) 
			midfix= "New Value";

		UIType.resetValue();
		UISubtype.resetValue();
		UIChoice.resetValue();
		UICatcherGroupChoice.resetValue();
		UIQueueChoice.resetValue();
		UIDate.resetValue();
		UIText.resetValue();
		types.clear();
		types.addAll(genTypes());
		types.add(0, selectType);
		UIType.setRendered(true);
		UISubtype.setRendered(false);
		UIChoice.setRendered(false);
		UICatcherGroupChoice.setRendered(false);
		UIQueueChoice.setRendered(false);
		UIDate.setRendered(false);
		UIText.setRendered(false);
	}

	private ArrayList<String> choose()
	{
		// The overloads pass null for each level that is not filtered.
		return choose(null, null);
	}

	private ArrayList<String> choose(String type)
	{
		return choose(type, null);
	}

	private ArrayList<String> choose(String type, String subtype)
	{
		// Collects catalogue entries whose type and subtype match the given ones, where null
		// matches all, then adds each lookup key (the text before its last =) under the same
		// filters. choose("Value", "packagetype.id") returns only lookup keys such as
		// Value.packagetype.id.Movie, whose last() is the choice Movie.
		ArrayList<String> result= new ArrayList<String>();
		for (String s: menu)
			if ((type == null || first(s).equals(type))
				&& (subtype == null || middle(s).equals(subtype)))
				result.add(s);
		for (String s: lookups)
		{
			String k= s.substring(0, s.lastIndexOf("="));
			if ((type != null && !first(k).equals(type))
				|| (subtype != null && !middle(k).equals(subtype)))
				continue; 
			result.add(k);
		}
		return result;
	}

	private ArrayList<String> uniq(List<String> vals)
	{
		// Drops repeats and keeps first-seen order, so menus list entries in catalogue order; a
		// null list gives an empty one.
		ArrayList<String> uniq= new ArrayList<String>();
		if (vals != null)
		for (String v: vals)
			if (!uniq.contains(v))
				uniq.add(v);
		return uniq;
	}

	private String first(String choice)
	{
		// Text before the first dot, or the whole text when there is no dot; null for null.
		String first = null;
		if (choice != null)
			first = choice.split("\\.", 2)[0];
		return first;
	}

	private ArrayList<String> first(List<String> choices)
	{
		ArrayList<String> first= null;
		if (choices != null)
		{
			first = new ArrayList<String>();
			for (String c : choices)
				first.add(first(c));
		}
		return first;
	}

	private String middle(String choice)
	{
		// Text between the first and last dot, or the single segment after the only dot:
		// Attribute.asset.title.rating gives asset.title, and Value.Null gives Null. Text without
		// a dot gives null, which middle(List) skips.
		String middle= null;
		int i;
		if (choice != null && (i= choice.indexOf(".")) > -1)
		{
			middle= choice.substring(i+1);
			if ((i= middle.lastIndexOf(".")) > -1)
				middle= middle.substring(0, i);
		}
		return middle;
	}

	private ArrayList<String> middle(List<String> choices)
	{
		ArrayList<String> middle= null;
		if (choices != null)
		{
			middle = new ArrayList<String>();
			for (String c : choices)
			{
				String m= middle(c);
				if (m != null)
					middle.add(m);
			}
		}
		return middle;
	}

	private String last(String choice)
	{
		// Text after the last dot; null when there is no dot, and last(List) skips those.
		String last = null;
		int c;
		if (choice != null && (c = choice.lastIndexOf(".")) > -1)
			last = choice.substring(c + 1);
		return last;
	}

	private ArrayList<String> last(List<String> choices)
	{
		ArrayList<String> last= null;
		if (choices != null)
		{
			last = new ArrayList<String>();
			for (String c : choices)
			{
				String l = last(c);
				if (l != null)
					last.add(l);
			}
		}
		return last;
	}

	private ArrayList<SelectItem> genTypes()
	{
		ArrayList<SelectItem> items= new ArrayList<SelectItem>();
		// Type items come from every catalogue entry and lookup key; repeats are dropped, giving
		// Value, Attribute and Predicate in catalogue order.
		ArrayList<String> types= uniq(first(choose()));
		if (types != null)
			items.addAll(selectItems(types));
		return items;
	}
	
	private ArrayList<SelectItem> genSubtypes()
	{
		ArrayList<SelectItem> items= new ArrayList<SelectItem>();
		// Subtypes are taken from entries whose type equals the type menu's current value.
		ArrayList<String> subtypes= uniq(middle(choose(getType())));
		if (subtypes != null)
			items.addAll(selectItems(subtypes));
		return items;
	}
	
	private ArrayList<SelectItem> genValues()
	{
		ArrayList<SelectItem> items= new ArrayList<SelectItem>();
		// Choices are the last segments of entries matching the current type and subtype, such as
		// True and False for Value and Boolean.
		if (getType() != null && getSubtype() != null)
		{
			ArrayList<String> values= uniq(last(choose(getType(), getSubtype())));
			if (values != null)
				items.addAll(selectItems(values));
		}
		return items;
	}
	
	// works on groups that use HtmlSelectOneMenu by reference
	private void render(HtmlSelectOneMenu ui, boolean state)
	{
		// Showing a component first clears its local and submitted value with resetValue, so a
		// newly shown widget does not carry an earlier entry; hiding leaves the value as it is.
		log.debug("render("+ ui +", "+ state +")");
		if (state) ui.resetValue();
		ui.setRendered(state);
	}
	
	// works on groups that use HtmlInputText by reference
	private void render(HtmlInputText ui, boolean state)
	{
		if (state) ui.resetValue();
		ui.setRendered(state);
	}
	
	// works on groups that use HtmlCalendar by reference
	private void render(HtmlCalendar ui, boolean state)
	{
		if (state) ui.resetValue();
		ui.setRendered(state);
	}
	
	private void unrender()
	{
		// Hides all seven editor widgets, clearing none of their values.
		render(UIType,    false);
    	render(UISubtype, false);
    	render(UIChoice,  false);
    	render(UICatcherGroupChoice, false);
    	render(UIQueueChoice,  false);
    	render(UIText,    false);
    	render(UIDate,    false);
	}
	
	private void resetValues()
	{
		// Clears the values of all seven widgets without changing whether they are shown;
		// setSelectedValue(null) pairs this with unrender.
		getUIType().resetValue();
    	getUISubtype().resetValue();
    	getUIChoice().resetValue();
    	getUICatcherGroupChoice().resetValue();
    	getUIQueueChoice().resetValue();
    	getUIText().resetValue();
    	getUIDate().resetValue();
	}
}
