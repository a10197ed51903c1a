package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;
import jet.report.JetRptField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	private void insertGroup(
		JetRptNewTable object,
		JetRptTableGroup group) {
		JetRptTableColGroup tablecolgroup = object.getTableGrid().getTableColGroup();
		JetRptTableGroupColumn tablegroupcolumn = new JetRptTableGroupColumn(group);
		tablegroupcolumn.setInvisible(true);
		tablegroupcolumn.colWidth.setUnitValue(object.getDefaultColumnWidth());
		// The new group column goes after the existing group columns, at index equal to their
		// count before adding.
		int columnsize = object.getTableGroupColumns().size();
		ObjectLogicFactory.getBasicComponentLogic().add(tablecolgroup, tablegroupcolumn, columnsize);
		// The grid column is inserted at the same index so the grid stays aligned with the column
		// group.
		object.getTabular().insertGridColumn(columnsize, true);
		this.getGroupNameRowLocation(object, null);
		Vector htmpObj = object.getTableCells(tablegroupcolumn);
		JetRptTableHeader headerobject = object.getTableHeader();
		if (headerobject != null) {
			JetRptTableCell tablecell =
				getTableCell(object, object.getRowIndex(headerobject), columnsize);
			JetRptField tmpObj =
				simpleComponentLogic.createSimpleField(
					"",
					"",
					9,
					0);
			JetColumnName col = (JetColumnName) group.groupBy;
			String str = getDisplayName(getUsedDataSet(object), col.getDispName(), group.blColumnName.get());
			((JetRptTextField) tmpObj).text.set(str);
			this.addField(tablecell, tmpObj);
			htmpObj.add(tmpObj);
		}
		this.applyStyle(object, htmpObj);
		this.getInvisible(object, true);
	}

	private JetRptTableColumn insertReplaceElement(
		JetRptNewTable table,
		JetRptTableColumn tablecolumninfo,
		JetRptTableGroup tablegroup,
		JetRptTableGroupHeader header,
		Vector vector) {

		JetRptTableGroupColumn tablegroupcolumntemp = new JetRptTableGroupColumn(tablegroup);
		JetContainable container = tablecolumninfo.getParent();
		getSimpleComponentLogic(tablegroupcolumntemp, tablecolumninfo);

		// The index is read before the new column is added, so the group column takes the place of
		// the one being replaced.
		int nColumn = vector.indexOf(tablecolumninfo);
		ObjectLogicFactory.getBasicComponentLogic().add(container, tablegroupcolumntemp, nColumn);

		// The hide state of the replaced column is copied before that column is removed.
		tablegroupcolumntemp.getInvisible().loadFullChangeBy(tablecolumninfo.hide.saveFullChangeBy());
		tablegroupcolumntemp.getInvisible().set(tablecolumninfo.hide.get());

		ObjectLogicFactory.getBasicComponentLogic().remove(tablecolumninfo);
		header.setInline(false);
		setProperty(header.nameToProperty("inline"), "false", true);
		setProperty(header.nameToProperty("Invisible"), "true", true);
		JetRptTableCell logictablecell = null;

		Vector allmycells = header.getTableCells();
		if (allmycells.size() > 0) {
			logictablecell = (JetRptTableCell) allmycells.elementAt(0);
		}

		if (logictablecell != null) {
			Vector allmycontexts = new Vector();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(logictablecell, JetRptSystemField.class, allmycontexts);

			for (int i = 0; i < allmycontexts.size(); i++) {
				JetRptSystemField sysfield = (JetRptSystemField) allmycontexts.elementAt(i);
				// Repeat is turned off for every system field inside the header's first cell.
				JetProperty rep = sysfield.nameToProperty("Repeat");
				if (rep != null) {
					rep.setUnitValue("false");
				}
			}
		}

		int logictablecolum = table.getAllRows().indexOf(header);
		// A grid row is inserted at the header's current row index.
		table.getTabular().insertGridRow(logictablecolum, true);
		getGroupNameRowLocation(table, null);

		JetRptTableCell tablecell = table.getTableCell(equals(table, tablegroup, logictablecolum, tablegroupcolumntemp));
		allmycells = table.getTableCells(header);
		// The new cell is left out of the style applied to the other header cells.
		allmycells.remove(tablecell);
		applyStyle(table, allmycells);

		if (logictablecell != null) {
			Hashtable hashtable = doseCreateWithGroupName(logictablecell);
			// JoiningMerge is dropped from the copied paragraph settings and then set to true
			// directly on the new cell.
			hashtable.remove("JoiningMerge");
			getParagraphLogic(tablecell, hashtable);
		}
		setProperty(tablecell.nameToProperty("JoiningMerge"), "true", false);
		return tablegroupcolumntemp;
	}

	/** Collected group, detail, header, footer and display infos of a table,
	 * filled by intValue and isFromBl and passed through the analysis steps.
	 */
	private class TableContents {
		Vector groupInfos;
		Vector detailInfos;
		Vector displayInfos;
		Vector headerInfos;
		Vector footerInfos;
		Vector summaryInfos;
		/** the maximum number of fields in any detail row */
		int maxDisplayCount;
		/** 1 when the reference column indexes of the mapped summaries were shifted by one, else 0 */
		int summaryFlag;
		/** the mode returned by isCreateGroupColumn, 0 to 4 */
		int groupColumnMode;
		/** true when every detail row is invisible */
		boolean allDetailsInvisible;

		TableContents() {
			this.groupInfos = new Vector();
			this.detailInfos = new Vector();
			this.displayInfos = new Vector();
			this.headerInfos = new Vector();
			this.footerInfos = new Vector();
			this.summaryInfos = new Vector();

			this.maxDisplayCount = 0;
			this.summaryFlag = 0;
			this.groupColumnMode = 0;
			this.allDetailsInvisible = false;
		}
	}

	private TableContents insertRow(TableInfo info) {
		// The steps run in order: isCreateGroupColumn needs the complete displayInfos, and
		// isAlignSummaryVertically reads allDetailsInvisible, which isCreateGroupColumn sets.
		TableContents contents = intValue(info);

		contents.displayInfos.addAll(isChangeByOther(info.getHeaderInfos()));
		contents.displayInfos.addAll(isCombineGroupHeader(info.getFooterInfos(), false));

		contents.groupColumnMode = isCreateGroupColumn(info, contents);
		isAlignSummaryVertically(contents);
		contents.summaryInfos = invisible(info, contents.groupInfos);

		return contents;
	}

	/** Collects the children, headers and footers of the table info
	 * into a new TableContents.
	 */
	private TableContents intValue(TableInfo info) {
		Vector allChildren = info.getChildren();
		TableContents contents = new TableContents();

		for (int i = 0; i < allChildren.size(); i++) {
			Object child = allChildren.elementAt(i);
			if (child instanceof DetailInfo) {
				contents.detailInfos.add(child);
				if (((DetailInfo)child).getDisplayInfos().size() > contents.maxDisplayCount)
					contents.maxDisplayCount = ((DetailInfo)child).getDisplayInfos().size();
			} else if (child instanceof GroupInfo) {
				// maxDisplayCount also covers detail rows nested in groups, through isFromBl.
				isFromBl((GroupInfo) child, contents); // Recursively process children of the groups
			}
		}

		contents.headerInfos.addAll(info.getHeaderInfos());
		contents.footerInfos.addAll(info.getFooterInfos());

		return contents;
	}

	/**
	 * Adds a title field for each group to the table header and returns
	 * the added fields. Does nothing if the table has no header info.
	 */
	private Vector invisible(TableInfo info, Vector groupInfos) {
		Vector groupFields = new Vector();
		HeaderInfo header = info.getHeaderInfo();
		// do nothing if nothing there
		if (header != null) {
			// operate on all info's for the groups
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInfo groupinfo = (GroupInfo) groupInfos.elementAt(i);
				DisplayFieldInfo grpfield = groupinfo.getGroupFieldInfo();
				String displayName = grpfield.getDisplayName();
				// A blank display name falls back to the field name.
				if (displayName == null || displayName.trim().length() == 0) {
					displayName = grpfield.getFieldName();
				}
				// title field for the group column
				DisplayFieldInfo field =
					new DisplayFieldInfo(
						null,
						null,
						displayName,
						null,
						grpfield.getWidth(),
						grpfield.getHeight(),
						0,
						0);
				field.setFieldType(9);
				field.setProperties(groupOrder(grpfield));
				// The title's index equals the group's position, matching the group field index
				// set in isCreateGroupColumn.
				field.setRefClmIndex(i);
				field.setTitle(true);
				header.addDisplayInfo(field);
				groupFields.add(field);
			}
		}
		return groupFields;
	}

	/**
	 * Hides the group headers and footers of combined group columns and
	 * chooses, for each group that shows its name, the header info or
	 * detail info that will hold the group name.
	 */
	private void isAlignSummaryVertically(TableContents contents) {
		Vector groupInfos = contents.groupInfos;
		HeaderInfo headerInfo = null;
		// The walk runs from the last collected group back to the first, so the last group sets
		// headerInfo before the earlier groups read it.
		for (int i = groupInfos.size() - 1; i >= 0; i--) {
			GroupInfo group = (GroupInfo) groupInfos.elementAt(i);
			if (group.isCreateGroupColumn() && group.isCombineGroupHeader()) {
				if (contents.allDetailsInvisible) {
					// Only the last group gets a header created; the earlier groups hide their own
					// headers and share the last group's header as name container.
					if (i == (groupInfos.size() - 1)) {
						if (group.getHeaderInfos().size() == 0)
							group.addChild(new HeaderInfo(group.getGroupFilterInfos()));
						headerInfo = group.getHeaderInfo(0);
						isDynamicSummary(group.getFooterInfos(), true);
					} else {
						isDataRelative(group.getHeaderInfos(), true);
					}
					if (group.doseCreateWithGroupName()) {
						// headerInfo stays null unless the last group took this branch, and a null
						// container makes isChangeByBL skip the move.
						group.setGroupNameContainer(headerInfo);
					}
				} else {
					isDataRelative(group.getHeaderInfos(), true);
					// Without any detail row the group keeps no name container.
					if (contents.detailInfos.size() > 0){
					DetailInfo detailinfo = (DetailInfo) contents.detailInfos.elementAt(0);
					if (group.doseCreateWithGroupName())
						group.setGroupNameContainer(detailinfo);
				}
				}
			} else {
				Vector headerInfos = group.getHeaderInfos();
				HeaderInfo headerinfo = null;
				if (headerInfos.size() == 0) {
					headerinfo = new HeaderInfo(group.getGroupFilterInfos());
					group.addChild(headerinfo);
				} else {
					headerinfo = (HeaderInfo) headerInfos.elementAt(0);
				}
				if (group.doseCreateWithGroupName()) {
					group.setGroupNameContainer(headerinfo);
				}
			}
		}
	}
	/** For each group that shows its name, makes the group field of type 37
	 * and moves it into the group name container.
	 */
	private void isChagneByFmtt(TableContents contents) {
		Vector groupInfos = contents.groupInfos;
		// Groups are walked backwards and each field goes to index 0, so the first group's field
		// ends up first in a shared container.
		for (int i = groupInfos.size() - 1; i >= 0; i--) {
			GroupInfo group = (GroupInfo) groupInfos.elementAt(i);
			if (group.doseCreateWithGroupName()) {
				DisplayFieldInfo field = group.getGroupFieldInfo();
				field.setFieldType(37);
				isChangeByBL(group, group.getGroupNameContainer());
			}
		}
	}
	/** move the group field info to the front of the HeaderInfo or DetailInfo
	 * given as the group name container
	 */
	private void isChangeByBL(GroupInfo groupinfo, Object groupNameContainer) {
		if (!groupinfo.doseCreateWithGroupName() || groupNameContainer == null)
			return;
		DisplayFieldInfo groupNameComponent = groupinfo.getGroupFieldInfo();
		groupNameComponent.setProperty("LogicColumn", "2");
		// The field is taken out of its old header or footer before insertion so it never sits in
		// two containers.
		Object parent = groupNameComponent.getParent();
		if (parent != null) {
			if (parent instanceof HeaderInfo) {
				((HeaderInfo) parent).removeDisplayInfo(groupNameComponent);
			} else if (parent instanceof FooterInfo) {
				((FooterInfo) parent).removeDisplayInfo(groupNameComponent);
			}
		}
		if (groupNameContainer instanceof HeaderInfo) {
			((HeaderInfo) groupNameContainer).addDisplayInfo(0, groupNameComponent);
		} else if (groupNameContainer instanceof DetailInfo) {
			((DetailInfo) groupNameContainer).addDisplayInfo(0, groupNameComponent);
		}
	}
	/** return a vector containing the display infos of all the given header infos */
	private Vector isChangeByOther(Vector headerInfos) {
		Vector groupFields = new Vector();
		for (int i = 0; i < headerInfos.size(); i++) {
			HeaderInfo headerinfo = (HeaderInfo) headerInfos.elementAt(i);
			groupFields.addAll(headerinfo.getDisplayInfos());
		}
		return groupFields;
	}
	/** return a vector containing the display infos of all the given footer infos */
	private Vector isCombineGroupHeader(Vector footerInfos, boolean changegroupheader) {
		Vector versum = new Vector();
		for (int i = 0; i < footerInfos.size(); i++) {
			FooterInfo footinfo = (FooterInfo) footerInfos.elementAt(i);
			// add all display contexts in the footer
			versum.addAll(footinfo.getDisplayInfos());
			int j = 0;
			for (; j < footinfo.getDisplayInfos().size(); j++) {
				if (footinfo.getDisplayInfo(j).isSummary()) {
					if (changegroupheader) {
						break;
					} else
						break;
				}
			}
		}
		return versum;
	}

	/**
	 * Counts the invisible detail rows, the group columns, the combined group
	 * headers and the summaries, assigns reference column indexes to the group
	 * and summary fields, adds title fields for the mapped summaries to the
	 * table header and returns the group column mode (0 to 4).
	 */
	private int isCreateGroupColumn(TableInfo info, TableContents contents) {
		// count the invisible detail rows
		Vector vec = contents.detailInfos;
		int objectCount =0;
		for (int i = 0; vec != null && i < vec.size(); i++) {
			DetailInfo dtlinfo = (DetailInfo) vec.elementAt(i);
			String invisibleStr = (String) dtlinfo.getProperty("Invisible");
			if (invisibleStr != null && invisibleStr.equals("true")) {
				objectCount++;
			}
		}
		// With no detail rows, objectCount and vec.size() are both 0, so an empty table also
		// counts as having all its details invisible.
		if (objectCount == vec.size()) {
			contents.allDetailsInvisible = true;
		}

		int groupInvisibleCount = 0;
		int combineCount = 0;
		boolean isAllGrpFiltersEmpty = true;
		vec = contents.groupInfos;
		for (int i = 0; vec != null && i < vec.size(); i++) {
			GroupInfo grpinfo = (GroupInfo) vec.elementAt(i);
			if (grpinfo.isCreateGroupColumn()) {
				groupInvisibleCount++;
			}
			if (grpinfo.isCombineGroupHeader()) {
				combineCount++;
			}
			// The group field index equals its position in groupInfos, which invisible() reuses
			// for the group title.
			grpinfo.getGroupFieldInfo().setRefClmIndex(i);
			// Once one group has a qualifying summary, later groups skip this search but are still
			// counted and still get their reference column index.
			if (!isAllGrpFiltersEmpty) {
				continue;
			}
			Vector versum = isChangeByOther(grpinfo.getHeaderInfos());
			versum.addAll(isCombineGroupHeader(grpinfo.getFooterInfos(), true));
			versum = isDataMatch(versum);
			int n = 0;
			for (n = 0; n < versum.size(); n++) {
				DisplayFieldInfo dispinfo = (DisplayFieldInfo) versum.elementAt(n);
				if (!dispinfo.isSummary()) {
					continue;
				}

				// A summary qualifies only in a header for the outer groups and only in a footer
				// for the last group.
				if (i != (vec.size() - 1)) {
					if (!(dispinfo.getParent() instanceof HeaderInfo)) {
						continue;
					}
				} else if (!(dispinfo.getParent() instanceof FooterInfo)) {
					continue;
				}
				break;
			}
			// n is below the size only when the loop broke on a qualifying summary.
			if (n != versum.size()) {
				isAllGrpFiltersEmpty = false;
			}
		}

		int cntOfAllSummary = 0;
		int cntOfSummaryMap = 0;
		Vector vecOfSummaryMap = new Vector();
		int summaryInHeaderInfosCount = 0;
		vec = contents.displayInfos;
		// Summary columns are numbered after the group columns and the widest detail row, e.g. 2
		// groups and at most 4 detail fields give a first summary index of 6.
		int refclmindex = contents.groupInfos.size() + contents.maxDisplayCount;
		Hashtable hashtb = new Hashtable();
		HeaderInfo newheaderinfo = info.getHeaderInfo();
		Vector vecOfNewDisplayInfos = new Vector();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			DisplayFieldInfo dispinfo = (DisplayFieldInfo) vec.elementAt(i);
			if (!dispinfo.isSummary())
				continue;
			cntOfAllSummary++;

			if (dispinfo.getParent() instanceof HeaderInfo) {
				summaryInHeaderInfosCount++;
			}
			if (dispinfo.getShowSummaryColumn() != 0)
				continue;

			cntOfSummaryMap++;
			vecOfSummaryMap.add(dispinfo);
			// The key is the aggregate function plus the summed field name, upper-cased, so every
			// mapped summary of the same function on the same field shares one column and only the
			// first one gets a header title.
			String key = (dispinfo.getAggFunc()).toUpperCase() + (dispinfo.getSumOnFieldName()).toUpperCase();
			Integer change = (Integer) hashtb.get(key);
			if (change != null) {
				dispinfo.setRefClmIndex(change.intValue());
				DisplayFieldInfo title = dispinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					dispinfo.setTitle(null);
				}
			} else {
				dispinfo.setRefClmIndex(refclmindex);

				hashtb.put(key, new Integer(refclmindex));
				refclmindex++;
				DisplayFieldInfo title = dispinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					dispinfo.setTitle(null);
				}
				DisplayFieldInfo newdisplayinfo =
					new DisplayFieldInfo(
						null,
						null,
						dispinfo.getDisplayName(),
						null,
						dispinfo.getWidth(),
						dispinfo.getHeight(),
						dispinfo.getX(),
						dispinfo.getY());
				newdisplayinfo.setFieldType(9);
				newdisplayinfo.setProperties(groupOrder(dispinfo));
				newdisplayinfo.setRefClmIndex(dispinfo.getRefClmIndex());
				newdisplayinfo.setTitle(true);
				newdisplayinfo.setShowSummaryColumn(0);
				newdisplayinfo.setProperty("LogicColumn", "2");
				newheaderinfo.addDisplayInfo(newdisplayinfo);
				vecOfNewDisplayInfos.add(newdisplayinfo);
			}
		}

		contents.summaryInfos.addAll(vecOfNewDisplayInfos);

		// When some summaries show their own column and there are no detail fields, every mapped
		// summary and its new title moves one column to the right, and summaryFlag records that
		// shift.
		if (cntOfAllSummary != cntOfSummaryMap && contents.maxDisplayCount == 0) {
			contents.summaryFlag = 1;
			vecOfSummaryMap.addAll(vecOfNewDisplayInfos);
			for (int i = 0; i < vecOfSummaryMap.size(); i++) {
				DisplayFieldInfo displayinfo = (DisplayFieldInfo) vecOfSummaryMap.elementAt(i);
				displayinfo.setRefClmIndex(displayinfo.getRefClmIndex() + 1);
			}
		}

		// Any combination not matched below falls back to mode 4.
		int result = 4;
		// With no detail rows at all this branch is taken, not the objectCount == 0 one, because 0
		// equals the size.
		if (objectCount == contents.detailInfos.size()) {
			if (groupInvisibleCount == contents.groupInfos.size()
				&& combineCount == contents.groupInfos.size()
				&& cntOfAllSummary == cntOfSummaryMap) {
				if (isAllGrpFiltersEmpty)
					result = 3;
				else
					result = 4;
			} else {
				result = 4;
			}
		} else if (objectCount == 0) {
			if (groupInvisibleCount == contents.groupInfos.size()) {
				if (combineCount == 0) {
					if (cntOfAllSummary == cntOfSummaryMap && summaryInHeaderInfosCount == 0) {
						result = 1;
					} else {
						result = 4;
					}
				} else if (combineCount == contents.groupInfos.size()) {
					if (cntOfSummaryMap == 0) {
						result = 2;
					} else {
						result = 4;
					}
				} else {
					result = 4;
				}
			} else if (groupInvisibleCount == 0) {
				if (combineCount == 0
					&& cntOfSummaryMap == 0
					&& summaryInHeaderInfosCount == 0) {
					result = 0;
				} else {
					result = 4;
				}
			} else {
				result = 4;
			}
		} else {
			result = 4;
		}

		vec = contents.groupInfos;
		// In mode 3 the footers of the last collected group are hidden.
		if (result == 3 && vec.size() > 0) {
			GroupInfo groupinfo = (GroupInfo) vec.elementAt(vec.size() - 1);
			isDynamicSummary(groupinfo.getFooterInfos(), true);
		}
		return result;
	}
	/** return the summary fields among the given display infos */
	private Vector isDataMatch(Vector versum) {
		Vector groupFields = new Vector();
		for (int i = 0; i < versum.size(); i++) {
			DisplayFieldInfo dispinfo = (DisplayFieldInfo) versum.get(i);
			if (dispinfo.isSummary()) {
				groupFields.add(dispinfo);
			}
		}
		return groupFields;
	}
	/** set either shown or not shown */
	private void isDataRelative(Vector headerInfos, boolean isHide) {
		for (int i = 0; i < headerInfos.size(); i++) {
			HeaderInfo headerinfo = (HeaderInfo) headerInfos.elementAt(i);
			if (isHide)
				headerinfo.setProperty("Invisible", "true");
			else
				headerinfo.setProperty("Invisible", "false");
		}
	}
	/** change the summary (footer) invisibility */
	private void isDynamicSummary(Vector footerInfos, boolean isHide) {
		for (int i = 0; i < footerInfos.size(); i++) {
			FooterInfo footerinfo = (FooterInfo) footerInfos.elementAt(i);
			if (isHide)
				footerinfo.setProperty("Invisible", "true");
			else
				footerinfo.setProperty("Invisible", "false");
		}
	}

/** Adds a group with its header, footer and display infos to the contents
 * and processes its children recursively.
 */
	private void isFromBl(
		GroupInfo groupinfo,
		TableContents contents) {
		if (!groupinfo.isCreateGroupColumn()) {
			// Groups without a group column get the second data evaluation setting name on their
			// group field.
			groupinfo.getGroupFieldInfo().setProperty("DataEvaluationSetting", EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[1]);
		}
		// Groups are added parent first, before their nested groups, so the last entry is the last
		// nested group reached.
		contents.groupInfos.add(groupinfo);
		contents.headerInfos.addAll(groupinfo.getHeaderInfos());
		contents.footerInfos.addAll(groupinfo.getFooterInfos());

		contents.displayInfos.addAll(isChangeByOther(groupinfo.getHeaderInfos()));
		contents.displayInfos.addAll(isCombineGroupHeader(groupinfo.getFooterInfos(), true));
		Vector allChildren = groupinfo.getChildren();
		for (int i = 0; i < allChildren.size(); i++) {
			Object child = allChildren.elementAt(i);
			if (child instanceof DetailInfo) {
				contents.detailInfos.add(child);
				if (((DetailInfo)child).getDisplayInfos().size() > contents.maxDisplayCount)
					contents.maxDisplayCount = ((DetailInfo)child).getDisplayInfos().size();
			} else if (child instanceof GroupInfo) {
				isFromBl((GroupInfo) child, contents);
			}
		}
	}
	/** move the summary fields of the header, with their titles, into a new
	 * header info added to the table; returns it, or null if there were none
	 */
	private HeaderInfo isHorizontal(TableInfo tableinfo, HeaderInfo headerinfo) {
		Vector vec = headerinfo.getDisplayInfos();
		HeaderInfo newheaderinfo = null;
		// Walking backwards keeps the not yet visited indexes valid while summaries are removed
		// from vec.
		for (int i = vec.size() - 1; i >= 0; i--) {
			DisplayFieldInfo displayinfo = (DisplayFieldInfo) vec.elementAt(i);
			if (displayinfo.isSummary()) {
				// The new header is created and added to the table only when the first summary is
				// found, so a header without summaries yields null.
				if (newheaderinfo == null) {
					newheaderinfo = new HeaderInfo(new Vector());
					tableinfo.addHeaderInfo(newheaderinfo);
				}
				headerinfo.removeDisplayInfo(displayinfo);
				newheaderinfo.addDisplayInfo(displayinfo);
				DisplayFieldInfo title = displayinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					newheaderinfo.addDisplayInfo(title);
				}
			}
		}
		return newheaderinfo;
	}

	@Override
	public int[] getTableWidthHeight(JetRptNewTable table, boolean originNot) {
			int[] getWidthHeight = new int[2];
			// Without originNot the size is computed from the visible rows and columns; with it
			// the stored width and height are used.
			if (!originNot) {
				int rowHeight = 0;
				int colWidth = 0;
				Vector allRow = table.getAllRows();
				Vector allCol = table.getTableColumns();
				for (JetRptTableRowObject rowObject : (Vector<JetRptTableRowObject>) allRow) {
					if (rowObject.invisible.booleanValue()) {
						continue;
					}

					// Invisible rows add nothing, e.g. visible rows of 20 and 30 around a hidden
					// one give 50.
					rowHeight += rowObject.height.getUnit();
				}
				JetRptTableColumn colObject = null;
				for (Iterator e = allCol.iterator(); e.hasNext();) {
					colObject = (JetRptTableColumn) e.next();
					if (((JetRptTableColumn) colObject).isInvisible()) {
						continue;
					}
					colWidth += colObject.getWidth().getUnit();
				}
				// For a horizontal table the row sum and column sum swap, so index 0 always holds
				// the width.
				if (table.horizontal.booleanValue()) {
					getWidthHeight[0] = rowHeight;
					getWidthHeight[1] = colWidth;
				} else {
					getWidthHeight[0] = colWidth;
					getWidthHeight[1] = rowHeight;
				}
				// Borders 2 and 3 widen index 0 and borders 0 and 1 add to index 1, only for the
				// computed size.
				getWidthHeight[0] += getTableBorderWidth(table,2) + getTableBorderWidth(table,3);
				getWidthHeight[1] += getTableBorderWidth(table,0) + getTableBorderWidth(table,1);
			} else {
				if (table.horizontal.booleanValue()) {
					getWidthHeight[0] = table.height.getUnit();
					getWidthHeight[1] = table.width.getUnit();
				} else {
					getWidthHeight[0] = table.width.getUnit();
					getWidthHeight[1] = table.height.getUnit();
				}
			}
			return getWidthHeight;
		}
}
