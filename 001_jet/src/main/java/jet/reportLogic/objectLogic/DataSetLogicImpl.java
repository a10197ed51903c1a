/*
 * Answers questions about a report dataset: which resource names (DB fields, formulas, parameters,
 * business-logic columns) its bound data containers use or can use, and what format, alignment and
 * style a report field bound to one of those resources should get. The name queries walk the
 * dataset's data containers with collectDhtmlMappings, gather per-container name lists through
 * buildNameMap and putMappingNames into a map keyed 0 or 1, and then flattenMap turns that map
 * into one Vector. Only key 0 names are checked against the query. The style methods resolve a
 * mapping name, or a BL node and its aggregate function, to a universe resource entity and copy
 * its properties and type-derived defaults onto fields, walking crosstabs separately through
 * applyCrossTabStyles.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JException;
import jet.acl.JetAcl;
import jet.connect.DbColDesc;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.formula.ParamDesc;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptColAttr;
import jet.report.JetRptColumns;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.filter.JetFilterExpression;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptModelingDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.IntVector;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

/**
 * DataSetLogic Implement
 * 
 */
class DataSetLogicImpl extends DataContainerLogicImpl  implements DataSetLogic {
	/*
	 * all DataContainerMappingNames
	 */
	private final int MODE_ALL_NAMES = 0;

	/**
	 * Parameter names
	 */
	private final int MODE_PARAMETERS = 1;

	/**
	 * Formula names
	 */
	private final int MODE_FORMULAS = 2;

	/**
	 * DB field names
	 */
	private final int MODE_DB_FIELDS = 3;

	/**
	 * Mapping names
	 */
	private final int MODE_MAPPINGS = 4;
	
	/**
	 * Collection mode that stores the container's mapping names under key 0 and its BL column
	 * names under key 1; collectDhtmlMappings also builds the container info with the extra false
	 * flag for this mode, as for MODE_MAPPINGS.
	 */
	private final int MODE_MAPPINGS_AND_BL      = 5;
	
	/**
	 * Collection mode that merges formula, DB field and parameter names into a single key 0 list,
	 * so all of them are validated against the query in flattenMap.
	 */
	private final int MODE_FORMULA_DB_MAPPING = 6;
	
	/**
	 * Collection mode that stores dimension, detail and measure names under key 1 only, so
	 * flattenMap returns them without query validation.
	 */
	private final int MODE_DIMENSION_MEASURE = 7;
	
	
	/**
	 * Only containers that do not inherit data are returned, because includeInherited is false.
	 */
	public Vector getDataContainers(JetRptDataSet dataSet) {
		return collectDataContainers(dataSet, false, null);
	}
	
	/**
	 * Also returns inheriting containers, both the referenced ones and bound descendants with
	 * dataInherit set found under each kept reference.
	 */
	public Vector getAllDataContainers(JetRptDataSet dataSet) {
		return collectDataContainers(dataSet, true, null);
	}
	
	/**
	 * Builds an ordered, duplicate-free list of the data containers that reference the dataset;
	 * specificReport, when not null, keeps only containers whose root or owning report is that
	 * report.
	 */
	private Vector collectDataContainers(JetRptDataSet dataSet, boolean includeInherited, JetRptReport specificReport) {
		Vector dataContainers = new Vector();
		Vector allRefObjects = dataSet.getRefObjects();
		JetObject dataSetRoot = JetObject.getRoot(dataSet);
		
		// The null check on allRefObjects makes a dataset with no references yield an empty Vector
		// instead of failing.
		for (int i = 0; allRefObjects != null && i < allRefObjects.size(); i++) {
            JetRptObject refObj = (JetRptObject) allRefObjects.elementAt(i);
            JetObject root = JetObject.getRoot(refObj);
            JetRptDataContainer dc = (JetRptDataContainer) refObj;
            
            // A reference that inherits its data is dropped here unless inherited containers were
            // asked for.
            if (dc.dataInherit.get() && !includeInherited) {
                continue;
            }
            
            // References from another object tree than the dataset's own are skipped, so only
            // containers in the same root document count.
            if (root != dataSetRoot) {
                continue;
            }
            
            // When the root is itself a report it is used directly; otherwise the report is looked
            // up from the referencing object.
            if (specificReport != null) {
                JetRptReport targetReport = null;
                
                if (root instanceof JetRptReport) {
                    targetReport = (JetRptReport)root;
                } else {
                    targetReport = JetRptReport.getReport(refObj);
                }
                
                if (targetReport != specificReport) continue;
            }
            
            // A reference whose instance name the dataset cannot resolve back to an object is
            // ignored.
            if (dataSet.nameToObject(refObj.getInstName()) == null) {
                continue;
            }
            // contains is checked before add so a container referenced more than once appears
            // once, keeping first-seen order.
            if (!dataContainers.contains(refObj)) {
                dataContainers.add(refObj);
            }
            // The subtree walk adds bound descendants that inherit data, since they read the same
            // dataset through their ancestor; non-inheriting descendants are left out here.
            if (includeInherited) {
                TreeIterater treeIter = new TreeIterater(refObj, false);
                JetObject child;
                while ((child = (JetObject) treeIter.next()) != null) {
                    if (child instanceof JetRptDataContainer) {
                        if (isBindDataContainer((JetRptObject) child)) {
                            if (((JetRptDataContainer)child).dataInherit.get()) {
                                if (!dataContainers.contains(child)) {
                                    dataContainers.add(child);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return dataContainers;
	}
	
    /**
     * Looks the name up on the dataset itself and casts the result; a name the dataset does not
     * know gives whatever the dataset returns, with no extra handling here.
     */
    public JetUResourceEntity getResourceByName(JetRptDataSet dataset, String refMappingName) {
        return (JetUResourceEntity) dataset.getResourceByName(refMappingName);
    }

	/**
	 * Returns the names of the DB fields used by the data containers bound to the dataset.
	 */
    public Vector getUsedDBFildNames(JetRptDataSet dataset) {
        // Key 0 in the DB-field mode holds the containers' DB field names, which flattenMap
        // validates against the query before returning them.
        return flattenMap(collectDhtmlMappings(null, dataset, MODE_DB_FIELDS, true),true, dataset);
    }
	
	/**
	 * The dimension/measure mode puts its names under key 1, so they are returned without query
	 * validation.
	 */
	private Vector getDimensionAndMeasureNames(JetRptDataSet dataset) {
		return flattenMap(collectDhtmlMappings(null, dataset, MODE_DIMENSION_MEASURE, true),true, dataset);
	}
	
	/**
	 * Collects the qualified BL name of every node from getAllBlNodes, keeping the first
	 * occurrence of each name in order.
	 */
	private Vector getBlQualifyNames(JetRptDataSet dataset) {
		Vector v = new Vector();
		Vector nodes = getAllBlNodes(dataset);
	    for (int i = 0; nodes != null && i < nodes.size(); i++) {
            BLNode node = (BLNode) nodes.elementAt(i);
            if (!v.contains(node.getBLQualifyName())) {
            	v.add(node.getBLQualifyName());
            }
        }
        return v;
	}

    /**
     * Chooses the node source from the dataset's data resource type: 1 reads the business logic of
     * the queriable, 2 its business view, and 0 or any other value yields an empty Vector.
     */
    public Vector getAllBlNodes(JetRptDataSet dataset) {
        JetUQueriable dataSource = dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
        
        // The queriable is resolved before the switch, so it is looked up even when the type then
        // discards it.
        switch(dataset.getDataResourceType()) {
        case 0:
            return new Vector();
        case 1:
            return getAllBlNodes(getBusinessLogic(dataSource));
        case 2:
            return collectBlNodesFromView(getBusinessViewOf(dataSource));
        default:
            return new Vector();
        }
    }
    
    /**
     * Walks each top-level child of the business view and its subtree, keeping BL nodes of element
     * type 4, 7 or 5; a null view yields an empty Vector.
     */
    private Vector collectBlNodesFromView(JBusinessView bv) {
        Vector nodes = new Vector();
        if (bv == null) {
            return nodes;
        }
        BLNode[] bnChildren = bv.getBLChildren();
        for (int i = 0; i < bnChildren.length; i++) {
            BLNode bn = bnChildren[i];
            TreeIterater ti = new TreeIterater(bn, false);
            Object temp = null;
            while ((temp = ti.next()) != null) {
                if (!(temp instanceof BLNode)) {
                    continue;
                }
                
                BLNode tempBn = (BLNode) temp;
                // Only these three element types are collected; everything else found in the tree,
                // including other BL nodes, is skipped.
                if (tempBn.getElementType() != 4
                    && tempBn.getElementType() != 7
                    && tempBn.getElementType() != 5) {
                    continue;
                }
                
                nodes.add(temp);
            }
        }
        return nodes;
    }

    /**
     * Same walk as collectBlNodesFromView but over a business logic object; the result keeps tree
     * order and is not deduplicated.
     */
    public Vector getAllBlNodes(JBusinessLogic bl) {
        Vector nodes = new Vector();
        if (bl == null) {
            return nodes;
        }
        BLNode[] bnChildren = bl.getBLChildren();
        for (int i = 0; i < bnChildren.length; i++) {
            BLNode bn = bnChildren[i];
            TreeIterater ti = new TreeIterater(bn, false);
            Object temp = null;
            while ((temp = ti.next()) != null) {
                if (!(temp instanceof BLNode)) {
                    continue;
                }
                
                BLNode tempBn = (BLNode) temp;
                if (tempBn.getElementType() != 4
                    && tempBn.getElementType() != 7
                    && tempBn.getElementType() != 5) {
                    continue;
                }
                
                nodes.add(temp);
            }
        }
        return nodes;
    }
    
    /**
     * Appends each non-null name of nameList to names in upper case, skipping one already present;
     * a null on either side makes it a no-op. Only the added names are upper-cased, so entries
     * already in names stay as they are, and the contains check is case-sensitive against them.
     */
    private void addAllUpperCase(List names, List nameList){
        if(names == null || nameList == null){
            return;
        }
        for (int j = 0; j < nameList.size(); j++) {
            String name = (String) nameList.get(j);
            if (name == null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "addNames.......... ," + "null item.");
                }
                continue;
            }
            
            // Example: with names ["AMOUNT"] and nameList ["amount", "Qty", null], "AMOUNT" is
            // found and skipped, "QTY" is added, and the null is only traced, giving ["AMOUNT",
            // "QTY"].
            String nameUpper = name.toUpperCase();
            if (!names.contains(nameUpper)) {
                names.add(nameUpper);
            }
        }

    }

    
    /**Get used formula names.
     * @return Vector of strings, formula field names.
     */
    public Vector getUsedFormulaNames(JetRptDataSet dataset) {
        // Formula names sit under key 0 in the formula mode and are therefore filtered by the
        // query check in flattenMap.
        return flattenMap(collectDhtmlMappings(null, dataset, MODE_FORMULAS, true), true, dataset);
    }
    /**
     * 
     * @param dataset
     * @return Vector of parameter names that are used in the dataset
     */
    public Vector getUsedParameterNames(JetRptDataSet dataset) {
        return getParameterNamesFor(dataset, true);
    }
    
    /**
     * The includeCascading flag is handed down to getNonCascadingParameterNames, which drops
     * cascading-only parameters when it is false.
     */
    private Vector getParameterNamesFor(JetRptDataSet dataset, boolean includeCascading) {
        return flattenMap(collectDhtmlMappings(null, dataset, MODE_PARAMETERS, includeCascading), true, dataset);
    }
    
    /**
     * Combines the dataset's own resource names (additional mappings, filter references, renamed
     * columns) with the parameters ResourceTool finds for the data source and query.
     */
    public Vector getParameterNamesInDataset(DataSet dataset) {
        Vector additionalMaps = getResourceNamesInDataset(dataset);
        return ResourceTool.getParameterNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, additionalMaps);
    }
    
    /**
     * When includeQueryParameters is set, parameter names parsed out of the query are upper-cased
     * and merged into the additional names before ResourceTool resolves them to parameter
     * descriptions.
     */
    public Hashtable getParametersInDataset(DataSet dataset, boolean includeQueryParameters) {
        Vector additionalMaps = getResourceNamesInDataset(dataset);
        if (includeQueryParameters) {
            Vector queryParams = getQueryParameterNames(dataset);
            addAllUpperCase(additionalMaps, queryParams);
        }
        return ResourceTool.getParameters(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, additionalMaps);
    }
    
    /**
     * Parses the dataset's query for the parameter names it references and returns them
     * upper-cased and deduplicated; a missing data source or query name, or a parser that cannot
     * be created, yields an empty Vector.
     */
    private Vector getQueryParameterNames(DataSet dataset) {
        Vector v = new Vector();
        String[] queryParamsInDatasource = null;
        String datasourcename = dataset.getDataSourceName();
         
        String query = dataset.getQueryName();
        // Both names are needed to locate the query; without either the method falls through to
        // the empty result in the else branch.
        if (datasourcename != null && query != null) {
            JetUUniverse universe = dataset.getCurrentUniverse();
            IParseParametersForQuery parametersForQuery = null;
            try {
                // A DSException from the factory is logged and ends the method with an empty
                // Vector, so callers never see a null.
                parametersForQuery = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe,datasourcename,query);
            } catch (DSException e) {
            	JRLog.error(3,3215001,e);// set failed,
                return v;
            } 
            String fullPathOfSubQueryFile = null;
            String sqlwhereportionname = null;
            String sqlOfWherePortion = null;
            // Each query kind (SQL, procedure, user data source, hierarchical data source) has its
            // own parser call; a DSException from any of them is logged and leaves the array null.
            if (parametersForQuery.isSQLQuery()) {
                try {
                    if (sqlOfWherePortion != null) {
                        queryParamsInDatasource =
                            parametersForQuery.getParameterNamesInSqlQueryByWherePortionName(sqlOfWherePortion,sqlwhereportionname);
                    } else {
                        queryParamsInDatasource =
                            parametersForQuery.getParameterNamesInSqlQueryByWherePortionString(fullPathOfSubQueryFile,sqlwhereportionname);
                    }
                } catch (DSException e) {
                 	 JRLog.error(3,3215002,e);//  get parameter from where portion failed, 
                }
            } else if (parametersForQuery.isProcedureQuery()) {
                queryParamsInDatasource = parametersForQuery.getParameterNamesInProcedureQuery();
            } else if (parametersForQuery.isUDSQuery()) {
                try {
					queryParamsInDatasource = parametersForQuery.getParameterNamesInUDSQuery();
				} catch (DSException e) {
					 JRLog.error(3,3215007,e);//  get parameters from UDSQuery failed, 
				}
            }else if(parametersForQuery.isHDSQuery()) {
                try {
                    queryParamsInDatasource = parametersForQuery.getParameterNamesInHDSQuery();
                } catch (DSException e) {
                    JRLog.error(3,3215007,e);
                }
            }
            
            // A null array, from a failed parse or a query kind none of the branches matched,
            // gives an empty result.
            if (queryParamsInDatasource == null) {
                return v;
            }
             
            // Example: parsed names ["pYear", "PYEAR", "pRegion"] become ["PYEAR", "PREGION"]
            // because each is upper-cased before the duplicate check.
            for (int i = 0; i < queryParamsInDatasource.length; i++) {
                String param = queryParamsInDatasource[i].toUpperCase();
                if (!v.contains(param)) {
                    v.addElement(param);
                }
            }
            
            return v;
        } else {
            return v;
        }
    }
    
    /**
     * Gathers the names the dataset itself refers to outside its data containers: additional
     * mappings, filter and pre-filter resources, hierarchical data source where formulas and
     * renamed column display names.
     */
    public Vector getResourceNamesInDataset(DataSet dataset) {
        Vector names = new Vector();
        // For mapping list types 0 and 1 the list starts empty; for other types it starts from the
        // dataset's addition mapping names, and the names gathered below are appended to that same
        // Vector object.
        if (dataset.getMappingListType() != 0 && dataset.getMappingListType() != 1) {
            names = dataset.getAdditionMappingNames();
        }
        
        // The filter and pre-filter resource lists are merged upper-cased, so a name used in both
        // appears once.
        JetFilterExpression filter = dataset.getFilterExp();
        if (filter != null) {
            addAllUpperCase(names, JetFilterExpressionToolKit.getFilterResourceList(dataset, filter));
        }
        
        JetFilterExpression preFilter = dataset.getPreFilterExp();
        if (preFilter != null) {
            addAllUpperCase(names, JetFilterExpressionToolKit.getFilterResourceList(dataset, preFilter));
        }
        
        // Dataset type 3 is cast to JetRptHDSDataSet; for each named where formula the DB fields,
        // formulas and parameters it references are all merged into the list.
        if (dataset.getDatasetType() == 3) {
            JetUHierDataSource hds = (JetUHierDataSource) dataset.getCurrentUniverse()
                    .getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
            // The queriable is cast to JetUHierDataSource, and each key of getFormulaWheres must
            // name a where formula that hds returns, since its result is dereferenced directly.
            for (Iterator iterator = ((JetRptHDSDataSet) dataset).getFormulaWheres().keySet().iterator(); iterator.hasNext();) {
                String whereName = (String) iterator.next();
                JetUFormula whereFormula = hds.getWhereFormula(whereName);
                addAllUpperCase(names, whereFormula.getRefDbFld());
                addAllUpperCase(names, whereFormula.getRefFormuFld());
                addAllUpperCase(names, whereFormula.getRefParamFld());
            }
        }
        
        // Looks for a JetRptColumns child and collects the upper-cased names that rename column
        // display names.
        Vector children = ((JetRptDataSet) dataset).getChildren();
        Vector changedNames = new Vector();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (!(child instanceof JetRptColumns)) {
                continue;
            }
            Vector columns = ((JetRptColumns) child).getChildren();
            for (int j = 0; j < columns.size(); j++) {
                Object column = columns.elementAt(j);
                // Only column attributes whose display name is marked as changed by another object
                // contribute, and the contributed name is that other object's name.
                if (column instanceof JetRptColAttr && ((JetRptColAttr) column).displayName.isChangeByOther()) {
                    changedNames.add(((JetRptColAttr) column).displayName.getChangeByObjectName().toUpperCase());
                }
            }
            // only the first columns node is examined
            break;
        }
        addAllUpperCase(names, changedNames);
        return names;
    }
    
    /**
     * Core name collector: for each data container of the dataset (optionally only those of one
     * report) it builds container info and merges its names into a map keyed 0 or 1, then does the
     * same for bound descendant containers that read other data. The map is handed to flattenMap
     * by every public caller.
     */
    private Map collectDhtmlMappings(JetRptReport report, DataSet dataSet, int type, boolean includeCascading) {
         Vector dataContainers = getDataContainers((JetRptDataSet)dataSet);
         Map mapping = new HashMap();
         DataContainerInfo dcInfoRoot = null;
         JetRptDataContainer dc = null;
         JetRptDataContainer dcInstance = null;
         for (int i = 0; i < dataContainers.size(); i++) {
             dc = (JetRptDataContainer)dataContainers.elementAt(i);
             // When a report is given, containers belonging to another report are skipped;
             // getReport must return a non-null report here because equals is called on it.
             if (report != null) {
                 JetRptReport constraint = getReport(dc);
                 
                 if (!constraint.equals(report)) {
                     continue;
                 }
             }
             dcInfoRoot = null;
             // The mapping modes build container info with an extra false flag; every other mode
             // uses the three-argument factory call.
             if (type == MODE_MAPPINGS || type == MODE_MAPPINGS_AND_BL) {
                 dcInfoRoot = DataContainerInfoFactory.newInstance().
                          createDataContainerInfo(dc, true, true, false);
             } else {
                 dcInfoRoot = DataContainerInfoFactory.newInstance().
                           createDataContainerInfo(dc, true, true);
             }
             
             putMappingNames(mapping, dcInfoRoot, includeCascading, true, dataSet, type);
             
             // Nested containers bound to their own data are collected separately and described
             // relative to the outer container dc.
             Vector childContainers = findBoundChildContainers(dc, dataSet);
             for (int j = 0; j < childContainers.size(); j++) {
                 dcInstance = (JetRptDataContainer)childContainers.elementAt(j); 
                 // The info object is created for the pair of outer container and instance, and
                 // its parent is what gets initialized and read below.
                 DataContainerInfo instanceDCInfo = DataContainerInfoFactory.newInstance()
                                 .createDataContainerInfo(dc, dcInstance, false, true, false);
                 
                 // In non-mapping modes the parent info is initialized before names are read from
                 // it; putMappingNames reads it right after.
                 if (type != MODE_MAPPINGS && type != MODE_MAPPINGS_AND_BL) {
                     DataContainerInfoFactory.newInstance().getResourceUtil()
                             .initDataContainer(instanceDCInfo.getParent(), true);
                 }
                 putMappingNames(mapping, instanceDCInfo.getParent(), includeCascading, false, dataSet, type);
             }
         }
         
         return mapping;
    }
    
    /**
     * Joins the lists of the name-kind map into one Vector; with validate set, the key 0 list is
     * passed through filterValidFields first, while key 1 lists are appended as they are. HashMap
     * order decides whether key 0 or key 1 names come first.
     */
    private Vector flattenMap(Map nameKindMap, boolean validate, DataSet dataSet) {
        Vector names = new Vector();
        Map.Entry entry = null;
        for (Iterator iterator = nameKindMap.entrySet().iterator(); iterator.hasNext();) {
            entry = (Map.Entry) iterator.next();
            // The key 0 list is copied into a new Vector before validation, because
            // filterValidFields removes entries from the Vector it is given.
            if (validate && ((Integer)entry.getKey()).intValue() == 0) {
                Vector tempToValidate = new Vector();
                for (int j = 0; j < ((List)entry.getValue()).size(); j++) {
                    tempToValidate.add(((List)entry.getValue()).get(j));
                }
                Vector validMap = filterValidFields(dataSet, tempToValidate);
                for (int k = 0; k < validMap.size(); k++) {
                    names.add(validMap.get(k));
                }
                continue;
            }
            // Key 1 lists, and key 0 when validate is false, are added without checking them
            // against the query.
            names.addAll((Collection)entry.getValue());
        }
        return names;
    }
    
    /**
     * Returns the subset of allNames the universe accepts for the dataset's query, removing from
     * allNames itself the names reported invalid; if the query cannot be found the result is an
     * empty Vector.
     */
    private Vector filterValidFields(DataSet dataSet, Vector allNames) {
         JetUUniverse universe = dataSet.getCurrentUniverse();
         try {
            universe.checkIfMappingFldsValidToQuery(dataSet.getDataSourceName(), dataSet.getQueryName(), allNames);
        } catch (InvalidEntityException e) {
            // Each key of the exception's map is an invalid name; example: names ["A", "B", "C"]
            // with "B" reported invalid leave ["A", "C"].
            Map invalidMaps = e.getInvalidEntities();
            Map.Entry entry = null;
            for (Iterator iterator = invalidMaps.entrySet().iterator(); iterator.hasNext();) {
                entry = (Map.Entry) iterator.next();
                allNames.remove(entry.getKey());
            }
        } catch (CannotFindQuery e) {
            return new Vector();
        }
         
        return allNames;
    }
    
    /**
     * Walks the subtree under d and returns the topmost bound data containers that neither inherit
     * data nor use this same dataset; once a container is examined its branch is skipped, so
     * containers nested inside it are never returned.
     */
    private Vector findBoundChildContainers(JetRptDataContainer d, DataSet dataSet) {
        Vector dcs = new Vector();
        TreeIterater treeIterator = new TreeIterater(d, false);
        
        JetRptDataContainer dc;
        JetRptObject refObj;
        JetObject current;
        
        current = null;
        while ((current = (JetObject) treeIterator.next()) != null) {
            // The walk starts at d itself, which must not be counted as its own child.
            if (current.equals(d)) continue;
            if (!(current instanceof JetRptObject)) continue;
            refObj = (JetRptObject) current;
            if (!isBindDataContainer(refObj)) continue;
            
            dc = (JetRptDataContainer) current;
            
            // Inheriting containers, and containers bound to this same dataset, have their whole
            // branch skipped.
            if (dc.dataInherit.get() || (dc.dataSet.getObject() != null && dc.dataSet.getObject().equals(dataSet))) {
                treeIterator.skipBranch();
                continue;
            }
            
            // The container is kept and its branch skipped, so nested containers are reached only
            // through this one's own processing.
            dcs.add(current);
            treeIterator.skipBranch();
        }
        
        return dcs;
    }
    
    
    /**
     * Merges the key 0 and key 1 lists from buildNameMap into nameKindMap; the first non-null list
     * for a key is stored as is, and later lists are merged into that stored object with
     * addAllUpperCase.
     */
    private void putMappingNames(Map nameKindMap, DataContainerInfo dcInfo, boolean includeCascading, 
                                 boolean itself, DataSet dataSet, int type) {
    	
        Map nameMap = buildNameMap(dcInfo, includeCascading, type, itself);
     
        // Dimension, detail, measure and BL names
        List names = (List) nameMap.get(1);
        // Merging into the first stored list means it also collects every later container's names;
        // the first container's own entries keep their original case.
        if (nameKindMap.get(1) == null) {
            if (names != null) {
                nameKindMap.put(1, names);
            }
        } else {
            if (names != null) {
                addAllUpperCase((List) nameKindMap.get(1), names);
            }
        }
        
        // Names that are validated against the query
        List databaseOrFormula = (List) nameMap.get(0);
        if (nameKindMap.get(0) == null) {
            if (databaseOrFormula != null) {
                nameKindMap.put(0, databaseOrFormula);
            }
        } else {
            if (databaseOrFormula != null) {
                addAllUpperCase((List) nameKindMap.get(0), databaseOrFormula);
            }
        }
    }
    
    
    
    /**Get used resource names. Resources are formula, parameter and DB field.
     * @return Vector of strings, resource names.
     * @param dataset dataset
     */
    public Vector getUsedResouceNames(JetRptDataSet dataset) {
        return getUsedResouceNames(dataset, true);
    }
    
    /**
     * Picks the collection mode from the kind: MODE_ALL_NAMES collects formulas, DB fields and
     * parameters, parameters and formulas collect dimension/measure names, and any other kind
     * leaves the map empty so the result is empty.
     */
    private Vector getUsedResourceNamesByMode(JetRptDataSet dataset, boolean includeCascading, int mode) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getUsedResouceNames...begine" + dataset + ",  " + includeCascading);
        }
        Map allMappingNames = new HashMap();
        // MODE_PARAMETERS and MODE_FORMULAS share one case, and there is no default, so other
        // kinds keep the empty HashMap.
        switch (mode) {
        case MODE_ALL_NAMES:
            allMappingNames = collectDhtmlMappings(null, dataset, MODE_FORMULA_DB_MAPPING, includeCascading);
            break;
        case MODE_PARAMETERS:
        case MODE_FORMULAS:
            allMappingNames = collectDhtmlMappings(null, dataset, MODE_DIMENSION_MEASURE, includeCascading);
        }
         if (JRLog.isTrace(6)) {
             JRLog.trace(6, "getUsedResouceNames...end.");
         }
         return flattenMap(allMappingNames, true, dataset);
    }
    
    /**
     * MODE_ALL_NAMES puts formulas, DB fields and parameters under key 0, which is validated
     * against the query, and dimension, detail and measure names under key 1, which is not.
     */
    public Vector getUsedResouceNames(JetRptDataSet dataset, boolean includeCascading) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getUsedResouceNames...begine" + dataset + ",  " + includeCascading);
        }
        Map allMappingNames = collectDhtmlMappings(null, dataset, MODE_ALL_NAMES, includeCascading);
         if (JRLog.isTrace(6)) {
             JRLog.trace(6, "getUsedResouceNames...end.");
         }
         return flattenMap(allMappingNames, true, dataset);
    }
    
    /**
     * Same as the two-argument form with cascading included, but only containers belonging to the
     * given report contribute.
     */
    public Vector getUsedResouceNames(JetRptDataSet dataset, JetRptReport report) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, " getUsedResouceNames...begine." + dataset + ",   " + report);
        }
        Map allMappingNames = collectDhtmlMappings(report, dataset, MODE_ALL_NAMES, true);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getUsedResouceNames...end.");
        }
        return flattenMap(allMappingNames, true, dataset);
    }
    
    /**
     * Returns the distinct parameter names of the container info; when includeCascading is false,
     * parameters whose description is cascading-only are skipped.
     */
    private List getNonCascadingParameterNames(DataContainerInfo dataContainerInfo, boolean containsItself, boolean includeCascading) {
        Vector names = new Vector();
        Hashtable nameParamDescs = dataContainerInfo.getParameters(containsItself, true);
        Enumeration keys = nameParamDescs.keys();
        Object nameObj = null;
        
        while (keys.hasMoreElements()) {
            nameObj = keys.nextElement();
            ParamDesc desc = (ParamDesc)nameParamDescs.get(nameObj);
            // isCascadingOnly dereferences desc, so every name in the table is expected to map to
            // a parameter description.
            if (!includeCascading && isCascadingOnly(desc)) {
                continue;
            }
            
            if (names.contains(nameObj)) {
                continue;
            }
            names.add(nameObj);
        }
        
        return names;
    }
    
    /**
     * Build name, kind map. Once the builded map will allow to generate list for converting.
     */
    private Map buildNameMap(DataContainerInfo dataContainerInfo, boolean includeCascading, int mode, boolean containsItself) {
        // Returns a map with key 0 for names to validate against the query and key 1 for BL-side
        // names; which keys are set depends on mode, and an unknown mode leaves the map empty.
        // containsItself chooses whether the container's own names are included.
        Map nameMap = new HashMap();
        List toGenerate = new ArrayList();
        switch (mode) {
        // In this mode the formula names Vector from the container info also receives the DB
        // fields and parameters, so key 0 holds all three kinds in one list.
        case MODE_ALL_NAMES:
            Vector formulaNames = dataContainerInfo.getFmlNames(containsItself);
            addAllUpperCase(formulaNames, dataContainerInfo.getDbFields(containsItself));
            
            addAllUpperCase(formulaNames, getNonCascadingParameterNames(dataContainerInfo, containsItself, includeCascading));
            
            nameMap.put(0, formulaNames);
            
            List dimensionAndMeasure = new ArrayList();
            addAllUpperCase(dimensionAndMeasure, dataContainerInfo.getDimensionNames(containsItself));
            addAllUpperCase(dimensionAndMeasure, dataContainerInfo.getDetailInfoNames(containsItself));
            addAllUpperCase(dimensionAndMeasure, dataContainerInfo.getMeasureNames(containsItself));
            
            nameMap.put(1, dimensionAndMeasure);
            break;
        // Parameter names are upper-cased into a new list before being stored under key 0.
        case MODE_PARAMETERS:
            addAllUpperCase(toGenerate, getNonCascadingParameterNames(dataContainerInfo, containsItself, includeCascading));
            nameMap.put(0, toGenerate);
            break;
        case MODE_FORMULAS:
            formulaNames = dataContainerInfo.getFmlNames(containsItself);
            nameMap.put(0, formulaNames);
            break;
        case MODE_DB_FIELDS:
            Vector dbFields = dataContainerInfo.getDbFields(containsItself);
            nameMap.put(0, dbFields);
            break;
        // Dimension, detail and measure names go under key 1, the key flattenMap never validates.
        case MODE_DIMENSION_MEASURE:
        	addAllUpperCase(toGenerate, dataContainerInfo.getDimensionNames(containsItself));
        	addAllUpperCase(toGenerate, dataContainerInfo.getDetailInfoNames(containsItself));
            addAllUpperCase(toGenerate,dataContainerInfo.getMeasureNames(containsItself));
            nameMap.put(1, toGenerate);
            break;
            
        case MODE_MAPPINGS:
            Vector mappingNames = dataContainerInfo.getMappingNames(containsItself);
            nameMap.put(0, mappingNames);
            break;
            
        // Mapping names stay under key 0 and the upper-cased BL column names are stored as a
        // separate key 1 list.
        case MODE_MAPPINGS_AND_BL:
            mappingNames = dataContainerInfo.getMappingNames(containsItself);
            nameMap.put(0, mappingNames);
            List blNames = new ArrayList();
            addAllUpperCase(blNames, dataContainerInfo.getBlColumnNames(containsItself));
            nameMap.put(1, blNames);
            break;
            
        // Like MODE_ALL_NAMES for key 0 but copied upper-cased into a new list, and with no key 1
        // list.
        case MODE_FORMULA_DB_MAPPING:
            addAllUpperCase(toGenerate, dataContainerInfo.getFmlNames(containsItself));
            addAllUpperCase(toGenerate, dataContainerInfo.getDbFields(containsItself));
            
           addAllUpperCase(toGenerate, getNonCascadingParameterNames(dataContainerInfo, containsItself, includeCascading));
           nameMap.put(0, toGenerate);
           break;
        }
        
        return nameMap;
    }
    
    /**
     * Resolves each mapping name in the dataset's query and appends it to the output list matching
     * its entity class; a null output list skips that kind, and a name that resolves to none of
     * the three classes goes nowhere.
     */
    public void classifyMappingNames(JetRptDataSet dataset, Vector mappingNames, Vector dbFields,
            Vector formulas, Vector parameters) {
        JetUUniverse universe = dataset.getCurrentUniverse();
        int size = mappingNames.size();
        JetUResourceEntity mapping = null;
        // The three checks are independent ifs, so a name goes into every non-null list whose
        // class its entity matches.
        for (int i = 0; i < size; i++) {
            mapping = (JetUResourceEntity) universe.getResourceByName(dataset.getDataSourceName(),dataset.getQueryName(),(String) mappingNames.get(i));
            // db
            if (dbFields != null && mapping instanceof JetUDBField) {
                dbFields.add(mappingNames.get(i));
            }
            
            // formula
            if (formulas != null && mapping instanceof JetUFormula) {
                formulas.add(mappingNames.get(i));
            }
            
            // parameter
            if (parameters != null && mapping instanceof JetUParameter) {
                parameters.add(mappingNames.get(i));
            }
        }
    }
    
    public void classifyMappingNames(JetRptModelingDataSet modelingDataset, Vector dimensionNames,
            Vector betweenDimensionAndMeasureNames, Vector measureNames) {
     }
    
    /**
     * Only the summary branch adds anything: names whose resource is a JetUSummary are appended to
     * summary.
     */
    public void classifyFormulaNames(JetRptDataSet dataset, Vector formulaNames, 
            Vector normalFormulas, Vector temporalFormulas, Vector summary) {
        JetUUniverse universe = dataset.getCurrentUniverse();
        int size = formulaNames.size();
        if (normalFormulas != null) {
            for (int i = 0; i < size; i++) {
            
            }
        }
        
        if (temporalFormulas != null) {
            for (int i = 0; i < size; i++) {
            
            }
        }
        
        // Each name is looked up again in the universe for the dataset's data source and query.
        if (summary != null) {
            for (int i = 0; i < size; i++) {
                if (universe.getResourceByName(dataset.getDataSourceName(), dataset.getQueryName(), (String) formulaNames.get(i)) instanceof JetUSummary) {
                    summary.add(formulaNames.get(i));
                }
            }
        }
    }
    
    /**
     * Get used mapping names.
     * @param dataset dataset
     */
    public Vector getUsedMappingNames(JetRptDataSet dataset) {
        return flattenMap(collectDhtmlMappings(null, dataset, MODE_MAPPINGS, true), false, dataset);
    }
    
    
    /**
     * Uses the dataset's own mapping list type as the mode.
     */
    public Vector getBlColumnNames(JetRptDataSet dataset) {
        return getBlColumnNames(dataset, dataset.getMappingListType());
    }
    
    /**
     * Mode 0 returns every qualified BL name of the data source, 1 the used dimension/measure
     * names, 2 the used names plus the dataset's additional names, 3 only the additional names,
     * and other modes null.
     */
    public Vector getBlColumnNames(JetRptDataSet dataset, int mode) {
        switch(mode) {
        case 0:
            return getBlQualifyNames(dataset);
        case 1:
            return getDimensionAndMeasureNames(dataset);
        case 2:
            Vector blColumnNames = getDimensionAndMeasureNames(dataset);
            addAllUpperCase(blColumnNames, dataset.getAdditionalNames());
            return blColumnNames;
        case 3:
            return dataset.getAdditionalNames();
        default:
            return null;
        }
    }
    
    public Vector getBlColumnNamesForDbField(JetRptDataSet dataset) {
        return getBlColumnNamesForDbField(dataset, dataset.getMappingListType());
    }
    
    /**
     * Keeps only the BL column names that end up mapped to a DB field, using classifyBlColumnNames
     * with no formula list.
     */
    public Vector getBlColumnNamesForDbField(JetRptDataSet dataset, int mode) {
        Vector blColumnNames = getBlColumnNames(dataset, mode);
        Vector dbFieldNames = new Vector();
        classifyBlColumnNames(dataset, blColumnNames, dbFieldNames, null);
        return dbFieldNames;
    }
    
    public Vector getBlColumnNamesForFml(JetRptDataSet dataset) {
        return getBlColumnNamesForFml(dataset, dataset.getMappingListType());
    }
    
    public Vector getBlColumnNamesForFml(JetRptDataSet dataset, int mode) {
        Vector blColumnNames = getBlColumnNames(dataset, mode);
        Vector formulaNames = new Vector();
        classifyBlColumnNames(dataset, blColumnNames, null, formulaNames);
        return formulaNames;
    }
    
    /**
     * Splits names into DB field and formula lists: for data resource type 0 each name is looked
     * up directly as a mapping name, for types 1 and 2 it is first resolved as a BL node and the
     * node's referenced mapping name is looked up.
     */
    private void classifyBlColumnNames(JetRptDataSet dataset, Vector names, Vector dbFields, Vector formulas) {
        JetUUniverse universe = dataset.getCurrentUniverse();
        String dataSourceName = dataset.getDataSourceName();
        String queryName = dataset.getQueryName();
        // Any other resource type adds nothing to either list.
        switch (dataset.getDataResourceType()) {
        case 0:
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                JetUResourceEntity resource = universe.getResourceByName(dataSourceName, queryName, name);
                if (dbFields != null && resource instanceof JetUDBField) {
                    dbFields.add(name);
                }
                if (formulas != null && resource instanceof JetUFormulaInterface) {
                    formulas.add(name);
                }
            }
            return;
        // A name whose BL node is missing or is not a DataElementInfo is dropped.
        case 1:
        case 2:
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                BLNode node = getRefDataElement(dataset, name);
                if (node instanceof DataElementInfo) {
                    JetUResourceEntity resource = universe.getResourceByName(dataSourceName, queryName,
                        ((DataElementInfo) node).getRefMappingName());
                    if (dbFields != null && resource instanceof JetUDBField) {
                        dbFields.add(name);
                    }
                    if (formulas != null && resource instanceof JetUFormulaInterface) {
                        formulas.add(name);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    public Vector getFormulaNames(JetRptDataSet dataset) {
        return getFormulaNames(dataset, dataset.getMappingListType());
    }
    
    /**
     * Mode 0 lists every formula available to the query, 1 the formulas used by containers, 2 the
     * used ones plus additional names that resolve to formulas, 3 only those additional formulas,
     * and other modes null.
     */
    public Vector getFormulaNames(JetRptDataSet dataset, int mode) {
        switch (mode) {
        // collectAvailableNames is called with includeCascading false, which only affects
        // parameters, so all available formulas are returned.
        case 0:
            return collectAvailableNames(dataset, MODE_FORMULAS, false);
        case 1:
            return getUsedFormulaNames(dataset);
        case 2: {
            Vector formulaNames = getUsedFormulaNames(dataset);
            Vector additional = new Vector();
            classifyMappingNames(dataset, dataset.getAdditionalNames(), null, additional, null);
            addAllUpperCase(formulaNames, additional);
            return formulaNames;
        }
        case 3: {
            Vector additional = new Vector();
            classifyMappingNames(dataset, dataset.getAdditionalNames(), null, additional, null);
            return additional;
        }
        default:
            return null;
        }
    }
    
    public Vector getDbFieldNames(JetRptDataSet dataset) {
        return getDbFieldNames(dataset, dataset.getMappingListType());
    }
    
    /**
     * Same mode scheme as getFormulaNames, with DB fields in place of formulas.
     */
    public Vector getDbFieldNames(JetRptDataSet dataset, int mode) {
        switch (mode) {
        case 0:
            return collectAvailableNames(dataset, MODE_DB_FIELDS, false);
        case 1:
            return getUsedDBFildNames(dataset);
        case 2: {
            Vector dbFieldNames = getUsedDBFildNames(dataset);
            Vector additional = new Vector();
            classifyMappingNames(dataset, dataset.getAdditionalNames(), additional, null, null);
            addAllUpperCase(dbFieldNames, additional);
            return dbFieldNames;
        }
        case 3: {
            Vector additional = new Vector();
            classifyMappingNames(dataset, dataset.getAdditionalNames(), additional, null, null);
            return additional;
        }
        default:
            return null;
        }
    }
    
    public Vector getParameterNames(JetRptDataSet dataset) {
        return getParameterNames(dataset, dataset.getMappingListType());
    }
    
    public Vector getParameterNames(JetRptDataSet dataset, int mode) {
        return getParameterNames(dataset, mode, true);
    }
    
    /**
     * Same mode scheme again for parameters; includeCascading is applied to the available list,
     * the used list and the additional names.
     */
    public Vector getParameterNames(JetRptDataSet dataset, int mode, boolean includeCascading) {
        switch (mode) {
        case 0:
            return collectAvailableNames(dataset, MODE_PARAMETERS, includeCascading);
        case 1:
            return getParameterNamesFor(dataset, includeCascading);
        case 2: {
            Vector parameterNames = getParameterNamesFor(dataset, includeCascading);
            Vector additional = new Vector();
            // getAdditionalNamesFor drops cascading-only parameters first when includeCascading is
            // false, and classifyMappingNames then keeps only names that resolve to parameters.
            classifyMappingNames(dataset, getAdditionalNamesFor(dataset, includeCascading), null, null, additional);
            addAllUpperCase(parameterNames, additional);
            return parameterNames;
        }
        case 3: {
            Vector additional = new Vector();
            classifyMappingNames(dataset, getAdditionalNamesFor(dataset, includeCascading), null, null, additional);
            return additional;
        }
        default:
            return null;
        }
    }
    
    public Vector getResourceNames(JetRptDataSet dataset) {
        if (dataset == null) {
            return new Vector(0);
        }
        return getResourceNames(dataset, dataset.getMappingListType());
    }
    
    public Vector getResourceNames(JetRptDataSet dataset, int mode) {
        return getResourceNames(dataset, mode, true);
    }
    
    public Vector getResourceNames(JetRptDataSet dataset, int mode, boolean includeCascading) {
        return collectResourceNames(dataset, mode, includeCascading, MODE_ALL_NAMES);
    }
    
    /**
     * Shared resolver for resource names by mapping list mode and kind; a null dataset yields an
     * empty Vector, an unknown mode null, and modes 1, or 0 with an unhandled kind, fall through
     * to the used names of that kind.
     */
    private Vector collectResourceNames(DataSet dataset, int mode, boolean includeCascading, int kind) {
        if (dataset == null) {
            return new Vector(0);
        }
        switch (mode) {
        // With kind MODE_ALL_NAMES, mode 0 lists every resource entity available to the query.
        case 0:
            if (kind == MODE_ALL_NAMES) {
                return collectAvailableNames((JetRptDataSet) dataset, MODE_FORMULA_DB_MAPPING, includeCascading);
            }
            if (kind != MODE_FORMULAS && kind != MODE_PARAMETERS) {
                break;
            }
            return getBlQualifyNames((JetRptDataSet) dataset);
        // Mode 1 breaks out of the switch to the used-names call at the end.
        case 1:
            break;
        // Example: with used names ["AMOUNT"] and additional names ["amount", "Region"], the
        // result is ["AMOUNT", "REGION"], since the additional names are upper-cased before the
        // duplicate check.
        case 2: {
            Vector names = getUsedResourceNamesByMode((JetRptDataSet) dataset, includeCascading, kind);
            addAllUpperCase(names, getAdditionalNamesFor(dataset, includeCascading));
            return names;
        }
        case 3:
            return getAdditionalNamesFor(dataset, includeCascading);
        default:
            return null;
        }
        // Reached from mode 1, and from mode 0 when the kind is neither MODE_ALL_NAMES,
        // MODE_FORMULAS nor MODE_PARAMETERS.
        return getUsedResourceNamesByMode((JetRptDataSet) dataset, includeCascading, kind);
    }
    
    /**
     * Copies the dataset's additional names, leaving out those whose resource is a cascading-only
     * parameter when includeCascading is false; names that do not resolve are kept.
     */
    private Vector getAdditionalNamesFor(DataSet dataset, boolean includeCascading) {
        Vector additionalNames = dataset.getAdditionalNames();
        Vector names = new Vector();
        for (int i = 0; i < additionalNames.size(); i++) {
            String name = (String) additionalNames.elementAt(i);
            JetUResourceEntity resource = getResourceByName((JetRptDataSet) dataset, name);
            // isCascadingOnlyParameter returns false for a null or non-parameter resource, so only
            // real cascading-only parameters are ever filtered.
            if (includeCascading || !isCascadingOnlyParameter(resource)) {
                names.add(name);
            }
        }
        return names;
    }
    
    public Vector getResourceNamesForRLFilter(JetRptDataSet dataset, int mode) {
        return getResourceNamesForRLFilter(dataset, mode, true);
    }
    
    /**
     * Starts from the resource names for the mode and removes summaries and formulas of types 105,
     * 101, 102 and 103.
     */
    public Vector getResourceNamesForRLFilter(JetRptDataSet dataset, int mode, boolean includeCascading) {
        Vector resourceNames = getResourceNames(dataset, mode, includeCascading);
        // Iterating from the end keeps the indices not yet visited valid while entries are
        // removed.
        for (int i = resourceNames.size() - 1; i >= 0; i--) {
            String name = (String) resourceNames.elementAt(i);
            JetUResourceEntity resource = (JetUResourceEntity) dataset.getResourceByName(name);
            if (resource instanceof JetUSummary) {
                resourceNames.remove(name);
            } else if (resource instanceof JetUFormula) {
                // The formula type is computed from the universe and data source for each formula
                // resource.
                int formulaType = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(),
                    (JetUFormula) resource);
                // these formula types are left out
                if (formulaType == 105 || formulaType == 101 || formulaType == 102 || formulaType == 103) {
                    resourceNames.remove(name);
                }
            }
        }
        return resourceNames;
    }
    
    public Vector getResourceNames(JetRptDataSet dataset, int mode, IntVector formulaTypes, boolean includeSummary) {
        return getResourceNames(dataset, mode, formulaTypes, includeSummary, true);
    }
    
    /**
     * Removes names by kind from the mode's resource names: with formulaTypes set, summaries go
     * unless includeSummary, formulas whose type is not in formulaTypes go, and cascading-only
     * parameters go when includeCascading is false; a null dataset yields an empty Vector.
     */
    public Vector getResourceNames(JetRptDataSet dataset, int mode, IntVector formulaTypes, boolean includeSummary,
            boolean includeCascading) {
        if (dataset == null) {
            return new Vector(0);
        }
        // The list is fetched with cascading included; cascading-only parameters are removed by
        // the check further down instead.
        Vector resourceNames = getResourceNames(dataset, mode);
        for (int i = resourceNames.size() - 1; i >= 0; i--) {
            String name = (String) resourceNames.elementAt(i);
            JetUResourceEntity resource = (JetUResourceEntity) dataset.getResourceByName(name);
            // A null formulaTypes disables both the summary and the formula-type filters.
            if (formulaTypes != null) {
                if (resource instanceof JetUSummary && !includeSummary) {
                    resourceNames.remove(name);
                } else if (resource instanceof JetUFormula
                        && !formulaTypes.contains(ReportTools.getFormulaType(dataset.getCurrentUniverse(),
                            dataset.getDataSourceName(), (JetUFormula) resource))) {
                    resourceNames.remove(name);
                }
            }
            // This check runs whether or not formulaTypes is set.
            if (!includeCascading && isCascadingOnlyParameter(resource)) {
                resourceNames.remove(name);
            }
        }
        return resourceNames;
    }
    
    /**
     * Lists the upper-cased names of the entities the universe makes available to the dataset's
     * query, filtered by mode; a null universe yields an empty Vector, and modes other than the
     * four handled add nothing.
     */
    private Vector collectAvailableNames(JetRptDataSet dataset, int mode, boolean includeCascading) {
        Vector names = new Vector();
        String dataSourceName = dataset.getDataSourceName();
        String queryName = dataset.getQueryName();
        JetUUniverse universe = dataset.getCurrentUniverse();
        // Without a universe no entities can be listed, so the empty list is returned.
        if (universe == null) {
            return names;
        }
        Vector entities = universe.getAvailableResourceEntitys(dataSourceName, queryName);
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            JetUResourceEntity entity = (JetUResourceEntity) entities.elementAt(i);
            switch (mode) {
            case MODE_PARAMETERS:
                if (entity instanceof JetUParameter && (includeCascading || !isCascadingOnlyParameter(entity))) {
                    names.addElement(entity.getResourceNameInUpperCase());
                }
                break;
            case MODE_FORMULAS:
                if (entity instanceof JetUFormulaInterface) {
                    names.addElement(entity.getResourceNameInUpperCase());
                }
                break;
            case MODE_DB_FIELDS:
                if (entity instanceof JetUDBField) {
                    names.addElement(entity.getResourceNameInUpperCase());
                }
                break;
            // Every available entity is listed, and only cascading-only parameters are left out,
            // and only when includeCascading is false.
            case MODE_FORMULA_DB_MAPPING:
                if (!includeCascading && isCascadingOnlyParameter(entity)) {
                    break;
                }
                names.addElement(entity.getResourceNameInUpperCase());
                break;
            default:
                break;
            }
        }
        return names;
    }
    
    /**
     * True only for a parameter whose description is cascading-only; a null or any other entity
     * gives false.
     */
    private boolean isCascadingOnlyParameter(JetUResourceEntity entity) {
        if (entity instanceof JetUParameter) {
            return isCascadingOnly(((JetUParameter) entity).getParamDesc());
        }
        return false;
    }
    
    public Vector getDHTMLViews(JetRptDataSet dataset) {
        return dataset.getDHTMLViews();
    }
    
    public void addDHTMLView(JetRptDataSet dataset, JetRptDHTMLView view) {
        dataset.addDHTMLView(view);
    }
    
    /**
     * Checks the dataset's join names against its resource names with DataTools.chkJoinPath and
     * returns that result; a BLException is rethrown wrapped in JException.
     */
    public String[] getJoins(JetRptOnDemandDataSet dataset) throws JException {
        String[] joinNames = (String[]) dataset.getJoinNames().toArray(new String[0]);
        String[] resourceNames = (String[]) getResourceNames(dataset).toArray(new String[0]);
        try {
            return DataTools.chkJoinPath(dataset.getCurrentUniverse(), dataset.getDataSourceName(),
                dataset.getQueryName(), joinNames, resourceNames);
        } catch (BLException e) {
            throw new JException(e);
        }
    }
    
    /**
     * Walks each DHTML view and, for BL name nodes with the cube flag set, collects the mapping
     * name referenced by the node's data element; nodes that do not resolve to a DataElementInfo
     * are skipped, and repeated names are kept.
     */
    public Vector getDHTMLRefMappingNames(DataSet dataset) {
        Vector names = new Vector();
        Vector views = getDHTMLViews((JetRptDataSet) dataset);
        for (int i = 0; i < views.size(); i++) {
            JetRptDHTMLView view = (JetRptDHTMLView) views.elementAt(i);
            TreeIterater ti = new TreeIterater(view, false);
            Object temp = null;
            while ((temp = ti.next()) != null) {
                // Nodes without the cube flag set contribute nothing.
                if (temp instanceof JetRptBLNameNode && ((JetRptBLNameNode) temp).cubeFlag.get()) {
                    BLNode node = getRefDataElement(dataset, ((JetRptBLNameNode) temp).getBLColumnName());
                    if (node != null && node instanceof DataElementInfo) {
                        names.add(((DataElementInfo) node).getRefMappingName());
                    }
                }
            }
        }
        return names;
    }
    
    /**
     * A null BL name is replaced by an empty string before the lookup, and the node is resolved
     * through the dataset's data resource type.
     */
    public BLNode getRefDataElement(DataSet dataset, String blName) {
        String name = blName;
        if (name == null) {
            name = "";
        }
        return getBlNodeByMode(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(),
            name, dataset.getDataResourceType());
    }
    
    /**
     * Resolves a BL node by name: resource type 1 looks in the queriable's business logic, 2 in
     * its business view, and 0 or any other value returns null. A missing business object or node
     * is traced with message 3215006 and gives null.
     */
    private BLNode getBlNodeByMode(JetUUniverse universe, String dataSourceName, String queryName, String blName,
            int resourceType) {
        JetUQueriable dataSource = universe.getQueriableByResourceName(dataSourceName, queryName);
        // resourceType is the same 0/1/2 code that getDataResourceType returns.
        switch (resourceType) {
        case 0:
            return null;
        case 1: {
            // The business logic is fetched through the DataSetLogic held by ObjectLogicFactory
            // rather than through this instance.
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataSource);
            if (bl == null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 3215006, new String[]{blName});
                }
                return null;
            }
            BLNode node = bl.get(blName);
            if (node == null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 3215006, new String[]{blName});
                }
                return null;
            }
            return node;
        }
        case 2: {
            JBusinessView bv = getBusinessView(universe, dataSourceName, queryName);
            if (bv == null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 3215006, new String[]{blName});
                }
                return null;
            }
            BLNode node = bv.get(blName);
            if (node == null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 3215006, new String[]{blName});
                }
                return null;
            }
            return node;
        }
        default:
            return null;
        }
    }
    
    /**
     * Treats blName as a plain mapping name with no aggregate function and returns its format
     * list; a null dataset yields null.
     */
    public Vector getDataFormat(DataSet dataset, String blName) {
        if (dataset == null) {
            return null;
        }
        return getDataFormat(dataset, null, blName);
    }
    
    
    /**
     * With fromBl set, blName is resolved to a BL node, whose referenced mapping name is used and
     * whose aggregate function is applied for a measure; a name that does not resolve leaves the
     * mapping name empty. Without fromBl, blName is the mapping name itself.
     */
    public Vector getDataFormat(DataSet dataset, String blName, boolean fromBl) {
        if (dataset == null) {
            return null;
        }
        
        String mappingName = "";
        BLNode node = null;
        String aggFunction = null;
        if (fromBl) {
            node = getRefDataElement(dataset, blName);
            if (node != null && node instanceof DataElementInfo) {
                mappingName = ((DataElementInfo) node).getRefMappingName();
                if (node instanceof MeasureInfo) {
                    aggFunction = ((MeasureInfo) node).getAggFunction();
                }
            }
        } else {
            mappingName = blName;
        }
        
        return getDataFormat(dataset, aggFunction, mappingName);
     }
    
    /**
     * Passes the dataset's universe, data source and query on to the universe-level overload.
     */
    public Vector getDataFormat(DataSet dataset, String aggFunction, String mappingName) {
        return getDataFormat(dataset.getCurrentUniverse(), dataset.getDataSourceName(), 
            dataset.getQueryName(), aggFunction, mappingName);
   }
    
    /**
     * A resource that cannot be found is traced at level 6 as CannotFindEntity and gives an empty
     * Vector, not null.
     */
    public Vector getDataFormat(JetUUniverse universe, String dataSourceName, 
        String queryName, String aggFunction, String mappingName) {

        JetUResourceEntity resource = universe.getResourceByName(dataSourceName, queryName, mappingName);
        if (resource == null) {
             JRLog.trace(6, new CannotFindEntity(mappingName));
             return new Vector();
        }
         
        return getDataFormat(resource, aggFunction);
   }
    
    /**
     * Like getDataFormat for a dataset but scoped to a report; when fromBlNode is set the BL node
     * is resolved through a Scope built from the report, and a node that is not a data element, or
     * a plain resource that cannot be found, is traced and gives null.
     */
    public Vector getDataFormat(JetRptReport report, JetUUniverse universe, String dataSourceName, 
            String queryName, String databaseName , int sqlType, String resourceName, boolean fromBlNode) {
        JetUResourceEntity resource = null;
        String fun = null;
        if(fromBlNode) {
            BLNode dataElement = getRefDataElementByBLQualifyName(universe, report,
                    dataSourceName, queryName, databaseName, sqlType, resourceName);
            if(!(dataElement instanceof DataElementInfo)) {
                JRLog.trace(6, new CannotFindEntity(resourceName));
                return null;
            }
            resource = getResourceEntity(universe, report, dataSourceName,
                queryName, databaseName, sqlType, (DataElementInfo) dataElement);
            if( dataElement instanceof MeasureInfo ) {
                fun = ((MeasureInfo)dataElement).getAggFunction();
            }
        } else {
            resource = universe.getResourceByName(dataSourceName, queryName, resourceName);
            if (resource == null) {
                JRLog.trace(6, new CannotFindEntity(resourceName));
                return null;
            }
        }
       
        return getDataFormat(resource, fun);
   }
    
    /**
     * Returns the format choices for a resource, using the SQL type produced by the aggregate
     * function when one is given and otherwise the resource's column description; a null resource
     * or a missing column description gives an empty Vector.
     */
    public Vector getDataFormat(JetUResourceEntity resource, String aggFunction) {
    	if(resource == null) {
            return new Vector();
        }
        
       DbColDesc cdesc = resource.getColDesc();
       Vector v = null;
        
       if(cdesc == null) {
            return new Vector();
        }

       // Example: a measure whose function changes the SQL type gets the formats of the function's
       // result type, computed through getFuncSqlType, not those of the raw column.
       if (aggFunction != null) {
            int baseType = getFuncSqlType(aggFunction, cdesc.getSqlType());
            v = ReportFormat.getMoreFormat(baseType, 100);
       } else {
            v = ReportFormat.getMoreFormat(cdesc);
       }
       
       return v;
   }
    
    /**
     * With fromBl set the name is resolved as a node of the business logic (resource type 1 is
     * fixed here), and its referenced mapping name decides the base SQL type; a measure's
     * aggregate function then maps that type. An unknown resource gives 0.
     */
    public int getDataSqlType(JetUUniverse universe, String dataSourceName, 
            String queryName, boolean fromBl, String mappingName) {
    	
    	String displayName = mappingName;
    	BLNode node = null;
        if (fromBl) {
            // Only business-logic nodes are looked up here; a business-view source finds no node,
            // and the name is then used as a mapping name.
            node = getBlNodeByMode(universe, dataSourceName, queryName, mappingName, 1);
            if (node != null && node instanceof DataElementInfo) {
                displayName = ((DataElementInfo) node).getRefMappingName();
            }
        } 
        int base = getSqlType(universe.getResourceByName(dataSourceName,queryName,displayName));
        if (node != null && node instanceof MeasureInfo) {
            base = getFuncSqlType(((MeasureInfo) node).getAggFunction(), base);
        }
        return base;
   }
    
    /**
     * Resolves the node's resource through the scope, including on-the-fly formulas and measures,
     * and maps its SQL type by the measure's aggregate function when there is one; an unresolved
     * resource gives 0.
     */
    public int getDataSqlType(JetUUniverse universe, Scope scope, DataElementInfo node) {
        int base = getSqlType(resolveResourceEntity(scope, node));
        if (node != null && node instanceof MeasureInfo) {
            base = getFuncSqlType(((MeasureInfo) node).getAggFunction(), base);
        }
        return base;
   }
    
    
    /**
     * Report-scoped variant: returns 0 after tracing when the BL node is not a data element or the
     * plain resource is missing, otherwise the resource's SQL type, mapped through the aggregate
     * function for a measure.
     */
    public int getDataSqlType(JetUUniverse universe, JetRptReport report, String dataSourceName, 
        String queryName, String databaseName, int sqlType, String resourceName, boolean fromBl) {
        BLNode bl = null;
        String fun = null;
        JetUResourceEntity resource = null;
        
        if (fromBl) {
            bl = getRefDataElementByBLQualifyName(universe, report, dataSourceName,
                queryName, databaseName, sqlType, resourceName);
            if(!(bl instanceof DataElementInfo)) {
                JRLog.trace(6, new CannotFindEntity(resourceName));
                return 0;
            }
            resource = getResourceEntity(universe, report, dataSourceName,
                queryName, databaseName, sqlType, (DataElementInfo) bl);
            if( bl instanceof MeasureInfo ) {
                fun = ((MeasureInfo)bl).getAggFunction();
            }
        } else {
            resource = universe.getResourceByName(dataSourceName, queryName, resourceName);
            if (resource == null) {
                JRLog.trace(6, new CannotFindEntity(resourceName));
                return 0;
            }
       } 
        int base = getSqlType(resource);
        if (bl != null && bl instanceof MeasureInfo) {
            base = getFuncSqlType(((MeasureInfo) bl).getAggFunction(), base);
        }
        return base;
   }
    
    /**
     * With fromBl the qualified name is resolved to a data element and then to its resource,
     * giving null when it is not a data element; without fromBl the name is looked up directly in
     * the data source's database.
     */
    public JetUResourceEntity getResourceEntity(JetUUniverse universe, JetRptReport report,
            String dataSourceName, String queryName, String databaseName, int sqlType,
            String blQualifyName, boolean fromBl) {
        if(fromBl) {
            // get from bl
            BLNode dataElement = getRefDataElementByBLQualifyName(universe, report,
                dataSourceName, queryName, databaseName, sqlType, blQualifyName);
            if(dataElement != null && dataElement instanceof DataElementInfo) {
                return getResourceEntity(universe, report, dataSourceName,
                    queryName, databaseName, sqlType, (DataElementInfo) dataElement);
            } else {
            	return null;
            }
        } else {
            //from query
            return universe.getDatabase(dataSourceName).getResourceByName(blQualifyName);
        }
   }
    
    /**
     * Resolves a data element to its resource: an on-the-fly formula gives its own formula, an
     * on-the-fly measure is resolved through the field it is based on, and any other element is
     * looked up by its referenced mapping name in the data source's database. A null element gives
     * null.
     */
    public JetUResourceEntity getResourceEntity(JetUUniverse universe, JetRptReport report,
            String dataSourceName, String queryName, String databaseName, int sqlType,
            DataElementInfo dataElement) {

        if(dataElement == null) {
            return null;
        }
        
        JetUResourceEntity resource = null;
        if(dataElement instanceof JetRptFlyFormula) {
            resource = ((JetRptFlyFormula)dataElement).getJetUFormula();
        } else if(dataElement instanceof JetRptFlyMeasure) {
            // The base field is found by display name in the report scope and resolved again by
            // recursion, so measures based on other on-the-fly elements are followed down the
            // chain; without a report the lookup gives null and so does the result.
            dataElement = (DataElementInfo) getBlNodeByDisplayName(universe, report, dataSourceName,
                queryName, databaseName, sqlType, ((JetRptFlyMeasure)dataElement).getBasedFieldName());
            resource = getResourceEntity(universe, report, dataSourceName,
                queryName, databaseName, sqlType, dataElement);
        } else {
        	resource = universe.getDatabase(dataSourceName).getResourceByName(dataElement.getRefMappingName());
        }
        
        return resource;
    }
    
    /**
     * Same resolution as getResourceEntity, but driven by an existing Scope, which supplies the
     * catalog, the data source name and the display-name lookup.
     */
    private JetUResourceEntity resolveResourceEntity(Scope scope, DataElementInfo dataElement) {
        if(dataElement == null) {
            return null;
        }
        
        JetUResourceEntity resource = null;
        if(dataElement instanceof JetRptFlyFormula) {
            resource = ((JetRptFlyFormula)dataElement).getJetUFormula();
        } else if(dataElement instanceof JetRptFlyMeasure) {
            dataElement = (DataElementInfo) getBlNodeByQualifiedName(scope, ((JetRptFlyMeasure)dataElement).getBasedFieldName());
            resource = resolveResourceEntity(scope, dataElement);
        } else {
        	resource = scope.getCatalog().getDatabase(scope.getDataSourceName()).getResourceByName(dataElement.getRefMappingName());
        }
        
        return resource;
    }
    
    /**
     * Without a report the name is resolved by getBlNodeByMode with sqlType in the resource-type
     * position, so only values 1 and 2 can find a node; with a report a Scope is built and
     * resolves the qualified BL name.
     */
    public BLNode getRefDataElementByBLQualifyName(JetUUniverse universe, JetRptReport report,
        String dataSourceName, String queryName,String databaseName, int sqlType, String blQualifyName) {
        if(report == null) {
            //without a report
            return getBlNodeByMode(universe, dataSourceName, queryName, blQualifyName, sqlType);
        } else {
            //with scope
            Scope scope = new Scope(report, universe, dataSourceName, queryName, 
                databaseName, sqlType);
            return scope.getBLNodeByBLQualifyName(blQualifyName);
        }
    }
    
    /**
     * Display-name lookup needs a report scope; without a report it gives null.
     */
    private BLNode getBlNodeByDisplayName(JetUUniverse universe, JetRptReport report,
        String dataSourceName, String queryName, String databaseName, int sqlType, String fieldName) {
        if(report == null) {
            //without a report
            return null;
        } else {
            //with scope
            Scope scope = new Scope(report, universe, dataSourceName, queryName, 
                databaseName, sqlType);
            return scope.getBLNodeByQualifiedDisplayName(fieldName);
        }
    }
    
    private BLNode getBlNodeByQualifiedName(Scope scope, String fieldName) {
        return scope.getBLNodeByQualifiedDisplayName(fieldName);
    }
    
    /**
     * Returns 0 for a null resource or one without a column description, otherwise the column
     * description's SQL type.
     */
    private int getSqlType(JetUResourceEntity resource) {
    	if (resource == null) {
            return 0;
        }
    	
        return resource.getColDesc() == null ? 0 : resource.getColDesc().getSqlType();
   }
    
    /**
     * Delegates to Types.getFuncSqlType, which maps the column's SQL type through the aggregate
     * function.
     */
    public int getFuncSqlType(String fun, int sqlDataType) {
        return Types.getFuncSqlType(fun, sqlDataType);
    }
    
    /**
     * Resource type 1 gives the business logic of the dataset's queriable, 2 its business view,
     * and any other type null.
     */
    public JBusinessLogic getBusinessLogic(DataSet dataset) {
        String dsName = dataset.getDataSourceName();
        String queryName = dataset.getQueryName();
        JetUUniverse universe = dataset.getCurrentUniverse();
        
        if (dataset.getDataResourceType() == 1) {
            return getBusinessLogic(universe, dsName, queryName);
        } else if(dataset.getDataResourceType() == 2) {
            return getBusinessView(universe, dsName, queryName);
        } else {
            return null;
        }
    }
    
    public JBusinessLogic getBusinessLogic(JetUUniverse universe, String dsName, String queryName) {
        JetUQueriable dataSource = universe.getQueriableByResourceName(dsName, queryName);
        return getBusinessLogic(dataSource);
    }
    
    /**
     * Only the four queriable classes handled here carry business logic; any other queriable, or
     * null, gives null.
     */
    public JBusinessLogic getBusinessLogic(JetUQueriable dataSource) {
        if (dataSource instanceof JetUQuery) {
            return ((JetUQuery) dataSource).getBL();
        } else if (dataSource instanceof JetUFileQuery) {
            return ((JetUFileQuery) dataSource).getBL();
        }else if (dataSource instanceof JetUProcedure) {
            return ((JetUProcedure) dataSource).getBL();
        }else if(dataSource instanceof JetUUserDataSource){
        	return ((JetUUserDataSource)dataSource).getBL();
        } else {
            return null;
        }
    }
    
    /**
     * Reads the name property of the four supported queriable classes; any other queriable gives
     * null.
     */
    public String getQueryName(JetUQueriable queriable) {
        if (queriable instanceof JetUQuery) {
            return ((JetUQuery) queriable).name.get();
        } else if (queriable instanceof JetUFileQuery) {
            return ((JetUFileQuery) queriable).name.get();
        } else if (queriable instanceof JetUProcedure) {
            return ((JetUProcedure) queriable).name.get();
        } else if (queriable instanceof JetUUserDataSource) {
        	return ((JetUUserDataSource) queriable).name.get();
        }
        return null;
    }
    
    /**
     * Returns the database of the four supported queriable classes and null for anything else.
     */
    public JetUDatabase getDatabase(JetUQueriable queriable) {
        if (queriable instanceof JetUQuery) {
            return ((JetUQuery) queriable).getDatabase();
        } else if (queriable instanceof JetUFileQuery) {
            return ((JetUFileQuery) queriable).getDatabase();
        } else if (queriable instanceof JetUProcedure) {
            return ((JetUProcedure) queriable).getDatabase();
        } else if (queriable instanceof JetUUserDataSource) {
        	return ((JetUUserDataSource) queriable).getDatabase();
        }

        return null;
    }
    
    
    /**
     * Walks the object tree under holderObject and gives each DB field and system field its style,
     * format and size defaults from the dataset's resources; a null dataset is traced and a null
     * holder ignored. Whether fields are resolved through BL nodes depends on the data container
     * bound to holderObject.
     */
    public void setDataFormat(DataSet dataset, JetRptObject holderObject) {
        JRLog.trace(6, "setDataFormat....dataset:" + dataset + " object:" + holderObject);
        
        if (dataset == null) {
            JRLog.trace(6, 3215011);//WARN The dataset is null, cannot set format for field
            return;
        }
        
        if (holderObject == null) {
            return;
        }
        // The BL decision is made once, from the holder's bound container, and applies to every
        // field found in the walk except those inside crosstabs.
        JetRptDataContainer dc = getBindDataContainer(holderObject);
        boolean fromBl = isFromBl(dc);
            
        TreeIterater treeIter = new TreeIterater(holderObject, false);
        JetObject obj;
        
        String mappingName = "";
        String aggFunction = null;
        
        // mappingName and aggFunction are reset for every object so values from the previous field
        // never leak into the next one.
        while((obj = (JetObject) treeIter.next()) != null) {
            mappingName = "";
            aggFunction = null;
            // A crosstab is styled as a whole by applyCrossTabStyles and its branch skipped, so
            // its inner fields are not visited again by this walk.
            if(obj instanceof JetRptCTCrossTab) {
                applyCrossTabStyles(dataset, (JetRptCTCrossTab)obj);
                treeIter.skipBranch();
                continue;
            } else if(obj instanceof JetRptChartPlatform) {
                treeIter.skipBranch();
                continue;
            } else if (obj instanceof JetRptDBField || obj instanceof JetRptSystemField) {
                JetRptField field = (JetRptField) obj;
                if(obj instanceof JetRptDBField) {
                    // For BL-bound fields the mapping name and aggregate function come from the
                    // field's BL column; an unresolved column leaves the mapping name empty and
                    // the function null.
                    if (fromBl) {
                        BLNode bn = getRefDataElement(dataset, ((JetRptDBField)field).blColumnName.get());
                         if (bn != null && bn instanceof DataElementInfo) {
                             mappingName = ((DataElementInfo) bn).getRefMappingName();
                         }
                        if (bn != null && bn instanceof MeasureInfo) {
                            aggFunction = ((MeasureInfo) bn).getAggFunction();
                        }
                    } else {
                        mappingName = ((JetRptDBField)field).columnName.get();
                    }
                    setFieldStyle(dataset, mappingName, aggFunction, field);
                } else if(((JetRptSystemField) obj).fieldType.intValue() == 9) {
                    JetObject pp = (JetObject) obj.getParent();
                    // Climbs the parents until it reaches a JetRptGroupPanel that is not a
                    // JetRptReportPanel; pp is null if there is none, and the mapping name then
                    // stays empty.
                    while (pp != null && (!(pp instanceof JetRptGroupPanel) || (pp instanceof JetRptReportPanel))) {
                        pp = (JetObject) pp.getParent();
                    }
                    
                    if (pp != null) {
                        if (fromBl) {
                            BLNode bn = getRefDataElement(dataset, ((JetRptGroupPanel)pp).blColumnName.get());
                            if (bn != null && bn instanceof DataElementInfo) {
                                mappingName = ((DataElementInfo) bn).getRefMappingName();
                            }
                            
                            // data type
                            if (bn != null && bn instanceof MeasureInfo) {
                                aggFunction = ((MeasureInfo) bn).getAggFunction();
                            }
                        } else {
                            mappingName = ((JetRptGroupPanel)pp).groupBy.get();
                        }                	
                    }
                    
                    // The bold property name is sent with selectOrNot true, so every style
                    // property of the resolved resource except bold is copied onto the field.
                    Vector propNames = new Vector();
                    propNames.add(field.bold.getName());
                    
                    Hashtable stylesProps = getFieldStyleProps(dataset, mappingName, propNames, true);
                    setFieldStyleProps(field, stylesProps);
                    
                    // The format is replaced when it is empty or a function applies; a format set
                    // by the user is otherwise kept.
                    if(field.format.get() == null || field.format.get().trim().length() == 0 || aggFunction != null) {
                        Vector v = getDataFormat(dataset, aggFunction, mappingName);
                        field.format.setList(v);
                        // set default
                        field.format.set(getDefaultFormat(dataset, mappingName, aggFunction));
                    }
                    
                    // A non-positive width or height is replaced by the default unit values 6000
                    // and 1037.
                    if(field.width.get() <= 0) {
                        //set width default value
                        field.width.setUnitValue(6000);
                    }
                    if(field.height.get() <= 0) {
                        //set height default value
                        field.height.setUnitValue(1037);
                    }
                    
                    // A group header field found inside a group is made bold with horizontal
                    // alignment 0.
                    if (pp != null) {
                        applyGroupHeaderStyle((JetRptSystemField)field);
                    }
                } else {
                    // aggFunction is still null for these fields, so only a missing or blank
                    // format triggers the default.
                    if(field.format.get() == null || field.format.get().trim().length() == 0 || aggFunction != null) {
                        DbColDesc cdesc;
                        try {
                            cdesc = JetRptSystemField.getColDescForType(((JetRptSystemField)field).fieldType.intValue());
                        } catch (JRUnSupportedSpecialTypeException e) {
                            JRLog.error(3,3215001,e);// set failed, cannot find colDesc for specified field type
                            // A field type with no column description is logged and the field
                            // skipped, including its width and height defaults.
                            continue;
                        }
                        Vector v = ReportFormat.getMoreFormat(cdesc);
                        field.format.setList(v);
                        // set default
                        field.format.set(DataTypeUtils.getDefaultFormat(cdesc.getSqlType()));
                    }
                    
                    if(field.width.get() <= 0) {
                        //set width default value
                        field.width.setUnitValue(6000);
                    }
                    if(field.height.get() <= 0) {
                        //set height default value
                        field.height.setUnitValue(1037);
                    }
                }
            }
        }
    }
    
    /**
     * A null field is ignored.
     */
    private void applyGroupHeaderStyle(JetRptSystemField field) {
        if (field != null) {
            field.bold.set(true);
            field.HAlignment.set(new Integer(0));
        }
    }
    
    /**
     * Takes the mapping name and aggregate function from the BL node when it is a data element or
     * measure, and styles the field from them; a null node gives a null mapping name.
     */
    public void setFieldStyle(DataSet dataset, BLNode bn, JetRptField field) {
    	
    	String mappingName = null;
        String aggFunction = null;
        if(bn != null) {
            if(bn instanceof JetRptFlyFormula) {
            } else if(bn instanceof JetRptFlyMeasure) {
            }
            if (bn != null && bn instanceof DataElementInfo) {
                mappingName = ((DataElementInfo) bn).getRefMappingName();
            }
           
            // data type
            if (bn != null && bn instanceof MeasureInfo) {
                aggFunction = ((MeasureInfo) bn).getAggFunction();
            } 
        }
        setFieldStyle(dataset, mappingName, aggFunction, field);
    }
    
    /**
     * Looks the field up by name in the data source's database, not through the query, and returns
     * its default format.
     */
    public String getDefaultFormat(DataSet dataset, String fldName, String fun) {
        JetUResourceEntity resource = getResourceOf(dataset, fldName);
    	return getDefaultFormat(resource, fun);
   }
    
    /**
     * Returns the resource's own format property when it is non-empty and no function is given;
     * with a function, or without that property, it returns the type default for the SQL type,
     * with the function's result type used when a function is given.
     */
    public String getDefaultFormat(JetUResourceEntity resource, String fun) {
        Vector propNames = new Vector();
        String format = PropertyNameConstant.getNameByID(800);
        propNames.add(format);
        Hashtable styleProps = getFieldStyleProps(resource, propNames, false);
        
        int base = getSqlType(resource);
        int clone = base;
        if (fun != null)
        {
            // With a function the default of the function's result type is returned at once and
            // the resource's format property is ignored.
            base = getFuncSqlType(fun, base);
            clone = base;
            return DataTypeUtils.getDefaultFormat(base);
        }
        
        // Without a function base and clone are equal, so the comparison holds and the resource's
        // non-empty format property wins over the type default.
        if (sameStyleByMode(base, clone, FORMAT_COMPARE)) {
            String defFormat = null;
            if(styleProps.get(format) != null && ((String)styleProps.get(format)).length() != 0) {
                defFormat = (String)styleProps.get(format);
            }
           return defFormat != null ? defFormat : DataTypeUtils.getDefaultFormat(base);
        }
        
        return DataTypeUtils.getDefaultFormat(base);
    }
    
    private final int FORMAT_COMPARE = 0;
    private final int HALIGN_COMPARE = 1;
    private final int VALIGN_COMPARE = 2;
    
    /**
     * Compares the default format, horizontal or vertical alignment of two SQL types according to
     * mode; an unknown mode gives false.
     */
    private boolean sameStyleByMode(int base, int clone, int mode) {
        switch (mode) {
	        case FORMAT_COMPARE: {
	            return DataTypeUtils.getDefaultFormat(base).equals(DataTypeUtils.getDefaultFormat(clone));
	        }
	        case HALIGN_COMPARE: {
	            return DataTypeUtils.getDefaultHAlignment(base) == DataTypeUtils.getDefaultHAlignment(clone);
	        }
	        case VALIGN_COMPARE: {
	            return DataTypeUtils.getDefaultVAlignment(base) == DataTypeUtils.getDefaultVAlignment(clone);
	        }
        }
        
        return false;
    }

    /**
     * The database lookup needs the data source name to be known to the universe, since the result
     * of getDatabase is dereferenced directly.
     */
    private JetUResourceEntity getResourceOf(DataSet dataset, String fldName) {
        JetUDatabase db = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName());
        return db.getResourceByName(fldName);
    }
    
    public String getDefaultHAlignment(DataSet dataset, String fldName, String fun) {
        JetUResourceEntity resource = getResourceOf(dataset, fldName);
        return getDefaultHAlignment(resource, fun);
    }
    
    /**
     * Returns the resource's horizontal alignment property when present and no function is given,
     * otherwise the alignment for the SQL type from horizontalAlignmentOf; unlike the format, an
     * empty string property is still returned.
     */
    public String getDefaultHAlignment(JetUResourceEntity resource, String fun) {
        Vector propNames = new Vector();
        String key = PropertyNameConstant.getNameByID(979);
        propNames.add(key);
        Hashtable styleProps = getFieldStyleProps(resource, propNames, false);
        
        int base = getSqlType(resource);
        int clone = base;
        if (fun != null)
        {
            base = getFuncSqlType(fun, base);
            return horizontalAlignmentOf(base);
        }
        
        if (sameStyleByMode(base, clone, HALIGN_COMPARE)) {
            String hAlignment = null;
            if(styleProps.get(key) != null) {
                hAlignment = (String)styleProps.get(key);
            }
           return hAlignment != null ? hAlignment : horizontalAlignmentOf(base);
        }
        
        return horizontalAlignmentOf(base);
    }
    
    /**
     * The listed SQL type codes, which the code marks as numeric, map to the second horizontal
     * alignment name; every other type maps to the first.
     */
    private String horizontalAlignmentOf(int base) {
        String name = null;
        switch(base) {
        // numeric SQL types
        case -6:
        case -5:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            name = EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[1];
            break;
        default:
            name = EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0];
        break;
        }
        
        return name;
    }
    
    public String getDefaultVAlignment(DataSet dataset, String fldName, String fun) {
        JetUResourceEntity resource = getResourceOf(dataset, fldName);
        return getDefaultVAlignment(resource, fun);
    }
    
    /**
     * Same scheme as getDefaultHAlignment, with the vertical alignment property and
     * verticalAlignmentOf.
     */
    public String getDefaultVAlignment(JetUResourceEntity resource, String fun) {
        Vector propNames = new Vector();
        String key = PropertyNameConstant.getNameByID(1760);
        propNames.add(key);
        Hashtable styleProps = getFieldStyleProps(resource, propNames, false);
        
        int base = getSqlType(resource);
        int clone = base;
        if (fun != null)
        {
            base = getFuncSqlType(fun, base);
            return verticalAlignmentOf(base);
        }
        
        if (sameStyleByMode(base, clone, VALIGN_COMPARE)) {
             String vAlignment = null;
            if(styleProps.get(key) != null) {
                vAlignment = (String)styleProps.get(key);
            }
            return vAlignment != null ? vAlignment : verticalAlignmentOf(base);
        }
        
        return verticalAlignmentOf(base);
    }
    
    /**
     * The switch has only a default, so every SQL type gets the first vertical alignment name.
     */
    private String verticalAlignmentOf(int base) {
        String name = null;
        switch(base) {
            default:
               name = EnumerationConstant.ALIGNMENT_VER_STR_NAMES[0];
            break;
        }
        return name;
    }

    public void setFieldStyle(DataSet dataset, String mappingName, JetRptField field) {
        setFieldStyle(dataset, mappingName, null, field);
    }
    
    /**
     * Resolves the mapping name in the data source's database and styles the field from that
     * resource; an unknown name gives a null resource, and the overload below then leaves the
     * field unchanged.
     */
    public void setFieldStyle(DataSet dataset, String mappingName, String fun, JetRptField field) {
        JetUDatabase db = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName());
        JetUResourceEntity resource = db.getResourceByName(mappingName);
        setFieldStyle(resource, fun, field);
    }
    
    /**
     * Copies the resource's style properties onto matching field properties, then sets format and
     * alignments, fills missing width and height, and clamps negative paddings to 0; a null
     * resource or field changes nothing.
     */
    public void setFieldStyle(JetUResourceEntity resource, String fun, JetRptField field) {
        if (resource == null || field == null) {
            return;
        }
        
        // Both tables come from the objects' property maps; a resource key counts only when the
        // field has a property of the same name.
        Hashtable stylesProps = resource.getProperties();
        Hashtable cloneStylesProps = field.getProperties();
        
        Enumeration keys = stylesProps.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            if(!cloneStylesProps.containsKey(key)) {
                continue;
            }
            
            // Width and height are never copied from the resource; the size checks below handle
            // them.
            if (key.equals(field.width.getName()) || key.equals(field.height.getName())) {
                continue;
            }
            
            JetProperty p = (JetProperty)cloneStylesProps.get(key);
            // Column-binding properties are skipped so the field stays bound to its own column.
            if(p instanceof JetColumnable || p instanceof JetBLColumnable) {
                continue;
            }
            JetProperty v = (JetProperty)stylesProps.get(key);
            p.setUnitValue(v.toUnitString());
            // A string-list property also gets the resource's list of choices, not only its
            // current value.
            if(p instanceof JetStringList) {
                ((JetStringList)p).setList(((JetStringList)v).getList());
            }
        }
        
        
        // When the resource defines all three of format and alignments, only empty field values or
        // a function cause an update; otherwise format and alignments are overwritten from type
        // defaults.
        if(stylesProps.get(field.format.getName()) != null && stylesProps.get(field.HAlignment.getName()) != null 
            && stylesProps.get(field.VAlignment.getName()) != null) {
            setFieldPropertiesWithDataType(resource, fun, field);
        } else {
            applyFormatAndAlignment(resource, fun, field, true);
        }
        
        if(field.width.get() <= 0) {
            //set width default value
            field.width.setUnitValue(6000);
        }
        if(field.height.get() <= 0) {
            //set height default value
            field.height.setUnitValue(1037);
        }
        
        // Negative paddings are raised to 0; zero and positive values are kept.
        if(field.topPadding.get() < 0) {
           field.topPadding.setUnitValue(0);
        }
        
        if(field.leftPadding.get() < 0) {
            field.leftPadding.setUnitValue(0);
        }
        
        if(field.rightPadding.get() < 0) {
            field.rightPadding.setUnitValue(0);
        }
        
        if(field.bottomPadding.get() < 0) {
            field.bottomPadding.setUnitValue(0);
        }
   }
    
    /**
     * Fills an empty format, or the format when a function applies, from the dataset resource, and
     * always overwrites both alignments with their defaults.
     */
    public void setFieldPropertiesWidthDataType(DataSet dataset, String resourceName, String fun, JetRptField field) {
        if(field.format.get() == null || field.format.get().trim().length() == 0 || fun != null) {
            Vector v = getDataFormat(dataset, fun, resourceName);
            field.format.setList(v);
            // set default
            field.format.set(getDefaultFormat(dataset, resourceName, fun));
        }
        
        field.HAlignment.set(getDefaultHAlignment(dataset, resourceName, fun));
        
        field.VAlignment.set(getDefaultVAlignment(dataset, resourceName, fun));
    }
    
    public void setFieldPropertiesWithDataType(JetUResourceEntity resource, String fun, JetRptField field) {
        applyFormatAndAlignment(resource, fun, field, false);
    }
    
    /**
     * Sets the format list and default format, and the horizontal and vertical alignment from the
     * resource and function; with flag false each is set only when empty or a function applies,
     * with flag true always.
     */
    private void applyFormatAndAlignment(JetUResourceEntity resource, String fun, JetRptField field, boolean flag) {
        // Example: with flag false and no function, a field whose format is "#,##0" keeps it,
        // while a blank format gets the resource's format list and default.
        if(field.format.get() == null || field.format.get().trim().length() == 0 || fun != null || flag) {
            Vector v = getDataFormat(resource, fun);
            field.format.setList(v);
            // set default
            field.format.set(getDefaultFormat(resource, fun));
        }
        
        // isNull treats an unset alignment as missing, so only then, with a function, or with
        // flag, is the default applied.
        if(field.HAlignment.isNull() || fun != null || flag) {
            field.HAlignment.set(getDefaultHAlignment(resource, fun));
        }
        
        if(field.VAlignment.isNull() || fun != null || flag) {
            field.VAlignment.set(getDefaultVAlignment(resource, fun));
        }
    }
    
    /**
     * Resolves blColumnName through the dataset's data resource type, so for type 0 no node is
     * found and the table is empty; a null dataset also gives an empty table.
     */
    public Hashtable getFieldStyleProps(DataSet dataset, String blColumnName, 
        Vector propNames, boolean selectOrNot) {
        if (dataset == null) {
            return new Hashtable();
        }
        
        return getFieldStylePropsFromBl(dataset.getCurrentUniverse(), 
            dataset.getDataSourceName(), dataset.getQueryName(), blColumnName, dataset.getDataResourceType(),
             propNames, selectOrNot);
   }
    
    
    public Hashtable getFieldStyleProps(DataSet dataset, String mappingName, boolean fromBl,
        Vector propNames, boolean selectOrNot) {
         JetUUniverse universe = dataset.getCurrentUniverse();
         String dataSourceName = dataset.getDataSourceName();
         String queryName = dataset.getQueryName();
        
         return getFieldStyleProps(universe, dataSourceName, queryName, mappingName, 
            fromBl, propNames, selectOrNot);
    }

    /**
     * With fromBl false resourceType stays 0, and getBlNodeByMode returns null for 0, so this
     * overload gives an empty table unless fromBl is set.
     */
    public Hashtable getFieldStyleProps(JetUUniverse universe, String dataSourceName,
        String queryName, String mappingName,boolean fromBl, Vector propNames, boolean selectOrNot) {
        
        int resourceType = 0;
        if (fromBl) {
            resourceType = 1;
        }
        
        return getFieldStylePropsFromBl(universe, dataSourceName, queryName, mappingName, 
            resourceType, propNames, selectOrNot);
    }
    
    /**
     * Resolves the BL node, reads the selected style properties of its referenced resource and
     * fills format, horizontal and vertical alignment from the SQL type: a measure always gets
     * type-derived values based on its function, other elements only where the resource had none.
     */
    private Hashtable getFieldStylePropsFromBl(JetUUniverse universe, String dataSourceName, 
        String queryName, String blColumnName,  int dtype, Vector propNames, boolean selectOrNot) {
        
        Hashtable props = new Hashtable();
        BLNode bn = getBlNodeByMode(universe, dataSourceName, queryName, blColumnName, dtype);
    	if (bn != null) {
            // The node is cast to DataElementInfo without a check, so a found node of another kind
            // fails here.
            String mappingName = ((DataElementInfo) bn).getRefMappingName();
            
            JetUDatabase db = universe.getDatabase(dataSourceName);
            JetUResourceEntity resource = db.getResourceByName(mappingName);
            props = getFieldStyleProps(resource, propNames, selectOrNot);
            
            // The base type is read through the query-level lookup, while the properties above
            // come from the database-level resource.
            int base = getSqlType(universe.getResourceByName(dataSourceName, queryName, mappingName));
            if (bn instanceof MeasureInfo) {
                base = getFuncSqlType(((MeasureInfo) bn).getAggFunction(), base);
            }
            // For a measure the three entries are overwritten, since the aggregate function can
            // change the result type and therefore its format and alignment.
            if (bn instanceof MeasureInfo) {
                props.put(
                    PropertyNameConstant.getNameByID(800),
                    getDefaultFormat(resource, ((MeasureInfo) bn).getAggFunction()));
                props.put(
                    PropertyNameConstant.getNameByID(979),
                    EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(base)]);
                props.put(
                    PropertyNameConstant.getNameByID(1760),
                    EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(base)]);
            } else {
                // Non-measure elements keep any format or alignment the resource already supplied
                // and get type defaults only for missing keys.
                if (props.get(PropertyNameConstant.getNameByID(800)) 
                    == null) {
                    props.put(PropertyNameConstant.getNameByID(800),
                        DataTypeUtils.getDefaultFormat(base));
                }
                
                if(props.get(PropertyNameConstant.getNameByID(979)) 
                    == null) {
                    props.put(
                        PropertyNameConstant.getNameByID(979),
                        EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(base)]);
                }
                
                if(props.get(PropertyNameConstant.getNameByID(1760)) 
                    == null) {
                    props.put(
                        PropertyNameConstant.getNameByID(1760), 
                        EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(base)]);
                }
            }
        }// end of if(bn != null)
        
        
        return props;
    }
        
    
    /**
     * Returns a copy of the resource's properties as unit strings, always leaving out Name,
     * SQLType and ColumnName; a null resource gives an empty table.
     */
    public Hashtable getFieldStyleProps(JetUResourceEntity resource, Vector propNames, boolean selectOrNot) {
        Hashtable ret = new Hashtable();
        if (resource == null) {
            return ret;
        }
        
        Hashtable styleProps = resource.getProperties();
        Enumeration keys = styleProps.keys();
        String key = null;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            
            // These three keys describe the column identity rather than its style, so they are
            // never copied.
            if (key.equals("Name")) {
                continue;
            }
            
            if (key.equals("SQLType")) {
                continue;
            }
            
            if (key.equals("ColumnName")) {
                continue;
            }
            
            // A null propNames takes every remaining key; with selectOrNot true the listed keys
            // are excluded, with false only the listed keys are kept. Example: propNames ["Bold"]
            // with true returns everything except Bold.
            if (propNames == null) {
                ret.put(key, ((JetProperty) styleProps.get(key)).toUnitString());
            } else if (selectOrNot ? !propNames.contains(key) : propNames.contains(key)) {
                ret.put(key, ((JetProperty) styleProps.get(key)).toUnitString());
            }
        }
        return ret;
    }
    
    /**
     * Writes each value of the table onto the field property of the same name, skipping keys the
     * field lacks and column-binding properties; values must be strings in unit form.
     */
    public void setFieldStyleProps(JetRptField field, Hashtable fieldStyle) {
        Enumeration keys = fieldStyle.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            Object value = fieldStyle.get(key);
            JetProperty p = field.getProperty(key);
            if(p == null) {
                continue;
            }
            
            if(p instanceof JetColumnable || p instanceof JetBLColumnable) {
                continue;
            }
            p.setUnitValue((String)value);
        }
    }
    
    
    /**
     * True only when the data container bound to holder has container type 2; holder must be a
     * JetRptObject because of the cast.
     */
    public boolean isFromBl(JetObject holder) {
        boolean fromBl = false;
        JetRptDataContainer dc = null;
        dc = getBindDataContainer((JetRptObject) holder);
         
        if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc)
                 == 2) {
            fromBl = true;
        }
        return fromBl;
    }
    
    /**
     * Styles a crosstab in three passes: collect per aggregation index the column name and
     * aggregate function from the aggregation infos, group aggregation fields by index while
     * styling DB fields directly, then style each aggregation field from the column of its index.
     */
    private void applyCrossTabStyles(DataSet dataset, JetRptCTCrossTab crossTab) {
        TreeIterater treeIter = new TreeIterater(crossTab, false);
        Hashtable styles = new Hashtable();
        Hashtable columnNames = new Hashtable();
        Hashtable formulaNamesForType = new Hashtable();
        JetObject temp = null;
        
        String mappingName = "";
        // Aggregation infos with an empty or blank column are skipped; for BL crosstabs the column
        // is the BL name and the style name its referenced mapping, otherwise both are the field
        // name.
        while((temp = (JetObject) treeIter.next()) != null) {
            mappingName = "";
            if(temp instanceof JetRptCTAggInfo) {
                JetRptCTAggInfo ai = (JetRptCTAggInfo)temp;
                String formulaName = "";
                String aggFunction = null;// null means default
                
                boolean fromBl = isFromBl(crossTab);
                if (fromBl) {
                    mappingName = ai.blColumnName.get();
                    BLNode bn = getRefDataElement(dataset, mappingName);
                    if (bn != null && bn instanceof DataElementInfo) {
                        formulaName = ((DataElementInfo) bn).getRefMappingName();
                        
                        // data type 
                        if (bn instanceof MeasureInfo) {
                            aggFunction = ((MeasureInfo) bn).getAggFunction();
                        }
                    }
                } else {
                    mappingName = ai.field.get();
                    formulaName = mappingName;
                }
                
                if (mappingName == null || mappingName.trim().length() == 0) {
                    continue;
                }
                
                
                // Only the first info seen for an index sets its column name and function, so
                // later infos sharing the index do not override them.
                Integer dataSetInd = ai.index.get();
                if(columnNames.get(dataSetInd) == null) {
                    columnNames.put(dataSetInd, formulaName);
                }
                if(aggFunction != null && formulaNamesForType.get(dataSetInd) == null) {
                    formulaNamesForType.put(dataSetInd, aggFunction);
                }
            }
        }
        // A fresh iterator is needed because the first walk has run to the end.
        treeIter = new TreeIterater(crossTab, false);
        while((temp = (JetObject) treeIter.next()) != null) {
            if(temp instanceof JetRptCTAggField) {
                Integer dataSetInd = ((JetRptCTAggField)temp).index.get();
                Vector v = null;
                if((v = (Vector)styles.get(dataSetInd)) == null) {
                    v = new Vector();
                    styles.put(dataSetInd, v);
                }
                v.add(temp);
            } else if(temp instanceof JetRptCTDBField) {
                JetRptCTDBField field = (JetRptCTDBField)temp;
                
                boolean fromBl = isFromBl(crossTab);
                if (fromBl) {
                    BLNode bn = getRefDataElement(dataset, field.blColumnName.get());
                    setFieldStyle(dataset, bn, field);               
                } else {
                    mappingName = field.columnName.get();
                    setFieldStyle(dataset, mappingName, field);
                }
                 
            }
        }
        
        // Fields whose index had no aggregation info get a null column name and therefore no
        // resource, which leaves them unchanged.
        Enumeration keys = styles.keys();
        while(keys.hasMoreElements()) {
            Integer dataSetInd = (Integer)keys.nextElement();
            Vector fields = (Vector)styles.get(dataSetInd);
            String columnName = (String)columnNames.get(dataSetInd);
            for (int i = 0; i < fields.size(); i++) {
                JetRptCTAggField field = (JetRptCTAggField)fields.elementAt(i);
                setFieldStyle(dataset, columnName, (String)formulaNamesForType.get(dataSetInd), field);
            }
        }
    }
    
    
    /**
     * Two datasets are uniform when they are the same object, or both non-null with equal data
     * source, query, BL flag, BL name when BL-based, mapping list type and filter expression. One
     * null dataset gives false.
     */
    public boolean isUniformDataSet(DataSet srcDS, DataSet destDS) {
    	if (srcDS == destDS) {
            return true;
        }
    	if (srcDS == null || destDS == null) {
            return false; 
        }

    	// dataSource name
    	boolean isSame = srcDS.getDataSourceName().equals(destDS.getDataSourceName());
    	// query name
    	isSame = isSame && srcDS.getQueryName().equals(destDS.getQueryName());
    	// from BL or not
    	isSame = isSame && (srcDS.fromBl() == destDS.fromBl());
    	// The BL name is compared only for BL-based datasets; otherwise it does not matter.
    	if (isSame) {
    		if (srcDS.fromBl()) {
        		// BL name
    			isSame = srcDS.getBlName().equals(destDS.getBlName());
        	}
    		// mapping list type
    		isSame = isSame && (srcDS.getMappingListType() == destDS.getMappingListType());
    		if (isSame) { // filter
    			IExpression srcIE = null;
    			IExpression destIE = null;
    			try {
					srcIE = srcDS.getIExpression();
	    			destIE = destDS.getIExpression();
				} catch (ConditionException e) {
					// A failure building an expression is logged, and the datasets are then not
					// treated as uniform.
					JRLog.error(3, e);
					return false;
				}
    			// Two null filters, or the same object, count as equal; exactly one null filter
    			// makes the datasets differ, and otherwise IExpression.equals decides.
    			if (srcIE == destIE) {
    				isSame = true;
    			}else {
    				if (srcIE == null || destIE == null) {
    					isSame = false;
    				}else {
    					isSame = srcIE.equals(destIE);
    				}
    			}
    		}
    	}
    	
    	return isSame;
    }
    
    /**
     * Returns the used parameters, leaving out the cascading-only ones.
     */
    
    public Hashtable getUsedParameters(JetRptDataSet dataset) {
        // Parameter names are collected with cascading excluded, resolved to descriptions by
        // ResourceTool, and any description that is still cascading-only is removed in a second
        // pass.
        Vector parametersRealNames = getParameterNamesFor(dataset, false);
        Hashtable paramPurityPairs = ResourceTool.getParameters(dataset.getCurrentUniverse(),
        														dataset.getDataSourceName(),
        														dataset.getQueryName(), false, 
        														 parametersRealNames);
        Iterator iterator = paramPurityPairs.entrySet().iterator();
        List cascadingOnly = new Vector();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (isCascadingOnly((ParamDesc)entry.getValue())) {
                cascadingOnly.add(entry.getKey());
            }
        }
        // Keys are removed after the entry iteration ends, because removing during a Hashtable
        // entry iteration would fail the iterator.
        iterator = cascadingOnly.listIterator();
        while (iterator.hasNext()) {
            paramPurityPairs.remove(iterator.next());
        }
        return paramPurityPairs;
    }
    
    /**
     * A parameter is cascading-only when it is cascading and not also set as a parameter.
     */
    private boolean isCascadingOnly(ParamDesc desc) {
        if (!desc.isCascading() || desc.isSetAsParameter()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * True when the dataset has an ACL and that ACL reports valid column-level security; a
     * security lookup failure is traced at level 5 and counts as no ACL, giving false.
     */
    public boolean hasColSec(DataSet dataset) {
        JetAcl acl = null;
        try {
            acl = dataset.getAcl();
        } catch (JSecurityEntryException e) {
         	// The exception is only traced, and acl stays null so the result is false.
         	if(JRLog.isTrace(5))
			 {   
             JRLog.trace(5, e);
		   }
        }
        
        return acl != null && acl.isValidCLS();
    }
    
    public boolean hasRecSec(DataSet dataset) {
        return dataset.hasRecSec();
    }
    
    public JBusinessView getBusinessView(JetUUniverse universe, String dsName, String queryName) {
        JetUQueriable dataSource = universe.getQueriableByResourceName(dsName, queryName);
        return getBusinessViewOf(dataSource);
    }

    /**
     * Returns the business view of the four supported queriable classes and null for anything
     * else, including a null queriable.
     */
    private JBusinessView getBusinessViewOf(JetUQueriable dataSource) {
        if(dataSource instanceof JetUQuery) {
            return ((JetUQuery) dataSource).getBV();
        } else if (dataSource instanceof JetUFileQuery) {
            return ((JetUFileQuery) dataSource).getBV();
        }else if (dataSource instanceof JetUProcedure) {
            return ((JetUProcedure) dataSource).getBV();
        }else if(dataSource instanceof JetUUserDataSource){
            return ((JetUUserDataSource)dataSource).getBV();
        } else {
            return null;
        }
    }
}
