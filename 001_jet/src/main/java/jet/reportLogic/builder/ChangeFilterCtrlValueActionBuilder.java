/*
 * Builds a one-step action that sets a filter control's selected values. The constructors reject a
 * null report, control or view center, and store the values as given, so valueList may be null,
 * and valueMap stays null when the four-argument constructor is used. build() passes everything to
 * a single FilterCtrlAction.prepareToChangeValue and appends that action to the inherited
 * getAction(), which it returns.
 */
package jet.reportLogic.builder;

import java.util.List;
import java.util.Map;

import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class ChangeFilterCtrlValueActionBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptFilterControl filterControl = null;
	private List valueList = null;
	private Map valueMap = null;
	private IReportViewCenter viewCenter = null;
	
	public ChangeFilterCtrlValueActionBuilder(JetRptReport report, 
											  JetRptFilterControl filterControl,
											  List valueList,
											  IReportViewCenter viewCenter) throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}		
		this.report = report;
		this.filterControl = filterControl;
		this.valueList = valueList;
		this.viewCenter = viewCenter;
	}
	
	public ChangeFilterCtrlValueActionBuilder(JetRptReport report, 
			  JetRptFilterControl filterControl,
			  List valueList,
			  Map valueMap,
			  IReportViewCenter viewCenter) throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		this.report = report;
		this.filterControl = filterControl;
		this.valueList = valueList;
		this.valueMap = valueMap;
		this.viewCenter = viewCenter;
	}
	
	/**
	 * The list and the map are passed through unchanged; this class neither inspects them nor
	 * reconciles them.
	 */
	public Action build() {
		FilterCtrlAction action = new FilterCtrlAction();
		action.prepareToChangeValue(report, filterControl, valueList, valueMap, viewCenter);
		
		getAction().addAtomicAction(action);
		
		return getAction();
	}

}
