/*
 * Builds two layers of cached metadata over a report set. The direct layer holds data set names,
 * report names and one parsed direct info per report. The full layer wraps a direct layer and adds
 * full info per data set, full info per report, and the parameter names of each data source and
 * query pair, parsed against a universe. The full layer reads names and direct infos through the
 * direct one, so the direct layer must be built first and passed in. Both layers fill their maps
 * in their constructors and can re-parse single entries later through refresh methods.
 */
package jet.rptservice.api;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.util.ReportTemplateDirectParseTool;
import jet.rptservice.util.ReportTemplateFullParseTool;
import jet.universe.JetUUniverse;
import jet.universe.tools.ParseParametersForQueryFactory;

public class RptSetInfoFactory {
	/**
	 * Every report of the set is parsed here, during construction.
	 */
	public static final RptSetDirectInfo createRptSetDirectInfo(JetRptReportSet rptSet) throws JRScheduleException{
		return new RptSetDirectInfoImpl(rptSet);
	}
	
	/**
	 * The universe is not stored. It is used for the parse in the constructor, and the refresh
	 * methods take it again as an argument.
	 */
	public static final RptSetFullInfo createRptSetFullInfo(RptSetDirectInfo rptSetInfoDirect, JetUUniverse aUniverse) throws JRScheduleException{
		return new RptSetFullInfoImpl(rptSetInfoDirect, aUniverse);
	}
	
	/**
	 * Caches data set names, report names and each report's direct info keyed by report name. The
	 * maps stay null until something is put in them.
	 */
	private static class RptSetDirectInfoImpl implements RptSetDirectInfo{
		private JetRptReportSet reportSet;
		private Vector dataSetNames;
		private Vector reportNames;
		private Hashtable reportDirectInfos;
		
		/**
		 * Leaves every field null so that cloneIt can fill them.
		 */
		private RptSetDirectInfoImpl(){
			//used by cloneIt.
		}
		
		/**
		 * Data set names are read before any report is parsed. When the set has no reports,
		 * reportNames and reportDirectInfos stay null.
		 */
		private RptSetDirectInfoImpl(JetRptReportSet rptSet) throws JRScheduleException{
			this.reportSet = rptSet;
			
			//取数据集
			this.refreshDataSetInfo();
			
			//取报表模板
			String[] allRptNames = rptSet.getAllReportsName();
			if(allRptNames!=null && allRptNames.length>0){
				reportNames = new Vector();
				reportNames.addAll(Arrays.asList(allRptNames));
				
				reportDirectInfos = new Hashtable();
				for(int i=0; i<allRptNames.length; i++){
					rptSet.getReport(allRptNames[i]);
					// The set info under construction is passed in so that the parse tool can read
					// from it.
					ReportDirectInfo rptDirectInfo = parseReportDirectInfo(this, allRptNames[i]);
					reportDirectInfos.put(allRptNames[i], rptDirectInfo);
				}//for
			}
		}
		
		/**
		 * Deep-copies the report set, copies both name vectors, and clones each report direct info
		 * with the new set info as its argument, so the clone's map holds new direct info objects.
		 */
		public RptSetDirectInfo cloneIt(){
			if(JRLog.isTrace(6)) JRLog.trace(6, "RptSetDirectInfoImpl.cloneIt()..., this: "+this);
			
			RptSetDirectInfoImpl result = new RptSetDirectInfoImpl();
			
			//1: reportset.
			result.reportSet = (JetRptReportSet) this.reportSet.deepDupWithName();
			// The copy takes the source's full file name, and its naming system is created again
			// after the duplication.
			result.reportSet.setFullFileName(this.reportSet.getFullFileName());
			result.reportSet.createNamingSystem();
			if(JRLog.isTrace(6)) JRLog.trace(6, "clone report set, ori rptSet: "+this.reportSet+" newRptSet: "+result.reportSet);
			
			//2: dataset names.
			if(this.dataSetNames!=null){
				result.dataSetNames = new Vector();
				result.dataSetNames.addAll(this.dataSetNames);
			}
			
			//3: report names.
			if(this.reportNames!=null){
				result.reportNames = new Vector();
				result.reportNames.addAll(this.reportNames);
			}
			
			//4: report directInfos.
			if(this.reportDirectInfos!=null){
				result.reportDirectInfos = new Hashtable();
				if(!this.reportDirectInfos.isEmpty()){
					for(String rptName : (Set<String>) this.reportDirectInfos.keySet()){
						ReportDirectInfo rptDirectInfo = (ReportDirectInfo) this.reportDirectInfos.get(rptName);
						ReportDirectInfo newRptDirectInfo = rptDirectInfo.cloneIt(result);
						result.reportDirectInfos.put(rptName, newRptDirectInfo);
					}
				}
			}
			
			if(JRLog.isTrace(6)) JRLog.trace(6, "End of RptSetDirectInfoImpl.cloneIt(), return: "+result);
			
			return result;
		}
		
		/**
		 * A new parse tool is made for each call, so no parse state carries over between reports.
		 */
		private ReportDirectInfo parseReportDirectInfo(RptSetDirectInfo rptSetInfo, String rptName) throws JRTemplateParseException{
			ReportTemplateDirectParseTool tool = new ReportTemplateDirectParseTool(rptSetInfo, rptName);
			tool.directParse();
			return tool.getReportDirectInfo();
		}
		
		/**
		 * 返回当前激活的报表名。
		 * @return 当前激活的报表名。
		 */
		public String getCurrentReportName(){
			return reportSet.getCurReportId();
		}
		
		/**
		 * 获取数据集名字列表。
		 */
		public String[] getDataSetNames(){
			// Returns a new array. Because the constructor always calls refreshDataSetInfo, a set
			// without data sets gives an empty array rather than null.
			return dataSetNames==null?null:(String[])dataSetNames.toArray(new String[dataSetNames.size()]);
		}
		
		
		
		/**
		 * 获取报表集中某特定报表的直接信息. 如果报表集中没有, 返回 null.
		 */
		public ReportDirectInfo getReportDirectInfo(String rptName) throws JRTemplateParseException{
			// Checks the cache first. On a miss, the report is parsed and cached only if the
			// report set has it. A name the set lacks returns null and does not create the map.
			// For example, a report added after construction is parsed on its first request.
			ReportDirectInfo result = reportDirectInfos==null?null:(ReportDirectInfo)reportDirectInfos.get(rptName);
			if(result == null){
				//这种情况即reportDirectInfos在刚定义后used时是空的, 因为parseReportDirectInfo方法没有被调用, 也可能是用户后来添加了一张报表
				if(reportSet.getReport(rptName) == null){ //如果报表集中没有这张报表的话, 返回null, 调用者需要判断返回值.
					return null;
				}else{
					//报表集拥有此报表时才new一个reportDirectInfos, 因为调用者可能会传入一个此报表集不拥有的报表名, 此时就不应该new新的reportDirectInfos.
					if(reportDirectInfos == null){
						reportDirectInfos = new Hashtable();
					}
					result = parseReportDirectInfo(this, rptName);
					reportDirectInfos.put(rptName, result);
				}
			}
			return result;
		}
		
		/**
		 * 在调用getReportDirectInfo抛出的异常中, 用户可以选择了执行refreshReportDirectInfo方法, 在此方法中重新对指定的报表作一次分析.
		 * 
		 * @param reportName 需要重新分析的报表. 要求报表集中必须拥有此报表. 但这个要求在此方法中并不检查, 由调用者自己保证.
		 */
		public void refreshReportDirectInfo(String reportName) throws JRTemplateParseException{
			// Unlike getReportDirectInfo, this method always re-parses and replaces any cached
			// entry.
			if(reportDirectInfos == null){
				reportDirectInfos = new Hashtable();
			}
			reportSet.getReport(reportName); //先从报表集取一次此报表, 再作分析.
			ReportDirectInfo rptDirectInfo = parseReportDirectInfo(this, reportName);
			reportDirectInfos.put(reportName, rptDirectInfo);
		}
		
		/**
		 * 在调用getDataSetNames()所抛出的异常中, 用户可以选择执行refreshDataSetInfo()方法, 在此方法中重新对数据集作一次分析.
		 */
		public void refreshDataSetInfo(){
			//简单地获取一次数据集名字列表.
			String[] sourceDataSetNames = reportSet.getDataSetIds();
			// The existing vector is cleared and refilled, so a set with no data sets leaves it
			// empty, not null.
			if(dataSetNames == null){
				dataSetNames = new Vector();
			}else{
				dataSetNames.clear(); //如果dataSetNames非新new出来的, 就先清空.
			}
			if(sourceDataSetNames!=null && sourceDataSetNames.length>0){
				dataSetNames.addAll(Arrays.asList(sourceDataSetNames));
			}
		}
		
		/**
		 * 获取报表名字列表。
		 */
		public String[]getReportNames(){
			// Reads the names live from the report set rather than from the cached reportNames, so
			// reports added later are included.
			return reportSet.getAllReportsName();
		}
		
		public JetRptReportSet getReportSet(){
			return reportSet;
		}
		
		/**
		 * 获取指定报表中使用的数据集名称, 不重复. 注意参数 aRptNames 所表示的报表名, 如果不能在此报表集中找到, 会忽略.
		 * 
		 * @param aRptNames 要分析的报表.
		 * @return 如果 aRptNames 为 null 或者找不到被使用的数据集, 将返回长度为 0 的数组.
		 */
		public String[] getUsedDataSetNames(String[] aRptNames) throws JRTemplateParseException{
			// Names keep their first-seen order across the given reports and their containers. The
			// contains check drops duplicates: reports A and B that both use data set DS give one
			// DS. Unknown report names are skipped because getReportDirectInfo returns null for
			// them.
			ArrayList result = new ArrayList();
			if(aRptNames!=null){
				for(int i=0; i<aRptNames.length; i++){
					ReportDirectInfo rptInfo = getReportDirectInfo(aRptNames[i]);
					if(rptInfo == null){
						continue;
					}
					String[] containerNames = rptInfo.getAllDataContainerName();
					if(containerNames!=null){
						for(int j=0; j<containerNames.length; j++){
							DataContainerDirectInfo containerInfo = rptInfo.getContainerDirectInfo(containerNames[j]);
							if(containerInfo!=null){
								String usedDsName = containerInfo.getDataSetName();
								if(usedDsName!=null && !result.contains(usedDsName)){
									result.add(usedDsName);
								}
							}
						}
					}
				}
			}
			
			return (String[])result.toArray(new String[result.size()]);
		}
		
		public int getStatus(String rptName){
			return reportSet.getReport(rptName).getStatus();
		}
		
		/**
		 * This must be the last call on the object. It sets reportSet to null, so later methods
		 * that read the report set will throw.
		 */
		public void clearMem(){
			if(reportDirectInfos!=null){
				for(String rptName : (Set<String>) reportDirectInfos.keySet()){
					ReportDirectInfo rptInfo = (ReportDirectInfo)reportDirectInfos.get(rptName);
				}
				
				reportDirectInfos.clear();
			}
			
			if(reportNames != null){
				reportNames.clear();
			}
			
			if(dataSetNames!=null){
				dataSetNames.clear();
			}
			
			reportSet=null;
		}
	}
	
	/**********************************************************************************************/
	
	private static class RptSetFullInfoImpl implements RptSetFullInfo{
		private RptSetDirectInfo directInfo;
		/**
		 * Keyed by data set name.
		 */
		private Hashtable dataSetFullInfos;
		private Hashtable reportFullInfos;
		/**
		 * Keyed by a KeyDataSourceQuery of data source name and query name. Each value is that
		 * query's parameter names in upper case.
		 */
		private Hashtable queryParamNames;
		
		/**
		 * Data set infos are built before report infos. Each report's direct info comes from the
		 * wrapped direct layer, which parses it on demand if it is missing.
		 */
		public RptSetFullInfoImpl(RptSetDirectInfo directInfo, JetUUniverse aUniverse) throws JRScheduleException{
			this.directInfo = directInfo;
			
			//取数据集的最全信息
			refreshDataSetInfos(aUniverse);
			
			//取报表的最全信息
			String[] allRptNames = getReportNames();
			if(allRptNames!=null && allRptNames.length>0){
				reportFullInfos = new Hashtable();
				for(int i=0; i<allRptNames.length; i++){
					ReportDirectInfo rptDirectInfo = directInfo.getReportDirectInfo(allRptNames[i]);
					ReportFullInfo rptFullInfo = parseReportFullInfo(aUniverse, allRptNames[i], rptDirectInfo);
					reportFullInfos.put(allRptNames[i], rptFullInfo);
				}//for
			}
		}
		
		/**********************just some util method**************************************/
		private String[] toUpperCaseAll(String[] array){
			// Null entries and the array length are kept, so positions match the input. A null
			// array gives null.
			if(array == null)return null;
			String[] upper = new String[array.length];
			for(int i= 0; i<array.length; i++){
				upper[i] = array[i]==null?null:array[i].toUpperCase();
			}
			return upper;
		}
		private String[] parseQueryParamNames(JetUUniverse aUniverse, String dsName, String queryName) throws DSException{
			return toUpperCaseAll(ParseParametersForQueryFactory.CreateParseParametersForQuery(aUniverse, dsName, queryName).getParameterNamesInQuery());
		}
		
		private ReportFullInfo parseReportFullInfo(JetUUniverse aUniverse, String rptName, ReportDirectInfo rptDirectInfo) throws JRScheduleException{
			// Runs both full-parse passes in order on a new tool, and each pass gets its own new
			// Hashtable.
			Hashtable rptTmpIfnos = new Hashtable();
			ReportTemplateFullParseTool tool = new ReportTemplateFullParseTool(aUniverse, directInfo.getReportSet().getReport(rptName), directInfo.getReportDirectInfo(rptName), rptTmpIfnos);
			tool.fullParseOne();
			tool.fullParseTwo(new Hashtable());
			
			return tool.getreportFullInfo();
		}
		
		public RptSetDirectInfo cloneIt(){
			// Cloning is not supported on the full layer. A copy can be made by cloning the direct
			// layer and passing the result to createRptSetFullInfo.
			throw new UnsupportedOperationException();
		}
		
		public DataSetFullInfo getDataSetInfo(String dsName){
			return dataSetFullInfos==null?null:(DataSetFullInfo)dataSetFullInfos.get(dsName);
		}
		
		/**
		 * 获取指定数据源与查询所使用的查询参数的名字.
		 */
		public String[] getQueryParamNames(String name, String type){
			String[] temp = null;
			// Returns null when no data set was ever parsed or when the pair was never recorded.
			if(queryParamNames!=null){
				KeyDataSourceQuery dsQueryKey = new KeyDataSourceQuery(name, type);
				temp = (String[])queryParamNames.get(dsQueryKey);
			}
			
			return temp;
		}
		
		public ReportFullInfo getReportFullInfo(String rptName){
			return reportFullInfos==null?null:(ReportFullInfo)reportFullInfos.get(rptName);
		}
		
		/**
		 * 在调用getReportFullInfo抛出的异常中, 用户可以选择了执行refreshReportFullInfo方法, 在此方法中重新一次作最全的分析.
		 * 
		 * @param reportName 需要重新分析的报表. 要求报表集中必须拥有此报表. 但这个要求在此方法中并不检查, 由调用者自己保证.
		 */
		public void refreshReportFullInfo(String reportName, JetUUniverse aUniverse) throws JRScheduleException{
			if(reportFullInfos == null){
				reportFullInfos = new Hashtable();
			}
			ReportFullInfo rptFullInfo = parseReportFullInfo(aUniverse, reportName, directInfo.getReportDirectInfo(reportName));
			reportFullInfos.put(reportName, rptFullInfo);
		}
		
		/**
		 * 在调用getDataSetInfo() getUsedDataSetNames()所抛出的异常中, 用户可以选择执行refreshDataSetInfos()方法, 在此方法中重新对数据集作最全分析.
		 */
		public void refreshDataSetInfos(JetUUniverse aUniverse) throws JRScheduleException{
			// Existing data set infos are refreshed in place and missing ones are created.
			// Parameter names are parsed once per distinct data source and query pair and are not
			// parsed again on later refreshes. For example, two data sets on the same source and
			// query cause only one parse.
			String[] dsNames = getDataSetNames();
			if(dsNames!=null && dsNames.length>0){
				if(dataSetFullInfos == null){
					dataSetFullInfos = new Hashtable();
				}
				if(queryParamNames == null){
					queryParamNames = new Hashtable();
				}
				JetRptReportSet rptSet = directInfo.getReportSet();
				for(int i=0; i<dsNames.length; i++){
					JetRptDataSet rptDataSet = rptSet.getDataSet(dsNames[i]);
					DataSetFullInfo dsFullInfo = (DataSetFullInfo) dataSetFullInfos.get(dsNames[i]);
					if(dsFullInfo == null){
						dsFullInfo = new DataSetFullInfo(rptDataSet, aUniverse);
						dataSetFullInfos.put(dsNames[i], dsFullInfo);
					}else{
						dsFullInfo.refresh(rptDataSet, aUniverse);
					}
					
					//判断此数据集引用的查询的合法性.
					String usedDsName = dsFullInfo.getDataSourceName();
					String usedDsQName = dsFullInfo.getQueryName();
					KeyDataSourceQuery dsQueryKey = new KeyDataSourceQuery(usedDsName, usedDsQName);
					if(!queryParamNames.containsKey(dsQueryKey)){
						String[] paramNames = null;
						try {
							paramNames = parseQueryParamNames(aUniverse, usedDsName, usedDsQName);
						} catch (DSException e) {
							// A parse failure stops the whole refresh with error 224001, which
							// carries the source and query names. Data sets handled before the
							// failure stay updated.
							throw new JRScheduleException(224001, new String[]{usedDsName, usedDsQName}, e);
						}
						queryParamNames.put(dsQueryKey, paramNames);
					}
				}
			}
		}
		
		public String getCurrentReportName(){
			return directInfo.getCurrentReportName();
		}
		
		/**
		 * 获取数据集名字列表。
		 */
		public String[] getDataSetNames(){
			return directInfo.getDataSetNames();
		}
		
		public ReportDirectInfo getReportDirectInfo(String rptName) throws JRTemplateParseException{
			return directInfo.getReportDirectInfo(rptName);
		}
		
		/**
		 * 获取报表名字列表。
		 */
		public String[] getReportNames(){
			return directInfo.getReportNames();
		}
		
		public JetRptReportSet getReportSet(){
			return directInfo.getReportSet();
		}
		
		/**
		 * 获取指定报表中使用的数据集名称, 交给报表集的直接信息处理.
		 */
		public String[] getUsedDataSetNames(String[] rptNames) throws JRTemplateParseException{
			return directInfo.getUsedDataSetNames(rptNames);
		}
		
		public int getStatus(String rptName){
			return directInfo.getStatus(rptName);
		}
		
		public void clearMem(){
		}
		
		public void refreshReportDirectInfo(String reportName) throws JRTemplateParseException{
			// Refreshing the direct layer is not available through the full layer.
			throw new UnsupportedOperationException();
		}
		
		public void refreshDataSetInfo(){
			throw new UnsupportedOperationException();
		}

	}
	
	
}
