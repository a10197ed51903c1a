package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.datasource.AliasFieldMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.RelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jet.JRException;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.InstanceStreamInfo;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.util.SFT;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.webservice.JetUWSElement;

import org.w3c.dom.Element;

/**
 * Builds the query info for a universe query. An XML connection, a web service connection and any
 * other connection each get their own kind of query info.
 */
public class QueryTransform {
	private DSLog GetQueryByResourceName = DSLog.getDSLog(getClass().getName());
	private JDSConnection QOIV;
	private ResourceContainer ZERO_RDBJOIN_ARRAY;
	private String ZERO_STRING_ARRAY;
	private String addAliasRelationModelFromParse;
	private AttributeContainer addAnd;
	private String[] addColumn;
	private IExpression addContentElement;
	private IExpression addElement;
	private JavaFormula addJoin;
	private JFunction[] addParameter;
	private JetUUniverse addPsqlJoin;
	private SecurityContext addPsqlTable;
	private QueryOption addQbeCriterion;
	private boolean addRelationModelFromParse;
	private SpecialFields addRelationModelFromQuery;
	private int addTable;
	private RelationModel[] addUsedRelationModel;
	private String append;
	private String appendColumn;
	private ParameterMapping[] appendFormulas;
	private String buildAndExpression;
	private ParameterValueList charAt;
	private String[] checkRelationModels;
	private JetUConnection chkJoinPath;
	private DbValue[] computeConstantFormulas;
	private String contains;
	private JRawDataQuery containsAliasRelationModelInParse;
	private FetchMessage containsIgnoreCase;
	
	/**
	 * The connection comes from the database named by addAliasRelationModelFromParse in
	 * addPsqlJoin. It decides which branch runs. Each branch assigns info.
	 */
	private AQueryInfo append(JetUQuery query, ITupleExpression contentCondition, ISortExpression sortExpression) throws DSException {
		chkJoinPath = addPsqlJoin.getDatabase(addAliasRelationModelFromParse).getConnection();
		AQueryInfo info = null;
		if ( chkJoinPath instanceof JetUXMLConnection) {
			JetUXMLConnection xmlConnection = ( (JetUXMLConnection)chkJoinPath );
			List vd = RawDataQueryTools.queryValidata(containsAliasRelationModelInParse, xmlConnection.getXMLMetadata());
			// All validation errors are folded into one thrown exception. Each wrap reuses the
			// error key of the exception built so far. An empty list lets the query go on.
			if (vd.size() > 0) {
				DSException e = null;
				for ( int i = 0, n = vd.size(); i < n; i++ ) {
					if ( e != null )
						e = new DSException(e.getErrorKey()
								, (DSException)vd.get(i) );
					else
						e = (DSException)vd.get(i);
				}
				throw e;
			}
			
			JoinObject[] joins = null;
			try {
				joins = RawDataQueryTools.parseJoins(query, null);
			} catch (ConditionException e1) {
				e1.printStackTrace();
			}
			// Existing names keep their order and spelling; join references are matched
			// case-insensitively. For example, [A] with join refs [a, B] gives [A, B].
			List refNames = new ArrayList();
			for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
				refNames.add(checkRelationModels[i]);
			}
			
			// add the names referenced by the joins that are not listed yet
			JoinObject[] JoinAliasModels = null;
			for ( int i = 0, n = joins.length; i < n; i++ ) {
				String[] refs = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				if ( refs != null ) {
					for ( int j = 0; j < refs.length; j++ ) {
						boolean flag = false;
						for ( int k = 0, n1 = refNames.size(); k < n1; k++ ) {
							if ( refs[j].equalsIgnoreCase((String)refNames.get(k)) ) {
								flag = true;
								break;
							}
						}
						if ( !flag ) {
							refNames.add(refs[j]);
						}
					}
				}
			}
			
			
			checkRelationModels = (String[])refNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			
			
			// A failure to read the transform schema is reported as DSException 11410.
			TransformRelationSchema _transformSchema = null;
			try {
				_transformSchema = xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			addAnd = parseContainer(addPsqlJoin, _transformSchema, (JDataSourceQuery)containsAliasRelationModelInParse);
			
			
			// One try covers the whole loop, so an exception on one name skips every name after
			// it. The error is only printed.
			try {
				for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
					if ( addAnd.getElementByAliasName(checkRelationModels[i]) == null ) {
						JAttribute attribute = RawDataQueryTools.getDataField(_transformSchema
							, addPsqlJoin, addAliasRelationModelFromParse, checkRelationModels[i], null);
						
						RelationModel rela_model = null;
						// A plain data field registers its relation model under the model's name.
						// An alias mapping registers the model under the alias relation model name
						// instead, so one model can appear under several aliases.
						if ( attribute instanceof DSDataField ) {
							rela_model = ((DSDataField)attribute).getRelationModel();
							
							if (!addAnd.containsRelationModelInParse(rela_model)) {
								addAnd.addRelationModelFromParse(rela_model.getName(),rela_model);
							}
						}
						else if ( attribute instanceof AliasFieldMapping ) {
			        		AliasFieldMapping afm = (AliasFieldMapping)attribute;
			        		rela_model=((DSDataField)afm.getDataField()).getRelationModel();
			        		if (!addAnd.containsAliasRelationModelInParse(afm.getRelationModelName())) {
			        			addAnd.addAliasRelationModelFromParse(afm.getRelationModelName(),rela_model);
			        		}
						}
						
						if ( attribute != null )
							addAnd.add(attribute);
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			
			// The schema is fetched again from the same connection. This is the one passed to the
			// relation expression and to the query info.
			TransformRelationSchema transformSchema = null;
			try {
				transformSchema = xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			// These are read only after the loop has finished adding fields, so parameters and
			// relation models it brought in are included.
			appendFormulas = addAnd.getAllParameters();
			containsIgnoreCase( query.getPsqlQuery() );
			
			addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression expression = null;
			try {
				// The query's own filters are ANDed onto the caller's condition. When the caller
				// passes none, the filters alone are used.
				if (containsAliasRelationModelInParse.getFilters() != null) {
					if (contentCondition != null)
						contentCondition = ExpressionToolKit.buildAndExpression(contentCondition,containsAliasRelationModelInParse.getFilters());
					else
						contentCondition = (ITupleExpression)containsAliasRelationModelInParse.getFilters();
				}
				
				// Parameters become constants before the relation expression is built from the
				// condition.
				contentCondition = (ITupleExpression)ExpressionToolKit.changeParam2Constant(contentCondition, charAt.getParameterDescriptions());
				
				expression = RawDataQueryTools.getRelationExpression(transformSchema, query
						, this.addAnd, ZERO_RDBJOIN_ARRAY, contentCondition, sortExpression
						, charAt, buildAndExpression, addAliasRelationModelFromParse
						, addPsqlJoin, ( (JDataSourceQuery) containsAliasRelationModelInParse ).getPolicy()
						, false, null, addRelationModelFromQuery);
			} catch (ConditionException e) {
				// Condition errors while building the expression are reported as DSException
				// 11411.
				throw new DSException(11411, e);
			}
			
			XMLInstanceSource instSource = xmlConnection.getXMLMetadata().getInstSource();
			
			// A failure to pass parameter values is only logged at debug level; building the query
			// info goes on.
			try {
				instSource.setParamValueList(charAt);
			}
			catch ( DSException e ) {
				if ( GetQueryByResourceName.isDebugEnabled() )
					GetQueryByResourceName.debug(e.getMessage(),e);
			}
			
			// A stream factory on the query replaces the source's own input stream.
			if ( ((JDataSourceQuery)containsAliasRelationModelInParse).hasInputStreamFactory() ) {
				instSource.setStreamInfo(new InstanceStreamInfo(((JDataSourceQuery)containsAliasRelationModelInParse).getInputStremFactory()));
			}
			
			appendColumn(addAnd);
			// Constant formulas are computed after the container is complete and after
			// appendColumn has run on it.
			computeConstantFormulas = computeConstantFormulas(addAnd, addRelationModelFromQuery, addJoin);
			info = new XMLDataSourceQueryInfo(addTable, transformSchema,
	                expression,
	                addJoin, addRelationModelFromQuery, this.addAnd, this.addQbeCriterion,
	                computeConstantFormulas,
	                this.addRelationModelFromParse,
	                instSource,
	                this.getTimeZone(this.chkJoinPath),
	                this.addPsqlJoin, this.addAliasRelationModelFromParse,this.buildAndExpression, this.containsIgnoreCase);
		}
		else if ( chkJoinPath instanceof JetUWebServiceConnection ) {
			JetUWebServiceConnection wsConn = (JetUWebServiceConnection) chkJoinPath;
			
			JoinObject[] joins = null;
			try {
				joins = RawDataQueryTools.parseJoins(query, null);
			} catch (ConditionException e1) {
				e1.printStackTrace();
			}
			List refNames = new ArrayList();
			for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
				refNames.add(checkRelationModels[i]);
			}
			
			// add the names referenced by the joins that are not listed yet
			JoinObject[] JoinAliasModels = null;
			for ( int i = 0, n = joins.length; i < n; i++ ) {
				String[] refs = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				if ( refs != null ) {
					for ( int j = 0; j < refs.length; j++ ) {
						boolean flag = false;
						for ( int k = 0, n1 = refNames.size(); k < n1; k++ ) {
							if ( refs[j].equalsIgnoreCase((String)refNames.get(k)) ) {
								flag = true;
								break;
							}
						}
						if ( !flag ) {
							refNames.add(refs[j]);
						}
					}
				}
			}
			
			
			checkRelationModels = (String[])refNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			JTransformRelationSchema[] schemas = null;
			JetUWSOperationConnection[] conns = null;
			
			try {
				JetUWSOperationConnection[] refs = wsConn.getWSOperationConnections();
				JTransformRelationSchema[] schemas_refs = new JTransformRelationSchema[refs.length];
				List tempConns = null;
				List tempSchemas = null;
				
				// addAnd is not yet rebuilt in this branch, so the models used to pick operation
				// connections are those of the container held on entry. It is rebuilt at the
				// parseContainer call further down from the selected schemas.
				RelationModel[] models = addAnd.getAllRelationModelsFromParse();
				
				// keep only the operation connections whose schema holds a parsed relation model
				tempConns = new ArrayList();
				tempSchemas = new ArrayList();
				for ( int i = 0; i < models.length; i++ ) {
					String mname = models[i].getName();
					for ( int j = 0; j < refs.length; j++ ) {
						schemas_refs[j] = refs[j].getTransformRelationSchema().getTransformRelationSchema();
						if ( schemas_refs[j].getRelationModel(mname) != null ) {
							if ( !tempConns.contains(refs[j]) ) {
								tempConns.add(refs[j]);
								tempSchemas.add(schemas_refs[j]);
							}
							break;
						}
					}
				}
				
				
				
				// Connections and schemas are added in pairs, so both arrays have the same length
				// and the same order. Later code relies on index i meaning the same operation in
				// both.
				schemas = (JTransformRelationSchema[]) tempSchemas.toArray(new JTransformRelationSchema[tempConns.size()]);
				conns = (JetUWSOperationConnection[]) tempConns.toArray(new JetUWSOperationConnection[tempConns.size()]);
				
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			
			Vector fname = new Vector();
			XMLInstanceSource[] instSource = new XMLInstanceSource[conns.length];
			JetUWSElement[] elements = new JetUWSElement[instSource.length];
			// For each selected operation, this takes its instance source and WS element and
			// gathers the formula names that the element refers to.
			for ( int i = 0; i < instSource.length; i++ ) {
				instSource[i] = conns[i].getXMLMetadata().getInstSource();
				elements[i] = instSource[i].getWSElement();
				
				
				
				WSElementToolkit.getDependentRefFormulaNames(elements[i], fname);
				
				try {
					instSource[i].setParamValueList(charAt);
				}
				catch ( DSException e ) {
					if ( GetQueryByResourceName.isDebugEnabled() )
						GetQueryByResourceName.debug(e.getMessage(),e);
				}
				
				if ( ((JDataSourceQuery)containsAliasRelationModelInParse).hasInputStreamFactory() ) {
					instSource[i].setStreamInfo(new InstanceStreamInfo(((JDataSourceQuery)containsAliasRelationModelInParse).getInputStremFactory()));
				}
			}
			
			
			JetString authUser = wsConn.securityUser;
			JetString authPaswd = wsConn.securityPassword;
			JetString signUser = wsConn.signatureAliasName;
			JetString signPaswd = wsConn.signatureAliasPassword;
			JetString encyptUser = wsConn.serverKeyAliasName;
			JetString encyptPaswd = wsConn.serverKeyAliasPassword;
			JetNumber keytype = wsConn.keyStoreType;
			JetString keypasswd = wsConn.keyStorePassword;
			JetString keyfile = wsConn.keyStoreFile;
			 
			// Each security setting flagged isChangeByOther is driven by a formula, so its formula
			// name joins fname. This must happen before parseContainer below so those formulas are
			// part of the container. The keystore type is never formula-driven here.
			String value = null;
			if ( authUser.isChangeByOther() ) {
				value = authUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( authPaswd.isChangeByOther() ) {
				value = authPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( signUser.isChangeByOther() ) {
				value = signUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( signPaswd.isChangeByOther() ) {
				value = signPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( encyptUser.isChangeByOther() ) {
				value = encyptUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( encyptPaswd.isChangeByOther() ) {
				value = encyptPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( keypasswd.isChangeByOther() ) {
				value = keypasswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( keyfile.isChangeByOther() ) {
				value = keyfile.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			// The container is rebuilt from the selected operation schemas plus the formula names
			// gathered from the elements and the security settings.
			addAnd = parseContainer(addPsqlJoin, schemas, (JDataSourceQuery)containsAliasRelationModelInParse, fname);
			
			try {
				for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
					if ( addAnd.getElementByAliasName(checkRelationModels[i]) == null ) {
						JAttribute attribute = RawDataQueryTools.getDataField(schemas
							, addPsqlJoin, addAliasRelationModelFromParse, checkRelationModels[i], null);
						
						RelationModel rela_model = null;
						if ( attribute instanceof DSDataField ) {
							rela_model = ((DSDataField)attribute).getRelationModel();
							
							if (!addAnd.containsRelationModelInParse(rela_model)) {
								addAnd.addRelationModelFromParse(rela_model.getName(),rela_model);
							}
						}
						else if ( attribute instanceof AliasFieldMapping ) {
			        		AliasFieldMapping afm = (AliasFieldMapping)attribute;
			        		rela_model=((DSDataField)afm.getDataField()).getRelationModel();
			        		if (!addAnd.containsAliasRelationModelInParse(afm.getRelationModelName())) {
			        			addAnd.addAliasRelationModelFromParse(afm.getRelationModelName(),rela_model);
			        		}
						}
						
						if ( attribute != null )
							addAnd.add(attribute);
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			
			
			appendFormulas = addAnd.getAllParameters();
			containsIgnoreCase( query.getPsqlQuery() );
			
			addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression expression = null;
			try {
				if (containsAliasRelationModelInParse.getFilters() != null) {
					if (contentCondition != null)
						contentCondition = ExpressionToolKit.buildAndExpression(contentCondition,containsAliasRelationModelInParse.getFilters());
					else
						contentCondition = (ITupleExpression)containsAliasRelationModelInParse.getFilters();
				}
				
				contentCondition = (ITupleExpression)ExpressionToolKit.changeParam2Constant(contentCondition, charAt.getParameterDescriptions());
				
				expression = RawDataQueryTools.getRelationExpression(schemas, query
						, this.addAnd, ZERO_RDBJOIN_ARRAY, contentCondition, sortExpression
						, charAt, buildAndExpression, addAliasRelationModelFromParse
						, addPsqlJoin, ( (JDataSourceQuery) containsAliasRelationModelInParse ).getPolicy()
						, false, null, addRelationModelFromQuery);
			} catch (ConditionException e) {
				throw new DSException(11411, e);
			}
			
			appendColumn(addAnd);
			computeConstantFormulas = computeConstantFormulas(addAnd, addRelationModelFromQuery, addJoin);
			
			// Keys are upper-cased column names, so lookups are case-insensitive. When two
			// formulas differ only in case, the later one replaces the earlier.
			Hashtable formulas = new Hashtable();
			for ( int i = 0; i < computeConstantFormulas.length; i++ ) {
				formulas.put(computeConstantFormulas[i].getColDesc().getColName().toUpperCase(), computeConstantFormulas[i]);
			}
			
			
			Element[] envs = new Element[instSource.length];
			WSElementToolkit way = new WSElementToolkit(formulas, charAt, chkJoinPath);
			// If an element cannot be converted, the error is only logged and its slot in envs
			// stays null.
			for ( int i = 0; i < envs.length; i++ ) {
				try {
					envs[i] = way.createW3CElement(elements[i]);
				} catch (ParserConfigurationException e) {
					if ( GetQueryByResourceName.isDebugEnabled() )
						GetQueryByResourceName.debug(e.getMessage(),e);
				}
			}
			
			
			// Formula-driven settings take their value from the constant formulas through
			// encodingPattern; the rest take the stored value as is. Hashtable rejects null
			// values, so every value put here must be non-null.
			Hashtable props = new Hashtable();
			if ( authUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(authUser.get()));
				props.put("authUser",value);
			}
			else
			{
				props.put("authUser",authUser.get());
			}
			
			if ( authPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(authPaswd.get()));
				props.put("authPaswd",value);
			}
			else
			{
				props.put("authPaswd",authPaswd.get());
			}
			
			if ( signUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(signUser.get()));
				props.put("signUser",value);
			}
			else
			{
				props.put("signUser",signUser.get());
			}
			
			if ( signPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(signPaswd.get()));
				props.put("signPaswd",value);
			}
			else
			{
				props.put("signPaswd",signPaswd.get());
			}
			
			if ( encyptUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(encyptUser.get()));
				props.put("encyptUser",value);
			}
			else
			{
				props.put("encyptUser",encyptUser.get());
			}
			
			if ( encyptPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(encyptPaswd.get()));
				props.put("encyptPaswd",value);
			}
			else
			{
				props.put("encyptPaswd",encyptPaswd.get());
			}
			
			// The keystore keys use the WSS4J Merlin crypto property names. The type is always
			// taken from the stored number.
			props.put("org.apache.ws.security.crypto.merlin.keystore.type",JetUWebServiceConnection.getStrKeyStoreType(keytype.get()));
			
			if ( keypasswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(keypasswd.get()));
				props.put("org.apache.ws.security.crypto.merlin.keystore.password",value);
			}
			else
			{
				props.put("org.apache.ws.security.crypto.merlin.keystore.password",keypasswd.get());
			}
			
			if ( keyfile.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(keyfile.get()));
				props.put("org.apache.ws.security.crypto.merlin.file",value);
			}
			else
			{
				props.put("org.apache.ws.security.crypto.merlin.file",keyfile.get());
			}
			
			
			info = new WebServiceDataSourceQueryInfo(addTable, schemas,
	                expression,
	                addJoin, addRelationModelFromQuery, this.addAnd, this.addQbeCriterion,
	                computeConstantFormulas,
	                this.addRelationModelFromParse,
	                instSource,
	                this.getTimeZone(this.chkJoinPath),
	                this.addPsqlJoin, this.addAliasRelationModelFromParse,this.buildAndExpression, this.containsIgnoreCase,
	                envs, props);
		}
		else {	
			QOIV = parseConnection(chkJoinPath); 
			RptPsqlQuery psqlQuery = query.getPsqlQuery();
			Vector tableNames = new Vector();
			psqlQuery.getStringOfSearchConditionGroups(tableNames);
			
			// When the query has the SQL statement creator enabled, this branch is taken first,
			// whatever the driver.
			if ( query.enableSQLStmtCreator.get() )  {
				info = new JreportDynamicQueryInfo(this.addTable, this.addRelationModelFromQuery,
		                this.addAliasRelationModelFromParse, this.buildAndExpression
		                , addAnd, addQbeCriterion,
		                (JRdbConnection) QOIV, addJoin, addColumn, (JFunction[]) null,
		                addContentElement, addElement, this.ZERO_RDBJOIN_ARRAY, this.addPsqlJoin,
		                append, computeConstantFormulas, this.addRelationModelFromParse,
		                getTimeZone(chkJoinPath),this.containsIgnoreCase);
				// The data source time zone is set only when a connection was parsed.
				if (QOIV != null)
	                info.setDataSourceTimeZone(QOIV.
	                                           getDataSourceTimeZone());
			}
			else if ( ( (JRdbConnection) QOIV).getDriver().equals(
					"com.mirevo.jdbc.obj.ObjectDriver")) {
				Vector jdbcTypes = contains(psqlQuery);
				addAnd.setIsOOJDBC(true);
				
				info = new OOJDBCQueryInfo( this.addTable, this.addRelationModelFromQuery,
		                this.buildAndExpression, (JRdbConnection)
		                QOIV, addQbeCriterion,
		                this.addAnd, addJoin, (int[]) null,
		                psqlQuery.getObjDrvParams(), psqlQuery.getSimpleTableWhere(),
		                (JetRptFormula) null, (DbRecordModel) null, psqlQuery.getPsqlJoinsVector(), jdbcTypes, computeConstantFormulas,
		                addRelationModelFromParse, getTimeZone(chkJoinPath),this.containsIgnoreCase);
				if (QOIV != null)
					info.setDataSourceTimeZone(QOIV.
						getDataSourceTimeZone());
			}
			else {
				appendFormulas = this.addAnd.getAllParameters();
				containsIgnoreCase( query.getPsqlQuery() );
				// The used relation models are read after checkRelationModels and cast to
				// RdbRelationModel[] below. That cast holds only if the container returns an array
				// of that runtime type.
				addAnd.checkRelationModels();
				addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
				
				info = new NormalQueryInfo(addTable, this.addRelationModelFromQuery,
				        addAnd, addPsqlTable, addContentElement, addElement,
				        addQbeCriterion, computeConstantFormulas,
				        addRelationModelFromParse, (JRdbConnection) QOIV,
				        this.addAliasRelationModelFromParse, addParameter, addJoin, addColumn,
				        this.buildAndExpression,
				        (RdbRelationModel[]) addUsedRelationModel,
				        this.append,
				        this.addPsqlJoin, this.appendColumn,
				        ZERO_RDBJOIN_ARRAY, ZERO_STRING_ARRAY, getTimeZone(chkJoinPath),this.containsIgnoreCase);
				
				if (QOIV != null)
					info.setDataSourceTimeZone(QOIV.
						getDataSourceTimeZone());
			}
		}
		
		return info;
	}
}
