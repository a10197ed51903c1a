package jet.rptengine.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.report.JetRptFilterControl;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;

public class OnScreenFilterTool
{
	/**
	 *@param fcWithNewLs the filter control whose value list is changed
	 *@param valueList the new value list of fcWithNewLs
	 *@return names of the related filter controls whose values match no data any more
	 * */
	public static List getShouldClearFCs(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,DataChannelManager dcManager,FcWithDcManager dcFcManager,JetRptFilterControl fcWithNewLs,List valueList)
		throws ConditionException,DSException
	{
		String fcInstName = fcWithNewLs.getInstName();
		List pairs = dcFcManager.getPairsContains(fcInstName);
		FcWithDcManager.FcsDcsPair pair;
		HashSet existedFcInstNames = new HashSet();
		HashSet relatedFcInstNames = new HashSet();

		List fcInstNames;
		List fcInstNames_withoutModifiedFc;
		IExpression onScreenFlt;
		// For each pair holding the changed control, the filter is the other controls' current
		// values ANDed with the new value list. If data remains, those other controls keep their
		// values. A control is returned only when every pair it shares with the changed control
		// comes back empty, including pairs with no query id, for which isEmpty answers true. The
		// changed control itself is never returned.
		for(Iterator itr = pairs.iterator();itr.hasNext();)
		{
			pair = (FcWithDcManager.FcsDcsPair)itr.next();
			fcInstNames = pair.getFcInstNames();
			fcInstNames_withoutModifiedFc = new Vector();
			fcInstNames_withoutModifiedFc.addAll(fcInstNames);
			fcInstNames_withoutModifiedFc.remove(fcInstName);
			relatedFcInstNames.addAll(fcInstNames_withoutModifiedFc);
			onScreenFlt = buildCombinedExpression(universe,report,vc,fcInstNames_withoutModifiedFc,fcWithNewLs,valueList);
			if(!dcManager.isEmpty(pair,onScreenFlt))
			{
				existedFcInstNames.addAll(fcInstNames_withoutModifiedFc);
			}
		}
		// Relation:Blue='3' AND Color='1'
		// Case1: If a new value list of Blue is modifie to 'Blue'="4",then Color need clear
		// Case2: If a new value list of Color is modified to 'Color'="1",no control need clear
		
		List re = new Vector();
		relatedFcInstNames.removeAll(existedFcInstNames);// relatedfcInstNames/existedfcInstNames differ in case2
		re.addAll(relatedFcInstNames);
		return re;
	}

	/**
	 * The filter for each pair uses the current values of all its controls, including this
	 * control's own value. Returns null when no pair reaches a channel with a query id.
	 */
	public static JDbBufferData getValueList(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,DataChannelManager dcManager,FcWithDcManager dcFcManager,JetRptFilterControl fc,String fcBindMappingName,boolean hasNull)
		throws JRScheduleException,JRStopEngineException,ConditionException,DSException
	{
		Map pairsWithExp = new HashMap();
		FcWithDcManager.FcsDcsPair pair;
		IExpression onScreenFlt;
		List pairs = dcFcManager.getPairsContains(fc.getInstName());
		for(Iterator itr = pairs.iterator();itr.hasNext();)
		{
			pair = (FcWithDcManager.FcsDcsPair)itr.next();
			onScreenFlt = buildFilterControlExpression(universe,report,vc,pair.getFcInstNames());
			pairsWithExp.put(pair,onScreenFlt);
		}
		return dcManager.getFCValueList(pairsWithExp,fcBindMappingName,hasNull);
	}
	/**
	 * Same as above, but adapterInfo is passed on to the data service and a DataFragment comes
	 * back.
	 */
	public static DataFragment getValueList(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,DataChannelManager dcManager,FcWithDcManager dcFcManager,JetRptFilterControl fc,String fcBindMappingName,boolean hasNull,AdapterInfo adapterInfo)
		throws JRScheduleException,JRStopEngineException,ConditionException,DSException
	{
		Map pairsWithExp = new HashMap();
		FcWithDcManager.FcsDcsPair pair;
		IExpression onScreenFlt;
		List pairs = dcFcManager.getPairsContains(fc.getInstName());
		for(Iterator itr = pairs.iterator();itr.hasNext();)
		{
			pair = (FcWithDcManager.FcsDcsPair)itr.next();
			onScreenFlt = buildFilterControlExpression(universe,report,vc,pair.getFcInstNames());
			pairsWithExp.put(pair,onScreenFlt);
		}
		return dcManager.getFCValueList(pairsWithExp,fcBindMappingName,hasNull,adapterInfo);
	}
	/**
	 * @param fcNames：name of filter control
	 * @return null, if[ not has any relation between filter control and report(is no filter control exsits on UI) ] or [ all filter controls bound to this dataInterface have their default value(null or valueList) ]
	 *         or     an exp : ( AND ( AND ( In (#ZipFilterControl) ReportFilter.J2 ) ) ( In (#CategoriesList) ReportFilter.Column11 ) )
	 * @throws ConditionException
	 */
	public static IExpression buildFilterControlExpression(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,List fcNames) throws ConditionException
	{
		// Each name is resolved through the report and cast to a filter control.
		List fcs = new Vector();
		for(Iterator itr = fcNames.iterator();itr.hasNext();)
		{
			String fcName = (String)itr.next();
			JetRptFilterControl fc = (JetRptFilterControl)report.nameToObject(fcName);
			fcs.add(fc);
		}
		return buildFilterControlExpression2(universe,report,vc,fcs);
	}

	/**
	 * Builds a condition on the control's column from valueList. A null or empty valueList gives
	 * null, meaning no restriction from this control. Resource type 0 refers to the column
	 * directly. Type 2 qualifies it by the query's getBV() name with element type 1, and type 1 by
	 * the getBL() name with element type 0.
	 */
	public static IExpression buildFilterControlExpression(JetUUniverse universe,JetRptReport report,JetRptFilterControl fc,List valueList) throws ConditionException 
	{ 
		IExpression exp = null;
		IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
		IOperatorFactory	  opFactory  = ExpressionFactoryCreator.getIOperatorFactory();
		int resoType	  = fc.getDataResourceType();
		JetUQueriable query = universe.getQueriableByResourceName(fc.getDataSourceName(),fc.getQueryName());
		String isBLExist = null;	
		int 	 elmtType = 0;
		if( resoType == 2 )
		{
			elmtType = 1;
			isBLExist = query.getBV().getName();
		}
		else if( resoType == 1 )
		{
			elmtType = 0;
			isBLExist =	query.getBL().getName();
		}
		boolean directColumn = resoType == 0;
		if( valueList != null && valueList.size() > 0 )
		{
			// Every value is added as a string constant.
			IVariableList variableList = expFactory.createVariableList("");//child is constant
			String str;
			for(Iterator itr = valueList.iterator();itr.hasNext();)
			{
				str = (String)itr.next();
				variableList.addConstant( expFactory.createConstant(str));
			}
			if(directColumn)
			{
				IReference ref = expFactory.createReference(fc.getColumnName());
				exp = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(556793857),  ref, variableList);
			}
			else
			{
				IReference ref	= expFactory.createReference(fc.getBLColumnName());
				IBinaryConditionExpression inExp = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(556793857),  ref, variableList); 
				exp = ExpressionToolKit.newExpWithQualifyNameExp(universe,report,fc.getDataSourceName(),fc.getQueryName(),elmtType,isBLExist,inExp);
			}
		}
		return exp;
	}
	/**
	 * If one side is null the other is returned alone, and null comes back when both are null.
	 */
	private static IExpression buildCombinedExpression(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,List fcInstNames,JetRptFilterControl fc,List valueList) throws ConditionException
	{
		IExpression combinedExp = buildFilterControlExpression(universe,report,vc,fcInstNames);
		IExpression individualExp = buildFilterControlExpression(universe,report,fc,valueList);
		if(combinedExp == null) return individualExp;
		else if(individualExp == null) return combinedExp;
		else
			return ExpressionToolKit.buildAndExpression(combinedExp,individualExp);
	}
	/**
	 * @return the column name for a direct column (maybe $ColName$)<BR>
	 *           otherwise the real bound mapping name : such as A1,B1,C1.
	 * */
	public static String getFilterControlBindMappingName(JetUUniverse universe,JetRptReport report,JetRptFilterControl fc)
	{
		int resoType = fc.getDataResourceType();
		boolean directColumn = resoType == 0;
		if(directColumn)
			return fc.getColumnName();//directly return Column, maybe $ColName$, will be substituted by ParamValues or defaultValues of FilterContol.
		// The Scope is built from the control's own data source, query and name, so the column is
		// looked up within that query.
		Scope scope = new Scope(report,universe,fc.getDataSourceName(),fc.getQueryName(),fc.getBlName(),resoType);
		DataElementInfo refElementObj = (DataElementInfo)scope.getBLNodeByBLQualifyName(fc.getBLColumnName());
		return refElementObj.getRefMappingName();
	}
	/**
	 *@param fcs filter controls
	 *@return the AND of the expressions of the filter controls, or null if none has a value
	 */
	public static IExpression buildFilterControlExpression2(JetUUniverse universe,JetRptReport report,IReportViewCenter vc,List fcs) throws ConditionException
	{
		// Controls whose value list is null or empty add nothing, and a null or empty list gives
		// null. The AND nests in list order. For example, [F1,F2,F3] with all set gives
		// AND(AND(F1,F2),F3).
		IExpression exp = null,fcExp;	
		if(fcs!=null)
		{
			JetRptFilterControl fc;
			for(Iterator itr = fcs.iterator();itr.hasNext();)
			{
				fc = (JetRptFilterControl)itr.next();
				fcExp = buildFilterControlExpression(universe,report,fc,vc.getFilterCtrlValue(fc));
				if(exp == null)
					exp = fcExp;
				else if(fcExp != null)
					exp = ExpressionToolKit.buildAndExpression(exp,fcExp);
			}
		}
		return exp;
	}
}
