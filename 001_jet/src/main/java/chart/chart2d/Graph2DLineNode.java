/*
 * Draws one chart marker centred on a point, using the shape code given to drawNode. Closed shapes
 * are filled with the fill pattern and then outlined with the pen; cross and star shapes are
 * stroked with the pen only. Every public drawNode overload ends in the four-argument one, which
 * recomputes the half sizes from the current width and height and calls one private shape method.
 * Each shape method writes its corner coordinates into the shared x1..y8 fields before it builds a
 * Polygon, Rectangle, arc or line path. A width and height passed to the six-argument drawNode
 * stay in the fields, so later calls reuse them.
 */
package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class Graph2DLineNode {

    /**
     * Shape codes accepted by drawNode; a code outside 0 to 13 reaches the default branch, which
     * prints a message to standard error and draws nothing.
     */
    public static final int RECTANGLE = 0;
    public static final int DIAMOND = 1;
    public static final int TRIANGLEUP = 2;
    public static final int TRIANGLEDOWN = 3;
    public static final int TRIANGLELEFT = 4;
    public static final int TRIANGLERIGHT = 5;
    public static final int CIRCLE = 6;
    public static final int CROSS1 = 7;
    public static final int CROSS2 = 8;
    public static final int NONE = 9;
    public static final int STAR1 = 10;
    public static final int STAR2 = 11;
    public static final int ARROW = 12;
    public static final int ARROW1 = 13;
    /**
     * Size that setSize falls back to when the requested size lies outside 0 to MAX_SIZE.
     */
    public static final int DEFAULT_SIZE = 3;
    public static final int DEFAULT_STYLE = 1;
    public static final int MAX_SIZE = 14;
    public static final Color DEFAULT_COLOR = Color.black;

    /**
     * Display names indexed by shape code, covering codes 0 through 11 in the same order as the
     * constants.
     */
    public static final String[] styleNames = {"Rectangle", "Diamond",
                                               "Triangle Up", "Triangle Down",
                                               "Triangle Left", "Triangle Right",
                                               "Circle", "Cross1", "Cross2", "None",
                                               "Star1", "Star2"};

    protected int x;
    protected int y;
    /**
     * A node built without a style draws nothing until a style is given.
     */
    protected int style=NONE;
    protected int size;
    protected int maxSize=-1;
    protected ChartPenStyle pen;
    protected ChartFillPattern pattern;

    /**
     * A single path shared by every drawLine call, so drawLine resets it before each segment.
     */
    private GeneralPath path = new GeneralPath();
    /**
     * Pen width given to the default solid pen; the constructors that take a pen replace that pen
     * entirely.
     */
    private int penWidth = 3;
    /**
     * Marker box in pixels; drawNode recomputes halfWidth and halfHeight from these by integer
     * division on every call, and the initial 2 matches 5 / 2.
     */
    private int width = 5, height = 5;
    private int halfWidth = 2, halfHeight = 2;
    /**
     * Corner coordinates that each shape method overwrites; only their values during a single draw
     * matter.
     */
    private int x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7, x8, y8;

    /**
     * The default node has a solid pen of width 3 and a black colour fill, is centred at 0,0 and
     * has style NONE.
     */
    public Graph2DLineNode() {
	this.pen = new ChartPenStyle("Solid Line");
	this.pen.setPenWidth(this.penWidth);
	this.pattern = new ChartColorPattern(DEFAULT_COLOR);
    }

    public Graph2DLineNode(int x, int y) {
	this();
	this.x = x;
	this.y = y;
    }

    public Graph2DLineNode(int x, int y, int style) {
	this(x, y);
	this.style = style;
    }

    public Graph2DLineNode(int style) {
	this();
	this.style = style;
    }

    /**
     * Chaining applies the defaults first, then the given pen and pattern replace them, so these
     * objects are used directly and later changes to them show in the marker.
     */
    public Graph2DLineNode(int x, int y, int style,
				ChartPenStyle pen, ChartFillPattern pattern) {
	this(x, y, style);
	this.pen = pen;
	this.pattern = pattern;
    }

    public Graph2DLineNode(int x, int y, int style, int width, int height) {
	this(x, y, style);
	this.width = width;
	this.height = height;
    }

    public Graph2DLineNode(int x, int y, int style, int width, int height,
				ChartPenStyle pen, ChartFillPattern pattern) {
	this(x, y, style, width, height);
	this.pen = pen;
	this.pattern = pattern;
    }

    public void drawNode(Graphics g) {
	this.drawNode(g, this.x, this.y, this.style);
    }

    /**
     * Stores the size in the fields before drawing, so later drawNode(g) calls and four-argument
     * calls keep this width and height.
     */
    public void drawNode(Graphics g, int x, int y, int style, int width, int height) {
	this.width = width;
	this.height = height;
	this.drawNode(g, x, y, style);
    }

    //draw line node, or marker
    public void drawNode(Graphics g, int x, int y, int style) {
	//pen style
	ChartPenStyle _pen;

	_pen = new ChartPenStyle("Solid Line");
	_pen.setPenColor(new ChartColorPattern());
	// Integer halves: an odd width such as 5 gives 2, so shapes that use the half on both sides
	// span 4 pixels, while the rectangle and circle use the full 5.
	this.halfWidth = this.width / 2;
	this.halfHeight = this.height / 2;

	switch (style) {

	    case RECTANGLE:
		this.drawRectangle(g, x, y);
		break;
	    case DIAMOND:
		this.drawDiamond(g, x, y);
		break;
	    case TRIANGLEUP:
		this.drawTriangleUp(g, x, y);
		break;
	    case TRIANGLEDOWN:
		this.drawTriangleDown(g, x, y);
		break;
	    case TRIANGLELEFT:
		this.drawTriangleLeft(g, x, y);
		break;
	    case TRIANGLERIGHT:
		this.drawTriangleRight(g, x, y);
		break;
	    case CIRCLE:
		this.drawCircle(g, x, y);
		break;
	    case CROSS1:
		this.drawCross1(g, x, y);
		break;
	    case CROSS2:
		this.drawCross2(g, x, y);
		break;
	    case STAR1:
		this.drawStar1(g, x, y);
		break;
	    case STAR2:
		this.drawStar2(g, x, y);
		break;
	    case NONE:
		break;
	    case ARROW:
		this.drawArrow(g, x, y);
		break;
	    case ARROW1:
		this.drawArrow1(g, x, y);
		break;
	    default:
		System.err.println("Invalid line node style " + style);
		break;
	}

    }

    /**
     * A full 360-degree arc in the box whose corner is the centre minus the halves; it is filled
     * first and outlined second, so the outline sits on top of the fill.
     */
    private void drawCircle(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;

	Arc2D.Float node = new Arc2D.Float(this.x1, this.y1,
					    this.width, this.height,
					    0.0f, 360.0f, Arc2D.OPEN);

	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * Upward triangle of fixed size that ignores width and height: for x 100 and y 50 the base
     * runs from 95 to 105 at y 60 and the tip is at 100,40.
     */
    private void drawArrow1(Graphics g, int x, int y) {
	int length = 5;

	this.x2 = x - length;
	this.x3 = x + length;
	this.x4 = x;
	this.y2 = y + 2 * length;
	this.y3 = y + 2 * length;
	this.y4 = y - 2 * length;

	int[] xpoints = { this.x2, this.x3, this.x4 };
	int[] ypoints = { this.y2, this.y3, this.y4 };

	int npoints = 3;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}

	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * The apex is at the top centre and the base lies along y plus halfHeight; with the default 5
     * by 5 box at 10,10 the points are 8,12, then 10,8, then 12,12.
     */
    private void drawTriangleUp(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y + this.halfHeight;
	this.x2 = x;
	this.y2 = y - this.halfHeight;
	this.x3 = x + this.halfWidth;
	this.y3 = y + this.halfHeight;

	int[] xpoints = { this.x1, this.x2, this.x3 };
	int[] ypoints = { this.y1, this.y2, this.y3 };

	int npoints = 3;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}

	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * The corner is the centre minus the halves but the size is the full width and height, so
     * width 5 at x 10 covers 8 to 13, one pixel more to the right of centre than to the left.
     */
    private void drawRectangle(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;

	Rectangle node = new Rectangle(this.x1, this.y1, this.width, this.height);

	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);
    }

    /**
     * Plus-shaped marker made of one horizontal and one vertical stroke through the centre, drawn
     * with the pen only and never filled.
     */
    private void drawCross1(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y;
	this.x2 = x + this.halfWidth;
	this.y2 = y;
	this.x3 = x;
	this.y3 = y - this.halfHeight;
	this.x4 = x;
	this.y4 = y + this.halfHeight;

	this.drawLine(g, this.x1, this.y1, this.x2, this.y2);
	this.drawLine(g, this.x3, this.y3, this.x4, this.y4);

    }

    /**
     * Both box diagonals plus a vertical stroke, giving six arms; drawn with the pen only.
     */
    private void drawStar1(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;
	this.x2 = x + this.halfWidth;
	this.y2 = y + this.halfHeight;
	this.x3 = x - this.halfWidth;
	this.y3 = y + this.halfHeight;
	this.x4 = x + this.halfWidth;
	this.y4 = y - this.halfHeight;
	this.x5 = x;
	this.y5 = y - this.halfHeight;
	this.x6 = x;
	this.y6 = y + this.halfHeight;

	this.drawLine(g, this.x1, this.y1, this.x2, this.y2);
	this.drawLine(g, this.x3, this.y3, this.x4, this.y4);
	this.drawLine(g, this.x5, this.y5, this.x6, this.y6);

    }

    /**
     * The drawCross2 diagonals plus a vertical and a horizontal stroke, giving eight arms.
     */
    private void drawStar2(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;
	this.x2 = x + this.halfWidth;
	this.y2 = y + this.halfHeight;
	this.x3 = x - this.halfWidth;
	this.y3 = y + this.halfHeight;
	this.x4 = x + this.halfWidth;
	this.y4 = y - this.halfHeight;
	this.x5 = x;
	this.y5 = y - this.halfHeight;
	this.x6 = x;
	this.y6 = y + this.halfHeight;
	this.x7 = x - this.halfWidth;
	this.y7 = y;
	this.x8 = x + this.halfWidth;
	this.y8 = y;

	this.drawLine(g, this.x1, this.y1, this.x2, this.y2);
	this.drawLine(g, this.x3, this.y3, this.x4, this.y4);
	this.drawLine(g, this.x5, this.y5, this.x6, this.y6);
	this.drawLine(g, this.x7, this.y7, this.x8, this.y8);

    }

    /**
     * X-shaped marker made of the two diagonals of the box.
     */
    private void drawCross2(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;
	this.x2 = x + this.halfWidth;
	this.y2 = y + this.halfHeight;
	this.x3 = x - this.halfWidth;
	this.y3 = y + this.halfHeight;
	this.x4 = x + this.halfWidth;
	this.y4 = y - this.halfHeight;

	this.drawLine(g, this.x1, this.y1, this.x2, this.y2);
	this.drawLine(g, this.x3, this.y3, this.x4, this.y4);
    }

    /**
     * Points run top, left, bottom, right, and the polygon closes from right back to top.
     */
    private void drawDiamond(Graphics g, int x, int y) {
	this.x1 = x;
	this.y1 = y - this.halfHeight;
	this.x2 = x - this.halfWidth;
	this.y2 = y;
	this.x3 = x;
	this.y3 = y + this.halfHeight;
	this.x4 = x + this.halfWidth;
	this.y4 = y;

	int[] xpoints = { this.x1, this.x2, this.x3, this.x4 };
	int[] ypoints = { this.y1, this.y2, this.y3, this.y4 };

	int npoints = 4;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}
	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * Mirror of drawTriangleUp: the base lies along the top edge and the apex is at the bottom
     * centre.
     */
    private void drawTriangleDown(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;
	this.x2 = x;
	this.y2 = y + this.halfHeight;
	this.x3 = x + this.halfWidth;
	this.y3 = y - this.halfHeight;

	int[] xpoints = { this.x1, this.x2, this.x3 };
	int[] ypoints = { this.y1, this.y2, this.y3 };

	int npoints = 3;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}
	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * The apex is at the middle of the left edge and the vertical base lies on the right edge.
     */
    private void drawTriangleLeft(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y;
	this.x2 = x + this.halfWidth;
	this.y2 = y - this.halfHeight;
	this.x3 = x + this.halfWidth;
	this.y3 = y + this.halfHeight;

	int[] xpoints = { this.x1, this.x2, this.x3 };
	int[] ypoints = { this.y1, this.y2, this.y3 };

	int npoints = 3;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}
	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * The vertical base lies on the left edge and the apex is at the middle of the right edge.
     */
    private void drawTriangleRight(Graphics g, int x, int y) {
	this.x1 = x - this.halfWidth;
	this.y1 = y - this.halfHeight;
	this.x2 = x - this.halfWidth;
	this.y2 = y + this.halfHeight;
	this.x3 = x + this.halfWidth;
	this.y3 = y;

	int[] xpoints = { this.x1, this.x2, this.x3 };
	int[] ypoints = { this.y1, this.y2, this.y3 };

	int npoints = 3;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}
	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);

    }

    /**
     * Notched arrowhead whose size is fixed by length 4 and ignores width and height: at 100,50
     * the points are 92,58, then 100,42, then 108,58, then back in to 100,51 before the polygon
     * closes.
     */
    private void drawArrow(Graphics g, int x, int y) {
	int length = 4;

	this.x2 = x - 2 * length;
	this.x3 = x;
	this.x4 = x + 2 * length;
	this.x5 = x;
	this.y2 = y + 2 * length;
	this.y3 = y - 2 * length;
	this.y4 = y + 2 * length;
	this.y5 = y + 1;

	int[] xpoints = { this.x2, this.x3, this.x4, this.x5 };
	int[] ypoints = { this.y2, this.y3, this.y4, this.y5 };

	int npoints = 4;

	Polygon node = new Polygon();
	for (int i=0; i<npoints; i++) {
	    node.addPoint(xpoints[i], ypoints[i]);
	}

	this.pattern.fill((Graphics2D) g, node);
	this.pen.draw((Graphics2D) g, node);
    }

    public void setPenStyle(ChartPenStyle pen) {
	this.pen = pen;
    }

    public void setFillPattern(ChartFillPattern pattern) {
	this.pattern = pattern;
    }

    public ChartFillPattern getFillPattern() {
	return this.pattern;
    }

    /**
     * Accepts 0 to MAX_SIZE inclusive; any other value, such as 20 or -1, becomes DEFAULT_SIZE,
     * which is 3.
     */
    public void setSize(int size) {
	if (size >= 0 && size <= MAX_SIZE) {
	    this.size = size;
	} else {
	    this.size = DEFAULT_SIZE;
	}
    }

    /**
     * Resetting the shared path first means each call strokes only its own segment.
     */
    private void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
	this.path.reset();
	this.path.moveTo(x1, y1);
	this.path.lineTo(x2, y2);
	this.pen.draw((Graphics2D) g, this.path);
    }

    /**
     * Returns the pen field itself, so a caller that changes its width or colour changes how this
     * node draws every later outline.
     */
    public ChartPenStyle getBorderPen() {
	return this.pen;
    }

}
