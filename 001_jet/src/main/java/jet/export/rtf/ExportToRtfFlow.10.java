package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTabularCell;
import jet.datastream.JRVisiableResult;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.CCUtil;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;

class ExportToRtfFlow extends BaseTool
 {

  private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();
  private static final int[] C =
   {20, 1, 2, 3, 19, 202, 75, 24};

  public static final String[] NEWBORDERWIDTH =
   {"border-top-width", "border-left-width",
    "border-bottom-width", "border-right-width"};

  public static final String[] NEWBORDERCOLOR =
   {"border-top-color", "border-left-color",
    "border-bottom-color", "border-right-color"};

  private static final String[] ConvertBorderProperties =
   {"TopLine", "LeftLine", "BottomLine", "RightLine"};
  public static final int BW1 = ExportToRtfFlow.FMB
   .stringWidth(ExportToRtfFlow.CONTACT) * 20;
  private static final char[] FALSE =
   {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
    'b', 'c', 'd', 'e', 'f'};

  /**
   * This table is static and shared by every instance.
   */
  private static final Hashtable QOIV =
   new Hashtable();

  private String WHITE;
  private String _colSpan;
  private PrintWriter add;
  private StringBuffer addImage;
  /**
   * these buffers hold the font and color table
   */
  private StringBuffer append;
  private StringBuffer background;
  /**
   * in order to merge all the same fonts and color together, not reference
   * multi times
   */
  private Hashtable black;
  private Hashtable charAt;
  /**
   * used for keep the id of the font and color
   */
  private int containsKey;
  private int convertInchToPixel;
  /**
   * used for hold the current attribute of the drawing objector
   */
  private int convertPixelToUnit;
  private int convertUnitToCentimeter;
  private int convertUnitToPixel;
  private int dx;
  private int dy;
  private int elementAt;
  private int elements;
  private int error = 0;
  private BufferedOutputStream fillColor;
  private Stack getAlignment;

  private void getColorPropertyByName(StringBuffer buffer, int lineType,
      int lineWidth, Color color)
   {
    if ((color == null) || (lineType == 0) || (lineWidth == 0))
     {
      // The dash and width properties below are still written even when the line is switched off.
      buffer.append("{\\sp{\\sn fLine}{\\sv 0}}");
     }
    else
     {
      buffer.append("{\\sp{\\sn lineColor}{\\sv ").append(getFontMetrics(color))
       .append("}}").append("{\\sp{\\sn fLine}{\\sv 1}}");
     }
    switch (lineType)
     {
      case 2:
       buffer.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
       break;
      case 3:
       buffer.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
       break;
      case 4:
       buffer.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
       break;
      case 5:
       buffer.append("{\\sp{\\sn lineStyle}{\\sv 1}}");
       break;
     }

    if (lineType != 5)
     {
      buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth).append(
       "}}");
     }
    else
     {
      // Line type 5 doubles the width, so 12700 becomes 25400.
      buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth << 1)
       .append("}}");
     }
   }

  private String getDataStream(int startX, int startY, int endX, int endY,
      Color color, int borderWidth, int lineType)
   {
    StringBuffer buffer = new StringBuffer(128);
    buffer.append(
      "{\\lang1024\\langfe1024\\noproof").append(
      "{\\shp{\\*\\shpinst");
    buffer.append("\\shpfhdr").append(convertUnitToPixel);

    // With dx == 1 the shape is placed relative to the page and shifted down by elements.
    // Otherwise it is placed relative to the margin and shifted up by error. The posrelv value
    // written later must agree with this choice.
    if (dx == 1)
     {
      buffer.append("\\shpleft").append(startX).append(
        "\\shptop").append(startY + elements).append(
        "\\shpright").append(endX).append("\\shpbottom").append(
        (endY + elements));
      buffer.append("\\shpbxmargin\\shpbypage");
     }
    else
     {
      buffer.append("\\shpleft").append(startX).append(
        "\\shptop").append(startY - error).append(
        "\\shpright").append(endX).append("\\shpbottom").append(
        (endY - error));
      buffer.append("\\shpbxmargin\\shpbymargin");
     }

    buffer.append(
      "\\shpwr3\\shpwrk2\\shpfblwtxt0").append(
      "\\shpz").append(convertUnitToCentimeter++).append("\\shplid").append(convertPixelToUnit++)
     .append("{\\sp{\\sn shapeType}{\\sv ")
     .append(C[0]).append("}}");

    if (dx == 1)
     {
      buffer.append(
        "{\\sp{\\sn posrelh}{\\sv 0}}" + "{\\sp{\\sn posrelv}{\\sv 1}}");
     }
    else
     {
      buffer.append(
        "{\\sp{\\sn posrelh}{\\sv 0}}" + "{\\sp{\\sn posrelv}{\\sv 0}}");
     }

    // Centimeters are scaled by 360000, so a 0.1 cm border becomes 36000.
    borderWidth = (int)(Unit
     .convertUnitToCentimeter(borderWidth) * 360000.0);
    getColorPropertyByName(buffer, lineType, borderWidth, color);
    buffer.append("}}}");
    return buffer.toString();
   }

  private void getDefault(
      int x, int y, int width, int height, FillInfo ele, boolean isRoundShape) throws IOException
   {
    StringBuffer buffer = new StringBuffer(128);
    buffer.append(
       "{\\lang1024\\langfe1024\\noproof")
     .append("{\\shp{\\*\\shpinst");
    buffer.append("\\shpfhdr").append(convertUnitToPixel);

    if (dx == 1)
     {
      buffer.append(
          "\\shpleft").append(x)
       .append("\\shptop").append(y + elements)
       .append("\\shpbottom").append((y + height - 1 + elements))
       .append("\\shpright").append((x + width - 1));
      buffer.append("\\shpbxmargin\\shpbypage");
     }
    else
     {
      buffer.append(
        "\\shpleft").append(x)
       .append("\\shptop").append(y - error)
       .append("\\shpbottom").append((y + height - 1 - error))
       .append("\\shpright").append((x + width - 1));
      buffer.append("\\shpbxmargin\\shpbymargin");
     }

    buffer.append(
        "\\shpwr3\\shpwrk2\\shpfblwtxt0")
     .append("\\shpz").append(convertUnitToCentimeter++)
     .append("\\shplid").append(convertPixelToUnit++)
     .append("{\\sp{\\sn shapeType}{\\sv ");

    if (isRoundShape)
     {
      // Filled shapes use C[2] or C[1]; line shapes use C[0].
      buffer.append(C[2]).append("}}");
     }
    else
     {
      buffer.append(C[1]).append("}}");
     }

    if (ele != null)
     {
      Color color = ele.getColor();
      ImageInfo img = ele.getImage();
      GradientInfo gradient = ele.getGradient();
      // Only one fill is written: a solid color wins over an image, and an image wins over a
      // gradient. A null FillInfo writes no fill properties.
      if (color != null)
       {
        // Solid color
        buffer.append(
              "{\\sp{\\sn ")
         .append("fillColor")
         .append("}{\\sv ").append(getFontMetrics(color))
         .append("}}").append(
           "{\\sp{\\sn fLine}{\\sv 0}}")
         .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
       }
      else if (img != null)
       {
        // Background image
        buffer.append(
            "{\\sp{\\sn fillType}{\\sv 3}}")
         .append("{\\sp{\\sn fillBlip}{\\sv")
         .append("{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
         .append("\\picw" + (img.getImageWidth())).append("\\pich"
          + (img.getImageHeight()))
         .append("\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}")
         .append(new String(img.getBytes())).append("}}}")
         .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
       }
      else if (gradient != null)
       {
        // Gradient Fill
        Color otherColor = gradient.getEndColor();
        Color firstColor = gradient.getStartColor();
        // For example, a transparency of 30 gives 70. The same value is used for both gradient
        // opacities.
        int trans = 100 - gradient.getTransparency();

        buffer.append(
            "{\\sp{\\sn fFlipH}{\\sv 0}}")
         .append("{\\sp{\\sn fFlipV}{\\sv 0}}")
         .append("{\\sp{\\sn fillType}{\\sv 7}}")
         .append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(otherColor))
         .append("}}").append("{\\sp{\\sn fillOpacity}{\\sv ").append(getTradient(trans)).
           append("}}");

        buffer.append("{\\sp{\\sn fillBackColor}{\\sv ")
         .append(getFontMetrics(firstColor)).append("}}")
         .append("{\\sp{\\sn fillBackOpacity}{\\sv ").append(getTradient(trans)).
           append("}}");

        buffer.append(
            "{\\sp{\\sn fillAngle}{\\sv -5898240}}")
         .append("{\\sp{\\sn fFilled}{\\sv 1}}").append(
           "{\\sp{\\sn fBehindDocument}{\\sv 1}}");
       }
     }

    if (dx == 1)
     {
      buffer.append(
        "{\\sp{\\sn posrelh}{\\sv 0}}" + "{\\sp{\\sn posrelv}{\\sv 1}}");
     }
    else
     {
      buffer.append(
        "{\\sp{\\sn posrelh}{\\sv 0}}" + "{\\sp{\\sn posrelv}{\\sv 0}}");
     }

    buffer.append("}}}").append("\n");
    add.write(buffer.toString());
   }

  private void getDefaultToolkit(JRVisiableResult result, int yOffset)
   {
    if (!getBooleanProperty(result, "ShowBottomLine"))
     {
      return;
     }

    // The current offset is the top of the stack, so the stack must not be empty here.
    Offset off = ((Offset)getAlignment.peek());
    int startX = BW1(result.getX() + off.dx);
    int startY = BW1(getY(result, yOffset) + off.dy);
    int width = BW1(result.getWidth());
    int height = BW1(result.getHeight());
    // The bottom line always uses width 98, line type 1 and black.
    add.write(getDataStream(startX, startY + height, startX + width, startY
     + height, Color.black, 98, 1));
   }

  private void getDescent(JRVisiableResult result, int offSetY)
   {
    Offset off = ((Offset)getAlignment.peek());
    int startX = BW1(result.getX() + off.dx);
    int startY = BW1(getY(result, offSetY) + off.dy);
    int width = BW1(result.getWidth());
    int height = BW1(result.getHeight());
    int[] convertValue = new int[4];
    int[] lineWidth = new int[4];
    Color[] colors = new Color[4];

    try
     {
      int i = 4;
      // The loop counts down from 3 to 0, so index i keeps the top, left, bottom, right order of
      // the property name arrays.
      while (--i >= 0)
       {
        convertValue[i] = CCUtil.getIntPropertyByName(
          result, ConvertBorderProperties[i]);
        lineWidth[i] = CCUtil.getIntPropertyByName(
          result, "BorderWidth");
        colors[i] = CCUtil.getColorPropertyByName(result, "BorderColor");
       }
     }
    catch (NullPointerException ex)
     {
      int i = 4;
      while (--i >= 0)
       {
        convertValue[i] = getEncoding(
          CCUtil.getIntPropertyByName(result, ConvertBorderProperties[i]));
        lineWidth[i] = CCUtil
         .getIntPropertyByName(result, NEWBORDERWIDTH[i]);
        colors[i] = CCUtil
         .getColorPropertyByName(result, NEWBORDERCOLOR[i]);
       }
     }

    StringBuffer buffer = new StringBuffer(256);

    if ((convertValue[0] != 0) && (lineWidth[0] != 0))
     {
      // The line is moved inward by half its width, converted at 1440 per inch (twips), so the
      // stroke stays inside the box.
      int offset = Unit.convertUnitToPixel(lineWidth[0],
        1440) / 2;
      buffer.append(
        getDataStream(startX, startY + offset, startX + width, startY
        + offset, colors[0],
        lineWidth[0], convertValue[0]));
     }

    if ((convertValue[1] != 0) && (lineWidth[1] != 0))
     {
      int offset = Unit.convertUnitToPixel(lineWidth[1],
        1440) / 2;
      buffer.append(
        getDataStream(startX + offset, startY, startX + offset,
        startY + height,
        colors[1], lineWidth[1], convertValue[1]));
     }

    // For a section showing its bottom line, the fixed line replaces the configured bottom border.
    // That line is written to the output at once, so it lands ahead of the other borders, which
    // are still waiting in the buffer.
    if ((result instanceof DSSection)
      && CCUtil.getBooleanPropertyByName(
        result, "ShowBottomLine"))
     {
      getDefaultToolkit(result, offSetY);
     }
    else if ((convertValue[2] != 0) && (lineWidth[2] != 0))
     {
      int offset = Unit.convertUnitToPixel(lineWidth[2],
        1440) / 2;
      buffer.append(
        getDataStream(startX, startY + height - offset, startX + width, startY
        + height
        - offset, colors[2], lineWidth[2], convertValue[2]));
     }

    if ((convertValue[3] != 0) && (lineWidth[3] != 0))
     {
      int offset = Unit.convertUnitToPixel(lineWidth[3],
        1440) / 2;
      buffer.append(
        getDataStream(startX + width - offset, startY, startX + width
        - offset, startY
        + height, colors[3], lineWidth[3], convertValue[3]));
     }

    buffer.append("\n");
    add.write(buffer.toString());
   }

  /**
   * Values 0 to 5 pass through unchanged; anything else becomes 0.
   */
  private int getEncoding(int depth)
   {
    switch (depth)
     {
      case 0:
       return 0;
      case 1:
       return 1;
      case 2:
       return 2;
      case 3:
       return 3;
      case 4:
       return 4;
      case 5:
       return 5;
     }
    return 0;
   }

  private int getEndColor(int endSize)
   {
    return Unit.convertUnitToPixel(endSize, 72) * 2;
   }

  private int getFillPatternType(DSField element)
   {
    return Unit.convertUnitToPixel(getIntProperty(element, "FontSize"),
      72);
   }

  private int getFillProperty(JRVisiableResult result)
   {
    return Unit.convertUnitToPixel(getIntProperty(result, "FontSize"),
      72);
   }

  private int getFloatPropertyByName(String name)
   {
    return FontSets.isTrueType(name)
     ? FontSets.getTrueTypeFontStyle(name)
     : -1;
   }

  private String getFont(String fontName)
   {
    // The mapping table is tried first. A missing or empty entry falls back to the localized face
    // name of a plain 16-point font.
    String converted = (String)QOIV.get(fontName);
    if (converted == null || converted.length() == 0)
     {
      Font font = FontSets.getFont(fontName, Font.PLAIN, 16);
      converted = font.getFontName(Locale.getDefault());
     }
    // Fonts are keyed by name, so a repeated name reuses one table entry. The method returns the
    // name, not the id.
    if (charAt.get(converted) == null)
     {
      charAt.put(converted, new Integer(containsKey));
      append.append("{\\f").append(containsKey++).append(
          "\\froman")
       .append("\\charset0")
       .append("\\fprq1 ").append(converted).append(";}");
     }
    return converted;
   }

  /**
   * Retrieves ID of the font color previously added to the table of colors
   * (or adds
   * it during the first call).
   */
  private int getFontInfo(Color color)
   {
    if (color == null)
     {
      return -1;
     }
    // The first sight of a color appends it and returns its new index; later calls return the
    // stored index. A null color returns -1 and adds nothing.
    if (black.get(color) == null)
     {
      black.put(color, new Integer(convertInchToPixel));
      background.append("\\red").append(color.getRed()).append("\\green")
       .append(color.getGreen()).append("\\blue").append(color.getBlue())
       .append(";");
      convertInchToPixel++;
      return convertInchToPixel - 1;
     }
    Integer fontId = (Integer)black.get(color);
    return fontId.intValue();
   }

  private String getFontMetrics(Color color)
   {
    color = color == null ? Color.white : color;
    // Packs the color in blue-green-red order, as shape color properties expect. For example, pure
    // red (255,0,0) gives 255 and pure blue (0,0,255) gives 16711680. A null color is treated as
    // white, giving 16777215.
    return Integer.toString(
      (color.getBlue() << 16) + (color.getGreen() << 8) + color
      .getRed());
   }

  private static FontMetrics getFontName(Font font)
   {
    return BORDERJOINT_ROUND.getFontMetrics(font);
   }

  /**
   * Waits until the given image is fully loaded.
   */
  private void getFontRender(Image image)
   {
    // MediaTracker needs a component, so a bare Container is created just for it. If the wait is
    // interrupted, the error is logged and the method returns even if the image is not fully
    // loaded.
    Container component = new Container();
    MediaTracker mediaTracker = new MediaTracker(component);

    if (image != null)
     {
      mediaTracker.addImage(image, 0);
      try
       {
        mediaTracker.waitForID(0);
       }
      catch (InterruptedException e)
       {
        if (JRLog.isError(2))
         {
          JRLog.error(2, 2403006, e);
         }
       }
     }
   }

  private int getGradient(JRVisiableResult result)
   {
    Propertiable prop = result
     .getPropertyByName("display");
    return prop != null ? ((Number)prop.getObject()).intValue() : 0;
   }

  private int getGradientEndColor(JRVisiableResult result)
   {
    Propertiable prop = result
     .getPropertyByName("float");
    return prop != null ? ((Number)prop.getObject()).intValue() : 0;
   }

  private int getGradientStartColor(JRVisiableResult result)
   {
    Propertiable prop = result
     .getPropertyByName("position");
    return prop != null ? (((Number)prop.getObject())
     .intValue()) : 2;
   }

  /**
   * Chooses the positioning mode of an object from its type, nesting and
   * position, float and display properties.
   */
  private int getGraphics(JRVisiableResult result)
   {
    // The checks run in a fixed order and the first match wins. Sections of type 514 or 517 give
    // 1, and type 2562 with ToBottom also gives 1. Objects with bit 0x100 whose parent is not a
    // paragraph, table cell or tabular cell give 1. Then elementAt > 0 gives 3 and dy > 0 gives 1.
    // Only after that are position, float and display consulted.
    int type = result.getObjectType();
    if (result instanceof DSSection)
     {
      if ((type == 514)
        || (type == 517))
       {
        return 1;
       }
      if ((type == 2562))
       {
        if (getBooleanProperty(result, "ToBottom"))
         return 1;
       }
     }
    boolean isImage = false;
    if ((type & 0x100) == 0x100)
     {
      Containable parent = result.getParent();
      if ((parent instanceof DSParagraph)
        || (parent instanceof DSTableCell)
        || (parent instanceof DSTabularCell))
       {
        isImage = false;
       }
      else
       {
        isImage = true;
       }
     }
    if (isImage)
     {
      return 1;
     }
    if (elementAt > 0)
     {
      return 3;
     }
    if (dy > 0)
     {
      return 1;
     }
    boolean f1 = false;
    boolean f2 = false;
    boolean f3 = false;
    boolean f4 = false;
    int gradientStartColor = getGradientStartColor(result);
    int gradientEndColor = getGradientEndColor(result);
    int draw = getGradient(result);
    // A missing position property defaults to 2, so an object without one always ends here with 1.
    if (gradientStartColor == 2)
     {
      f1 = true;
     }
    if (gradientEndColor != 2)
     {
      f2 = true;
     }
    if (draw == 1)
     {
      f3 = true;
     }
    if (draw == 0)
     {
      f4 = true;
     }
    if (f1)
     return 1;

    if (f2)
     return 2;

    if (f3)
     return 3;

    if (f4)
     return 0;
    return 1;
   }

  private void getGreen(StringBuffer buffer, int lineStyle)
   {
    String lineStyleString;
    switch (lineStyle)
     {
      case 1:
       lineStyleString = "\\ul";
       break;
      case 2:
       lineStyleString = "\\uldb";
       break;
      case 3:
       lineStyleString = "\\ulth";
       break;
      case 4:
       lineStyleString = "\\uld";
       break;
      case 5:
       lineStyleString = "\\ulthd";
       break;
      case 6:
       lineStyleString = "\\uldash";
       break;
      case 7:
       lineStyleString = "\\ulthdash";
       break;
      case 8:
       lineStyleString = "\\ulldash";
       break;
      case 9:
       lineStyleString = "\\ulthldash";
       break;
      case 10:
       lineStyleString = "\\uldashd";
       break;
      case 11:
       lineStyleString = "\\ulthdashd";
       break;
      case 12:
       lineStyleString = "\\uldashdd";
       break;
      case 13:
       lineStyleString = "\\ulthdashdd";
       break;
      case 14:
       lineStyleString = "\\ulwave";
       break;
      case 15:
       lineStyleString = "\\ulhwave";
       break;
      case 16:
       lineStyleString = "\\ululdbwave";
       break;
      default:
       lineStyleString = "\\ul";
       break;
     }
    buffer.append(lineStyleString);
   }

  private String getGridInfo(byte[] srcBytes)
   {
    StringBuffer buf = new StringBuffer();
    if (srcBytes != null)
     {
      for (int i = 0; i < srcBytes.length; ++i)
       {
        // Each byte becomes two lowercase hex digits, high nibble first, and the masks keep
        // negative bytes correct. For example, 0xAF gives "af" and -1 gives "ff". A null array
        // gives "".
        buf.append(FALSE[(srcBytes[i] >> 4) & 0x0F]).append(
          FALSE[srcBytes[i] & 0x0F]);
       }
     }
    return buf.toString();
   }

  private String getHGap(String text, Font font, FontRenderContext frc,
      byte align, int maxLen)
   {
    // Characters are dropped until the summed width fits maxLen. Align 0 or 3 trims from the end,
    // and align 2 alternates between end and start. Other values trim from the start, stopping at
    // one character even if it still does not fit. Subtracting single-character widths only
    // approximates the width of the whole string.
    int textLen = getHal(font, frc, text);
    if (textLen > maxLen)
     {
      boolean leftAlign = false;
      boolean rightAlign = false;
      boolean isLeftChar = true;
      if ((align == 0)
        || (align == 3))
       {
        leftAlign = true;
       }
      else if (align == 2)
       {
        rightAlign = true;
       }
      while (textLen > maxLen)
       {
        if (leftAlign
          || (rightAlign && isLeftChar))
         {
          int last = text.length() - 1;
          if (text.length() == 0)
           {
            return text;
           }
          textLen -= getHal(font, frc, String.valueOf(
            text.charAt(last)));
          text = text.substring(0, last);
         }
        else
         {
          if (text.length() == 1)
           {
            return text;
           }
          textLen -= getHal(font, frc, String.valueOf(text.charAt(0)));
          text = text.substring(1);
         }
        // The toggle only matters for the alternating case.
        isLeftChar = isLeftChar ? false : true;
       }
     }
    return text;
   }

  /**
   * Returns the rounded width of <code>text</code> drawn in the given font.
   */
  private int getHal(Font font, FontRenderContext frc, String text)
   {
    Rectangle2D bound = font.getStringBounds(text, frc);
    return (int)Math.round(bound.getWidth());
   }

  private void getHalByOld() throws IOException
   {
    File tempFile = new File(WHITE);
    RandomAccessFile raf = new RandomAccessFile(tempFile, "r");
    // The header goes out first in the _colSpan encoding. Then the temporary file is copied in 5
    // KB chunks and deleted.
    fillColor.write(addImage.toString().getBytes(_colSpan));
    byte[] bytes = new byte[5 * 1024];
    int length;
    while ((length = raf.read(bytes)) != -1)
     {
      fillColor.write(bytes, 0, length);
     }
    raf.close();
    tempFile.delete();
   }

 }
