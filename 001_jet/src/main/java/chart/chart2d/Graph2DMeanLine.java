/*
 * Draws a line through the mean value of each category of a dataset, puts a marker at each
 * category, and shows the formatted mean as a hover hint. init reads the means and builds the
 * unscaled rawPoints and the hint strings. locate hands the points to the layer, applies the depth
 * offset and builds a square hit area around each node. paint draws the line in the way chosen by
 * the graph properties and then draws a marker at every point. search and drawMeanValueY test
 * against the squares that locate builds, so init must run before locate, and locate before
 * painting or searching.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Graph2DMeanLine extends Chart2DObject {

    /**
     * Path reused by drawMeanLine for mean line type 1.
     */
    private GeneralPath linePath = new GeneralPath();
    /**
     * One square hit area per category; init allocates them and every locate call reshapes them.
     */
    private GeneralPath[] nodeShapes;
    private int seriesCount, categoryCount;
    /**
     * Both arrays are indexed by category, then by 0 for x and 1 for y; init builds rawPoints, and
     * painting and hit tests read points after locate.
     */
    private float[][] rawPoints, points;
    private Graph2DLineNode lineNode;
    private Graph2DScatterCurve scatterCurve = new Graph2DScatterCurve();
    private boolean categorySize;
    private boolean firstYModel;
    /**
     * Only init reads this flag, so setPercent has an effect only when it is called before init.
     */
    private boolean percent;
    private double[] meanValues;
    private ChartPenStyle meanPen = new ChartPenStyle();
    private ChartColorPattern meanColor = new ChartColorPattern();
    private String[][] hintTexts;
    private ChartTextStyle hintTextStyle;
    private float widthFactor = 0.0f;

    /**
     * The category and series counts are read from the dataset once, here, so the arrays built in
     * init follow these counts.
     */
    Graph2DMeanLine(ChartDataSet set, Chart2DPaper paper, Chart2DLayer layer,
		     boolean categorySize, boolean firstYModel, float widthFactor) {
	super(set, paper, layer);
	this.categorySize = categorySize;
	this.firstYModel = firstYModel;
	this.categoryCount = set.getCategorySize();
	this.seriesCount = set.getSeriesSize();
	this.widthFactor = widthFactor;
	this.hintTextStyle = paper.getProperties().getHintTextStyle();
	this.hintTextStyle.setWordWrapper(false);
    }

    public void init() {

	this.rawPoints = new float[this.categoryCount][2];
	this.points = new float[this.categoryCount][2];
	// Requires the dataset to be a Chart1DDataSet; any other ChartDataSet makes this cast throw.
	this.meanValues = ((Chart1DDataSet) this.dataset).getMeanValue();
	this.hintTexts = new String[this.categoryCount][1];

	float itemWidth = this.layer.I();
	float itemHeight = this.layer.Z();

	this.lineNode = new Graph2DLineNode();

	float barOffset = itemWidth * this.widthFactor;

	this.nodeShapes = new GeneralPath[this.categoryCount];

	this.meanColor.setColor(this.paper.getProperties().
				    getGraphProperties().getMeanLineColor());
	this.meanPen.setPenColor(this.meanColor);

	double argu;
	StringBuffer buffer = new StringBuffer();
	for (int j=0; j<this.categoryCount; j++) {
	    this.nodeShapes[j] = new GeneralPath();
	    // Each category moves x on by itemWidth from barOffset: with itemWidth 40 and widthFactor
	    // 0.5 the x values are 20, 60, 100 and so on.
	    this.rawPoints[j][0] = barOffset + j * itemWidth;
	    // In percent mode, a category whose absolute sum is zero gets a height of zero.
	    if (this.percent) {
		// Percent example: itemHeight 200, mean 3 and an absolute sum of 12 give a height of 50;
		// outside percent mode the mean is multiplied by itemHeight directly.
		double sum = ((Chart1DDataSet) this.dataset).getAbsoluteValueSumOfCategory(j);
		this.rawPoints[j][1] = (sum == 0) ? 0.0f :
		    (float)(itemHeight * this.meanValues[j] / sum);
	    } else {
		this.rawPoints[j][1] =
		    (float) (itemHeight * this.meanValues[j]);
	    }
	    buffer.setLength(0);
	    if (this.firstYModel) {
		buffer.append("Y1: ");
	    } else {
		buffer.append("Y2: ");
	    }
	    // The stored hint holds the value formatted the same way as drawMeanValueY.
	    buffer.append(this.dataset.getChartDataSetModel().getFormatedHintValue(this.
		meanValues[j]));

	    // Each hint is stored as a one-element array so that search can return it unchanged.
	    this.hintTexts[j][0] = buffer.toString();
	}

    }

    /**
     * Type 1 draws straight segments, types 2 and 3 hand the points to the scatter curve, and any
     * other type draws no line; markers are drawn in every case.
     */
    public void paint(Graphics2D g) {
	switch (this.paper.getProperties().getGraphProperties().
				getMeanLineType()) {
	    case 1:
		this.drawMeanLine(g);
		break;
	    case 2:
		g.setStroke(this.meanPen.createStroke());
		g.setColor(this.paper.getProperties().getGraphProperties().
				getMeanLineColor());
		// Types 2 and 3 both set these two fields before painting the curve.
		this.scatterCurve.isBench = !this.categorySize;
		this.scatterCurve.col = this.categoryCount;
		this.scatterCurve.tpoint1 = this.points;
		this.scatterCurve.paint(g, this.paper.getProperties().
			getGraphProperties().getMeanLineType());
		break;
	    case 3:
		g.setStroke(this.meanPen.createStroke());
		g.setColor(this.paper.getProperties().getGraphProperties().
				getMeanLineColor());
		this.scatterCurve.isBench = !this.categorySize;
		this.scatterCurve.col = this.categoryCount;
		this.scatterCurve.tpoint1 = this.points;
		this.scatterCurve.paint(g, this.paper.getProperties().
			getGraphProperties().getMeanLineType());
		break;
	}

	this.drawNodes(g, this.paper.getProperties().getGraphProperties().
				getMeanLineNodeStyle());

    }

    public Shape getShapeBySeries(int series) {
	return null;
    }

    /**
     * The series argument is ignored because there is one mean per category; item must lie between
     * 0 and categoryCount - 1.
     */
    public Shape getShapeByItem(int series, int item) {
	return this.nodeShapes[item];
    }

    private void drawMeanLine(Graphics2D g) {
	// With fewer than two points there is no segment to draw.
	if (this.categoryCount <= 1) {
	    return;
	}
	this.linePath.reset();
	this.linePath.moveTo(this.points[0][0], this.points[0][1]);
	for (int i=1; i<this.categoryCount; i++) {
	    this.linePath.lineTo(this.points[i][0], this.points[i][1]);
	}
	meanPen.draw(g, this.linePath); 
    }

    private void drawNodes(Graphics2D g, int style) {
	//node color is same as mean line color
	ChartColorPattern meanNodeColor = new ChartColorPattern(this.paper.getProperties().
	    getGraphProperties().getMeanLineColor());
	// This changes the node's own pen, so a width of 1 and the mean colour stay set for later
	// draws; the same colour object is also used as the fill.
	this.lineNode.getBorderPen().setPenWidth(1.0f);
	this.lineNode.getBorderPen().setPenColor(meanNodeColor);
	this.lineNode.setFillPattern(meanNodeColor);

	for (int i=0; i<this.categoryCount; i++) {
	    // Coordinates are truncated to int for the marker, and this call stores the width and
	    // height from the properties in the node.
	    this.lineNode.drawNode(g, (int) this.points[i][0],
				    (int) this.points[i][1], style,
				    this.paper.getProperties().
				    getGraphProperties().getLineNodeWidth(),
				    this.paper.getProperties().
				    getGraphProperties().getLineNodeHeight());
	}
    }

    /**
     * Paints a label 10 pixels to the right of and 10 pixels above the cursor for the first node
     * whose hit square contains it, and paints nothing if no square does.
     */
    public void drawMeanValueY(Graphics2D g, int xvalue, int yvalue) {
	StringBuffer buffer = new StringBuffer();
	Rectangle2D.Float dimension = (Rectangle2D.Float) this.paper.getProperties().getHintTextStyle().
	    getDimension(g, buffer.toString());

	ChartLabelBase label = new ChartLabelBase("");
	for (int j=0; j<this.categoryCount; j++) {
	    if (this.nodeShapes[j].contains(xvalue, yvalue)) {
		buffer.setLength(0);
		if (this.firstYModel) {
		    buffer.append("Y1: ");
		} else {
		    buffer.append("Y2: ");
		}
		buffer.append(this.dataset.getChartDataSetModel().getFormatedHintValue(this.
		    meanValues[j]));
		label.setLabelText(buffer.toString());
		label.locate();
		label.paint(g, xvalue + 10, yvalue - 10);
		break;
	    }
	}

    }

    /**
     * Returns the stored hint of the first category whose square contains the point, or null when
     * none does or when there are no categories.
     */
    public String[] search(int xvalue, int yvalue) {
	for (int j=0; j<this.categoryCount; j++) {
	    if (this.nodeShapes[j].contains(xvalue, yvalue)) {
		return this.hintTexts[j];
	    }
	}
	return null;
    }

    public void locate() {
	this.layer.I(this.rawPoints, this.points);

	if (this.layer.isDepth()) {
	    for (int i=0; i<this.categoryCount; i++) {
		this.points[i][0] -= this.layer.I;
		this.points[i][1] += this.layer.Z;
	    }
	}

	//half size of the hit area around each node
	int nodeWidth = 5;

	// A square of side 10 traced from the bottom-left corner back round to itself: a node at
	// 100,50 covers 95 to 105 in x and 45 to 55 in y.
	for (int j=0; j<this.categoryCount; j++) {
	    this.nodeShapes[j].reset();
	    this.nodeShapes[j].moveTo(this.points[j][0] - nodeWidth,
		    this.points[j][1] + nodeWidth);
	    this.nodeShapes[j].lineTo(this.points[j][0] - nodeWidth,
		    this.points[j][1] - nodeWidth);
	    this.nodeShapes[j].lineTo(this.points[j][0] + nodeWidth,
		    this.points[j][1] - nodeWidth);
	    this.nodeShapes[j].lineTo(this.points[j][0] + nodeWidth,
		    this.points[j][1] + nodeWidth);
	    this.nodeShapes[j].lineTo(this.points[j][0] - nodeWidth,
		    this.points[j][1] + nodeWidth);
	}
    }

    float[][] getStaticHintLocation() {
	return null;
    }

    Shape[][] getItemShapes() {
	return null;
    }

    /**
     * Always false; node hits are tested by search and drawMeanValueY against nodeShapes.
     */
    public boolean contains(int xvalue, int yvalue) {
	return false;
    }

    public int searchSeries(int xvalue, int yvalue) {
	return 0;
    }

    /**
     * Has to be called before init to change the point heights.
     */
    public void setPercent(boolean value) {
	this.percent = value;
    }

}
