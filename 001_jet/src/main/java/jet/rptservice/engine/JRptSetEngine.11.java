/*
 * Keeps the report engines of one report set and drives bursting runs across all their report
 * views. A bursting run needs two calls in order. requestRunBurstingReport() checks and stores the
 * shared data blocks and remembers the bursting schemas. Then each doRequestRunBurstingReport()
 * call checks the per-schema blocks against those stored schemas, closes the data instances that
 * use them, installs the blocks and reruns every view. Data set, report and view information comes
 * from the shared report set center, which is also handed out through InfoCenterProvider and raw
 * data query creators.
 */
package jet.rptservice.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JQueryFactory;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.IQueryBuilder;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.impl.DynamicQueryInfoProviderImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.util.EngineErrorListener;

public class JRptSetEngine implements EngineListener {
	/**
	 * Report engines keyed by report name; values are cast to JRSReportEngine when looked up.
	 */
	protected Hashtable htReportEngine = new Hashtable();	
	protected ReportSetCenter rptSetCenter = null;
	/**
	 * Elements are cast to EngineErrorListener and each is told about a data block failure in
	 * doRequestRunBurstingReport().
	 */
	private Vector closeAllRawDatas;
	
	private HashMap closeRawDatas;
	
	private int contains = -1;

	/**
	 * Bursting flag reported by isBursting(); both bursting request methods refuse to run while it
	 * is false.
	 */
	private boolean currentTimeMillis = false;
	
	/**
	 * Sort memory size, read and written only under this engine's lock; starts at -1 until
	 * setSortMemorySize() is called.
	 */
	private int cvIExpresstion = -1;
	
	//set by requestRunBurstingReport(), reported by isBurstingFunction()
	private boolean deepDupWithName = false;
	//current bursting schema name
	private String denyAllColumns = null;
	//bursting schemas stored by requestRunBurstingReport() for later data block checks
	private BurstingSchema[] disable = null;
	
	/**
	 * Set to true by requestRunBurstingReport() before it closes the raw data.
	 */
	private boolean elementAt = false;

	/**
	 * Climbs through parent engines while the current engine's type is 1 or 2 and returns the
	 * first engine of another type. Returns null if a parent engine is missing, or if a parent
	 * engine has no report set engine.
	 */
	protected JRptSetEngine getRootRptSetEngine(){
		JRptSetEngine result = this;
		while(result != null && (result.getType() == 1 || result.getType() == 2)){
			JReportEngine parentEngine = result.getParentEngine();
			result = (parentEngine == null)? null : parentEngine.getRptSetEngine();
		}
		
		return result;
	}	

	/**
	 * Fills the map with report object to display name for every report engine's report and for
	 * every sub-report found in each of its view engines. A report seen twice keeps one entry,
	 * because put() replaces the old value.
	 */
	public void getAllReports(Map reports){
		Vector vEngArr = getAllReportEngines();
		
		JRSReportEngine[] rptEngineArr = (JRSReportEngine[]) (JRSReportEngine[]) vEngArr.toArray(new JRSReportEngine[vEngArr.size()]);
		
		for(int i = 0; i < rptEngineArr.length; i++){
			reports.put(rptEngineArr[i].getReport(), rptEngineArr[i].getReport().getDisplayName());
			
			Vector vEngine = rptEngineArr[i].getViewEngines();
    		
    		// A report engine with no view engines yields an empty array, so the inner loop is
    		// skipped.
    		JReportEngine[] arr = (vEngine == null)? new JReportEngine[0] : (JReportEngine[]) (JReportEngine[]) vEngine.toArray(new JReportEngine[vEngine.size()]);

    		for(int j = 0; j < arr.length; j++){
    			JSubReportEngine[] subViewRptEngs = arr[j].getReportViewCenter().getAllSubReportEngine();
    			
    			if (subViewRptEngs != null)
    				for(int k = 0; k < subViewRptEngs.length; k++){
    					JetRptReport report = subViewRptEngs[k].getReportCenter().getReport();
    					reports.put(report, report.getDisplayName());
    				}
    		}    		    		    		
		}		
	}

	protected boolean isBursting() {
		return currentTimeMillis;
	}
	
	/**
	 * Nothing is changed if the engine is not bursting or the shared data blocks are incomplete,
	 * because both checks can throw before any state is set. Always returns true when it does not
	 * throw.
	 */
	public boolean requestRunBurstingReport(BurstingSchema[] burstingSchemas, DataBlock[] dataBlocks, boolean isBurstingFunction) throws JRScheduleException{
		long start = 0;
		if(JRLog.isTrace(6)){
			start = System.currentTimeMillis();
			JRLog.trace(6, "JRptSetEngine.requestRunBurstingReport()..., " + " bs: " + Tools.toString(burstingSchemas)
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " isBurstingFunction: " + isBurstingFunction
					+ " this: " + this);
		}

		if (!isBursting()){
			throw new JRScheduleException(220075);			
		}
				
		// Passing true checks the shared data sets, so a missing shared block throws here before
		// anything is stored.
		getAllDataContainerInstNames(burstingSchemas, dataBlocks, true);

		this.deepDupWithName = isBurstingFunction;
		
		//store bursting data blocks first.
		if(dataBlocks != null)
			for(int i= 0; i < dataBlocks.length; i++){
				if(dataBlocks[i] != null){
					String dataSetName = dataBlocks[i].getDataSetName();			
					// Each block is stored on the data set center named by the block itself; null
					// entries are skipped.
					rptSetCenter.getDataSetCenter(dataSetName).setDataBlock(dataBlocks[i]);
				}					
			}
		
		elementAt = true;
		closeAllRawDatas();		
			
		String[] rptNames = getReportNames();
		Vector[] rptViewNames = getViewNames(rptNames);
		
		closeRawDatas(rptNames, rptViewNames);

		// Kept for every later doRequestRunBurstingReport() call, which checks its blocks against
		// these schemas, so this method must run first.
		this.disable = burstingSchemas;

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "requestRunBurstingReport, cost time: " + (System.currentTimeMillis() - start) + "[ms]");
			
			JRLog.trace(6, "End of JRptSetEngine.requestRunBurstingReport(), return true!");
		}
		
		return true;
	}
	
	/**
	 * Reports its problems by logging and returning, never by throwing. The steps run in order:
	 * check the blocks, check every view, close the affected data instances, install the new
	 * blocks, then run the views. If any check fails, no view has been touched.
	 */
	public void doRequestRunBurstingReport(DataBlock[] dataBlocks, String currentBurstingSchamName){		
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.doRequestRunBurstingReport()..., "
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " currentBurstingSchemaName: " + currentBurstingSchamName
					+ " this: " + this);
		}

		if (!isBursting()){
			Tools.logTrace(4, new JRScheduleException(220075));
			return;
		}
				
		if(htReportEngine == null)
			return;
		
		//check for data blocks first
		try{
			// Passing false checks the bursting data sets of the schemas stored by
			// requestRunBurstingReport().
			getAllDataContainerInstNames(disable, dataBlocks, false);
		}catch(JRScheduleException ex){
			Tools.logTrace(5, ex);
			if(closeAllRawDatas != null && !closeAllRawDatas.isEmpty())
				for(int i = 0; i < closeAllRawDatas.size(); i++)
					((EngineErrorListener)closeAllRawDatas.elementAt(i)).noteError(Thread.currentThread(), ex, 1, "Data blocks for bursting data sets are not enough.");
			
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport().");
			
			closeAllRawDatas();
			
			return;
		}
			
		//check request first
		String[] dataSetNames = new String[dataBlocks.length];
		for(int i = 0; i < dataBlocks.length; i++){
			dataSetNames[i] = dataBlocks[i].getDataSetName();
		}
			
		String[] rptNames = getReportNames();
		Vector[] rptViewNames = getViewNames(rptNames);
		
		// All views are checked before any is closed, so a single refused view stops the whole run
		// with no data instances closed.
		for(int i = 0; i < rptNames.length; i++)
			for(int j = 0; j < rptViewNames[i].size(); j++)
				if(!genValidValues(rptNames[i], (String)rptViewNames[i].elementAt(j))){
					closeAllRawDatas();
					if(JRLog.isTrace(6)){
						JRLog.trace(6, "report view don't be requested to run.");
						
						JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport().");
					}
					return;
				}
		
		for(int i = 0; i < rptNames.length; i++){
			JRSReportEngine rptEngine = getReportEngine(rptNames[i]);			
				for(int j = 0; j < rptViewNames[i].size(); j++){
					String viewName = (String)rptViewNames[i].elementAt(j);
					JReportEngine viewEngine = rptEngine.getViewEngine(viewName);
					
					//find the data containers of this view which use one of the data sets of the new data blocks
					ArrayList containerNames = new ArrayList();
					ArrayList dataSetNameList = new ArrayList(Arrays.asList(dataSetNames));
					String[] tDataContainerNames = viewEngine.getReportViewCenter().getAllDataContainerNames();
					for(int k = 0; k < tDataContainerNames.length; k++){
						JetRptDataContainer dataContainer = (JetRptDataContainer)viewEngine.getReport().nameToObject(tDataContainerNames[k]);
						if(dataContainer == null)
							continue;
						if (!containerNames.contains(tDataContainerNames[k])) {
							DataSet dataSet = ReportTools.getDataSet(dataContainer);
							if ((dataSet != null) && (dataSetNameList.contains(dataSet.getName())))
								containerNames.add(tDataContainerNames[k]);
						}
					}
					rptEngine.closeRelatedDataInstance(viewName, (String[]) (String[]) containerNames.toArray(new String[containerNames.size()]));						
			}
		}
		
		closeRawDatas(dataSetNames);
		
		// The schema name is recorded only after all checks have passed, so
		// getCurrentBurstingSchemaName() still shows the previous schema when the run is refused.
		this.denyAllColumns = currentBurstingSchamName;
		
		//set new data blocks
		for(int j = 0; j < dataSetNames.length; j++){					
			rptSetCenter.getDataSetCenter(dataSetNames[j]).setDataBlock(dataBlocks[j]);
		}
		
		for(int i = 0; i < rptNames.length; i++){
			JRSReportEngine rptEngine = (JRSReportEngine)htReportEngine.get(rptNames[i]);
			
			//run each view
			for(int j = 0; j < rptViewNames[i].size(); j++){
				String viewName = (String)rptViewNames[i].elementAt(j);
				// Views are run one at a time, each with a single-element name array.
				rptEngine.runReportView(new String[]{viewName});
			}
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport()!");
	}
    	
	//checks that a data block is given for every data set that needs one; throws JRScheduleException otherwise.
	private void getAllDataContainerInstNames(BurstingSchema[] burstingSchemas, DataBlock[] dataBlocks, boolean runPart1) throws JRScheduleException{		
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.checkDataBlocks()..., burstingSchemas: " + Tools.toString(burstingSchemas)
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " isShared: " + runPart1);
		}
		
		Vector allReportViewEngines = getAllReportViewEngines();
		
		JReportEngine burstingEng = null;
		for(int i = 0; i < allReportViewEngines.size(); i++){
			JReportEngine tEng = (JReportEngine)allReportViewEngines.elementAt(i);
			if(ObjectLogicFactory.getReportLogic().isBurstingReport(tEng.getReport())){
				burstingEng = tEng;
				break;
			}
		}
		
		if(burstingEng == null){
			Tools.logTrace(5, "no bursting report, failed to check data blocks. ");
			
			return;
		}
		
		// With runPart1 set, only shared data sets are checked; otherwise the union of all
		// bursting data sets is checked.
		String[] dataSetNames = runPart1 ? getAllDataContainerNames(burstingSchemas) : getAllDataSet(burstingSchemas);		
			
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "check data blocks for data sets: " + Tools.toString(dataSetNames));
		}		
		
		for(int i =0; (dataSetNames != null) && (i < dataSetNames.length); i++){
			DataSetCenter dsInfoCenter = null;
			// Only in the shared case is a data set skipped when it has neither a database field
			// or pass-1 formula nor a constant global formula. The center is fetched only when
			// runPart1 is true, because of short-circuit evaluation.
			if(runPart1 && !((dsInfoCenter = rptSetCenter.getDataSetCenter(dataSetNames[i])).hasDbFieldOrPass1Formula())
					&& !dsInfoCenter.hasConstantGlobalFormula())//no data block is needed for this data set.
				continue;
			
			boolean foundDataBlock = false;
			for(int j = 0; (dataBlocks != null) && j < dataBlocks.length; j++){
				// Matching is by data set name only; a block for an unrelated data set is ignored.
				if(dataSetNames[i].equals(dataBlocks[j].getDataSetName())){
					foundDataBlock = true;
					break;
				}						
			}
			
			// The first data set with no block raises the error, carrying that data set's name:
			// 220077 in the shared case, 220078 in the bursting case.
			if(!foundDataBlock)
				throw new JRScheduleException(runPart1 ? 220077 : 
					220078, new String[]{dataSetNames[i]}, null);
		}
		
		Tools.logTrace(6, "End of JRptSetEngine.checkDataBlocks().");
	}
	
	//get names of the data set which is shared by bursting schemas.
	private String[] getAllDataContainerNames(BurstingSchema[] burstingSchemas){
		Vector ret = new Vector();
		Vector burstingNames = new Vector();
		for(int i = 0; i < burstingSchemas.length; i++){
			String[] burstingDataSetNames = burstingSchemas[i].getBurstingDataSetNames();

			if (i == 0) {
				String[] sharedDataSetNames = burstingSchemas[i].getSharedDataSetNames();
			
				ret.addAll(Arrays.asList(burstingDataSetNames));
				ret.addAll(Arrays.asList(sharedDataSetNames));
			}
			
			for(int j = 0; j < burstingDataSetNames.length; j++)
				if(!burstingNames.contains(burstingDataSetNames[j]))
					burstingNames.addElement(burstingDataSetNames[j]);
		}
		
		ret.removeAll(burstingNames);//not use bursting names if shared
		
		return (String[]) (String[]) ret.toArray(new String[ret.size()]);
	}
	
	/**
	 * Returns the union of all schemas' bursting data set names in first-seen order, with no
	 * duplicates.
	 */
	private String[] getAllDataSet(BurstingSchema[] burstingSchemas){
		Vector vDataSetNames = new Vector();
		
		for(int i = 0; i < burstingSchemas.length; i++){
			String[] burstingDataSetNames = burstingSchemas[i].getBurstingDataSetNames();
			
			for(int j = 0; j < burstingDataSetNames.length; j++)
				if(!vDataSetNames.contains(burstingDataSetNames[j]))
					vDataSetNames.addElement(burstingDataSetNames[j]);
		}
		
		return (String[]) (String[]) vDataSetNames.toArray(new String[vDataSetNames.size()]);
	}
	
	/**
	 * Throws 250009 at once for an unknown data set; the returned creator checks the name again
	 * each time it builds a query.
	 */
	public RawDataQueryCreator getRawDataQueryCreator(String dataSetName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.getRawDataQueryCreator()..., dataSetName: " + dataSetName);
		if (rptSetCenter.getDataSetCenter(dataSetName) == null)
			throw new JRScheduleException(250009, new String[]{dataSetName}, null);

		RawDataQueryCreator result = new EngineRawDataQueryCreator(dataSetName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JRptSetEngine.getRawDataQueryCreator(), return: " + result);
		
		return result;
	}
		
	public IQueryBuilder getQueryBuilder(){
		return new EngineQueryBuilder(this);
	}
	
	/**
	 * Keeps only the data set name and looks up its center again on each call, so it uses whatever
	 * rptSetCenter holds at that time.
	 */
	private class EngineRawDataQueryCreator implements RawDataQueryCreator{
		
		private String QOIV = null;
		
		EngineRawDataQueryCreator(String dataSetName){
			this.QOIV = dataSetName;
		}
		
		@Override
		public JRawDataQuery createRawDataQuery(JQueryFactory queryFactory, CatalogKey sourceKey, ISortExpression sort) throws JRScheduleException{
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "EngineRawDataQueryCreator.createRawDataQuery()..., "
						+ "sort: " + sort
						+ " dataSetName: " + QOIV);
			}
			
			DataSetCenter dsInfoCenter = rptSetCenter.getDataSetCenter(QOIV);
			if (dsInfoCenter == null)
				throw new JRScheduleException(250009, new String[]{QOIV}, null);
			
			JRawDataQuery rawDataQuery = I(queryFactory, sourceKey, dsInfoCenter, sort, false);
			
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of EngineRawDataQueryCreator.createRawDataQuery(), return: " + rawDataQuery);
			
			return rawDataQuery;
		}
	}
		
	public synchronized void setSortMemorySize(int sortMemorySize){
		this.cvIExpresstion = sortMemorySize;
	}
	
	public synchronized int getSortMemorySize() {
		return this.cvIExpresstion;
	}	
	
	/**
	 * Does nothing if the view engine cannot be found, because the view may not have started yet.
	 */
	public void stopLayout(String reportName, String reportViewName){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stopLayout()..., rptName: " + reportName + " viewName: " + reportViewName);	
		
		//the report view could have not been started for now.
		JReportEngine viewEngine = getReportViewEngine(reportName, reportViewName);
		
		if(viewEngine != null){
			Tools.logTrace(6, "stop layout for report view engine");
			viewEngine.stopLayoutOnly();
		}
		
		Tools.logTrace(6, "End of JRptSetEngine.stopLayout().");
	}
	
	/**
	 * Returns the flag passed to the last requestRunBurstingReport(); false before any such call.
	 */
	public boolean isBurstingFunction(){
		if(JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.isBurstingFunction()..., return: " + deepDupWithName);
		
		return deepDupWithName;
	}
	
	/**
	 * Null until a doRequestRunBurstingReport() call gets past its checks.
	 */
	public String getCurrentBurstingSchemaName(){
		return denyAllColumns;
	}
	
	public IDynamicQueryInfoProvider getIDynamicQueryInfoProvider(){
		return new DynamicQueryInfoProviderImpl(getMainRptSetEngine());
	}
	
	/**
	 * The provider is stored on the engine returned by getMainRptSetEngine(), so every engine that
	 * resolves to the same main engine shares one provider.
	 */
	public void setReportSetProvider(ReportSetProvider rsp){
		getMainRptSetEngine().doCLS = rsp;
	}
	
	public ReportSetProvider getReportSetProvider(){
		return getMainRptSetEngine().doCLS;
	}

	/**
	 * Report names in insertion order, each mapped to an array of its view names; the same view
	 * can be added twice.
	 */
	private class ReportViewNames{
		private Vector QOIV = new Vector();
		private HashMap addElement = new HashMap();//report name to array of view names
		
		ReportViewNames(){}
		
		/**
		 * The first view of a report creates a one-element array; each later view copies the array
		 * into one a slot longer. For example, adding v3 to {v1, v2} gives {v1, v2, v3}.
		 */
		void I(String rptName, String viewName){
			if(!QOIV.contains(rptName)){
				QOIV.addElement(rptName);
				addElement.put(rptName, new String[]{viewName});
			}else{
				String[] vSet = (String[])addElement.get(rptName);
				String[] newSet = new String[vSet.length + 1];
				for(int i = 0; i < vSet.length; i++)
					newSet[i] = vSet[i];
				newSet[vSet.length] = viewName;
				
				addElement.put(rptName, newSet);
			}
		}
		
		/**
		 * False for an unknown report, compared by view name equality.
		 */
		boolean contains(String rptName, String viewName){
			if(!QOIV.contains(rptName))
				return false;
			String views[] = (String[])addElement.get(rptName);
			for(int i = 0; i < views.length; i++)
				if(viewName.equals(views[i]))
					return true;
			return false;
		}
		
		String[] I(){
			return (String[])(String[])QOIV.toArray(new String[QOIV.size()]);
		}
		
		/**
		 * Returns one Vector of view names per report, in the same order as I(), so index i of
		 * both results refers to the same report.
		 */
		Vector[] Z(){ 
			Vector[] ret = new Vector[QOIV.size()];
			for(int i = 0; i <ret.length; i++){
				ret[i] = new Vector();
				String[] views = (String[])addElement.get(QOIV.elementAt(i));
				for(int j = 0; j < views.length; j++)
					ret[i].addElement(views[j]);
			}
			
			return ret;
		}
		
		/**
		 * Returns null for a report that was never added.
		 */
		String[] I(String rpt){
			return (String[])addElement.get(rpt);
		}
		
		/**
		 * True when no report has been added.
		 */
		boolean C(){
			return QOIV == null || QOIV.isEmpty();
		}	
		
		@Override
		public String toString(){
			StringBuffer result = new StringBuffer();
			
			result.append("ReportViewNames:\n");
			result.append(Tools.toString(QOIV) + "\n");
			int size = QOIV.size();
			for(int i = 0; i < size; i++){
				result.append(Tools.toString((String[])addElement.get(QOIV.elementAt(i))));
				result.append((i < size - 1) ? "," : "\n");
			}
			result.append("End of ReportViewNames:\n");
			
			return result.toString();
		}
	}
	
	public InfoCenterProvider getInfoCenterProvider(){
		return new InfoCenterProviderImpl();
	}
	
	/**
	 * Every method reads rptSetCenter when it is called, so the provider reflects a later change
	 * to that field rather than the value when the provider was created.
	 */
	private class InfoCenterProviderImpl implements InfoCenterProvider{
		@Override
		public IReportSetCenter getRptSetCenter(){
			return rptSetCenter;
		}
		
		@Override
		public IReportCenter getReportCenter(String name){
			return rptSetCenter.getReportCenter(name);
		}
		
		@Override
		public IDataSetCenter getDataSetCenter(String name){
			return rptSetCenter.getDataSetCenter(name);
		}
		
		@Override
		public IReportViewCenter getReportViewCenter(String reportName, String viewName){
			return rptSetCenter.getReportViewCenter(reportName, viewName);
		}
	}
}
