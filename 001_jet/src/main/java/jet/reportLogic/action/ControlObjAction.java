/*
 * Builds one editable report control object, which is a parameter form, a filter control or a
 * navigation bar, from input stored before creation. A caller picks the kind and its input through
 * a prepareToCreate overload, then calls create, directly or through doAtomicAction. create
 * switches on the stored kind and keeps the built object in result, which getCreation returns. The
 * parameter-form path lays out one label and one parameter field per parameter inside a paragraph.
 * It then builds an action that sets those parameters, and attaches that action to a submit button
 * or to each field's events. Layout sizes are inch values converted to units.
 */
package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetVector;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.navigation.NavigationConstant;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.EventActionLogic;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import jet.util.ValueToUnit;

public class ControlObjAction extends AtomicAction implements Creatable
{
	/**
	 * Holds one of the CTRLOBJ constants; the default 0 matches none of them.
	 */
	private int kind = 0; // type
	/**
	 * Its runtime type must match kind: ParamFormInfo for CTRLOBJ_PARAMFORM, FilterControlInfo for
	 * CTRLOBJ_FILTER, int[] for CTRLOBJ_NAVIGATION, because each create path casts it to that
	 * type.
	 */
	private Object input = null; // input info
	/**
	 * Stays null until create runs with a recognised kind.
	 */
	private Object result; // result info

	private SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory
			.getSimpleComponentLogic();
	private ModeRendererLogic modeRendererLogic = ObjectLogicFactory
			.getModeRendererLogic();
	private EventActionLogic eventActionLogic = ObjectLogicFactory
			.getEventActionLogic();
	private BasicComponentLogic basicComponentLogic = ObjectLogicFactory
			.getBasicComponentLogic();
	private ParagraphLogic paragraphLogic = ObjectLogicFactory
			.getParagraphLogic();

	public static final int CTRLOBJ_PARAMFORM = 1;
	public static final int CTRLOBJ_FILTER = 2;
	public static final int CTRLOBJ_NAVIGATION = 3;

	public ControlObjAction()
	{
		super(1);
	}

	/**
	 * Nothing checks that type agrees with the overload used; a mismatched pair fails with a
	 * ClassCastException when create casts input.
	 */
	private void setInput(int type, Object input)
	{
		this.kind = type;
		this.input = input;
	}

	public void prepareToCreate(int type, ParamFormInfo input)
	{
		setInput(type, input);
	}

	public void prepareToCreate(int type, FilterControlInfo input)
	{
		setInput(type, input);
	}

	public void prepareToCreate(int type, int[] input)
	{
		setInput(type, input);
	}

	@Override
	protected Object doAtomicAction()
	{
		// create must run first so that getCreation returns the object just built rather than an
		// earlier one.
		create();
		return getCreation();
	}

	@Override
	public void create()
	{
		// A kind outside 1 to 3 matches no case, so result keeps its previous value (null on a
		// fresh instance).
		switch (kind)
		{
			case CTRLOBJ_PARAMFORM:
				result = createParamForm();
				break;
			case CTRLOBJ_FILTER:
				result = createFilterControl();
				break;
			case CTRLOBJ_NAVIGATION:
				result = createNavigation();
				break;
		}
	}

	// --- for create navigation

	private static final int margin = ValueToUnit.convertInchToUnit(0.03);
	/**
	 * Top margin, bottom margin and item gap all reuse the single 0.03 inch margin, so changing
	 * margin moves all of them together.
	 */
	private static final int topMargin = margin;
	private static final int bottomMargin = margin;
	private static final int itemGap = margin;
	private static final int extraMargin = margin;

	// item list is int[]
	private JetRptNavigation createNavigation()
	{
		// Each entry is a navigation item type, also used as an index into NAVIGATION_TEXTS, so it
		// must lie within that table.
		int[] items = (int[]) input;
		JetRptNavigation nav = new JetRptNavigation();
		nav.setEditable();
		int maxX = margin;
		JetRptNavigationItem item = null;
		// Items go left to right: x starts at margin and advances by each item width plus itemGap.
		// For widths 50 and 60 with margin m, the items sit at m and 2m+50, and maxX ends at
		// 3m+110, which becomes the bar width.
		for (int i = 0; i < items.length; i++)
		{
			item = createNavigationItem(items[i]);
			item.x.setUnitValue(maxX);
			item.y.setUnitValue(topMargin);
			maxX += item.getWidth().getUnit() + itemGap;

			// add
			basicComponentLogic.add(nav, item);
		}
		nav.width.setUnitValue(maxX);
		// Height comes from the last item built, so items must hold at least one entry; an empty
		// array reaches this line with item still null.
		nav.height.setUnitValue(topMargin + item.getHeight().getUnit()
				+ bottomMargin);
		return nav;
	}

	private JetRptNavigationItem createNavigationItem(int type)
	{
		JetRptNavigationItem item = new JetRptNavigationItem(type);
		item.setEditable();
		// text is taken from the navigation text table
		item.getTextProperty().set(NavigationConstant.NAVIGATION_TEXTS[type]);
		// Each item gets its own mode object, attached through refMode.
		JetRptMode mode = (JetRptMode) modeRendererLogic
				.createMode(11);
		item.refMode.setObject(mode);
		return item;
	}

	// --- for create RptFilterControl:

	private JetRptFilterControl createFilterControl()
	{
		FilterControlInfo fci = (FilterControlInfo) input;

		JetRptFilterControl fc = new JetRptFilterControl(fci
				.getDatasourceName(), fci.getQueryName(), fci.getBlName(), fci
				.getColumnName(), fci.getBlColumnName(), fci
				.getDataResourceType());

		fc.setEditable();
		// Without a format the control keeps its default format property.
		if (fci.getFormat() != null)
		{
			fc.getFormatProperty().set(fci.getFormat());
		}
		// When the control is limited to some instances, ApplyToAll is cleared and the instance
		// names are copied into ApplyToInsts in list order; when it applies to all, ApplyToInsts
		// is left untouched.
		if (!fci.isApplyToAll())
		{
			((JetBoolean) fc.nameToProperty("ApplyToAll")).set(false);
			JetVector applyToInsts = (JetVector) fc
					.nameToProperty("ApplyToInsts");
			Iterator iter = fci.getApplyToInst().listIterator();
			while (iter.hasNext())
			{
				applyToInsts.add((String) iter.next());
			}
		}
		return fc;
	}

	// --- for create JetRptParamForm

	private JetRptParamForm createParamForm()
	{
		ParamFormInfo pfi = (ParamFormInfo) input;
		JetRptParamForm paramForm;
		// A form that targets other reports is constructed with their names.
		if (pfi.isTargetOthers())
		{
			paramForm = new JetRptParamForm(pfi.getOtherTargetReports());
		}
		else
		{
			paramForm = new JetRptParamForm();
		}
		paramForm.setEditable();

		boolean hasSubmit; // submit or not
		// Only whether submit info exists matters here; its contents are not read.
		if (pfi.getSubmitBtnInfo() != null)
		{
			hasSubmit = true;
		}
		else
		{
			hasSubmit = false;
		}
		Map paramMap = pfi.getParamToDataSourceMap();
		Map labelMap = pfi.getParamToLabelMap();
		List paramList = pfi.getParamOrder();
		Map paramFields;
		// add to form and action
		if (true)
		{
			// Filled by layoutParams with the parameter name as key and the form field as value;
			// createParamAction later reads field objects from this map.
			paramFields = new Hashtable(paramList.size());
			// One paragraph added to the form holds every label, field and the submit button.
			JetRptParagraph para = paragraphLogic.createParagraphObject();
			basicComponentLogic.add(paramForm, para);
			// Returns the y just below the last row, where the submit button goes.
			int y = layoutParams(para, paramMap, labelMap, paramList,
					paramFields);

			// Built after layout because the action refers to the field objects created there.
			RptAction action = createActionForForm(paramForm, pfi, paramFields);
			// prepare: (onClick if has submit)
			if (hasSubmit)
			{
				JetRptField submitBtn = simpleComponentLogic.createSimpleField(
						"Submit", 9, 11);
				// set info
				submitBtn.width.setUnitValue(buttonWidth);
				submitBtn.height.setUnitValue(rowHeight);
				submitBtn.position.set(new Integer(2));
				// The button sits below the rows and lines up with the field column.
				submitBtn.y.setUnitValue(y);
				submitBtn.x.setUnitValue(buttonX);
				submitBtn.HAlignment.set(new Integer(2));
				submitBtn.topPadding.setUnitValue(0);
				submitBtn.bottomPadding.setUnitValue(0);
				submitBtn.leftPadding.setUnitValue(0);
				submitBtn.rightPadding.setUnitValue(0);
				// add to paramForm
				paragraphLogic.insertReplaceElement(para, 0, submitBtn);
				// Advancing y here makes the form height include the button row.
				y += rowHeight + rowGap;

				modeRendererLogic.addEventActionToCurrentRenderer(submitBtn,
						17, new int[0], action);
			}
			else
			// without submit: boolean fields fire on click, others on selection
			{
				// Hashtable value order is unspecified, but every field receives the same action,
				// so order has no effect.
				Iterator iter = paramFields.values().iterator();
				// Looked up once and reused for every field's boolean check.
				JetUUniverse universe = JetUUniverse.GetCurrentUniverse();
				int index = 0;
				while (iter.hasNext())
				{
					JetRptRefParameterField paramField = (JetRptRefParameterField) iter
							.next();
					if (isBooleanParameter(universe, paramField))
					{
						modeRendererLogic.addEventActionToCurrentRenderer(
								paramField, 17,
								new int[0], action);
					}
					else
					{
						modeRendererLogic.addEventActionToCurrentRenderer(
								paramField, 16,
								new int[0], action);
					}
					index++;
				}
			}

			// set width and height
			paramForm.width.setUnitValue(fieldX + fieldWidth + labelSpacer
					+ rightMargin);
			// The width set above is fieldX+fieldWidth+labelSpacer+rightMargin, about
			// 0.03+1.04+1.56+0.03+0.03 = 2.69 inches with each part converted separately. The
			// height is the y reached after the last row.
			paramForm.height.setUnitValue(y);
		}
		return paramForm;
	}

	/**
	 * True only if the universe, the database for the field's data source and the parameter by
	 * resource name all resolve, the parameter has no value list, and its type equals "Boolean"
	 * exactly. Any failed lookup gives false, so that field gets the non-click event.
	 */
	private boolean isBooleanParameter(JetUUniverse universe,
			JetRptRefParameterField paramField)
	{
		String database = paramField.getDataSourceName();
		String paramName = paramField.param.get();
		JetUDatabase db = universe == null ? null : universe
				.getDatabase(database);
		JetUParameter param = db == null ? null : db
				.getParameterByResourceName(paramName);
		return (param != null) && (param.getValues().size() == 0)
				&& param.getType().equals("Boolean");
	}

	/**
	 * Row gap and padding gap reuse one 0.03 inch value.
	 */
	private static final int gap = ValueToUnit.convertInchToUnit(0.03);
	private static final int rowGap = gap;
	private static final int paddingGap = gap;

	private static final int labelX = ValueToUnit.convertInchToUnit(0.03);// 0.03
	private static final int labelSpacer = labelX;
	private static final int labelWidth = ValueToUnit.convertInchToUnit(1.04);// 1.04
	private static final int fieldWidth = ValueToUnit.convertInchToUnit(1.56); // 1.56
	private static final int rowHeight = ValueToUnit.convertInchToUnit(0.2); // 0.2

	/**
	 * Fields start right after the label column, at about 1.07 inches; buttonX reuses it so the
	 * submit button aligns with the fields.
	 */
	private static final int fieldX = labelX + labelWidth;
	private static final int buttonX = fieldX;
	private static final int buttonWidth = ValueToUnit.convertInchToUnit(0.8);
	private static final int rightMargin = ValueToUnit.convertInchToUnit(0.03);

	/**
	 * Each name in paramList order gives one row: a label from labelMap at labelX and a parameter
	 * field at fieldX, both at the same y and rowHeight tall. With two parameters the rows start
	 * at 0.03 and 0.26 inches and the method returns 0.49; an empty list returns gap.
	 */
	private int layoutParams(JetRptParagraph para, Map paramMap, Map labelMap,
			List paramList, Map paramFields)
	{
		int y = gap;
		Iterator iter = paramList.listIterator();
		while (iter.hasNext())
		{
			String paramName = (String) iter.next();
			// label:
			String labelText = (String) labelMap.get(paramName);
			// using text field:
			JetRptField labelField = simpleComponentLogic
					.createTextField(labelText);
			// set label info
			labelField.position.set(new Integer(2));
			labelField.height.setUnitValue(rowHeight);
			labelField.width.setUnitValue(labelWidth);
			labelField.x.setUnitValue(labelX);
			labelField.y.setUnitValue(y);
			labelField.topPadding.setUnitValue(0);
			labelField.bottomPadding.setUnitValue(0);
			labelField.leftPadding.setUnitValue(0);
			labelField.rightPadding.setUnitValue(0);
			paragraphLogic.insertReplaceElement(para, 0, labelField);

			// using paraMeter field
			JetRptRefParameterField refParamField = (JetRptRefParameterField) simpleComponentLogic
					.createRefParameterField(paramName, (String) paramMap
							.get(paramName));
			refParamField.position.set(new Integer(2));
			refParamField.width.setUnitValue(fieldWidth);
			refParamField.height.setUnitValue(rowHeight);
			refParamField.x.setUnitValue(fieldX);
			refParamField.y.setUnitValue(y);
			paragraphLogic.insertReplaceElement(para, 0, refParamField);
			// A name repeated in paramList produces two rows, but only its last field stays in the
			// map.
			paramFields.put(paramName, refParamField); // put in map
			// next row:
			y = y + rowHeight + rowGap;
		}
		return y;
	}

	/**
	 * For other targets there is one custom action per report, in target-list order, setting the
	 * names listed for that report in getReportsParamDescs; a report with no entry gets an empty
	 * list. Otherwise a single action sets every name in paramFields. The custom actions are then
	 * combined into one RptAction.
	 */
	private RptAction createActionForForm(JetRptParamForm paramForm,
			ParamFormInfo pfi, Map paramFields)
	{
		RptAction rtAction;

		CustomAtomicAction[] cusActions = null;
		if (pfi.isTargetOthers()) // create actions for each report
		{
			List otherTRS = pfi.getOtherTargetReports();
			Map otherReportParams = pfi.getReportsParamDescs();
			cusActions = new CustomAtomicAction[otherTRS.size()];

			int i = 0;
			for (Iterator iter = otherTRS.iterator(); iter.hasNext();)
			{
				String otherTR = (String) iter.next();
				List pList = (List) otherReportParams.get(otherTR);
				List params;
				if (pList != null)
				{
					// Copies the names into a fresh Vector so the action works on its own list
					// rather than the one held by pfi.
					params = new Vector(pList.size());

					Iterator pIter = pList.iterator();
					while (pIter.hasNext())
					{
						String p = (String) pIter.next();
						params.add(p);
					}
				}
				else
					params = new Vector(0);
				CustomAtomicAction action = createParamAction(paramForm,
						otherTR, params, paramFields);
				cusActions[i++] = action;
			}
		}
		else
		// create one actions for current report
		{
			// get all paramters' name
			List params = new Vector(paramFields.keySet());
			// Each name in params is resolved through paramFields to the form field supplying its
			// value.
			CustomAtomicAction actSetParams = createParamAction(paramForm,
					null, params, paramFields);
			cusActions = new CustomAtomicAction[1];
			cusActions[0] = actSetParams;
		}
		rtAction = eventActionLogic.createAction(cusActions);

		return rtAction;
	}

	private CustomAtomicAction createParamAction(JetRptParamForm paramForm,
			String otherTR, List params, Map paramFields)
	{
		// Each parameter becomes a pair: a constant expression holding its name and an object
		// expression pointing to its form field.
		CustomActionParam[] actParams = new CustomActionParam[params.size()];
		Iterator iter = params.listIterator();
		int i = 0;
		while (iter.hasNext())
		{
			String pName = (String) iter.next();
			CustomActionParam param = eventActionLogic
					.createCustomSetParamActParam(eventActionLogic
							.createConstArgExp(pName), eventActionLogic
							.createJRObjArgExp((JetRptObject) paramFields
									.get(pName)));
			actParams[i++] = param;
		}

		CustomAtomicAction act = null;
		String reportName;
		// The two branches differ in the fourth argument and in whether constant expressions for
		// the target report and the empty report name are passed.
		if (otherTR == null)
		{
			reportName = "";
			act = eventActionLogic.createCustomAction(
					3, reportName,
					eventActionLogic.createJRObjArgExp(paramForm),
					1, null,
					null, actParams);
			act.setFunctionName("*Parameter");
		}
		else
		{
			reportName = "";
			act = eventActionLogic.createCustomAction(
					3, reportName,
					eventActionLogic.createJRObjArgExp(paramForm),
					0,
					eventActionLogic.createConstArgExp(otherTR), eventActionLogic
							.createConstArgExp(reportName), actParams);
		}
		act.setFunctionName("*Parameter");
		return act;
	}

	@Override
	public Object getCreation()
	{
		// Returns the object from the most recent successful create, or null before one.
		return result;
	}

}
