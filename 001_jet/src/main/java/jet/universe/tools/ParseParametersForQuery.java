/*
 * Works out which parameters a universe query depends on, and expands the mapping names embedded
 * in query text. A query is bound by the three-argument constructor or by init. Either one looks
 * up the queriable, flags its kind and, for SQL-style queries, keeps its text in sqlText.
 * getParameterNamesInQuery then dispatches on those flags to the matching collector. Text is
 * scanned with getReferenceName for names prefixed by '@' or ':', optionally in double quotes, and
 * each name is resolved through the shared resourceContainer, whose last successful lookup drives
 * the wasX checks. Expansion rewrites text and sets containsSubQuery, while collection walks into
 * query, formula and where-portion values and gathers parameter names into a set.
 */
package jet.universe.tools;

import com.mirevo.jdbc.model.ParameterDesc;
import com.mirevo.jdbc.obj.ObjectConnection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.core.queryengine.transform.PrepareInfoTools;
import jet.dataengine8.core.queryengine.transform.WSElementToolkit;
import jet.dataengine8.util.SFT;
import jet.universe.JetUConnection;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.psql.FileQuery;
import jet.util.URIParameterResolver;

/**
 * 1. To expand mapping names, and update containsSubQuery.
 * 2. To get those parameters which are used in special query ,
 * also get those parameters which are in a information tables link which relative to the corresponding
 * query.
 * 3. Also keep the string contains full mapping names, it is convenience to pass the query string
 * to queryengine had no access to universe informations.
 * 4. Keep if contains sub query.
 */



public class ParseParametersForQuery implements IParseParametersForQuery
{
	// Kinds of reference notation found in a string
	private static final int RKIND_OF_AT_SIMPLE = 0;
	/**
	 * These kind codes are returned by findReferenceKind and switched on in collectReferences; -1
	 * there means none of the four spellings occurs.
	 */
	private static final int RKIND_OF_AT_WITH_QUOTES = 1;
	private static final int RKIND_OF_DOUBLE_COLON_SIMPLE = 2;
	private static final int RKIND_OF_DOUBLE_COLON_WITH_QUOTES = 3;

	DSLog logger = DSLog.getDSLog(this.getClass().getName());
	//Universe parsed
	private JetUUniverse universe;
	//The mapping name to name and value container.
	private ResourceContainer resourceContainer = null;
	/**
	 * The kind flags are set by the constructor or init, and getParameterNamesInQuery tests them
	 * in the order SQL, procedure, UDS, HDS. init sets fileQuery together with sqlQuery for file
	 * queries, and a JetUHDSTable that is not a JetUHierDataSource sets no flag at all.
	 */
	private boolean sqlQuery = false;
	private boolean fileQuery = false;
	private boolean procedureQuery = false;
	private boolean udsQuery = false;
	private JetUQueriable queriable;
	private String dataSourceName;
	private String queryName;
	/**
	 * Holds the query text scanned for references: expanded already for a JetUQuery, as written
	 * for a file query, and left empty for other kinds.
	 */
	private String sqlText = ""; //query text
	/**
	 * Set to true by expandReference or expandMappedReference whenever a reference resolves to a
	 * query; nothing in this class resets it.
	 */
	private boolean containsSubQuery;//sub query
	private boolean hdsQuery;
	/**
	 * Resource names of the out parameters found by FileQuery.parseStatement; filled only by init
	 * and read by getAllUsedParameters when fileQuery is set.
	 */
	private String[] fileQueryParamNames;

	
	/**
	 * Leaves everything unset, so init must bind a query before any method that reads universe or
	 * queriable.
	 */
	public ParseParametersForQuery() {
			
	}
    
    /**
     * Init the <tt>ParseParametersForQuery</tt> instance.
     * @param universe JetUUniverse parsed
     * @param fileName Data source name
     * @param queryName JetUQuery's name parsed
     * @throws DSException
     */
    public ParseParametersForQuery(JetUUniverse universe, String fileName, String queryName) throws DSException
    {
    	if (logger.isDebugEnabled()) {
    		logger.debug("Universe's hashCode :" + String.valueOf(universe.hashCode())); 
    		logger.debug("Data Source Name :" + fileName);
    		logger.debug("QueryName :" + queryName);
    	}
        this.universe = universe;
        this.dataSourceName = fileName;
        this.queryName = queryName;
        // The container is built before the queriable lookup so that expandString, called below
        // for a JetUQuery, can resolve mapping names within this data source.
        resourceContainer = new ResourceContainer(universe,fileName,null);
        queriable = universe.getQueriableByResourceName(fileName, queryName);
        // An unknown query name raises DSException carrying that name, so the final else branch is
        // reached only for a queriable of an unhandled type.
        if (queriable == null) {
            throw new DSException(2051, new String[] {queryName});
        }
        if (queriable instanceof JetUQuery) {
	        sqlText = ((JetUQuery)queriable).getSQLString();
	        //Expand the query's sql string, to ensure the string is full expression
	        sqlText = expandString(sqlText);
	        sqlQuery = true;
        }
        else if (queriable instanceof JetUHDSTable) {
        	if (queriable instanceof JetUHierDataSource ) {
        		hdsQuery = true;
        	}
        }
        else if (queriable instanceof JetUProcedure) {
            procedureQuery = true;
        }
        else if (queriable instanceof JetUFileQuery) {
            sqlText = ((JetUFileQuery)queriable).getSQLString();
            sqlQuery = true;
        }
        else if (queriable instanceof JetUUserDataSource) {
        	udsQuery = true;
        } else {
        	throw new RuntimeException("Unknow the query type or the query is null :" + (queriable == null?queryName:queriable.getClass().getName()));
        }
    }

    public ParseParametersForQuery(ResourceContainer resourceContainer) {
    	this.resourceContainer = resourceContainer;
    	universe = null;
    }
    
    /**
     * Binds the instance to a query as the three-argument constructor does, and also parses a file
     * query up front so its out parameters are known without scanning.
     */
    public void init(JetUUniverse universe, String fileName, String queryName) throws DSException
    {
    	if (logger.isDebugEnabled()) {
    		logger.debug("Universe's hashCode :" + String.valueOf(universe.hashCode())); 
    		logger.debug("Data Source Name :" + fileName);
    		logger.debug("QueryName :" + queryName);
    	}
        this.universe = universe;
        this.dataSourceName = fileName;
        this.queryName = queryName;
        resourceContainer = new ResourceContainer(universe,fileName,null);
        queriable = universe.getQueriableByResourceName(fileName, queryName);
        if (queriable == null) {
            throw new DSException(2138, new Object[] {queryName});
        }
        if (queriable instanceof JetUQuery) {
	        sqlText = ((JetUQuery)queriable).getSQLString();
	        //Expand the query's sql string, to ensure the string is full expression
	        sqlText = expandString(sqlText);
	        sqlQuery = true;
        }
        else if (queriable instanceof JetUHDSTable) {
        	if (queriable instanceof JetUHierDataSource ) {
        		hdsQuery = true;
        	}
        }
        else if (queriable instanceof JetUProcedure) {
            procedureQuery = true;
        }
        else if (queriable instanceof JetUFileQuery) {
        	fileQuery = true;

            sqlText = ((JetUFileQuery)queriable).getSQLString();
            sqlQuery = true;
            //Parse the out parameter in type file query
            Hashtable outParameters = new Hashtable();
            // parseStatement fills outParameters with JetUParameter keys; the other tables and the
            // vector are outputs not used here. The parse runs against the queriable's own
            // database connection and its support info.
            FileQuery.parseStatement(sqlText, outParameters, new Hashtable(), new Hashtable(), new Hashtable(), new Vector(),
            		this.universe, this.dataSourceName, this.queriable.getDatabase().getConnection(),this.queriable.getDatabase().getConnection().getSupportInfo(),null,"");
            List list = new ArrayList();
            // Each key is cast to JetUParameter directly, whereas getParameterNamesInString
            // filters keys by type first.
            for(Enumeration e =	outParameters.keys();e.hasMoreElements();){
            	list.add(((JetUParameter)e.nextElement()).getResourceName());
            }
            // With no parameters the list becomes a zero-length array, so getAllUsedParameters can
            // loop over it without a null check.
            fileQueryParamNames = (String[])list.toArray(SFT.ZERO_STRING_ARRAY);
        }
        else if (queriable instanceof JetUUserDataSource) {
        	udsQuery = true;
        }else {
        	throw new RuntimeException("Unknow the query type or the query is null :" + (queriable == null?queryName:queriable.getClass().getName()));
        }
    }

    /**
     * Entry to get parameters in query.
     */
    public String[] getParameterNamesInQuery() throws DSException
    {
    	// Passing null for both arguments means a SQL query is scanned using only sqlText.
    	return getParameterNamesInQuery(null, null);
    }

    /**
     * Parses the statement and returns the names of the parameters it references.
     */
    public String[] getParameterNamesInString(String sqlStatement) throws DSException{
    	
        Hashtable outParameters = new Hashtable();
        Hashtable pairs = new Hashtable();
        Hashtable fmlFieldEntities = new Hashtable();
        Vector positions = new Vector();

        // The connection comes from the data source's database rather than from the bound
        // queriable, so this method depends only on universe and dataSourceName.
        JetUConnection jetuconnection = universe.getDatabase(dataSourceName).getConnection();
        JetUSupportInfo supportinfo = jetuconnection.getSupportInfo();

        boolean flag = FileQuery.parseStatement(sqlStatement, outParameters, pairs, fmlFieldEntities, positions,
        		universe, dataSourceName, jetuconnection, supportinfo, null);
        // Only the names of JetUParameter keys are returned. Returns null when parsing fails.
        String as[] = new String[outParameters.size()];
        if(flag)
        {
            int i = 0;
            Enumeration e = outParameters.keys();
            Object obj = null;
            while (e.hasMoreElements())
            {
                obj = e.nextElement();
                if(obj instanceof JetUParameter){
                    as[i] = ((JetUParameter)obj).getResourceName();
                    i++;
                }                    
            }

            // The array was sized for every key; when some keys are not JetUParameter it is cut to
            // the i filled slots, e.g. 3 keys holding 2 parameters give a 2-element array.
            if (i < as.length) {
                String[] names = new String[i];
                System.arraycopy(as, 0, names, 0, i);
                as = names;
            }
            return as;
        } else
        {
            return null;
        }
    }
    //get parameters in queries
    public String[] getParameterNamesInQuery(String wherePortionInfo, String bizCon)
			throws DSException {
    	String[] returnResult = null;
    	// Only the SQL branch uses the two arguments; a kind matching none of the flags leaves the
    	// result null.
    	if (isSQLQuery()) {
    		returnResult = getParameterNamesInSqlQueryByWherePortionString(wherePortionInfo, bizCon);
    	} else if (isProcedureQuery()) {
    		returnResult = getParameterNamesInProcedureQuery();
    	} else if (isUDSQuery()) {
    		returnResult = getParameterNamesInUDSQuery();
    	} else if (isHDSQuery()) {
    		returnResult = getParameterNamesInHDSQuery();
    	}
        return returnResult;
	}
	
   /**
    * Resolves the where-portion name through the universe and delegates; an empty name passes
    * null, which lets expressionInfo be used instead.
    */
   public String[] getParameterNamesInSqlQueryByWherePortionName(String wherePortionName, String expressionInfo)
			throws DSException {
    	String wherePortion = null;
    	if (!StringTools.isEmptyString(wherePortionName)) {
    		wherePortion = universe.getWherePortion(wherePortionName);	
    	}
    	return getParameterNamesInSqlQueryByWherePortionString(wherePortion, expressionInfo);
	}
    public String[] getParameterNamesInSqlQueryByWherePortionString(
			String wherePortion, String expressionInfo) throws DSException {
		String queryComplexString = "";
		if (!StringTools.isEmptyString(wherePortion)) {
			queryComplexString = wherePortion;
			if (!StringTools.isEmptyStringWithTrim(sqlText)) {
				queryComplexString = queryComplexString + " " + "and" + " " + sqlText;
			}
		} else if (!StringTools.isEmptyString(expressionInfo)){
			queryComplexString = expressionInfo;
			if (!StringTools.isEmptyStringWithTrim(sqlText)) {
				queryComplexString = queryComplexString + " " + "and" + " " + sqlText;
			}
		} else {
			if (!StringTools.isEmptyStringWithTrim(sqlText)) {
				queryComplexString = queryComplexString + sqlText;
			}
		}
		return getAllUsedParameters(queryComplexString);
	}
    
    /**
     * Return sub string ,
     * which likes @"sub string" or @sub_string or :"sub string"
     * or :sub_string.
     * ':' or '@' is start of sub string.
     * Rule is english character (a..z, A..Z) or _ will accept as the first character in string, and the character can be english character, _, number (0..9) in string.
     * @param wholeString Where to find best matched sub string
     * @param startPos From where in whole string to find sub string
     */
    public static String getReferenceName(String wholeString, int startPos)
    {
        int stringLen = wholeString.length();
        // A start beyond the end gives an empty string, while a start equal to the length skips
        // the loop and gives null; callers treat these two results differently.
        if(stringLen < startPos)
            return "";
        // A sign inside a double-quoted span is ignored, so in "a@b" written within quotes nothing
        // is found. The flag flips on every quote met outside a reference.
        boolean notInDoubleQuote = true;
        StringBuffer sb = new StringBuffer();
        for(int i = startPos; i < stringLen; i++)
        {
            char curCh = wholeString.charAt(i);
            switch(curCh)
            {
            default:
                break;

            case '"':
                notInDoubleQuote = !notInDoubleQuote;
                break;

            case '@':
            case ':':
                // A sign counts only outside quotes and when some character follows it; i now
                // points at that character.
                if(notInDoubleQuote && ++i < stringLen)
                {
                    char nextCh = wholeString.charAt(i);
                    sb.setLength(0);
                    if(nextCh == '"')
                    {
                        // In the quoted form, everything up to the next quote is returned, spaces
                        // included, so @"my q" gives my q. @"" gives an empty string, and an
                        // unclosed quote runs i to the end, so the method returns null.
                        for(i++; i < stringLen; i++)
                        {
                            char tmpCh = wholeString.charAt(i);
                            if(tmpCh == '"')
                            {
                                return sb.toString();
                            }
                            sb.append(tmpCh);
                        }

                        break;
                    }

                    int nameStart = i;
                    for(; i < stringLen; i++)
                    {
                        char tmpCh = wholeString.charAt(i);
                        // A name may not start with a digit, so @1x yields nothing at this sign;
                        // the outer loop increment then skips the '1' and scanning goes on from x
                        // as plain text.
                        if(i == nameStart && tmpCh >= '0' && tmpCh <= '9')
                            break;
                        if((tmpCh >= 'a' && tmpCh <= 'z') || (tmpCh >= 'A' && tmpCh <= 'Z') || tmpCh == '_' || (tmpCh >= '0' && tmpCh <= '9'))
                            sb.append(tmpCh);
                        else
                            break;
                    }

                    // With no name after the sign, as in "x : y", the search continues past the
                    // character that follows the sign. For "a=@p1 and :p2" scanned from 0, the
                    // result is p1.
                    if(sb.length() > 0)
                    {
                        return sb.toString();
                    }
                }
                break;
            }
        }
        return null;
    }
	
    /**
     * Get JBusinessLogic instance for JetUQuery, JetUProcedure, JetUFileQuery, JetUUserDataSource.
     * @return Instance of JBusinessLogic, otherwise null.
     */
    private JBusinessLogic getBusinessLogic(JetUQueriable queriable)
    {
    	// Only the four listed queriable kinds carry business logic; any other type gets null.
    	if(queriable == null) return null;
        JBusinessLogic bl = null;
        if(queriable instanceof JetUQuery) {
            bl = (((JetUQuery )queriable).getBL());
        }else if(queriable instanceof JetUProcedure) {
            bl = (((JetUProcedure )queriable).getBL());
        }else if(queriable instanceof JetUFileQuery) {
            bl = ((JetUFileQuery)queriable).getBL(); 
        }else if(queriable instanceof JetUUserDataSource) {
        	bl = ((JetUUserDataSource)queriable).getBL();
        }
        
        return bl;
    }
    
    /*
     * Collect parameter and field referred from demand filter expression
     */
    private void collectDemandQueryParameters(JetUDemandQuery demandQuery, Set paramOrFieldSet) throws DSException{
    	// A demand query whose business logic or filter is missing contributes nothing.
    	JBusinessLogic bl = getBusinessLogic(demandQuery);
        if  (bl != null) {
			FilterInfo filterInfo = bl.getBCFilterInfo();
			if (filterInfo != null) {
				try {
					IExpression expr = filterInfo.getFilter();
					String[] parNames = ExpressionToolKit.getDependentParNames(expr);
					if (parNames != null){
						for (int i = 0; i < parNames.length; i++)
							paramOrFieldSet.add(parNames[i]);
					}
					// Formula names are not added themselves. Each one that resolves to a
					// JetUFormula adds the parameters and fields it references through
					// getRefParamFld, so field names can also enter the set.
					String[] forNames = ExpressionToolKit.getDependentForNames(expr);
					if (forNames != null){
						JetUResourceEntity fromula = null;
						Vector paramAndFilds = null;
						for (int i = 0; i < forNames.length; i++){
							fromula = universe.getResourceByName(forNames[i]);
							if (fromula instanceof JetUFormula) {
								paramAndFilds = ((JetUFormula)fromula).getRefParamFld();
								if (paramAndFilds != null && paramAndFilds.size() > 0) {
									paramOrFieldSet.addAll(paramAndFilds);
								}
							}
						}						
					}
				} catch (ConditionException e) {
					// The condition failure is rethrown as DSException with the same message, so
					// callers handle a single exception type.
					throw new DSException(e.getMessage());
				}
			}    				
        }
    }
//-------------------------------------------------------------------------------------------------------------------------------    
    /**
     * Entry to get the parameters used in the queriable, the string is the context need to be expand.
     * If the queriable is FileQuery , the string will be ignore.
     * Also get the parameters need to present in autocreated information link,
     * get the parameters in prepare expression.
     * @return Array of parameters used in this queriable 
     * @exception DSException
     */
    public String[] getAllUsedParameters(String str) throws DSException {
        // A HashSet drops duplicates but is case-sensitive: the text scan adds names as spelled in
        // the text, while the connection branches add upper-cased names, so p1 and P1 can both
        // appear. The order of the returned array is unspecified.
        Set paramOrFieldSet = new HashSet();
        // For a file query bound by init, the precomputed out-parameter names take the place of
        // scanning, and str is ignored.
        if (fileQuery) {
        	int count = fileQueryParamNames.length;
        	for (int i = 0; i < count; i++) {
        		paramOrFieldSet.add(fileQueryParamNames[i]);
        	}
        } else {
        	// For every other kind the text scan runs first, and the type-specific additions below
        	// only add to the set.
        	collectReferences(str, paramOrFieldSet);
        	if (queriable instanceof JetUQuery) {
        		// When the SQL statement creator is enabled, each of its parameters for this data
        		// source counts as used, whether or not the text mentions it.
        		if (((JetUQuery)queriable).enableSQLStmtCreator.get()) {
        			assert universe != null : "JetUUniverse is null";
        			JetUParameter[] parameters = universe.getSQLStmtCreatorParams(dataSourceName);
        			if (parameters != null) {
        				for (JetUParameter param : parameters) {
        					paramOrFieldSet.add(param.name.get().toUpperCase());
        				}
        			}
        		}
        		if (queriable instanceof JetUQuery) {
        			JetUQuery query = (JetUQuery)queriable;
        			// For an XML connection, every parameter name declared by its instance source
        			// is added, independently of the text.
        			if (query.getDatabase().getConnection() instanceof JetUXMLConnection) {
        				String[] names = ((JetUXMLConnection)((JetUQuery)queriable).getDatabase().getConnection()).getXMLMetadata().getInstSource().getParamNames();
	                    for ( String name : names ) {
		                    paramOrFieldSet.add(name.toUpperCase());	
	                    }
        			}
        			if ( query.getDatabase().getConnection() instanceof JetUWebServiceConnection ) {
        				JetUWebServiceConnection connection = (JetUWebServiceConnection)((JetUQuery)queriable).getDatabase().getConnection();
        				// Only instance sources matched to the query's tables are inspected; each
        				// web-service element appends its parameters to the vector.
        				XMLInstanceSource[] xis = RawDataQueryTools.getCorrInstanceSources(((JetUQuery)queriable).getPsqlQuery().getPsqlTables(),connection);
	                    Vector vector = new Vector();
	                    for ( int i = 0; i < xis.length; i++ ) {
		                    WSElementToolkit.getParameters(xis[i].getWSElement(),vector,universe,dataSourceName);
	                    }
	                    int count = vector.size();
	                    for ( int i = 0; i < count; i++ ) {
		                  paramOrFieldSet.add(((String)vector.elementAt(i)).toUpperCase());
	                    }
							/*
							 * securityUser表示用户名，securityPassword表示密码，signatureAlias表示私钥的别名，
							 * signatureAliasPassword表示私钥的密码，serverKeyAliasName表示公钥的别名，
							 * serverKeyAliasPassword表示公钥的密码，keyStorePassword表示密钥库的密码，
							 * keyStoreFile表示密钥库的文件名
							 * */
							JetString securityUser = connection.securityUser;// 用户名称
							JetString securityPassword = connection.securityPassword;// 密码
							JetString signatureAliasName = connection.signatureAliasName;// 签名私钥别名
							JetString signatureAliasPassword = connection.signatureAliasPassword;//签名私钥密码
							JetString serverKeyAliasName = connection.serverKeyAliasName;//服务器公钥别名
							JetString serverKeyAliasPassword = connection.serverKeyAliasPassword;// 服务器私钥密码
							JetString keyStorePassword = connection.keyStorePassword;// 密钥库密码
							JetString keyStoreFile = connection.keyStoreFile;// 密钥库文件
							// Each connection setting flagged isChangeByOther is bound to a
							// formula, so its formula name is collected. getParametersInFormula
							// then finds the parameters those formulas use, and these are added
							// upper-cased as well.
							Vector vectorFormula = new Vector();
							Vector vectorAllParas = new Vector();
							if (securityUser.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(securityUser.get()));
							}
							if (securityPassword.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(securityPassword.get()));
							}
							if (signatureAliasName.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(signatureAliasName.get()));
							}
							if (signatureAliasPassword.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(signatureAliasPassword
								                                .get()));
							}
							if (serverKeyAliasName.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(serverKeyAliasName.get()));
							}
							if (serverKeyAliasPassword.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(serverKeyAliasPassword
								                                .get()));
							}
							if (keyStorePassword.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(keyStorePassword.get()));
							}
							if (keyStoreFile.isChangeByOther()) {
								PrepareInfoTools.addElement(vectorFormula, PrepareInfoTools
								                .getRealFormulaName(keyStoreFile.get()));
							}
							PrepareInfoTools.getParametersInFormula(vectorFormula,vectorAllParas, universe,dataSourceName);
							count = vectorAllParas.size();
							for (int i = 0; i < count; i++) {
								paramOrFieldSet.add(((String)vectorAllParas.elementAt(i)).toUpperCase());
							}

        			}
        			// Extra parameters are added only for JDBC connections using the object driver
        			// class named below; other drivers add nothing here.
        			if (query.getDatabase().getConnection() instanceof JetUJDBCConnection) {
                        JetUJDBCConnection connection = (JetUJDBCConnection)((JetUQuery)queriable).getDatabase().getConnection();
                        
                        //need handle for Objects
	                    if ( connection.getConnectionInfo().getDriver().equals("com.mirevo.jdbc.obj.ObjectDriver") ) {
	                    	// The connection is opened if needed because table parameters are read
	                    	// from the live driver connection below; an exception while connecting
	                    	// is caught and the code carries on.
	                    	try {
	                    		if ( !connection.isConnecting() ) {
	                    			connection.connect();
	                    		}
	                    	} catch (Exception e) {}
	                    	
	                    	List fields = query.getDBFields();
	                  		List tables = new ArrayList(); 
	                  		// Collects the distinct table resource names of the query's fields in
	                  		// first-seen order, so a table used by several fields is listed once.
	                  		for ( int i= 0; i < fields.size(); i++ ) {
	                  		    JetUFldQueryField field = (JetUFldQueryField)fields.get(i);
	                  		    if ( !tables.contains(field.getTable().getResourceName()) )
	                  		        tables.add(field.getTable().getResourceName());
	                  		}
	                  		
	                  		String pTable,pName;
	                  		JetUParameter param;
	                  		Vector parameters = universe.getDatabase(dataSourceName).getParameters();
	                  		int count = parameters.size();
	                  		Hashtable hts = new Hashtable();
	                  		// The map key is objName + "." + objParamName, e.g. ORDERS.CUSTID. A
	                  		// parameter missing either part is left out and cannot be matched
	                  		// through the map.
	                  		for ( int i = 0; i < count; i++) {
	                  		    param = (JetUParameter)parameters.elementAt(i);
	                  		    pTable = param.objName.get();
	                  		    pName = param.objParamName.get();
	                  		    if ( pTable != null && pTable.length()>0 &&
	                  		    	pName != null && pName.length() > 0) {
	                  		        hts.put(pTable+"."+pName,param);
	                  		    }
	                  		}
	                  		Vector _parameters;
	                  		JetUTableView tableView;
	                  		String tableName;
	                  		count = tables.size();
	                  		for ( int i = 0; i < count; i++ ) {
	                  		    tableName = (String)tables.get(i);
	                  		    tableView = connection.GetTableByResourceName(tableName);
	                  		    // Table parameters come from the driver connection, and a null
	                  		    // result is treated as having none.
	                  		    _parameters = ((ObjectConnection)connection.getConnection()).getTableParameters(tableName);
	                  		    if ( _parameters == null ) {
	                  		        _parameters = new Vector();
	                  		    }
	                  		    ParameterDesc _parameter;
	                  		    
	                  		    int c = _parameters.size();
	                  		    for ( int j = 0; j < c; j++ ) {
	                  		        _parameter = (ParameterDesc)_parameters.elementAt(j);
	                  		        // A table view without links matches a driver parameter by
	                  		        // table.name in the map, while one with links asks the view
	                  		        // for the parameter bound to that name. Driver parameters with
	                  		        // no match are skipped.
	                  		        if ( tableView.isEmptyLinks() ) {
	                  		            param = (JetUParameter)hts.get(tableName+"."+_parameter.name);
	                  		        } else {
	                  		            param = tableView.getBindParameter(_parameter.name);
	                  		        }
	                  		        if ( param != null ) {
	                  		        	paramOrFieldSet.add(param.getResourceName());
	                  		        }
	                  		    }
	                  		}
	                    }
                    }
        		}
        	} else if (queriable instanceof JetUHierDataSource) {
        		JetUHierDataSource hds = (JetUHierDataSource)queriable;
        		
        		// The parameters of a hierarchical data source are the names URIParameterResolver
        		// finds in its URI. getParameterNamesInHDSQuery passes an empty str, so apart from
        		// demand filters these are its only source.
        		URIParameterResolver resolver = new URIParameterResolver(hds.getURI());
        		Vector params = resolver.getParameterNames();
        		if (params != null) {
        			paramOrFieldSet.addAll(params);
        		}
        	}
        }
        //collect parameter and field referred from demand filter expression
        if (queriable instanceof JetUDemandQuery) {
        	// This runs after every branch, file queries included, so demand-filter parameters are
        	// added whatever the kind.
        	collectDemandQueryParameters((JetUDemandQuery)queriable, paramOrFieldSet);
        }
        return (String[])paramOrFieldSet.toArray(SFT.ZERO_STRING_ARRAY);
    }
    
    /**
     * Entry to expand the mapping name,
     * only in query's sql string,
     */
    public String getFullString(String str) throws DSException
    {    	
    	// Expands every reference kind, formulas included, and may set containsSubQuery.
    	return expandString(str);
    }
    
    /**
     * Expand reference(mapping name or parameter name) in string.
     * @return Full expanded string, which could be pass to queryengine, to retrieve data.
     * @exception DSException
     */
    private String expandString(String str) throws DSException
    {
    	return expandReferences(str, null);
    }

    /**
     * Expand reference(mapping name or parameter name) in string.
     * Except expand reference which is calculated field name and existing in universe <br>.
     * In method 'getFullString' we expand reference which is calculated field name,<br>any other places seem don't need
     * expand these types of references, so we make a method named 'getFullStringExceptFormula'(comparing with the 'getFullString')<br>
     * to note that they are not changed the same.
     * @return Full expanded string, which could be pass to queryengine, to retrieve data/
     * @exception DSException
     */
    public String getFullStringExceptFormula(String str) throws DSException
    {    	
    	// Unlike getFullString, formula references named directly in str stay in place, and a
    	// parameter is followed through its value to the entry it names.
    	return expandFormulaReferences(str);
    }

    private int findReferenceKind(String sqlString, String referenceName) {
    	String[] forms = {"@" + referenceName, "@\"" + referenceName + "\"", ":" + referenceName, ":\"" + referenceName + "\""};
    	int[] kinds = {RKIND_OF_AT_SIMPLE, RKIND_OF_AT_WITH_QUOTES, RKIND_OF_DOUBLE_COLON_SIMPLE, RKIND_OF_DOUBLE_COLON_WITH_QUOTES};
    	int kind = -1;
    	int best = -1;
    	for (int i = 0; i < forms.length; i++) {
    		int pos = sqlString.indexOf(forms[i]);
    		if (pos != -1 && (best == -1 || pos < best)) {
    			best = pos;
    			kind = kinds[i];
    		}
    	}
    	return kind;
    }
    
    /**
     * Walks the text with two cursors. curPosInPreviousSQLStr is an offset into the whole text
     * from which getReferenceName seeks the next name, and sqlStrFromCurPos is the unread suffix
     * used to tell which spelling that name appeared in. Each name the universe knows goes to
     * collectReference, which may recurse into query, formula or where-portion text.
     */
    private void collectReferences(String sqlStr, Set paramOrFieldSet) {
    	String previousSqlStr = sqlStr;
    	String sqlStrFromCurPos = sqlStr;
    	int curPosInPreviousSQLStr = 0;

        String referenceName = getReferenceName(previousSqlStr, curPosInPreviousSQLStr);
        // The loop ends once getReferenceName yields no non-empty name.
        for (; !StringTools.isEmptyString(referenceName) && 
        		sqlStrFromCurPos.length() >= sqlStrFromCurPos.indexOf(referenceName) + referenceName.length(); 
        		referenceName = getReferenceName(previousSqlStr, curPosInPreviousSQLStr)) {
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
            	collectReference(referenceName, paramOrFieldSet);
            }
            switch(findReferenceKind(sqlStrFromCurPos, referenceName)) {
            case RKIND_OF_AT_SIMPLE:
                // For the simple spelling, the suffix skips past the sign and name, and the offset
                // becomes the case-insensitive position of the sign plus the name length, i.e. the
                // name's last character. For "a=@p1 and :p2" the offset is 2 + 2 = 4, and the next
                // scan from '1' finds p2.
                sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf("@" + referenceName) + referenceName.length() + 1);
                curPosInPreviousSQLStr = StringTools.indexOf4IngnoreCase(previousSqlStr, "@" + referenceName, curPosInPreviousSQLStr) + referenceName.length();
                break;
            case RKIND_OF_DOUBLE_COLON_SIMPLE:
            	sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf(":" + referenceName) + referenceName.length() + 1);
            	curPosInPreviousSQLStr = StringTools.indexOf4IngnoreCase(previousSqlStr, ":" + referenceName, curPosInPreviousSQLStr) + referenceName.length();
            	break;
            case RKIND_OF_AT_WITH_QUOTES:
            	// The quoted spellings add 3 for the sign and both quotes, so both cursors land
            	// just past the closing quote.
            	sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf("@\"" + referenceName + "\"") + referenceName.length() + 3);
            	curPosInPreviousSQLStr = StringTools.indexOf4IngnoreCase(previousSqlStr, "@\"" + referenceName + "\"", curPosInPreviousSQLStr) + referenceName.length() + 3;
            	break;
            case RKIND_OF_DOUBLE_COLON_WITH_QUOTES:
            	sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf(":\"" + referenceName + "\"") + referenceName.length() + 3);
            	curPosInPreviousSQLStr = StringTools.indexOf4IngnoreCase(previousSqlStr, ":\"" + referenceName + "\"", curPosInPreviousSQLStr) + referenceName.length() + 3;
            	break;
            }            	
        }
    }
    
    /**
     * Expands each name found in the original text, rewriting sqlStr while advancing through the
     * unmodified sqlStrFromCurPos. Text spliced in by a replacement is therefore handled by the
     * recursive calls inside expandReference, not by this loop. hashSet records the formulas
     * already expanded in this pass and is shared with those recursive calls.
     */
    private String expandReferences(String sqlStr, HashSet hashSet) throws DSException
    {	
    	String previousSqlStr = sqlStr;
    	String sqlStrFromCurPos = previousSqlStr;
        String referenceName = getReferenceName(sqlStr, 0);
        
        if (hashSet == null) {
        	hashSet = new HashSet();
        }
        
        for (; referenceName != null; 
        	referenceName = getReferenceName(sqlStrFromCurPos, 0)) {        	
            // A name is handed to expandReference when it resolves as a resource and again when it
            // resolves as a queriable; both lookups can succeed for the same name.
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
            	sqlStr = expandReference(sqlStr, referenceName, hashSet);
            }
            if (universe.getQueriableByResourceName(dataSourceName, referenceName) != null) {
            	sqlStr = expandReference(sqlStr, referenceName, hashSet);
            }
            // The suffix is cut after the first case-sensitive occurrence of the bare name,
            // without sign or quotes, so "@a + @b" becomes " + @b" after a.
            sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf(referenceName) + referenceName.length());
        }

        return sqlStr;
    }

    /**
     * Performs the same walk as expandReferences, but through expandMappedReference, with no
     * formula set and without the queriable lookup.
     */
    private String expandFormulaReferences(String sqlStr) throws DSException
    {    	
    	String previousSqlStr = sqlStr;
    	String sqlStrFromCurPos = previousSqlStr;
        String referenceName = getReferenceName(sqlStr, 0);
        
        for (; referenceName != null; 
        	referenceName = getReferenceName(sqlStrFromCurPos, 0)) {        	
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
            	sqlStr = expandMappedReference(sqlStr, referenceName);
            }
            sqlStrFromCurPos = sqlStrFromCurPos.substring(sqlStrFromCurPos.indexOf(referenceName) + referenceName.length());
        }

        return sqlStr;
    }

    
    private String replaceReference(String str, char specialChar, String referenceName, String replacement, boolean bracket) {
    	String newStr;
        if (bracket) {
        	newStr = StringTools.replaceAllIngnoreCase(
        			StringTools.replaceAllIngnoreCase(str, specialChar + quoteIfSpaces(referenceName), " ( " + replacement + " ) "),
        					specialChar + "\"" + referenceName + "\"", " ( " + replacement + " ) ");
        } else {
        	newStr = StringTools.replaceAllIngnoreCase(
        			StringTools.replaceAllIngnoreCase(str, specialChar + quoteIfSpaces(referenceName), replacement),
        					specialChar + "\"" + referenceName + "\"", replacement);
        }
        return newStr;    	
    }
    
    /**
     * If reference name and value is valid in context.
     * @param str String in which the reference is expanded
     * @param referenceName Name parsed in
     * @param hashSet Formula references already expanded
     * @return Replaced form which the reference place is filled the name parsed in
     */
    private String expandReference(String str, String referenceName, HashSet hashSet)
            throws DSException
    {
    	// Surrounding quotes and a leading sign are stripped before the case-insensitive lookup; a
    	// name not in the container leaves str unchanged.
    	String buf = StringTools.removeChar4BeginAndEnd(referenceName, '"');
    	if (buf.startsWith(String.valueOf(':')) || buf.startsWith(String.valueOf('@'))) {
    		buf = buf.substring(1);
    	}
    	Object refObject = null;
        if(resourceContainer.containsIgnoreCase(buf.trim()))
        {
            // getStringValue and the wasX checks take no name, so they report on the entry just
            // matched by containsIgnoreCase. The value is read before any recursive call can run
            // another lookup.
            String value = resourceContainer.getStringValue();
            // Parameters stay in the text as references.
            if(resourceContainer.wasParameter())
            {
            	//do nothing
            }
            else
            if(resourceContainer.wasQuery())
            {
                // A query reference written with '@' becomes its text in brackets, and the whole
                // string is expanded again so references inside that text are resolved.
                containsSubQuery=true;
                str=replaceReference(str, '@', referenceName, value, true);
                str=expandReferences(str,hashSet);
            }
            else
            if(resourceContainer.wasFormula())
            {
            	// A formula already in hashSet is replaced by empty text in both sign forms
            	// instead of being expanded again.
            	if (hashSet.contains(referenceName)) {
	            	str=replaceReference(str, '@', referenceName, "", false);
	            	str=replaceReference(str, ':', referenceName, "", false);
            	} else {
            		// A blank formula value is substituted as it is. Otherwise the value is first
            		// expanded with a fresh set and then substituted for both the '@' and ':'
            		// forms; either way the formula is recorded in hashSet.
            		if(StringTools.isEmptyStringWithTrim(value)){            		
		            	str=replaceReference(str, '@', referenceName, value, false);
		            	str=replaceReference(str, ':', referenceName, value, false);
		            	hashSet.add(referenceName);
            		} else {
		            	value=expandReferences(value,null);
		            	str=replaceReference(str, '@', referenceName, value, false);
		            	str=replaceReference(str, ':', referenceName, value, false);
		            	hashSet.add(referenceName);
            		}
            	}
            }
            else
            if(resourceContainer.wasWherePortion())
            {
                // A where portion is spliced in without brackets, and the result is expanded
                // again.
                str=replaceReference(str, '@', referenceName, value, false);
                str=expandReferences(str,hashSet);
            }
            else
            if(resourceContainer.wasField())
            {
                // A field reference written with '@' is removed entirely, and the rest is expanded
                // again.
                str=replaceReference(str, '@', referenceName, "", false);
                str=expandReferences(str,hashSet);
            }
            else
            {
                throw new RuntimeException("Unknow the mapping name type, mapping name is :" + value.trim());
            }
        }else {
        	//That's ok
        }
        return str;
    }
    
    /**
     * If mapping name and value is valid in context.
     * @param str String in which the mapping name is expanded
     * @param fullMappingName Mapping name parsed in
     * @return Replaced form which the mapping name place is filled the mapping name parsed in
     */
    private String expandMappedReference(String str, String fullMappingName)
            throws DSException
    {
    	String buf = StringTools.removeChar4BeginAndEnd(fullMappingName, '"');
    	if (buf.startsWith(String.valueOf(':')) || buf.startsWith(String.valueOf('@'))) {
    		buf = buf.substring(1);
    	}
    	Object refObject = null;
        if(resourceContainer.containsIgnoreCase(buf.trim()))
        {
            String value = resourceContainer.getStringValue();
            if(resourceContainer.wasParameter())
            {
            	// The parameter's value is itself looked up as a mapping name. If it names an
            	// entry, the reference is replaced by the parameter's value and the method
            	// recurses with that entry's own value as the next name; a value that names
            	// nothing leaves the reference as it is.
            	if(resourceContainer.containsIgnoreCase( value.trim())) {
            		String remappingValue = resourceContainer.getStringValue();
            		if (resourceContainer.wasQuery()) {
	                    containsSubQuery =  true;
	                    str = expandMappedReference(replaceReference(str, '@', fullMappingName, value, false), remappingValue);                
            		} else if (resourceContainer.wasFormula()) {
            			//Not expanding formula
            		} else if (resourceContainer.wasParameter()) {
	                    // When a parameter names another parameter, both the ':' and '@' forms are
	                    // replaced in brackets before recursing.
	                    str = expandMappedReference(replaceReference(replaceReference(str, ':', fullMappingName, value, true), '@', fullMappingName, value, true), remappingValue);                
            		} else if (resourceContainer.wasWherePortion()) {
            			str = expandMappedReference(replaceReference(str, '@', fullMappingName, value, false), remappingValue);
            		} else if (resourceContainer.wasField()) {
            			str = expandMappedReference(replaceReference(str, '@', fullMappingName, "", false), remappingValue);
            		} else {
            			throw new RuntimeException("Unknow the mapping name type, mapping name is :" + value.trim());
            		}
            	}
            } else if(resourceContainer.wasQuery())
            {
                // Query, where-portion and field entries are substituted, and the whole result is
                // then re-expanded through expandString, which also resolves formula references.
                containsSubQuery =  true;
                str = expandString(replaceReference(str, '@', fullMappingName, value, false));		
            }
            else if(resourceContainer.wasFormula())
            {
            	//Do Nothing
            }
            else if(resourceContainer.wasWherePortion())
            {
                str = expandString(replaceReference(str, '@', fullMappingName, value, false));		
            }
            else if(resourceContainer.wasField())
            {
                str = expandString(replaceReference(str, '@', fullMappingName, "", false));
            }
            else
            {
                throw new RuntimeException("Unknow the mapping name type, mapping name is :" + value.trim());
            }
        }else {
        	//That's ok
        }
        return str;
    }

    /**
     * Collect mapping name parsed.
     */
    private void collectReference(String fullMappingName, Set paramOrFieldSet)
    {
    	// Only surrounding quotes are stripped here, since names arrive from getReferenceName,
    	// which already leaves out the sign.
    	String buf = StringTools.removeChar4BeginAndEnd(fullMappingName, '"');
    	Object refObject = null;
        if(resourceContainer.containsIgnoreCase(buf.trim()))
        {
            // A field reference contributes nothing here.
            if(resourceContainer.wasField()) {
            	return;
            }
            if(resourceContainer.wasParameter())
            {
            	// The parameter is added with the spelling found in the text, trimmed.
            	paramOrFieldSet.add(buf.trim());
            }
            else if(resourceContainer.wasQuery())
            {
                // Queries, formulas and where portions add the parameters referenced in their own
                // text, found by a recursive collectReferences.
                collectReferences(resourceContainer.getStringValue(), paramOrFieldSet);
            }
            else if(resourceContainer.wasFormula())
            {
                collectReferences(resourceContainer.getStringValue(), paramOrFieldSet);
            }
            else if(resourceContainer.wasWherePortion())
            {
                collectReferences(resourceContainer.getStringValue(), paramOrFieldSet);
            }
            else
            {
                throw new RuntimeException("Unknow the mapping name type, mapping name is :" + buf.trim());
            }
        }          
    }
    
    private String quoteIfSpaces(String referenceName) {
    	// Quotes a name that has a space after its first character, so my q is wrapped in double
    	// quotes to match its quoted spelling; a name starting with a space is returned unchanged.
    	if (referenceName.indexOf(" ") > 0) {
    		return '"' + referenceName + '"';
    	}
    	return referenceName;
    }
    
    
    public boolean isSQLQuery() {
    	return sqlQuery;
    }
    
    public boolean isProcedureQuery() {
    	return procedureQuery;
    }
    
    public String[] getParameterNamesInProcedureQuery() {
		// Procedure parameters come straight from the container's static helper, without scanning
		// any text.
		return ResourceContainer.getProcedureParameterNames(universe, dataSourceName, queryName);
	}
    
    public boolean isUDSQuery() {
    	return udsQuery;
    }
    
    public String[] getParameterNamesInUDSQuery() throws DSException {
		// The user data source's parameter string is scanned as text for references.
		return getAllUsedParameters(((JetUUserDataSource)queriable).getParameter());    	
	}
    
    public String[] getParameterNamesInHDSQuery() throws DSException {
		// There is no text to scan, so getAllUsedParameters contributes only URI and demand-filter
		// parameters.
		return getAllUsedParameters("");    	
	}
    
    public boolean isHDSQuery() {
    	return hdsQuery;
    }
    
    public static String quatoWhenNeeded(String s) {
    	// Wraps s in double quotes when it contains ':' or '@', e.g. a:b becomes a:b in quotes.
    	// getReferenceName ignores signs inside quotes, so the result is not read as a reference.
    	if (s.indexOf(':') == -1 && s.indexOf('@') == -1) {
    		return s;
    	} else {
    		return '"' + s + '"';
    	}
    }

	/**
	 * @return If containsSubQuery
	 */
	public boolean isContainsSubQuery()
	{
		// Reflects only the expansions done so far, such as the one run by the constructor or init
		// for a JetUQuery.
		return containsSubQuery;
	}

}
