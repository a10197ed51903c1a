package jet.export.rtf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Stack;
import jet.connect.DbBinary;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.JRVisiableResult;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.CCUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;

@SuppressWarnings("ALL")
class ExportToRtfFlow extends BaseTool {
  /**
   * Shared toolkit used to decode the image bytes.
   */
  private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();

  private PrintWriter add;
  private BufferedOutputStream fillColor;
  private ImageEngine fillPattern;

  // page bottom used to clip pictures
  private int contains;
  // shape id counter
  private int convertPixelToUnit;
  private Stack getAlignment;
  // shape z-order counter
  private int convertUnitToCentimeter;

  private int delete;
  private int dispose;
  private int error = 0;
  private int exists = 0;

  // wrap mode; 1 positions shapes relative to the page
  private int dx;
  private int dy;
  private int elementAt;
  private int elements;
  private int endsWith;
  private int equals;
  private int equalsIgnoreCase;

  // shape types used for the shape and the picture inside it
  private static final int[] C = {20, 1, 2, 3, 19, 202, 75, 24};

  public static final String[] NEWBORDERWIDTH = {
    "border-top-width",
    "border-left-width",
    "border-bottom-width",
    "border-right-width"
  };
  public static final String[] NEWBORDERCOLOR = {
    "border-top-color",
    "border-left-color",
    "border-bottom-color",
    "border-right-color"
  };


  /**
   * The order top, left, bottom, right must match NEWBORDERWIDTH, NEWBORDERCOLOR and the indices
   * used when drawing borders.
   */
  private static final String[] ConvertBorderProperties = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
  public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;

  /**
   * Paints the element's fill pattern into an RGB image of the element's size. The pixel size is
   * converted twice to get the width and height reported with the image.
   */
  protected ImageInfo getGroundImage(JRVisiableResult result) throws IOException {
    Rectangle bounds = result.getBounds();
    Image image = new BufferedImage((int) bounds.getWidth(), (int) bounds.getHeight(), 1);
    Graphics g = image.getGraphics();
    new FillPatternAdapter(result).fillPattern(g, bounds);
    g.dispose();

    int wpixel = Unit.convertPixelToUnit(image.getWidth(null));
    int hpixel = Unit.convertPixelToUnit(image.getHeight(null));
    int width = BW1(wpixel);
    int height = BW1(hpixel);
    return new ImageInfo(image, width, height);
  }

  private void delete(int x, int y, int width, int height, JRVisiableResult result) {
    int[] di = dispose(result);

    boolean useNewBorder = false;
    // Only the top width property is checked. When it exists, all four sides use the per-side
    // properties; otherwise the single BorderWidth and BorderColor apply to every side.
    if(result.getPropertyByName(NEWBORDERWIDTH[0]) != null){
      useNewBorder = true;
    }

    int[] border = dx(result, useNewBorder);
    Color[] bc = dy(result, useNewBorder);

    StringBuffer buf = new StringBuffer(256);
    // A side is drawn only when both its line value and its width are nonzero. Each line is inset
    // by half its converted width so the stroke stays inside the box; a side converting to 20 sits
    // 10 inside the edge.
    if (di[0] != 0 && border[0] != 0) {// 0 top
      int tW = BW1(border[0]) / 2;
      buf.append(getDataStream(x, y + tW, x + width, y + tW, bc[0], border[0], di[0]));
    }

    if (di[1] != 0 && border[1] != 0) {// 1 left

      int lW = BW1(border[1]) / 2;
      buf.append(getDataStream(x + lW, y, x + lW, y + height, bc[1], border[1], di[1]));
    }


    if (di[2] != 0 && border[2] != 0) {// 2 bottom
      int bW = BW1(border[2]) / 2;
      buf.append(getDataStream(x, y + height - bW, x + width, y + height - bW, bc[2], border[2], di[2]));
    }

    if (di[3] != 0 && border[3] != 0) {// 3 right
      int rW = BW1(border[3]) / 2;
      buf.append(getDataStream(x + width - rW, y, x + width - rW, y + height, bc[3], border[3], di[3]));
    }

    buf.append("\n");
    add.write(buf.toString());
  }

  /**
   * Returns one line value per side, in ConvertBorderProperties order.
   */
  private int[] dispose(JRVisiableResult result) {
    int[] di = new int[4];
    for (int i = 0; i < di.length; i++) {
      di[i] = getIntProperty(result, ConvertBorderProperties[i]);
    }
    return di;
  }

  /**
   * Returns four widths in top, left, bottom, right order, either per side or one value repeated.
   */
  private int[] dx(JRVisiableResult result, boolean useNewBorder) {
    int[] borderWidths = new int[4];
    if (useNewBorder) {
      for (int j = 0; j < 4; j++) {
        borderWidths[j] = getNewIntProperty(result, NEWBORDERWIDTH[j]);
      }
    } else {
      //use BorderWidth for old version
      int borderWidth = getIntProperty(result, "BorderWidth");
      for (int k = 0; k < 4; k++) {
        borderWidths[k] = borderWidth;
      }
    }
    return borderWidths;
  }

  /**
   * Returns four colors in the same side order as the widths.
   */
  private Color[] dy(JRVisiableResult result, boolean useNewBorder) {
    Color[] bc = new Color[4];
    if (useNewBorder) {
      // Top,Left,Bottom,Right
      for (int j = 0; j < 4; j++) {
        bc[j] = getNewColorProperty(result, NEWBORDERCOLOR[j]);
      }
    } else {
      //use BorderColor for old version
      Color borderColor = getColorProperty(result, "BorderColor");
      for (int k = 0; k < 4; k++) {
        bc[k] = borderColor;
      }
    }
    return bc;
  }

  /**
   * Renders a user-defined object through the render class named in UDORenderName. If that class
   * cannot be found, created or accessed, the error is logged and nothing is written.
   */
  private void elementAt(JRVisiableResult result, int shift) throws IOException {
    Offset offset = (Offset) getAlignment.peek();
    int absX = BW1(result.getX() + offset.dx);
    int absY = BW1(getY(result, shift) + offset.dy);
    int width = BW1(result.getWidth());
    int height = BW1(result.getHeight());
    int relX = absX + width;
    int relY = absY + height;
    int graphicsType = getGradientEndColor(result);
    graphicsType = (graphicsType == 2) ? 3 : graphicsType;
    JRObjectRender udoRender = null;

    try {
      String className = (String) result.getPropertyByName("UDORenderName").getObject();
      udoRender = (JRObjectRender) DynamicClassManager.getInstance().getClass(className).newInstance();
      if (udoRender != null) {
        udoRender.setProperty(result);
        Rectangle bounds = result.getBounds();
        ((Component) udoRender).setBounds(bounds);
        // ARGB keeps the parts the renderer leaves unpainted transparent.
        Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        try {
          // The clip keeps the renderer from painting outside the element's own bounds.
          g.setClip(0, 0, bounds.width, bounds.height);
          ((Component) udoRender).paint(g);
        } finally {
          // Released in finally so a failing paint still frees the graphics context.
          g.dispose();
        }
        switch (getGraphics(result)) {
          case 1:
            fillColor(image, false, absX, absY, width, height, relX, relY, 0, null);
            break;
          case 2:
            fillColor(image, true, absX, absY, width, height, relX, relY, 0, null);
            break;
          case 3:
            error(image, width, height);
            break;
          default:
            JRVisiableResult parent = (JRVisiableResult) result.getParent();
            if (parent instanceof DSParagraph) {
              if (! result.equals(result.getParent().getChildren().get(0))) {
                // First object in paragraph shouldn't have line separator.
                add.write("{\\par}");
              }
            }
            error(image, width, height);
            // Explicit line break is necessary.
            add.write("{\\par}");
        }
      }
    } catch (ClassNotFoundException cnfe) {
      if (JRLog.isError(2)) {
        JRLog.error(2, 2403003, cnfe);
      }
    } catch (InstantiationException ie) {
      if (JRLog.isError(2)) {
        JRLog.error(2, 2403004, ie);
      }
    } catch (IllegalAccessException iae) {
      if (JRLog.isError(2)) {
        JRLog.error(2, 2403005, iae);
      }
    }
  }

  /**
   * Writes a picture taken from the record's binary column. A null cell, empty data or a media
   * type other than 0, 1, 2 or 4 writes nothing.
   */
  private void elements(DSPicture picture, int shift) throws IOException {
    Offset offset = (Offset) getAlignment.peek();
    int absX = BW1(picture.getX() + offset.dx);
    int absY = BW1(getY(picture, shift) + offset.dy);
    int width = picture.getWidth();
    int height = picture.getHeight();
    int relX = absX + BW1(width);
    int relY = absY + BW1(height);
    int graphicsType = getGradientEndColor(picture);
    graphicsType = (graphicsType == 2) ? 3 : graphicsType;
    DbBinary binaryData = (DbBinary) picture.getRecord().getCell(CCUtil.getStringPropertyByName(picture,"ColumnName"));
    Image image = null;
    if (!binaryData.isNull()) {
      byte[] imageData = binaryData.get();
      int mediaType = ((Integer) picture.getPropertyByName("MediaType").getObject()).intValue();
      if (imageData != null && imageData.length > 0) {
        // Media type 2 is replaced by the type detected from the bytes, so detected data still
        // takes one of the branches below.
        if (mediaType == 2) { // detect the format from the data
          mediaType = PictureFileFormatDetector.getPictureFileType(imageData);
        }
        if ((mediaType == 4) || (mediaType == 0)) { // decoded by the toolkit
          image = BORDERJOINT_ROUND.createImage(imageData);
        } else if (mediaType == 1) { // Image is BMP
          // BMP data is read by BitmapReader rather than the toolkit.
          BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(imageData)));
          image = BORDERJOINT_ROUND.createImage(reader.getMemImgSrc());
        }
      }
      if (image != null) {
        switch (getGraphics(picture)) {
          case 1:
            fillColor(image, false, absX, absY, width, height, relX, relY, 0, null);
            break;
          case 2:
            fillColor(image, true, absX, absY, width, height, relX, relY, 0, null);
            break;
          case 3:
            error(image, width, height);
            break;
          default:
            JRVisiableResult parent = (JRVisiableResult) picture.getParent();
            if (parent instanceof DSParagraph) {
              if (! picture.equals(picture.getParent().getChildren().get(0))) {
                // First object in paragraph shouldn't have line separator.
                add.write("{\\par}");
              } 
            }
            error(image, width, height);
            // Explicit line break is necessary.
            add.write("{\\par}");
        }
      }
    }
  }

  /**
   * Appends the picture to the caller's buffer instead of writing it. A pattern without an image
   * adds nothing.
   */
  private void endsWith(DSPicture picture, int shift, StringBuffer buffer) throws IOException {
    Image image = fillPattern.getImage(true, false, picture).getImage();
    if (image == null) {
      return;
    }
    equalsIgnoreCase(image, picture.getWidth(), picture.getHeight(), buffer);
  }

  private void equals(DSPicture picture, int shift) throws IOException {
    // A pattern without an image writes nothing, not even the paragraph breaks.
    Image image = fillPattern.getImage(true, false, picture).getImage();
    if (image == null) {
      return;
    }
    // The offset on top of the stack shifts every position computed here.
    Offset offset = (Offset) getAlignment.peek();
    int rtop = getY(picture, shift) + offset.dy;
    int absX = BW1(picture.getX() + offset.dx);
    int absY = BW1(rtop);
    int width = picture.getWidth();
    int height = picture.getHeight();
    // Clip against the page bottom only when one is set (contains > 0). A picture starting below
    // it is dropped, and one crossing it is cut short. With contains=700, rtop=650 and height=100,
    // height becomes 50; with rtop=710, nothing is written.
    if (contains > 0 && contains < rtop + height) {
      if (contains < rtop) {
        return;
      }
      height = contains - rtop;
    }
    // relX and relY are computed after clipping, so the shape's bottom edge follows the shortened
    // height.
    int relX = absX + BW1(width);
    int relY = absY + BW1(height);
    switch (getGraphics(picture)) {
      case 1: {
        // Each case builds the whole group in a buffer and writes it in one call.
        StringBuffer buffer= new StringBuffer();
        exists(image, false, absX, absY, width, height, relX, relY, 0, null, buffer);
        add.write(buffer.toString());
        buffer = null;
        break;
      }
      case 2:{
        StringBuffer buffer= new StringBuffer();
        exists(image, true, absX, absY, width, height, relX, relY, 0, null, buffer);
        add.write(buffer.toString());
        buffer = null;
        break;
      }
      case 3:{
        StringBuffer buffer= new StringBuffer();
        equalsIgnoreCase(image, width, height, buffer);
        add.write(buffer.toString());
        buffer = null;
        break;
      }
      default:{
        JRVisiableResult parent = (JRVisiableResult) picture.getParent();
        if (parent instanceof DSParagraph) {
          if (! picture.equals(picture.getParent().getChildren().get(0))) {
            // First object in paragraph shouldn't have line separator.
            add.write("{\\par}");
          }
        }
        StringBuffer buffer= new StringBuffer();
        equalsIgnoreCase(image, width, height, buffer);
        add.write(buffer.toString());
        buffer = null;
        // Explicit line break is necessary.
        add.write("{\\par}");
      }
    }
  }

  /**
   * Appends an inline picture group with no surrounding shape, so it flows with the text. Each
   * call consumes one shape id.
   */
  private void equalsIgnoreCase(Image image, int width, int height, StringBuffer buffer) throws IOException {
    width = BW1(width);
    height = BW1(height);
    buffer.append("{{\\*\\shppict{\\pict{\\*\\picprop");
    buffer.append("\\shplid").append(convertPixelToUnit++).append(
    "{\\sp{\\sn shapeType}{\\sv ").append(C[6]).append("}}");
    buffer.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
    buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
    buffer.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
    buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
    // The picture size comes from the image's own pixel size plus fixed margins, not from the
    // width and height passed in.
    buffer.append("\\picw").append(image.getWidth(null)+216).append("\\pich").append(image.getHeight(null)+48).append("\\pngblip ");
    buffer.append(getGridInfo(new ImageEncoder().renderImageToPNG(image)));
    buffer.append("}}}");
    buffer.append("\n");
  }

  /**
   * A null image writes nothing.
   */
  private void error(Image image, int width, int height) throws IOException {
    if (image == null) {
      return;
    }
    StringBuffer buffer= new StringBuffer();
    equalsIgnoreCase(image, width, height, buffer);
    add.write(buffer.toString());
    buffer = null;
  }

  /**
   * Appends a floating shape whose text box holds the image as an inline PNG picture. relateText
   * switches between paragraph-anchored and margin- or page-anchored placement.
   */
  private void exists(Image image, boolean relateText, int absX, int absY, int width,
                     int height, int relX, int relY, int hrzAlign, Color fillColor, 
                     StringBuffer buffer) throws IOException {

    buffer.append("{\\lang1024\\langfe1024");
    buffer.append("{\\shp{\\*\\shpinst");
    if (relateText) {
      // A text-related shape is anchored at 0,0 and positioned by its paragraph (\shpbypara), so
      // only its right and bottom edges carry values.
      buffer.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(relX).append("\\shpbottom").append(relY);
      buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
      buffer.append("\\shpwr2\\shpwrk0");
    } else {
      if (dx == 1) {
        // Top and bottom are both shifted by the same amount, so the shape keeps its height.
        // Page-relative mode moves it down by elements, and margin-relative mode moves it up by
        // error.
        buffer.append("\\shpleft").append(absX).append("\\shptop").append(absY + elements).append("\\shpright").append(relX).append("\\shpbottom").append(relY + elements);
        buffer.append("\\shpbxmargin\\shpbypage");
      } else {
        buffer.append("\\shpleft").append(absX).append("\\shptop").append(absY - error).append("\\shpright").append(relX).append("\\shpbottom").append(relY - error);
        buffer.append("\\shpbxmargin\\shpbymargin");
      }
      buffer.append("\\shpwr3\\shpwrk2");
    }
    // Every shape takes the next z-order and the next id. With the inner picture at 454, one call
    // uses two ids, keeping each \shplid distinct.
    buffer.append("\\shpfblwtxt0").append("\\shpz").append(convertUnitToCentimeter++).append("\\shplid").append(convertPixelToUnit++);
    buffer.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
    buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
    buffer.append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
    buffer.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
    // Without a fill color the shape is marked unfilled, so the picture shows through with no
    // background.
    if (fillColor == null) {
      buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
    } else {
      buffer.append("{\\sp{\\sn fillColor}{\\sv " + getFontMetrics(fillColor) + "}}");
      buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(1).append("}}");
    }

    getColorPropertyByName(buffer, 0, 0, null);

    if (relateText) {
      buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
      buffer.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
    }
    if (dx == 1) {
      buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
    } else {
      buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
    }
    if (relateText) {
      buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
    }
    buffer.append("{\\shptxt\\pard\\plain");
    // Only 0, 1 and 2 emit an alignment word; any other value leaves the paragraph's default
    // alignment.
    switch (hrzAlign) {
      case 0:
        buffer.append("\\ql");
        break;
      case 1:
        buffer.append("\\qr");
        break;
      case 2:
        buffer.append("\\qc");
        break;
      default:
    }
    buffer.append("{{\\*\\shppict{\\pict{\\*\\picprop");
    buffer.append("\\shplid").append(convertPixelToUnit++).append(
    "{\\sp{\\sn shapeType}{\\sv ").append(C[6]).append("}}");
    buffer.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
    buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
    buffer.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
    buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
    buffer.append("\\picw").append(image.getWidth(null)+216).append("\\pich").append(image.getHeight(null)+48).append("\\pngblip ");
    buffer.append(getGridInfo(new ImageEncoder().renderImageToPNG(image)));
    // Closes \pict, \shppict and the extra brace opened with them; \*\picprop was closed by the
    // triple brace at 457.
    buffer.append("}}}");
    // These four braces close \shptxt, \shpinst, \shp and the outer \lang group opened above; the
    // picture group was already closed on the line before.
    buffer.append("}}}}");
    buffer.append("\n");
  }



  /**
   * A null image writes nothing; otherwise the whole shape group is written at once.
   */
  private void fillColor(Image image, boolean relateText, int absX, int absY, int width,
                     int height, int relX, int relY, int hrzAlign, Color fillColor) throws IOException {
    
    if (image == null) {
      return;
    }
    StringBuffer buffer= new StringBuffer();
    exists(image, relateText, absX, absY, width, height, relX, relY, hrzAlign, fillColor, buffer);
    add.write(buffer.toString());
    buffer = null;
  }

  /**
   * Paints the chart into an image and writes it in the same layouts used for pictures.
   */
  private void fillPattern(DSChartPlatform cp, int shift) throws IOException {
    Offset offset = (Offset) getAlignment.peek();
    int absX = BW1(cp.getX() + offset.dx);
    int absY = BW1(getY(cp, shift) + offset.dy);
    int width = cp.getWidth();
    int height = cp.getHeight();
    int relX = absX + BW1(width);
    int relY = absY + BW1(height);
    int graphicsType = getGradientEndColor(cp);
    graphicsType = (graphicsType == 2) ? 3 : graphicsType;

    java.awt.Rectangle bounds = cp.getBounds();
    // The chart is painted on an opaque image filled white first, so areas the chart leaves
    // unpainted come out white.
    Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(Color.WHITE);
    graphics.fillRect(0, 0, bounds.width, bounds.height);
    cp.paint(graphics);

    switch (getGraphics(cp)) {
      case 1:
        fillColor(image, false, absX, absY, width, height, relX, relY, 0, null);
        break;
      case 2:
        fillColor(image, true, absX, absY, width, height, relX, relY, 0, null);
        break;
      case 3:
        error(image, width, height);
        break;
      default:
        JRVisiableResult parent = (JRVisiableResult) cp.getParent();
        if (parent instanceof DSParagraph) {
          if (! cp.equals(cp.getParent().getChildren().get(0))) {
            // First object in paragraph shouldn't have line separator.
            add.write("{\\par}");
          }
        }
        error(image, width, height);
        // Explicit line break is necessary.
        add.write("{\\par}");
    }
  }
}
