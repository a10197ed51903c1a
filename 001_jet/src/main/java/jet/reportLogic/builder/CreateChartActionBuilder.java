/*
 * Collects a chart definition with optional group, subgroup, display-field and insert-band
 * settings, and produces a creating action that holds one ChartAction. Each shorter constructor
 * fills its missing arguments with null or false and delegates to the seven-argument constructor.
 * That constructor stores the values and checks the display field's type. build passes all stored
 * values to ChartAction.prepareToCreate in a single call.
 */
package jet.reportLogic.builder;

import chart.ChartDefinition;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ChartAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;

public class CreateChartActionBuilder extends CreatingActionBuilder {
	
	private boolean flag;
	private boolean	createFlag;
	private ChartDefinition definition;
	private GroupInfo	groupInfo;
	private GroupInfo	subGroupInfo;
	private DisplayFieldInfo displayField;
	private String name;
	
	public CreateChartActionBuilder(ChartDefinition cd) {
		// With both group infos, the display field and the band name null and both flags false,
		// the chart is described by its definition alone.
		this(cd, null, null, null, null, false, false);
	}
	
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo	groupInfo, GroupInfo subGroupInfo, String insertBandName, boolean insertBandFlag) {
		this(cd, groupInfo, subGroupInfo, null, insertBandName, insertBandFlag, false);
	}
	
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo groupInfo,
			GroupInfo subGroupInfo, DisplayFieldInfo displayField, String name, boolean bFlag) {
		this(cd, groupInfo, subGroupInfo, displayField, name, bFlag, false);
	}
	
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo	groupInfo, GroupInfo subGroupInfo, String insertBandName, boolean insertBandFlag, boolean createFlag) {
		this(cd, groupInfo, subGroupInfo, null, insertBandName, insertBandFlag, createFlag);
	}
	
	public CreateChartActionBuilder(ChartDefinition cd, DisplayFieldInfo displayField) {
		this(cd, null, null, displayField, null, false, false);
	}
	
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo	groupInfo, GroupInfo subGroupInfo, DisplayFieldInfo displayField, String insertBandName, boolean insertBandFlag, boolean createFlag) {
		this.definition = cd;
		// The insert band name and insertBandFlag become the name and flag arguments of
		// prepareToCreate.
		this.name = insertBandName;
		this.flag = insertBandFlag;
		this.groupInfo = groupInfo;
		this.subGroupInfo = subGroupInfo;
		this.createFlag = createFlag;
		this.displayField = displayField;
		// A display field whose getFieldType is anything other than 343 is rejected here with a
		// wrapped ClassCastException, so no builder exists to call build on. A null display field
		// skips the check.
		if(this.displayField != null && this.displayField.getFieldType() != 343)
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}
	
	public Action build(){
		ChartAction ca = new ChartAction();
			ca.prepareToCreate(definition, groupInfo, subGroupInfo, displayField, name, flag, createFlag );
			getAction().addAtomicAction(ca);
			return getAction();
	}
}
