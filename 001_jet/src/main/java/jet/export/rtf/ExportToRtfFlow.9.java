package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool
{
  // RTF shape types, indexed by the shape kind passed to getColorProperty
  private static final int[] C = { 20, 1, 2, 3, 19, 202, 75, 24 };
  public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
  public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
  public static final Font FT = FontSets.getFont("*ArialNarrow", Font.PLAIN, 20);
  public static final Font FB = FontSets.getFont("*ArialNarrow", Font.PLAIN, 12);
  /**
   * Metrics are multiplied by 20, the twips per point.
   */
  public static final int TH = ExportToRtfFlow.FMT.getHeight() * 20;
  public static final int BH = ExportToRtfFlow.FMB.getHeight() * 20;
  public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;
  public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;
  public static final int BW2 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.PHONE) * 20;
  public static final Color DEF_COLOR = (Color.cyan);
  /**
   * One pixel at 1440 per inch, used as the one-pixel border width for table and column borders.
   */
  private static final int FILL_IMAGE = Unit.convertPixelToUnit(1, 1440);
  private boolean _rowSpan;
  private PrintWriter add;
  private int contains;
  private int convertPixelToUnit;
  private int convertUnitToCentimeter;
  private int convertUnitToPixel;
  private int createImage;
  private int currentTimeMillis;
  private int dx;
  private int dy;
  private int elementAt;
  private int elements;
  private int error = 0;
  private Stack getAlignment;

  private void getBorderJoint(DSChartPlatform chart, StringBuffer rtfCode, int yOffsetAdjustment)
    throws IOException
  {
    Offset originalPosition = (Offset)getAlignment.peek();
    int x = BW1(chart.getX() + originalPosition.dx);
    int y = BW1(getY(chart, yOffsetAdjustment) + originalPosition.dy);

    int dwidth = chart.getWidth();
    int dheight = chart.getHeight();

    BW1(x + dwidth - 1);
    BW1(y + dheight - 1);

    Rectangle chartBounds = chart.getBounds();
    // Image type 1 has no alpha channel, so the image is filled white first. Without this, areas
    // the chart leaves unpainted would come out black.
    Image chartImage = new BufferedImage(chartBounds.width, chartBounds.height, 1);
    Graphics g = chartImage.getGraphics();

    g.setColor(Color.WHITE);
    g.fillRect(0, 0, chartBounds.width, chartBounds.height);
    chart.paint(g);

    getBounds(dwidth, dheight, chartImage, rtfCode);
  }

  private void getBounds(int width, int height, Image image, StringBuffer rtfCode) throws IOException {
    if (image != null) {
      int imageWidth = Unit.convertUnitToPixel(width, 96);
      int imageHeight = Unit.convertUnitToPixel(height, 96);
      Image copy = image;

      // The image is rescaled only if its pixel size at 96 dpi differs from the target. Hint 4 is
      // Image.SCALE_SMOOTH.
      if ((image.getWidth(null) != imageWidth) || (image.getHeight(null) != imageHeight)) {
        copy = image.getScaledInstance(imageWidth, imageHeight, 4);
      }

      getFontRender(copy);

      // retry while the scaled image has not been produced yet
      if ((imageWidth != 0) && (imageHeight != 0) && (copy.getWidth(null) == 0) && (copy.getHeight(null) == 0)) {
        for (int waitTimes = 0; (waitTimes < 200) && (copy.getWidth(null) == 0) && (copy.getHeight(null) == 0); waitTimes++) {
          getFontRender(copy);
        }
      }
      error(copy, imageWidth, imageHeight);
    }
  }

  private void getBytes(DSField object, int x, int y, StringBuffer sb, int scaledWidth) throws IOException {
    Render render = object.getRender();

    // Barcodes (type 264) never reach the text or render path. Their failures are logged and not
    // rethrown, so one bad barcode does not stop the export.
    if (object.getObjectType() == 264) {
      try {
        convertPixelToUnit((DSBarcode)object, scaledWidth);
      } catch (Exception ex) {
        if (JRLog.isError(2))
          JRLog.error(2, 2403002, ex);
      }
    }
    if (object.getObjectType() != 264) {
      if ((render instanceof RenderText))
        convertUnitToPixel(object, x, y, sb);
      else
        convertUnitToCentimeter(object, render, sb, scaledWidth);
    }
  }

  private void getCell(DSContainer obj, int bottom) throws IOException
  {
    StringBuffer sb = new StringBuffer(256);

    Offset offset = (Offset)getAlignment.peek();
    int top = getY(obj, bottom) + offset.dy;
    int left = BW1(obj.getX() + offset.dx);
    int yTop = BW1(top);
    int width = BW1(obj.getWidth());
    int height = BW1(obj.getHeight());
    Color background = getColorProperty(obj, "Background");
    int graphics = getGraphics(obj);
    int line_style = 0;
    int left_line = 0; int top_line = 0; int right_line = 0; int bottom_line = 0;
    int border_width = -1;
    Color border_color = null;
    left_line = getIntProperty(obj, "LeftLine");
    right_line = getIntProperty(obj, "RightLine");
    top_line = getIntProperty(obj, "TopLine");
    bottom_line = getIntProperty(obj, "BottomLine");

    // This offset is pushed before the children are written so they are placed relative to this
    // container. Both switch branches pop it.
    Offset offsets1 = new Offset((Offset)getAlignment.peek(), obj.getX(), getY(obj, bottom));
    getAlignment.push(offsets1);

    border_width = getIntProperty(obj, "BorderWidth");
    border_color = getColorProperty(obj, "BorderColor");
    // Only the first side with a nonzero line style decides the style and width; the other sides
    // are ignored.
    if (left_line != 0) {
      line_style = left_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-left-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-top-color");
    } else if (top_line != 0) {
      line_style = top_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-top-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-top-color");
    } else if (right_line != 0) {
      line_style = right_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-right-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-top-color");
    } else if (bottom_line != 0) {
      line_style = bottom_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-bottom-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-top-color");
    }

    Vector children = obj.getChildren();
    int childTop = obj.getStartYPos();
    switch (getGraphics(obj)) {
    case 1:
      // dy, contains and elementAt are raised on entry and restored on exit, so nested containers
      // see only their own values. contains is set back to -1, not to its previous value.
      this.dy += 1;
      this.contains = (top + obj.getHeight());
      FillInfo fill = null;
      if (background != null) {
        fill = new FillInfo();
        fill.setFillColor(background);
        getDefault(left, yTop, width, height, fill, false);
      }

      for (int i = 0; i < children.size(); i++) {
        JRObjectResult jdo = (JRObjectResult)children.elementAt(i);
        if (isExport(jdo)) {
          int type = jdo.getObjectType();

          C(jdo, type, childTop);
        }
      }
      getAlignment.pop();
      // The offset is popped before getDescent, so getDescent runs with the parent's offset on
      // top.
      getDescent(obj, bottom);
      this.contains = -1;
      this.dy -= 1;
      break;
    default:
      this.elementAt += 1;
      getBooleanProperty(left, yTop, width, height, graphics, line_style, border_width, background, border_color, sb);

      this.add.write(sb.toString());
      int vertAlign = CCUtil.getIntPropertyByName(obj, "VerticalAlignment");
      for (int i = 0; i < children.size(); i++) {
        // Only the first child is flagged with _rowSpan, and only when VerticalAlignment is not 1.
        if ((i == 0) && (vertAlign != 1)) {
          this._rowSpan = true;
        } else {
          this._rowSpan = false;
        }

        JRObjectResult jdo = (JRObjectResult)children.get(i);

        if (isExport(jdo)) {
          int type = jdo.getObjectType();

          C(jdo, type, childTop);
        }

      }

      StringBuffer cellProp = new StringBuffer(256);
      getBooleanPropertyByName(width, height, graphics, cellProp);
      this.add.write(cellProp.toString());
      this.elementAt -= 1;
      getAlignment.pop();
    }
  }

  private String getCellColor(int borderColor)
  {
    // Maps a border style code to an RTF border keyword. Codes outside 0..5 fall back to "s", the
    // same as 1.
    switch (borderColor) {
    case 0:
      return "tbl";
    case 1:
      return "s";
    case 2:
      return "dash";
    case 3:
      return "dot";
    case 4:
      return "dashd";
    case 5:
      return "db";
    }

    return "s";
  }

  private void getCells(DSTable table, int bottom)
    throws IOException
  {
    Offset offset = (Offset)getAlignment.peek();
    int tx = BW1(table.getX() + offset.dx);
    int ty = getY(table, bottom);
    Offset o = new Offset((Offset)getAlignment.peek(), table.getX(), ty);
    this.getAlignment.push(o);

    // ty is reused. The offset pushed above used the adjusted getY position, but the table box is
    // drawn at the raw table Y plus the parent offset.
    ty = BW1(table.getY() + offset.dy);
    int cx = BW1(table.getWidth());
    int cy = BW1(table.getHeight());
    FillInfo fillInfo = getFillProperty((JRObjectResult)table);
    Rectangle bounds = new Rectangle(tx, ty, cx, cy);

    if (fillInfo != null) {
      getDefault(tx, ty, cx, cy, fillInfo, false);
    }

    Vector children = table.getChildren();

    if (children != null) {
      getChildren(children, bounds);
    }

    boolean border = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
    if (border) {
      getColor(new ShapeInfo(tx, ty, cx, cy, Color.black, null, 1, FILL_IMAGE, 1));
    }
    this.getAlignment.pop();
  }

  private void getChildren(Vector children, Rectangle bounds) throws IOException
  {
    StringBuffer rtfCode = new StringBuffer(256);
    Object rImage = null;
    Object lImage = null;

    int top = bounds.y;
    int height = bounds.height;
    Offset offset = (Offset)this.getAlignment.peek();

    for (int i = 0; i < children.size(); i++)
    {
      DSColumn col = (DSColumn)children.elementAt(i);
      int x = BW1(col.getX() + offset.dx) + bounds.x;
      int width = BW1(col.getWidth());

      Color background = CCUtil.getColorPropertyByName(col, "Background");

      FillInfo fillInfo = getFillProperty((JRObjectResult)col);
      if (fillInfo != null) {
        // The fill is inset by 1 on the left, top and right, so it does not cover the table border
        // or the column's right-hand line.
        getDefault(x + 1, top + 1, width - 2, height - 1, fillInfo, false);
      }

      boolean border = CCUtil.getBooleanPropertyByName(col, "ShowBorder");

      if (border)
      {
        // Each column draws only its own right edge as a vertical line; the outer frame comes from
        // the table's ShowBorder.
        String dataStream = getDataStream(x + width - 1, top, x + width - 1, top + height, Color.black, FILL_IMAGE, 1);
        rtfCode.append(dataStream);
      }

    }

    // All column lines are collected in one buffer and written once, after the fills.
    this.add.write(rtfCode.toString());
  }

  private void getClass(DSShape shape) throws IOException {
    int objectType = shape.getObjectType();
    // Shapes of type 18 produce no output.
    if (objectType == 18) {
      return;
    }
    DSShapeRegion region = new DSShapeRegion(shape, false);
    Rectangle rect = region.getShapeRegion();
    if (rect == null) {
      return;
    }
    FillInfo fillInfo = new FillInfo();
    int shapeType = 0;
    int cx = Unit.convertUnitToPixel(rect.x, 1440);
    int cy = Unit.convertUnitToPixel(rect.y, 1440);
    int cw = Unit.convertUnitToPixel(rect.width, 1440);
    int ch = Unit.convertUnitToPixel(rect.height, 1440);
    Color cColor = null;
    int cStyle = 0; int cWidth = 0;
    if (objectType != 22) {
      Color color = CCUtil.getColorPropertyByName(shape, "Background");
      fillInfo.setFillColor(color);
      cColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
      cStyle = CCUtil.getIntPropertyByName(shape, "BorderStyle");
      cWidth = CCUtil.getIntPropertyByName(shape, "BorderWidth");

      // The shape is inset so a border centred on its outline stays inside the region. With a
      // width of 3, x and y move by 1 and width and height shrink by 3.
      if (cWidth > 0) {
        int incr = 0;
        incr = cWidth >> 1;
        cx += incr;
        cy += incr;
        cw -= cWidth;
        ch -= cWidth;
      } else {
        cStyle = 0;
      }
      if (cColor == null) {
        cStyle = 0;
      }
      // A non-line shape with neither a border nor a fill writes nothing.
      if ((cStyle == 0) && (fillInfo.getColor() == null))
        return;
    }
    else {
      cColor = CCUtil.getColorPropertyByName(shape, "LineColor");
      cWidth = CCUtil.getIntPropertyByName(shape, "LineWidth");
      cStyle = CCUtil.getIntPropertyByName(shape, "LineStyle");
    }

    switch (objectType) {
    case 19:
      shapeType = 3;
      break;
    case 20:
      shapeType = 2;
      break;
    case 22:
      // Lines are printed directly. shapeType stays 0, so no \shp block follows.
      String lineStream = getDataStream(cx, cy, cx + cw, cy + ch, cColor, cWidth, cStyle);
      this.add.print(lineStream);
      break;
    case 23:
      shapeType = 1;
      break;
    default:
      break;
    }
    String shapeString;
    if (shapeType != 0)
    {
      shapeString = getColorProperty(cx, cy, cw, ch, cColor, fillInfo, cStyle, cWidth, shapeType);
      this.add.print(shapeString);
    }
  }

  private void getColNum()
  {
    StringBuffer sb = new StringBuffer(512);
    // Positions are in twips. The watermark starts at (2880, 1440) and steps 4320 right and 2880
    // down, so copies run diagonally until either page bound is reached.
    int cx = Unit.convertInchToPixel(2.0D, 1440);
    int cy = Unit.convertInchToPixel(1.0D, 1440);
    int cIncX = Unit.convertInchToPixel(3.0D, 1440);
    int cIncY = Unit.convertInchToPixel(2.0D, 1440);
    int titleY = 0; int phoneY = 0; int contactY = 0;
    int[] attrs = new int[7];

    getFont("Arial Narrow");
    for (; (cx < this.createImage) && (cy < this.currentTimeMillis); 
      cx += cIncX, cy += cIncY)
    {
      int titleX = cx - TW / 2;
      int contactX = cx - BW1 / 2;
      int phoneX = cx - BW2 / 2;
      // The title sits half a line plus 280 twips above the contact line, and the phone line the
      // same distance below it. Each text is centred horizontally on cx.
      titleY = cy - BH / 2 - 280;
      contactY = cy;
      phoneY = cy + BH / 2 + 280;

      attrs[0] = (FT.isBold() ? 1 : 0);
      // Font size is given in half-points, so the 20-point title becomes 40.
      attrs[4] = (2 * FT.getSize());
      convertInchToPixel(false, new int[] { titleX, titleY, TW, TH }, "JReport Evaluation Copy", attrs, new Color[2], FT, 0, 0, 1, 1, 20, 0, "Arial Narrow", DEF_COLOR, null, null, false);

      attrs[0] = (FB.isBold() ? 1 : 0);
      attrs[4] = (2 * FB.getSize());
      convertInchToPixel(false, new int[] { contactX, contactY, BW1, BH }, CONTACT, attrs, new Color[2], FB, 0, 0, 1, 1, 12, 0, "Arial Narrow", DEF_COLOR, null, null, false);

      convertInchToPixel(false, new int[] { phoneX, phoneY, BW2, BH }, PHONE, attrs, new Color[2], FB, 0, 0, 1, 1, 12, 0, "Arial Narrow", DEF_COLOR, null, null, false);
    }

    this.add.write(sb.toString());
  }

  private String getColor(ShapeInfo shape)
    throws IOException
  {
    return getColorProperty(shape.x, shape.y, shape.I, shape.Z, shape.F, shape.J, shape.C, shape.B, shape.D);
  }

  private String getColorProperty(int x, int y, int width, int height, Color foreground, FillInfo fill, int type, int border, int settings)
    throws IOException
  {
    String result = "";
    // settings 0 emits line markup from getDataStream instead of a \shp block.
    if (settings == 0) {
      return getDataStream(x, y, width, height, foreground, border, type);
    }
    StringBuffer sb = new StringBuffer(128);
    sb.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
    sb.append("\\shpfhdr").append(this.convertUnitToPixel);
    // When dx is 1, the shape is placed relative to the page and shifted down by elements.
    // Otherwise it is placed relative to the margin and shifted up by error. The posrelv value
    // written below must match this choice.
    if (this.dx == 1) {
      sb.append("\\shpleft").append(x).append("\\shptop").append(y + this.elements).append("\\shpbottom").append(y + height + this.elements).append("\\shpright").append(x + width);

      sb.append("\\shpbxmargin\\shpbypage");
    } else {
      sb.append("\\shpleft").append(x).append("\\shptop").append(y - this.error).append("\\shpright").append(x + width).append("\\shpbottom").append(y + height - this.error);

      sb.append("\\shpbxmargin\\shpbymargin");
    }
    // The z-order and shape id counters are post-incremented, so every shape written by this
    // object gets a distinct \shpz and \shplid. settings indexes C, so only 1..7 reach this line;
    // any other value throws.
    sb.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz").append(this.convertUnitToCentimeter++).append("\\shplid").append(this.convertPixelToUnit++).append("{\\sp{\\sn shapeType}{\\sv ").append(C[settings]).append("}}");

    if (fill != null) {
      if (fill.getColor() != null) {
        Color color = fill.getColor();
        sb.append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(color)).append("}}").append("{\\sp{\\sn fFilled}{\\sv ").append(color == null ? 0 : 1).append("}}").append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");

      }
      else if (fill.getImage() != null) {
        ImageInfo image = fill.getImage();
        sb.append("{\\sp{\\sn fillType}{\\sv 3}}").append("{\\sp{\\sn fillBlip}{\\sv").append("{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw" + image.getImageWidth()).append("\\pich" + image.getImageHeight()).append("\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}").append(new String(image.getBytes())).append("}}}").append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
      }

      else if (fill.getGradient() != null) {
        GradientInfo horz = fill.getGradient();
        Color endColor = horz.getEndColor();
        Color startColor = horz.getStartColor();
        // The gradient stores transparency, but the RTF properties take opacity. A transparency of
        // 30 becomes an opacity of 70, written as 45875.
        int transparency = 100 - horz.getTransparency();

        // The end color is written as fillColor and the start color as fillBackColor. Both get the
        // same opacity.
        sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillType}{\\sv 7}}").append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(endColor)).append("}}").append("{\\sp{\\sn fillOpacity}{\\sv ").append(getTradient(transparency)).append("}}");

        sb.append("{\\sp{\\sn fillBackColor}{\\sv ").append(getFontMetrics(startColor)).append("}}").append("{\\sp{\\sn fillBackOpacity}{\\sv ");

        sb.append(getTradient(transparency)).append("}}");

        // -5898240 is -90 × 65536, an angle of -90 degrees in 16.16 fixed point.
        sb.append("{\\sp{\\sn fillAngle}{\\sv -5898240}}").append("{\\sp{\\sn fFilled}{\\sv 1}}").append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
      }
    }

    if (this.dx == 1)
      sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
    else {
      sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
    }

    // Converts the border width to EMUs at 360000 per centimetre, so a 0.1 cm border is written as
    // 36000.
    int borderWidth = (int)(360000.0D * Unit.convertUnitToCentimeter(border));
    getColorPropertyByName(sb, type, borderWidth, foreground);
    sb.append("}}}");
    result = sb.toString();
    return result;
  }

  protected int getTradient(int percent) {
    // Maps a percentage onto the 16.16 fixed-point scale RTF shape properties use, where 65536 is
    // 100%: 50 gives 32768 and 70 gives 45875.
    return (int)(655.36D * percent);
  }
}
