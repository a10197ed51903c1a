/*
 * Describes one report parameter and keeps its state: a numeric type code, optional range limits,
 * candidate values with display labels, a default index and the current value, for single- or
 * multi-value use. Input text flows through parseValue, which checks the string format, parses by
 * the user pattern or by locale, and then tests the limits. The result is stored as DbValue
 * objects, and toInternalString and getDisplayValue turn them back into fixed internal text and
 * localized display text. The current value is built lazily from the default index, bound value
 * lists load on demand through the ParameterRuntime, and a value change flags referring parameters
 * for reload.
 */
package jet.formula;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.log.JRLogger;
import jet.parameter.definition.BindColumn;
import jet.parameter.definition.Definition;
import jet.parameter.runtime.ParameterRuntime;
import jet.util.StringFormatCheck;
import jet.util.StringToolKit;

/** 
 * <code>ParamDesc</code>是参数描述类，记录参数的类型，名称，提示信息，上下限，默认值等信息。
 */
public class ParamDesc implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the internal-format text that the constructor, set, initParam, setValue and
	 * setDefaultIndex keep in step with a single value. Multi-value assignments never update it,
	 * so for those parameters it can still hold the constructor's default text.
	 */
	public String getInternalValue()
	{
		return inValue;
	}
	
	/**
	 * Symbol metadata whose type field holds the numeric code set by initType: 1 Integer, 2
	 * Number, 3 Currency, 4 Boolean, 5 String or Parameters, 6 Date, 7 Time, 8 DateTime.
	 * Multi-value parameters add 11 to the code, and many switches in this class branch on it.
	 */
	private SymbolInfo parameter = new SymbolInfo();
	/**
	 * Column description of the single element type, created by initType. Scalar values built by
	 * toDbValue and getDynamicValue are attached to it.
	 */
	private DbColDesc desc = null;
	/**
	 * Current value, created lazily from the default by initParam on first read. Multi-value
	 * parameters hold an fArray here.
	 */
	private DbValue paramvalue = null;
	/**
	 * Kind code compared with NORMAL, PSEUDO and the other constants below. isColumn treats any
	 * nonzero code as a column, while isColumnCal counts only positive ones.
	 */
	private int isColumn = 0;
	/**
	 * A non-empty column name makes isBindColumn true, which triggers value-list loading.
	 */
	String column;
	/**
	 * Compared element by element by isSimilar for PSEUDO parameters. The main constructor
	 * replaces null with an empty vector.
	 */
	Vector columns;

	private boolean isDis;
	private boolean isReq;
	/**
	 * Range limits as parsed DbValues. A blank limit keeps a null entry so the slots stay in
	 * place, and checkLimit reports failures against slot 0 or slot 1.
	 */
	private Vector vDbLimit = new Vector(2);
	/**
	 * Operation code passed with the limits to JetOperation.Operation when a value is checked. It
	 * stays -1 until a constructor sets it.
	 */
	private int operation = -1;
	/**
	 * Candidate values as DbValues. The default index points into this list, with -1 meaning the
	 * last element.
	 */
	private Vector vDbValue = new Vector(6);
	
	/**
	 * Display labels for the candidates; setShowValues removes the labels whose values failed to
	 * parse.
	 */
	private Vector vShowValue = new Vector(6);
	
	/**
	 * Positions (as Integer) of the entries rejected by the last setValues call, in ascending
	 * order.
	 */
	private Vector removeIndex = new Vector(6);
	/**
	 * Default index into vDbValue; setDefaultIndex stores -1 for any out-of-range request, and
	 * readers then take the last element.
	 */
	private int index = 0;
	/**
	 * The setter accepts true only for type codes 6, 7 and 8; getDynamicValue reads this flag.
	 */
	private boolean useCurrentDate = false;
	
	private boolean useCurrentDateWhenBlank = false;
	/**
	 * Template for getDynamicValue; setDynamicTemplate validates it, and "" means the current date
	 * or time is used unchanged.
	 */
	private String dynamicTemplate = "";
	
	private boolean hideParameterWhenSingleValueReturn = false;

	/**
	 * User pattern, with "" meaning none. The class tests it with != "" and == "", so every path
	 * that clears it stores the interned literal "".
	 */
	private String userFormat = "";
	
	private String binding = null;

	/**
	 * Platform encoding read once at class load. When encoding differs from it, date patterns and
	 * date display text are re-encoded.
	 */
	private static String defaultEncoding = System.getProperty("file.encoding");
	private String encoding = defaultEncoding;
	
	/**
	 * Accepted type names, matched ignoring case by initType.
	 */
	public static final String TYPE_INTEGER = "Integer";
	public static final String TYPE_NUMBER = "Number";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_CURRENCY = "Currency";
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_TIME = "Time";
	public static final String TYPE_DATETIME = "DateTime";
	/**
	 * Separators used by splitValue to cut the value of a Parameters-type parameter into names.
	 */
	public static final String TYPE_PARAMETER = "Parameters";
	public static final String TYPE_PARAMETER_SEPARATOR1 = "@";
	public static final String TYPE_PARAMETER_SEPARATOR2 = ",";
	

	public String type;
	public String name;

	public String promptText;
	public String stringFormat;
	/**
	 * Internal text of the current value, in the fixed format produced by toInternalString.
	 */
	private String inValue;
	/**
	 * Display text of the current value, produced by getDisplayValue.
	 */
	private String value;
	/**
	 * When true, empty String input becomes a null value and skips the string-format check.
	 */
	public boolean isStringNull;
	/**
	 * Captured at class load, so later Locale.setDefault calls do not change it, though the
	 * Locale.getDefault() calls elsewhere in the class do see them.
	 */
	public static final Locale defaultLocale = Locale.getDefault();
	public static final int dateStyle = DateFormat.LONG;
	public static final int timeStyle = DateFormat.MEDIUM;
	/**
	 * The raw candidate strings handed to the constructor; getDefaultValues returns this same
	 * vector.
	 */
	private Vector vStrValue = new Vector();
	private  String importSql = null;
	String srcName;
	
	
	/**
	 * Codes stored in isColumn: setValues and isSimilar test PSEUDO and NORMAL.
	 */
	public static final int NORMAL = 0;
	public static final int GROUPSORT = 1;
	public static final int AUTO = 2;
	public static final int IMPORT = 3;
	public static final int PSEUDO = 4;
	public static final int SORTORDER = 5;
	
	
	public void setSecurityEntry(String securityEntry) {
		this.securityEntry = securityEntry;
	}

	public String getSecurityEntry() {
		return securityEntry;
	}
	private static JRLogger logger = JRLogger.getLogger(ParamDesc.class.getName());
	private String securityEntry = null;


	/**
	 * Definition and runtime helpers created with this parameter as owner. clone copies their
	 * state with copyTo rather than sharing them.
	 */
	private Definition def;
	private ParameterRuntime rt;
	
	public Definition getDefinition() {
		return def;
	}
	
	public ParameterRuntime getParameterRuntime() {
		return rt;
	}
	
	/** 构造参数
	 *
	 */
	public ParamDesc() {
		// Leaves name, type and desc unset; clone uses this constructor and then fills the fields
		// by reflection.
		def = new Definition(this);
		rt = new ParameterRuntime(this);
	}

	/**
	 * 构造函数
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, null);
	}
	/**
	 * 构造函数
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param binding 绑定的列名
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex, String binding) {
		// The shorter constructors pass isColumn 0, no column or columns, and a new empty label
		// vector. They end in the fifteen-argument form, which adds false for isDis and isReq.
		this(name, type, promptText, limit, values, format, operation, defaultIndex, 0, null, null, new Vector(6), binding);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param columnDPC 是否为列，默认为0
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex, int columnDPC) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, columnDPC, null, null, new Vector(6), null);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param isColumn 是否为列，默认为0
	 * @param column 列名
	 * @param columns 包括的列集合
	 * @param showValues 可选值显示
	 * @param binding 绑定的列名
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex,
					 int isColumn, String column, Vector columns, Vector showValues, String binding) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, isColumn, column, columns, showValues, binding, false, false);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param isColumn 是否为列，默认为0
	 * @param column 列名
	 * @param columns 包括的列集合
	 * @param showValues 可选值显示
	 * @param binding 绑定的列名
	 * @param isDis 是否过滤重复值
	 * @param isReq 是否是必输值
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex,
			int isColumn, String column, Vector columns, Vector showValues, String binding, boolean isDis, boolean isReq) {
		// Single-value unless a multi-value constructor is used.
		this(name, type, promptText, limit, values, format, operation, defaultIndex, isColumn, column, columns, showValues, binding, isDis, isReq, false);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param isMultipleValue 是否多值参数
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, 
			int operation, int defaultIndex, boolean isMultipleValue) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, null, isMultipleValue);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param binding 绑定的列名
	 * @param isMultipleValue 是否多值参数
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, 
			int operation, int defaultIndex, String binding, boolean isMultipleValue) {
		// The multi-value constructors use the same defaults but end in the sixteen-argument form
		// with the given isMultipleValue.
		this(name, type, promptText, limit, values, format, operation, defaultIndex, 0, null, null, new Vector(6), binding, isMultipleValue);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param columnDPC 是否为列，默认为0
	 * @param isMultipleValue 是否多值参数
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format,
			int operation, int defaultIndex, int columnDPC, boolean isMultipleValue) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, columnDPC, null, null, new Vector(6), null, isMultipleValue);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param isColumn 是否为列，默认为0
	 * @param column 列名
	 * @param columns 包括的列集合
	 * @param showValues 可选值显示
	 * @param binding 绑定的列名
	 * @param isMultipleValue 是否多值参数
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format,
			int operation, int defaultIndex, int isColumn, String column, Vector columns, Vector showValues, String binding, boolean isMultipleValue) {
		this(name, type, promptText, limit, values, format, operation, defaultIndex, isColumn, column, columns, showValues, binding, false, false, isMultipleValue);
	}
	/**
	 *
	 * @param name 参数名
	 * @param type 参数类型
	 * @param promptText 参数提示信息
	 * @param limit 参数取值范围，混合序列
	 * @param values 参数可选值，混合序列
	 * @param format 参数显示格式
	 * @param operation 参数取值范围中间的操作标识
	 * @param defaultIndex 默认值
	 * @param isColumn 是否为列，默认为0
	 * @param column 列名
	 * @param columns 包括的列集合
	 * @param showValues 可选值显示
	 * @param binding 绑定的列名
	 * @param isDis 是否过滤重复值
	 * @param isReq 是否是必输值
	 * @param isMultipleValue 是否多值参数
	 */
	public ParamDesc(String name, String type, String promptText, Vector limit, Vector values, String format, int operation, int defaultIndex,
			int isColumn, String column, Vector columns, Vector showValues, String binding, boolean isDis, boolean isReq, boolean isMultipleValue) {
		// def and rt are built first because later steps, through isBindColumn and
		// loadValueListIfNeeded, read them.
		def = new Definition(this);
		rt = new ParameterRuntime(this);
		this.type = type;
		this.name = name;
		this.promptText = promptText;
		this.operation = operation;
		this.binding = binding;
		this.isColumn = isColumn;
		// Must be set before initType, because initType adds 11 to the type code only when this
		// flag is already true.
		this.isMultipleValue = isMultipleValue;
		initType(type);

		// Keeps the caller's vector itself for getDefaultValues.
		vStrValue = values;
		// desc exists only after initType, so this line must follow it.
		desc.setColName(name);		
		
		this.isDis = isDis;
		this.isReq = isReq;
		
		String errors = "";


		// For String parameters the format text is also handed to desc as its encoding name.
		if (format != null && format.length() > 0) {
			userFormat = format;
			if (this.type.equalsIgnoreCase(TYPE_STRING)) {
				desc.setEncodingName(userFormat);
			}
		} else {
			userFormat = "";
		}
		

		// Limits are parsed before values because setLimit empties vDbValue and setValues
		// range-checks each value against the limits. A null locale selects internal-format
		// parsing without the user pattern.
		if (limit != null && limit.size() > 0) {
			try {
				setLimit(limit, null);

			} catch (InvalidParameterException e) {
				errors += e.getMessage();
			}
		}

		// Parse errors in limits and values are collected rather than thrown, so this constructor
		// never throws InvalidParameterException.
		if (values != null && values.size() > 0) {
			try {
				setValues(values, null);
			} catch (InvalidParameterException e) {
				errors += e.getMessage();
			}
		}
		// Runs after the values are loaded, so the index is clamped against the real list and the
		// default current value is computed.
		setDefaultIndex(defaultIndex);
		

		// Falls back to "" when the list is empty; otherwise the display text is taken from the
		// current value through getValue.
		inValue = getDefaultValue();
		if (vDbValue.size() > 0) {
			value = getDisplayValue(getValue(), Locale.getDefault());
		} else {
			value = "";
		}
		// column is assigned only here, so isBindColumn in the calls above sees only a binding
		// from the Definition.
		this.column = column;
		this.columns = (columns == null) ? new Vector() : columns;
		// Replaces the label list with the caller's vector; the shorter constructors pass a new
		// empty one.
		this.vShowValue = showValues;

		// Collected errors are logged only when error logging is enabled.
		if (errors.length() > 0 && logger.isErrorEnabled())
			logger.error("init Parameter\n" + name + ": " + errors);
	}

	public Vector getDefaultValues()
	{
		return vStrValue;
	}
	public SymbolInfo getInfo() {
		return parameter;
	}
	/**
	 * With checkNeeded false, the value list is not loaded before the lazy initParam; set uses
	 * that form. A multi-value parameter with everything selected gets a new fArray flagged as all
	 * selected on each call, and paramvalue is left untouched.
	 */
	private DbValue getValue(boolean checkNeeded)
	{
		// 多值参数全选
		if (isMultipleValue && isAllSelected())
		{
			fArray value = fArray.getInstance(parameter.type, desc);
			value.setIsAll(true);
			value.bNull = false;
			return value;
		}

		if (paramvalue == null)
		{
			try
			{
				if (checkNeeded)
					loadValueListIfNeeded();
				initParam(defaultLocale);
			}
			catch (InvalidParameterException e)
			{
				if(logger.isErrorEnabled())
					logger.error("", e);
				return null;
			}

		}
		return paramvalue;

	}
	/**
	 * Public read path: loads a bound value list if needed, then builds the default value on first
	 * use. It returns null when initialisation fails.
	 */
	public DbValue getValue() {
		return getValue(true);
	}

	/**
	 * Returns the current value as internal text, or "" when lazy initialisation throws.
	 */
	public String getStrValue() {
		if (paramvalue == null) {
			try {
				loadValueListIfNeeded();
				initParam(defaultLocale);
			} catch (InvalidParameterException e) {
				if(logger.isErrorEnabled())
					logger.error("", e);
				return "";
			}
		}
		return toInternalString(paramvalue);
	}

	/**
	 * 转换参数值为目标类型。
	 * @param sqlValue:参数值。
	 * @return DbValue 参数值的目标类型。
	 */
	private DbValue convertValue(DbValue sqlValue) {
		// Date, time and datetime values whose SQL-derived code differs from this parameter's code
		// are rewrapped. Scalars (codes 6-8) are copied into a value built from this desc, and
		// arrays (17-19) are copied element by element into a new fArray that keeps the source's
		// null flag. All other values pass through unchanged.
		DbValue value = sqlValue;
		DbColDesc desc = sqlValue.getColDesc();
		int sqlType = DataTypeDef.SqlToFml(desc.getSqlType(),desc.isCurrency());
		switch (parameter.type) {
		case 6:
		case 7:
		case 8:
			if (sqlType != parameter.type) {
				value = DbValue.makeDbValue(this.desc);
				((DbDateTime) value).set(((DbDateTime) sqlValue).value);
			}
			break;
		case 17:
		case 18:
		case 19: {
			if (sqlType != parameter.type) {
				fArray fValue = fArray.getInstance(parameter.type, this.desc);

				int length = ( ( (fArray) sqlValue).value == null) ? 0 : ( (
						fArray) sqlValue).value.length;
				DbDateTime[] farray = null;
				switch (parameter.type) {
				case 17:
				case 18:
				case 19:
					farray = new DbDateTime[length];
					break;
				default:
					break;
				}

				DbDateTime other = null;

				for (int i = 0; i < length; i++) {
					farray[i] = (DbDateTime) DbValue.makeDbValue(this.desc);

					other = (DbDateTime) ( ( (fArray) sqlValue).value[i]);
					farray[i].set(other.get());
				}
				fValue.set(farray);
				if (sqlValue.bNull) {
					fValue.bNull = true;
				}
				
				value = fValue;
			}
			break;
		}
		default:
			value = sqlValue;

		}
		return value;
	}


	/**
	 * Stores a value arriving as a DbValue. For a multi-value parameter, an fArray flagged as all
	 * only sets the all-selected flag and leaves paramvalue alone; any other value clears the flag
	 * first.
	 */
	public void set(DbValue sqlValue) {
		if (isMultipleValue)
		{
			if (((fArray)sqlValue).isAll())
			{
				setAllSelected(true);
				return;
			}
			else
				setAllSelected((false));
		}
		else
			setAllSelected(false);

		// 数据库类型和参数类型不一致时需要转换
		DbValue value = convertValue(sqlValue);

		// Building the default first, without loading the list, gives the comparison below an old
		// value. A first value or a changed value marks referring parameters for reload.
		if (paramvalue == null)
			getValue(false);
		if (paramvalue == null || !value.equals(paramvalue))
			refreshReferers();
		// An existing paramvalue is updated in place; otherwise a clone is kept so the caller's
		// object is not held.
		if (paramvalue != null)
			paramvalue.setValue(value);
		else
			paramvalue = (DbValue) value.clone();
		
		if(!this.isMultipleValue)// 多值参数不更新inValue
		{
			inValue = toInternalString(paramvalue);
			this.value = getDisplayValue(value, Locale.getDefault());
		}

	}

	/**
	 * Display text of the current value in the default locale; it is "" when no value exists and
	 * null for multi-value arrays.
	 */
	public String getValueMeaning(){
		return getDisplayValue(paramvalue,Locale.getDefault());
	}

	/**
	 * Parses "" in internal mode only to obtain a value carrying this parameter's column
	 * description. If the string-format check rejects "", the error is logged and null is
	 * returned.
	 */
	public DbColDesc getColDesc() {
		try {
			return parseValue("", defaultLocale, false).getColDesc();
		} catch (InvalidParameterException e) {
			if(logger.isErrorEnabled())
				logger.error("", e);
		}
		return null;
	}

	/** 初始化参数值。
	 *  这个方法可在参数的 默认值区间 或 下限有改变时调用。
	 */
	public void initParam(Locale locale) throws InvalidParameterException {
		// Name and type must be non-empty. With candidates, the default (index -1 means the last)
		// becomes the value; otherwise single-value parameters get a null value, except String,
		// which gets a non-null "" unless isStringNull is set.
		if (name.equals("")) {
			throw new InvalidParameterException(JResource.getMessage("FML_ERRNAME"));
		}

		if (type.equals("")) {
			throw new InvalidParameterException(JResource.getMessage("FML_ERRTYPE"));
		}

		if (vDbValue.size() > 0) {
			DbValue value = null;
			if (index == -1) {
				value = (DbValue) vDbValue.lastElement();
			} else {
				value = (DbValue) vDbValue.elementAt(index);
			}
			// A multi-value parameter gets the default as a one-element array. The display text
			// goes back through setValue(String[]), which parses with the same user pattern that
			// getDisplayValue used to produce it.
			if (isMultipleValue)
			{
				String displayValue = getDisplayValue(value,Locale.getDefault());
				String[] strValues = {displayValue};
				setValue(strValues, Locale.getDefault());
			}
			else
			{
				// Cloned so that later in-place updates by set do not alter the candidate stored
				// in the list.
				paramvalue = (DbValue) value.clone();
				inValue = toInternalString(paramvalue);
				this.value = getDisplayValue(paramvalue, Locale.getDefault());
			}
		}
		else
		{
			if (isMultipleValue)
			{
				String[] v = {};
				setValue(v,Locale.getDefault());
			}
			else
			{
				paramvalue = toDbValue("", defaultLocale, false);
				value = "";
				inValue = "";
			}
		}
		// Referring parameters are flagged on every initialisation, even when the value did not
		// change.
		refreshReferers();
	}

	public void setBeColumn(int i) {
		isColumn = i;
	}
	
	public int getBeColumn() {
		return isColumn;
	}
	
	public boolean isColumn() {
		return isColumn != 0;
	}

	public boolean isColumnCal() {
		return isColumn > 0;
	}

	/** 设置参数下限。
	 * @throws InvalidParameterException 下限值非法时抛出。
	 */
	public void setLimit(Vector vLimit, Locale locale) throws
			InvalidParameterException {

		// Replaces all limits from strings. Each string goes through toDbValue only, with no
		// format or range check; blank strings leave null slots, and a null locale means internal
		// text parsed without the user pattern. On any parse error, or when JetOperation.I returns
		// 1, the previous limits are restored and the exception is thrown; a result of -1 drops
		// every limit.
		boolean isDefault = (locale == null);
		int size = vLimit.size();

		if (isDefault) {
			locale = defaultLocale;
		}

		DbValue DbValue = null;
		Vector vOld = (Vector) vDbLimit.clone();
		vDbLimit.removeAllElements();
		String errors = "";
		for (int i = 0; i < size; i++) {
			String value = (String) vLimit.elementAt(i);

			if (value != null && value.length() > 0) {
				try {
					DbValue = toDbValue(value, locale, !isDefault);

					vDbLimit.addElement(DbValue);

				} catch (InvalidParameterException e) {
					errors = "\n\"" + value + "\": " + e.getMessage();
				}
			} else {
				vDbLimit.addElement(null);
			}
		}

		if (errors.length() > 0) {
			vDbLimit = vOld;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT", errors));
		}

		int result = JetOperation.I(1, vDbLimit);

		if (result == -1) {
			vDbLimit = new Vector(6);
		} else if (result == 1) {
			vDbLimit = vOld;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT",
					JResource.getMessage("FML_LIMITMATCH")));
		}

		// On success the candidate list is emptied, so values must be set again after the limits
		// change.
		vDbValue.removeAllElements();
	}

	/** 设置参数下限。
	 * @throws InvalidParameterException 下限值非法时抛出。
	 */
	public void setLimit(String value, Locale locale, int index) throws
			InvalidParameterException {
		// Replaces the limit in one existing slot; index must be below the current limit count.
		// The slot is nulled before parsing so that parseValue's range check does not test the new
		// limit against the one it replaces.
		String errors = "";

		Vector vOld = (Vector) vDbLimit.clone();

		// Unlike the vector form, this path uses parseValue, so the new limit is also
		// format-checked, parsed with the user pattern, and checked against the remaining limits.
		if (value.length() > 0) {
			try {
				vDbLimit.setElementAt(null, index);
				DbValue DbValue = parseValue(value, locale, true);
				vDbLimit.setElementAt(DbValue, index);
			} catch (InvalidParameterException e) {
				vDbLimit = vOld;
				throw new InvalidParameterException("\"" + value + "\": " +
						e.getMessage());
			}
		} else {
			vDbLimit.setElementAt(null, index);
		}

		int result = JetOperation.I(1, vDbLimit);

		if (result == -1) {
			vDbLimit = new Vector(6);
		} else if (result == 1) {
			vDbLimit = vOld;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT",
					JResource.getMessage("FML_LIMITMATCH")));
		}

		vDbValue.removeAllElements();
	}

	/**
	 * Returns a BigDecimal in both branches because setParseBigDecimal is on, which is what lets
	 * toDbValue cast the result. The whole text must be consumed: for "12abc" parsing stops at
	 * index 2, which is not 5, so the input is rejected.
	 */
	private Number parseDecimal(String value, Locale locale, boolean canFormat) throws
			InvalidParameterException {
		Number number = null;
		ParsePosition parsePos = new ParsePosition(0);
		if (canFormat && userFormat != "") {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
			DecimalFormat nf = new DecimalFormat(userFormat, symbols);
			nf.setParseBigDecimal(true);
			number = (Number) nf.parseObject(value, parsePos);
			if (parsePos.getIndex() != value.length()) {
				number = null;
			}
			if (number == null) {
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT",
						new Object[] {
						value, nf.toLocalizedPattern()
				}));
			}
		} else {
			// Without a user pattern, the locale's number format is tried first and its currency
			// format second. In en_US, "1,234.5" parses as a number, while "$1,234.50" fails at
			// index 0 and then parses as currency.
			DecimalFormat nf = (DecimalFormat) DecimalFormat.getNumberInstance(
					locale);
			DecimalFormat nfc = (DecimalFormat) DecimalFormat.
					getCurrencyInstance(locale);
			nf.setParseBigDecimal(true);
			nfc.setParseBigDecimal(true);

			ParsePosition parsePos1 = new ParsePosition(0);
			number = nf.parse(value, parsePos1);
			if (parsePos1.getIndex() != value.length()) {
				ParsePosition parsePos2 = new ParsePosition(0);
				number = nfc.parse(value, parsePos2);
				if (parsePos2.getIndex() != value.length()) {
					number = null;
				}
			}

			if (number == null) {
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFORMAT",
						new Object[] {
						value,
						nf.toLocalizedPattern(),
						nfc.toLocalizedPattern()
				}));
			}
		}

		return number;
	}

	/**
	 * The default branch parses whole numbers only, and the result is converted by longValue in
	 * toDbValue.
	 */
	private Number parseInteger(String value, Locale locale, boolean canFormat) throws
			InvalidParameterException {
		ParsePosition parsePos = new ParsePosition(0);
		Number number = null;

		if (canFormat && userFormat != "") {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
			DecimalFormat nf = new DecimalFormat(userFormat, symbols);
			number = (Number) nf.parseObject(value, parsePos);
			if (parsePos.getIndex() != value.length()) {
				number = null;
			}
			if (number == null) {
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT",
						new Object[] {
						value, nf.toLocalizedPattern()
				}));
			}
		} else { //按默认方式分析
			DecimalFormat nf = (DecimalFormat) DecimalFormat.getNumberInstance(
					locale);
			ParsePosition parsePos1 = new ParsePosition(0);
			// Integer-only parsing stops at the decimal separator, so "12.5" ends at index 2,
			// which is not 4, and is rejected.
			nf.setParseIntegerOnly(true);
			number = nf.parse(value, parsePos1);

			if (parsePos1.getIndex() != value.length()) {
				number = null;
			}
			if (number == null) {
				// The error message shows two sample patterns built from the locale's digit and
				// grouping symbols, one grouped and one five digits long.
				DecimalFormatSymbols symbols = nf.getDecimalFormatSymbols();
				String digit = symbols.getDigit() + "" +
						symbols.getGroupingSeparator() + "" + symbols.getDigit() +
						"" + symbols.getDigit() + "" + symbols.getDigit() + "";

				String parm1 = digit;
				char parm2[] = new char[5];
				for (int i = 0; i < parm2.length; i++)
					parm2[i] = symbols.getDigit();
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFORMAT", new String[] {value, parm1, String.valueOf(parm2)}));
			}
		}

		return (number);
	}
	/**
	 * Like parseInteger but keeps fractions; toDbValue converts the result with doubleValue.
	 */
	private Number parseDouble(String value, Locale locale, boolean canFormat) throws
			InvalidParameterException {
		ParsePosition parsePos = new ParsePosition(0);
		Number number = null;

		if (canFormat && userFormat != "") {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
			DecimalFormat nf = new DecimalFormat(userFormat, symbols);
			number = (Number) nf.parseObject(value, parsePos);
			if (parsePos.getIndex() != value.length()) {
				number = null;
			}
			if (number == null) {
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT",
						new Object[] {
						value, nf.toLocalizedPattern()
				}));
			}
		} else { //按默认方式分析
			ParsePosition parsePos1 = new ParsePosition(0);
			DecimalFormat nf = (DecimalFormat) DecimalFormat.getNumberInstance(
					locale);
			number = nf.parse(value, parsePos1);

			if (parsePos1.getIndex() != value.length()) {
				number = null;
			}
			if (number == null) {
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFML", new String[] {value, nf.toLocalizedPattern()}));
			}
		}

		return number;
	}

	/**
	 * Splits a Boolean format at the first slash into its true and false words. "Yes/No" gives
	 * ["Yes", "No"]; "Y" gives ["Y", "false"].
	 */
	private static String[] splitFormat(String format) {
		int pos = format.indexOf("/");

		String vTrue;
		String vFalse;

		if (pos != -1) {
			vTrue = format.substring(0, pos);
			vFalse = format.substring(pos + 1);
		} else {
			vTrue = format;
			vFalse = "false";
		}

		return new String[] {
				vTrue, vFalse
		};
	}

	/**
	 * Compares ignoring case and checks the true words first, so a word that appears in both lists
	 * reads as true. It returns null when nothing matches.
	 */
	private Boolean findBoolean(String src, String[] vTrue, String[] vFalse) {
		for (int i = 0; i < vTrue.length; i++) {
			if (src.equalsIgnoreCase(vTrue[i])) {
				return new Boolean(true);
			}
		}

		for (int i = 0; i < vFalse.length; i++) {
			if (src.equalsIgnoreCase(vFalse[i])) {
				return new Boolean(false);
			}
		}

		return null;
	}

	/**
	 * Row 0 holds the true word and "1", row 1 the false word and "0". The words come from the
	 * user format when one is set, else "true" and "false".
	 */
	public String[][] getBooleanLiteral() {
		String vTrue;
		String vFalse;
		if (userFormat != "") {
			String[] booleanFormat = splitFormat(userFormat);
			vTrue = booleanFormat[0];
			vFalse = booleanFormat[1];
		} else {
			vTrue = "true";
			vFalse = "false";
		}

		String[][] defBoolean = new String[2][2];
		defBoolean[0][0] = vTrue;
		defBoolean[0][1] = "1";
		defBoolean[1][0] = vFalse;
		defBoolean[1][1] = "0";

		return defBoolean;
	}

	/**
	 * "1" and "0" are always accepted alongside the words. With format "Yes/No", "yes" gives true,
	 * "0" gives false, and "maybe" raises FML_USERFORMAT naming both words.
	 */
	private boolean parseBoolean(String value, Locale locale, boolean canFormat) throws
			InvalidParameterException {
		String vTrue;
		String vFalse;
		if (canFormat && userFormat != "") {
			String[] booleanFormat = splitFormat(userFormat);
			vTrue = booleanFormat[0];
			vFalse = booleanFormat[1];
		} else {
			vTrue = "true";
			vFalse = "false";
		}

		Boolean result = findBoolean(value, new String[] {
									 vTrue, "1"},
									 new String[] {
									 vFalse, "0"}
		);

		if (result != null) {
			return result.booleanValue();
		}

		if (userFormat == "") {
			throw new InvalidParameterException(JResource.getMessage(
					"FML_VALIDFORMAT", new String[] {value, "true", "false"}));
		} else {
			throw new InvalidParameterException(JResource.getMessage(
					"FML_USERFORMAT",
					new Object[] {
					value,
					"TRUE = \"" + vTrue + "\" , FALSE = \"" + vFalse + "\""
			}));
		}

	}

	// 检查字符串形式参数输入值是否符合输入格式
	private String checkTypeIn(String value) throws InvalidParameterException	{
		// Applied to every parse, whatever the type. A column parameter with no string format, or
		// an empty value when isStringNull is set, passes without checking; anything else must
		// satisfy StringFormatCheck.checkString or the error is logged at fatal level and thrown.
		if ((this.stringFormat == null || this.stringFormat.length() == 0) && this.isColumn())
			return value;
		else if(this.isStringNull && (value.equals("") || value == ""))
			return value;
		else if(StringFormatCheck.checkString(stringFormat, value)){
			return value;
		}else{
			String exMessage = JResource.getMessage("FML_USERFORMAT",
					new Object[] { value, stringFormat });
			logger.fatal(exMessage,new InvalidParameterException(
					exMessage));
			// 输入的字符串不能匹配规则。
			throw new InvalidParameterException(exMessage);
		}
	}


	/**
	 * Parses date (6), time (7) or datetime (8) text. With canFormat and a user pattern, only that
	 * pattern is tried, with the locale's symbols, and the whole text must be consumed. Otherwise
	 * locale style patterns are tried in order, strictly, until one consumes the full text.
	 */
	private Date parseDate(String value, int type, Locale locale, boolean canFormat) throws
			InvalidParameterException {
		Date date = null;

		if (canFormat && userFormat != "") {

			ParsePosition position = new ParsePosition(0);
			DateFormatSymbols symbols = new DateFormatSymbols(locale);
			SimpleDateFormat formatter = new SimpleDateFormat(userFormat, symbols);
			date = (Date) formatter.parseObject(value, position);
			if (date != null && position.getIndex() != value.length()) {
				date = null;
			}
			if (date == null) {
				// 输入的时间格式不匹配
				String exMessage = JResource.getMessage( "FML_USERFORMAT",
						new Object[] { value, formatter.toLocalizedPattern() });
				logger.fatal(exMessage,new InvalidParameterException(	exMessage));
				throw new InvalidParameterException(exMessage);
			}
		} else {

			SimpleDateFormat[] formats = null;

			switch (type) {
			case 6:
				formats = new SimpleDateFormat[5];
				formats[0] = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT,
						locale);
				formats[1] = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,
						locale);
				formats[2] = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.LONG,
						locale);
				formats[3] = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.FULL,
						locale);
				
				// The date list ends with the internal pattern written by toInternalString, fixed
				// to defaultLocale rather than the caller's locale.
				formats[4] = new SimpleDateFormat("yyyy-MM-dd z", defaultLocale);
				break;

			case 7:
					formats = new SimpleDateFormat[4];
					formats[0] = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.
							SHORT,
							locale);
					formats[1] = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.
							MEDIUM,
							locale);
					formats[2] = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.
							LONG, locale);
					formats[3] = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.
							  FULL, locale);
				break;

			case 8:
					formats = new SimpleDateFormat[17];
					formats[0] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.SHORT, DateFormat.SHORT, locale);		
					formats[1] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.SHORT, DateFormat.MEDIUM, locale);
					formats[2] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.SHORT, DateFormat.LONG, locale);					
					formats[3] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.SHORT, DateFormat.FULL, locale);					
					formats[4] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.MEDIUM, DateFormat.SHORT, locale);					
					formats[5] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.MEDIUM, DateFormat.MEDIUM, locale);				
					formats[6] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.MEDIUM, DateFormat.LONG, locale);			
					formats[7] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.MEDIUM, DateFormat.FULL, locale);	
					formats[8] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.LONG, DateFormat.SHORT, locale);					
					formats[9] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.LONG, DateFormat.MEDIUM, locale);				
					formats[10] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.LONG, DateFormat.LONG, locale);			
					formats[11] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.LONG, DateFormat.FULL, locale);	
					formats[12] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.FULL, DateFormat.SHORT, locale);					
					formats[13] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.FULL, DateFormat.MEDIUM, locale);				
					formats[14] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.FULL, DateFormat.LONG, locale);			
					formats[15] = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
							DateFormat.FULL, DateFormat.FULL, locale);		
					// The datetime list covers all sixteen date/time style pairs and ends with the
					// internal pattern written by toInternalString.
					formats[16] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", defaultLocale);
					break;

			default:
				break;
			}

			for (int i = 0; date == null && i < formats.length; i++) {
				
				String pattern = formats[i].toLocalizedPattern();
				// SimpleDateformat默认使用defaultEncoding编码
				// 改变pattern中的字符串为pattern的编码
				if (!encoding.equals(defaultEncoding)) {
					try {
						pattern = new String(pattern.getBytes(encoding));
						formats[i].applyLocalizedPattern(pattern);
					} catch (java.io.UnsupportedEncodingException e) {
						if(logger.isDebugEnabled())
							logger.debug(e.getMessage(), e);
					}
				}
				// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
				// them over.
				formats[i].setLenient(false);
				DateFormatSymbols symbols = formats[i].getDateFormatSymbols();
				// 时区信息设为空
				symbols.setZoneStrings(new String[][] {});
				formats[i].setDateFormatSymbols(symbols);
				ParsePosition position = new ParsePosition(0);

				// toDbValue trims non-string text before calling here, so the trimmed copy and
				// value have the same length for the check below.
				String v = value.trim();
				date = formats[i].parse(v, position);

				if (date != null && position.getIndex() != value.length()) {
					date = null;
				}
			}

			// The error lists every pattern tried, each on its own indented line.
			if (date == null) {

				String errmsg = JResource.getMessage("FML_VALIDFML1",new String[] {value});
				for (int i = 0; i < formats.length; i++) {
					errmsg += ("\n    " + formats[i].toLocalizedPattern());
				}
				releaseFormats(formats);
				
				if(logger.isFatalEnabled())
					logger.fatal(errmsg, new InvalidParameterException(errmsg));
				
				throw new InvalidParameterException(errmsg);
			}
			releaseFormats(formats);
		}

		if(logger.isDebugEnabled())
			logger.debug("Parse Date Time Parameter with Format\nValue: " + value + "\nDataType: " + type + "\nLocale: " + locale + "\nReturn: "+ date);
		
		return date;
	}

	/**
	 * Only clears the array slots; it runs after the error text has been built from the patterns.
	 */
	private void releaseFormats(SimpleDateFormat[] formats) {
		for(int i=0; i<formats.length; i++) {
			formats[i] = null;
		}
	}

	/**
	 * Empties limits and candidates but keeps the current value and the labels.
	 */
	public void clearMem() {
		vDbLimit.removeAllElements();
		vDbValue.removeAllElements();
	}

	/**
	 * Stores the literal "" for an empty deserialized format so that the identity tests against ""
	 * elsewhere treat it as no format.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (userFormat != null && userFormat.length() == 0)
			userFormat = "";
	}
	/**
	 * Builds a value of the element type with no format or range check. canFormat selects the user
	 * pattern in the parse helpers; without it, the date, time and datetime branches first try the
	 * fixed internal forms that toInternalString writes.
	 */
	private DbValue toDbValue(String strValue, Locale locale,
			boolean canFormat) throws InvalidParameterException {
		DbValue value = null;

		int type = parameter.type;
		// Multi-value codes 12-19 map back to the element codes 1-8 by subtracting 11.
		if (DataTypeDef.isArray(type)) {
			type -= 11;
		}

		// Strings keep their whitespace; every other type is trimmed, so "  " becomes "" and then
		// a null value.
		if (type != 5) {
			strValue = strValue.trim();
		}

		switch (type) {
		case 1:
			value = new DbBigInt(desc);
			// Empty text gives a null value of the right class rather than an error.
			if (strValue.equals("")) {
				value.bNull = true;
			} else {
				((DbBigInt) value).value = parseInteger(strValue, locale, canFormat).
						longValue();
				value.bNull = false;
			}
			break;

		case 2:
			value = new DbDouble(desc);
			if (strValue.equals("")) {
				value.bNull = true;
			} else {
				((DbDouble) value).value = parseDouble(strValue, locale, canFormat).
						doubleValue();
				value.bNull = false;
			}
			break;

		case 3:
			value = new DbDecimal(desc);
			if (strValue.equals("")) {
				value.bNull = true;
			} else {
				((DbDecimal) value).value = (BigDecimal) parseDecimal(strValue,
						locale, canFormat);
				value.bNull = false;
			}
			break;

		case 4:
			value = new DbBit(desc);
			if (strValue.equals("")) {
				value.bNull = true;
			} else {
				((DbBit) value).value = parseBoolean(strValue, locale,
						canFormat);
				value.bNull = false;
			}
			break;

		case 5:
			value = new DbChar(desc);
			((DbChar) value).value = strValue;
			// A String stays non-null even when empty, unless isStringNull is set.
			if (isStringNull && strValue.equals("")) {
				value.bNull = true;
			} else {
				value.bNull = false;
			}
			break;
		
		case 6:
			value = new DbDate(desc);
			if (strValue.equals(""))
				value.bNull = true;
			else
			{
				java.util.Date to;
				to = null;
				// Internal mode tries the "yyyy-MM-dd z" pattern that toInternalString writes. It
				// then tries java.sql.Date.valueOf, which takes yyyy-[m]m-[d]d, and only then
				// falls back to the locale patterns.
				if (!canFormat)
				{
					try
					{
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd z");
						DateFormatSymbols symbols = formatter.getDateFormatSymbols();
						symbols.setZoneStrings(new String[][] {});
						formatter.setDateFormatSymbols(symbols);
						to = formatter.parse(strValue);
					}
					catch(Exception e)
					{
						to = null;
					}
					if (to == null)
					{
						try
						{
							to = java.sql.Date.valueOf(strValue);
						}
						catch (IllegalArgumentException e)
						{
							to = null;
						}
					}

				}

				if (to == null)
				{
					to = parseDate(strValue, type, locale, canFormat);
				}

				((DbDate) value).value = to.getTime();
				value.bNull = false;
			}
			break;
		case 7:
			if (value == null)
			{
				value = new DbTime(desc);
			}
			if (strValue.equals(""))
				value.bNull = true;
			else
			{
				java.sql.Time stTime = null;
				
				// Internal mode first tries Time.valueOf, which takes hh:mm:ss as written by
				// toInternalString; a failure is logged at debug level before the fallback.
				if (!canFormat)
				{
					// 直接通过Time类的valueOf方法解析
					try
					{
						stTime = Time.valueOf(strValue);
					}
					catch (Exception e)
					{
						if(logger.isDebugEnabled())
							logger.debug("Parse Time Parameter\n"+strValue+"\n" + e.getMessage());
						stTime = null;
					}
				}

				if (stTime == null)
				{
					java.util.Date toTime = parseDate(strValue, type, locale,
							canFormat);
					stTime = new java.sql.Time(toTime.getTime());
				}

				((DbTime) value).value = stTime.getTime();
				value.bNull = false;
			}
			break;

		case 8:
			if (value == null)
			{
				value = new DbTimestamp(desc);
			}
			if (strValue.equals("")) {
				value.bNull = true;
			} else {
				java.sql.Timestamp stTimeStamp = null;
				
				// Internal mode first tries "yyyy-MM-dd HH:mm:ss.SSS", the form that
				// toInternalString writes for datetimes.
				if (!canFormat)
				{
					// 先按内部格式解析
					try
					{
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						java.util.Date date = formatter.parse(strValue);
						stTimeStamp = new Timestamp(date.getTime());
					}
					catch (Exception e)
					{
						if(logger.isDebugEnabled())
							logger.debug("Parse Time Parameter\n"+strValue+"\n" + e.getMessage());
						stTimeStamp = null;
					}
				}

				if (stTimeStamp == null)
				{
					java.util.Date to = parseDate(strValue, type, locale,
							canFormat);
					stTimeStamp = new java.sql.Timestamp(to.getTime());
				}


				((DbTimestamp) value).set(stTimeStamp);
			}
			break;

		// Reached for code 0 from an unrecognised type name, and for any code outside 1-8.
		default:
			throw new InvalidParameterException("Invalid parameter type " +
					this.type + "!");
		}

		return value;
	}
	/**
	 * 转换字符串形式参数输入值为其内部表示的对象。
	 * @param strValue:字符串形式参数的输入值。
	 * @param locale:本地化环境对象
	 * @param canFormat:是否按照输入格式解析。
	 * @return DbValue:字符串形式参数输入值的内部类型对象。
	 * 
	 */
	private DbValue parseValue(String strValue, Locale locale, boolean canFormat) throws InvalidParameterException {

		// The order matters: the text format check runs first, then typed parsing, and the limit
		// check runs only for non-null values, so blank input never fails a range.
		strValue = checkTypeIn(strValue);

		 DbValue value = toDbValue(strValue, locale, canFormat);
		if (!value.isNull())
			checkLimit(value, locale);

		return value;
	}
	/**
	 * JetOperation.Operation compares the value with the limits under the operation code, and 0
	 * passes. A result of -1 is reported with the first limit's display text under FML_CMPMIN, any
	 * other nonzero result with the second limit's text under FML_CMPMAX. For limits [10, 20] and
	 * result 1, the message shows 20.
	 */
	private void checkLimit(DbValue value, Locale locale) throws
			InvalidParameterException {
		int result = JetOperation.Operation(operation, vDbLimit, value);

		if (result != 0) {

			DbValue strDbValue = (DbValue) vDbLimit.elementAt( (result ==
					-1) ? 0 : 1);

			String strValue = getDisplayValue(strDbValue, locale);
			throw new InvalidParameterException(JResource.getMessage(
					"FML_CMPBEYOND",
					JResource.getMessage( (result == -1) ? "FML_CMPMIN" :
										 "FML_CMPMAX",
										 strValue)));
		}
	}

	/**
	 * Maps the type name to a code, ignoring case; Parameters shares code 5 with String. An
	 * unknown name is logged and leaves code 0.
	 */
	private void initType(String Type) {

		int ftype = 0;

		if (Type.equalsIgnoreCase(TYPE_INTEGER)) {
			ftype = 1;
		} else if (Type.equalsIgnoreCase(TYPE_NUMBER)) {
			ftype = 2;
		} else if (Type.equalsIgnoreCase(TYPE_STRING)) {
			ftype = 5;
		} else if (Type.equalsIgnoreCase(TYPE_CURRENCY)) {
			ftype = 3;
		} else if (Type.equalsIgnoreCase(TYPE_BOOLEAN)) {
			ftype = 4;
		} else if (Type.equalsIgnoreCase(TYPE_DATE)) {
			ftype = 6;
		} else if (Type.equalsIgnoreCase(TYPE_TIME)) {
			ftype = 7;
		} else if (Type.equalsIgnoreCase(TYPE_DATETIME)) {
			ftype = 8;		
		} else if (Type.equalsIgnoreCase(TYPE_PARAMETER)) {
			ftype = 5;
		} else {
			if(logger.isErrorEnabled())
				logger.error("Invalid parameter type " + Type + "!");
		}

		type = Type;
		// desc is built from the element code before the array offset is added, so scalar values
		// and array elements share it.
		desc = DataType.toDbColDesc(ftype, -1, -1);

		if (isMultipleValue)
			ftype += 11; //转换为ARRAY类型
		parameter.setInfo(this.name, null, ftype, -1, 7, -1, true);
	}

	/**
	     * 获取默认值。
	     * @return 返回默认值。
	     * @see #setDefaultIndex
	     */
	public String getDefaultValue() {
		// Loads a bound list first, then returns the internal text of the candidate at the default
		// index, or of the last one when the index is -1. It returns "" when there are no
		// candidates.
		loadValueListIfNeeded();
		String returnValue = "";

		if (vDbValue.size() > 0) {
			DbValue value = null;
			if (index == -1) {
				value = (DbValue) vDbValue.lastElement();
			} else {
				value = (DbValue) vDbValue.elementAt(index);
			}

			if (value != null)
				returnValue = toInternalString(value);
		} else {
			returnValue = "";
		}

		return returnValue;

	}

	/**
	 * Chooses the format from the value's own SQL type, not from parameter.type. The output is the
	 * fixed internal form that parseInternalValue reads back; for example, 1234567 becomes
	 * "1,234,567" in en_US, which parseInteger's default path accepts.
	 */
	private String toInternalString(DbValue value) {
	        String strValue = "";


	        if (value == null || value.isNull())
	            return strValue;

	        int sqlType = value.getSqlType();
	        int ftype = DataTypeDef.SqlToFml(sqlType,value.isCurrency());

	        switch (ftype) {
	        case 4:
	        	// 始终使用TRUE/FALSE
	        	strValue = new String((((DbBit)value).value) ? "TRUE" : "FALSE");
	            break;
	        case 1:
	            strValue = new String(NumberFormat.getNumberInstance(defaultLocale).
	                     format( ( (DbNumber)value).longValue()));
	            break;
	        case 2:
	            strValue = new String(NumberFormat.getNumberInstance(defaultLocale).
	                      format( ( (DbNumber)value).doubleValue()));
	           break;
	        // Currency text carries the default locale's symbol, for example "$1,234.50" in en_US;
	        // parseDecimal's fallback to the currency format reads it back.
	        case 3:
	        	strValue = new String(NumberFormat.getCurrencyInstance(defaultLocale).
                     format( ( (DbDecimal)value).value));
	           break;
	        case 5:
	            strValue = ( (DbChar) value).value;
	            break;

	        case 6:
	        	// 使用固定格式，不使用所在地区的默认显示格式
	        	 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd z");
	        	 DateFormatSymbols symbols = formatter.getDateFormatSymbols();
	        	 symbols.setZoneStrings(new String[][] {});
	        	 formatter.setDateFormatSymbols(symbols);
			 strValue = formatter.format(((DbDate) value).getDate());

	            break;
	        case 7:
	            // Time.toString gives hh:mm:ss, the form Time.valueOf reads back in toDbValue.
	            strValue = new Time(((DbTime) value).value).toString();

	            break;
	        case 8:
	        	// 使用固定格式，不使用所在地区的默认显示格式
	        	java.text.SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	        	strValue = formatter1.format(((DbTimestamp) value).toUtilDate());
	            break;
	        default:
	            if(logger.isErrorEnabled())
	            	logger.error(value + " Unknow parameter type!");
	            break;
	        }

	        return strValue;
	}

	/** 返回参数值的字符串。
	 */
	public String getDisplayValue(DbValue value, Locale locale) {
		// Array values return null; multi-value display goes through getMultiDisplayValue instead.
		// A null value gives "". Otherwise the user pattern is used when set, else the locale
		// style for the element type.
		if(value instanceof fArray)
			return null;
		String meaningValue = "";

		int type = parameter.type;
		if (DataTypeDef.isArray(type))
			type -= 11;

		if (value == null || value.isNull())
			return meaningValue;

		switch (type) 
		{
		case 1: 			
			// The user pattern is applied with default-locale symbols, not the given locale. With
			// "#,##0", 1234567 displays as "1,234,567".
			meaningValue = userFormat != "" ? new DecimalFormat(userFormat).format(new Long(((DbNumber) value).longValue())): NumberFormat.getNumberInstance(locale).format(((DbNumber) value).longValue());
			break;
		case 2: 			
			meaningValue = userFormat != "" ? new DecimalFormat(userFormat).format(new Double(((DbNumber) value).doubleValue()))
							: NumberFormat.getNumberInstance(locale).format(((DbNumber) value).doubleValue());
			break;
		case 3:


			   BigDecimal dValue = ((DbDecimal)value).value;
			   if (userFormat != "")
			      meaningValue = new DecimalFormat(userFormat).
			          format(dValue);
			      else
			          meaningValue = NumberFormat.getCurrencyInstance(locale).
			              format(dValue);

			    break;

		case 4:			
			if (userFormat == "") 
			{			
				meaningValue = value.toString();			
			} else {
				// With format "Yes/No" a true value shows "Yes"; without a format the value's own
				// toString is used.
				String[] booleanFormat = splitFormat(userFormat);
				meaningValue = ((DbBit) value).value ? booleanFormat[0]
													  : booleanFormat[1];
			}
			break;
		case 5:
			meaningValue = ((DbChar) value).value;
			break;
		case 6:			
			SimpleDateFormat f = null;
			if (userFormat != "") 
			{
				f = new SimpleDateFormat(userFormat);
			} 
			else 
			{
				// Dates use the LONG style by default, with zone names removed and the default
				// time zone.
				f = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG,locale);
			}
			DateFormatSymbols symbols = f.getDateFormatSymbols();
			symbols.setZoneStrings(new String[][] {});
			f.setDateFormatSymbols(symbols);
			f.setTimeZone(TimeZone.getDefault());
			meaningValue = f.format(new java.util.Date( ( (DbDate) value).value));
			// The same re-encoding as in parseDate is applied to the display text when the
			// parameter encoding differs from the platform one.
			if (!encoding.equals(defaultEncoding))
			{
				try
				{
					meaningValue = new String(meaningValue.
											  getBytes(encoding));
				}
				catch (java.io.UnsupportedEncodingException e)
				{
					if(logger.isDebugEnabled())
						logger.debug(e.getMessage(), e);
				}
			}
			break;
		case 7:
			
			if (userFormat != "") 
			{
				meaningValue = new SimpleDateFormat(userFormat).format(new java.util.Date( ( (DbTime) value).value));
			} 
			else 
			{
				meaningValue = DateFormat.getTimeInstance(DateFormat.MEDIUM,locale).format(new java.util.Date( ( (DbTime) value).value));
			}
			break;
			
		case 8:
			DateFormat formatter = null;
			java.util.Date date = ((DbTimestamp) value).toUtilDate();
			if (userFormat != "")
			{
				formatter = new SimpleDateFormat(userFormat);
				formatter.setTimeZone(TimeZone.getDefault());
				meaningValue = formatter.format(date);
			}
			else
			{
				// Datetimes use LONG date with MEDIUM time by default.
				formatter = DateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.MEDIUM, locale);
				formatter.setTimeZone(TimeZone.getDefault());
				meaningValue = formatter.format(date);
			}
			break;
			
		default:
			meaningValue = value.toString();
			break;
		


		}
		return meaningValue;
	}

	/** 返回可选值集合字符串形式集合。
	 */

	public Vector getDisplayValues(Locale locale) {
		// Display text of every candidate, in list order, after loading a bound list if needed.
		loadValueListIfNeeded();
		int size = vDbValue.size();
		Vector strValue = new Vector(size);
		for (int i = 0; i < size; i++) {
			DbValue value = (DbValue) vDbValue.elementAt(i);
			strValue.addElement(getDisplayValue(value, locale));
		}
		return strValue;
	}
	
	/**
	 * Starts true. It is cleared after a successful load or an explicit setValues, and set again
	 * by refreshReferers on a parameter this one imports.
	 */
	private boolean needLoadValueList = true;
	
	private void setNeedLoadValueList(boolean b) {
		needLoadValueList = b;
	}
	
	public boolean needLoadValueList() {
		return needLoadValueList;
	}
	
	/**
	 * Bound when a column name is set or the Definition's bind column names a non-empty query.
	 */
	public boolean isBindColumn() {
		BindColumn bc = def.getBindColumn();
		return (column != null && column.length() > 0)
				|| (bc != null && bc.getQueryName() != null && bc
						.getQueryName().length() > 0);
	}
	
	/**
	 * Loads only for bound parameters whose flag is set. The flag is cleared only when
	 * rt.loadValueList returns true; a thrown exception is logged at debug level and leaves the
	 * flag set, so the next read retries.
	 */
	private void loadValueListIfNeeded() {
		if (isBindColumn() && needLoadValueList) {
			try {
				if(rt.loadValueList())
					needLoadValueList = false;
			} catch (Exception e) {
				logger.debug("Met exception when loading parameter value list: ", e);
			}
		}
	}
	
	/** 返回可选值集合字符串形式集合。
	 */

	public Vector getValues() {
		// Internal text of every candidate, in list order; equals and isSimilar compare parameters
		// with these strings.
		loadValueListIfNeeded();
		int size = vDbValue.size();
		Vector strValue = new Vector(size);
		for (int i = 0; i < size; i++) {
			DbValue value = (DbValue) vDbValue.elementAt(i);
			strValue.addElement(toInternalString(value));

		}
		return strValue;
	}

	/** 判断参数值向量是否为空。
	 * @return <code>boolean</code> 返回判断结果。
	 */

	public boolean isValuesNotEmpty() {
		return (vDbValue.size() > 0);
	}

	/** 返回参数类型字符串。
	 */

	public String getType() {
		return type;
	}

	/** 返回参数名。
	 */

	public String getName() {
		return name;
	}

	/** 返回参数的提示信息。
	 */

	public String getPrompt() {
		return promptText;
	}

	/** 返回参数下限字符串形式集合。
	 */

	public Vector getLimit() {

		// Internal text of each limit from toLimitString; null slots give "".
		Vector vDbLimit = this.vDbLimit;

		int size = vDbLimit.size();
		Vector strLimit = new Vector(size);

		for (int i = 0; i < size; i++) {
			DbValue value = (DbValue) vDbLimit.elementAt(i);
			strLimit.addElement(toLimitString(value));
		}
		return strLimit;
	}

	/** 返回参数下限字符串形式集合。
	 */

	public Vector getDisplayLimit(Locale locale) {
		Vector vDbLimit = this.vDbLimit;

		int size = vDbLimit.size();
		Vector strLimit = new Vector(size);

		for (int i = 0; i < size; i++) {
			DbValue value = (DbValue) vDbLimit.elementAt(i);
			strLimit.addElement(getDisplayValue(value, locale));
		}
		return strLimit;
	}

	/** 返回参数的格式。
	 */

	public String getFormat() {
		return userFormat;
	}

	/** 返回参数的缺省的日期/时间的格式。
	* 对非日期/时间类型参数返回null。
	* @param locale 本地化环境对象
	* @return String 缺省的日期/时间的格式
	*/
	public String getDefaultDateFormat(Locale locale) {
		// Switches on parameter.type directly, so only the single-value codes 6, 7 and 8 get a
		// MEDIUM pattern; every other code returns null.
		SimpleDateFormat formatter = null;
		switch (parameter.type) {
			case 6:
				formatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.
						MEDIUM, locale);
				break;
			case 7:
				formatter = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.
						MEDIUM, locale);
				break;
			case 8:
				formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
						DateFormat.MEDIUM, locale);
				break;
			default:
				break;
		}
		if (formatter == null)
			return null;
		else
			return formatter.toPattern();
	}

	/** 返回参数的默认值索引。
	 * 该索引为默认值集合的索引。
	 */

	public int getDefaultIndex() {
		return index;
	}



	/** 返回参数范围限定的操作标识。
	 */

	public int getOperation() {
		return operation;
	}

	/** 设置参数的显示格式。
	 * @param format 参数的显示格式字符串。
	 */
	public void setFormat(String format) {
		// Stores the literal "" for an empty format so that the identity tests against "" see no
		// format.
		userFormat = format.length() > 0 ? format : "";
	}

     /** 设置参数的提示信息。
	 * @param promptText 参数的提示信息。
	 */

	public void setPrompt(String promptText) {
		this.promptText = promptText;
	}

	/** 设置参数默认值区间。
	 * @param values 默认值区间的字符串向量。
	 * @throws InvalidParameterException 当有非法的默认值时抛出。
	 */
	public void setValues(Vector values, Locale locale) throws InvalidParameterException {

		// Parses each string with parseValue; a null locale means internal text without the user
		// pattern. Positions already in the list are overwritten, while new positions are appended
		// and, except for PSEUDO parameters, skipped when equal to an existing value. For a bound
		// parameter the list is emptied first.
		removeIndex.clear();
		if (isBindColumn())
		{
			vDbValue.clear();
		}
		int size = values.size();

		int sizeBack = vDbValue.size();
		boolean isDefault = locale == null;
		Locale patternLocale = isDefault ? defaultLocale : locale;
		String errors = "";
		for (int i = 0; i < size; i++) {
			String strValue = (String) values.elementAt(i);
			if (strValue != null) {
				try {
					DbValue value = parseValue(strValue, patternLocale,
							!isDefault);
					if (i < sizeBack) {
						vDbValue.setElementAt(value, i);
					} else {
						if (isColumn == PSEUDO) {//如果是PSEUDO则添加到列表中
							vDbValue.addElement(value);
						}
						else {
							if (!vDbValue.contains(value))
								vDbValue.addElement(value);
						}
					}
				} catch (InvalidParameterException e) {
					// Failed and null entries are recorded by position so that setShowValues can
					// drop the matching labels.
					removeIndex.addElement(new Integer(i)); //转换失败的值要删除
					errors += "\n\"" + strValue + "\": " + e.getMessage();
				}

			} else {
				removeIndex.addElement(new Integer(i)); //转换失败的值要删除
			}
		}

		// Except for PSEUDO, entries at positions at or beyond the new count are removed. With 5
		// old values and 3 new strings, slots 0-2 are replaced and slots 3 and 4 are dropped.
		if (isColumn != PSEUDO) {
			int nLastIndex = vDbValue.size();
			while (--nLastIndex >= size){
				vDbValue.removeElementAt(nLastIndex);
			}
		}

		// Collected errors are thrown after the list has been updated, so the good entries stay
		// and needLoadValueList is left as it was.
		if (errors.length() > 0) {
			throw new InvalidParameterException(errors);
		}
		// After an explicit list, the bound-list loader no longer replaces it until
		// refreshReferers sets the flag again.
		needLoadValueList = false;
	}

	/**
	 * Replaces the candidates and then assigns the value, so the value is checked against the new
	 * list.
	 */
	public void setValues(Vector v, Locale l, DbValue value) throws
			InvalidParameterException {
		setValues(v, l);
		setValue(value, l);
	}

	/**
	 * Loads a bound list first so that the index refers to the loaded candidates.
	 */
	public void setDefaultValue(int index) {
		loadValueListIfNeeded();
		setDefaultIndex(index);
	}

	/** 设置可选值的显示值，并删除转换失败的值对应的项。
	 * @param showValues 可选值的显示值。
	 */
	public void setShowValues(Vector showValues) 
	{
		// Removes entries from the passed vector itself, from the highest recorded position down.
		// With removeIndex [1, 3], entry 3 goes first, then 1, so the first removal does not shift
		// the second.
		vShowValue = showValues;
		for (int i = removeIndex.size() - 1; i >= 0; i--)
			vShowValue.removeElementAt( ( (Integer) removeIndex.elementAt(i)).
										 intValue());
	}

	/**
	 * A bound parameter returns its labels even when empty. Otherwise, with no labels, the
	 * candidate DbValues themselves are returned instead of strings.
	 */
	public Vector getShowValues() {
		loadValueListIfNeeded();
		if (isBindColumn())
			return vShowValue;
		if (vShowValue == null || vShowValue.size() ==0)
			return vDbValue;
		else
			return vShowValue;
	}

	// 通知引用本参数的参数重新加载可选值
	private void refreshReferers() {
		
		// Marks every parameter that imports this one for a value-list reload on its next read;
		// the list is filled by addReferParamToVsortParams.
		if (referedParams == null || referedParams.size() == 0)
			return;
		for (int i = 0; i < referedParams.size(); i++) {
			ParamDesc pa = (ParamDesc) referedParams.elementAt(i);
			pa.setNeedLoadValueList(true);
		}
	}
	// 返回本ParamDesc的复制品
	@Override
	public Object clone() {
		// Copies every non-static, non-final field by reflection onto a new ParamDesc, skipping
		// the listed ones, and ignores any copy failures. Vectors such as vDbLimit, removeIndex,
		// importParams and referedParams, and the SymbolInfo, end up shared with the copy.
		String[] excludes = new String[] { "paramvalue", "rt", "def",
				"vDbValue", "vShowValue" };
		Vector ex = new Vector();
		for (String s : excludes) {
			ex.add(s);
		}
		ParamDesc pd = new ParamDesc();
		Field fields[] = ParamDesc.class.getDeclaredFields();
		for (int i = 0; i < fields.length; ++i) {
			boolean isStatic = Modifier.isStatic(fields[i].getModifiers());
			boolean isFinal = Modifier.isFinal(fields[i].getModifiers());
			if (isStatic || isFinal || ex.contains(fields[i].getName()))
				continue;
			try {
				fields[i].set(pd, fields[i].get(this));
			} catch (Exception e) {
			}
		}
		// The current value is deep-cloned, runtime and definition state are copied into the
		// copy's own helpers, and candidates and labels go into the copy's new vectors.
		if (paramvalue != null)
			pd.paramvalue = (DbValue) paramvalue.clone();
		if (rt != null)
			rt.copyTo(pd.getParameterRuntime());
		if (def != null)
			def.copyTo(pd.getDefinition());
		pd.vDbValue.addAll(vDbValue);
		pd.vShowValue.addAll(vShowValue);
		return pd;
	}
	
	/**
	 * An index below 0 or past the end is stored as -1, meaning the last candidate: with 3
	 * candidates, index 5 selects the one at position 2. An empty list blanks both texts.
	 * Referring parameters are flagged in every case.
	 */
	public void setDefaultIndex(int index) {
		int length = vDbValue.size() - 1;
		if (index <= -1 || index > length) {
			this.index = -1;
		}
		else {
			this.index = index;
		}
		if (length == -1) {
			inValue = "";
			value = inValue;
		} else {
			DbValue value = null;
			if (this.index == -1) {
				value = (DbValue) vDbValue.lastElement();
			} else {
				value = (DbValue) vDbValue.elementAt(this.index);
			}
			// A multi-value parameter, unless everything is selected, gets the default's display
			// text as a one-element array. The checked parse error is rethrown as
			// RuntimeException.
			if (isMultipleValue) {
				if (!isAllSelected()) {
					this.value = getDisplayValue(value,
							Locale.getDefault());
					try {
						setValue(new String[] { this.value },
								Locale.getDefault());
					} catch (InvalidParameterException e) {
						throw new RuntimeException(e.getMessage());
					}
				}
			} else {
				// The single-value path clones the candidate so that in-place updates do not touch
				// the list.
				inValue = getDefaultValue();

				paramvalue = (DbValue) value.clone();
				this.value = getDisplayValue(paramvalue, Locale.getDefault());
			}
		}
		refreshReferers();
	}
	// 判断两个参数的属性是否相同
	public boolean equals(ParamDesc param) {
		// An overload, not Object.equals, so Vector.contains and Hashtable lookups still compare
		// parameters by identity. Prompt, type and format are compared ignoring case, index and
		// operation exactly, limits position by position ignoring case, and candidate lists by
		// size and membership in any order.
		boolean isSame = getPrompt().equalsIgnoreCase(param.getPrompt()) &&
				getType().equalsIgnoreCase(param.getType()) &&
				getFormat().equalsIgnoreCase(param.getFormat()) &&
				getDefaultIndex() == param.getDefaultIndex() &&
				getOperation() == param.getOperation();
		if (isSame)
		{
			Vector vLimit = param.getLimit();
			Vector vThisLimit = getLimit();
			if (vLimit.size() == vThisLimit.size())
			{
				for (int i = 0; isSame && i < vLimit.size(); i++)
					isSame = ( (String) vLimit.elementAt(i)).equalsIgnoreCase(
							(String) vThisLimit.elementAt(i));
			}
			else
			{
				isSame = false;
			}
			if (isSame)
			{
				Vector vValues = param.getValues();
				Vector vThisValues = getValues();
				if (vValues.size() == vThisValues.size())
				{
					for (int i = 0; isSame && i < vValues.size(); i++)
						isSame = vThisValues.contains(vValues.elementAt(i));

				}
				else
				{
					isSame = false;
				}
			}
		}
		return isSame;
	}


	/**
	 * 以内部表示字符串解析内部值
	 * @param value String
	 * @throws InvalidParameterException
	 * @return DbValue
	 */
	public DbValue parseInternalValue(String value) throws InvalidParameterException {
		// Parses text in the fixed internal form, with the default locale and no user pattern,
		// while still applying the format and limit checks.
		return parseValue(value, defaultLocale, false);
	}
	
	/**
	 * With ADOPT_DIRECTLY (1) nothing is out of range and no list is loaded. Null values and empty
	 * strings always count as in range, as does any value when the list is empty. Otherwise the
	 * value must equal a candidate.
	 */
	private boolean isOutOfRange(DbValue value){
		if (getWhenOutOfRange() == 1)
		{
			return false;
		}
		loadValueListIfNeeded();
		if (value != null)
		{
			if (value.bNull)
				return false;
			if (value instanceof DbChar && "".equals( ( (DbChar) value).value))
				return false;
		}			
		
		return vDbValue.size() > 0 && !vDbValue.contains(value);
	}
	
	/**
	 * 检查参数值并返回显示值(多值参数不要调用这个方法)
	 * @return String
	 * @param newValue String
	 * @param locale Locale
	 * @throws InvalidParameterException
	 */
	public String setValue(String newValue, Locale locale) throws InvalidParameterException {
		// Parses with the user pattern and checks the limits. An out-of-range value is replaced by
		// the default under USE_DEFAULT and rejected under WARN. The stored value is added to the
		// candidates if new, the default index moves to it, and its display text is returned.
		if (isMultipleValue)
			throw new InvalidParameterException("Please call setValue(String[], locale) for multi-value parameter");
		Locale loc = locale;
		if (loc == null)
			loc = defaultLocale;
		DbValue value = parseValue(newValue, loc, true);
		
		boolean outOfRange = isOutOfRange(value);
		
		if (getWhenOutOfRange() == USE_DEFAULT && outOfRange)
			value = parseInternalValue(getDefaultValue());
		else if (getWhenOutOfRange() == WARN && outOfRange)
			throw new InvalidParameterException("Warning: the inputed value '" + newValue + "' is out of range");
		
		// Referring parameters are flagged only when the value actually differs from the previous
		// one.
		if (paramvalue == null || !value.equals(paramvalue))
			refreshReferers();
		paramvalue = value;
		
		String inValue =  toInternalString(value);
		
		String reValue = getDisplayValue(value, loc);
		if (!vDbValue.contains(value))
		{
			vDbValue.addElement(value);
			index = vDbValue.size() - 1;
			
			this.inValue = inValue;
			this.value = getDisplayValue(value,loc);
		} else {
			index = vDbValue.indexOf(value);
			this.value = getDisplayValue(value,loc);
			this.inValue = toInternalString(value);
		}
		
		return reValue;
	}

	/**
	 * Multi-value parameters delegate to the fArray form and return its first display string, or
	 * "". Otherwise the value is converted to this type first, referring parameters are flagged on
	 * a change before the range check runs, and the stored value is appended to the candidates
	 * when it is new.
	 */
	public String setValue(DbValue value, Locale locale) throws InvalidParameterException {
		if (isMultipleValue)
		{
			String[] shown = setValue((fArray) value, locale);
			return shown.length > 0 ? shown[0] : "";
		}
		DbValue newValue = convertValue(value);
		if (paramvalue == null || !newValue.equals(paramvalue))
			refreshReferers();
		boolean outOfRange = isOutOfRange(newValue);
		if (outOfRange && getWhenOutOfRange() == USE_DEFAULT)
			paramvalue = parseInternalValue(getDefaultValue());
		else if (outOfRange && getWhenOutOfRange() == WARN)
			throw new InvalidParameterException("Warning: the inputed value '" + getDisplayValue(newValue, locale) + "' is out of range");
		else
			paramvalue = newValue;
		inValue =  toInternalString(paramvalue);
		this.value = getDisplayValue(paramvalue, locale);
		if (!vDbValue.contains(paramvalue)) {
			vDbValue.addElement(paramvalue);
			index = vDbValue.size() - 1;
		}
		else
			index = vDbValue.indexOf(paramvalue);

		return this.value;
	}
	
	/**
	 * Validation also assigns: a value that passes becomes the current value and may be added to
	 * the candidates.
	 */
	public void check(String inValue, Locale locale) throws InvalidParameterException {
		setValue(inValue, locale);
	}

	/**
	 * 判断两个参数是否类似，用于复制粘贴时的参数属性检查，避免出现内部错误
	 * @param param ParamDesc
	 * @return boolean
	 */
	public boolean isSimilar(ParamDesc param){
		// Similar to equals, but also compares the column kind, and for PSEUDO parameters the
		// column name and each column in order. For NORMAL parameters, only when this list is no
		// longer than param's must each of this parameter's values appear in param's list; other
		// kinds need equal sizes and full membership.
		boolean isSame = this.getPrompt().equalsIgnoreCase(param.getPrompt()) &&
				this.getType().equalsIgnoreCase(param.getType()) &&
				this.getFormat().equalsIgnoreCase(param.getFormat()) &&
				this.getOperation() == param.getOperation()&&
				this.getBeColumn()==param.getBeColumn();
		if (isSame)
		{
			if (isColumn == PSEUDO) {//如果是伪列,其参数还需判断COLUMN及COLUMNS属性
				if (!column.equals(param.column)) return false;
				if (columns.size() != param.columns.size()) return false;
				for (int j = columns.size() - 1; j >= 0; j--) {
					if (!columns.elementAt(j).equals(param.columns.elementAt(j))) return false;
				}

			}
			Vector vLimit = param.getLimit();
			Vector vThisLimit = getLimit();
			if (vLimit.size() == vThisLimit.size())
			{
				for (int i = 0; isSame && i < vLimit.size(); i++)
				{
					if (!((String) vLimit.elementAt(i)).equalsIgnoreCase(
							(String) vThisLimit.elementAt(i)))
					{
						isSame = false;
						break;
					}
				}
			}
			else
			{
				isSame = false;
			}
			if (isSame)
			{
				Vector vValues = param.getValues();
				Vector vThisValues = getValues();
				if (isColumn == NORMAL)
				{
					if(vThisValues.size() <= vValues.size())
					{
						for (int i = 0; isSame && i < vThisValues.size(); i++)
							isSame = vValues.contains(vThisValues.elementAt(i));
					}
				}
				else
				{
					if (vValues.size() == vThisValues.size())
					{
						for (int i = 0; isSame && i < vThisValues.size(); i++)
						{
							if (!vValues.contains(vThisValues.elementAt(i)))
							{
								return false;
							}
						}
						return isSame;
					}
					else
					{
						isSame = false;
					}
				}
			}
		}
		return isSame;
	}
	
	/**
	 * 获取参数对应的参数字段
	 * @return String
	 */
	public String getBinding() {
		return binding;
	}
	
	/**
	 * 设置参数对应的参数字段
	 * @param binding String
	 */
	public void setBinding(String binding) {
		this.binding = binding;
	}
	
	public String getColumn() {
		return column;
	}
	
	public Vector getColumns() {
		return columns;
	}
	
	public void setColumn(String c) {
		column = c;
	}
	
	public void setColumns(Vector cs) {
		columns = cs;
	}
	
	public void setDistinct(boolean isDis) {
		this.isDis = isDis;
	}
	
	public boolean isDistinct() {
		return this.isDis;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public void setRequired(boolean isReq) {
		this.isReq = isReq;
	}
	
	public boolean isRequired() {
		return this.isReq;
	}
	
	public void setDataSource(String srcName) {
		this.srcName = srcName;
	}
	
	public String getDataSource() {
		return this.srcName;
	}
	public String getImportSql() {
		return importSql;
	}
	
	public void setImportSql(String importSql) {
		this.importSql = importSql;
	}
	
		/**
		 * Adds to params, depth first, every parameter named in any candidate value of a
		 * Parameters-type parameter. Names are looked up upper-cased; the contains test stops the
		 * recursion from revisiting a parameter, so reference cycles end.
		 */
		public static void getRelatedParamDescsByParam(Hashtable hsParams,Vector params,ParamDesc param)
		{
			// 将普通类型的参数排除
			if(!param.type.equals(TYPE_PARAMETER))
			{
				return;
			}
			Vector paramValues = param.getValues();
			String strParamValue = "";
			String [] arrayParams = null;	
			for (int i=0; i<paramValues.size(); i++) {//解析每个值,以取出所有参数
				strParamValue = paramValues.get(i).toString();
				// Each value such as "@A,@B" splits into the names "A" and "B".
				arrayParams = ParamDesc.splitValue(strParamValue);
				//遍历每组中的变量名
				for(int j=0; j<arrayParams.length; j++) 
				{
					//根据变量名从容器中取得ParamDesc
					ParamDesc newParam = (ParamDesc)hsParams.get(arrayParams[j].toString().toUpperCase());
					if(newParam != null&&!params.contains(newParam))//避免在循环引用的情况下，出现死循环
					{
						params.add(newParam);
						//通过新取得的ParamDesc找的关联参数
						ParamDesc.getRelatedParamDescsByParam(hsParams, params, newParam);
					}
				}
			}
		}
		
		//通过给定参数的key值找到对应的参数
		public static Vector getFirstLevelRelatedParamByValue(Hashtable hsParams,ParamDesc param,Object key)
		{
			// Like the recursive form, but reads the names from one given value and follows only
			// one level.
			Vector params = new Vector();
			// 将普通类型的参数排除
			if(!param.type.equals(TYPE_PARAMETER))
			{
				return params;
			}
			String strParamValue = key.toString();
			String [] arrayParams = ParamDesc.splitValue(strParamValue);
			//遍历每组中的变量名
			for(int j=0; j<arrayParams.length; j++) 
			{
				//根据变量名从容器中取得ParamDesc
				ParamDesc newParam = (ParamDesc)hsParams.get(arrayParams[j].toString().toUpperCase());
				if(newParam != null&&!params.contains(newParam))//避免在循环引用的情况下，出现死循环
				{
					params.add(newParam);
				}
			}
			return params;
		}
		
		//此方法是用于获取参数及其所有嵌套的参数，只取默认值用到的参数
		public static void getFirstShowParamDescs(Hashtable hsParams,Vector params,ParamDesc param,Object key)
		{
			// 将普通类型的参数排除
			if(!param.type.equals(TYPE_PARAMETER))
			{
				return;
			}
			// Follows each named parameter through its default value only, not through all of its
			// candidates.
			String strParamValue = key.toString();
			String [] arrayParams = ParamDesc.splitValue(strParamValue);
			//遍历每组中的变量名
			for(int j=0; j<arrayParams.length; j++) 
			{
				//根据变量名从容器中取得ParamDesc
				ParamDesc newParam = (ParamDesc)hsParams.get(arrayParams[j].toString().toUpperCase());
				if(newParam != null&&!params.contains(newParam))//避免在循环引用的情况下，出现死循环
				{
					params.add(newParam);

					//通过新取得的ParamDesc找的关联参数,并且取该参数的默认值进行递归查找
					Object value = newParam.getDefaultValue();
					ParamDesc.getFirstShowParamDescs(hsParams, params, newParam, value);
				}
			}
		}
		//移除参数容器中被其他参数引用的参数，剩余的为第一层参数
		public static void getFirstLevelParam(Hashtable hsParams)
		{
			//获取所有被引用参数
			Vector referParams = getReferPara(hsParams);
			// Removes every referenced parameter from hsParams in place, leaving only the
			// top-level ones.
			for(int i = 0;i<referParams.size();i++)
			{
				ParamDesc preParam = (ParamDesc)referParams.get(i);
				if(hsParams.containsKey(preParam.getName().toUpperCase()))
				{
					hsParams.remove(preParam.getName().toUpperCase());
				}
			}
		}
		//通过参数值找到所有关联的参数
		public static void getAllRelatedParamByValue(Hashtable hsParams,Vector params,ParamDesc param,Object key)
		{
			// 将普通类型的参数排除
			if(!param.type.equals(TYPE_PARAMETER))
			{
				return;
			}
			// Follows each named parameter through every one of its candidates, recursively; the
			// contains test prevents revisiting a parameter.
			String strParamValue = key.toString();
			String [] arrayParams = ParamDesc.splitValue(strParamValue);
			//遍历每组中的变量名
			for(int j=0; j<arrayParams.length; j++) 
			{
				//根据变量名从容器中取得ParamDesc
				ParamDesc newParam = (ParamDesc)hsParams.get(arrayParams[j].toString().toUpperCase());
				if(newParam != null&&!params.contains(newParam))//避免在循环引用的情况下，出现死循环
				{
					params.add(newParam);
					//通过新取得的ParamDesc找的关联参数
					Vector paramValues = newParam.getValues();
					for(int i = 0;i<paramValues.size();i++)
					{
						ParamDesc.getAllRelatedParamByValue(hsParams, params, newParam, paramValues.get(i).toString());
					}
					
				}
			}
		}
		
		//判断给定参数集合中是否存在嵌套参数
		public static boolean hasNestedPara(Hashtable hsParams)
		{
			// Returns true as soon as any parameter has the Parameters type; a null table gives
			// false.
			boolean hasNestedPara = false;
			if(hsParams==null)
			{
				return hasNestedPara;
			}
			Enumeration e=hsParams.keys();
			while(e.hasMoreElements())
			{
				Object key = e.nextElement();
				ParamDesc param = (ParamDesc)hsParams.get(key);
				if(param.type.equals(ParamDesc.TYPE_PARAMETER)) 
				{
					hasNestedPara = true;
					break;
				}
			}
			return hasNestedPara;
		}
		
		//此方法用于获取所有参数中被嵌套的参数
		public static Vector getReferPara(Hashtable hsParams)
		{
			// One shared vector across all roots, so each referenced parameter appears once.
			Vector vecParams = new Vector();
			Enumeration e=null;
			e=hsParams.keys();
			while(e.hasMoreElements())
			{
				Object key = e.nextElement();
				ParamDesc tempParam = (ParamDesc)hsParams.get(key);
				ParamDesc.getRelatedParamDescsByParam(hsParams, vecParams, tempParam);
			}
			return vecParams;
		}
		//分割嵌套参数的值
		public static String [] splitValue(String strValue)
		{
			// Cuts at every "@", trims each piece and strips one trailing ",". "@A,@B" gives ["A",
			// "B"]; empty pieces are skipped by StringTokenizer.
			StringTokenizer strToken = new StringTokenizer(strValue,TYPE_PARAMETER_SEPARATOR1);
			String [] arrayParams = new String[strToken.countTokens()];
			for( int index = 0; index < arrayParams.length; index++ )
			{	
				String paramName = strToken.nextToken().trim();
				//去掉末尾的分隔符
				if (paramName.endsWith(TYPE_PARAMETER_SEPARATOR2))
					paramName = paramName.substring(0, paramName.length()- TYPE_PARAMETER_SEPARATOR2.length());
				
				arrayParams[index] = paramName;
			} 
			return arrayParams;
		}
		
		/**
		 * Exact, case-sensitive match against "Parameters".
		 */
		public boolean IsParameters()
		{
			return this.type.equals(ParamDesc.TYPE_PARAMETER);
		}
		/**
		 * Names of the parameters this one imports; addReferParamToVsortParams and isImportByPara
		 * read it.
		 */
		private Vector importParams = new Vector();  // 要导入的参数名
		

		public Vector getImportParams()
		{
			return importParams;
		}

		public void setImportParams(Vector importParams)
		{
			this.importParams = importParams;
		}
		
		/**
		 * True when any parameter in the vector imports at least one other.
		 */
		public static boolean hasImportParam(Vector inputVector)
		{
			boolean hasImportParam= false;
			//判断容器内是否存在导入参数
			for(int i=0;i<inputVector.size();i++)
			{
				ParamDesc tempParam = (ParamDesc)inputVector.get(i);
				if(tempParam.getImportParams()!=null&&tempParam.getImportParams().size()!=0)
				{
					hasImportParam = true;
					break;
				}
			}
			return hasImportParam;
		}
		/**
		 * With refParam null, true when some parameter in spareParams imports param's name and
		 * param itself is in spareParams. Otherwise only refParam's imports are checked, with the
		 * same membership rule. Names are compared exactly.
		 */
		public static boolean isImportByPara(ParamDesc param,ParamDesc refParam,Vector spareParams)
		{
			if(spareParams==null)
				return false;
			boolean isImport=false;
			Object importParam = null;
			//如果refParam为null,遍历容器所有参数，查找是否被导入过
			if(refParam==null)
			{
				for(int i=0;i<spareParams.size();i++)
				{
					ParamDesc tempParam = (ParamDesc)spareParams.get(i);
					isImport = tempParam.getImportParams().contains(param.name);
					if(isImport)
					{
						if(spareParams.contains(param))
						{
							isImport = true;
							break;
						}else
						{
							isImport = false;
						}
					}
				}
			}else//如果refParam不为null,查找refParam的导入参数中是否存在param
			{
				isImport = refParam.importParams.contains(param.name);
				if(isImport)
				{
					if(spareParams.contains(param))
					{
						isImport = true;
					}else
					{
						isImport = false;
					}
				}
			}
			
			return isImport;
		}

		// 导入本参数的参数列表,本参数的值改变时这些参数需要重新加载可选值
		private Vector referedParams = null;

		/**
		 * The parameters that import this one, or null before any are registered.
		 */
		public Vector getReferedBy()
		{
			return referedParams;
		}

		public boolean isReferedBy()
		{
			return referedParams != null && referedParams.size() > 0;
		}

		/**
		 * Drops the list entirely, so getReferedBy returns null afterwards.
		 */
		public void clearReferedBy()
		{
			if (referedParams != null)
			{
				referedParams.clear();
				referedParams = null;
			}
		}

		/**
		 * True when this parameter imports at least one other; transferValues copies candidates
		 * only in that case.
		 */
		public boolean isReferOther()
		{
			return this.importParams != null && importParams.size() > 0;
		}
		//递归调用，将所有被导入参数放在导入参数之前，且不得重复
		public void addReferParamToVsortParams(Hashtable hsVariables,Hashtable hsVaribleUpp,Vector sortParams)
		{
			// Inserts each imported name not yet present in sortParams at this parameter's own
			// position, or at 0, so imports come first. With ["A"], A importing B, and B importing
			// C, the result is ["C", "B", "A"]. It also registers each found parameter in
			// hsVaribleUpp, adds this one as its referrer, and recurses into its imports.
			if(importParams.size()==0)
				return;
			int imStartPos = 0;
			Object im = null;
			Enumeration imParams =  importParams.elements();
			while(imParams.hasMoreElements())
			{
				im = imParams.nextElement();
				String strKey = ((String)im).toUpperCase();
				ParamDesc paramDesc = (ParamDesc)hsVariables.get(strKey);
				if (!sortParams.contains(im))
				{
					imStartPos = sortParams.indexOf(name);
					if (imStartPos == -1) // 父参数未必在sortParams中
						imStartPos = 0;
					
					sortParams.insertElementAt(im, imStartPos);
				}
				if (paramDesc != null && hsVaribleUpp.get(strKey) == null)
				{
					hsVaribleUpp.put(strKey, paramDesc);
				}
				if(paramDesc!=null&&paramDesc.referedParams==null)
				{
					paramDesc.referedParams = new Vector();
				}
				if(paramDesc!=null&&!paramDesc.referedParams.contains(this))
					paramDesc.referedParams.add(this);
				if (paramDesc!=null&&paramDesc.importParams.size()!=0)
				{
					paramDesc.addReferParamToVsortParams(hsVariables,hsVaribleUpp,sortParams);
				}
			}
		}
		/**
		 * Collects the non-null parameters in the table's enumeration order.
		 */
		public static Vector changedHashToVector(Hashtable hash)
		{
			Vector vector = new Vector();
			if(hash!=null)
			{
				Enumeration e=hash.keys();
				while(e.hasMoreElements())
				{
					Object key = e.nextElement();
					ParamDesc param = (ParamDesc)hash.get(key);
					if(param !=null)
						vector.add(param);
				}
			}
			return vector;
		}
		/**
		 * Keys are upper-cased names, so a later parameter with the same name ignoring case
		 * replaces an earlier one; null entries are skipped.
		 */
		public static Hashtable changedVectorToHash(Vector vector)
		{
			Hashtable hash = new Hashtable();
			if(vector!=null){
				for(int i = 0;i <vector.size();i++)
				{
					ParamDesc param = (ParamDesc)vector.get(i);
					if(param!=null)
						hash.put(param.getName().toUpperCase(),param);
				}
			}
			return hash;
		}

		/**
		 * Copies p's candidates and labels only when this parameter imports others, then applies
		 * p's index, which is clamped against the resulting list.
		 */
		public void transferValues(ParamDesc p)
		{
			if (this.isReferOther())
			{
				vDbValue.clear();
				vShowValue.clear();
				vDbValue.addAll(p.vDbValue);
				vShowValue.addAll(p.vShowValue);
			}
			setDefaultIndex(p.index);
		}

		/**
		 * Multi-value parameters show the stored value object; single-value ones show their
		 * display text.
		 */
		@Override
		public String toString() {
			String s = "(" + name + " [hashCode=" + hashCode() + "], ";
			
			if (isMultipleValue) {				
				s += paramvalue + ")";
			} else {
				s += value + ")";
			}
			
			return s;
		}
		
		/**
		 * 返回下限值的内部字符串形式，数值去掉千分位分隔符
		 * @param value DbValue
		 * @return String
		 */
		private String toLimitString(DbValue value) {
			// Internal limit text, as in toInternalString but with commas removed from numbers.
			// For example, 1234567 gives "1234567", which setLimit's internal parse reads back.
			String strValue = ""; // 存放值相应的字符串。

			if (value == null || value.isNull())
				return strValue;

			int sqlType = value.getSqlType();
			int ftype = DataTypeDef.SqlToFml(sqlType,value.isCurrency());

			switch (ftype) {
			case 1:
	            strValue = StringToolKit.replaceAll(new String(NumberFormat.getNumberInstance(defaultLocale).
	                     format(((DbNumber)value).longValue())), ",", "");
	            	break;
			case 2:
				strValue = StringToolKit.replaceAll(new String(NumberFormat.getNumberInstance(defaultLocale).
						format( ( (DbNumber)value).doubleValue())), ",", "");
				break;
			case 3:
				strValue = value.toString();
				break;
			case 4:
			{
				strValue = new String((((DbBit)value).value) ? "TRUE" : "FALSE");
	            break;
			}
			case 5:
				strValue = ((DbChar) value).value;
				break;

			case 6:
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd z");
				DateFormatSymbols symbols = formatter.getDateFormatSymbols();
				symbols.setZoneStrings(new String[][] {});
				formatter.setDateFormatSymbols(symbols);
				strValue = formatter.format(((DbDate) value).getDate());
				break;
			case 7:

				strValue = new Time(((DbTime) value).value).toString();

				break;
			case 8:
				java.text.SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	            strValue = formatter1.format(((DbTimestamp) value).toUtilDate());
				break;
			default:
				if(logger.isErrorEnabled())
					logger.error(value + " Unknow parameter type!");
				break;

			}
			return strValue;
		}
		
		/**
		 * 是否使用当前日期/时间
		 * @return boolean
		 */
		public boolean isUseCurrentDate() {
			// Read by getDynamicValue, together with isUseCurrentDateWhenBlank.
			return useCurrentDate;
		}
		/**
		 * 设置是否使用当前日期/时间
		 * @param useCurrentDate boolean
		 */
		public boolean setUseCurrentDate(boolean useCurrentDate) {
			//只能是时间、日期、日期时间类型参数才可由当前日期/时间控制
			if(useCurrentDate
				&& parameter.type != 6
				&& parameter.type != 7
				&& parameter.type != 8) {
				return false;
			}
			
			// Turning the flag off is always accepted; only turning it on is limited to date, time
			// and datetime types.
			this.useCurrentDate = useCurrentDate;
			
			return true;
		}
		
		/**
		 * 参数保持为空时使用当前日期/时间
		 * @return boolean
		 */
		public boolean isUseCurrentDateWhenBlank() {
			return useCurrentDateWhenBlank;
		}
		/**
		 * 设置参数保持为空时使用当前日期/时间
		 * @param useCurrentDateWhenBlank boolean
		 */
		public boolean setUseCurrentDateWhenBlank(boolean useCurrentDateWhenBlank) {
			//只能是时间、日期、日期时间类型参数才可由当前日期/时间控制
			if(useCurrentDateWhenBlank
				&& parameter.type != 6
				&& parameter.type != 7
				&& parameter.type != 8) {
				return false;
			}
			
			// Same rule as setUseCurrentDate: only date, time and datetime types may turn this on.
			this.useCurrentDateWhenBlank = useCurrentDateWhenBlank;
			
			return true;
		}
		/**
		 * 生成当前日期/时间
		 * @param date long:当前日期/时间的时间戳(毫秒数)
		 * @return DbValue
		 */
		public DbValue getDynamicValue(long date, Locale locale) {
			// Returns null unless one of the current-date flags is set. Each template field that
			// keeps its letters (H, mm, ss, yyyy, MM, dd) keeps the current calendar field, while
			// a number replaces it. An empty template gives a null value unless the blank flag
			// supplies the all-letters template.
			if(!useCurrentDate && !useCurrentDateWhenBlank) {
				return null;
			}
			
			String template = dynamicTemplate;
			DbValue dbValue = null;
			Calendar cal = Calendar.getInstance(locale);
			cal.setTimeInMillis(date);
			switch(parameter.type) {
	            case 7:				
	    			if(template.length() == 0 && useCurrentDateWhenBlank) {
	    				template = "H:mm:ss";
	    			} else if(template.length() == 0) {
	    				dbValue = new DbTime(desc);
	    				dbValue.bNull = true;
	    				break;
	    			}
	    			// For a time, template "H:30:00" has colons at 1 and 4, so the minute becomes
	    			// 30, the second 0, and the hour stays current.
	    			int i = template.indexOf((int) ':'), j = template.indexOf((int) ':', i + 1);
	    			if(template.indexOf("H") == -1) {
	    				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(template.substring(0, i)));
	    			}
	    			if(template.indexOf("mm") == -1) {
	    				cal.set(Calendar.MINUTE, Integer.parseInt(template.substring(i + 1, j)));
	    			}
	    			if(template.indexOf("ss") == -1) {
	    				cal.set(Calendar.SECOND, Integer.parseInt(template.substring(j + 1)));
	    			}
	    			dbValue = new DbTime(desc);
	    			((DbTime) dbValue).set(cal.getTimeInMillis() % 86400000L - cal.getTimeInMillis() %1000);
	                break;
	                
	            case 6:
	    			if(template.length() == 0 && useCurrentDateWhenBlank) {
	    				template = "yyyy-MM-dd";
	    			} else if(template.length() == 0) {
	    				dbValue = new DbDate(desc);
	    				dbValue.bNull = true;
	    				break;
	    			}
	    			j = template.indexOf((int) '-');
	    			int k = template.indexOf((int) '-', j + 1);
	    			if(template.indexOf("yyyy") == -1) {
	    				cal.set(Calendar.YEAR, Integer.parseInt(template.substring(0, j)));
	    			}
	    			if(template.indexOf("MM") == -1) {
	    				// Calendar months start at 0, so the template's month number is reduced by
	    				// one.
	    				cal.set(Calendar.MONTH, Integer.parseInt(template.substring(j + 1, k)) - 1);
	    			}
	    			if(template.indexOf("dd") == -1) {
	    				cal.set(Calendar.DATE, Integer.parseInt(template.substring(k + 1)));
	    			}
	    			// A date value is set to midnight, and subtracting the millisecond remainder
	    			// drops the sub-second part.
	    			cal.set(Calendar.HOUR_OF_DAY, 0);
	    			cal.set(Calendar.MINUTE, 0);
	    			cal.set(Calendar.SECOND, 0);
	    			dbValue = new DbDate(desc);
	    			((DbDate) dbValue).set(cal.getTimeInMillis() - cal.getTimeInMillis() %1000);
	                break;
	                
	            case 8:
	    			if(template.length() == 0 && useCurrentDateWhenBlank) {
	    				template = "yyyy-MM-dd-H:mm:ss";
	    			} else if(template.length() == 0) {
	    				dbValue = new DbTimestamp(desc);
	    				dbValue.bNull = true;
	    				break;
	    			}
	    			// For "yyyy-MM-01-8:00:00" the dashes are at 4, 7 and 10 and the colons at 12
	    			// and 15. The day becomes 1 and the time 08:00:00, while year and month stay
	    			// current.
	    			i = template.indexOf('-');
	    			j = template.indexOf('-', i + 1);
	    			k = template.indexOf('-', j + 1);
	    			int l = template.indexOf(':', k + 1);
	    			int m = template.indexOf(':', l + 1);
	    			if(template.indexOf("yyyy") == -1) {
	    				cal.set(Calendar.YEAR, Integer.parseInt(template.substring(0, i)));
	    			}
	    			if(template.indexOf("MM") == -1) {
	    				cal.set(Calendar.MONTH, Integer.parseInt(template.substring(i + 1, j)) - 1);
	    			}
	    			if(template.indexOf("dd") == -1) {
	    				cal.set(Calendar.DATE, Integer.parseInt(template.substring(j + 1, k)));
	    			}
	    			if(template.indexOf("H") == -1) {
	    				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(template.substring(k + 1, l)));
	    			}
	    			if(template.indexOf("mm") == -1) {
	    				cal.set(Calendar.MINUTE, Integer.parseInt(template.substring(l + 1, m)));
	    			}
	    			if(template.indexOf("ss") == -1) {
	    				cal.set(Calendar.SECOND, Integer.parseInt(template.substring(m + 1)));
	    			}
	    			dbValue = new DbTimestamp(desc);
	    			((DbTimestamp) dbValue).set(cal.getTimeInMillis() - cal.getTimeInMillis() %1000);
	            	break;
	            default:
	                dbValue = null;
	                break;
			}
			
			return dbValue;
		}
		
		/**
		 * 设置动态日期的模板
		 * @param template String:
		 * @return boolean
		 */
		public boolean setDynamicTemplate(String template) {
			// An empty or null template is always accepted and clears the template. Otherwise each
			// part must be either its letters or digits, separated by "-" and ":" as shown, and a
			// template made only of digits is rejected. Types other than date, time and datetime
			// always return false.
			if(template == null || template.length() == 0) {
				dynamicTemplate = "";
				return true;
			}
			
			switch(parameter.type) {
			case 6:
				if(template.matches("((y{4}|\\d{2,4})-(M{2}|\\d{1,2})-(d{2}|\\d{1,2}))") //日期型参数格式必须为d、dd、M、MM、yy、yyyy中的一种格式，用-连接
					&& !template.matches("(\\d{2,4}-\\d{1,2}-\\d{1,2})")) { //不允许全为数字
					dynamicTemplate = template;
					return true;
				}
				return false;
			case 7:
				if(template.matches("((H|\\d{1,2}):(m{2}|\\d{1,2}):(s{2}|\\d{1,2}))") //时间型参数格式必须为H:mm:ss
					&& !template.matches("(\\d{1,2}:\\d{1,2}:\\d{1,2})")) { //不允许全为数字
					dynamicTemplate = template;
					return true;
				}
				return false;
			case 8:
				if(template.matches("((y{4}|\\d{2,4})-(M{2}|\\d{1,2})-(d{2}|\\d{1,2}))-((H|\\d{1,2}):(m{2}|\\d{1,2}):(s{2}|\\d{1,2}))") //日期时间型参数格式必须为yyyy-MM-dd-H:mm:ss
					&& !template.matches("(\\d{2,4}-\\d{1,2}-\\d{1,2})-(\\d{1,2}:\\d{1,2}:\\d{1,2})")) { //不允许全为数字
					dynamicTemplate = template;
					return true;
				}
				return false;
			default:
				break;
			}
			
			return false;
		}
		
		/**
		 * 获取动态日期模板
		 * @return String
		 */
		public String getDynamicTemplate() {
			return dynamicTemplate;
		}
		
	      public void setHideParameterWhenSingleValueReturn(boolean hideParameterWhenSingleValueReturn) {
	            this.hideParameterWhenSingleValueReturn = hideParameterWhenSingleValueReturn;
	        }
	        public boolean isHideParameterWhenSingleValueReturn() {
	            return hideParameterWhenSingleValueReturn;
	        }
	        /**
	         * Set by the constructor before initType runs, since the array type code depends on
	         * it.
	         */
	        private boolean isMultipleValue = false;
	        private Vector selectedValues;//被选择的可选值的内部值
	        public void setIsMultipleValue(boolean multi)
	        {
	            isMultipleValue = multi;
	        }

	        // 是否是多值参数
	        public boolean isMultipleValue()
	        {
	            return isMultipleValue;
	        }

	        //获取多值参数可显示的字符串
	        public String[] getMultiDisplayValue(fArray value, Locale locale)
	        {
	            // Returns null for single-value parameters and ["ALL"] when everything is
	            // selected. Otherwise it returns one display string per element.
	            if (!isMultipleValue)
	                return null;
	            if (isAllSelected())//全选时返回ALL
	                return new String[] {"ALL"};
	            DbValue[] values = value.value;
	            String[] result = new String[values.length];
	            for (int i = 0; i < result.length; i++)
	            {
	                result[i] = getDisplayValue(values[i], locale);
	            }
	            return result;
	        }

	        // 设置多值参数的值，返回显示值
	        public String[] setValue(String[] newStringValues, Locale locale) throws
	            InvalidParameterException
	        {
	            // Parses each string with the user pattern into an fArray whose column description
	            // is an array named by the upper-cased parameter name. If any element is out of
	            // range, only USE_DEFAULT changes the result, replacing the whole array with the
	            // single default. An empty input gives a null array, and the candidate list is not
	            // touched.
	            fArray value = fArray.getInstance(parameter.type, desc);
	            DbColDesc dd = DataTypeDef.toDbColDesc(parameter.type, parameter.precise, parameter.scale);
	            dd.setArray(true);
	            dd.setColName(name.toUpperCase());
	            value.setColDesc(dd);
	            setAllSelected(false);
	            Locale loc = locale;
	            if (loc == null)
	                loc = defaultLocale;
	            int size = newStringValues.length;
	            DbValue[] values = new DbValue[size];

	            for (int i = 0; i < size; i++)
	            {
	                values[i] = parseValue(newStringValues[i], loc, true); //逐个单值转换
	            }
	            
	            //任一值超出范围即视为超出范围
	            boolean outOfRange = false;
	            for(int i=0; i<size; i++){
	            	if(isOutOfRange(values[i])){
	            		outOfRange = true;
	            		break;
	            	}
	            }
	          
	            if (getWhenOutOfRange() == USE_DEFAULT && outOfRange)
	            {
	                DbValue tmpV = parseInternalValue(getDefaultValue());
	                value.set( new DbValue[]{tmpV});
	                if (tmpV.bNull)
	                	value.bNull = true;
	                paramvalue = value;
	            }
	            else
	            {	            	
	                value.set(values);
	                if(size == 0)
	                	value.bNull = true;
	                paramvalue = value;
	            }
	            refreshReferers();

				return getMultiDisplayValue((fArray)paramvalue,loc);
	        }

	        //设置多值值,参数是fArray
	        public String[] setValue(fArray value, Locale locale) throws
	            InvalidParameterException
	        {
	            // Keeps the given array object itself as the value. An array flagged as all sets
	            // the all-selected flag. Otherwise, if any element is out of range under
	            // USE_DEFAULT, the value becomes a one-element array holding the default.
	            Locale loc = locale;
	            if (loc == null)
	                loc = defaultLocale;
	            paramvalue = value;
	            if (value.isAll())
	            {
	            setAllSelected(true);
	            }
	            else
	            {
	                setAllSelected(false);
					DbValue[] values = value.value;
					//任一值超出范围即视为超出范围
					boolean outOfRange = false;
					if(values != null && values.length > 0){
						for(int i=0; i<values.length; i++){
							if(isOutOfRange(values[i])){
								outOfRange = true;
								break;
							}
						}
					}
					if(outOfRange){
						if(getWhenOutOfRange() == USE_DEFAULT){
			                String defaultStr = getDefaultValue();
			                fArray tmpV = fArray.getInstance(parameter.type, desc);
			                DbValue tmpValue = parseInternalValue(defaultStr);
			                tmpV.set( new DbValue[]{tmpValue});
			                if (tmpValue.bNull)
			                	tmpV.bNull = true;
			                this.paramvalue = tmpV;
			            }
					}
	            }			
	            refreshReferers();

				return getMultiDisplayValue((fArray)paramvalue,loc);
	        }

	        /**
	         * Returns null for single-value parameters and an empty array when lazy initialisation
	         * fails. Otherwise it returns one internal string per element.
	         */
	        public String[] getMultiStrValue()
	        {
	            if (!isMultipleValue)
	                return null;
	            if (paramvalue == null)
	            {
	                try
	                {
	                    initParam(defaultLocale);
	                }
	                catch (InvalidParameterException e)
	                {
	                	if(logger.isErrorEnabled())
	                		logger.error("", e);
	                    return new String[0];
	                }
	            }
	            DbValue[] values = ((fArray) paramvalue).value;
	            String[] result = new String[values.length];
	            for (int i = 0; i < values.length; i++)
	            {
	                result[i] = toInternalString(values[i]);
	            }
	            return result;
	        }

	        public void setSelectedValues(Vector values)
	        {
	            selectedValues = values;
	        }

	        public Vector getSelectedValues()
	        {
	            return selectedValues;
	        }
	        /**
	         * Cascading state set together by setCascadingInfo; this class stores and returns it
	         * without using it.
	         */
	        protected boolean isCascading = false;
	       	protected String previousLevel;
	       	protected String nextLevel;
	        
	        public boolean isCascading()
	        {
	            return isCascading;
	        }
			public void setIsCascading(boolean isCascading)
			{
				this.isCascading = isCascading;
			}
			
			protected String chainID = "";
			protected boolean isSetAsParameter;
			public void setCascadingInfo(String chainID, String previousLevel, String nextLevel, boolean isSetAsParameter)
			{
				this.previousLevel = previousLevel;
				this.nextLevel = nextLevel;
				this.chainID = chainID;
				this.isSetAsParameter = isSetAsParameter;
			}
			
			public String getChainID()
			{
				return chainID;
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
				return isSetAsParameter;
			}
			/**
			 * Starts true, so a multi-value parameter that allows ALL reads as fully selected
			 * until an assignment clears the flag.
			 */
			protected boolean isAllSelected = true;

	        //设置多值参数是否全选
	        public void setAllSelected(boolean all)
	        {
	            isAllSelected = all;
	        }

	        //多值参数是否全选
	        public boolean isAllSelected()
	        {
	            // False for single-value parameters and whenever ALL is not allowed, whatever the
	            // stored flag says.
	            if (!isMultipleValue)
	                return false;
	          return isAllowAll ? isAllSelected : false;
	        }
	        
	        private boolean isAllowAll = false;
	        /**
	         * 使用该参数时是否允许使用ALL
	         * @param isAllowAll boolean
	         */
	        public void setAllowAll(boolean isAllowAll) {
	            this.isAllowAll = isAllowAll;
	        }
	        /**
	         * 使用该参数时是否允许使用ALL
	         * @return boolean
	         */
	        public boolean isAllowAll() {
	            return isAllowAll;
	        }

	        protected boolean allowTypeIn = true;
	        /**
	         * Values for whenOutOfRange. The field's initial 0 matches none of them, so an
	         * out-of-range value is adopted, as with ADOPT_DIRECTLY, but the list is still loaded
	         * for the test.
	         */
	        public final static int ADOPT_DIRECTLY = 1;
	        public final static int USE_DEFAULT = 2;
	        public final static int WARN = 3;
	        protected int whenOutOfRange;// 1, 2, 3表示是三种不同后续操作

	        public void setAllowTypeIn(boolean allow)
	        {
	            allowTypeIn = allow;
	        }

	        public boolean isAllowTypeIn()
	        {
	            return allowTypeIn;
	        }

	        //参考设置值域，当输入值超出值域后处理方法
	        public void setWhenOutOfRange(int when)
	        {
	            whenOutOfRange = when;
	        }

	        public int getWhenOutOfRange()
	        {
	            return whenOutOfRange;
	        }
	        
	        public void setValueList(Vector vector) throws InvalidParameterException
	        {
	        }
	        
	        //检测给定值是否存在于容器内
	        public String [] detectInvalidValues(String [] strValues, Locale locale) throws InvalidParameterException
	        {
	        	//全选时没有无效值
	        	if(isAllSelected()){
	        		return new String[0];
	        	}
	        	// Parses each string with the user pattern, so a parse or limit failure throws. It
	        	// returns the inputs that match no candidate, in input order; an empty candidate
	        	// list, or everything selected, gives no invalid values.
	        	boolean isDefault = (locale == null);
	        	if (isDefault)
	        		locale = defaultLocale;
	        	
	        	Vector vTmpValues = new Vector();
	        	for (int i = 0; i < strValues.length; i++) {
	        		DbValue tmpValue = parseValue(strValues[i], locale, true);
	        		//若没有找到值，则添加至返回值容器
	        		if(vDbValue.size()>0 && !vDbValue.contains(tmpValue)){
	        			vTmpValues.add(strValues[i]);
	        		}		
				}
	        	String [] tmpValues = new String [vTmpValues.size()];
        		for (int i = 0; i < vTmpValues.size(); i++) {
        			tmpValues[i] = (String) vTmpValues.elementAt(i);
				}

	        	return tmpValues;
	        }
	        
	        private boolean allowUseExpression;
	        public void setAllowUseExpression(boolean b)
	        {
	            allowUseExpression = b;
	        }

	        public boolean allowUseExpression()
	        {
	            return allowUseExpression;
	        }
	        /**
	         * For numeric and date types the user pattern is rebuilt with the locale's symbols and
	         * returned in localized form. Other types get it unchanged, and an empty or null
	         * pattern is returned as is.
	         */
	        public String getLocalizedUserFormat(Locale loc)
	        {
	            if (userFormat == null || userFormat.length() == 0)
	            {
	                return userFormat;
	            }

	            String formatestr = null;
	            DecimalFormat formate = null;
	            DecimalFormatSymbols numberSymbols = null;
	            DateFormatSymbols symbols = null;
	            SimpleDateFormat formatterd = null;
	            int type = parameter.type;
	            if(DataTypeDef.isArray(type)) 
					type -= 11;
	            switch (type)
	            {
	                case 1:
	                case 2:
	                case 3:

	                    numberSymbols = new DecimalFormatSymbols(loc);
	                    formate = new DecimalFormat(userFormat, numberSymbols);
	                    formatestr = formate.toLocalizedPattern();
	                    break;

	                case 6:
	                case 7:
	                case 8:
	                    symbols = new DateFormatSymbols(loc);
	                    formatterd = new SimpleDateFormat(userFormat, symbols);
	                    formatestr = formatterd.toLocalizedPattern();
					break;

				default:
					formatestr = userFormat;
					break;

				}
	            return formatestr;
	        }

		
}
