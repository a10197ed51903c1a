/*
 * Collects the universe resources that a query or business-logic view needs and sorts them into
 * buffers of database fields, formulas and parameters. A constructor stores the inputs, then
 * initialize() drives the work. Business-logic columns are resolved through findBLNode and the
 * data set logic, mapping field names are looked up in the universe, and for data set type 3 the
 * hierarchical source's filter, URI and parameter list are scanned. putResourceEntity routes each
 * entity by type: formulas pull in their referenced fields, parameters and formulas, and
 * parameters pull in bound and referenced parameters. Entities reached from business-logic columns
 * go to the separate BL ref buffers, and names that fail are kept in unresolvedNames so contains()
 * treats them as handled.
 */
package jet.reportLogic.objectLogic.resourceLogic;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import jet.formula.FormulaInfo;
import jet.formula.ParamDesc;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.JetUDBField;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;

import toolkit.db.DbTools;

class ParseResource{

	/**
	 * Source for every name lookup; it is final, so one instance always resolves against one
	 * universe.
	 */
	private final JetUUniverse universe;


	/**
	 * Set only by the third constructor; when non-null, findBLNode resolves columns through a
	 * Scope over this report and scopePath instead of the queriable's business logic.
	 */
	private JetRptReport report = null;
	private String scopePath = null;

	/**
	 * Names resolved as plain (non-ref) entities; putParameter also skips a referenced parameter
	 * whose upper-cased name appears here.
	 */
	protected List mappingFlds;
	protected List blColumnNames;
	/**
	 * A parameter buffered under a name in this list is also added to returnValueParams; the
	 * default empty list means none are.
	 */
	protected List namesInReturnValue = new ArrayList();

	protected String strQueryName;
	protected String dataSourceName = "";

    protected Map htDbFields = new HashMap();
    protected Map htFmls = new HashMap();
    /**
     * Keys are upper-cased parameter names and values are ParamDesc objects, not the JetUParameter
     * entities.
     */
    protected Hashtable paramsBuff = new Hashtable();
    protected Vector returnValueParams = new Vector();
	protected Map htMesures = new HashMap();
    protected Map htDimension = new HashMap();
	protected Map htDetailInfo = new HashMap();
	protected Map htFlyResource = new HashMap();
    protected Map htBLRefDbFields = new HashMap();
    protected Map htBlRefFmls = new HashMap();
    protected Map blRefParamsBuff = new HashMap();
    /**
     * Stays -1 only if never set; 0 skips the query-specific lookup and lets null entities pass
     * without being recorded, and 3 enables initQueryParameters.
     */
    protected int dataSetType = -1;
    /**
     * 0 selects mapping-field mode; any other value resolves business-logic columns, and 1 also
     * picks business logic over the business view in findBLNode.
     */
    protected int dataResourceType = 0;
    
    /**
     * Upper-cased parameter names in this list are buffered as non-ref with beColumn 1.
     */
    private List columnParams = new ArrayList();

	public ParseResource(JetUUniverse universe, String dataSourceName, String strQueryName, List mappingFlds,
			List blColumnNames, List columnParams, boolean useBlResource, int dataSetType) {
		
		// Local copy that maps the flag to the int form: false gives 0 and true gives 1.
		int dataResourceType = 0;
		if(useBlResource){
			dataResourceType = 1;
		}
		this.universe = universe;
		this.setFields(dataSourceName, strQueryName, mappingFlds, blColumnNames, columnParams, dataResourceType, dataSetType);
	}
	
	public ParseResource(JetUUniverse universe, String dataSourceName, String strQueryName, List mappingFlds,
			List blColumnNames, List columnParams, int dataResourceType, int dataSetType) {
		
		
		this.universe = universe;
		this.setFields(dataSourceName, strQueryName, mappingFlds, blColumnNames, columnParams, dataResourceType, dataSetType);
	}

	public ParseResource(JetUUniverse universe, JetRptReport report, String scopePath, String dataSourceName, String strQueryName, List mappingFlds,
			List blColumnNames, List columnParams, int dataResourceType, int dataSetType) {
		
		this.universe = universe;
		this.report = report;
		this.scopePath = scopePath;
		this.setFields(dataSourceName, strQueryName, mappingFlds, blColumnNames, columnParams, dataResourceType, dataSetType);
	}
	
	private void setFields(String dataSourceName, String strQueryName, List mappingFlds,
			List blColumnNames, List columnParams, int dataResourceType, int dataSetType) {
		
		this.mappingFlds = mappingFlds;
		this.blColumnNames = blColumnNames;
		this.columnParams = columnParams;

		this.strQueryName = strQueryName;
		this.dataSourceName = dataSourceName;
		this.dataSetType = dataSetType;
		this.dataResourceType = dataResourceType;
	}


	/**
	 * A null argument is ignored, so the default empty list stays in place.
	 */
	protected void setNamesInReturnValue(List namesInReturnValue ){
		if(namesInReturnValue == null)
			return;
		this.namesInReturnValue = namesInReturnValue;
	}

	/**
	 * In business-logic mode, mapping fields are processed only when the list is non-empty and
	 * after the BL columns; query parameters are gathered last in both modes.
	 */
	protected void initialize(){
		if(dataResourceType != 0) {
			initBlColumns();
			if(mappingFlds != null && mappingFlds.size() > 0)
				initMappingFields();
		}else{
			initMappingFields();
		}
		initQueryParameters();
	}
	protected void initMappingFields(){
		if(mappingFlds == null)
			return;

		int size = mappingFlds.size();
		for(int i=0; i<size; i++){
			this.putMappingField(( String) mappingFlds.get(i));
		}
	}
	private void initBlColumns(){
		if(blColumnNames == null )
			return;

		for(int i=0;i< blColumnNames.size();i++){
			String columnName = (String) blColumnNames.get(i);
			// Null is returned when no business-logic node matches the qualified name; such
			// columns are logged and skipped.
			BLNode node = findBLNode(columnName);
            JetUResourceEntity resourceEntity = null;
            
			if(node == null || !(node instanceof DataElementInfo)){
				JRLog.error(3,3215003,new Object[]{columnName});
				continue;
			}

				// The data set logic maps the node to a concrete universe entity; a null result is
				// logged and the column skipped.
				resourceEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(universe, report, dataSourceName, strQueryName, scopePath, dataResourceType,
						(DataElementInfo)node);

                if(resourceEntity == null) {
                    JRLog.error(3,3215003,new Object[]{columnName});
                    continue;
                }

                // On-the-fly formulas and measures are also kept by column name so callers can
                // tell them apart from universe-defined nodes.
                if(node instanceof JetRptFlyFormula || node instanceof JetRptFlyMeasure)
                    this.htFlyResource.put(columnName, node);
                
				// element type 4: dimension, 7: detail info, 5: measure
				if(((DataElementInfo)node).getElementType() == 4 
						|| ((DataElementInfo)node).getElementType() == 4){
					// A node of any other element type lands in none of the three maps but is
					// still resolved and buffered below.
					htDimension.put(columnName, node);		
				}else if(((DataElementInfo)node).getElementType() == 7 
						|| ((DataElementInfo)node).getElementType() == 7){
					htDetailInfo.put(columnName, node);
				}else if(((DataElementInfo)node).getElementType() == 5 
						|| ((DataElementInfo)node).getElementType() == 5){
					htMesures.put(columnName, node);
				}
			// Putting JetUResourceEntity into corresponding node
			this.putResourceEntity(resourceEntity.getInstNameDirectly(), resourceEntity, true);
		}
	}

    /**
     * Names that failed to resolve or parse, kept so contains() stops later passes from retrying
     * them.
     */
    private List unresolvedNames = new ArrayList();

	/**
	 * Mapping fields are never refs; a name already buffered or already recorded as unresolved is
	 * skipped.
	 */
	private void putMappingField(String name){
		if(name == null || contains(name)) 
			return;

		putResourceEntity(name, lookupResourceEntity(dataSourceName,strQueryName,name ), false);
	}

	/**
	 * With dataSetType 0, a null entity passes this check but matches no instanceof branch, so
	 * nothing is stored or recorded.
	 */
	private void putResourceEntity(String name, JetUResourceEntity resourceEntity, boolean isRef){
        if(resourceEntity == null && this.dataSetType != 0) {
            if(!unresolvedNames.contains(name))
                unresolvedNames.add(name);
            JRLog.error(3, 3215003, new Object[]{name});
            return;
        }

		// The first entity stored under a name wins; later ones with the same name are dropped.
		if(resourceEntity instanceof JetUDBField){
			if(isRef){
				if(!htBLRefDbFields.containsKey(name))
					htBLRefDbFields.put(name,resourceEntity);
			}else{
				if(!htDbFields.containsKey(name))
					htDbFields.put(name,resourceEntity);
			}
		}
		else if(resourceEntity  instanceof JetUFormulaInterface)	{
			this.putFormula(name,(JetUFormulaInterface) resourceEntity, isRef);
		}
		else if(resourceEntity  instanceof JetUParameter){
			// Only parameters are keyed by the upper-cased name; fields and formulas keep the name
			// as given.
			this.putParameter(name.toUpperCase(),(JetUParameter) resourceEntity, isRef );
		}
	}

	/**
	 * Resolves a name in three steps: a query-specific lookup (skipped when dataSetType is 0), a
	 * discard of any hit when the source or query name is null, and a universe-wide fallback that
	 * accepts only parameters. For example, with dataSetType 0 a database field name always yields
	 * null, while a parameter name is still found by the fallback.
	 */
	private JetUResourceEntity lookupResourceEntity(String dataSourceName,String queryName,String name) {
		JetUResourceEntity resourceEntity = null;
        if(this.dataSetType != 0) {
            if(dataSourceName != null)
                resourceEntity = this.universe.getResourceByName(dataSourceName,queryName,name);
            else
                resourceEntity = this.universe.getResourceByName(queryName,name);
        }
		if(resourceEntity != null && (dataSourceName == null || queryName == null)){
			JRLog.error(3,3215003,new Object[]{dataSourceName,queryName});
			resourceEntity = null;
		}
		// The fallback ignores fields and formulas, so only parameters defined anywhere in the
		// universe can be reached this way.
		if(resourceEntity == null){
			JetUResourceEntity entity = universe.getAnyResourceByName(name);
			if(entity != null && (entity instanceof JetUParameter ))
				resourceEntity = entity;
            else if(entity == null && this.dataSetType == 0) {
            }

		}
		return resourceEntity;
	}

	/**
	 * Returns true when the item already exists in the buffers
	 * or has been recorded as unresolved, else false.
	 * @param name
	 * @return
	 */
	private boolean contains(String name){
        // Only the non-ref buffers and the unresolved list are checked; parameter keys are
        // upper-cased, so a parameter name matches only when given in upper case.
        if(!htDbFields.containsKey(name) && !htFmls.containsKey(name) && !paramsBuff.containsKey(name) && !unresolvedNames.contains(name))
            return false;
		return true;
	}

	protected void putFormula(String name,JetUFormulaInterface frml, boolean isRef ){
		if(name == null || contains(name)) 
			return;
		
		FormulaInfo info = frml.getFormulaInfo();
        // A formula that did not parse is recorded as unresolved and logged, and none of its
        // references are followed.
        if(info.parseOK) {
            if(isRef) {
                if(!this.htBlRefFmls.containsKey(name))
                    this.htBlRefFmls.put(name, frml);
            } else {
                if(!htFmls.containsKey(name))
                    htFmls.put(name, frml);
            }

            //put the referenced db fields
            this.putRefFldsToBuf(info.refDBfield, isRef);
            //put the referenced parameters
            this.putRefParamToBuf(info.refParameter, isRef);
            //put the referenced formulas
            this.putRefFormulas(info.refFormula, isRef);
        } else {
            if(!this.unresolvedNames.contains(name))
                this.unresolvedNames.add(name);
            JRLog.error(3, 3215004, new Object[] {name});
        }
	}

    /**
     * For non-ref formulas the name is stored in htFmls before its references are walked, so
     * contains() stops a formula that refers back to itself.
     */
    private void putRefFormulas(List refFormula, boolean isRef) {
        Object objRef = null;
        for(int i = 0; refFormula != null && i < refFormula.size();i++) {
            String formulaName = (String) refFormula.get(i);

            if(formulaName == null || contains(formulaName))
                continue;

            objRef = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, formulaName);
            // Names that resolve to anything other than a formula are skipped without logging.
            if(objRef instanceof JetUFormulaInterface)
                this.putFormula(formulaName, (JetUFormulaInterface) objRef, isRef);
        }
    }

    protected void putParameter(String name,JetUParameter param, boolean isRef) {
		// A column parameter is always buffered as non-ref with beColumn 1, whatever isRef was
		// passed.
		if (columnParams.contains(name)) {
			putParameter(name, param, 1,false);
		} else {
			putParameter(name, param, 0,isRef);	
		}
	}

	protected void putParameter(String name,JetUParameter param,int beColumn, boolean isRef) {
		// Duplicates are checked against paramsBuff only, even when the entry goes to
		// blRefParamsBuff.
		if(!paramsBuff.containsKey(name)){
			ParamDesc paramDesc = param.getParamDesc();
			paramDesc.setBeColumn(beColumn);
			if(!this.returnValueParams.contains(name) && this.namesInReturnValue.contains(name))
				this.returnValueParams.add(name);
			if(isRef)
				this.blRefParamsBuff.put(name,paramDesc);
			else
				paramsBuff.put(name,paramDesc);
			// The ParamDesc was already stored above, so setting beColumn to 4 here changes the
			// buffered entry in place; 4 applies only when no column mode was given.
			String binding = paramDesc.getBinding();
			String column = paramDesc.getColumn();
			if(beColumn == 0 && column != null && column.length() > 0)
				paramDesc.setBeColumn(4);
			if(binding != null){
				// A bound parameter is stored under its upper-cased binding name with beColumn 5,
				// replacing any entry already under that key.
				JetUParameter boundParam = (JetUParameter) universe.getMaterialByName(this.dataSourceName,binding);
				if(boundParam != null){
					paramDesc =boundParam.getParamDesc();
					paramDesc.setBeColumn(5);
					if(isRef)
						blRefParamsBuff.put(binding.toUpperCase(), paramDesc);
					else
						paramsBuff.put(binding.toUpperCase(), paramDesc);
				}
			}
			//Put the referenced parameters
			if(param.isReferPara()){
				// getAllReferP fills this table with the referenced parameters; each one recurses
				// through the two-argument putParameter, so column handling and deduplication
				// apply again.
				Hashtable htRefParas = new Hashtable();
				param.getAllReferP(universe,this.dataSourceName,this.strQueryName,htRefParas);
				Enumeration iter = htRefParas.keys();
				while(iter.hasMoreElements()){
					String pName = (String) iter.nextElement();
					if(mappingFlds == null || !mappingFlds.contains(pName.toUpperCase()))
						putParameter(pName.toUpperCase(), (JetUParameter) htRefParas.get(pName), isRef);
				}
			}
		}
	}


    /**
     * A name already in htDbFields is skipped even in ref mode; a name that resolves to null is
     * logged but not added to unresolvedNames.
     */
    protected void putRefFldsToBuf(List refDBfield, boolean isRef) {
        Object field = null;
        for(int i = 0; refDBfield != null && i < refDBfield.size(); i++) {
            String name = (String) refDBfield.get(i);
            field = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, name);
            if(this.htDbFields.containsKey(name) || field == null) {
                if(field == null)
                    JRLog.error(3, 3215003, new Object[] {name});
                continue;
            }

            if(isRef)
                this.htBLRefDbFields.put(name, field);
            else
                this.htDbFields.put(name, field);
        }
    }


	/**
	 * Each listed name is looked up and buffered as an upper-cased parameter; a name that resolves
	 * to null is recorded as unresolved with its original case.
	 */
	protected void putRefParamToBuf(List list, boolean isRef){
		Object resourceEntity = null;
		if(list == null) return ;
		for(int i=0;i<list.size();i++){
            resourceEntity = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, (String) list.get(i));
			if(resourceEntity != null)
				this.putParameter(((String)list.get(i)).toUpperCase(),(JetUParameter)resourceEntity,isRef);
			else {
                if(!this.unresolvedNames.contains(list.get(i)))
                    this.unresolvedNames.add(list.get(i));
				JRLog.error(3,3215003,new Object[]{list.get(i)});
            }
		}
	}


	/**
	 * Keys come back in HashMap iteration order; getHtDbFields walks the same map, so both vectors
	 * line up as long as the map is not changed between the calls.
	 */
	protected Vector getHtDbFieldNames(){
		Vector fields = new Vector();
		Iterator iter = htDbFields.entrySet().iterator();
		while(iter.hasNext()){
			Entry entry = (Entry) iter.next();
			fields.add( entry.getKey()) ;
		}
		return fields;
	}

	protected Vector getHtDbFields(){
		Vector fields = new Vector();
		Iterator iter = htDbFields.entrySet().iterator();
		while(iter.hasNext()){
			Entry entry = (Entry) iter.next();
			fields.add( entry.getValue()) ;
		}
		return fields;
	}

	/**
	 * Returns the live table, so changes by the caller affect this buffer.
	 */
	protected Hashtable getParamsBuff(){
		return paramsBuff;
	}

    protected Map getBlRefParamsBuff() {
        return blRefParamsBuff;
    }

	protected Vector getFmlNames(){
		Vector fields = new Vector();
		Iterator iter = htFmls.entrySet().iterator();
		while(iter.hasNext()){
			Entry entry = (Entry) iter.next();
			fields.add( entry.getKey()) ;
		}
		return fields;
	}

	// collects the parameters used by a hierarchical data source query
	private void initQueryParameters(){
		// Only hierarchical data sets (type 3) carry query parameters; for other types nothing is
		// added.
		if(this.dataSetType != 3)
            return;
		JetUHierDataSource dataSource = (JetUHierDataSource) universe.getQueriableByResourceName(this.dataSourceName,this.strQueryName);
        StringBuffer sbFilter = new StringBuffer(dataSource.getParameter());
        JetUResourceEntity resourceEntity = null;
        String paramName = null;

        // Each parameter name taken from the filter text is resolved; the loop ends when the call
        // returns null.
        while((paramName = DbTools.getFirstParameterNameInString(sbFilter,new StringBuffer())) != null) {
            resourceEntity = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, paramName);
            if(resourceEntity instanceof JetUParameter)
                this.putParameter(paramName.toUpperCase(), (JetUParameter) resourceEntity, false);
            else
                JRLog.error(3, 3215003, new Object[] {paramName});
        }
        String uri = dataSource.getURI();
        // A URI beginning with ":" or "@" names a parameter; the prefix is stripped, so "@CITY"
        // looks up "CITY".
        if(uri.startsWith(":") || uri.startsWith("@")){
            String name = uri.substring(1);
            resourceEntity = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, name);
            if(resourceEntity instanceof JetUParameter)
                this.putParameter(name.toUpperCase(),(JetUParameter) resourceEntity, false);
            else
                JRLog.error(3,3215003,new Object[]{name});
        }
        // Explicitly declared parameter names are resolved as well; any that are not parameters
        // are logged and skipped.
        List items = dataSource.getParams();
        if(items != null){
            int itemCount = items.size();
            for(int i=0; i<itemCount; i++){
                String name = (String)items.get(i);
                resourceEntity = this.lookupResourceEntity(this.dataSourceName, this.strQueryName, (String)items.get(i));
                if(resourceEntity != null && resourceEntity instanceof JetUParameter)
                    this.putParameter(name.toUpperCase(),(JetUParameter) resourceEntity,false);
                else
                    JRLog.error(3,3215003,new Object[]{name});
            }
        }
	}

	private BLNode findBLNode(String name) {
		// With a report, the name is treated as a qualified name within the scope built from the
		// stored source, query, path and resource type.
		if(this.report != null)
			return new Scope(report, this.universe, this.dataSourceName, this.strQueryName, this.scopePath, this.dataResourceType).getBLNodeByBLQualifyName(name);
		
		JBusinessLogic businessLogic = null;
		JetUQueriable queriable = this.universe.getQueriableByResourceName(this.dataSourceName,this.strQueryName);

		// Without a report, resource type 1 reads the queriable's business logic and other types
		// read the business view; if neither exists, the result is null.
		if(dataResourceType == 1)
			businessLogic =  ObjectLogicFactory.getDataSetLogic().getBusinessLogic(queriable);
		else
			businessLogic =  ObjectLogicFactory.getDataSetLogic().getBusinessView(universe, this.dataSourceName, this.strQueryName);
		
		return (businessLogic != null) ? businessLogic.get(name) : null;
	}
}
