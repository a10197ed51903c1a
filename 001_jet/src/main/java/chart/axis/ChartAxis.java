package chart.axis;

import chart.ChartLabelBase;
import chart.ChartObject;
import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartNumericAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The base class for 2-D and 3-D axis classes, including ChartCategoryAxis and ChartNumericAxis classes.
 */
public class ChartAxis extends ChartObject {

	/* Constant for no axis tick marks. */
	public final static int TICK_TYPE_NONE = 0;

	/* Constant for tick marks displayed outside the axis. */
	public final static int TICK_TYPE_OUTSIDE = 1;

	/* Constant for tick marks displayed inside the axis. */
	public final static int TICK_TYPE_INSIDE = 2;

	/* Constant for tick marks displayed across the axis, outside and inside the axis. */
	public final static int TICK_TYPE_CROSS = 3;

	/* There is no axis located in the chart */
	public final static int POSITION_NONE = 0;

	/* There is a horizontal axis located at the upper area of the chart */
	public final static int POSITION_TOP = 1;

	/* There is a vertical axis located at the left-hand area of the chart */
	public final static int POSITION_LEFT = 2;

	/* There is a horizontal axis located at the lower area of the chart */
	public final static int POSITION_BOTTOM = 3;

	/* There is a vertical axis located at the right-hand area of the chart */
	public final static int POSITION_RIGHT = 4;

	/* Constant for automatic axis positioning in three-dimensional charts. */
	public final static int POSITION_3D_AUTO = 5;

	/* Constant for label displayed outside the chart plot area. */
	public final static int LABEL_TYPE_OUTSIDE = 0;

	/* Constant for label displayed inside the chart plot area. */
	public final static int LABEL_TYPE_INSIDE = 1;

	/* The position of the current axis. */
	protected float[][] axisPoint;

	/* the positions of tickmarks for the axis */
	protected float[][] majorTickMarkPoint;

	private float[][] minorTickMarkPoint;

	/* the positions of labels for the axis */
	protected float[][] labelPoint;

	/* the position of labels */
	private int[][] labelPosition;

	/* axis label bounds */
	private GeneralPath[] labelShapes;

	private int radarArrowStyle;

	private int unitWidth = -1;

	private double axisAngle;

	/* Axis position */
	private int axisPosition;

	/* Axis line */
	private Line2D.Float axisLine;

	private float shearWidthDelta;

	protected ChartAxisProperties properties;// Axes properties

	protected ChartDataFilter filter;// Axis value filter

	protected ChartLabelBase[] paintingLabels;// Labels for painting axis

	private ChartTextStyle labelStyle;// The label style

	/**The flag of showing axis*/
	private boolean show;

	private Point2D.Double[][] cornerPoints;// The corner points for labels

	private int labelStep;// Label gap

	private int visibleLabels;// the number of visible labels in chart

	protected int numOfTicks;// the number of ticks

	private int totalLabels;// the total number of labels

	private Rectangle2D[] labelBounds;

	private float labelOffsetX;// the label x offset

	private float labelOffsetY;// the label y offset

	/* A flag to identify the axis in depth. */
	protected boolean isDepth = false;

	/**
	 * Creates a new ChartAxis instance with specified properties.
	 * 
	 * @param properties
	 *            The ChartAxisProperties instance
	 */
	ChartAxis(ChartAxisProperties properties) {

		this.properties = properties;
	}

	/**
	 * Initialize the uninitialized data
	 */
	public void init() {

		// paintingLabels must be set before init. The label arrays below are only allocated when
		// tick mark labels are shown, and locate and paint check the same flag before they use
		// them.
		totalLabels = paintingLabels.length;

		radarArrowStyle = 0;

		// Create a label style instance for painting labels.
		labelStyle = (ChartTextStyle) properties.getLabelTextStyle().clone();

		axisLine = new Line2D.Float();

		// Allocate the axis end points
		axisPoint = new float[2][2];
		labelOffsetX = 0;
		labelOffsetY = 0;
		// Initialize only if showing label
		if (properties.isShowTickMarkLabels()) {

			labelPosition = new int[totalLabels][2];
			labelShapes = new GeneralPath[totalLabels];
			labelBounds = new Rectangle2D[totalLabels];
			cornerPoints = new Point2D.Double[totalLabels][4];

			labelStep = properties.getLabelEveryNTickMarks();
			// A step of 0 or below is raised to 1. With a step of 0, the loops that advance by
			// labelStep would never end.
			labelStep = labelStep > 1 ? labelStep : 1;

			for (int i = 0; i < totalLabels; i++) {

				labelShapes[i] = new GeneralPath();
				// Placeholder bounds, so no entry is null before the first layout.
				labelBounds[i] = new Rectangle();

			}

			double formatAngle = formatAngle(labelStyle.getRotation());
			labelStyle.setRotation(formatAngle);

			// the word wrap only works in horizontal direction
			if (formatAngle != 0 && labelStyle.getWordWrapper()) {
				labelStyle.setWordWrapper(false);
				// The wrap flag is also cleared on the properties style, because paintLabel and
				// placeLabel read the wrap flag from there and not from labelStyle.
				properties.getLabelTextStyle().setWordWrapper(false);// Reset
																	 // label
																	 // style
			}

		}
	}

	/**
	 * Locates the axis position in the chart.
	 */
	public void locate() {

		// Compute the axis' label position
		if (properties.isShowTickMarkLabels() && axisPosition != POSITION_NONE) {

			layoutLabels();
		}
	}

	/**
	 * Returns the maximum dimension of labels for 3D support.
	 * 
	 * @return the maximum dimension of labels
	 */

	public Dimension getMaxDimensionOfLabelsFor3D() {

		// Reset label style.
		resetLabelStyle();

		// Apply the label style.
		applyLabelStyle(labelStyle);

		Dimension dimension = new Dimension();

		// Find out the bounding rectangle of the longest label
		if (paintingLabels != null) {

			// Wrapping is limited to the unit width only when one has been set.
			if (labelStyle.getWordWrapper() && unitWidth > 0)
				labelStyle.setWordWrap(unitWidth);

			float[] fs = longestLabelInfo();

			dimension.width = (int) fs[0];
			dimension.height = (int) fs[1];
		}

		return dimension;
	}

	/**
	 * Returns the maximum dimension of labels;
	 * 
	 * @return the maximum dimension of labels
	 */
	public Dimension getMaxDimensionOfLabels() {

		// Reset label style.
		resetLabelStyle();

		// Apply the style to labels.
		applyLabelStyle(labelStyle);

		Dimension dimension = new Dimension();

		// Find out the bounding rectangle of the longest label
		if (paintingLabels != null) {

			// The tickmark labels are inside the plot area
			if (properties.getLabelPosition() == LABEL_TYPE_INSIDE) {

				// Labels inside the plot take no room outside it.
				dimension.width = 0;
				dimension.height = 0;
				return dimension;
			}

			if (labelStyle.getWordWrapper() && unitWidth > 0)
				labelStyle.setWordWrap(unitWidth);

			float[] fs = longestLabelInfo();
			dimension.width = (int) fs[0];
			dimension.height = (int) fs[1];
		}

		return dimension;
	}

	/**
	 * Returns the width of the first axis label.
	 */
	public double getAxisFristLabelWidht()
	{
		// Needs a non-empty paintingLabels.
		return labelStyle.getDimension(this.paintingLabels[0].getLabelText()).getWidth();
		 
	}
	/**
	 * Returns the width of the last axis label, or 0 if there is no label
	 * array or only a single label.
	 */
	public double getAxisLastLabelWidht()
	{
		if(paintingLabels==null||paintingLabels.length==1)
		{
			return 0;
		}
		return labelStyle.getDimension(this.paintingLabels[paintingLabels.length-1].getLabelText()).getWidth();
	}
	/**
	 * Renders the axis to the output device.
	 * 
	 * @param g2
	 *            The 2-dimensional graphics interface
	 */
	public void paint(Graphics2D g2) {

		// No need to paint the axis.
		if (axisPosition == POSITION_NONE)
			return;

		// Labels are laid out again on every paint so that labelPosition matches the current axis
		// points. Labels are drawn before the ticks, so the ticks are painted over them.
		locate();

		drawAxis(g2, axisPoint);

		// Draw the labels on the axis
		if (properties.isShowTickMarkLabels())
			drawLabels(g2);

		// Draw the major ticks
		if (properties.getTickMarkType() != ChartAxis.TICK_TYPE_NONE)
			drawTickMark(g2, properties.getTickMarkPen(), majorTickMarkPoint, properties
					.getTickMarkLength(), properties.getTickMarkType(), numOfTicks);

		// Draw the minor ticks
		if (properties.getMinorTickMarkType() != ChartAxis.TICK_TYPE_NONE)
			drawTickMark(g2, properties.getTickMarkPen(), minorTickMarkPoint, properties
					.getMinorTickMarkLength(), properties.getMinorTickMarkType(), numOfTicks - 1);
	}

	/**
	 * Draws the axis when the axis is visible.
	 * 
	 * @param g2
	 *            The graphics interface
	 * @param axisPoint
	 *            The axis points
	 */
	protected void drawAxis(Graphics2D g2, float[][] axisPoint) {

		GeneralPath line = new GeneralPath();

		line.reset();
		line.moveTo(axisPoint[0][0], axisPoint[0][1]);
		line.lineTo(axisPoint[1][0], axisPoint[1][1]);

		properties.getAxisPen().draw(g2, line);

		// Kept for searchSelectedAxis and getAxisAreaPath. Until the first paint it is the
		// zero-length line created in init.
		axisLine.setLine(axisPoint[0][0], axisPoint[0][1], axisPoint[1][0], axisPoint[1][1]);

		if (!(this instanceof ChartCategoryAxis) && radarArrowStyle != 0) {

			double angle = (angleOf(axisPoint[1][1] - axisPoint[0][1], axisPoint[1][0]
					- axisPoint[0][0])
					- Math.PI / 2);

			// Only non-category axes get the arrow, drawn at the end point with coordinates cut to
			// int.
			new ChartAxisArrowStyle(radarArrowStyle).draw(g2, (int) axisPoint[1][0],
					(int) axisPoint[1][1], angle);
		}
	}

	/**
	 * Draws the axis tickmarks.
	 * 
	 * @param g2
	 *            the graphics interface
	 * @param tickMarkPen
	 *            the pen used to draw the tickmarks
	 * @param tickMarkPoint
	 *            the tickmarks points
	 * @param tickMarkLength
	 *            the length of tickmarks
	 * @param tickMarkType
	 *            the type of tickmarks
	 * @param tickMarkNumber
	 *            the number of tickmarks
	 */
	protected void drawTickMark(Graphics2D g2, ChartPenStyle tickMarkPen, float[][] tickMarkPoint,
			float tickMarkLength, int tickMarkType, int tickMarkNumber) {

		if (tickMarkPoint == null || tickMarkPoint.length == 0)
			return;

		float[] tickMarkEndPoint = null;

		GeneralPath line = new GeneralPath();

		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

		tickMarkEndPoint = new float[2];

		// Compute the angle of the tickmarks from the axis
		float angle = (float) (computeAxisAngle() + Math.PI / 2);
		// The tick runs perpendicular to the axis. On a top axis (angle 0) the tick angle is PI/2,
		// so the x step is 0 and the y step is 1. TICK_TYPE_OUTSIDE then draws from y - length,
		// which is upward and away from the plot.
		float realAngle = (float) (angle - (angle > Math.PI * 2 ? Math.PI * 2 : 0));

		// sinTick holds the x component (cosine) and cosTick the y component (sine) of the tick
		// direction. The y terms below are subtracted because screen y points down.
		float sinTick = (float) Math.cos(realAngle);
		float cosTick = (float) Math.sin(realAngle);

		// tickMarkPoint must have at least tickMarkNumber rows. Minor ticks are drawn with
		// numOfTicks - 1.
		for (int j = 0; j < tickMarkNumber; j++) {

			tickMarkEndPoint[0] = tickMarkPoint[j][0];
			tickMarkEndPoint[1] = tickMarkPoint[j][1];

			line.reset();

			// Draw each tick mark
			switch (tickMarkType) {
			case ChartAxis.TICK_TYPE_OUTSIDE:
				x1 = tickMarkEndPoint[0] + Math.round(sinTick * tickMarkLength);
				y1 = tickMarkEndPoint[1] - Math.round(cosTick * tickMarkLength);
				x2 = tickMarkEndPoint[0];
				y2 = tickMarkEndPoint[1];
				line.moveTo(x1, y1);
				line.lineTo(x2, y2);
				break;

			case ChartAxis.TICK_TYPE_INSIDE:
				x1 = tickMarkEndPoint[0] - Math.round(sinTick * tickMarkLength);
				y1 = tickMarkEndPoint[1] + Math.round(cosTick * tickMarkLength);
				x2 = tickMarkEndPoint[0];
				y2 = tickMarkEndPoint[1];
				line.moveTo(x1, y1);
				line.lineTo(x2, y2);
				break;

			case ChartAxis.TICK_TYPE_CROSS:
				// Each half is round((length + 1) / 2) along the tick direction. A length of 5
				// gives 3 pixels on each side of the axis.
				x1 = tickMarkEndPoint[0] - Math.round(sinTick * (tickMarkLength + 1) / 2);
				y1 = tickMarkEndPoint[1] + Math.round(cosTick * (tickMarkLength + 1) / 2);

				x2 = tickMarkEndPoint[0] + Math.round(sinTick * (tickMarkLength + 1) / 2);
				y2 = tickMarkEndPoint[1] - Math.round(cosTick * (tickMarkLength + 1) / 2);
				line.moveTo(x1, y1);
				line.lineTo(x2, y2);
				break;
			}

			tickMarkPen.draw(g2, line);
		}

	}

	/**
	 * Detect whether the given two labels overlap each other.
	 * 
	 * @param index1
	 *            the index of the first label
	 * @param index2
	 *            the index of the second label
	 * @param p1
	 *            the points defining the first label's bounds
	 * @param p2
	 *            the points defining the second label's bounds
	 * @return true if the two labels overlap otherwise false.
	 */
	private boolean overlaps(int index1, int index2, Point2D.Double p1[], Point2D.Double p2[]) {

		// Takes the far edge of the first label (corners 2 and 3) and the near edge of the second
		// (corners 0 and 1). It joins them by the line p1[2]-p2[0] and the line p1[3]-p2[1].
		// Slopes are kept as dx/dy. The whole test returns false when p2[0] or p2[1] lies level
		// with p1[2], which keeps the division below from meeting a zero height.
		double x1 = p1[2].x, x2 = p1[3].x, x = p2[0].x, x00 = p2[1].x, y1 = p1[2].y, y2 = p1[3].y, y = p2[0].y, y00 = p2[1].y;

		// Avoid parallel lines.
		if (y != y1 && y00 != y1) {

			double m = (x - x1) / (y - y1);
			double m0 = (x00 - x2) / (y00 - y2);

			// Equal slopes mean the two connecting lines are parallel and never cross, and that
			// case counts as an overlap.
			if (m == m0) {

				return true;
			}

			// Calculate the point intersected by the two lines.
			double p1x, p1y;
			// Solves x1 + m(Y - y1) = x2 + m0(Y - y2) for the crossing height Y. The x coordinate
			// is then found the same way from the inverse slopes.
			p1y = (x1 - x2 + m0 * y2 - m * y1) / (m0 - m);
			double im = 1 / m;
			double im0 = 1 / m0;
			p1x = (y1 - y2 + im0 * x2 - im * x1) / (im0 - im);

			// Detect to see if the point hits the label.
			if (labelShapes[index1].contains(p1x, p1y) || labelShapes[index2].contains(p1x, p1y)) {

				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Draws labels on the axis.
	 * 
	 * @param g2
	 *            The graphics interface
	 */
	protected void drawLabels(Graphics2D g2) {

		int old = 0;

		// Make sure the labels will be painted on the gaps.
		for (int i = 0; i < visibleLabels; i += labelStep) {

			if (paintingLabels[i] == null)
				continue;

			// Best effort mode, skip labels overlapping the last painted one
			if (properties.isBestEffort()) {
				// Label 0 is always painted. A later label is painted only if it does not overlap
				// the last label painted, and only then does it become the reference for the next
				// test.
				if (!(i > 0 && overlaps(old, i, cornerPoints[old], cornerPoints[i]))) {
					old = i;
					paintLabel(g2, i);
				}
			} else {
				paintLabel(g2, i);
			}

		}
	}

	private void paintLabel(Graphics2D g2, int i) {
		paintingLabels[i].locate();
		// If there is no text wrapping and the label is flat there is no need
		// to rotate the label.
		if (properties.getLabelTextStyle().getRotation() % (Math.PI * 2) == 0
				&& !properties.getLabelTextStyle().getWordWrapper())
			paintingLabels[i].paintTextNoRotation(g2, labelPosition[i][0], labelPosition[i][1]);
		else
			paintingLabels[i].paint(g2, labelPosition[i][0], labelPosition[i][1]);
	}

	/**
	 * Computes and saves the labels' position for the axis.
	 */
	private void layoutLabels() {

		// Compute the angle of the labels from the axis
		float angle = computeAxisAngle();
		this.axisAngle = angle;
		float cosLabel = (float) Math.cos(angle);
		float sinLabel = (float) Math.sin(angle);

		// The real visible label numbers got from the input numbers
		int numLabelLayered = properties.getNumOfLabels();
		// visibleLabels is the smaller of getNumOfLabels and totalLabels, and a negative setting
		// means all labels. With 10 labels, -1 gives 10 and 4 gives 4.
		visibleLabels = totalLabels;
		int visible = numLabelLayered > visibleLabels ? visibleLabels : numLabelLayered;
		visibleLabels = visible > -1 ? visible : visibleLabels;

		// For numeric axis, there might be no tickmarks, and this will make the
		// labels at the desired position.
		if (this instanceof ChartNumericAxis) {

			ChartNumericAxisProperties numProperties = (ChartNumericAxisProperties) properties;
			if (numProperties.getNumOfTickMarks() > 0) {
				// n tick marks give n + 1 ticks, so 5 gives 6. The count is capped by totalLabels
				// and in turn caps visibleLabels.
				numOfTicks = numProperties.getNumOfTickMarks() + 1;

				// Make sure that the tickmark number will not be greater than
				// the label number.
				numOfTicks = numOfTicks > totalLabels ? totalLabels : numOfTicks;
				visibleLabels = visibleLabels > numOfTicks ? numOfTicks : visibleLabels;
			}
		}

		
		float labelHeight = 0;
		int maxWidth = 0, index = 0;

		for (int i = 0; i < totalLabels; i += labelStep) {

			if (paintingLabels[i] == null)
				continue;

			// The longest label is chosen by character count, not by measured width. Its height is
			// used for every label, so single-line labels share one baseline offset.
			int temp = paintingLabels[i].getLabelText().length();

			index = maxWidth > temp ? index : i;
			maxWidth = maxWidth > temp ? maxWidth : temp;
		}

		labelHeight = (float) labelStyle.getDimension(paintingLabels[index].getLabelText())
				.getHeight();

		for (int i = 0; i < visibleLabels; i += labelStep) {

			if (paintingLabels[i] != null) {
				// Computes the position for the tickmark
				placeLabel(paintingLabels[i], labelPoint[i], cosLabel, sinLabel, i, labelHeight);
			}
		}
	}

	private void placeLabel(ChartLabelBase paintingLabel, float[] labelPoint, float cos,
			float sin, int index, float labelHeightMax) {

		float labelWidth = 0;
		float cosLabel = cos, sinLabel = sin;

		float[] tickPoint = new float[2];

		float tickShew = 0;

		float tickSpace = properties.getLabelAxisGap();

		// Depend on user's setting, the label either overlaps with the axis
		// line or the gap tickmarks and the axis line
		switch (properties.getTickMarkType()) {

		case ChartAxis.TICK_TYPE_OUTSIDE: {
			// Outside ticks push the label past the whole tick length, cross ticks past half of
			// it, inside or absent ticks not at all.
			tickShew = properties.getTickMarkLength();
			break;
		}

		case ChartAxis.TICK_TYPE_INSIDE: {
			tickShew = 0;
			break;
		}

		case ChartAxis.TICK_TYPE_CROSS: {
			tickShew = properties.getTickMarkLength() / 2;
			break;
		}
		}
		
		double angle = formatAngle(labelStyle.getRotation());
		
		Rectangle2D.Float dimension = (Rectangle2D.Float) labelStyle.getDimension(paintingLabel
				.getLabelText());
		float shearing = labelStyle.getShearing();
		if (shearing != 0) {
			labelStyle.setRotation(0);
			float preW = dimension.width;
			labelStyle.setShearing(0);
			paintingLabel.setChartTextStyle(labelStyle);
			// The width gained through shearing, measured as the sheared width minus the width
			// with shearing 0 and rotation 0. shearedPosition uses it later.
			shearWidthDelta = preW - (float) labelStyle.getDimension(
					paintingLabel.getLabelText()).getWidth();
			labelStyle.setShearing(shearing);
			// Exact multiples of PI/2 are moved back by PI/360, so PI/2 becomes 89.5 degrees. For
			// sheared labels this stops rotatedLabelPosition from taking its horizontal or
			// vertical branch.
			if (angle != 0 && angle % (Math.PI / 2) == 0) {
				// Half a degree
				angle -= 0.008726646259971648;
			}

			labelStyle.setRotation(angle);
			paintingLabel.setChartTextStyle(labelStyle);
		}

		labelWidth = dimension.width;
		
		switch (properties.getLabelPosition()) {

		case LABEL_TYPE_INSIDE: {
			if(!isDepth){
				// Depth axes keep their earlier offsets, which init sets to 0.
				calculateAxisOffset(paintingLabel);
			}
			
			break;
		}
		}
		float[] pos;
		float posX = 0, posY = 0;
		// Rotated labels
		if (angle != 0) {
			pos = rotatedLabelPosition(labelPoint, posX, posY, sinLabel, angle, sin, cos, tickShew,
					paintingLabel.getLabelText(), dimension);
			pos[0] += labelOffsetX;
			pos[1] -= labelOffsetY;
		} else {
				// The left aligned labels will overlap with tick marks, make
				// them
				// shift to left
				posX = (((sinLabel + 1) / 2) * labelWidth + sinLabel * tickShew);
				pos = new float[2];
				pos[0] = labelPoint[0] - Math.round(sinLabel * tickSpace) - posX + labelOffsetX;
				pos[1] = labelPoint[1] - cosLabel * tickSpace - cosLabel * tickShew
				- labelOffsetY;
				if (!properties.getLabelTextStyle().getWordWrapper()) {
					// Middle aligned text will be properly placed with only single
					// line
					pos[1] -= (cosLabel - 1) / 2 * labelHeightMax;
				} else {
					pos[1] -= (cosLabel + 1) / 2 * dimension.height;
				}
		}

		// angle is already in 0..2PI, so every rotated label gets the quadrant shift.
		if (angle > 0) {
			posX = pos[0];
			posY = pos[1];
			pos = quadrantOffset(angle, posX, posY, dimension.width, dimension.height);
		}

		computeLabelBounds(index, pos[0], pos[1], paintingLabel, dimension);

		// Cache the position
		labelPosition[index][0] = (int) pos[0];
		labelPosition[index][1] = (int) pos[1];

	}

	/**
	 * Angle should be formatted between 0,2PI
	 */
	private float[] rotatedLabelPosition(float[] labelPoint, float posX, float posY, float sinLabel,
			double angle, float sin, float cos, float tickShew, String text,
			Rectangle2D.Float dim) {
		float tickSpace = properties.getLabelAxisGap();

		float[] pos = new float[2];

		int right = 0, vertical = 0;
		// Signs of the cosine and sine of the rotation angle
		float sinX = (float) (Math.cos(angle) == 0 ? 0 : Math.cos(angle) / Math.abs(Math.cos(angle)));
		float sinY = (float) (Math.sin(angle) == 0 ? 0 : Math.sin(angle) / Math.abs(Math.sin(angle)));

		// right is set for a rotation of PI, because placeLabel only calls this with a non-zero
		// angle. vertical is set for an odd multiple of PI/2.
		right = angle % Math.PI == 0 ? 1 : 0;
		vertical = right == 1 ? 0 : angle % (Math.PI / 2) == 0 ? 1 : 0;

		// This is for the horizontal and vertical labels, for the
		// overlapping labels
		if (right == 1) {
			posX = (((sinLabel - 1) * (dim.width / 2)) + sinLabel * tickShew);
			posY = labelPoint[1] - Math.round(cos * (tickSpace + tickShew))
					+ (dim.height * (cos - 1)) / 2;
		}  else if (vertical == 1) {
			posX = (((sinY * (sinLabel * sinY + 1)) / 4 * dim.width) + sinLabel * tickShew);
			posY = labelPoint[1] - Math.round(cos * (tickSpace + tickShew))
					+ (sinY * dim.height * (cos - 1)) / 2 - (cos * (sinY + 1) / 2 * dim.height);
		} else {
			// The left aligned labels will overlap with tick marks, make them
			// shift to left
			posX = sinLabel * tickShew;
			posY = labelPoint[1] - Math.round(cos * (tickSpace + tickShew));
		}
		// rotation angle plus the axis angle
		double newAngle;
		// The axis angle comes from layoutLabels. Only a combined angle below PI gets the corner
		// shift and the shear correction.
		newAngle = formatAngle(angle + axisAngle);
		posX = labelPoint[0] - Math.round(sinLabel * tickSpace) - posX;

		if (newAngle < Math.PI) {
			// The vertical label offset moves to the left which in the direct
			// of rotation
			if (!(right == 1) && !(vertical == 1)) {
				posX = posX - sinX * dim.width;
				posY = posY - sinY * dim.height;
			}
			if (labelStyle.getShearing() != 0.0) {
				float[] shearedPosition = shearedPosition(posX, posY, dim.width, dim.height,
						newAngle, axisAngle);
				posX = shearedPosition[0];
				posY = shearedPosition[1];

			}
		}

		pos[0] = posX;
		pos[1] = posY;
		return pos;
	}

	private float[] shearedPosition(float posX, float posY, float width, float height,
			double newAngle, double angle) {

		float[] pos = new float[2];

		double d = Math.PI;
		// The cosine and sine of the angle
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);

		float shearing = labelStyle.getShearing();

		if (newAngle <= d * 0.5)
			if (shearing > 0) {
				posX = posX - ((cos + 1 - sin * 2) * width - cos * shearWidthDelta / 2);
			} else {
				posX = posX + ((cos - 1 + sin) * width - cos * shearWidthDelta / 2);
			}

		else {

			// Third quadrant and the fourth quadrant
			if (shearing > 0) {
				posX = posX - ((cos - 1 + sin) * width - cos * shearWidthDelta / 2);
				posY += sin * height;
			} else {
				posX = posX - ((cos + 1 - sin * 2) * width - cos * shearWidthDelta / 2);
				posY += sin * height;
			}
		}
		pos[0] = posX;
		pos[1] = posY;
		return pos;
	}

	/**
	 * Unify the angle into the range from 0 to 2PI.
	 */
	public double formatAngle(double angle) {

		// Maps the angle into 0..2PI, so -PI/2 gives 3PI/2 and 5PI/2 gives PI/2. A negative exact
		// multiple of 2PI comes out as 2PI rather than 0.
		return angle < 0 ? (2 * Math.PI + (angle % (2 * Math.PI))) : angle % (2 * Math.PI);
	}

	private float angleOf(double y, double x) {

		float angle = 0;
		float pi = (float) Math.PI;

		// Screen y grows downward, so y is flipped to get a counter-clockwise angle in 0..2PI. For
		// example, dx 1 and dy -1 (pointing up and right) gives PI/4. A zero vector gives 3PI/2.
		y *= -1;

		if (x == 0) {
			angle = y > 0 ? pi / 2 : (3 * pi) / 2;
		} else {

			float temp = (float) Math.atan(y / x);

			if (x > 0)
				angle = y >= 0 ? temp : temp + 2 * pi;
			else
				angle = temp + pi;

		}
		return angle;
	}

	/**
	 * For labels getting word wrap styles,dimension is changed because of
	 * angles. the return value are the <strong>width, height and the index of
	 * the longest label</strong>
	 * 
	 * @return the width and height of the longest label
	 */
	private float[] longestLabelInfo() {

		float[] longestLabelSize = new float[3];
		int maxWidth = 0, temp = 0, index = 0;

		// compute the maximum dimension of the labels
		for (int i = 0; i < totalLabels; i++) {

			// Every label must be non-null here, unlike in layoutLabels. On a tie in length the
			// later index wins. Slot 2 holds the index as a float.
			temp = paintingLabels[i].getLabelText().length();

			index = maxWidth > temp ? index : i;
			maxWidth = maxWidth > temp ? maxWidth : temp;
		}

		Rectangle2D.Float dimension = (Rectangle2D.Float) labelStyle.getDimension(paintingLabels[index]
				.getLabelText());

		longestLabelSize[0] = dimension.width;
		longestLabelSize[1] = dimension.height;
		longestLabelSize[2] = index;
		return longestLabelSize;
	}

	/**
	 * Applies the style to labels.
	 * 
	 * @param style
	 *            the style to be applied to labels
	 */
	private void applyLabelStyle(ChartTextStyle style) {

		for (int i = 0; i < totalLabels; i++) {

			paintingLabels[i].setChartTextStyle(style);
		}
	}

	/**
	 * compute the axis' angle
	 * 
	 * @return the axis' angle
	 */
	private float computeAxisAngle() {

		// compute the axis' angle and the tickmark angle
		float angle = angleOf(axisPoint[1][1] - axisPoint[0][1], axisPoint[1][0] - axisPoint[0][0]);

		// calculate the rotation of the for the axis position
		if (axisPosition != POSITION_NONE) {

			// The four fixed positions override the geometric angle. POSITION_3D_AUTO and any
			// other value keep the angle of the axis line itself.
			switch (axisPosition) {

			case POSITION_TOP:
				angle = 0;
				break;
			case POSITION_RIGHT:
				angle = (float) (3 * Math.PI / 2);
				break;
			case POSITION_BOTTOM:
				angle = (float) Math.PI;
				break;
			case POSITION_LEFT:
				angle = (float) (Math.PI / 2);
				break;
			}
		}
		return angle;
	}

	/**
	 * Computes the offset for label position according to the rotation angle
	 * and DIMENSION of the label.
	 * 
	 * @param angle
	 *            the label's rotation angle
	 * @param posX
	 *            the label's x coordinate
	 * @param posY
	 *            the label's y coordinate
	 * @param width
	 *            the label's width
	 * @param height
	 *            the label's height
	 * @return the offset value of the label position
	 */
	private float[] quadrantOffset(double angle, float posX, float posY, float width, float height) {

		double pi = Math.PI;

		// The rotation angle is greater than PI / 2 but not greater than PI
		if (angle > pi / 2 && angle <= pi) {
			// (PI/2, PI] moves left by the width, (PI, 3PI/2] moves left and up, (3PI/2, 2PI)
			// moves up. A rotation of PI shifts x by the full width only.
			posX -= width;
		}
		// The rotation angle is greater than PI but not greater than PI * 3 / 2
		else if (angle > pi && angle <= pi * 3 / 2) {
			posX -= width;
			posY -= height;
		}
		// The rotation angle is greater than PI * 3 / 2 but less than PI
		// * 2
		else if (angle > pi * 3 / 2 && angle < pi * 2) {
			posY -= height;
		}

		float[] pos = new float[2];
		pos[0] = posX;
		pos[1] = posY;
		return pos;
	}

	/**
	 * Computes the label bounds based on its coordinate, rotation angle and
	 * dimension.
	 * 
	 * @param i
	 *            the index of the label
	 * @param x
	 *            the label's x coordinate in the axis system
	 * @param y
	 *            the label's y coordinate in the axis system
	 * @param paintingLabel
	 *            the label to be painted
	 * @param pd
	 *            the label's dimension
	 */
	private void computeLabelBounds(int i, float x, float y, ChartLabelBase paintingLabel,
			Rectangle2D.Float pd) {
		// The rotation angle of the label
		double angle = labelStyle.getRotation();

		ChartTextStyle style = paintingLabel.getChartTextStyle();
		// If the text is wrapped
		if (style.getWordWrapper()) {

			double fristLineHeight = style.getWordWrapFristLineHeight();

			// Wrapped labels: the box starts one first-line height above y.
			cornerPoints[i][0] = new Point2D.Double(x, y + pd.height - fristLineHeight);
			cornerPoints[i][1] = new Point2D.Double(x + pd.width, y + pd.height - fristLineHeight);
			cornerPoints[i][2] = new Point2D.Double(x + pd.width, y - fristLineHeight);
			cornerPoints[i][3] = new Point2D.Double(x, y - fristLineHeight);
		}
		// The label is not rotated
		else if (angle == 0) {
			cornerPoints[i][0] = new Point2D.Double(x, y);
			cornerPoints[i][1] = new Point2D.Double(x + pd.width, y);
			cornerPoints[i][2] = new Point2D.Double(x + pd.width, y - pd.height);
			cornerPoints[i][3] = new Point2D.Double(x, y - pd.height);
		}
		// The label is rotated PI / 2 radians.
		else if (angle == Math.PI / 2) {
			cornerPoints[i][0] = new Point2D.Double(x, y);
			cornerPoints[i][1] = new Point2D.Double(x + pd.width, y);
			cornerPoints[i][2] = new Point2D.Double(x + pd.width, y + pd.height);
			cornerPoints[i][3] = new Point2D.Double(x, y + pd.height);
		}
		// The label is rotated PI radians.
		else if (angle == Math.PI) {
			cornerPoints[i][0] = new Point2D.Double(x, y);
			cornerPoints[i][1] = new Point2D.Double(x + pd.width, y);
			cornerPoints[i][2] = new Point2D.Double(x + pd.width, y + pd.height);
			cornerPoints[i][3] = new Point2D.Double(x, y + pd.height);
		}
		// Labels rotated by any other angle.
		else {
			// A copy with rotation 0 gives the unrotated width and height, and the box is then
			// turned by the angle. Corner 0 is the origin, 1 lies along the width, and 3 lies
			// along the height.
			ChartTextStyle ts = (ChartTextStyle) style.clone();
			ts.setRotation(0);
			Rectangle2D.Float dim = (Rectangle2D.Float) ts.getDimension(paintingLabel
					.getLabelText());
			float height = dim.height;
			float width = dim.width;
			double cosA = Math.cos(angle);
			double sinA = Math.sin(angle);

			double tanA = Math.abs(Math.tan(angle));
			// Converted to degrees in 0..360 to choose which corner the rotated text starts from.
			double degree = angle < 0 ? (2 * Math.PI + (angle % (2 * Math.PI))) : angle % (2 * Math.PI);
			degree = degree / Math.PI * 180;
			float offSetX = pd.width;
			float offSetY = pd.height;

			if (degree <= 90) {
				y = (float) (y + height * cosA);
			} else if (degree > 90 && degree <= 180) {
				x += offSetX;
				y += (float) (-height * cosA);
			} else if (degree > 180 && degree <= 270) {

				x += offSetX;
				y += offSetY - (float) Math.ceil(-height * cosA);
			} else if (degree > 270) {

				x += (float) (-height * sinA);
				y += offSetY;
			}
			cornerPoints[i][0] = new Point2D.Double(x, y);
			cornerPoints[i][1] = new Point2D.Double(x + width * cosA, y + width * sinA);
			cornerPoints[i][2] = new Point2D.Double(x + width * cosA + height * sinA, y + width
					* sinA - height * cosA);
			cornerPoints[i][3] = new Point2D.Double(x + height * sinA, y - height * cosA);
		}

		// Computes the label shape
		labelShapes[i].reset();
		labelShapes[i].moveTo((float) cornerPoints[i][0].x, (float) cornerPoints[i][0].y);
		labelShapes[i].lineTo((float) cornerPoints[i][1].x, (float) cornerPoints[i][1].y);
		labelShapes[i].lineTo((float) cornerPoints[i][2].x, (float) cornerPoints[i][2].y);
		labelShapes[i].lineTo((float) cornerPoints[i][3].x, (float) cornerPoints[i][3].y);
		labelShapes[i].closePath();

		// Width and height come from corners 0, 1 and 3, so they can be negative for rotated
		// labels.
		labelBounds[i] = new Rectangle2D.Double(x, y, cornerPoints[i][1].x - cornerPoints[i][0].x,
				cornerPoints[i][3].y - cornerPoints[i][0].y);
	}

	/**
	 * Returns an array of labels used by the axis.
	 * 
	 * @return String[] the array of labels used by the axis
	 */
	public String[] getLabels() {

		if (paintingLabels == null)
			return null;

		String[] labels = new String[totalLabels];

		for (int i = 0; i < totalLabels; i++) {

			labels[i] = paintingLabels[i].getLabelText();
		}
		return labels;
	}

	/**
	 * Resets the labels' style.
	 */
	private void resetLabelStyle() {
		labelStyle = properties.getLabelTextStyle();
	}

	/**
	 * Returns the properties of this axis.
	 * 
	 * @return the properties of this axis.
	 */
	public ChartAxisProperties getProperties() {
		return properties;
	}

	/**
	 * Sets the properties of this axis.
	 * 
	 * @param properties
	 *            the properties of this axis.
	 */
	public void setProperties(ChartAxisProperties properties) {
		this.properties = properties;
	}

	/**
	 * Returns the filter for the axes.
	 * 
	 * @return the filter for the axes.
	 */
	public ChartDataFilter getFilter() {
		return filter;
	}

	/**
	 * Sets the filter for the axes.
	 * 
	 * @param filter
	 *            The filter for the axes.
	 */
	public void setFilter(ChartDataFilter filter) {
		this.filter = filter;
	}

	/**
	 * Sets the points needed to paint the axis line.
	 * 
	 * @param axisPoint
	 *            the axis' points array.
	 */
	public void setAxisPoint(float[][] axisPoint) {
		this.axisPoint = axisPoint;
	}

	/**
	 * Sets the points of the major tickmark.
	 * 
	 * @param majorTickMarkPoint
	 *            major tickmark points
	 */
	public void setMajorTickMarkPoint(float[][] majorTickMarkPoint) {
		this.majorTickMarkPoint = majorTickMarkPoint;
		// numOfTicks follows the array length. layoutLabels may lower it for numeric axes.
		numOfTicks = this.majorTickMarkPoint.length;
	}

	/**
	 * Sets the points of the minor tickmark.
	 * 
	 * @param minorTickMarkPoint
	 *            minor tickmark points
	 */
	public void setMinorTickMarkPoint(float[][] minorTickMarkPoint) {
		this.minorTickMarkPoint = minorTickMarkPoint;
	}

	/**
	 * Sets the points of the label.
	 * 
	 * @param labelPoint
	 *            label points
	 */
	public void setLabelPoint(float[][] labelPoint) {
		this.labelPoint = labelPoint;
	}

	/**
	 * Sets the position of axis.
	 * 
	 * @param i
	 *            the position of the axis.
	 */
	public void setAxisPosition(int i) {
		axisPosition = i;
	}

	/**
	 * Returns the shapes of the axis labels.
	 * 
	 * @return the shapes of the axis labels
	 */
	public Shape[] getAxisShapes() {
		return labelShapes;
	}

	/**
	 * Search the axis label at the given point's x and y coordinates.
	 * 
	 * @param x
	 *            the point's x coordinate
	 * @param y
	 *            the point's y coordinate
	 * @return the text of the label at the given point, or null if none.
	 */
	public String searchAxisLabel(int x, int y) {

		if (labelShapes != null) {

			for (int i = 0; i < labelShapes.length; i++) {

				// Shapes of labels never placed stay empty and contain no point.
				if (labelShapes[i].contains(x, y)) {

					if (paintingLabels[i] != null)
						return paintingLabels[i].getLabelText();
				}
			}
		}

		return null;
	}

	/**
	 * Sets arrow style
	 * 
	 * @param style
	 *            the style of arrow
	 */
	public void setRadarArrowStyle(int style) {

		radarArrowStyle = style;
	}

	/**
	 * @param width
	 *            the unitWidth to set
	 */
	public void setUnitWidth(int width) {
		// Two pixels are kept free, so 50 becomes 48. Widths of 2 or less are kept as given, and
		// the default -1 leaves wrapping width unset.
		unitWidth = width > 2 ? width - 2 : width;
	}

	/**
	 * Get shape by series
	 * 
	 * @param index
	 *            index
	 * @return Shape
	 */
	public Shape getShapeBySeries(int index) {
		return null;
	}

	/**
	 * Search data element index.
	 * 
	 * @param x
	 *            The x coordinate of the data point
	 * @param y
	 *            The y coordinate of the data point
	 * @return the index of the data element. If index is invalid, return null.
	 */
	public int[] search(int x, int y) {
		return null;
	}

	/**
	 * Get shape by series index and item index
	 * 
	 * @param series
	 *            the series index
	 * @param item
	 *            the item index
	 * @return the shape of item data
	 */
	public Shape getShapeByItem(int series, int item) {
		return null;
	}

	/**
	 * @return the label axis gap plus the longest tick mark length, the tick
	 *         mark length never less than zero
	 */
	public int getAxisWithTickLength() {

		float majoe = properties.getTickMarkLength();
		float min = properties.getMinorTickMarkLength();
		float length = majoe > min ? majoe : min;
		// Negative tick lengths count as 0. Major 5, minor 3 and gap 4 give 9.
		length = length > 0 ? length : 0;
		return (int) (properties.getLabelAxisGap() + length);
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/**
	 * Get label style;
	 */
	public ChartTextStyle getLabelsTextStyle() {
		return this.labelStyle;
	}

	public boolean getAutoOritention(float width) {
		if (properties.IsLabelFontAutomaticOrientation()) {

			boolean orientation = false;

			float[] withs = new float[totalLabels];
			for (int i = 0; i < totalLabels; i++) {

				withs[i] = ((Rectangle2D.Float) labelStyle
						.getZeroRotationDimension(paintingLabels[i].getLabelText())).width;

				// true as soon as any label's unrotated width exceeds the given width.
				if (withs[i] > width) {

					orientation = true;
					break;
				}

			}
			return orientation;

		} else {
			return false;
		}
	}

	/**
	 * @return get the all label position;
	 */
	public float[][] getLabelsPosition() {

		return null;
	}

	/**
	 * Get the position of 0 point
	 * 
	 * @param m_zeroPos
	 *            the value of 0 point
	 * @return the position of the 0 point
	 */

	public float getZeroPosition(float m_zeroPos) {

		return 0;
	}

	/**
	 * Get the one unit value
	 * 
	 * @param label
	 *            the unit number
	 * @return get one unit value between to labels
	 */

	public float getUnit(float label) {

		return 0;
	}

	/**
	 * Get axis line
	 * 
	 * @return axis line
	 */
	public Line2D getAxisAreaPath() {
		return axisLine;
	}

	/**
	 * Check scatter shape
	 * 
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 * @return boolean
	 */
	public boolean contains(int x, int y) {
		return false;
	}

	public boolean searchSelectedAxis(int x, int y)

	{
		if (axisLine != null)
			return axisLine.intersects(x - 5, y - 5, 10, 10);
		else
			return false;
	}

	public boolean IsShowLabelTips() {
		return properties.IsShowLabelTips();
	}

	/**
	 * Set the label offset when label position is inside.
	 * 
	 * @param label
	 *            The painting label
	 */
	public void calculateAxisOffset(ChartLabelBase label) {
		double angle = labelStyle.getRotation();

		float tickSpace = properties.getLabelAxisGap();
		float tickWidth = properties.getTickMarkLength();
		Rectangle2D.Float dimension = (Rectangle2D.Float) labelStyle
				.getDimension(label.getLabelText());
		switch (axisPosition) {
		case ChartAxis.POSITION_TOP:
			if (angle < 0) {
				labelOffsetX = -dimension.width;
				// Inside labels are moved across the axis into the plot. Unrotated labels use
				// three times the gap. For a bottom axis with height 12, tick 5 and gap 2, the
				// offset is 12 + 5 + 6 = 23, and placeLabel subtracts it from y.
				labelOffsetY = -dimension.height - tickWidth - 3 * tickSpace;
			} else if (angle > 0) {
				labelOffsetX = dimension.width;
				labelOffsetY = -dimension.height - tickWidth - 3 * tickSpace;
			} else {
				labelOffsetY = -dimension.height - tickWidth - 3 * tickSpace;
			}
			break;
		case ChartAxis.POSITION_LEFT:
			if (angle < 0) {
				labelOffsetY = dimension.height;
				labelOffsetX = dimension.width + tickWidth + tickSpace;
			} else if (angle > 0) {
				labelOffsetY = -dimension.height;
				labelOffsetX = dimension.width + tickWidth + tickSpace;
			} else {
				labelOffsetX = dimension.width + tickWidth + 3 * tickSpace;
			}
			break;
		case ChartAxis.POSITION_BOTTOM:
			if (angle < 0) {
				labelOffsetX = dimension.width;
				labelOffsetY = dimension.height + tickWidth + tickSpace;
			} else if (angle > 0) {
				labelOffsetX = -dimension.width;
				labelOffsetY = dimension.height + tickWidth + tickSpace;
			} else {
				labelOffsetY = dimension.height + tickWidth + 3 * tickSpace;
			}
			break;
		case ChartAxis.POSITION_RIGHT:
			if (angle < 0) {
				labelOffsetY = -dimension.height;
				labelOffsetX = -dimension.width - tickWidth - tickSpace;
			} else if (angle > 0) {
				labelOffsetY = dimension.height;
				labelOffsetX = -dimension.width - tickWidth - tickSpace;
			} else {
				labelOffsetX = -dimension.width - tickWidth - 3 * tickSpace;
			}
			break;
		}
	}

	public boolean isDepth() {
		return isDepth;
	}

	public void setDepth(boolean isDepth) {
		this.isDepth = isDepth;
	}
}
