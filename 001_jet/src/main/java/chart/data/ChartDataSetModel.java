package chart.data;

import chart.ChartDefinition;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class manage data sets for generating charts<br>
 */
public class ChartDataSetModel {

	public static final int DATASET_TYPE_STANDARD = 0;
	public static final int DATASET_TYPE_DYNAMIC = 1;

	int chartType = DATASET_TYPE_STANDARD;

	private boolean reverseCategory;
	private boolean reverseSeries;

	private List categories = new ArrayList();
	private List seriesList = new ArrayList();
	/**
	 * Nested lists indexed as data[row][series][category]. Every swap, subRange and applyReverse
	 * rely on this order.
	 */
	private List data;
	private ChartDataSetInfo[] dataSetInfos;
	private int[] separators;
	private int categoryCount = 0;
	private int seriesCount = 0;
	private int rowCount;

	List chartDataSets;
	boolean oneGroup = false, oneGroupForBar;
	/**
	 * Set while categories and series are swapped for a single-group bar chart.
	 * updateOneGroupForBar compares against it to swap only on a change.
	 */
	private boolean turnedXZ;

	TableRange tableRange = new TableRange();

	ChartValueMap valueMap;
	ChartDataFilter categoryFilter;
	ChartDataFilter seriesFilter;
	ChartDataFilter primFilter;
	ChartDataFilter secFilter;
	ChartDataFilter hintFilter;
	ChartDataFilter hintPercentFilter;

	private static String[] defaultSeriesNames = { "Series 1", "Series 2", "Series 3", "Series 4" };
	private static String[] defaultCategoryNames = { "Category 1", "Category 2", "Category 3", "Category 4" };

	private static String[] numberCategoryNames = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20" };

	/**
	 * Four rows of 20 sample values. sample0 to sample3 refer to the same arrays, not to copies.
	 */
	private static float[][] sampleValues = { { 12.42F, 10.5F, 26.3F, 37.9F, 45.5F, 50.99F, 55.23F, 48.32F, 63.87F,
			50.56F, 42.42F, 45.5F, 36.3F, 55.7F, 85.5F, 73.99F, 65.23F, 68.32F, 83.87F, 92.56F }, {
			14.6F, 16.9F, 29.9F, 45.7F, 46.0F, 60.65F, 56.78F, 52.65F, 68.99F, 55.68F, 44.6F, 46.9F, 39.9F, 55.7F,
			86.0F, 75.65F, 66.78F, 69.65F, 88.99F, 95.68F }, {
			11.55F, 7.99F, 24.32F, 35.7F, 42.88F, 45.22F, 54.32F, 39.88F, 59.66F, 48.32F, 41.55F, 42.99F, 34.32F,
			45.7F, 82.88F, 71.22F, 64.32F, 59.88F, 82.66F, 88.32F }, {
			13.56F, 9.87F, 25.66F, 39.1F, 44.6F, 53.54F, 55.0F, 40.55F, 65.33F, 50.56F, 43.56F, 43.87F, 34.32F,
			49.1F, 84.6F, 72.54F, 65.0F, 65.55F, 85.33F, 93.56F } };

	static float[] sample0 = sampleValues[0];
	static float[] sample1 = sampleValues[1];
	static float[] sample2 = sampleValues[2];
	static float[] sample3 = sampleValues[3];

	private String[] valuesName;

	private boolean swapGroup = false;

	protected String categoryNmae;

	protected String seriesN;

	private boolean detail;

	private int[] bulletSizes;

	/**
	 * Default constructor, creates an empty model
	 */
	public ChartDataSetModel() {
		chartDataSets = new ArrayList();
		tableRange = new TableRange();
	}

	/**
	 * Constructor with data
	 * 
	 * @param categoryNames
	 *            names of categories
	 * @param seriesNames
	 *            names of series
	 * @param data
	 *            data for dataSets
	 * @param valueMap
	 *            the value map
	 * @param info
	 *            dataset infos
	 * @param separators
	 *            separating indexes of the datasets
	 */
	public ChartDataSetModel(List categoryNames, List seriesNames, List data, ChartValueMap valueMap,
			ChartDataSetInfo[] info, int[] separators) {
		// Null names are replaced by "" in the caller's own lists, because those lists are kept
		// rather than copied. At least one category is required. Without series names, the model
		// gets one unnamed series and oneGroup is set. data must not be null. Without infos, a
		// single default info is used.
		this();
		this.valueMap = valueMap;
		if (categoryNames == null || categoryNames.size() < 1) {
			throw new RuntimeException("categoryNames < 1");
		}
		categoryCount = categoryNames.size();
		this.categories = categoryNames;
		for (int i = 0; i < categoryNames.size(); i++) {
			if (categoryNames.get(i) == null) {
				this.categories.set(i, "");
			}
		}

		if (seriesNames == null || seriesNames.size() < 1) {
			this.seriesList.add("");
			seriesCount = 1;
			oneGroup = true;
		} else {
			this.seriesCount = seriesNames.size();
			this.seriesList = seriesNames;
			for (int i = 0; i < seriesNames.size(); i++) {
				if (seriesNames.get(i) == null) {
					this.seriesList.set(i, "");
				}
			}
		}

		this.data = data;
		rowCount = data.size();
		if (info == null) {
			this.dataSetInfos = new ChartDataSetInfo[1];
			this.dataSetInfos[0] = new ChartDataSetInfo();
		} else {
			this.dataSetInfos = info;
		}
		this.separators = separators;
	}

	/**
	 * Create sample data for the given chart definition.
	 * 
	 * @param definition
	 *            the chart definition
	 * @param bounds
	 *            start and end of the x axis and of both y axes
	 */
	public void createFakeData(ChartDefinition definition, double[] bounds) {
		data = new ArrayList();
		valueMap = new ChartDefaultValueMap();

		dataSetInfos = definition.getChartDataSetInfos();
		boolean bulletTypeFound = false;

		for (int i = 0; i < dataSetInfos.length; i++) {
			// This leaves chartType at the first dataset whose primary type is 10, or at the last
			// dataset if there is none.
			chartType = dataSetInfos[i].getChartType();
			if (ChartTypeInfo.getPrimType(chartType) == 10) {
				bulletTypeFound = true;
				break;
			}
		}

		// The 20 numbered categories are used when a bullet type is found, and the 4 default
		// categories otherwise.
		String[] catSource = bulletTypeFound ? numberCategoryNames : defaultCategoryNames;

		for (int i = 0; i < catSource.length; i++) {
			categories.add(catSource[i]);
		}
		categoryCount = catSource.length;

		if (definition.getSeries() != null) {
			for (int i = 0; i < defaultSeriesNames.length; i++) {
				seriesList.add(defaultSeriesNames[i]);
			}
			seriesCount = defaultSeriesNames.length;
		} else {
			this.seriesList.add("");
			seriesCount = 1;
			oneGroup = true;
		}
		valuesName = definition.getIndexedValueNames();

		rowCount = valuesName.length;
		separators = definition.getSeparatingIndex();

		// make every axis range non-empty and ascending
		for (int i = 0; i < 3; i++) {
			// Double.MIN_VALUE is the smallest positive double, so any end that is not above its
			// start gets 100 added. Examples: [5, 5] becomes [5, 105] and [10, 3] becomes [10,
			// 103]. Only a start more than 100 above the end still needs the swap: [200, 3]
			// becomes [200, 103] and then [103, 200].
			if (bounds[i * 2 + 1] - bounds[i * 2 + 0] < Double.MIN_VALUE) {
				bounds[i * 2 + 1] = bounds[i * 2 + 1] + 100d;
			}
			if (bounds[i * 2 + 1] < bounds[i * 2 + 0]) {
				double zw = bounds[i * 2 + 1];
				bounds[i * 2 + 1] = bounds[i * 2 + 0];
				bounds[i * 2 + 0] = zw;
			}
		}

		double startX = bounds[0];
		double endX = bounds[1];

		for (int i = 0; i < dataSetInfos.length; i++) {
			int type = dataSetInfos[i].getChartType();
			int serType = ChartTypeInfo.getSeriesType(type);
			int primType = ChartTypeInfo.getPrimType(type);

			double startY, endY;

			if (dataSetInfos[i].C == 0) {
				startY = bounds[2];
				endY = bounds[3];
			} else {
				startY = bounds[4];
				endY = bounds[5];
			}

			// The row count of this dataset comes from the separating index of the definition.
			int datasetRows = separators[i + 1] - separators[i];

			switch (serType) {
			case 0:
				// solveBF is true as soon as there is more than one row or more than one dataset.
				boolean solveBF = datasetRows > 1 || dataSetInfos.length > 1;
				switch (primType) {

				case 11:
					// bulletSizes stays null unless setBulletDataSize was called before.
					data.addAll(Chart1DDataSet.I(categoryCount, seriesCount, datasetRows, startY, endY, solveBF,
							bulletSizes));
					break;
				default:
					data.addAll(Chart1DDataSet
							.I(categoryCount, seriesCount, datasetRows, startY, endY, solveBF));
					break;
				}

				break;
			case 65536:
				switch (primType) {
				case 8:
					data.addAll(Chart2DDataSet.I(categoryCount, seriesCount, datasetRows, startY, endY, startX,
							endX));
					break;
				case 10:
					data.addAll(Chart2DDataSet.I(categoryCount, datasetRows, startY, endY));
					break;

				}

				break;
			case 131072:
				switch (primType) {
				case 9:
					data.addAll(Chart3DDataSet.I(categoryCount, seriesCount, datasetRows, startY, endY, startX,
							endX));
					break;
				case 10:
					data.addAll(Chart3DDataSet.I(categoryCount, datasetRows, startY, endY));
					break;
				}

				break;
			case 196608:
				data.addAll(Chart4DDataSet.I(categoryCount, datasetRows, startY, endY));
				break;
			}

		}

	}

	/**
	 * Init each dataSet
	 */
	public void init() {
		chartDataSets = new ArrayList();

		testSwitchGroup();
		updateOneGroupForBar();

		List chartData = subRange(data);

		chartData = applyReverse(chartData);

		ChartDataSet cds = null;
		for (int i = 0; i < dataSetInfos.length; i++) {
			int index = separators[i];
			// Dataset i uses rows separators[i] up to separators[i+1], capped at rowCount.
			// separators needs dataSetInfos.length + 1 entries.
			int last = separators[i + 1] > rowCount ? rowCount : separators[i + 1];
			switch (ChartTypeInfo.getSeriesType(dataSetInfos[i].I)) {

			case 0:
				cds = new Chart1DDataSet(this, chartData == null ? null : chartData.subList(index, last),
						dataSetInfos[i]);
				((Chart1DDataSet) cds).setValuesName(valuesName,index,last);
				break;
			case 65536:
				cds = new Chart2DDataSet(this, chartData == null ? null : chartData.subList(index, last),
						dataSetInfos[i]);
				break;
			case 131072:
				cds = new Chart3DDataSet(this, chartData == null ? null : chartData.subList(index, last),
						dataSetInfos[i]);
				break;
			case 196608:
				cds = new Chart4DDataSet(this, chartData == null ? null : chartData.subList(index, last),
						dataSetInfos[i]);
				break;
			}
			if (dataSetInfos[i].C == 0 && primFilter != null) {
				cds.setDataFilter(primFilter);
			}
			// The dataset at index 1 gets secFilter. This is set after the primFilter check above.
			if (i == 1 && secFilter != null) {
				cds.setDataFilter(secFilter);
			}

			cds.setDataSetIndex(i);
			cds.initDataSeries();
			cds.calculateMinMax();
			chartDataSets.add(cds);
		}

	}

	/**
	 * reverseSeries reverses the order of the series within each row. reverseCategory then
	 * reverses the values of each series, working on the result of the series step. New lists are
	 * built, and the input is left as it is.
	 */
	private List applyReverse(List chartData) {
		if (!reverseCategory && !reverseSeries) {
			return chartData;
		}
		List reversed = null;
		if (reverseSeries) {
			reversed = new ArrayList();
			for (int i = 0; i < chartData.size(); i++) {
				reversed.add(reversed((List) chartData.get(i)));
			}
		}
		if (reverseCategory) {
			if (reversed == null) {
				reversed = chartData;
			}
			chartData = reversed;
			reversed = new ArrayList();
			for (int i = 0; i < chartData.size(); i++) {
				List dataset = (List) chartData.get(i);
				List rSet = new ArrayList();
				for (int p = 0; p < dataset.size(); p++) {
					rSet.add(reversed((List) dataset.get(p)));
				}
				reversed.add(rSet);
			}
		}
		return reversed;
	}

	/**
	 * oneGroupForBar holds only for a single dataset with one row and one series whose primary
	 * type is 0 or 1.
	 */
	private void updateOneGroupForBar() {
		oneGroupForBar = oneGroup && dataSetInfos.length == 1 && 
			(ChartTypeInfo.getPrimType(dataSetInfos[0].I) == 0 ||
			 ChartTypeInfo.getPrimType(dataSetInfos[0].I) == 1) &&
			 rowCount == 1;
		boolean lastState = turnedXZ;
		turnedXZ = oneGroupForBar && dataSetInfos[0].Z != 0;
		// The swap undoes itself, so it runs only when turnedXZ changes. Repeated init() calls
		// then leave the orientation stable.
		if (lastState ^ turnedXZ) {
			swapCategoryAndSeries();
		}
	}

	public void testSwitchGroup() {
		if (needsSwapGroup()) {
			if (oneGroup) {
				if (rowCount > 1) {
					swapGroupData();
				}
			} else {
				swapCategoryAndSeries();
			}
		}
	}

	private boolean needsSwapGroup() {
		int type = ChartTypeInfo.getPrimType(dataSetInfos[0].I);
		if (swapGroup && dataSetInfos.length == 1 && type != 9
				&& type != 8 && type != 10 && type != 11) {
			return true;
		}
		return false;
	}

	/**
	 * Swap data for dataset without row
	 */
	private void swapGroupData() {
		Object[][][] orderd = new Object[data.size()][seriesList.size()][this.categories.size()];

		for (int s = 0; s < data.size(); s++) {
			List dataset = (List) data.get(s);
			for (int serie = 0; serie < seriesList.size(); serie++) {
				List serieValues = (List) dataset.get(serie);
				for (int cat = 0; cat < this.categories.size(); cat++) {
					orderd[s][serie][cat] = serieValues.get(cat);
				}
			}
		}
		List dataset = new ArrayList();
		for (int serie = 0; serie < seriesList.size(); serie++) {
			List serieList = new ArrayList();
			for (int cat = 0; cat < this.categories.size(); cat++) {
				List m = new ArrayList();
				for (int s = 0; s < data.size(); s++) {
					m.add(orderd[s][serie][cat]);
				}
				serieList.add(m);
			}
			dataset.add(serieList);
		}
		data = dataset;
		List series = this.categories;
		List cat = new ArrayList();

		int length = valuesName.length;
		for (int i = 0; i < length; i++) {
			cat.add(valuesName[i]);
		}
		this.categories = cat;
		categoryCount = valuesName.length;
		seriesList = series;
		seriesCount = seriesList.size();
		rowCount = 1;

		// switch other properties
		int s = tableRange.catStart;
		tableRange.catStart = tableRange.serStart;
		tableRange.serStart = s;

		s = tableRange.catEnd;
		tableRange.catEnd = tableRange.serEnd;
		tableRange.serEnd = s;

		ChartDataFilter filter = categoryFilter;
		categoryFilter = seriesFilter;
		seriesFilter = filter;

		boolean b = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = b;

		// This clears oneGroup and records the swap, so the row-to-category swap is not repeated
		// while oneGroup stays false.
		swapGroup = true;
		oneGroup = false;
	}

	/**
	 * Transposes series and categories within every row while the row count stays the same.
	 * Example: a row of 2 series × 3 categories becomes 3 series × 2 values. The window bounds and
	 * reverse flags move with the names. The category and series filters stay where they are.
	 */
	private void swapCategoryAndSeries() {
		Object[][][] orderd = new Object[data.size()][seriesList.size()][this.categories.size()];

		for (int s = 0; s < data.size(); s++) {
			List dataset = (List) data.get(s);
			for (int serie = 0; serie < seriesList.size(); serie++) {
				List serieValues = (List) dataset.get(serie);
				for (int cat = 0; cat < this.categories.size(); cat++) {
					orderd[s][serie][cat] = serieValues.get(cat);
				}
			}
		}
		List dataset = new ArrayList();
		for (int s = 0; s < data.size(); s++) {
			List serieList = new ArrayList();
			for (int cat = 0; cat < this.categories.size(); cat++) {
				List m = new ArrayList();
				for (int serie = 0; serie < seriesList.size(); serie++) {
					m.add(orderd[s][serie][cat]);
				}
				serieList.add(m);
			}
			dataset.add(serieList);
		}
		data = dataset;

		List series = this.categories;
		this.categories = seriesList;
		seriesList = series;
		seriesCount = seriesList.size();
		categoryCount = this.categories.size();

		// switch other properties
		int s = tableRange.catStart;
		tableRange.catStart = tableRange.serStart;
		tableRange.serStart = s;

		s = tableRange.catEnd;
		tableRange.catEnd = tableRange.serEnd;
		tableRange.serEnd = s;
		boolean b = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = b;
	}

	/**
	 * Cuts every row down to the window, first by series and then by category. If the window
	 * covers everything, the same list comes back. Otherwise the inner lists are subList views of
	 * data, not copies.
	 */
	private List subRange(List data) {
		int catS = tableRange.categoryStart(), catE = tableRange.categoryEnd(), serS = tableRange.seriesStart(), serE = tableRange
				.seriesEnd();

		if (catS == 0 && catE == categoryCount && serS == 0 && serE == seriesCount) {
			return data;
		}

		List seriesData = new ArrayList();
		List result = new ArrayList();
		for (int i = 0; i < rowCount; i++) {
			List dataset = (List) data.get(i);
			seriesData.add(dataset.subList(serS, serE));
		}

		for (int i = 0; i < rowCount; i++) {
			List dataset = (List) seriesData.get(i);
			List catDataset = new ArrayList();
			for (int s = 0; s < dataset.size(); s++) {
				catDataset.add(((List) dataset.get(s)).subList(catS, catE));
			}
			result.add(catDataset);
		}

		return result;
	}

	private List reversed(List list) {
		List reversed = new ArrayList();

		for (int i = list.size() - 1; i >= 0; i--) {
			reversed.add(list.get(i));
		}
		return reversed;
	}

	/**
	 * Only the first non-null category decides the result. The result is false when every category
	 * is null or the list is empty.
	 */
	boolean hasNumericCategories() {
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i) != null) {
				if (categories.get(i) instanceof Number) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Setter for property valueMap.
	 * 
	 * @param valueMap
	 *            New value of property valueMap.
	 */
	public void setValueMap(ChartValueMap valueMap) {
		this.valueMap = valueMap;
	}

	/**
	 * Getter for property valueMap.
	 * 
	 * @return Value of property valueMap.
	 */
	public ChartValueMap getValueMap() {
		return valueMap;
	}

	/**
	 * Getter for property oneGroup.
	 * 
	 * @return Value of property oneGroup.
	 */
	public boolean isOneGroup() {
		return oneGroup;
	}

	/**
	 * @return Returns the chartDataSets.
	 */
	public List getChartDataSets() {
		return chartDataSets;
	}

	public ChartDataSet getChartDataSet(int index) {
		return (ChartDataSet) chartDataSets.get(index);
	}

	/**
	 * Return list of series names. If data are swapped are returned category
	 * names
	 * 
	 * @return Returns the seriesNames.
	 */
	public List getOriginalSeriesNames() {
		return seriesList;
	}

	/**
	 * Return list of category names. If data are swapped are returned series
	 * names
	 * 
	 * @return Returns the categoryNames.
	 */
	public List getOriginalCategoryNames() {
		return categories;
	}

	/**
	 * The count of the current window, not the seriesCount field.
	 */
	public int getSeriesCount() {
		return tableRange.seriesCount();
	}

	/**
	 * @return Returns the categoryCount.
	 */
	public int getCategoryCount() {
		return tableRange.categoryCount();
	}

	/**
	 * @return Returns the seriesNames.
	 */
	public List getSeriesNames() {

		int st = tableRange.seriesStart();
		int en = tableRange.seriesEnd();
		List sr = seriesList.subList(st, en);
		if (reverseSeries) {
			sr = reversed(sr);
		}
		return sr;
	}

	/**
	 * @return Returns the categoryNames.
	 */
	public List getCategoryNames() {
		int st = tableRange.categoryStart();
		int en = tableRange.categoryEnd();

		List cat = categories.subList(st, en);
		if (reverseCategory) {
			cat = reversed(cat);
		}
		return cat;
	}

	/**
	 * index counts from the start of the window. When reversed, it counts back from the window
	 * end. Example: series window 2..5 (exclusive end 6) with reverseSeries set maps index 0 to
	 * seriesList[5].
	 */
	public Object getSeriesName(int index) {
		if (reverseSeries) {
			return seriesList.get(tableRange.seriesEnd() - 1 - index);
		} else {
			return seriesList.get(index + tableRange.seriesStart());
		}
	}

	/**
	 * Same mapping as getSeriesName, but applied to the category window.
	 */
	public Object getCategoryName(int index) {
		if (reverseCategory) {
			return categories.get(tableRange.categoryEnd() - 1 - index);
		} else {
			return categories.get(index + tableRange.categoryStart());
		}
	}

	public String[] getFilteredSeriesNames() {
		ChartDataFilter dataFilter = getSeriesFilter();
		List seria = getSeriesNames();
		String[] seNms = new String[seria.size()];
		if (dataFilter != null) {
			for (int i = 0; i < seria.size(); i++) {
				seNms[i] = dataFilter.filter(seria.get(i));
			}
		} else {
			for (int i = 0; i < seria.size(); i++) {
				seNms[i] = seria.get(i).toString();
			}
		}
		return seNms;
	}

	public String[] getFilteredCategoryNames() {
		ChartDataFilter dataFilter = getCategoryFilter();
		List categories = getCategoryNames();
		String[] seNms = new String[categories.size()];
		if (dataFilter != null) {
			for (int i = 0; i < categories.size(); i++) {
				seNms[i] = dataFilter.filter(categories.get(i));
			}
		} else {
			for (int i = 0; i < categories.size(); i++) {
				seNms[i] = categories.get(i).toString();
			}
		}
		return seNms;
	}

	/**
	 * Without a filter, toString() is used, so a null name throws here. Nulls passed to the
	 * constructor were already mapped to "".
	 */
	public String getFilteredSeriesName(int index) {
		ChartDataFilter dataFilter = getSeriesFilter();
		Object val = getSeriesName(index);
		if (dataFilter != null) {
			val = dataFilter.filter(val, index);
		} else {
			val = val.toString();
		}
		return (String) val;
	}

	public String getFilteredCategoryName(int index) {
		ChartDataFilter dataFilter = getCategoryFilter();
		Object val = getCategoryName(index);
		if (dataFilter != null) {
			val = dataFilter.filter(val, index);
		}else{
			val = val.toString();
		}
		return (String) val;
	}

	/**
	 * Return the parameters of the data window.
	 * 
	 * @return int[4] containing in this sequence; category start, series start,
	 *         category end, series end
	 */
	public int[] getDataWindow() {
		int[] values = new int[4];
		values[0] = tableRange.categoryStart();
		values[1] = tableRange.seriesStart();
		values[2] = tableRange.categoryEnd();
		values[3] = tableRange.seriesEnd();
		return values;
	}

	/**
	 * Set properties of the data window
	 * 
	 * @param catStart
	 * @param serStart
	 * @param catEnd
	 * @param serEnd
	 */
	public void setDataWindow(int catStart, int serStart, int catEnd, int serEnd) {
		tableRange.catStart = catStart;
		tableRange.serStart = serStart;
		tableRange.catEnd = catEnd;
		tableRange.serEnd = serEnd;
	}

	/**
	 * @return Returns the dataSetInfo.
	 */
	public ChartDataSetInfo[] getDatasetInfos() {
		return dataSetInfos;
	}

	/**
	 * @param dataSetInfo
	 *            The dataSetInfo to set.
	 */
	public void setDatasetInfos(ChartDataSetInfo[] dataSetInfo) {
		this.dataSetInfos = dataSetInfo;
	}

	public int[] getSeparatingIndex() {
		return separators;
	}

	/**
	 * @param separatingIndex
	 *            The separatingIndex to set.
	 */
	public void setSeparatingIndex(int[] separatingIndex) {
		this.separators = separatingIndex;
	}

	/**
	 * @return Returns the categoryFilter.
	 */
	public ChartDataFilter getCategoryFilter() {
		return categoryFilter;
	}

	/**
	 * @return Returns the seriesFilter.
	 */
	public ChartDataFilter getSeriesFilter() {
		return seriesFilter;
	}

	/**
	 * Setter for property seriesFilter.
	 * 
	 * @param seriesFilter
	 *            New value of property seriesFilter.
	 */
	public void setSeriesFilter(ChartDataFilter seriesFilter) {
		this.seriesFilter = seriesFilter;
	}

	/**
	 * Setter for property categoryFilter.
	 * 
	 * @param categoryFilter
	 *            New value of property categoryFilter.
	 */
	public void setCategoryFilter(ChartDataFilter categoryFilter) {
		this.categoryFilter = categoryFilter;
	}

	/**
	 * Getter for property primFilter.
	 * 
	 * @return Value of property primFilter.
	 */
	public ChartDataFilter getPrimFilter() {
		return primFilter;
	}

	/**
	 * Setter for property primFilter.
	 * 
	 * @param primFilter
	 *            New value of property primFilter.
	 */
	public void setPrimFilter(ChartDataFilter primFilter) {
		this.primFilter = primFilter;
	}

	/**
	 * Getter for property secFilter.
	 * 
	 * @return Value of property secFilter.
	 */
	public ChartDataFilter getSecFilter() {
		return secFilter;
	}

	/**
	 * Setter for property secFilter.
	 * 
	 * @param secFilter
	 *            New value of property secFilter.
	 */
	public void setSecFilter(ChartDataFilter secFilter) {
		this.secFilter = secFilter;
	}

	/**
	 * Getter for property hintFilter.
	 * 
	 * @return Value of property hintFilter.
	 */
	public ChartDataFilter getHintFilter() {
		return hintFilter;
	}

	/**
	 * Setter for property hintFilter.
	 * 
	 * @param hintFilter
	 *            New value of property hintFilter.
	 */
	public void setHintFilter(ChartDataFilter hintFilter) {
		this.hintFilter = hintFilter;
	}

	/**
	 * Getter for property oneGroupForBar.
	 * 
	 * @return Value of property oneGroupForBar.
	 */
	public boolean isOneGroupForBar() {
		return oneGroupForBar;
	}

	/**
	 * Return <code>true</code> if the data are turned, i.e. categories and
	 * series are swapped for a single group bar chart.
	 * 
	 * @return if the data are turned
	 */
	public boolean isTurnedXZ() {
		return turnedXZ;
	}

	/**
	 * Without a hint filter, this uses a DecimalFormat for the default locale. A null value gives
	 * null.
	 */
	public String getFormatedHintValue(Number value) {
		if (value != null) {
			if (hintFilter == null) {
				return new DecimalFormat().format(value);
			}
			return hintFilter.filter(value);
		}
		return null;
	}

	public String getFormatedHintValue(double value) {
		return getFormatedHintValue(new Double(value));
	}

	/**
	 * @return the reverseCategory
	 */
	public boolean isReverseCategory() {
		return reverseCategory;
	}

	/**
	 * @param reverseCategory
	 *            the reverseCategory to set
	 */
	public void setReverseCategory(boolean reverseCategory) {
		this.reverseCategory = reverseCategory;
	}

	/**
	 * @return the reverseSeries
	 */
	public boolean isReverseSeries() {
		return reverseSeries;
	}

	/**
	 * @param reverseSeries
	 *            the reverseSeries to set
	 */
	public void setReverseSeries(boolean reverseSeries) {
		this.reverseSeries = reverseSeries;
	}

	/**
	 * Set names for value axis.
	 * 
	 * @param valuesName
	 *            the values names
	 */
	public void setValuesName(String[] valuesName) {
		this.valuesName = valuesName;
	}

	/**
	 * Return all names of used values.
	 * @return values names
	 */
	public String[] getValuesName() {
		return valuesName;
	}

	/**
	 * Return the name of valueAxis for the given index.
	 * 
	 * @param index
	 *            the value index
	 * @return the values name
	 */
	public String getSingleValuesName(int index) {
		// Splits the series × category cells evenly over the value names, using integer division.
		// Example: 4 series × 6 categories with 3 names give a group of 8, so indexes 0–7 map to
		// name 0 and 8–15 to name 1.
		if (valuesName.length == 1) {
			return valuesName[0];
		}
		int group = Math.max(1, seriesCount * categoryCount / valuesName.length);
		return valuesName[index / group];
	}

	/**
	 * Setter for property oneGroup.
	 * 
	 * @param oneGroup
	 *            New value of property oneGroup.
	 */
	public void setOneGroup(boolean oneGroup) {
		this.oneGroup = oneGroup;
	}

	/**
	 * @return the row count
	 */
	public int getYcnt() {
		return rowCount;
	}

	/**
	 * Map empty value to null, otherwise return unchanged value
	 */
	public String mapRowName(String value) {
		if (value.equals("")) {
			return null;
		}
		return value;
	}

	/**
	 * Class retains ranges of viewable data tableModel.
	 */
	class TableRange {
		int catStart = -1;
		int serStart = -1;
		int catEnd = -1;
		int serEnd = -1;

		int categoryCount() {
			return categoryEnd() - categoryStart();
		}

		int seriesCount() {
			return seriesEnd() - seriesStart();
		}

		int categoryStart() {
			// && binds tighter than ||, so a start past a positive end falls back to 0. Example:
			// catStart 7 and catEnd 3 give start 0, and categoryEnd() gives the full size.
			if (catStart < 0 || catStart > catEnd && catEnd > 0) {
				return 0;
			}
			if (catStart >= categories.size()) {
				return categories.size() - 1;
			}
			return catStart;
		}

		int categoryEnd() {
			if (catEnd >= categories.size() || catEnd < 0 || catStart > catEnd) {
				return categories.size();
			}
			// This turns the inclusive end into an exclusive one. Example: catStart 2 and catEnd 5
			// with 10 categories give start 2, end 6 and a count of 4.
			return catEnd + 1;
		}

		int seriesStart() {
			if (serStart < 0 || serStart > serEnd && serEnd > 0) {
				return 0;
			}
			if (serStart >= seriesList.size()) {
				return seriesList.size() - 1;
			}
			return serStart;
		}

		int seriesEnd() {
			if (serEnd >= seriesList.size() || serEnd < 0 || serStart > serEnd) {
				return seriesList.size();
			}
			return serEnd + 1;
		}
	}

	/**
	 * @return should the group to swap
	 */
	public boolean isSwapGroup() {
		return swapGroup;
	}

	/**
	 * Setter for property swapGroup.
	 * 
	 * @param swapGroup
	 *            New value of property swapGroup.
	 */
	public void setSwapGroup(boolean swapGroup) {
		this.swapGroup = swapGroup;
	}

	/**
	 * Getter for property data.
	 * 
	 * @return Value of property data.
	 */
	public List getData() {
		return data;
	}

	/**
	 * Getter for property categoryNmae.
	 * 
	 * @return Value of property categoryNmae.
	 */
	public String getCategoryNmae() {
			return categoryNmae;
	}

	/**
	 * Setter for property categoryNmae.
	 * 
	 * @param categoryNmae New value of property categoryNmae.
	 */
	public void setCategoryNmae(String categoryNmae) {
		this.categoryNmae = categoryNmae;
	}

	/**
	 * Getter for property seriesN.
	 * 
	 * @return Value of property seriesN.
	 */
	public String getSeriesN() {
		return seriesN;
	}

	/**
	 * Setter for property seriesN.
	 * @param seriesN New value of property seriesN.
	 */
	public void setSeriesN(String seriesN) {
		this.seriesN = seriesN;
	}

	/**
	 * Return formatted hint value for category - if category filter is not defined, return value is unchanged.
	 * @param value value to format
	 * @param ix index of the value
	 * @return the formated value
	 */
	public String getFormatedHintCategoryValue(Object value, int ix) {
		if(value != null){
			if(categoryFilter  == null){
				return value.toString();
			}
			return categoryFilter.filter(value, ix);
		}
		return null;
	}
	
	/**
	 * Return formatted hint value for series value - if series filter is not 
	 * defined, retruned value is unchanged.
	 * @param value to format
	 * @param ix index of the value
	 * @return the formated value
	 */
	public String getFormatedHintSeriesValue(Object value, int ix) {
		if (value != null) {
			if (seriesFilter == null) {
				return value.toString();
			}
			return seriesFilter.filter(value, ix);
		}
		return null;
	}

	/**
	 * Return the values name at the given index.
	 * @param index
	 * @return the name
	 */
	public String getValuesName(int index) {
		return valuesName[index];
	}

	/**
	 * Getter for property detail.
	 * @return the detail flag
	 */
	public boolean isDetail() {
		return detail;
	}

	/**
	 * Setter for property detail.
	 * @param detail New value of property detail.
	 */
	public void setDetail(boolean detail) {
		this.detail = detail;
	}
	
	public ChartDataFilter getHintPercentFilter() {
		return hintPercentFilter;
	}

	public void setHintPercentFilter(ChartDataFilter hintPercentFilter) {
		this.hintPercentFilter = hintPercentFilter;
	}

	/**
	 * Set bullets data size property
	 * @param size sizes separated by ';'
	 */
	public void setBulletDataSize(String size) {
		if(size == null){
			return;
		}
		String[] split = size.split(";");
		int cnt = split.length;
		bulletSizes = new int[cnt];
		for (int bu = 0; bu < cnt; bu++) {
			String sizeSpl = split[bu];
			bulletSizes[bu] = Integer.parseInt(sizeSpl);
		}
	}
}
