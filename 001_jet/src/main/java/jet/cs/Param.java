/*
 * Holds one report parameter's description and value, and converts between three forms. The first
 * is a line-based text stream read by parseParamDescStream. The second is the ParamDesc objects
 * that toParamDesc produces and parseFromParamDescToParam reads back. The third is tables of
 * changed ParamDesc objects keyed by name. Instances come only from the two private constructors,
 * and after construction only the value can change, through setValue. For each parameter the
 * stream parser walks a fixed sequence of labelled lines, applies any user-supplied value from a
 * hashtable, and then collects the result.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ClientParamDesc;
import jet.formula.ParamDesc;

public class Param 
{
   /**
    * Type codes are indexes into TYPE_NAMES, so each constant must equal the position of its name
    * there; getTypeName and getType(String) both rely on that pairing.
    */
   public final  int STRING = 0;
   public static final int NUMBER = 1;
   public static final int CURRENCY = 2;
   public static final int BOOLEAN = 3;
   public static final int DATE = 4;
   public static final int TIME = 5;
   public static final int DATETIME = 6;
   public static final int PAMETERS = 7;

   /**
    * Each name's index equals its type code; getType(String) scans from the end, so DateTime at
    * index 6 is matched before Date and Time, which it contains.
    */
   private static final String[] TYPE_NAMES = { "String", "Number", "Currency", "Boolean",
                                        "Date",
					"Time", "DateTime", "Parameters" };

   private String name = null;
   private String prompt = null;
   /**
    * Used directly as an index by getTypeName, so it must stay within 0 to 7.
    */
   private int type = STRING;
   
   private String defaultValue = null;
   /**
    * Starts equal to defaultValue and is replaced through setValue; toParamDesc treats a value
    * equal to the default as unchanged.
    */
   private String value = null;
   
   private boolean column = false;
   // value options
   private Vector valueOptions = null;

   private int beColumn;
   private String binding = null;
   private boolean distinct = false;
   private boolean required = false;
   private boolean referedBy = false;
   private Vector     limit = null;
   private Vector     values = null;
   private String     format = null;
   private String     stringFormat = null;
   /**
    * Stays -1, like index, for parameters built by the short constructor.
    */
   private int        operation = -1;
   private int        index = -1;
   
   private boolean multipleValue = false;
   private boolean allowAll = false;
   /**
    * Selected values of a multiple-value parameter; toParamDesc passes these instead of value when
    * multipleValue is set.
    */
   private String[] multipleValues = null;
   private boolean allSelected = false;
   private boolean cascading = false;
   private String previousLevel = null;
   private String nextLevel = null;
   private boolean setAsParameter = false;
 
   private boolean allowTypeIn = false;
   /**
    * Read from the stream as an integer; 0 is kept when no WhenOutOfRange line is parsed.
    */
   private int whenOutOfRange = 0;
   private Vector referedByList = null;

   /**
    * Builds a parameter whose stream description ends after Value: limit and values start as empty
    * vectors, format as an empty string, and every other extended field keeps its declared
    * default.
    */
   private Param(String name, String prompt, int type, String defaultValue,
                 boolean column, Vector valueOptions )
   {
      this.name = name;
      this.prompt = prompt;
      this.type = type;
      this.defaultValue = defaultValue;
      this.column = column;
      this.valueOptions = valueOptions;
      // The value begins as the default until setValue replaces it, for example with a value the
      // user changed.
      this.value = this.defaultValue;
      limit = new Vector(2);
      values = new Vector(6);
      format = "";
   }
 
   /**
    * Takes every field and is used for the complete stream description and for ParamDesc
    * conversion; vectors and arrays are stored by reference, so they are shared with the caller.
    */
   private Param( 
        String name, String prompt, int type, String defaultValue,
        boolean column, Vector valueOptions,
        Vector     limit,
        Vector     values,  
        String     format,
        int        operation,
        int        index,
        int        beColumn,
        boolean       distinct,
        boolean       required,
        boolean      referedBy,
        String      stringFormat,
        boolean      multipleValue,
        boolean      allowAll,
        String[]      multipleValues,
        boolean      allSelected, 
        boolean      cascading, 
        String      previousLevel, 
        String      nextLevel, 	
        boolean      setAsParameter, 
        boolean      allowTypeIn,
        int      whenOutOfRange,
        Vector referedByList)
   {

      this.name = name;
      this.prompt = prompt;
      this.type = type;
      this.defaultValue = defaultValue;
      this.column = column;
      this.valueOptions = valueOptions;
      // As in the short constructor, value starts as the default; binding is not among the
      // arguments and stays null.
      this.value = this.defaultValue;

	this.limit = limit;
	this.values = values;
    	this.format = format;
	this.operation = operation;
	this.index = index;
      this.beColumn = beColumn;
      this.distinct = distinct;
      this.required = required; 
      this.referedBy = referedBy;
      this.stringFormat = stringFormat;
      this.multipleValue = multipleValue;
      this.allowAll = allowAll;
      this.multipleValues = multipleValues;
      this.allSelected = allSelected;
      this.cascading = cascading;
      this.previousLevel = previousLevel;
      this.nextLevel = nextLevel;	
      this.setAsParameter = setAsParameter;
      this.allowTypeIn = allowTypeIn;
      this.whenOutOfRange = whenOutOfRange;
      this.referedByList = referedByList;
    }
	
    /**
     * Looks the name up by type code; a code outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public String getTypeName()
    {
	return TYPE_NAMES[type];
    }
    public String getName()
    {
	return name;
    }

    public String getValue()
    {
	return value;
    }

    public String getPrompt()
    {
	return prompt;
    }

    public String getDefaultValue()
    {
	return defaultValue;
    }

    public int getType()
    {
	return type;
    }

    public Vector getValueOptions()
    {
	return valueOptions;
    }

    public boolean isColumn()
    {
	return column;
    }

    /**
     * Only mutator after construction; the stream parser uses it to apply values taken from the
     * changed-parameter table.
     */
    public void setValue( String value )
    {
	this.value = value;
    }

    // the last type name contained in the string wins; unknown types are treated as String
    public static int getType( String typeName )
    {
	// A missing type name maps to 0, the String code.
	if( typeName == null )
	{
	    return 0;
	}

	// Matching is a case-sensitive substring test from the last name down. For example, "DateTime"
	// returns 6 rather than Date (4) or Time (5), "Number" returns 1, and text that matches no
	// name falls through to 0.
	for( int i = TYPE_NAMES.length - 1; i >= 0; i-- )
	{
	    if( typeName.indexOf( TYPE_NAMES[i] ) >= 0 )
	    {
		return i;
	    }
	}

	return 0;
    }

    /**
     * Parse the data in the reader into params and default values. The reader
     * must contain string in URL encoding and in the format of:
     * <ul>
     *     <li>Name: &lt;name of parameter&gt; For example <code>Name: Company+Name</code></li>
     *     <li>PromptText: &lt;prompt text of the parameter&gt;</li>
     *     <li>Type: &lt;parameter type&gt; For example <code>Type: String</code></li>
     *     <li>IsColumn: &lt;true for column, false for variable&gt;</li>
     *     <li>Options: &lt;options (if any) of the parameter&gt; For example <code>Options: %22ALFKI%22+%22ANATR%22</code></li>
     *     <li>Value: &lt;default value (if any) of the parameter&gt;</li>
     * </ul>
     * @param reader the data stream for parsing.
     * @param changedParamsHash hashtable mapping parameter names to values supplied by the user, may be null.
     * @return three vectors: the parameters, the group names and the parameter order
     */
    public static Vector[] parseParamDescStream(BufferedReader reader, Hashtable changedParamsHash) throws IOException
    {
        // data needed to build a param
        String name = null;
        String promptText = null;
        String typeStr = null;
        boolean column = false;
        String value = null;
        String options = null;
        String limit = null;
        String values = null;
        String format = null;
        String strFormat=null;
        String operation=null;
        String defIndex=null;
        String Colw=null;//BeColumn
        boolean distinct=false;
        boolean required=false;
        boolean refBy=false;

        // parse state
        // -1 -- group names and parameter order
        // 0 -- name
        // 1 -- promptText
        // 2 -- type
        // 3 -- isColumn
        // 4 -- options
        // 5 -- value
    	// 6 -- limit
    	// 7 -- values
    	// 8 -- format
    	// 9 -- operation
    	// 10 -- DefaultIndex
    	// 11 -- BeColumn
    	// 12 -- Distinct
    	// 13 -- required
    	// 14 -- stringformat
    	// 15 -- Multiple Value
    	// 16 -- Allow all
    	// 17 -- Multiple String Value
    	// 18 -- All selected
    	// 19 -- Cascading value
    	// 20 -- Previous Level
    	// 21 -- nextLevel
    	// 22 -- SetAsParameter
    	// 23 -- AllowTypeIn Value
    	// 24 -- when out of boundary behavior
    	// 25 -- referedByList
    	// 26 -- referedBy
        int state = -1;
        // When false, the next pass reuses currentLine instead of reading, so one state can hand a
        // line it does not own to the state that follows.
        boolean readLine = true;
        String currentLine = null;
        
        // parsed results
        Vector params = new Vector();
        Vector	levels = null;
        Param tmpParam=null;
        // Slot 0 receives the parsed Param objects, slot 1 the group names and slot 2 the
        // parameter order; slots 1 and 2 stay null when their header lines are absent.
        Vector[] returnVector=new Vector[3];
        String groupNames = null;
	String sortOrder=null;
     Vector groups=null;
    
        // Header markers are found anywhere in a line, and the text after them is kept whole until
        // the end, when it is split into vectors.
        String colString = "JRS-GRP-COLS:";
        String paramsString = "JRS-PARAMS-ORDER:";

    boolean        multipleValue=false;
    boolean        allowAll=false;
    String[]        multipleValues=null;
    boolean        allSelected=false; 
    boolean        cascading=false;
    String      previousLevel=null;
    String       nextLevel=null;	
    boolean        setAsParameter=false; 
    boolean        allowTypeIn=false;
    int        whenOutOfRange=0;
    Vector     referedByList=null;
        
        // loop until readers comes to end
        while (true)
        {
            // A false readLine is consumed once here, so a handed-over line is processed by at
            // most one extra state before reading resumes.
            if (readLine)
            {
                currentLine = reader.readLine();
            }
            else
            {
                readLine = true;
            }
            // End of stream stops parsing immediately; a parameter still partly described is
            // dropped, because parameters are added only in states 6 and 26.
            if (currentLine == null)
            {
                break;
            }
            else
            {
                switch (state)
                {
                // A group line is recognised only while still in this state. Because the order
                // line moves the parser to state 0, a group line that comes after it is never
                // taken as group names.
                case -1: // group names and parameter order may precede the parameters
                    if (groupNames == null)
                    {
                        int temp = currentLine.indexOf(colString);
                        if (temp >= 0)
                        {
                            groupNames = currentLine.substring(temp + colString.length());
                            break;
                        }
                    }
                    
		    if(sortOrder == null )
		    {
			int temp = currentLine.indexOf( paramsString );
			if( temp >= 0 )
			{
			    sortOrder = currentLine.substring( temp +
							       paramsString.length() );			
			    state = 0;
			    break;
			 }
		    }

                    // this line belongs to the parameters, process it again in state 0
                    readLine = false; 
                    // The unread line is processed again as a possible Name line, so streams with
                    // no header lines still parse.
                    state = 0;
                    break;
                // Most states advance only when their own label is present and silently drop any
                // other line; states 4, 6 and 7 are the exceptions.
                case 0:
                    if (currentLine.indexOf("Name:") >= 0)
                    {
                        ++state;
                        // Everything after the label is kept, including any leading space: "Name:
                        // Company+Name" yields " Company+Name".
                        name = currentLine.substring(currentLine.indexOf("Name:") + "Name:".length());
                    }
                    break;
                case 1:
                    if (currentLine.indexOf("PromptText:") >= 0)
                    {
                        ++state;
                        promptText = currentLine.substring(currentLine.indexOf("PromptText:") + "PromptText:".length());
                    }
                    break;
                case 2:
                    if (currentLine.indexOf("Type:") >= 0)
                    {
                        ++state;
                        typeStr = currentLine.substring(currentLine.indexOf("Type:") + "Type:".length());
                    }
                    break;
                case 3:
                    if (currentLine.indexOf("IsColumn:") >= 0)
                    {
                        ++state;
                        column = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsColumn:") + "IsColumn:".length()), false);
                    }
                    break;
                // Options is the only optional label among the first six; without it options is
                // reset to null and the same line is tried as the Value line.
                case 4:
                    if (currentLine.indexOf("Options:") >= 0)
                    {
                        ++state;
                        options = currentLine.substring(currentLine.indexOf("Options:") + "Options:".length());
                    }
                    else
                    {
                        // no options, the line is processed again as the value
                        ++state;
                        options = null;
                        readLine = false;
                    }
                    break;
                case 5:
                    if (currentLine.indexOf("Value:") >= 0)
                    {
                        ++state;
                        value = currentLine.substring(currentLine.indexOf("Value:") + "Value:".length());
                    }
                    break;
                // A Limit line marks the extended form. Without it the short constructor builds
                // the parameter from states 0 to 5, and the current line goes back to state 0 as
                // the next parameter's Name line.
                case 6:
                    if (currentLine.indexOf("Limit:") >= 0)
                    {
                        ++state;
                        limit = currentLine.substring(currentLine.indexOf("Limit:") + "Limit:".length());
                    }
                    else
                    {
                        // construct parameter
                        tmpParam = new Param( name, promptText, getType( typeStr ),
				       value, column, 
				       CSUtil.parseURLEncodedStringToVector( options ));
              
                        state = 0;
                        readLine = false;  // We have now processed the line

                        // if we have a value that the user has supplied save this
                        if (changedParamsHash != null)
                        {
                            // Only a value stored under this parameter's name replaces the
                            // default; when no entry exists the default stays.
                            String changedValue = (String)changedParamsHash.get(name);
                            if (changedValue != null)
                            {
                                tmpParam.setValue(changedValue);
                            }
                        }

                        // Add parameters 
                        params.addElement(tmpParam);
                    }
                    break;
                    
		// Advances on whatever line arrives: values takes the Values text when the label is
		// present and null otherwise, and the line is consumed in both cases.
		case 7:
		    if (currentLine.indexOf("Values:") >= 0)
			{
			    values = currentLine.substring(currentLine.indexOf("Values:") + "Values:".length());
			    }
			else
			{
			    values=null;			
			    }			
		    ++state;
		    break;
		    
		case 8:
		    if (currentLine.indexOf("Format:") >= 0)
			{
			    ++state;
			    format = currentLine.substring(currentLine.indexOf("Format:") + "Format:".length());
			}
		    break;
		    
            case 9:
                if(currentLine.indexOf("Operation:") >= 0)
                {
                    ++state;
                    operation = currentLine.substring(currentLine.indexOf("Operation:") + "Operation:".length());
                }
                break;
                
            case 10:
                if(currentLine.indexOf("Index:") >= 0)
                {
                    ++state;
                    defIndex = currentLine.substring(currentLine.indexOf("Index:") + "Index:".length());
                }
                break;
            case 11:
                if(currentLine.indexOf("BeColumn:") >= 0)
                {
                    ++state;
                    Colw = currentLine.substring(currentLine.indexOf("BeColumn:") + "BeColumn:".length());
                }
                break;
                
            case 12:
                if(currentLine.indexOf("IsDistinct:") >= 0)
                {
                    ++state;
                    distinct = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsDistinct:") + "IsDistinct:".length()), false);
                }
                break;
                
            case 13:
                if(currentLine.indexOf("IsRequired:") >= 0)
                {
                    ++state;
                    required = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsRequired:") + "IsRequired:".length()), false);
                }
                
                break;

            case 14:
                if(currentLine.indexOf("StringFormat:") >= 0)
                {
                    ++state;
                    strFormat = currentLine.substring(currentLine.indexOf("StringFormat:") + "StringFormat:".length());
                }
                
                break;

            case 15:
                if(currentLine.indexOf("IsMultipleValue:") >= 0)
		{
		    ++state;
		    multipleValue = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsMultipleValue:") + "IsMultipleValue:".length()),false);
		}
                
		break;

                case 16:
                    
                    if(currentLine.indexOf("IsAllowAll:") >= 0)
		    {
			++state;
			allowAll = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsAllowAll:") + "IsAllowAll:".length()),false);
		    }
		    break;
	        case 17:
		    if(currentLine.indexOf("MultipleValues:") >= 0)
		    {
			++state;
			// The URL-encoded list is parsed into a vector and copied into a String array, which
			// toParamDesc later passes on for multiple-value parameters.
			multipleValues = (String[])(CSUtil.parseURLEncodedStringToVector(currentLine.substring(currentLine.indexOf("MultipleValues:") +
									    "MultipleValues:".length())).toArray(new String[0]));
		    }
		    break;

	        case 18:
                    
                    if(currentLine.indexOf("IsAllSelected:") >= 0)
		    {
			++state;
			allSelected = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsAllSelected:") + "IsAllSelected:".length()),false);
		    }
		    break;

                case 19:
		    if(currentLine.indexOf("IsCascading:") >= 0)
                    {
			++state;
                        cascading = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsCascading:") + "IsCascading:".length()), false);
                    }
                    break;                    

                case 20:
                 if(currentLine.indexOf("PreviousLevel:") >= 0)
		     {
			 ++state;
			 previousLevel = currentLine.substring(currentLine.indexOf("PreviousLevel:") +
							       "PreviousLevel:".length());
		     }
		     break;

		case 21:
                    if(currentLine.indexOf("NextLevel:") >= 0)
		    {
			++state;
			nextLevel = currentLine.substring(currentLine.indexOf("NextLevel:") + "NextLevel:".length());
		    }
		    break;

                case 22:
                    if(currentLine.indexOf("IsSetAsParameter:") >= 0)
		    {
			++state;
			setAsParameter = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsSetAsParameter:") + "IsSetAsParameter:".length()),false);
		    }
		    break;
	
                case 23:
                    if(currentLine.indexOf("IsAllowTypeIn:") >= 0)
		    {
			++state;
			allowTypeIn = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsAllowTypeIn:") + "IsAllowTypeIn:".length()),false);
		    }
		    break;

                case 24:
                    if (currentLine.indexOf("WhenOutOfRange:") >= 0)
                    {
                        ++state;
                        // The text after the label is converted to an int, with 0 passed as the
                        // fallback argument.
                        whenOutOfRange = CSUtil.parseInt(currentLine.substring(currentLine.indexOf("WhenOutOfRange:") + "WhenOutOfRange:".length()), 0);
                    }
                    break;
		    
		case 25:
		    if(currentLine.indexOf("TheReferedBy:") >= 0)
		    {
			++state;
			referedByList = CSUtil.parseURLEncodedStringToVector(currentLine.substring(currentLine.indexOf("TheReferedBy:") +
									     "TheReferedBy:".length()));
 		    }
		    break;
		// IsReferedBy closes the extended description. The state returns to 0 before the build, so
		// the next line starts a new parameter.
		case 26:
                    if(currentLine.indexOf("IsReferedBy:") >= 0)
                    {
                    
			state=0;
                        refBy = CSUtil.getBoolean(currentLine.substring(currentLine.indexOf("IsReferedBy:") + "IsReferedBy:".length()), false);
			                    // construct parameter
			tmpParam = new Param( name, promptText, getType( typeStr ),
				       value, column, 
				       CSUtil.parseURLEncodedStringToVector( options ),
				       CSUtil.parseURLEncodedStringToVector( limit ),
				       CSUtil.parseURLEncodedStringToVector( values ),
				       format, CSUtil.parseInt(operation, -1), CSUtil.parseInt(defIndex),
				       CSUtil.parseInt(Colw), distinct,
				       required,                                          
				       refBy,
				       strFormat, multipleValue,  allowAll , multipleValues, allSelected, cascading,
				       previousLevel, nextLevel, setAsParameter, allowTypeIn, whenOutOfRange, referedByList);
 			
                        // if we have a value that the user has supplied save this
                        if (changedParamsHash != null)
                        {
                            // The changed value is applied after construction, overriding the
                            // value the constructor copied from the default.
                            String changedValue = (String)changedParamsHash.get(name);
                            if (changedValue != null)
                            {
                                tmpParam.setValue(changedValue);
                            }
                        }

                        // Add parameters 
                        params.addElement(tmpParam);
                    }
                    
                    break;
		    
                default:
                    break;
                }
            }
        }
        // Group and order text are split only after the whole stream is read; a missing header
        // leaves the matching result slot null.
        levels = sortOrder == null ? null : CSUtil.parseStringToVector(sortOrder);
        groups = groupNames == null ? null : CSUtil.parseStringToVector(groupNames);
        returnVector[0]=params;
        returnVector[1]=groups;
        returnVector[2]=levels;
        return returnVector;
    }

	public Vector getLimit()
	{
		return limit;
	}
	public Vector getValues()
	{
		return values;
	}
	public String getFormat()
	{
		return format;
	}
	public int getOperation()
	{
		return operation;
	}
	public int getDefaultIndex()
	{
		return index;
	}
	public String getBinding()
	{
		return binding;
	}
	public int getBeColumn()
	{
		return beColumn;
	}
	public boolean isDistinct()
	{
		return distinct;
	}
	public boolean isRequired()
	{
		return required;
	}
	public boolean isReferedBy()
	{
		return referedBy;
	}
        public Vector getReferedBy()
	{
		return referedByList;
	}
    
    public boolean isMultipleValue()
    {
	return multipleValue;
    }
    public boolean isAllowAll()
    {
	return allowAll;
    }

    public boolean isCascading()
    {
        return cascading;
    }

    public String getPreviousLevel()
    {
        return previousLevel;
    }

    public String getNextLevel()
    {
        return nextLevel;
    }

    public boolean isSetAsParameter()
    {
        return setAsParameter;
    }

    public boolean isAllowTypeIn()
    {
        return allowTypeIn;
    }

    public int getWhenOutOfRange()
    {
        return whenOutOfRange;
    }
    
    public String[] getMultiStrValue()
    {
	return multipleValues;
    }
    public boolean isAllSelected()
    {
        return this.allSelected;
    }
    

    /**
     * @param clientParam a param object from the system
     * @return a param description object that will be used by the gui
     */
    public static ParamDesc toParamDesc( Param clientParam , Locale locale)
    {
    
        // The two null arguments fill positions that this class has no data for; the other
        // arguments copy this parameter's fields one for one.
        ClientParamDesc tmpParam = new ClientParamDesc(clientParam.getName(),
                    clientParam.getTypeName(),
                    clientParam.getPrompt(), 
                    clientParam.getLimit(),
                    clientParam.getValues(), 
                    clientParam.getFormat(),
                    clientParam.getOperation(),
                    clientParam.getDefaultIndex(),
                    clientParam.getBeColumn(),
                    null,
                    null,
                    clientParam.getValueOptions(),
                    clientParam.getBinding(), 
                    clientParam.isDistinct(), 
		    clientParam.isRequired(), 
                    clientParam.isMultipleValue(),
                    clientParam.isReferedBy());
        // stringFormat has no getter, so it is copied field to field.
        tmpParam.stringFormat = clientParam.stringFormat;

	tmpParam.setAllowAll(clientParam.isAllowAll());
        tmpParam.setAllSelected(clientParam.isAllSelected());
        tmpParam.setIsCascading(clientParam.isCascading());
        // The first cascading argument is passed as null; the previous level, next level and
        // set-as-parameter flag come from the parameter.
        tmpParam.setCascadingInfo(null, clientParam.getPreviousLevel(), clientParam.getNextLevel(), 
                                  clientParam.isSetAsParameter());
        tmpParam.setAllowTypeIn(clientParam.isAllowTypeIn());
        tmpParam.setWhenOutOfRange(clientParam.getWhenOutOfRange());
        
        try
        {
	    // A single value is passed only when it is non-null and differs from the default, so for
	    // default "A" and value "B" the text "B" is set. Multiple-value parameters always receive
	    // the string array. A null locale falls back to the JVM default.
	    if( !clientParam.isMultipleValue() &&  clientParam.getValue() != null && !clientParam.getValue().equals(clientParam.getDefaultValue()) )
                tmpParam.setValue(clientParam.getValue(), locale==null?Locale.getDefault():locale);
	    else if( clientParam.isMultipleValue() )
	    {
		tmpParam.setAllSelected(clientParam.isAllSelected());
		tmpParam.setValue(clientParam.getMultiStrValue(), locale==null?Locale.getDefault():locale);
	    }
                        
        }
   
        catch (Throwable e)
        {
            // Any Throwable raised while setting the value is logged, and the description is still
            // returned without that value.
            JDebug.WARNING(e);  
        }


    
      return tmpParam;
    }
    
   
    public static Param parseFromParamDescToParam (ParamDesc paramDesc, Locale locale)
    {
        Vector suites = null;
       
		// A getBeColumn() result of 4 selects getShowValues. Any other value uses display values
		// for the JVM default locale rather than the locale argument, which only affects the
		// default value below.
		boolean isTimeValue = (paramDesc.getBeColumn() == 4);
		if( isTimeValue )	
			suites = paramDesc.getShowValues();
		else
			suites = paramDesc.getDisplayValues(Locale.getDefault());
	
        // The description's current value, rendered for display, becomes the new Param's default
        // and therefore also its initial value.
        return new Param(
                paramDesc.name,
                paramDesc.promptText,
                getType(paramDesc.type),
                paramDesc.getDisplayValue(paramDesc.getValue(), locale),
                paramDesc.isColumn(),
                suites,
                paramDesc.getLimit(),
                paramDesc.getValues(),
                paramDesc.getFormat(),
                paramDesc.getOperation(),
                paramDesc.getDefaultIndex(),
                paramDesc.getBeColumn(),
                paramDesc.isDistinct(),
                paramDesc.isRequired(),
                paramDesc.isReferedBy(),
                paramDesc.stringFormat,
	        paramDesc.isMultipleValue(),
		paramDesc.isAllowAll(),
		paramDesc.getMultiStrValue(),
		paramDesc.isAllSelected(),
		paramDesc.isCascading(),
		paramDesc.getPreviousLevel(),
		paramDesc.getNextLevel(),
		paramDesc.isSetAsParameter(),
		paramDesc.isAllowTypeIn(),
                paramDesc.getWhenOutOfRange(),
		paramDesc.getReferedBy()
		);
    }
	
    /**
     * Keys each description by getName(): null entries are skipped, and a later description with
     * the same name replaces an earlier one. Hashtable rejects null keys, so a description with a
     * null name throws NullPointerException.
     */
    public static Hashtable changedVectorToHash(Vector changedPara)
    {
        Hashtable hashtable = new Hashtable();
        
        if (changedPara != null)
        {
            for (int i = 0; i < changedPara.size(); i++)  
            {
                ParamDesc oneParam = (ParamDesc)changedPara.get(i);
                if (oneParam != null)
                    hashtable.put(oneParam.getName(), oneParam);
            }
        }
        return hashtable;
    }
    
    /**
     * Returns the non-null descriptions in Hashtable enumeration order, which need not match
     * insertion order; a null table gives an empty vector.
     */
    public static Vector changedHashToVector(Hashtable changedHashtable)
    {
        Vector vector = new Vector();
        
        if (changedHashtable != null)
        {
            for (Enumeration e = changedHashtable.keys(); e.hasMoreElements(); )
            {
                ParamDesc oneParam = (ParamDesc)changedHashtable.get(e.nextElement());
                if (oneParam != null)
                    vector.add(oneParam);
            }
        }
        return vector;
    }

}
