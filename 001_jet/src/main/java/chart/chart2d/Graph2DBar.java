/*
 * Builds and paints the bar geometry for a 2D category chart from a series-by-category dataset.
 * init reads the values into a row-by-col matrix, optionally turned into shares of a category
 * total, and prepares hint strings and empty GeneralPath objects. locate resets those paths, calls
 * layer.I(vertex, tVertex) and rebuilds them from four screen corners per item in tVertex: flat
 * quadrilaterals, extruded boxes with top and side faces, or elliptical cylinders when the bar
 * style is non-zero. paint, search, searchSeries and the shape getters all read the paths built by
 * the last locate, so init must run first and locate before any of them.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartShading;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;


/**
 * Several steps change behaviour with instanceof tests on Graph2DBarSt and Graph2DBarP: which
 * dataset value is read, whether percent scaling applies, and how ininSum totals the label bases.
 */
public class Graph2DBar extends Chart2DObject {
    /**
     * Of these fields, only barWidth is read here; it is passed unchanged to Graph2DStaticHint as
     * the label width.
     */
    protected float startX, startY, barWidth, barHeight, top, bottom;
    /**
     * One entry per category holding that category's absolute value sum. In one-group datasets
     * every entry instead holds the total over all categories.
     */
    protected float[] absSumOfCol;
    /**
     * Sized to four corners per item and handed with tVertex to layer.I in locate. The code here
     * never reads it back.
     */
    protected float vertex[][];
    /**
     * Screen corners of each item, stored at index i*4*col + j*4 + k with k from 0 to 3. For item
     * (1,2) with col 3 the corners are entries 20 to 23. The label code treats corners 0 and 1 as
     * the base edge and corners 2 and 3 as the value end.
     */
    protected float tVertex[][];
    /**
     * Per series, the union of its item paths. It is rebuilt in each locate and used for series
     * hit-testing and getShapeBySeries.
     */
    protected Shape[] seriesShapes;
    /**
     * itemShapes holds the front face of each bar. topItemShapes and rightItemShapes exist only
     * when the layer has depth; for cylinders they hold the far and the base ellipse.
     */
    protected Shape itemShapes[][], topItemShapes[][], rightItemShapes[][];
    /**
     * Allocated only for cylinder bars in depth mode. They hold the visible half of the base
     * ellipse and the two silhouette lines.
     */
    Shape[][] highlightShapes, edgeShapes;
    /**
     * value is indexed [series][category] and holds 0 where the dataset value is null.
     */
    protected float unitX, unitY, value[][];
    /**
     * col is the category count and row the series count; every per-item array uses these bounds.
     */
    protected int col, row;
    /**
     * After init this is the depth of one chart slot multiplied by offsetN.
     */
    protected float depth;
    /**
     * One label anchor per item at index col*i + j, refilled on each paint.
     */
    private float[][] labelPos;
    /**
     * Items flagged here are skipped by the depth and cylinder layouts and by drawDepthBar. The
     * flat layout ignores these flags.
     */
    private boolean[][] nullValues;

    /**
     * True when the primary chart type is 1. It selects the horizontal cylinder layout, the
     * horizontal label placement and the value returned by isBench.
     */
    private boolean horizontal;
    /**
     * Screen projection of the whole extrusion up to and including this chart's slot. Each
     * component is clamped to 0 or above.
     */
    private float depthHeight = 0.0f, depthWidth = 0.0f;
    /**
     * Projected depth of the offsetN-1 slots in front of this chart, clamped to 0 or above.
     */
    protected float startOffsetW = 0.0f, startOffsetH = 0.0f;
    /**
     * Projected depth of one slot, equal to depthWidth/offsetN and depthHeight/offsetN.
     */
    protected float offsetW = 0.0f, offsetH = 0.0f;
    /**
     * One-based position of this chart among the charts sharing the layer depth; it defaults to 1.
     */
    protected int offsetN = 1;
    /**
     * Hint strings per item, returned by search. Items with null values keep null elements.
     */
    protected String[][][] hintLabel;
    /**
     * Filled by ininSum and passed to Graph2DStaticHint as the bases for value labels.
     */
    private double[] baseSums;
    /**
     * Passed unchanged to Graph2DStaticHint.
     */
    private boolean hintOption;

    /**
     * Stored by setBarWidth and not read in this class.
     */
    protected float percentBarWidth;

    /**
     * Six outline points per cylinder item. Points 0, 1 and 2 lie on the base ellipse and points
     * 3, 4 and 5 lie on the far ellipse in mirrored order, so walking 0 to 5 traces the bar's
     * silhouette.
     */
    protected float[][][][] cBarPos;
    /**
     * True for any non-zero bar style. With depth it switches the layout from boxes to cylinders.
     */
    protected boolean isCircleBar;

    /**
     * Builds a bar chart that takes the first depth slot (offsetN stays 1).
     */
    Graph2DBar(ChartDataSet model, Chart2DPaper paper, Chart2DLayer layer) {
        super(model, paper, layer);
    }

    /**
     * offsetN picks this chart's depth slot. With 2, for example, the bars are pushed back by one
     * slot's projected depth.
     */
    Graph2DBar(ChartDataSet model, Chart2DPaper paper, Chart2DLayer layer, int offsetN) {
        super(model, paper, layer);
        this.offsetN = offsetN;
    }

    @Override
    public void init() {
        super.init();
        // Categories become columns and series become rows throughout the class.
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        value = new float[row][col];
        // With category and series shown, each hint holds three strings; otherwise it holds one
        // formatted value.
        if (layer.isShowCategoryAndSeries()) {
            hintLabel = new String[row][col][3];
        } else
            hintLabel = new String[row][col][1];

        // cBarPos is allocated whenever the style is non-zero, but it is filled only by the
        // cylinder layouts, which run in depth mode.
        isCircleBar = objectProperties.getBarStyle() != 0;
        if (objectProperties.getBarStyle() != 0) {
            cBarPos = new float[row][col][6][2];
        }

        horizontal = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) == 1;

        // The constant is pi/180, turning the depth direction from degrees into radians.
        double radian = 0.01745329251994329576923690768489 * objectProperties.getDepthDirection();
        // The layer depth is shared equally, so depth 30 across 3 charts gives 10 per chart.
        depth = objectProperties.getDepth() / layer.getChartCount();
        // For offsetN 3 at 45 degrees, startOffsetW = 10*2*cos(45°) ≈ 14.14. A direction whose
        // cosine or sine is negative clamps that component to 0 just below.
        startOffsetW = (float) (depth * (offsetN - 1) * Math.cos(radian));
        startOffsetH = (float) (depth * (offsetN - 1) * Math.sin(radian));
        startOffsetW = startOffsetW < 0 ? 0 : startOffsetW;
        startOffsetH = startOffsetH < 0 ? 0 : startOffsetH;

        // Continuing the example, depth becomes 30, depthWidth ≈ 21.21 and offsetW ≈ 7.07. So
        // startOffsetW + offsetW equals depthWidth whenever no clamping occurred.
        depth = depth * offsetN;
        depthWidth = (float) (depth * Math.cos(radian));
        depthHeight = (float) (depth * Math.sin(radian));
        depthWidth = depthWidth < 0 ? 0 : depthWidth;
        depthHeight = depthHeight < 0 ? 0 : depthHeight;
        offsetW = depthWidth / offsetN;
        offsetH = depthHeight / offsetN;

        absSumOfCol = new float[col];
        // In one-group data the inner loop adds every category's sum into each entry. With
        // category sums 3 and 5, both entries become 8.
        if (dataset.getChartDataSetModel().isOneGroup()) {
            for (int i = 0; i < col; i++)
                for (int j = 0; j < col; j++) {
                    absSumOfCol[i] += (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
                }
        } else {
            for (int i = 0; i < col; i++) {
                absSumOfCol[i] = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(i);
            }
        }

        // Fills value[i][j] and the hint for every series i and category j.
        for (int i = 0; i < row; i++)
            for (int j = 0; j < col; j++) {
                Number iVal;
                // Stacked bars read the origin value, and all others read the value that the
                // dataset supplies.
                if (this instanceof Graph2DBarSt)
                    iVal = ((Chart1DDataSet) dataset).getOriginValue(i, j);
                else
                    iVal = ((Chart1DDataSet) dataset).getValue(i, j);
                // A null value becomes 0 and its hint strings stay unset.
                if (iVal == null)
                    value[i][j] = 0;
                else {
                    // In percent mode, except for Graph2DBarP, the value becomes a share of its
                    // category total. A value of 2 with a total of 8 gives 0.25, and a zero total
                    // gives 0 rather than dividing.
                    if (((ChartNumericAxisProperties) layer.axisY.getProperties()).getIsShowPercent() && !(this instanceof Graph2DBarP))
                        value[i][j] = absSumOfCol[j] == 0 ? 0 : iVal.floatValue() / absSumOfCol[j];
                    else
                        value[i][j] = iVal.floatValue();
                    // The formatted hint uses the origin value even when the stored value was
                    // scaled to a percent.
                    if (layer.isShowCategoryAndSeries()) {
                        ChartHintLabel hint = new ChartHintLabel(this, dataset, paper, 3);
                        hintLabel[i][j] = hint.hintLabelShowCategoryAndSeriesFor2d(i, j);
                    } else
                        hintLabel[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j));
                }
            }
        // Label bases are needed only when value labels are shown.
        if (valueLabelPosition != 0)
            ininSum();
        seriesShapes = new Shape[row];
        itemShapes = new Shape[row][col];
        // Depth faces get paths only in depth mode. locate, drawDepthBar and search touch them
        // only under the same condition.
        if (layer.isDepth()) {
            topItemShapes = new Shape[row][col];
            rightItemShapes = new Shape[row][col];
            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++) {
                    topItemShapes[i][j] = new GeneralPath();
                    rightItemShapes[i][j] = new GeneralPath();
                }
            if (isCircleBar) {
                this.highlightShapes = new Shape[row][col];
                this.edgeShapes = new Shape[row][col];
                for (int i = 0; i < row; i++) {
                    for (int j = 0; j < col; j++) {
                        this.highlightShapes[i][j] = new GeneralPath();
                        this.edgeShapes[i][j] = new GeneralPath();
                    }
                }
            }

        }
        for (int i = 0; i < row; i++)
            seriesShapes[i] = new GeneralPath();
        for (int i = 0; i < row; i++)
            for (int j = 0; j < col; j++) {
                itemShapes[i][j] = new GeneralPath();
            }

        // Four corners per item, so the arrays hold row*col*4 points.
        vertex = new float[row * col * 4][2];
        tVertex = new float[row * col * 4][2];
        labelPos = new float[col * row][2];
        // These unit values come from layer.I() and layer.Z().
        unitX = layer.I();
        unitY = layer.Z();
        nullValues = ((Chart1DDataSet) dataset).isNullValue();
    }

    /**
     * For each non-null item, builds a cylinder lying along the vertical bar. Its cross-section is
     * an ellipse with semi-axes a (half the bar width) and b (half depthHeight), sheared along x
     * to follow the depth direction. The base ellipse goes into rightItemShapes and the far
     * ellipse, shifted by the bar length, into topItemShapes. itemShapes is the front outline:
     * half of the base ellipse, then the matching half of the far ellipse in reverse.
     */
    private void layoutCircleVertical() {
        int colNum = col;
        int rowNum = row;
        int p = 0;
        float a = 0, b = 0, c = 0;
        double deg = 0, di = 0;
        float xx = 0;
        int resolution = 16;
        float x, y;
        float[][] barpos;

        for (int j = 0; j < colNum; j++) {
            for (int i = 0; i < rowNum; i++) {
                if (nullValues[i][j])
                    continue;
                // p stays 0, so a, b, xx, deg and resolution are recomputed from each item's own
                // corners.
                if (p == 0) {
                    di = -0.01745329251994329576923690768489 * objectProperties.getDepthDirection();
                    a = Math.abs(tVertex[i * 4 * colNum + j * 4 + 0][0] - tVertex[i * 4 * colNum + j * 4 + 1][0]) / 2;
                    b = depthHeight / 2;
                    // xx is the bar length, measured between corners 0 and 3 along y.
                    xx = Math.abs(tVertex[i * 4 * colNum + j * 4 + 0][1] - tVertex[i * 4 * colNum + j * 4 + 3][1]);
                    // With x = a*cos t + b*sin t*tan(di) after shearing, x is extreme where tan t
                    // = b*tan(di)/a. Starting the sweep at this angle puts the left and right
                    // silhouette points at index 0 and at index length/2.
                    deg = Math.atan((float) Math.tan(di) * b / a);
                    // The point count grows with the ellipse size, about 4*(a+b). For a=10 and b=5
                    // that is 60 plus 2, giving 62 points, and it never drops below 16 plus 2.
                    resolution = (int) ((a + b) * 2) * 2;
                    resolution = resolution < 16 ? 16 : resolution;
                }

                // The centre sits across the bar's width from corner 0 and is moved back by half
                // the depth projection.
                x = tVertex[i * 4 * colNum + j * 4 + 0][0] + a - depthWidth / 2;
                y = tVertex[i * 4 * colNum + j * 4 + 0][1] + b;

                barpos = new float[resolution + 2][2];
                for (int k = 0; k < barpos.length; k++) {
                    double dg = (deg + k * 2 * Math.PI / barpos.length);
                    barpos[k][0] = (float) (a * Math.cos(dg));
                    barpos[k][1] = (float) (b * Math.sin(dg));
                    // Shears x by y*tan(di) so the ellipse leans with the depth direction.
                    barpos[k][0] += (float) (barpos[k][1] * Math.tan(di));
                    barpos[k][0] += x;
                    barpos[k][1] += y;
                }

                ((GeneralPath) rightItemShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                ((GeneralPath) itemShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                ((GeneralPath) highlightShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                // The base ellipse takes every point, while the front outline and highlight take
                // only indices 1 to length/2, the half between the two silhouette extremes.
                for (int k = 1; k < barpos.length; k++) {
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    if (k <= barpos.length / 2) {
                        ((GeneralPath) itemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                        ((GeneralPath) highlightShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    }
                }
                ((GeneralPath) rightItemShapes[i][j]).closePath();

                ((GeneralPath) edgeShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                ((GeneralPath) edgeShapes[i][j]).lineTo(barpos[0][0], barpos[0][1] - xx);
                ((GeneralPath) edgeShapes[i][j]).moveTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1]);
                ((GeneralPath) edgeShapes[i][j]).lineTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1] - xx);

                // The edge lines just above join the two silhouette extremes to their copies xx
                // further along y. The base points at index 0, length/4 and length/2 are recorded
                // before the shift.
                cBarPos[i][j][0][0] = barpos[0][0];
                cBarPos[i][j][0][1] = barpos[0][1];
                cBarPos[i][j][1][0] = barpos[barpos.length / 4][0];
                cBarPos[i][j][1][1] = barpos[barpos.length / 4][1];
                cBarPos[i][j][2][0] = barpos[barpos.length / 2][0];
                cBarPos[i][j][2][1] = barpos[barpos.length / 2][1];

                // Moves every point by the bar length to form the far ellipse.
                for (int k = 0; k < barpos.length; k++)
                    barpos[k][1] -= xx;
                // The far points are stored as 5, 4 and 3, so cBarPos forms a closed outline when
                // walked 0 to 5.
                cBarPos[i][j][5][0] = barpos[0][0];
                cBarPos[i][j][5][1] = barpos[0][1];
                cBarPos[i][j][4][0] = barpos[barpos.length / 4][0];
                cBarPos[i][j][4][1] = barpos[barpos.length / 4][1];
                cBarPos[i][j][3][0] = barpos[barpos.length / 2][0];
                cBarPos[i][j][3][1] = barpos[barpos.length / 2][1];
                ((GeneralPath) itemShapes[i][j]).lineTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1]);

                ((GeneralPath) topItemShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                // The front outline walks back from index length/2 - 1 to 0 on the far ellipse,
                // which closes it against the base half.
                for (int k = 1; k < barpos.length; k++) {
                    ((GeneralPath) topItemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    if (k <= barpos.length / 2)
                        ((GeneralPath) itemShapes[i][j]).lineTo(barpos[barpos.length / 2 - k][0], barpos[barpos.length / 2 - k][1]);
                }
                ((GeneralPath) topItemShapes[i][j]).closePath();
                ((GeneralPath) itemShapes[i][j]).closePath();

                ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
            }
        }
    }

    /**
     * Horizontal counterpart of the vertical cylinder layout. Here a is half depthWidth and b is
     * half the bar thickness from corners 0 and 1. The ellipse is sheared in y and extruded along
     * +x by the bar length xx. The front outline uses the point indices above length/2.
     */
    private void layoutCircleHorizontal() {
        int colNum = col;
        int rowNum = row;

        int p = 0;

        float a = 0, b = 0, c = 0;
        double deg = 0, di = 0;
        float xx = 0;
        int resolution = 16;

        for (int j = 0; j < colNum; j++)
            for (int i = 0; i < rowNum; i++) {
                if (nullValues[i][j])
                    continue;
                if (p == 0) {
                    // di is 90 degrees minus the depth direction, in radians.
                    di = 1.57079632679489661923132169163975 - 0.01745329251994329576923690768489 * objectProperties.getDepthDirection();
                    a = depthWidth / 2;
                    b = Math.abs(tVertex[i * 4 * colNum + j * 4 + 0][1] - tVertex[i * 4 * colNum + j * 4 + 1][1]) / 2;
                    xx = Math.abs(tVertex[i * 4 * colNum + j * 4 + 0][0] - tVertex[i * 4 * colNum + j * 4 + 3][0]);
                    // With y = b*sin t - a*cos t*tan(di), y is extreme where tan t =
                    // -b/(a*tan(di)). Starting there puts the top and bottom silhouette points at
                    // index 0 and at index length/2.
                    deg = Math.atan(-(1.0f / (float) Math.tan(di)) * b / a);
                    resolution = (int) ((b + a) * 2) * 2;
                    resolution = resolution < 16 ? 16 : resolution;
                }

                float x;
                float y;
                // The centre is anchored at whichever of corners 0 and 1 has the larger y.
                if (tVertex[i * 4 * colNum + j * 4 + 1][1] > tVertex[i * 4 * colNum + j * 4 + 0][1]) {
                    x = tVertex[i * 4 * colNum + j * 4 + 1][0] - a;
                    y = tVertex[i * 4 * colNum + j * 4 + 1][1] + depthHeight / 2 - b;
                } else {
                    x = tVertex[i * 4 * colNum + j * 4 + 0][0] - a;
                    y = tVertex[i * 4 * colNum + j * 4 + 0][1] + depthHeight / 2 - b;
                }
                float[][] barpos = new float[resolution + 2][2];
                for (int k = 0; k < barpos.length; k++) {
                    double dg = (deg + k * 2 * Math.PI / barpos.length);
                    barpos[k][0] = (float) (a * Math.cos(dg));
                    barpos[k][1] = (float) (b * Math.sin(dg));
                    barpos[k][1] -= (float) (barpos[k][0] * Math.tan(di));
                    barpos[k][0] += x;
                    barpos[k][1] += y;
                }

                ((GeneralPath) rightItemShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                ((GeneralPath) itemShapes[i][j]).moveTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1]);
                ((GeneralPath) highlightShapes[i][j]).moveTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1]);
                // The base ellipse gets every point; the front outline and highlight get the
                // points after index length/2, ending back at index 0.
                for (int k = 1; k < barpos.length; k++) {
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    if (k > barpos.length / 2) {
                        ((GeneralPath) itemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                        ((GeneralPath) highlightShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    }
                }
                ((GeneralPath) rightItemShapes[i][j]).closePath();
                ((GeneralPath) itemShapes[i][j]).lineTo(barpos[0][0], barpos[0][1]);

                ((GeneralPath) edgeShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                ((GeneralPath) edgeShapes[i][j]).lineTo(barpos[0][0] + xx, barpos[0][1]);
                ((GeneralPath) edgeShapes[i][j]).moveTo(barpos[barpos.length / 2][0], barpos[barpos.length / 2][1]);
                ((GeneralPath) edgeShapes[i][j]).lineTo(barpos[barpos.length / 2][0] + xx, barpos[barpos.length / 2][1]);

                // cBarPos point 1 uses the three-quarter index because the front half here lies
                // between length/2 and the end.
                cBarPos[i][j][0][0] = barpos[0][0];
                cBarPos[i][j][0][1] = barpos[0][1];
                cBarPos[i][j][1][0] = barpos[barpos.length * 3 / 4][0];
                cBarPos[i][j][1][1] = barpos[barpos.length * 3 / 4][1];
                cBarPos[i][j][2][0] = barpos[barpos.length / 2][0];
                cBarPos[i][j][2][1] = barpos[barpos.length / 2][1];
                // Shifts every point along x by the bar length to form the far ellipse, whose
                // points are recorded in the order 5, 4, 3.
                for (int k = 0; k < barpos.length; k++)
                    barpos[k][0] += xx;
                cBarPos[i][j][5][0] = barpos[0][0];
                cBarPos[i][j][5][1] = barpos[0][1];
                cBarPos[i][j][4][0] = barpos[barpos.length * 3 / 4][0];
                cBarPos[i][j][4][1] = barpos[barpos.length * 3 / 4][1];
                cBarPos[i][j][3][0] = barpos[barpos.length / 2][0];
                cBarPos[i][j][3][1] = barpos[barpos.length / 2][1];
                ((GeneralPath) itemShapes[i][j]).lineTo(barpos[0][0], barpos[0][1]);

                ((GeneralPath) topItemShapes[i][j]).moveTo(barpos[0][0], barpos[0][1]);
                // The front outline returns along the far ellipse from index length-1 down to
                // length/2 before closing.
                for (int k = 1; k < barpos.length; k++) {
                    ((GeneralPath) topItemShapes[i][j]).lineTo(barpos[k][0], barpos[k][1]);
                    if (k <= barpos.length / 2 && k >= 1)
                        ((GeneralPath) itemShapes[i][j]).lineTo(barpos[barpos.length - k][0], barpos[barpos.length - k][1]);
                }
                ((GeneralPath) topItemShapes[i][j]).closePath();
                ((GeneralPath) itemShapes[i][j]).closePath();

                ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
            }
    }

    /**
     * Builds one closed six-point outline per category from cBarPos and appends them all.
     * Categories skipped as null keep whatever cBarPos last held, which is zeros if they were
     * never laid out.
     */
    Shape getCircleSeriesShape(int i) {
        GeneralPath shape = new GeneralPath();
        GeneralPath g = null;
        for (int m = 0; m < col; m++) {
            g = new GeneralPath();
            g.moveTo(cBarPos[i][m][0][0], cBarPos[i][m][0][1]);
            for (int k = 1; k < 6; k++) {
                g.lineTo(cBarPos[i][m][k][0], cBarPos[i][m][k][1]);
            }
            g.closePath();
            shape.append(g, false);
        }
        return shape;
    }

    /**
     * Extrudes each non-null flat bar into a box. With no clamping, depthWidth equals startOffsetW
     * + offsetW, so the front face shifted by the full depth meets the near edge of the top and
     * side faces, which span this chart's own slot.
     */
    private void layoutDepthBars() {


        // Categories are the outer loop and series the inner loop, in the same order drawDepthBar
        // paints them.
        for (int j = 0; j < col; j++)
            for (int i = 0; i < row; i++) {
                // The top face is built on the value-end edge, corners 3 and 2.
                if (nullValues[i][j])
                    continue;

                ((GeneralPath) topItemShapes[i][j]).moveTo(
                        tVertex[i * 4 * col + j * 4 + 3][0] - startOffsetW - offsetW,
                        tVertex[i * 4 * col + j * 4 + 3][1] + startOffsetH + offsetH);
                ((GeneralPath) topItemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 2][0] - startOffsetW - offsetW,
                        tVertex[i * 4 * col + j * 4 + 2][1] + startOffsetH + offsetH);
                ((GeneralPath) topItemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 2][0] - startOffsetW,
                        tVertex[i * 4 * col + j * 4 + 2][1] + startOffsetH);
                ((GeneralPath) topItemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 3][0] - startOffsetW,
                        tVertex[i * 4 * col + j * 4 + 3][1] + startOffsetH);
                ((GeneralPath) topItemShapes[i][j]).closePath();

                ((GeneralPath) itemShapes[i][j]).moveTo(
                        tVertex[i * 4 * col + j * 4][0] - depthWidth,
                        tVertex[i * 4 * col + j * 4][1] + depthHeight);
                ((GeneralPath) itemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 1][0] - depthWidth,
                        tVertex[i * 4 * col + j * 4 + 1][1] + depthHeight);
                ((GeneralPath) itemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 2][0] - depthWidth,
                        tVertex[i * 4 * col + j * 4 + 2][1] + depthHeight);
                ((GeneralPath) itemShapes[i][j]).lineTo(
                        tVertex[i * 4 * col + j * 4 + 3][0] - depthWidth,
                        tVertex[i * 4 * col + j * 4 + 3][1] + depthHeight);
                ((GeneralPath) itemShapes[i][j]).closePath();

                ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

                // Outside combo layers the side face is built on edge 1-2; in combo layers it uses
                // edge 0-3.
                if (!layer.isCombo()) {
                    ((GeneralPath) rightItemShapes[i][j]).moveTo(
                            tVertex[i * 4 * col + j * 4 + 1][0] - startOffsetW - offsetW,
                            tVertex[i * 4 * col + j * 4 + 1][1] + startOffsetH + offsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 1][0] - startOffsetW,
                            tVertex[i * 4 * col + j * 4 + 1][1] + startOffsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 2][0] - startOffsetW,
                            tVertex[i * 4 * col + j * 4 + 2][1] + startOffsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 2][0] - startOffsetW - offsetW,
                            tVertex[i * 4 * col + j * 4 + 2][1] + startOffsetH + offsetH);
                } else {
                    ((GeneralPath) rightItemShapes[i][j]).moveTo(
                            tVertex[i * 4 * col + j * 4][0] - startOffsetW - offsetW,
                            tVertex[i * 4 * col + j * 4][1] + startOffsetH + offsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4][0] - startOffsetW,
                            tVertex[i * 4 * col + j * 4][1] + startOffsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 3][0] - startOffsetW,
                            tVertex[i * 4 * col + j * 4 + 3][1] + startOffsetH);
                    ((GeneralPath) rightItemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 3][0] - startOffsetW - offsetW,
                            tVertex[i * 4 * col + j * 4 + 3][1] + startOffsetH + offsetH);
                }
                ((GeneralPath) rightItemShapes[i][j]).closePath();
            }
    }

    @Override
    public void locate() {
        // Paths are only ever appended to by the layouts, so every one is reset first; without
        // this, each locate would add a second copy of every bar.
        if (layer.isDepth())
            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++) {
                    ((GeneralPath) topItemShapes[i][j]).reset();
                    ((GeneralPath) rightItemShapes[i][j]).reset();
                    if (isCircleBar) {
                        ((GeneralPath) highlightShapes[i][j]).reset();
                        ((GeneralPath) edgeShapes[i][j]).reset();
                    }
                }
        // Series unions are cleared too, because each layout appends item paths to them.
        for (int i = 0; i < row; i++) {
            ((GeneralPath) seriesShapes[i]).reset();
            for (int j = 0; j < col; j++)
                ((GeneralPath) itemShapes[i][j]).reset();
        }
        // All layouts below read the corners from tVertex after this call.
        layer.I(vertex, tVertex);
        // Boxes are used for style 0; otherwise cylinders follow the bar orientation.
        if (layer.isDepth()) {
            if (!isCircleBar) {
                layoutDepthBars();
            } else if (horizontal) {
                layoutCircleHorizontal();
            } else {
                layoutCircleVertical();
            }
        } else {
            // Flat mode draws the four corners of every item as a quadrilateral, including items
            // whose value was null and stored as 0.
            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++) {
                    ((GeneralPath) itemShapes[i][j]).moveTo(
                            tVertex[i * 4 * col + j * 4][0],
                            tVertex[i * 4 * col + j * 4][1]);
                    ((GeneralPath) itemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 1][0],
                            tVertex[i * 4 * col + j * 4 + 1][1]);
                    ((GeneralPath) itemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 2][0],
                            tVertex[i * 4 * col + j * 4 + 2][1]);
                    ((GeneralPath) itemShapes[i][j]).lineTo(
                            tVertex[i * 4 * col + j * 4 + 3][0],
                            tVertex[i * 4 * col + j * 4 + 3][1]);
                    ((GeneralPath) itemShapes[i][j]).closePath();
                    ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
                }
        }
    }

    @Override
    public void paint(Graphics2D g) {
        // Depth bars are filled face by face in drawDepthBar; flat bars are filled here.
        if (layer.isDepth()) {
            drawDepthBar(g);
        } else {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    // For a single-group bar chart that is not turned, the colour follows the
                    // category when colours vary by value, or else the first pattern. In all other
                    // cases it follows the series.
                    if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
                        if (objectProperties.isVaryColorbyValues()) {
                            if (seriesPattern[j] != null)
                                seriesPattern[j].fill(g, itemShapes[i][j]);
                        } else {
                            if (seriesPattern[0] != null)
                                seriesPattern[0].fill(g, itemShapes[i][j]);
                        }
                    } else {
                        if (seriesPattern[i] != null)
                            seriesPattern[i].fill(g, itemShapes[i][j]);
                    }
                    // The contour, when enabled, is drawn over each filled item.
                    if (objectProperties.isContour())
                        objectProperties.getContourPen().draw(g, itemShapes[i][j]);
                }
            }
        }

        // Labels are positioned from the last located corners rather than from
        // getStaticHintLocation.
        if (valueLabelPosition != 0)
        {
            // height holds each bar's screen length, passed to the label painter.
            float[][] height = new float[row][col];
            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++) {
                    // Horizontal bars place the label at corner 2's x, centred between corners 2
                    // and 3, and measure length as x2 - x1.
                    if (horizontal) {
                        labelPos[col * i + j][0] = tVertex[i * 4 * col + j * 4 + 2][0];
                        labelPos[col * i + j][1] = (tVertex[i * 4 * col + j * 4 + 2][1] + tVertex[i * 4 * col + j * 4 + 3][1]) / 2;
                        height[i][j] = tVertex[i * 4 * col + j * 4 + 2][0] - tVertex[i * 4 * col + j * 4 + 1][0];
                    } else {
                        // For vertical corners 1=(50,200), 2=(50,120) and 3=(30,120), the label
                        // sits at (40,120) with height 80.
                        labelPos[col * i + j][0] = (tVertex[i * 4 * col + j * 4 + 2][0] + tVertex[i * 4 * col + j * 4 + 3][0]) / 2;
                        labelPos[col * i + j][1] = tVertex[i * 4 * col + j * 4 + 2][1];
                        height[i][j] = tVertex[i * 4 * col + j * 4 + 1][1] - tVertex[i * 4 * col + j * 4 + 2][1];
                    }
                    // In depth mode labels move to the front face, which is shifted by the full
                    // projected depth.
                    if (layer.isDepth()) {
                        labelPos[col * i + j][0] -= depthWidth;
                        labelPos[col * i + j][1] += depthHeight;
                    }
                }
            new Graph2DStaticHint(paper.model, g, dataset, paper, layer, labelPos,
                    barWidth, height, 0, row, valueLabelPosition, baseSums, hintOption).paint();
        }
    }

    /**
     * Paints every non-null item in category-then-series order, so later items overlap earlier
     * ones. It picks the same pattern rule as flat painting.
     */
    public void drawDepthBar(Graphics2D g) {
        Object oldAntialiasing = null;
        Object oldStrokeControl = null;
        // Cylinders switch on antialiasing and pure stroke control, saving the previous hints so
        // they can be restored after the loop.
        if (isCircleBar) {
            oldAntialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            oldStrokeControl = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        }
        for (int j = 0; j < col; j++)
            for (int i = 0; i < row; i++) {
                if (nullValues[i][j])
                    continue;

                if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
                    if (objectProperties.isVaryColorbyValues()) {
                        if (seriesPattern[j] != null) {
                            if (!isCircleBar)
                                fillDepthBar(g, i, j, seriesPattern[j]);
                            else
                                fillCircleBar(g, i, j, seriesPattern[j]);
                        }
                    } else {
                        if (seriesPattern[0] != null) {
                            if (!isCircleBar)
                                fillDepthBar(g, i, j, seriesPattern[0]);
                            else
                                fillCircleBar(g, i, j, seriesPattern[0]);
                        }
                    }
                } else {
                    if (seriesPattern[i] != null) {
                        if (!isCircleBar)
                            fillDepthBar(g, i, j, seriesPattern[i]);
                        else
                            fillCircleBar(g, i, j, seriesPattern[i]);
                    }
                }
                // Box bars outline their top, side and front faces. Cylinders outline their top,
                // the front half ellipse and the two silhouette lines.
                if (objectProperties.isContour()) {
                    objectProperties.getContourPen().draw(g, topItemShapes[i][j]);
                    if (!isCircleBar) {
                        objectProperties.getContourPen().draw(g, rightItemShapes[i][j]);
                        objectProperties.getContourPen().draw(g, itemShapes[i][j]);
                    } else {
                        objectProperties.getContourPen().draw(g, highlightShapes[i][j]);
                        objectProperties.getContourPen().draw(g, edgeShapes[i][j]);
                    }
                }
            }
        // Restores the rendering hints saved before the loop, so later painting on g is
        // unaffected.
        if (isCircleBar) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, oldStrokeControl);
        }
    }

    /**
     * Paints the side face first, then the front, then the top, each with the shading offset given
     * to ChartShading.HighLightPattern. Later faces therefore cover shared edges.
     */
    private void fillDepthBar(Graphics2D g, int i, int j, ChartFillPattern seriesPattern) {
        if (seriesPattern == null)
            return;
        ChartShading.HighLightPattern(seriesPattern, -20).fill(g, rightItemShapes[i][j]);
        seriesPattern.fill(g, itemShapes[i][j]);
        ChartShading.HighLightPattern(seriesPattern, 20).fill(g, topItemShapes[i][j]);
    }

    /**
     * The base ellipse is filled before the front so the front half covers it. The top ellipse is
     * filled last.
     */
    private void fillCircleBar(Graphics2D g, int i, int j, ChartFillPattern p) {
        if (p == null) return;
        {
            ChartShading.HighLightPattern(p, -20).fill(g, rightItemShapes[i][j]);
            // Solid colours on the front become a gradient between lighter (+50) and darker (-25)
            // variants. Its anchors run across x for vertical bars and across y for horizontal
            // ones. Any other pattern fills the front as it is.
            if (p instanceof ChartColorPattern) {
                ChartGradientPattern pattern = null;
                if (!horizontal)
                    pattern = new ChartGradientPattern(1, true, (ChartColorPattern) ChartShading.HighLightPattern(p, 50), new Point2D.Float(0.28f, 0.5f), (ChartColorPattern) ChartShading.HighLightPattern(p, -25), new Point2D.Float(0.98f, 0.5f));
                else
                    pattern = new ChartGradientPattern(1, true, (ChartColorPattern) ChartShading.HighLightPattern(p, 50), new Point2D.Float(0.5f, 0.72f), (ChartColorPattern) ChartShading.HighLightPattern(p, -25), new Point2D.Float(0.5f, 0.02f));
                pattern.fill(g, itemShapes[i][j]);
            } else
                p.fill(g, itemShapes[i][j]);
            // These outlines use whatever paint and stroke g currently holds.
            g.draw(highlightShapes[i][j]);
            g.draw(edgeShapes[i][j]);
            ChartShading.HighLightPattern(p, 30).fill(g, topItemShapes[i][j]);
            g.draw(topItemShapes[i][j]);
        }
    }

    @Override
    float[][] getStaticHintLocation() {
        return null;
    }

    @Override
    public Shape getShapeBySeries(int series) {

        // Depth cylinders report the six-point outlines; all other bars report the series union
        // built by locate.
        if (isCircleBar && layer.isDepth())
            return getCircleSeriesShape(series);
        else
            return seriesShapes[series];
    }

    @Override
    public Shape getShapeByItem(int series, int category) {
        return itemShapes[series][category];
    }

    /**
     * A hit records {series, category} in drilldown and returns that item's hint strings. A miss
     * leaves drilldown null and returns null.
     */
    @Override
    public String[] search(int x, int y) {
        drilldown = null;
        if (layer.isDepth()) {
            // In depth mode the scan runs from the last series and category backward, testing the
            // front, top and side faces of each item in turn.
            for (int i = row - 1; i >= 0; i--)
                for (int j = col - 1; j >= 0; j--) {
                    if (itemShapes[i][j].contains(x, y)) {
                        drilldown = new int[2];
                        drilldown[0] = i;
                        drilldown[1] = j;
                        return hintLabel[i][j];
                    }
                    if (topItemShapes[i][j].contains(x, y)) {
                        drilldown = new int[2];
                        drilldown[0] = i;
                        drilldown[1] = j;
                        return hintLabel[i][j];
                    }
                    if (rightItemShapes[i][j].contains(x, y)) {
                        drilldown = new int[2];
                        drilldown[0] = i;
                        drilldown[1] = j;
                        return hintLabel[i][j];
                    }
                }
        } else {
            // Flat mode tests only front faces, starting from the first series.
            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++) {
                    if (itemShapes[i][j].contains(x, y)) {
                        drilldown = new int[2];
                        drilldown[0] = i;
                        drilldown[1] = j;
                        return hintLabel[i][j];
                    }
                }
        }
        return null;
    }

    @Override
    Shape[][] getItemShapes() {
        return itemShapes;
    }

    public boolean contains(int x, int y) {
        return false;
    }

    /**
     * Returns the first series whose union contains the point, or -1 if none does.
     */
    @Override
    public int searchSeries(int x, int y) {
        for (int i = 0; i < seriesShapes.length; i++)
            if (seriesShapes[i].contains(x, y)) return i;
        return -1;
    }

    /**
     * Reports whether the bars are laid out horizontally.
     */
    public boolean isBench() {
        return horizontal;
    }

    public void setBarWidth(float per) {
        percentBarWidth = per;
    }


    /**
     * Sets baseSums, the label bases. Non-percent stacked bars use totals of the stored values;
     * every other case uses the dataset's absolute category sums.
     */
    public void ininSum() {
        if ((!((ChartNumericAxisProperties) layer.axisY.getProperties()).getIsShowPercent()) && (this instanceof Graph2DBarSt)) {
            if (dataset.getChartDataSetModel().isOneGroup()) {
                // A single series or category collapses to one base: the sum of all absolute
                // values. Graph2DBarP with one column instead takes the last series' value and
                // returns at once, before the zero check.
                if (row == 1 || col == 1) {
                    baseSums = new double[1];
                    for (int i = 0; i < row; i++)
                        for (int j = 0; j < col; j++) {
                            if (this instanceof Graph2DBarP) {
                                if (col == 1) {
                                    baseSums[0] = Math.abs(value[row - 1][i]);
                                    return;
                                } else
                                    baseSums[0] += Math.abs(value[i][j]);
                            } else
                                baseSums[0] += Math.abs(value[i][j]);
                        }
                    // a zero total is replaced by 1 so it can be used as a divisor
                    if (baseSums[0] == 0)
                        baseSums[0] = 1.0;
                } else {
                    // Per category, Graph2DBarP uses the last series' absolute value, while others
                    // sum all series; values 3 and -2 give 5. A zero base becomes 1.
                    baseSums = new double[col];
                    for (int j = 0; j < col; j++) {
                        for (int i = 0; i < row; i++) {
                            if (this instanceof Graph2DBarP) {
                                baseSums[j] = Math.abs(value[row - 1][j]);
                                break;
                            } else
                                baseSums[j] += Math.abs(value[i][j]);
                        }
                        if (baseSums[j] == 0)
                            baseSums[j] = 1.0;
                    }
                }
            } else {
                baseSums = new double[col];
                for (int j = 0; j < col; j++) {
                    for (int i = 0; i < row; i++) {
                        if (this instanceof Graph2DBarP) {
                            baseSums[j] = Math.abs(value[row - 1][j]);
                            break;
                        } else
                            baseSums[j] += Math.abs(value[i][j]);
                    }
                    if (baseSums[j] == 0)
                        baseSums[j] = 1.0;
                }
            }
        } else {
            // One-group data gives every category the whole dataset's absolute sum. Otherwise each
            // entry starts at 0, so += simply stores that category's sum. A zero result becomes 1.
            baseSums = new double[col];
            if (dataset.getChartDataSetModel().isOneGroup()) {
                double absSumOfDataSet = 0;
                for (int j = 0; j < col; j++)
                    absSumOfDataSet += ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
                for (int j = 0; j < col; j++) {
                    baseSums[j] = absSumOfDataSet;
                    if (baseSums[j] == 0)
                        baseSums[j] = 1.0;
                }
            } else {
                for (int j = 0; j < col; j++) {
                    baseSums[j] += ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
                    if (baseSums[j] == 0)
                        baseSums[j] = 1.0;
                }
            }
        }
    }
}
