/*
 * Builds one composite edit action that rebinds a filter control to another column or data source,
 * then applies property, apply-to and format changes carried in a FilterControlInfo. The
 * constructors store the report, the control, the view center and the target info, and decide the
 * columnChanged and dataSourceChanged flags, either by comparing the control's current binding
 * with the target or by taking them from the caller. build() then appends atomic actions to the
 * inherited getAction() in a fixed order: the rebind, then fillProperties, then fillFormat. Name
 * comparisons throughout go through sameText, which ignores case and treats null and blank as
 * equal.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetVector;
import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

/**
 * 不能为窗帘所在信息中心为null的情况使用此类
 * 
 *
 */
public class ChangeFilterCtrlColumnActionBuilder extends EditingPropertyActionBuilder{
	private JetRptReport report = null;
	private JetRptFilterControl filterControl = null;
	private String columnName = null;
	private String blColumnName = null;
	/**
	 * Starts false; only the third and fourth constructors can set it, and it is passed to the
	 * rebind action in build().
	 */
	private boolean dataSourceChanged = false;
	/**
	 * Starts true, so build() emits the rebind action unless a constructor finds that the column
	 * and BL column names both match the control's current ones, or the caller passes false.
	 */
	private boolean columnChanged = true;
	private FilterControlInfo info = null;
	private IReportViewCenter viewCenter = null;
	
	/**
	 * Keeps the control's current data source, query, BL name and resource type, and swaps in only
	 * the new column names. The control's current apply-to flag and instance list are copied into
	 * the info as well.
	 */
	public ChangeFilterCtrlColumnActionBuilder(JetRptReport report, JetRptFilterControl filterControl,
												String columnName, String blColumnName,
												IReportViewCenter viewCenter) throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		
		this.report = report;
		this.filterControl = filterControl;
		this.columnName = columnName;
		this.blColumnName = blColumnName;
		this.viewCenter = viewCenter;
		
		FilterControlInfo info = new FilterControlInfo(filterControl.getDataSourceName(), filterControl.getQueryName(), 
																filterControl.getBlName(), columnName, blColumnName, filterControl.getDataResourceType());
		info.setApplyTo(filterControl.isApplyToAllDataContainer(), ((JetVector)filterControl.nameToProperty("ApplyToInsts")).get());
		this.info = info;
		
		
		// Uses sameText for both names, so "Amount" and "AMOUNT" count as the same column, while
		// "Amount" and "Price" leave columnChanged true.
		if(sameText(filterControl.getColumnName(), columnName)
				&& sameText(filterControl.getBLColumnName(), blColumnName)){
			columnChanged = false;
		}
		
	}
	/**
	 * Builds the same info as the first constructor, but the caller sets columnChanged directly
	 * and no name comparison is made.
	 */
	public ChangeFilterCtrlColumnActionBuilder(JetRptReport report, JetRptFilterControl filterControl,
			String columnName, String blColumnName, boolean columnChanged, IReportViewCenter viewCenter) 
					throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		
		this.report = report;
		this.filterControl = filterControl;
		this.columnName = columnName;
		this.blColumnName = blColumnName;
		this.viewCenter = viewCenter;
		
		FilterControlInfo info = new FilterControlInfo(filterControl.getDataSourceName(), filterControl.getQueryName(), 
				filterControl.getBlName(), columnName, blColumnName, filterControl.getDataResourceType());
		info.setApplyTo(filterControl.isApplyToAllDataContainer(), ((JetVector)filterControl.nameToProperty("ApplyToInsts")).get());
		this.info = info;
		
			this.columnChanged = columnChanged;
			
	}
	
	/**
	 * Takes a caller-built info. Only when the data source, query, BL name and resource type all
	 * match the control are the column names compared; any difference there sets dataSourceChanged
	 * and leaves columnChanged true.
	 */
	public ChangeFilterCtrlColumnActionBuilder(JetRptReport report, JetRptFilterControl filterControl, 
												FilterControlInfo info, 
												IReportViewCenter viewCenter)
														throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		
		// An exception while reading the info, such as the NullPointerException a null info gives,
		// is rethrown as ActionBuilderException.
		try{
			if(sameText(filterControl.getDataSourceName(), info.getDatasourceName())
					&& sameText(filterControl.getQueryName(), info.getQueryName()) && sameText(
					filterControl.getBlName(), info.getBlName())
					&& filterControl.getDataResourceType() == info.getDataResourceType()){
				this.columnName = info.getColumnName();
				this.blColumnName = info.getBlColumnName();
				if(sameText(filterControl.getColumnName(), info.getColumnName())
						&& sameText(filterControl.getBLColumnName(), info.getBlColumnName())){
					columnChanged = false;
				}
			} else {
				dataSourceChanged = true;
			}
		} catch(Exception e){
			throw new ActionBuilderException("Wrong parameters(FilterControlInfo).");
		}
		
		this.report = report;
		this.filterControl = filterControl;
		this.info = info;
		this.viewCenter = viewCenter;
	}
	
	/**
	 * Neither flag is derived here: dataSourceChanged comes from the caller and columnChanged
	 * keeps its default of true, so build() always emits the rebind action.
	 */
	public ChangeFilterCtrlColumnActionBuilder(JetRptReport report, JetRptFilterControl filterControl, 
			FilterControlInfo info, boolean dataSourceChanged,
			IReportViewCenter viewCenter)
					throws ActionBuilderException{
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		
		this.dataSourceChanged = dataSourceChanged;
		this.report = report;
		this.filterControl = filterControl;
		this.info = info;
		this.viewCenter = viewCenter;
	}
	
	@Override
	public Action build() {		
		// The rebind is appended before the property and format edits, so those edits follow it
		// inside the same composite action.
		if(columnChanged){
			FilterCtrlAction fcAction = new FilterCtrlAction();
			fcAction.prepareToChangeColumn(report, filterControl, info, dataSourceChanged, viewCenter);
			
			getAction().addAtomicAction(fcAction);
		}

		fillProperties();
		fillFormat();
		
		return getAction();
	}
	
	/**
	 * Walks the info's property table and appends a PropertyAction for each entry the control
	 * actually has, skipping the unknown names. It then appends an apply-to change when the info's
	 * apply-to settings differ from the control's. A null properties, marks or flags table is
	 * treated as empty.
	 */
	private void fillProperties(){
		PropertyAction pAction = null;
		
		Hashtable properties = (info.getProperties() == null) ? new Hashtable() : info.getProperties();
		Hashtable marks = (info.getMarks() == null) ? new Hashtable() : info.getMarks();
		Hashtable flags = (info.getFlags() == null) ? new Hashtable() : info.getFlags();
		Hashtable pFlags = new Hashtable();
		for(Enumeration e = properties.keys(); e.hasMoreElements(); ){
			String propertyName = (String)e.nextElement();
			if(filterControl.nameToProperty(propertyName) == null){
				continue;
			}
			
			boolean hasValue = properties.containsKey(propertyName);
			boolean hasPFlag = pFlags.containsKey(propertyName);
			boolean hasMark = marks.containsKey(propertyName);

			int eFlag = (hasPFlag) ? ((Integer)pFlags.get(propertyName)).intValue() : filterControl.nameToProperty(propertyName).getEditFlag();
			
			if(hasValue){
				// The mark comes from the info when it has an entry for this name, and otherwise
				// from the control property's isChangeByOther(). The flag is read from the flags
				// table only when the mark is true and a mark entry exists; in every other case it
				// is 0. For example, marks {Color: TRUE} with flags {Color: 3} gives mark true and
				// flag 3.
				boolean mark = (marks.get(propertyName) == null) 
									? filterControl.nameToProperty(propertyName).isChangeByOther() 
									: ((Boolean)marks.get(propertyName)).booleanValue();
				int flag = 0;
				
				if(mark){
					flag = (hasMark) ? ((Integer)flags.get(propertyName)).intValue() : 0;
				}
				
				// When the inherited specailCase returns true for this property and value, no
				// PropertyAction is added for it.
				if(specailCase(report, filterControl, propertyName, properties.get(propertyName), mark)){
					continue;
				}
				
				pAction = new PropertyAction();
				if(report == null){
					pAction.prepareToEditProperty(null, filterControl, propertyName, 
													properties.get(propertyName), mark, flag, eFlag);
				} else {
					pAction.prepareToEditProperty(report.getCurrentViewObject(), filterControl, propertyName, 
													properties.get(propertyName), mark, flag, eFlag);
				}
				getAction().addAtomicAction(pAction);
			} else {
				if(hasPFlag){
					pAction = new PropertyAction();
					if(report == null){
						pAction.prepareToSetPropertyFlag(null, filterControl, propertyName, eFlag);
					} else {
						pAction.prepareToSetPropertyFlag(report.getCurrentViewObject(), filterControl, propertyName, eFlag);
					}
					getAction().addAtomicAction(pAction);
				}
			}
			
		}
		
		
		//应用到所有数据容器
		if(filterControl.isApplyToAllDataContainer() != info.isApplyToAll()
				|| !sameApplyTo(filterControl, info)){
			FilterCtrlAction fcAction = new FilterCtrlAction();
			fcAction.prepareToChangeAppliedComp(report, filterControl, info.isApplyToAll(), info.getApplyToInst(), viewCenter);
			
			getAction().addAtomicAction(fcAction);
		}
	}
	
	/**
	 * A string is blank when it is null or whitespace only. Two blanks match, and a blank never
	 * matches a non-blank; otherwise the strings are compared case-insensitively without trimming.
	 * So null and "  " match, "Sales" and "SALES" match, and "Sales" and " Sales" do not.
	 */
	private boolean sameText(String a, String b){
		boolean a_blank = (a == null || a.trim().length() == 0);
		boolean b_blank = (b == null || b.trim().length() == 0);
		
		if(a_blank && b_blank){
			return true;
		}
		
		if(a_blank || b_blank){
			return false;
		}
		
		return a.equalsIgnoreCase(b);
	}
	
	/**
	 * Compares the two lists as sets through mutual containsAll, so order and repeats are ignored:
	 * [a, b, b] and [b, a] are equal. Two nulls are equal, and exactly one null is not.
	 */
	private boolean sameApplyTo(JetRptFilterControl fc, FilterControlInfo info){
		Vector applyToInst = ((JetVector)fc.nameToProperty("ApplyToInsts")).get();
		Vector infoApplyToInst = info.getApplyToInst();
		
		if(applyToInst == null && infoApplyToInst == null){
			return true;
		}
		
		if(applyToInst == null || infoApplyToInst == null){
			return false;
		}
		
		if(infoApplyToInst.containsAll(applyToInst) && applyToInst.containsAll(infoApplyToInst)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * An explicit format in the info is written with mark false and flag 0. Otherwise the SQL type
	 * of the field the control is bound to now is compared with that of the target field, and the
	 * Format property is reset to the target field's default only when the two types differ.
	 */
	private void fillFormat(){
		if(info.getFormat() != null){
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(((report == null) ? null : report.getCurrentViewObject()), filterControl,
											"Format", info.getFormat(),
											false,
											0,
											filterControl.nameToProperty("Format").getEditFlag());
			
			getAction().addAtomicAction(pAction);
		} else {
			//1.检测它的原窗帘绑定到的字段数据类型与现绑定到的字段是否相同
			//2.如果数据类型改变,则改变它的缺省format
			
			//1.
			DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
			// Resource type 0 looks the field up by column name with the last argument false; any
			// other type looks it up by BL column name with true.
			int sourceSqlType = sqlTypeOf(dsLogic.getResourceEntity(
					report.getUniverse(), report,
					filterControl.getDataSourceName(),
					filterControl.getQueryName(),
					filterControl.getBlName(),
					filterControl.getDataResourceType(),
					(filterControl.getDataResourceType() == 0) ? filterControl.getColumnName(): filterControl.getBLColumnName(),
					(filterControl.getDataResourceType() != 0)
			));

			JetUResourceEntity resourceEntity = dsLogic.getResourceEntity(
					report.getUniverse(), report,
					info.getDatasourceName(), info.getQueryName(),
					info.getBlName(), info.getDataResourceType(),
					(info.getDataResourceType() == 0) ? info.getColumnName()
							: info.getBlColumnName(),
					(info.getDataResourceType() != 0));
			
			int resSqlType = sqlTypeOf(resourceEntity);
			
			// A missing entity or column descriptor counts as type 0. Two unresolved fields
			// therefore cause no format change, while an unresolved field compared with one of a
			// known non-zero type does.
			if(resSqlType != sourceSqlType){
				//2.
				String aggFunc = null;
				if(info.getDataResourceType() != 0){
					BLNode refNode = dsLogic.getRefDataElementByBLQualifyName(
							report.getUniverse(),
							report, info.getDatasourceName(),
							info.getQueryName(), 
							info.getBlName(),
							info.getDataResourceType(), 
							info.getBlColumnName());
					
					// Only a referenced node of element type 5 is cast to MeasureInfo and supplies
					// its aggregation function; for every other node aggFunc stays null when the
					// default format is computed.
					if(refNode.getElementType() == 5
							|| refNode.getElementType() == 5) {
						aggFunc = ((MeasureInfo)refNode).getAggFunction();
					}
				}

				String format = dsLogic.getDefaultFormat(resourceEntity, aggFunc); 
				
				PropertyAction pAction = new PropertyAction();
				pAction.prepareToEditProperty(report.getCurrentViewObject(), filterControl,
											"Format", format,
												false,
												0,
												filterControl.nameToProperty("Format").getEditFlag());
				
				getAction().addAtomicAction(pAction);
			}
		}
	}
	
	/**
	 * Returns 0 for a null entity or a null column descriptor, so callers can compare types
	 * without null checks.
	 */
	private int sqlTypeOf(JetUResourceEntity entity){
		if(entity == null) return 0;
		
		if(entity.getColDesc() == null) return 0;
		
		return entity.getColDesc().getSqlType();
	}
}
