/*
 * Builds a tree of DataContainerInfo records, one per report data container, and collects for each
 * the upper-cased mapping field names and the business-view column names that the objects under it
 * refer to. The parseContainer overloads fill in defaults and end in the eight-argument form. That
 * form registers the container's info by instance name, loads Java formulas once per data source
 * and links the info to its parent's info. It then walks the object tree in collectNames and
 * finally hands the collected names to a ParseResource engine in initDataContainer. Child
 * containers found during the walk are stacked and parsed afterwards with the current container as
 * parent. initialize() must run before any parse because it creates the shared name map.
 */
package jet.reportLogic.objectLogic.resourceLogic;

import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.jetc.ReadFailureException;
import jet.naming.PropertyNameConstant;
import jet.report.ChartDefine;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamForm;
import jet.report.JetRptParamLink;
import jet.report.JetRptParameterField;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemVariable;
import jet.report.JetRptTextBox;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JCannotFindCatalogException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.LinkPar;
import jet.util.RLSTools;
import jet.util.StringTools;
import jet.util.TreeIterater;

public class ResourceUtil
{
	/**
	 * Keys are container instance names, and a null container is stored under the key "null". The
	 * map is created by initialize() and set to null by clear(), so a parse needs initialize()
	 * first.
	 */
	private Hashtable infoByName = null; // every DataContainer's information
											// by name
	private DataContainerInfo rootInfo = null; // root info (Report's DatContainer)
	// names of the data sources whose Java formulas have already been loaded
	private Vector loadedDataSources = new Vector(); 
   
	/*
	 * Parse a RptDataContainer to get all necessity information
	 * @param parentContainer
	 * @param container
	 */
	protected void parseContainer(JetRptDataContainer parentContainer, JetRptDataContainer container)
	{
	    // Defaults: the container is also the object walked, child containers are parsed
	    // recursively, non-inheriting children are not skipped, and formulas are loaded.
	    parseContainer(parentContainer, container, true, false);
	}
	
	
	/*
	 * Parse a RptDataContainer to get all necessity information
	 * @param parentContainer
	 * @param container
	 * @param recurse
	 * @param stopAtNonInherit
	 */
	protected void parseContainer(JetRptDataContainer parentContainer, 
									JetRptDataContainer container, 
									boolean recurse, 
									boolean stopAtNonInherit)
	{
		// The container itself is the root of the object walk.
		parseContainer(parentContainer, container, container, 
					recurse, stopAtNonInherit);
	}
	
	/*
	 * Parse a DataContainer to get all necessity information
	 * @param parentContainer
	 * @param container
	 * @param object
	 * @param recurse
	 * @param stopAtNonInherit
	 */
	protected void parseContainer(JetRptDataContainer parentContainer, 
		JetRptDataContainer container, 
		JetRptObject object,
		boolean recurse, 
		boolean stopAtNonInherit)
	{
        // Formulas are loaded by default.
        parseContainer(parentContainer, container, object, recurse, stopAtNonInherit, true);
	}
    
   /*
    * Parse a DataContainer to get all necessity information
    * @param parentContainer
    * @param container
    * @param object
    * @param recurse
    * @param stopAtNonInherit
    * @param loadFormulas
    */
    protected void parseContainer(JetRptDataContainer parentContainer, 
        JetRptDataContainer container, 
        JetRptObject object,
        boolean recurse, 
        boolean stopAtNonInherit,
        boolean loadFormulas)
    {
        // The report is found from the walked object, and the universe comes from that report's
        // reportset.
        JetRptReport report = addElement(object);
        parseContainer(report.getReportset().getUniverse(), 
            report, parentContainer, container, object, recurse, 
            stopAtNonInherit, loadFormulas);
    }
    
    /*
     * Parse a DataContainer to get all necessity information
     * @param universe
     * @param report
     * @param parentContainer
     * @param container
     * @param object
     * @param recurse
     * @param stopAtNonInherit
     * @param loadFormulas
     */
	protected void parseContainer(JetUUniverse universe, 
		JetRptReport report, JetRptDataContainer parentContainer, 
		JetRptDataContainer container, JetRptObject object,
		boolean recurse, boolean stopAtNonInherit, boolean loadFormulas)
    {
		DataContainerInfo info = createInfo(container);
		
		// Only the first info created after initialize() becomes the root; nested calls reach here
		// with rootInfo already set.
		if (rootInfo == null)
		{
			rootInfo = info;
		}
        
        // A container with no dataset still gets an info, but it skips the formula loading and the
        // universe check below.
        DataSet usedDataSet = (DataSet)ObjectLogicFactory.getDataContainerLogic().
            getUsedDataSet(container);
        // the dataset is not connected to a universe
        if(usedDataSet != null && usedDataSet.getCurrentUniverse() == null)
        {
            // Returning here leaves the container out of infoByName and collects no names for it
            // or its children.
            JRLog.error(3, 3215012, new JCannotFindCatalogException());
            return;
        }
        // load the Java formulas only once per data source
        if(loadFormulas) {
        	// The name is recorded before loading, so a data source whose load fails is not tried
        	// again.
        	if(usedDataSet != null && !loadedDataSources.contains(usedDataSet.getDataSourceName())) {
	        	loadedDataSources.add(usedDataSet.getDataSourceName());
			    // Every load failure is only logged, and parsing continues with whatever formulas
			    // are available.
			    try
			    {
			        if (JRLog.isTrace(6))
						JRLog.trace(6, "Loade Java Formula...begin."); //$NON-NLS-1$
			        usedDataSet.getCurrentUniverse().loadJavaFormula(usedDataSet.getDataSourceName());
			        if (JRLog.isTrace(6))
						JRLog.trace(6, "Loade Java Formula...end."); //$NON-NLS-1$
			    }
			    catch (ReadFailureException re)
			    {
			        JRLog.error(3, 3215008, re);
			    }
			    catch (FileNotFoundException fe)
			    {
			        JRLog.error(3, 3215008, fe);
			    }
			    catch (GenerateFormulasCodeException ge)
			    {
			        JRLog.error(3, 3215008, ge);
			    }
			    catch (ClassNotFoundException ce)
			    {
			        JRLog.error(3, 3215008, ce);
			    }
			    catch (IOException ie)
			    {
			        JRLog.error(3, 3215008, ie);
			    }
			    catch (InstantiationException ie)
			    {
			        JRLog.error(3, 3215008, ie);
			    }
			    catch (IllegalAccessException iae)
			    {
			        JRLog.error(3, 3215008, iae);
			    }
			    catch (LoadJavaFormulaException le)
			    {
			        JRLog.error(3, 3215008, le);
			    }
        	}
        }
		if (container != null)
		{
			// A second container with the same instance name replaces the earlier entry in the
			// map; the earlier info is not removed from its parent's children.
			if (infoByName.containsKey(container.getInstName()))
			{
				infoByName.remove(container.getInstName());
			}
			infoByName.put(container.getInstName(), info);
		}
		else
		{
			infoByName.put("null", info);//$NON-NLS-1$
		}
		DataContainerInfo parentInfo = null;
		boolean added = false;
		// A parent not yet parsed gets a fresh info with no parent of its own, and it is marked so
		// that it is also initialized below.
		if (parentContainer != null)
		{
			parentInfo = (DataContainerInfo) 
						infoByName.get(parentContainer.getInstName());
			if (parentInfo == null)
			{
				parentInfo = createInfo(parentContainer);
				infoByName.put(parentContainer.getInstName(), parentInfo);
				added = true;
			}
		}
		info.setParent(parentInfo);
		if (parentInfo != null)
		{
			parentInfo.addChild(info);
		}
				
		// The report is null only when a caller passes null directly, so it is found from the
		// object.
		if (report == null)
		    report = addElement(object);
				
		if (universe == null)
			universe = report.getReportset().getUniverse();
		// Names must be collected before initDataContainer, which returns early when no names were
		// gathered.
		collectNames(universe, report, parentContainer, container, 
			object, recurse, stopAtNonInherit, loadFormulas);
		initDataContainer(info, loadFormulas);
		if (added)
		{
			// The created parent only holds names that collectNames sent to it, such as own
			// properties of the container with data control type 0 or main columns of sub links.
			initDataContainer(parentInfo, loadFormulas);
		}
    }
	
	/*
	 * Create a DataContainerInfo object 
	 * @param container
	 * @return
	 */
    private DataContainerInfo createInfo(JetRptDataContainer container)
    {
		// When the container has no dataset, datasetType, inherit, dataSourceName and uQueryName
		// keep their defaults.
		DataContainerInfo info = new DataContainerInfo(container);
        DataSet usedDataSet = (DataSet)ObjectLogicFactory.getDataContainerLogic().
            getUsedDataSet(container);
		info.setDataSet((JetRptDataSet)usedDataSet);
		if (usedDataSet != null)
		{
			info.datasetType = usedDataSet.getDatasetType();
			info.inherit = container.dataInherit.get();
			info.dataSourceName = usedDataSet.getDataSourceName();
			info.uQueryName = usedDataSet.getQueryName();
		}
		
		return info;
	}
    
   /*
    * Collect the mapping field and business view column names used under the object
    * @param universe
    * @param report
    * @param parentContainer
    * @param container
    * @param object
    * @param recurse
    * @param stopAtNonInherit
    * @param loadFormulas
    */
	private void collectNames(JetUUniverse universe,
		JetRptReport report,
		JetRptDataContainer parentContainer, 
		JetRptDataContainer container, 
		JetRptObject object,
		boolean recurse, 
		boolean stopAtNonInherit, boolean loadFormulas)
	{
		Vector backNames = new Vector();
		// The "null" entry serves a null container; otherwise the container's own entry is used.
		DataContainerInfo info = (DataContainerInfo) infoByName.get("null");//$NON-NLS-1$
		DataContainerInfo parentInfo = null;
		if (container != null)
		{
			DataContainerInfo info2 = 
				(DataContainerInfo) infoByName.get(container.getInstName());
			info = (DataContainerInfo) infoByName.get(container.getInstName());
			// parentInfo stays null for a null container or a missing parent, and the add helpers
			// ignore a null info.
			parentInfo = 
				(parentContainer == null) ? 
					null : (DataContainerInfo) 
							infoByName.get(parentContainer.getInstName());
		}
		
		JetRptDataSet dataSet = info.getDataSet();
		// A nonzero data resource type marks chart-style data, which makes the loop below skip
		// three column properties.
		boolean chartColumn = (dataSet == null) ? false : 
			dataSet.getDataResourceType() != 0;
		// names used by the dataset itself, only when the data is not inherited
		if (!info.inherit && dataSet != null && object == container)
		{
			// The object == container check keeps this out of walks of page panels, where the
			// object is the panel.
			Vector fieldsInIExpression = 
			    ObjectLogicFactory.getDataSetLogic().getResourceNamesInDataset(dataSet);
			for (int i = 0; i < fieldsInIExpression.size(); i ++)
			{
				addMappingField(info, (String) fieldsInIExpression.elementAt(i));
			}
		}
		
		// Holds child containers met during the walk, which are parsed only after this walk ends.
		Stack stack = new Stack();
		TreeIterater iterater = new TreeIterater(object, false);
        // The changed-by-formula names below are read only for reports that are not editable.
        boolean editable = report.isEditable();
		JetObject treeNode = null;
		while ((treeNode = (JetObject) iterater.next()) != null)
		{
			// For these node kinds the node's own properties and the checks below are not
			// examined.
			if (treeNode instanceof JetRptFilterControl)
				continue;
			
            if (treeNode instanceof JetRptParamForm)
                continue;
            
            if (treeNode instanceof JetRptRefParameterField)
                continue;
            
			if (treeNode instanceof JetRptDataContainer)
			{
				// A child container of a kind accepted by addChild gets its own info later, so its
				// branch is skipped and its names do not land in this info. Other container kinds
				// fall through, and their names are credited to the current info.
				if (treeNode != container)
				{
					if (addChild((JetRptDataContainer) treeNode))
					{
						stack.push(treeNode);
						iterater.skipBranch();
						continue; 
					}
				}
				else
				{                    
					// For the container being parsed, the names used in its expressions, and for
					// section objects also in its browser expressions, are credited to its own
					// info.
					List mappingNames = ObjectLogicFactory.getDataContainerLogic().
                        getUsedMappingNamesInIExpression(container);
					
					for (int i = 0; i < mappingNames.size(); i++)
						addMappingField(info, (String) mappingNames.get(i));
                    
                    if(container instanceof JetRptSectionObject)
                    {
                         List mappingNamesInBrowser = ObjectLogicFactory.getSectionObjectLogic().
                            getUsedMappingNamesInBrowserIExpression((JetRptSectionObject)container);
                         for (int i = 0; i < mappingNamesInBrowser.size(); i++)
                                addMappingField(info, (String) mappingNamesInBrowser.get(i));
                    }
				}
			}
            
            if(!editable)
            {
                // Each value of the changed-by-formula table is taken as a name and added
                // upper-cased.
                IntKeyHashtable changByF = treeNode.getChangByF();
                if (changByF != null)
                {
                    IntVector changByF_keys = changByF.keys();
                    if(changByF_keys != null)
                    {
                        int len = changByF_keys.size();
                        Integer colInt = null;
                        if (treeNode instanceof JetRptDBField)
                        {                        	
                            colInt = (Integer)((JetRptDBField)treeNode).getPrimProp().get("ColumnName");
                        }

                        for (int i = 0; i < len; i ++)
                        {
                            addMappingField(info, ((String)changByF.get(changByF_keys.elementAt(i))).toUpperCase());
                        }
                    }
                }
            }
            
			if (treeNode instanceof JetRptSubReturnValue)
			{
				// The main column of a subreport return value is recorded upper-cased for
				// ParseResource.
				info.namesInReturnValue.addElement(((JetRptSubReturnValue)treeNode).mainColumn.toString().toUpperCase());
			}
			
			Hashtable properties = treeNode.getProperties();
			Enumeration keys = properties.keys();
			while (keys.hasMoreElements())
			{
				JetProperty obj = (JetProperty) 
					properties.get(keys.nextElement());
				
				// A query component contributes only the properties that another object changes.
				if ((treeNode instanceof JetRptQueryComponent) 
					&& !obj.isChangeByOther())
					continue;
								
				if (obj.isChangeByBL())
				{
					// An own property of the container being parsed whose data control type is 0
					// is credited to the parent container's info instead of this one.
					DataContainerInfo targetInfo = info;
					if (treeNode instanceof JetRptDataContainer 
						&& ObjectLogicFactory.getDataContainerLogic().getDataControlType(
                            (JetRptObject)treeNode, obj.getName()) == 0
						&& treeNode == container)
						targetInfo = parentInfo;
					
					addBlColumnName(targetInfo, obj.getChangeByBLName());
				}
				else if (obj.isChangeByOther())
				{
					DataContainerInfo targetInfo = info;
					if (treeNode instanceof JetRptDataContainer 
						&& ObjectLogicFactory.getDataContainerLogic().getDataControlType(
                            (JetRptObject)treeNode, obj.getName()) == 0
						&& treeNode == container)
						targetInfo = parentInfo;
					
					addMappingField(targetInfo, 
						((String) obj.getChangeByObject()).toUpperCase());
				}
				else if (obj instanceof JetColumnable) 
				{
					// With chart-style data, the three listed column properties add no names.
					if (chartColumn
						&& (obj.getName().equals(PropertyNameConstant.PROPERTY_NAMES[584])
						|| obj.getName().equals(PropertyNameConstant.PROPERTY_NAMES[894])
						|| obj.getName().equals(PropertyNameConstant.PROPERTY_NAMES[1443]))
						)
						continue;
									
					if (obj instanceof JetColumnName)
					{
						boolean add = true;
								
						String name = obj.toString();
						if (name == null || name.length() == 0)
							continue;
						
						JetContainable parent = (JetContainable) treeNode.getParent();
						// A parameter link under a subreport keeps add true, so its name is still
						// added to this info below.
						if (treeNode instanceof JetRptParamLink
							&& parent instanceof JetRptSubReport)
						{
							((JetRptSubReport) parent).report.get();
							((JetRptParamLink) treeNode).isColumn.get();
						}
						else if (treeNode instanceof JetRptSubLink &&
							parent instanceof JetRptDataContainer)
						{
							// For a sub link inside a data container, the main column belongs to
							// the parent's info and the sub column to this info.
							addMappingField(parentInfo, name);
							add = false;
							addMappingField(info, 
								((JetRptSubLink)treeNode).sNSubColumn);
						}
								
						if (add)
							addMappingField(info, name);
					}
					else if (obj instanceof JetVector)
					{
						// Vector entries are upper-cased. Entries of the "SortBy" property also
						// become group parameters.
						Vector colNames = ((JetVector) obj).get();
						for (int i = 0; i < colNames.size(); i++)
						{
							String arg = 
								colNames.elementAt(i).toString().toUpperCase();
							if (arg != null && arg.length() != 0)
							{
								addMappingField(info, arg);
								if (obj.getName().equals("SortBy"))
									info.groupParams.addElement(arg);
							}
						}
					}
					else if (obj instanceof JetLink)
					{
						if (((JetLink)obj).linkReport())
						{
							SubReportLinks links = 
								((JetLink) obj).getLink();
							if (links != null && links.links != null)
							{
								for (int i = 0; i < links.links.size(); i ++)
								{
									String ncol = ((JetRptSubLink) 
										links.links.elementAt(i)).sNMainColumn;
									// Main columns that start with "[", end with "]" and contain
									// "][" after the first character are not added; for example
									// "[A][B]" is skipped and "[A]" is added.
									if (!(ncol.startsWith("[") && ncol.endsWith("]") && ncol.indexOf("][") > 0))
										addMappingField(info, ncol);
								}
								
								Vector manySubLinks = 
									findLinkRows(links.rptName);
								
								for (int i = 0; i < manySubLinks.size(); i ++)
								{
									addMappingField(info, 
										((JetRptSubLink)manySubLinks.elementAt(i)).sNMainColumn);
								}
							}
							
							// The bracket test on condition names below applies only to cross-tab
							// DB fields.
							boolean isLinkTarget = treeNode instanceof JetRptCTDBField;
							
							JetMappingTable calRPar = 
								(JetMappingTable) treeNode.nameToProperty("LinkTargetCompCondition");
							if (calRPar != null)
							{
								// Each nonblank cell of every condition row is parsed with
								// LinkPar, and its left part is added.
								Collection data = calRPar.getMappingHash().values();
								Iterator iterator = data.iterator();
								while (iterator.hasNext())
								{
									List row = (List) iterator.next();
									for(int i = 0; i < row.size(); i ++)
									{
										String str = (String)row.get(i);
										if(str != null && str.trim().length() != 0)
										{
											LinkPar par = new LinkPar(str);
											if(!(isLinkTarget && par.left.startsWith("[") && par.left.endsWith("]") && par.left.indexOf("][") > 0))
												addMappingField(info, par.left);
										}
									}
								}
							}
							
						}
						else
						{
							// A link that does not target a report contributes its single column
							// name when that name is not empty.
							String name = ((JetLink) obj).getColumnName();
							if (name.length() > 0)
								addMappingField(info, name);
						}
					}
					else if (obj instanceof JetChartProperty)
					{
						ChartDefine chartDefine = (ChartDefine)(((JetChartProperty)obj).getObject());
						if (chartDefine != null)
						{
							// The x and y names are added only when x is set, and z is added only
							// for a 3D chart.
							if (chartDefine.x != null)
							{
								addMappingField(info, chartDefine.x);
								addMappingField(info, chartDefine.y);
								if (chartDefine.b3D)
								{
									addMappingField(info, chartDefine.z);
								}
							}
						}
					}
				}
				else if (obj instanceof JetBLColumnable)
				{
					// Business-view column names keep their case, unlike mapping fields.
					if (obj instanceof JetBLColumnName)
					{
						addBlColumnName(info, obj.toString());
					}
					else if (obj instanceof JetBLColumnVector)
					{
						Vector colNames = ((JetVector) obj).get();
						for (int i = 0; i < colNames.size(); i++)
						{
							String arg = colNames.elementAt(i).toString();
							if (arg != null && arg.length() != 0)							
								addBlColumnName(info, arg);
						}
					}
				}
				else if (obj instanceof JetQualifyReference &&
						 (treeNode instanceof JetRptPageStart
						  || treeNode instanceof JetRptPageEnd))
				{
					// A page start or page end with a qualify reference has its page panel walked
					// with the same container and parent, so the panel's names go to this info.
					// That nested call uses its own stack.
					JetRptPagePanel panel = null;
					if ((treeNode instanceof JetRptPageStart))
					{
						panel = ((JetRptPageStart)treeNode).getPagePanel();
					}
					else
					{
						panel = ((JetRptPageEnd)treeNode).getPagePanel();
					}
					
					collectNames(universe, report, 
							parentContainer, container, panel, 
							recurse, stopAtNonInherit, loadFormulas);
				}
			}
			
			// DB fields and parameter fields have nothing more to contribute here.
			if ((treeNode instanceof JetRptDBField
				|| treeNode instanceof JetRptParameterField))
			{}
			else if (treeNode instanceof JetRptGroupFilter)
			{
                // A leading "@" or ":" is dropped, and then one pair of surrounding quotes. For
                // example @"Total" becomes Total, which is added only when the dataset resolves it
                // to a resource entity.
                String expString = ((JetRptGroupFilter)treeNode).exp2.get();
                if(expString.startsWith("@") || expString.startsWith(":"))
                {
                    expString = expString.substring(1);
                    if(expString.startsWith("\"") && expString.endsWith("\""))
                    {
                        expString = expString.substring(1, expString.length() - 1);
                    }
                }
                JetUResourceEntity resource = null;
				Object obj = dataSet.getResourceByName(expString);
				if(obj != null && obj instanceof JetUResourceEntity)
				{
					resource = (JetUResourceEntity) obj;
				}
				if (resource != null)
				{
					addMappingField(info, expString);
				}
                
			}
			else if (treeNode instanceof JetRptGroupPanel)
			{
				JetRptGroupPanel panel = (JetRptGroupPanel) treeNode;
				// Every group panel except the report panel adds its group-by name to groupParams,
				// and a nonblank business-view column name is added as well.
				if (!(panel instanceof JetRptReportPanel))
					info.groupParams.addElement(panel.sNGroupBy);

				if (panel.blColumnName.get() != null 
					&& panel.blColumnName.get().trim().length() != 0)
				{
					addBlColumnName(info, panel.blColumnName.get());
				}
			}
			// parameters used by the row level security policy of the subreport
			else if (treeNode instanceof JetRptSubReport)
			{ 			
 				JetRptSystemVariable ref = new JetRptSystemVariable(); 
				JetRptSubReport sub = (JetRptSubReport)treeNode;         
 				// A blank source name selects the universe's default database.
 				String db = sub.sourceName.get(); 
				String linkReportStr = (String)sub.queryName.get(); 
 
				String secType = (String)sub.security.get(); 
				String userIDStr = ref.getUserName(); 
				JetUDatabase database = null; 
				if(StringTools.nullOrAllSpaces(db)) 
				{ 
					database = universe.getDatabase(); 
				} 
				else 
				{ 
 					database = universe.getDatabase(db); 
 				} 
				JetPolicy policy = null; 
 				PermissionManager pmm = null; 
				try 
				{ 
					// A permission manager is built only with a nonblank user name, a security
					// type and a database found. Its policy is used only when it reports valid row
					// level security, and any exception is logged and leaves the policy null.
					if(!StringTools.nullOrAllSpaces(userIDStr) && secType != null && database!=null) 
					{ 
						pmm = new PermissionManager(database, userIDStr, secType); 
					} 
							  
					if(pmm != null && pmm.isValidRLS()) 
					{ 
						policy = pmm.getRLSPolicy(); 
					} 
				} 
				catch (Exception exp) 
				{ 
					JRLog.error(2, exp); 
				} 

				if(policy != null) 
				{ 
					// Each parameter the policy uses for the subreport's query is added as a
					// mapping field.
					Vector params_vector = RLSTools.getParamsInPolicy(database, linkReportStr, policy); 
					int count = params_vector.size(); 
					for(int i=0; i<count; i++) 
					{ 
						addMappingField(info,(String)params_vector.elementAt(i)); 
					} 
				} 
				continue; 
			} 
			else if(treeNode instanceof JetRptChartPlatform)
			{
				String[] mappingNames = ((JetRptChartPlatform)treeNode).getMappingNames();
				if(mappingNames != null)
				{
					// The chart's mapping names go to the business-view list when it uses
					// business-view data, and otherwise they are upper-cased into the mapping
					// fields.
					if(((JetRptChartPlatform)treeNode).isBVData.get())
					{
						for(int i=0; i< mappingNames.length; i++)
						{
							addBlColumnName(info, mappingNames[i]);
						}
					}
					else
					{
						for(int i=0; i< mappingNames.length; i++)
						{
							addMappingField(info, (mappingNames[i]).toUpperCase());
						}
					}
				}
			}
			
		} 
		
		
		
		// all containners that be refered by these containners which have the
		// same value as its father object	
		if (recurse)
		{
			while (!stack.empty())
			{
				JetRptDataContainer childContainer = (JetRptDataContainer) stack.pop();
				// With stopAtNonInherit, non-inheriting children are popped and skipped until an
				// inheriting one is found. The loop ends when none is left. For example, with
				// stack [A inherits, B does not] and B on top, B is skipped and A is parsed.
				if (stopAtNonInherit)
				{
					while (!stack.empty() && childContainer != null && 
								!childContainer.dataInherit.get())
					{
						childContainer = (JetRptDataContainer) stack.pop();
					}
					
					if (childContainer == null || (childContainer != null && !childContainer.dataInherit.get()))
						break;
				}
				
				if (childContainer != container)
					parseContainer(container, childContainer, childContainer, 
						recurse, stopAtNonInherit, loadFormulas);					
			}
		}
	}
	
	/**
	 * @param info, DataContainerInfo containing the mapping field.
	 * @param name, The name of the object. 
	 */
	private final void addMappingField(DataContainerInfo info, String name)
	{
		// A null info, a container that is a chart with business-view data, or a blank name adds
		// nothing. Names are stored upper-cased without duplicates, so "amount" and "AMOUNT" give
		// one entry.
		if(info == null)
			return;
		if(info.container instanceof JetRptChartPlatform
				&& ((JetRptChartPlatform)info.container).isBVData.get())
			return;
		if(name == null || name.trim().length() == 0)
		{
			return;
		}
		
		if(!info.mappingFlds.contains(name.toUpperCase()))
			info.mappingFlds.addElement(name.toUpperCase());
	}
	
	/**
	 * This mirrors addMappingField: charts without business-view data take no business-view names.
	 * Names keep their case, so duplicates are caught only on an exact match.
	 */
	private final void addBlColumnName(DataContainerInfo info, String name)
	{
		if(info == null)
			return;
		if(info.container instanceof JetRptChartPlatform
				&& !((JetRptChartPlatform)info.container).isBVData.get())
			return;
		if(name == null || name.trim().length() == 0)
		{
			return;
		}
		
		if(!info.blColumnNames.contains(name))
			info.blColumnNames.addElement(name);
	}
	
	private Vector findLinkRows(String reportName)
	{
		return new Vector();
	}

	/**
	 * Init Datacontainer.
	 * @param info - container info.
	 */
	public void initDataContainer(DataContainerInfo info, boolean loadFormulas)
	{
		// Nothing is built when formulas are not loaded, no names were collected or the dataset
		// has no universe; parseEngine then stays as it was.
		if(info == null || !loadFormulas)
			return;
        
		if(info.mappingFlds.size() == 0 && info.blColumnNames.size() == 0)
			return;

		JetRptDataContainer container = info.container;		
		JetRptReport report = JetRptReport.getReport(container);
        
        DataSet dataSet = (DataSet)info.getDataSet();
        JetUUniverse univ = dataSet == null ? null : info.getDataSet().getCurrentUniverse();
        if(univ == null)
            return;
        // The resource type defaults to 0 without a dataset.
        int resourceType = dataSet == null ? 
            0 : info.getDataSet().getDataResourceType();
        String blName = dataSet == null ? null : dataSet.getBlName();
		// The engine receives the info's own name and group vectors, so it reads the names
		// gathered by collectNames.
		ParseResource parse = 
			new ParseResource(univ, report, blName, 
							  info.dataSourceName,
							  info.uQueryName,
							  info.mappingFlds, info.blColumnNames, 
							  info.groupParams, 
							  resourceType, 
							  info.datasetType);
		
        parse.setNamesInReturnValue(info.namesInReturnValue);
		if(container instanceof JetRptChartPlatform)
		{
			Vector udfs = ((JetRptChartPlatform)container).getUserDefinedSummary();
			if(udfs != null)
			{
				if (udfs.size() > 0)
				{
				}
			}
		}
		
		// The engine is attached before cachedBlRefParams is filled and before initialize() runs.
		info.parseEngine = parse;
		
		// Dataset type 3 is read as an HDS dataset. Its field keys are upper-cased into
		// cachedBlRefParams to match the upper-cased mapping names.
		if(info.datasetType == 3)
		{
			Hashtable udfs = ((JetRptHDSDataSet)dataSet).getFields();
			if(udfs != null)
			{
				if (udfs.size() > 0)
				{
					Hashtable hash = new Hashtable();
					Enumeration keys = udfs.keys();
					while(keys.hasMoreElements())
					{
						String key = (String)keys.nextElement();
						Object expr = udfs.get(key);
						// The table is created only when the HDS dataset has fields, so it stays
						// null otherwise.
						if(info.cachedBlRefParams == null)
							info.cachedBlRefParams = new Hashtable();
						info.cachedBlRefParams.put(key.toUpperCase(), expr);
					}
				}
			}
		}

		// This runs after cachedBlRefParams is filled. The params buffer is read only after it.
		info.parseEngine.initialize();
		
		int count = 0;
		// The cached parameters come from the engine's buffer, filled by initialize() above.
		info.cachedParams = parse.getParamsBuff();
		boolean queryComp = false;
		if (info.cachedParams.size() != 0)
		{
			queryComp = true;
		}
		// Runs after cachedParams is set.
		info.parseQueryParameters(null, null, null);
	}
	
	/**
	 * Whether the container is parsed as a child data container
	 * @param container
	 * @return
	 */
	private boolean addChild(JetRptDataContainer container)
	{
		// Returns true only for the eleven listed container kinds, which each get their own info
		// during recursion. Null or any other kind returns false, so its names stay with the
		// enclosing container.
		if (!(container != null 
				&& (container instanceof JetRptReportBody
				|| container instanceof JetRptSectionObject 
				|| container instanceof JetRptNewTable
				|| container instanceof JetRptCTCrossTab
				|| container instanceof JetRptChartPlatform
				|| container instanceof JetRptParagraph
				|| container instanceof JetRptTabular
				|| container instanceof JetRptTabularCell
				|| container instanceof JetRptTextBox
				|| container instanceof JetRptMap
				|| container instanceof JetRptMultiValueContainer)))
			return false;
		else 
			return true;
	}
	
	/**
	 * Return the report that contains the object
	 * @param obj
	 * @return
	 */
	private JetRptReport addElement(JetRptObject obj)
	{
		// Gets the report that contains the object.
		return JetRptReport.getReport(obj);
	}
	
	/**
	 * Init this object
	 */
	protected void initialize()
	{
		// Starts a fresh map and root. loadedDataSources is kept, so formulas already loaded are
		// not loaded again.
		infoByName = new Hashtable();
		rootInfo = null;
	}
	
	/**
	 * Clear variable
	 */
	protected void clear()
	{
		// After this, initialize() must be called before the next parse. rootInfo is kept and is
		// still returned by getRootInfo.
		infoByName = null;
	}
	
	/*
	 * Return rootInfo object
	 * @return  Root Info
	 */
	protected DataContainerInfo getRootInfo()
	{
		// The info of the first container parsed since the last initialize(), or null if none was
		// parsed.
		return rootInfo;
	}
	
}
