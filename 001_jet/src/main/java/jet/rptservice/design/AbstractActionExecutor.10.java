/*
 * Carries out report-editing actions whose arguments arrive as named entries in the props table.
 * Each private method reads its keys from props and resolves the objects they name through view.
 * It then checks their types and hands the work to the shared static edit or insert service,
 * passing am, report and rptViewCenter. The actions cover drilling from a group or crosstab
 * header, filtering a data container, inserting a parameter form, filter control or navigation
 * object, navigating, and applying, clearing or re-pointing a filter control. props, view, report,
 * am and rptViewCenter must all be set before any action runs. Subclasses decide, through
 * getClearFCNames, which other filter controls an on-screen filter clears.
 */
package jet.rptservice.design;

import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.CreateNavigationActionBuilder;
import jet.reportLogic.builder.CreateParamFormActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.Tools;

public abstract class AbstractActionExecutor {
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Argument table for the current action; each method reads only its own keys and casts each
	 * value to the type it expects, so a value of the wrong type fails with ClassCastException.
	 */
	protected Hashtable props = null;
	/**
	 * Shared by every instance because it is static; whoever sets it must do so before any action
	 * runs.
	 */
	protected static EditObjectService editService;
	private static InsertObjectService insertService;
	protected JetRptReport report = null;
    /**
     * Names given in props are resolved in view, while the edit and insert services are always
     * handed report.
     */
    protected JetRptReport view = null;
	/**
	 * Drills from the named source object to the destination named in drill_destination, first
	 * removing from the inherited drill filter any condition that already involves the
	 * destination. This stops the destination field from being filtered twice by its old value.
	 */
	private Vector getDataContainers() throws ConditionException,
			JRScheduleException {
		String source_name = (String) props.get("drill_source");
		String destination = (String) props.get("drill_destination");
		// 判断参数
		if (destination == null || source_name == null)
			throw new JRScheduleException(250004, new String[] {
					destination, source_name }, null);
		// A name that resolves to nothing fails with the same error code as the missing-argument
		// case above, but only the source name is reported.
		JetRptObject source = (JetRptObject) view
				.nameToObject(source_name);
		if (source == null)
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		JetRptDataContainer container = ObjectLogicFactory
				.getDataContainerLogic().getBindDataContainer(source);

		IExpression drillExpression = ObjectLogicFactory.getDataContainerLogic()
				.getDrillIExpression(container);
		// The compressed form is the one taken apart below, while the type test that follows looks
		// at the uncompressed expression.
		IExpression filter = ExpressionToolKit.compressExpression(drillExpression);

		boolean isExistDrillDestinationFilter = false;
		IExpression drillfilter = null;
		// the type check is made on the uncompressed drill expression
		if (drillExpression != null
				&& (drillExpression.expressionType() == 3149825 || drillExpression
						.expressionType() == 1314818)) {

			// Collects the sub-conditions to keep. A binary condition naming the destination on
			// either side is dropped, and so is any sub-expression that is neither boolean nor a
			// variable.
			List<IExpression> drill_filter = new ArrayList<IExpression>();
			if (filter instanceof IMultiLogicExpression) {
				IMultiLogicExpression multil_filter = (IMultiLogicExpression) filter;
				IExpression[] multi_filter = multil_filter.getExpressions();
				for (int i = 0; i < multi_filter.length; i++) {
					IExpression exp = multi_filter[i];
					if (exp instanceof IBooleanExpression) {
						if (exp instanceof IBinaryConditionExpression) {
							IBinaryConditionExpression exp_bin = (IBinaryConditionExpression) exp;
							IExpression exp1 = exp_bin.getExpression1();
							if (exp1 instanceof IVariableExpression) {
								String source_type = getDataResourceType((IVariableExpression) exp1);
								// Either operand may hold the destination name, so the left one is
								// tried first and the right one only when the left does not match.
								if (destination.equals(source_type))
									isExistDrillDestinationFilter = true;
								else {
									source_type = getDataResourceType((IVariableExpression) exp_bin
											.getExpression2());
									if (destination.equals(source_type))
										isExistDrillDestinationFilter = true;
									else
										drill_filter.add(exp);
								}
							} else
								drill_filter.add(exp);
						} else {
							drill_filter.add(exp);
						}

					} else if (exp instanceof IVariableExpression) {
						drill_filter.add(exp);
					}
				}

				// Rebuilds what is left: for A AND B AND C where only B names the destination, the
				// result is A AND C; if only A remains it is used alone, and if nothing remains
				// the result is null.
				if (drill_filter.size() > 1) {
					IExpression[] exps = (IExpression[]) drill_filter
							.toArray(new IExpression[] {});
					AndImpl and = new AndImpl();
					drillfilter = new MultiLogicExpressionImpl(and, exps);
				} else if (drill_filter.size() == 1)
					drillfilter = (IExpression) drill_filter.get(0);
				else
					drillfilter = null;
			}// end if
			else if (filter instanceof IBinaryConditionExpression) {
				// A lone binary condition naming the destination is removed completely, leaving no
				// drill filter.
				IBinaryConditionExpression exp_bin = (IBinaryConditionExpression) filter;
				IExpression exp1 = exp_bin.getExpression1();
				if (exp1 instanceof IVariableExpression) {
					String source_type = getDataResourceType((IVariableExpression) exp1);
					if (destination.equals(source_type))
						isExistDrillDestinationFilter = true;
					else {
						source_type = getDataResourceType((IVariableExpression) exp_bin
								.getExpression2());
						if (destination.equals(source_type))
							isExistDrillDestinationFilter = true;
					}
				}
				if (isExistDrillDestinationFilter)
					drillfilter = null;
			}// end else if
		}
		// When a destination condition was found, the reduced filter is used, and it may be null.
		// Otherwise the whole compressed filter passes through unchanged.
		IExpression finalDrillFilter = null;
		if (isExistDrillDestinationFilter) {
			if (drillfilter != null)
				finalDrillFilter = drillfilter;
		} else if (filter != null)
			finalDrillFilter = filter;

		// Crosstab header fields drill by axis and depth. Every other source drills through the
		// group panel that encloses it.
		if (source instanceof JetRptCTHdDBField) {
			boolean isXheader = ((JetRptCTHdDBField) source).isXheader
					.get();
			int depth = ((JetRptCTHdDBField) source).depth
					.get();
			return editService.drillCTColumnToOther(am, report, container,
					isXheader, depth, "", "", destination, props,
					finalDrillFilter, true, rptViewCenter);
		} else {
			JetRptGroupPanel format = getDataFormat(source);
			if (format == null)
				throw new JRScheduleException(250004,
						new String[] { source_name }, null);
			return editService.drillGroupToOther(am, report, format, "",
					destination, finalDrillFilter, rptViewCenter);
		}
	}

	/**
	 * Climbs the parent chain until it reaches a group panel that is not the report itself;
	 * returns null once the chain runs out.
	 */
	private JetRptGroupPanel getDataFormat(JetRptObject source) {
		if (source == null)
			return null;
		if (source instanceof JetRptGroupPanel
				&& !(source instanceof JetRptReport))
			return (JetRptGroupPanel) source;
		else {
			// 向上搜寻包含source对象的group panel
			JetObject object = source.getParent();
			return getDataFormat((JetRptObject) object);
		}
	}

	/**
	 * 得到数据集源类型
	 * 
	 * @param origin
	 *            源对象
	 * @return 源类型
	 * @throws ConditionException
	 *             条件异常
	 */
	private String getDataResourceType(IVariableExpression origin) throws ConditionException {
		// Reads the name through the interface that matches the expression type code.
		int type = origin.expressionType();
		String name = null;
		if (type == 32770) {
			IConstant constant = (IConstant) origin;
			name = constant.getName();
		} else if (type == 32772) {
			IFormula formula = (IFormula) origin;
			name = formula.getName();
		} else if (type == 32776) {
			IParameter param = (IParameter) origin;
			name = param.getName();
		} else if (type == 32769) {
			IReference reference = (IReference) origin;
			name = reference.getName();
		} else if (type == 32784) {
			IVariableList vl = (IVariableList) origin;
			name = vl.getName();
		}
		// Any code not listed here gives null, which never equals the destination in
		// getDataContainers.
		return name;
	}

	/**
	 * Replaces the filter of the named data container with one built from the IDrillFilter array
	 * in props, each entry comparing a resource against a constant value.
	 */
	private Vector getDataSet() throws JRScheduleException,
			ConditionException {
		String source_name = (String) props.get("comp_name");
		IDrillFilter[] filters = (IDrillFilter[]) props.get("filter");
		JetRptObject source = (JetRptObject) view.nameToObject(source_name);
		if (source == null || !(source instanceof JetRptDataContainer)) {
			// 判断参数
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		} else {
			// The bound container returned here is not kept; the filter is set on source itself.
			ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(source);

			IExpressionFactory factory = ExpressionFactoryCreator
					.getIExpressionFactory();
			IOperatorFactory operatorFactory = ExpressionFactoryCreator
					.getIOperatorFactory();

			IBooleanExpression result = null;
			// Chains the conditions from the left: for three filters f1, f2 and f3 the result is
			// (f1 op f2) op f3. The logic operator is re-created on every pass but is the same
			// each time.
			for (IDrillFilter filter : filters) {
				IReference ref = factory.createReference(filter.getResourceName(), true);
				IConstant constant = factory.createConstant(filter.getValue());
				IBooleanExpression bexpr = (IBooleanExpression) factory
						.createBinaryConditionExp(operatorFactory.createBinaryConditionOp(556793872), ref, constant);

				IBinaryLogicOperator logicOperator = operatorFactory
						.createBinaryLogicOp(-2125463550);
				if (result == null)
					result = bexpr;
				else
					result = (IBooleanExpression) factory
							.createBinaryLogicExp(logicOperator, result, bexpr);
			}

			// An empty filter array leaves result null, and that null is what the service
			// receives.
			return editService.setDataContainerFilter(am, report, source, result,
					true, rptViewCenter);
		}
	}

	/**
	 * Builds a parameter form from the object_info in props and either inserts it into the named
	 * container or replaces an object there.
	 */
	private Vector getDataSetCenter() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		ParamFormInfo info = (ParamFormInfo) props.get("object_info");
		String x = (String) props.get("x");
		String y = (String) props.get("y");
		JetObject parent_object = (JetObject) view.nameToObject(parent_name);
		if (parent_object == null
				|| !(parent_object instanceof JetContainable))
			throw new JRSInvalidParameterException();
		/* 取出需要的参数 */
		int x_pos = 0;
		int y_pos = 0;
		// If x does not parse, y is never parsed and both stay 0. If only y is bad, x keeps its
		// parsed value.
		try {
			x_pos = Integer.parseInt(x);
			y_pos = Integer.parseInt(y);
		} catch (NumberFormatException e) {
		}
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		// A missing is_increase_container means the container is allowed to grow.
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);
		boolean isReplace = false;
		/* 取出需要的参数 */
		String str_index = (String) props.get("index");
		String str_offset = (String) props.get("offset");
		String str_linetype = (String) props.get("insert_as_new_line_type");
		// Without an explicit index, the position comes from get on the parent. A malformed index
		// or offset string is not caught and throws NumberFormatException.
		int index = str_index == null ? get((JetRptObject) parent_object)
				: Integer.parseInt(str_index);
		int offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
		int linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
		/* 如果offset不为null，表明是replace */
		isReplace = str_offset != null ? true : false;
		// Replace happens only when offset is given and index is not. For example, offset "2"
		// alone replaces at 2, while index "1" with offset "2" inserts at 1.
		isReplace = str_index != null ? false : isReplace;
		/* 是否是支持infoCenter的对象 */
		if (!getActionInfoCenterProvider((JetRptObject) parent_object))
			isReplace = false;

		/* 创建表单对象 */
		CreateParamFormActionBuilder oa = new CreateParamFormActionBuilder(info);
		// The builder's first result element is taken as the new form.
		Vector vec_object = oa.build().doAction();
		JetRptObject form = (JetRptObject) vec_object.elementAt(0);

		/* replace还是insert */
		if (isReplace) {
			// The replace service works on parallel lists, so each gets exactly one element, at
			// the same position in every list.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(form);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertOtherObject(am, report, parent_object, form,
					index, x_pos, y_pos, false, isIncrease, rptViewCenter);
	}

	/**
	 * Creates a filter control from object_info and places it either in the view's built-in
	 * filter-control container or in a named container, restoring its saved properties and marks
	 * first.
	 */
	private Vector getDataSetIds() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		FilterControlInfo info = (FilterControlInfo) props.get("object_info");
		String x = (String) props.get("x");
		String y = (String) props.get("y");
		String object_type = (String) props.get("filter_control_type");
		// A missing or unparsable filter_control_type counts as 1.
		int fc_type = 1;
		try {
			fc_type = Integer.parseInt(object_type);
		} catch (NumberFormatException e) {
		}
		JetObject parent_object = null;
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);

		int index = 0;
		int offset = 0;
		int linetype = 0;
		boolean isReplace = false;
		/* 取出可能会用到的参数 */
		int x_pos = 0;
		int y_pos = 0;
		// type 2 is the built-in filter control
		if (fc_type == 2) {
			// For type 2 no parent name, coordinates, index or offset are read, so the control is
			// always inserted at position 0,0 and never replaces anything.
			parent_object = view.getBuildInFilterCtrlContainer();
		} else {
			parent_object = (JetObject) view.nameToObject(parent_name);
			if (parent_object == null
					|| !(parent_object instanceof JetContainable))
				throw new JRSInvalidParameterException();
			try {
				x_pos = Integer.parseInt(x);
				y_pos = Integer.parseInt(y);
			} catch (NumberFormatException e) {
			}

			/* 取出需要的参数 */
			String str_index = (String) props.get("index");
			String str_offset = (String) props.get("offset");
			String str_linetype = (String) props.get("insert_as_new_line_type");

			index = str_index == null ? get((JetRptObject) parent_object)
					: Integer.parseInt(str_index);
			offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
			linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
			/* 如果offset不为null，表明是replace */
			isReplace = str_offset != null ? true : false;
			isReplace = str_index != null ? false : isReplace;
			/* 是否是支持infoCenter的对象 */
			if (!getActionInfoCenterProvider((JetRptObject) parent_object))
				isReplace = false;
		}

		/* 创建过滤控件对象 */
		CreateFilterControlActionBuilder oa = new CreateFilterControlActionBuilder(
				info);
		Vector vec_object = oa.build().doAction();
		JetRptObject filter_control = (JetRptObject) vec_object.elementAt(0);
		if (!(filter_control instanceof JetRptFilterControl))
			new JRScheduleException(250004, new Object[] { info }, null);
		else {
			// Restores the properties and marks carried in info onto the newly built control
			// before it is placed.
			getBackupDataSetInfo(filter_control, info.getProperties(),
					info.getMarks());
		}

		/* replace还是insert */
		if (isReplace) {
			// Replace uses offset as with the form above; the insert path always takes its
			// position from get on the parent rather than from index.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(filter_control);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertFilterCtrl(am, report, parent_object,
					(JetRptFilterControl) filter_control, get((JetRptObject) parent_object), x_pos,
					y_pos, isIncrease, rptViewCenter);

	}

	/**
	 * Builds a navigation object with the button order from props, positions it at x and y,
	 * restores the given properties onto it, and then inserts or replaces it in the named
	 * container.
	 */
	private Vector getDataSetLogic() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		int[] order = (int[]) props.get("navigation_button_order");
		String x = (String) props.get("x");
		String y = (String) props.get("y");

		Hashtable properties_db = (Hashtable) props.get("properties");

		JetObject parent_object = (JetObject) view.nameToObject(parent_name);
		if (parent_object == null
				|| !(parent_object instanceof JetContainable))
			throw new JRSInvalidParameterException();
		/* 取出需要的参数 */
		int x_pos = 0;
		int y_pos = 0;
		try {
			x_pos = Integer.parseInt(x);
			y_pos = Integer.parseInt(y);
		} catch (NumberFormatException e) {
		}
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);
		boolean isReplace = false;
		/* 取出需要的参数 */
		String str_index = (String) props.get("index");
		String str_offset = (String) props.get("offset");
		String str_linetype = (String) props.get("insert_as_new_line_type");
		int index = str_index == null ? get((JetRptObject) parent_object)
				: Integer.parseInt(str_index);
		int offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
		int linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
		/* 如果offset不为null，表明是replace */
		isReplace = str_offset != null ? true : false;
		isReplace = str_index != null ? false : isReplace;
		/* 是否是支持infoCenter的对象 */
		if (!getActionInfoCenterProvider((JetRptObject) parent_object))
			isReplace = false;

		CreateNavigationActionBuilder oa = new CreateNavigationActionBuilder(
				order);
		Vector vec_object = oa.build().doAction();
		/* 创建导航对象 */
		JetRptObject dataset = (JetRptObject) vec_object.elementAt(0);
		// Only template objects get their coordinates set here.
		if (dataset instanceof JRObjectTemplate) {
			((JRObjectTemplate) dataset).x.setUnitValue(x_pos);
			((JRObjectTemplate) dataset).y.setUnitValue(y_pos);
		}
		// 从传入的properties中还原
	    getBackupDataSetInfo(dataset, properties_db, null);
		/* replace还是insert */
		if (isReplace) {
			// The insert path passes 0,0 as coordinates because any position has already been
			// written onto the object itself.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(dataset);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertOtherObject(am, report, parent_object,
					dataset, index, 0, 0, false, isIncrease, rptViewCenter);
	}

	/**
	 * Runs a navigation step of the type given in navigate_type. A value that is not a number is
	 * rejected as an invalid parameter.
	 */
	private Vector getDataSetNames() throws ActionException,
			JRScheduleException {
		String navi_type = (String) props.get("navigate_type");

		String object_type = (String) props.get("filter_control_type");
		int obj_type = 1;
		try {
			obj_type = Integer.parseInt(object_type);
		} catch (NumberFormatException e) {
		}
		// map the filter control type to the navigate type
		if (obj_type == 1)
			obj_type = 0;
		else if (obj_type == 2)
			obj_type = 1;

		// Filter control type 1 becomes 0 and type 2 becomes 1; any other number passes through,
		// and an unparsable value leaves 1, which becomes 0.
		int type = -1;
		try {
			type = Integer.parseInt(navi_type);
		} catch (NumberFormatException e) {
			throw new JRSInvalidParameterException();
		}

		return editService.doNavigate(am, report, type, obj_type, rptViewCenter);
	}

	/**
	 * Returns the names of the filter controls whose selection is to be cleared.
	 */
	protected abstract List getClearFCNames ( JetRptFilterControl fc,List dataSetName)
	  throws ConditionException,DSException;

	/**
	 * Returns a map whose keys are the filter controls to be cleared and whose values are all
	 * null. A null list from getClearFCNames gives an empty map.
	 */
	private Map getDataSourceName(JetRptFilterControl fc,List dataSetName)
	throws JRInvalidActionException,ConditionException,DSException
	{
		Map applyList = new HashMap();
		List infos = this.getClearFCNames(fc,dataSetName);
		
		if(JRLog.isTrace(6))JRLog.trace(6,"Clearing filter control names:"+infos,null);
		
		if(infos == null)
		   return applyList;

		for(Object o: infos) {
			String name = (String) o;
			JetRptFilterControl fc1 = (JetRptFilterControl) view.nameToObject(name);
			List list = rptViewCenter.getFilterCtrlValue(fc1);
			// The control being applied is skipped, and so is any control with no current
			// selection in rptViewCenter, since there is nothing to clear.
			if(fc1 == fc || list == null || list.size() == 0)
			   continue;
			else
			    applyList.put(name,null);

	   }

	   return applyList;
	}

	/**
	 * Applies the selected values of the named filter control and clears any other controls the
	 * subclass names for clearing.
	 */
	private Vector getDataSqlType() throws ActionException, JRScheduleException,
			ConditionException {
		String source_name = (String) props.get("comp_name");
		List values = (List) props.get("value");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl))
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		else {
			Map applyList = new HashMap();
			// With null or empty values no other control is cleared; a DSException from the lookup
			// is rethrown wrapped in JRScheduleException.
			if (values != null && values.size() != 0) {
				try {
					applyList = this.getDataSourceName((JetRptFilterControl) source, values);
				} catch (DSException e) {
					throw new JRScheduleException(e);
				}
			}
			return editService.onScreenFilter(am, report,
					(JetRptFilterControl) source, values, applyList,
					rptViewCenter);
		}
	}

	/**
	 * Clears the current selection of the named filter control.
	 */
	private Vector getDatabase() throws ActionException, JRScheduleException {
		String source_name = (String) props.get("comp_name");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl))
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		else
			return editService.clearFilterCtrlSelection(am, report,
					(JetRptFilterControl) source, rptViewCenter);
	}

	/**
	 * Changes the column shown by the named filter control to the one described by object_info; a
	 * missing info fails with the same error as a bad name.
	 */
	private Vector getDefaultFormat() throws ActionException,
			JRScheduleException {
		String source_name = (String) props.get("comp_name");
		FilterControlInfo info = (FilterControlInfo) props.get("object_info");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl)
				|| info == null)
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);

		return editService.changeFilterCtrlColumn(am, report,(JetRptFilterControl)source,info,rptViewCenter);
	}

}
