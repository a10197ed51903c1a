/*
 * Lays out and draws a 3D chart for a single data set (bars, lines, areas, surfaces, or the
 * axis-less primary type 4), and answers mouse hit tests and hover hints on it. init reads the
 * data model, builds the X, Y and Z axes, the walls and grid-line helpers, and one graph object.
 * locate then works out margins, pixel axis lengths, units, half sizes and the centre origin from
 * the current bounds and properties. paint calls transform lazily: it builds the projection matrix
 * m2 once per layout, repeating until the compass fits, then hands m2 to the walls, axes and graph
 * object before they draw. Layout state such as units, lengths, origin and originY is shared with
 * the helpers through getters that return the live arrays, so init must run before locate, and
 * locate before paint.
 */
package chart.chart3d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartGraphicsUtil;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: Chart3DPaper
 * </p>
 * <p>
 * Description: 3D rectangular paper class
 * </p>
 */
public class Chart3DPaper extends ChartCoordinatePaper {
	/**
	 * Interaction modes for setMode; this class only stores the chosen value.
	 */
	public final static int ROTATION = 0;
	public final static int RESIZING = 1;

	/**
	 * Starts as ROTATION; nothing in this class reads it except getMode.
	 */
	private int mode = ROTATION;
	// ChartPlatform instance
	ChartPlatform platform;

	// data model
	public ChartDataSetModel model;

	// list of data sets
	List dataSets;

	// axes
	ChartAxis xAxis;

	/**
	 * Always built as a ChartNumericAxis for non-type-4 charts, which is why several methods cast
	 * it without checking.
	 */
	ChartAxis yAxis;

	/**
	 * Category axis fed with series names, or with null names for the one-group layouts.
	 */
	ChartAxis zAxis;

	// grid lines
	GridLine xGridLine;

	/**
	 * Grid lines stay null for primary type 4 because initAxes creates them only in its default
	 * branch.
	 */
	GridLine yGridLine;

	GridLine zGridLine;

	// margins
	int topMargin;

	/**
	 * Left margin grows by the Y axis width and labels in calculateGraphArea and is capped at half
	 * the paper width.
	 */
	int leftMargin;

	/**
	 * After calculateGraphArea this also includes the left margin, which keeps the plot
	 * horizontally centred.
	 */
	int rightMargin;

	/**
	 * The bottom margin is subtracted again when halfSizes[1] is computed in locate, not only when
	 * lengths are.
	 */
	int bottomMargin;

	// coordinate transformation matrices
	public ChartMatrix m1 = new ChartMatrix();

	/**
	 * Full projection rebuilt on every pass of the transform loop, then shared with walls, axes
	 * and the graph object.
	 */
	public ChartMatrix m2 = new ChartMatrix();

	/**
	 * Rotation matrix copied from the properties on every locate, so changing the properties takes
	 * effect on the next layout.
	 */
	public ChartMatrix rm = new ChartMatrix();

	// axis units
	float[] units = new float[3];

	// axis lengths
	float[] lengths = new float[3];

	// walls
	private Chart3DWalls walls;

	// axes
	private Chart3DAxes axes;

	// graphical objects
	private Chart3DObject[] graphObjects;

	// rotation direction
	private ChartCompass compass;

	// is the matrix transformed
	private boolean transformed = false;

	// whether the mirror transform is used instead of the benchmark mirror
	private boolean mirrored = true;

	// coordinates on the center of the three axes
	float[] origin = new float[3];

	// half lengths of the three axes
	private float[] halfSizes = new float[3];

	// scale factors of the three axes
	private float[] scales = new float[3];

	// visual projection
	private int perspective = 10;

	// offset of the origin on the Y axis
	private float originY;

	/**
	 * Y axis bounds cached by init for non-type-4 charts; availableLength, availableOriginY and
	 * availableValue clamp against them.
	 */
	private float minValue;

	private float maxValue;

	/**
	 * Index 0 holds the primary chart type and index 1 the subtype; every branch in this class
	 * switches on one of these two codes.
	 */
	private int[] primSubType = new int[2];

	private int chartType;

	/**
	 * Last hover position recorded by getHintValue; nothing in this class reads these values back.
	 */
	private int hintX = -1;

	private int hintY = -1;

	/**
	 * Set by hintLabel from the label found under the mouse, and cleared when the X axis finds
	 * none.
	 */
	private String xDim; // the X dimension value of the element under the mouse

	private String zDim;

	/**
	 * Copied from the graph object after each search, even when that search found no element.
	 */
	private int[] drilldown; // drilldown table and column the mouse hover on

	/**
	 * Stays null until calculateGraphArea runs during locate.
	 */
	private Rectangle graphArea;

	/**
	 * Constructor
	 * 
	 * @param platform
	 */
	public Chart3DPaper(ChartPlatform platform) {
		// Leaves properties as inherited; init and locate read properties, so they must be
		// non-null before either runs.
		this.platform = platform;
	}

	/**
	 * Constructor
	 * 
	 * @param platform
	 * @param properties
	 */
	public Chart3DPaper(ChartPlatform platform, ChartCoordinatePaperProperties properties) {
		this.platform = platform;
		this.properties = properties;
	}

	/**
	 * initialization method
	 */
	@Override
	public void init() {
		// Only the first data set is used; the size check below rejects more than one, and at
		// least one must be present for get(0).
		this.setBackground(properties.getBackground());
		model = platform.getDataSetModel();
		dataSets = model.getChartDataSets();

		// only one dataset is supported
		if (dataSets.size() > 1) {
			throw new RuntimeException("datasets.size() > 1");
		}

		ChartDataSet dataSet = (ChartDataSet) dataSets.get(0);

		chartType = dataSet.getChartDataSetInfo().getChartType();
		// The prim and sub codes must be set before initAxes, because initAxes and createObject
		// branch on primSubType.
		primSubType[0] = ChartTypeInfo.getPrimType(chartType);
		primSubType[1] = ChartTypeInfo.getSubType(chartType);

		// initialization Axes
		initAxes();
		// minValue and maxValue can only be read after initAxes has built yAxis; type 4 has no Y
		// axis, so they stay 0.
		if (primSubType[0] != 4) {
			minValue = (float) ((ChartNumericAxis) yAxis).getMin();
			maxValue = (float) ((ChartNumericAxis) yAxis).getMax();
		}

		// Initialize the graphical object
		graphObjects = new Chart3DObject[1];
		graphObjects[0] = createObject(dataSet);
	}

	/**
	 * layout
	 */
	public void doLayout() {
		locate();
	}

	/**
	 * Drawing a graphical object
	 * 
	 * @param g2d
	 *            Graphics2D
	 */
	@Override
	public void paint(Graphics2D g2d) {
		// Refreshes the background from the properties each time, so property changes show without
		// another init.
		background = properties.getBackground();
		super.paint(g2d);
		// transform returns at once when the matrices are already current, so repeated paints
		// reuse the last projection.
		transform();
		// Walls and grid lines are drawn first, then the data shapes, then the axis lines and
		// labels, so later layers cover earlier ones.
		if (walls != null) {
			walls.paint(g2d);
			axes.paintGridLines(g2d);
		}
		for (int i = 0; i < graphObjects.length; i++) {
			graphObjects[i].paint(g2d);
		}
		if (primSubType[0] != 4)
			axes.paint(g2d);
		// selection highlight
		adjustDistance(g2d);
		super.paintBorder(g2d);
	}

	/**
	 * Initialize axis
	 */
	private void initAxes() {

		// The number of axes and its location depend on the type of the object
		// diagram with data
		ChartDataSet dataSet = (ChartDataSet) dataSets.get(0);

		// Reads the chart type again from the data set, which gives the same value that init
		// stored in the field.
		int chartType = dataSet.getChartDataSetInfo().getChartType();

		List names;
		List zNames;
		boolean isPercent = false;
		// Primary type 4 gets no axes and no walls; every other type gets a category X axis, a
		// numeric Y axis and a category Z axis.
		switch (ChartTypeInfo.getPrimType(chartType)) {
		case 4:
			xAxis = null;
			yAxis = null;
			zAxis = null;
			walls = null;
			break;
		default:
			// layout only when one Group
			if (model.isOneGroup()
					&& (primSubType[0] == 0 || primSubType[0] == 1
							|| primSubType[0] == 3)
					&& (primSubType[1] == 0 || primSubType[1] == 256 || primSubType[1] == 512)) {

				names = model.getCategoryNames();
				zNames = null;
			}
			else if (primSubType[1] != 0 && primSubType[1] != 256 && primSubType[1] != 512) {
				names = model.getCategoryNames();
				zNames = model.getSeriesNames();
			} else {
				names = model.getCategoryNames();
				zNames = model.getSeriesNames();
			}

			xAxis = new ChartCategoryAxis(properties.getAxisXProperties(), names);
			xAxis.setType("x1");
			xAxis.setAxisPosition(5);

			xGridLine = new GridLine();
			xGridLine.setType("x1");
			xGridLine.setAxis(xAxis);

			// Percent mode is switched off for surface charts (type 7) whatever the property says.
			isPercent = properties.getAxisYProperties().getIsShowPercent();
			if (primSubType[0] == 7) {
				isPercent = false;
			}
			if (!isPercent)
				yAxis = new ChartNumericAxis(properties.getAxisYProperties(), dataSet.getMin(), dataSet.getMax());
			else {
				// In percent mode the Y range comes from the per-category percentage extremes
				// instead of the raw data minimum and maximum.
				double min = ((Chart1DDataSet) dataSet).calculatePercentMinMaxPercentOfCategory()[0];
				double max = ((Chart1DDataSet) dataSet).calculatePercentMinMaxPercentOfCategory()[1];
				yAxis = new ChartNumericAxis(properties.getAxisYProperties(), min, max);

			}
			yAxis.setType("y1");
			yAxis.setAxisPosition(5);
			yGridLine = new GridLine();
			yGridLine.setType("y1");
			yGridLine.setAxis(yAxis);
			// Auto-expansion and integer ticks are enabled only for absolute values, not for
			// subtype 256 or percent mode.
			if (!(ChartTypeInfo.getSubType(chartType) == 256 || isPercent)) {
				((ChartNumericAxis) yAxis).setAutoExpand(true);
				((ChartNumericAxis) yAxis).setIntegerIncrement(dataSet.isIntegerData());
			}

			zAxis = new ChartCategoryAxis(properties.getAxisZProperties(), zNames);
			zAxis.setType("z");

			zGridLine = new GridLine();
			zGridLine.setType("z");

			zAxis.setAxisPosition(5);
			zGridLine.setAxis(zAxis);

			xAxis.setShow(properties.isShowAxisX());
			yAxis.setShow(properties.isShowAxisY());
			zAxis.setShow(properties.isShowAxisZ());

			// Walls and the axis painter are created and initialised here, before the axes receive
			// their filters and their own init below.
			walls = new Chart3DWalls(this);
			walls.init();

			axes = new Chart3DAxes(this);
			axes.init();

			break;
		}

		// Filters must be set before init on each axis, because init is the last call made on the
		// axis here.
		if (xAxis != null) {
			xAxis.setFilter(model.getCategoryFilter());
			xAxis.init();
		}
		if (zAxis != null) {
			zAxis.setFilter(model.getSeriesFilter());
			zAxis.init();
		}
		if (yAxis != null) {
			// When no data filter exists in percent mode, a default one is built from the pattern:
			// substring(0, 1) gives "1", stored as Integer 1, and substring(1) gives "0.00%".
			if (dataSet.getDataFilter() == null && isPercent) {
				// default percent filter
				Vector vector = new Vector();
				String pattern = "10.00%";
				ChartDataFilter cdf = new ChartDataFilter();
				Object[] object = new Object[2];
				object[0] = Integer.valueOf(Integer.valueOf(pattern.substring(0, 1)).intValue());
				object[1] = pattern.substring(1);
				vector.add(object);
				cdf.setFilters(vector);
				yAxis.setFilter(cdf);
			} else
				yAxis.setFilter(dataSet.getDataFilter());
			yAxis.init();

		}
		// Line, area and surface charts place points on unit positions of the X axis; surface
		// charts do the same on the Z axis.
		if (primSubType[0] == 2 || primSubType[0] == 3 || primSubType[0] == 7)
			((ChartCategoryAxis) xAxis).setIsLineUnit(true);
		if (ChartTypeInfo.getPrimType(chartType) == 7) {
			((ChartCategoryAxis) zAxis).setIsLineUnit(true);
		}

	}

	/**
	 * Areas for calculating graphics
	 */
	public void calculateGraphArea() {
		ChartAxis X = null;
		ChartAxis Y = null;

		// Core area
		Rectangle outerBox = super.getBounds();
		Rectangle innerBox = super.getCoreArea();

		// Base margins are the gaps between the paper bounds and its core area; for example, a
		// width of 400 with a core at x 20 and width 360 gives left and right margins of 20.
		topMargin = innerBox.y;
		leftMargin = innerBox.x;
		rightMargin = outerBox.width - (innerBox.x + innerBox.width);
		bottomMargin = outerBox.height - (innerBox.y + innerBox.height);

		ChartDataSet dataSet = (ChartDataSet) dataSets.get(0);
		int aType = dataSet.getChartDataSetInfo().getChartType();

		// horizontal bars swap the roles of the axes
		if (ChartTypeInfo.getPrimType(aType) == 1) {
			X = yAxis;
			Y = xAxis;
		} else {
			X = xAxis;
			Y = yAxis;
		}

		// if the vertical axis is visible
		if (Y != null && Y.isShow()) {
			leftMargin += Y.getAxisWithTickLength();
			leftMargin += Y.getMaxDimensionOfLabelsFor3D().width;
		}

		// if the horizontal axis is visible
		if (X != null && X.isShow()) {
			bottomMargin += X.getAxisWithTickLength();
			bottomMargin += X.getMaxDimensionOfLabelsFor3D().height;
		}

		// clamp the margins
		bottomMargin = (bottomMargin < outerBox.height - 10) ? bottomMargin : outerBox.height - 10;
		leftMargin = (leftMargin < outerBox.width / 2) ? leftMargin : outerBox.width / 2;
		topMargin += 10;
		rightMargin += leftMargin;

		graphArea = new Rectangle(leftMargin, topMargin, outerBox.width - leftMargin - rightMargin, outerBox.height - topMargin - bottomMargin);
	}

	/**
	 * Calculate axis length
	 */
	@Override
	public void locate() {
		// Runs the margin calculation up to three times, because label rotation and word wrap both
		// change the label sizes the margins depend on.
		calculateGraphArea();
		rm.reset(properties.getRotationMatrix());
		// Configured scales are reduced (X and Z to 90%, Y to 86%) so the rotated box keeps some
		// room inside the paper.
		scales[0] = properties.getScaleX() * 0.9f;
		scales[1] = properties.getScaleY() * 0.860f;
		scales[2] = properties.getScaleZ() * 0.90f;
		perspective = properties.getPerspective();

		// Area of dimension
		float wide = super.getBounds().width;
		float high = super.getBounds().height;
		// Horizontal bars use the benchmark mirror and measure the category length along the
		// height; all other types measure it along the width.
		if (primSubType[0] == 1) {
			mirrored = false;
			lengths[0] = (int) (high - 2 * bottomMargin);
			lengths[1] = (int) (wide - leftMargin);
		} else {
			mirrored = true;
			lengths[0] = (int) (wide - 2 * leftMargin);
			lengths[1] = (int) (high - bottomMargin);
		}

		// can not be negative
		if (lengths[0] < 0) {
			lengths[0] = 0;
		}
		if (lengths[1] < 0) {
			lengths[1] = 0;
		}

		// When the object of the figure is a pie chart, units[0]is not required
		if (primSubType[0] != 4) {
			// A first X unit is needed to decide whether the labels must be rotated to fit.
			units[0] = xAxis.getUnit(lengths[0]);
		}

		/*
		 * if autorotate is specified, we should recalculate the X axis unit
		 */
		if (xAxis != null && xAxis.getAutoOritention(units[0])) {
			// Angle set for autoRotation
			xAxis.getProperties().getLabelTextStyle().setRotation(-0.5235987912027583);
			calculateGraphArea(); // label angle is changed so we should recalculate
			// the graph Area
			if (primSubType[0] == 1) {
				lengths[0] = (int) (high - 2 * bottomMargin);
				lengths[1] = (int) (wide - leftMargin);
			} else {
				lengths[0] = (int) (wide - 2 * leftMargin);
				lengths[1] = (int) (high - bottomMargin);
			}
		} else {
			// Without auto rotation the graph area and lengths are still recomputed, so both
			// branches leave the same fields current.
			calculateGraphArea();
			if (primSubType[0] == 1) {
				lengths[0] = (int) (high - 2 * bottomMargin);
				lengths[1] = (int) (wide - leftMargin);
			} else {
				lengths[0] = (int) (wide - 2 * leftMargin);
				lengths[1] = (int) (high - bottomMargin);
			}
		}

		// Multi-group subtype 768 gives depth the shorter of the X and Y lengths; otherwise depth
		// is two fifths of X, so an X length of 500 gives 200.
		if (primSubType[1] == 768 && !model.isOneGroup()) {
			if (lengths[1] < lengths[0]) {
				lengths[2] = lengths[1];
			} else {
				lengths[2] = lengths[0];
			}
		} else {
			lengths[2] = 2.0f * lengths[0] / 5.0f;
		}

		if (primSubType[0] != 4) {
			units[2] = zAxis.getUnit(lengths[2]);
		}

		/*
		 * if word wrap to next line is specified, we should get the maxTextWidth and calculate graphArea
		 * one more time, z,s axis should also be calculated
		 */
		if (xAxis != null && (xAxis.getProperties().getLabelTextStyle().getWordWrapper() || zAxis.getProperties().getLabelTextStyle().getWordWrapper())) {
			// Wrapped labels may take 80% of one unit per category; for horizontal bars the unit
			// widths are left unchanged.
			if (primSubType[0] != 1) {
				xAxis.setUnitWidth((int) (units[0] * .8));
				zAxis.setUnitWidth((int) (units[2] * .8));
			}
			calculateGraphArea();
		}

		halfSizes[0] = lengths[0] / 2; // Length of the X axis
		halfSizes[2] = lengths[2] / 2; // Length of the Z axis
		// The Y half size removes the bottom margin a second time, so lengths[1] = 300 and
		// bottomMargin = 50 give 125.
		halfSizes[1] = (lengths[1] - bottomMargin) / 2; // Length of the Y axis

		// origin[2] is never assigned here, so the depth centre stays 0.
		origin[0] = wide / 2; // The position in the X direction on the three-dimensional axis
		origin[1] = high / 2; // Y direction
		// when the object of the figure is a pie chart, units[1]is not needed.
		if (primSubType[0] != 4) {
			units[1] = yAxis.getUnit(lengths[1]);
			// originY is the pixel height of the value zero above the axis base; a minimum of −20
			// with a unit of 2 gives 40.
			originY = -(float) (((ChartNumericAxis) yAxis).getMin() * units[1]);
		}

		// walls exist only for charts with axes
		if (walls != null) {
			// Only charts with walls get a compass, and clearing transformed makes the next paint
			// rebuild the matrices for the new layout.
			createCompass();
			walls.locate();
			axes.locate();
			transformed = false;
		}
		// Graph objects are initialised and placed after the units, lengths and origin above are
		// final, since they read these through the getters.
		for (int i = 0; i < graphObjects.length; i++) {
			graphObjects[i].init();
			graphObjects[i].locate();
		}
	}

	/**
	 * Creates a compass and initializes it.
	 */
	private void createCompass() {
		// The compass is built from the current half sizes, so it must be recreated after every
		// locate.
		compass = new ChartCompass(halfSizes[0], halfSizes[1], halfSizes[2], chartType);
	}

	/**
	 * Coordinate transformation
	 */
	public void transform() {
		// Runs once per layout; without a compass (type 4) the flag is never set and nothing is
		// transformed.
		if (!transformed && compass != null) {

			if (primSubType[0] != 4) {
				float visualOffset = 0.0f;
				float delta = 0.0f;

				float xAxisMax;
				float xAxisMin;
				float zAxisMax;
				float zAxisMin;

				// Line charts (type 2) pair the X limit with the X half size; other types use the
				// Y half size for the horizontal limit and the X half size for the vertical one. A
				// perspective below 1 becomes 9.
				if (primSubType[0] == 2) {
					xAxisMax = origin[0] + halfSizes[0];
					xAxisMin = origin[0] - halfSizes[0];
					zAxisMax = origin[1] + halfSizes[1];
					zAxisMin = origin[1] - halfSizes[1];
					perspective = perspective < 1 ? 9 : perspective;
				} else {
					xAxisMax = origin[0] + halfSizes[1];
					xAxisMin = origin[0] - halfSizes[1];
					zAxisMax = origin[1] + halfSizes[0];
					zAxisMin = origin[1] - halfSizes[0];
					perspective = perspective < 1 ? 9 : perspective;
				}

				// repeat until the compass fits the available range
				do {
					// Visual projection matrix
					m2.unit();

					// Visual projection control
					m2.setVisualEffect(origin[0], origin[1], Math.min(origin[0], origin[1]) * perspective);

					// Move the center of the axis to the origin of the three-dimensional coordinates
					m2.shift(-halfSizes[0], -halfSizes[1], -halfSizes[2]);

					// rotation
					m2.mul(rm);

					// Dimensional resize
					m2.scale(scales[0], scales[1], scales[2]);

					// mirror the axes depending on the orientation
					if (mirrored)
						m1.mirror();
					else
						m1.benchmarkmirror();
					m1.shift(origin[0], origin[1], origin[2] - visualOffset);
					m2.mul(m1);

					compass.transform(m2);

					// adjustDistance measures how far the projected compass exceeds the limits;
					// the amount is added to the depth shift for the next pass.
					delta = compass.adjustDistance(xAxisMax, xAxisMin, zAxisMax, zAxisMin);
					visualOffset += delta;
				} while (delta > 1.0F);

				// The transformation matrix of the wall is the same as the transformation matrix of the shape
				if (walls != null) {
					int k = 0;
					int l = 0;
					int init = 0;
					// face index skipped when shown
					int yAxisShownFace = 3;
					walls.transform(m2);
					// wallShown holds two bits per axis (bits 2i and 2i+1). For each pair the loop
					// marks the face whose bit is clear, preferring the odd bit; when bit 3 is
					// set, pair 1 adds nothing. Example: wallShown = 0b010110 gives init = 1 + 8 +
					// 32 = 41.
					int wallShown = compass.shownFace(walls.getWalls().tVertex, 0);
					for (int i = 0; i < 3; i++) {
						if (((wallShown >> ((i * 2)) & 0x01) != 1)) {
							l = i * 2;
						}
						if ((wallShown >> ((i * 2) + 1) & 0x01) != 1) {
							l = i * 2 + 1;
						} else if (i * 2 + 1 == yAxisShownFace) {
							continue;
						}
						init = init | (0x01 << l);
					}
					k = init;
					shownFace = k;
				}

				if (axes != null) {
					axes.transform(m2);
				}

				if (graphObjects != null && graphObjects[0] != null) {
					graphObjects[0].transform(m2);
				}
			}
			transformed = true;
		}
	}

	/**
	 * Create a graphical object
	 * 
	 * @param dataSet
	 *            ChartDataSet
	 * @return Chart3DObject
	 */
	private Chart3DObject createObject(ChartDataSet dataSet) {
		// Returns null for any type and subtype pair not listed, including primary type 4.
		Chart3DObject shape = null;
		switch (primSubType[0]) {
		case 0:
			// Vertical (0) and horizontal (1) bars share one subtype mapping; the classes read the
			// type from this paper.
			switch (primSubType[1]) {
			case 0:
				shape = new Graph3DBarSt(dataSet, this);
				break;
			case 256:
				shape = new Graph3DBarP(dataSet, this);
				break;
			case 512:
				shape = new Graph3DBarSi(dataSet, this);
				break;
			case 768:
				shape = new Graph3DBarA(dataSet, this);
				break;
			}
			break;
		case 1:
			switch (primSubType[1]) {
			case 0:
				shape = new Graph3DBarSt(dataSet, this);
				break;
			case 256:
				shape = new Graph3DBarP(dataSet, this);
				break;
			case 512:
				shape = new Graph3DBarSi(dataSet, this);
				break;
			case 768:
				shape = new Graph3DBarA(dataSet, this);
				break;
			}
			break;
		case 2:
			// Line charts are supported only with subtype 768, and area charts have no subtype 512
			// case.
			switch (primSubType[1]) {
			case 768:
				shape = new Graph3DLineA(dataSet, this);
				break;
			}
			break;
		case 3:
			switch (primSubType[1]) {
			case 0:
				shape = new Graph3DAreaSt(dataSet, this);
				break;
			case 256:
				shape = new Graph3DAreaP(dataSet, this);
				break;
			case 768:
				shape = new Graph3DAreaA(dataSet, this);
				break;
			}
			break;
		case 7:
			shape = new Graph3DSurface(dataSet, this);
			break;
		}
		return shape;
	}

	public ChartCompass getCompass() {
		return compass;
	}

	/**
	 * The even length of the axis to meet the length of the axis value constraints
	 * 
	 * @param limit
	 *            float
	 * @return float
	 */
	public float availableLength(float limit) {
		// Clamps a pixel height to the drawable Y range: with min −20, max 80 and unit 2, −50
		// gives 0, 200 gives lengths[1] and 30 gives 30 + 40 = 70.
		if (limit < minValue * units[1]) {
			return 0.0f;
		}
		if (limit > maxValue * units[1])
			return lengths[1];

		return limit + originY;
	}

	/**
	 * Like availableLength but with no originY shift, and the upper bound is the full value span
	 * (max − min) times the Y unit.
	 */
	public float availableOriginY(float limit) {
		if (limit < minValue * units[1]) // location below min
		{
			return 0.0f;
		}
		if (limit > (maxValue - minValue) * units[1])
			return lengths[1];
		return limit;
	}

	/**
	 * Clamps a data value into the cached Y axis range.
	 */
	public float availableValue(float value) {
		return ((value < minValue) ? minValue : (value > maxValue ? maxValue : value));
	}

	/**
	 * Returns the live array, so writes by callers change the units used by this paper.
	 */
	public float[] getUnit() {
		return units;
	}

	/**
	 * Returns the live array of pixel lengths in X, Y, Z order.
	 */
	public float[] getLength() {
		return lengths;
	}

	// showing face of walls
	int shownFace;

	/**
	 * Bitmask from transform of the wall faces to draw; it stays 0 until the first transform with
	 * walls.
	 */
	public int getShownFace() {
		return shownFace;
	}

	// coordinate of center point of the unit
	public float[] getOrigin() {
		// Centre of the paper in pixels, shared with the helpers as the live array.
		return origin;
	}

	/**
	 * Overrides the zero-value height set by locate until the next locate recomputes it.
	 */
	public void setOriginY(float originY) {
		this.originY = originY;
	}

	public float getOriginY() {
		return originY;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	/**
	 * Returns the live two-element array of primary and subtype codes.
	 */
	public int[] getIntType() {
		return primSubType;
	}

	public int getChartType() {
		return chartType;
	}

	/**
	 * Replaces the Y unit only until the next locate.
	 */
	public void setYUnit(float yUnit) {
		units[1] = yUnit;
	}

	public Chart3DWalls getWalls() {
		return walls;
	}

	public ChartPlatform getChartPlatform() {
		return platform;
	}

	public ChartDataSetInfo[] getDataSetInfos() {
		return model.getDatasetInfos();
	}

	/**
	 * Added for the implementation of black and white effects and web area tips
	 */
	@Override
	public ChartNumericAxis getAxisY1() {
		return (ChartNumericAxis) yAxis;
	}

	/**
	 * graphObjects holds exactly one element, so only pageIndex 0 addresses it.
	 */
	@Override
	public Shape[][] getItemShapes(int pageIndex) {
		return graphObjects[pageIndex].getItemShapes(pageIndex);
	}

	/**
	 * Both dimension setters cast to ChartCategoryAxis, which matches how initAxes builds X and Z.
	 */
	@Override
	public void setXDimValue(Vector value) {
		((ChartCategoryAxis) xAxis).setDimValue(value);

	}

	@Override
	public void setZDimValue(Vector value) {
		((ChartCategoryAxis) zAxis).setDimValue(value);

	}

	@Override
	public String[] getXLabels() {
		return ((ChartCategoryAxis) xAxis).getLabelsForHtml();
	}

	@Override
	public String[] getZLabels() {
		return ((ChartCategoryAxis) zAxis).getLabelsForHtml();
	}

	@Override
	public Shape[] getAxisXShapes() {
		return xAxis.getAxisShapes();
	}

	@Override
	public Shape[] getAxisZShapes() {
		return zAxis.getAxisShapes();
	}

	@Override
	public String[] getHintValue(int x, int y) {
		// Element hints from the graph object win; otherwise the result is a one-element array
		// whose entry may be null.
		hintX = x;
		hintY = y;
		String[] elementHint = null;
		drilldown = null;
		if (graphObjects != null && graphObjects[0] != null) {
			elementHint = graphObjects[0].search(x, y);
			drilldown = graphObjects[0].drilldown;
			if (elementHint != null) {
				return elementHint;
			}
		}

		elementHint = new String[1];
		elementHint[0] = hintLabel(x, y);
		return elementHint;
	}

	/**
	 * Checks the X, Z and Y axes in that order. X and Z record the label under the mouse as a
	 * dimension, but a label is returned only when that axis shows label tips; otherwise the
	 * search continues.
	 */
	private String hintLabel(int x, int y) {
		String label;
		label = null;
		if (xAxis != null) {
			label = xAxis.searchAxisLabel(x, y);
			if (label != null) {
				xDim = label;
				if (xAxis.IsShowLabelTips()) {
					return label;
				}
			} else {
				xDim = null;
			}
		}
		if (zAxis != null) {
			label = zAxis.searchAxisLabel(x, y);
			if (label != null) {
				zDim = label;
				if (zAxis.IsShowLabelTips()) {
					return label;
				}
			} else {
				zDim = null;
			}
		}
		if (yAxis != null) {
			label = yAxis.searchAxisLabel(x, y);
			if (label != null) {
				if (yAxis.IsShowLabelTips()) {
					return label;
				}
			}
		}
		return null;
	}

	@Override
	public String getXDim() {
		return xDim;
	}

	@Override
	public String getZDim() {
		return zDim;
	}

	@Override
	public int[] getDrilldown() {
		return drilldown;
	}

	@Override
	public String[] getDrilldownGroup() {
		// Series indexes wrap by series count, so drilldown[0] = 7 with 3 series gives series 1.
		// When X and Z are swapped, only the second slot is filled. With no drilldown both entries
		// stay null.
		String[] drill = new String[2];
		if (drilldown != null) {
			if (model.isTurnedXZ()) {
				drill[0] = null;
				drill[1] = model.getSeriesName(drilldown[0] % model.getSeriesCount()) == null ? null : model.mapRowName(model.getSeriesName(drilldown[0] % model.getSeriesCount()).toString());
			} else {
				drill[0] = model.getSeriesName(drilldown[0] % model.getSeriesCount()) == null ? null : model.mapRowName(model.getSeriesName(drilldown[0] % model.getSeriesCount()).toString());
				drill[1] = model.getCategoryName(drilldown[1]) == null ? null : model.getCategoryName(drilldown[1]).toString();
			}
		}
		return drill;
	}

	protected Chart3DAxes getAxes() {
		return axes;
	}

	/**
	 * Returns the label width limits used for word wrapping on the X and Z axes.
	 */
	public float[] getWordWrapUnit() {
		// Same 80% share as the unit widths set in locate, taken as a magnitude so negative units
		// still give positive widths.
		float[] unit = new float[2];
		unit[0] = Math.abs(units[0] * .8f);
		unit[1] = Math.abs(units[2] * .8f);
		return unit;
	}

	/**
	 * Finds the chart element at the given mouse position.
	 * 
	 * @param mouseX
	 * @param mouseY
	 * @return the element hit, this paper, or null outside the bounds
	 */
	@Override
	public ChartObject getChartObject(int mouseX, int mouseY) {
		// Coordinates become relative to the paper. The series search runs first so
		// selectedSeriesIndex is current, and the order below sets the priority: axes, then
		// series, grid lines and walls, and finally the paper.
		selectedSeriesIndex = -1;
		if (this.getBounds().contains(mouseX, mouseY)) {
			int x = mouseX - this.getBounds().x;
			int y = mouseY - this.getBounds().y;

			searchSelectedSeriesIndex(x, y);
			if (xAxis != null && xAxis.searchSelectedAxis(x, y))
				return xAxis;

			if (yAxis != null && yAxis.searchSelectedAxis(x, y))
				return yAxis;

			if (zAxis != null && zAxis.searchSelectedAxis(x, y))
				return zAxis;

			if (selectedSeriesIndex != -1)
				return graphObjects[0];

			if (axes != null && axes.searchSelectedGridX(x, y))
				return xGridLine;

			if (axes != null && axes.searchSelectedGridY(x, y))
				return yGridLine;

			if (axes != null && axes.searchSelectedGridZ(x, y))
				return zGridLine;

			// Each wall is given its type name just before it is returned, so callers can tell the
			// three walls apart.
			if (walls != null && walls.searchSelectedWallXY(x, y)) {
				walls.getWallXY().setType("xy");
				return walls.getWallXY();
			}

			if (walls != null && walls.searchSelectedWallYZ(x, y)) {
				walls.getWallYZ().setType("yz");
				return walls.getWallYZ();
			}

			if (walls != null && walls.searchSelectedWallFloor(x, y)) {
				walls.getWallFloor().setType("floor");
				return walls.getWallFloor();
			}

			return this;

		} else {
			return null;
		}

	}

	/**
	 * Always false, whatever the point.
	 */
	public boolean contains(int x, int y) {
		return false;
	}

	/**
	 * search is called for its side effect; the graph object records the hit series, which is
	 * copied here.
	 */
	@Override
	public void searchSelectedSeriesIndex(int x, int y) {
		selectedSeriesIndex = -1;
		if (graphObjects[0] != null) {
			graphObjects[0].search(x, y);
			selectedSeriesIndex = graphObjects[0].selectedSeriesIndex;
		}
	}

	/**
	 * Setting false forces the next paint to rebuild all matrices.
	 */
	public void seTransformed(boolean transformed) {
		this.transformed = transformed;
	}

	/**
	 * Draws the highlight around the selected element
	 */
	private void adjustDistance(Graphics2D g2d) {
		// Only the first element with status 1 gets an outline; grid lines and walls are skipped
		// while a series is selected.
		if (xAxis != null && xAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, xAxis.getAxisAreaPath());
			return;
		}
		if (yAxis != null && yAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, yAxis.getAxisAreaPath());
			return;
		}
		if (zAxis != null && zAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, zAxis.getAxisAreaPath());
			return;
		}
		if (xGridLine != null && selectedSeriesIndex == -1 && xGridLine.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, axes.getGridXAreaPath());
			return;
		}
		if (yGridLine != null && selectedSeriesIndex == -1 && yGridLine.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, axes.getGridYAreaPath());
			return;
		}
		if (zGridLine != null && selectedSeriesIndex == -1 && zGridLine.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, axes.getGridZAreaPath());
			return;
		}
		if (walls.getWallXY() != null && walls.getWallXY().getStatus() == 1 && selectedSeriesIndex == -1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, (GeneralPath) walls.getWallXYAreaPath());
			return;
		}
		if (walls.getWallYZ() != null && walls.getWallYZ().getStatus() == 1 && selectedSeriesIndex == -1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, (GeneralPath) walls.getWallYZAreaPath());
			return;
		}
		if (walls.getWallFloor() != null && walls.getWallFloor().getStatus() == 1 && selectedSeriesIndex == -1) {
			ChartGraphicsUtil.drawSelectedShape(g2d, (GeneralPath) walls.getWallFloorAreaPath());
			return;
		}
	}

	@Override
	public Vector getChartObjects() {
		// The paper comes first, then the axes, grid lines and walls. The Z axis and its grid line
		// are listed only for subtype 768, and each entry's type and axis link are set again
		// before it is added.
		Vector chartObjs = new Vector();
		chartObjs.add(this);

		if (xAxis != null) {
			xAxis.setType("x1");
			chartObjs.add(xAxis);
		}
		if (yAxis != null) {
			yAxis.setType("y1");
			chartObjs.add(yAxis);
		}
		if (zAxis != null && primSubType[1] == 768) {
			zAxis.setType("z");
			chartObjs.add(zAxis);
		}
		if (xAxis != null && xGridLine != null) {
			xGridLine.setType("x1");
			xGridLine.setAxis(xAxis);
			chartObjs.add(xGridLine);
		}
		if (yAxis != null && yGridLine != null) {
			yGridLine.setType("y1");
			yGridLine.setAxis(yAxis);
			chartObjs.add(yGridLine);
		}
		if (zAxis != null && zGridLine != null && primSubType[1] == 768) {
			zGridLine.setType("z");
			zGridLine.setAxis(zAxis);
			chartObjs.add(zGridLine);
		}
		if (walls != null && walls.getWallXY() != null) {
			walls.getWallXY().setType("xy");
			chartObjs.add(walls.getWallXY());
		}
		if (walls != null && walls.getWallFloor() != null) {
			walls.getWallFloor().setType("floor");
			chartObjs.add(walls.getWallFloor());
		}
		if (walls != null && walls.getWallYZ() != null) {
			walls.getWallYZ().setType("yz");
			chartObjs.add(walls.getWallYZ());
		}
		return chartObjs;
	}

	/**
	 * Null until the first layout has run calculateGraphArea.
	 */
	@Override
	public Rectangle getGraphArea() {
		return graphArea;
	}
}
