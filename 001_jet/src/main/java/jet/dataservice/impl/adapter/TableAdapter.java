package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.LeafGroup;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroupModel;

/**
 * The class implements many functions for table view to retrieves data.
 * 
 */

public final class TableAdapter extends AbstractAdapter
{
	
	/**
	 * Constructor
	 */
	public TableAdapter()
	{
		//do nothing
	}
	
	/**
	 * Build the dummy data fragement from the AdapterInfo
	 * For Table it return null, and does't support dummy data.
	 * @param adapterInfo
	 * @return always null
	 */
	@Override
	public DataFragment buildDummyData(AdapterInfo adapterInfo)
	{
		return null;
	}
	
	/**
	 * Retrieves the data from the data engine and returns it to the caller.
	 * @param object, the group tree.
	 * @param adapterInfo,  AdapterInfo which present the expand info of table.
	 * @return the DataFragment, Table will return the TableDataModelImpl instance.
	 * @throws DSException, thrown if exception occurs.
	 */
	@Override
	public DataFragment extract(Object object,AdapterInfo adapterInfo) throws DSException
	{
		/*
		 * 1--root group
		 */
		if(object instanceof Group == false)
			throw new DSException("need group tree as input of table adapter");
		rootGroup = (Group)object;		
		// Blocks until the whole group tree is built, because the record counts, leaf lists and
		// cursors used below cover the entire tree.
		rootGroup.waitWholeReady();
		
		// One record, made from the root's buffer, is reused for every group-summary read in
		// existedDetailInfoInFooter.
		scratchRecord = rootGroup.getDbBuffer().createRecord();
		/*
		 * 2--group model tree(root model)
		 */
		WGroupModel rootModel = ((TableInfoImpl)adapterInfo.getDataContainerInfo()).getGroupModel();
		/*
		 * 3--user-defined groups, rows and columns
		 */
		TableInfoImpl tableInfo = (TableInfoImpl)adapterInfo.getDataContainerInfo();
		expandable = tableInfo.isExpandable();
		hasDetail = tableInfo.hasDetail();
		
		/*
		 * 4--WGroup tree(root group)
		 */
		WGroupImpl rootWGroup = null;
		
		// Expandable takes precedence over hasDetail; a table that is neither is built as a
		// summary table.
		if(expandable)
		{	
			/*
			 * step 4.1---expand the groups
			 */
			int[][] path = tableInfo.getGroupPath();
			Group startGroup = null;
			int lowestLevel = 0; // which Level we want to begin to process
			if(null == path)
			{
				startGroup = rootGroup;
			}
			else
			{
				startGroup = rootGroup.peek(path,false);
				// The length of the first path entry is the depth of the start group, so the model
				// chain is advanced that many levels to line up with it.
				lowestLevel = path[0].length;
			}
			rootModel = skipModels(rootModel, lowestLevel);
			rootWGroup = getExpandedGroupPart(startGroup,rootModel,tableInfo.getLowestGroupLevel(),hasDetail);
		}
		else if(hasDetail)
		{
			/*
			 * step 4.2---process the table
			 */
			addDetailRecord = 0;
			// The record counter was zeroed just above because createRecord stops once it reaches
			// the requested record count.
			rootWGroup = getDataBlock_DetailTable(rootGroup,rootModel,tableInfo.getCurRecordPosition(),tableInfo.getRecordCount());			
		}
		else
		{
			/*
			 * step 4.3---process summary table
			 */
			rootWGroup = buildPart(rootGroup, rootModel, tableInfo.getCurLeafGroupPos(),tableInfo.getLeafGCount());
		}
		// The possibly advanced model is stored back so that it matches the returned tree.
		tableInfo.setGroupModel(rootModel);
		TableDataModelImpl tableDataModel = new TableDataModelImpl();
		// Totals describe the whole root group, not just the returned block.
		tableDataModel.setTotalRecordCount(rootGroup.sizeOfRecords());
		tableDataModel.setTotalLeafGroupCnt(rootGroup.getLeafGroups().size());
		tableDataModel.setTableInfo(tableInfo);
		tableDataModel.setGroup(rootWGroup);
		return tableDataModel;
	}
	
	private WGroupImpl buildPart(Group g, WGroupModel model, int curLeafGroupPos, int leafGCount)
	{
		// A negative position or count means no paging, and the whole summary tree is built.
		if(curLeafGroupPos<0||leafGCount<0)
			return group2Record_SummTable(g,model,false,false);
		int targetLevel = 0;
		Group t_g = g;
		// This measures the depth of the first-subgroup chain down to a leaf or a childless group.
		// For example, root, one grouping level, then leaves gives targetLevel 2.
		while(t_g.getGroupType() == 0 && t_g.getSubgroups().size()>0)
		{
			//use the first subgroup
			t_g = (Group) t_g.getSubgroups().get(0);
			targetLevel++;
		}
		// The counter is a field shared by the whole recursion, so it is reset before each build.
		recordsVisited = 0;
		// leafGCount is passed as the limit on how many groups at targetLevel are visited.
		return getDbBuffer(g, model, targetLevel, curLeafGroupPos, leafGCount);
	}

	private WGroupModel skipModels(WGroupModel rootModel, int lowestLevel)
	{
		WGroupModel model = rootModel;
		// The model chain must have at least lowestLevel links after rootModel.
		for(int i=0; i<lowestLevel; i++)
			model = model.getNext();
		return model;
	}

	/**
	 * This method returns expanded group tree that depicted by JRS WGroup.
	 * Internal use.
	 * 
	 * @param group
	 *            The group to be expanded.
	 * @param model
	 *            The template of subtree to be constructed.
	 * @param lowestLevelOfGroup
	 * @param showDetail
	 *            Indicate whether process summary or detail.
	 * @return the top node of the returned tree.
	 */
	public WGroupImpl getExpandedGroupPart(Group group, WGroupModel model,
			int lowestLevelOfGroup, boolean showDetail) throws DSException
	{
		return group2Record_flex(group, model, lowestLevelOfGroup, showDetail,
				false, -1, false, -1);
	}

	/**
	 * Transform the data from Group Engine to the WGroup. This flex version
	 * which is in order to support the header and footer for each block as
	 * flexible as possible.
	 * 
	 * @param group
	 *            The input group.
	 * @param model
	 *            The group model.
	 * @param lowestLevelOfGroup
	 *            the lowest level when table is expandable.
	 * @param showDetail
	 *            whether all records of the lowest expanded groups are fetched.
	 * @param forceHeader
	 *            is true, so should get header info from here, this is
	 *            determinded by the footer level of last group.
	 * @param headerLevel
	 *            for header.
	 * @param forceFooter
	 *            is true, so should get footer info from here, this is
	 *            determinded by the header level of next group.
	 * @param footerLevel
	 *            for footer.
	 */
	public WGroupImpl group2Record_flex(Group group, WGroupModel model,
			int lowestLevelOfGroup, boolean showDetail, boolean forceHeader,
			int headerLevel, boolean forceFooter, int footerLevel)
			throws DSException
	{
		int groupType = group.getGroupType();
		WGroupImpl t = getCursor(group);
		existedDetailInfoInFooter(group, model, t);
		// Header info comes from the model or is forced by the parent, and only the first child
		// inherits the force. When neither applies, the deeper of the model's header level and the
		// inherited level decides how far the first-subgroup chain is shown.
		boolean b = model.existedDetailInfoInHeader() || forceHeader;// have found header
		// info in
		// current subtree
		int lowestLevelOfGroupInHeader = model.getGroupLowestLevelInHeader();
		if (!b)// no header info written in metadata, we should follow the
			// last flag. or not
			lowestLevelOfGroupInHeader = Math.max(lowestLevelOfGroupInHeader,
					headerLevel);
		// The footer works the same way, but only the last child inherits it.
		boolean f = model.existedDetailInfoInFooter() || forceFooter;
		int lowestLevelOfGroupInFooter = model.getGroupLowestLevelInFooter();
		if (!f)
			lowestLevelOfGroupInFooter = Math.max(lowestLevelOfGroupInFooter,
					footerLevel);
		// The cursor is reset so that the loops below start from the first record or subgroup.
		group.setCursor(0);
		if (groupType == 1)
		{
			List detailMetaDatas = model.getDetailMetaDatas();
			// fetch footer-header
			if (lowestLevelOfGroup == model.getGroupLevel())
			{
				if (showDetail)
				{
					int size = group.size();
					do
					{
						// A do-while fetches at least one record, so a leaf reaching this point
						// must not be empty.
						fetchRecord(t, group.fetchRecord(), detailMetaDatas);

					} while (group.getCursor() < size);
				}
				else
				{
					// process record group which is leaf group and can
					// have any
					// records in it
					if (b)// header
						fetchRecord(t, (JRecord) group.peek(0),
								detailMetaDatas);

					// When both flags are set on a one-record leaf, the first and last record are
					// the same, so it is added twice.
					if (f)// footer
						fetchRecord(t, (JRecord) group.peek(group.size() - 1),
								detailMetaDatas);

				}
			}
			else
			{
				// A leaf cannot lie above the lowest expanded level, so a requested level deeper
				// than the leaf model is rejected.
				if (lowestLevelOfGroup > model.getGroupLevel())
					throw new DSException(
							"InValid lowest expanded GroupLevel, now it big than leaf group level! "
									+ "please check the value of lowest group level in TableInfoImpl!");
				// add detail information to header of the viewer block
				// by using
				// subtree-header.
				if (b)// header
					fetchRecord(t, (JRecord) group.peek(0), detailMetaDatas);
			}
		}
		else if (groupType == 0)
		{
			if (lowestLevelOfGroup >= model.getGroupLevel())
			{
				WGroupModel subModel = model.getNext();
				WGroupImpl curGroup = null;
				Group subgroup = null;
				int groupNum = group.size();
				int i = 0;
				group.setCursor(0);
				do
				{
					subgroup = group.fetchGroup();
					i = group.getCursor();
					// The cursor is read after fetchGroup, so i is 1-based: 1 is the first
					// subgroup and groupNum is the last. A single subgroup is both, so it gets the
					// header and footer flags.
					if (1 == i)// first
					{
						if (groupNum == i)
							curGroup = group2Record_flex(subgroup, subModel,
									lowestLevelOfGroup, showDetail, b,
									lowestLevelOfGroupInHeader, f,
									lowestLevelOfGroupInFooter);
						else
							curGroup = group2Record_flex(subgroup, subModel,
									lowestLevelOfGroup, showDetail, b,
									lowestLevelOfGroupInHeader, false, -1);

					}
					else
					{
						if (groupNum == i)
							curGroup = group2Record_flex(subgroup, subModel,
									lowestLevelOfGroup, showDetail, false, -1,
									f, lowestLevelOfGroupInFooter);
						else
							curGroup = group2Record_flex(subgroup, subModel,
									lowestLevelOfGroup, showDetail, false, -1,
									false, -1);
					}
					t.addSubGroup(curGroup);
				} while (i < groupNum);
				// process the tree branch whose level is lower than that
				// of the
				// block
				if (subModel.getGroupLevel() > lowestLevelOfGroup)
				{
					// After the loop, subgroup and curGroup still hold the last child. Closing
					// info is added along that branch only when it lies below the lowest expanded
					// level.
					addAll(subgroup, subModel, curGroup, f,
							lowestLevelOfGroupInFooter);
				}
			}
			else
			{
				// process the tree branch whose level is lower than that
				// of the
				// block
				addSubGroup(group, model, t, b, lowestLevelOfGroupInHeader);
			}
		}
		else
		{
			throw new RuntimeException("Unsupport group type");
		}

		return t;
	}
	
	private void addAll(Group g, WGroupModel model, WGroupImpl curWGroup,
			boolean f, int lowestLevelInFooter) {
		
		// descend through single-child branches; stop when a leaf is reached
		boolean bContinue = true;
		// The walk descends only while the group has exactly one child and the WGroup has
		// children. Reaching a leaf WGroup stops the walk without adding closing info.
		while (curWGroup.getChildrenSize()>0 && g.size()==1){
			
			if(curWGroup.isLeafGroup())
			{
				bContinue = false;
				break;
			}else{
				curWGroup = (WGroupImpl)curWGroup.getSubGroups().get(0);
			}
			g = (Group)g.peek(0);
			model = model.getNext();
		}
		if(bContinue)
			addDetailRecord(g, model, curWGroup, f, lowestLevelInFooter);
	}

	private void addDetailRecord(Group g, WGroupModel model,
								 WGroupImpl curWGroup, boolean b, int lowestLevelInHeader) {
		// A set flag selects the last-record chain. Otherwise the last-subgroup chain is added
		// only when the given level is deeper than this model's level.
		if(b){
            getColumnName(g,curWGroup, model);
        }else{		
		if(lowestLevelInHeader > model.getGroupLevel()){
                fetchGroup(g,curWGroup, model, lowestLevelInHeader);
            }
        }
	}

	private void addSubGroup(Group g, WGroupModel model, WGroupImpl curWGroup,
			boolean b, int lowestLevel) {
		if(b)
			getChildrenSize(g, curWGroup,model);
		else if(lowestLevel > model.getGroupLevel())
            getDataBlock_DetailTable(g, curWGroup, model, lowestLevel);		    	
	}

	/**
	 * Show table under paging feature, from one level to another level.
	 * Internal use.
	 * 
	 * @param group
	 *            the group to be processed.
	 * @param model
	 *            the template of subtree to be constructed.
	 * @param startPos
	 *            start position of records to be processed, 0-based.
	 * @param endPos
	 *            end position of the records to be processed.
	 * @return the top node of the returned tree.
	 */
	public WGroupImpl getDataBlock_DetailTable(Group group, WGroupModel model,
			int startPos, int endPos)
	{

		// Cursors are positioned here, and createRecord does not reset them, so the block starts
		// mid-tree at startPos.
		resumeGroupStack(group, startPos);
		// endPos is compared with the addDetailRecord counter, not with a record position, so it
		// acts as the number of records in the block. The counter must be zeroed before this call.
		return createRecord(group, model, endPos, false, -1, false, -1);
	}

	private WGroupImpl createRecord(Group group, WGroupModel model, int limit,
			boolean bforce,// header is from parent model's metadata parser.
			int forceHeaderLevel, boolean footerForce, int footerForceLevel) {
		int groupType = group.getGroupType();
		int i = 0;
		WGroupImpl t = getCursor(group);
		// add summary data for group block

		existedDetailInfoInFooter(group, model, t);
		boolean b = model.existedDetailInfoInHeader()||bforce;// determine
		// whether need score info
		// to present for each
		// group
		int forceLevelOfHeader = -1;
		if (!b)
		{
			forceLevelOfHeader = Math.max(model.getGroupLowestLevelInHeader(), forceHeaderLevel);
		}
		addHeaderInfo(group, model, t, b, forceLevelOfHeader);
		
		boolean f = model.existedDetailInfoInFooter() || footerForce;
		int forceFooterLevel = -1;
		if (!f)
			forceFooterLevel = Math.max(
					model.getGroupLowestLevelInFooter(), footerForceLevel);

		// This marks where the block's own content starts, after any opening info added above. If
		// nothing follows, the last position ends one below it.
		t.setFirstPosInBlock(t.getChildrenSize());
		if (groupType == 1)
		{
			List detailMetaDatas = model.getDetailMetaDatas();
			do
			{
				JRecord tRecord = group.fetchRecord();
				// The counter is shared by every level of the recursion, so one limit covers the
				// whole block, and both loops stop when it is reached.
				addDetailRecord++;
				fetchRecord(t, tRecord, detailMetaDatas);

			} while (addDetailRecord < limit && group.getCursor() < group.sizeOfRecords());
		}
		else if (groupType == 0)
		{
			do
			{
				// The cursor is read before fetchGroup, so i is 0-based here: 0 is the first
				// subgroup and size()-1 is the last.
				i = group.getCursor();
				Group subgroup = group.fetchGroup();
				if (group.size() - 1 == i)
				{
					if (0 == i)
						elementAt(t, subgroup, model.getNext(), limit, b,
								forceLevelOfHeader, f, forceFooterLevel);
					else
						elementAt(t, subgroup, model.getNext(), limit, false,
								-1, f, forceFooterLevel);
				}
				else
				{
					if (0 == i)
						elementAt(t, subgroup, model.getNext(), limit, b,
								forceLevelOfHeader, false, -1);
					else
						elementAt(t, subgroup, model.getNext(), limit, false,
								-1, false, -1);
				}
			} while (addDetailRecord < limit && group.getCursor() < group.size());
		}
		else
		{
			throw new RuntimeException("Unsupport group type");
		}
		t.setLastPosInBlock(t.getChildrenSize() - 1);
		existedDetailInfoInHeader(group, model, t, limit,  f,
				forceFooterLevel);

		return t;
	}

	/**
	 * Adds the header information of a block that does not start at the
	 * first subgroup of the group.
	 */
	private void addHeaderInfo(Group g, WGroupModel model,
							   WGroupImpl curWGroup, boolean footerFlag, int header) {
		
		// Only a block that resumes mid-group gets the group's opening info. It comes from the
		// first-record chain or from the first-subgroup chain down to the header level.
		if(0 != g.getCursor()){
		if (footerFlag)
		{
			// add header summary information
			getChildrenSize(g, curWGroup, model);
		}else if (header > model.getGroupLevel()){
                	getDataBlock_DetailTable(g, curWGroup, model, header);
		} 
		}
	}

	private void elementAt(WGroupImpl curWGroup, Group g, WGroupModel model,
						   int endPos, boolean bforce, int forceHeaderLevel, boolean footerForce,
						   int footerForceLevel) {
		
		curWGroup.addSubGroup(createRecord(g, model, endPos,bforce,forceHeaderLevel,footerForce, footerForceLevel));
	}

	/**
	 * Transform the data from Group Engine to the WGroup. This version is only
	 * used for summary table.
	 * 
	 * @param group
	 *            The input group.
	 * @param model
	 *            The group model.
	 * @param showSummInfo
	 * @param showFooterSummInfo
	 */
	public WGroupImpl group2Record_SummTable(Group group, WGroupModel model,
											 boolean showSummInfo, boolean showFooterSummInfo)
	{
		int i = 0;
		int groupType = group.getGroupType();
		WGroupImpl t = getCursor(group);

		// add summary data for group block
		existedDetailInfoInFooter(group, model, t);

		boolean showHeader = model.existedDetailInfoInHeader()
				|| showSummInfo;// determine whether
		// need score info to
		// present for each
		// group
		boolean showFooter = model.existedDetailInfoInFooter()
				|| showFooterSummInfo;

		if (groupType == 1)
		{
			List detailMetaDatas = model.getDetailMetaDatas();
			int group_size = group.size();
			if (showHeader == true)
			{
				fetchRecord(t, (JRecord) group.peek(0), detailMetaDatas);
			}
			// As in the flex version, a one-record leaf with both flags gets that record added
			// twice.
			if (showFooter == true)
			{
				fetchRecord(t, (JRecord) group.peek(group_size - 1),
						detailMetaDatas);
			}

		}
		else if (groupType == 0)
		{
			WGroupModel subModel = model.getNext();
			int group_size = group.size();
			group.setCursor(0);
			do
			{
				Group subgroup = group.fetchGroup();
				i = group.getCursor();
				if (1 == i)
				{
					if (group_size == i)
						t.addSubGroup(group2Record_SummTable(subgroup,
								subModel, showHeader, showFooter));
					else
						t.addSubGroup(group2Record_SummTable(subgroup,
								subModel, showHeader, false));
				}
				else
				{
					if (group_size == i)
						t.addSubGroup(group2Record_SummTable(subgroup,
								subModel, false, showFooter));
					else
						t.addSubGroup(group2Record_SummTable(subgroup,
								subModel, false, false));
				}
			} while (i < group_size);
		}
		else
		{
			throw new RuntimeException("Unsupport group type");
		}

		return t;
	}

	/**
	 * Retrieves summary information from specified group tree and sets the
	 * result as the group record of the WGroup passed as paramter.
	 * @param group the specified group tree.
	 * @param model the group model.
	 * @param parent the WGroup which receives the summary record.
	 */
	private void existedDetailInfoInFooter(Group group,
			WGroupModel model, WGroupImpl parent)
	{
		// A null model or a null metadata list leaves the WGroup without a group record.
		if(model==null)
		{
			return;
		}
		
		List groupMetaDatas = model.getGroupMetaDatas();
		if (null == groupMetaDatas)
			return;//not found
		// The shared scratch record is overwritten with this group's first available record and
		// refreshed before any cell is read. An empty metadata list reads the record but sets
		// nothing.
		group.peekFirstAvailRecord(scratchRecord);
		scratchRecord.refresh(false);
		if (groupMetaDatas.size() > 0)
		{
			parent.setGroupRecord(get(scratchRecord, groupMetaDatas));
		}	
	}

	/**
	 * Adds the closing information of a block when the record limit has been
	 * reached and the group still has unprocessed children.
	 * 
	 * @param group
	 *            Group object containing the info
	 * @param model
	 *            WGroupModel
	 * @param curWGroup
	 *            which hold the data
	 * @param limit
	 *            the record limit of the block
	 * @param followFlag
	 *            indicate whether the last record should be added directly
	 * @param lowestLevelInHeader
	 */
	private void existedDetailInfoInHeader(Group group,	WGroupModel model, WGroupImpl curWGroup,
			int limit, boolean followFlag, int lowestLevelInHeader) {

		// Closing info is added only when the record limit was hit and the group still has
		// unfetched children. It comes from the last-record chain or from the last-subgroup chain.
		if (addDetailRecord == limit && group.size()>group.getCursor())
		{
			if (followFlag)
			{
				getColumnName(group, curWGroup, model);
			}else if (lowestLevelInHeader > model.getGroupLevel()){
	                	fetchGroup(group, curWGroup, model, lowestLevelInHeader);
			}
		}		

	}

	private void fetchGroup(Group group, WGroupImpl curWGroup,
			WGroupModel model, int lowestLevelInHeader) {
		getDataContainerInfo(group, curWGroup, model, lowestLevelInHeader, false);
	}

	void fetchRecord(WGroupImpl parent, JRecord jrecord, List metaDatas) {
		parent.addDetailRecord(get(jrecord, metaDatas));
	}

	/**
	 * 
	 * @param record
	 * @param columns
	 *            MetaDataImpl ojbect list.
	 * @return the converted record, or null if no columns are given.
	 */
	WRecordImpl get(JRecord record, List columns)
	{
		// Null columns give a null record, and that null is what gets added.
		if(columns==null)
		{
			return null;
		}
		WRecordImpl wrecord = new WRecordImpl();
		WDbValue value = null;
		List values = new ArrayList();
		for (int i = 0; i < columns.size(); i++)
		{
			WMetaDataImpl metadata = (WMetaDataImpl) columns.get(i);
			// Every call overwrites each metadata's column index and SQL type, so the shared
			// metadata reflects the last record converted.
			metadata.setColumnIndex(i);
			value = getCell(record, metadata);
			values.add(value);
		}
		wrecord.setRecordIndex(record.getRecordIndex());
		wrecord.setValues(values);
		return wrecord;

	}

	private WDbValue getCell(JRecord r, WMetaDataImpl metadata)
	{
		DbValue value = null;
		try
		{
			value = r.getCell(metadata.getColumnName());

		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		metadata.setSqlType(value.getSqlType());
		return DataKit.createWDbValue(value);
	}

	/**
	 * This method returns a leaf group including the specified record, by the
	 * position.
	 * Internal use.
	 * 
	 * @param root
	 *            the root node of the group tree.
	 * @param recordIndex
	 *            the index of the record, 0-based.
	 * @return the found leaf group containing the specified record, return null
	 *         if not found.
	 * @see Group
	 */
	public Group locateLeafGroup(Group root, int recordIndex) {
		List leaves = root.getLeafGroups();
		root.resetCursor();
		int startNumber = 0, index = 0;
		Group leaf = null;
		for (int i = 0; i < leaves.size(); i++) {
			leaf = (Group) leaves.get(i);
			startNumber += leaf.sizeOfRecords();

			if (startNumber > recordIndex) {
				// A running total of leaf record counts finds the leaf that holds recordIndex.
				// With leaves of 3 and 4 records and recordIndex 5, the total reaches 7 at the
				// second leaf, index = 4 - (7 - 5) = 2, and its cursor is set to 1. With
				// recordIndex 3, the total equals 3 at the first leaf and its cursor is set to 2.
				index = leaf.sizeOfRecords() - (startNumber - recordIndex);
				leaf.setCursor(index - 1);
				break;
			} else if (startNumber == recordIndex) {
				index = leaf.sizeOfRecords() - 1;
				leaf.setCursor(index);
				break;
			}
		}
		// If no running total reaches recordIndex, the last leaf is returned with its cursor
		// unchanged. With no leaves at all, the result is null.
		return leaf;
	}

	/**
	 * Resume the grouping context when return to subgroup from leaf group.
	 * 
	 * @param group
	 *            Group tree.
	 * @param index
	 *            position of the specified groups, 0-based.
	 */
	public void resumeGroupStack(Group group, int index)
	{
		Group locatedLeafGroup = locateLeafGroup(group, index);
		Group tempGroup = locatedLeafGroup.getParent();
		while (tempGroup != null)
		{
			// Each ancestor's cursor is set to the number of the child on the located path, so
			// later fetchGroup calls resume from that branch instead of the first subgroup.
			tempGroup.setCursor(locatedLeafGroup.groupNumber());
			locatedLeafGroup = tempGroup;
			tempGroup = locatedLeafGroup.getParent();
		}
	}
	
	/**
	 * Adds the first record under the specified group, following the first
	 * subgroups down to the leaf group.
	 * @param g the specified group
	 * @param curWGroup the WGroup which hold data
	 */
	private void getChildrenSize(Group g, WGroupImpl curWGroup, WGroupModel model) {
		
		if(0 == g.getGroupType())
		{
			getCurLeafGroupPos(g,curWGroup, model,true);
		}
		else
		{
			LeafGroup lg = (LeafGroup)g;
			getCurRecordPosition(lg,curWGroup, model,true);
		}		
	}

	/**
	 * Adds the last record under the specified group, following the last
	 * subgroups down to the leaf group.
	 * @param g the specified group
	 * @param curWGroup the WGroup which hold data.
	 */
	private void getColumnName(Group g, WGroupImpl curWGroup, WGroupModel model) {
		
		if(0 == g.getGroupType())
			getCurLeafGroupPos(g,curWGroup, model,false);
		else
		{
			LeafGroup lg = (LeafGroup)g;
			getCurRecordPosition(lg,curWGroup, model,false);
		}
	}	
	
	/**
	 * Adds the first or last subgroup of the specified group to the WGroup and
	 * continues with its first or last record.
	 * @param g parent group which contains the subgroup data.
	 * @param curWGroup the WGroup object which will hold the data.
	 */
	private void getCurLeafGroupPos(Group g, WGroupImpl curWGroup, WGroupModel model, boolean firstFlag)
	{
		
		Group t_g = null;
		if (firstFlag)
			t_g = (Group) g.peek(0);
		else
			t_g = (Group) g.peek(g.size() - 1);
		WGroupModel curModel = model.getNext();
		WGroupImpl t = getCursor(t_g);
		existedDetailInfoInFooter(t_g, curModel, t);
		curWGroup.addSubGroup(t);
		if(firstFlag)
			getChildrenSize(t_g, t, curModel);
		else
			getColumnName(t_g, t, curModel);
	}
	
	/**
	 * Outputs the first or the last record of the leaf group.
	 * 
	 * @param lg
	 *            This parameter is one of the Leaf Group objects of reference
	 *            type.
	 * @param firstFlag
	 *            : This parameter identifies the position of the record, if the
	 *            firstFlag is true, it will be the first record, and if is
	 *            false, it will be the last one.
	 * @param curWGroup
	 *            : This parameter is one of the WGroup objects, it will save the
	 *            record data.
	 */
	private void getCurRecordPosition(LeafGroup lg, WGroupImpl curWGroup,
			WGroupModel model, boolean firstFlag) {
		JRecord r = null;
		if (firstFlag) {
			r = (JRecord) lg.peek(0);
		} else {
			r = (JRecord) lg.peek(lg.sizeOfRecords() - 1);
		}

		curWGroup.addDetailRecord(get(r, model.getDetailMetaDatas()));
	}	
	
	private WGroupImpl getCursor(Group g)
	{
		WGroupImpl curWGroup = new WGroupImpl();
		// A null group name becomes an empty string, and type 1 marks the leaf type.
		curWGroup.setGroupName(g.getGroupName() == null ? "" : g.getGroupName().toString());
		curWGroup.setGroupPath(g.getGroupPath(false));
		if(g.getGroupType()==1){
			curWGroup.setLeafGroup(true);
		}
		return curWGroup;
	}
	
	private void getDataBlock_DetailTable(Group group, WGroupImpl curWGroup,
			WGroupModel model, int lowestLevel) {
		getDataContainerInfo(group, curWGroup, model, lowestLevel, true);
	}

	// adds the first or last subgroup chain down to the given level
	private void getDataContainerInfo(Group g, WGroupImpl curWGroup,
			WGroupModel model, int lowestLevel, boolean firstFlag) {
		Group t_g = null;
		if (firstFlag)
			t_g = (Group) g.peek(0);
		else
			t_g = (Group) g.peek(g.size() - 1);
		WGroupImpl t = getCursor(t_g);
		curWGroup.addSubGroup(t);
		WGroupModel curModel = model.getNext();
		// The recursion descends one model level per step until the next model reaches
		// lowestLevel.
		if (lowestLevel > curModel.getGroupLevel())
			if(firstFlag)
				getDataContainerInfo(t_g, t, curModel, lowestLevel, true);
			else
				getDataContainerInfo(t_g, t, curModel, lowestLevel, false);
	}

	/**
	 * Per-call state is kept in fields and overwritten by each build, so one instance builds one
	 * table at a time.
	 */
	private int targetLevel = 0, recordsVisited = 0;

	Group rootGroup = null;
	
	private WGroupImpl getDbBuffer(Group g, WGroupModel model, int targetLevel, int curLeafGroupPos, int leafGCount) {

		this.targetLevel = targetLevel;
		getDetailMetaDatas(g, targetLevel, curLeafGroupPos);
		
		return getExpandedGroupPart(g, model, leafGCount, false, -1, false, -1);
	}

	// positions the cursors of the group tree on the specified group of the given level
	private void getDetailMetaDatas(Group rootGroup,int mLevel,int number) {
		rootGroup.resetCursor();
		// Cursors are set along the path to the number-th group at level mLevel, so the walk
		// starts there. A number beyond the collected groups fails in Vector.get.
		if(rootGroup.getGroupModel().getGroupLevel()<mLevel){
			Vector metas = getGroupMetaDatas(rootGroup,mLevel);
			Group tempGroup=(Group)metas.get(number);
			
			Group tempParent = tempGroup.getParent();
			
			while(tempParent!=null){
				tempParent.setCursor(tempGroup.groupNumber());
				tempGroup = tempParent;
				tempParent = tempGroup.getParent();
			}
		}
	}

	private WGroupImpl getExpandedGroupPart(Group g,
			WGroupModel model, int lowestLevelOfGroup,
			boolean bforce,// header is from parent model's metadata parser.
			int forceHeaderLevel, boolean footerForce, int footerForceLevel) {
		// add summary data for group block
		WGroupImpl t = getCursor(g);

		existedDetailInfoInFooter(g, model, t);			
		boolean b = model.existedDetailInfoInHeader()||bforce;// determine whether need score info
		int forceLevelOfHeader = -1;	
		if(!b)
			forceLevelOfHeader = Math.max(model.getGroupLowestLevelInHeader(), forceHeaderLevel);
		getGroupLowestLevelInFooter(g, model, t, b, forceLevelOfHeader);
		boolean f = model.existedDetailInfoInFooter() || footerForce;
		int forceFooterLevel = -1;
		if (!f)
			forceFooterLevel = Math.max(
					model.getGroupLowestLevelInFooter(), footerForceLevel);
	
		t.setFirstPosInBlock(t.getChildrenSize());
		int groupType = g.getGroupType();
		if (groupType == 1)
		{
			// This counts one group at the target level. The loop above stops once recordsVisited
			// reaches lowestLevelOfGroup, which here carries the group count.
			if (g.getGroupModel().getGroupLevel() == targetLevel){
				recordsVisited++;
			}	    	
		}
		else if (groupType == 0)
		{
			if(g.getGroupModel().getGroupLevel() < targetLevel){
			    	do{
				 int i = g.getCursor();
				 Group subgroup = g.fetchGroup();
				 if (g.size() - 1 == i)
				 {
				   if (0 == i){
					    getGroupLevel(t, subgroup, model.getNext(), lowestLevelOfGroup, b, forceLevelOfHeader, f, forceFooterLevel);
				   }else{
					    getGroupLevel(t, subgroup, model.getNext(), lowestLevelOfGroup, false, -1, f, forceFooterLevel);
				   }
				 }
				 else
				 {
				   if (0 == i){
						getGroupLevel(t, subgroup, model.getNext(), lowestLevelOfGroup,b,forceLevelOfHeader,false,-1);
				   }else
				 		getGroupLevel(t, subgroup, model.getNext(), lowestLevelOfGroup,false,-1,false,-1);
				 }
			       }while(recordsVisited < lowestLevelOfGroup && g.getCursor() < g.size()); 			   
			}else{
			    	// A non-leaf group at or below the target level counts as one unit, and its
			    	// children are not walked.
			    	recordsVisited++;
			}
		}
		else
		{
			throw new RuntimeException("Unsupport group type");
		}		
		t.setLastPosInBlock(t.getChildrenSize()-1);
		getGroupLowestLevelInHeader(g, model, t, lowestLevelOfGroup, f, forceFooterLevel);
		return t;
	}	

	private void getGroupLevel(WGroupImpl curGroup, Group g,
			WGroupModel model, int lowestLevel, boolean bforce,
			int forceHeaderLevel, boolean footerForce, int footerForceLevel) {
		
		WGroupImpl subGroup = getExpandedGroupPart(g, model, lowestLevel,bforce,forceHeaderLevel,footerForce, footerForceLevel);
		curGroup.addSubGroup(subGroup);
		
	}

	private void getGroupLowestLevelInFooter(Group curGroup,WGroupModel model, WGroupImpl curWGroup, boolean footerFlag, int footerLevel) {
		if(0 == curGroup.getGroupType()){
			// Opening info for a non-leaf group is added when the block starts mid-group or at the
			// target level.
			if(0 != curGroup.getCursor()||model.getGroupLevel()==targetLevel){
			if (footerFlag)
			{
				// add header summary information
				getChildrenSize(curGroup, curWGroup,model);
			}else if (footerLevel > model.getGroupLevel()){
		           	getDataBlock_DetailTable(curGroup, curWGroup, model, footerLevel);
			} 
		 }
	        }
	        else if(1 == curGroup.getGroupType())
	        {
	        	if(footerFlag){
	                    getChildrenSize(curGroup, curWGroup,model);
	                }
	        }else
		{
			throw new RuntimeException("Unsupport group type");
		}
	
	}

	private void getGroupLowestLevelInHeader(Group curGroup, WGroupModel model, WGroupImpl curWGroup, int lowestLevel, boolean headerFlag, int headerLevel) {
		if(0 ==curGroup.getGroupType()){
                    // At the target level, closing info follows single-child branches. Above it,
                    // closing info is added only when the group count was reached with children
                    // left.
                    if(model.getGroupLevel() == targetLevel){
                        addAll(curGroup, model, curWGroup, headerFlag, headerLevel);
                    }else if (recordsVisited == lowestLevel && curGroup.size()>curGroup.getCursor()){
			addDetailRecord(curGroup, model, curWGroup, headerFlag, headerLevel);
	            }
	        }
	        else if(1 == curGroup.getGroupType())
	        {
	           // A leaf's last record is added only when the leaf has more than one record, so it
	           // is not the same record added on opening.
	           if(headerFlag&&curGroup.size()>1){
	                getColumnName(curGroup, curWGroup, model);
	            }
	        }
	        else
		{
			throw new RuntimeException("Unsupport group type");
		}
	}	
	
	private Vector getGroupMetaDatas(Group rootSummGroup,int mLevel){
		// A level that is not deeper than the root's level is rejected, since no subgroup can
		// exist there.
		if(rootSummGroup.getGroupModel().getGroupLevel()>=mLevel){
			throw new RuntimeException("can not find subgroup with specified level");
		}
		
		Vector metas = new Vector();
		getGroupModel(rootSummGroup,mLevel,metas);
		return metas;
	}
	
	// collects all subgroups of the given level
	private void getGroupModel(Group curGroup,int mLevel,Vector metas){
		if(curGroup.getGroupType()!=0)
			return;
		
		// This collects, in tree order, the children of every group one level above mLevel. Leaf
		// groups contribute nothing.
		if(curGroup.getGroupModel().getGroupLevel()==mLevel-1){
			metas.addAll(curGroup.getSubgroups());
		}else{
			Vector subList = curGroup.getSubgroups();
			for(int i=0;i<subList.size();i++){
				getGroupModel((Group)subList.elementAt(i),mLevel,metas);
			}
		}
	}
	
	
	private JRecord scratchRecord = null;
	/**
	 * The shared record counter is read by createRecord and existedDetailInfoInHeader and is
	 * zeroed by extract before a detail build.
	 */
	int addDetailRecord = 0;
	private boolean expandable;
	private boolean hasDetail;
}
