/*
 * Holds one report parameter as a set of observable properties: prompt, type, default values,
 * limits, bound columns, cascading links and more. getParamDesc turns these properties into a
 * ParamDesc, and createParameter and setParameter copy a ParamDesc back into properties, so a new
 * property has to be handled in both directions. The object listens to its own MinValue, MaxValue,
 * Limit and Type properties: bound edits and the two-element limit vector are mirrored into each
 * other, and a type change recomputes edit flags. At run time bindQueryToParameter builds a value
 * query from imported SQL or from the bound columns, registers it with the database and caches its
 * name and fields. Static tables map property names to indices and to display groups.
 */
package jet.universe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.util.StringTools;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.SymbolInfo;
import jet.log.JRLogger;
import jet.parameter.definition.BindColumn;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.util.HashVector;
import jet.util.TempFile;

import toolkit.db.ReloadQueryException;
import toolkit.db.gui.MappingSQLType;
import toolkit.db.query.parser.ParseException;
import toolkit.db.query.parser.QueryParser;

public class JetUParameter extends JetUResourceField implements  PropertyChangeListener{

	private JetString promptText ;			// display name of the paramaeter
	public JetString type  ;				// type of the parameter variant
	private JetVector defaultValues ;			// default values
	private JetVector limitRange ;			// limitation of the range of variant
	/**
	 * Upper bound of the limit, kept equal to the second element of limitRange by propertyChange.
	 */
	private JetString maxValue ;
	/**
	 * Lower bound of the limit, kept equal to the first element of limitRange by propertyChange.
	 */
	private JetString minValue ;
	private JetString userFormat ;
	public JetString objName ; 				// referenced object's name
	public JetString objParamName ; 			// referenced object's parameter
	public JetString column ;				// database column name
	public JetVector columns ;							//database columns
	public JetBoolean distinct ; 				// Select distinct    
	/**
	 * Index into defaultValues. It starts at -1, and getDefaultValue then falls back to the last
	 * value.
	 */
	private JetNumber defaultNo ;			// default value No.
	private JetNumber operation ;			// operation among values
	/**
	 * An empty string here is read back as null by getBinding.
	 */
	private JetString binding ; 				// variant type description, as param
	private JetBoolean useCurrentDate ;
	private JetBoolean useCurrentDateWhenBlank ;
	private JetString dynamicTemplate ;
	private JetBoolean hideWhenSingleValue ;
	public JetBoolean req ;				
	public JetBoolean isStringNull ; 
	public JetBoolean isMultipleValue;
	

	/**
	 * Starts true. afterInit turns it off for older universe versions when a column is bound.
	 */
	public JetBoolean allowTypeIn;

	/**
	 * Starts at 1. afterInit may overwrite it depending on the universe version and the column.
	 */
	public JetNumber whenOutOfRange;
	public JetBoolean isAllowAll ;
	/**
	 * Starts true. getParamDesc also forces all-selected in the descriptor when both multiple
	 * values and allow-all are on.
	 */
	public JetBoolean isAllSelected ;
	public JetBoolean isCascading ;
	/**
	 * Names of the neighbouring parameters in a cascading chain. collectCascadeFields walks them
	 * through the database by resource name.
	 */
	public JetString previousLevel ;
	public JetString nextLevel ;
	/**
	 * Parameters that share this value form one chain, and linkCascadeQuery gives all of them the
	 * same query name.
	 */
	public JetString chainID ;
	public JetBoolean isSetAsParameter;
	public JetString stringFormat;
	private JetString importSql ; 			// imported sql query text   
	/**
	 * Names of other parameters this one refers to. A non-empty list makes isReferPara true, and
	 * getAllReferP follows it.
	 */
	private JetVector	referParams;
	
	private static JRLogger logger = JRLogger.getLogger(JetUParameter.class.getName());
	
	/** record level security entry */
	private JetString	securityEntry;

	/**
	 * Prefix for the name of a query generated for a parameter. buildColumnQuery, buildSqlQuery
	 * and createCascadParamRefedQuery write the same literal inline.
	 */
	protected static final String queryNamePrefix = "\u007fUQ~";
	/**
	 * Prefix for the name of a generated file query. buildSqlFileQuery writes the same literal
	 * inline.
	 */
	protected static final String fileQueryNamePrefix = "\u007fUFQ~";

	/**
	 * Name of the query bound at run time. A non-null value makes bindQueryToParameter reuse the
	 * cached binding instead of building a query, and setParameter resets it to null.
	 */
	private String runTimeRefedQueryName;
	/**
	 * Value column and display columns of the cached runtime query, filled together with
	 * runTimeRefedQueryName by bindQueriable.
	 */
	private String bindColumnName;
	private Vector bindColumns;
	
	/**
	 * Name of the shared cascading query, written on every parameter of a chain by
	 * linkCascadeQuery.
	 */
	private JetString cascadParamBindQuery;
	/**
	 * Name of a query that supplies the values. When it is non-empty, getParamDesc defines a bind
	 * column from it, and updateEditFlags changes the ImportSql edit flag.
	 */
	public JetString queryName;
	
	/**
	 * Marks the GUI field as the standard parameter field and sets the type to Integer.
	 */
	public JetUParameter(){
		guiField.set("Standard_ParamField");
		type.set("Integer");

	}
	
	/**
	 * Builds a parameter with a single default value and an empty limit. Because defaultNo stays
	 * -1, getDefaultValue returns that single value.
	 */
	public JetUParameter( String name, String desc ,String prompt,String type, String val  ){
		this( name, desc ,type, prompt, null, null, null, -1, -1 );
		Vector vals = new Vector(1);
		vals.addElement(val);
		defaultValues.set(vals);
		limitRange.set( new Vector() );
	}
	/**
	 * Fills the core properties from the arguments. A non-null limit also sets the two bounds,
	 * which makes min and max agree with limitRange from the start.
	 */
	public JetUParameter( String n, String d , String type , String prompt , Vector limit,
	Vector values, String userFormat, int operation, int index ){
		super(n, d );
		guiField.set("Standard_ParamField");
		this.promptText.set(prompt);
		this.type.set(type);

		this.defaultValues.set(values);
		this.limitRange.set(limit);
		this.userFormat.set(userFormat);
		this.operation.set(operation);
		this.defaultNo.set(index);	
		
		// Listeners are detached while the bounds are derived, so the min and max writes don't
		// rebuild limitRange through propertyChange. For example, limit ["1","10"] gives min 1 and
		// max 10, and ["5"] gives min 5 and an empty max.
		if(limit != null){
			limitRange.removePropertyChangeListener(this);
			maxValue.removePropertyChangeListener(this);
			minValue.removePropertyChangeListener(this);
			
			switch(limit.size()){
				case 1:
					this.minValue.set( (String)limit.elementAt(0));
					this.maxValue.set( "" );
					break;
				case 2:
					this.minValue.set( (String)limit.elementAt(0) );
					this.maxValue.set( (String)limit.elementAt(1) );
					break;
				// An empty limit, or one with three or more elements, leaves both bounds blank.
				default:
					this.minValue.set("");
					this.maxValue.set("");
			} 
			
			limitRange.addPropertyChangeListener(this);
			maxValue.addPropertyChangeListener(this);
			minValue.addPropertyChangeListener(this);
		}
		
		// The alignment and format defaults come from the SQL type code that MappingSQLType maps
		// from the descriptor's type name.
		int paramType = MappingSQLType.mapSQLTypeToInt(getParamDesc().type);
		this.setHAlignmentDefault(paramType);
		this.setVAlignmentDefault(paramType);
		this.setFormatDefault(paramType);

		
	}
	/**
	 * Creates every property object under the name it is stored with. A third argument gives a
	 * non-default start value: DefaultNo and Operation start at -1, WhenOutOfRange at 1, and
	 * AllowTypeIN and IsAllSelected at true.
	 */
	void init() {
		super.init();
		this.promptText = new JetString(this , "PromptText" );
		this.type = new JetString(this , "Type"  );
		this.defaultValues = new JetVector(this , "Value" );
		this.limitRange = new JetVector(this , "Limit" );
		this.maxValue = new JetString(this , "MaxValue" );
		this.minValue = new JetString(this , "MinValue" );
		this.userFormat = new JetString(this ,"UserFormat", "" );
		this.objName = new JetString( this ,"ObjName" );
		this.objParamName = new JetString( this , "ObjParamName" );
		this.column = new JetString( this ,"Column" );
		this.columns = new JetVector( this , "Columns");
		this.distinct = new JetBoolean(this ,  "Distinct" );
		this.defaultNo = new JetNumber(this ,"DefaultNo" ,- 1 );   
		this.operation = new JetNumber(this ,   "Operation", - 1 );
		this.binding = new JetString(this , "Binding" );
		this.req = new JetBoolean(this ,  "Required" );
		
		this.isStringNull = new JetBoolean(this , "IsStringNull");
		this.isMultipleValue= new JetBoolean(this, "IsMultipleValue");
		this.allowTypeIn = new JetBoolean(this, "AllowTypeIN",true);
		this.whenOutOfRange = new JetNumber(this,"WhenOutOfRange", 1);
		this.stringFormat = new JetString(this, "stringFormat");
		this.importSql = new JetString(this , "ImportSql" );
		this.securityEntry = new JetString(this, "RecordLevelSecurity");
		this.referParams = new JetVector(this, "ReferParams");
		
		this.useCurrentDate = new JetBoolean(this, "UseCurrentDate");
		this.useCurrentDateWhenBlank = new JetBoolean(this, "UseCurrentDateWhenBlank");
		this.dynamicTemplate = new JetString(this, "DynamicTemplate");
		
		this.isCascading = new JetBoolean(this, "IsCascading");
		this.previousLevel = new JetString(this,"PreviousLevel");
		this.nextLevel = new JetString(this, "NextLevel");
		this.chainID = new JetString(this, "ChainID");
		this.isAllowAll = new JetBoolean(this, "IsAllowAll");
		this.isAllSelected = new JetBoolean(this, "IsAllSelected", true);
		this.isSetAsParameter = new JetBoolean(this, "IsSetAsParameter");
		this.hideWhenSingleValue = new JetBoolean(this, "HideParameterWhenSingleValueReturn");
	
		//Add Listeners
		this.type.addPropertyChangeListener( this );
		maxValue.addPropertyChangeListener( this );
		minValue.addPropertyChangeListener( this );
		this.limitRange.addPropertyChangeListener( this );
		
		this.defaultValues.setEditFlag( 0 );
		
		this.cascadParamBindQuery = new JetString(this, "CascadingQueryName");
		this.cascadParamBindQuery.setEditFlag( 3 );
		this.queryName = new JetString(this, "QueryName");
		
	}
	/**
	 * Compares freshly built descriptors, so the result depends on what ParamDesc.equals compares
	 * among the copied properties.
	 */
	public boolean equalsTo( JetUParameter dest ){
		
		return this.getParamDesc().equals( dest.getParamDesc() );
	}
	/**
	 * Copies the parameter through the full constructor, then property by property. objName,
	 * objParamName, the cascading query name and the runtime binding fields are not copied.
	 * queryName is copied only when it is non-empty.
	 */
	public JetUParameter createNew(){

		JetUParameter pNew = new JetUParameter( getResourceName(), getDesc(), getType(), getPrompt(), getLimit(), getValues(), getFormat(), getOperation(), getDefaultIndex() );
		pNew.column.set(this.column.get());
		pNew.columns.set(this.columns.get());
		pNew.distinct.set(this.distinct.get());
		pNew.req.set(this.req.get());
		pNew.importSql.set(this.importSql.get());
		pNew.securityEntry.set(this.securityEntry.get());
		pNew.referParams.set(this.referParams.get());
		pNew.useCurrentDate.set(this.useCurrentDate.get());
		pNew.useCurrentDateWhenBlank.set(this.useCurrentDateWhenBlank.get());
		pNew.dynamicTemplate.set(this.dynamicTemplate.get());
		pNew.previousLevel.set(this.previousLevel.get());
		pNew.nextLevel.set(this.nextLevel.get());
		pNew.chainID.set(this.chainID.get());
		pNew.hideWhenSingleValue.set(this.hideWhenSingleValue.get());
		pNew.isAllowAll.set(this.isAllowAll.get());
		pNew.isAllSelected.set(this.isAllSelected.get());
		pNew.isCascading.set(this.isCascading.get());
		pNew.isMultipleValue.set(this.isMultipleValue.get());
		pNew.whenOutOfRange.set(this.whenOutOfRange.get());
		pNew.allowTypeIn.set(this.allowTypeIn.get());
		
		pNew.maxValue.set(this.maxValue.get());
		pNew.minValue.set(this.minValue.get());
		pNew.binding.set(this.binding.get());
		
		pNew.isStringNull.set(this.isStringNull.get());
		pNew.stringFormat.set(this.stringFormat.get());
		
		pNew.isSetAsParameter.set(this.isSetAsParameter.get());
		
		// An empty queryName is left at the new object's default.
		if(!this.queryName.get().equals("")) {
			pNew.queryName.set(this.queryName.get());
		}
		

		return pNew;

	}
    /**
     * Writes the descriptor's values and limit back into the properties, then lets initParam check
     * them for the given locale. That call can throw InvalidParameterException after the
     * properties have already been updated.
     */
    public void checkParameter(Locale locale) throws InvalidParameterException{
        ParamDesc paramDesc = getParamDesc();
		// Default values are rewritten only when no column is bound, because bound parameters get
		// their values from a query.
		if(column.get() == null)
			defaultValues.set(paramDesc.getValues());
		limitRange.set(paramDesc.getLimit());
		    
        paramDesc.initParam(locale);
        
    }
		
	public String getPrompt(){
		
		return promptText.get();
	}
	public void setPrompt( String prompt ){
		promptText.set(prompt);
	}
	public String getType(){
		
		return type.get();
	}
	/**
	 * With values [a,b,c]: defaultNo 1 gives b, while defaultNo -1 or 5 gives c, the last element.
	 * An empty vector gives "".
	 */
	public String getDefaultValue(){
		int n = defaultNo.get();
		Vector v = defaultValues.get();
		if( v.size() == 0 )
			return "";
		if( n != -1 && n < v.size() ){

			return (String) v.elementAt( n );
		}
		else
			return (String) v.lastElement();
	}
	/**
	 * Builds a new descriptor on each call, so the value reflects the current properties.
	 */
	public DbValue getValue(){
		
		ParamDesc paramDesc = getParamDesc();
		return paramDesc.getValue();
	}
	
	/**
	 * The parent is cast to JetUDatabase, so the cast throws when the parent is some other
	 * JetObject.
	 */
	public JetUDatabase getDatabase(){
		
		return (JetUDatabase)getParent();
	}
	
	public SymbolInfo getInfo(){
		
		ParamDesc paramDesc = getParamDesc();
		return paramDesc.getInfo();
	}
	
	/**
	 * Clones the column description so that changing sqlType leaves the descriptor's own copy
	 * alone. Data type code 3 becomes DECIMAL and 4 becomes BIT; other codes keep the descriptor's
	 * SQL type. The inherited helpers then add case-sensitivity and encoding details.
	 */
	public DbColDesc getColDesc(){
		
		ParamDesc paramDesc = getParamDesc();
		DbColDesc desc = (DbColDesc) paramDesc.getColDesc().clone();
		switch(paramDesc.getInfo().getDataType()){
		case 3:
			desc.sqlType = java.sql.Types.DECIMAL;
			break;
		case 4:
			desc.sqlType = java.sql.Types.BIT;
			break;
		}
		addCaseSensitiveInfo(desc);
		addEncodingPattern(desc);
		
		return desc;
	}
	/**
	 * Also calls getColDesc, so every call, including toString, builds a full descriptor.
	 */
	public String getDefinition()
	{
		return "Prompt: "
			+ promptText.get()
			+ ", Type: "
			+ type.get()
			+ ", Limitation: "
			+ limitRange.get()
			+ ", Default value: "
			+ defaultValues.get()
			+ ", User Format: "
			+ userFormat.get()
			+ ", Operation: "
			+ operation.get()
			+ ", Index: "
			+ defaultNo.get()
			+ ", dbColDesc: "
			+ getColDesc()
			+ ",WhenOutOfRange: "
			+ whenOutOfRange.get();
	}
	/**
	 * Loads the report field class by name through reflection. Any load or instantiation failure
	 * returns null, so callers must check the result.
	 */
	JetObject createRptField()
	{
		JetObject rptField = null;
		try{
			Class rptFieldClass = Class.forName("jet.report.JetRptParameterField");
			rptField = (JetObject)rptFieldClass.newInstance();
		}catch(InstantiationException e){
			// return null when the field class cannot be instantiated
		}catch(IllegalAccessException e){
			// return null when the field class cannot be instantiated
		}catch(ClassNotFoundException e){
			// return null when the field class cannot be instantiated
		}
		return rptField;
	}
	/**
	 * Points the report field's Parameter property at this parameter's resource name.
	 */
	void linkToObject(JetObject rptField)
	{
		rptField.nameToProperty("Parameter").set(getResourceName());
	}
	
	public String toString( ){
	      return getDefinition();
	}
	
	/**
	 * Rebuilds the descriptor from the properties on every call, with no caching. An empty Binding
	 * is passed as null through getBinding.
	 */
	public ParamDesc getParamDesc(){

		ParamDesc desc = new ParamDesc( this.name.get(), this.type.get(), this.promptText.get(), this.limitRange.get(), this.defaultValues.get() ,
										this.userFormat.get(), this.operation.get(), this.defaultNo.get(),this.getBinding(), this.isMultipleValue.get() );
		desc.setColumn( this.column.get() );
		desc.setColumns( this.columns.get() );
		desc.setDistinct( this.distinct.get() );
		desc.setRequired( this.req.get() );
		desc.setImportSql( this.importSql.get());
		desc.setSecurityEntry( this.securityEntry.get() );
		desc.setImportParams(referParams.get());
		desc.setUseCurrentDate(this.useCurrentDate.get());
		desc.setUseCurrentDateWhenBlank(this.useCurrentDateWhenBlank.get());
		desc.setDynamicTemplate(dynamicTemplate.get());
	
		desc.setCascadingInfo( this.chainID.get(), this.previousLevel.get(), this.nextLevel.get(), 
								this.isSetAsParameter.get() );
		desc.setHideParameterWhenSingleValueReturn(hideWhenSingleValue.get());
		
		// The data source is recorded only when the parent database is present.
		if(getDatabase() != null)
		   desc.setDataSource(getDatabase().getResourceName());
		
		desc.isStringNull = this.isStringNull.get();
		desc.setIsMultipleValue(this.isMultipleValue.get());
		desc.setAllowTypeIn(this.allowTypeIn.get());
		desc.setWhenOutOfRange(this.whenOutOfRange.get());
		desc.setAllowAll(this.isAllowAll.get());
		desc.setAllSelected(this.isAllSelected.get());
		desc.stringFormat = this.stringFormat.get();

		desc.isSetAsParameter();
		desc.setIsCascading(this.isCascading.get());
		
		// Multiple-value parameters that allow "all" always get all-selected in the descriptor,
		// whatever IsAllSelected holds.
		if(this.isMultipleValue.booleanValue()&& this.isAllowAll.booleanValue()){
			desc.setAllSelected(true);
		}
		
		// A non-empty queryName defines a bind column: queryName names the query, Column is the
		// value column and Columns are the display columns.
		if(!this.queryName.get().equals(""))
		{
			desc.getDefinition().defineBindColumn((String)this.queryName.get(), (String)this.column.get(), this.columns.get());
		}
		
		return desc;
	
	}

	public Vector  getValues( ){
		
		return defaultValues.get();
	}
	public int getDefaultIndex( ){
		
		return defaultNo.get();
	}
	public int getOperation( ){
		
		return operation.get();
	}
	public String getFormat( ){
		
		return userFormat.get();
	}
	public Vector getLimit( ){
		
		return limitRange.get();
	}
	
	public int getWhenOutOfRange(){
			return whenOutOfRange.get();
	}
	
	/**
	 * Builds a new parameter from a descriptor. It is the reverse of getParamDesc, apart from
	 * properties this method does not copy, such as Binding and the cascading query name.
	 */
	public static JetUParameter createParameter( ParamDesc pd ){
		Vector values = new Vector();
		// A parameter bound to a column starts with no default values.
		if(pd.getColumn() == null)
			values = pd.getValues();
		JetUParameter parameter =
			new JetUParameter(
				pd.getName(),
				"",
				pd.getType(),
				pd.getPrompt(),
				pd.getLimit(),
				values,
				pd.getFormat(),
				pd.getOperation(),
				pd.getDefaultIndex());
		parameter.column.set(pd.getColumn());
		parameter.columns.set(pd.getColumns());
		parameter.distinct.set(pd.isDistinct());
		parameter.req.set(pd.isRequired());
		parameter.importSql.set(pd.getImportSql());
		parameter.securityEntry.set(pd.getSecurityEntry());
		parameter.referParams.set(pd.getImportParams());
		parameter.createDescription();

		parameter.isStringNull.set(pd.isStringNull);
		parameter.isMultipleValue.set(pd.isMultipleValue());
		parameter.allowTypeIn.set(pd.isAllowTypeIn());
		parameter.whenOutOfRange.set(pd.getWhenOutOfRange());

		parameter.stringFormat.set(pd.stringFormat);
		parameter.useCurrentDate.set(pd.isUseCurrentDate());
		parameter.useCurrentDateWhenBlank.set(pd.isUseCurrentDateWhenBlank());
		parameter.dynamicTemplate.set(pd.getDynamicTemplate());
		
		parameter.isCascading.set(pd.isCascading());
		parameter.previousLevel.set(pd.getPreviousLevel());	
		parameter.nextLevel.set(pd.getNextLevel());
		parameter.chainID.set(pd.getChainID());
		parameter.isAllowAll.set(pd.isAllowAll());
		parameter.isAllSelected.set(pd.isAllSelected());
		
		parameter.isSetAsParameter.set(pd.isSetAsParameter());
		parameter.hideWhenSingleValue.set(pd.isHideParameterWhenSingleValueReturn());

		
		// A bind column in the descriptor's definition overrides the Column and Columns set above.
		BindColumn bc=pd.getDefinition().getBindColumn();
		if(bc!=null&&bc.getQueryName()!=null)
		{
			parameter.queryName.set(bc.getQueryName());
			parameter.column.set(bc.getValueColumn());
			parameter.columns.set(bc.getDisplayColumns());
		}
		
		// Runs last because type, column, cascading state and queryName all feed the edit flags.
		parameter.updateEditFlags();
		return parameter;
	}
	/**
	 * Updates this parameter in place from a descriptor. Unlike createParameter, it clears
	 * queryName when the descriptor has no bind query.
	 */
	public void setParameter( ParamDesc pd ){

		Vector limit= pd.getLimit();
		// All three listeners stay detached until the bounds have been derived from the limit, so
		// none of these writes feeds back through propertyChange.
		this.limitRange.removePropertyChangeListener(this);
		this.maxValue.removePropertyChangeListener(this);
		this.minValue.removePropertyChangeListener(this);

		this.promptText.set(pd.getPrompt());
		this.type.set(pd.getType());
		
		// When a column is bound, the default values are cleared rather than copied.
		if(pd.getColumn() == null)
			this.defaultValues.set(pd.getValues());
		else
			this.defaultValues.set(new Vector());
			
		this.limitRange.set(limit);
		
		// Same derivation as in the constructor. For example, ["1","10"] gives min 1 and max 10,
		// and a one-element list leaves max blank.
		switch(limit.size()){
			case 1:
				this.minValue.set( (String)limit.elementAt(0) );
				this.maxValue.set( "" );
				break;
			case 2:
				this.minValue.set( (String)limit.elementAt(0) );
				this.maxValue.set( (String)limit.elementAt(1) );
				break;
			default:
				this.minValue.set("");
				this.maxValue.set("");
		}
		
		this.limitRange.addPropertyChangeListener(this);
		this.maxValue.addPropertyChangeListener(this);
		this.minValue.addPropertyChangeListener(this);

		this.userFormat.set(pd.getFormat());
		this.operation.set(pd.getOperation());
		this.defaultNo.set(pd.getDefaultIndex());
		this.column.set( pd.getColumn());
		this.columns.set(pd.getColumns());
		this.distinct.set(pd.isDistinct());
		this.req.set(pd.isRequired());
		this.importSql.set( pd.getImportSql());
		this.securityEntry.set(pd.getSecurityEntry());
		this.referParams.set(pd.getImportParams());
		this.isStringNull.set(pd.isStringNull);
		this.isMultipleValue.set(pd.isMultipleValue());
		this.allowTypeIn.set(pd.isAllowTypeIn());
		this.whenOutOfRange.set(pd.getWhenOutOfRange());
		this.stringFormat.set(pd.stringFormat);
		this.useCurrentDate.set(pd.isUseCurrentDate());
		this.useCurrentDateWhenBlank.set(pd.isUseCurrentDateWhenBlank());
		this.dynamicTemplate.set(pd.getDynamicTemplate());
		this.isCascading.set(pd.isCascading());
		this.previousLevel.set(pd.getPreviousLevel());	
		this.nextLevel.set(pd.getNextLevel());
		this.chainID.set(pd.getChainID());		
		this.isAllowAll.set(pd.isAllowAll());
		this.isAllSelected.set(pd.isAllSelected());
		this.isSetAsParameter.set(pd.isSetAsParameter());
		this.hideWhenSingleValue.set(pd.isHideParameterWhenSingleValueReturn());
		this.setFormatDefault(MappingSQLType.mapSQLTypeToInt(pd.getType()));
		this.createDescription();
		// Dropping the cached query name makes the next bindQueryToParameter build a fresh query
		// for the new settings.
		runTimeRefedQueryName = null;
		BindColumn bc=pd.getDefinition().getBindColumn();
		if(bc!=null&&bc.getQueryName()!=null)
		{
			this.queryName.set(bc.getQueryName());
			this.column.set(bc.getValueColumn());
			this.columns.set(bc.getDisplayColumns());
		}
		else
		{
			this.queryName.set("");
		}
		updateEditFlags();
	}

	/**
	 * An existing value only selects its index. A new value is appended and defaultNo is left as
	 * it was. For example, with [a,b], setting "b" makes defaultNo 1, and setting "c" gives
	 * [a,b,c], where defaultNo -1 then resolves to c.
	 */
	public void setDefaultValue( String value ){
		Vector values = defaultValues.get();
		int no = values.indexOf( value );
		if( no > -1 )
			defaultNo.set(no);
		else
			defaultValues.add(value);
	}
	public void setBinding( String binding ){
			this.binding.set(binding);
	}
	/**
	 * An empty binding is reported as null.
	 */
	public String getBinding( ){
		String binding = this.binding.get();
		return binding.equals("") ? null : binding;
	}
	public String getInstancePrefix(){
		return "Parameter";
	}
	
	/**
	 * Keeps the two bounds and the limit vector mirrored. Each write removes this listener from
	 * the target first, so a change never loops back into this method.
	 */
	public void propertyChange( PropertyChangeEvent evt ){
		Object source = evt.getSource();
		
		// A bound edit rebuilds the limit as [min, max].
		if( (source == maxValue) || (source == minValue) ){

			Vector v = new Vector();
			v.addElement( minValue.get() );
			v.addElement( maxValue.get() );
			limitRange.removePropertyChangeListener( this );
			limitRange.set(v);
			limitRange.addPropertyChangeListener( this );
		}
		else if( source == limitRange ){
			Vector v = (Vector)limitRange.get();
			// A two-element limit is copied into the bounds. For example, ["2","8"] sets min 2 and
			// max 8.
			if( v.size() == 2 ){
				minValue.removePropertyChangeListener( this );
				minValue.set( (String)v.elementAt(0) );
				maxValue.removePropertyChangeListener( this );
				maxValue.set( (String)v.elementAt(1) );
				minValue.addPropertyChangeListener( this );
				maxValue.addPropertyChangeListener( this );
			}
			else{
				Vector nv = new Vector();
				nv.addElement( minValue.get() );
				nv.addElement( maxValue.get() );
				limitRange.removePropertyChangeListener( this );
				limitRange.set( nv );
				limitRange.addPropertyChangeListener( this );
			}
		}
		else if( source == type ){
			updateEditFlags();
		}

	}
	
	/**
	 * Chooses editability flags. Boolean types, and String types that pass the column check, give
	 * both bounds one flag; all other types give them another. The ImportSql flag follows the
	 * cascading state, and a non-empty queryName overrides that choice, so it has to be checked
	 * last.
	 */
	void updateEditFlags(){
		String type = this.type.get();
		if( type.equalsIgnoreCase("Boolean") ){
			maxValue.setEditFlag( 0 );
			minValue.setEditFlag( 0 );
		}
		else if( type.equalsIgnoreCase("String") && column.get()!="")
		{
				maxValue.setEditFlag( 0 );
				minValue.setEditFlag( 0 );
		}
		else{
			maxValue.setEditFlag( 2 );
			minValue.setEditFlag( 2 );
		}
		
		if( isCascading.get()){
			importSql.setEditFlag( 3 );
		}
		else{
			importSql.setEditFlag( 2 );
		}
		
		//only queryName isn't blank, then this property will be disabled 
		if(!queryName.get().equals("")) {
				importSql.setEditFlag( 0 );
		}
	}
	
	/**
	 * Adds the type to the inherited comparison. Columns are compared case-insensitively only when
	 * both are non-null, so a null column on either side leaves them out. A non-parameter argument
	 * fails the cast.
	 */
	public boolean isSimilar( JetUResourceEntity res ){
		JetUParameter p = (JetUParameter)res;
		boolean b = super.isSimilar( res ) && type.equal( p.type );
		
		if( b ){
			String thisColumn = column.get();
			String otherColumn = p.column.get();
			if( thisColumn != null && otherColumn != null )
				b = thisColumn.equalsIgnoreCase( otherColumn );			
		}
		
		return b;
	}
	
	/**
	 * Same test as isSimilar, but built on the inherited comparison that leaves out the name.
	 */
	public boolean isSimilarExceptName( JetUResourceEntity res ){
		JetUParameter p = (JetUParameter)res;
		boolean b = super.isSimilarExceptName( res ) && type.equal( p.type );
		
		if( b ){
			String thisColumn = column.get();
			String otherColumn = p.column.get();
			if( thisColumn != null && otherColumn != null )
				b = thisColumn.equalsIgnoreCase( otherColumn );			
		}
		
		return b;
	}
	
	public boolean isReferPara(){
		Vector v = referParams.get();
		if(v!=null && v.size()>0)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Fills ht with name-to-parameter entries for every parameter reachable through ReferParams.
	 * The search is by type and data source, or by data source alone when type is null. If that
	 * fails, any resource with the name is taken as long as it is a parameter. Each parameter
	 * found is searched for its own references.
	 */
	public void getAllReferP(JetUUniverse universe,String type,String datasourceName,Hashtable ht){
		Vector v =referParams.get();
		String paraName = null;
		for(int i=0,size=v.size();i<size;i++){
			paraName=(String)v.elementAt(i);
			JetUResourceEntity entity = null;
			if(type!=null){
				entity=universe.getResourceByName(type,datasourceName,paraName);
			}else
				entity=universe.getResourceByName(datasourceName,paraName);
			if(entity==null){
				JetUResourceEntity anyEntity = universe.getAnyResourceByName(paraName);
				if(anyEntity!=null && anyEntity instanceof JetUParameter){
					entity=anyEntity;
				}
			}
			if(entity!=null&&entity instanceof JetUParameter){
				JetUParameter para = (JetUParameter)entity;
				ht.put(paraName,entity);
				if(para.isReferPara())
					para.getAllReferP(universe,type,datasourceName,ht);
			}
		}
	}
	
	/**
	 * Creates the shared query for a cascading chain, named with the query prefix followed by
	 * "Cascading-" and the chain ID; chain ID C1 gives a name ending in "Cascading-C1". It returns
	 * null when the parameter is not cascading or the database already has that query. The new
	 * query is returned, not added to the database, but its name is stored on every parameter of
	 * the chain.
	 */
	public JetUParamBuildInUQuery createCascadParamRefedQuery(JetUParameter refedParam)
	{
		JetUParamBuildInUQuery query = null;
		if(refedParam!=null&&refedParam.isCascading.get())
		{
			StringBuffer sb=new StringBuffer();
			sb.append("Cascading-").append(refedParam.chainID.get());
			String name=sb.toString();
			if(getDatabase().GetQueryByResourceName("\u007FUQ~"+name)==null)
			{
				Vector vect=new Vector();
				collectCascadeFields(refedParam,vect);
				name="\u007FUQ~"+name;
				RptPsqlQuery rptQuery = new RptPsqlQuery();
				rptQuery.setUniverse(getUniverse(),getDatabase().getResourceName());
				rptQuery.setUConnection(getDatabase().getConnection());
				rptQuery.setMappingName(name);
				for(int i=0,size=vect.size();i<size;i++){
					rptQuery.addUFieldByName(vect.get(i).toString());
				}
				query=new JetUParamBuildInUQuery(name,rptQuery);
				linkCascadeQuery(query,refedParam);
			}
		}
		return query;
	}
	
	/**
	 * Follows nextLevel to the parameter at the end of the chain, then walks back through
	 * previousLevel, collecting value and display columns and flattening nested vectors into v.
	 * For a chain A to B, v gets B's column, B's display columns, A's display columns and then A's
	 * column.
	 */
	private void collectCascadeFields(JetUParameter param,Vector v)
	{
		if(param!=null&&param.isCascading.get())
		{
			JetUParameter firstPara=null,tmpPara=null;
			Vector vect=new Vector();
			String fName = param.nextLevel.get();
			while(fName!="")
			{
				tmpPara=getDatabase().getParameterByResourceName(fName);
				fName=tmpPara.nextLevel.get();
			}
			if(tmpPara!=null)
				firstPara=tmpPara;
			else
				firstPara=param;
			vect.add(firstPara.column.get());
			vect.add(firstPara.columns.get());
			fName=firstPara.previousLevel.get();
			// The backward walk stops early when a named parameter is missing from the database.
			while(fName!="")
			{
				tmpPara=getDatabase().getParameterByResourceName(fName);
				if(tmpPara==null)
					break;
				vect.add(tmpPara.columns.get());
				vect.add(tmpPara.column.get());
				fName=tmpPara.previousLevel.get();
			}
			for(int j=0;j<vect.size();j++)
			{
				if(vect.get(j) instanceof Vector)
				{
					Vector nested=(Vector)vect.get(j);
					for(int k=0;k<nested.size();k++)
						v.add(nested.get(k));
				}
				else
					v.add(vect.get(j));
			}
		}
	}
	
	/**
	 * Every parameter in the database whose chainID equals param's gets the query name, and so
	 * does param itself.
	 */
	private void linkCascadeQuery(JetUParamBuildInUQuery q,JetUParameter param)
	{
		if(q!=null&&param!=null)
		{
			Vector vect=param.getDatabase().getParameters();
			JetUParameter tmpParam;
			for(int i=0,size=vect.size();i<size;i++)
			{
				tmpParam=(JetUParameter)vect.get(i);
				if(param.chainID.equal(tmpParam.chainID))
				{
					tmpParam.setCascadParamBindQueryName(q.getResourceName());
				}
			}
		}
	}
	
	public String getCascadParamBindQueryName(){
		return cascadParamBindQuery.get();
	}
	
	private void setCascadParamBindQueryName(String qName){
		cascadParamBindQuery.set(qName);
	}

	public String getSecurityEntry() {
		return securityEntry.get();
	}
	
	public String getRunTimeRefedQueryName() {
		return runTimeRefedQueryName;
	}
	public void setRunTimeRefedQueryName(String name) {
		runTimeRefedQueryName = name;

	}
	
	/**
	 * Runs only when the descriptor has a column. A cached runtime binding is reused as it is.
	 * Otherwise the imported SQL is tried first as a parsed query, then as a file query, and
	 * finally a query over the bound columns is built. The first query that succeeds is bound and
	 * cached.
	 */
	public void bindQueryToParameter(ParamDesc paramDesc,Connection connection)
	{
		if(paramDesc.getColumn()!=null&&paramDesc.getColumn()!="")
		{
			JetUQueriable queriable=null;
			if(runTimeRefedQueryName==null)	//There's no preset bindColumn
			{
				if(paramDesc.getImportSql()!=null&&paramDesc.getImportSql()!="")
				{
					queriable=buildSqlQuery(paramDesc);
					if(queriable==null)	//Create UQuery with sql statement failed,and then try to create UFileQuery with sql statement.
						queriable = buildSqlFileQuery(paramDesc, connection);
				}
				if(queriable==null)
					queriable=buildColumnQuery(paramDesc);
				if(queriable!=null)
					bindQueriable(queriable,paramDesc);
			}
			else
			{
				paramDesc.getDefinition().defineBindColumn(runTimeRefedQueryName,bindColumnName,bindColumns);
			}
		}
	}
	
	/**
	 * Replaces any earlier query of the same name and registers a new one whose first field is the
	 * value column, followed by the display columns; bindQueriable relies on that order. For
	 * example, parameter Region with column r.id and columns [r.name] gives fields r.id and
	 * r.name.
	 */
	private JetUParamBuildInUQuery buildColumnQuery(ParamDesc paramDesc) {
		JetUParamBuildInUQuery query = null;
		if (!paramDesc.getColumn().equals(null) && !paramDesc.getColumn().equals("")) {
			String valueColumn = paramDesc.getColumn();
			String name = "\u007FUQ~" + paramDesc.getName();
			query = (JetUParamBuildInUQuery)this.getDatabase().getQueriableByResourceName(name);
			if(query!=null){
				this.getDatabase().removeQuery(query);
			}
			RptPsqlQuery rptQuery = new RptPsqlQuery();
			rptQuery.setUniverse(getUniverse(),getDatabase().getResourceName());
			rptQuery.setUConnection(getDatabase().getConnection());
			rptQuery.setMappingName(name);
			rptQuery.addUFieldByName(valueColumn);
			rptQuery.setDistinct(paramDesc.isDistinct());
			Vector displayCols = paramDesc.getColumns();

			for(int i=0;i<displayCols.size();i++){ 
				rptQuery.addUFieldByName(displayCols.get(i).toString());
			}

			query = new JetUParamBuildInUQuery(name, rptQuery);
			this.getDatabase().addQuery(query);
		}
		return query;
	}

	/**
	 * Builds a query by parsing the imported SQL. Any existing query of the same name is removed
	 * before parsing, so a parse or reload failure returns null with the old query already gone,
	 * and the caller then falls back to a file query.
	 */
	private JetUParamBuildInUQuery buildSqlQuery(ParamDesc paramDesc) {
		JetUParamBuildInUQuery query = null;
		if (!paramDesc.getImportSql().equals(null) && !paramDesc.getImportSql().equals("")) {
			String importSql = paramDesc.getImportSql();
			boolean isDistinct = paramDesc.isDistinct();
			// The check for DISTINCT is case-sensitive, while the replacement is case-insensitive
			// and applies to every SELECT in the text, including subqueries.
			int distinctIndex = importSql.indexOf("DISTINCT");
			if(isDistinct && distinctIndex == -1){
				importSql=StringTools.replaceAllIngnoreCase(importSql,"SELECT","SELECT DISTINCT");
			}
			String name = "\u007FUQ~" + paramDesc.getName();
			query = (JetUParamBuildInUQuery)this.getDatabase().getQueriableByResourceName(name);
			if(query!=null){
				this.getDatabase().removeQuery(query);
			}
			RptPsqlQuery rptQuery = new RptPsqlQuery(name);
			rptQuery.setUniverse(getUniverse(),getDatabase().getResourceName());
			rptQuery.setUConnection(getDatabase().getConnection());
	
			try{
				rptQuery.reloadFromQueryTree(QueryParser.parse(importSql));
			}
			catch(ParseException e)
			{
				if(logger.isDebugEnabled())
					logger.debug("Parse sqlstatement error when create query with sql statement of parameter: \n SQL Statement : "+importSql);
				return null;
			}
			catch(ReloadQueryException e)
			{
				if(logger.isDebugEnabled())
					logger.error("ReloadQuery error when create query with sql statement of parameter: \n SQL Statement : "+importSql);
				return null;
			}
			catch(Throwable e)
			{
				if(logger.isDebugEnabled())
					logger.error("Other error when create query with sql statement of parameter: \n SQL Statement : "+importSql);
				return null;
			}
			// The parsed query's JetObject is attached to the new query before it is registered
			// with the database.
			query = new JetUParamBuildInUQuery(name, rptQuery);
			query.add(rptQuery.createJetObject());
	
			this.getDatabase().addQuery(query);
		}
		return query;
	}

	/**
	 * Writes the imported SQL to a temporary file under the universe's file path and builds a file
	 * query from that file with the connection passed in. The result is registered on the
	 * database's JDBC connection, and the file is closed and deleted in the finally block.
	 */
	private JetUParamBuildInFileQuery buildSqlFileQuery(ParamDesc paramDesc, Connection con) {
		JetUParamBuildInFileQuery fileQuery = null;
		if (!paramDesc.getImportSql().equals(null) && !paramDesc.getImportSql().equals(""))	{
			String name = "\u007FUFQ~" + paramDesc.getName();
			String importSql = paramDesc.getImportSql();
			boolean isDistinct = paramDesc.isDistinct();
			int distinctIndex = importSql.indexOf("DISTINCT");
			if(isDistinct && distinctIndex == -1){
				importSql=StringTools.replaceAllIngnoreCase(importSql,"SELECT","SELECT DISTINCT");
			}
			Connection conn = con;
			
			JetUDatabase db = this.getDatabase();
			JetUJDBCConnection connection = (JetUJDBCConnection)db.getConnection();
			fileQuery = (JetUParamBuildInFileQuery)connection.GetFileQueryByResourceName(name);
			if(fileQuery!=null){
				connection.removeFileQuery(fileQuery);
			}
			

			TempFile tempFile = new TempFile(this.getUniverse().getFilePath(), "SQLFile");
			File tFile = tempFile.createTempFile();
			// getBytes with no argument encodes the SQL with the platform default charset.
			byte[] bytes = importSql.getBytes();

			FileOutputStream sqlOut=null;
    		try{
    			sqlOut = new FileOutputStream(tFile);
    		}catch(FileNotFoundException fe){
    			if(logger.isDebugEnabled())
					logger.debug("File " + tFile.getPath() + " not found.");
    		}
			
    		try{
    			sqlOut.write(bytes);
			}catch(IOException e){
				if(logger.isDebugEnabled())
					logger.debug("");
			}

			// The qualifier comes from the first table view that the connection returns for
			// argument 15.
			String qualifer = ((JetUTableView)connection.getTableViews(15).get(0)).getQualifier();
			
			try{
				FileQuery query = FileQuery.createFilQuery(tFile.getPath(), 
															this.getUniverse(), 
															(String)db.getResourceName(), 
															qualifer, 
															conn);
				fileQuery = new JetUParamBuildInFileQuery(name, "", query);
				
				JetObject fileObj = query.createJetObject();
				query.putToJetObject(fileObj);
				fileQuery.add(fileObj);
				connection.addFileQuery(fileQuery);
			}catch(BadFileQueryException e){
				if(logger.isDebugEnabled())
					logger.debug("Bad fileQuery!");
				// Returns null on a bad file query, after the finally block has closed and deleted
				// the temporary file.
				return null;
			}finally{
				try{
					sqlOut.close();
					tFile.delete();
				}catch(IOException e){
					if(logger.isDebugEnabled())
						logger.debug("OutStream close error. ");
				}
			}
		}
		return fileQuery;
	}

	
	/**
	 * Treats the query's first field as the value column and the remaining fields as display
	 * columns. It defines them on the descriptor and caches all three values, so later
	 * bindQueryToParameter calls take the reuse path. An empty field list gives a null value
	 * column and no display columns.
	 */
	private void bindQueriable(JetUQueriable q,ParamDesc paramDesc)
	{
				String qName = q.getResourceName();
				String bindName = null;
				Vector vect = q.getFields();
				Vector bindNames=new Vector();
				if(vect.size()!=0){
					bindName = ((JetUResourceEntity)vect.get(0)).getResourceName();
					for(int i=1;i<vect.size();i++)
						bindNames.add(((JetUResourceEntity)vect.get(i)).getResourceName());
				}

				paramDesc.getDefinition().defineBindColumn(qName,bindName,bindNames);
				runTimeRefedQueryName = qName;
				bindColumnName = bindName;
				bindColumns = bindNames;
	}
	
	/** Property indices and property groups */
	private static final HashMap indecialMap =new HashMap(59);
	/**
	 * Seven named groups, each holding an ordered list of property names, returned by
	 * getPropGrpsDesc.
	 */
	private static final HashVector propGroups;
	static {
		indecialMap.put("padding-right",new Integer(0));
		indecialMap.put("IsStringNull",new Integer(1));
		indecialMap.put("DefaultNo",new Integer(2));
		indecialMap.put("RightLine",new Integer(3));
		indecialMap.put("HorizontalAlignment",new Integer(4));
		indecialMap.put("Value",new Integer(5));
		indecialMap.put("PatternStyle",new Integer(6));
		indecialMap.put("Format",new Integer(7));
		indecialMap.put("ObjName",new Integer(8));
		indecialMap.put("Column",new Integer(9));
		indecialMap.put("MaxValue",new Integer(10));
		indecialMap.put("Bold",new Integer(11));
		indecialMap.put("AutoFit",new Integer(12));
		indecialMap.put("Width",new Integer(13));
		indecialMap.put("UserFormat",new Integer(14));
		indecialMap.put("DynamicTemplate",new Integer(15));
		indecialMap.put("ReferParams",new Integer(16));
		indecialMap.put("GUIField",new Integer(17));
		indecialMap.put("Height",new Integer(18));
		indecialMap.put("UseCurrentDateWhenBlank",new Integer(19));
		indecialMap.put("stringFormat",new Integer(20));
		indecialMap.put("Operation",new Integer(21));
		indecialMap.put("padding-bottom",new Integer(22));
		indecialMap.put("ImportSql",new Integer(23));
		indecialMap.put("Name",new Integer(24));
		indecialMap.put("ShadowColor",new Integer(25));
		indecialMap.put("Columns",new Integer(26));
		indecialMap.put("BottomLine",new Integer(27));
		indecialMap.put("padding-top",new Integer(28));
		indecialMap.put("Description",new Integer(29));
		indecialMap.put("Binding",new Integer(30));
		indecialMap.put("Required",new Integer(31));
		indecialMap.put("BorderWidth",new Integer(32));
		indecialMap.put("Background",new Integer(33));
		indecialMap.put("DisplayWidth",new Integer(34));
		indecialMap.put("VerticalAlignment",new Integer(35));
		indecialMap.put("PatternColor",new Integer(36));
		indecialMap.put("TopLine",new Integer(37));
		indecialMap.put("ObjParamName",new Integer(38));
		indecialMap.put("MinValue",new Integer(39));
		indecialMap.put("Limit",new Integer(40));
		indecialMap.put("FontSize",new Integer(41));
		indecialMap.put("Underline",new Integer(42));
		indecialMap.put("LeftLine",new Integer(43));
		indecialMap.put("Type",new Integer(44));
		indecialMap.put("FontFace",new Integer(45));
		indecialMap.put("Alignment",new Integer(46));
		indecialMap.put("padding-left",new Integer(47));
		indecialMap.put("WordWrap",new Integer(48));
		indecialMap.put("Italic",new Integer(49));
		indecialMap.put("UseCurrentDate",new Integer(50));
		indecialMap.put("StrikeOut",new Integer(51));
		indecialMap.put("BorderColor",new Integer(52));
		indecialMap.put("PromptText",new Integer(53));
		indecialMap.put("Foreground",new Integer(54));
		indecialMap.put("Distinct",new Integer(55));
		indecialMap.put("Shadow",new Integer(56));
		indecialMap.put("Record Level Secirity",new Integer(57));
		indecialMap.put("HideParameterWhenSingleValueReturn",new Integer(58));
		indecialMap.put("AllowUseExpression",new Integer(59));
		
		propGroups = new HashVector(7);
		Vector vect = null;
		String grpName = null;
 
		grpName = "General";
		vect = new Vector(26);
		vect.add("Name");
		vect.add("Description");
		vect.add("GUIField");
		vect.add("DisplayWidth");
		vect.add("Columns");
		vect.add("Column");
		vect.add("PromptText");
		vect.add("Type");
		vect.add("Value");
		vect.add("MinValue");
		vect.add("MaxValue");
		vect.add("UserFormat");
		vect.add("ObjName");
		vect.add("ObjParamName");
		vect.add("Required");
		vect.add("Operation");
		vect.add("DefaultNo");
		vect.add("Binding");
		vect.add("Distinct");
		vect.add("ImportSql");
		vect.add("IsStringNull");
		vect.add("stringFormat");
		vect.add("UseCurrentDate");
		vect.add("UseCurrentDateWhenBlank");
		vect.add("RecordLevelSecurity");
		vect.add("HideParameterWhenSingleValueReturn");		
		propGroups.put(grpName,vect);
		
		grpName = "TextFormat";
		vect = new Vector(11);
		vect.add("FontFace");
		vect.add("FontSize");
		vect.add("Bold");
		vect.add("Italic");
		vect.add("StrikeOut");
		vect.add("Underline");
		vect.add("Format");
		vect.add("AutoFit");
		vect.add("WordWrap");
		vect.add("VerticalAlignment");
		vect.add("HorizontalAlignment");
		propGroups.put(grpName,vect);
		
		grpName = "Padding";
		vect = new Vector(4);
		vect.add("padding-top");
		vect.add("padding-bottom");
		vect.add("padding-left");
		vect.add("padding-right");
		propGroups.put(grpName,vect);
		
		grpName = "Geometry";
		vect = new Vector(2);
		vect.add("Width");
		vect.add("Height");
		propGroups.put(grpName,vect);
		
		grpName = "Color";
		vect = new Vector(2);
		vect.add("Background");
		vect.add("Foreground");
		propGroups.put(grpName,vect);
		
		grpName = "Border";
		vect = new Vector(8);
		vect.add("BorderWidth");
		vect.add("TopLine");
		vect.add("BottomLine");		
		vect.add("LeftLine");
		vect.add("RightLine");
		vect.add("Shadow");
		vect.add("BorderColor");
		vect.add("ShadowColor");
		propGroups.put(grpName,vect);
		
		grpName = "Pattern";
		vect = new Vector(2);
		vect.add("PatternColor");
		vect.add("PatternStyle");
		propGroups.put(grpName,vect);
	}
	public HashMap getIndecialMap() {
		return indecialMap;
	}
	public HashVector getPropGrpsDesc() {
		return propGroups;
	}
	/**
	 * Climbs the parent chain to the universe and adjusts settings by its version. Below 65550,
	 * WhenOutOfRange becomes 1. From 65550 to 65551 it becomes 2 when the column test passes and 1
	 * otherwise. Later versions keep the stored value. Up to 65551, a bound column also turns off
	 * type-in. The edit flags are then recomputed from the final state.
	 */
	public void afterInit() {
		super.afterInit();
		JetObject jobj = (JetObject)getParent();
		while(!(jobj instanceof JetUUniverse))
			jobj = (JetObject)jobj.getParent();
		int version = ((JetUUniverse)jobj).getVersion();
		if(version < 65550){
			whenOutOfRange.set(1);
		}else if(version >= 65550 && version <= 65551){
			if(column.get() != ""){
				whenOutOfRange.set(2);
			}else{
				whenOutOfRange.set(1);
			}
		}
		
		if(version <= 65551 && column.get() != ""){
			allowTypeIn.set(false);
		}
		updateEditFlags();
	}
	

}
