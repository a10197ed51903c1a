/*
 * Turns report summary fields into Excel formulas for the XLS export. registerFormular walks a
 * page once. It resolves each summary field's column, group and function through the communicator
 * and records what each summary needs. Group begin and end objects then open and close the
 * group-level summaries (getSummary, getSubRSum, getNotColumnedSubSum). Meanwhile treadSummary,
 * treatSubSummary, addSummary and treatNotColumnedFormular record the cells of summary fields and
 * the row ranges of the data fields those summaries cover. Each table and subreport keeps its own
 * group tables, which are swapped in and out by key through savedStates. getFormulars flushes
 * whatever is still held and returns the Formula, BNumber and other records grouped by sheet
 * number.
 */
package jet.export.excel;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSReference;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.Formula;
import jet.report.xls.FormulaInfo;
import jet.report.xls.GlobalWorksheet;

public class ExcelFormularImp implements ExcelFormular {
	 /**
	  * Key, taken from the cache per object and page, of the table or subreport whose state
	  * currently sits in groupColumns, elementTable, nestDepth and groupStack. It is null until
	  * the first switch, and while it is null isCurrentKey accepts any ancestor.
	  */
	 private Object currentKey = null;

	// parameter names from the communicator
	private Hashtable paramNames;
	// Use columnName + groupName + functionName as key.
	private Hashtable formulaInfos = new Hashtable();
	// column name -> names of the groups summarizing it
	private Hashtable columnOwners = new Hashtable();
	// group name -> (column name -> function names)
	private Hashtable columnGroups = new Hashtable();
	// column name -> (group name -> formula infos)
	private Hashtable elementTable = new Hashtable();

	// group name -> (column name -> function names), for columned summaries
	private Hashtable groupColumns = new Hashtable();

	// saved state per table or subreport key
	private Hashtable savedStates = new Hashtable();

	/**
	 * Slot positions inside the String[3] that resolveSummary caches per template: the column
	 * name, the function name, and the group name with parameter substitution and suffix already
	 * applied.
	 */
	private static int COLUMN_INDEX = 0;
	private static int FUNCTION_INDEX = 1;
	private static int GROUP_INDEX = 2;

	/**
	 * Maps a summary key (column*group*function) to a table of sheet number -> Vector of Blank,
	 * for page-level summary fields whose parent has type 519. flushAll turns each of these blanks
	 * into that key's formula, or writes the blank unchanged when no formula text can be built.
	 * Created on first use.
	 */
	private Hashtable errorRows;
	/**
	 * Maps a Cell or Blank to the FormulaInformation that still waits for the data cells its
	 * formula covers. flushPending fills it from newAreas, and it is drained in
	 * treatNotColumnedFormular and flushAll. It stays null until the first flushPending.
	 */
	private Hashtable pendingAreas;
	// areas collected since the last flushPending()
	private Hashtable newAreas = new Hashtable();

	// nesting depth of groups in the current table or subreport
	 private int nestDepth;
	 
	 // Store table or report converted status
	 private Hashtable groupFlags;


	/**
	 * Encoding and locale are handed to every Column built from a field; initSettings falls back
	 * to UTF-8 and the JVM default locale when null is passed.
	 */
	private String encoding;

	// the locale in engine parameters
	private Locale locale;

	/**
	 * Passed to every Column.getField call when a field is rendered into a cell record.
	 */
	private GlobalWorksheet worksheet;

	/**
	 * Maps a sheet number (Integer) to the List of finished records: Formula, BNumber, Blank,
	 * BLabel and ImageLink. It is filled only through addResult and returned by getFormulars.
	 */
	private Hashtable results = new Hashtable(1);

	private boolean freed;

	/**
	 * Set once handleField resolves any summary field; while it is false, treadSummary returns
	 * every blank untouched.
	 */
	private boolean summaryFlag;

	// Cache whether a template has summary info
	private Map templateSummaryFlags = new HashMap(15);
	private ImageEngine imageEngine;
	private Communicator communicator;
	private boolean columned;
	/**
	 * Pairs group begins with group ends. Each begin pushes a GroupInfo and each end pops one, so
	 * the end can re-append the suffix its begin added to the group name. Groups without a suffix
	 * push the shared rootGroup, whose null suffix adds nothing.
	 */
	private Stack groupStack;
	private GroupInfo rootGroup = new GroupInfo(null);
	/**
	 * Supplies object keys, export decisions, Excel column letters, field colours and the Excel
	 * function name for each summary function.
	 */
	private ExcelCache cache;
	/**
	 * Passed to cache.getKey with every object, so keys are computed per page as well as per
	 * object.
	 */
	private int pageNumber = 0;

	/**
	 * Holds the result of the last key switch in hasSubSummary: whether the key switched to had
	 * saved column-mode group summaries.
	 */
	private boolean groupHasEntries;

	/**
	 * The parameter table is read once from the communicator. The communicator must not be null,
	 * because getparamsSting is called on it directly.
	 */
	public ExcelFormularImp(Communicator c, GlobalWorksheet sheet, String encoding, Locale locale,
			ImageEngine imageEngine, ExcelCache cache) {
		this.imageEngine = imageEngine;
		communicator = c;
		this.cache = cache;
		paramNames = communicator.getparamsSting();
		worksheet = sheet;
		initSettings(encoding, locale);
	}

	/**
	 * Flushes every collected summary into results through flushAll before returning it. The
	 * returned table is keyed by sheet number and is the same object on every call.
	 */
	public Hashtable getFormulars() {
		flushAll();
		return results;
	}

	private void initSettings(String encoding, Locale locale) {
		if (encoding == null)
			this.encoding = "UTF-8";
		else
			this.encoding = encoding;
		if (locale == null)
			this.locale = Locale.getDefault();
		else
			this.locale = locale;
	}

	/**
	 * Selects the columned path. treatSubSummary and treadSummary act only when this flag is true,
	 * and so does the writing of formulas at group ends in getSummary.
	 */
	public void setIsColumned(boolean isColumn) {
		columned = isColumn;
	}

	/**
	 * Besides storing the page used in keys, this forgets the group keys seen by hasSubSummary. As
	 * a result, treatNotColumnedFormular only searches the saved tables of groups met on the
	 * current page.
	 */
	public void setCurrentPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		groupKeys.clear();
	}

	/**
	 * Search the page for the DSDBFields carrying a summary and register them.
	 * 
	 * @param aobjectResult
	 *            the page
	 */
	public void registerFormular(DSPage aobjectResult) {
		// Each page object is unwrapped from references first, so filtering and dispatch see the
		// referenced object. Top-level objects start with isColumn false, subIdx -1 and no parent.
		for (int i = 0; i < aobjectResult.size(); i++) {
			JRObjectResult result = unwrapRef(aobjectResult.getObject(i));
			if (isExportable(result))
				dispatch(result, false, -1, null);
		}
	}

	/**
	 * Switches to the table's own state and walks its children in column mode with the table's
	 * subIdx. Afterwards it switches back to the parent's state, and a null parent leaves the
	 * table's state current. shouldBeEnd is overwritten on every child, so only the last child
	 * decides. When that child closes the outermost group, the table's key is flagged "true" and
	 * enterGroup will not switch to it again.
	 */
	private void addTableObject(DSTableObject objectResult, JRObjectResult parent) {
		// always record the current table key
		enterGroup(objectResult);

		Object currentKey = keyOf(objectResult);
		List children = objectResult.getChildren();
		boolean shouldBeEnd = false;
		int subIdx = objectResult.getSubIdx();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult object = unwrapRef((JRObjectResult) children.get(i));
			// isGroupBalanced also moves nestDepth, so it runs for every child, whether or not the
			// child is exported.
			shouldBeEnd = isGroupBalanced(object);
			if (isExportable(object)) {
				dispatch(object, true, subIdx, objectResult);
			}
		}
		// mark the table that it has been done with
		if (shouldBeEnd)
			groupFlags.put(currentKey, "true");
		// always record the current table key
		enterGroup(parent);
	}

	/**
	 * Makes the state of obj's key current. It saves the outgoing key's state, then either
	 * restores the saved state of a known key or starts a new key with empty tables, depth 0 and a
	 * stack holding rootGroup. A key flagged "true" returns right after the save, so currentKey
	 * keeps its old value. A null obj does nothing.
	 */
	private void enterGroup(JRObjectResult obj) {
		if (null == obj)
			return;
		if (groupFlags == null)
			groupFlags = new Hashtable(2);
		Object key = keyOf(obj);
		if (currentKey == null || !currentKey.equals(key)) {
			if (currentKey != null)
				saveState();
			if (groupFlags.containsKey(key)) {
				if ("true".equalsIgnoreCase((String) groupFlags.get(key)))
					return;
				// Restores the list saveState wrote for this key, read by position: 0
				// groupColumns, 1 elementTable, 2 nesting depth, 3 group stack.
				List state = (List) savedStates.get(key);
				groupColumns = (Hashtable) state.get(0);
				elementTable = (Hashtable) state.get(1);
				nestDepth = (Integer) state.get(2);
				groupStack = (Stack) state.get(3);
			} else {
				groupColumns = new Hashtable();
				elementTable = new Hashtable();
				nestDepth = 0;
				groupFlags.put(key, "false");
				groupStack = new Stack();
				// start with the root group
				groupStack.push(rootGroup);
			}
			this.currentKey = key;
		}
	}

	private Object keyOf(JRObjectResult obj) {
		return cache.getKey(obj, pageNumber);
	}

	/**
	 * Passes the container's mode, subIdx and parent through unchanged. Only tables and subreports
	 * change these values for their descendants.
	 */
	private void addChildren(DSContainer container, boolean isColumn, int subIdx, JRObjectResult parent) {
		List children = container.getChildren();
		int size = children.size();
		for (int ii = 0; ii < size; ii++) {
			JRObjectResult result = unwrapRef((JRObjectResult) children.get(ii));
			if (isExportable(result))
				dispatch(result, isColumn, subIdx, parent);
		}
	}

	private String columnName(int col) {
		return cache.getExcelColumn(col);
	}

	/**
	 * Same walk as addTableObject, for subreports. The subreport's own state is current while its
	 * children run in column mode with the subreport's subIdx; afterwards the parent's state is
	 * restored.
	 */
	private void addSubReport(DSSubReport report, JRObjectResult parent) {
		// always record the current subreport key
		enterGroup(report);
		Object currentKey = keyOf(report);
		List children = report.getChildren();
		int subIdx = report.getSubIdx();
		boolean shouldBeEnd = false;
		for (int ii = 0; ii < children.size(); ii++) {
			JRObjectResult object = unwrapRef((JRObjectResult) children.get(ii));
			shouldBeEnd = isGroupBalanced(object);
			if (isExportable(object)) {
				dispatch(object, true, subIdx, report);
			}
		}
		// mark the subreport that it has been done with
		if (shouldBeEnd)
			groupFlags.put(currentKey, "true");
		// always record the current subreport key
		enterGroup(parent);
	}

	private void dispatch(JRObjectResult obj, boolean isColumn, int subIdx, JRObjectResult parent) {
		int type = obj.getObjectType();
		if ((type & 0x20) == 32) {
			switch (type) {
			case 33:
			case 37:
			case 45: {
				addSubReport((DSSubReport) obj, parent);
				break;
			}
			case 262179:
				addTableObject((DSTableObject) obj, parent);
				break;
			case 262180:
				handleCell((DSTableCell) obj, isColumn, subIdx, parent);
				break;
			default:
				addChildren((DSContainer) obj, isColumn, subIdx, parent);
				break;
			}
		} else if ((type & 0x100) == 256 && ((DSField) obj).getStartLine() == 0) {
			if (obj instanceof DSDBField)
				handleField((DSDBField) obj, isColumn, subIdx);
		} else if (obj instanceof DSContainer) {
			addChildren((DSContainer) obj, isColumn, subIdx, parent);
		} else if ((type & 0x100) != 256 && JRLog.isAd()) {
			JRLog.print("Now, Can not treat this object : " + obj + " type is : " + type
					+ " When export to excel for formular");
		}
	}

	/**
	 * A cell spanning more than one row is skipped together with everything inside it.
	 */
	private void handleCell(DSTableCell object, boolean isColumn, int subIdx, JRObjectResult parent) {
		if (object.getRowSpan() > 1)
			return;
		addChildren(object, isColumn, subIdx, parent);
	}

	/**
	 * Registers one summary field; only type 258 is handled. In column mode, only summaries with
	 * an empty group name get a FormulaInformation here, under elementTable[column][""]. Grouped
	 * ones are only recorded in groupColumns and get their FormulaInformation when their group
	 * begins. Outside column mode, one FormulaInformation is created per column*group*function
	 * key. Columns with an empty group are owned by "" in columnOwners; other groups become owners
	 * in getSummary.
	 */
	private void handleField(DSDBField obj, boolean isColumn, int subIdx) {
		if (obj.getObjectType() == 258) {
			if (!resolveSummary(obj, subIdx))
				return;
			summaryFlag = true;
			String[] summaryInfo = summaryInfoOf(obj);
			String functionName = summaryInfo[FUNCTION_INDEX];
			String gp = summaryInfo[COLUMN_INDEX];
			String groupName = summaryInfo[GROUP_INDEX];
			if (isColumn) {
				if (groupName.length() == 0) {
					// If there is not holed into the elementTable
					if (null == elementTable.get(gp)) {
						Hashtable hashtable = new Hashtable();
						Vector catalog = new Vector();
						// The new entry carries the placeholder coordinate with row and column -1,
						// which treadSummary replaces and flushAll skips.
						catalog.addElement(new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
						hashtable.put(groupName, catalog);
						elementTable.put(gp, hashtable);
					}
					// If there is already a set in elementTable
					else {
						Hashtable catalogTable = (Hashtable) elementTable.get(gp);
						FormulaInformation catalog = new FormulaInformation(-1, -1, -1, 0, 15.0, functionName);
						// If there is not holed into the catalogTable
						if (null == catalogTable.get(groupName)) {
							Vector catalogVec = new Vector();
							catalogVec.addElement(catalog);
							catalogTable.put(groupName, catalogVec);
							elementTable.put(gp, catalogTable);
						}
						// If there is already a set in catalogTable
						else {
							Vector catalogVec = (Vector) catalogTable.get(groupName);
							// if the same formula no exist,add the formula to
							// the catalogVec,and update the catalogTable,elementTable.
							if (!catalogVec.contains(catalog)) {
								catalogVec.addElement(catalog);
								catalogTable.put(groupName, catalogVec);
								elementTable.put(gp, catalogTable);
							}
						}
					}
				}
			} else {
				// Example: column AMOUNT, group REGION_2 and function Sum give the key
				// "AMOUNT*REGION_2*Sum"; an empty group gives "AMOUNT**Sum".
				String key = summaryKey(gp, groupName, functionName);
				if (formulaInfos.get(key) == null)
					formulaInfos.put(key, new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
				if (groupName.length() == 0) {
					if (null == columnOwners.get(gp)) {
						Vector columnvec = new Vector();
						columnvec.addElement(groupName);
						columnOwners.put(gp, columnvec);
					} else {
						Vector columnvec = (Vector) columnOwners.get(gp);
						if (!columnvec.contains(groupName)) {
							columnvec.addElement(groupName);
							columnOwners.put(gp, columnvec);
						}
					}
				}
			}

			// Every resolved summary is recorded, including those with the empty group: in
			// groupColumns in column mode, otherwise in columnGroups.
			registerElement(groupName, functionName, gp, isColumn);
		}
	}
	/**
	 * Returns the array cached by resolveSummary, or null for a template never resolved. Every
	 * caller checks hasSummaryFor or resolveSummary first.
	 */
	private String[] summaryInfoOf(DSDBField field) {
		return (String[]) templateSummaries.get(field.getTemplate());
	}
	private Hashtable templateSummaries = new Hashtable();
	/**
	 * Reads only the cache filled by resolveSummary, so a field whose template registerFormular
	 * never reached counts as having no summary.
	 */
	private boolean hasSummaryFor(DSDBField obj) {
		DSTemplatible template = obj.getTemplate();
		Object summaryFlag = templateSummaryFlags.get(template);
		if (null == summaryFlag)
			return false;
		else
			return (boolean) (Boolean) summaryFlag;
	}

	/**
	 * Integer keys into the Hashtable that communicator.getFldSummaryInfo returns: column,
	 * function, group and suffix.
	 */
	private Integer KEY_COLUMN = new Integer(0);
	private Integer KEY_FUNCTION = new Integer(1);
	private Integer KEY_GROUP = new Integer(2);
	private Integer KEY_SUFFIX = new Integer(3);

	/**
	 * Looks up a field's summary description once per template and caches both the yes/no answer
	 * and the resolved names; later calls with the same template ignore subIdx. The column and
	 * group entries must be present, since toUpperCase is called on them directly. Example: column
	 * amount, group region and suffix _2 resolve to AMOUNT and REGION_2, provided REGION is not a
	 * parameter name.
	 */
	private boolean resolveSummary(DSDBField obj, int subIdx) {
		DSTemplatible template = obj.getTemplate();
		Object summaryFlag = templateSummaryFlags.get(template);
		boolean hasSummary;
		if (null == summaryFlag) {
			Hashtable summaryInfo = communicator.getFldSummaryInfo(subIdx, obj.getTemplateIndex());
			if (null != summaryInfo) {
				hasSummary = true;
				String[] resolved = new String[3];
				resolved[FUNCTION_INDEX] = (String) summaryInfo.get(KEY_FUNCTION);
				resolved[COLUMN_INDEX] = ((String) summaryInfo.get(KEY_COLUMN)).toUpperCase();
				String groupName = ((String) summaryInfo.get(KEY_GROUP)).toUpperCase();
				// a group name that is a parameter is replaced by its value
				if (paramNames != null && paramNames.get(groupName) != null)
					groupName = (String) paramNames.get(groupName);
				// A replacement value from the parameter table is used as is, not upper-cased, and
				// a non-empty suffix is appended after it unchanged.
				String suffix = (String) summaryInfo.get(KEY_SUFFIX);
				if (suffix != null && suffix.length() != 0)
					groupName += suffix;
				resolved[GROUP_INDEX] = groupName;
				templateSummaries.put(template, resolved);
			} else
				hasSummary = false;
			templateSummaryFlags.put(template, hasSummary);
		} else
			hasSummary = (boolean) (Boolean) summaryFlag;
		return hasSummary;
	}
	/**
	 * Handles group begin and end objects for page-level summaries. Only types with all of bits
	 * 0x2c set are handled, and they are cast to DSGroup. A begin pushes the suffix, makes the
	 * group an owner of each of its columns, and gives each column*group*function a fresh
	 * FormulaInformation, so every group instance starts with no coordinates or ranges. An end
	 * pops the suffix and removes the ownership and the FormulaInformation. In columned export
	 * only, it also writes the formula at each recorded coordinate on curSheetNum.
	 */
	public void getSummary(JRObjectResult currentobj, int curSheetNum) {
		if ((currentobj.getObjectType() & 0x2c) == 44) {

			DSGroup group = (DSGroup) currentobj;
			String groupName = group.getName();
			if (group.getFlag() == -1) {
				String suffix = group.getBeginSpecialFInfo();
				if(suffix != null && suffix.length() != 0){
					groupStack.push(new GroupInfo(suffix));
					groupName += suffix;
				}
				else
					groupStack.push(rootGroup);
				if (null != columnGroups.get(groupName)) {
					Hashtable columnFunction = (Hashtable) columnGroups.get(groupName);
					Enumeration gpEnum = columnFunction.keys();
					String column;
					Vector function;
					while (gpEnum.hasMoreElements()) {
						column = (String) gpEnum.nextElement();
						// if the column not exist, add the column, groupName to the columnOwners.
						if (null == columnOwners.get(column)) {
							Vector gps = new Vector();
							gps.addElement(groupName);
							columnOwners.put(column, gps);
						} else {
							Vector gps = (Vector) columnOwners.get(column);
							if (!gps.contains(groupName)) {
								gps.addElement(groupName);
								columnOwners.put(column, gps);
							}
						}
						function = (Vector) columnFunction.get(column);
						for (int i = 0; i < function.size(); i++) {
							String functionName = ((String) function.elementAt(i));
							String key = summaryKey(column, groupName, functionName);
							formulaInfos.put(key, new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
						}
					}
				}
			} else if (group.getFlag() == 1) {
				// The pop must match a begin's push; the popped suffix rebuilds the same name the
				// begin used, so the column tables are found again.
				String suffix = ((GroupInfo) groupStack.pop()).suffix;
				if(suffix != null)
					groupName +=suffix;
				if (null != columnGroups.get(groupName)) {
					Hashtable columnFunction = (Hashtable) columnGroups.get(groupName);
					Enumeration gpEnum = columnFunction.keys();
					String column;
					Vector function;
					while (gpEnum.hasMoreElements()) {
						column = (String) gpEnum.nextElement();
						Vector gps = (Vector) columnOwners.get(column);
						if (gps.contains(groupName)) {
							gps.remove(groupName);
							if (gps.size() == 0)
								columnOwners.remove(column);
							function = (Vector) columnFunction.get(column);
							for (int i = 0; i < function.size(); i++) {
								String key = summaryKey(column, groupName, ((String) function.elementAt(i)));
								FormulaInformation fi = (FormulaInformation) formulaInfos.remove(key);
								// only the ColumnedExport should treat this situation.
								if (fi != null && columned) {
									String formula;
									formula = buildFormulaText(fi);
									int length = fi.getCoorSize();
									// When no formula text can be built, the held value is written
									// as a BNumber at each real coordinate instead. This happens
									// while area cells are still awaited, with no ranges, with
									// more than 30 ranges, or with an unmapped function.
									if (formula == null) {
										for (int j = 0; j < length; j++) {
											int row = fi.getCoordinate()[j][0];
											int col = fi.getCoordinate()[j][1];
											// Coordinates still at -1 are the placeholder that no
											// field replaced, and they are skipped.
											if (row != -1 && col != -1)
												addResult(new BNumber(row, col, fi.getCoordinate()[j][2], fi
														.getVale()), curSheetNum);
										}
									} else {
										for (int j = 0; j < length; j++) {
											Formula single = new Formula(fi.getCoordinate()[j][0],
													fi.getCoordinate()[j][1], fi.getCoordinate()[j][2], 0.0, (short) 1,
													formula);
											if (fi.getCoordinate()[j][0] != -1 && fi.getCoordinate()[j][1] != -1)
												addResult(single, curSheetNum);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Appends to the per-sheet list, creating it on the first record for that sheet; records keep
	 * the order in which they were added.
	 */
	private void addResult(Object res, int sheet) {
		List foo = null;
		Integer temp = new Integer(sheet);
		if (!results.containsKey(temp)) {
			foo = new ArrayList(5);
			results.put(temp, foo);
		} else
			foo = (List) results.get(temp);
		foo.add(res);
	}
	/**
	 * Follows chains of references (type 8192) to the referenced object. It stops at a reference
	 * whose target is a DSChartPlatform, so chart references reach dispatch as references.
	 */
	private JRObjectResult unwrapRef(JRObjectResult obj) {
		while (obj.getObjectType() == 8192
				&& !(((DSReference) obj).getRefData() instanceof DSChartPlatform))
			obj = ((DSReference) obj).getRefData();
		return obj;
	}

	/**
	 * Starts from the cache's export decision and then vetoes the listed types. A paragraph
	 * (262178) counts only when it has exactly one child. Anything the cache rejects stays
	 * rejected.
	 */
	private boolean isExportable(JRObjectResult result) {
		boolean composed = cache.isExport(result);
		if(composed){
			switch(result.getObjectType()){
			case 34:
			case 36:
			case 40:
			case 71:
			case 262181:
				composed = false;
				break;
			case 262178:
				if(((DSParagraph)result).getChildren().size() == 1)
					return true;
				else 
					return false;
			default :
				break;
			}
		}
		return composed;
	}
	/**
	 * Tracks group nesting for the current key: a begin (-1) raises nestDepth and an end (1)
	 * lowers it. It reports true only for a group object that brings the depth back to 0. Example:
	 * begin, begin, end, end give depths 1, 2, 1, 0, so only the last returns true.
	 */
	private boolean isGroupBalanced(JRObjectResult result) {
		if (result.getObjectType() == 44) {
			int seed = ((DSGroup) result).getFlag();
			if (seed == -1)
				nestDepth++;
			else if (seed == 1)
				nestDepth--;
			if (nestDepth == 0)
				return true;
		}
		return false;
	}
	// 处理每一个可能属于汇总的field
	public boolean treatSubSummary(JRObjectResult currentobj, int row, int col, int sheetNum)
			throws JRStopEngineException {
		if (currentobj == null)
			return false;
		if (!columned)
			return false;
		// 只要列里的非field无需理会
		if (!(currentobj instanceof DSDBField) || currentobj.getObjectType() != 258)
			return false;
		// A plain field under an error-type parent extends the ranges of the current key's column
		// summaries for its column. This happens only when its ancestor belongs to the current
		// key, and the field itself is never taken.
		if(!hasSummaryFor((DSDBField) currentobj)){
			if(hasErrorParent(currentobj)){
				DSDBField field = (DSDBField)currentobj;
				if(isParentMatch(field))
					collectRows(field, row, col, sheetNum);
			}
			return false;
		}
		// For a summary field, the first FormulaInformation of its column and group with the same
		// function, ignoring case, receives the rendered record.
		String[] summaryInfo = summaryInfoOf((DSDBField) currentobj);
		String functionName = summaryInfo[FUNCTION_INDEX];
		String gp = summaryInfo[COLUMN_INDEX];
		String groupName = summaryInfo[GROUP_INDEX];
		Hashtable catalogTable = (Hashtable) elementTable.get(gp);
		if (null == catalogTable)
			return false;
		Vector catalogVec = (Vector) catalogTable.get(groupName);
		if (null == catalogVec)
			return false;
		for (int k = 0; k < catalogVec.size(); k++) {
			FormulaInformation cp = (FormulaInformation) catalogVec.elementAt(k);
			if (functionName.equalsIgnoreCase(cp.getFunction())) {
				// compute the value of the summary field
				DSField field = (DSField) currentobj;
				String value = field.toString();
				int[] colors = getFieldColors(field);
				Column column = new Column(col, value, colors, field, encoding, locale, imageEngine, columned, cache);
				Object obj = column.getField(row, worksheet);
				if (columned) {
					// A non-Blank rendering is treated as an ImageLink anchored to exactly one
					// cell, spanning from (index, row) to (index+1, row+1). When the link has a
					// format index, an empty BLabel is written first so the cell keeps that
					// format.
					if (!(obj instanceof Blank)) {
						ChartLocInfo loc = new ChartLocInfo((short) column.index, (short) 0, (short) row,
								(short) 0, (short) (column.index + 1), (short) 0, (short) (row + 1), (short) 0);
						ImageLink link = (ImageLink) obj;
						if(link.xfIndex != -1)
							addResult(new BLabel(row, (short)column.index, link.xfIndex, "", encoding), sheetNum);
						link.setPicLoc(loc);
						addResult(link, sheetNum);
					} else {
						// Update the function's associated coordinates of
						// interest on the basis of the existing
						cp.addObject(obj, sheetNum);
					}
					// Either way the field counts as taken. A Blank stays on the
					// FormulaInformation with its sheet until its group ends in getSubRSum or
					// flushAll writes it.
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Picks the ancestor whose key is compared with currentKey. That is the grandparent when the
	 * parent's type has bit 0x200, and the great-grandparent when the parent is a table cell
	 * (262180). Any other parent never matches.
	 */
	private boolean isParentMatch(DSDBField field){
		JRObjectResult parent = (JRObjectResult)field.getParent();
		int objType = parent.getObjectType();
		if ((objType & 0x200) == 512)
			return isCurrentKey((JRObjectResult) parent.getParent());
		else if (objType == 262180)
			return isCurrentKey((JRObjectResult) ((JRObjectResult) parent.getParent()).getParent());
		else
			return false;
	}
	private boolean isCurrentKey(JRObjectResult obj){
		if(currentKey == null)
			return true;
		if(currentKey.equals(keyOf(obj)))
			return true;
		return false;
	}
	/**
	 * True when the parent has type 519, or when the parent is a cell whose own parent has type
	 * 16777217. A paragraph parent (262178) is looked through by recursing on it.
	 */
	private boolean hasErrorParent(JRObjectResult result){
		int parentType = ((JRObjectResult)result.getParent()).getObjectType();
		if (parentType == 519)
			return true;
		else if (parentType == 262180){
			if (((JRObjectResult) ((JRObjectResult) result.getParent()).getParent()).getObjectType() == 16777217)
				return true;
		}
		else if(parentType == 262178){
			return hasErrorParent((JRObjectResult)result.getParent());
		}
		return false;
	}
	
	/**
	 * Adds this row to every column-mode summary of the field's column in the current key's
	 * elementTable. Ranges are kept per "sheetN!COL" as 1-based {start,end}: a range ending at the
	 * current 0-based row is extended, otherwise a one-row range is added. Example: {3,3} was
	 * added for row index 2; row index 3 then finds se[1]==3 and makes it {3,4}, and row index 7
	 * later adds {8,8}.
	 */
	private void collectRows(DSDBField field, int row, int col, int sheetNum){
		String gp = columnNameOf(field);
		if (null == elementTable.get(gp))
			return;
		Hashtable catalogTable = (Hashtable) elementTable.get(gp);
		Enumeration catalogEnum = catalogTable.keys();
		String groupName;
		Vector catalogVec;
		while (catalogEnum.hasMoreElements()) {
			groupName = (String) catalogEnum.nextElement();
			catalogVec = (Vector) catalogTable.get(groupName);
			for (int j = 0; j < catalogVec.size(); j++) {
				FormulaInformation formulaInfo = (FormulaInformation) catalogVec.elementAt(j);
				// buildFormulaText splits this key at '!' to reuse the column letters for the end
				// of a range, so the format must stay "sheet" + number + "!" + column.
				String key = "sheet" + sheetNum + '!' + columnName(col);
				Hashtable areaTable = formulaInfo.getTrueArea();
				if (null != areaTable.get(key)) {
					Vector ranges = (Vector) areaTable.get(key);
					int k = 0;
					for (; k < ranges.size(); k++) {
						int[] se = (int[]) ranges.elementAt(k);
						if (se[1] == row) {
							se[1] = row + 1;
							ranges.setElementAt(se, k);
							areaTable.put(key, ranges);
							break;
						}
					}
					if (k >= ranges.size()) {
						ranges.addElement(new int[] { row + 1, row + 1 });
						areaTable.put(key, ranges);
					}
				} else {
					Vector ranges = new Vector();
					ranges.add(new int[] { row + 1, row + 1 });
					areaTable.put(key, ranges);
				}
				catalogTable.put(groupName, catalogVec);
				elementTable.put(gp, catalogTable);
			}
		}
	}

	/**
	 * Handles columned export of page-level fields, meaning those whose grandparent is a DSPage. A
	 * plain field extends the ranges of the summaries owning its column. A summary field's blank
	 * is held back: under a type-519 parent it goes to errorRows, otherwise its position is
	 * recorded on the FormulaInformation and null is returned. Without a FormulaInformation for
	 * the key, the blank is added to results immediately and returned.
	 */
	public Blank treadSummary(DSDBField obj, Blank blank, int row, int col, int sheetNum) {
		if(!hasSummary())
	          return blank;
		if (!columned)
			return blank;
		if (obj.getObjectType() != 258)
			return blank;
		if (!(((JRObjectResult) obj.getParent()).getParent() instanceof DSPage))
			return blank;
		// the obj is having the summary info?
		if (!hasSummaryFor(obj)) {
			collectColumns(obj, row, col, sheetNum);
			return blank;
		}
		String[] summaryInfo = summaryInfoOf(obj);
		String functionName = summaryInfo[FUNCTION_INDEX];
		String gp = summaryInfo[COLUMN_INDEX];
		String groupName = summaryInfo[GROUP_INDEX];
		FormulaInformation formulaInfo = null;
		DSField field = (DSField) obj;
		
		// the key of formulaInfs table: columnName*groupString*functionName.
		String key = gp + '*' + groupName + '*' + functionName;
		if (((JRObjectResult) field.getParent()).getObjectType() == 519) {
			if (errorRows == null) {
				errorRows = new Hashtable();
			}
			if (errorRows.get(key) == null) {
				Vector vec = new Vector();
				vec.addElement(blank);
				Hashtable hs = new Hashtable();
				hs.put(new Integer(sheetNum), vec);
				errorRows.put(key, hs);
			} else {
				Hashtable hs = (Hashtable) errorRows.get(key);
				Vector vec = (Vector) hs.get(new Integer(sheetNum));
				if (vec != null) {
					vec.addElement(blank);
				} else {
					vec = new Vector();
					vec.addElement(blank);
					hs.put(new Integer(sheetNum), vec);
				}
			}
		} else {
			formulaInfo = (FormulaInformation) formulaInfos.get(key);
			if (formulaInfo != null) {
				// The first real position replaces the placeholder created with row and column -1.
				// A numeric blank's value is kept for when no formula can be built, and later
				// positions are appended.
				if (formulaInfo.getCoordinate().length == 1
						&& formulaInfo.getCoordinate()[0][1] == -1) {
					formulaInfo.replace(sheetNum, blank.getRow(), blank.getCol(), blank.getIxfe(), 0);
					if(blank instanceof BNumber)
						formulaInfo.setValue(((BNumber) blank).getValue());
				} else {
					formulaInfo.addCoor(sheetNum, blank.getRow(), blank.getCol(), blank.getIxfe());
				}
				formulaInfos.put(key, formulaInfo);
				blank = null;
			} else {
				addResult(blank, sheetNum);
			}
		}
		return blank;
	}
	/**
	 * Non-column counterpart of collectRows. For every group in columnOwners that owns the field's
	 * column, and every function that group records for it, the row is merged into that summary's
	 * ranges with the same extend-or-add rule.
	 */
	private void collectColumns(DSDBField obj, int row, int col, int sheetNum){
		String gp = columnNameOf(obj);
		if(null == columnOwners.get(gp))
			return;
		Vector groups = (Vector)columnOwners.get(gp);
		for(int i = 0; i < groups.size(); i++){
			String gn = (String)groups.get(i);
			Hashtable columnTable = (Hashtable)columnGroups.get(gn);
			Vector functions  = (Vector)columnTable.get(gp);
			for(int k = 0; k < functions.size(); k++){
				String functionName = (String)functions.elementAt(k);
				String key = gp + '*' + gn + '*' + functionName;
				FormulaInformation formulaInfo = (FormulaInformation)formulaInfos.get(key);
				String loc = "sheet" + sheetNum + '!' + columnName(col);
				Hashtable areaTable = formulaInfo.getTrueArea();
				if(null != areaTable.get(loc)){
					Vector ranges = (Vector)areaTable.get(loc);
					int j = 0;
					for(; j < ranges.size(); j++){
						int[] se = (int[])ranges.get(j);
						if(se[1] == row){
							se[1] = row + 1;
							ranges.setElementAt(se, j);
							break;
						}
					}
					if(j >= ranges.size()){
						ranges.addElement(new int[] { row + 1, row + 1 });
					}
				} else {
					Vector ranges = new Vector();
					ranges.add(new int[] { row + 1, row + 1 });
					areaTable.put(loc, ranges);
				}
			}
		}
	}
	/**
	 * Public timing and counter fields accumulated while treatNotColumnedFormular runs; this class
	 * only adds to them.
	 */
	public long treadTimes = 0;
	public long c1 = 0;
	public long c2 = 0;
	public long c3 = 0;
	public long c4 = 0;
	// 此函数每填充完一个field都调用一次，首先集中处理cur中不属于汇总的字段；
	// 找到与cell对应的；同时查看是否有cur在areas里，查看是否存在新的cur包含到
	// 已经存在col的areas的range里即可；
	private List groupKeys = new ArrayList();
	/**
	 * Called for each filled cell; cells that are not DB fields are ignored. After staged areas
	 * move into pendingAreas, the cell is offered in a fixed order: first the formulas of held
	 * blanks, then the page-level formulas, then the current key's group summaries, then the saved
	 * summaries of other keys seen on this page. The first formula that holds the cell as an
	 * object takes it and true is returned. Otherwise pendingAreas is scanned, and an entry keyed
	 * by this very cell is resolved.
	 */
	public boolean treatNotColumnedFormular(Cell cur, int row, int col, int curSheetNum)
			throws JRStopEngineException {
		if (cur == null || !cur.isDBField)
			return false;
		boolean treated = false;

		long start = System.currentTimeMillis();
		flushPending();
		// find these pending blanks and find the correspond filed
		 Enumeration enumeration = pendingObjects.keys();
		 // pendingObjects maps each sheet to blank -> FormulaInformation; offering the cell to
		 // those formulas can merge it into their ranges or take it.
		 while(enumeration.hasMoreElements()){
			Object sheet = enumeration.nextElement();
		 Hashtable table = (Hashtable) pendingObjects.get(sheet);
		 Enumeration e = table.keys();
		 while(e.hasMoreElements()){
		 treated = matchFormula((FormulaInformation)table.get(e.nextElement()), cur,
		 row, col, curSheetNum);
		 c1++;
		 if(treated)
		 return treated;
		 }
		 }
		// try to match formulaInfos
		enumeration = formulaInfos.elements();
		while (enumeration.hasMoreElements()) {
			treated = matchFormula((FormulaInformation) enumeration.nextElement(), cur, row, col, curSheetNum);
			c2++;
			if (treated)
				return treated;
		}
		// try to match current group
		if (matchCells(elementTable, cur, row, col, curSheetNum))
			return true;
		// try to match the other groups
		groupKeys.remove(currentKey);
		for (int i = 0; i < groupKeys.size(); i++) {
			Hashtable hashtable = savedElementTable(groupKeys.get(i));
			if (hashtable == null)
				continue;
			if (matchCells(hashtable, cur, row, col, curSheetNum))
				return true;
		}

		enumeration = pendingAreas.keys();

		Cell aim;
		while (enumeration.hasMoreElements()) {
			Object temp = enumeration.nextElement();
			c4++;
			if (!(temp instanceof Cell)) {
				matchFormula((FormulaInformation) pendingAreas.get(temp), cur, row, col, curSheetNum);
				continue;
			}
			aim = (Cell) temp;
			FormulaInformation formulaInformation = (FormulaInformation) pendingAreas.get(aim);
			matchFormula(formulaInformation, cur, row, col, curSheetNum);
			// The pending entry was keyed by this very cell, so its field is rendered now. With
			// formula text available, a rendered Blank is written as a Formula in its place, and a
			// non-Blank rendering is not written. Without text, a rendered Blank waits in
			// pendingObjects until flushAll.
			if (aim.equals(cur)) {
				// the cur is a member of the areas s
				Object obj = buildColumn(row, col, aim);
				String formulaText = buildFormulaText(formulaInformation);
				if (formulaText != null) {
					if (obj instanceof Blank) {
						treated = true;

						Blank blank = (Blank) obj;
						if (formulaText == null && blank instanceof BNumber)
							addResult(new BNumber(blank.getRow(), blank.getCol(), blank.getIxfe(),
									((BNumber) blank).getValue()), curSheetNum);
						else
							addResult(new Formula(blank.getRow(), blank.getCol(), blank.getIxfe(), 0.0, (short) 1,
									formulaText), curSheetNum);
					} else {
						treated = false;
					}
				} else if (obj instanceof Blank) {
					treated = true;
					addPendingBlank((Blank) obj, curSheetNum, formulaInformation);
				}
				// The entry is removed whether or not a record was produced.
				pendingAreas.remove(aim);
			}
		}
		long stop = System.currentTimeMillis();
		treadTimes += stop - start;
		return treated;
	}
	/**
	 * Index 1 of a saved state is that key's elementTable; the result is null when the key was
	 * never saved.
	 */
	private Hashtable savedElementTable(Object key){
		List list = (List) savedStates.get(key);
		if(list != null)
			return (Hashtable)list.get(1);
		return null;
	}
	/**
	 * Walks column -> group -> Vector of FormulaInformation and stops at the first one that holds
	 * the cell as an object. Because matchFormula also merges the cell into the ranges of formulas
	 * that await it, those merges happen for every formula visited before a match.
	 */
	private boolean matchCells(Hashtable hashtable, Cell cur, int row, int col, int curSheetNum) throws JRStopEngineException{
		Enumeration enumeration = hashtable.elements();
		Vector vector;
		while (enumeration.hasMoreElements()) {
			Hashtable catalogTable = (Hashtable) enumeration.nextElement();
			// catalogTable: groupname, functionnames catalog.
			Enumeration elements = catalogTable.elements();
			while (elements.hasMoreElements()) {
				vector = (Vector) elements.nextElement();
				for (int i = 0; i < vector.size(); i++) {
					if (matchFormula((FormulaInformation) vector.get(i), cur, row, col, curSheetNum))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * Renders the cell's field at the given row and column with its colours, the export encoding,
	 * locale and image engine, against the shared worksheet.
	 */
	private Object buildColumn(int row, int col, Cell aim) throws JRStopEngineException{
		DSField field = (DSField)aim.obj;
		String value = field.toString();
		int[] colors = getFieldColors(field);
		Column column = new Column(col, value, colors, field, encoding, locale, imageEngine, columned, cache);
		return column.getField(row, worksheet);
	}
	/**
	 * pendingObjects maps a sheet number to a table of blank -> FormulaInformation; putting a
	 * blank that is already a key replaces its formula.
	 */
	private void addPendingBlank(Blank blank, int sheetNum, FormulaInformation info) {
		Hashtable coors;
		Integer key = new Integer(sheetNum);
		if (pendingObjects.containsKey(key))
			coors = (Hashtable) pendingObjects.get(key);
		else
			coors = new Hashtable();
		coors.put(blank, info);
		pendingObjects.put(key, coors);
	}
	// key of the hash is the sheet. 
	private Hashtable pendingObjects = new Hashtable();
	// flush the cached objects we have collected
	private void flushObjects() {
		Enumeration keyEnum = pendingObjects.keys();
		while (keyEnum.hasMoreElements()) {
			// get the sheet number first
			Integer key = (Integer) keyEnum.nextElement();
			// get the blank-info pair table
			Hashtable pendingObjs = (Hashtable) pendingObjects.get(key);
			Enumeration e = pendingObjs.keys();
			while (e.hasMoreElements()) {

				Blank blank = (Blank) e.nextElement();
				// and then swap the table mapped blank to formula text
				String formulaText = buildFormulaText((FormulaInformation) pendingObjs.get(blank));
				if (formulaText != null)
					// if the text is not null, we produce a formula from the
					// saved blank
					addResult(new Formula(blank.getRow(), blank.getCol(), blank.getIxfe(), 0.0, (short) 1, formulaText),
							key);
				else if (blank instanceof BNumber) {
					// formula is null, but the saved blank is a number, so use
					// the saved blank's value.
					addResult(new BNumber(blank.getRow(), blank.getCol(), blank.getIxfe(), ((BNumber) blank).getValue()),
							key);
				} else {
					// else, we just flush the saved blank into the result list
					addResult(blank, key);
				}
			}
		}
	}

	// move the newly collected areas into the pending ones
	private void flushPending() {
		if (pendingAreas == null)
			pendingAreas = new Hashtable();
		if (newAreas.size() != 0) {
			pendingAreas.putAll(newAreas);
			newAreas.clear();
		}
		// clearPending then drops the page-level summaries consumed by addSummary, so formulaInfos
		// no longer offers them, while pendingAreas still reaches them through their cells.
		clearPending();
	}
	// drop the summaries that are already handled
	private void clearPending(){
		// Each summaryKeys entry removes every FormulaInformation with that column, group and
		// function from elementTable, pruning levels left empty. Each pendingSummaryInfos entry
		// removes the matching formulaInfos key. Both lists are emptied after use.
		int size = summaryKeys.size();
		Hashtable table = null;
		if (size > 0) {
			for (int k = 0; k < size; k++) {
				String[] keys = (String[]) summaryKeys.get(k);
				String gp = keys[COLUMN_INDEX];
				String groupName = keys[GROUP_INDEX];
				String functionName = keys[FUNCTION_INDEX];
				table = (Hashtable) elementTable.get(gp);
				if (table != null) {
					Vector gpVec = (Vector) table.get(groupName);
					if (gpVec != null) {
						for (int j = 0; j < gpVec.size(); j++) {
							if (((FormulaInformation) gpVec.elementAt(j)).getFunction()
									.equalsIgnoreCase(functionName)) {
								// j-- keeps the index on the element that slid into the removed
								// slot, so adjacent matches are not skipped.
								gpVec.remove(j);
								j--;
							}
						}
						if (gpVec.size() == 0)
							table.remove(groupName);
						if (table.size() == 0)
							elementTable.remove(gp);
					}
				}
			}
			summaryKeys.clear();
		}

		int psiCount = pendingSummaryInfos.size();
		if (psiCount > 0) {
			String gp = null, groupNm = null, functionNme = null, key = null;
			for (int k = 0; k < psiCount; k++) {
				String[] keys = (String[]) pendingSummaryInfos.get(k);
				gp = keys[COLUMN_INDEX];
				groupNm = keys[GROUP_INDEX];
				functionNme = keys[FUNCTION_INDEX];
				key = summaryKey(gp, groupNm, functionNme);

				if (formulaInfos.containsKey(key))
					formulaInfos.remove(key);
			}
			pendingSummaryInfos.clear();
		}
	}
	
	public long transTimes = 0;
	public long transTimes1 = 0;
	public long transTimes2 = 0;
	// 传入是cell，cell是可能为col的cell，也不一定为col的cell，为col cell的情况下，则需要给扭转为bnumber或formula添加值，其他情况
	// 则给 bnumber单元格替换为column列表对应的单元格；另外单元格出现在area中，加入扭转表，同时若差距1，则清洗掉；运行操作放后面。
	private boolean matchFormula(FormulaInformation formulaInformation, Cell cur, int row, int col, int curSheetNum)throws JRStopEngineException {
		long start = System.currentTimeMillis();
		int index = formulaInformation.getCellIndex(cur);
		long cp1 = System.currentTimeMillis();
		transTimes2 += (cp1 - start);
		if (index != -1) {
			formulaInformation.replaceObject(index, buildColumn(row, col, cur), curSheetNum);
			return true;
		}
		long cp2 = System.currentTimeMillis();
		transTimes1 += (cp2 - start);
		Hashtable areas = formulaInformation.getAreas();
		if (areas == null)
			return false;
		// areas maps each awaited cell to its column name; the removal returns null when this cell
		// is not one of them.
		String gp = (String) areas.remove(cur);
		if (gp != null) {
			Hashtable rangeTable = formulaInformation.getTrueArea();
			StringBuffer key1 = new StringBuffer();
			key1.append("sheet").append(curSheetNum).append("!").append(cache.getExcelColumn(col));
			String sheetWithExcelColumn = key1.toString();
			if (null != rangeTable.get(sheetWithExcelColumn)) {
				Vector tmp = (Vector) rangeTable.get(sheetWithExcelColumn);
				int j = 0;
				// Scans from the newest range backwards, with j counting the ranges checked, so j
				// equals the size only when no range ends at this row. Example: with ranges {2,4}
				// and {7,7}, row index 7 extends {7,7} to {7,8}, while row index 9 would add
				// {10,10}.
				for (int i = tmp.size() - 1; i >= 0; i--, j++) {
					int[] subSpace = (int[]) tmp.get(i);
					if (subSpace[1] == row) {
						subSpace[1] = row + 1;
						break;
					}
				}
				if (j == tmp.size()) {
					tmp.addElement(new int[] { row + 1, row + 1 });
					rangeTable.put(sheetWithExcelColumn, tmp);
				}
			} else {
				Vector tmp = new Vector();
				tmp.add(new int[] { row + 1, row + 1 });
				rangeTable.put(sheetWithExcelColumn, tmp);
			}
			if (areas.size() == 0) {
				formulaInformation.setAreas(null);
			}
		}
		long cp3 = System.currentTimeMillis();
		transTimes += (cp3 - cp2);
		return false;
	}
	private ArrayList summaryKeys = new ArrayList(2);
	private ArrayList pendingSummaryInfos = new ArrayList(2);
	/**
	 * Called for a DB field cell; the columned argument, not the field, chooses the mode. A plain
	 * field under an error-type parent becomes an area cell of the summaries covering its column.
	 * A summary field becomes a placeholder object on matching column-mode formulas. Outside
	 * columned mode it is instead staged in newAreas with its page-level formula.
	 */
	public void addSummary(DSDBField obj, boolean columned, Cell cur) {
		if (obj.getObjectType() == 258) {
			if(!hasSummaryFor(obj)){
				if(!hasErrorParent(obj))
					return;
				if(columned)
					attachCells(obj, cur);
				else attachAreas(obj, cur);
				return;
			}
			String[] summaryInfo = summaryInfoOf(obj);
			String functionName = summaryInfo[FUNCTION_INDEX];
			String gp = summaryInfo[COLUMN_INDEX];
			String groupName = summaryInfo[GROUP_INDEX];
			// column summary
			if (columned) {
				Hashtable catalogAndHash = (Hashtable) elementTable.get(gp);
				if (catalogAndHash == null)
					return;
				Vector catalog = (Vector) catalogAndHash.get(groupName);
				if (catalog == null)
					return;
				for (int l = 0; l < catalog.size(); l++) {
					FormulaInformation catalog1 = (FormulaInformation) catalog.get(l);
					if (functionName.equalsIgnoreCase(catalog1.getFunction())) {
						// Sheet -1 marks an unrendered placeholder; matchFormula later swaps in
						// the rendered record and its real sheet.
						catalog1.addObject(cur, -1);
					}
				}
			}
			// Not column Summary
			else {
				String key = summaryKey(gp, groupName, functionName);
				FormulaInformation formulaInfo = (FormulaInformation) formulaInfos.get(key);
				if (formulaInfo == null) {
					return;
				}
				// Queued so that the next clearPending removes this formula from formulaInfos;
				// newAreas keeps it reachable by this cell until flushPending moves it into
				// pendingAreas.
				pendingSummaryInfos.add(summaryInfo);
				newAreas.put(cur, formulaInfo);
			}
		}
	}
	/**
	 * For each group owning the field's column, and each function it records there, adds the cell
	 * to that formula's areas (created on first use). This keeps buildFormulaText returning null
	 * until matchFormula has seen every awaited cell filled.
	 */
	private void attachAreas(DSDBField obj, Cell cur){
		String gp = columnNameOf(obj);
		if(null == columnOwners.get(gp))
			return;
		Vector groups = (Vector)columnOwners.get(gp);
		for(int i = 0; i < groups.size(); i++){
			String gn = (String)groups.get(i);
			Hashtable columnTable = (Hashtable)columnGroups.get(gn);
			Vector functions  = (Vector)columnTable.get(gp);
			for(int k = 0; k < functions.size(); k++){
				String functionName = (String)functions.get(k);
				String key = summaryKey(gp, gn, functionName);
				FormulaInformation formulaInfo = (FormulaInformation)formulaInfos.get(key);
				if(formulaInfo == null)
					continue;
				if(formulaInfo.getAreas() == null){
					Hashtable areas = new Hashtable();
					areas.put(cur, gp);
					formulaInfo.setAreas(areas);
				} else {
					Hashtable areas = formulaInfo.getAreas();
					areas.put(cur, gp);
					formulaInfo.setAreas(areas);
				}
			}
		}
	}
	private String columnNameOf(DSDBField field){
		return CCUtil.getStringPropertyByName(field, "ColumnName");
	}
	/**
	 * Column-mode counterpart of attachAreas: every FormulaInformation under the field's column in
	 * the current elementTable, for every group, gets the cell as an awaited area cell.
	 */
	private void attachCells(DSDBField obj, Cell cur) {
		String gp = columnNameOf(obj);
		if(null == elementTable.get(gp))
			return;
		Hashtable catalogTable = (Hashtable) elementTable.get(gp);
		Enumeration catalogEnum = catalogTable.keys();
		String groupName;
		Vector catalogVec;
		while (catalogEnum.hasMoreElements()) {
			groupName = (String) catalogEnum.nextElement();
			catalogVec = (Vector)catalogTable.get(groupName);
			for(int i = 0; i < catalogVec.size(); i++){
				FormulaInformation formulaInfo = (FormulaInformation)catalogVec.get(i);
				if(formulaInfo.getAreas() == null){
					Hashtable areas = new Hashtable();
					areas.put(cur, gp);
					formulaInfo.setAreas(areas);
				} else {
					Hashtable areas = formulaInfo.getAreas();
					areas.put(cur, gp);
					formulaInfo.setAreas(areas);					
				}
				catalogTable.put(groupName, catalogVec);
				elementTable.put(gp, catalogTable);
			}
		}
	}
	// Records, per group and column, the summary functions needed.
	private void registerElement(String groupName, String functionName, String gp, boolean isColumn) {
		// Three cases: no table yet for the group, a table without this column, or a column
		// already listing functions, where a function name already present is not added again.
		Hashtable columnCatalogTable =null;
		if (isColumn)
			columnCatalogTable = (Hashtable) groupColumns.get(groupName);
		else
			columnCatalogTable = (Hashtable) columnGroups.get(groupName);

		if (null == columnCatalogTable) {
			Hashtable catalogTable = new Hashtable();
			Vector catalog = new Vector();
			catalog.addElement(functionName);
			catalogTable.put(gp, catalog);
			if(isColumn)
				groupColumns.put(groupName, catalogTable);
			else
				columnGroups.put(groupName, catalogTable);
		} else if (null == columnCatalogTable.get(gp)) {
			Vector catalog = new Vector();
			catalog.addElement(functionName);
			columnCatalogTable.put(gp, catalog);
			if(isColumn)
				groupColumns.put(groupName, columnCatalogTable);
			else
				columnGroups.put(groupName, columnCatalogTable);
		} else {
			Vector catalog = (Vector) columnCatalogTable.get(gp);
			if (!catalog.contains(functionName)) {
				catalog.addElement(functionName);
				columnCatalogTable.put(gp, catalog);
				if(isColumn)
					groupColumns.put(groupName, columnCatalogTable);
				else
					columnGroups.put(groupName, columnCatalogTable);
			}
		}
	}

	/**
	 * Implementing the calculation subgroup and columns
	 * 
	 */
    public void getNotColumnedSubSum(JRObjectResult currentobj) {
        // Group begin and end handling for column-mode summaries outside columned export. A begin
        // creates fresh FormulaInformation entries for each column and function the group records
        // in groupColumns; if the group is already present, only missing functions are added. An
        // end removes the group's entries and stages every held object in newAreas, keyed by the
        // object, for treatNotColumnedFormular to resolve.
        if ((currentobj.getObjectType() & 0x2c) == 44) {
            DSGroup group = (DSGroup) currentobj;
            String groupName = group.getName();
			if (group.getFlag() == -1) {
				String suffix = group.getBeginSpecialFInfo();
				if(suffix != null && suffix.length() != 0){
					groupStack.push(new GroupInfo(suffix));
					groupName += suffix;
				}
				else
					groupStack.push(rootGroup);
				// A begin whose group has no column summaries has already pushed, so the matching
				// end can still pop.
				if (groupName == null || groupColumns == null || groupColumns.get(groupName) == null)
					return;

				Hashtable columnCatalogs = (Hashtable) groupColumns.get(groupName);
				Enumeration cEnum = columnCatalogs.keys();
				String gp;
				Vector catalog;
				while (cEnum.hasMoreElements()) {
					gp = (String) cEnum.nextElement();
					catalog = (Vector) columnCatalogs.get(gp);
					if (null == elementTable.get(gp)) {
						Hashtable catalogTable = new Hashtable();
						Vector catalogs = new Vector();
						for (int i = 0; i < catalog.size(); i++) {
							String functionName = (String) catalog.elementAt(i);

							catalogs.addElement(new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));

						}
						catalogTable.put(groupName, catalogs);
						elementTable.put(gp, catalogTable);
					} else {
						Hashtable catalogTable = (Hashtable) elementTable.get(gp);
						if (!catalogTable.containsKey(groupName)) {
							Vector catalogs = new Vector();
							for (int i = 0; i < catalog.size(); i++) {
								String functionName = (String) catalog.elementAt(i);
								catalogs.addElement(new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
							}
							catalogTable.put(groupName, catalogs);
							elementTable.put(gp, catalogTable);
						} else {
							Vector catalogs = (Vector) catalogTable.get(groupName);
							// add cp to catalogs array
							for (int i = 0; i < catalog.size(); i++) {
								String functionName = (String) catalog.elementAt(i);
								FormulaInformation cp = new FormulaInformation(-1, -1, -1, 0, 15.0, functionName);
								if (!catalogs.contains(cp)) {
									catalogs.addElement(cp);
									catalogTable.put(groupName, catalogs);
									elementTable.put(gp, catalogTable);
								}
							}
						}
					}
				}
			} else if (group.getFlag() == 1) {
				String suffix = ((GroupInfo)groupStack.pop()).suffix;
				if(suffix != null)
					groupName += suffix;
				if (groupName == null || groupColumns.get(groupName) == null)
					return;
				Hashtable columnCatalogs = (Hashtable) groupColumns.get(groupName);
				Enumeration cEnum = columnCatalogs.keys();
				// single column
				String gp;
				while (cEnum.hasMoreElements()) {
					gp = (String) cEnum.nextElement();
					Hashtable catalogTable = (Hashtable) elementTable.get(gp);
					if (catalogTable != null && catalogTable.containsKey(groupName)) {
						Vector catalogs = (Vector) catalogTable.remove(groupName);
						for (int i = 0; i < catalogs.size(); i++) {
							FormulaInformation catalog = (FormulaInformation) catalogs.get(i);
							Object obj = catalog.nextObject();
							while (obj != null) {
								
								// Non-Blank objects, meaning cells still awaiting rendering, leave
								// the slot list. Blanks stay, so getSheetNum can still find their
								// sheet when flushAll writes them.
								if(!(obj instanceof Blank))
									catalog.setCurObjAsNull();
								newAreas.put(obj, catalog);
								obj = catalog.nextObject();
							}
						}
						if (catalogTable.size() == 0)
							elementTable.remove(gp);
					}
				}
			}
		}
    }

	/**
	 * Same begin handling as getNotColumnedSubSum. At an end, each held Blank is written at once
	 * on the sheet stored with it. It becomes a Formula when text can be built, otherwise a copied
	 * BNumber value or the blank itself. Every slot is emptied, and non-Blank objects produce no
	 * output.
	 */
	public void getSubRSum(JRObjectResult currentobj) {
		if ((currentobj.getObjectType() & 0x2c) == 44) {
			// match the subgroup's name,get the columns needed .
			DSGroup group = (DSGroup) currentobj;
			String groupName = group.getName();
			if (group.getFlag() == -1) {
				// if it is begin group.
				String suffix = group.getBeginSpecialFInfo();
				if(suffix != null && suffix.length() != 0){
					groupStack.push(new GroupInfo(suffix));
					groupName += suffix;
				}
				else
					groupStack.push(rootGroup);				
				if (groupName == null || groupColumns == null || groupColumns.get(groupName) == null)
					return;
				Hashtable columnCatalogs = (Hashtable) groupColumns.get(groupName);
				Enumeration cEnum = columnCatalogs.keys();
				String gp;
				Vector catalog;
				// single column
				while (cEnum.hasMoreElements()) {
					gp = (String) cEnum.nextElement();
					catalog = (Vector) columnCatalogs.get(gp);
					// if cp not exist in elementTable, put cp in the table.
					if (null == elementTable.get(gp)) {
						Hashtable catalogTable = new Hashtable();
						Vector catalogs = new Vector();
						// add cp to catalogs array
						for (int i = 0; i < catalog.size(); i++) {
							String functionName = (String) catalog.elementAt(i);
							catalogs.addElement(new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
						}
						// put cp into the elementTable
						catalogTable.put(groupName, catalogs);
						elementTable.put(gp, catalogTable);
					} else {
						// else the cp is already exist in elementTable
						Hashtable catalogTable = (Hashtable) elementTable.get(gp);
						// if the cp not exist in gptable
						if (!catalogTable.containsKey(groupName)) {
							Vector catalogs = new Vector();
							// add cp to catalogs array
							for (int i = 0; i < catalog.size(); i++) {
								String functionName = (String) catalog.elementAt(i);
								catalogs.addElement(new FormulaInformation(-1, -1, -1, 0, 15.0, functionName));
							}
							// put cones into elementTables
							catalogTable.put(groupName, catalogs);
							elementTable.put(gp, catalogTable);
						} else {
							Vector catalogs = (Vector) catalogTable.get(groupName);
							// add cp to catalogs array
							for (int i = 0; i < catalog.size(); i++) {
								String functionName = (String) catalog.elementAt(i);
								FormulaInformation cp = new FormulaInformation(-1, -1, -1, 0, 15.0, functionName);
								if (!catalogs.contains(cp)) {
									catalogs.addElement(cp);
									catalogTable.put(groupName, catalogs);
									elementTable.put(gp, catalogTable);
								}
							}
						}
					}
				}

			} else if (group.getFlag() == 1) {
				// if it is end group.
				String suffix = ((GroupInfo)groupStack.pop()).suffix;
				if(suffix != null)
					groupName += suffix;			

				if (groupName == null || groupColumns.get(groupName) == null)
					return;
				// open columnCatalogs for catalog.
				Hashtable columnCatalogs = (Hashtable) groupColumns.get(groupName);
				Enumeration cEnum = columnCatalogs.keys();
				// single column
				String gp;
				while (cEnum.hasMoreElements()) {
					gp = (String) cEnum.nextElement();
					Hashtable catalogTable = (Hashtable) elementTable.get(gp);
					// if cglist exist in catalogTable
					if (catalogTable != null && catalogTable.containsKey(groupName)) {
						Vector catalogs = (Vector) catalogTable.remove(groupName);
						for (int i = 0; i < catalogs.size(); i++) {
							FormulaInformation catalog = (FormulaInformation) catalogs.get(i);
							Object obj = catalog.nextObject();
							// The sheet is read for each object, so every object of this summary
							// is written to its own sheet.
							
							while (obj != null) {
								if (obj instanceof Blank) {
									// getCurSheetNum reads the sheet stored alongside the object
									// that nextObject has just returned.
									int curSheetNum = catalog.getCurSheetNum();
									String fromula = buildFormulaText(catalog);
									Blank blank = (Blank) obj;
									if (fromula == null && blank instanceof BNumber)
										addResult(new BNumber(blank.getRow(), blank.getCol(), blank.getIxfe(),
												((BNumber) blank).getValue()), curSheetNum);
									else if (fromula == null)
										addResult(blank, curSheetNum);
									else
										addResult(new Formula(blank.getRow(), blank.getCol(), blank.getIxfe(), 0.0,
												(short) 1, fromula), curSheetNum);
								}
								catalog.setCurObjAsNull();
								obj = catalog.nextObject();
							}
						}
						if (catalogTable.size() == 0)
							elementTable.remove(gp);
					}
				}
			}
		}
	}
	protected int getIntPropertyByName(JRObjectResult result, String property) {
		return CCUtil.getIntPropertyByName(result, property);
	}
	/**
	 * FormulaInfo extended with three parts. trueArea maps "sheetN!COL" to a Vector of 1-based
	 * {start,end} row ranges. Parallel arrays hold the held objects (Cell placeholders or rendered
	 * Blanks) with their sheet numbers. A one-way cursor walks those objects.
	 */
	class FormulaInformation extends FormulaInfo {
		private Hashtable trueArea = new Hashtable();

		public FormulaInformation(int row, int col, int xf, int sheetNum, double value, String functionText) {
			super(row, col, xf, sheetNum, value, functionText);
		}

		public Hashtable getTrueArea() {
			return trueArea;
		}

		private Object[] objects;
		private int[] sheetNums;
		/**
		 * Returns the sheet stored with the first held object equal to the blank, or -1 when none
		 * matches; flushAll uses it for blanks left in pendingAreas.
		 */
		public int getSheetNum(Blank blank) {
			if (objects == null || objects.length == 0)
				return -1;
			else {
				for (int i = 0; i < objects.length; i++) {
					if (blank.equals(objects[i]))
						return sheetNums[i];
				}
			}
			return -1;
		}

		public FormulaInformation(int[][] coordinate, double value, String functionText, Hashtable trueArea) {
			super(coordinate, value, functionText, trueArea);
		}

		public FormulaInformation(int row, int col, int xf, int sheetNum, double value, String functionText,
				Hashtable trueArea) {
			super(row, col, xf, sheetNum, value, functionText, trueArea);
		}

		/**
		 * The index comes from getCellIndex in matchFormula, so it is always inside both arrays.
		 */
		public void replaceObject(int index, Object obj, int sheetNum) {
			objects[index] = obj;
			sheetNums[index] = sheetNum;
		}

		/**
		 * Returns the position of the first held object equal to the cell by Cell's equals, or -1
		 * when nothing is held or nothing matches.
		 */
		public int getCellIndex(Cell cell) {
			if (objects == null || objects.length == 0)
				return -1;
			else {
				for (int i = 0; i < objects.length; i++) {
					if (cell.equals(objects[i]))
						return i;
				}
			}
			return -1;
		}

		/**
		 * Grows both arrays by one and copies the old entries, keeping objects and sheetNums the
		 * same length and in insertion order; adding n objects copies O(n²) entries in total.
		 */
		public void addObject(Object obj, int sheetNum) {
			if (objects != null) {
				Object[] copy = new Object[objects.length + 1];
				int[] copy2 = new int[objects.length + 1];
				for (int i = 0; i < objects.length; i++)
				{
					copy[i] = objects[i];
					copy2[i] = sheetNums[i];
				}
				copy[objects.length] = obj;
				copy2[copy2.length - 1] = sheetNum;
				objects = copy;
				sheetNums = copy2;
			} else {
				objects = new Object[1];
				objects[0] = obj;
				sheetNums = new int[1];
				sheetNums[0] = sheetNum;
			}
		}

		// clear the object at the cursor; past the end, drop the array
		public void setCurObjAsNull() {
			if (objects != null) {
				// if cursor >= 0 and cursor < objects.length, set the object
				// as null
				if (cursor >= 0 && cursor < objects.length)
					objects[cursor] = null;
				else if (cursor >= objects.length)
					objects = null;
			}
		}

		/**
		 * Starts at -1 and is never reset, so the objects can be walked only once. nextObject
		 * keeps advancing past the end and returns null there.
		 */
		private int cursor = -1;

		public Object nextObject() {
			if (objects == null)
				return null;
			cursor++;
			if (cursor < objects.length)
				return objects[cursor];
			else
				return null;
		}

		/**
		 * Valid only while the cursor points inside the arrays, that is, right after nextObject
		 * returned an object.
		 */
		public int getCurSheetNum() {
			return sheetNums[cursor];
		}

	}
	private class GroupInfo{
		String suffix;
		GroupInfo(String suffix){
			this.suffix = suffix;
		}
	}
	/**
	 * Builds the Excel formula from the ranges. It returns null while area cells are outstanding,
	 * with no ranges, with a non-String key, with more than 30 ranges in total, or when the cache
	 * maps the function to null. Each range becomes "sheetN!COLstart:COLend", or a single cell
	 * when start equals end, and ranges are comma-separated inside parentheses. Example:
	 * {"sheet0!B": [{3,5},{8,8}]} with the function mapped to SUM gives
	 * SUM(sheet0!B3:B5,sheet0!B8).
	 */
	private String buildFormulaText(FormulaInformation catalog) {
		Hashtable tableRange = catalog.getTrueArea();
		if (catalog.getAreas() != null || tableRange.size() == 0)
			return null;
		StringBuffer formula = new StringBuffer(32);
		formula.append("(");
		// more than 30 ranges produce no formula
		int fenwei = 0;
		Enumeration enuKey = tableRange.keys();
		while (enuKey.hasMoreElements()) {
			Object obj = enuKey.nextElement();
			if (!(obj instanceof String))
				return null;
			String key = (String) obj;
			String partKey = key.substring(key.indexOf('!') + 1);
			Vector values = ((Vector) tableRange.get(key));
			int count = values.size();
			fenwei += count;
			if (fenwei > 30)
				return null;
			for (int i = 0; i < count; i++) {
				int[] subSpace = (int[]) values.elementAt(i);
				if (subSpace[0] != subSpace[1])
					formula.append(key).append(subSpace[0]).append(":").append(partKey).append(subSpace[1]).append(',');
				else
					formula.append(key).append(subSpace[0]).append(',');
			}
		}

		// Drops the trailing comma before the list is closed.
		String f = formula.substring(0, formula.length() - 1);
		f += ")";
		String function = cache.getExcelFunction(catalog.getFunction());
		if (function != null) {
			// DEVSQ1 to DEVSQ4 expand into standard deviation and variance over the same list. 1
			// and 3 divide by the count (population), while 2 and 4 divide by count minus 1
			// (sample). SQRT is applied for 1 and 2. COUNT becomes COUNTA, so non-empty cells of
			// any kind are counted.
			if ("DEVSQ1".equalsIgnoreCase(function))
				function = "SQRT(DEVSQ" + f + '/' + "Count" + f + ')';
			else if ("DEVSQ2".equalsIgnoreCase(function))
				function = "SQRT(DEVSQ" + f + '/' + "(Count" + f + "-1))";
			else if ("DEVSQ3".equalsIgnoreCase(function))
				function = "DEVSQ" + f + '/' + "Count" + f;
			else if ("DEVSQ4".equalsIgnoreCase(function))
				function = "DEVSQ" + f + '/' + "(Count" + f + "-1)";
			else if ("COUNT".equalsIgnoreCase(function))
				function = "COUNTA" + f;
			else
				function = function + f;
			return function;
		} else
			return null;
	}
	/**
	 * Example: ("AMOUNT", "REGION_2", "Sum") gives "AMOUNT*REGION_2*Sum"; treadSummary and
	 * collectColumns build the same format inline.
	 */
	private String summaryKey(String columnName, String groupName, String functionName) {
		return columnName + '*' + groupName + '*' + functionName;
	}
	/**
	 * A second call returns at once. The first call clears and drops the page-level tables, the
	 * parameter table, saved states and error rows, and releases the group stack.
	 */
	public void free() {
		if (freed) {
			return;
		}
		freed = true;
		if (formulaInfos != null) {
			formulaInfos.clear();
			formulaInfos = null;
		}
		if (columnOwners != null) {
			columnOwners.clear();
			columnOwners = null;
		}
		if (columnGroups != null) {
			columnGroups.clear();
			columnGroups = null;
		}
		if (paramNames != null) {
			paramNames.clear();
			paramNames = null;
		}
		if (savedStates != null) {
			savedStates.clear();
			savedStates = null;
		}
		if (errorRows != null) {
			errorRows.clear();
			errorRows = null;
		}
		rootGroup = null;
		groupStack = null;
	}
	public boolean hasSummary() {
		return summaryFlag;
	}
	/**
	 * Stores the current key's tables by reference, not by copy, so later edits to those objects
	 * show in the saved state. The index order is 0 groupColumns, 1 elementTable, 2 depth, 3
	 * stack, and enterGroup, hasSubSummary, savedElementTable and flushAll read it that way.
	 */
	private void saveState() {
		List state = new ArrayList(4);
		state.add(groupColumns);
		state.add(elementTable);
		state.add(new Integer(nestDepth));
		state.add(groupStack);
		savedStates.put(currentKey, state);
	}
	/**
	 * Records the key of the cell's owner for treatNotColumnedFormular and makes that key's state
	 * current. It returns whether the key has column-mode group summaries. Switching saves the
	 * outgoing key's state first. With no current key nothing is saved, and only groupColumns and
	 * elementTable are restored. A key never saved yields false.
	 */
	public boolean hasSubSummary(JRObjectResult obj) {
		if (obj == null)
			return false;
		Object key = keyOf(obj);
		if(!groupKeys.contains(key))
			groupKeys.add(key);
		if (currentKey != null) {
			if (currentKey.equals(key)) {
				if (groupColumns.size() != 0)
					return true;
				else
					return false;
			} else {
				
				saveState();
				List list = (List) savedStates.get(key);
				if (list != null) {
					Hashtable temp = (Hashtable) list.get(0);
					groupColumns = (Hashtable) list.get(0);
					elementTable = (Hashtable) list.get(1);
					groupStack = (Stack)list.get(3);
					if (temp.size() != 0)
						groupHasEntries = true;
					else
						groupHasEntries = false;
				} else
					groupHasEntries = false;
				currentKey = key;
				return groupHasEntries;
			}
		} else {
			List list = (List) savedStates.get(key);
			if (list != null) {
				Hashtable temp = (Hashtable) list.get(0);
				groupColumns = (Hashtable) list.get(0);
				elementTable = (Hashtable) list.get(1);
				if (temp.size() != 0)
					groupHasEntries = true;
				else
					groupHasEntries = false;
			} else
				groupHasEntries = false;
			currentKey = key;
			return groupHasEntries;
		}
	}
	private int[] getFieldColors(DSField field) {
		return cache.getFieldColor(field);
	}
	/**
	 * Runs the flush in order. First come pending blanks. Next, every page-level formula is
	 * written at its error-row blanks and its real coordinates, as a BNumber of the held value
	 * when no text can be built. Then the column-mode summaries of the current key and all saved
	 * keys are written. Finally, blanks still waiting in pendingAreas are written on the sheet
	 * recorded with them. savedStates is dropped afterwards, so a later flush skips the group
	 * tables.
	 */
	private void flushAll() {
		// flush the objects we collected
		flushObjects();
		// flush all the collected summary informations and form the fomulas
		if (formulaInfos.size() != 0) {
			Enumeration keyEnum = formulaInfos.keys();
			while (keyEnum.hasMoreElements()) {
				String key = (String) keyEnum.nextElement();
				FormulaInformation formulaInformation = (FormulaInformation) formulaInfos.get(key);

				String formulaText = buildFormulaText(formulaInformation);

				if (errorRows != null) {
					Hashtable hs = (Hashtable) errorRows.get(key);
					if (hs != null) {
						Enumeration _e = hs.keys();
						while (_e.hasMoreElements()) {
							Integer curKey = (Integer) _e.nextElement();
							int curSheetNum = curKey.intValue();
							Vector vec = (Vector) hs.get(curKey);
							if (vec != null) {
								for (int j = 0; j < vec.size(); j++) {
									Blank b = (Blank) vec.elementAt(j);
									if (formulaText == null) {
										addResult(b, curSheetNum);
									} else {
										Formula f = new Formula(b.getRow(), b.getCol(), b.getIxfe(), 0.0, (short) 1,
												formulaText);
										addResult(f, curSheetNum);
									}
								}
							}
						}
					}
				}

				int length = formulaInformation.getCoorSize();
				for (int i = 0; i < length; i++) {
					int[] cc = formulaInformation.getCoordinate()[i];					
					// -1 marks the placeholder coordinate that no field replaced.
					if (cc[0] == -1 || cc[1] == -1)
						continue;
					// Index 3 of a coordinate is used as its sheet number.
					int curSheetNum = cc[3];
					if (formulaText == null)
						addResult(new BNumber(cc[0], cc[1], cc[2], formulaInformation.getVale()), curSheetNum);
					else {
						Formula f = new Formula(cc[0], cc[1], cc[2], 0.0, (short) 1, formulaText);
						addResult(f, curSheetNum);
					}
				}
			}

		}
		// flush groups we collected
		if (savedStates != null) {
			// flush group summaries
			if (elementTable != null)
				flushTable(elementTable);
			// the current group was flushed above
			if (currentKey != null)
				savedStates.remove(currentKey);
			Enumeration keys = savedStates.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				List state = (List) savedStates.get(key);
				flushTable((Hashtable) state.get(1));
			}
			savedStates = null;
		}
		if (pendingAreas != null && pendingAreas.size() != 0) {
			Object key;
			Blank blank;
			FormulaInformation formulaInformation;
			Enumeration keys = pendingAreas.keys();
			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				if (key instanceof Blank) {
					blank = (Blank) key;
					formulaInformation = (FormulaInformation) pendingAreas.get(blank);
					// The sheet comes from the blank's slot among the formula's held objects,
					// which getNotColumnedSubSum keeps for Blanks; -1 means no slot holds it, and
					// the blank is only logged.
					int sheetNum = formulaInformation.getSheetNum(blank);
					if (sheetNum != -1) {
						String formulaText = buildFormulaText(formulaInformation);
						if (formulaText == null)
							addResult(blank, sheetNum);
						else {
							Formula formula = new Formula(blank.getRow(), blank.getCol(), blank.getIxfe(), 0.0,
									(short) 1, formulaText);
							addResult(formula, sheetNum);
						}
					} else {
						JRLog.error(2,
								"Produce formula error, can not find the sheet number, for cell (" + blank + ")");
					}
				} else {
					JRLog.error(2,
							"Produce formula error, this object can not be export to excel (" + key + ")");
				}
			}
		}
	}
	// flush the summary from the hashtable
	private void flushTable(Hashtable table) {
		Object o;
		Enumeration scanner;
		scanner = table.keys();
		while (scanner.hasMoreElements()) {
			o = scanner.nextElement();
			Hashtable sub = (Hashtable) table.get(o);
			if (null != sub) {
				Enumeration subScanner = sub.keys();
				while (subScanner.hasMoreElements()) {
					o = subScanner.nextElement();
					Vector subsub = (Vector) sub.get(o);
					if (subsub != null) {
						for (int i = 0; i < subsub.size(); i++) {
							FormulaInformation formulaInfomation = (FormulaInformation) subsub.elementAt(i);
							Object obj = formulaInfomation.nextObject();
							while (obj != null) {
								String formulaText = buildFormulaText(formulaInfomation);
								int curSheetNum = formulaInfomation.getCurSheetNum();
								if (obj instanceof Blank) {
									Blank blank = (Blank) obj;
									if (formulaText == null)
										addResult(blank, curSheetNum);
									else {
										Formula formula = new Formula(blank.getRow(), blank.getCol(), blank.getIxfe(),
												0.0, (short) 1, formulaText);
										addResult(formula, curSheetNum);
									}
								} else if (JRLog.isAd()) {
									JRLog.print("Now, this summary can not be exported as a formular");
								}
								formulaInfomation.setCurObjAsNull();
								obj = formulaInfomation.nextObject();
							}
						}
					}
				}
			}
		}
	}
}
