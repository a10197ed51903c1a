/*
 * Turns a report table's grouped data into a flat, ordered list of row entries and a
 * table-of-contents tree. ini must run first: it resets the state, fetches the group tree through
 * the sub report engine in fetchSubReport, and prepares the data operator. organize then walks the
 * groups recursively, building either every block (buildAll) or only the requested block
 * (buildPaged). Each level adds a begin marker and its header rows (collectRows), then its detail
 * rows or child groups, then its footer rows and an end marker (appendFooter). setIndex grows by
 * one for each entry added, so an entry's position in rowInfos equals its index.
 */
package jet.table;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbNumber;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupEnd;
import jet.datastream.DSGroup;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.TOCNode;
import jet.formula.JavaFormula;
import jet.report.JetRptObject;
import jet.report.JetRptSubLink;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.exception.JRScheduleException;

public class OrganizeData
{
	private JetRptNewTable	table;
	private Group			rootGroup;
	private TOCNode			tocTree;
	/**
	 * TOC node waiting for the next row; addRow attaches it to that row and clears it, so only the
	 * first row after a group start carries the node.
	 */
	private TOCNode			pendingNode;
	private JRecord			summaryRecord;
	private ExecuteEnv		env;
	private TableDataOperator dataOperator;
	private ExecuteEnv		subEnv;
	private JCommunicator	communicator;
	private int				subIdx;
	/**
	 * collectRows copies this into groupInfo.J, and addGroupMarker adds no marker while that copy
	 * is 0, so the outermost level gets no begin or end markers.
	 */
	private int				blockDepth; // count the group depth
	/**
	 * Position of the current leaf group in dataOperator.leafGroups; addRow stamps it on every
	 * row, and it is only updated when dataOperator.sameBuffer is false.
	 */
	private int				leafIndex;
	/**
	 * Running count of entries added to rowInfos, and the rowIndex given to the next one.
	 */
	private int				setIndex;
	/**
	 * Stays -1 unless buildPaged runs at the top level (A is null) with a non-negative current
	 * block index.
	 */
	private int				totalBlocks;
	/**
	 * Feeds nextAnchor; each call uses the value and then increments it, so successive TOC nodes
	 * get distinct anchors.
	 */
	private int				anchorCounter;
	private boolean			emptyTable;
	private boolean			horizontal;
	private List			groupList;
    private int groupRootIdx;
	private boolean			inlinePanel;
	private List			rowInfos;
	private JRecord			dbBuffer;

	public OrganizeData(JetRptNewTable table, ExecuteEnv env)
	{
		this.table = table;
		this.env = env;
	}
	
	/**
	 * Must be called before organize; it resets the per-run state so that setIndex and rowInfos
	 * start together at 0 and an empty list.
	 */
	public void ini(JRecord dbBuffer, JavaFormula report) throws JRStopEngineException,JRScheduleException
	{
		this.dbBuffer = dbBuffer;
		this.groupList = new ArrayList();
		this.tocTree = new TOCNode();
		rowInfos = new ArrayList();
		horizontal = table.horizontal.get();
		inlinePanel = !table.getInlinePanels().isEmpty();
		emptyTable = false;
		blockDepth = 0;
		setIndex = 0;
		totalBlocks = -1;
		tocTree.setAnchor(nextAnchor());
		communicator = (JCommunicator) env.engine.getCommunicator();
		// Builds the runtime instance name from the report alias and the table instance name, for
		// example alias R and instance T give R__T.
		String uniqueName = JetRptReport.getReport(table).getRuntimeReportAlias() + "__" + table.getInstName();
		table.runTimeInstName.set(uniqueName);
		communicator.initSectionObject(env.engine, table, uniqueName);
		// A negative index means no sub report engine exists, and fetchSubReport falls back to the
		// main engine.
		subIdx = communicator.getSubIdx(table);
		fetchSubReport();
		// rootGroup and dataOperator are only set when the fetch returned a tree, so both steps
		// below are skipped without one.
		if(rootGroup!=null){
			try {
				if (rootGroup.getDbBuffer() != null) {
					// One reusable record from the group's buffer; collectRows and appendFooter
					// refresh it before adding each header or footer row.
					summaryRecord = rootGroup.getDbBuffer().createRecord();
				}
			} catch (DSException e) {
				if(JRLog.isError(2)) JRLog.error(2,e);
			}
		    dataOperator.init(report);
		}
		 if(env.engine.isDHTML && rootGroup!=null){
	            int queryId = env.engine.getQueryId(table);
	            groupRootIdx = env.engine.getQueryIndex(table,queryId);
		 }
	}
    public int getGroupRootIdx(){
        return groupRootIdx;
    }
	public List getRowInfos()
	{
		return this.rowInfos;
	}
	
	public int getSetIndex()
	{
		return this.setIndex;
	}
	
	public int getTotalBlockNum()
	{
		return this.totalBlocks;
	}

	public void organize()
	{
		if (table == null)
		{
			return;
		}
		// With no sub report index, the table is either suppressed outright or built against a
		// fake group tree and record, so headers and footers can still render; emptyTable is set
		// in both cases.
		if(subIdx==-1){			
			if(env.isSuppressEmpty(table, dbBuffer)){
				emptyTable = true;
				return;
			}
			rootGroup = new TableFakeGroupTree(table);
			summaryRecord = new TableFakeRecord();
			dataOperator = new TableDataOperator(null,null,null,subIdx,null,null);
			emptyTable = true;
		}else if(rootGroup==null){//can't get data anymore			
			return;
		}
		TableGroupInfo info = new TableGroupInfo(rootGroup, table);
		if (env.isLogicPage())
			buildPaged(info, tocTree);
		else
			buildAll(info, tocTree);
		// Runs after the build because it marks the group infos that buildAll registered on the
		// root info.
		markAncestors(info);
	}
	
	public TableDataOperator getDataOperator()
	{
		return this.dataOperator;
	}
	
	public ExecuteEnv getSubEnv(){
		return this.subEnv;
	}

	List getGroupList()
	{
		return groupList;
	}

	public TOCNode getTocTree()
	{
		return tocTree;
	}
	
	public int getSubIdx(){
		return subIdx;
	}
	
	public JCommunicator getCommnunicate(){
		return communicator;
	}

	public boolean isEmptyTable()
	{
		return emptyTable;
	}
	
	/**
	 * Fetches the group tree of the table from its sub report engine.
	 * @throws JRScheduleException 
	 */
	private void fetchSubReport() throws JRStopEngineException, JRScheduleException
	{
		// Defaults to true so that a fetch returning no tree is reported to env as having no
		// records.
		boolean isNoRecords = true;
		treeCreated = false;
		// subEnv is the same object as env, not a copy, so the engine set on it below is also the
		// engine of env.
		subEnv = env;
		subEnv.setNeedNLS(env.isNeedNLS());
		if (this.subIdx < 0)
		{
			if(JRLog.isTrace(6))
			{
				JRLog.trace(6, 6300061);
			}
			subEnv.setRptEngine(env.engine);
			return;
		}
		JSubReportEngine subengine = (JSubReportEngine) communicator.getReportEngine(subIdx);
		subEnv.setRptEngine(subengine);
		
		// Only the first JetRptSubLink child builds the link container; if there is none, the
		// fetch gets a null container.
		Vector vector = table.getChildren();
		int childCount = vector.size();
		JSubLinkContainer linkContainer = null;
		for(int i= 0 ;i<childCount;i++)
		{
			Object obj = vector.get(i);
			if (obj instanceof JetRptSubLink)
			{
				JetRptSubLink link = (JetRptSubLink) obj;
				linkContainer = new JSubLinkContainer(table);
				linkContainer.initialSubLinks(subengine, link, this.dbBuffer);
				break;
			}
		}
		long startTime = System.currentTimeMillis();
		if(subengine.canGetQueryForSelf(table))
		{
			if(JRLog.isTrace(6))
			{
				JRLog.trace(6, 6300062, table);
			}
		}else{
			if(JRLog.isTrace(6))
			{
				JRLog.trace(6, 6300063, table);
			}
		}
		// After the fetch, treeCreated turns true even when the returned tree is null.
		rootGroup = subengine.fetch(table, table.cache.get(), linkContainer, true, false);
		treeCreated = true;
		if (JRLog.isTrace(6))
		{
			long finish = System.currentTimeMillis();
			JRLog.trace(6, 6300064, new Long(finish - startTime));
		}
		// The root is registered with the communicator and made the engine's current group before
		// any rows are read from it.
		env.engine.communicator.addSubRoot(subIdx, rootGroup);
		subengine.setCurrentGroup(rootGroup);
		if (rootGroup != null)
		{
			isNoRecords = rootGroup.isNoRecord();
			dataOperator = new TableDataOperator(rootGroup,subengine, communicator, subIdx, rootGroup.getDbBuffer(), table);
		}
		env.setNoRecord(isNoRecords);
	}
	
	/**
	 * Reset at the start of fetchSubReport and set once the sub engine fetch has returned.
	 */
	private boolean treeCreated = false;
	public boolean isTreeCreated(){
		return treeCreated;
	}

	// builds the rows of the whole data set
	private void buildAll(TableGroupInfo groupInfo, TOCNode node)
	{
		// Type 1 yields records, type 0 yields nested groups ended by a GroupEnd; any other type
		// throws.
		int groupType = groupInfo.I.getGroupType();
		pendingNode = node;
		Group group = null;
		JRecord record = null;

		int count = 0;
		// collectRows adds the begin marker and the header rows first and returns only the group
		// and detail templates that form the body.
		List children = collectRows(groupInfo);
		if (groupType == 1)
		{
			if (groupInfo.A != null)
			{
				JetRptTableGroup tableGroup = (JetRptTableGroup) groupInfo.Z;
				if (tableGroup.isSecurity())
				{
					// A security table group turns keep-together off for this level.
					groupInfo.setUseKeepTogether(false);
				}
			}
			RepeatSign repeatSign = null;

			record = groupInfo.I.fetchRecord();
			// Record-major order: for each record, each body template adds one row, so 3 records
			// and 2 detail templates give 6 rows, the two templates alternating.
			while (record != null)
			{
				for (int i = 0; i < children.size(); i++)
					addRow((JetRptTableRowObject) children.get(i), record, true, repeatSign, groupInfo);
				record = groupInfo.I.fetchRecord();
				count++;
			}

			// Reuses the last leaf slot if this group already holds it; otherwise the group is
			// appended and gets the new last index.
			if (!dataOperator.sameBuffer)
			{
				Vector leafGroups = dataOperator.leafGroups.getLeafGroups();
				if (!leafGroups.isEmpty() && leafGroups.lastElement() == groupInfo.I)
					leafIndex = leafGroups.size() - 1;
				else
				{
					leafIndex = leafGroups.size();
					leafGroups.addElement(groupInfo.I);
				}
			}
		} else if (groupType == 0)
		{
			if (groupInfo.A != null)
			{
				JetRptTableGroup tableGroup = (JetRptTableGroup) groupInfo.Z;
				if (tableGroup.isSecurity())
				{
					groupInfo.setUseKeepTogether(false);
				}
			}
			group = groupInfo.I.fetchGroup();
			blockDepth++;
			// Each child group gets a TOC node, linked under this node only when the first body
			// template's TOCAnchor property is true, and is built recursively before the next
			// group is fetched.
			while (!(group instanceof GroupEnd))
			{
				TOCNode childNode = createGroupNode(group);
				if( ((JetBoolean) ((DSTemplatible) children.get(0)).getPropertyByName("TOCAnchor")).get() )
					node.add(childNode);
				TableGroupInfo childInfo = new TableGroupInfo(group, (JetRptObject) children.get(0));
				groupInfo.add(childInfo);
				buildAll(childInfo, childNode);
				group = groupInfo.I.fetchGroup();
			}
			blockDepth--;
		} else
			throw new RuntimeException("Unsupport group type");
		// Footers follow everything the body added, closing this level.
		appendFooter(groupInfo);
	}

	/**
	 * Same layout as buildAll, but only the records or groups of one block are added; the block
	 * size and index come from the first body template, resolved against summaryRecord.
	 */
	private void buildPaged(TableGroupInfo groupInfo, TOCNode node)
	{
		int groupType = groupInfo.I.getGroupType();
		pendingNode = node;
		Group group = null;
		JRecord record = null;
		List children = collectRows(groupInfo);
		if (groupType == 1)
		{
			if (groupInfo.A != null)
			{
				JetRptTableGroup tableGroup = (JetRptTableGroup) groupInfo.Z;
				if (tableGroup.isSecurity())
				{
					groupInfo.setUseKeepTogether(false);
				}
			}
			group = groupInfo.I;
			int totalCount = 0;
			// Counts the records by draining the cursor; resetCursor below rewinds it before the
			// real pass.
			for (record = group.fetchRecord(); record != null; record = group.fetchRecord(), totalCount++);

			JetRptTableRowObject info = (JetRptTableRowObject)children.get(0);
			int itemsPerBlock = resolveNumber(((JetRptTableDetail) info).itemsPerBlock, summaryRecord);
			// A size of 0 or less puts all records in a single block.
			if (itemsPerBlock <= 0)
				itemsPerBlock = totalCount;
			int startBlock = 0;
			// Index of the last block: 25 records at 10 per block give (25 - 1) / 10 = 2, so three
			// blocks.
			if (itemsPerBlock != 0)
				startBlock = (totalCount - 1) / itemsPerBlock;
			int blockIndex = resolveNumber(((JetRptTableDetail) info).currentBlockIndex, summaryRecord);
			// Only the top level with a non-negative requested block publishes the block count, 3
			// in the example.
			if (groupInfo.A == null && blockIndex >= 0){
				totalBlocks = startBlock + 1;
			}

			if( blockIndex < 0 ){
				blockIndex = 0;
			}
			// Clamps the requested block to the last one: a request for block 5 becomes block 2.
			startBlock = blockIndex > startBlock ? startBlock : blockIndex;
			int start = startBlock * itemsPerBlock;
			// With block 2 of 25 records, start is 20 and endblock is min(10, 25 - 20) = 5, so
			// records 20 to 24 are added.
			int endblock = totalCount - start > itemsPerBlock ? itemsPerBlock : (totalCount - start);
			int i = 0;
			group.resetCursor();
			record = group.fetchRecord();
			// The first start records are skipped and rows are added for the next endblock
			// records; the loop also stops when the records run out.
			while (record != null && i != (start + endblock)){
				if (i < start){
					i ++;
				}else{
					for (int j = 0; j < children.size(); j++)
					{
						addRow((JetRptTableRowObject) children.get(j), record, true, null, groupInfo);
					}					
					i ++;
				}
				record = group.fetchRecord();
			}
			
		}else if(groupType==0){
			
			if (groupInfo.A != null)
			{
				JetRptTableGroup tableGroup = (JetRptTableGroup)groupInfo.Z;
				if (tableGroup.isSecurity())
				{
					groupInfo.setUseKeepTogether(false);
				}
			}
			// Groups are gathered first so they can be counted and sliced with the same block
			// arithmetic as the records above.
			Vector groups = new Vector();
			for (group = groupInfo.I.fetchGroup(); !(group instanceof GroupEnd); group = groupInfo.I.fetchGroup())
				groups.add(group);
			JetRptTableGroup tableGroup = (JetRptTableGroup)children.get(0);
			int itemsPerBlock              = resolveNumber(tableGroup.itemsPerBlock, summaryRecord);
			if(itemsPerBlock<=0){
				itemsPerBlock = groups.size();
			}
			int currentPageIndex = resolveNumber(tableGroup.currentBlockIndex,summaryRecord);
			int pageSize = 0;
			if(itemsPerBlock!=0){
				pageSize = (groups.size()-1)/itemsPerBlock;
			}
			if(groupInfo.A==null && currentPageIndex>=0){
				totalBlocks = pageSize+1;
			}
			if( currentPageIndex < 0 ){
				currentPageIndex = 0;
			}
			currentPageIndex = currentPageIndex>pageSize?pageSize:currentPageIndex;
			int startGroup = currentPageIndex*itemsPerBlock;
			int groupCount = groups.size()-startGroup>itemsPerBlock?itemsPerBlock:(groups.size()-startGroup);
			blockDepth++;
			for (int i=startGroup;i < startGroup+groupCount;i++)
			{
				group = (Group)groups.get(i);
				TOCNode childNode = createGroupNode(group);
				// Every child TOC node in the block is linked here, whatever the TOCAnchor
				// property says.
				node.add(childNode);
				buildPaged(new TableGroupInfo(group, (JetRptObject) children.get(0)), childNode);
				
			}
			blockDepth--;
		} else
			throw new RuntimeException("Unsupport group type");
		appendFooter(groupInfo);
	}

	/**
	 * Stores setIndex in groupInfo.C and blockDepth in groupInfo.J before anything is added, and
	 * setIndex in groupInfo.B once the headers are in.
	 */
	private List collectRows(TableGroupInfo groupInfo)
	{
		groupInfo.C = setIndex;
		groupInfo.J = blockDepth;

		groupInfo.I();
		List children = groupInfo.Z.getChildren();
		Object child;
		List rows = new ArrayList();
		addGroupMarker(groupInfo, -1);
		for (int i = 0; i < children.size(); i++)
		{
			child = children.get(i);
			// Header and group header rows are added at once; group and detail templates are
			// returned for the caller to iterate, and other child types are ignored.
			if (child instanceof JetRptTableHeader || child instanceof JetRptTableGroupHeader)
			{
				RepeatSign repeatSign = null;
				boolean repeat;
				// A header row is only added when this call returns true for summaryRecord.
				boolean hasRecord = groupInfo.I.peekFirstAvailRecord(summaryRecord);

				if (child instanceof JetRptTableHeader)
				{
					JetRptTableHeader header = (JetRptTableHeader) child;
					// When the repeat property is bound to a field, its value is the DbBit cell
					// named by the upper-cased field name in summaryRecord; otherwise its own
					// static value is used.
					repeat = header.repeat.isChangeByOther() ? ((DbBit) summaryRecord
							.getCell(header.repeat.getObject().toString().toUpperCase())).get() : header.repeat.get();
					if (repeat)
						repeatSign = new RepeatSign(-1);
					else
						repeatSign = null;
				} else
				{
					JetRptTableGroupHeader header = (JetRptTableGroupHeader) child;
					repeat = header.repeat.isChangeByOther() ? ((DbBit) summaryRecord
							.getCell(header.repeat.getObject().toString().toUpperCase())).get() : header.repeat.get();
					if (repeat)
						repeatSign = new RepeatSign(-1);
					else
						repeatSign = null;
				}
				if (repeat)
					groupInfo.S.add(repeatSign);

				if (!dataOperator.sameBuffer)
				{
					Vector leafGroups = dataOperator.leafGroups.getLeafGroups();
					// Only record-level groups (type 1) enter the leaf list; a group of another
					// type still moves leafIndex to the end of the list.
					Group group = firstAvailable(groupInfo.I);
					if (!leafGroups.isEmpty() && leafGroups.lastElement() == group)
						leafIndex = leafGroups.size() - 1;
					else
					{
						leafIndex = leafGroups.size();
						if(group.getGroupType()==1){
							leafGroups.addElement(group);
						}
					}
				}
				if (hasRecord)
				{
					summaryRecord.refresh(false);
					addRow((JetRptTableRowObject) child, summaryRecord, false, repeatSign, groupInfo);
				}
			} else if (child instanceof JetRptTableGroup || child instanceof JetRptTableDetail)
				rows.add(child);
		}
		groupInfo.B = setIndex;
		return rows;
	}

	/**
	 * Stores setIndex in groupInfo.D before the footers and in groupInfo.F after the end marker.
	 */
	private void appendFooter(TableGroupInfo groupInfo)
	{
		groupInfo.D = setIndex;
		List children = groupInfo.Z.getChildren();
		int size = children.size();
		Object child;
		JetRptObject rowObject;
		for (int i = 0; i < size; i++)
		{
			child = children.get(i);
			if (child instanceof JetRptTableFooter || child instanceof JetRptTableGroupFooter)
			{
				rowObject = (JetRptObject) child;
				// A footer row is only added when peekLastRecord returns true for summaryRecord.
				if (groupInfo.I.peekLastRecord(summaryRecord))
				{
					summaryRecord.refresh(false);
					addRow((JetRptTableRowObject) rowObject, summaryRecord, false, null, groupInfo);
				}
			}
		}
		addGroupMarker(groupInfo, 1);
		groupInfo.F = setIndex;
		groupInfo.Z();
	}

	/**
	 * flag -1 marks a group begin and 1 a group end; each marker is one entry in rowInfos and uses
	 * one setIndex value, just as a row does.
	 */
	private void addGroupMarker(TableGroupInfo groupInfo, int flag)
	{
		if (groupInfo.J == 0)
			return;
		DSGroup branch = new DSGroup();
		branch.setFlag(flag);
		branch.setAnchor("");
		branch.setName(groupInfo.I.getGroupByName());
		branch.setTemplate((DSTemplatible)groupInfo.Z);
		if (groupInfo.Z instanceof JetRptTableGroup)
		{
			branch.setTemplateIndex((short)((JetRptTableGroup)groupInfo.Z).getTemplateIndex());
			SpecialFunction sf = ((JetRptTableGroup)groupInfo.Z).getSpecialFunction();
			// Only special function type 1 records the begin special function name on the marker.
			if( sf != null && sf.getFunctionType() == 1 )
			{
				branch.setBeginSpecialFInfo(groupInfo.I.getGroupModel().specFuncName);

			}
		}
		
		rowInfos.add(branch);
		setIndex++;
	}

	private void addRow(JetRptTableRowObject rowObject, JRecord record, boolean isDataRow, RepeatSign repeatSign, TableGroupInfo groupInfo)
	{
		// A suppressed row takes no entry and uses no setIndex value.
		if (isSuppressed(rowObject, record))
			return;
		RowInfo rowinfo = new RowInfo();
		rowObject.getChildren();
		// The height goes into the size field for the layout direction; the other size stays 0.
		if (horizontal)
		{
			rowinfo.horizontalSize = rowObject.height.getUnit();
		} else
		{
			rowinfo.verticalSize = rowObject.height.getUnit();
		}
		rowinfo.groupInfo = groupInfo;
		rowinfo.recordIndex = record.getRecordIndex();
		rowinfo.dataRow = isDataRow;
		rowinfo.container = rowObject;
		rowinfo.rowCells  = dataOperator.getRowRecords(rowObject);
		
		rowinfo.leafIndex = leafIndex;
		rowinfo.repeatSign = repeatSign;
		rowinfo.tocNode = pendingNode;
		pendingNode = null;
		rowinfo.rowIndex = setIndex++;
		rowInfos.add(rowinfo);
	}
	
	/**
	 * True only when the whole tree has no record and the row's suppressedIfNoRecords resolves
	 * true against this record.
	 */
	private boolean isSuppressed(JetRptTableRowObject rowObject, JRecord record)
	{
		if (rootGroup.isNoRecord() && resolveBoolean(rowObject.suppressedIfNoRecords, record))
			return true;
		return false;
	}
	
	private TOCNode createGroupNode(Group group)
	{
		// A null group gives a null node.
		if (group == null)
			return null;
		TOCNode tocNode = new TOCNode();
		// The display value and name are set only when the group has a value; the anchor and
		// object type are always set.
		if (group.getGroupValue() != null)
		{

			tocNode.setNodeDisplayValue(RunTimeTools.cover(group.getGroupValue().toString()));
			tocNode.setName(group.getGroupByName());
		}
		tocNode.setAnchor(nextAnchor());
		tocNode.setObjType(16777216);
		return tocNode;
	}
	
	private String nextAnchor()
	{
		return DSTableCell.getTocAnchor(anchorCounter++);
	}
	
	protected boolean isSuppressEmpty()
	{
		return env.isNoRecord() && env.isSuppressEmpty(table, dbBuffer);
	}
	
	/**
	 * Retrieve the boolean value of the boolean data cell.
	 * 
	 * @param value Specifies the boolean data cell
	 * @param row   Specifies the row object that contains the boolean data cell
	 * @return the value read from the row, or the value of the cell itself
	 */
	private boolean resolveBoolean(JetBoolean value, JRecord row)
	{
		// When the value is bound to a field, reads the DbBit cell named by the upper-cased field
		// name; if that lookup fails, the error is logged and the static value is used.
		if (value != null && value.isChangeByOther())
		{
			Object field = value.getObject();
			try {
				return ((DbBit) row.getCell(field.toString().toUpperCase())).get();
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2,e);
				}
			}
		}
		return value.get();
	}
	
	/**
	 * For a group that is not record-level (type not 1), peeks its children from index 0 and
	 * returns the first one that reports isAvail; a record-level group returns itself.
	 */
	private Group firstAvailable(Group group)
	{
		if (group.getGroupType() != 1)
		{
			int i = 0;
			Group grp = (Group)group.peek(i++);
			while (!grp.isAvail())
				grp = (Group)group.peek(i++);
			return grp;
		}
		return group;
	}	
	
	public boolean hasInlinePanel()
	{
		return inlinePanel;
	}	
	
	/**
	 * organize calls this on the root info, so G becomes true along the chain reached by following
	 * the last element of each E list; RowInfo.isIterateLastTime reads G.
	 */
	private void markAncestors(TableGroupInfo groupInfo)
	{
		groupInfo.G = true;
		if (!groupInfo.E.isEmpty())
			markAncestors((TableGroupInfo)groupInfo.E.get(groupInfo.E.size()-1));
	}	
	
	/**
	 * Same lookup as resolveBoolean but for DbNumber cells, for example a value bound to pageSize
	 * reads the cell PAGESIZE, with a fallback to the static value.
	 */
	private int resolveNumber(JetNumber value, JRecord row){
		if (value != null && value.isChangeByOther())
		{
			Object field = value.getObject();
			try {
				return ((DbNumber) row.getCell(field.toString().toUpperCase())).intValue();
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2,e);
				}
			}
		}
		return value.intValue();
	}
}
