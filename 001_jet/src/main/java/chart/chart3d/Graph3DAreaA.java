/*
 * Builds and draws a 3D area chart in which each series is a ribbon of strips along the category
 * axis, optionally crossed by up to two threshold lines. init reads the data once, splits any
 * segment whose values change sign into two strips that meet at the baseline, and creates for each
 * strip a top surface, a bottom surface and three threshold panels. It must run before transform,
 * paint, search or getItemShapes, which index those arrays and whose own guard is the
 * categoryCount < 2 check. transform projects every piece with the view matrix and then refreshes
 * the two drawing-order flags from the paper's shown-face bits. paint walks series and strips in
 * that order, interleaving threshold segments with the surfaces, while search and getItemShapes
 * reuse the projected vertices and union areas of earlier series to skip points that are covered.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * 三维面积图，支持阈值线
 */
public class Graph3DAreaA extends Chart3DObject {

    /**
     * Same data set given to the superclass; it is cast to Chart1DDataSet wherever values or
     * category sums are read.
     */
    ChartDataSet dataSet;
    Chart3DPaper paper;

    int[] surfaceTypes;

    /**
     * Indexed [series][strip] with one extra slot per series; init marks a strip that starts at a
     * negative value, the slot after a segment that ends at one, or the negative half of a
     * crossing, and paint and bottomCover read it to swap the order of top and bottom surfaces.
     */
    boolean[][] flipped; //此面是否被交换过可见面和背面
    /**
     * Top surface of each strip, indexed [series][strip]; a series has categoryCount - 1 strips
     * plus one per sign change, so after the first crossing strip indices run ahead of segment
     * indices.
     */
    protected Chart3DStrip strip[][]; //一个面由一组面板组成
    /**
     * Baseline surface under each strip, with the same indexing and count as strip.
     */
    protected Chart3DStrip bottom[][]; //一个面由一组面板组成
    /**
     * Threshold panels indexed [series][strip][threshold][0..2]; 0 and 1 carry lines in the depth
     * gaps before and after the ribbon, 2 is the front panel that receives the segments drawn
     * across the strip.
     */
    protected Chart3DStrip areas[][][][]; //一个面由一组面板组成
    /**
     * Indexed by series for surfaces and end faces, so it needs at least seriesCount entries;
     * every threshold panel uses entry 0.
     */
    protected ChartFillPattern pattern[];
    protected ChartCompass compass;// 指南针决定了视角方向
    /**
     * Both counts are read once in the constructor; with fewer than two categories init,
     * transform, paint, search, getItemShapes and drawSelection return early.
     */
    int categoryCount;
    int seriesCount;
    /**
     * When true, strips and end faces are outlined with contourPen.
     */
    boolean contour;
    private ChartPenStyle contourPen;
    /**
     * Scratch path shared by the face painters and cover builders; each resets it first, and the
     * cover builders copy it into a new Area before returning.
     */
    GeneralPath path;

    /**
     * Set by transform from bit 5 of the shown-face mask; it sets the series order in paint, which
     * side panel goes under the strips, and which depth side the outer face follows.
     */
    protected boolean outerAscending; //外层系列的绘制顺序
    /**
     * Set by transform, false when bit 0 of the shown-face mask is set; it reverses strip order in
     * paint and bottomCover and picks which end cap is drawn.
     */
    protected boolean innerAscending; //内层类目的绘制顺序
    /**
     * Per-axis units from the paper: index 0 is the category spacing in x, index 1 turns a value
     * into a y length, index 2 is the depth slot of one series.
     */
    float[] unit;
    /**
     * Hit box rebuilt by search for each category it tests.
     */
    Rectangle outline = new Rectangle();
    /**
     * Value per series and category, with nulls read as 0, divided by the category sum when the Z
     * axis shows percentages.
     */
    float[][] values;//元素数据值
    /**
     * init overwrites this with 0, 1 or 2 whenever categoryCount is at least 2.
     */
    int thresholdCount = 2;
    /**
     * Threshold values, sorted ascending in init together with thresholdColors.
     */
    float[] thresholds;
    /**
     * Per [series][strip][threshold], four counters of segments added to front panel 2: groups 1
     * and 3 hold partial segments that meet the strip's top edge, groups 0 and 2 segments across
     * the whole strip, the first of each pair used when the threshold y is greater than centerY;
     * paint turns them into drawArea indices.
     */
    int counts[][][][];
    Color[] thresholdColors;
    /**
     * Opacity passed with each threshold color to every panel.
     */
    float thresholdTransparency;

    /**
     * Graph3DAreaA
     *
     * @param dataSet ChartDataSet
     * @param paper Chart3DPaper
     */
    Graph3DAreaA(ChartDataSet dataSet, Chart3DPaper paper) {
        super(dataSet, paper);
        this.dataSet = dataSet;
        this.surfaceTypes = paper.getIntType();
        this.paper = paper;
        // Counts are taken once here; init sizes every per-series and per-strip array from them.
        categoryCount = dataSet.getCategorySize();
        seriesCount = dataSet.getSeriesSize();
        // Entries of this array are looked up by series number in init, paintInnerFace and
        // paintOuterFace.
        this.pattern = paper.getChartPlatform().getFillPatternByArarry(0);
        // Read only in the constructor, so a later change to the property needs a new object to
        // show.
        thresholdTransparency = paper.getProperties().getGraphProperties().
                                getThresholdFillTransparency();
    }


    /**
     * locate
     */
    public void locate() {}


    /**
     * transform
     *
     * @param matrix ChartMatrix
     */
    void transform(ChartMatrix matrix) {
        // init leaves strip, bottom and areas null for fewer than two categories, so there is
        // nothing to project.
        if (categoryCount < 2) {
            return;
        }
        for (int s = 0; s < seriesCount; s++) {
            // Skips a series whose strip array was never built.
            if (strip[s] == null) {
                continue;
            }
            for (int i = 0; i < strip[s].length; i++) {
                strip[s][i].transform(matrix);
                bottom[s][i].transform(matrix);
                // Each strip holds thresholdCount times three panels, so this loop must use the
                // same thresholdCount that init sized areas with.
                for (int j = 0; j < thresholdCount; j++) {
                    for (int n = 0; n < 3; n++) {
                        areas[s][i][j][n].transform(matrix);
                    }
                }
            }
        }
        // Drawing order depends on the view, so the flags are refreshed after every projection
        // rather than once in init.
        updateAscending();
    }

    /**
     * init
     */
    public void init() {
        // Created before the category check, so the scratch path exists even when no strips are
        // built.
        path = new GeneralPath();
        contour = paper.getProperties().getGraphProperties().isContour();
        contourPen = properties.getGraphProperties().getContourPen();
        // With fewer than two categories there is no segment; strip, bottom, areas, counts and
        // values all stay null.
        if (categoryCount < 2)return;
        setCompass(paper.getCompass()); // 决定视角方向
        strip = new Chart3DStrip[seriesCount][];
        bottom = new Chart3DStrip[seriesCount][];
        areas = new Chart3DStrip[seriesCount][][][];
        counts = new int[seriesCount][][][];
        unit = paper.getUnit();
        // Ribbon depth is 20 but never more than one series slot, e.g. unit[2] = 12 gives width
        // 12.
        float width = 20f;
        if (width > unit[2]) {
            width = unit[2];
        }
        float innerRadius = 0;
        // Screen y of the value axis origin; baseline surfaces and every sign-change point lie at
        // this y.
        float centerY = paper.availableOriginY(paper.getOriginY());
        float xSpace = unit[0]; //类目间距
        float startX = 0;
        // Centres the ribbon in its slot: with unit[2] = 50 and width = 20 it starts 15 into the
        // slot and leaves 15 behind it.
        float startZ = unit[2] / 2 - width / 2;

        float frontZ = startZ;
        float zSpace = unit[2];
        values = new float[seriesCount][categoryCount];
        flipped = new boolean[seriesCount][];
        // Denominators for percentage mode, one per category.
        float[] categoryValueSums = new float[categoryCount];

        if (dataSet.getChartDataSetModel().
            isOneGroupForBar()) {
            // In one-group mode every entry gets the sum over all categories, so each category
            // divides by the same grand total; the inner loop recomputes that total for each i.
            for (int i = 0; i < categoryCount; i++) {
                for (int j = 0; j < categoryCount; j++) {
                    categoryValueSums[i] += ( (Chart1DDataSet) dataSet).
                            getAbsoluteValueSumOfCategory(j);
                }
                // A zero sum becomes 1 so the percentage division leaves values as they are
                // instead of dividing by zero.
                categoryValueSums[i] = categoryValueSums[i] == 0 ? 1 :
                        categoryValueSums[i];
            }
        } else {
            // Otherwise each category divides by the sum the data set reports for that category
            // alone.
            for (int i = 0; i < categoryCount; i++) {
                categoryValueSums[i] = (float) ( (Chart1DDataSet) dataSet).
                        getAbsoluteValueSumOfCategory(i);
                categoryValueSums[i] = categoryValueSums[i] == 0 ? 1 :
                        categoryValueSums[i];
            }
        }
        // One crossing per adjacent pair with strictly opposite signs; a zero on either side does
        // not count, so 5, 0, -5 adds no extra strip.
        int crossings[] = new int[seriesCount];
        for (int series = 0; series < this.seriesCount; series++) {
            for (int i = 0; i < categoryCount - 1; i++) {
                Number Iunmber = ( (Chart1DDataSet) dataSet).getValue(series, i);
                Number nextNumber = ( (Chart1DDataSet) dataSet).getValue(series,
                        i + 1);

                // A missing value is treated as 0, so it never produces a crossing either.
                float ivalue = Iunmber == null ? 0 : Iunmber.floatValue();
                float nextValue = nextNumber == null ? 0 :
                                  nextNumber.floatValue();
                if ( (ivalue > 0 && nextValue < 0) || (ivalue < 0 && nextValue > 0)) {
                    crossings[series]++;
                }
                values[series][i] = ivalue;
                // The loop stops one short of the last category, so the last value is stored while
                // handling the final pair.
                if (i == categoryCount - 2) {
                    values[series][i + 1] = nextValue;
                }
            }
        }
        // Percent mode rescales every value before any geometry is computed; crossings were
        // counted on the raw values.
        if ( ( (ChartNumericAxisProperties) paper.Z.getProperties()).
            getIsShowPercent()) {
            for (int series = 0; series < this.seriesCount; series++) {
                for (int i = 0; i < categoryCount; i++) {
                    values[series][i] = values[series][i] /
                                        categoryValueSums[i];
                }
            }

        }

        // Picks 0, 1 or 2 thresholds from the two switches; when only the second line is on it
        // goes to index 0, so the arrays have no gaps.
        if (paper.getProperties().getGraphProperties().isShowThresholdLine() &&
            paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
            thresholdCount = 2;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = (float) paper.getProperties().getGraphProperties().
                            getThresholdValue();
            thresholds[1] = (float) paper.getProperties().getGraphProperties().
                            getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getGraphProperties().
                                 getThresholdLineColor();
            thresholdColors[1] = paper.getProperties().getGraphProperties().
                                 getThresholdLineColor2();

        } else if (paper.getProperties().getGraphProperties().
                   isShowThresholdLine()) { //显示一条Threshold线
            thresholdCount = 1;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = (float) paper.getProperties().getGraphProperties().
                            getThresholdValue();
            thresholdColors[0] = paper.getProperties().getGraphProperties().
                                 getThresholdLineColor();

        } else if (paper.getProperties().getGraphProperties().
                   isShowThresholdLine2()) {
            thresholdCount = 1;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = (float) paper.getProperties().getGraphProperties().
                            getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getGraphProperties().
                                 getThresholdLineColor2();
        } else { //没有Threshold线
            // Zero-length arrays turn every threshold loop below into a no-op, while areas and
            // counts still get an empty threshold dimension.
            thresholdCount = 0;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
        }
        //排序
        for (int i = 0; i < thresholdCount; i++) {
            float temp = 0f; // 临时变量
            for (int j = i; j < thresholdCount; j++) {
                if (thresholds[i] > thresholds[j]) {
                    temp = thresholds[j];
                    thresholds[j] = thresholds[i];
                    thresholds[i] = temp;
                    Color colorTemp = thresholdColors[j];
                    thresholdColors[j] = thresholdColors[i];
                    thresholdColors[i] = colorTemp;
                }
            }
        }
        float[] thresholdY = new float[thresholdCount];
        for (int i = 0; i < thresholdCount; i++) {
            // Each threshold becomes a screen y on the same scale as the strip endpoints, so it
            // can be compared with yinmax, ymax and centerY.
            thresholdY[i] = paper.availableLength(thresholds[i] * unit[1]);
            // A nonzero result below 2, negatives included, moves 3 further, e.g. 1.5 becomes 4.5
            // and -1 becomes 2; exactly 0 stays 0.
            thresholdY[i] = thresholdY[i] < 2 && thresholdY[i] != 0 ?
                            thresholdY[i] + 3 : thresholdY[i];
        }

        for (int s = 0; s < seriesCount; s++) {
            // Each sign change splits a segment into two strips, so 4 categories with one crossing
            // give 3 + 1 = 4 strips.
            int stripsLength = categoryCount - 1 + crossings[s];
            strip[s] = new Chart3DStrip[stripsLength];
            bottom[s] = new Chart3DStrip[stripsLength];
            // One extra slot because init may mark the slot after the last strip.
            flipped[s] = new boolean[stripsLength + 1];
            // Three panels per strip and threshold and four counters each, filled only as the
            // strips are built below.
            areas[s] = new Chart3DStrip[stripsLength][thresholdCount][3];
            counts[s] = new int[stripsLength][thresholdCount][4];
        }

        float exitLength = 0f,  inLength = 0f,  outExitLength = 0f,  outInLength = 0f;
        float outStartX = 0f;
        float xmax = 0f,  ymax = 0f;
        for (int s = 0; s < seriesCount; s++) {
            // Front and back z passed to the surfaces are the same value; the ribbon depth comes
            // from the width argument.
            float backZ = frontZ;
            // Crossings seen so far in this series; i + countr is the index of the first strip of
            // segment i.
            int countr = 0; //相交次数
            for (int i = 0; i < categoryCount - 1; i++) { //注意最后一组的位置
                // innerRadius is 0, so segment i starts at i * unit[0]; the threshold code below
                // writes unit[0] * i for this same x.
                startX = outStartX + innerRadius;
                xmax = startX + xSpace;
                inLength = values[s][i];
                exitLength = values[s][i + 1];
                outInLength = inLength * unit[1];
                outExitLength = exitLength * unit[1];
                // ymax and yinmax are the screen y of the segment's end and start values, on the
                // scale of centerY.
                ymax = paper.availableLength(outExitLength);
                float yinmax = paper.availableLength(outInLength);

                // Sign change: the segment becomes two strips meeting the baseline at crossX.
                if ( (values[s][i] > 0 && values[s][i + 1] < 0) ||
                    (values[s][i] < 0 && values[s][i + 1] > 0)) { //有两个面含有相交线
                    //相交点坐标
                    float crossX;
                    // Equal end heights would divide by zero, so the crossing is placed at the
                    // segment end.
                    if (ymax == yinmax) {
                        crossX = xmax;
                    } else {
                        // Linear interpolation of the top edge to y = centerY, e.g. startX 0, xmax
                        // 100, yinmax 40, ymax 160, centerY 100 gives (0 + 10000 - 4000) / 120 =
                        // 50.
                        crossX = (startX * ymax + (xmax - startX) * centerY -
                                  xmax * yinmax) / (ymax - yinmax);
                    }
                    // left and right are the x widths of the two halves and bound the threshold
                    // segments on each.
                    float left = crossX - startX;
                    float right = xmax - crossX;
                    //相交点左侧
                    strip[s][i + countr] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    // Left half runs from the start value to the baseline point at crossX; the
                    // right half from there to the end value.
                    strip[s][i + countr].setAreaSurfaceVertex(
                            startX, yinmax, frontZ,
                            crossX, centerY, frontZ, width);
                    //相交点右侧
                    strip[s][i + countr + 1] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    strip[s][i + countr + 1].setAreaSurfaceVertex(crossX,
                            centerY, frontZ, xmax, ymax, frontZ, width);

                    //相交点左侧底面
                    bottom[s][i + countr] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    // Bottom surfaces lie along centerY under each half, split at the same crossX.
                    bottom[s][i + countr].setAreaSurfaceVertex(
                            startX, centerY, frontZ,
                            crossX, centerY, backZ, width);

                    //相交点右侧底面
                    bottom[s][i + countr + 1] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    bottom[s][i + countr + 1].setAreaSurfaceVertex(crossX,
                            centerY, frontZ, xmax, centerY, backZ, width);
                    // Only the half on the negative side is marked: a positive start marks the
                    // right half, otherwise the left half.
                    if (values[s][i] > 0) { //调整可见面
                        flipped[s][i + countr + 1] = true;
                    } else {
                        flipped[s][i + countr] = true;
                    }

                    // Both halves get zeroed counters and three new panels per threshold, each
                    // tinted with that threshold's color.
                    for (int j = 0; j < 2; j++) {
                        for (int q = 0; q < thresholdCount; q++) {
                            counts[s][i + countr + j][q][0] = 0;
                            counts[s][i + countr + j][q][1] = 0;
                            counts[s][i + countr + j][q][2] = 0;
                            counts[s][i + countr + j][q][3] = 0;
                            // Panels use pattern[0] whatever the series; their look comes from
                            // setThresholdColor.
                            areas[s][i + countr + j][q][0] = new
                                    Chart3DStrip(pattern[0],
                                    contour, contourPen); //左侧

                            areas[s][i + countr + j][q][1] = new
                                    Chart3DStrip(pattern[0],
                                    contour, contourPen); //右侧

                            areas[s][i + countr + j][q][2] = new
                                    Chart3DStrip(pattern[0],
                                    contour, contourPen); //前
                            areas[s][i + countr + j][q][0].
                                    setThresholdColor(
                                            thresholdColors[q],
                                            thresholdTransparency);
                            areas[s][i + countr + j][q][1].
                                    setThresholdColor(
                                            thresholdColors[q],
                                            thresholdTransparency);
                            areas[s][i + countr + j][q][2].
                                    setThresholdColor(
                                            thresholdColors[q],
                                            thresholdTransparency);
                        }
                    }
                    //处理Threshold线
                    for (int q = 0; q < thresholdCount; q++) {

                        // A threshold strictly between the two end heights meets the top edge on
                        // one half only: the left half when it lies on the start value's side of
                        // centerY, otherwise the right half.
                        if ( (thresholdY[q] < yinmax && thresholdY[q] > ymax)) {

                            if (thresholdY[q] > centerY) {
                                // Starts where the left edge reaches the threshold, fraction (t -
                                // yinmax) / (centerY - yinmax) of left, and runs to crossX; e.g.
                                // yinmax 160, centerY 100, t 130, left 50 gives startX + 25 and
                                // length 25.
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i +
                                        ( (thresholdY[q] - yinmax) /
                                         (centerY - yinmax)) * left,
                                        thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        left - ( ( (thresholdY[q] - yinmax) /
                                        (centerY - yinmax)) * left));
                                counts[s][i + countr][q][1]++;
                            } else {
                                // Starts at crossX with length right * (centerY - t) / (centerY -
                                // ymax), the distance to where the right edge reaches the
                                // threshold.
                                areas[s][i + countr + 1][q][2].
                                        setLineVertex1(
                                                crossX,
                                                thresholdY[q],
                                                s * unit[2] +
                                                unit[2] / 2 - width / 2, 0,
                                                width,
                                                right -
                                                ( ( (thresholdY[q] - ymax) /
                                                   (centerY - ymax)) * right));
                                counts[s][i + countr + 1][q][3]++;
                            }

                        } else if ( (thresholdY[q] > yinmax &&
                                     thresholdY[q] < ymax)) {

                            // Mirror case with the start height below the threshold and the end
                            // height above it; the right half takes the segment when t is greater
                            // than centerY, the left half otherwise.
                            if (thresholdY[q] > centerY) {
                                areas[s][i + countr + 1][q][2].
                                        setLineVertex1(
                                                crossX,
                                                thresholdY[q],
                                                s * unit[2] +
                                                unit[2] / 2 - width / 2, 0,
                                                width,
                                                right -
                                                ( ( (thresholdY[q] - ymax) /
                                                   (centerY - ymax)) * right));

                                counts[s][i + countr + 1][q][1]++;
                            } else {
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i +
                                        ( (thresholdY[q] - yinmax) /
                                         (centerY - yinmax)) * left,
                                        thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        left - ( ( (thresholdY[q] - yinmax) /
                                        (centerY - yinmax)) * left));
                                counts[s][i + countr][q][3]++;
                            }
                        }
                    }

                    // A threshold beyond a half's end height on the same side of centerY spans
                    // that whole half, length left or right, counted in group 0 when greater than
                    // centerY and group 2 when less.
                    for (int q = 0; q < thresholdCount; q++) {

                        if (thresholdY[q] > centerY) {
                            if (thresholdY[q] > yinmax) {
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i, thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        left); //对齐
                                counts[s][i + countr][q][0]++;
                            }
                            if (thresholdY[q] > ymax) {
                                areas[s][i + countr + 1][q][2].
                                        setLineVertex1(
                                                crossX,
                                                thresholdY[q],
                                                s * unit[2] +
                                                unit[2] / 2 - width / 2, 0,
                                                width,
                                                right); //对齐
                                counts[s][i + countr + 1][q][0]++;
                            }
                        } else if (thresholdY[q] < centerY) {
                            if (thresholdY[q] < yinmax) {
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i, thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        left); //对齐
                                counts[s][i + countr][q][2]++;
                            }
                            if (thresholdY[q] < ymax) {
                                areas[s][i + countr + 1][q][2].
                                        setLineVertex1(
                                                crossX,
                                                thresholdY[q],
                                                s * unit[2] +
                                                unit[2] / 2 - width / 2, 0,
                                                width,
                                                right); //对齐
                                counts[s][i + countr + 1][q][2]++;
                            }
                        }
                    }
                    // Shifts the later strips of this series one slot on to make room for the
                    // extra half.
                    countr++; //计数，用于最后计算位置使用
                } else { //无相交
                    // No sign change: one strip from start to end value over a bottom along
                    // centerY.
                    strip[s][i + countr] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    strip[s][i + countr].setAreaSurfaceVertex(
                            startX, yinmax, frontZ, xmax, ymax, backZ,
                            width);
                    bottom[s][i + countr] = new Chart3DStrip(pattern[s],
                            contour, contourPen);
                    bottom[s][i + countr].setAreaSurfaceVertex(
                            startX, centerY, frontZ, xmax, centerY, backZ,
                            width);
                    // The start marks this strip and the end marks the next slot, so a negative
                    // value flags the strips on both sides of it.
                    if (values[s][i] < 0) { //调整可见面
                        flipped[s][i + countr] = true;
                    }
                    if (values[s][i + 1] < 0) {
                        flipped[s][i + countr + 1] = true;
                    }

                    //以下3个面板用于显示阈值线
                    for (int q = 0; q < thresholdCount; q++) {
                        // Same zeroed counters and three tinted panels as in the crossing case,
                        // for a single strip.
                        counts[s][i + countr][q][0] = 0;
                        counts[s][i + countr][q][1] = 0;
                        counts[s][i + countr][q][2] = 0;
                        counts[s][i + countr][q][3] = 0;
                        areas[s][i + countr][q][0] = new Chart3DStrip(
                                pattern[0], contour, contourPen); //左侧

                        areas[s][i + countr][q][1] = new Chart3DStrip(pattern[0],
                                contour, contourPen); //右侧

                        areas[s][i + countr][q][2] = new Chart3DStrip(pattern[0],
                                contour, contourPen); //前
                        areas[s][i + countr][q][0].setThresholdColor(
                                thresholdColors[q], thresholdTransparency);
                        areas[s][i + countr][q][1].setThresholdColor(
                                thresholdColors[q], thresholdTransparency);
                        areas[s][i + countr][q][2].setThresholdColor(
                                thresholdColors[q], thresholdTransparency);
                    }
                    //处理Threshold线
                    for (int q = 0; q < thresholdCount; q++) {

                        // Between the end heights the threshold meets the top edge at fraction f =
                        // (t - yinmax) / (ymax - yinmax) of unit[0].
                        if ( (thresholdY[q] < yinmax && thresholdY[q] > ymax)) {

                            if (thresholdY[q] > centerY) {
                                // The segment runs from the meeting point to the segment end, e.g.
                                // yinmax 80, ymax 40, t 50, unit[0] 100 gives f 0.75, start startX
                                // + 75, length 25.
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i +
                                        ( (thresholdY[q] - yinmax) /
                                         (ymax - yinmax)) * unit[0],
                                        thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        unit[0] -
                                        ( ( (thresholdY[q] - yinmax) /
                                          (ymax - yinmax)) * unit[0]));
                                counts[s][i + countr][q][1]++;
                            } else {
                                // The segment runs from startX to the meeting point, length f *
                                // unit[0], e.g. 75 with the numbers above.
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i, thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        ( (thresholdY[q] - yinmax) /
                                         (ymax - yinmax)) * unit[0]);
                                counts[s][i + countr][q][3]++;
                            }

                        } else if ( (thresholdY[q] > yinmax &&
                                     thresholdY[q] < ymax)) {

                            if (thresholdY[q] > centerY) {
                                // Rising case: from startX to the meeting point when the threshold
                                // is greater than centerY, otherwise from the meeting point to the
                                // end.
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i, thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        ( (thresholdY[q] - yinmax) /
                                         (ymax - yinmax)) * unit[0]);
                                counts[s][i + countr][q][1]++;
                            } else {
                                areas[s][i + countr][q][2].setLineVertex1(
                                        unit[0] * i +
                                        ( (thresholdY[q] - yinmax) /
                                         (ymax - yinmax)) * unit[0],
                                        thresholdY[q],
                                        s * unit[2] +
                                        unit[2] / 2 - width / 2, 0, width,
                                        unit[0] -
                                        ( ( (thresholdY[q] - yinmax) /
                                          (ymax - yinmax)) * unit[0]));
                                counts[s][i + countr][q][3]++;
                            }
                        }
                    }

                    for (int q = 0; q < thresholdCount; q++) {

                        // A threshold beyond both end heights and centerY on the same side spans
                        // the whole segment width unit[0], counted in group 0 when greater and
                        // group 2 when less.
                        if (thresholdY[q] > yinmax && thresholdY[q] > ymax &&
                            thresholdY[q] > centerY) {

                            areas[s][i + countr][q][2].setLineVertex1(
                                    unit[0] * i,
                                    thresholdY[q],
                                    s * unit[2] +
                                    unit[2] / 2 - width / 2, 0, width,
                                    unit[0]); //对齐
                            counts[s][i + countr][q][0]++;

                        } else if (thresholdY[q] < yinmax && thresholdY[q] < ymax &&
                                   thresholdY[q] < centerY) {
                            areas[s][i + countr][q][2].setLineVertex1(
                                    unit[0] * i,
                                    thresholdY[q],
                                    s * unit[2] +
                                    unit[2] / 2 - width / 2, 0, width,
                                    unit[0]); //对齐
                            counts[s][i + countr][q][2]++;

                        }
                    }
                }

                // The next segment starts where this one ended; reset to 0 after each series.
                outStartX = xmax;
                for (int q = 0; q < thresholdCount; q++) {
                    // Side panels get a full-width line in the depth gaps before and after the
                    // ribbon: with unit[2] = 50 and width 20 they cover z 50s to 50s + 15 and 50s
                    // + 35 to 50s + 50; they are indexed by segment i, as in paint's per-segment
                    // loops.
                    areas[s][i][q][0].setLineVertex1(
                            unit[0] * i, thresholdY[q],
                            unit[2] * s, 0, unit[2] / 2 - width / 2,
                            unit[0]);
                    areas[s][i][q][1].setLineVertex1(
                            unit[0] * i, thresholdY[q],
                            unit[2] * s + unit[2] / 2 + width / 2, 0,
                            unit[2] / 2 - width / 2, unit[0]);
                }
            }
            outStartX = 0;
            // Moves the next series one slot deeper, so frontZ stays equal to s * unit[2] +
            // startZ, the z the threshold panels compute directly.
            frontZ += zSpace;
        }
    }

    /**
     * paint
     *
     * @param g Graphics2D
     */
    public void paint(Graphics2D g) {
        // Nothing was built for fewer than two categories.
        if (this.categoryCount < 2) return;
        // Each series draws one side panel, its strips, its end faces and then the other side
        // panel, so later pieces cover earlier ones; the series order follows outerAscending.
        for (int s = 0; s < this.seriesCount; s++) { //系列
            int outSeries = s;
            if (!outerAscending) {
                outSeries = seriesCount - s - 1;
            }
            for (int i = 0; i < this.categoryCount - 1; i++) { //大类

                int inCategory = i;
                if (!innerAscending) {
                    // categoryCount - 2 - i walks segments backwards, matching the per-segment
                    // indexing of the side panels.
                    inCategory = categoryCount - 1 - i - 1;
                }
                // Panel 1 goes under the strips when outerAscending is false, panel 0 otherwise;
                // the other one is drawn after the end faces.
                for (int q = 0; q < thresholdCount; q++) {
                    if (!outerAscending) {
                        areas[outSeries][inCategory][q][1].drawArea(g, 0);
                    } else {
                        areas[outSeries][inCategory][q][0].drawArea(g, 0);
                    }
                }

            }
            // Walks strip indices rather than categories, so both halves of a crossing are drawn.
            for (int i = 0; i < strip[outSeries].length; i++) {
                int inCategory = i;
                if (!innerAscending) {
                    inCategory = strip[outSeries].length - i - 1;
                }
                // Bit 3 of the shown-face mask decides which threshold groups go under the
                // surfaces, 2 and 3 when set, and flipped then decides whether the top surface or
                // the bottom is drawn first.
                if ( (this.paper.getShownFace() >> 3 & 1) == 1) {
                    if (flipped[outSeries][inCategory]) {
                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][2];
                                 n++) {
                                // drawArea's index picks a front-panel segment: group 3 uses 0 to
                                // c3 - 1, group 1 starts at c3, group 0 at c1 + c3, group 2 at c0
                                // + c1 + c3.
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][0] +
                                        counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }

                            for (int n = 0; n < counts[outSeries][inCategory][q][3];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n);
                            }
                        }

                        // Flipped strip with bit 3 set: top surface first, then its bottom.
                        strip[outSeries][inCategory].drawAreaSurface(g,
                                contour);
                        bottom[outSeries][inCategory].drawAreaSurface(g,
                                contour);

                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][1];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][3]);
                            }
                            for (int n = 0; n < counts[outSeries][inCategory][q][0];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }
                        }

                    } else {
                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][2];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][0] +
                                        counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }

                            for (int n = 0; n < counts[outSeries][inCategory][q][3];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n);
                            }
                        }
                        // Unflipped strip with bit 3 set: bottom first so the top surface covers
                        // it.
                        bottom[outSeries][inCategory].drawAreaSurface(g,
                                contour);
                        strip[outSeries][inCategory].drawAreaSurface(g,
                                contour);

                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][1];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][3]);
                            }
                            for (int n = 0; n < counts[outSeries][inCategory][q][0];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }
                        }

                    }

                } else {
                    // Bit 3 clear: groups 0 and 1 go underneath and groups 3 and 2 on top, with
                    // flipped again choosing the order of the surfaces.
                    if (flipped[outSeries][inCategory]) {

                        for (int q = 0; q < thresholdCount; q++) {

                            for (int n = 0; n < counts[outSeries][inCategory][q][0];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }
                            for (int n = 0; n < counts[outSeries][inCategory][q][1];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][3]);
                            }

                        }
                        // Flipped strip with bit 3 clear: bottom first, then the top surface.
                        bottom[outSeries][inCategory].drawAreaSurface(g,
                                contour);
                        strip[outSeries][inCategory].drawAreaSurface(g,
                                contour);

                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][3];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n);
                            }

                            for (int n = 0; n < counts[outSeries][inCategory][q][2];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][0] +
                                        counts[outSeries][inCategory][q][3]);
                            }
                        }

                    } else {
                        for (int q = 0; q < thresholdCount; q++) {

                            for (int n = 0; n < counts[outSeries][inCategory][q][0];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][1] +
                                        counts[outSeries][inCategory][q][3]);
                            }
                            for (int n = 0; n < counts[outSeries][inCategory][q][1];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][3]);
                            }
                        }
                        // Unflipped strip with bit 3 clear: top surface first, then its bottom.
                        strip[outSeries][inCategory].drawAreaSurface(g,
                                contour);
                        bottom[outSeries][inCategory].drawAreaSurface(g,
                                contour);

                        for (int q = 0; q < thresholdCount; q++) {
                            for (int n = 0; n < counts[outSeries][inCategory][q][3];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n);
                            }

                            for (int n = 0; n < counts[outSeries][inCategory][q][2];
                                 n++) {
                                areas[outSeries][inCategory][q][2].drawArea(g,
                                        n + counts[outSeries][inCategory][q][3] +
                                        counts[outSeries][inCategory][q][0] +
                                        counts[outSeries][inCategory][q][1]);
                            }
                        }

                    }
                }


            }
            // End faces come after every strip so they cover the strip ends.
            paintInnerFace(g, outSeries); //绘制内部
            paintOuterFace(g, outSeries); //绘制外部

            // Second side panel, the one not drawn before the strips, goes over everything else of
            // this series.
            for (int i = 0; i < this.categoryCount - 1; i++) { //大类

                int inCategory = i;
                if (!innerAscending) {
                    inCategory = categoryCount - 1 - i - 1;
                }
                for (int q = 0; q < thresholdCount; q++) {
                    if (!outerAscending) {
                        areas[outSeries][inCategory][q][0].drawArea(g, 0);
                    } else {
                        areas[outSeries][inCategory][q][1].drawArea(g, 0);
                    }
                }

            }
        }
        // Selection outline comes last so it stays on top of every series.
        drawSelection(g);
    }


    /**
     * 返回当前的Shape
     *
     * @param series int
     * @return Shape
     */
    public Shape getShapeBySeries(int series) {
        // Always returns null.
        return null;
    }


    public Shape getShapeByItem(int series, int category) {
        // Uses category directly as a strip index; the two match only in a series with no
        // crossings before that category.
        return strip[series][category].toHtml();
    }


    /**
     * search 查找指定像素所对应的值
     *
     * @param x int
     * @param y int
     * @return String[]
     */
    public String[] search(int x, int y) {
        // Cleared first so a miss leaves no earlier drilldown behind.
        drilldown = null;
        String[] result = null;
        if (categoryCount < 2) {
            selectedSeriesIndex = -1;
            return null;
        }

        // Union of the faces of series already tested; a hit box wholly inside it counts as
        // hidden.
        Area area = new Area();
        for (int s = 0; s < seriesCount; s++) { //从前到后
            int countr = 0; //计数
            // Each category is a 10 by 10 box around a projected vertex: vertex 0 of the first
            // strip of segment i, or vertex 1 of the last strip for the last category.
            for (int i = 0; i < categoryCount; i++) {
                if (i != categoryCount - 1) {

                    outline = new Rectangle( (int)
                                             strip[s][i + countr].tVertex[0][0] -
                                             5,
                                             (int)
                                             strip[s][i + countr].tVertex[0][
                                             1] - 5, 10, 10);
                    if ( (values[s][i] > 0 && values[s][i + 1] < 0) ||
                        (values[s][i] < 0 && values[s][i + 1] > 0)) {
                        // Counting after building the box keeps i + countr pointing at the first
                        // half of the next segment.
                        countr++;
                    }

                } else {
                    // With categoryCount 4 and one crossing, i = 3 and countr = 1 give strip 3,
                    // the last of four.
                    outline = new Rectangle( (int)
                                             strip[s][i + countr - 1].
                                             tVertex[1][0] - 5,
                                             (int)
                                             strip[s][i + countr - 1].
                                             tVertex[1][1] - 5, 10, 10);
                }
                if (outline.contains(x, y)) { //找到了
                    // A box wholly covered by earlier series ends the search with no result, even
                    // if a later series also holds the point.
                    if (area.contains(outline)) {
                        selectedSeriesIndex = -1;
                        return null;
                    } else if (paper.getProperties().isShowCategoryAndSeries()) {
                        result = new String[3];
                        ChartHintLabel hintLabel = new ChartHintLabel(this,
                                dataSet, paper, 3);
                        result = hintLabel.
                                 hintLabelShowCategoryAndSeries(s, i);
                    } else { //显示Value
                        result = new String[1];
                        result[0] = dataSet.getFormatedHintValue( ( (
                                Chart1DDataSet) (dataSet)).getValue(s, i));
                    }
                    // drilldown keeps the series and category index, not the strip index.
                    selectedSeriesIndex = s;
                    drilldown = new int[2];
                    drilldown[0] = s;
                    drilldown[1] = i;
                    return result;
                }
            }
            // This series' faces are added only after its boxes were tested, so a series never
            // hides its own points.
            appendCover(area, s);
        }
        selectedSeriesIndex = -1;
        return null;
    }


    /**
     * 添加面信息以避免重叠区域
     *
     * @param area Area
     * @param s int
     */
    protected void appendCover(Area area, int s) {
        // Union of the two end faces and every top and bottom surface of series s; each builder
        // returns its own Area copy of the shared path.
        area.add(outerFaceCover(s)); //外部面
        area.add(innerFaceCover(s)); //内部面

        area.add(bottomCover(s)); //地面
    }


    /**
     * paintInnerFace 绘制内部面
     *
     * @param g Graphics2D
     * @param s int
     */
    protected void paintInnerFace(Graphics2D g, int s) {
        // Index of the last strip of the series.
        int length = strip[s].length - 1;
        path.reset();
        // With innerAscending false the cap at the ribbon's start is drawn from vertices 0 and 3
        // of the first strip and its bottom; otherwise the cap at the end from vertices 1 and 2 of
        // the last.
        if (!innerAscending) { //内向的上面，切换90度后为最右侧
            path.moveTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
            path.lineTo(strip[s][0].tVertex[0][0], strip[s][0].tVertex[0][1]);
            path.lineTo(strip[s][0].tVertex[3][0], strip[s][0].tVertex[3][1]);
            path.lineTo(bottom[s][0].tVertex[3][0],
                        bottom[s][0].tVertex[3][1]);
            path.lineTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
            path.lineTo(strip[s][length].tVertex[1][0],
                        strip[s][length].tVertex[1][1]);
            path.lineTo(strip[s][length].tVertex[2][0],
                        strip[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[2][0],
                        bottom[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
        }
        // A series without a pattern gets only the outline, and only when contour is on.
        if (this.pattern[s] != null)this.pattern[s].fill(g, path);
        //画轮廓
        if (contour) contourPen.draw(g, path);
    }

    /**
     * paintOuterFace
     *
     * @param g Graphics2D
     * @param s int
     */
    protected void paintOuterFace(Graphics2D g, int s) {
        // Index of the last strip of the series.
        int length = strip[s].length - 1;

        path.reset();
        // The long side face follows the top edge through vertex 0 of every strip, then vertex 1
        // of the last, then back along the bottom; with outerAscending true it uses vertices 3 and
        // 2 on the other depth side.
        if (!outerAscending) { //内向的上面，切换90度后为最右侧
            path.moveTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[s][i].tVertex[0][0],
                            strip[s][i].tVertex[0][1]);
            }
            path.lineTo(strip[s][length].tVertex[1][0],
                        strip[s][length].tVertex[1][1]);
            path.lineTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
            path.lineTo(bottom[s][0].tVertex[0][0],
                        bottom[s][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[s][0].tVertex[3][0], bottom[s][0].tVertex[3][1]);
            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[s][i].tVertex[3][0],
                            strip[s][i].tVertex[3][1]);
            }
            path.lineTo(strip[s][length].tVertex[2][0],
                        strip[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[2][0],
                        bottom[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][0].tVertex[3][0],
                        bottom[s][0].tVertex[3][1]);
        }

        if (this.pattern[s] != null)this.pattern[s].fill(g, path);
        //画轮廓
        if (contour) {
            contourPen.draw(g, path);
        }
    }


    /**
     * updateAscending
     */
    private void updateAscending() {
        updateOuterAscending();
        updateInnerAscending();

    }

    /**
     * updateOuterAscending
     */
    private void updateOuterAscending() {
        // Bit 5 of the shown-face mask set means series are drawn in ascending order.
        if ( (this.paper.getShownFace() >> 5 & 1) == 1) { //外部面 从小到大
            outerAscending = true;
        } else {
            outerAscending = false;
        }

    }

    /**
     * updateInnerAscending
     */
    private void updateInnerAscending() {
        // Bit 0 of the shown-face mask set means strips are drawn from last to first.
        if ( (this.paper.getShownFace() & 1) == 1) { //内面 从大到小
            innerAscending = false;
        } else {
            innerAscending = true;
        }

    }


    /**
     * setCompass
     *
     * @param compass ChartCompass
     */
    public void setCompass(ChartCompass compass) {
        this.compass = compass;

    }

    /**
     * 内部面区域
     *
     * @param s int
     * @return Area
     */
    protected Area innerFaceCover(int s) {

        // Same outline as paintInnerFace, returned as an Area for hit covering, so the two must
        // change together.
        int length = strip[s].length - 1;
        path.reset();
        if (!innerAscending) { //内向的上面，切换90度后为最右侧
            path.moveTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
            path.lineTo(strip[s][0].tVertex[0][0], strip[s][0].tVertex[0][1]);
            path.lineTo(strip[s][0].tVertex[3][0], strip[s][0].tVertex[3][1]);
            path.lineTo(bottom[s][0].tVertex[3][0],
                        bottom[s][0].tVertex[3][1]);
            path.lineTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
            path.lineTo(strip[s][length].tVertex[1][0],
                        strip[s][length].tVertex[1][1]);
            path.lineTo(strip[s][length].tVertex[2][0],
                        strip[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[2][0],
                        bottom[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
        }
        // new Area takes the path's geometry at this moment, so later resets of path do not alter
        // it.
        return new Area(path);
    }

    /**
     * 外部面区域
     *
     * @param s int
     * @return Area
     */
    protected Area outerFaceCover(int s) {
        // Same outline as paintOuterFace, so the two must change together.
        int length = strip[s].length - 1;

        path.reset();
        if (!outerAscending) { //内向的上面，切换90度后为最右侧
            path.moveTo(bottom[s][0].tVertex[0][0], bottom[s][0].tVertex[0][1]);
            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[s][i].tVertex[0][0],
                            strip[s][i].tVertex[0][1]);
            }
            path.lineTo(strip[s][length].tVertex[1][0],
                        strip[s][length].tVertex[1][1]);
            path.lineTo(bottom[s][length].tVertex[1][0],
                        bottom[s][length].tVertex[1][1]);
            path.lineTo(bottom[s][0].tVertex[0][0],
                        bottom[s][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[s][0].tVertex[3][0], bottom[s][0].tVertex[3][1]);
            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[s][i].tVertex[3][0],
                            strip[s][i].tVertex[3][1]);
            }
            path.lineTo(strip[s][length].tVertex[2][0],
                        strip[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][length].tVertex[2][0],
                        bottom[s][length].tVertex[2][1]);
            path.lineTo(bottom[s][0].tVertex[3][0],
                        bottom[s][0].tVertex[3][1]);
        }
        return new Area(path);
    }

    /**
     * bottomCover
     * @param s int
     * @return Area
     */
    protected Area bottomCover(int s) {

        // Union of top and bottom surfaces of every strip; the branches mirror paint's order, but
        // a union does not depend on order, so all four give the same area.
        Area area = new Area();
        for (int i = 0; i < strip[s].length; i++) {
            int inCategory = i;
            if (!innerAscending) {
                inCategory = strip[s].length - i - 1;
            }
            if ( (this.paper.getShownFace() >> 3 & 1) == 1) {
                if (flipped[s][inCategory]) {
                    area.add(strip[s][inCategory].areaSurface());
                    area.add(bottom[s][inCategory].areaSurface());
                } else {
                    area.add(bottom[s][inCategory].areaSurface());
                    area.add(strip[s][inCategory].areaSurface());
                }
            } else {
                if (flipped[s][inCategory]) {
                    area.add(bottom[s][inCategory].areaSurface());
                    area.add(strip[s][inCategory].areaSurface());
                } else {
                    area.add(strip[s][inCategory].areaSurface());
                    area.add(bottom[s][inCategory].areaSurface());
                }
            }
        }

        return area;
    }


    /**
     * getItemShapes
     *
     * @param series int
     * @return Shape[][]
     */
    public Shape[][] getItemShapes(int series) {
        // Returns null below two categories, as search does.
        if (categoryCount < 2) return null;
        Area area = new Area();
        // One entry per series and category for every series, whatever the series argument.
        Shape[][] shapes = new Shape[seriesCount][categoryCount];
        for (int s = 0; s < seriesCount; s++) { //从前到后
            int countr = 0; //计数
            for (int i = 0; i < categoryCount; i++) {

                Rectangle hitRectangle = null;
                if (i != categoryCount - 1) {

                    // Same boxes as search: the start vertex of segment i's first strip, or the
                    // end vertex of the last strip for the last category.
                    hitRectangle = new Rectangle( (int)
                            strip[s][i + countr].
                            tVertex[0][0] - 5,
                            (int)
                            strip[s][i + countr].
                            tVertex[0][1] - 5, 10,
                            10);
                    if ( (values[s][i] > 0 && values[s][i + 1] < 0) ||
                        (values[s][i] < 0 &&
                         values[s][i + 1] > 0)) {
                        countr++;
                    }

                } else {
                    hitRectangle = new Rectangle( (int)
                            strip[s][i + countr - 1].
                            tVertex[1][0] - 5,
                            (int)
                            strip[s][i + countr - 1].
                            tVertex[1][1] - 5, 10,
                            10);
                }
                // Boxes wholly inside the covers of earlier series get null.
                if (area.contains(hitRectangle)) {
                    shapes[s][i] = null;
                } else {
                    // Square traced bottom-left, bottom-right, top-right, top-left and back to the
                    // start.
                    shapes[s][i] = new GeneralPath();
                    Rectangle rectangle = hitRectangle;
                    double x0 = rectangle.getX();
                    ( (GeneralPath)shapes[s][i]).moveTo(x0,
                            rectangle.getY() +
                            rectangle.
                            getHeight());
                    ( (GeneralPath)shapes[s][i]).lineTo(rectangle.getX() +
                            rectangle.
                            getWidth(),
                            rectangle.getY() +
                            rectangle.
                            getHeight());
                    ( (GeneralPath)shapes[s][i]).lineTo(rectangle.getX() +
                            rectangle.
                            getWidth(),
                            rectangle.getY());
                    ( (GeneralPath)shapes[s][i]).lineTo(rectangle.getX(),
                            rectangle.getY());
                    ( (GeneralPath)shapes[s][i]).lineTo(rectangle.getX(),
                            rectangle.getY()
                            + rectangle.getHeight());
                }
            }

            // Covers are added after this series' boxes, so a series never hides its own shapes.
            appendCover(area, s);

        }
        return shapes;
    }


    /**
     * contains
     *
     * @param x int
     * @param y int
     * @return boolean
     */
    public boolean contains(int x, int y) {
        // Always returns false.
        return false;
    }

    /**
     * searchSeries
     *
     * @param x int
     * @param y int
     * @return int
     */
    public int searchSeries(int x, int y) {
        // Always returns 0.
        return 0;
    }


    /**
     * 绘制选中的Item ---> selectedSeriesIndex
     *
     */
    private void drawSelection(Graphics2D g) {
        // No strips exist below two categories.
        if (categoryCount < 2)return;
        for (int s = 0; s < seriesCount; s++) {
            if (strip[s] == null) continue;
            for (int i = 0; i < strip[s].length; i++) {
                // Every strip of the series chosen by search is outlined, but only while status is
                // 1.
                if (selectedSeriesIndex == s && this.status == 1) {
                    strip[s][i].drawSelectedOutLine(g);
                }
            }
        }
    }


}
