/*
 * Paints one gauge dial out of a shared Graph2DGuageDials container, pulling every precomputed
 * shape, position and property from that container by this dial's index. paint sets the layer
 * order: the optional normal, alert and error bands come first, then the axis, ticks and labels,
 * then the grid, the curve, the per-series needles, the center cap and finally the category label,
 * each later step drawing over the earlier ones. The band fill patterns are the only state held
 * here, set through setGaugePatterns.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartAxisArrowStyle;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTexturePattern;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public class Graph2DGuageDial {
	/**
	 * Position of this dial inside the container; every lookup on dials passes it to select this
	 * dial's geometry.
	 */
	int index = 0;

	Graph2DGuageDials dials;

	/**
	 * Band fill patterns indexed 0 normal, 1 alert, 2 error, as used by fillAreas; a null entry
	 * leaves that band unpainted.
	 */
	ChartFillPattern[] dataset = new ChartFillPattern[3];

	Graph2DGuageDial(Graph2DGuageDials dials, int index) {

		this.dials = dials;

		this.index = index;

	}

	public void paint(Graphics2D g) {
		if (dials.objectProperties.isGaugeDialCurveIsFill()) {
			fillAreas(g);
		}
		if (dials.paper.getProperties().isShowAxisY()) {
			drawAxis(g);
		}

		if (dials.paper.getProperties().getAxisYProperties().isShowGrid()) {
			drawGrid(g);
		}
		drawCurve(g);
		drawItems(g);
		drawCenterCap(g);
		drawCategoryLabel(g);

	}

	private void drawCategoryLabel(Graphics2D g) {

		// The category label follows the X-axis tick-label switch, not a Y-axis setting.
		if (!dials.paper.getProperties().getAxisXProperties().isShowTickMarkLabels()) {
			return;
		}

		ChartLabelBase categoryLabel = dials.getCategoryLabel(index);

		if (categoryLabel == null) {

			return;

		}

		float categoryLabelsX = dials.getCategoryLabelsX(index);

		float categoryLabelsY = dials.getCategoryLabelsY(index);

		categoryLabel.locate();

		categoryLabel.paint(g, categoryLabelsX, categoryLabelsY);

	}

	/**
	 * Draws one needle per series for this dial, in series order so later series paint over
	 * earlier ones.
	 */
	private void drawItems(Graphics2D g) {

		ChartFillPattern[] seriesPattern = dials.seriesPattern;

		int seriesCount = dials.Z;

		float max = (float) ((ChartNumericAxis) dials.layer.getAxisY()).getMax();
		float min = (float) ((ChartNumericAxis) dials.layer.getAxisY()).getMin();

		for (int series = 0; series < seriesCount; series++) {

			// A null data value means the series has no reading for this category, so no needle is
			// drawn.
			if (((Chart1DDataSet) dials.dataset).getValue(series, index) == null) {
				continue;
			}

			// Items whose entry in dials.I lies outside the Y axis min..max are skipped, so
			// nothing is drawn off the dial scale.
			if (dials.I[series][index] > max || dials.I[series][index] < min) {

				continue;

			}

			drawSeriesShape(g, dials.getShapeByItem(series, index), series, seriesPattern[series]);

		}

	}

	private void drawSeriesShape(Graphics2D g, Shape shape, int series, ChartFillPattern pattern) {

		if (shape == null) {

			return;

		}

		// Styles 0 and 1 fill the item shape, with an optional contour; style 2 draws a 3-pixel
		// line plus a rotated arrow head in the series color.
		switch (dials.objectProperties.getGaugeDialLineStyle()) {

		case 0:

		case 1:

			if (pattern != null) {

				pattern.fill(g, shape);

				if (dials.objectProperties.isContour()) {

					dials.objectProperties.getContourPen().draw(g, shape);

				}

			}

			break;

		case 2:

			Color color = null;
			ChartColorPattern cp = null;
			// The arrow color is taken from the series pattern: the plain color, a gradient's
			// start color or a texture's foreground.
			if (dials.seriesPattern[series] != null)
			{			
			
				//常规颜色
				if (dials.seriesPattern[series] instanceof ChartColorPattern)
				{
					cp = ((ChartColorPattern) dials.seriesPattern[series]);
					color = ((ChartColorPattern) dials.seriesPattern[series])
							.getColor();
				}
				//渐变颜色
				else if (dials.seriesPattern[series] instanceof ChartGradientPattern)
				{
					cp = ((ChartGradientPattern)dials.seriesPattern[series]).getStartColor();
					color = ((ChartGradientPattern)dials.seriesPattern[series]).getStartColor().getColor();
				}
				// 纹理颜色
				else if (dials.seriesPattern[series] instanceof ChartTexturePattern)
				{
					cp = ((ChartTexturePattern) dials.seriesPattern[series]).getForeground();
					color = ((ChartTexturePattern) dials.seriesPattern[series])
							.getForeground().getColor();
				}

				ChartPenStyle ps = new ChartPenStyle();
				ps.setPenWidth(3);
				ps.setPenColor(cp);

				if (dials.getArrowLine(series, index)!=null)
				{
					ps.draw(g, dials.getArrowLine(series, index));
				}
				ChartAxisArrowStyle cas = null;
				g.setColor(color);
				int x = (int) dials.getArrowPoint(series, index)[0];
				int y = (int) dials.getArrowPoint(series, index)[1];

				// rotate the arrow head to the value angle around its tip
				g.rotate(Math.PI * 2 + dials.getValueAngle(series, index)
						- Math.PI / 2, x, y);
				switch (this.dials.objectProperties.getGaugeDialLineArrowStyle()) {
				case 0:
					cas = new ChartAxisArrowStyle(0);
					break;
				case 1:
					cas = new ChartAxisArrowStyle(1);
					break;
				case 2:
					cas = new ChartAxisArrowStyle(2);
					break;
				case 3:
					cas = new ChartAxisArrowStyle(3);
					break;
				}
				cas.draw(g, x, y);
				// Applies the exact opposite rotation around the same point, so later drawing on g
				// uses the untransformed coordinates.
				g.rotate(-Math.PI * 2 - dials.getValueAngle(series, index)
						+ Math.PI / 2, x, y);

			}
			break;
		}

	}

	private void drawCenterCap(Graphics2D g) {
		float centerX = dials.getCenterX(index);
		float centerY = dials.getCenterY(index);
		switch (dials.objectProperties.getGaugeDialLineStyle()) {
		case 0:
		case 2:
			// A full circle of diameter C/5 centered on the dial center; for example, with C = 100
			// and center (200, 150) its bounds start at (190, 140) and are 20 wide.
			Arc2D.Float arc = new Arc2D.Float(centerX - dials.C / 10f, centerY
					- dials.C / 10f, dials.C / 5f, dials.C / 5f, 0f, 360f,
					Arc2D.Float.OPEN);
			/** gradient for the center cap */
			ChartGradientPattern cgp = new ChartGradientPattern(3);
			cgp.setStartColor(new ChartColorPattern(Color.white));
			cgp.setEndColor(new ChartColorPattern(Color.gray));
			Point2D.Float startPoint = new Point2D.Float(0.3f, 0.3f);
			Point2D.Float endPoint = new Point2D.Float(1f, 1f);
			cgp.setStartPoint(startPoint);
			cgp.setEndPoint(endPoint);
			cgp.fill(g, arc);
			break;

		// Style 1 draws no cap.
		case 1:
			break;
		}

	}

	private void drawCurve(Graphics2D g) {
		Shape s = dials.getCurvePath(index);
		if (s == null) {
			return;
		}
		dials.paper.getProperties().getAxisYProperties().getAxisPen().draw(g, s);
	}

	private void drawAxis(Graphics2D g) {

		Shape shape = dials.getAxisPaths(index);
		dials.paper.getProperties().getAxisYProperties().getAxisPen().draw(g, shape);

		drawTickMark(g);
		if (dials.paper.getProperties().getAxisYProperties().isShowTickMarkLabels()) {
			drawAxisLabels(g);
		}

	}

	private void drawAxisLabels(Graphics2D g) {

		ChartLabelBase[] labels = dials.getLabels();

		if (labels == null) {
			return;
		}

		int i, n;

		// pos[i] holds the x, y position for labels[i], so both arrays must have at least the same
		// length.
		float[][] pos = dials.getAxisLabelsPos(index);

		n = labels.length;

		for (i = 0; i < n; i++) {

			labels[i].locate();
			labels[i].paint(g, pos[i][0], pos[i][1]);

		}

	}

	public void drawTickMark(Graphics2D g) {
		int i, n;
		Shape[] pathes = dials.getTickPath(index);
		if (pathes == null) {
			return;
		}
		n = pathes.length;
		for (i = 0; i < n; i++) {
			dials.paper.getProperties().getAxisYProperties().getTickMarkPen().draw(g, pathes[i]);
		}
	}

	private void drawGrid(Graphics2D g) {
		int i, n;
		Shape[] pathes = dials.getGridPath(index);
		if (pathes == null) {
			return;
		}
		n = pathes.length;
		for (i = 0; i < n; i++) {
			dials.paper.getProperties().getAxisYProperties().getGridPen()
					.draw(g, pathes[i]);
		}
	}

	/**
	 * The bands are filled in order normal, alert, error, so where they overlap the later band
	 * shows on top.
	 */
	private void fillAreas(Graphics2D g) {

		if (dataset[0] != null) {
			dataset[0].fill(g, dials.getNormalArea(index));
		}
		if (dataset[1] != null) {
			dataset[1].fill(g, dials.getAlertArea(index));
		}
		if (dataset[2] != null) {
			dataset[2].fill(g, dials.getErrorArea(index));
		}

	}

	public void setGaugePatterns(ChartFillPattern[] dataset) {
		this.dataset = dataset;
	}

}
