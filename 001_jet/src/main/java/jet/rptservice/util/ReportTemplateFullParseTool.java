/*
 * Turns a report's parsed template into runtime data for each data container, in two passes.
 * fullParseOne visits each container named by the direct info. For each one it loads formula
 * classes once per data source, resolves every mapping name to a runtime column name, records
 * which section or container uses each formula, applies row-level and column-level security,
 * checks the fields against the query and builds a MappingFldsParseTool; the result is kept in the
 * fullInfo field. fullParseTwo reads that field, so it must run afterwards: it starts each
 * container's parse engine with a shared table of added mapping names, copies the engine's
 * parameters back into that table and orders the formulas into a FormulaQueue after a dependency
 * check. Security values come from the hashtable passed to the constructor, under the
 * SECURITY_DATA, SECURITY_CONTEXT and USER_NAME keys.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.security.acl.NotOwnerException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.acl.PermissionManager;
import jet.controls.JetObject;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArea;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptColumn;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.MappingFldsParseTool;
import jet.rptengine.RptFormulaContainer;
import jet.rptengine.RptRuntimeDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.server.api.SecurityContext;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.ParameterNotResolved;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.HashVector;
import jet.util.StringTools;

/**
 * Each instance is bound to one universe, report and direct info for its lifetime; both passes
 * work on that same set of objects.
 */
public class ReportTemplateFullParseTool {
	private JetUUniverse universe;
	/**
	 * Supplies the container names and the per-container direct info that both passes iterate
	 * over.
	 */
	private ReportDirectInfo directInfo;
	private JetRptReport report;
	/**
	 * Assigned only at the end of a successful fullParseOne, so it is null until the first pass
	 * completes; fullParseTwo and getreportFullInfo both read it.
	 */
	private ReportFullInfo fullInfo;

	/**
	 * Names of data sources whose Java formulas were already loaded during the current first pass,
	 * so a later container on the same source skips the load.
	 */
	private Vector loadedDataSources = new Vector();
	/**
	 * Maps a data source name to its RptRuntimeDataSourceInfo, which caches the on-the-fly and
	 * report formula classes; all containers using that source share one entry.
	 */
	private Hashtable dataSourceInfos = new Hashtable();

	/**
	 * The table handed to fullParseTwo; parse engines add parameters to it in upper case, and
	 * append passes it to the dependency check.
	 */
	private Hashtable addMappingNames;

	/**
	 * The constructor replaces this default with the caller's table; initDataContainer reads the
	 * user name and security objects from it, so the argument must not be null by the time the
	 * first pass runs.
	 */
	private Hashtable addUsedBVQualifiedName = new Hashtable();

	/**
	 * Keys under which initDataContainer looks up the security data, the security context and the
	 * user name in the constructor's hashtable.
	 */
	public static String SECURITY_DATA = "SecurityData";
    public static String SECURITY_CONTEXT = "SecurityContext";
    public static String USER_NAME= "UserName";

	/**
	 * Only stores the collaborators; no parsing happens until fullParseOne is called.
	 */
	public ReportTemplateFullParseTool(JetUUniverse universe,
			JetRptReport rpt, ReportDirectInfo directInfo,Hashtable addUsedBVQualifiedName) {

		this.universe = universe;
		this.report = rpt;
		this.directInfo = directInfo;
		this.addUsedBVQualifiedName = addUsedBVQualifiedName;
	}

	/**
	 * Builds a fresh ReportFullInfo, fills one DataContainerFullInfo per container and then
	 * collects the BL qualified names each container uses.
	 */
	public void fullParseOne() throws JRTemplateParseException {
		ReportFullInfo reportFullInfo = new ReportFullInfo(directInfo);

		// Clearing both caches means each call reloads the formulas and classes for every data
		// source instead of reusing those from an earlier call.
		this.loadedDataSources.clear();
		this.dataSourceInfos.clear();

		String[] allDataContainerName = directInfo.getAllDataContainerName();
		for (int i = 0; i < allDataContainerName.length; i++) {
			String instName = allDataContainerName[i];

			// The cast assumes that every name from the direct info resolves to a
			// JetRptDataContainer in the report.
			JetRptDataContainer dataContainer = (JetRptDataContainer) report.nameToObject(instName);

			DataContainerDirectInfo dataContainerDirectInfo = directInfo.getContainerDirectInfo(instName);

			DataContainerFullInfo dataContainerFullInfo = new DataContainerFullInfo(instName);

            if (JRLog.isTrace(5)) {
                String tag = name();
                JRLog.trace(5, tag + " fullParse: setContainerInfo into reportFullInfo... for container = " + dataContainer);
            }

			// The container info is registered before it is filled, so prepareDataContainer
			// populates the same object that is already in reportFullInfo.
			reportFullInfo.setContainerFullInfo(instName,dataContainerFullInfo);

			// Any failure inside arrives wrapped as JRTemplateParseException and ends the loop;
			// the fullInfo field then keeps its previous value, because it is assigned only after
			// the loop.
			prepareDataContainer(dataContainer,dataContainerDirectInfo,dataContainerFullInfo);

			//for generate UsedBVQualifiedNames
			Scope scope = new Scope(report, universe, dataContainerDirectInfo.getDataSourceName(), dataContainerDirectInfo.getQueryName(), dataContainerDirectInfo.getBLName(), 2);
			// This scope always uses scope type 2, whatever the container's own scope type is;
			// each mapping name that resolves to a BLNode is recorded with the node's element type
			// and the name in upper case, and a name that does not resolve is only traced at level
			// 6.
			Enumeration enu = dataContainerDirectInfo.getMappingNameDescs().keys();
			while (enu.hasMoreElements()) {
				String mappingName = (String)enu.nextElement();
				BLNode node = scope.getBLNodeByBLQualifyName(mappingName);
				if(node != null){
					dataContainerFullInfo.addUsedBVQualifiedName(node.getElementType(), mappingName.toUpperCase());
				}else{
					JRLog.trace(6, "[CollectDataContainerUsedBVQualifiedNames] : for:" + instName + "; can't find BLNode which name is: " + mappingName);
				}
			}
		}

		// Reached only when every container has been prepared without an exception.
		this.fullInfo = reportFullInfo;
	}

	/**
	 * Prepares one container: it caches formula classes for the container's data source, resolves
	 * the ordinary and special-key mapping names into runtime column names, and then calls
	 * initDataContainer; every exception, checked or not, is rethrown as JRTemplateParseException.
	 */
	private void prepareDataContainer(
			JetRptDataContainer dataContainer,
			DataContainerDirectInfo directInfo,
			DataContainerFullInfo fullInfo
			) throws JRTemplateParseException {

		try {
			String dataSourceName = directInfo.getDataSourceName();

			// With no data source name, all formula and class loading is skipped and only the
			// mapping names are resolved.
			if (dataSourceName != null) {
				// Vector.contains is a linear scan of the names loaded so far; the second
				// container on the same source skips ReportTools.loadJavaFormula.
				if (!this.loadedDataSources.contains(dataSourceName)) {
					//2.加载对应数据源的JavaFormula（每一个DataSource只加载一次）
					long l1 = 0;

					// Timing is taken only when trace level 5 is enabled; otherwise l1 stays 0 and
					// the elapsed-time message is not built.
					if (JRLog.isTrace(5)) {
						l1 = System.currentTimeMillis();
					}

					ReportTools.loadJavaFormula(dataSourceName, this.universe);

		            if (JRLog.isTrace(5)) {
		                String tag = name();
		                long l2 = System.currentTimeMillis();

		                JRLog.trace(5, tag + ", load JavaFormula for dataSource: " + dataSourceName + ", [ELAPSED]: " + new Long(l2 - l1).toString() + " ms.");
		            }

		            this.loadedDataSources.addElement(dataSourceName);
				}

				// One RptRuntimeDataSourceInfo exists per data source name; it is created on first
				// need and reused by later containers in this pass.
				RptRuntimeDataSourceInfo rptRuntimeDataSourceInfo = (RptRuntimeDataSourceInfo) dataSourceInfos.get(dataSourceName);

				if (rptRuntimeDataSourceInfo == null) {
					rptRuntimeDataSourceInfo = new RptRuntimeDataSourceInfo(dataSourceName);

					dataSourceInfos.put(dataSourceName, rptRuntimeDataSourceInfo);
				}

				String queryName = directInfo.getQueryName();
				String blName = directInfo.getBLName();
				int scopeType = directInfo.getScopeType();

				//2.1 for 迭代的加载dataContainer的OnTheFlyFormula的Scope对应的JavaSourceCode（此时Scope只可能是Query或者是DataContainer）
				if ((scopeType == 2) || (scopeType == 1)) {
					// Only scope types 1 and 2 load on-the-fly formulas; any other scope type goes
					// straight to the report formula step below.
					Scope scope = new Scope(this.report, this.universe,dataSourceName, queryName, blName, scopeType);

					//2.1.0 加载OnTheFly Formula JavaSourceCode的情况下，FlyJavaFormulaClasses里面没有Class（对应的dataSource、Query或者是dataContainer Scope）的话，则加载OnTheFly Formula JavaSourceCode
					Class flyFormulaClass = rptRuntimeDataSourceInfo.getFlyJavaFormulaClass(queryName, blName);

					// The on-the-fly class is cached per query name and BL name within the data
					// source info, so another container with the same pair on the same source
					// reuses it.
					if (flyFormulaClass == null) {
						long l3 = 0;

						if (JRLog.isTrace(5)) {
							l3 = System.currentTimeMillis();
						}

			            flyFormulaClass = ReportTools.loadOnTheFlyJavaFormulaClass(scope);

			            if (JRLog.isTrace(5)) {
			                String tag = name();
			                long l4 = System.currentTimeMillis();

			                JRLog.trace(5, tag + ", get JavaFormula for on the fly formula: dataSourceName = " + scope.getDataSourceName() + ", uQueryName = " + scope.getQueryName() + ", blName = " + scope.getRCName() + ", [ELAPSED]: " + new Long(l4 - l3).toString() + " ms.");
			            }
			            rptRuntimeDataSourceInfo.setFlyJavaFormulaClass(queryName, blName, flyFormulaClass);
					}

					//注意到dataSourceInfos本身是一个Hashtable
					long l5 = 0;

					if (JRLog.isTrace(5)) {
						l5 = System.currentTimeMillis();
					}

					// Unlike the classes, the table of on-the-fly formulas is fetched again for
					// every container and set on that container's full info.
					java.util.Hashtable htOnTheFlyFlms = ReportTools.getHtJetRptFlyFormulaCollection(scope);

		            if (JRLog.isTrace(5)) {
		            	long l6 = System.currentTimeMillis();
		                String tag = name();
		                JRLog.trace(5, tag + " getHtJetRptFlyFormulaCollection is " + htOnTheFlyFlms +
		                		",  [ELAPSED]: " + new Long(l6 - l5).toString() + " ms");
		            }

					fullInfo.setFlyUFmls(htOnTheFlyFlms);
				}

				//2.2 for DataSource
				Class formulaClass = rptRuntimeDataSourceInfo.getCFJavaFormulaClass();

				// The report formula class is cached once per data source, whatever the query, BL
				// name or scope type.
				if (formulaClass == null) {
					long l7 = 0;

					if (JRLog.isTrace(5)) {
						l7 = System.currentTimeMillis();
					}

		            formulaClass = ReportTools.loadRptFormulaClass(dataSourceName, this.report);

		            if (JRLog.isTrace(5)) {
		                String tag = name();
		                long l8 = System.currentTimeMillis();

		                JRLog.trace(5, tag + ", load ReportFormula for dataSource: " + dataSourceName + ", [ELAPSED]: " + new Long(l8 - l7).toString() + " ms.");
		            }

					rptRuntimeDataSourceInfo.setCFJavaFormulaClass(formulaClass);
				}
			}

			// Each mapping name key maps to a Vector of source descriptors, one for each place the
			// name is used.
			Hashtable mappingNameDescs = directInfo.getMappingNameDescs();

			Vector mappingFlds = fullInfo.getMappingFlds();

			Hashtable sourceDescToRuntimeColName = fullInfo.getSourceDescToRuntimeColName();

			//针对每一个ContainerOrAreaOrBreakContainer所需要检索的Field进行初始化。
			java.util.Enumeration mappingNames = mappingNameDescs.keys();

			while (mappingNames.hasMoreElements()) {
				String mappingName = (String) mappingNames.nextElement();

				Vector v = (Vector)mappingNameDescs.get(mappingName);
				for (int m=0; m<v.size(); m++) {
					MappingNamesourceDesc desc = (MappingNamesourceDesc)v.elementAt(m);

					// A descriptor whose canIgnoreValid returns false is treated as valid without
					// a check; only one that returns true goes through isMappingNameValid, and a
					// failed check drops that descriptor without adding a field.
					boolean canIgoreValid = true;
					if (desc.canIgnoreValid()) {
						canIgoreValid = isMappingNameValid(dataContainer, directInfo, mappingName, desc);
					}
					if (canIgoreValid) {
						// resolveMappingName can rewrite the name (redirect it to a referenced
						// name or qualify it with a container), so the returned runtime name, not
						// the key, is what gets recorded.
						String runtimeColName = resolveMappingName(dataContainer,directInfo,fullInfo,mappingName, desc);

						// mappingFlds holds each runtime name once; two descriptors that both
						// resolve to "AMT" add it only once.
						if (!mappingFlds.contains(runtimeColName)) {
							mappingFlds.addElement(runtimeColName);
						}

						// Only descriptors that ask for a runtime column property check get an
						// entry mapping the descriptor to its resolved name.
						if (desc.needCheckRuntimeColumnProp()) {
							sourceDescToRuntimeColName.put(desc, runtimeColName);
						}
		            }
		        }
		    }

		    // Special-key entries are not validated; each value is either a Vector of two-element
		    // arrays holding a mapping name and a descriptor, or a single such array.
		    Hashtable keyToSpecDescs = directInfo.getKeyToSpecMappNameSourceDescs();
		    java.util.Enumeration specKeys = keyToSpecDescs.keys();

		    while (specKeys.hasMoreElements()) {
		        String key = (String) specKeys.nextElement();
		        Object value = keyToSpecDescs.get(key);

		        // For a Vector the key maps to a Vector of runtime names in the same order as the
		        // pairs, duplicates kept; for a single pair the key maps directly to one String.
		        if (value instanceof Vector) {
		        	Vector descs = (Vector) value;
		        	Vector runtimeColNames = new Vector();

		        	for (int idx = 0; idx < descs.size(); idx++) {
		        		Object[] objs = (Object[])descs.elementAt(idx);

		        		String runtimeColName = resolveMappingName(dataContainer, directInfo, fullInfo, (String)objs[0], (MappingNamesourceDesc) objs[1]);

			            if (!mappingFlds.contains(runtimeColName)) {
			            	mappingFlds.addElement(runtimeColName);
			            }

			            runtimeColNames.addElement(runtimeColName);
		        	}

		            fullInfo.getSpeKeyToRuntimeColNames().put(key, runtimeColNames);
		        } else {
		        	Object[] objs = (Object[]) value;
		            String runtimeColName = resolveMappingName(dataContainer, directInfo, fullInfo, (String)objs[0], (MappingNamesourceDesc) objs[1]);

		            if (!mappingFlds.contains(runtimeColName)) {
		            	mappingFlds.addElement(runtimeColName);
		            }

		            fullInfo.getSpeKeyToRuntimeColNames().put(key, runtimeColName);
		        }
		    }

			// This runs after mappingFlds is complete, because initDataContainer validates those
			// fields and parses them.
			initDataContainer(dataContainer,directInfo,fullInfo);
		} catch (Exception e) {
			// The original exception is kept as the cause of the wrapping exception.
			throw new JRTemplateParseException(e);
		}

	}

	/**
	 * Returns the runtime column name for one use of a mapping name and records side data in
	 * fullInfo. The name comes back unchanged when it is null or blank, when the descriptor names
	 * no object, or when that object is missing or is not a JetRptObject.
	 */
	private final String resolveMappingName(JetRptDataContainer dataContainer, DataContainerDirectInfo directInfo,
			DataContainerFullInfo fullInfo, String mappingName, MappingNamesourceDesc mappingNamesourceDesc)
			throws UserException {
	    // The object is looked up inside the data container, not the whole report.
	    JetObject io = (mappingNamesourceDesc.getObjInstName() == null) ? null : dataContainer.nameToObject(mappingNamesourceDesc.getObjInstName());
	    boolean isBl = mappingNamesourceDesc.isBl();
	    String dataSourceName = directInfo.getDataSourceName();
	    String queryName = directInfo.getQueryName();
	    String blName = directInfo.getBLName();
	    int scopeType = directInfo.getScopeType();

	    if ((mappingName != null) && (mappingName.trim().length() > 0) && (io != null) && (io instanceof JetRptObject)) {
	    	JetUResourceEntity entity = null;
	    	BLNode node = null;

	        // The first lookup honours the descriptor's BL flag and the container's report
	        // formulas; later lookups in this method pass false for the BL flag.
	        Object resourceObj = ReportTools.getResourceEntity(this.universe, dataSourceName, queryName, blName, scopeType, mappingName, isBl, this.report, fullInfo.getRptUFmls());

	        boolean isTmpFormula = false;

	        boolean isSummary = false;

	        // When the name resolves to a BLNode it is usually redirected to the node's referenced
	        // mapping name, upper-cased, and looked up again; the branches differ by element type
	        // and by the kind of object using it.
	        if (resourceObj instanceof BLNode) {
	        	node = (BLNode) resourceObj;
	            int elementType = node.getElementType();

	            if ((elementType == 7) || (elementType == 4)) {
	            	// For element type 7 on a JetRptCTAggInfo, the node is also stored under the
	            	// object's instance name before the name is redirected.
	            	if ((elementType == 7) && (io instanceof JetRptCTAggInfo)) {
	                    fullInfo.getCTAggInfoToBLNode().put(io.getInstName(), node);

	                    mappingName = ((DataElementInfo) node).getRefMappingName().toUpperCase();
	                    resourceObj = ReportTools.getResourceEntity(this.universe, dataSourceName, queryName, blName, scopeType, mappingName, false, this.report, fullInfo.getRptUFmls());
	            	} else if (resourceObj instanceof JetRptFlyFormula) {
	            		mappingName = ((JetRptFlyFormula) resourceObj).getMappingName().toUpperCase();
	            		resourceObj = ((JetRptFlyFormula) resourceObj).getJetUFormula();
	            		isTmpFormula = true;
	            	} else {
	            		mappingName = ((DataElementInfo) node).getRefMappingName().toUpperCase();
	            		resourceObj = ReportTools.getResourceEntity(this.universe, dataSourceName, queryName, blName, scopeType, mappingName, false, this.report, fullInfo.getRptUFmls());
	            	}
	            } else if (elementType == 5) {
	                // For element type 5 a JetRptCTAggInfo stores the node and redirects to the
	                // measure's referenced name; any other object is treated as a summary.
	                if (io instanceof JetRptCTAggInfo) {
	                    fullInfo.getCTAggInfoToBLNode().put(io.getInstName(), node);

	                    mappingName = ((MeasureInfo) node).getRefMappingName().toUpperCase();
	                    resourceObj = ReportTools.getResourceEntity(this.universe, dataSourceName, queryName, blName, scopeType, mappingName, false, this.report, fullInfo.getRptUFmls());

	                    //resourceObj未找到，但是mappingName以FY_开头的
	                    if ((resourceObj == null) && (mappingName.startsWith("FY_"))) {
	                    	// When the redirected name is not found and starts with "FY_", it is
	                    	// searched as an on-the-fly formula in the container's scope, and its
	                    	// JetUFormula becomes the resource if one is found.
	                    	isTmpFormula = true;

	                        resourceObj = findOnTheFlyFormula(dataSourceName, queryName, blName, scopeType, mappingName);

	                        if (resourceObj instanceof JetRptFlyFormula) {
	                        	resourceObj = ((JetRptFlyFormula) resourceObj).getJetUFormula();
	                        }
	                    }
	                } else {
	                	// isSummary lets the formula branch below run even when no
	                	// JetUResourceEntity was found.
	                	isSummary = true;
	                    if (resourceObj instanceof JetRptFlyMeasure) {
	                    	isTmpFormula = true;
	                    }
	                }
	            }
	        }

	    	//当resourceObj是ResourceEntity时，再进一步将resourceObj强制转换成JetUResourceEntity
	    	if (resourceObj instanceof JetUResourceEntity) {
	    		// Anything that is not a JetUResourceEntity, such as null or a BLNode that was not
	    		// redirected, leaves entity null.
	    		entity = (JetUResourceEntity) resourceObj;
	    	}

	        JetRptSection headerSection = null;
	        JetRptSection footerSection = null;

	        // Only section objects provide their page's first header and first footer sections; an
	        // empty header or footer list leaves the matching variable null.
	        if (dataContainer instanceof JetRptSectionObject) {
	            JetRptPagePanel page = ((JetRptSectionObject) dataContainer).getPage();
	            Vector sections = page.getHeaders();

	            if (sections.size() > 0) {
	                headerSection = (JetRptSection) sections.firstElement();
	            }

	            sections = page.getFooters();

	            if (sections.size() > 0) {
	                footerSection = (JetRptSection) sections.firstElement();
	            }
	        }

	        if ((entity instanceof JetUFormula) || (entity instanceof JetUFmlQueryField) || isSummary) {
	            // A dynamic summary gets a container-qualified runtime name, so the same summary
	            // used under different containers gives distinct columns.
	            boolean dynamicSummary = ReportTools.isUseDynamicSummary((JetUFormulaInterface) entity) || isSummary;

	        	int recordLocation = -1;

	            // Chart platforms are left out, so their record location stays -1 and their
	            // section comes from getSectionByObject.
	            if ((io instanceof JRObjectTemplate) && (!(io instanceof JetRptChartPlatform))) {
	                recordLocation = ((JRObjectTemplate) io).iNRecordLocation;
	            }

	            JetRptSection section = null;

	            // Record location 1 uses the page's first header section and 2 its first footer;
	            // any other value, including -1, searches the object's parents.
	            switch (recordLocation) {
	            case 1:
	                section = headerSection;

	                break;

	            case 2:
	                section = footerSection;

	                break;

	            default:
	                section = this.getSectionByObject(io);
	            }

	            if (dynamicSummary) {
	                String instName = "";

	                // The qualifier is the instance name of the section's parent, or the object's
	                // own name when no section was found; for example "sum1" in a section whose
	                // parent is "Banded1" becomes "SUM1" + delimiter + "BANDED1".
	                if (section != null) {
	                    instName = ((JetObject) section.getParent()).getInstName();
	                } else {
	                    instName = io.getInstName();
	                }

	                mappingName = (mappingName + ReportTools.RuntimeColName_DELIMITER + instName).toUpperCase();
	                // The key is the qualified name and the value is the resolved resource, which
	                // can be a formula, a summary or a BLNode.
	                fullInfo.getDynamicSummarys().put(mappingName, resourceObj);
	            }

	            JetRptDataContainer objContainer = null;

	            // An object that is not itself a container is mapped to its container through the
	            // data container logic.
	            if (io instanceof JetRptDataContainer) {
	                objContainer = (JetRptDataContainer) io;
	            } else {
	                objContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject) io, true);
	            }

	            //The following code will see the Areas as the same level as its container
	            if (objContainer instanceof JetRptArea) {
	                objContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(objContainer, true);
	            }

	            // Summaries shown in a chart platform are recorded against the chart's instance
	            // name, with no section.
	            if (((entity instanceof JetUSummary) || isSummary) && (io instanceof JetRptChartPlatform)) {
	                JetRptChartPlatform chartPlatform = (JetRptChartPlatform) io;
	                ChartDefinition cd = chartPlatform.getChartDefinition();
	                String series = cd.getSeries();
	                String category = cd.getCategory();
	                int summaryMode = 0;
	                if (dynamicSummary) {
	                	if (entity instanceof JetUSummary) {
	                		String grpByStr=((JetUSummary)entity).getGroupByFld();
	                		int grpByValue = 0;
	                		try{
	                			// Group-by text "3" parses and gives summary mode 2 and "1" leaves
	                			// mode 0; "-1" raises error 225029 about going up steps, and a
	                			// value such as "abc" raises the same code as a non-integer value.
	                			grpByValue = Integer.parseInt(grpByStr);
	                			if(grpByValue<0){
	    							throw new UserException(225029, new String[]{mappingName, "To go up the step of dynamic summary can not be used in chart." }, null);
	    						}	                            
	                            if(Math.abs(grpByValue)>2){
	                                summaryMode=2;
	                            }
	                		}catch(NumberFormatException e){
	                			throw new UserException(225029, new String[]{mappingName, " Group by value error. It is not integer value for dynamic summary." }, null);
	                		}
	                	}
	                } else {
	                	// Without a dynamic summary: a set level flag gives mode 0; a detail
	                	// chart, a series, or no category gives 2; otherwise the mode is 1.
	                	if(chartPlatform.level.get()){
	                		summaryMode = 0;
	                	}else if(cd.isDetail()||series!=null||category==null){
	                		summaryMode = 2;
	                	}else{
	                		summaryMode = 1;
	                	}
	               }

	                fullInfo.getFmlWithoutSecInstName().put(mappingName, chartPlatform.getInstName());
	            } else if (((entity instanceof JetUSummary) || isSummary) && (objContainer instanceof JetRptMap)) {
	                // A summary whose container is a JetRptMap is recorded against the map's
	                // instance name rather than a section.
	                fullInfo.getFmlWithoutSecInstName().put(mappingName, objContainer.getInstName());
	            } else {
	                // Any other formula is recorded per section, possibly under several sections,
	                // or against the data container itself when no section was found.
	                if (section != null) {
	                    addFormulaSection(mappingName, section, fullInfo.getFormulaToSecInstName());
	                } else {
	                    fullInfo.getFmlWithoutSecInstName().put(mappingName, dataContainer.getInstName());
	                }
	            }
	        }

	        // When the descriptor asks for a group parameter check and the resource is a
	        // JetUParameter, the final name is collected into the group parameters that
	        // initParseEngine later passes to MappingFldsParseTool.
	        if (mappingNamesourceDesc.needCheckGroupParam()) {
	            if ((entity != null) && (entity instanceof JetUParameter)) {
	            	fullInfo.getGroupParams().addElement(mappingName);
	            }
	        }
	    }

	    // The name comes back upper-cased whenever it was redirected or qualified; otherwise it is
	    // returned exactly as given.
	    return mappingName;
	}

	/**
	 * Looks up an on-the-fly formula by mapping name, in a new scope built from the given data
	 * source, query, BV name and level.
	 */
	private JetRptFlyFormula findOnTheFlyFormula(String dataSource,
			String query, String bv, int level, String displayName) {
		return
			ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
			  .getOnTheFlyFormulaByMappingName(new Scope(report, universe,
				  dataSource, query, bv, level), displayName);
	}

	/**
	 * Walks up the parent chain from ent to find the section that governs it. The walk stops at a
	 * section, a break container or a column, at a null parent, or right after stepping into a
	 * data container that is neither a section nor real-data-inherit.
	 */
	protected JetRptSection getSectionByObject(JetObject ent) {
		JetRptSection sec = null;
		boolean moving = true;
		
        JetObject current = ent;

        while ((current != null) && (!(current instanceof JetRptSection)) && (!(current instanceof JetRptBreakContainer)) && (!(current instanceof JetRptColumn)) && moving) {
            current = (JetObject) current.getParent();

            if ((current instanceof JetRptDataContainer) && (!(current instanceof JetRptSection)) && (!ReportTools.isRealDataInherit((JetRptDataContainer) current))) {
            	moving = false;
            }
        }

        // A section is returned as is, a break container gives its first header when one exists,
        // and a column or any other stopping object gives null.
        if (current != null) {
            if (current instanceof JetRptSection) {
            	sec = (JetRptSection) current;
            } else if (current instanceof JetRptBreakContainer) {
                Vector headers = ((JetRptBreakContainer) current).getHeaders();

                if ((headers != null) && (headers.size() > 0)) {
                	sec = (JetRptSection) headers.elementAt(0);
                }
            } else if (current instanceof JetRptColumn) {
            	sec = null;   //column is not a section
            }
        }

        return sec;
	}

	/**
	 * Stores the first section for a field as a plain instance name; a second section turns the
	 * value into a Vector of both names, so "F1" in "S1" and then "S2" maps to ["S1", "S2"].
	 * Repeated sections are appended again, and append accepts both forms.
	 */
	private final void addFormulaSection(String fieldName, JetRptSection section, Hashtable ht) {
		Object obj = ht.get(fieldName);

		if (obj == null) {
			ht.put(fieldName, section.getInstName());
		} else {
			Vector v = null;

			if (!(obj instanceof Vector)) {
				v = new Vector();

				ht.put(fieldName, v);

				v.addElement(obj);
			} else {
				v = (Vector) obj;
			}

			v.addElement(section.getInstName());
		}
	}

	/**
	 * Returns whether a mapping name may be used: it checks the name against the query and that
	 * the container has a data set. A failure still counts as valid only for a linked parameter,
	 * and the other failures are logged at error level 3.
	 */
	private boolean isMappingNameValid(JetRptDataContainer dataContainer,
			DataContainerDirectInfo directInfo, String mappingName,
			MappingNamesourceDesc mappingNamesourceDesc) {
		boolean valid = true;

		String dataSourceName = directInfo.getDataSourceName();
		String queryName = directInfo.getQueryName();

		//检测mappingName的有效性
		//note:the parameter of check function may be null
		Exception exception = null;

		try {
			Vector names = new Vector();
			names.addElement(mappingName);

			checkMappingFieldsValid(dataSourceName, queryName, names);

			// The data set check runs only when the field check passed, since the first exception
			// leaves the try block.
			if ((JetRptDataSet) ReportTools.getDataSet(dataContainer) == null) {
				throw new JRScheduleException(225018, new String[]{dataContainer.getInstName(), "mappingName: " + mappingName}, null);
			}
		} catch (CannotFindQuery ex) {
			exception = ex;
		} catch (InvalidEntityException ex) {
			exception = ex;
		} catch (JRScheduleException ex) {
			exception = ex;
		}

		if (exception != null) {
			//mappingName may be a parameter, if so ignor this error
			Vector ParamPneeds = directInfo.getPNameInParamLink();

			// A failing name stays valid only when it is among the container's parameter link
			// names and the universe resolves it to a JetUParameter; every other failure returns
			// false.
			if ((ParamPneeds != null) && (ParamPneeds.contains(mappingName))) {
				JetUResourceEntity resource = universe.getAnyResourceByName(mappingName);

				if ((resource == null) || (!(resource instanceof JetUParameter))) {
					valid = false;

		            if (JRLog.isError(3)) {
		                JRLog.error(3, "Deal with mappingName information on DataContainer [" + dataContainer.getInstName() + "] error !  Objectject: " + mappingNamesourceDesc.getObjInstName() + ", prop: " + mappingNamesourceDesc.getPropName() + ". Info: " + exception.getMessage());
		            }
				}
            } else {
				valid = false;

	            if (JRLog.isError(3)) {
	                JRLog.error(3, "Deal with mappingName information on DataContainer [" + dataContainer.getInstName() + "] error !  Objectject: " + mappingNamesourceDesc.getObjInstName() + ", prop: " + mappingNamesourceDesc.getPropName() + ". Info: " + exception.getMessage());
	            }
			}
		}
		return valid;
	}

	//检测queryName, mappingName的有效性，无效时抛出exception
	private void checkMappingFieldsValid(String dataSourceName, String queryName,
			Vector mappingFlds) throws CannotFindQuery, InvalidEntityException {

        // An empty query name throws CannotFindQuery, while a null query name passes without any
        // check; with a query, a null or empty field list is accepted, and the data source
        // overload is used only when a data source name is given.
        if ((queryName == null) || (queryName.equals(""))) {
            if (queryName != null) {
                throw new CannotFindQuery("");
            }
        } else {
            if ((mappingFlds != null) && (mappingFlds.size() > 0)) {
                Vector fields = mappingFlds;

                if (dataSourceName != null) {
                    universe.checkIfMappingFldsValidToQuery(dataSourceName, queryName, fields);
                } else {
					universe.checkIfMappingFldsValidToQuery(queryName, fields);
                }
            }
        }
	}

	/**
	 * Before fields are parsed, filters both field lists down to names the query must supply. It
	 * requires a data set when either list is non-empty and checks both lists against the query;
	 * CannotFindQuery and InvalidEntityException become JRScheduleException 225003.
	 */
	private void validateDataContainer(JetRptDataContainer dataContainer,
			DataContainerDirectInfo directinfo,
			DataContainerFullInfo dataContainerFullInfo)
			throws JRScheduleException {
        String dataSourceName = directinfo.getDataSourceName();
        String queryName = directinfo.getQueryName();

        if (JRLog.isTrace(5)) {
            String tag = name();
            JRLog.trace(5, tag + " reportValidationCheck for dataContainer[" + dataContainer.getInstName() + "] begin...");
        }

        try {
            Vector fullBasedMappingNames = filterMappingNames(dataContainerFullInfo.getMappingFlds(),dataContainerFullInfo.getDynamicSummarys(),
                    directinfo.getPNameInParamLink(), dataContainerFullInfo.getFlyUFmls(), dataContainerFullInfo.getRptUFmls());
            Vector fullAddMappFldNames = filterMappingNames(dataContainerFullInfo.getAddMappFlds(),dataContainerFullInfo.getDynamicSummarys(),
                    directinfo.getPNameInParamLink(), dataContainerFullInfo.getFlyUFmls(), dataContainerFullInfo.getRptUFmls());

            if (fullBasedMappingNames.size() != 0 || fullAddMappFldNames.size() != 0){
            	if ((JetRptDataSet)ReportTools.getDataSet(dataContainer) == null) {
            		throw new JRScheduleException(225018,
            				new String[] { dataContainer.getInstName(), "basedMappingNames: " + fullBasedMappingNames.toString()  + "; additionalMappingNames: "+ fullAddMappFldNames.toString()}, null);
            	}

	            checkMappingFieldsValid(dataSourceName, queryName, fullBasedMappingNames);

	            checkMappingFieldsValid(dataSourceName, queryName, fullAddMappFldNames);
            }
        } catch (CannotFindQuery ex) {
            throw new JRScheduleException(225003,
            		new String[] { dataContainer.getInstName() }, ex);
        } catch (InvalidEntityException ex) {
			throw new JRScheduleException(225003,
					new String[] { dataContainer.getInstName() }, ex);
        }

        if (JRLog.isTrace(5)) {
            String tag = name();

            JRLog.trace(5, tag + " JEngineInitializer.reportValidationCheck for dataContainer[" + dataContainer.getInstName() + "] end.");
        }
	}

	/**
	 * Returns the distinct names from mappingFlds that the query itself must supply, leaving out
	 * dynamic summaries backed by a BLNode, linked parameters, on-the-fly formulas and report
	 * formulas.
	 */
	private Vector filterMappingNames(Vector mappingFlds, Hashtable htDynamicSummarys, Vector
            ParamsInParamLinked, Hashtable htOnTheFlyFlms, Hashtable htRptFormula) {
		Vector innerBusinessFlds = new Vector(); //It finally contains all the fields those need to be check

        for (int idx = 0; idx < mappingFlds.size(); idx++) {
        	String mappingName = (String) mappingFlds.elementAt(idx);

            //strip the container suffix of dynamic summary columns; skip those backed by a BLNode
            if (htDynamicSummarys != null) {
                // A name such as "AMT" + delimiter + "BANDED1" that is a key of the dynamic
                // summary table is cut back to "AMT", or skipped if its value is a BLNode; because
                // the index must be above 0, a name starting with the delimiter is kept whole.
                int delimiterIndex = mappingName.indexOf(ReportTools.RuntimeColName_DELIMITER);

                if ((delimiterIndex > 0) && (htDynamicSummarys.containsKey(mappingName))) {
                	if (htDynamicSummarys.get(mappingName) instanceof BLNode) {
                    	continue;
                    }

                    mappingName = mappingName.substring(0, delimiterIndex);
                }
            }

            // Names listed as linked parameters are dropped, as are names that are keys in the
            // on-the-fly formula table or the report formula table.
            if ((ParamsInParamLinked == null) || (!ParamsInParamLinked.contains(mappingName))) {
                if ((htOnTheFlyFlms != null) && (mappingName != null)) {
                    if (htOnTheFlyFlms.containsKey(mappingName)) {
                        continue;
                    }
                }

                if ((htRptFormula != null) && (mappingName != null)) {
                    if (htRptFormula.containsKey(mappingName)) {
                        continue;
                    }
                }

                if ((mappingName != null) && (!innerBusinessFlds.contains(mappingName))) {
                	innerBusinessFlds.addElement(mappingName);
                }
            }
        }

        return innerBusinessFlds;
	}

	/**
	 * Completes one container in a fixed order: row-level security, merging filter names into the
	 * additional fields, validation, parse engine creation, and finally column-level security;
	 * validation must follow the merge because it checks the additional fields too.
	 */
	private void initDataContainer(JetRptDataContainer dataContainer,
			DataContainerDirectInfo directInfo,
			DataContainerFullInfo fullInfo) throws JRScheduleException,
			JRStopEngineException {
		long m = 0;

		if (JRLog.isTrace(5)) {
			m = System.currentTimeMillis();
		}

        if (JRLog.isTrace(5)) {
            String tag = name();

            JRLog.trace(5, tag + " initDataContainer for dataContainer[" + dataContainer.getInstName() + "] begin...");
        }

        JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(dataContainer);
		String userName = (String) this.addUsedBVQualifiedName.get(USER_NAME);
        SecurityData securityData = (SecurityData)addUsedBVQualifiedName.get(SECURITY_DATA);
        SecurityContext rc = (SecurityContext)addUsedBVQualifiedName.get(SECURITY_CONTEXT);
        Vector usedMappingNames = null;

        //2.Row-Level Security
        try {
            if (dataSet != null) {
                // The row-level security container is built only when the container has a data
                // set, and its mapping names become fields that must be fetched.
                JRecordSecurityContainer rlsContainer = new JRecordSecurityContainer(universe, dataSet, userName, securityData, rc);

                if (rlsContainer != null) {
                    usedMappingNames = rlsContainer.getMappingNamesInRLS();
                }

                fullInfo.setRLSContainer(rlsContainer);
            }
        } catch (ParseException ex) {
            throw new JRScheduleException(225008, new String[] { dataContainer.getInstName() }, ex);
        }

        /**2.built up a mappingnames list from the filter and the RLS mapping names*/
        Vector filterMappingNames = directInfo.getAllMappingNamesInFilter();
        // When the filter list is null the row-level security list is used directly; otherwise
        // each of its names is added through ReportTools.addMappingNames.
        if ((usedMappingNames != null) && (usedMappingNames.size() > 0)) {
            if (filterMappingNames == null) {
                filterMappingNames = usedMappingNames;
            } else {
                for (int idx = 0; idx < usedMappingNames.size(); idx++) {
                    String usedName = (String) usedMappingNames.elementAt(idx);
                    ReportTools.addMappingNames(filterMappingNames, usedName);
                }
            }
        }

        //把过滤相关的Mappings添加到AddMappFlds中
        if ((filterMappingNames != null) && (filterMappingNames.size() > 0)) {
            // Filter names are upper-cased and added once each to the additional fields; null or
            // blank names are skipped.
            for (int idx = 0; idx < filterMappingNames.size(); idx++) {
                String filterName = (String) filterMappingNames.elementAt(idx);
                if ((filterName != null) && (filterName.trim().length() > 0)) {
                    if (!fullInfo.getAddMappFlds().contains(filterName.toUpperCase())) {
                        fullInfo.getAddMappFlds().add(filterName.toUpperCase());
                    }
                }
            }
        }

        //check dataContainer status first
        validateDataContainer(dataContainer,directInfo,fullInfo);

        // With no fields at all, the parse engine and column-level security are skipped, so the
        // parse engine stays unset and fullParseTwo does nothing for this container.
        if ((fullInfo.getMappingFlds().size() != 0) || (fullInfo.getAddMappFlds().size() != 0)) {
            initParseEngine(dataContainer,directInfo,fullInfo);

            Exception exception = null;
            try {
                JetAcl acl = null;

                if (dataSet != null) {
                	acl = dataSet.getAcl();
                }

                if ((acl != null) && acl.isValidCLS()) {
                    // Under column-level security, a blank user name, or a security context whose
                    // user name is blank, denies every column.
                    if ((StringTools.nullOrAllSpaces(userName)) || ((rc != null) && (StringTools.nullOrAllSpaces(rc.getUserName())))) {
                        fullInfo.setDoCLS(true);
                        fullInfo.setDenyAll(true);
                    } else {
                        PermissionManager permMan = null;

                        // Without a security context the plain user name and security data are
                        // used; administrators get no PermissionManager in either case, which
                        // leaves the CLS flags as they were.
                        if (rc == null) {
                            if ((!StringTools.nullOrAllSpaces(userName)) && (!acl.isAdminUser(userName))) {
                            	permMan = new PermissionManager(acl, userName, securityData);
                            }
                        } else {
                            if (!acl.isAdmin(rc)) {
                            	permMan = new PermissionManager(acl, rc);
                            }
                        }

                        //1.deniedColumns and allowedColumnList
                        if(permMan !=null){
                        	fullInfo.setDenyAll(permMan.isDenyAllColumns());

                        	// Denied fields are computed only when neither allow-all nor deny-all
                        	// holds; getDeniedFieldNames supplies the candidate names.
                        	if ((!permMan.isAllowAllColumns()) && (!fullInfo.isDenyAll())) {
                        		//permMan.getDeniedColumns() returned deniedColumns
                        		fullInfo.setDeniedFlds(permMan.getDeniedColumns(getDeniedFieldNames(dataContainer)));
                        	}

	                    	// For example, two denied fields with allow-all false turns CLS on;
	                    	// allow-all true always turns it off.
	                    	fullInfo.setDoCLS((((fullInfo.getDeniedFlds().size() > 0) || (fullInfo.isDenyAll())) && (!permMan.isAllowAllColumns())));
                        }
                    }
                }
            } catch (ACLException ex) {
                exception = ex;
            } catch (JPolicyLinkException ex) {
                exception = ex;
            } catch (JSecurityEntryException ex) {
                exception = ex;
            } catch (NotOwnerException ex) {
                exception = ex;
            } catch (JPermissionLinkException ex) {
                exception = ex;
            } finally {
                // The recorded security exception is rethrown from finally as JRScheduleException
                // 225007; other exceptions propagate unchanged.
                if (exception != null) {
                    throw new JRScheduleException(225007, new String[] { dataContainer.getInstName() }, exception);
                }
            }
        }

		if (JRLog.isTrace(5)) {
            long n = System.currentTimeMillis();

            String tag = name();
            JRLog.trace(5, tag + " initDataContainer for dataContainer[" + dataContainer.getInstName() + "] end.  [ELAPSED]: " + new Long(n - m).toString() + " ms");
		}
	}

	/**
	 * Returns an empty Vector, so no candidate column names are given to the permission manager
	 * here; being protected, it can be overridden by a subclass.
	 */
	protected Vector getDeniedFieldNames(JetRptDataContainer container) {
		return new Vector();
	}

	/**
	 * Builds the container's MappingFldsParseTool from the mapping fields, group parameters,
	 * additional fields, data set type and report formulas, then initializes it; the listed parse
	 * exceptions become JRScheduleException 225011.
	 */
	private void initParseEngine(JetRptDataContainer dataContainer,
			DataContainerDirectInfo directInfo,
			DataContainerFullInfo fullInfo) throws JRScheduleException {
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools
				.getDataSet(dataContainer);

		long l = 0;

		if (JRLog.isTrace(5)) {
			l = System.currentTimeMillis();
		}

		if (JRLog.isTrace(5)) {
			String tag = name();

			JRLog.trace(5,tag + " initParseEngine for dataContainer["
							+ dataContainer.getInstName() + "] begin...");
		}

		Exception exception = null;

		try {
			MappingFldsParseTool parseTool = new MappingFldsParseTool(
					universe, directInfo.getDataSourceName(), directInfo.getQueryName(),
					fullInfo.getMappingFlds(),	fullInfo.getGroupParams(), fullInfo.getAddMappFlds(),
                    directInfo.getDataSetType(), fullInfo.getRptUFmls());

			parseTool.setDynamicSummary(fullInfo.getDynamicSummarys());
			parseTool.setHtOnTheFlyFlms(fullInfo.getFlyUFmls());

            parseTool.setIgnoreParaRefPara(true);

			// The engine is stored before initialize runs, so if initialize throws, the container
			// still holds the engine while the wrapped exception ends the pass.
			fullInfo.setParseEngine(parseTool);

            parseTool.initialize();
		} catch (CannotFindEntity ex) {
			exception = ex;
		} catch (CannotFindFrmlRefFld ex) {
			exception = ex;
		} catch (FormulaHasGrammarError ex) {
			exception = ex;
		} catch (CannotUseGlobalVarInFrmlWhere ex) {
			exception = ex;
		} catch (FormulaRingException ex) {
			exception = ex;
		} catch (ParseFormulaFailedException ex) {
			exception = ex;
		} catch (QueryWhereFormulaGrammarError ex) {
			exception = ex;
		} catch (FldNotFoundInQuery ex) {
			exception = ex;
		} catch (SubLinkError ex) {
			exception = ex;
		} catch (FormulaSyntaxErrorException ex) {
			exception = ex;
		} finally {
			if (exception != null) {
				throw new JRScheduleException(225011,new String[] {dataContainer.getInstName()},exception);
			}
		}

		if (JRLog.isTrace(5)) {
			long end = System.currentTimeMillis();

			String tag = name();

			JRLog.trace(5,
							 tag + "initParseEngine for dataContainer["
							 		+ dataContainer.getInstName() + "] end.  [ELAPSED]: "
							 		+ new Long(end - l).toString() + " ms");
		}
	}

	/**
	 * Must follow a successful fullParseOne, since it reads each container's full info from the
	 * fullInfo field; the table is shared across containers in name order, so a later container
	 * sees the parameters added by earlier ones.
	 */
	public void fullParseTwo(Hashtable addMappingNames) throws JRTemplateParseException {
		this.addMappingNames = addMappingNames;

		String[] allDataContainerName = directInfo.getAllDataContainerName();

		for (int i = 0; i < allDataContainerName.length; i++) {
			String instName =  allDataContainerName[i];

			JetRptDataContainer dataContainer = (JetRptDataContainer) report.nameToObject(instName);
			DataContainerDirectInfo directInfo = this.directInfo.getContainerDirectInfo(instName);
			DataContainerFullInfo fullInfo = this.fullInfo.getContainerFullInfo(instName);

			addUsedBVQualifiedName(dataContainer,directInfo,fullInfo);
		}
	}

	/**
	 * Starts the container's parse engine, copies its parameters into the shared table and stores
	 * the ordered formula queue; containers with no fields or no engine are skipped.
	 */
	private void addUsedBVQualifiedName(JetRptDataContainer dataContainer,
			DataContainerDirectInfo dataContainerDirectInfo,
			DataContainerFullInfo dataContainerFullInfo) throws JRTemplateParseException {
		Hashtable htDbFields = null;  //may be null
		Hashtable hParams = null;     //may be null
		HashVector htFmls = null;      //may be null
		FormulaQueue formulas = null;

		MappingFldsParseTool parseEngine = dataContainerFullInfo.getParseEngine();

		if (((dataContainerFullInfo.getMappingFlds().size() > 0) || (dataContainerFullInfo.getAddMappFlds().size() > 0)) && (parseEngine != null)) {
			Exception exception = null;

			try {
				// ParameterNotResolved, CannotFindFrmlRefFld, FormulaHasGrammarError and
				// CannotFindEntity become JRTemplateParseException 225015 through the finally
				// block.
				parseEngine.prepareStart(addMappingNames);
			} catch (ParameterNotResolved ex) {
				exception = ex;
			} catch (CannotFindFrmlRefFld ex) {
				exception = ex;
			} catch (FormulaHasGrammarError ex) {
				exception = ex;
			} catch (CannotFindEntity ex) {
				exception = ex;
			} finally {
				if (exception != null) {
					throw new JRTemplateParseException(225015,
							new Object[] { dataContainer.getInstName() }, exception);
				}
			}

            // Each engine parameter is added in upper case only when the key is absent, so the
            // first container to supply a name keeps its value; "region" from one container and
            // "REGION" from a later one keep the first value.
            Hashtable<String, String> pb = parseEngine.getParamsBuff();

            Enumeration<String> paramNames = pb.keys();
            while (paramNames.hasMoreElements()) {
                String paramName = paramNames.nextElement();

                if (!addMappingNames.containsKey(paramName.toUpperCase())) {
                	addMappingNames.put(paramName.toUpperCase(), pb.get(paramName));
                }
            }

			// append returns null when the engine has no formulas, and that null is stored as the
			// queue.
			formulas = append(dataContainer,dataContainerFullInfo, parseEngine.getFormulaContainer());

			dataContainerFullInfo.setFormulaQueue(formulas);

			if (parseEngine.getFormulaContainer() != null) {
				htFmls = parseEngine.getFormulaContainer().getFormulas();
			}

			hParams = addMappingNames;
		}

		if (JRLog.isTrace(5)) {
            long now = System.currentTimeMillis();
            String tag = name();

            // For tracing, the HashVector is copied into a plain Hashtable keyed by its elements
            // so it prints as key and value pairs.
            Hashtable frmlsBuff = null;

            if (htFmls != null) {
                frmlsBuff = new Hashtable();

                for (int i = 0; i < htFmls.size(); i++) {
                    Object key = htFmls.elementAt(i);

                    frmlsBuff.put(key, htFmls.get(key));
                }
            }

            JRLog.trace(5, 5225017, new Object[] { tag, dataContainer.getInstName() });
            JRLog.trace(5, "\t\thtDbFields = " + htDbFields);
            JRLog.trace(5, "\t\tparamsBuff = " + hParams);
            JRLog.trace(5, "\t\tfrmlsBuff = " + frmlsBuff);

            if (formulas != null) {
                ContainerInfo.printFormulaQueue(formulas);
            }
		}
	}

	/**
	 * Turns the section instance names recorded for formulas into section objects, runs the
	 * dependency check on the container's formulas, and returns the resulting FormulaQueue, or
	 * null when there are no formulas.
	 */
	private FormulaQueue append(
			JetRptDataContainer dataContainer,
			DataContainerFullInfo dataContainerFullInfo,
			RptFormulaContainer formulaContainer
			) throws JRTemplateParseException {

		Vector dataSetNames = new Vector();
		// "REPORT" is the only data set name passed to the dependency check.
		dataSetNames.addElement("REPORT");

		Hashtable unused = new java.util.Hashtable();
		HashVector  formulaVector = null;
		FormulaQueue formulaQueue = null;

		//2.@form DAG Check for formulaContainer
        if (formulaContainer != null) {
            formulaVector = formulaContainer.getFormulas();
        }

		if (formulaVector != null) {
			Hashtable fldToBranch = null;

            if (fldToBranch != null) {
                formulaContainer.setFldToBranch(fldToBranch);
            }

            try {
                dataContainerFullInfo.getFmlWithoutSecInstName();
                Hashtable formulaToSecInstName = dataContainerFullInfo.getFormulaToSecInstName();

                Hashtable tmpSecUsedObjects = null;
                if (formulaToSecInstName != null) {
                    tmpSecUsedObjects = new Hashtable();

                    // Each section name is resolved to a JetRptSection through the data container;
                    // Vector values become Vectors of sections in the same order.
                    Enumeration keys = formulaToSecInstName.keys();

                    while (keys.hasMoreElements()) {
                        String formulaName = (String) keys.nextElement();
                        Object secNames = formulaToSecInstName.get(formulaName);

                        if (secNames instanceof Vector) {
                            Vector sections = new Vector();

                            for (int idx = 0; idx < ((Vector) secNames).size(); idx++) {
                                sections.addElement((JetRptSection) dataContainer.nameToObject((String) ((Vector) secNames).elementAt(idx)));
                            }

                            tmpSecUsedObjects.put(formulaName, sections);
                        } else {
                            tmpSecUsedObjects.put(formulaName, (JetRptSection) dataContainer.nameToObject((String) secNames));
                        }
                    }
                }

                // checkDAG1 receives null as its first argument, plus the section map, the data
                // set names and the shared additional mapping names; a UserException becomes
                // JRTemplateParseException 225021.
                formulaContainer.checkDAG1(null, tmpSecUsedObjects, dataSetNames, addMappingNames);

            } catch (UserException ex) {
            	throw new JRTemplateParseException(225021,
                        new String[] { dataContainerFullInfo.getInstName() }, ex);
            }

            // The queue is read only after the dependency check has run.
            formulaQueue = formulaContainer.getFormulaQueue();
		}

        return formulaQueue;
	}

	/**
	 * Returns null until fullParseOne has completed.
	 */
	public ReportFullInfo getreportFullInfo() {
		return this.fullInfo;
	}

	/**
	 * Builds a label from the report's display name and this object's string form, for example "(
	 * /Sales)" followed by toString(); prefix is always empty, and name() uses the label for trace
	 * tags.
	 */
	String canIgnoreValid() {
		String prefix = "";
		String reportName = null;

		if (report != null) {
			reportName = report.getDisplayName();
		}

		return "(" + prefix + " /" + reportName + ")" + this;
	}
	
    /**
     * Prefix put in front of every trace message this class writes.
     */
    public String name() {
        return "[ReportTemplateDirectParseTool " + canIgnoreValid() + "]: ";
    }

}
