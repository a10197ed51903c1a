/*
 * Lays out one pie per series of a chart data set in a grid on the paper, builds a Graph2DPieArc
 * for every series and category slice, and draws the pies with an optional 3D tilt. init sizes the
 * grid and the pie radius and fills each arc's vertex table: row 0 holds the left edge x, centre y
 * and depth, row 3's y lies below row 0's, row 8 holds the ellipse width and height, and row 9 the
 * start angle, extent and value. locate then chains the start angles, applies the tilt, explodes a
 * single pie, places value labels and rebuilds hit-test shapes, so it must run after init and
 * before search, drag or the shape getters. paint re-locates the arcs and labels on each call and
 * draws them in depth passes. Dragging a selected slice of a single-series pie moves every slice
 * through explodePie, which works from the unexploded geometry saved in baseVertices.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.util.ChartHintLabel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends Chart2DObject, whose superclass chain supplies init, drilldown and valueLabelPosition
 * used below.
 */
public class Graph2DPie
    extends Chart2DObject {
  /**
   * Value label types matched against the graph properties' value label type in init; the two
   * percent types divide the original value by the series total.
   */
  public static final int LABELTYPE_VLAUE = 0;
  public static final int LABELTYPE_CATEGORYNAME = 1;
  public static final int LABELTYPE_PERCENT = 2;
  public static final int LABELTYPE_VLAUE_PERCENT = 3;
//属性
  private Chart2DPaper paper;
  private ChartDataSet dataSet;
  /**
   * Slices indexed [series][category]; they stay null when init finds a paper of zero width or
   * height, and locate and paint check for that.
   */
  private Graph2DPieArc arcs[][];
  private int categoryCount;
  private int seriesCount;
  /**
   * Pass number handed to each arc's draw: for tilted pies paint runs passes 1 upward, then 0,
   * then -1.
   */
  private int drawPass;
  private ChartFillPattern[] fillPatterns;
  /**
   * [0] is the start angle of the first slice of every pie, [1] the tilt in degrees, which locate
   * caps at 85.
   */
  private float[] angles;
  /**
   * contains reports a hit only when this differs from -1.
   */
  private int hitIndex = -1;
  /**
   * The smaller of the cell's half height (after the gap and the name height) and its half width,
   * computed in init.
   */
  private float pieRadius;
  /**
   * Centre of the first slice of the first pie, taken in locate before any explosion; explode
   * directions and drag distances are measured from it.
   */
  private Point2D.Double pieCenter;
  private float arcRadius;
  /**
   * Read from properties in init; after each explodePie it becomes half of the distance the first
   * slice's centre moved from pieCenter.
   */
  private double explodeDistance;
  private double[][] baseVertices; //存储三圆形拖曳的原始图像
  /**
   * Polygon outlines [series][category] rebuilt by refresh; search tests points against them.
   */
  private Shape[][] itemShapes;
  /**
   * dragLabel uses this as the slice index into the first series.
   */
  private int selectedSeriesIndex = -1;
  private int selectedObjectIndex = -1;
  /**
   * One entry per category, each joining that category's slices from all series.
   */
  private Shape[] seriesShapes;
  /**
   * Hint texts per [series][category]; left empty for null values.
   */
  private String[][][] hintLabels;
  private ChartTextStyle hintTextStyle;
  private boolean contour = false;
  private boolean showPieName;
  /**
   * Top-left paint position of each pie's name.
   */
  private Point2D.Float[] labelOffsets;
  private ChartLabelBase[] pieNameLabels;
  private ChartTextStyle pieNameStyle;
  private Rectangle2D[] pieNameBounds;
  /**
   * Height of the tallest pie name; subtracted from the radius and used to lift each pie.
   */
  private float maxNameHeight;
  private int bottomMargin = 2;
  private int columns = 1;
  private int rows = 1;
  /**
   * Pie gap in whole pixels; it stays 0 with a single series.
   */
  private int gap;
  /**
   * Copied into each arc by init, so it must be set before init.
   */
  private boolean donut;

//方法
  public Graph2DPie(ChartDataSet chartDataSet, Chart2DPaper paper,
                    Chart2DLayer layer) {
    super(chartDataSet, paper, layer);
    dataSet = chartDataSet;
    this.paper = paper;
  }

  public void init() {
    super.init();
    categoryCount = dataSet.getCategorySize();
    seriesCount = dataSet.getSeriesSize();
    // Five saved numbers per category: row 0 x and y, row 3 y, and row 8 width and height of the
    // first series' slices.
    baseVertices = new double[categoryCount][5];
    hintLabels = new String[seriesCount][categoryCount][3];

    hintTextStyle = paper.getProperties().getHintTextStyle();
    // Hint text is laid out on one line.
    hintTextStyle.setWordWrapper(false);

    fillPatterns = paper.getChartPlatform().getFillPatternByArarry(0);

    explodeDistance = paper.getProperties().
        getGraphProperties().getPieExplodeDistance();

    angles = new float[2];
    if (paper != null) {
      angles[0] = paper.getProperties().getAngleX();
      angles[1] = paper.getProperties().getAngleY();
      contour = paper.properties.getGraphProperties().
          isContour();
    }
    itemShapes = new Shape[seriesCount][categoryCount];
    seriesShapes = new Shape[categoryCount];

    arcs = new Graph2DPieArc[seriesCount][categoryCount];

    Number value;
    float valuef;

    // vs holds each slice's value (null is read as 0) and total holds the sum of absolute values
    // per series; for example 10, -30 and 60 give a total of 100 and extents of 36, 108 and 216
    // degrees.
    float[][] vs = new float[seriesCount][categoryCount];
    double[] total = new double[seriesCount];

    for (int i = 0; i < seriesCount; i++) {
      for (int j = 0; j < categoryCount; j++) {
        value = ( (Chart1DDataSet) dataSet).getValue(i, j);
        if (value == null) {
          valuef = 0;
        }
        else {
          valuef = value.floatValue();

          // With category and series display the hint gets the strings built by ChartHintLabel;
          // otherwise only slot 0 holds the formatted value.
          if (layer.isShowCategoryAndSeries()) {
            ChartHintLabel cHintLabel = new ChartHintLabel(this, dataSet, paper,
                3);
            hintLabels[i][j] = cHintLabel.hintLabelShowCategoryAndSeriesFor2d(i,
                j);

          }
          else {
            hintLabels[i][j][0] = dataSet.getFormatedHintValue(value);
          }
        }

        vs[i][j] = valuef;
        total[i] += Math.abs(valuef);
      }
      // A series that is all zero or null gets total 1, so the extent division yields zero-degree
      // slices instead of NaN.
      if (total[i] == 0) {
        total[i] = 1;
      }
    }

    float w = paper.getBounds().width;
    float h = paper.getBounds().height;
    float min = Math.min(w, h);
    float max = Math.max(w, h);

    // For x_Num = 1, 2, ... the search counts how many squares of side min/x_Num fit along the
    // longer side and takes the first j with x_Num*j covering all series. For w=600, h=300 and 5
    // series, x_Num=1 allows j up to 2, which is too few; x_Num=2 allows j up to 4, and j=3 gives
    // 6 ≥ 5. With a positive series count the loop stops by x_Num = seriesCount, because j = 1
    // then suffices.
    int x_Num = 1;
    int y_Num = 1;
    boolean breakLoop = false;

    // Nothing past this point runs for a zero-sized paper, so every arc stays null.
    if (w != 0 && h != 0) {
      for (int i = 1; i <= seriesCount; i++) {
        x_Num = i;

        for (int j = 1; j <= (int) (max / (min / x_Num)); j++) {
          if (x_Num * j >= seriesCount) {
            y_Num = j;
            breakLoop = true;
            break;
          }
        }
        if (breakLoop) {
          break;
        }
      }

      // x_Num counts pies along the shorter side: the wide example gives 2 rows and 3 columns, and
      // a tall paper gives the transpose.
      if (w >= h) {
        rows = x_Num;
        columns = y_Num;
      }
      else {
        rows = y_Num;
        columns = x_Num;

      }

      showPieName = paper.getProperties().getGraphProperties().
          isShowPieName();
      if (showPieName) {
        pieNameStyle = paper.getProperties().
            getAxisXProperties().getLabelTextStyle();
        // Rotation and shearing are cleared so pie names are drawn level.
        pieNameStyle.setRotation(0);
        pieNameStyle.setShearing(0);

        // One-group models name each pie after the value names, others after the series names;
        // names repeat through j % nL when there are fewer names than pies.
        List na = null;
        if (dataSet.getChartDataSetModel().isOneGroup()) {
          // 这里是输出多个Pie的名字
          na = new ArrayList();
          String[] a = dataSet.getChartDataSetModel().getValuesName();
          for (int j = 0; j < a.length; j++) {
            na.add(a[j]);
          }
        }
        else {
          na = dataSet.getChartDataSetModel().getSeriesNames();
        }
        int length = seriesCount;
        labelOffsets = new Point2D.Float[length];
        pieNameLabels = new ChartLabelBase[length];
        pieNameBounds = new Rectangle2D[length];

        int nL = na.size();
        maxNameHeight = 0f;
        for (int j = 0; j < length; j++) {
          pieNameLabels[j] = createLabel(String.valueOf(na.get(j % nL)),
                                         pieNameStyle);
          labelOffsets[j] = new Point2D.Float();
          pieNameBounds[j] = pieNameStyle.getDimension(String.valueOf(na.get(j %
              nL)));
          maxNameHeight = (float) (
              maxNameHeight >
              pieNameBounds[j].getHeight() ? maxNameHeight :
              pieNameBounds[j].getHeight());
        }
      }

      float pieGap = 0f;
      if (seriesCount > 1) {
        pieGap = paper.properties.getGraphProperties().
            getPieGap();
        this.gap = (int) pieGap;
      }

      // For h=300, rows=2, pieGap 10 and name height 15 this gives 75-10-15 = 50; w=600 and
      // columns=3 give 100, so pieRadius is 50. A negative vertical budget is clamped to 0.
      float top_bottom_pieRadius = h / rows / 2f -
          pieGap - maxNameHeight;
      top_bottom_pieRadius = top_bottom_pieRadius < 0 ?
          0 : top_bottom_pieRadius;

      float side_pieRadius = w / columns / 2f;
      pieRadius = Math.min(top_bottom_pieRadius, side_pieRadius);

      // increment sets the ellipse size (3*increment, i.e. 1.5*pieRadius) and the depth
      // (increment/3); angle places row 3 at 2*angle below row 0. With pieRadius 50 this gives
      // increment 25, depth about 8.3 and offset 12.5.
      float increment = pieRadius / 2f;
      float angle = increment / 4f;

      float x, y;

      double startAngle = 0;
      double arcAngle = 0;
      String hintlabel = null;
      String label = null;
      Number original = null;
      double v = 0;

      int column = 1;
      int row = 1;

      int valueLabelType;

      List filterLabel = dataSet.getFilterLegendSeriesLabels();
      valueLabelType = paper.getProperties().getGraphProperties().
          getValueLabelType();

      ChartDataSetModel model = paper.model;
      boolean showShadow = paper.getProperties().
          isShadowContents();
      ChartPenStyle chartPenStyle = paper.getProperties().
          getGraphProperties().getContourPen();
      int width = paper.getProperties().getGraphProperties().
          getDonutWidth();

      for (int i = 0; i < seriesCount; i++) {
        // Grid cell, 1-based and filled row by row: series 4 with 3 columns lands in row 2, column
        // 2.
        row = i / columns + 1;
        column = i - (row - 1) * columns + 1;

        arcAngle = 0;

        // The cell centre minus half of the 3*increment width gives the ellipse's left edge as row
        // 0's x; y is the cell's centre line.
        x = (2 * column - 1) * w / (2 * columns) -
            3 * increment / 2;
        y = (2 * row - 1) * h / (2 * rows);

        // The pie moves up by half the name height, and its name is centred under its column,
        // pieRadius below the pie's y less the bottom margin property.
        if (showPieName) {
          y -= maxNameHeight / 2;
          labelOffsets[i].x = (float) (w / columns *
                                       column -
                                       w / columns / 2 -
                                       pieNameBounds[i].getWidth() / 2);
          labelOffsets[i].y = y + pieRadius -
              paper.getProperties().getBottomMargin();
        }

        // Each pie's slices start at 0 and follow one another; locate later rebases the chain on
        // angles[0].
        startAngle = 0;

        for (int j = 0; j < categoryCount; j++) {
          arcs[i][j] = new Graph2DPieArc();

          arcs[i][j].setPattern(fillPatterns[0]);
          arcs[i][j].setIsDonut(this.donut);
          arcs[i][j].setDonutWidth(width / 100f); //按比例存储

          if (j != 0) {
            startAngle += arcAngle;
          }
          arcAngle = Math.abs( (vs[i][j] * 360) / (float) (total[i]));

          // Two passes of four addVertex calls fill rows 0-7, and rows 8 and 9 are appended
          // afterwards, so this order fixes which index holds what.
          for (int k = 0; k < 2; k++) {
            arcs[i][j].addVertex(x, y, increment / 3);
            arcs[i][j].addVertex(0, 0, 0);
            arcs[i][j].addVertex(0, 0, 0);
            arcs[i][j].addVertex(x, y + 2 * angle, increment / 3);
          }

          // A null value is stored in row 9 as Float.MIN_VALUE, not 0.
          if ( ( (Chart1DDataSet) dataSet).getValue(i, j) == null) {
            v = Float.MIN_VALUE;
          }
          else {
            v = ( (Chart1DDataSet) dataSet).getValue(i, j).floatValue();
          }

          original = ( (Chart1DDataSet) dataSet).getOriginValue(i, j);
          // Percent types turn the original value into a fraction of the absolute-value total, so
          // 25 out of 200 becomes 0.125; the value-and-percent type also keeps the formatted raw
          // value in label before the division.
          switch (paper.getProperties().getGraphProperties().getValueLabelType()) {
            default:
            case LABELTYPE_VLAUE:
            case LABELTYPE_CATEGORYNAME:
              break;
            case LABELTYPE_PERCENT:
              if (original != null) {
                original = new Double(original.doubleValue() / total[i]);
              }
              break;
            case LABELTYPE_VLAUE_PERCENT:
              if (original != null) {
                label = dataSet.getFormatedHintValue(original);
                original = new Double(original.doubleValue() / total[i]);
              }
              break;
          }
          hintlabel = dataSet.getFormatedHintValue(original);

          // Row 8 holds the ellipse width and height; row 9 holds the start angle, extent and
          // value.
          arcs[i][j].addVertex(increment * 3, increment * 3, 0);
          arcs[i][j].addVertex( (float) startAngle,
                               (float) arcAngle, (float) v);
          // The legend label for category j comes from the filtered list, so that list needs at
          // least categoryCount entries.
          arcs[i][j].setAcrProperties(model, chartPenStyle,
                                      original, String.valueOf(filterLabel.get(j)),
                                      valueLabelPosition,
                                      valueLabelType, showShadow, angles[1],
                                      pieRadius, contour, hintlabel, label,
                                      hintTextStyle,
                                      paper.getProperties()
                                      .getGraphProperties().isSuppressZeroLabel());
        }
      }
    }
  }

  public void locate() {
    // A tilt above 85 degrees is clamped to 85.
    if (angles[1] >= 85) {
      angles[1] = 85;
    }
    float temp = angles[0];

    // The first slice of each pie starts at angles[0]. Row 8's height becomes width*cos(tilt), so
    // 60 degrees halves it, and row 3 sits depth*sin(tilt) below row 0.
    for (int i = 0; i < seriesCount; i++) {
      if (arcs[i][0] != null) {
        arcs[i][0].vertex[9][0] = temp;
        arcs[i][0].vertex[8][1] = arcs[i][0].vertex[8][0] *
            (float) Math.cos( (angles[1] * Math.PI) / 180);
        arcs[i][0].vertex[3][1] = arcs[i][0].vertex[0][1] +
            arcs[i][0].vertex[0][2] *
            (float) Math.sin( (angles[1] * Math.PI) / 180);
      }

    }

    for (int i = 0; i < seriesCount; i++) {
      for (int j = 1; j < categoryCount; j++) {

        //确定初始位置
        if (arcs[i][j] != null) {
          // Each slice starts where the previous one ended, at its start plus its extent.
          arcs[i][j].vertex[9][0] = arcs[i][j - 1].vertex[9][0] +
              arcs[i][j - 1].vertex[9][1];
          arcs[i][j].vertex[8][1] = arcs[i][j].vertex[8][0] *
              (float) Math.cos( (angles[1] * Math.PI) / 180);
          arcs[i][j].vertex[3][1] = arcs[i][j].vertex[0][1] +
              arcs[i][j].vertex[0][2] *
              (float) Math.sin( (angles[1] * Math.PI) / 180);

          float val = arcs[i][j].vertex[9][0];

          // An angle past 360 has the nearest multiple of 360 subtracted, which can leave a
          // negative equivalent: 400 becomes 40, and 560 becomes 560-720 = -160. The wrapped value
          // feeds the next slice, so the chain stays correct modulo 360.
          if (val <= 360) {
            arcs[i][j].vertex[9][0] = val;
          }
          else {
            int num = Math.round(val / 360);
            arcs[i][j].vertex[9][0] = val - (float) (num * 360);
          }
        }
      }
    }

    // A null first arc means init built nothing because the paper had zero size.
    if (arcs[0][0] == null) {
      return;
    }
    // The reference centre and radius are taken before explodePie moves anything.
    pieCenter = arcs[0][0].getArcCenter();
    arcRadius = (float) arcs[0][0].getArcRadius();

    // Only a single pie keeps base geometry and can be exploded, either from the property here or
    // later by dragging.
    if (seriesCount == 1) {
      for (int i = 0; i < categoryCount; i++) {
        baseVertices[i][0] = arcs[0][i].vertex[0][0];
        baseVertices[i][1] = arcs[0][i].vertex[0][1];
        baseVertices[i][2] = arcs[0][i].vertex[3][1];
        baseVertices[i][3] = arcs[0][i].vertex[8][0];
        baseVertices[i][4] = arcs[0][i].vertex[8][1];
      }
      if (explodeDistance > 0) {
        explodePie(explodeDistance, true);
      }
    }

    // Patterns are indexed by category, so a category has the same fill in every pie.
    for (int i = 0; i < seriesCount; i++) {
      for (int j = 0; j < categoryCount; j++) {
        arcs[i][j].setPattern(this.fillPatterns[j]);
        arcs[i][j].locate(0);
      }
    }

    // Labels are placed from the located arcs, then overlapping labels are cut, and then the hit
    // shapes are rebuilt from the final vertices.
    adjustPieLabel();
    cutBefLabels();
    refresh();
  }

  public void paint(Graphics2D d) {
    // An empty data set draws nothing.
    if (categoryCount <= 0 || seriesCount <= 0) {
      return;
    }

    // Each paint re-locates the arcs and re-places the labels, but keeps the hit shapes from the
    // last locate or drag.
    for (int i = 0; i < seriesCount; i++) {
      for (int j = 0; j < categoryCount; j++) {
        if (arcs[i][j] != null) {
          arcs[i][j].setPattern(this.fillPatterns[j]);
          arcs[i][j].locate(0);
        }

      }
    }

    adjustPieLabel();
    cutBefLabels();

    // A flat pie needs only pass 0. A tilted one draws passes from 1 up to, but not including,
    // depth*sin(tilt), then pass 0; depth 10 at 30 degrees gives passes 1 to 4.
    if (angles[1] == 0) {
      drawPass = 0;
      drawArcs(d);
    }
    else if (arcs[0][0] != null) {
      drawPass =
          1;
      while (drawPass <
             arcs[0][0].vertex[0][2] *
             (float) Math.sin( (angles[1] * Math.PI) / 180)) {
        drawArcs(d);
        drawPass++;
      }

      drawPass = 0;
      drawArcs(d);
    }
    // Pass -1 runs last for flat and tilted pies alike.
    drawPass = -1;
    drawArcs(d);

      // Pie names are painted over the slices.
      if (showPieName) {
        for (int i = 0; i < pieNameLabels.length; i++) {
          pieNameLabels[i].locate();
          pieNameLabels[i].paint(d, labelOffsets[i].x, labelOffsets[i].y);
        }
      }
    }

    /**
     * Each pass covers every pie before the next pass starts.
     */
    private void drawArcs(Graphics2D d) {
      for (int i = 0; i < seriesCount; i++) {
        for (int j = 0; j < categoryCount; j++) {
          if (arcs[i][j] != null) {
            arcs[i][j].draw(d, drawPass);
          }
        }
      }

    }

    /**
     * Only a single-series chart with a selection moves slices. The returned distance is clamped
     * at 0 and floored, so 12.7 gives 12.
     */
    public double drag(double p1, double p2, double p3, double p4) {
      if (arcs.length == 1) {
        if (selectedObjectIndex != -1 || selectedSeriesIndex != -1) {
          dragLabel(p1, p2, p3, p4);
        }
      }

      explodeDistance = explodeDistance < 0 ? 0 : explodeDistance;
      explodeDistance = Math.floor(explodeDistance);
      return explodeDistance;
    }

    /**
     * The drag's signed length along the selected slice's direction is floored and halved, so a
     * 21-pixel outward drag explodes by 10.5; the hit shapes are rebuilt afterwards.
     */
    private void dragLabel(double x1, double y1, double x2, double y2) {
      explodePie(Math.floor(computeSignedDistance(arcs[0][selectedSeriesIndex], x1, y1, x2, y2))
                 / 2, false);
      refresh();
    }

    /**
     * Moves every slice of the first pie outward from its stored base geometry. effectRr is set at
     * the first slice only and shared by all: when distance exceeds the first slice's current
     * radius minus arcRadius it becomes r0*arcRadius/(arcRadius+distance), capped at arcRadius.
     * padding = arcRadius - effectRr shrinks each slice by 2*padding*explodeX and is added to the
     * shift.
     */
    private void explodePie(double distance, boolean reinit) {
      double e = 0, n = 0;

      double effectRr = this.arcRadius;

      // The initial explosion from properties doubles the horizontal padding shift and the shrink
      // compared with a drag.
      int explodeX = reinit ? 2 : 1;

      for (int j = 0, len = arcs[0].length; j < len; j++) {
        if (j == 0) {
          if (distance > this.arcs[0][j].getArcRadius() - this.arcRadius) {
            effectRr = this.arcs[0][j].getArcRadius() * this.arcRadius /
                (this.arcRadius + distance);
          }
          else {
            effectRr = this.arcRadius;
          }
          effectRr = effectRr >= this.arcRadius ? this.arcRadius : effectRr;
        }

        // With arcRadius 50, a first-slice radius of 50 and distance 20, effectRr = 2500/70 ≈ 35.7
        // and padding ≈ 14.3, so the slice moves about 34.3 along its unit direction plus
        // 14.3*explodeX to the right.
        double[] dArray = arcDirection(this.arcs[0][j]);
        double padding = (this.arcRadius - effectRr);
        e = ( (distance + padding) * dArray[1] +
             padding * explodeX);
        n = ( (distance + padding) * dArray[0]);
        // While half of the base width minus 2*padding still reaches arcRadius, the slice is
        // restored unchanged; otherwise its position is shifted and its width and height are
        // reduced.
        if ( (this.baseVertices[j][3] - 2 * padding) / 2 >= this.arcRadius) {
          this.arcs[0][j].vertex[0][0] = (float) this.baseVertices[j][0];
          this.arcs[0][j].vertex[0][1] = (float) this.baseVertices[j][1];
          this.arcs[0][j].vertex[3][1] = (float) this.baseVertices[j][2];
          this.arcs[0][j].vertex[8][0] = (float) this.baseVertices[j][3];
          this.arcs[0][j].vertex[8][1] = (float) this.baseVertices[j][4];
        }
        else {
          this.arcs[0][j].vertex[0][0] = (float) (this.baseVertices[j][0] +
              e);
          this.arcs[0][j].vertex[0][1] = (float) (this.baseVertices[j][1] +
              n);
          this.arcs[0][j].vertex[3][1] = (float) (this.baseVertices[j][2] +
              n);
          this.arcs[0][j].vertex[8][0] = (float) (this.baseVertices[j][3] -
              2 * padding * explodeX);
          this.arcs[0][j].vertex[8][1] = (float) (this.baseVertices[j][4] -
              2 * padding * explodeX);
        }
      }
      this.explodeDistance = this.pieCenter.distance(this.arcs[0][0].
          getArcCenter()) / 2;
    }

    // signed drag distance measured along the direction from the pie center to the arc midpoint
    private double computeSignedDistance(Graph2DPieArc arc, double x1,
                                         double y1, double x2, double y2) {
      double result = 0, k = 0, b = 0;
      Point2D.Double mid = arcMidPoint(arc);

      double u = 0, v = 0, w = 0, z = 0;
      // Both drag points are projected onto the line from the pie centre through the slice
      // midpoint, and coordinates within half a pixel count as equal. A vertical line takes the y
      // difference; a horizontal one returns at once the x difference, signed by which side of the
      // centre the slice lies on.
      if (Math.round(pieCenter.x - mid.getX()) == 0) {
        u = pieCenter.x;
        v = y1;
        w = pieCenter.x;
        z = y2;
        result = Math.abs(y2 - y1);
      }
      else if (Math.round(pieCenter.y - mid.getY()) == 0) {
        u = x1;
        v = pieCenter.y;
        w = x2;
        z = pieCenter.y;
        result = (x2 - x1) * Math.signum(mid.getX() - pieCenter.x);
        return result;
      }
      else {
        // k is the slope perpendicular to the direction line. Each drag point's line y = kx + b
        // meets the direction line at x = (cx - k*b + k*cy)/(k*k+1), giving (u,v) for the start
        // and (w,z) for the end.
        k = -(mid.getX() - pieCenter.x) / (mid.getY() - pieCenter.y); //pieCenter.y-mid.y Cannot be 0
        b = y1 - k * x1;
        u = (pieCenter.x - k * b + k * pieCenter.y) / (k * k + 1);
        v = k * u + b;
        b = y2 - k * x2;
        w = (pieCenter.x - k * b + k * pieCenter.y) / (k * k + 1);
        z = k * w + b;
        result = Point2D.distance(u, v, w, z);
      }

      // The sign uses y only: if the projected end moves from the start toward the centre's y, or
      // the start lies level with the centre, the drag counts as inward and the distance is
      // negative.
      result = (z - v) * (pieCenter.y - v) >= 0 ? -result : result;
      return result;
    }

    /**
     * Point on the ellipse edge at the slice's mid angle θ. The +90 with sin for x and cos for y
     * gives x = cx + w/2*cos θ and y = cy - h/2*sin θ, with angles counter-clockwise and y
     * pointing down; start 0 and extent 90 give θ = 45, which is upper right.
     */
    private Point2D.Double arcMidPoint(Graph2DPieArc arc) {
      double x = (float) ( (arc.vertex[0][0] +
                            arc.vertex[8][0] / 2f +
                            (arc.vertex[8][0] / 2) *
                            Math.sin( ( (arc.vertex[9][0] +
                                         arc.vertex[9][1] / 2f +
                                         90f) * Math.PI / 180f))));

      double y = (float) ( (arc.vertex[0][1] +
                            (arc.vertex[8][1] / 2) *
                            Math.cos( ( (arc.vertex[9][0] +
                                         arc.vertex[9][1] / 2f +
                                         90f) * Math.PI / 180f))));

      return new Point2D.Double(x, y);
    }

    /**
     * Polygon approximating the slice: the centre, the start point, one point per degree of
     * extent, the end point, and back to the centre. steps is the floored extent, at least 1, and
     * the extent is spread evenly over the steps. An extent of 90.5 gives 90 steps of about
     * 1.0056, 89 inner points and 92 points in all; below 2 degrees there are no inner points and
     * the result is a triangle.
     */
    private GeneralPath createArcPath(Graph2DPieArc pie) {
      final float increment = 1f;
      double arcAngle = pie.getArcExtendAngle();
      int steps = (int) (arcAngle / increment);
      if (steps == 0) {
        steps = 1;
      }

      double angleIncrement = arcAngle / steps;
      GeneralPath arcShape = new GeneralPath();

      Point2D.Double[] pts = new Point2D.Double[steps + 2];
      int count = pts.length;

      // Every slot gets an object, though slots 0, 1 and the last are then replaced by the arc's
      // own centre, start and end points.
      for (int i = 0; i < count; i++) {
        pts[i] = new Point2D.Double();
      }
      pts[0] = pie.getArcCenter();
      pts[1] = pie.getStartPoint();
      pts[count - 1] = pie.getEndPoint();

      // Inner points reuse the arcMidPoint formula at start + angleIncrement*(i+1).
      for (int i = 0; i < steps - 1; i++) {
        pts[i + 2].x = (float) ( (pie.vertex[0][0] +
                                  pie.vertex[8][0] / 2f +
                                  (pie.vertex[8][0] / 2) *
                                  Math.sin( ( (pie.vertex[9][0] +
                                               angleIncrement * (i + 1) + 90.0) *
                                             Math.PI / 180.0))));
        pts[i + 2].y = (float) ( (pie.vertex[0][1] +
                                  (pie.vertex[8][1] / 2) *
                                  Math.cos( ( (pie.vertex[9][0] +
                                               angleIncrement * (i + 1) + 90.0) *
                                             Math.PI / 180.0))));
      }
      arcShape.moveTo( (float) pts[0].x, (float) pts[0].y);
      for (int i = 1; i < pts.length; i++) {
        arcShape.lineTo( (float) pts[i].x, (float) pts[i].y);
      }
      arcShape.lineTo( (float) pts[0].x, (float) pts[0].y);
      return arcShape;
    }

    /**
     * Unit vector from pieCenter to the slice midpoint, returned as {y, x}; explodePie reads [1]
     * as x and [0] as y.
     */
    private double[] arcDirection(Graph2DPieArc arc) {
      double[] result = new double[2];
      Point2D.Double mid = arcMidPoint(arc);
      double d = Math.sqrt(Math.pow(mid.getX() - pieCenter.x, 2)
                           + Math.pow(mid.getY() - pieCenter.y, 2));
      double tagY = (mid.getY() - pieCenter.y) / d;
      double tagX = (mid.getX() - pieCenter.x) / d;
      result[0] = tagY;
      result[1] = tagX;
      return result;
    }

    /**
     * Slices are tried series by series in category order, and the first one containing the point
     * wins: drilldown receives {series, category} and that slice's hint array is returned.
     * Otherwise the method returns null with drilldown cleared. itemShapes must already be built
     * by locate or a drag.
     */
    public String[] search(int x, int y) {
      drilldown = null;
      int sl = seriesCount;
      int vl = categoryCount;
      for (int k = 0; k < sl; k++) {
        for (int v = 0; v < vl; v++) {
          if (itemShapes[k][v].contains(x, y)) {
            drilldown = new int[2];
            drilldown[0] = k;
            drilldown[1] = v;
            return hintLabels[k][v];
          }
        }
      }
      return null;
    }

    /**
     * Item shapes are built first because the series shapes copy them.
     */
    private void refresh() {
      updateItemShapes();
      updateSeriesShapes();
    }

    //refresh itemShapes according to location result
    private void updateItemShapes() {
      for (int i = 0; i < seriesCount; i++) {
        for (int j = 0; j < categoryCount; j++) {
          itemShapes[i][j] = this.createArcPath(arcs[i][j]);
        }
      }
    }

    /**
     * The index selects a category slot of seriesShapes.
     */
    public Shape getShapeBySeries(int seriesIndex) {
      return seriesShapes[seriesIndex];
    }

    public Shape getShapeByItem(int seriseIndex, int itemIndex) {
      return itemShapes[seriseIndex][itemIndex];
    }

    /**
     * The argument does not select a part; the whole array is returned.
     */
    public Shape[][] getItemShapes(int index) {
      return itemShapes;
    }

    /**
     * The point is not examined; only hitIndex decides.
     */
    public boolean contains(int x, int y) {
      return (hitIndex != -1);
    }

    /**
     * Returns the first category whose combined shape contains the point, or -1.
     */
    public int searchSeries(int x, int y) {
      for (int i = 0; i < categoryCount; i++) {
        if (seriesShapes[i].contains(x, y)) {
          return i;
        }
      }
      return -1;
    }

    public float[][] getStaticHintLocation() {
      return null;
    }

    Shape[][] getItemShapes() {
      return itemShapes;
    }

    /**
     * Builds an Arc2D per slice from the vertex table: row 0's x, and row 0's y minus half the
     * height, give the bounding box corner, and row 9 gives the angles. Full circles use OPEN so
     * that no radius lines to the centre are added; all other slices use PIE.
     */
    Shape[][] computeArcShapes() {
      Shape[][] arcShapes = new Shape[seriesCount][categoryCount];
      for (int i = 0; i < seriesCount; i++) {
        for (int j = 0; j < categoryCount; j++) {
          Shape tempArc;
          if (this.arcs[i][j].vertex[9][1] >= 360) {
            tempArc = new Arc2D.Double(this.arcs[i][j].vertex[0][0],
                                       this.arcs[i][j].vertex[0][1] -
                                       this.arcs[i][j].vertex[8][1] / 2,
                                       this.arcs[i][j].vertex[8][0],
                                       this.arcs[i][j].vertex[8][1],
                                       this.arcs[i][j].vertex[9][0],
                                       this.arcs[i][j].vertex[9][1], Arc2D.OPEN);
          }
          else {
            tempArc = new Arc2D.Double(this.arcs[i][j].vertex[0][0],
                                       this.arcs[i][j].vertex[0][1] -
                                       this.arcs[i][j].vertex[8][1] / 2,
                                       this.arcs[i][j].vertex[8][0],
                                       this.arcs[i][j].vertex[8][1],
                                       this.arcs[i][j].vertex[9][0],
                                       this.arcs[i][j].vertex[9][1], Arc2D.PIE);
          }
          arcShapes[i][j] = tempArc;
        }
      }
      return arcShapes;
    }

    public void setSelectedSeriesIndex(int selectedSeriesIndex) {
      this.selectedSeriesIndex = selectedSeriesIndex;
    }

    public void setSelectedObjectIndex(int selectedObjectIndex) {
      this.selectedObjectIndex = selectedObjectIndex;
    }

    private void updateSeriesShapes() {
      int c = categoryCount;
      for (int i = 0; i < c; i++) {
        seriesShapes[i] = new GeneralPath();
      }
      final int s = seriesCount;
      for (int j = 0; j < s; j++) {
        // Appending with connect false keeps each series' slice as a separate subpath.
        for (int i = 0; i < c; i++) {
          ( (GeneralPath) seriesShapes[i]).append(itemShapes[j][i], false);
        }
      }
    }

    public Point2D.Double getPieCenter() {
      return pieCenter;
    }

    /**
     * Null text yields a null label.
     */
    private ChartLabelBase createLabel(String text, ChartTextStyle textStyle) {
      ChartLabelBase label = null;
      if (text != null) {
        label = new ChartLabelBase(text);
        label.setChartTextStyle(textStyle);
      }
      return label;
    }

    /**
     * Runs only for value label position 50; other positions go through adjustPieLabel. Per pie it
     * keeps two tracks, each holding the last label's four bound lines and base line. A label
     * crossing any edge of a track slides along its base segment until it clears that track's base
     * line by its base size. If a corner of the label then leaves the pie's cell it is hidden;
     * otherwise it becomes the latest of track 1. A label that crosses nothing becomes the latest
     * of track 0.
     */
    public void cutBefLabels() {
      if (this.valueLabelPosition != 50) {
        return;
      }

      Line2D.Double[][] boundsBySide = null;
      Line2D.Double[] baseLines = null;
      Rectangle rectangle;
      int i, j;

      for (int s = 0; s < this.seriesCount; s++) {
        rectangle = columnBounds(s);
        for (int c = 0; c < this.categoryCount; c++) {
          if (this.arcs[s][c] == null ||
              this.arcs[s][c].getLabelPosition() == null) {
            continue;
          }
          // The first slice of a pie, or the first labelled one met, seeds both tracks.
          if (c == 0 || boundsBySide == null) {
            boundsBySide = new Line2D.Double[2][4];
            baseLines = new Line2D.Double[4];
            boundsBySide[0] = this.arcs[s][c].getBefLabelBounds();
            boundsBySide[1] = this.arcs[s][c].getBefLabelBounds();
            baseLines[0] = baseLines[1] = this.arcs[s][c].getLabelBaseLine();
          }
          else {
            Line2D.Double[] befLabelBounds = this.arcs[s][c].
                getBefLabelBounds();
            boolean overlaps = false;

            // move a label that overlaps an earlier one along that label's base line
            for (i = 0; i < 2 && !overlaps; i++) {
              for (j = 0; j < 4; j++) {
                if (boundsBySide[i][j].intersectsLine(befLabelBounds[0]) ||
                    boundsBySide[i][j].intersectsLine(befLabelBounds[1]) ||
                    boundsBySide[i][j].intersectsLine(befLabelBounds[2]) ||
                    boundsBySide[i][j].intersectsLine(befLabelBounds[3])) {
                  // The start point moves to the clipped point, and the label position shifts by
                  // the same offset.
                  Point2D.Double p = clipLabelPoint(baseLines[i],
                      this.arcs[s][c].getLabelBaseP()[0],
                      this.arcs[s][c].getLabelBaseP()[1],
                      this.arcs[s][c].getLabelBaseSize()[1]);
                  Point2D.Double oldStart = this.arcs[s][c].getArcStrPoint();
                  this.arcs[s][c].setArcStrPoint(p);
                  this.arcs[s][c].setLabelPosition(p.x - oldStart.x,
                      p.y - oldStart.y);
                  Dimension size = this.arcs[s][c].getValueLabel().
                      getLabelBaseDimension();
                  Point2D.Double pos = this.arcs[s][c].getLabelPosition();
                  // The top-left and bottom-right corners are both tested against the cell, with 1
                  // pixel of tolerance.
                  boolean outside = isOutside(pos.x, pos.y, rectangle) ||
                      isOutside(pos.x + size.width, pos.y + size.height,
                                rectangle);
                  if (outside) {
                    this.arcs[s][c].setLabelPosition(null); //让该bar的value不再绘出
                    i = 2;
                  }
                  else {
                    boundsBySide[1] = befLabelBounds;
                    baseLines[1] = this.arcs[s][c].getLabelBaseLine();
                  }
                  overlaps = true;
                  break;
                }
              }
            }

            if (!overlaps) {
              boundsBySide[0] = befLabelBounds;
              baseLines[0] = this.arcs[s][c].getLabelBaseLine();
            }
          }
        }
      }
    }

    /**
     * Runs for every label position except 50. Each pie gets a box with the cell size whose origin
     * is the pie's offset from the first pie's centre, and that box goes to PieLabelModification
     * together with the pie's non-null slices.
     */
    public void adjustPieLabel() {
      if (valueLabelPosition == 50) {
        return;
      }

      ArrayList series = new ArrayList();
      Rectangle rectangle = new Rectangle(paper.getBounds());
      double x0 = -1;
      double y0 = -1;
      double x, y;
      x = y = 0;
      Point2D.Double center = null;

      // Cell size after the gaps: width 600 with 3 columns and gap 10 gives (600-20)/3 = 193. A
      // zero size stops the method here.
      int effectiveWidth = (rectangle.width - gap > 0) ?
          ( (rectangle.width - (columns - 1) * gap) / columns) :
          0;
      int effectiveHeight = (rectangle.height - gap > 0) ?
          ( (rectangle.height - (rows - 1) * gap) / rows) :
          0;

      if (effectiveWidth == 0 || effectiveHeight == 0) {
        return;
      }

      for (int k = 0; k < this.categoryCount; k++) {

        if (this.arcs[0][k] != null) {
          x0 = this.arcs[0][k].getArcCenter().x;
          y0 = this.arcs[0][k].getArcCenter().y;
          break;
        }
      }
      // When the first pie has no arc, the half cell serves as the reference centre.
      if (x0 < 0 && y0 < 0) {
        x0 = effectiveWidth / 2;
        y0 = effectiveHeight / 2;
      }

      for (int i = 0; i < this.seriesCount; i++) {
        boolean variant = true;
        for (int c = 0; c < categoryCount; c++) {
          if (this.arcs[i][c] != null) {
            series.add(this.arcs[i][c]);
            variant = false;
          }
        }
        if (!variant) {
          center = new Point2D.Double();
          for (int c = 0; c < this.categoryCount; c++) {
            if (this.arcs[i][c] != null) {
              x = this.arcs[i][c].getArcCenter().x;
              y = this.arcs[i][c].getArcCenter().y;
              center = this.arcs[i][c].getArcCenter();
              break;
            }
          }
          x = x - x0;
          y = y - y0;
          PieLabelModification mod;

          Rectangle box = new Rectangle( (int) x, (int) y, effectiveWidth,
                                        effectiveHeight); //椭圆或者圆框图
          mod = new PieLabelModification(series, this.bottomMargin, box,
                                         this.arcRadius, center, i, rows, columns);

          // For position 49, when islabelovrlap reports an overlap, the returned points replace
          // only the y of each label, and a null point hides the label. Then every slice that
          // still has a label, a start point and a value label is moved by moveSlimLegLabel, with
          // the extra true flag in the overlap case.
          if (valueLabelPosition == 49) {
            boolean slimLegOverLap = mod.
                islabelovrlap();
            if (slimLegOverLap) {
              ArrayList t = mod.setLabelsLocation();

              for (int k = 0; k < this.categoryCount; k++) {
                if (t.get(k) != null) {
                  Point2D.Double pt = (Point2D.Double) t.get(k);

                  this.arcs[i][k].getLabelPosition().y = pt.y;

                  this.arcs[i][k].setOverlaped(); //for drawing line
                }
                else {
                  this.arcs[i][k].setLabelPosition(null);
                }
              }
            }

            for (int k = 0; k < this.categoryCount; k++) {
              if (this.arcs[i][k] == null ||
                  this.arcs[i][k].getLabelPosition() == null ||
                  this.arcs[i][k].getStartPoint() == null ||
                  this.arcs[i][k].getValueLabel() == null) {
                continue;
              }

              if (!slimLegOverLap) {
                mod.moveSlimLegLabel(box,
                    this.arcs[i][k],
                    this.arcs[i][k].getLabelPosition(),
                    this.arcs[i][k].getValueLabel().getLabelBaseDimension().
                    width, this.arcs[i][k].LabelSide());
              }
              else {
                mod.moveSlimLegLabel(box,
                    this.arcs[i][k],
                    this.arcs[i][k].getLabelPosition(),
                    this.arcs[i][k].getValueLabel().getLabelBaseDimension().
                    width, this.arcs[i][k].LabelSide(), true);
              }
            }
          }
          else {
            // Other positions take one point per category from adjustLabelLocation.
            ArrayList locations = mod.adjustLabelLocation();
            for (int k = 0; k < this.categoryCount; k++) {
              Point2D.Double pt = (Point2D.Double) locations.get(k);
              if (this.arcs[i][k] != null) {
                this.arcs[i][k].setLabelPosition(pt);
              }
            }
          }
        }
        // Cleared so that the next pie's list holds only its own slices.
        series.clear();
      }
    }

    /**
     * Finds where the segment from p1 to p2 reaches distance end from the infinite extension of
     * the given line, assuming the distance changes linearly: z1 = 2, z2 = 12 and end = 7 give
     * ratio 0.5, the midpoint. p1 is kept if it is already far enough, and missing input or end ≤
     * 0 returns p2.
     */
    private Point2D.Double clipLabelPoint(Line2D offLabelBaseLine,
                                          Point2D.Double p1,
                                          Point2D.Double p2,
                                          double end) {
      if (p1 == null || p2 == null || end <= 0 || offLabelBaseLine == null) {
        return p2;
      }
      double z1 = offLabelBaseLine.ptLineDist(p1);
      double z2 = offLabelBaseLine.ptLineDist(p2);
      if (z1 >= end) {
        return p1;
      }
      else {
        double ratio = Math.abs( (end - z1) / (z2 - z1));
        return new Point2D.Double(p1.x + ratio * (p2.x - p1.x),
                                  p1.y + ratio * (p2.y - p1.y));

      }
    }

    /**
     * One pixel of tolerance on every side: with x 0 and width 100, 100.5 is inside and 101.5 is
     * outside.
     */
    private boolean isOutside(double x, double y, Rectangle rectangle) {
      if (x < rectangle.x - 1 ||
          y < rectangle.y - 1 ||
          x > rectangle.x + rectangle.width + 1 ||
          y > rectangle.y + rectangle.height + 1) {
        return true;
      }
      else {
        return false;
      }
    }

    /**
     * Cell of a series in the grid, filled row by row. Width and height follow adjustPieLabel, and
     * the origin is the cell start pulled back by one gap per preceding column or row: 600 wide, 3
     * columns, gap 10 and series 2 give x = 400 - 20 = 380 and width 193.
     */
    private Rectangle columnBounds(int seriesIndex) {
      int effectiveWidth = (paper.getBounds().width - gap > 0) ?
          ( (paper.getBounds().width - (columns - 1) * gap) / columns) :
          0;
      int effectiveHeight = (paper.getBounds().height - gap > 0) ?
          ( (paper.getBounds().height - (rows - 1) * gap) / rows) :
          0;

      float sw = paper.getBounds().width / columns;
      float sh = paper.getBounds().height / rows;

      int r = seriesIndex / columns;
      int c = seriesIndex % columns;

      int x = (int) (sw * c - c * gap);
      int y = (int) (sh * r - r * gap);

      return new Rectangle(x, y, effectiveWidth, effectiveHeight);

    }

    /**
     * Affects only arcs built by a later init.
     */
    public void setIsDonut(boolean isDonut) {
      donut = isDonut;
    }

    public boolean isDonut() {
      return donut;
    }
}
