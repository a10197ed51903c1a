package jet.parameter.runtime.valuelist;

import java.io.IOException;
import java.security.acl.NotOwnerException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.acl.JetAcl;
import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormulaContainer;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUParamBuildInFileQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.util.RLSTools;

import toolkit.db.PsqlQuery;

/**
 * Fetches a parameter's value list from its bound query and turns the rows into a values vector
 * and a display values vector. getValueList builds a query through three abstract steps: data
 * description, query, result set. Around them it adds a row-level security filter, related
 * parameter values and filters, and the row limit and distinct options. addParameterValue reads
 * the result set into one vector per column. The value column is read with typed getters and
 * formatted according to the parameter's type and format.
 */
public abstract class BaseValueListFetcher implements IValueListFetcher 
{
	
	private static JRLogger LOGGER = JRLogger.getLogger(BaseValueListFetcher.class.getName());

	protected IValueListFetcherContext context;
	protected BaseValueListFetcher(IValueListFetcherContext context)
	{
		this.context = context;
	}
	
	protected abstract DataDescription createDataDescription(String policy)
			throws DSException;

	protected abstract JRawDataQuery createQuery(DataDescription description)
			throws DSException;
	
	protected abstract ResultSet getResultSet(JRawDataQuery query)
			throws DSException, JRStopEngineException, ConditionException,
			IOException;

	/**
	 * The PermissionManager uses the security context when one is given. Otherwise it uses the
	 * user name, with the security data when present.
	 */
	private JetPolicy resolvePolicy(JetUDatabase database, String resource,
			String user, SecurityContext sc, SecurityData sd) throws JPermissionLinkException,
			JPolicyLinkException, NotOwnerException
	{
		JetAcl acl = database.getAclByResourceName(resource).getAcl();
		PermissionManager manager = null;
		if (sc == null)
			manager = sd == null ? new PermissionManager(acl, user)
					: new PermissionManager(acl, user, sd);
		else
			manager = new PermissionManager(acl, sc);
		return manager.getRLSPolicy();
	}

	private ResultSet createResultSet(ParamDesc desc, String[] columns)
			throws DSException, JPermissionLinkException, JPolicyLinkException,
			NotOwnerException, JRStopEngineException, ConditionException, IOException
	{
		String datasource = desc.getDataSource();
		String filterString = null;
		String resource = desc.getSecurityEntry();
		// A security entry is only applied when it is non-empty. A null policy returns null, which
		// getValueList turns into two empty vectors.
		if (resource != null && resource.length() > 0)
		{
			JetPolicy policy = resolvePolicy(this.context.getUniverse(desc).getDatabase(datasource), resource,
					this.context.getUserName(desc), this.context.getSecurityContext(desc, resource), this.context.getSecurityData(desc));
			if (policy == null)
				return null;
			filterString = PsqlQuery.getStringOfWPGroups(RLSTools
					.mergeSCGroups(policy));
		}

		DataDescription dd = createDataDescription(filterString);
		JRawDataQuery query = createQuery(dd);
		// The query maps to the columns from getAllColumnNames, value column first.
		query.setMappingNames(columns);
		if (query instanceof JDataSourceQuery)
		{
			if (filterString != null)
				((JDataSourceQuery) query).setPolicy(filterString);
			((JDataSourceQuery) query).setCatalog(this.context.getUniverse(desc));
			((JDataSourceQuery) query).setDataSourceName(datasource);
			((JDataSourceQuery) query).setQueryName(desc.getDefinition( ).getBindColumn( ).getQueryName( ));
		}

		// Modified date and time are both set to the current moment, with the time taken from the
		// same instant as the date.
		SpecialFields sf = new SpecialFields();
		DbDate date = new DbDate();
		Calendar c = Calendar.getInstance( );
		date.set( c.getTimeInMillis( ) );
		sf.setModifiedDate(date);
		DbTime time = new DbTime( );
		time.set( date.value );
		sf.setModifiedTime(time);
		query.setSpecialFields(sf);

		query.setJavaFormula(new JavaFormulaContainer());

		Hashtable params = this.context.getRelatedParameters(desc);
		Vector expList = new Vector();
		// Every related parameter is added to the value list. Only those not set to "all" also
		// contribute a filter expression, and a null expression is skipped with a debug message.
		if (params != null)
		{
			ParameterValueList vl = new ParameterValueList();
			for (Enumeration e = params.elements(); e.hasMoreElements();)
			{
				ParamDesc pd = (ParamDesc) e.nextElement();
				if(!pd.isAllSelected())
				{
					IExpression exp = IExpBuilder.toIExpression(pd, this.context);
					if(exp == null)
					{
						if (LOGGER.isDebugEnabled())
						{
							LOGGER.debug("Parameter '" + pd.getName()
									+ "' not creating IExpression.");
						}
					}
					else
						expList.add( exp );
				}
				vl.addParameterValue(pd);
			}
			query.setParameterValues(vl);
		}

		String queryName = desc.getDefinition( ).getBindColumn( ).getQueryName( );
		JetUQueriable uq = this.context.getUniverse(desc).getQueriableByResourceName(desc.getDataSource(), queryName);
		// Filters are attached only when the bound queriable is neither a JetUQuery nor a
		// JetUParamBuildInFileQuery. Several expressions are joined with IExpBuilder.and, and a
		// single one is used as is.
		if (!(uq instanceof JetUQuery) && !(uq instanceof JetUParamBuildInFileQuery))
		{
			if(expList.size( ) > 0)
			{
				IExpression[] exp = new IExpression[expList.size( )];
				for(int i=0;i<expList.size( );i++)
					exp[i] = (IExpression)expList.elementAt( i );
				if(expList.size( ) > 1)
					query.setFilters(IExpBuilder.and(desc, context, exp));
				else query.setFilters(exp[0]);
			}
		}

		RawDataQueryOption option = new RawDataQueryOption();
		option.setDistinct(desc.isDistinct());
		option.setMaxRecords(this.context.getMaxItemCount(desc));
		// The row cap comes from the context's maximum item count.
		option.setCutData(false);
		query.setOption(option);

		return getResultSet(query);
	}

	/**
	 * @return Vector[2]<br>
	 *         00: values<br>
	 *         01: display values
	 */
	@Override
	public Vector[] getValueList(ParamDesc desc) throws DSException,
			JPermissionLinkException, JPolicyLinkException, NotOwnerException,
			SQLException, JRStopEngineException, ConditionException, IOException
	{
		// The result is two vectors: values first, display values second.
		ResultSet rs = createResultSet(desc, desc.getDefinition( ).getBindColumn( ).getAllColumnNames( ));
		if (rs == null)
			return new Vector[] { new Vector(), new Vector() };
		return addParameterValue(rs, desc);
	}
	
	/**
	 * Splits a Boolean format at the first slash into true and false texts. "Yes/No" gives
	 * ["Yes","No"], and "Yes" with no slash gives ["Yes","false"].
	 */
	private static String[] splitFormat(String format)
	{
		int index = format.indexOf("/");
		String ts = null;
		String fs = null;

		if (index != -1)
		{
			ts = format.substring(0, index);
			fs = format.substring(index + 1);
		}
		else
		{
			ts = format;
			fs = "false";
		}
		return new String[]
		{ ts, fs };
	}

	private String format(String value, Locale locale, String type,
			String formatString)
	{
		// Null or empty input yields an empty string before any type is checked.
		if (value == null || value.equalsIgnoreCase(""))
			return "";

		String result;
		// Numeric types use the given pattern with DecimalFormat, or else the locale's currency or
		// number format.
		if (type.equalsIgnoreCase("Currency"))
		{
			DbDecimal currency = new DbDecimal();
			currency.setValue(value);
			result = (formatString != "") ? new DecimalFormat(formatString)
					.format(currency.value) : NumberFormat.getCurrencyInstance(
					locale).format(currency.value);
		}
		else if (type.equalsIgnoreCase("Integer"))
		{
			long l = new Long(value).longValue();
			result = (formatString != "") ? new DecimalFormat(formatString)
					.format(l) : NumberFormat.getNumberInstance(locale).format(
					l);
		}
		else if (type.equalsIgnoreCase("Number"))
		{
			double d = new Double(value).doubleValue();
			result = (formatString != "") ? new DecimalFormat(formatString)
					.format(d) : NumberFormat.getNumberInstance(locale).format(
					d);
		}
		else if (type.equalsIgnoreCase("Date")
				|| type.equalsIgnoreCase("Time")
				|| type.equalsIgnoreCase("DateTime"))
		{
			DateFormat sdf = null;
			if (formatString != "")
				sdf = new SimpleDateFormat(formatString);

			// The input patterns match those addParameterValue uses to write date, time and
			// timestamp values, so those strings can be parsed back here. A string that fails to
			// parse is logged and returned unchanged.
			DateFormat inputFmt;
			if (type.equalsIgnoreCase("DateTime"))
			{
				inputFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				if (formatString == "")
					sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT,
							DateFormat.SHORT, locale);
				// Only the DateTime output format is set to the default time zone.
				sdf.setTimeZone( TimeZone.getDefault( ) );
			}
			else if (type.equalsIgnoreCase("Date"))
			{
				inputFmt = new SimpleDateFormat("yyyy-MM-dd");
				if (formatString == "")
					sdf = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			}
			else
			{
				inputFmt = new SimpleDateFormat("HH:mm:ss");
				if (formatString == "")
					sdf = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
			}
			try
			{
				result = sdf.format(inputFmt.parse(value));
			}
			catch (ParseException e)
			{
				LOGGER.error("", e);
				result = value;
			}
		}
		else if (type.equalsIgnoreCase("String"))
		{
			result = value;
		}
		else if (type.equalsIgnoreCase("Boolean"))
		{
			if (formatString == "")
				result = value;
			else
			{
				// A Boolean value "true" with format "Yes/No" gives "Yes"; any other value gives
				// "No".
				String[] f = splitFormat(formatString);
				boolean b = new Boolean(value).booleanValue();
				result = b ? f[0] : f[1];
			}
		}
		else
		{
			result = value;
		}
		return result;
	}

	/**
	 * Reads column idx into the reused DbValue and returns its text form.
	 */
	private String getValueString(ResultSet rs, int idx, DbValue value)
			throws SQLException
	{
		value.set(rs, idx);
		return value.toString( );
	}
	
	/**
	 * Walks the requested columns in order and matches each, ignoring case, against every result
	 * set column. The DbValue list therefore follows columnList, so index 0 is the value column.
	 * The match records the result set index for later reads.
	 */
	private Vector toDbValues(Vector columnList, ResultSet rs) throws SQLException
	{
		Vector dbValues = new Vector();
		ResultSetMetaData md = rs.getMetaData( );
		int columnCount = md.getColumnCount( );
		for(int i=0;i<columnList.size( );i++)
		{
			String column = (String)columnList.elementAt( i );
			for(int j=1;j<=columnCount;j++)
			{
				if(column.equalsIgnoreCase( md.getColumnName( j ) ) )
				{
					DbColDesc colDesc = new DbColDesc( column,
							md.getColumnType( j ),
							md.getPrecision( j ),
							md.getScale( j ),
							md.isNullable( j ) );
					colDesc.setColIndex( j );
					DbValue dbValue = DbValue.makeDbValue( colDesc );
					if(dbValue instanceof DbChar)
						dbValue.getColDesc( ).precision = 0;
					dbValues.add( dbValue );
				}
			}
		}
		return dbValues;
	}

	private Vector[] addParameterValue(ResultSet rs, ParamDesc desc)
			throws SQLException
	{
		String type = desc.type;
		// The display columns are cloned before the value column is inserted at index 0, so the
		// bind column's own vector stays unchanged.
		Vector columns = (Vector)desc.getDefinition( ).getBindColumn( ).getDisplayColumns( ).clone( );
		columns.add( 0, desc.getDefinition( ).getBindColumn( ).getValueColumn( ) );
		Vector dbValues = toDbValues(columns, rs);
		Vector[] columnss = new Vector[columns == null ? 0 : columns.size( )];
		for (int i = columnss.length; --i >= 0;)
			columnss[i] = new Vector(16);
		
		Object[] values = new Object[columnss.length];
		DbValue columnValue = null;
		int col = -1;
		String pattern = null;
		java.text.SimpleDateFormat sdf = null;
		// These canonical patterns write the value column as text that format() can parse back
		// with its own input patterns.
		if (type.equalsIgnoreCase("Date"))
			pattern = "yyyy-MM-dd";
		else if (type.equalsIgnoreCase("DateTime"))
			pattern = "yyyy-MM-dd HH:mm:ss.SSS";
		else if (type.equalsIgnoreCase("Time"))
			pattern = "HH:mm:ss";

		if (pattern != null)
		{
			sdf = new java.text.SimpleDateFormat(pattern);
		}
		while (rs.next())
		{
			// Columns are read from last to first into the reused values array. Only index 0, the
			// value column, uses typed getters by parameter type, and every other column is read
			// through its DbValue.
			for (int i = columnss.length; --i >= 0;)
			{
				columnValue = (DbValue) dbValues.elementAt(i);
				col = columnValue.getColDesc().getColIndex();
				
				if (i == 0)
				{
					if (type.equalsIgnoreCase("Date"))
					{
						Date obj = rs.getDate(col);
						if (obj != null)
							values[i] = sdf.format(obj);
						else
							values[i] = null;
					}
					else if (type.equalsIgnoreCase("DateTime"))
					{
						Timestamp obj = rs.getTimestamp(col);
						if (obj != null)
							values[i] = sdf.format(obj);
						else
							values[i] = null;
					}
					else if (type.equalsIgnoreCase("Time"))
					{
						Time obj = rs.getTime(col);
						// The Time pattern is set to the default time zone before formatting.
						sdf.setTimeZone( TimeZone.getDefault( ) );
						if (obj != null)
							values[i] = sdf.format(obj);
						else
							values[i] = null;
					}
					else if (type.equalsIgnoreCase("Boolean"))
						values[i] = Boolean.toString(rs.getBoolean(col));
					else
						values[i] = getValueString(rs, col, columnValue);
				}
				else
					values[i] = getValueString(rs, col, columnValue);
			}
			
			// rows without a value are skipped
			for (int i = 0, size = columnss.length; i < size; ++i)
			{
				// A null value ends the row before anything is added, so all column vectors stay
				// the same length.
				if (i == 0 && values[0] == null)
					break;
				
				columnss[i].add(values[i]);
			}
		}

		String format = desc.getFormat();
        // When the context uses connection formats and the parameter has no format, Date, Time and
        // DateTime take the connection's format. Other types keep an empty format and their values
        // are left as read.
        if(this.context.isUseConnectionFormat( desc ) && format == ""){
        	JetUConnection obj = this.context.getUniverse(desc).getConnectionByResourceName(desc.getDataSource( ));
        	if (type.equalsIgnoreCase("Date"))
        		format = obj.getDateFormat();
        	else if(type.equalsIgnoreCase("Time"))
        		format = obj.getTimeFormat();
        	else if(type.equalsIgnoreCase("DateTime"))
        		format = obj.getTimestampFormat();	        	
        }
		Vector newShowValue = new Vector();
		for (Enumeration e = columnss[0].elements(); e.hasMoreElements();)
		{
			String oldVal = (String) e.nextElement();
			String newValString = null;
			if(this.context.isUseConnectionFormat( desc ) && format == "")
				newValString = oldVal;
			else			    
			    newValString = format(oldVal, this.context.getLocale(desc), type, format );
			newShowValue.addElement(newValString);
		}
		// The formatted strings replace the raw values in the first vector.
		columnss[0] = newShowValue;

		// A single-column result is widened to two entries that share one vector, so callers
		// always get a display vector.
		if(columnss.length == 1)
		{
			Vector[] newVector = new Vector[2];
			newVector[0] = columnss[0];
			newVector[1] = columnss[0];
			columnss = newVector;
		}
		return columnss;
	}
}
