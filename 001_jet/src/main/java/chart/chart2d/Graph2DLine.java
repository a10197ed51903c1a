/*
 * Prepares and paints 2D line series charts from a category dataset. init reads the dataset into a
 * value matrix, which is scaled to fractions of each category's absolute total when the Y axis
 * shows percentages, and it also builds hover hint texts, base values for static value labels,
 * depth offsets for stacked 3D layering, and empty path shapes. locate clears those paths. paint
 * draws each series either as a straight line with nodes and an optional area fill or as a
 * smoothed curve, reading the screen points from tLines. The search methods hit-test the item and
 * series shapes, and the setter pairs for area patterns and line styles advance shared start
 * indices so that several charts in one layer take successive entries.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Graph2DLine extends Chart2DObject {

	// Shape数组
	protected Shape[] seriesShapes, // 同一组数据中所有值组成的Shape
			seriesAreaShapes; // 填充区域的Shape

	protected Shape[][] itemShapes; // 具体的每个点的Shape

	/**
	 * Held as a depth/no-depth pair of paths that init recreates empty on each call.
	 */
	protected GeneralPath depthPath; // 带深度的路径Shape

	protected GeneralPath noDepthPath; // 无深度的路径Shape

	protected ChartPenStyle linePen;

	protected Graph2DLineNode lineNode;

	protected float startX;// 起点x坐标

	protected float unitX, unitY; // X,Y轴单位

	protected int row; // dataset
										// 行数

	protected int col; // dataset列数

	protected float[][] value; // 考虑了百分比标记后的value

	protected float depth; // z轴深度

	protected float depthH = 0, depthW = 0;

	/**
	 * Shift of this chart's front plane, derived from offsetN so that charts further back in the
	 * layer start deeper.
	 */
	protected float startOffsetW = 0, startOffsetH = 0; // 特殊情况下自定义起点坐标偏移

	protected float offsetW = 0, offsetH = 0;

	protected int offsetN = 1; // 表示第n个表，由大到小

	protected float[][] point;

	protected float[][] tpoint; // 用于放正面的点

	protected float[][] lastpoint; // 记录Z轴方向点的坐标

	protected float[][] tlastpoint; // 用于放z轴方向的坐标

	protected float[] len;

	/**
	 * tLines is read row-major: the point for series r, category c is at index col * r + c, so
	 * with col = 4 series 1, category 2 is entry 6.
	 */
	protected float[][] lines; // 在frame中的点的坐标，行是dataset的行，列是2

	protected float[][] tLines; // 在Axis中的点的坐标，行是dataset的行，列是2，将lines放入其中当lines进行三维变换后

	protected Line2D[][] depthlines; // 保存每个点在三维的线

	protected int gap = 5; // 深度偏移间隔

	protected int[] nodeStyleList;

	protected boolean isLineUnit;

	/**
	 * Icon styles taken from the chart legend, if there is one; drawLine cycles through them to
	 * choose each series' node shape.
	 */
	private int[] legendIconStyleList;

	private int legendIconDescent;

	private String[][][] hintLabels;

	/**
	 * Per-series or per-category totals passed to Graph2DStaticHint; built only when
	 * valueLabelPosition is nonzero.
	 */
	private double[] baseValues;

	private ChartFillPattern[] areaPatterns;

	/**
	 * Index just past the last area pattern this chart took; a later chart in the layer starts
	 * from it.
	 */
	private int areaPatternEnd;
	
	private ChartLineStyle[] lineStyles;

	/**
	 * Running offset into the shared line style list, advanced by row on each setLineStyleList
	 * call.
	 */
	private int lineStyleIndex;
	
	/**
	 * Set to true in init when a node color is configured; while it stays false, drawLine gives
	 * nodes a translucent copy of the series color instead.
	 */
	private boolean drawCube = false;
	
	private float fillTransparency ;
	
	Graph2DLine(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer,
			int offsetN) {
		super(dataset, paper, layer);
		this.offsetN = offsetN; // 渐行渐远
	}

	public void init() {

		super.init();

		col = dataset.getCategorySize();

		row = dataset.getSeriesSize();

		value = new float[row][col];

		hintLabels = new String[row][col][3];

		// 表的初始位置
		double a = (Math.PI / 180) * objectProperties.getDepthDirection(); // 与X轴方向正向的夹角

		// The configured depth is split evenly among the layer's charts, and then scaled by
		// offsetN. Example: depth 30, 3 charts, offsetN 2, direction 45° gives a depth of 10, a
		// start offset of about 7.07 on each axis, a final depth of 20, depthW and depthH of about
		// 14.14, and offsetW and offsetH of about 7.07.
		depth = objectProperties.getDepth() / layer.getChartCount();

		startOffsetW = (float) (depth * (offsetN - 1) * Math.cos(a));
		startOffsetH = (float) (depth * (offsetN - 1) * Math.sin(a));
		// Negative projections, from directions that point left or down, are clamped to 0.
		startOffsetW = (startOffsetW < 0) ? 0 : startOffsetW;
		startOffsetH = (startOffsetH < 0) ? 0 : startOffsetH;
		depth *= offsetN;

		// 获取Z轴深度在X轴与Y轴的投影
		depthW = (float) (depth * Math.cos(a));
		depthH = (float) (depth * Math.sin(a));

		depthW = (depthW < 0) ? 0 : depthW;
		depthH = (depthH < 0) ? 0 : depthH;

		// 两平面间的偏移量
		offsetW = depthW / offsetN;
		offsetH = depthH / offsetN;

		// 记录各类别数据绝对值之和
		float[] sum = new float[col];
		// With one-group data every sum[j] receives the total of all categories; otherwise sum[j]
		// is the absolute total of category j alone.
		if (dataset.getChartDataSetModel().isOneGroup()) { // 如果dataSet是一组数据集合
			for (int j = 0; j < col; j++) {
				for (int i = 0; i < col; i++) {
					sum[j] += (float) ((Chart1DDataSet) dataset)
							.getAbsoluteValueSumOfCategory(i);
				}
			}
		} else {
			for (int j = 0; j < col; j++) {
				sum[j] = (float) ((Chart1DDataSet) dataset)
						.getAbsoluteValueSumOfCategory(j);
			}
		}
		Number v;
		// 记录每组value的值
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {

				v = ((Chart1DDataSet) dataset).getValue(i, j);

				// Missing values are stored as 0, so the value matrix has no holes.
				if (v == null) {
					value[i][j] = 0;
					continue;
				}

				// In percent mode each value becomes its share of the category total: values 2 and
				// 6 with a total of 8 give 0.25 and 0.75. A zero total gives 0 rather than
				// dividing. Graph2DLineP is excluded from this.
				if (((ChartNumericAxisProperties) layer.axisY.getProperties())
						.getIsShowPercent() && !(this instanceof Graph2DLineP)) {
					// 如果是百分比
					value[i][j] = sum[j] == 0 ? 0 : v.floatValue() / sum[j];
				} else {
					value[i][j] = v.floatValue();
				}

				if (layer.isShowCategoryAndSeries()) {
					ChartHintLabel label = new ChartHintLabel(this, dataset,
							paper, 3);
					hintLabels[i][j] = label
							.hintLabelShowCategoryAndSeriesFor2d(i, j);
				} else {
					// Without the category and series option the hint holds only the formatted
					// original value in slot 0.
					hintLabels[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j));
				}
			}
		}
		if (valueLabelPosition != 0) {
			if (dataset.getChartDataSetModel().isOneGroup()) { // 系列数据
				baseValues = new double[row];
				double[] sums = new double[row];
				for (int i = 0; i < row; i++) {
					for (int j = 0; j < col; j++) {
						if (((ChartNumericAxisProperties) layer.axisY
								.getProperties()).getIsShowPercent() && !(this instanceof Graph2DLineP)) {
							// In percent mode, multiplying by sum[j] turns the fraction back into
							// its absolute magnitude before it is summed.
							sums[i] += Math.abs(value[i][j] * sum[j]);
						} else {
							sums[i] += Math.abs(value[i][j]);
						}
					}

					// For one-group data the first series and Graph2DLineA use their own row
					// total. Stacked and percent subclasses use the difference from the previous
					// row's total: row totals 10 and 15 give base values 10 and 5.
					if (i == 0 || this instanceof Graph2DLineA) {
						baseValues[i] = sums[i];
					}

					if (this instanceof Graph2DLineSt
							|| this instanceof Graph2DLineP) {
						if (i > 0) {
							baseValues[i] = sums[i] - sums[i - 1];
						}
					}

					// A zero base is replaced by 1, so that every base value is nonzero.
					if (baseValues[i] == 0) {
						baseValues[i] = 1;
					}

				}
			} else { // 组数据

				baseValues = new double[col];
				for (int j = 0; j < col; j++) {
					for (int i = 0; i < row; i++) {

						// For stacked and percent subclasses the base is the absolute value of the
						// last series in the category, and the loop stops after its first pass;
						// other subclasses sum every series in the category.
						if (this instanceof Graph2DLineSt
								|| this instanceof Graph2DLineP) {
							if (((ChartNumericAxisProperties) layer.axisY
									.getProperties()).getIsShowPercent() && !(this instanceof Graph2DLineP)) {
								baseValues[j] = Math.abs(value[row - 1][j]
										* sum[j]);
							} else {
								baseValues[j] = Math.abs(value[row - 1][j]);
							}

							break;
						}

						if (((ChartNumericAxisProperties) layer.axisY
								.getProperties()).getIsShowPercent() && !(this instanceof Graph2DLineP)) {
							baseValues[j] += Math.abs(value[i][j] * sum[j]);
						} else {
							baseValues[j] += Math.abs(value[i][j]);
						}
					}

					if (baseValues[j] == 0) {
						baseValues[j] = 1;
					}
				}
			}
		}

		seriesAreaShapes = new Shape[row];
		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][col];

		depthPath = new GeneralPath();
		noDepthPath = new GeneralPath();

		for (int i = 0; i < row; i++) {

			seriesShapes[i] = new GeneralPath();
			seriesAreaShapes[i] = new GeneralPath();

			for (int j = 0; j < col; j++) {
				itemShapes[i][j] = new GeneralPath();
			}

		}
		linePen = new ChartPenStyle();
		lineNode = new Graph2DLineNode();
		lineNode.setPenStyle(objectProperties.getLineNodePen());
		// The node fill uses the configured node color with the configured fill transparency.
		ChartColorPattern cp = new ChartColorPattern(objectProperties.getLineNodeColor());fillTransparency = objectProperties
				.getLineNodeFillTransparency();		
		if (cp != null) {
			cp.setAlpha(fillTransparency);
			lineNode.setFillPattern(cp);
		}

		if (objectProperties.getLineNodeColor() != null){
			drawCube = true;
		}
		
		if (paper.I.getChartLegend() != null) {
			legendIconStyleList = paper.I.getChartLegend()
					.getIconStyleList();
		}

		point = new float[col][2];

		tpoint = new float[col][2];

		lastpoint = new float[col][2];

		tlastpoint = new float[col][2];

		lines = new float[col * row][2];

		tLines = new float[col * row][2];

		depthlines = new Line2D[row][col];

		// layer.I() and layer.Z() supply unitX and unitY.
		unitX = layer.I();

		unitY = layer.Z();

		linePen.setPenWidth((int) objectProperties.getLineThickness());

		isLineUnit = ((ChartCategoryAxis) layer.getAxisX()).isLineUnit();

		// When the category axis is not line-unit, points sit in the middle of each category slot:
		// with unitX = 40, startX is 20.
		if (isLineUnit) {
			startX = 0;
		} else {
			startX = unitX / 2;
		}
	}

	/**
	 * Clears every series, area and item path, keeping the GeneralPath objects that init created;
	 * init must run first.
	 */
	public void locate() {
		for (int r = 0; r < row; r++) {
			((GeneralPath) seriesShapes[r]).reset();
			((GeneralPath) seriesAreaShapes[r]).reset();
			for (int c = 0; c < col; c++) {
				((GeneralPath) itemShapes[r][c]).reset();
			}
		}
	}

	public void paint(Graphics2D g) {
		// paint reads lineStyles[r] for every series, so setLineStyleList must have run with at
		// least one style.
		legendIconDescent = paper.getLineLegendIconDescent(dataset);
		for (int r = 0; r < row; r++) {
			linePen.setDashPattern(lineStyles[r].getPenStyle()
					.getDashPattern());
			// A curve type above 0 draws straight segments with nodes; a curve type of 0 or below
			// draws a smoothed curve through the points.
			if ((lineStyles[r].getCureType()) > 0) {
				drawLine(g, r);
			}
			else
			{
				drawCube(g, r);
			}
		}
		if (valueLabelPosition != 0) {
			Graph2DStaticHint graph2dhint = new Graph2DStaticHint(paper.model,
					g, dataset, paper, layer, tLines, 0, row,
					valueLabelPosition, baseValues);
			graph2dhint.paint();
		}
	}
	
	
	private Graph2DScatterCurve drawDepthLine = new Graph2DScatterCurve();
	
	
	/**
	 * 用Graph2DScatterCurve绘制第r组数据的曲线
	 */
	public void drawCube(Graphics2D g, int r){
		ChartColorPattern cp = null;

		float[][] pts = new float[col][2];
		if (seriesPattern[r] != null) {
			// 常规颜色
			if (seriesPattern[r] instanceof ChartColorPattern) {
				cp = (ChartColorPattern) seriesPattern[r];
			}
			// 渐变颜色
			else if (seriesPattern[r] instanceof ChartGradientPattern) {
				cp = ((ChartGradientPattern) seriesPattern[r]).getStartColor();
			}
			// 纹理颜色
			else if (seriesPattern[r] instanceof ChartTexturePattern) {
				cp = ((ChartTexturePattern) seriesPattern[r]).getForeground();
			} else {
				cp = new ChartColorPattern();
			}

			if (linePen.getDashPattern() == 9)
				return;
			
			Stroke oldStroke = g.getStroke();
						
			g.setStroke(linePen.createStroke());
			g.setColor(cp.getColor());
			for (int j = 0; j < col; j++) {
				pts[j][0] = tLines[col * r + j][0];
				pts[j][1] = tLines[col * r + j][1];	
			}
			drawDepthLine.drawCurve(g, pts);
			
			g.setStroke(oldStroke);
			
		}

	}

	public void drawLine(Graphics2D g, int r) {
		ChartColorPattern cp = null;

		// A series with no pattern draws nothing: no line, no nodes and no area.
		if (seriesPattern[r] != null) {
			// 常规颜色
			if (seriesPattern[r] instanceof ChartColorPattern) {
				cp = (ChartColorPattern) seriesPattern[r];
			}
			// 渐变颜色
			else if (seriesPattern[r] instanceof ChartGradientPattern) {
				cp = ((ChartGradientPattern) seriesPattern[r]).getStartColor();
			}
			// 纹理颜色
			else if (seriesPattern[r] instanceof ChartTexturePattern) {
				cp = ((ChartTexturePattern) seriesPattern[r]).getForeground();
			} else {
				cp = new ChartColorPattern();
			}
			if(!drawCube)
			{
				// The series color is cloned before the alpha is set, so the shared series pattern
				// keeps its own transparency.
				ChartFillPattern fillPattern =(ChartFillPattern)cp.clone();
				fillPattern.setAlpha(fillTransparency);
				lineNode.setFillPattern(fillPattern);
				
			}
			linePen.setPenColor(cp);
			if (layer.isDepth()) {
				drawDepthLine(g, r);
			} else {
				linePen.draw(g, seriesShapes[r]);
			}
			for (int c = 0; c < col; c++) {
				if(((Chart1DDataSet) dataset).getValue(r, c) != null){
					int lineNodeStyle = objectProperties.getLineNodeStyle();

					if (legendIconStyleList != null) {
						// The legend icon is picked cyclically: with 4 icon styles, a descent of 3
						// and series 2, index (2 + 3) % 4 = 1 is used.
						lineNodeStyle = paper.formatLineNode(objectProperties
								.getLineNodeStyle(), legendIconStyleList[(r
								+ legendIconDescent) % legendIconStyleList.length]);
					}
					if (layer.isDepth()) {
						// In depth mode each point is drawn as its depth line at width 1, and then
						// the configured thickness is restored for the next series.
						linePen.setPenWidth(1);
						linePen.draw(g, depthlines[r][c]);
						linePen.setPenWidth((int) objectProperties.getLineThickness());
					} else {
						lineNode.drawNode(g, (int) tLines[col * r + c][0],
								(int) tLines[col * r + c][1], lineNodeStyle,
								objectProperties.getLineNodeWidth(),
								objectProperties.getLineNodeHeight());
					}
				}

				
			}
			// Area fills are drawn only without depth and after the line and nodes, so the fill is
			// painted over them.
			if (!layer.isDepth()) {
				if (areaPatterns != null && areaPatterns.length > 0) {
					ChartFillPattern areaPattern = areaPatterns[r];
					if (areaPattern != null) {
						areaPattern.fill(g, seriesAreaShapes[r]);
					}
				}
			}
		}
	}

	public void drawDepthLine(Graphics2D g, int r) {

		// The depth series shape is filled with a shaded version of the series pattern, not
		// stroked.
		ChartShading.HighLightPattern(seriesPattern[r], 20).fill(g, seriesShapes[r]);


	}

	float[][] getStaticHintLocation() {
		return null;
	}

	public Shape getShapeBySeries(int index) {
		return seriesShapes[index];
	}

	public Shape getShapeByItem(int first, int second) {
		return itemShapes[first][second];
	}

	public Shape[][] getItemShapes() {
		return itemShapes;
	}

	/**
	 * Returns the hint texts for the first item shape containing the point and records its series
	 * and category in drilldown; on a miss drilldown is left null.
	 */
	public String[] search(int x, int y) {
		drilldown = null;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (itemShapes[i][j].contains(x, y)) {
					drilldown = new int[2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hintLabels[i][j];

				}
			}
		}
		return null;
	}

	public boolean contains(int x, int y) {
		return false;
	}

	public int searchSeries(int x, int y) {
		for (int i = 0; i < seriesShapes.length; i++) {
			// A 3×3 pixel box around the point is tested, so a thin line can be hit without exact
			// precision.
			if (seriesShapes[i].intersects(x, y, 3, 3)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only the first call has an effect. It takes row consecutive patterns from start; if the
	 * array is too short, every area pattern stays null and areaPatternEnd is left unchanged.
	 */
	public void setAreaPatterns(ChartFillPattern[] patterns, int start) {
		if (areaPatterns != null) {
			return;
		}
		areaPatterns = new ChartFillPattern[row];
		if (start + row > patterns.length) {
			return;
		}

		for (int i = 0; i < row; i++) {
			areaPatterns[i] = patterns[start + i];
		}
		areaPatternEnd = start + row;
	}

	public int getStartIndex() {
		return areaPatternEnd;
	}

	public int searchIndex(int x, int y) {
		for (int i = 0; i < seriesShapes.length; i++) {
			if (seriesShapes[i].intersects(x, y, 3, 3)) {
				// Adds the area and line style offsets to the series position, minus one row, to
				// give a global index.
				return i + areaPatternEnd + lineStyleIndex - row;
			}
		}
		return -1;
	}

    /**
     * Takes row styles cyclically from the shared list: with 3 styles, lineStyleIndex 2 and row 2,
     * series get styles 2 and 0, and the index becomes 4. An empty list leaves both untouched.
     */
    public void setLineStyleList(ChartLineStyle[] lineStyles,int start) {
        if (lineStyles.length == 0) {
            return;
        }
        this.lineStyles = new ChartLineStyle[row];
        for (int r = 0; r < row; r++) {
            this.lineStyles[r] =
                    lineStyles[(lineStyleIndex + r) % (lineStyles.length)];
        }
        lineStyleIndex += row;
    }
    
    public int getLineStyleStartIndex() {
        return lineStyleIndex;
    }
}
