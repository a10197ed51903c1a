/*
 * Turns the records of a report group into a ChartDataModelImpl: category values (x), optional
 * series values (z), one value cube per value column, formula values and, for grouped layouts,
 * group path strings. The constructor reads the ChartInfo, and init waits for the group to be
 * fully loaded and picks either a plain or a parallel record buffer. create chooses one of four
 * builders; each collects raw values into lists and passes them to sort, which orders x and z and
 * fills the shared categories, series, allRecords and groupPaths fields. Those fields are only
 * appended to, so a second create call on one instance adds to lists already filled.
 */
package jet.dataservice.impl.adapter;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

public class ChartDataModelCreator 
{
	private Group group;
	/**
	 * Shared cursor: with a plain buffer init creates it once, while with a parallel buffer each
	 * builder creates it for the field it keys on; builders move or peek it and refresh it before
	 * reading cells.
	 */
	private JRecord record;
	JDbBufferCursor dbBuffer=null;
    /**
     * Read only when the group has no plain buffer.
     */
    JParallelDbBuffer paraDbBuffer=null;
	private ChartInfo chartInfo;
	/**
	 * Value column names in ChartInfo order; index i here matches valueMetas index i and the
	 * innermost index of each cube.
	 */
	private String[] columnNames;
	private List formulaMetas;
	private WMetaDataImpl categoryMeta;
	private WMetaDataImpl seriesMeta;
	/**
	 * Filled by sort with WDbValues in sorted order; series stays null when ChartInfo has no
	 * series field, and the builders that then run pass no z list, so sort never adds to it.
	 */
	private List categories;
	private List series;
	/**
	 * Cubes indexed as [value column][series][category].
	 */
	private List allRecords;
	private List valueMetas;
	/**
	 * One list per z slot holding the group path string of each category in sorted order; filled
	 * only when sort receives a path list.
	 */
	List groupPaths=null;
	
	public ChartDataModelCreator(Group group,AdapterInfo adapterInfo)
	{
		this.group = group;
		chartInfo = (ChartInfo) adapterInfo.getDataContainerInfo();
		valueMetas = chartInfo.getValues();
		// These casts keep the same objects ChartInfo holds, so SQL types and patterns set on them
		// here are visible through ChartInfo as well.
		this.categoryMeta = (WMetaDataImpl) chartInfo.getCategory();
		this.seriesMeta = (WMetaDataImpl) chartInfo.getSeries();
		init();
	}
	
	private void init() {
		// Blocks until every record of the group is available, since each builder walks or peeks
		// records in it.
		group.waitWholeReady();
		dbBuffer = group.getDbBuffer();
	    paraDbBuffer = null;
		if (dbBuffer == null)
			paraDbBuffer = group.getParaDbBuffer();
		else
		{
			try {
				record = dbBuffer.createRecord();
			} catch (Exception e) {
				record = null;
			}
		}
		categories = new ArrayList();
		if (chartInfo.getSeries() == null)
			series = null;
		else
			series = new ArrayList();
		allRecords = new ArrayList();
		List values = chartInfo.getValues();
		int count = values.size();
		columnNames = new String[count];
		for(int i=0; i< count; i++)
		{
			columnNames[i] = ((WMetaData) values.get(i)).getColumnName();
		}
		formulaMetas = chartInfo.getFormulaMetas();
		groupPaths=new ArrayList();
	}

	public ChartDataModelImpl create()
	{
		ChartDataModelImpl result = null;
		// No series and no category gives one fixed category; no series with the detail flag gives
		// one category per record; no series otherwise gives one category per subgroup; a series
		// field gives a category-by-series grid.
		if(chartInfo.getSeries() == null)//one series
		{
			if(chartInfo.getCategory() == null)
			{
				result = createSingleRecord();
			}
			else if(chartInfo.isDetail())
				result =  createDetail();
			else
			{
				result = createGrouped();
			}
		}
		else
		{
			result =  createWithSeries();
		}
		result.setChartInfo(chartInfo);
		return result;
	}

	/**
	 * return one series one category values, but the category has only
	 * one element.
	 */
	private ChartDataModelImpl createSingleRecord() {
		ChartDataModelImpl result = new ChartDataModelImpl();
		// With a parallel buffer the record is created for the buffer index of the first value
		// column.
		if(paraDbBuffer != null)
			record = paraDbBuffer.createRecord(paraDbBuffer.getIndexByField(columnNames[0]));
		// Only the group's first available record is read; each value column becomes its own cube
		// of one series and one category, e.g. three value columns give allRecords
		// [[[v0]],[[v1]],[[v2]]].
		group.peekFirstAvailRecord(record);
		record.refresh(false);
		WDbValueImpl categoryValue = new WDbValueImpl();
		// The single category has the fixed label "Report", and sort is not called, so categories
		// holds just this entry.
		categoryValue.setString("Report");
		categories.add(categoryValue);
		result.setFormulas(createFormulaValues(record, formulaMetas));
		int valueSize = columnNames.length;
		for (int seriesCount = 0; seriesCount < valueSize; seriesCount++)
		{
			List cubeSeries = new ArrayList();
			List cubeCategory = new ArrayList();
			DbValue value = getCellValue(columnNames[seriesCount], record);
			((WMetaDataImpl) valueMetas.get(seriesCount)).setSqlType(value.getSqlType());
			cubeCategory.add(DataKit.createWDbValue(value));
			cubeSeries.add(cubeCategory);
			allRecords.add(cubeSeries);
		}
		result.setCategories(categories);
		result.setCubes(allRecords);
		return result;
	}
	
	/**
	 * return one series, with one category value per detail record
	 *
	 */
	private ChartDataModelImpl createDetail()
	{
		ChartDataModelImpl result = new ChartDataModelImpl();
		List categoryList = new ArrayList();
		List seriesList = null;
		Vector values = new Vector();
		DbValue value ;
		String categoryName = categoryMeta.getColumnName();
		// Keys the record on the category column; if the lookup throws, the record already set
		// stays in use.
		if(paraDbBuffer != null)
		{
			int index;
			try {
				index = paraDbBuffer.getIndexByField(categoryName);
				record = paraDbBuffer.createRecord(index);
			} catch (Exception e) {
				
			}			
		}
		
		// When the record has the category column, each record of the group gives one category
		// value and one row of values, in group order.
		if(record.indexOfCell(categoryName) != -1)   //the group path has category field
		{
			int[] recordArr;
			recordArr = group.allRecords();
			List list = new ArrayList();
			values.add(list);
			for(int i = 0; i < recordArr.length; i++)
			{
				record.setPosition(recordArr[i]);
				record.refresh(true);
				value = getCellValue(categoryName, record);
				if(i == 0)
				{
					// The category SQL type comes from the first record only.
					categoryMeta.setSqlType(value.getSqlType());
				}
				categoryList.add(value.clone());
				list.add(getRowValues(columnNames, record));
			}
		}
		else //the group path has no category field
		{
			// Without the category column, one null category is added per buffer record and rows
			// are read from positions 1 through size; if size throws, length stays 0 and nothing
			// is read.
			int length = 0;
			try {
				length = dbBuffer.size();
			} catch (Exception e) {
				
			}
			for (int i = 0; i < length; i++)
            {
			    categoryList.add(null);
			}
			List list = new ArrayList();
			values.add(list);
			for (int i = 0; i < length; i++)
			{
				record.setPosition(i + 1);
				record.refresh(true);
                list.add(getRowValues(columnNames,record));
           }
		}
		// Formulas are read from whichever record was positioned last.
		result.setFormulas(createFormulaValues(record, formulaMetas));
		// Only CHAR and VARCHAR categories get the X encoding added as a pattern.
		if(categoryMeta.getSqlType() == Types.CHAR 
			            ||categoryMeta.getSqlType() == Types.VARCHAR)
			categoryMeta.addPattern(this.chartInfo.getEncodingX());
		// values has one entry holding one row per category, which sort reads as z slot 0 because
		// the z list is null.
		sort(categoryList, seriesList, values, null);
		result.setCategories(categories);
		result.setSeries(series);
		result.setCubes(allRecords);
		return result;
	}
	
	private ChartDataModelImpl createWithSeries()
	{
		ChartDataModelImpl result = new ChartDataModelImpl();
		List categoryList = new ArrayList();
		List seriesList = new ArrayList();
		// The local list names are swapped relative to the output: categoryList collects the names
		// of the group's direct subgroups and is sorted as z, giving the model's series, while
		// seriesList collects the distinct names of their own subgroups and is sorted as x, giving
		// the model's categories.
		Vector parallelGroups = group.getAvailSubgroups();
		Vector values = new Vector();
		String seriesName;
		Group onegroup;
		Group subgroup;
		Vector allSubgroups;
		List subgroupsPathValue = new ArrayList();
		// index used for values whose indexOf lookup failed with a ClassCastException
		int v = -1;
		if(paraDbBuffer != null)
		{
			seriesName = this.chartInfo.getSeries().getColumnName();
			int index;
			try {
				index = paraDbBuffer.getIndexByField(seriesName.toString());
				record = paraDbBuffer.createRecord(index);
			} catch (Exception e) {
				
			}			
		}
		
		int length = parallelGroups.size();
		int collectLength;
		// First pass gathers every distinct inner subgroup name across all outer groups, so each
		// outer group is laid out over the same x axis.
		for(int i = 0; i < length; i++)
		{
			onegroup = (Group) parallelGroups.get(i);
			DbValue value = onegroup.getGroupName();
			if(i == 0)
			{
				seriesMeta.setSqlType(value.getSqlType());
			}
			categoryList.add(value);
			allSubgroups = onegroup.getAvailSubgroups();
			collectLength = allSubgroups.size();
			for(int j = 0; j < collectLength; j++)
			{
				value = ((Group) allSubgroups.get(j)).getGroupName();
				if(j == 0)
					categoryMeta.setSqlType(value.getSqlType());
				int found;
				try
				{
					found = seriesList.indexOf(value);
				}
				catch(ClassCastException ex)
				{
					found = -1;
					v = seriesList.size();
				}
				if(found == -1)
				{
					seriesList.add(value);
				}
			}
		}
		
		length = parallelGroups.size();
		// Second pass builds one row vector and one path vector per outer group, each pre-sized to
		// the x count so missing combinations stay null; e.g. outer A with {x1,x2} and B with
		// {x2,x3} give x [x1,x2,x3] and B's row [null, rowX2, rowX3].
		for (int i = 0; i < length; i++)
		{
			onegroup = (Group) parallelGroups.get(i);
			Vector list = new Vector();
			list.setSize(seriesList.size());
			values.add(list);
			Vector valuePath = new Vector();
			valuePath.setSize(seriesList.size());
			subgroupsPathValue.add(valuePath);
		
			allSubgroups = onegroup.getAvailSubgroups();
			for (int j = 0; j < allSubgroups.size(); j++)
			{
                int found;
                DbValue value = null;
                subgroup = (Group) allSubgroups.get(j);
				value = subgroup.getGroupName();
				// Only the first record of each inner subgroup is read, and formulas are replaced
				// each time, so the model keeps those from the last subgroup visited.
				subgroup.peekFirstAvailRecord(record);
				record.refresh(false);
				result.setFormulas(createFormulaValues(record, formulaMetas));
                try
				{
					found = seriesList.indexOf(value);
				}
				catch(ClassCastException ex)
				{
					found = v;
				}
                // Puts the row and its path at the x slot of the inner name, so rows line up
                // across outer groups.
                list.setElementAt(getRowValues(columnNames, record), found); 
				valuePath.setElementAt(DataKit.intArrayToString(subgroup.getGroupPath(false)), found);
			}
		}
		
		if(categoryMeta.getSqlType() == Types.CHAR 
					            ||categoryMeta.getSqlType() == Types.VARCHAR)
			categoryMeta.addPattern(this.chartInfo.getEncodingX());
		if(seriesMeta.getSqlType() == Types.CHAR 
					            ||seriesMeta.getSqlType() == Types.VARCHAR)
			seriesMeta.addPattern(this.chartInfo.getEncodingZ());
		
		// Inner names go in as x and outer names as z, with one path list per outer group.
		sort(seriesList, categoryList, values, subgroupsPathValue);
		result.setCategories(categories);
		result.setSeries(series);
		result.setCubes(allRecords);
		result.setGroupPath(groupPaths);
		return result;
	}
	private ChartDataModelImpl createGrouped() {
		ChartDataModelImpl result = new ChartDataModelImpl();
		List seriesList = null;
		List categoryList = new ArrayList();
		Vector values = new Vector();
		Vector subgroupsInfo;
		List subgroupspath = new ArrayList();
		Group subgroup;
		DbValue value;
		String categoryName = chartInfo.getCategory().getColumnName();
		
		// When the group itself is grouped by the category column, it forms the only category and
		// only its first record is read.
		if (group.getGroupByName().equals(categoryName)) //if select category is top group path 
		{
			List list = new ArrayList();
			values.add(list);
			value = group.getGroupName();
			categoryList.add(value);
			categoryMeta.setSqlType(value.getSqlType());
			if(paraDbBuffer != null)
				record = paraDbBuffer.createRecord(paraDbBuffer.getIndexByField(categoryName));
			group.peekFirstAvailRecord(record);
			record.refresh(false);
			result.setFormulas(createFormulaValues(record, formulaMetas));
			list.add(getRowValues(columnNames, record));
			Vector path=new Vector();
			path.add(DataKit.intArrayToString(group.getGroupPath(false)));
			subgroupspath.add(path);
		}
		else
		{
			if(paraDbBuffer != null)
			{
				int index;
				try {
					index = paraDbBuffer.getIndexByField(categoryName);
					record = paraDbBuffer.createRecord(index);
				} catch (Exception e) {
					
				}			
			}
						
			// Otherwise each available subgroup becomes one category, read from its first record,
			// with its group path stored at the same index.
			subgroupsInfo = group.getAvailSubgroups();
			if (subgroupsInfo != null)
			{
				List subLists = new ArrayList();
				values.add(subLists);
				Vector path=new Vector();
				subgroupspath.add(path);
				int i;
				int length = subgroupsInfo.size();
				for (i = 0; i < length; i++)
				{
					subgroup = (Group) subgroupsInfo.get(i);
					path.add(DataKit.intArrayToString(subgroup.getGroupPath(false)));
					value = subgroup.getGroupName();
					categoryList.add(value);
					if (i == 0)
						categoryMeta.setSqlType(value.getSqlType());
					subgroup.peekFirstAvailRecord(record);
					record.refresh(false);
					result.setFormulas(createFormulaValues(record, formulaMetas));
					subLists.add(getRowValues(columnNames, record));
					
				}
				
			}
		}
		if(categoryMeta.getSqlType() == Types.CHAR 
			            ||categoryMeta.getSqlType() == Types.VARCHAR)
			categoryMeta.addPattern(this.chartInfo.getEncodingX());
		// With a null z list there is one series slot, so values and the path list each hold their
		// data at index 0.
		sort(categoryList, seriesList, values, subgroupspath);
		result.setCategories(categories);
		result.setSeries(series);
		result.setCubes(allRecords);
		result.setGroupPath(groupPaths);
		return result;
	}

	/**
	 * Orders x and z by the chart's sort flags, appends the sorted values to categories and
	 * series, then builds allRecords as [value column][z][x] from values, which is read as
	 * values[z][x][value column].
	 */
	private void sort(List xList, List zList, List values, List path) {
		int sortX = this.chartInfo.getSortX();
		int sortZ = this.chartInfo.getSortZ();
		int[] xIndex = sort(xList, sortX);
		int[] zIndex = sort(zList, sortZ);
		WDbValue wdbValue;
		
		int xSize = xList == null ? 0 : xList.size();
		// xIndex[i] is the original position of the i-th value in sorted order, e.g. x [B, A, C]
		// ascending gives xIndex [1, 0, 2] and categories [A, B, C].
		for (int i = 0; i < xSize; i++)
		{
			DbValue value = (DbValue) xList.get(xIndex[i]);
			wdbValue = DataKit.createWDbValue(value);
			categories.add(wdbValue);
		}
		
		int zSize = zList == null ? 0 : zList.size();
		for(int i = 0; i < zSize; i++)
		{
			DbValue value = (DbValue) zList.get(zIndex[i]);
			wdbValue = DataKit.createWDbValue(value);
			series.add(wdbValue);
		}
		
		// The null entry is added after series has been filled, so series stays empty while cubes
		// and group paths still get one z slot.
		if (zList != null && zList.size() == 0)
		{
			zIndex = new int[1];
			zIndex[0] = 0;
			zList.add(null);
			if (path != null)
				path.add(new ArrayList());
		}
		if (zList == null) //one series
		{
			zIndex = new int[1];
			zIndex[0] = 0;
		}
		int valueSize = columnNames.length;
		for(int sv = 0; sv < valueSize; sv++)
		{
			List cubeSeries = new ArrayList();
			allRecords.add(cubeSeries);
			int zNum = zList == null ? 1 : zList.size();
			for(int z = 0; z < zNum; z++)
			{
				List cubeCategory = new ArrayList();
				cubeSeries.add(cubeCategory);
				int xNum = xList == null ? 0 : xList.size();
				for(int x = 0; x < xNum; x++)
				{
					DbValue wValue;
					try
					{
					    // A missing row, such as a null x slot left by createWithSeries, throws
					    // NullPointerException here and becomes a null cell.
					    wValue = getValue(values, sv, zIndex[z], xIndex[x]);
					}
					catch(NullPointerException ex)
					{
						wValue = null;
					}
					wdbValue = DataKit.createWDbValue(wValue);
					cubeCategory.add(wdbValue);
				}
			}
		}
		
		// Paths follow the same sorted x order and are read through zIndex, so the path grid
		// matches the cube layout.
		if (path != null)
		{
			 int zNum = zList == null ? 1 : zList.size();
			    for (int z = 0; z < zNum; z++)
				{
						List cubeCategory1=(List)path.get(z);
						List cubePath=new ArrayList();
						groupPaths.add(cubePath);
						int xNum = xList == null ? 0 : xList.size();
						for(int x = 0; x < xNum; x++)
						{
							String pathStr=(String)((List)path.get(zIndex[z])).get(xIndex[x]);
							cubePath.add(pathStr);
						}
				}
	   
		}
		
	}
	
	
/**
 * Returns a permutation of indices and leaves the list unchanged: flag 0 keeps input order, 1
 * sorts ascending and 2 descending, repeating bubble passes until none swaps; a null list returns
 * null. E.g. [3, 1, 2] with flag 1 and compareTo giving 1 or -1 yields [1, 2, 0].
 */
public int[] sort(List list, int flag)
{
	boolean isChange = true;
	int c, temp;
	int[] index = null;
	
	if (list != null)
	{
		int length = list.size();
		
		int i, j;
		index = new int[length];
		for (i = 0; i < length; i++)
		{
		    index[i] = i;
		}
		
		if (flag == 0)
		    return index;
		
		while (isChange)
		{
		    isChange = false;
		    for (i = 0; i < length - 1; i++)
			{
			    c = list.get(index[i]) == null || list.get(index[i + 1]) == null ? 0
			        : ((DbValue) list.get(index[i])).compareTo((DbValue) list.get(index[i + 1]));
			    // Only compareTo results of exactly 1 or -1 cause a swap, and equal values are
			    // never swapped, so ties keep their input order. A null entry counts as a tie.
			    if ((flag == 1 && c == 1) || (flag == 2 && c == -1))
				{
				    temp = index[i];
				    index[i] = index[i + 1];
				    index[i + 1] = temp;
				    isChange = true;
				}
			}
		}
	}
	return index;
}

/**
 * Returns a clone of the named cell, or null when the record has no such column.
 */
private DbValue getCellValue(String name, JRecord r) {
	DbValue value = null;
	if(r.indexOfCell(name) != -1)
		value =  (DbValue) r.getCell(name).clone();
	return value;
}


/**
 * Reads one value per column name and stores each value's SQL type on the matching value meta, so
 * names must line up with valueMetas by index.
 */
private List getRowValues(String[] names, JRecord r)
{
	List result = new ArrayList(); 
	for(int i = 0; i < names.length; i++)
	{
		DbValue value = getCellValue(names[i], r);
		result.add(value);
		((WMetaDataImpl) valueMetas.get(i)).setSqlType(value.getSqlType());
	}
	
	return result;
}

/**
 * Index order here is values[z][x][value column], the reverse of the cube layout sort builds.
 */
private DbValue getValue(List values, int sv, int z, int c) {
	List cubeSeries = (List) values.get(z);
	List cubeCategory = (List) cubeSeries.get(c);
	return (DbValue) cubeCategory.get(sv);
}


/**
 * Returns null when there are no formula metas; otherwise one WDbValue per meta, also setting each
 * meta's SQL type from the record.
 */
private List createFormulaValues(JRecord r, List metaPrototypeList)
{
	if(metaPrototypeList == null)
		return null;
	List result = new ArrayList();
	int size = metaPrototypeList.size();
	WMetaDataImpl meta = null;
	DbValue value = null;
	for(int i = 0; i < size; i++)
	{
		meta = (WMetaDataImpl) metaPrototypeList.get(i);
		value = getCellValue(meta.getColumnName(), r);
		meta.setSqlType(value.getSqlType());
		result.add(DataKit.createWDbValue(value));
	}
	
	return result;
}
}
