/*
 * Draws a radar chart in which each series is a closed polygon with one vertex per category,
 * placed on evenly spaced spokes at a distance scaled by where the value falls in the axis range.
 * init reads the dataset and the numeric axis, clamps every value into that range, and works out
 * vertex coordinates around the paper center; it also prepares hint labels and the absolute sums
 * used by value labels. locate hands those coordinates to the layer along with the screen-point
 * array that paint and the hit tests read, so init and locate run before paint. paint rebuilds the
 * polygons, edge segments and square hit boxes from the screen points, then draws outlines, node
 * markers, optional value labels and optional fills. searchSeries tests the edge segments, while
 * search tests the hit boxes and records the hit in drilldown.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Graph2DRadar extends Chart2DObject
{
    /**
     * Spoke length in pixels for a value at the axis maximum, taken from the layer in init.
     */
    private float radius;
    /**
     * Holds the axis maximum minus the axis minimum once init finishes, and divides every clamped
     * value to get its fraction of the spoke.
     */
    private float valueRange;
    private float minValue;
    private double angleStep;
    private ChartPenStyle linePen;
    private ChartPenStyle contourPen;
    private Graph2DLineNode nodeLine = new Graph2DLineNode();
    
    private int markerHalfSize = 5;
    
    private int seriesCount;
    private int categoryCount;
    
    private float[] paperSize = new float[2];
    private GeneralPath[] seriesPaths;
    /**
     * Each entry is a 10x10 square centered on a vertex, rebuilt on every paint.
     */
    private GeneralPath[][] itemShapes;// hit-test shapes, used by search
    /**
     * Edge from vertex j of series i to the next vertex; the last edge wraps back to vertex 0.
     */
    private Line2D.Float[][] segments;
    
    private float radial;
    /**
     * The value actually plotted: the raw or percent value minus the axis minimum, clamped to
     * 0..valueRange.
     */
    protected float[][] value;
    /**
     * Flattened per item at index series * categoryCount + category, holding x and y; screenPoints
     * uses the same layout.
     */
    private float[][] rawPoints;
    private float[][] screenPoints;
    private int[] iconStyles;
    /**
     * Hint text per item; the innermost array has length one unless the category-and-series form
     * replaces it.
     */
    private String[][][] hintLabels;

    /**
     * One entry per series in one-group mode, otherwise one per category; zero totals are stored
     * as 1.
     */
    private double[] absSums;

    Graph2DRadar(ChartDataSet dataSet, Chart2DPaper paper, Chart2DLayer layer)
    {
        super(dataSet, paper, layer);
    }

    @Override
    public void init()
    {
        super.init();
        this.contourPen = paper.getProperties().getGraphProperties().getContourPen();
        this.pi = 3.141592653589793D;
        this.seriesCount = ((Chart1DDataSet)this.dataset).getSeriesSize();
        this.categoryCount = ((Chart1DDataSet)this.dataset).getCategorySize();
        this.value = new float[this.seriesCount][this.categoryCount];
        this.paper.Z.setRadarArrowStyle(this.objectProperties.getRadarArrowStyle());
        this.seriesPaths = new GeneralPath[this.seriesCount];
        // Spokes split the full circle evenly; with 4 categories the step is pi/2.
        this.angleStep = (2.0F / this.categoryCount * this.pi);
        this.itemShapes = new GeneralPath[this.seriesCount][this.categoryCount];
        this.segments = new Line2D.Float[this.seriesCount][this.categoryCount];
        this.hintLabels = new String[this.seriesCount][this.categoryCount][1];
        if(this.paper.I.getChartLegend() != null) iconStyles = this.paper.I.getChartLegend().getIconStyleList();
        for (int i = 0; i < this.seriesCount; i++)
        {
            this.seriesPaths[i] = new GeneralPath();
            for (int j = 0; j < this.categoryCount; j++)
            {
                this.itemShapes[i][j] = new GeneralPath();
                this.segments[i][j] = new Line2D.Float();
            }
        }

        this.rawPoints = new float[this.categoryCount * this.seriesCount][2];
        this.screenPoints = new float[this.seriesCount * this.categoryCount][2];

        this.valueRange = (float)((ChartNumericAxis)this.paper.Z).getMax();
        this.minValue = (float)((ChartNumericAxis)this.paper.Z).getMin();
        this.paperSize[0] =(float) this.paper.getBounds().width;
        this.paperSize[1] = this.paper.getBounds().height;
        // For an axis from 20 to 120 this leaves valueRange at 100 and minValue at 20.
        this.valueRange -= this.minValue;

        // The smaller paper side is the starting length, which the radar layer converts into the
        // spoke length.
        this.radius = (this.paperSize[1] > this.paperSize[0] ? this.paperSize[0] : this.paperSize[1]);
        this.radius = (((Chart2DRadarLayer)this.layer).getRadarAxisLength((int)this.radius));
        float[] sums = new float[this.categoryCount];
        // In one-group mode every entry of sums receives the total of the absolute sums over all
        // categories; otherwise each entry holds the absolute sum of its own category.
        if (this.dataset.getChartDataSetModel().isOneGroup())
        {
            for (int i = 0; i < this.categoryCount; i++)
        	{
                for (int j = 0; j < this.categoryCount; j++)
            	{
            		sums[i] += ((Chart1DDataSet)this.dataset).getAbsoluteValueSumOfCategory(j);// sum of absolute values
            	}
        	}
        }
        else
        {
            for (int i = 0; i < this.categoryCount; i++)
            {
                sums[i] = (float)((Chart1DDataSet)this.dataset).getAbsoluteValueSumOfCategory(i);
            }
        }

        for (int s = 0; s < this.seriesCount; s++)
        {
            // A null value keeps radial at 0, leaves the hint label unset and still passes through
            // the clamping below.
            this.radial = 0.0F;
            for (int t = 0; t < this.categoryCount; t++)
            {
                Number number = ((Chart1DDataSet)this.dataset).getValue(s, t);
                if (number == null)
                {
                    this.radial = 0.0F;
                }else{
                	if (!((ChartNumericAxisProperties)this.layer.axisY.getProperties()).getIsShowPercent()){
                		this.radial = number.floatValue();
                	}else{
                		// In percent mode the value becomes its share of sums[t], so 25 in a
                		// category totalling 100 plots as 0.25.
                		this.radial = number.floatValue() / sums[t];// normalize to a share of the category sum
                	}
                	if(layer.isShowCategoryAndSeries()){
            			ChartHintLabel cl = new ChartHintLabel(this, dataset, this.paper, 3);
                		hintLabels[s][t] = cl.hintLabelShowCategoryAndSeriesFor2d(s,t);
                	}else{
                		hintLabels[s][t][0] = this.dataset.getFormatedHintValue(number);
                	}
                }

                // With min 20 and max 120, a value of 130 becomes 110 here and then 100 on the
                // next line; a value of 10 becomes 0.
                this.radial = (this.radial - this.minValue > 0.0F ? this.radial - this.minValue : 0.0F);// clamp below the axis minimum
                this.radial = (this.radial > this.valueRange ? this.valueRange : this.radial);// clamp above the axis maximum
                // Angle is t * angleStep + pi/2, so category 0 lies on the pi/2 spoke: cos is 0
                // and sin is 1, giving a point straight along +y from the center. For a 400x300
                // paper, value 50 in a 0..100 range and spoke length R, that point is (200, 150 +
                // 0.5R).
                this.rawPoints[s * this.categoryCount + t][0] = 
                	(this.paperSize[0] / 2.0f + this.radial / this.valueRange * 
                	this.radius * (float)Math.cos(this.angleStep * t + 0.5 * this.pi));// X, measured from the paper center
                this.rawPoints[s * this.categoryCount + t][1] = 
                	(this.paperSize[1] / 2.0f + this.radial / this.valueRange * 
                	this.radius * (float)Math.sin(this.angleStep * t + 0.5 * this.pi));// Y, measured from the paper center
                value[s][t] = this.radial;
            }
        }
        
        // These totals are passed to Graph2DStaticHint in paint; in percent mode each plotted
        // share is multiplied back by its category sum before being added.
        if (this.dataset.getChartDataSetModel().isOneGroup()){
        	absSums = new double[this.seriesCount];
        	for(int s=0; s<this.seriesCount; s++){
        		for(int c=0; c<this.categoryCount; c++){
            		if (!((ChartNumericAxisProperties)this.layer.axisY.getProperties()).getIsShowPercent()) absSums[s] += Math.abs(value[s][c]);
            		else absSums[s] += Math.abs(value[s][c]*sums[c]);
            	}
        		// Replacing a zero total with 1 keeps later divisions by this total from dividing
        		// by zero.
        		if(absSums[s] == 0) absSums[s] = 1;
        	}
        }else{
        	absSums = new double[this.categoryCount];
        	for(int c=0; c<this.categoryCount; c++){
        		for(int s=0; s<this.seriesCount; s++){
        			if (!((ChartNumericAxisProperties)this.layer.axisY.getProperties()).getIsShowPercent()) absSums[c] += Math.abs(value[s][c]);
        			else absSums[c] += Math.abs(value[s][c]*sums[c]);
        		}
            	if(absSums[c] == 0) absSums[c] = 1;
        	}
        }
        
        
    }

    @Override
    public void locate(){
        
        // rawPoints from init and screenPoints, which paint, buildItemShapes and search read, are
        // both handed to the layer here.
        this.layer.I(this.rawPoints, this.screenPoints);
    }

    @Override
    public void paint(Graphics2D g)
    {
        // Paths and segments come from the current screen points, so they follow any change made
        // by locate since the last paint.
        buildPaths();
        drawSeriesLines(g);
        // Markers are drawn only for items with a non-null value, category by category across
        // series.
        for (int j = 0; j < this.categoryCount; j++)
        {
            for (int i = 0; i < this.seriesCount; i++)
            {
                if (((Chart1DDataSet)this.dataset).getValue(i, j) != null)
                {
                    drawNodes(g, i, j);
                }
            }
        }
        // Failures while rebuilding hit boxes are printed and painting continues.
        try {
        	buildItemShapes();
        } catch(Exception e){
            e.printStackTrace();
        }
        // Value labels are drawn only when a label position is set, using the screen points and
        // the absolute totals from init.
        if(valueLabelPosition != 0)new Graph2DStaticHint(paper.model, g, dataset, paper, layer, this.screenPoints, 0, seriesCount, valueLabelPosition, absSums).paint();
        if (this.objectProperties.isRadarIsFill())
        {
            for (int i = 0; i < this.seriesCount; i++)
            {
                if (this.seriesPattern[i] != null)
                {
                	
                    // The color pattern is swapped for a semi-transparent copy using the radar
                    // fill transparence, then replaced again by one built from the same color with
                    // transparence 0, so later paints see the replaced pattern. The fill relies on
                    // linePen having been created by drawSeriesLines earlier in this paint.
                    if ((this.seriesPattern[i] instanceof ChartColorPattern))
                    {
                        this.linePen.setPenColor((ChartColorPattern)this.seriesPattern[i]);
                        g.setColor(this.linePen.getPenColor().getColor());
                        this.seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g.getColor(), this.objectProperties.getRadarFillTransparence()));
                        this.seriesPattern[i].fill(g, this.seriesPaths[i]);
                        if ((this.seriesPattern[i] instanceof ChartColorPattern))
                        {
                            this.seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g.getColor(), 0.0F));
                        }
                    }
                    else {
                        this.seriesPattern[i].fill(g, this.seriesPaths[i]);
                    }

                }

                // The contour check runs once per series inside the fill loop, and each call
                // outlines every series.
                if (this.paper.getProperties().getGraphProperties().isContour())
                {
                    drawContour(g);
                }
            }
        }
    }

    private void drawContour(Graphics2D g)
    {
        for (int i = 0; i < this.seriesCount; i++)
        {
            this.paper.getProperties().getGraphProperties().getContourPen();
            if (this.contourPen != null)
            {
                this.contourPen.draw(g, this.seriesPaths[i]);
            }
        }
    }

    private void drawSeriesLines(Graphics2D g)// outline of each series polygon
    {
        for (int i = 0; i < this.seriesCount; i++)
        {
            // A fresh pen per series takes its color from the series pattern and width from the
            // line thickness; series without a color pattern get no outline.
            this.linePen = new ChartPenStyle();
            this.paper.getProperties().getGraphProperties().getContourPen();
            if ((this.seriesPattern[i] instanceof ChartColorPattern))
            {
                this.linePen.setPenColor((ChartColorPattern)this.seriesPattern[i]);
                this.linePen.setPenWidth(this.objectProperties.getLineThickness());
                this.linePen.draw(g, this.seriesPaths[i]);
            }
        }
    }
    
    private double pi;
    
    private void drawNodes(Graphics2D g, int series, int category)// draws the node marker of one item
    {
        int nodeStyle = 0;
        if ((this.seriesPattern[series] instanceof ChartColorPattern))
        {
            Object pattern = null;

            ChartColorPattern colorPattern = (ChartColorPattern)this.seriesPattern[series];
            if (((Chart1DDataSet)this.dataset).getValue(series, category) != null)
            {
            	nodeStyle = this.objectProperties.getLineNodeStyle();
            }
            // When a legend supplies icon styles, they override the node style and are reused
            // cyclically: series 5 with 3 styles uses style index 2.
            if (iconStyles != null) nodeStyle = this.paper.formatLineNode(this.objectProperties.getLineNodeStyle(), iconStyles[series % iconStyles.length]);
            this.nodeLine.getBorderPen().setPenWidth(1.0F);
            this.nodeLine.getBorderPen().setPenColor(colorPattern);
            this.nodeLine.setFillPattern(colorPattern);
            // Screen coordinates are truncated to int before the marker is drawn.
            this.nodeLine.drawNode(g, (int)this.screenPoints[(series * this.categoryCount + category)][0], (int)this.screenPoints[(series * this.categoryCount + category)][1], nodeStyle, this.paper.getProperties().getGraphProperties().getLineNodeWidth(), this.paper.getProperties().getGraphProperties().getLineNodeHeight());
        }
    }

    @Override
    Shape[][] getItemShapes()
    {
        return this.itemShapes;
    }

    /**
     * Each box starts at the lower-left corner and runs up, right, down and back, giving a square
     * 2 * markerHalfSize = 10 pixels wide around the vertex.
     */
    private void buildItemShapes()
    {
        for (int i = 0; i < this.seriesCount; i++)
        {
            for (int j = 0; j < this.categoryCount; j++)
            {
                this.itemShapes[i][j].reset();
                this.itemShapes[i][j].moveTo(this.screenPoints[(i * this.categoryCount + j)][0] - this.markerHalfSize, this.screenPoints[(i * this.categoryCount + j)][1] + this.markerHalfSize);
                this.itemShapes[i][j].lineTo(this.screenPoints[(i * this.categoryCount + j)][0] - this.markerHalfSize, this.screenPoints[(i * this.categoryCount + j)][1] - this.markerHalfSize);
                this.itemShapes[i][j].lineTo(this.screenPoints[(i * this.categoryCount + j)][0] + this.markerHalfSize, this.screenPoints[(i * this.categoryCount + j)][1] - this.markerHalfSize);
                this.itemShapes[i][j].lineTo(this.screenPoints[(i * this.categoryCount + j)][0] + this.markerHalfSize, this.screenPoints[(i * this.categoryCount + j)][1] + this.markerHalfSize);
                this.itemShapes[i][j].lineTo(this.screenPoints[(i * this.categoryCount + j)][0] - this.markerHalfSize, this.screenPoints[(i * this.categoryCount + j)][1] + this.markerHalfSize);
            }
        }
    }

    /**
     * Each path moves to vertex 0, draws lines to vertices 1..n-1 and closes back to vertex 0;
     * with a single category the path collapses to that point and no segments are set.
     */
    private void buildPaths()
    {
        for (int i = 0; i < this.seriesCount; i++)
        {
            this.seriesPaths[i].reset();
            this.seriesPaths[i].moveTo(this.screenPoints[(i * this.categoryCount)][0], this.screenPoints[(i * this.categoryCount)][1]);
            if (this.categoryCount > 1)
            {
                for (int j = 0; j < this.categoryCount; j++)
                {
                    if (j > 0)
                    {
                        this.seriesPaths[i].lineTo(this.screenPoints[(i * this.categoryCount + j)][0], this.screenPoints[(i * this.categoryCount + j)][1]);
                    }
                    setPath(i, j);
                }
            }
            this.seriesPaths[i].lineTo(this.screenPoints[(i * this.categoryCount)][0], this.screenPoints[(i * this.categoryCount)][1]);
        }
    }

    private void setPath(int s, int c)// segment from this point to the next, wrapping to the first
    {
        // For 5 categories, c = 4 joins point s*5+4 to point s*5, closing the polygon.
        if (c == this.categoryCount - 1)
        {
            this.segments[s][c].setLine(
            		this.screenPoints[(s * this.categoryCount + c)][0],
            		this.screenPoints[(s * this.categoryCount + c)][1],
            		this.screenPoints[(s * this.categoryCount)][0], 
            		this.screenPoints[(s * this.categoryCount)][1]);
        }
        else
        {
            this.segments[s][c].setLine(
            		this.screenPoints[(s * this.categoryCount + c)][0], 
            		this.screenPoints[(s * this.categoryCount + c)][1], 
            		this.screenPoints[(s * this.categoryCount + c + 1)][0], 
            		this.screenPoints[(s * this.categoryCount + c + 1)][1]);
        }
    }

    public boolean contains(int x, int y)
    {
        return false;
    }

    @Override
    public int searchSeries(int x, int y)
    {// a series is hit when one of its segments crosses a 10x10 box around the point
        for (int i = 0; i < this.seriesCount; i++) {
            for (int j = 0; j < this.categoryCount; j++) {
                // Series are tested in order, so where outlines overlap the lower series index
                // wins; -1 means no edge passed within 5 pixels.
                if (this.segments[i][j].intersects(x - 5, y - 5, 10.0D, 10.0D)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public float[][] getStaticHintLocation()
    {
        return null;
    }

    @Override
    public Shape getShapeBySeries(int series) {
        return this.seriesPaths[series];
    }

    @Override
    public Shape getShapeByItem(int series, int item) {
        return null;
    }

    @Override
    public String[] search(int x, int y)
	{
    	// drilldown is cleared first, so a miss leaves it null; a hit stores {series, category}
    	// for the first box containing the point.
    	drilldown = null;
    	for (int i = 0; i < this.seriesCount; i++) {
            for (int j = 0; j < this.categoryCount; j++) {
                if (this.itemShapes[i][j].contains(x,y)) {
                	drilldown = new int[2];
                	drilldown[0] = i;
                	drilldown[1] = j;
                	return hintLabels[i][j];
                }
            }
        }
		return null;
	}

}
