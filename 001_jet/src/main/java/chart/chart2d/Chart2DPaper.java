/*
 * Lays out, paints and hit-tests a two-dimensional chart inside a coordinate paper. init splits
 * the model's data sets into a primary and a secondary group by axis info, derives each group's
 * value ranges, builds axes and layers to match, and creates one drawing object per data set plus
 * optional mean lines. locate computes the plot rectangle and axis layout, repeating both when
 * label wrapping or rotation can change label sizes, then initializes and locates every drawing
 * object. paint draws in a fixed back-to-front order and finishes with a highlight of the current
 * selection, which getChartObject and the search methods record in shared index fields. The calls
 * depend on running in the order init, locate, paint, because each reads fields the earlier one
 * fills.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartEnv;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.ChartRenderInfo;
import chart.ChartWall;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.axis.ChartNumericRadarAxis;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShadow;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Extends ChartCoordinatePaper, from which properties, background and selectedSeriesIndex are
 * inherited; the constructor assigns properties and paint assigns background before delegating to
 * the superclass.
 */
public class Chart2DPaper extends ChartCoordinatePaper {

	ChartPlatform platform;
	public ChartDataSetModel model;
	/**
	 * Every data set from the model, in model order; graphObjects, meanLines and the fill pattern
	 * lookup all use the same index.
	 */
	List chartDataSets;
	/**
	 * Primary axes are rebuilt by createAxesAndLayers according to the primary coordinate type,
	 * and either may be null, for example both for coordinate type 0.
	 */
	ChartAxis primXAxis;
	ChartAxis secXAxis;
	/**
	 * layoutAxes may set secXAxis to null for some layer combinations, and it then stays null
	 * until the next init.
	 */
	ChartAxis primYAxis;
	ChartAxis secYAxis;

	/**
	 * Exists only when a layer reports a wall, so painting and hit testing check it for null
	 * first.
	 */
	private ChartWall wall = null;

	/**
	 * Grid selection targets recreated on every init; getChartObject and getChartObjects set their
	 * type string, and for the generic grids also their axis, when they are matched or listed.
	 */
	private GridLine primGridX = null;
	private GridLine primGridY = null;

	private GridLine secGridX = null;
	private GridLine secGridY = null;

	/**
	 * Extra grid target used only with Graph2DGuageBalls drawing objects, typed "z".
	 */
	private GridLine horizontalGrid = null;

	/**
	 * primLayer serves data sets with axis info 0 and secLayer those with axis info 1; wallLayer
	 * is only an alias for whichever of them owns the wall, not a third layer.
	 */
	Chart2DLayer primLayer;
	Chart2DLayer secLayer;
	Chart2DLayer wallLayer;

	/**
	 * One drawing object per data set, filled by init in the same slots as chartDataSets.
	 */
	Chart2DObject[] graphObjects;
	/**
	 * Allocated only when mean lines are shown at init; slots for data sets of unsupported primary
	 * types stay null, and paint and locate skip them.
	 */
	Chart2DObject[] meanLines;
	/**
	 * Plot rectangle in paper coordinates, rebuilt by calculateGraphArea; its position and size
	 * are clamped to be no smaller than zero.
	 */
	private java.awt.Rectangle graphArea;
	/**
	 * Side axes used only when a wall exists: calculateGraphArea gives bottomAxis position 1 and
	 * adds its size to the top margin, and gives topAxis position 3 and adds its size to the
	 * bottom margin.
	 */
	private ChartAxis bottomAxis = null;
	private ChartAxis topAxis = null;
	private ChartAxis leftAxis = null;
	private ChartAxis rightAxis = null;
	private float meanLineStartX;

	// Axes are laid out independently around the graph
	public static final int GRAPH_POSITION_AUTO = 0;
	// Opposite margins are equalized so the graph stays centered
	public static final int GRAPH_POSITION_KEEPCENTER = 1;

	/**
	 * Drill-down indices copied from the last drawing object probed by getHintValue;
	 * getDrilldownGroup reads element 0 as a series index and element 1 as a category index.
	 */
	private int[] drilldown;

	/**
	 * Text of the x axis label last found under the cursor by searchAxisLabel, or null after a
	 * miss.
	 */
	private String xDim = null;

	/**
	 * Filled by init: axis info 0 goes to primDataSets, 1 to secDataSets, and any other value to
	 * neither.
	 */
	private List primDataSets;
	private List secDataSets;

	/**
	 * Rebuilt on every init by computeRenderInfo and read by axis creation, area calculation and
	 * layout.
	 */
	private ChartRenderInfo renderInfo;

	// Index of the graph object holding the selected series
	private int selectedObjectIndex = -1;
	/**
	 * Allocated at paper size by locate only when contents are shadowed; paint uses its presence
	 * as the switch for the shadow pass.
	 */
	private BufferedImage shadowImage = null;

	/**
	 * Counter that init resets to 0 and increments per data set, so drawing objects are numbered
	 * from 1.
	 */
	private int layerIndex = 0;

	String valuesName[];

	/**
	 * Carried from one Graph2DLine to the next in locate, so each line chart starts the area
	 * pattern and line style lists where the previous one stopped; both are reset to 0 at the
	 * start of locate.
	 */
	private int lineAreaStartIndex = 0;
	private int lineStyleStartIndex = 0;
	/** Index of the line under the cursor, or -1. */
	public int selectedLineIndex = -1;
	/** Bullet bar under the cursor. */
	public int[] selectedBulletIndex;

	/**
	 * Set by each collectLayerRange pass; computeRenderInfo copies the final value into both layer
	 * infos and canUseDepth exposes it.
	 */
	private boolean useDepth = true;

	/**
	 * Written by the primary pass of collectLayerRange: true only when every primary data set was
	 * type 1 or a horizontal type 11, or the group was empty, and read by the secondary pass.
	 */
	private boolean axisXDepthFlag = false;

	/**
	 * Only stores the platform and properties; model data, axes, layers and drawing objects are
	 * created later by init.
	 */
	public Chart2DPaper(ChartPlatform platform,
			ChartCoordinatePaperProperties properties) {
		super();

		this.platform = platform;
		this.properties = properties;
	}

	/**
	 * graphObjects must already be filled by init. Wall and shadow go under the grids, drawing
	 * objects over the grids, axes over the drawing objects, then mean and threshold lines, the
	 * selection highlight and the border.
	 */
	@Override
	public void paint(Graphics2D g) {

		// The background is read from properties on every paint, ahead of the superclass paint, so
		// a changed setting shows on the next repaint.
		background = properties.getBackground();
		super.paint(g);

		if (wallLayer != null) {
			wallLayer.paintWall(g, wall);
		}
		// The shadow image is regenerated from the current series outlines and handed to
		// ChartShadow before grids and series are painted over it.
		if (shadowImage != null) {
			this.paintShadow(g);
			ChartShadow.drawShadow(g, shadowImage, 3, 2);
		}

		if (primLayer != null) {
			primLayer.paintGrid(g);
		}
		if (secLayer != null) {
			secLayer.paintGrid(g);
		}

		// Reverse order paints the last data set first, which leaves data set 0 on top; axes are
		// painted after the drawing objects in both branches.
		if (properties.isReversePaintingOrder()) {
			for (int i = graphObjects.length - 1; i >= 0; i--) {

				graphObjects[i].paint(g);
			}
			if (primLayer != null) {
				primLayer.paintAxis(g);
			}
			if (secLayer != null) {
				secLayer.paintAxis(g);
			}
		} else {

			for (int i = 0; i < graphObjects.length; i++) {

				graphObjects[i].paint(g);
			}
			if (primLayer != null) {
				primLayer.paintAxis(g);
			}
			if (secLayer != null) {
				secLayer.paintAxis(g);
			}
		}
		// The empty branch only inverts the test: any scatter, bubble, stock or bullet data set
		// suppresses both mean lines and the threshold line for the whole paper.
		if (!this.isMeanLineSupported())
			;
		else {
			// meanLines is null when mean lines were off at init, and the show flag is checked
			// again so switching it off later hides them without another init.
			if (meanLines != null
					&& properties.getGraphProperties().isShowMeanLine()) {
				for (int i = 0; i < meanLines.length; i++) {
					if (meanLines[i] != null)
						meanLines[i].paint(g);
				}
			}

			if (wallLayer != null) {
				wallLayer.paintThresholdLine(g);
			}

		}
		// The highlight comes after all content so nothing paints over it; only the border is
		// drawn after it.
		this.paintSelectedShape(g);
		super.paintBorder(g);
	}

	/**
	 * Merges every drawing object's outline for every series index of the model into one path and
	 * fills it in translucent black on the cleared shadow image.
	 */
	private void paintShadow(Graphics2D g) {

		// Collect the outlines of all series into one path
		GeneralPath shape = new GeneralPath();
		// With even-odd winding, regions covered by an even number of overlapping outlines become
		// holes, so overlapping series do not produce one solid block.
		shape.setWindingRule(GeneralPath.WIND_EVEN_ODD);

		if (properties.isReversePaintingOrder()) {
			for (int i = graphObjects.length - 1; i >= 0; i--) {
				for (int j = 0; j < model.getSeriesCount(); j++) {
					shape.append(graphObjects[i].getShapeBySeries(j), false);
				}
			}
		} else {
			for (int i = 0; i < graphObjects.length; i++) {
				for (int j = 0; j < model.getSeriesCount(); j++) {
					shape.append(graphObjects[i].getShapeBySeries(j), false);
				}
			}
		}

		// Draw the path into the shadow image
		Graphics2D imgG = shadowImage.createGraphics();
		// The Clear composite wipes the previous frame's shadow to full transparency; SrcOver is
		// restored before drawing so the new shape blends normally.
		imgG.setComposite(AlphaComposite.Clear);
		imgG.fillRect(0, 0, shadowImage.getWidth(), shadowImage.getHeight());
		imgG.setComposite(AlphaComposite.SrcOver);
		// Black at 55 percent alpha, both filled and stroked so the outline edge is part of the
		// shadow too.
		imgG.setColor(new Color(0f, 0f, 0f, 0.55f));
		imgG.fill(shape);
		imgG.draw(shape);
		imgG.dispose();

	}

	/**
	 * Rebuilds all model-dependent state. computeRenderInfo must run before createAxesAndLayers,
	 * which reads renderInfo, and both must run before the drawing objects are created, since each
	 * object receives a layer.
	 */
	@Override
	public void init() {
		model = platform.getDataSetModel();

		chartDataSets = model.getChartDataSets();
		valuesName = model.getValuesName();

		ChartDataSet chartDataSet = null;

		primDataSets = new ArrayList();
		secDataSets = new ArrayList();
		ChartDataSet chartDataSet2 = null;
		for (int i = 0; i < this.chartDataSets.size(); i++) {
			chartDataSet2 = (ChartDataSet) chartDataSets.get(i);
			// Only axis info 0 and 1 are recognized; a data set with any other value still gets a
			// drawing object below but adds nothing to either group's ranges.
			switch (chartDataSet2.getChartDataSetInfo().getAxisInfo()) {
			case 0:
				primDataSets.add(chartDataSet2);
				break;
			case 1:
				secDataSets.add(chartDataSet2);
				break;
			}
		}

		computeRenderInfo();
		createAxesAndLayers();

		graphObjects = new Chart2DObject[chartDataSets.size()];

		Chart2DLayer layer = null;
		layerIndex = 0;
		// Both branches fill the same slots and differ only in which slot gets which layerIndex.
		// One counter is shared by both layers: data sets on axes 0, 1, 0 get 1, 2, 3 in forward
		// order and 3, 2, 1 in reverse order.
		if (properties.isReversePaintingOrder()) {
			for (int i = graphObjects.length - 1; i >= 0; i--) {
				chartDataSet = (ChartDataSet) chartDataSets.get(i);
				switch (chartDataSet.getChartDataSetInfo().getAxisInfo()) {
				case 0:
					layer = primLayer;
					// layerIndex is reset at the start of each init and counts up, so the first
					// data set handled gets 1. In reverse order that is the last data
					// set. If a data set's axis info is neither 0 nor 1, it reuses the previous
					// layer and index.
					layerIndex++;
					break;
				case 1:
					layer = secLayer;
					layerIndex++;
					break;
				}
				graphObjects[i] = createGraphObject(chartDataSet, layer,
						layerIndex);

				// The fill pattern is chosen by slot index i, not by layerIndex, so it follows the
				// data set's position in the model whatever the painting order.
				graphObjects[i].setChartFillPatters(platform
						.getFillPatternByArarry(i));

			}

		} else {
			for (int i = 0; i < graphObjects.length; i++) {
				chartDataSet = (ChartDataSet) chartDataSets.get(i);
				switch (chartDataSet.getChartDataSetInfo().getAxisInfo()) {
				case 0:
					layer = primLayer;
					layerIndex++;
					break;
				case 1:
					layer = secLayer;
					layerIndex++;
					break;
				}
				graphObjects[i] = createGraphObject(chartDataSet, layer,
						layerIndex);

				graphObjects[i].setChartFillPatters(platform
						.getFillPatternByArarry(i));

			}

		}

		// meanLines gets one slot per data set even though only some types produce a mean line.
		if (properties.getGraphProperties().isShowMeanLine()) {
			int meanLineLength = graphObjects.length;
			this.meanLines = new Chart2DObject[meanLineLength];
			for (int i = 0; i < meanLineLength; i++) {
				chartDataSet = (ChartDataSet) chartDataSets.get(i);
				int primType = ChartTypeInfo.getPrimType(chartDataSet
						.getChartDataSetInfo().getChartType());
				boolean secAxis = chartDataSet.getChartDataSetInfo()
						.getAxisInfo() == 1 ? true : false;
				// Mean lines are built only for primary types 0 to 3; every other slot stays null.
				if (!(primType == 0
						|| primType == 1
						|| primType == 2 || primType == 3)) {
					continue;
				}

				// The start offset is 0.5 unless there is exactly one data set and its type is
				// neither 0 nor 1; a single type 2 data set gets 0, while two type 2 data sets
				// both get 0.5.
				float startXPosition = 0.0f;
				if (meanLineLength <= 1 && primType != 1
						&& primType != 0) {
					startXPosition = 0.0f;
				} else {
					startXPosition = 0.5f;
				}

				boolean vertical = false;
				if (primType == 1
						|| (primType == 11 && properties
								.getGraphProperties().getIsHorizontal())) {
					vertical = true;
				}
				// A data set on the secondary axis attaches its mean line to secLayer and passes
				// false as the flag after vertical; every other data set uses primLayer and passes
				// true.
				if (secAxis) {
					meanLines[i] = new Graph2DMeanLine(
							chartDataSet, this, this.secLayer, vertical, false,
							startXPosition);
				} else {
					meanLines[i] = new Graph2DMeanLine(
							chartDataSet, this, this.primLayer, vertical, true,
							startXPosition);
				}

			}
		}

	}

	/**
	 * The primary group must be processed first, because collectLayerRange writes axisXDepthFlag
	 * on the primary pass and reads it on the secondary pass. Both passes widen renderInfo's x
	 * range.
	 */
	private void computeRenderInfo() {
		renderInfo = new ChartRenderInfo();
		platform.getChartDefinition().getCoordinateInfo(renderInfo);

		collectLayerRange(renderInfo, renderInfo.primLayer, primDataSets, false);

		collectLayerRange(renderInfo, renderInfo.secLayer, secDataSets, true);

		// Both layer infos receive the final useDepth, which overwrites the depthEnable each pass
		// derived from its own bar flags. The value comes from the last pass that had layer info,
		// so a secondary layer decides it when one exists.
		if (renderInfo.primLayer != null) {
			renderInfo.primLayer.depthEnable = useDepth;
		}
		if (renderInfo.secLayer != null) {
			renderInfo.secLayer.depthEnable = useDepth;
		}
		// The x axis uses line units when the only layer holds lines and areas
		renderInfo.xAxisLineUnit = (renderInfo.primLayer != null
				&& renderInfo.secLayer == null && renderInfo.primLayer.allLineArea)
				|| (renderInfo.secLayer != null && renderInfo.primLayer == null && renderInfo.secLayer.allLineArea);
	}

	/**
	 * Scans one axis group, writes its y range and flags into layerInfo, then merges the group's x
	 * range into renderInfo. When layerInfo is null nothing is scanned and the x range is merged
	 * with itself, so it stays unchanged.
	 */
	private void collectLayerRange(ChartRenderInfo renderInfo,
			ChartRenderInfo.ChartLayerRenderInfo layerInfo, List dataSet, boolean secondYAxis) {
		ChartDataSet obj = null;

		double xMin = renderInfo.xMin;
		double xMax = renderInfo.xMax;
		if (layerInfo != null) {
			// The y range starts at 0 and only widens, so it always contains zero: data from 5 to
			// 20 gives 0 to 20, data from -3 to -1 gives -3 to 0, and an empty group gives 0 to 0.
			double yMin = 0;
			double yMax = 0;
			boolean allIsIntegerData = true;
			// Both bar flags start at 1 and are cleared by types that rule them out: type 0 clears
			// primTypeHBar, type 1 clears primTypeBar, and most other types clear both. A flag
			// still at 1 after the loop means every data set allowed it.
			int primTypeBar = 1;
			int primTypeHBar = 1;
			boolean allLineArea = true;
			boolean hasBubble = false;
			boolean hasPercent = false;
			// Set for chart types whose values may be shown as percentages
			int percentFlag = 0;
			/** Set when the layer holds a bullet chart */
			int bulletFlag = 0;

			for (int j = 0; j < dataSet.size(); j++) {
				obj = (ChartDataSet) dataSet.get(j);

				// One non-integer data set is enough to make the whole layer non-integer, which
				// switches off integer increments on the value axis.
				if (allIsIntegerData) {
					if (!obj.isIntegerData()) {
						allIsIntegerData = false;
					}
				}

				int chartType = obj.getChartDataSetInfo().getChartType();
				int primType = ChartTypeInfo.getPrimType(chartType);
				int subType = ChartTypeInfo.getSubType(chartType);
				int seriesType = ChartTypeInfo.getSeriesType(chartType);

				// percentFlag and bulletFlag are never reset inside the loop, so once an earlier
				// data set sets them they also apply to later data sets in the same group.
				switch (primType) {
				case 0:
					primTypeHBar = 0;
					allLineArea = false;
					percentFlag = 1;
					break;
				case 1:
					primTypeBar = 0;
					allLineArea = false;
					percentFlag = 1;
					break;
				case 2:
					primTypeBar = 0;
					primTypeHBar = 0;
					percentFlag = 1;
					break;
				case 3:
					primTypeBar = 0;
					primTypeHBar = 0;
					percentFlag = 1;
					break;
				case 5:
					primTypeBar = 0;
					primTypeHBar = 0;
					allLineArea = false;
					percentFlag = 1;
					break;
				case 9:
					primTypeBar = 0;
					primTypeHBar = 0;
					allLineArea = false;

					hasBubble = true;
					break;
				case 11:
					if (properties.getGraphProperties().getIsHorizontal()) {
						primTypeBar = 0;
						allLineArea = false;
					} else {
						primTypeHBar = 0;
						allLineArea = false;
					}
					bulletFlag = 1;
					percentFlag = 1;

					break;
				default:
					primTypeBar = 0;
					primTypeHBar = 0;
					allLineArea = false;
					break;
				}

				// Subtype 256, the subtype createGraphObject maps to the percent classes
				// Graph2DBarP, Graph2DLineP and Graph2DAreaP, marks the layer as percent whatever
				// the axis settings say.
				switch (subType) {
				case 256:
					hasPercent = true;
					break;
				}

				// Series type decides where ranges come from: 0 and 196608 read one value range,
				// 65536 and 131072 cast to the 2D and 3D data set classes and widen the x range as
				// well, and any other series type contributes nothing.
				switch (seriesType) {
				case 0:
				case 196608:

					double[] yRange;

					boolean showPercent = false;

					// The secondary group reads percent display from the Y2 axis properties and
					// the primary group from the Y axis properties.
					if (secondYAxis) {
						showPercent = properties.getAxisY2Properties()
								.getIsShowPercent();
					} else {
						showPercent = properties.getAxisYProperties()
								.getIsShowPercent();
					}
					// The percent range is used only when the axis shows percent and percentFlag
					// is set; the cast requires the data set to be a Chart1DDataSet in that case.
					if (!(showPercent && percentFlag != 0)) {
						yRange = new double[2];
						yRange[0] = obj.getMin();
						yRange[1] = obj.getMax();
					} else {
						yRange = ((Chart1DDataSet) obj)
								.calculatePercentMinMaxPercentOfCategory();
						hasPercent = true;

					}
					// Merging into yMin and yMax keeps the smallest minimum and the largest
					// maximum across the group.
					yMin = (yMin < yRange[0]) ? yMin : yRange[0];
					yMax = (yMax > yRange[1]) ? yMax : yRange[1];
					break;

				case 65536:

					Chart2DDataSet dataSet2D = (Chart2DDataSet) obj;
					double dataSetXMin = dataSet2D.getXMin();
					double dataSetXMax = dataSet2D.getXMax();
					xMin = (xMin < dataSetXMin) ? xMin : dataSetXMin;
					xMax = (xMax > dataSetXMax) ? xMax : dataSetXMax;

					double dataSetYMin = dataSet2D.getYMin();
					double dataSetYMax = dataSet2D.getYMax();

					yMin = (yMin < dataSetYMin) ? yMin : dataSetYMin;
					yMax = (yMax > dataSetYMax) ? yMax : dataSetYMax;

					// For primary type 10 the y range is replaced with this data set's own minimum
					// and maximum rather than merged, which discards earlier contributions and the
					// zero baseline.
					if (primType == 10) {
						yMin = obj.getMin();
						yMax = obj.getMax();
					}

					break;
				case 131072:
					Chart3DDataSet dataSet3D = (Chart3DDataSet) obj;
					dataSetXMin = dataSet3D.getXMin();
					dataSetXMax = dataSet3D.getXMax();
					xMin = (xMin < dataSetXMin) ? xMin : dataSetXMin;
					xMax = (xMax > dataSetXMax) ? xMax : dataSetXMax;

					dataSetYMin = dataSet3D.getYMin();
					dataSetYMax = dataSet3D.getYMax();

					yMin = (yMin < dataSetYMin) ? yMin : dataSetYMin;
					yMax = (yMax > dataSetYMax) ? yMax : dataSetYMax;

					if (primType == 10) {
						yMin = obj.getMin();
						yMax = obj.getMax();
					}

					break;
				}

			}

			layerInfo.yMin = yMin;
			layerInfo.yMax = yMax;

			layerInfo.allIsIntegerData = allIsIntegerData;
			// A bullet group keeps the depthEnable it already had. Otherwise a group of only type
			// 0 data sets keeps primTypeBar at 1 and enables depth, while mixing type 0 with type
			// 2 clears both flags and disables it.
			if (bulletFlag == 0) {
				layerInfo.depthEnable = (primTypeBar != 0 || primTypeHBar != 0);
			}
			// The primary pass ties useDepth to the absence of bullets; the secondary pass ignores
			// bulletFlag and decides only by comparing its primTypeHBar with axisXDepthFlag.
			if (!secondYAxis) {
				if (bulletFlag == 0) {
					useDepth = true;
				} else {
					useDepth = false;
				}
				if (primTypeHBar != 0) {
					axisXDepthFlag = true;

				} else {
					axisXDepthFlag = false;
				}

			} else {
				// Depth is only usable when both layers agree on the x axis orientation
				if (primTypeHBar != 0) {
					// A primary group of only type 1 data sets sets axisXDepthFlag true; a
					// secondary group with a type 0 data set has primTypeHBar 0 and reaches the
					// else branch, which turns useDepth off.
					if (this.axisXDepthFlag) {
						useDepth = true;
					} else {
						useDepth = false;
					}

				} else {
					if (this.axisXDepthFlag) {
						useDepth = false;
					} else {
						useDepth = true;
					}
				}

			}

			layerInfo.allLineArea = allLineArea;
			layerInfo.hasBubble = hasBubble;

			layerInfo.hasPercent = hasPercent;
		}

		// renderInfo's x range only ever widens, here and on both passes.
		renderInfo.xMin = renderInfo.xMin < xMin ? renderInfo.xMin : xMin;
		renderInfo.xMax = renderInfo.xMax > xMax ? renderInfo.xMax : xMax;

	}

	/**
	 * Layers, wall and grid targets are reset first so a repeated init starts clean, then axes and
	 * a layer are built for each group and, if a layer owns a wall, axes are assigned to the four
	 * sides for calculateGraphArea.
	 */
	private void createAxesAndLayers() {
		primLayer = null;
		secLayer = null;
		wallLayer = null;
		wall = null;

		primGridX = new GridLine();
		secGridX = new GridLine();

		primGridY = new GridLine();
		secGridY = new GridLine();

		horizontalGrid = new GridLine();

		// Only the primary layer's coordinate types 1, 2, 6 and 4 set axisPercent, and the
		// secondary percent filter below tests the same variable, so it depends on the primary
		// layer's type.
		boolean axisPercent = false;

		if (renderInfo.primLayer != null) {

			// Coordinate type picks the axis kinds: 0 has none, 1, 2 and 6 use a category x with a
			// numeric y, 3 uses numeric x and y, 4 a radar y only, and 5 a numeric y only.
			switch (renderInfo.primLayer.getCoordinateType()) {

			case 0:
				primXAxis = null;
				primYAxis = null;

				break;
			case 1:
			case 2:
			case 6:

				primXAxis = new ChartCategoryAxis(properties.getAxisXProperties(),
						model.getCategoryNames());

				primYAxis = new ChartNumericAxis(properties.getAxisYProperties(),
						renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);

				axisPercent = true;
				// Percentage axes keep their exact range
				if (!renderInfo.primLayer.hasPercent) {
					((ChartNumericAxis) primYAxis).setAutoExpand(true);
					((ChartNumericAxis) primYAxis).setIntegerIncrement(renderInfo.primLayer.allIsIntegerData);
				}
				break;

			// Numeric x and y axes always auto-expand here, and bubble data additionally switches
			// both into bubble mode.
			case 3:

				primXAxis = new ChartNumericAxis(properties.getAxisXProperties(),
						renderInfo.xMin, renderInfo.xMax);
				primYAxis = new ChartNumericAxis(properties.getAxisYProperties(),
						renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);
				((ChartNumericAxis) primXAxis).setAutoExpand(true);
				((ChartNumericAxis) primYAxis).setAutoExpand(true);

				if (renderInfo.primLayer.hasBubble) {
					((ChartNumericAxis) primXAxis).setIsBubble(true);
					((ChartNumericAxis) primYAxis).setIsBubble(true);
				}

				break;

			case 4:
				primYAxis = new ChartNumericRadarAxis(properties.getAxisYProperties(),
						renderInfo.primLayer.yMin, renderInfo.primLayer.yMax,
						model.getCategoryNames(), properties.getAxisXProperties().getLabelTextStyle());
				((ChartNumericRadarAxis) primYAxis).setIsShowRadarColumnName(properties.getGraphProperties().isRadarIsShowColumnName());

				axisPercent = true;
				break;

			case 5:
				primXAxis = null;
				primYAxis = new ChartNumericAxis(properties.getAxisYProperties(),
						renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);

				break;

			}

			// The x axis receives the category filter and the y axis the primary filter, each
			// together with its visibility setting before its init call.
			if (primXAxis != null) {
				primXAxis.setFilter(model.getCategoryFilter());
				primXAxis.setShow(properties.isShowAxisX());
				primXAxis.init();
			}

			if (primYAxis != null) {

				primYAxis.setFilter(model.getPrimFilter());

				primYAxis.setShow(properties.isShowAxisY());

				if (primYAxis instanceof ChartNumericRadarAxis) {
					((ChartNumericRadarAxis) primYAxis)
							.setCategoryFilter(model.getCategoryFilter());
				}
				// With no primary filter and percent shown, a one-entry filter is built from the
				// literal: its first character gives o[0] = 1 and the remainder gives o[1] =
				// "0.00%".
				if (model.getPrimFilter() == null) {
					if (properties.getAxisYProperties().getIsShowPercent()
							&& axisPercent) {
						Vector v = new Vector();
						String s = "10.00%";
						ChartDataFilter cdf = new ChartDataFilter();
						Object[] o = new Object[2];
						o[0] = new Integer(Integer.valueOf(s.substring(0, 1))
								.intValue());
						o[1] = s.substring(1);
						v.add(o);
						cdf.setFilters(v);
						primYAxis.setFilter(cdf);
					}
				}
				primYAxis.init();
			}

			// Coordinate type chooses the layer class: Chart2DLayer for 1, 2, 3 and 6,
			// Chart2DRadarLayer for 4, and Chart2DPieLayer for 0 and 5.
			switch (renderInfo.primLayer.getCoordinateType()) {
			case 1:
			case 3:
			case 2:
			case 6:
				primLayer = new Chart2DLayer(this);
				break;

			case 4:
				primLayer = new Chart2DRadarLayer(this);
				break;

			case 0:
			case 5:
				primLayer = new Chart2DPieLayer(this);
				break;
			}

			primLayer.setAxisX(primXAxis);
			primLayer.setAxisY(primYAxis);

			// setChartCount receives the total number of data sets on the paper, not only this
			// layer's.
			primLayer.init();
			primLayer.setChartCount(chartDataSets.size());
		}

		// The secondary layer is always a plain Chart2DLayer whatever its coordinate type, and
		// only types 0 to 4 build its axes.
		if (renderInfo.secLayer != null) {
			switch (renderInfo.secLayer.getCoordinateType()) {
			case 3:
				secXAxis = new ChartNumericAxis(properties.getAxisXProperties(),
						renderInfo.xMin, renderInfo.xMax);

				secYAxis = new ChartNumericAxis(properties.getAxisY2Properties(),
						renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);
				((ChartNumericAxis) secXAxis).setAutoExpand(true);
				((ChartNumericAxis) secYAxis).setAutoExpand(true);

				if (renderInfo.secLayer.hasBubble) {
					((ChartNumericAxis) secXAxis).setIsBubble(true);
					((ChartNumericAxis) secYAxis).setIsBubble(true);
				}
				break;
			case 1:
			case 2:
			case 6:
				secXAxis = new ChartCategoryAxis(properties.getAxisXProperties(),
						model.getCategoryNames());

				secYAxis = new ChartNumericAxis(properties.getAxisY2Properties(),
						renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);

				// Percentage axes keep their exact range
				if (!renderInfo.secLayer.hasPercent) {
					((ChartNumericAxis) secYAxis).setAutoExpand(true);
					((ChartNumericAxis) secYAxis).setIntegerIncrement(renderInfo.secLayer.allIsIntegerData);
				}
				break;
			case 0:
				secXAxis = null;
				secYAxis = null;
				break;
			case 4:
				secXAxis = null;
				// For the secondary type 4 case the numeric axis is built from the primary Y axis
				// properties with the secondary range.
				secYAxis = new ChartNumericAxis(properties.getAxisYProperties(),
						renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);
				break;

			}

			if (secXAxis != null) {
				secXAxis.setFilter(model.getCategoryFilter());
				secXAxis.setShow(properties.isShowAxisX());
				secXAxis.init();
			}

			if (secYAxis != null) {
				secYAxis.setFilter(model.getSecFilter());
				secYAxis.setShow(properties.isShowAxisY2());

				if (model.getSecFilter() == null) {
					if (properties.getAxisY2Properties().getIsShowPercent()
							&& axisPercent) {
						Vector v = new Vector();
						String s = "10.00%";
						ChartDataFilter cdf = new ChartDataFilter();
						Object[] o = new Object[2];
						o[0] = new Integer(Integer.valueOf(s.substring(0, 1))
								.intValue());
						o[1] = s.substring(1);
						v.add(o);
						cdf.setFilters(v);
						secYAxis.setFilter(cdf);
					}
				}

				secYAxis.init();
			}

			// The layer receives the axes only after they have been initialized above, the same
			// order as for the primary layer.
			secLayer = new Chart2DLayer(this);

			secLayer.setAxisX(secXAxis);
			secLayer.setAxisY(secYAxis);

			secLayer.init();
			secLayer.setChartCount(chartDataSets.size());
		}

		// When both layers report a wall, the primary layer gets it.
		if (renderInfo.primLayer != null && renderInfo.primLayer.isHasWall()) {
			wallLayer = primLayer;
		} else if (renderInfo.secLayer != null
				&& renderInfo.secLayer.isHasWall()) {
			wallLayer = secLayer;
		}

		if (wallLayer != null) {
			wall = new ChartWall();

			wall.setProperties(properties.getWallProperties());

			// With both layers, a type 2 layer contributes its value axis as a bottom or top axis
			// and its category axis as a left or right axis; when neither layer is type 2, the
			// primary y goes left, primary x top and secondary y right.
			if (primLayer != null && secLayer != null) {
				if (renderInfo.primLayer.getCoordinateType() == 2) {
					if (renderInfo.secLayer.getCoordinateType() == 2) {
						bottomAxis = primYAxis;
						leftAxis = primXAxis;
						topAxis = secYAxis;
						rightAxis = null;
					} else {
						bottomAxis = primYAxis;
						leftAxis = primXAxis;
						topAxis = secXAxis;
						rightAxis = secYAxis;
					}
				} else {
					if (renderInfo.secLayer.getCoordinateType() == 2) {
						bottomAxis = secYAxis;
						leftAxis = primYAxis;
						topAxis = primXAxis;
						rightAxis = secXAxis;
					} else {
						bottomAxis = null;
						leftAxis = primYAxis;
						topAxis = primXAxis;
						rightAxis = secYAxis;
					}
				}
			} else if (primLayer != null) {
				// With only a primary layer, type 6 follows the type 2 arrangement when horizontal
				// and the type 1 arrangement otherwise.
				if (renderInfo.primLayer.getCoordinateType() == 2
						|| (renderInfo.primLayer.getCoordinateType() == 6 && properties
								.getGraphProperties().getIsHorizontal())) {
					bottomAxis = null;
					leftAxis = primXAxis;
					topAxis = primYAxis;
					rightAxis = null;
				} else if (renderInfo.primLayer.getCoordinateType() == 1
						|| renderInfo.primLayer.getCoordinateType() == 3
						|| (renderInfo.primLayer.getCoordinateType() == 6 && !properties
								.getGraphProperties().getIsHorizontal())) {
					bottomAxis = null;
					leftAxis = primYAxis;
					topAxis = primXAxis;
					rightAxis = null;
				}
			} else {
				if (renderInfo.secLayer.getCoordinateType() == 2) {
					bottomAxis = null;
					leftAxis = null;
					topAxis = secYAxis;
					rightAxis = secXAxis;
				} else {
					bottomAxis = null;
					leftAxis = null;
					topAxis = secXAxis;
					rightAxis = secYAxis;
				}
			}
		}

	}

	/**
	 * Computes the plotting area inside the paper, leaving room for the axes.
	 */
	public void calculateGraphArea() {
		// Margins start as the gaps between each bounds edge and the core area: bounds 400 wide
		// with core x 20 and width 350 give left 20 and right 30.
		Rectangle bounds = super.getBounds();
		java.awt.Rectangle coreArea = super.getCoreArea();
		int top = coreArea.y;
		int left = coreArea.x;
		int right = bounds.width - coreArea.x - coreArea.width;
		int bottom = bounds.height - coreArea.y - coreArea.height;

		// Property margins are added on top of the core-area gaps on all four sides.
		top += properties.getTopMargin();
		left += properties.getLeftMargin();
		right += properties.getRightMargin();
		bottom += properties.getBottomMargin();

		// Axis space is reserved only when a wall exists. When the first drawing object is a
		// radar, the margins revert to the bare core-area gaps, dropping the property margins; all
		// other charts keep core area plus property margins.
		if (wallLayer != null) {
			boolean edgeLabelsOverhang = false;
			double title1Width = 0;
			double title2Width = 0;
			// Any line, area or horizontal bullet object, or a primary coordinate type of 2 or 3,
			// makes the edge labels count.
			for (int i = 0; i < graphObjects.length; i++) {

				if (graphObjects[i] instanceof Graph2DLine
						|| graphObjects[i] instanceof Graph2DArea
						|| (renderInfo.primLayer != null && renderInfo.primLayer
								.getCoordinateType() == 2)
						|| (graphObjects[i] instanceof Graph2DBullet && properties
								.getGraphProperties().getIsHorizontal())
						|| (renderInfo.primLayer != null && renderInfo.primLayer
								.getCoordinateType() == 3)) {
					// The first and last labels may stick out past the graph edges
					edgeLabelsOverhang = true;

				}
			}
			// Half the widths of the top axis's first and last labels become the minimum left and
			// right margins, so a label centred on the graph edge still fits.
			if (edgeLabelsOverhang && topAxis != null && topAxis.getProperties().isShowTickMarkLabels()) {

				title1Width = topAxis.getAxisFristLabelWidht() / 2.0;
				title2Width = topAxis.getAxisLastLabelWidht() / 2.0;
			}

			// Keep-center mode adds ChartEnv.OLD_PAPER_MARGINE after each labelled axis and then
			// equalizes opposite margins to the larger one, for example top 40 and bottom 25 both
			// become 40.
			if (properties.getGraphPosition() == GRAPH_POSITION_KEEPCENTER) {
				if (bottomAxis != null && bottomAxis.isShow()) {
					bottomAxis.setAxisPosition(1);
					if (bottomAxis.getProperties().isShowTickMarkLabels()) {
						top += bottomAxis.getAxisWithTickLength()
								+ bottomAxis.getMaxDimensionOfLabels().height
								+ ChartEnv.OLD_PAPER_MARGINE;
					}
				}

				if (topAxis != null && topAxis.isShow()) {
					topAxis.setAxisPosition(3);

					if (topAxis.getProperties().isShowTickMarkLabels()) {
						bottom += topAxis.getAxisWithTickLength()
								+ topAxis.getMaxDimensionOfLabels().height
								+ ChartEnv.OLD_PAPER_MARGINE;
					}
				}

				if (leftAxis != null) {
					leftAxis.setAxisPosition(2);
					if (leftAxis.isShow()
							&& leftAxis.getProperties().isShowTickMarkLabels()) {
						double axisWidth = leftAxis.getAxisWithTickLength()
								+ leftAxis.getMaxDimensionOfLabels().width;
						if (axisWidth < (title1Width))
							axisWidth = title1Width;

						left += (axisWidth + ChartEnv.OLD_PAPER_MARGINE);
					}
				} else {
					left += title1Width;
				}

				if (rightAxis != null) {
					rightAxis.setAxisPosition(4);
					if (rightAxis.isShow()
							&& rightAxis.getProperties().isShowTickMarkLabels()) {
						double axisWidth = rightAxis.getAxisWithTickLength()
								+ rightAxis.getMaxDimensionOfLabels().width;
						if (axisWidth < (title2Width))
							axisWidth = title2Width;
						right += (axisWidth + ChartEnv.OLD_PAPER_MARGINE);
					}
				} else {
					right += title2Width;
				}

				// Equalizing only ever grows a margin, so the plot can shrink but stays centered
				// in the bounds.
				if (top > bottom) {
					bottom = top;
				} else {
					top = bottom;
				}

				if (left > right) {
					right = left;
				} else {
					left = right;
				}
			} else {
				// Auto mode sizes each side independently. Depth is added on a side only when that
				// side's axis exists, shown or not: to top and right only without a primary layer,
				// to left only without a secondary layer.
				if (bottomAxis != null) {
					if (bottomAxis.isShow()) {
						bottomAxis
								.setAxisPosition(1);
						if (bottomAxis.getProperties().isShowTickMarkLabels()) {
							top += (bottomAxis.getAxisWithTickLength() + bottomAxis
									.getMaxDimensionOfLabels().height);
						}
					}
					// The secondary layer's render info is read here only when primLayer is null,
					// which in this method means the secondary layer is the one present.
					if (properties.getGraphProperties().getDepth() > 0
							&& primLayer == null
							&& renderInfo.secLayer.depthEnable
							&& properties.getGraphProperties().isUseDepth()) {
						top += properties.getGraphProperties().getDepth();
					}
				}

				if (leftAxis != null) {
					if (leftAxis.isShow()) {
						leftAxis.setAxisPosition(2);
						double axisWidth = 0;
						if (leftAxis.getProperties().isShowTickMarkLabels()) {
							axisWidth = leftAxis.getAxisWithTickLength()
									+ leftAxis.getMaxDimensionOfLabels().width;
						}
						if (axisWidth < (title1Width))
							axisWidth = title1Width;

						left += axisWidth;

					}
					if (properties.getGraphProperties().getDepth() > 0
							&& secLayer == null
							&& renderInfo.primLayer.depthEnable
							&& properties.getGraphProperties().isUseDepth()) {
						left += properties.getGraphProperties().getDepth();
					}
				} else {
					left += title1Width;
				}

				if (topAxis != null) {
					if (topAxis.isShow()) {
						topAxis.setAxisPosition(3);
						if (topAxis.getProperties().isShowTickMarkLabels()) {
							bottom += (topAxis.getAxisWithTickLength() + topAxis
									.getMaxDimensionOfLabels().height);
						}
					}
					// Bottom depth is reserved when either present layer has depth enabled,
					// provided the depth is positive and depth use is switched on.
					if (properties.getGraphProperties().getDepth() > 0
							&& properties.getGraphProperties().isUseDepth()) {
						if ((this.primLayer != null && renderInfo.primLayer.depthEnable)
								|| (this.secLayer != null && renderInfo.secLayer.depthEnable))
							bottom += properties.getGraphProperties().getDepth();
					}
				}

				if (rightAxis != null) {
					if (rightAxis.isShow()) {
						rightAxis.setAxisPosition(4);
						double axisWidth = 0;
						if (rightAxis.getProperties().isShowTickMarkLabels()) {
							axisWidth = rightAxis.getAxisWithTickLength()
									+ rightAxis.getMaxDimensionOfLabels().width;
						}
						if (axisWidth < (title2Width))
							axisWidth = title2Width;
						right += axisWidth;
					}

					if (properties.getGraphProperties().getDepth() > 0
							&& primLayer == null
							&& renderInfo.secLayer.depthEnable
							&& properties.getGraphProperties().isUseDepth()) {
						right += properties.getGraphProperties().getDepth();
					}
				} else {
					right += title2Width;
				}
			}
		} else if (graphObjects[0] instanceof Graph2DRadar) {
			top = coreArea.y;
			left = coreArea.x;
			right = bounds.width - coreArea.x - coreArea.width;
			bottom = bounds.height - coreArea.y - coreArea.height;

			((ChartNumericRadarAxis) primYAxis).setIsShowRadarColumnName(properties
					.getGraphProperties().isRadarIsShowColumnName());
		}

		// Margins become a size here: bounds 400 by 300 with left 60, right 30, top 20 and bottom
		// 40 yield a rectangle at (60, 20) sized 310 by 240.
		int padding = left;
		int leftSpace = left;
		int rightSpace = right;

		right = bounds.width - leftSpace - rightSpace;

		padding = top;
		leftSpace = top;
		rightSpace = bottom;

		bottom = bounds.height - leftSpace - rightSpace;
		// Negative values are clamped to zero, and a left margin wider than the bounds is pulled
		// back to the bounds width minus ChartEnv.PLATFORM_PAPER_MARGINE.
		left = left > 0 ? left : 0;
		left = left > bounds.width ? bounds.width-ChartEnv.PLATFORM_PAPER_MARGINE : left;
		top = top > 0 ? top : 0;
		right = right > 0 ? right : 0;
		bottom = bottom > 0 ? bottom : 0;
		this.graphArea = new java.awt.Rectangle(left, top, right, bottom);
	}

	/**
	 * Must follow init. The plot area and axis layout are computed first, possibly several times,
	 * and only then are mean lines and drawing objects initialized and located against the final
	 * layout.
	 */
	@Override
	public void locate() {

		this.calculateGraphArea();
		this.layoutAxes();

		// The shadow image is sized to the paper at the moment of locate, so a resize takes effect
		// on the next locate.
		if (properties.isShadowContents()) {
			shadowImage = new BufferedImage(this.getWidth(), this.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		}

		if(primLayer!=null||secLayer!=null)
		{
			// When a primary layer exists only its x axis drives the relayout; the secondary x
			// axis is consulted only when there is no primary layer.
			if (primLayer != null) {
				if (primLayer.axisX != null) {
					if (primLayer.axisX.getProperties().getLabelTextStyle()
							.getWordWrapper()) {
						this.calculateGraphArea();
						this.layoutAxes();
					}
					// After the possible wrap pass, a positive automatic orientation check rotates
					// the labels and lays out again; otherwise another pass runs only when
					// automatic font orientation is on, so area and layout can run up to three
					// times per locate.
					if (primLayer.getAutoOritention(true)) {
						// Tilt the x axis labels by 30 degrees
						primLayer.axisX.getProperties().getLabelTextStyle()
								.setRotation(-0.5235987755982988);
						this.calculateGraphArea();
						this.layoutAxes();
					} else {
						if (primLayer.axisX.getProperties().IsLabelFontAutomaticOrientation()) {
							this.calculateGraphArea();
							this.layoutAxes();
						}
					}

				}
			} else {
				if (secLayer.axisX != null) {
					if (secLayer.axisX.getProperties().getLabelTextStyle()
							.getWordWrapper()) {
						this.calculateGraphArea();
						this.layoutAxes();
					}
					if (secLayer.getAutoOritention(true)) {
						// Tilt the x axis labels by 30 degrees
						secLayer.axisX.getProperties().getLabelTextStyle()
								.setRotation(-0.5235987755982988);
						this.calculateGraphArea();
						this.layoutAxes();
					} else {
						if (secLayer.axisX.getProperties().IsLabelFontAutomaticOrientation()) {
							this.calculateGraphArea();
							this.layoutAxes();
						}
					}
				}
			}
		}

		if (this.meanLines != null)
			for (int i = 0; i < this.meanLines.length; i++) {

				// Each mean line learns whether its data set has subtype 256 before init, and is
				// located only after the final layout so it uses the settled axes.
				if (this.meanLines[i] != null) {
					((Graph2DMeanLine) this.meanLines[i])
							.setPercent(ChartTypeInfo
									.getSubType(model.getChartDataSet(i)
											.getChartDataSetInfo()
											.getChartType()) == 256);
					this.meanLines[i].init();
					this.meanLines[i].locate();
				}

			}

		// Value label positions are applied by slot; objects beyond the end of a shorter list are
		// left untouched.
		int[] list = properties.getValueLabelPositionList();
		int num = 0;
		lineAreaStartIndex = 0;
		lineStyleStartIndex = 0;
		for (int i = 0; i < graphObjects.length; i++) {

			if (list != null && list.length > 0 && i < list.length) {
				graphObjects[i].setValueLabelPosition(list[i]);
			}
			if (graphObjects[i] instanceof Graph2DBar) {
				// Each further single-series bar chart gets narrower bars
				float barWidth = properties.getGraphProperties().getBarWidth();
				// num counts single-series bars seen so far: with a bar width of 10 the first gets
				// 10, the second 8 and the third 6.4. Multi-series bars keep the full width and do
				// not advance num.
				if (isSingleSeriesBar((Graph2DBar) graphObjects[i])) {
					for (int j = 0; j < num; j++) {
						barWidth = barWidth * 0.8f;
					}
					num++;
				}
				((Graph2DBar) graphObjects[i]).setBarWidth(barWidth);
			}
			// Value label position and bar width are set before init, and the line pattern lists
			// are applied after it and before locate.
			graphObjects[i].init();

			// Each line chart receives the running start indices and hands back where it stopped,
			// so the next line chart continues from there.
			if (graphObjects[i] instanceof Graph2DLine) {
				((Graph2DLine) graphObjects[i]).setAreaPatterns(properties
						.getGraphProperties().getAreaPatternList(),
						lineAreaStartIndex);
				lineAreaStartIndex = ((Graph2DLine) graphObjects[i])
						.getStartIndex();

				((Graph2DLine) graphObjects[i]).setLineStyleList(properties
						.getGraphProperties().getLineStyles(),
						lineStyleStartIndex);
				lineStyleStartIndex = ((Graph2DLine) graphObjects[i])
						.getLineStyleStartIndex();

			}

			graphObjects[i].locate();
		}
	}

	/**
	 * Places layers and axes inside graphArea for three cases: both layers, primary only,
	 * secondary only. Depth settings reach a layer only when its render info allows depth, and
	 * after the layers are located the axes take the layer's depth state.
	 */
	private void layoutAxes() {
		if (primLayer != null && secLayer != null) {// both layers present
			primLayer.setShowCategoryAndSeries(properties
					.isShowCategoryAndSeries());
			secLayer.setShowCategoryAndSeries(properties
					.isShowCategoryAndSeries());

			primLayer.I(super.getBounds(), this.graphArea,
					properties.getScaleX(), properties.getScaleY());
			secLayer.I(super.getBounds(), this.graphArea,
					properties.getScaleX(), properties.getScaleY());

			// A type 2 primary uses the first bench transform with its category axis at position 2
			// and its value axis at position 1; the secondary then goes either to a bench
			// transform as well or to the normal transform.
			if (renderInfo.primLayer.getCoordinateType() == 2) {
				primLayer.setCombo(true);
				primLayer.transformBench1();

				((ChartCategoryAxis) primXAxis)
						.setAxisPosition(2);
				((ChartNumericAxis) primYAxis)
						.setAxisPosition(1);

				if (renderInfo.secLayer.getCoordinateType() == 2) {
					secLayer.setCombo(true);
					secLayer.Z(2);
					secLayer.transformBench1();

					// When both layers are type 2, the secondary x axis is dropped so only the
					// primary category axis remains.
					secXAxis = null;
					((ChartNumericAxis) secYAxis)
							.setAxisPosition(3);
				} else {
					secLayer.Z(2);
					secLayer.transformNormal();

					// Type 3 or bubble layers were built with a numeric x axis and all others with
					// a category axis; each cast must match the class created in
					// createAxesAndLayers.
					if (secXAxis != null) {
						if (renderInfo.secLayer.getCoordinateType() == 3
								|| renderInfo.secLayer.hasBubble) {
							((ChartNumericAxis) secXAxis)
									.setAxisPosition(3);
						} else {
							((ChartCategoryAxis) secXAxis)
									.setAxisPosition(3);
						}
					}

					((ChartNumericAxis) secYAxis)
							.setAxisPosition(4);
				}

			} else {
				primLayer.transformNormal();

				if (renderInfo.primLayer.getCoordinateType() == 3
						|| renderInfo.primLayer.hasBubble) {
					((ChartNumericAxis) primXAxis)
							.setAxisPosition(3);
				} else {
					((ChartCategoryAxis) primXAxis)
							.setAxisPosition(3);
				}
				((ChartNumericAxis) primYAxis)
						.setAxisPosition(2);

				if (renderInfo.secLayer.getCoordinateType() == 2) {
					secLayer.Z(2);
					secLayer.transformBench2();

					((ChartCategoryAxis) secXAxis)
							.setAxisPosition(4);
					((ChartNumericAxis) secYAxis)
							.setAxisPosition(1);
				} else {
					primLayer.I(properties.getAxisXProperties()
							.getPlacement());
					primLayer.Z(properties.getAxisYProperties()
							.getPlacement());

					secLayer.Z(2);
					secLayer.transformNormal();

					if (renderInfo.secLayer.getCoordinateType() == 3
							|| renderInfo.secLayer.hasBubble) {
						((ChartNumericAxis) secXAxis)
								.setAxisPosition(3);
					} else {
						// A secondary category x axis is dropped in this arrangement, leaving only
						// the primary x axis at position 3.
						secXAxis = null;
					}

					((ChartNumericAxis) secYAxis)
							.setAxisPosition(4);
				}
			}

			// Depth values are copied into each layer only when its render info allows depth;
			// otherwise the layer keeps its own depth settings.
			if (renderInfo.primLayer.depthEnable) {
				primLayer.setDepth((int) properties.getGraphProperties()
						.getDepth());
				primLayer.setDepthDirection(properties.getGraphProperties()
						.getDepthDirection());
				primLayer.setUseDepth(properties.getGraphProperties()
						.isUseDepth());
			}

			if (renderInfo.secLayer.depthEnable) {
				secLayer.setDepth((int) properties.getGraphProperties()
						.getDepth());
				secLayer.setDepthDirection(properties.getGraphProperties()
						.getDepthDirection());
				secLayer.setUseDepth(properties.getGraphProperties()
						.isUseDepth());
			}

			primLayer.locate();
			secLayer.locate();

			// Whenever either layer draws depth, the depth position is reset on the primary layer
			// if both are type 2 and on the secondary layer otherwise.
			if (renderInfo.secLayer.getCoordinateType() == 2
					&& renderInfo.primLayer.getCoordinateType() == 2) {
				if (primLayer.isDepth() || secLayer.isDepth()) {
					primLayer.resetDepthPos(0, 0);
				}
			} else {
				if (primLayer.isDepth() || secLayer.isDepth()) {
					secLayer.resetDepthPos(0, 0);
				}
			}

			// Every axis, secondary ones included, takes the primary layer's depth state.
			if (primLayer.isDepth() || secLayer.isDepth()) {
				if (primXAxis != null)
					primXAxis.setDepth(primLayer.isDepth());

				if (secXAxis != null)
					secXAxis.setDepth(primLayer.isDepth());

				if (primYAxis != null)
					primYAxis.setDepth(primLayer.isDepth());

				if (secYAxis != null)
					secYAxis.setDepth(primLayer.isDepth());

			}

		} else if (primLayer != null) // primary layer only
		{
			primLayer.I(super.getBounds(), this.graphArea,
					properties.getScaleX(), properties.getScaleY());
			// Type 2, or type 6 when horizontal, puts the category axis at position 2 and the
			// value axis at 3; a radar puts its axis at 4; other types put x at 3 and y at 2.
			if (renderInfo.primLayer.getCoordinateType() == 2
					|| (renderInfo.primLayer.getCoordinateType() == 6 && properties
							.getGraphProperties().getIsHorizontal())) {
				primLayer.Z(0);
				primLayer.transformBench0();

				((ChartCategoryAxis) primXAxis)
						.setAxisPosition(2);
				((ChartNumericAxis) primYAxis)
						.setAxisPosition(3);
			} else { // normal
				if (renderInfo.primLayer.getCoordinateType() == 4) {
					primLayer.transformRadar();

					((ChartNumericAxis) primYAxis)
							.setAxisPosition(4);
				} else {
					primLayer.transformNormal();

					if (primXAxis != null) {
						if (renderInfo.primLayer.getCoordinateType() == 3
								|| renderInfo.primLayer.hasBubble) {
							((ChartNumericAxis) primXAxis)
									.setAxisPosition(3);
						} else {
							((ChartCategoryAxis) primXAxis)
									.setAxisPosition(3);
						}
					}
					if (primYAxis != null)
						((ChartNumericAxis) primYAxis)
								.setAxisPosition(2);
				}
			}

			// xAxisLineUnit is true only when exactly one layer exists and all its data sets are
			// types 2 or 3, for example a primary layer holding only line and area data sets; the
			// x axis must then be a category axis.
			if (renderInfo.xAxisLineUnit) {
				((ChartCategoryAxis) primXAxis).setIsLineUnit(true);
			}

			// Depth values are copied only when the layer's render info allows depth, then the
			// layer is located and the axes take its depth state.
			if (renderInfo.primLayer.depthEnable) {

				primLayer.setDepth((int) properties.getGraphProperties()
						.getDepth());
				primLayer.setDepthDirection(properties.getGraphProperties()
						.getDepthDirection());
				primLayer.setUseDepth(properties.getGraphProperties()
						.isUseDepth());
			}

			primLayer.Z(properties.getAxisYProperties().getPlacement());
			primLayer.I(properties.getAxisXProperties().getPlacement());

			primLayer.setShowCategoryAndSeries(properties
					.isShowCategoryAndSeries());

			primLayer.locate();

			if (primLayer.isDepth()) {
				if (primXAxis != null) {
					primXAxis.setDepth(primLayer.isDepth());
				}

				if (primYAxis != null) {
					primYAxis.setDepth(primLayer.isDepth());
				}
			}

		} else { // secondary layer only
			secLayer.I(super.getBounds(), this.graphArea,
					properties.getScaleX(), properties.getScaleY());
			secLayer.setShowCategoryAndSeries(properties
					.isShowCategoryAndSeries());

			// A secondary-only type 2 layer uses the second bench transform with its category axis
			// at position 4 and its value axis at 3.
			if (renderInfo.secLayer.getCoordinateType() == 2) {
				secLayer.transformBench2();

				((ChartCategoryAxis) secXAxis)
						.setAxisPosition(4);
				((ChartNumericAxis) secYAxis)
						.setAxisPosition(3);
			} else {
				secLayer.Z(2);
				secLayer.transformNormal();

				if (secXAxis != null) {
					if (renderInfo.secLayer.getCoordinateType() == 3
							|| renderInfo.secLayer.hasBubble) {
						((ChartNumericAxis) secXAxis)
								.setAxisPosition(3);
					} else {
						((ChartCategoryAxis) secXAxis)
								.setAxisPosition(3);
					}
				}

				((ChartNumericAxis) secYAxis)
						.setAxisPosition(4);
			}

			// Same single-layer line-unit rule as for the primary case; secXAxis must be a
			// category axis here.
			if (renderInfo.xAxisLineUnit) {
				((ChartCategoryAxis) secXAxis).setIsLineUnit(true);

			}

			if (renderInfo.secLayer.depthEnable) {

				secLayer.setDepth((int) properties.getGraphProperties()
						.getDepth());
				secLayer.setDepthDirection(properties.getGraphProperties()
						.getDepthDirection());
				secLayer.setUseDepth(properties.getGraphProperties()
						.isUseDepth());
			}

			secLayer.locate();

			if (secLayer.isDepth()) {
				if (secXAxis != null) {
					secXAxis.setDepth(secLayer.isDepth());
				}

				if (secYAxis != null) {
					secYAxis.setDepth(secLayer.isDepth());
				}
			}

		}
	}

	/**
	 * Maps primary type and subtype to a drawing class. Bar, line and area objects also receive
	 * the layer index, the others only data set, paper and layer. Types 0 and 1 build the same bar
	 * class for each subtype, and an unmatched pair returns null.
	 */
	private Chart2DObject createGraphObject(ChartDataSet chartDataSet,
			Chart2DLayer layer, int index) {

		Chart2DObject obj = null;
		int chartType = chartDataSet.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		int subType = ChartTypeInfo.getSubType(chartType);
		switch (primType) {
		case 0:

			switch (subType) {
			case 0:
				obj = new Graph2DBarSt(chartDataSet, this, layer, index);
				break;
			case 512:
				obj = new Graph2DBarSi(chartDataSet, this, layer, index);
				break;
			case 256:
				obj = new Graph2DBarP(chartDataSet, this, layer, index);
				break;
			}
			break;

		case 1:
			switch (subType) {
			case 0:
				obj = new Graph2DBarSt(chartDataSet, this, layer, index);
				break;
			case 512:
				obj = new Graph2DBarSi(chartDataSet, this, layer, index);
				break;
			case 256:
				obj = new Graph2DBarP(chartDataSet, this, layer, index);
				break;
			}

			break;
		case 2:

			switch (subType) {
			case 0:
				obj = new Graph2DLineSt(chartDataSet, this, layer, index);
				break;
			case 256:
				obj = new Graph2DLineP(chartDataSet, this, layer, index);
				break;
			case 768:
				obj = new Graph2DLineA(chartDataSet, this, layer, index);
				break;

			}
			break;

		case 3:

			switch (subType) {
			case 0:
				obj = new Graph2DAreaSt(chartDataSet, this, layer, index);
				break;
			case 256:
				obj = new Graph2DAreaP(chartDataSet, this, layer, index);
				break;
			case 768:
				obj = new Graph2DAreaA(chartDataSet, this, layer, index);
				break;
			}
			break;
		case 4:

			switch (subType) {
			case 0:
				obj = new Graph2DPie(chartDataSet, this, layer);
				break;
			// Subtype 256 builds the same pie class and then switches it to donut mode.
			case 256:
				obj = new Graph2DPie(chartDataSet, this, layer);
				((Graph2DPie) obj).setIsDonut(true);
				break;

			}

			break;
		case 5:
			obj = new Graph2DRadar(chartDataSet, this, layer);
			break;
		case 8:

			switch (subType) {
			case 0:
				obj = new Graph2DScatterN(chartDataSet, this, layer);
				break;
			case 256:
				obj = new Graph2DScatterL(chartDataSet, this, layer);
				break;
			case 512:
				obj = new Graph2DScatterS(chartDataSet, this, layer);
				break;
			}

			break;
		case 9:
			obj = new Graph2DBubble(chartDataSet, this, layer);
			break;
		case 10:

			switch (subType) {
			case 0:
				obj = new Graph2DStockOHLC(chartDataSet, this, layer);
				break;
			case 256:
				obj = new Graph2DStockHLC(chartDataSet, this, layer);
				break;
			case 512:
				obj = new Graph2DStockOC(chartDataSet, this, layer);
				break;
			}
			break;
		case 6:

			switch (subType) {
			case 0:
				obj = new Graph2DGuageDials(chartDataSet, this, layer);
				break;
			case 256:
				obj = new Graph2DGuageBars(chartDataSet, this, layer);
				break;
			case 512:
				obj = new Graph2DGuageBalls(chartDataSet, this, layer);
				break;
			}

			break;
		case 11:
			obj = new Graph2DBullet(chartDataSet, this, layer);
			break;

		}

		return obj;
	}

	/**
	 * The primary layer is searched first. A found x label is stored in xDim even when its tips
	 * are off, and the search then moves on to the secondary layer; the y axis is searched only
	 * after an x miss and only if that layer has an x axis.
	 */
	private String searchAxisLabel(int x, int y) {
		if (primLayer != null) {
			if (primXAxis != null) {
				String w = primLayer.searchAxisXLabel(x, y);
				if (w != null) {
					xDim = w;
					if (primLayer.IsShowAxisXLabelTips()) {
						return w;
					}
				} else {
					xDim = null;
					String h = primLayer.searchAxisYLabel(x, y);
					if (h != null) {
						if (primLayer.IsShowAxisYLabelTips()) {
							return h;
						}
					}
				}
			}
		}
		if (secLayer != null) {
			if (secXAxis != null) {
				String w = secLayer.searchAxisXLabel(x, y);
				if (w != null) {
					xDim = w;
					if (secLayer.IsShowAxisXLabelTips()) {
						return w;
					}
				} else {
					// A secondary x miss clears xDim only when no primary x axis could have set
					// it, so a primary hit survives.
					if (primLayer == null || primXAxis == null) {
						xDim = null;
					}
					String h = secLayer.searchAxisYLabel(x, y);
					if (h != null) {
						if (secLayer.IsShowAxisYLabelTips()) {
							return h;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first non-null search result, walking forward in normal order and backward in
	 * reverse order. drilldown is overwritten by each probed object, so on a hit it belongs to the
	 * hit object.
	 */
	public String[] getHintValue(int x, int y) {

		String[] w = null;
		drilldown = null;
		int max = graphObjects.length;
		if (!properties.isReversePaintingOrder()) {
			for (int k = 0; k < max; k++) {
				w = graphObjects[k].search(x, y);
				drilldown = graphObjects[k].drilldown;
				if (w != null) {
					return w;
				}
			}
		} else {
			for (int k = max - 1; k >= 0; k--) {
				w = graphObjects[k].search(x, y);
				drilldown = graphObjects[k].drilldown;
				if (w != null) {
					return w;
				}
			}

		}

		// With no object hit, the result is a one-element array holding the axis label text, which
		// may itself be null.
		String temp[] = new String[1];
		temp[0] = searchAxisLabel(x, y);
		return temp;

	}

	/**
	 * Searches topmost first: normal painting puts the last object on top and reverse painting the
	 * first. It stops at the first line object that reports an index other than -1.
	 */
	public void searchSelectedLineIndex(int x, int y) {
		selectedLineIndex = -1;
		if (!(graphObjects == null)) {
			if (properties.isReversePaintingOrder()) {
				for (int i = 0; i < graphObjects.length; i++) {
					if (graphObjects[i] instanceof Graph2DLine) {
						selectedLineIndex = ((Graph2DLine) graphObjects[i])
								.searchIndex(x, y);
						if (!(selectedLineIndex == -1)) {
							return;
						}
					}

				}
			} else {
				for (int i = graphObjects.length - 1; i >= 0; i--) {
					if (graphObjects[i] instanceof Graph2DLine) {
						selectedLineIndex = ((Graph2DLine) graphObjects[i])
								.searchIndex(x, y);
						if (!(selectedLineIndex == -1)) {
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Every bullet object is queried and the last one's result is kept, whether or not it hit;
	 * with no bullet object the previous value is left as it was.
	 */
	private void searchBulletIndex(int x, int y) {

		if (!(graphObjects == null)) {

			for (int i = 0; i < graphObjects.length; i++) {
				if (graphObjects[i] instanceof Graph2DBullet) {

					selectedBulletIndex = new int[3];
					selectedBulletIndex = ((Graph2DBullet) graphObjects[i])
							.searchBulletBar(x, y);
				}

			}

		}
	}

	/**
	 * Resets the series selection, refreshes the line and bullet selection, then finds the topmost
	 * object with a series under the point. selectedObjectIndex changes only on a hit and
	 * otherwise keeps its old value.
	 */
	public void searchSelectedSeriesIndex(int x, int y) {
		selectedSeriesIndex = -1;
		searchSelectedLineIndex(x, y);
		searchBulletIndex(x, y);
		if (!(graphObjects == null)) {
			if (properties.isReversePaintingOrder()) {
				for (int i = 0; i < graphObjects.length; i++) {
					selectedSeriesIndex = graphObjects[i].searchSeries(x, y);
					if (!(selectedSeriesIndex == -1)) {
						selectedObjectIndex = i;
						return;
					}
				}
			} else {
				for (int i = graphObjects.length - 1; i >= 0; i--) {
					selectedSeriesIndex = graphObjects[i].searchSeries(x, y);
					if (!(selectedSeriesIndex == -1)) {
						selectedObjectIndex = i;
						return;
					}
				}
			}
		}

	}

	public ChartPlatform getChartPlatform() {
		return platform;
	}

	public ChartDataSetInfo[] getDataSetInfos() {
		return model.getDatasetInfos();
	}

	/**
	 * The cast requires the primary y axis to be numeric, which includes the radar axis.
	 */
	public ChartNumericAxis getAxisY1() {
		return (ChartNumericAxis) primYAxis;
	}

	/**
	 * dataSetIndex is a slot in graphObjects, the same index as in the model's data set list.
	 */
	public Shape[][] getItemShapes(int dataSetIndex) {
		return graphObjects[dataSetIndex].getItemShapes();
	}

	/**
	 * Requires the primary x axis to be a category axis.
	 */
	public void setXDimValue(Vector dimValue) {
		((ChartCategoryAxis) primXAxis).setDimValue(dimValue);
	}

	public void setZDimValue(Vector dimValue) {
	}

	/**
	 * Returns null without a primary x axis; otherwise that axis must be a category axis.
	 */
	public String[] getXLabels() {
		if (primXAxis == null) {
			return null;
		} else {
			return ((ChartCategoryAxis) primXAxis).getLabelsForHtml();
		}
	}

	public String[] getZLabels() {
		return null;
	}

	public Shape[] getAxisXShapes() {
		if (primXAxis == null) {
			return null;
		} else {
			return primXAxis.getAxisShapes();
		}
	}

	public Shape[] getAxisZShapes() {
		return null;
	}

	public String getXDim() {
		return xDim;
	}

	public int[] getDrilldown() {
		return drilldown;
	}

	public float getMeanLineStartX() {
		return this.meanLineStartX;
	}

	/**
	 * Builds a [series, category] pair from drilldown. The series index is reduced modulo the
	 * series count, so drilldown[0] = 7 with 3 series gives series 1, and series names pass
	 * through mapRowName. Both slots stay null when there is no drilldown.
	 */
	public String[] getDrilldownGroup() {
		String[] v = new String[2];
		if (drilldown != null) {
			// With X and Z turned, only the series name is returned, in slot 1, and slot 0 stays
			// null.
			if (model.isTurnedXZ()) {
				v[0] = null;
				v[1] = model.getSeriesName(drilldown[0]
						% model.getSeriesCount()) == null ? null : model
						.mapRowName(model.getSeriesName(
								drilldown[0] % model.getSeriesCount())
								.toString());
			} else {
				v[0] = model.getSeriesName(drilldown[0] % model.getSeriesCount()) == null ? null
						: model.mapRowName(model.getSeriesName(
								drilldown[0] % model.getSeriesCount()).toString());
				v[1] = model.getCategoryName(drilldown[1]) == null ? null
						: model.getCategoryName(drilldown[1]).toString();
				;
			}
		}
		return v;
	}

	/**
	 * Returns interaction unless it is 0, then the link index: (4, 0) gives 4 and (4, 2) gives 2.
	 */
	public int formatLineNode(int lavelLinkIndex, int interaction) {
		int temp = 9;
		if (interaction == 0) {
			return lavelLinkIndex;
		} else {
			return interaction;
		}
	}

	/**
	 * Expects absolute coordinates, the same space as getBounds, unlike the search methods, which
	 * receive paper-relative ones.
	 */
	public boolean contains(int xPosition, int yPosition) {
		return this.getBounds().contains(xPosition, yPosition);
	}

	// Highlights the currently selected chart element
	private void paintSelectedShape(Graphics2D g) {
		// At most one highlight is drawn: the chain checks axes, then grids, wall and finally a
		// selected series, stopping at the first element whose status is 1. Grid and wall
		// highlights also require that no series is selected.
		if (this.primXAxis != null && this.primXAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g, primXAxis.getAxisAreaPath());
		} else if (this.secXAxis != null && this.secXAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g, secXAxis.getAxisAreaPath());
		}
		else if (this.primYAxis != null && this.primYAxis.getStatus() == 1) {
			// The type is taken from the first primary data set: radar type 5 highlights each
			// radar axis line, gauge type 6 asks the first drawing object for its axis shapes, and
			// other types use the axis area path.
			int primType = ChartTypeInfo
					.getPrimType(((ChartDataSet) primDataSets.get(0))
							.getChartDataSetInfo().getChartType());
			int subType = ChartTypeInfo
					.getSubType(((ChartDataSet) primDataSets.get(0))
							.getChartDataSetInfo().getChartType());
			if (primType == 5) {
				Line2D[] tempShape = ((ChartNumericRadarAxis) primYAxis)
						.getRadarAxisAreaPath();

				for (int i = 0; i < tempShape.length; i++) {
					ChartGraphicsUtil.drawSelectedShape(g, tempShape[i]);
				}
			} else if (primType == 6) {
				if (subType == 256) {
					Line2D[] tempShape = ((Graph2DGuageBars) graphObjects[0])
							.getAxisYShape();
					for (int i = 0; i < tempShape.length; i++) {

						ChartGraphicsUtil.drawSelectedShape(g, tempShape[i]);
					}
				} else if (subType == 0) {
					Shape[][] tempShape = ((Graph2DGuageDials) graphObjects[0])
							.getAxisPaths();
					for (int i = 0; i < tempShape.length; i++) {
						for (int j = 0; j < tempShape[0].length; j++) {
							ChartGraphicsUtil.drawSelectedShape(g,
									tempShape[i][j]);
						}
					}
				}
			} else {
				ChartGraphicsUtil.drawSelectedShape(g,
						primYAxis.getAxisAreaPath());
			}
		} else if (this.secYAxis != null && this.secYAxis.getStatus() == 1) {
			ChartGraphicsUtil.drawSelectedShape(g, secYAxis.getAxisAreaPath());
		}
		else if (primGridX != null && primGridX.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			Shape[] temp = null;
			// Ball gauges supply their own vertical grid shapes; every other chart uses the
			// primary layer's x grid.
			if (graphObjects[0] instanceof Graph2DGuageBalls) {
				temp = ((Graph2DGuageBalls) graphObjects[0])
						.getVerticalGrid();
			} else {
				temp = this.primLayer.getGridXPath();
			}

			for (int i = 0; i < temp.length; i++) {

				ChartGraphicsUtil.drawSelectedShape(g, temp[i]);
			}

		} else if (horizontalGrid != null
				&& horizontalGrid.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			Shape[] temp = null;

			if (graphObjects[0] instanceof Graph2DGuageBalls) {
				temp = ((Graph2DGuageBalls) graphObjects[0])
						.getHorizonalGrid();
			}

			for (int i = 0; i < temp.length; i++) {

				ChartGraphicsUtil.drawSelectedShape(g, temp[i]);
			}
		}
		else if (primGridY != null && primGridY.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			// For gauge type 6 only dial gauges highlight a y grid; any other type highlights the
			// primary layer's y grid lines.
			int primType = ChartTypeInfo
					.getPrimType(((ChartDataSet) primDataSets.get(0))
							.getChartDataSetInfo().getChartType());
			int subType = ChartTypeInfo
					.getSubType(((ChartDataSet) primDataSets.get(0))
							.getChartDataSetInfo().getChartType());
			if (primType == 6) {
				// Only dial gauges have a selectable grid
				if (subType == 0) {
					Shape[][] tempShape = ((Graph2DGuageDials) graphObjects[0])
							.getGridPath();
					for (int i = 0; i < tempShape.length; i++) {
						for (int j = 0; j < tempShape[0].length; j++) {
							ChartGraphicsUtil.drawSelectedShape(g,
									tempShape[i][j]);
						}
					}
				}
			} else {
				Line2D[] temp = null;
				temp = this.primLayer.getGridYPath();
				for (int i = 0; i < temp.length; i++) {
					ChartGraphicsUtil.drawSelectedShape(g, temp[i]);
				}
			}

		} else if (secGridX != null && secGridX.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			secGridX.getAxis().getProperties().getGridPen();
			Line2D[] temp = null;
			temp = this.secLayer.getGridXPath();
			for (int i = 0; i < temp.length; i++) {
				ChartGraphicsUtil.drawSelectedShape(g, temp[i]);
			}
		} else if (secGridY != null && secGridY.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			secGridY.getAxis().getProperties().getGridPen();
			Line2D[] temp = null;
			temp = this.secLayer.getGridYPath();

			for (int i = 0; i < temp.length; i++) {

				ChartGraphicsUtil.drawSelectedShape(g, temp[i]);
			}
		} else if (this.wall != null && this.wall.getStatus() == 1
				&& this.selectedSeriesIndex == -1) {
			new ChartPenStyle(0, new ChartColorPattern(
					Color.black));

			ChartGraphicsUtil.drawSelectedShape(g, this.wallLayer.getWallPath());

		} else if (this.selectedSeriesIndex != -1
				&& graphObjects[this.selectedObjectIndex].getStatus() == 1) {
			// For a pie, the shape at column selectedSeriesIndex is highlighted in every row of
			// the two-dimensional shape array; other objects highlight their whole series outline.
			if (graphObjects[selectedObjectIndex] instanceof Graph2DPie) {

				Shape[][] graph = ((Graph2DPie) graphObjects[selectedObjectIndex])
						.I();

				for (int i = 0; i < graph.length; i++) {
					ChartGraphicsUtil.drawSelectedShape(g,
							graph[i][this.selectedSeriesIndex]);
				}
			}
			else {
				ChartGraphicsUtil.drawSelectedShape(g,
						graphObjects[selectedObjectIndex]
								.getShapeBySeries(this.selectedSeriesIndex));
			}

		}

	}

	/**
	 * Returns null outside the bounds. Otherwise the point is made paper-relative, series
	 * selection is refreshed, and the first match wins: primary axes, selected object, gauge parts
	 * and primary grids, then the secondary layer, then the wall, and finally the paper itself.
	 */
	public ChartObject getChartObject(int xPosition, int yPosition) {

		this.selectedSeriesIndex = -1;

		// The search methods work in paper coordinates, so the paper's origin is subtracted before
		// any of them runs.
		if (this.contains(xPosition, yPosition)) {
			int x = xPosition - this.getBounds().x;
			int y = yPosition - this.getBounds().y;
			searchSelectedSeriesIndex(x, y);

			if (primLayer != null) {
				if (primXAxis != null && primLayer.searchAxisX(x, y)) {
					primXAxis.setType("x1");
					return primXAxis;
				}
				if (primYAxis != null && primLayer.searchAxisY(x, y)) {
					primYAxis.setType("y1");
					return primYAxis;
				}

				// Axes are tested before the selected object, so a point on an axis selects the
				// axis even over a series. For a pie the selection is recorded on the first
				// drawing object.
				if (this.selectedObjectIndex != -1
						&& this.selectedSeriesIndex != -1) {
					if (graphObjects[this.selectedObjectIndex] instanceof Graph2DPie) {

						((Graph2DPie) graphObjects[0])
								.setSelectedObjectIndex(this.selectedObjectIndex);
						((Graph2DPie) graphObjects[0])
								.setSelectedSeriesIndex(this.selectedSeriesIndex);

					}
					return graphObjects[this.selectedObjectIndex];
				} else {

					// Without a selected series, a pie clears its selection and gauge objects run
					// their own hit tests before the generic grid searches.
					if (graphObjects[0] instanceof Graph2DPie) {
						((Graph2DPie) graphObjects[0]).setSelectedObjectIndex(-1);
					} else if (graphObjects[0] instanceof Graph2DGuageBars) {
						if (((Graph2DGuageBars) graphObjects[0]).searchAxisY(x, y)) {
							primYAxis.setType("y1");
							return primYAxis;
						}
					} else if (graphObjects[0] instanceof Graph2DGuageDials) {
						if (((Graph2DGuageDials) graphObjects[0]).searchGrid(x, y)) {
							this.primGridY.setType("y1");
							return primGridY;
						} else if (((Graph2DGuageDials) graphObjects[0])
								.searchAxis(x, y)) {
							this.primYAxis.setType("y1");
							return primYAxis;
						}
					} else if (graphObjects[0] instanceof Graph2DGuageBalls) {

						if (((Graph2DGuageBalls) graphObjects[0])
								.searchHorizonalGrid(x, y)) {
							this.horizontalGrid.setType("z");
							return this.horizontalGrid;
						} else if (((Graph2DGuageBalls) graphObjects[0])
								.searchVerticalGrid(x, y)) {
							this.primGridX.setType("x1");
							return this.primGridX;
						}
					}
					// Generic grid hits also bind the grid to its axis so the returned object can
					// reach the axis properties.
					if (this.primGridX != null && primLayer.searchGridX(x, y)) {
						this.primGridX.setType("x1");
						this.primGridX.setAxis(primXAxis);
						return this.primGridX;
					}
					if (this.primGridY != null && primLayer.searchGridY(x, y)) {
						this.primGridY.setType("y1");
						this.primGridY.setAxis(primYAxis);
						return this.primGridY;
					}
				}

			}

			// The secondary layer is consulted only when nothing on the primary layer matched.
			if (secLayer != null) {
				if (secXAxis != null && secLayer.searchAxisX(x, y)) {
					this.secXAxis.setType("x2");
					return secXAxis;
				}
				if (secYAxis != null && secLayer.searchAxisY(x, y)) {
					this.secYAxis.setType("y2");
					return secYAxis;
				}
				if (this.selectedObjectIndex != -1
						&& this.selectedSeriesIndex != -1) {
					return graphObjects[this.selectedObjectIndex];
				} else {
					if (this.secGridX != null && secLayer.searchGridX(x, y)) {
						this.secGridX.setType("x2");
						this.secGridX.setAxis(this.secXAxis);
						return this.secGridX;
					}
					if (this.secGridY != null && secLayer.searchGridY(x, y)) {
						this.secGridY.setType("y2");
						this.secGridY.setAxis(this.secYAxis);
						return this.secGridY;
					}
				}

			}

			if (this.wallLayer != null) {
				if (this.wallLayer.searchWall(x, y)) {
					return this.wall;
				}

			}

			// A point inside the bounds that hits nothing selects the paper itself.
			return this;
		}

		return null;
	}

	/**
	 * Lists the paper first, then every present axis, grid and wall, setting each one's type
	 * string. Ball gauges leave out the primary y axis and y grid and add the vertical and
	 * horizontal grids; bar gauges leave out only the y grid. graphObjects must hold at least one
	 * object.
	 */
	public Vector getChartObjects() {
		Vector temp = new Vector();
		temp.add(this);

		if (this.primXAxis != null) {
			primXAxis.setType("x1");
			temp.add(primXAxis);
		}
		if (this.secXAxis != null) {
			secXAxis.setType("x2");
			temp.add(secXAxis);
		}
		// Ball gauges leave the primary y axis out of the list.
		if (this.primYAxis != null
				&& !(graphObjects[0] instanceof Graph2DGuageBalls)) {
			primYAxis.setType("y1");
			temp.add(primYAxis);
		}
		if (this.secYAxis != null) {
			secYAxis.setType("y2");
			temp.add(secYAxis);
		}

		if (this.primXAxis != null && this.primGridX != null) {
			this.primGridX.setType("x1");
			temp.add(this.primGridX);
		}
		if (this.secXAxis != null && this.secGridX != null) {
			this.secGridX.setType("x2");
			temp.add(this.secGridX);
		}

		if (this.primYAxis != null
				&& this.primGridY != null
				&& !(graphObjects[0] instanceof Graph2DGuageBalls)
				&& !(graphObjects[0] instanceof Graph2DGuageBars)) {
			this.primGridY.setType("y1");
			temp.add(this.primGridY);
		}
		if (this.secYAxis != null && this.secGridY != null) {
			this.secGridY.setType("y2");
			temp.add(this.secGridY);
		}

		// Ball gauges add their vertical grid as "x1" and their horizontal grid as "z".
		if (graphObjects[0] instanceof Graph2DGuageBalls
				&& this.primGridX != null) {
			this.primGridX.setType("x1");
			temp.add(this.primGridX);
		}
		if (graphObjects[0] instanceof Graph2DGuageBalls
				&& this.horizontalGrid != null) {
			this.horizontalGrid.setType("z");
			temp.add(this.horizontalGrid);
		}

		if (this.wall != null) {
			this.wall.setType("xy");
			temp.add(this.wall);
		}

		return temp;
	}

	public java.awt.Rectangle getGraphArea() {

		return this.graphArea;
	}

	public int getLineLegendIconDescent(ChartDataSet chartDataSet) {

		int legendLineIconDescent = 0;// number of legend series in the preceding data sets

		int index = chartDataSet.getDataSetIndex();

		ChartDataSet set = null;
		// With data set index 2 and earlier data sets holding 3 and 2 legend labels the result is
		// 5; index 0 gives 0.
		for (int i = 0; i < index; i++) {
			set = (ChartDataSet) chartDataSets.get(i);
			legendLineIconDescent += set.getLegendSeriesLabels().size();
		}

		return legendLineIconDescent;
	}

	// Whether the bar chart holds a single series
	private boolean isSingleSeriesBar(Graph2DBar g) {
		// A bar counts as single-series only when its data set has exactly one series; this drives
		// the narrowing in locate.
		ChartDataSet c = g.getChartDataSet();
		if (c.getSeriesSize() == 1) {
			return true;
		}
		return false;
	}

	// Mean and threshold lines are not drawn for scatter, bubble, stock and bullet charts
	private boolean isMeanLineSupported() {
		// One data set of these types disables the lines for the whole paper; an empty data set
		// list returns true.
		boolean temp = true;
		for (int i = 0; i < this.chartDataSets.size(); i++) {

			int primType = ChartTypeInfo
					.getPrimType(((ChartDataSet) chartDataSets.get(i))
							.getChartDataSetInfo().getChartType());
			;
			if (primType == 9) {
				return false;
			} else if (primType == 8) {
				return false;
			} else if (primType == 10) {
				return false;
			} else if (primType == 11) {
				return false;
			}

		}
		return temp;

	}

	/**
	 * Reports the useDepth value left by the most recent init, after both collectLayerRange
	 * passes.
	 */
	public boolean canUseDepth() {
		return this.useDepth;
	}

}
