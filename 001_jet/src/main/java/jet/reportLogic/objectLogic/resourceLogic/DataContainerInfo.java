package jet.reportLogic.objectLogic.resourceLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

/**
 * <code>DataContainerInfo</code> is used to get details of datacontainer,
 * such as parameters, resource names, etc. This class holds the
 * data container, its data set and the parent datacontainer info.
 * The class is not used directly, instead
 * <code>DataContainerInfoFactory</code> instance should be obtained to obtain
 * <code>DataContainerInfo</code> instance. <code>DataContainerInfo</code> has
 * <code>getResourceNames()</code> method, which can be used to obtain
 * static resource names. Depending on the type of the <code>DataContainer</code>,
 * <code>DataContainerInfo</code> instances have <code>getDimensionNames()</code>,
 * <code>getDetailInfoNames()</code> and <code>getMeasureNames()</code> methods
 * to support logical file data container.
 */
public class DataContainerInfo {
    private DataContainerInfo parent;
    private Vector            childList = new Vector();
    private JetRptDataSet dataSet;
	/**
	 * When true, this container's own query is not parsed; lookups walk up the parent chain
	 * instead.
	 */
	protected boolean	  inherit = false;
	/**
	 * -1 means no dataset type, and CreateParseParametersForQuery then returns null.
	 */
	protected int datasetType = -1;
    protected JetRptDataContainer container = null;
    protected ParseResource parseEngine = null;
    protected Vector mappingFlds = new Vector();
    protected Vector blColumnNames = new Vector();
	protected Vector namesInReturnValue = new Vector();	// A, M Date
	protected Vector groupParams		= new Vector();
 	protected String     uQueryName		= null;
    protected String     dataSourceName	= null;
    protected String     modelingName	= null;
    /**
     * Lazily filled by parseQueryParameters. Null means either not parsed yet or nothing found, so
     * both cases parse again on the next getQueryParameters call.
     */
    protected Hashtable	 queryParameters = null;
    Hashtable   cachedParams	 = null;
    Hashtable   cachedBlRefParams;

    public DataContainerInfo(JetRptDataContainer o) {
    	container = o;
    }

    /**
     * Only Expression reaches the query parser; name and mappingField are not passed on.
     */
    protected void parseQueryParameters(String name,String mappingField, String Expression) {
 		queryParameters = CreateParseParametersForQuery(dataSet, inherit, name, mappingField, Expression, true);
    }
    
    /**
     * Returns null when inherit is set, datasetType is -1, the data set or its source or query
     * name is null, the factory fails, or no names are found. With bResolve, values come from
     * ParseResource. Without it, each name maps to its JetUParameter description.
     */
    private Hashtable CreateParseParametersForQuery(JetRptDataSet dataSet, boolean inherit, String name,String mappingField, String Expression, boolean bResolve)
    {
     	Hashtable result = null;
		if (inherit) return result;
    	
    	JetUUniverse unv	= JetRptReport.getReport(container).getReportset().getUniverse();
       	Vector vtParmNames	= new Vector();
    	if( datasetType != -1 && dataSet != null)
    	{		
				String szWherePortion =null;
				String szQueryName = null;
				String[] parmNames = null;
		    	String dataSourceName = dataSet.getDataSourceName();
		    	String queryName = dataSet.getQueryName();
    			
		    	if( dataSourceName != null && queryName != null)
    			{
    	    		// for Parameters
    				IParseParametersForQuery instPP =null;
					try {
						instPP = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSourceName, queryName );
					} catch (DSException ex) {
						// A factory failure is logged and ends the lookup with null instead of
						// propagating.
						JRLog.error(3, 3215001, ex);
						return result;
					}
						// 여러가지 parameter의 type별 parsing.
    				if(instPP.isSQLQuery())
    				{
						try {
							if( szQueryName != null) {
								parmNames = instPP.getParameterNamesInSqlQueryByWherePortionName(szQueryName, Expression);
							}
							else
								parmNames = instPP.getParameterNamesInSqlQueryByWherePortionString(szWherePortion, Expression);
						} 
						catch (DSException ex) 
						{
							// A parse failure is logged; parmNames stays null, so the method
							// returns null below.
							JRLog.error(3, 3215002, ex);
						}		
    				}
    				else if (instPP.isProcedureQuery())
    				{
    					parmNames = instPP.getParameterNamesInProcedureQuery();
    				}
    				else if (instPP.isUDSQuery()) {
			    	    try {
							parmNames = instPP.getParameterNamesInUDSQuery();
		    	    	} catch (DSException ex) {
		    	    		JRLog.error(3, 3215007, ex);
						}
		    	    }
    				else if (instPP.isHDSQuery()) {
			    	    try {
							parmNames = instPP.getParameterNamesInHDSQuery();
		    	    	} catch (DSException ex) {
		    	    		JRLog.error(3, 3215007, ex);
						}
		    	    }

    				// Also reached when the query is none of the SQL, procedure, UDS or HDS kinds.
    				if( parmNames == null) return result;
    			
    				// skip duplicate names
    				for( int i = 0; i <parmNames.length; i++)
    					if( vtParmNames.contains(parmNames[i]) == false)
    						vtParmNames.addElement(parmNames[i]);	

    				
    				if( bResolve ) {
    					ParseResource parseResource = new ParseResource( unv, dataSourceName, queryName, vtParmNames, new Vector(), new Vector(), false, datasetType );
    					parseResource.initialize();
    					result = parseResource.getParamsBuff();
    				} else {
    					result = new Hashtable();
    					if( dataSet != null) {
    						for( int i = 0; i < vtParmNames.size(); i++) {
    							Object obj = dataSet.getResourceByName( (String)vtParmNames.elementAt(i));
    							if( obj instanceof JetUParameter )
    								result.put( ((String)vtParmNames.elementAt(i)).toUpperCase(), ((JetUParameter)obj).getParamDesc() );
    						}
    					}
    				}
    			}
    	}
    	return result;
    }
   

    /**
     * Get flds names.
     * @param includeChildren Flag for including child data containers.
     * @return Vector Array of flds.
     */
    public Vector getFmlNames(boolean includeChildren) {
        Vector vt = (parseEngine==null)?new Vector():parseEngine.getFmlNames();
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        // With no children, the engine's list is returned without any merge step.
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getFmlNames(includeChildren));
        return vt;
    }

    /**
     * Get Database field names.
     * If DataSet is SQL based, DB names are same with field names of RDR.
     * But Procedure-based DataSet may have different names.
     *
     * DataContainer에서 쓰는 이름은 항상 field이지만 이 이름으로 DB에서 처리될때는
     * DB name으로 바꾸어서 넘겨주어야 한다. 이때 변환하기 위해 DB name을 알아야 하는데,
     * Procedure방식은 사용하기 힘들기 때문에 별도로 구한다.
     * @param includeChildren Flag for including children data containers.
     * @return Vector Array of flds.
     */
    public Vector getDbFields(boolean includeChildren) {
        Vector vt = (parseEngine==null)?new Vector():parseEngine.getHtDbFieldNames();
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getDbFields(includeChildren));
        return vt;
    }

	public Vector getEntityForDbFields(boolean includeChildren) {
        Vector vt = (parseEngine==null)?new Vector():parseEngine.getHtDbFields();
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getEntityForDbFields(includeChildren));
        return vt;

	}

    /**
     * Appends, in order, only the elements not already present by equals; existing order in vt is
     * kept.
     */
    private void mergeUnique(Vector vt, Vector vtNew) {
        for (int i=0; i<vtNew.size(); i++) {
            Object o = vtNew.get(i);
            if (vt.contains(o) == false)
                vt.addElement(o);
        }
    }

    /**
     * (ref. CacheDataSet컴프로) A 컴프, M Date 컴프에서 계산하는 컬럼 : RDR에 설정한 값
     * A,M Date Expression이 가지고 있는 parmeter 값
     * @param includeChildren
     */
    public Vector getParamNamesInReturnValue(boolean includeChildren) {
        Vector vt = (parseEngine==null)?new Vector():parseEngine.returnValueParams;
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getParamNamesInReturnValue(includeChildren));
        return vt;
    }

    /**
     * Get parameter names. It includes parameters from Query.
     * Since parameter names and corresponding values are needed, return
     * parameter name-value pair.
     * @param includeChildren Flag for including children data containers.
     * @param includeQuery Flag for including parameters from Query.
     * @return Hastable Parameter name->parameter instance mapping.
     */
    public Hashtable getParameters(boolean includeChildren, boolean includeQuery) {
	
	      return getParameters(includeChildren, includeQuery, true);
    }
        
    
    /**
     * Query parameters are merged last, so they replace collected parameters that share a key.
     */
    public Hashtable getParameters(boolean includeChildren, boolean includeQuery, boolean bResolve) {
    	Hashtable ht = collectParameters(includeChildren, false);
		if( includeQuery ) {
			Hashtable htQuery;
			
			// Resolving parses into a fresh table. The direct path writes into ht itself, so the
			// addElement below re-puts its own entries.
			if( bResolve ) 
				htQuery = getQueryParameters( this, includeChildren, new Hashtable(), true);
			else
				htQuery = getDirectQueryParameters( this, includeChildren, ht, true);
			addElement( ht, htQuery);
		}
    	return ht;
    }

	public Hashtable getBLRefParamters(boolean includeChildren) {
    	return collectParameters(includeChildren, true);
	}

	/**
	 * BusinessLogic Parameter 및 InputParameter 모두 수집하거나 BL Parameter만 수집 
	 * @param includeChildren
	 * @param isBlRef
	 */
    private Hashtable collectParameters(boolean includeChildren, boolean isBlRef) {
        // The else pairs with the isBlRef test, not the null check; with no parseEngine the result
        // stays empty.
        Hashtable ht = new Hashtable();
        if( parseEngine != null )	
	   		if(isBlRef) {
	   			Map _blRefParam = parseEngine.getBlRefParamsBuff();
	   			Set _keys = _blRefParam.keySet(); 
	   			for( String key : (Set<String>)_keys)	{
	   				ht.put(key, _blRefParam.get(key));
	   			}
	   		}	
	   		else {
	   			// This is the engine's own buffer, and child entries are added into it below.
	   			ht = parseEngine.getParamsBuff();
	   		}
        if (includeChildren == false) return ht;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return ht;				// no merge
        for (int i=0; i<vtChild.size(); i++) {
 			// Later children replace earlier entries with the same key.
 			addElement(ht, ((DataContainerInfo)vtChild.elementAt(i)).collectParameters(includeChildren, isBlRef));
        }
        return ht;
    }
    
    /**
     * Query resolving을 하지 않음...
     * @param dsInfo
     * @param includeChildren
     * @param ht
     * @param bSelfSelect
     */
    public Hashtable getDirectQueryParameters( DataContainerInfo dsInfo    ,boolean includeChildren,
								Hashtable ht,
								boolean bSelfSelect  ) 
	{ 
		DataContainerInfo ds = dsInfo;
		DataContainerInfo dsOld = null;
		
		// Only the starting container follows the inherit chain; child recursion passes false, so
		// an inheriting child yields nothing from CreateParseParametersForQuery.
		if( bSelfSelect ) {
				boolean _inherit = dsInfo.inherit;
			while( ds != null ) {
				if( !_inherit ) break;
				_inherit = ds.inherit;
				dsOld = ds;
				ds = ds.getParent();
			}
		}

		if( ds != null ) {
           		Hashtable hNew = ds.CreateParseParametersForQuery( ds.dataSet, ds.inherit, null, null, null, false);
			if( hNew != null )
				 addElement( ht, hNew);
		}  else if( dsOld != null ) {
    	    // If the walk ran off the top, the last container visited is parsed from its used data
    	    // set. Passing false for inherit forces the parse.
    	    Hashtable hNew = CreateParseParametersForQuery( (JetRptDataSet)ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dsOld.container), false, null, null, null, false);
			if( hNew != null ) addElement(ht, hNew);
			}
		if (includeChildren == false) return ht;
        // Children of the starting container are visited, not those of the ancestor reached by the
        // walk.
        Vector vtChild = dsInfo.getChildren();
        for (int i=0; i<vtChild.size(); i++)
			getDirectQueryParameters( (DataContainerInfo)vtChild.elementAt(i), includeChildren, ht, false);
		
		return ht;
	}

    public Hashtable getQueryParameters(DataContainerInfo dsInfo, 
					boolean includeChildren,
					Hashtable ht,
					boolean bSelfSelect ) {
        // try to get if from itself
        // it is set as parameter with the query.
		DataContainerInfo ds = dsInfo;
		DataContainerInfo dsOld = null;
		if( bSelfSelect ) {
			boolean _inherit = dsInfo.inherit;
			while( ds != null ) {
				if( !_inherit ) break;
				_inherit = ds.inherit;
				dsOld = ds;
				ds = ds.getParent();
			}
		}
		Hashtable hLast = null;
		if( ds != null ) {
			// Caches the result on the container that was reached, which may be an ancestor.
			if( ds.queryParameters == null) {
				ds.parseQueryParameters(null,null,null);
			}
			hLast = ds.queryParameters;
			if( hLast != null  ) 
				 addElement(ht, hLast);
		} else if( dsOld != null ) {
    	    // The fallback result is not cached and is recomputed on each call.
    	    Hashtable hNew = CreateParseParametersForQuery( (JetRptDataSet)ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dsOld.container), false, null, null, null, true);
			if( hNew != null )
				addElement(ht,hNew);
		}
        if (includeChildren == false) return ht;
        Vector vtChild = dsInfo.getChildren();
        for (int i=0; i<vtChild.size(); i++)
			getQueryParameters( (DataContainerInfo)vtChild.elementAt(i), includeChildren, ht, false);
		
		return ht;
    }

	/**
	 * Existing keys in hDest are overwritten by hSrc values.
	 */
	private void addElement(Map hDest, Map hSrc) {
        Set keySet = hSrc.keySet();
        for (String key : (Set<String>)keySet) {
            Object o = hSrc.get(key);
            hDest.put(key, o);
        }
	}

    /**
     * Get mapping field names.
     * @param includeChildren Flag for including child data containers.
     * @return Vector Array of flds.
     */
    public Vector getMappingNames(boolean includeChildren) {
        // vt is a copy of the mappingFlds field, so merging children leaves this instance's list
        // unchanged.
        Vector vt = new Vector(mappingFlds);
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getMappingNames(includeChildren));
        return vt;
    }


    /**
     * Get BL column names if the connection is BL.
     * @param includeChildren Flag for including child data containers.
     * @return Vector Array of flds.
     */
    public Vector getBlColumnNames(boolean includeChildren) {
        // Same as getMappingNames: child names are merged into a copy of the blColumnNames field.
        Vector vt = new Vector(blColumnNames);
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getBlColumnNames(includeChildren));
        return vt;
    }
	
    /**
     * Collect all resource names in DataContainer.
     * Includes formula names, database fields and parameter names.
     * @param includeChildren Flag for including children data containers.
     * @return Vector Array of names.
     */
    public Vector getAllResourcNames(boolean includeChildren) {
        Vector vtRet = new Vector();
        mergeUnique(vtRet, this.getFmlNames(includeChildren));
        mergeUnique(vtRet, this.getDbFields(includeChildren));
		// blColumnNames(Map) only lists keys, so this adds parameter names, including query
		// parameters, not BL columns.
		mergeUnique(vtRet, this.blColumnNames(this.getParameters(includeChildren, true)));
        return vtRet;
    }

    /**
     * Get childrens.
     * @return Vector Array of children.
     */
    public Vector getChildren() {
        // Returns the live list; changes made by callers affect this instance.
        return this.childList;
    }

    /**
     * Add a child if it is not contained yet.
     * @param data child info.
     */
    protected void addChild(DataContainerInfo data) {
        // The duplicate check uses contains, so equal infos are added once.
        if (this.childList.contains(data) == false) this.childList.addElement(data);
    }

    /**
     * Get DataSet.
     * @return DataSet instance.
     */
    public JetRptDataSet getDataSet() {
    	return this.dataSet;
	}

    /**
     * Set DataSet.
     * @param ds DataSet instance.
     */
    protected void setDataSet(JetRptDataSet ds) {
    	this.dataSet = ds;
	}

	public boolean isInheritData() {
		return inherit;
    }

	/**
	 * Get parent's data container info.
	 * @return DataContainerInfo instance.
	 */
	public DataContainerInfo getParent() {
		return this.parent;
	}

	/**
	 * Set parent data container info.
	 * @param parent DataContainerInfo instance.
	 */
	protected void setParent(DataContainerInfo parent) {
		this.parent = parent;
	}

	/**
	 * Get referenced resource names.
	 * Includes mapping field names and BL column names.
	 * @param includeChildren Flag for including children data containers.
	 * @return Vector Array of resource names.
	 */
	public Vector getResourceNames(boolean includeChildren) {
		Vector vtRet = getMappingNames(includeChildren);
		mergeUnique(vtRet, getBlColumnNames(includeChildren));
		return vtRet;
	}

	/**
	 * Get DataContainer instance.
	 * @return DataContainer instance.
	 */
	public JetRptDataContainer getDataContainer() {
		return this.container;
	}
	
	public Vector getDimensionNames(boolean includeChildren) {
		// Only the keys of htDimension are used, in that map's iteration order.
		Vector vt = (parseEngine==null)?new Vector():blColumnNames(parseEngine.htDimension);
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getDimensionNames(includeChildren));
        return vt;
	}
	
	
	public Vector getDetailInfoNames(boolean includeChildren) {
		Vector vt = (parseEngine==null)?new Vector():blColumnNames(parseEngine.htDetailInfo);
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getDetailInfoNames(includeChildren));
        return vt;
	}	
	
	public Vector getMeasureNames(boolean includeChildren) {

		Vector vt = (parseEngine==null)?new Vector():blColumnNames(parseEngine.htMesures);
        if (includeChildren == false) return vt;
        Vector vtChild = this.getChildren();
        if (vtChild.size() == 0) return vt;	// no merge
        for (int i=0; i<vtChild.size(); i++)
            mergeUnique(vt, ((DataContainerInfo)vtChild.elementAt(i)).getMeasureNames(includeChildren));
        return vt;
	}

	// collects the keys of the map
	private Vector blColumnNames(Map ht) {
		 // Returns keys only, in the map's iteration order; values are ignored.
		 Vector vt = new Vector();
	        Set entrySet = ht.entrySet();
	        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
	            Map.Entry entry = (Map.Entry) iterator.next();
	            vt.add(entry.getKey());
	        }
		return vt;
	}

}
