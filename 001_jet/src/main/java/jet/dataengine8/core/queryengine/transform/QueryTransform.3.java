package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.datasource.AliasFieldMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.relational.RDBJoin;
import com.mirevo.dataservice.schema.relational.RelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.util.SFT;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.psql.JoinsImpl;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.webservice.JetUWSElement;

import org.w3c.dom.Element;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;

/**
 * Builds the query info for one demand query from the universe connection it names. Each build
 * overwrites the state fields, so one instance serves one build at a time.
 */
public class QueryTransform {
	private DSLog GetQueryByResourceName = DSLog.getDSLog(getClass().getName());
	private JDSConnection dataConnection;
	private ResourceContainer ZERO_RDBJOIN_ARRAY;
	private String addAliasRelationModelFromParse;
	private AttributeContainer addAnd;
	private String[] addColumn;
	private IExpression addContentElement;
	private IExpression addElement;
	private JavaFormula addJoin;
	private JetUUniverse addPsqlJoin;
	private QueryOption addQbeCriterion;
	private boolean addRelationModelFromParse;
	private SpecialFields addRelationModelFromQuery;
	private int addTable;
	private RelationModel[] addUsedRelationModel;
	private String append;
	private ParameterMapping[] appendFormulas;
	private String buildAndExpression;
	private ParameterValueList charAt;
	private String[] checkRelationModels;
	private JetUConnection chkJoinPath;
	private DbValue[] computeConstantFormulas;
	private String contains;
	private JRawDataQuery containsAliasRelationModelInParse;
	private FetchMessage containsIgnoreCase;
	
	// Builds the query info for the connection's data source: XML, web service, OOJDBC or relational.
	private  AQueryInfo addTable(
			JDemandQuery demandQuery,
			JetUDemandQuery jetDemandQuery,
			String[] andExpression,
			ITupleExpression content,
			ISortExpression sort)throws DSException{

        // The connection type decides the branch below: XML is checked first, then web service,
        // and anything else is treated as relational.
        chkJoinPath = addPsqlJoin.getDatabase(addAliasRelationModelFromParse).getConnection();
		dataConnection = parseConnection(chkJoinPath);
		DataDescription con = demandQuery.getDataDescription();
        
		// The override applies only to relational connections and only when the demand query
		// carries a DataDescription. XML and web-service connections ignore it.
		if(con!=null && dataConnection instanceof RdbConnection){
			RdbConnection rconn  = (RdbConnection)dataConnection;
			int contype = con.getType();
			// The type code decides which DataDescription fields are copied. Any other code on a
			// relational connection throws IllegalArgumentException rather than DSException.
			if(contype == 4106){
				rconn.setUserConnection(con.getConnection());
			}else if(contype == 122889){
				rconn.setUrl(con.getURL());
				rconn.setDriver(con.getDriver());
				rconn.setUser(con.getUsername());
				rconn.setPassword(con.getPassword());
			}else if(contype == 2097165){
				// The "jrs.catalog_connection_type" property must be set, because its value is
				// compared directly. It is compared ignoring case. Values other than JDBC or JNDI
				// leave the connection unchanged.
				Properties properties = con.getJNDI();
				if(properties.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")){
					rconn.setUrl( (String)properties.get("jrs.jdbc_url"));
					rconn.setDriver( (String)properties.get("jrs.jdbc_driver"));
					rconn.setUser( (String)properties.get("jrs.ds_user"));
					rconn.setPassword( (String)properties.get("jrs.ds_pswd"));
				}else if(properties.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")){
					// The JNDI form sets the name, user and password but leaves the URL and driver
					// as they were.
					rconn.setJNDIName( (String)properties.get("jrs.jndi_datasource"));
					rconn.setUser( (String)properties.get("jrs.ds_user"));
					rconn.setPassword( (String)properties.get("jrs.ds_pswd"));
				}
			}else{
				throw new IllegalArgumentException("DataDescription type error for JDemandQuery[" + contype + "]");
			}
		}
		
		RptPsqlQuery query = jetDemandQuery.getPsqlQuery();

		JoinObject[] joins = null;
		JoinsImpl joinsDeal = new JoinsImpl(addPsqlJoin,addAliasRelationModelFromParse,this.buildAndExpression);
		
		// Copy of the query without joins and tables; the used ones are added back for the relational case
		RptPsqlQuery mdxQuery=query.getCopy();
		mdxQuery.removeJoins();
		mdxQuery.vTables.clear();
		if(chkJoinPath instanceof JetUXMLConnection){
			JetUXMLConnection xmlConnection = (JetUXMLConnection)chkJoinPath;
			
			// The thrown exception takes its key from the first error and wraps only the latest
			// one as its cause. With errors A, B and C, the exception has A's key and C as its
			// cause.
			List errors = RawDataQueryTools.queryValidata(containsAliasRelationModelInParse,
					xmlConnection.getXMLMetadata());
			
			if(errors.size() > 0){
				DSException exception =null;
				int errSize = errors.size();

				for (int e = 0; e < errSize; e++) {
					if(exception!=null)
						exception = new DSException(exception.getErrorKey(), (DSException)errors.get(e));
					else
						exception = (DSException)errors.get(e);
				}
				
				throw exception;
			}
			
			
			try {
				joins = RawDataQueryTools.parseJoins(jetDemandQuery, andExpression);
			} catch (ConditionException e) {
				e.printStackTrace();
			}
			
			// Merge the relation names referenced by the join expressions into
			// checkRelationModels, ignoring case and keeping order. Existing names come first and
			// new ones are appended once. For example, ["Orders"] plus join references "orders"
			// and "Items" gives ["Orders", "Items"].
			List fullRelationModelNames = new ArrayList();
			int relModNameLen = checkRelationModels.length;
			for (int i = 0; i < relModNameLen; i++) {
				fullRelationModelNames.add(checkRelationModels[i]);
			}
			
			Map namingMap = null;
			int length = joins.length;
			for (int i = 0; i < length; i++) {
				String[] relationName = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				
				if(relationName!=null){
    				for (int j = 0; j < relationName.length; j++) {
    					boolean flag = false;
    					int fullModelNum = fullRelationModelNames.size();
    
    					for (int k = 0; k < fullModelNum; k++) {
    						if(relationName[j].equalsIgnoreCase((String)fullRelationModelNames.get(k))){
    							flag= true;
    							break;
    						}
    					}
    					if(!flag)
    						fullRelationModelNames.add(relationName[j]);
    				}
				}
			}
			// checkRelationModels is replaced here, and the field lookups below walk the merged
			// list.
			checkRelationModels = (String[])fullRelationModelNames.toArray(SFT.ZERO_STRING_ARRAY);
			TransformRelationSchema trs = null;
			try {
				trs=xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410,e);
			}
			// addAnd is rebuilt from the XML schema. Each name in checkRelationModels not already
			// found by alias has its field added. Before that, its relation model is registered by
			// name, or its alias model by alias name, once each.
			addAnd = parseContainer(this.addPsqlJoin,trs,this.containsAliasRelationModelInParse);
			try {
				
				int length1 = this.checkRelationModels.length;
				for (int i = 0; i < length1; i++) {
					if (addAnd.getElementByAliasName(this.checkRelationModels[i]) == null) {
					   JAttribute field=
						   RawDataQueryTools.getDataField(trs,this.addPsqlJoin,this.addAliasRelationModelFromParse,this.checkRelationModels[i],null);
					   if(field instanceof DSDataField){
						   RelationModel rm =((DSDataField)field).getRelationModel();
						   if (!addAnd.containsRelationModelInParse(rm)){
							   addAnd.addRelationModelFromParse(rm.getName(),rm);
						   }
					   }else if(field instanceof AliasFieldMapping){
						   AliasFieldMapping aliasFileMapping=(AliasFieldMapping)field;
						   // The data field behind an AliasFieldMapping must be a DSDataField for
						   // this cast.
						   RelationModel alias =((DSDataField)aliasFileMapping.getDataField()).getRelationModel();
						   if (!addAnd.containsAliasRelationModelInParse(aliasFileMapping.getRelationModelName())){
							   addAnd.addAliasRelationModelFromParse(aliasFileMapping.getRelationModelName(), alias);
						   }
					   }
					   
					   addAnd.add(field);
				    }
				}
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			TransformRelationSchema transforRelationSchema = null;
			try {
				transforRelationSchema=xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410,e);
			}
			
			// Parameters and used relation models are read only after all fields are in addAnd, so
			// these calls must stay after the loop.
			this.appendFormulas = this.addAnd.getAllParameters();
			containsIgnoreCase(jetDemandQuery.getPsqlQuery());
			
			
			this.addUsedRelationModel = this.addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression relationExpression = null;
			
			// The query's filters are ANDed onto content, or become the content when it is null.
			// Parameters are then replaced by constants from charAt before the relation expression
			// is built.
			try {
				if(this.containsAliasRelationModelInParse.getFilters()!=null){
					if(content!=null){
						content = (ITupleExpression)ExpressionToolKit.buildAndExpression(content, this.containsAliasRelationModelInParse.getFilters());	
					}else{
						content = (ITupleExpression) this.containsAliasRelationModelInParse.getFilters();
					}
				}
				
				ITupleExpression ite = (ITupleExpression)ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
				
				relationExpression = RawDataQueryTools.getRelationExpression(
		        		transforRelationSchema, jetDemandQuery, this.addAnd, this.ZERO_RDBJOIN_ARRAY, ite, sort, this.charAt, this.buildAndExpression, this.addAliasRelationModelFromParse, this.addPsqlJoin,"", true,andExpression,this.addRelationModelFromQuery);
			} catch (ConditionException e) {
				throw new DSException(11411,e);
			}
			
	
	        XMLInstanceSource xMLInstanceSource = xmlConnection.getXMLMetadata().getInstSource();               
	        xMLInstanceSource.setParamValueList(charAt);
	        // The cast requires containsAliasRelationModelInParse to be a JDemandQuery. Its input
	        // stream factory, when present, supplies the instance data.
	        if(((JDemandQuery)containsAliasRelationModelInParse).hasInputStreamFactory()){
	        	xMLInstanceSource.setStreamInfo(new InstanceStreamInfo(((JDemandQuery)containsAliasRelationModelInParse).getInputStremFactory()));
	        }
			
			// Constant formulas need the finished container, so they are computed last.
			computeConstantFormulas = computeConstantFormulas(addAnd,this.addRelationModelFromQuery,this.addJoin);
			
			return new XMLDataSourceQueryInfo(addTable,transforRelationSchema,relationExpression,this.addJoin,
					this.addRelationModelFromQuery,
					this.addAnd,addQbeCriterion,computeConstantFormulas,addRelationModelFromParse,
					xMLInstanceSource,getTimeZone(chkJoinPath),addPsqlJoin,addAliasRelationModelFromParse, buildAndExpression,this.containsIgnoreCase);
		}else if(chkJoinPath instanceof JetUWebServiceConnection){
			JetUWebServiceConnection jetWSConn = (JetUWebServiceConnection) chkJoinPath;
			
			try {
				joins = RawDataQueryTools.parseJoins(jetDemandQuery,andExpression);
			} catch (ConditionException e) {
				e.printStackTrace();
			}
			
			List fullRelationModelNames = new ArrayList();
			int relModNameLen = checkRelationModels.length;
			for (int i = 0; i < relModNameLen; i++) {
				fullRelationModelNames.add(checkRelationModels[i]);
			}
			
			Map namingMap = null;
			int length = joins.length;
			for (int i = 0; i < length; i++) {
				String[] relationName = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				
				if(relationName!=null){
    				for (int j = 0; j < relationName.length; j++) {
    					boolean flag = false;
    					int fullModelNum = fullRelationModelNames.size();
    					
    					for (int k = 0; k < fullModelNum; k++) {
    						if(relationName[j].equalsIgnoreCase((String)fullRelationModelNames.get(k))){
    							flag= true;
    							break;
    						}
    					}
    					if(!flag)
    						fullRelationModelNames.add(relationName[j]);
    				}
				}
			}
			checkRelationModels = (String[])fullRelationModelNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			// Collect the operation connections (and their schemas) that hold the parsed relation models
			RelationModel[] parsedRelationModels = this.addAnd.getAllRelationModelsFromParse();
			JTransformRelationSchema[] trss = null;
			JetUWSOperationConnection[] wsConns = null;
			int connLen = 0;
			try {
				List conns = new ArrayList();
				List tools = new ArrayList();
				JetUWSOperationConnection[] jecs = jetWSConn.getWSOperationConnections();
				JTransformRelationSchema[] weboptrss = new JTransformRelationSchema[jecs.length]; 
				String relatonModelName = null;
				String currentConnName = null;
					
				for (int i = 0; i < parsedRelationModels.length; i++) {
					relatonModelName = parsedRelationModels[i].getName();
					
					for (int j = 0; j < jecs.length; j++) {
						// The operation schema is fetched again for every parsed model; a
						// connection found earlier keeps its first schema in tools.
						weboptrss[j] = jecs[j].getTransformRelationSchema().getTransformRelationSchema();
						if (weboptrss[j].getRelationModel(relatonModelName) != null){
							if(!conns.contains(jecs[j])){
								conns.add(jecs[j]);				
								tools.add(weboptrss[j]);
							}
							break;
						}
					}				
				}
	
				connLen = conns.size();
				trss = (JTransformRelationSchema[]) 
					tools.toArray(new JTransformRelationSchema[connLen]);
				
				wsConns = 
					(JetUWSOperationConnection[]) 
					conns.toArray(new JetUWSOperationConnection[connLen]);
			} catch (JRException e) {
				throw new DSException(11410,e);
			}
		
			
			/**
			 * 解析webserice中的dependentRefName
			 */
			Vector vResultField = new Vector();
			// These arrays are sized by connLen, so index j matches wsConns[j] and trss[j]. Each
			// element's dependent formula names are collected into vResultField.
			XMLInstanceSource[] xMLInstanceSources = new XMLInstanceSource[connLen];
			JetUWSElement[] wsElements = new JetUWSElement[connLen];
			for (int j = 0; j < xMLInstanceSources.length; j++) {
				xMLInstanceSources[j] = wsConns[j].getXMLMetadata().getInstSource();
				wsElements[j] = xMLInstanceSources[j].getWSElement(); 
				WSElementToolkit.getDependentRefFormulaNames(wsElements[j], vResultField);
				// A failure to set parameter values is only logged at debug level, and the element
				// is still processed.
				try {
					xMLInstanceSources[j].setParamValueList(this.charAt);
				} catch (DSException e) {
                    if (GetQueryByResourceName.isDebugEnabled()) {
                        GetQueryByResourceName.debug(e.getMessage(), e);
                    }
				}
		        if(((JDemandQuery)containsAliasRelationModelInParse).hasInputStreamFactory()){
		        	xMLInstanceSources[j].setStreamInfo(new InstanceStreamInfo(((JDemandQuery)containsAliasRelationModelInParse).getInputStremFactory()));
		        }
			}
		
			/**
			 * 解析公共的属性值
			 */
			JetString jetSecurityUser = jetWSConn.securityUser;
			JetString jetSecurityPassword = jetWSConn.securityPassword;
			JetString jetSignatureAliasName = jetWSConn.signatureAliasName;
			JetString jetSignatureAliasPassword = jetWSConn.signatureAliasPassword;
			JetString jetServerKeyAliasName = jetWSConn.serverKeyAliasName;
			JetString jetServerKeyAliasPassword = jetWSConn.serverKeyAliasPassword;
			JetNumber jetKeyStoreType = jetWSConn.keyStoreType;
			JetString jetKeyStorePassword = jetWSConn.keyStorePassword;
			JetString jetKeyStoreFile = jetWSConn.keyStoreFile;
		
			//为解析formulaName准备
			if(jetSecurityUser.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSecurityUser.get()));	
			if(jetSecurityPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSecurityPassword.get()));
			if(jetSignatureAliasName.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSignatureAliasName.get()));
			if(jetSignatureAliasPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSignatureAliasPassword.get()));
			if(jetServerKeyAliasName.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetServerKeyAliasName.get()));
			if(jetServerKeyAliasPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetServerKeyAliasPassword.get()));
			if(jetKeyStorePassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetKeyStorePassword.get()));
			if(jetKeyStoreFile.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetKeyStoreFile.get()));
			
			addAnd = 
				parseContainer(this.addPsqlJoin,trss,(JDataSourceQuery)this.containsAliasRelationModelInParse,vResultField);
			addAnd = 
				parseContainer(this.addPsqlJoin,trss, this.containsAliasRelationModelInParse);
        try {
	        int length1 = this.checkRelationModels.length;
	        for (int i = 0; i < length1; i++) {
	            if (addAnd.getElementByAliasName(this.checkRelationModels[i]) == null) {
	               JAttribute field = RawDataQueryTools.getDataField(trss, this.addPsqlJoin, this.addAliasRelationModelFromParse, this.checkRelationModels[i], null);
	               if(field instanceof DSDataField){
	            	   RelationModel rm =((DSDataField)field).getRelationModel();
	            	   if (!addAnd.containsRelationModelInParse(rm)){
	            		   addAnd.addRelationModelFromParse(rm.getName(),rm);
	            	   }
	               }else if(field instanceof AliasFieldMapping){
	            	   AliasFieldMapping aliasFileMapping=(AliasFieldMapping)field;
	            	   RelationModel alias =((DSDataField)aliasFileMapping.getDataField()).getRelationModel();
	            	   if (!addAnd.containsAliasRelationModelInParse(aliasFileMapping.getRelationModelName())){
	            		   addAnd.addAliasRelationModelFromParse(aliasFileMapping.getRelationModelName(), alias);
	            	   }
	            	   
	               }
	               addAnd.add(field);
	            }
	        }
        } catch (Exception e) { 
        	e.printStackTrace();
        }
		
		this.appendFormulas = this.addAnd.getAllParameters();
		
		containsIgnoreCase(jetDemandQuery.getPsqlQuery());
		
		this.addUsedRelationModel = this.addAnd.getAllRelationModelsFromQuery();
		
		IRelationExpression relationExpression = null;
		//relationExpression
		try {
			if(this.containsAliasRelationModelInParse.getFilters()!=null){
				if(content!=null){
					content = (ITupleExpression)ExpressionToolKit.buildAndExpression(content, this.containsAliasRelationModelInParse.getFilters());	
				}else{
					content = (ITupleExpression) this.containsAliasRelationModelInParse.getFilters();
				}
				
			}
			
			ITupleExpression ite = (ITupleExpression)ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
			
			relationExpression = RawDataQueryTools.getRelationExpression(
	        		trss, jetDemandQuery, this.addAnd, this.ZERO_RDBJOIN_ARRAY, ite, sort, this.charAt, this.buildAndExpression, this.addAliasRelationModelFromParse, this.addPsqlJoin,"", true,andExpression,this.addRelationModelFromQuery);
		} catch (ConditionException e) {
			throw new DSException(11411,e);
		}
		
		computeConstantFormulas = computeConstantFormulas(addAnd,this.addRelationModelFromQuery,this.addJoin);
		
		// constant formulas keyed by upper-case column name
		Hashtable constantForms = new Hashtable();
		for (int i = 0; i < computeConstantFormulas.length; i++) {
			constantForms.put(computeConstantFormulas[i].getColDesc().getColName().toUpperCase(),computeConstantFormulas[i]);
		}
		
		// If createW3CElement fails, that slot stays null and the failure is only logged at debug
		// level.
		Element[] elments = new Element[connLen];
		WSElementToolkit wsToolKit = new WSElementToolkit(constantForms,charAt,chkJoinPath);
		for (int m = 0; m < elments.length; m++) {
			try {
				elments[m] = wsToolKit.createW3CElement(wsElements[m]);
			} catch (ParserConfigurationException e1) {
                if (GetQueryByResourceName.isDebugEnabled()) {
                    GetQueryByResourceName.debug(e1.getMessage(), e1);
                }
			}
		}
	
		// Hashtable rejects null values, so each get() below must return non-null. A
		// formula-driven setting takes its value through encodingPattern from the constant
		// formulas; any other setting stores its literal value.
		Hashtable ht = new Hashtable();

		if(jetSecurityUser.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSecurityUser.get());
			ht.put("authUser",encodingPattern(constantForms, formName));
		}else
			ht.put("authUser",jetSecurityUser.get());
		if(jetSecurityPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSecurityPassword.get());
			ht.put("authPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("authPaswd",jetSecurityPassword.get());
		if(jetSignatureAliasName.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSignatureAliasName.get());
			ht.put("signUser",encodingPattern(constantForms, formName));
		}else
			ht.put("signUser",jetSignatureAliasName.get());
		if(jetSignatureAliasPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSignatureAliasPassword.get());
			ht.put("signPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("signPaswd",jetSignatureAliasPassword.get());
		if(jetServerKeyAliasName.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetServerKeyAliasName.get());
			ht.put("encyptUser",encodingPattern(constantForms, formName));
		}else
			ht.put("encyptUser",jetServerKeyAliasName.get());
		if(jetServerKeyAliasPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetServerKeyAliasPassword.get());
			ht.put("encyptPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("encyptPaswd",jetServerKeyAliasPassword.get());	
		ht.put("org.apache.ws.security.crypto.merlin.keystore.type",JetUWebServiceConnection.getStrKeyStoreType(jetKeyStoreType.get()));	
		if(jetKeyStorePassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetKeyStorePassword.get());
			ht.put("org.apache.ws.security.crypto.merlin.keystore.password",encodingPattern(constantForms, formName));
		}else
			ht.put("org.apache.ws.security.crypto.merlin.keystore.password",jetKeyStorePassword.get());
		if(jetKeyStoreFile.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetKeyStoreFile.get());
			ht.put("org.apache.ws.security.crypto.merlin.file",encodingPattern(constantForms, formName));
		}else
			ht.put("org.apache.ws.security.crypto.merlin.file",jetKeyStoreFile.get());

		return new WebServiceDataSourceQueryInfo(addTable, trss, relationExpression,this.addJoin,
		           this.addRelationModelFromQuery,
					this.addAnd,addQbeCriterion,computeConstantFormulas,
		    		addRelationModelFromParse,xMLInstanceSources,getTimeZone(chkJoinPath),this.addPsqlJoin,addAliasRelationModelFromParse,
		    		buildAndExpression,this.containsIgnoreCase,elments,ht);
	}else{
		// This branch requires dataConnection to be a JRdbConnection with a non-null driver. The
		// object driver class name selects the OOJDBC path, which returns before any table or join
		// SQL is built.
		if (((JRdbConnection)dataConnection).getDriver().
				equals("com.mirevo.jdbc.obj.ObjectDriver"))
		{
			// This fills addAnd, so it must run before the display mapping names are read.
			addAliasRelationModelFromParse(andExpression);
			addColumn = addAnd.getDisplayMappingNames();
			//OOJDBC处理函数
			Vector myobjfields = contains(query);
			addAnd.setIsOOJDBC(true);
			AQueryInfo ooJDBCQueryInfo = new OOJDBCQueryInfo(addTable,this.addRelationModelFromQuery,
					buildAndExpression,
					(JRdbConnection) dataConnection, addQbeCriterion, this.addAnd,
					this.addJoin,(int[])null,	
		    		query.getObjDrvParams(),
		    		query.getSimpleTableWhere(),
		    		(JetRptFormula)null,
		    		(DbRecordModel)null,
		    		query.getPsqlJoinsVector(),
		    		myobjfields,
					computeConstantFormulas,addRelationModelFromParse,getTimeZone(chkJoinPath),this.containsIgnoreCase);
			if(dataConnection != null){
				ooJDBCQueryInfo.setDataSourceTimeZone(dataConnection.getDataSourceTimeZone());
			}
			
			return ooJDBCQueryInfo;
		}
			
		// Resolve the joins first. Then copy the tables used by the parsed models into mdxQuery.
		// Each named join goes to both joinsDeal and mdxQuery before joinsDeal receives the query.
		RDBJoin[] joins1 = addAliasRelationModelFromParse(andExpression);
		
	    Vector vAllJoins = (Vector) null;
		RelationModel[] attrContainerModels = addAnd.getAllRelationModelsFromParse();
		
		Vector vMysqlTables = jetDemandQuery.getTables();
		
		for (int i = 0; i < attrContainerModels.length; i++) {
			PsqlTable xList = addUsedRelationModel(attrContainerModels[i].getAliasName(),vMysqlTables);
			if(xList!=null){
				mdxQuery.addPsqlTable(xList);
			}
		}
		
		int len = andExpression.length;
		for (int i = 0; i < len; i++) {
			PsqlJoin xJoin = jetDemandQuery.getJoin(andExpression[i]);
			
			joinsDeal.addPsqlJoin(xJoin);
			mdxQuery.vPsqlJoin.add(xJoin);
		}
		 joinsDeal.setDbQuery(mdxQuery);
		 joinsDeal.setSupportInfo(((RdbConnection)dataConnection).getExtraNameChar(),
			 					  ((RdbConnection)dataConnection).getQuoteChar(),
				 				  ((RdbConnection)dataConnection).getExtraKeyWords());
		 // Non-joined tables come first and joined tables follow, with a comma only when both are
		 // present. For example, "A" and "B JOIN C ON ..." give "A,B JOIN C ON ...".
		 String sJoinedTables = joinsDeal.getJoinedTables();
		 String sNON_JoinedTables = joinsDeal.getNon_JoinedTables();
		 StringBuffer sb = new StringBuffer();
		 sb.append(sNON_JoinedTables);
		 
		 if(!StringTools.isEmptyStringWithTrim(sJoinedTables))
		 {
	    	    if(sNON_JoinedTables.length()>0){
	    	    	sb.append(",");
	    	    }
			 sb.append(sJoinedTables);
		 }
		 String sTablestring =sb.toString();


		// A parsed model counts as present if its name appears anywhere in the table list,
		// ignoring case. For example, "ORD" is found inside "ORDERS". Models that are not found
		// are appended with their data-source name, with a comma only when the list is not empty.
		for (int i = 0; i<attrContainerModels.length; i++) {
			if(StringTools.indexOf4IngnoreCase(sTablestring, attrContainerModels[i].getName()) == -1){
				//在sTablestring中没有attrContainerModels中的值
				if( !StringTools.isEmptyStringWithTrim(sTablestring) )
				{
					sTablestring = sTablestring + "," + NamingTools.getDSName((RdbConnection)dataConnection, attrContainerModels[i]);
				}
				else
				{
					sTablestring = NamingTools.getDSName((RdbConnection)dataConnection, attrContainerModels[i]);
				}
			}
		}
		
		// In this branch the query filters are not merged into content; only its parameters are
		// turned into constants before the where clause is built.
		ITupleExpression ite = (ITupleExpression)
		ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
		String sqlWhere = createJoinPathFinder(
				this.addPsqlJoin,this.addAnd,
				addAliasRelationModelFromParse,buildAndExpression,
				null,ite,sort,sTablestring,false, false,joins1,containsAliasRelationModelInParse.getSpecialFields());
		
		// append holds the SQL passed to DemandQueryInfo. addContentElement has its parameters
		// replaced before the special field values are set on it.
		this.append = solveSQL(containsAliasRelationModelInParse, addAnd, sqlWhere);
		addContentElement = (ITupleExpression)ExpressionToolKit.changeParam2Constant(addContentElement, charAt.getParameterDescriptions());
		PrepareInfoTools.setSpecialFieldsValue(addContentElement,containsAliasRelationModelInParse.getSpecialFields());
		
		AQueryInfo info = new DemandQueryInfo(addTable,(JRdbConnection)dataConnection ,this.addJoin,
		           this.addRelationModelFromQuery,
					this.addAnd, (IExpression) addContentElement,
					addElement, addQbeCriterion,computeConstantFormulas, addRelationModelFromParse,
					append,getTimeZone(chkJoinPath),this.containsIgnoreCase);
					
		if(dataConnection != null){
		
			info.setDataSourceTimeZone(dataConnection.getDataSourceTimeZone());
		}
		return info;
	}
	}
	
}
