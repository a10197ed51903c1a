/*
 * Renders one pie slice, optionally as a donut ring, along with its value label and a leader line.
 * setAcrProperties supplies data and styles; locate(0) copies the slice geometry from vertex rows
 * 0, 8 and 9 into geom, then builds the arc and the label. draw is then called with dx 0 for the
 * top face, dx >= 1 for lower layers and dx -1 for the label. positionLabel fills the shared
 * points arcMiddle, arcStrPoint and labelPosition, which drawConnector and the label-bound getters
 * read, so locate(0) must run before any of them.
 */
package chart.chart2d;

import chart.ChartEnv;
import chart.ChartLabelBase;
import chart.chart3d.ChartBlock;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Graph2DPieArc extends ChartBlock {

	private ChartFillPattern fillPattern;
	private ChartColorPattern greyPattern;
	private ChartDataSetModel dataModel;
	/**
	 * Angles are in degrees, as Arc2D expects; geom[3] is half of vertex[8][1], so the arc bounds
	 * span geom[1] ± geom[3].
	 */
	private double geom[] = new double[6]; // x, center y, width, half height,
											// start-angle, arc-angle
	private Arc2D.Double arc;
	private boolean shadow;
	/**
	 * 0 stops paintLabel before anything is drawn; 49, 50 and 51 pick the placement in
	 * positionLabel, and 49 and 50 also pick the connector shape; any other value uses the default
	 * placement.
	 */
	private int connectorStyle = 0;
	/**
	 * 0 uses prefix, 1 uses text through the hint filter, 2 uses the percent-filtered value, 3
	 * uses suffix plus the percent in parentheses; any other value yields no label.
	 */
	private int labelMode = 0;
	private Number value;
	private String text;

	private int geomSize = 6;
	private double paperAngleY;
	/**
	 * Last top-face arc; findCirclePoint tests label rectangles against it.
	 */
	private Arc2D.Double itemShape;
	private double labelGap;
	private ChartLabelBase valueLabel;
	private boolean arcStyleEnabled;
	private ChartPenStyle arcStyle;
	private String prefix;
	private ChartTextStyle textStyle;
	private boolean zeroHidden;
	private Point2D.Double labelPosition = null;
	private Point2D.Double arcMiddle = null;
	private Point2D.Double arcStrPoint = null;
	private String suffix;
	/**
	 * Set only by setOverlaped and never cleared; it switches connector style 49 to the elbow
	 * routing.
	 */
	private boolean overlapped = false;
	double labelWidth;
	double labelHeight;
	private boolean isDonut = false;
	/**
	 * Fraction of the width that forms the ring: at 0.25 and width 200, the hole is 150 wide and
	 * starts 25 in, leaving a 25-pixel ring on each side.
	 */
	private float innerRatio = (float) 0.25;

	/**
	 * Ten vertex rows are needed because locate reads rows 0, 8 and 9 and draw reads row 3.
	 */
	public Graph2DPieArc() {
		vertex = new float[10][3];
		tVertex = new float[10][2];
		fillPattern = new ChartColorPattern("Red");
		greyPattern = new ChartColorPattern("Grey");
	}

	/**
	 * Example: vertex[8] = {200, 100} gives geom[2] = 200 and geom[3] = 50, so the arc box runs
	 * from geom[1] - 50 with height 100. The arc and label are rebuilt only for dx 0.
	 */
	public void locate(int dx) {
		int pos = 0;
		geom[0] = vertex[pos][0];
		geom[1] = vertex[pos][1];
		pos += 8;
		geom[2] = vertex[pos][0];
		geom[3] = vertex[pos][1] / 2.0;
		pos++;
		geom[4] = vertex[pos][0];
		geom[5] = vertex[pos][1];
		if (dx == 0) {
			arc = new Arc2D.Double(geom[0], geom[1] - geom[3], geom[2],
					geom[3] * 2.0, geom[4], geom[5], Arc2D.PIE);
			itemShape = arc;
			updateLabel();
		}
		if (dx == 0) {
			updateLabel();
		}
	}

	/**
	 * When label is null (mode 0 without a prefix, or an unknown mode), the method returns early
	 * and the previous valueLabel and labelPosition stay as they were.
	 */
	private void updateLabel() {

		String label = null;
		switch (labelMode) {
		case 0:
			label = prefix;
			break;
		case 1:
			ChartDataFilter f = dataModel.getHintFilter();
			if (f != null) {
				label = f.filter(text);
			} else {
				label = text;
			}
			break;
		case 2:
			f = dataModel.getHintPercentFilter();
			if (f == null) {
				// Without a hint percent filter, the label falls back to a filter built by
				// ChartRenderTools.
				f = ChartRenderTools.constructPercentFilter(f, true);
			}

			label = f.filter(value);
			break;
		case 3:
			f = dataModel.getHintPercentFilter();
			if (f == null) {
				f = ChartRenderTools.constructPercentFilter(f, true);
			}

			label = suffix + "(" + f.filter(value) + ")";
			break;
		default:
			break;
		}

		if (label == null) {
			return;
		}

		// The label must be measured by locate before positionLabel, because labelWidth and
		// labelHeight feed getBefLabelBounds and getLabelBaseLine.
		valueLabel = setLabels(label);
		valueLabel.locate();
		labelWidth = valueLabel.getLabelBaseDimension().getWidth();
		labelHeight = valueLabel.getLabelBaseDimension().getHeight();
		// Passing 0 as the height keeps arcMiddle exactly on the rim.
		positionLabel(valueLabel, connectorStyle, 0);
		if (labelPosition != null) {
			valueLabel.locate();
		}
	}

	/**
	 * Draws the slice: dx 0 is the top face, dx >= 1 a lower layer shifted
	 * by dx, and dx -1 paints the label.
	 */
	public void draw(Graphics2D g, int dx) {

		Arc2D.Double donutArc = null;
		// Reset so each call builds shapes for its own layer.
		arc = null;

		if (fillPattern != null || arcStyleEnabled) {
			if (dx == 0) {
				arc = new Arc2D.Double(geom[0], geom[1] - geom[3], geom[2],
						geom[3] * 2.0, geom[4], geom[5], Arc2D.PIE);
				itemShape = arc;
				if (isDonut) {
					donutArc = new Arc2D.Double(geom[0] + geom[2] * innerRatio
							/ 2, geom[1] - geom[3] + geom[3] * innerRatio,
							geom[2] * (1 - innerRatio), geom[3] * 2.0
									* (1 - innerRatio), geom[4] - 3, geom[5] + 6, Arc2D.PIE);
				}
			} else {
				// Lower layers keep the same width and angles, but their centre y is vertex[3][1]
				// - dx, so each step of dx raises the layer by one pixel.
				arc = new Arc2D.Double(geom[0], vertex[3][1] - dx - geom[3],
						geom[2], geom[3] * 2.0, geom[4], geom[5], Arc2D.PIE);
				if (isDonut) {
					donutArc = new Arc2D.Double(geom[0] + geom[2] * innerRatio
							/ 2, vertex[3][1] - dx - geom[3] + geom[3] * innerRatio,
							geom[2] * (1 - innerRatio), geom[3] * 2.0
									* (1 - innerRatio), geom[4], geom[5],
							Arc2D.PIE);
				}
			}
		}

		// A label is painted only for a non-null value; with zeroHidden set, a value of exactly 0
		// is skipped too.
		if (dx == -1) {
			if (value != null) {
				if (!zeroHidden) {
					paintLabel(g);
				} else {
					if (value.doubleValue() != 0) {
						paintLabel(g);
					}
				}
			}
			return;
		}
		if (fillPattern != null || arcStyleEnabled) {
			Area area = new Area(arc);
			if (isDonut) {
				area.subtract(new Area(donutArc));
			}

			// Colour patterns are brightened by 10 on the top face. Lower layers are darkened by
			// 50 for colours and 30 for gradients, while other patterns fill plainly. The outline
			// is drawn only on the top face, and dx values below -1 draw nothing.
			if (dx == 0) {
				if (fillPattern != null) {
					if (fillPattern instanceof ChartColorPattern) {
						fillPattern.highLightFill(g, area, 10);
					} else {
						fillPattern.fill(g, area);
					}
				}
				if (arcStyleEnabled) {
					arcStyle.draw(g, area);
				}
			} else if (dx >= 1) {

				if (fillPattern != null) {
					if (fillPattern instanceof ChartColorPattern) {
						fillPattern.highLightFill(g, area, -50);
					} else if (fillPattern instanceof ChartGradientPattern) {
						fillPattern.highLightFill(g, area, -30);
					} else {
						fillPattern.fill(g, area);
					}
				}
			}
		}
	}

	private void paintLabel(Graphics2D g) {
		// Style 0 hides both the connector and the label text.
		if (connectorStyle == 0) {
			return;
		}
		if (connectorStyle != 0) {
			drawConnector(g, connectorStyle);
		}
		if (labelPosition != null) {
			valueLabel.paint(g, (float) labelPosition.x, (float) labelPosition.y);
		}
	}

	private void drawConnector(Graphics2D g, int pos) {
		ChartTextStyle tStyle = null;

		// The line colour follows the label font: a gradient gives its start colour, a texture its
		// foreground, and anything else a default ChartColorPattern. A null font colour skips only
		// the connector.
		ChartFillPattern fillPainter = textStyle.getFontColor();
		if (fillPainter == null) {
			return;
		}

		ChartColorPattern colorP;

		if (fillPainter instanceof ChartColorPattern) {
			colorP = (ChartColorPattern) fillPainter;
		} else if (fillPainter instanceof ChartGradientPattern) {
			colorP = ((ChartGradientPattern) fillPainter).getStartColor();
		} else if (fillPainter instanceof ChartTexturePattern) {
			colorP = ((ChartTexturePattern) fillPainter).getForeground();
		} else {
			colorP = new ChartColorPattern();
		}
		g.setColor(colorP.getColor());
		// A missing label position counts as the left side.
		boolean isLeft = labelPosition == null ? true
				: labelPosition.x < arcMiddle.x;
		switch (pos) {
		case 49:
			int gapH = ChartEnv.STATIC_HINT_GAP;

			if (labelPosition != null) {
				if (!overlapped) {
					// The horizontal leader ends a gap past the label's right edge, at
					// arcStrPoint's height. Example: a label at x 40 with width 30 ends at 70 plus
					// the gap; if that lies left of arcStrPoint, the line bends at arcStrPoint,
					// otherwise it runs straight from the rim.
					double m = valueLabel.getLabelBaseDimension().width;
					Point2D.Double arcEndPosition = new Point2D.Double(
							labelPosition.x + m + gapH, arcStrPoint.y);

					if (isLeft) {
						if (arcEndPosition.x < arcStrPoint.x) {
							g.drawLine((int) arcMiddle.x, (int) arcMiddle.y,
									(int) arcStrPoint.x, (int) arcStrPoint.y);
							g.drawLine((int) arcStrPoint.x,
									(int) arcStrPoint.y,
									(int) arcEndPosition.x, (int) arcEndPosition.y);
						} else {
							g.drawLine((int) arcMiddle.x, (int) arcMiddle.y,
									(int) arcEndPosition.x, (int) arcEndPosition.y);
						}
					} else {
						// On the right, the leader ends at the label's left edge.
						Point2D.Double nEndPosition = new Point2D.Double(
								labelPosition.x, arcStrPoint.y);
						if (nEndPosition.x >= arcStrPoint.x) {
							g.drawLine((int) arcMiddle.x, (int) arcMiddle.y,
									(int) arcStrPoint.x, (int) arcStrPoint.y);
							g.drawLine((int) arcStrPoint.x,
									(int) arcStrPoint.y, (int) nEndPosition.x,
									(int) arcStrPoint.y);
						} else {
							g.drawLine((int) arcMiddle.x, (int) arcMiddle.y,
									(int) nEndPosition.x, (int) nEndPosition.y);
						}

					}
				}
				if (overlapped) {
					Point2D.Double point = null;
					Point2D.Double pointBreak = null;
					// Overlapped labels attach at their vertical middle; middle is the point
					// directly above or below arcMiddle at that height.
					double h = valueLabel.getLabelBaseDimension().height;
					double m = valueLabel.getLabelBaseDimension().width;
					if (isLeft) {
						Point2D.Double labelL = new Point2D.Double(
								labelPosition.x + m + gapH, labelPosition.y
										+ h / 2.0);
						Point2D.Double middle = new Point2D.Double(
								arcMiddle.x, labelL.y);
						// This case applies when the label sits on the opposite side of the centre
						// line (vertex[0][1]) from its slice point. If the label also lies beyond
						// the pie's left edge, the line runs level to that edge and then slants to
						// the label.
						if ((arcMiddle.y < vertex[0][1] && labelL.y > arcMiddle.y)
								|| (arcMiddle.y > vertex[0][1] && labelL.y < arcMiddle.y)) {
							if (labelL.x < vertex[0][0]) {
								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y,
										(int) (vertex[0][0]),
										(int) (arcMiddle.y));
								g.drawLine((int) (vertex[0][0]),
										(int) (arcMiddle.y), (int) labelL.x,
										(int) (labelL.y));
							} else {
								if (labelL.x < middle.x) {
									g.drawLine((int) arcMiddle.x,
											(int) arcMiddle.y, (int) middle.x,
											(int) middle.y);
									g.drawLine((int) middle.x, (int) middle.y,
											(int) labelL.x, (int) labelL.y);
								} else {
									g.drawLine((int) arcMiddle.x,
											(int) arcMiddle.y, (int) labelL.x,
											(int) labelL.y);
								}
							}
						} else {
							// Otherwise the line drops vertically to the label's height and then
							// runs across, or goes straight when the label is not left of
							// arcMiddle.
							if (labelL.x < middle.x) {
								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y, (int) middle.x,
										(int) middle.y);
								g.drawLine((int) middle.x, (int) middle.y,
										(int) labelL.x, (int) labelL.y);
							} else {
								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y, (int) labelL.x,
										(int) labelL.y);
							}
						}
					} else {
						Point2D.Double labelR = new Point2D.Double(
								labelPosition.x, labelPosition.y + h / 2.0);

						Point2D.Double middle = new Point2D.Double(
								arcMiddle.x, labelR.y);

						if ((arcMiddle.y < vertex[0][1] && labelR.y > arcMiddle.y)
								|| (arcMiddle.y > vertex[0][1] && labelR.y < arcMiddle.y)) {
							// This mirrors the left case, using the pie's right edge at
							// vertex[0][0] + vertex[8][0].
							if (labelR.x > vertex[0][0] + vertex[8][0]) {

								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y,
										(int) (vertex[0][0] + vertex[8][0]),
										(int) (arcMiddle.y));
								g.drawLine(
										(int) (vertex[0][0] + vertex[8][0]),
										(int) (arcMiddle.y), (int) labelR.x,
										(int) (labelR.y));

							} else {
								if (labelR.x > middle.x) {
									g.drawLine((int) arcMiddle.x,
											(int) arcMiddle.y, (int) middle.x,
											(int) middle.y);
									g.drawLine((int) middle.x, (int) middle.y,
											(int) labelR.x, (int) labelR.y);
								} else {
									g.drawLine((int) arcMiddle.x,
											(int) arcMiddle.y, (int) labelR.x,
											(int) labelR.y);
								}
							}
						} else {
							if (labelR.x > middle.x) {
								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y, (int) middle.x,
										(int) middle.y);
								g.drawLine((int) middle.x, (int) middle.y,
										(int) labelR.x, (int) labelR.y);
							} else {
								g.drawLine((int) arcMiddle.x,
										(int) arcMiddle.y, (int) labelR.x,
										(int) labelR.y);
							}

						}
					}
				}
			}
			break;
		case 50:
			// Style 50 draws only the spoke from the rim to arcStrPoint; the rotated label begins
			// beyond it.
			if (labelPosition != null && valueLabel != null) {
				g.drawLine((int) arcMiddle.x, (int) arcMiddle.y,
						(int) arcStrPoint.x, (int) arcStrPoint.y);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * The labelHeight parameter shadows the field. Because sin(θ+90°) = cos θ and cos(θ+90°) =
	 * -sin θ, y falls as the mid-angle θ rises. Example: angles 0 and 90 on a box at x 0, width
	 * 200, half height 50, centre y 100 give θ = 45°. arcMiddle is then about (170.7, 64.6), and
	 * arcStrPoint, at radius 112.5 scaled by height over width, is about (179.5, 60.2).
	 */
	private void positionLabel(ChartLabelBase label, int pos, int labelHeight) {
		float gap = ChartEnv.WORDWRAPPER_GAP;
		Rectangle2D.Float size = (Rectangle2D.Float) label.getChartTextStyle()
				.getDimension(label.getLabelText());

		Point2D.Double position = new Point2D.Double();

		arcMiddle = new Point2D.Double(Math.sin((geom[4] + geom[5] / 2.0 + 90.0)
				* Math.PI / 180)
				* (geom[2] / 2.0 + labelHeight)
				+ geom[0]
				+ geom[2]
				/ 2.0, Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI
				/ 180)
				* (geom[3]) + geom[1]);
		double lineH = size.height;
		arcStrPoint = new Point2D.Double(
				Math.sin((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
						* (geom[2] / 2.0 + labelHeight + geom[2] / 16.0)
						+ geom[0] + geom[2] * .5,
				Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
						* (geom[2] / 2.0 + geom[2] / 16.0) * geom[3] * 2.0
						/ geom[2] + geom[1]);
		// This is true for mid-angles whose cosine is negative, meaning slices in the left half.
		boolean isLeft = arcStrPoint.x < arcMiddle.x;

		double dBGap = geom[0] + geom[2] / 2.0 + labelGap / 2.0 - labelGap;
		// vertex[0][2] scaled by (width - height) / width; with width 200 and height 100, that is
		// half of vertex[0][2]. Points below the centre line move down by it.
		double dh = vertex[0][2] * (geom[2] - geom[3] * 2.0) / geom[2];

		switch (pos) {
		case 49:
			if (!(geom[1] >= arcStrPoint.y)) {
				arcStrPoint.y = arcStrPoint.y + dh;
				arcMiddle.y = arcMiddle.y + dh;
			}

			// Left labels end one seventh of the width before the pie's left edge, and right
			// labels start one seventh past its right edge. Example: x 0 and width 140 give -20
			// and 160.
			Point2D.Double arcBreak = new Point2D.Double(geom[0] - geom[2] / 7.0,
					arcStrPoint.y);

			if (isLeft) {
				position.x = arcBreak.x - size.width;
			} else {
				Point2D.Double start = new Point2D.Double(geom[0] + 8.0
						* geom[2] / 7.0, arcStrPoint.y);
				position.x = start.x;
			}
			position.y = arcStrPoint.y - size.height / 2f;
			break;
		case 50:
			if (!(geom[1] >= arcStrPoint.y)) {
				arcStrPoint.y = arcStrPoint.y + dh;
				arcMiddle.y = arcMiddle.y + dh;
			}
			// 斜角度

			double alpha = (geom[4] + geom[5] / 2.0) * (Math.PI / 180.00);

			ChartTextStyle cs = (ChartTextStyle) this.textStyle.clone();
			double angle = normalizeAngle(alpha);
			cs.setRotation(angle);

			label.setChartTextStyle(cs);
			Rectangle2D.Float sizeN = (Rectangle2D.Float) label
					.getChartTextStyle().getDimension(label.getLabelText());

			Point2D.Double arcP = new Point2D.Double(
					Math.sin((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
							* (geom[2] / 2.0 + labelHeight + geom[2] / 4.0)
							+ geom[0] + geom[2] * .5,
					Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
							* (geom[2] / 2.0 + geom[2] / 4.0) * geom[3] * 2.0
							/ geom[2] + geom[1]);

			position = labelOffset(arcStrPoint, alpha, angle, size, sizeN, gap,
					isLeft);
			break;
		case 51:
			double w = size.width;
			double h = size.height;

			// The first choice puts the label inside the slice, halfway out along the spoke;
			// otherwise the label sits outside at arcStrPoint. It ends there on the left and
			// starts there on the right, centred vertically, because the four branches differ only
			// by x.
			double[] oPoint = findCirclePoint(arcStrPoint, w, h);
			if (oPoint != null) {
				position.x = oPoint[0];
				position.y = oPoint[1];
				break;
			}

			if (arcMiddle != null && arcStrPoint != null) {
				if (arcStrPoint.x <= arcMiddle.x
						&& arcStrPoint.y <= arcMiddle.y) {
					position = new Point2D.Double(arcStrPoint.x - w,
							arcStrPoint.y - h / 2);
					break;
				}
				if (arcStrPoint.x <= arcMiddle.x
						&& arcStrPoint.y > arcMiddle.y) {
					position = new Point2D.Double(arcStrPoint.x - w,
							arcStrPoint.y - h / 2);
					break;
				}
				if (arcStrPoint.x > arcMiddle.x
						&& arcStrPoint.y <= arcMiddle.y) {
					position = new Point2D.Double(arcStrPoint.x, arcStrPoint.y
							- h / 2);
					break;
				}
				if (arcStrPoint.x > arcMiddle.x && arcStrPoint.y > arcMiddle.y) {
					position = new Point2D.Double(arcStrPoint.x, arcStrPoint.y
							- h / 2);
				}
			}
			break;

		default:
			// Points above the centre line move up one text line, and those below move down by dh.
			if (geom[1] >= arcStrPoint.y) {
				arcStrPoint.y -= lineH;
			} else {
				arcStrPoint.y += dh;
			}
			if (isLeft) {
				position.x = arcStrPoint.x - size.width;
			} else {
				position.x = arcStrPoint.x;
			}
			position.y = arcStrPoint.y;
			break;
		}

		// A computed (0, 0) is treated as no position, so no label is painted.
		if (position != null && position.x == 0 && position.y == 0) {
			position = null;
		}

		this.labelPosition = position;

	}

	/**
	 * The target point lies half the radius out from the centre toward start. It is accepted only
	 * when the whole w-by-h box centred on it fits within itemShape; the returned pair is that
	 * box's top-left corner. A radius of 0 fails the test and gives null.
	 */
	private double[] findCirclePoint(Point2D.Double start, double w, double h) {
		double[] oPoint = null;
		Point2D.Double arcOCenter = getArcCenter();
		double angle = getArcRadius();
		double rの = angle / 2;
		if (rの < angle) {

			Point2D.Double point0 = interpolate(arcOCenter, start, rの, angle);
			Rectangle rector = toRectangle(point0, w, h);
			if (itemShape.contains(rector)) {
				oPoint = new double[2];
				oPoint[0] = point0.x - w / 2.0;
				oPoint[1] = point0.y - h / 2.0;
			}
		}
		return oPoint;
	}

	/**
	 * Coordinates and sizes are truncated to int.
	 */
	private Rectangle toRectangle(Point2D.Double pt, double w, double h) {
		return new Rectangle((int) (pt.x - w / 2), (int) (pt.y - h / 2),
				(int) w, (int) h);
	}

	/**
	 * Linear interpolation at fraction i/d; d must be non-zero.
	 */
	private Point2D.Double interpolate(Point2D.Double oFrompoint,
			Point2D.Double oToPoint, double i, double d) {
		return new Point2D.Double((oFrompoint.x + (oToPoint.x - oFrompoint.x)
				* i / d), (oFrompoint.y + (oToPoint.y - oFrompoint.y) * i / d));
	}

	/**
	 * Turns a radian mid-angle into a text rotation. Tracing the branches, π/4 gives -π/4, 3π/4
	 * gives π/4, 5π/4 gives -π/4 and 7π/4 gives π/4, while 0 and π/2 come back unchanged. An angle
	 * whose half exceeds π is first reduced by 2π.
	 */
	private double normalizeAngle(double angle) {
		if (Math.abs(angle / 2.0) > Math.PI) {
			angle = angle - 2 * Math.PI;
		}
		if (angle < 0) {
			angle = 2 * Math.PI - (-angle);
		}
		if (angle % 2 * Math.PI != 0 && angle != Math.PI / 2) {
			if (angle < (Math.PI / 2)) {
				angle = -angle;
			} else if (angle < Math.PI) {
				angle = Math.PI - angle;
			} else if (angle == Math.PI) {
				angle = 0;
			} else if (angle <= Math.PI * 1.5) {
				angle = Math.PI - angle;
			} else {
				angle = 2 * Math.PI - angle;
			}
		}
		return angle;
	}

	/**
	 * start is arcStrPoint, oConstXYAxi the raw mid-angle and oConstYXAnglr the rotation. Left
	 * labels move back by their rotated width plus twice the gap along the rotation. Right labels
	 * move forward by one gap. Both shift half the font height across the line so the text centres
	 * on the leader; a raw angle of exactly 0 places the label level and centred vertically.
	 */
	private Point2D.Double labelOffset(Point2D.Double start, double oConstXYAxi,
			double oConstYXAnglr, Rectangle2D.Float fontsize,
			Rectangle2D.Float labelSize, float gap, boolean isLeft) {
		Point2D.Double point = new Point2D.Double();
		if (isLeft) {
			float gap2 = gap * 2;
			if (oConstYXAnglr > 0) {
				point.x = start.x - labelSize.width - gap2
						* Math.cos(oConstYXAnglr) + fontsize.height / 2
						* Math.sin(oConstYXAnglr);
				point.y = start.y - labelSize.height - gap2
						* Math.sin(oConstYXAnglr) + fontsize.height / 2
						* Math.cos(oConstYXAnglr);
			} else {
				point.x = start.x - labelSize.width
						- fontsize.height * Math.sin(oConstYXAnglr) / 2 - gap2
						* Math.cos(oConstYXAnglr);
				point.y = start.y - fontsize.height * Math.cos(oConstYXAnglr)
						/ 2 - gap2 * Math.sin(oConstYXAnglr);
			}
		} else {
			if (oConstXYAxi == 0) {
				point.x = start.x + gap;
				point.y = start.y - labelSize.height / 2;
			} else {
				if (oConstYXAnglr > 0) {
					point.x = start.x + gap * Math.cos(oConstYXAnglr)
							- fontsize.height / 2 * Math.sin(oConstYXAnglr);
					point.y = start.y + gap * Math.sin(oConstYXAnglr)
							- fontsize.height / 2 * Math.cos(oConstYXAnglr);
				} else {
					point.x = start.x + gap * Math.cos(oConstYXAnglr)
							+ fontsize.height / 2 * Math.sin(oConstYXAnglr);
					point.y = start.y - labelSize.height
							+ gap * Math.sin(oConstYXAnglr) + fontsize.height
							/ 2 * Math.cos(oConstYXAnglr);
				}
			}

		}

		return point;
	}

	public Point2D.Double getStartPoint() {
		// This reads vertex directly instead of geom: vertex[8][1] / 2 is the vertical radius. A
		// start angle of 0 gives the point at the box's right edge, on the centre line.
		double startX = Math.sin((vertex[9][0] + 90) * Math.PI / 180)
				* vertex[8][0] / 2.0 + vertex[0][0] + vertex[8][0] / 2f;
		double startY = Math.cos((vertex[9][0] + 90) * Math.PI / 180)
				* vertex[8][1] / 2.0 + vertex[0][1];

		return new Point2D.Double(startX, startY);
	}

	public Point2D.Double getEndPoint() {
		// Same ellipse formula as getStartPoint, at start plus extent.
		return new Point2D.Double(
				Math.sin((vertex[9][0] + vertex[9][1] + 90) * Math.PI / 180)
						* vertex[8][0] / 2.0
						+ vertex[0][0]
						+ vertex[8][0] / 2f,
				Math.cos((vertex[9][0] + vertex[9][1] + 90) * Math.PI / 180)
						* vertex[8][1] / 2.0 + vertex[0][1]);
	}

	public Point2D.Double getArcCenter() {
		return new Point2D.Double(vertex[0][0] + vertex[8][0] / 2f, vertex[0][1]);
	}

	public double getArcRadius() {
		return vertex[8][0] / 2f;
	}

	public double getArcExtendAngle() {
		return vertex[9][1];
	}

	/**
	 * Realigns the x of vertices 4-7 to vertices 0-3, using the current x
	 * offset of vertex 4 from vertex 0.
	 */
	public synchronized void updateXUnit() {
		if (tVertex.length > 4) {
			float m = tVertex[4][0] - tVertex[0][0];
			for (int i = 0; i < 4; i++) {
				tVertex[i + 4][0] = tVertex[i][0] + m;
			}
		}
	}

	public void setPattern(ChartFillPattern pattern) {
		this.fillPattern = pattern;
	}

	/**
	 * Does not assign the valueLabel field; null input gives null, and a new label uses this
	 * slice's cloned textStyle.
	 */
	public ChartLabelBase setLabels(String input) {
		ChartLabelBase valueLabel;
		if (input != null) {
			valueLabel = new ChartLabelBase(input);
			valueLabel.setChartTextStyle(textStyle);
		} else {
			valueLabel = null;
		}
		return valueLabel;
	}

	public boolean getIsShadow() {
		return shadow;
	}

	public double getPaperAngleY() {
		return paperAngleY;
	}

	public Arc2D.Double getItemShape() {
		return itemShape;
	}

	/**
	 * Must be called before locate(0), since updateLabel needs dataModel and textStyle. The clone
	 * keeps the caller's rotation for this slice, and the caller's own style is then reset to
	 * rotation 0.
	 */
	public void setAcrProperties(ChartDataSetModel dataModel,
			ChartPenStyle arcStyle, Number value, String text,
			int connectorStyle, int labelMode, boolean isShadow,
			float paperAngleY, float labelGap, boolean arcStyleEnabled,
			String prefix, String suffix, ChartTextStyle textStyle,
			boolean zeroHidden) {
		this.dataModel = dataModel;
		this.arcStyle = arcStyle;
		this.value = value;
		this.text = text;
		this.connectorStyle = connectorStyle;
		this.labelMode = labelMode;
		this.shadow = isShadow;
		this.paperAngleY = paperAngleY;
		this.labelGap = labelGap;
		this.arcStyleEnabled = arcStyleEnabled;
		this.suffix = suffix;
		this.prefix = prefix;
		this.textStyle = (ChartTextStyle) textStyle.clone();
		textStyle.setRotation(0d);
		this.zeroHidden = zeroHidden;
	}

	/**
	 * Builds a box laid along the spoke. a and c lie half the label height to either side of
	 * arcStrPoint, and d and b extend them outward by the label width along the mid-angle. The
	 * result is null until a label has a position.
	 */
	public Line2D.Double[] getBefLabelBounds() {
		if (valueLabel != null && labelPosition != null) {
			double ml = labelWidth;
			double m = labelHeight;
			double angle = 90 - (geom[4] + geom[5] / 2.0);

			Point2D.Double a = new Point2D.Double(arcStrPoint.x + m
					* Math.cos(angle * Math.PI / 180) / 2, arcStrPoint.y + m
					* Math.sin(angle * Math.PI / 180) / 2);
			Point2D.Double c = new Point2D.Double(arcStrPoint.x - m
					* Math.cos(angle * Math.PI / 180) / 2, arcStrPoint.y - m
					* Math.sin(angle * Math.PI / 180) / 2);

			Point2D.Double d = new Point2D.Double(a.x
					+ Math.sin((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
					* ml, a.y
					+ Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
					* ml);

			Point2D.Double b = new Point2D.Double(c.x
					+ Math.sin((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
					* ml, c.y
					+ Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
					* ml);

			Line2D.Double[] lines = new Line2D.Double[4];

			lines[0] = new Line2D.Double(a, c);
			lines[1] = new Line2D.Double(a, d);
			lines[2] = new Line2D.Double(c, b);
			lines[3] = new Line2D.Double(d, b);

			return lines;
		}
		return null;
	}

	/**
	 * The whole ellipse of the slice, ignoring its angles.
	 */
	public Arc2D getFullArc() {
		return new Arc2D.Double(geom[0], geom[1] - geom[3], geom[2],
				geom[3] * 2.0, 0, 360, Arc2D.CHORD);
	}

	public Point2D.Double getArcMiddlePoint() {
		return arcMiddle;
	}

	public Point2D.Double getArcStrPoint() {
		return arcStrPoint;
	}

	public void setArcStrPoint(Point2D.Double arcStrPoint) {
		this.arcStrPoint = arcStrPoint;
	}

	public ChartLabelBase getValueLabel() {
		return valueLabel;
	}

	public Number getNumber() {
		return value;
	}

	public void setLabelPosition(Point2D.Double labelPosition) {
		this.labelPosition = labelPosition;
	}

	/**
	 * Shifts an existing position by an offset; it cannot create one when labelPosition is null.
	 */
	public void setLabelPosition(double x, double y) {
		if (this.labelPosition == null) {
			return;
		}
		this.labelPosition = new Point2D.Double(this.labelPosition.x + x,
				this.labelPosition.y + y);
	}

	public double[] getLabelBaseSize() {
		return new double[] { labelWidth, labelHeight };
	}

	public void setOverlaped() {
		this.overlapped = true;
	}

	public Point2D.Double getLabelPosition() {
		return labelPosition;
	}

	public Line2D.Double getLabelBaseLine() {
		if (labelPosition == null) {
			return null;
		}
		// The segment runs from arcStrPoint outward along the mid-angle, one label width long.
		Point2D.Double point2 = new Point2D.Double(arcStrPoint.x + Math.sin(
				(geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
				* labelWidth, arcStrPoint.y
				+ Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
				* labelWidth);
		return new Line2D.Double(arcStrPoint, point2);
	}

	public Point2D.Double[] getLabelBaseP() {
		// Guarded by arcStrPoint rather than labelPosition, so it can return points for a label
		// that has no position.
		if (arcStrPoint == null) {
			return null;
		}
		double angle = geom[4] + geom[5] / 2.0;
		Point2D.Double point2 = new Point2D.Double(arcStrPoint.x + Math.sin(
				(geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
				* labelWidth, arcStrPoint.y
				+ Math.cos((geom[4] + geom[5] / 2.0 + 90.0) * Math.PI / 180)
				* labelWidth);

		return new Point2D.Double[] { arcStrPoint, point2 };
	}

	public void setIsDonut(boolean flag) {
		isDonut = flag;
	}

	/**
	 * Example: outerRatio 0.6 gives innerRatio 0.4, so on width 200 the hole is 120 wide.
	 */
	public void setDonutWidth(float outerRatio) {
		innerRatio = 1 - outerRatio;
	}

	public boolean LabelSide() {
		if (arcMiddle != null && arcStrPoint != null) {
			// True means the label lies on the left; false is also returned before positionLabel
			// has run.
			return arcStrPoint.x < arcMiddle.x;
		}
		return false;
	}

}
