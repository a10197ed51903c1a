/*
 * Converts a paginated report result into a flow-layout RTF document and writes it to the caller's
 * output stream. publish walks the pages from a CommEnumeration, writes each page's section setup
 * and hands every exported object to C, which dispatches on the object's type bits to writers for
 * containers, subreports, crosstabs, tables, paragraphs, fields, pictures, charts and shapes. The
 * body goes to a temporary file while the font table, color table and page setup collect in
 * buffers, because RTF needs those tables first but they are complete only after every object is
 * written; getHalByOld then copies header and body into the stream. The writers share mutable
 * state: the getAlignment stack of parent offsets, the shape z-order and id counters, the nesting
 * counters delete, dy and elementAt that steer getGraphics, and the clip bottom in contains.
 */
package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.util.FontSets;
import java.awt.Image;
import jet.datastream.DSTemplatible;
import jet.datastream.render.Render;
import jet.export.util.CCUtil;
import jet.thinviewer.JReportMap;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.datastream.DSBarcode;
import jet.datastream.DSTextBox;
import jet.export.rtf.api.FillInfo;
import java.awt.font.FontRenderContext;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.BorderProperties;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEncoder;
import jet.thinviewer.JReportBarcode;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import jet.connect.DbBinary;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.datastream.CTGridInfo;
import jet.datastream.DSTableCell;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.datastream.DSColumn;
import jet.export.util.DSShapeRegion;
import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;
import java.util.Locale;
import jet.util.Containable;
import jet.util.Propertiable;

class ExportToRtfFlow extends BaseTool
{
  /**
   * Caches PropertyInfo by field template for background(). A template is stored only after
   * black() finds that no formula changes Bold, Italic, FontFace, FontSize, StrikeOut or
   * Underline, so later fields of that template skip rebuilding their font data.
   */
  private Hashtable getAscent = new Hashtable();
  /**
   * Default AWT toolkit, used for font metrics and for decoding image bytes. It is declared above
   * FMT and FMB because static fields initialise in text order, and getFontName reads it while
   * those constants are built.
   */
  private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();
  public static final String EXP = ".rtf";
  // RTF shape types, indexed by the shape kind passed to getColorProperty
  private static final int[] C = { 20, 1, 2, 3, 19, 202, 75, 24 };

  /**
   * Per-side border width property names in the order top, left, bottom, right.
   * ConvertBorderProperties and NEWBORDERCOLOR use the same order, so index i means the same side
   * in dispose, dx, dy, delete, background and getDescent. A non-null value for the first name is
   * what switches dx and dy to per-side properties.
   */
  public static final String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width", "border-right-width" };
  /**
   * Per-side border color property names, read by dy and getDescent only when the per-side
   * properties apply.
   */
  public static final String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color", "border-right-color" };


  /**
   * Line style property names per side, in the same top, left, bottom, right order; a style of 0
   * means that side is not drawn.
   */
  private static final String[] ConvertBorderProperties = {"TopLine", "LeftLine", "BottomLine", "RightLine"};

  /**
   * Combined alignment codes. Each row of three is one vertical position (top, center, bottom)
   * with left, center and right, and 9 to 11 are the justified variants. containsKey and contains
   * reduce a code with alignment < 10 ? alignment % 3 : 3 to pick the paragraph keyword, and they
   * treat 3 to 5 and 10 as middle and 6 to 8 and 11 as bottom when they compute the space before.
   */
  public static final int ALIGN_LEFTTOP = 0;
  public static final int ALIGN_CENTERTOP = 1;
  public static final int ALIGN_RIGHTTOP = 2;
  public static final int ALIGN_LEFTCENTER = 3;
  public static final int ALIGN_CENTERCENTER = 4;
  public static final int ALIGN_RIGHTCENTER = 5;
  public static final int ALIGN_LEFTBOTTOM = 6;
  public static final int ALIGN_CENTERBOTTOM = 7;
  public static final int ALIGN_RIGHTBOTTOM = 8;
  public static final int ALIGN_JUSTIFYTOP = 9;
  public static final int ALIGN_JUSTIFYCENTER = 10;
  public static final int ALIGN_JUSTIFYBOTTOM = 11;

    /**
     * Paragraph alignment keywords, indexed 0 left, 1 center, 2 right, 3 justify. Example:
     * ALIGN_RIGHTBOTTOM is 8, and 8 % 3 gives 2, so \qr. ALIGN_JUSTIFYCENTER is 10, which is not
     * below 10, so it maps to index 3, \qj.
     */
    private static final String[] ConvertProperties = {"\\ql", "\\qc", "\\qr", "\\qj"};
  public static final int CENTER_X = 2;
  public static final int CENTER_Y = 1;
  public static final int DELTA_X = 3;
  public static final int DELTA_Y = 2;
  public static final int TOP_LINE = 20;

  public static final int BOTTOM_LINE = 12;

  /**
   * Banner text that getColNum repeats across each page when _isMergeRowHead is set.
   */
  public static final String EVAL = "JReport Evaluation Copy";
  /**
   * Banner lines built once from resource messages, at class load.
   */
  public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
  public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
  public static final String EVALFONT = "*ArialNarrow";
  /**
   * Banner fonts of sizes 20 and 12. getColNum passes them to the text boxes and doubles getSize()
   * to get the \fs half-point value.
   */
  public static final Font FT = FontSets.getFont(EVALFONT, 0, 20);
  public static final Font FB = FontSets.getFont(EVALFONT, 0, 12);
  /**
   * Metrics of the banner fonts, taken from the toolkit; the banner widths and heights below come
   * from them.
   */
  public static final FontMetrics FMT = getFontName(FT);
  public static final FontMetrics FMB = getFontName(FB);
  /**
   * Banner line height times 20, turning the metric value into twips at 20 twips per point. TW,
   * BW1, BW2 and BH size the banner boxes the same way.
   */
  public static final int TH = FMT.getHeight() * 20;
  public static final int BH = FMB.getHeight() * 20;
  public static final int TW = FMT.stringWidth(EVAL) * 20;
    // Width of the CONTACT text, scaled by 20.
    public static final int BW1 = FMB.stringWidth(CONTACT) * 20;
  public static final int BW2 = FMB.stringWidth(PHONE) * 20;
  /**
   * Foreground color of every banner text box.
   */
  public static final Color DEF_COLOR = Color.cyan;
  public static final int LINE_SPACEING = 280;
  /**
   * Lowercase hex digits indexed by nibble value. prepareText and getGridInfo look up (value >> 4)
   * & 0xf and value & 0xf, so byte 0xab becomes the characters a and b.
   */
  private static final char[] FALSE = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Character format keywords for bold, italic, strike-through and underline, selected by style
     * flags 0 to 3.
     */
    private static final String[] FILL_COLOR = {"\\b", "\\i", "\\strike", "\\ul"};
  /**
   * Result of converting one pixel at 1440 per inch. getCells and getChildren pass it as the line
   * width of table outlines and column separators.
   */
  private static final int FILL_IMAGE = Unit.convertPixelToUnit(1, 1440);

    /**
     * Maps logical and alias font names to the face names written into the font table. It is
     * filled in the static block, and getFont consults it first.
     */
    private static final Hashtable QOIV = new Hashtable();
  /**
   * Path of the temporary body file chosen by BH. getHalByOld deletes the file after copying it,
   * and publish's finally block deletes it if it is still there.
   */
  private String WHITE;
  /**
   * Java encoding of the temp writer and of the header bytes; init defaults it to Cp1252.
   * BORDERJOINT_ROUND maps it to the code page keyword of the header.
   */
  private String _colSpan;
  /**
   * Directory of the temporary body file, taken from Env.temporaryPath.
   */
  private String _height;

  /**
   * When true, publish does not compute the four page margins, so they keep their previous values
   * (0 at first).
   */
  private boolean _isMergeHead;

  /**
   * Set in publish when the first data stream's ie() returns 1; BW2 then ends every page with the
   * getColNum banner overlay.
   */
  private boolean _isMergeRowHead;

  /**
   * True while NEWBORDERWIDTH writes the children of a tabular cell. fillRect and getAscent then
   * clamp their frame to the cell size held in cyan and deIndent.
   */
  private boolean _object;

  /**
   * Set by getCell's frame branch for the first child when VerticalAlignment is not 1. TW then
   * adds the paragraph's own y to its space before, which pushes the first paragraph down inside
   * the frame.
   */
  private boolean _rowSpan;

  /**
   * Report source: pages come from it through CommEnumeration, along with the encoding, the first
   * data stream and the page background in header info 0.
   */
  private Communicator _width;

  /**
   * Writer of the temporary body file. Section setups, positioned shapes and paragraphs go through
   * it; cell contents are first built in buffers.
   */
  private PrintWriter add;

  /**
   * Header buffer. It holds the \rtf1 opening, code page and defaults, and at the end of publish
   * it receives the \deftab, the font table, the color table and the page setup, in that order.
   */
  private StringBuffer addImage;
  /**
   * these buffers hold the font and color table
   */
  private StringBuffer append;
  /**
   * Color table text. It starts with an empty first entry, which is why the indices getFontInfo
   * hands out begin at 1.
   */
  private StringBuffer background;
  /**
   * in order to merge all the same fonts and color together, not reference
   * multi times
   */
  private Hashtable black;
  /**
   * Maps a font face to its font table index. Times New Roman is preset to 0 because the font
   * table starts with \f0 for it.
   */
  private Hashtable charAt;
  /**
   * ShapeInfo entries that BW2 writes through getColor after each page's objects, last one first.
   */
  private Vector close;

  // page bottom used to clip pictures
  private int contains;
  /**
   * used for keep the id of the font and color
   */
  private int containsKey;

  /**
   * Next free color table index for getFontInfo. init sets it to 1, so the empty first color table
   * entry keeps index 0.
   */
  private int convertInchToPixel;
  /**
   * used for hold the current attribute of the drawing objector
   */
  private int convertPixelToUnit;
  // shape z-order counter
  private int convertUnitToCentimeter;
  /**
   * Written as the \shpfhdr value of the line, rectangle and shape groups built by getDataStream,
   * getDefault and getColorProperty.
   */
  private int convertUnitToPixel;
  /**
   * Current page width in twips. publish and BW2 compare it with the height to decide on
   * landscape, and getColNum stops the banner at it.
   */
  private int createImage;
  /**
   * Current page height in twips, used with createImage for landscape and as the banner's lower
   * limit.
   */
  private int currentTimeMillis;
  /**
   * Width limit, in twips, of the tabular cell being written; applies while _object is set.
   */
  private int cyan;

  /**
   * Height limit, in twips, of the tabular cell being written; applies while _object is set.
   */
  private int deIndent;

    /**
     * Depth of nested containers written in the default subreport mode.
     */
    private int delete;
  /**
   * Default tab stop for \deftab; -1 from init means none. TW replaces it with each paragraph's
   * TAB_defaultStop until some paragraph yields 0, after which it stays 0.
   */
  private int dispose;

    /**
     * Anchor positioning mode; 1 positions shapes relative to the page.
     */
    private int dx;

    /**
     * Depth of nested subreports written in mode 1.
     */
    private int dy;

  /**
   * Depth of containers written as framed text boxes by getCell's default branch. While it is
   * above 0, getGraphics returns 3, so descendants are written inline into the frame, and addImage
   * and append write inline pictures instead of text-anchored ones.
   */
  private int elementAt;

    /**
     * Vertical shift for page-relative shape positions.
     */
    private int elements;
  /**
   * Left page margin in twips: the printable area's x.
   */
  private int equals;
  /**
   * Right page margin in twips: page width minus the printable area's right edge.
   */
  private int equalsIgnoreCase;
  /**
   * Bottom page margin in twips: page height minus the printable area's bottom edge; wherever
   * margins are written, exists is added to it.
   */
  private int endsWith;

    /**
     * Top offset subtracted from margin-relative shape positions.
     */
    private int error = 0;
  /**
   * Extra bottom margin added to endsWith wherever margins are written; it starts at 0.
   */
  private int exists = 0;
  /**
   * Caller's output stream. getHalByOld writes the header and then the temp body into it.
   */
  private BufferedOutputStream fillColor;

    /**
     * Image engine producing images of rendered fields.
     */
    private ImageEngine fillPattern;

  /**
   * Cache handed to ExportLayoutFactory when getAscent lays out table objects; init creates a new
   * one for each run.
   */
  private RtfCache fillRect;
    // Java charset names mapped to RTF code page keywords.
    private static String[][] get;

    /**
     * Stack of offsets, accumulating the absolute position of the
     * parent result nodes.
     */
    private Stack getAlignment;

  /**
   * Stores only the source, the temp directory and the merge flag; no file is touched until
   * publish.
   */
  public ExportToRtfFlow(Communicator communicator, boolean isMergeHead)
  {
    this._width = communicator;
    this._height = Env.temporaryPath;
    this._isMergeHead = isMergeHead;
  }

  /**
   * Keeps the stream for getHalByOld and runs the export. The stream is written to here but not
   * closed.
   */
  public void publish(BufferedOutputStream out, File file) throws JRStopEngineException, IOException
  {
    this.fillColor = out;
    publish();
  }

  protected String prepareText(String s)
  {
    char[] chars = s.toCharArray();
    int len = s.length();
    StringBuffer sbuf = new StringBuffer(len);
    for (int i = 0; i < chars.length; i++)
    {
      if (chars[i] > 255 || chars[i] < 0)
      { //unicode
        sbuf.append("\\uc2\\u").append(((int) chars[i])).append("\\'").append(FALSE[(chars[i] >> 12) & 0xf]).append(FALSE[(chars[i] >> 8) & 0xf]).append("\\'").append(FALSE[(chars[i] >> 4) & 0xf]).append(FALSE[chars[i] & 0xf]);
      }
      else
      {
        if (chars[i] >= 128)
        {
          // Integer.toHexString of any value from 128 to 255 gives two digits; for example, 233
          // gives \'e9.
          sbuf.append("\\'").append(Integer.toHexString(chars[i]));
        }
        else
        {
          if (chars[i] == '\r' || chars[i] == '\n')
          {
            if (chars[i] == '\r')
            {
              // A CR LF pair yields a single \par and skips the LF; a CR on its own is copied
              // unchanged.
              if (i + 1 < chars.length && chars[i + 1] == '\n')
              {
                sbuf.append(" \\par ");
                i++;
              }
              else
                sbuf.append(chars[i]);
            }
            else
            {
              sbuf.append(" \\par ");
            }
          }
          else
          {
            // Control characters below space, such as tab (9), are written as two-digit escapes
            // like \'09.
            if (chars[i] < ' ')
            {
              sbuf.append("\\'").append(FALSE[(chars[i] >> 4) & 0xf]).append(FALSE[chars[i] & 0xf]);
            }
            else
            {
              // A backslash or brace would start a control word or a group, so these are escaped
              // as \'5c, \'7b and \'7d.
              if ((chars[i] == '\\') || (chars[i] == '{') || (chars[i] == '}'))
              {
                sbuf.append("\\'").append(Integer.toHexString(chars[i]));
              }
              else
              {
                sbuf.append(chars[i]);
              }
            }
          }
        }
      }
    }
    return sbuf.toString();
  }

  /**
   * Resets all per-run state, so a second publish on the same instance starts with fresh font,
   * color and shape tables. The font table begins with \f0 Times New Roman and the color table
   * with an empty entry, which matches charAt's preset 0 and color indices starting at 1. Shape
   * ids written as \shplid restart at 1026, clipping is off (contains -1), positioning mode dx is
   * 0, and the encoding falls back to Cp1252 when the source gives none.
   */
  private void init()
          throws FileNotFoundException, UnsupportedEncodingException
  {
    fillRect = new RtfCache(null, "flow layout rtf");
    this.close = new Vector();
    this.black = new Hashtable();
    this.charAt = new Hashtable();
    this.charAt.put("Times New Roman", new Integer(0));
    this.addImage = new StringBuffer(256);
    this.append = new StringBuffer("{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
    this.background = new StringBuffer("{\\colortbl;");
    this.dispose = -1;
    this.containsKey = 1;
    this.convertInchToPixel = 1;
    this.convertPixelToUnit = 1024+2;
    this.contains = -1;
    this.dx = 0;
    this._rowSpan = false;
    this._colSpan = this._width.getEncoding() != null ? this._width.getEncoding() : "Cp1252";
    fillPattern = new ImageEngine();
    // BH runs last because it needs _colSpan, set above, for the writer's encoding.
    BH();
  }

  // Creates the temporary file that receives the document body.
  private synchronized void BH()
          throws FileNotFoundException, UnsupportedEncodingException
  {
    JRLog.indent("Create temp file");
    File tempFile;
    // Each name combines the instance hash and the current time; the loop retries while a file of
    // that name already exists.
    do
    {
      WHITE = _height + File.separatorChar + this.hashCode() + System.currentTimeMillis() + ".tmp";
      tempFile = new File(WHITE);
    } while (tempFile.exists());
    // The body writer uses _colSpan, the same encoding getHalByOld uses for the header bytes, so
    // both halves of the output share one encoding.
    this.add = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _colSpan));
    if (JRLog.isTrace(5))
      JRLog.trace(5, 5403001, WHITE);
    JRLog.deIndent("Create temp file");
  }

  private void writeHeader()
  {
    String cpid = "\\ansi" + BORDERJOINT_ROUND(_colSpan);
    this.addImage.append("{\\rtf1").append("\\ansi");
    this.addImage.append(cpid);
    if (cpid.endsWith("cpg936"))
      this.addImage.append("\\uc2 ");
    else
      this.addImage.append("\\uc1 ");
    this.addImage.append("\\deff0\\deflang1033\\deflangfe1033\\jexpand");
  }

  // Maps a Java encoding name to its RTF code page keyword.
  private String BORDERJOINT_ROUND(String javaEncoding)
  {
    // Case-insensitive linear search over the table built in the static block. An unknown or null
    // name falls through to cpg1252. Example: gbk matches GBK and gives cpg936.
    for (int i = 0; i < get.length; i++)
    {
      if (!get[i][0].equalsIgnoreCase(javaEncoding))
        continue;
      return get[i][1];
    }
    return "cpg1252";
  }

  /**
   * Converts a report length or position with Unit at 1440 per inch, the twip scale RTF uses;
   * every shape coordinate and margin in this class goes through it.
   */
  private int BW1(int value)
  {
    return Unit.convertUnitToPixel(value, 1440);
  }

  /**
   * Runs the whole export. For each page it sets size and margins, then BW2 writes the section
   * setup and objects and, for page 1, the document setup into sb. After the last page a final
   * section setup with the last page's size is written and the body closed. The header buffer then
   * receives \deftab, the font and color tables and sb, and getHalByOld streams header then body.
   * The finally block drops the image engine and removes the temp file whether or not the export
   * failed.
   */
  private void publish()
          throws IOException, JRStopEngineException
  {
    JRLog.indent("build RTF file.");
    if (JRLog.isTrace(4))
    {
      JRLog.trace(4, 4403002);
    }
    // A fresh offset stack for each run. Each page pushes a zero offset, containers extend it, and
    // the page pops it afterwards.
    getAlignment = new Stack();
    try
    {
      init();

      // The header opening has to come first in addImage; the tables are appended after it at the
      // end.
      writeHeader();
      int pno=0;
      // Read before any page is written, because it decides whether BW2 ends each page with the
      // banner overlay.
      this._isMergeRowHead = (((DataStream)this._width.getDataStream(0)).ie() == 1);
      CommEnumeration commembum = new CommEnumeration(this._width);

      StringBuffer sb = new StringBuffer(64);

      while (commembum.hasMoreElements())
      {
        // The base offset of a page; every container offset built during the page derives from it.
        getAlignment.push(new Offset(0, 0)); //the  initial offset.
        DSPage localDSPage = (DSPage)commembum.nextElement();
        pno++;
        Rectangle pageInfo = localDSPage.getPageArea();
        Rectangle sectionRect = localDSPage.getPrintableArea();
        // Pages without a page area are skipped, but their offset is still popped below.
        if (pageInfo != null){

          // Margins come from the printable area inside the page. Example in twips after
          // conversion: page width 12240 with printable x 1440 and width 9360 gives a left margin
          // of 1440 and a right margin of 12240 - 10800 = 1440.
          if (!this._isMergeHead)
          {
            this.elements = BW1(sectionRect.y);
            this.equals = BW1(sectionRect.x);
            this.equalsIgnoreCase = BW1(pageInfo.width - (sectionRect.x + sectionRect.width));
            this.endsWith = BW1(pageInfo.height - (sectionRect.y + sectionRect.height));
          }
          // Page size is taken from every page, so the last page's size ends up in the trailing
          // section setup.
          this.createImage = BW1(pageInfo.width);
          this.currentTimeMillis = BW1(pageInfo.height);
          // The \shpz z-order counter restarts at 0 on every page.
          this.convertUnitToCentimeter = 0;
          BW2(localDSPage,pno,sb);
        }
        getAlignment.pop();
      }

      // Uses the size and margins of the last page processed; with no pages these are still at
      // their defaults of 0.
      StringBuffer section = new StringBuffer(128);
      section.append("\\sectd");
      if (this.createImage > this.currentTimeMillis)
        section.append("\\lndscpsxn");
      section.append("\\pgwsxn").append(this.createImage).append("\\pghsxn").append(this.currentTimeMillis).append("\\marglsxn").append(this.equals).append("\\margrsxn").append(this.equalsIgnoreCase).append("\\margtsxn").append(this.elements + this.error).append("\\margbsxn").append(this.endsWith + this.exists).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");

      this.add.write(section.toString());
      // Closes the \rtf1 group that writeHeader opened. The header is prepended later, so the body
      // file on its own is not balanced.
      this.add.write('}');
      this.add.close();

      // \deftab is written only when dispose no longer holds init's -1.
      if (this.dispose != -1)
      {
        this.addImage.append("\\deftab").append(this.dispose);
      }

      // The font and color tables are closed only now, after every getFont and getFontInfo call
      // has added its entries. They must precede the body, which is why the body was kept in a
      // temp file.
      this.addImage.append(this.append.append('}').toString()).append(this.background.append('}').toString()).append(sb.toString()).append("\n");
      // Must run after the body writer is closed above, so that the temp file holds all of the
      // body.
      getHalByOld();
   } finally
    {
      fillPattern = null;
      if (add != null)
        add.close();

      if (WHITE != null)
      {
        File localFile = new File(WHITE);
        if (localFile.exists())
          localFile.delete();
      }
      if (JRLog.isTrace(4)) {
        JRLog.trace(4, 4403003);
      }
      JRLog.deIndent("build RTF file.");
    }
    JRLog.deIndent("RTF Exporter");
    getAlignment = null;
  }

  // Writes the section setup and all objects of one page.
  private void BW2(DSPage page,int pageNo, StringBuffer sb)
          throws IOException
  {
    // A page with no objects returns before its section setup is written, so no section break is
    // emitted for it.
    int objCount = page.size();
    if (objCount == 0) return;
    List mainObjects = new ArrayList(objCount);
    int pageCount = -1;
    Vector fixs = new Vector();
    Vector dybjs = new Vector();
    // Splits the page: exported objects of type 16 are collected into fixs and written after
    // everything else, and every other exported object goes to mainObjects in page order.
    for (int i = 0; i < objCount; i++)
    {
      // getRealObject may substitute the object before the export and type checks.
      JRObjectResult jobj = getRealObject(page.getObject(i));
      if (!isExport(jobj))
        continue;
      int type = jobj.getObjectType();
      // A type 514 section sets error to its height in twips. The top margin grows by that height
      // and margin-relative shape tops subtract it, so positions on the page stay the same.
      // Example: printable top 1440, error 720, object y 2000 give \margt 2160 and \shptop 1280,
      // which is 3440 = 1440 + 2000 from the page top.
      if (type == 514)
      {
        error = BW1(((DSContainer)jobj).getHeight());
      }
      if (type == 16)
      {
        if (type == 22)
        {
          dybjs.add(jobj);
        }
        else
        {
          fixs.add(jobj);
        }
      }
      else
      {
        mainObjects.add(jobj);
      }
    }
    // The page background comes from the source's header info 0, so every page uses the same
    // color.
    Color pageColor = this._width.getHeaderInfo(0).background;

    // Page 1 emits the document-level setup into sb, which publish later puts in the header: paper
    // size, margins, landscape flag and a background shape filled with the page color. It then
    // writes its own section setup into the body.
    if (pageNo == 1)
    {
      sb.append("{\\stylesheet").append("\\viewkind1\\viewscale100}");
      sb.append("\\paperw").append(this.createImage).append("\\paperh").append(this.currentTimeMillis).append("\\margl").append(this.equals).append("\\margr").append(this.equalsIgnoreCase).append("\\margt").append(this.elements + this.error).append("\\margb").append(this.endsWith + this.exists);
      if (this.createImage > this.currentTimeMillis)
      {
        sb.append("\\landscape");
      }
      sb.append("\\viewbksp1{\\*\\background {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright0\\shpbottom0\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore\\shpwr0\\shpwrk0\\shpfblwtxt1");

      sb.append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
      // getFontMetrics turns a null page color into white.
      sb.append("{\\sp{\\sn fillColor}{\\sv " + getFontMetrics(pageColor) + "}}");

      sb.append("{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn lineWidth}{\\sv 0}}{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn bWMode}{\\sv 9}}{\\sp{\\sn fBackground}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}");

      StringBuffer section = new StringBuffer(128);
      section.append("\\sectd");
      if (this.createImage > this.currentTimeMillis)
        section.append("\\lndscpsxn");
      section.append("\\pgwsxn").append(this.createImage).append("\\pghsxn").append(this.currentTimeMillis).append("\\marglsxn").append(this.equals).append("\\margrsxn").append(this.equalsIgnoreCase).append("\\margtsxn").append(this.elements + this.error).append("\\margbsxn").append(this.endsWith + this.exists).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");

      this.add.write(section.toString());
    }
    else{
      // Later pages start with a tiny {\fs2 \sect} break, so the section keywords that follow
      // apply to a new section.
      StringBuffer section = new StringBuffer(128);
      section.append("{\\fs2 \\sect}\n");
      section.append("\\sectd");
      if (this.createImage > this.currentTimeMillis)
        section.append("\\lndscpsxn");
      section.append("\\pgwsxn").append(this.createImage).append("\\pghsxn").append(this.currentTimeMillis).append("\\marglsxn").append(this.equals).append("\\margrsxn").append(this.equalsIgnoreCase).append("\\margtsxn").append(this.elements + this.error).append("\\margbsxn").append(this.endsWith + this.exists).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
      this.add.write(section.toString());

    }
    // Each top-level object starts at nesting depth 0 in margin-relative mode (dx 0), whatever the
    // previous object left behind.
    for (int i = 0; i < mainObjects.size(); i++)
    {
      JRObjectResult jobj = (JRObjectResult)mainObjects.get(i);
      int type = jobj.getObjectType();

      delete = 0;
      elementAt = 0;
      dy = 0;
      if ((jobj instanceof DSSection))
      {
        this.dx = 1;
        DSSection section = (DSSection)jobj;
        this.dx = 0;
        C(jobj, type, 0);
      }
      else
      {
        this.dx = 0;
        C(jobj, type, 0);
      }
    }
    // Entries in close are written last one first.
    int size = this.close.size();
    while (--size >= 0)
    {
      add.write(getColor((ShapeInfo)this.close.elementAt(size)));
    }

    // Deferred shapes are written after all other page content, last one first, so they come later
    // in the body than the objects they overlap.
    size = fixs.size();
    while (--size >= 0)
    {
      getClass((DSShape)fixs.elementAt(size));
    }
    // Entries in dybjs are written in list order, after fixs.
    Enumeration es = dybjs.elements();
    while (es.hasMoreElements())
    {
      getClass((DSShape)es.nextElement());
    }
    // The banner overlay is appended after each page's objects and shapes.
    if (this._isMergeRowHead)
    {
      getColNum();
    }
  }

  // Dispatches a report object to the converter for its type.
  private void C(JRObjectResult jobj, int type, int startok)
          throws IOException
  {
    // Type codes with bit 0x20 are containers. Exact codes pick the writer, and any other code
    // falls to FALSE, the generic container writer.
    if ((type & 0x20) == 32)
    {
      switch (type)
      {
        case 33:
        case 45:
        case 37:
          cyan((DSSubReport)jobj, startok);
          break;
        case 34:
          fillRect((DSCrossTab)jobj, startok);
          break;
        case 36:
        case 262181:
          getCell((DSContainer)jobj, startok);
          break;
        case 40:
          FB((DSMap)jobj, startok);
          break;
        case 46:
          FT((DSTabular)jobj, startok);
          break;
        case 47:
          NEWBORDERWIDTH((DSTabularCell)jobj, startok);
          break;
        case 16385:
          getCells((DSTable)jobj, startok);
          break;
        case 262178:
          WHITE((DSParagraph)jobj, startok);
          break;
        case 262179:
          getAscent((DSTableObject)jobj, startok);
          break;
        case 262183:
          FILL_COLOR((DSMultiValueContainer)jobj, startok);
          break;
        case 262184:
          CONTACT((DSParameterForm)jobj, startok);
          break;
        default:
          FALSE((DSContainer)jobj, startok);
      }
    }
    else
    {
      // Bit 0x100 marks fields, which are all handled by _width.
      if ((type & 0x100) == 256)
      {
        _width((DSField)jobj, type, startok);
      }
      else
      {
        // Bit 0x200 marks sections.
        if ((type & 0x200) == 512)
        {
          FILL_IMAGE((DSSection)jobj, startok);
        }
        else
        {
          // With bit 0x80, code 128 is a picture from the image engine and 129 a picture read from
          // a database column; other codes with this bit write nothing.
          if ((type & 0x80) == 128)
          {
            if (type == 128)
            {
              equals((DSPicture)jobj, startok);
            }
            else
            {
              if (type == 129)
              {
                elements((DSPicture)jobj, startok);
              }
            }
          }
          else
          {
            if (type == 71)
            {
              fillPattern((DSChartPlatform)jobj, startok);
            }
            else
            {
              if (type == 524291)
              {
                _rowSpan((DSParagraphText)jobj, startok);
              }
              else
              {
                if (type == 4096)
                {
                  elementAt((JRVisiableResult)jobj, startok);
                }
                else
                {
                  if (type == 65541)
                  {
                    ConvertProperties((DSNavigateButton)jobj, startok);
                  }
                  else
                  {
                    if (type == 65540)
                    {
                      ConvertBorderProperties((DSFilterControl)jobj, startok);
                    }
                    else
                    {
                      // A shape reaching here is written at once; any other type is only traced at
                      // level 3.
                      if ((jobj instanceof DSShape))
                      {
                        getClass((DSShape)jobj);
                      }
                      else
                      {
                        if (JRLog.isTrace(3))
                          JRLog.trace(3, 3403001, jobj);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

    /**
     * Writes a parameter form. When IsShowTitle is set, the title becomes a text box at the title
     * rectangle, offset by the form's position; FALSE then writes the form's fill, border and
     * children either way. A TrueType title face supplies bold and italic from its style bits 1
     * and 2; otherwise the TitleBold and TitleItalic properties do.
     */
    private void CONTACT(DSParameterForm control, int yPos) throws IOException {
        if (getNewBoolean(control, "IsShowTitle")) {
            Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
            Rectangle titleBounds = control.getTitleRec();
            int xPos = BW1(titleBounds.x + trOffset.dx);
            int yPosition = BW1(titleBounds.y + trOffset.dy);
            int width = BW1(titleBounds.width);
            int height = BW1(titleBounds.height);


            Color foreground = getNewColorProperty(control, "TitleForeground");
            Color background = getNewColorProperty(control, "TitleBackground");
            String title = getNewStringProperty(control, "TitleText");
            Font font = control.getTitleFont();


            String fontFace = getStringProperty(control, "TitleFontFace");

            int fontStyle = getFloatPropertyByName(fontFace);
            boolean bold = false, italic = false;
            if (fontStyle != -1) {
                if ((fontStyle & 1) == 1) {
                    bold = true;
                }
                if ((fontStyle & 2) == 2) {
                    italic = true;
                }
            } else {
                bold = getBooleanProperty(control, "TitleBold");
                italic = getBooleanProperty(control, "TitleItalic");
            }
            int style[] = new int[7];
            if (bold) {
                style[0] = 1;
            }
            if (italic) {
                style[1] = 1;
            }


            int fontSize = getNewIntProperty(control, "TitleFontSize");


            if (getNewBoolean(control, "TitleUnderline")) {
                style[3] = 1;
            }

            // Half-point size for \fs: twice the size converted at 72, so a size that converts to
            // 11 gives 22.
            style[4] = Unit.convertUnitToPixel(fontSize, 72) * 2;
            Color[] border = new Color[4];

            int[] bounds = new int[4];
            bounds[0] = xPos;
            bounds[1] = yPosition;
            bounds[2] = width;
            bounds[3] = height;

            int lAlign = 0, rAlign = 0, vAlign = 0;
            int hAlign = CCUtil.getIntPropertyByName(control, "TitleHorizontalAlignment");
            // combined alignment code from the vertical and horizontal alignment
            int align = 0;

            // vAlign is always 0 here, so TitleHorizontalAlignment 0, 2, 1 and 3 give 3, 4, 5 and
            // 10, the center-row codes, and any other value leaves 0. Example: 2 gives 4,
            // ALIGN_CENTERCENTER.
            if (vAlign == 0) {
                if (hAlign == 0) {
                    align = 3;
                } else if (hAlign == 2) {
                    align = 4;
                } else if (hAlign == 1) {
                    align = 5;
                } else if (hAlign == 3) {
                    align = 10;
                }
            } else if (vAlign == 1) {
                if (hAlign == 0) {
                    align = 0;
                } else if (hAlign == 2) {
                    align = 1;
                } else if (hAlign == 1) {
                    align = 2;
                } else if (hAlign == 3) {
                    align = 9;
                }
            } else if (vAlign == 2) {
                if (hAlign == 0) {
                    align = 6;
                } else if (hAlign == 2) {
                    align = 7;
                } else if (hAlign == 1) {
                    align = 8;
                } else if (hAlign == 3) {
                    align = 11;
                }
            }

            int space = 0;
            int rotate = 3;

            // Border style and width are 0, so no line is drawn, and with inCell false the box is
            // placed absolutely. wordWrap false adds WrapText 2. The 3 lands in the
            // horizontal-position slot, which only cell mode reads.
            convertInchToPixel(false, bounds, title, style, border, font,
                    lAlign, rAlign, align, space, fontSize, rotate, fontFace,
                    foreground, background, null, false);
        }

        // The form's own fill, border and children follow the title.
        FALSE(control, yPos);
    }

    /**
     * Writes a filter control as its rendered image followed by its border lines.
     */
    private void ConvertBorderProperties(DSFilterControl control, int yPos) throws IOException {
        Render render = control.getRender();
        DEF_COLOR(render, control, yPos);
        getDescent(control, yPos);
    }

    /**
     * Writes a navigation button the same way as a filter control: rendered image, then border
     * lines.
     */
    private void ConvertProperties(DSNavigateButton control, int yPos) throws IOException {
        Render render = control.getRender();
        DEF_COLOR(render, control, yPos);
        getDescent(control, yPos);
    }

    /**
     * Writes a control's render image as an absolutely placed picture shape, using the control's
     * HorizontalAlignment and Background.
     */
    private void DEF_COLOR(Render render, JRVisiableResult control, int yPos) throws IOException {
        Offset trOffset = (Offset) getAlignment.peek();
        Image image = render.getImage();

        // A render without an image writes nothing, and the caller still draws the borders.
        if (image == null) return;

        int xPos = BW1(control.getX() + trOffset.dx);
        int yPosition = BW1(getY(control, yPos) + trOffset.dy);

        // Width and height stay in report units for fillColor, while right and bottom are already
        // in twips.
        int width = control.getWidth();
        int height = control.getHeight();

        int right = xPos + BW1(width);
        int bottom = yPosition + BW1(height);

        int align = CCUtil.getIntPropertyByName(control, "HorizontalAlignment");

        Color background = CCUtil.getColorPropertyByName(control, "Background");
        fillColor(image, false, xPos, yPosition, width,
                height, right, bottom, align, background);
    }

    /**
     * Generic container. deIndent draws the fill and border even when there are no children.
     * Otherwise the container's offset is pushed, exported children are written in zOrder order
     * with the container's start y, and the offset is popped.
     */
    private void FALSE(DSContainer container, int yPos) throws IOException {
        List objects = zOrder(container.getChildren());
        deIndent(container, yPos);
        if (objects.size() == 0) {
            return;
        }

        // The children's offset is built only when there are children to position.
        Offset trOffset = new Offset((Offset) getAlignment.peek(), container.getX(), getY(container, yPos));

        getAlignment.push(trOffset);
        int height = container.getStartYPos();
        int count = objects.size();
        for (int i = 0; i < count; i++) {
            JRObjectResult control = (JRObjectResult) objects.get(i);
            if (!isExport(control)) continue;

            int type = control.getObjectType();
            C(control, type, height);
        }

        getAlignment.pop();
    }

    /**
     * Writes a map as an image; nothing is written when no image is produced. getGraphics picks
     * the mode: 1 absolute shape, 2 shape anchored in the text, 3 inline picture, 0 inline picture
     * on its own line.
     */
    private void FB(DSMap control, int yPos) throws IOException {
        Image image = new JReportMap().getMapImage(control);
        if (image == null) return;

        Offset trOffset = (Offset) getAlignment.peek();

        int xPos = BW1(control.getX() + trOffset.dx);
        int yPosition = BW1(getY(control, yPos) + trOffset.dy);
        int width = control.getWidth();
        int height = control.getHeight();
        int right = xPos + BW1(width);
        int bottom = yPosition + BW1(height);

        switch (getGraphics(control)) {
            case 1:
                fillColor(image, false, xPos, yPosition, width, height, right, bottom, 0, null);
                break;
            case 2:
                fillColor(image, true, xPos, yPosition, width, height, right, bottom, 0, null);
                break;
            case 3:
                error(image, width, height);
                break;
            default:
                // a map that is not the first child of a paragraph starts on a new line
                if (((JRVisiableResult) control.getParent()) instanceof DSParagraph) {
                    if (!control.equals(((DSParagraph) control.getParent()).getChildren().get(0))) {
                        add.write("{\\par}");
                    }
                }
                error(image, width, height);
                // A closing \par always follows, so the next content starts on a new line.
                add.write("{\\par}");
        }
    }

    /**
     * Multi-value container: written through add according to its render type, then its border
     * lines.
     */
    private void FILL_COLOR(DSMultiValueContainer control, int yPos) throws IOException {
        Render render = control.getRender();
        add(render, control, yPos);
        getDescent(control, yPos);
    }

    /**
     * Writes a section. In mode 1, dy is raised so descendants are positioned absolutely too, and
     * fill, border and the optional bottom line are drawn before the children. Otherwise the
     * section becomes a one-cell table row: delete counts the nesting depth that FMB and FMT use
     * to choose top-level or nested table syntax. Both paths unwrap children with getRealObject,
     * skip non-exported ones, pass the section's start y, and pop the offset they pushed.
     */
    private void FILL_IMAGE(DSSection section, int yPos) throws IOException {
        Vector objects = section.getChildren();
        int height = section.getStartYPos();
        JRObjectResult control;

        switch (getGraphics(section)) {
            case 1:
                dy++;
                deIndent(section, yPos);
                getDefaultToolkit(section, yPos);
                Offset trOffset = new Offset((Offset) getAlignment.peek(), section.getX(), getY(section, yPos));
                getAlignment.push(trOffset);
                int count2 = objects.size();
                for (int i = 0; i < count2; i++) {
                    control = (JRObjectResult) objects.get(i);
                    control = getRealObject(control);
                    if (!isExport(control)) continue;
                    int type = control.getObjectType();
                    C(control, type, height);
                }
                dy--;
                break;
            default:
                // delete must rise before FMB and fall only after FMT, because both read it to
                // pick the same table syntax.
                delete++;
                FMB(section);
                trOffset = new Offset((Offset) getAlignment.peek(), section.getX(), getY(section, yPos));

                getAlignment.push(trOffset);
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    control = (JRObjectResult) objects.get(i);
                    control = getRealObject(control);
                    if (!isExport(control)) continue;
                    int type = control.getObjectType();
                    C(control, type, height);

                }
                FMT(section);
                delete--;
        }
        getAlignment.pop();
    }

    // opens a table row for the container, nested when already inside a table
    private void FMB(DSContainer container) {
        StringBuffer content = new StringBuffer(256);
        int columnSum = 1;
        int width = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color background = CCUtil.getColorPropertyByName(container, "Background");
        // At depth 1 or less this opens a top-level row with one borderless cell as wide as the
        // container and filled with the Background color index. Deeper levels only start a
        // paragraph inside the nested table at depth \itap delete. Example: a width converting to
        // 4320 gives \clwWidth4320\cellx4320.
        if (delete <= columnSum) {
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\n");
        } else {
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete).append("\n");
        }
        add.write(content.toString());
    }

    // closes the table row opened by FMB
    private void FMT(DSContainer container) {
        StringBuffer content = new StringBuffer(256);
        int columnSum = 1;
        int width = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color background = CCUtil.getColorPropertyByName(container, "Background");
        // At depth 1 or less this repeats the row definition, ends the cell with {\cell} and emits
        // the row again with \row. Nested depths close with \nestcell and a \nesttableprops row
        // ending in \nestrow. delete must still hold the value FMB saw, so callers decrement it
        // only after this call.
        if (delete <= columnSum) {
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width);

            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\cgrid\\langnp1033\\langfenp2052 ")
                    .append("{\\cell}").append("\n");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\nowrap\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0 ")
                    .append("{");
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\\row }").append("");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto").append("\n");
        } else {
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete)
                    .append("{\\nestcell{\\nonesttables\\par}}").append("\n");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete);
            content.append("{{\\*\\nesttableprops");
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\\nestrow}").append("{\\nonesttables\\par}}").append("\n");

        }
        add.write(content.toString());
    }

    /**
     * Writes a tabular object. Mode 1 writes fill, border and children at absolute positions.
     * Otherwise a placeholder picture as large as the tabular is written first, then fill, border
     * and children. dy is raised on both paths, so getGraphics gives 1 for the children unless
     * elementAt is positive.
     */
    private void FT(DSTabular control, int yPos) throws IOException {
        Vector objects = control.getChildren();
        int height = control.getStartYPos();
        JRObjectResult c;
        switch (getGraphics(control)) {
            case 1:
                dy++;
                deIndent(control, yPos);
                Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
                getAlignment.push(trOffset);
                int count2 = objects.size();
                for (int i = 0; i < count2; i++) {
                    c = (JRObjectResult) objects.get(i);
                    if (!isExport(c)) continue;
                    int type = c.getObjectType();
                    C(c, type, height);
                }
                dy--;
                getAlignment.pop();
                return;
        }

        dy++;
        NEWBORDERCOLOR(BW1(control.getWidth()),
                BW1(control.getHeight()));
        deIndent(control, yPos);
        Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
        getAlignment.push(trOffset);
        int count2 = objects.size();
        for (int i = 0; i < count2; i++) {
            c = (JRObjectResult) objects.get(i);
            if (!isExport(c)) continue;
            int type = c.getObjectType();
            C(c, type, height);
        }
        dy--;
        getAlignment.pop();
    }

    /**
     * Appends an empty \wmetafile8 picture of the given twip size, marked to lay out in a cell; it
     * only reserves that space in the flow.
     */
    private void NEWBORDERCOLOR(int width, int height) {
        StringBuffer content = new StringBuffer(256);
        content.append("{{\\pict{\\*\\picprop").append("\\defshp");
        content.append("{\\sp{\\sn shapeType}{\\sv 75}}");
        content.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        content.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        content.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        content.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal")
                .append(width).append("\\pichgoal").append(height);
        content.append("\\wmetafile8}}").append("\n");

        add.write(content.toString());
    }

    /**
     * Writes a tabular cell: fill and border, then its children with _object set and the cell's
     * twip width and height in cyan and deIndent, so crosstabs and table objects inside are
     * clamped to the cell.
     */
    private void NEWBORDERWIDTH(DSTabularCell control, int yPos) throws IOException {
        Vector objects = control.getChildren();
        int height = control.getStartYPos();
        deIndent(control, yPos);
        int width = BW1(control.getWidth());
        int cHeight = BW1(control.getHeight());
        Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
        getAlignment.push(trOffset);
        _object = true;
        deIndent = cHeight;
        cyan = width;
        int count = objects.size();
        for (int i = 0; i < count; i++) {
            JRObjectResult c = (JRObjectResult) objects.get(i);
            if (!isExport(c)) continue;
            int type = c.getObjectType();
            C(c, type, height);
        }
        _object = false;
        getAlignment.pop();
    }

    /**
     * Writes a paragraph into a buffer for a table cell: the format from TW, then the children
     * with the paragraph's start y. Fields sharing a template are written once, for the first
     * field of that template. Text runs go through _isMergeRowHead, and mode-2 pictures are held
     * back until all other children are written. Unless isLast is set, a \par in the paragraph's
     * font size closes it; getBlue passes true, so cell paragraphs end without one.
     */
    private void PHONE(DSParagraph paragraph, int yPos, StringBuffer body, boolean isLast) throws IOException {
        Vector images = new Vector();
        Vector objects = paragraph.getChildren();
        int height = paragraph.getStartYPos();

        TW(paragraph, body);


        Offset trOffset = new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos));
        getAlignment.push(trOffset);
        JRObjectResult control;
        int type;
        int count = objects.size();
        ArrayList templates = new ArrayList();
        for (int i = 0; i < count; i++) {
            control = (JRObjectResult) objects.get(i);
            type = control.getObjectType();
            // Example: three fields built from one template write only the first; templates holds
            // the templates already seen.
            if ((type & 0x100) == 0x100) {
                DSField field = (DSField) control;
                DSTemplatible mlField = field.getTemplate();
                if (!templates.contains(mlField)) {
                    TH(field, height, body);
                    templates.add(mlField);
                }
            } else if (control instanceof DSParagraphText) {
                _isMergeRowHead((DSParagraphText) control, height, body);
            } else if (type == 0x80) {
                // pictures of graphics type 2 are written after the other children
                if (getGraphics((JRVisiableResult) control) == 2) {
                    images.add(control);
                    continue;
                }
                QOIV((DSPicture) control, height, body);
            } else if (JRLog.isAd()) {
                JRLog.print("Export to flow rtf, can not handle this object, its type is:(" + type + ")");
            }
        }
        int count2 = images.size();
        for (int i = 0; i < count2; i++) {
            DSPicture c = (DSPicture) images.get(i);
            QOIV(c, height, body);
        }

        int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
        fontSize = getEndColor(fontSize);
        // Paragraphs written last in a cell omit the \par, which would leave an empty line in the
        // cell.
        if (!isLast) {
            body.append("{\\fs" + fontSize + "\\par}\n");
        }

        getAlignment.pop();
    }

    /**
     * Writes a picture into the buffer. The clip works in report units before conversion: with
     * contains 5000, y 4800 and height 400 the height becomes 200, with y 5100 the picture is
     * dropped, and contains -1 turns clipping off.
     */
    private void QOIV(DSPicture picture, int yOffset, StringBuffer buffer) throws IOException {
        Image image = fillPattern.getImage(true, false, picture).getImage();
        if (image == null) {
            return;
        }

        Offset offset = (Offset) getAlignment.peek();
        int y = getY(picture, yOffset) + offset.dy;
        int x = BW1(picture.getX() + offset.dx);
        int top = BW1(y);
        int width = picture.getWidth();
        int height = picture.getHeight();

        //check page bottom clip
        if (contains > 0 && contains < y + height) {
            // Entirely below the clip line: nothing is written.
            if (contains < y) {
                return;
            } else {
                height = contains - y;
            }
        }

        int right = x + BW1(width);
        int bottom = top + BW1(height);

        //append to write stream
        switch (getGraphics(picture)) {
            case 1:
                exists(image, false, x, top, width, height, right, bottom, 0, null, buffer);
                break;
            case 2:
                exists(image, true, x, top, width, height, right, bottom, 0, null, buffer);
                break;
            case 3:
                equalsIgnoreCase(image, width, height, buffer);
                break;
            default:
                // A picture in a paragraph gets a leading \par unless it is the paragraph's first
                // child.
                if (picture.getParent() instanceof DSParagraph) {
                    if (!picture.equals(picture.getParent().getChildren().get(0))) {
                        //if not first picture in paragraph, append paragraph break
                        buffer.append("{\\par}");
                    }
                }
                equalsIgnoreCase(image, width, height, buffer);
                buffer.append("{\\par}");
        }
    }

    //write field content
    private void TH(DSField field, int yPos, StringBuffer buffer) throws IOException {
        // Cell margin and space before are 0, and yPos becomes the vertical start that getBytes
        // passes on.
        getBytes(field, 0, 0, buffer, yPos);
    }

    //write whole paragraph format
    private void TW(DSParagraph paragraph, StringBuffer buffer) {
        // Reads the paragraph's indent, spacing, alignment and tab properties; the lengths are
        // converted to twips at 1440 per inch below.
        int indentFirst = CCUtil.getIntPropertyByName(paragraph, "Indentation_line");
        int leftIndent = CCUtil.getIntPropertyByName(paragraph, "Indentation_Left");
        int rightIndent = CCUtil.getIntPropertyByName(paragraph, "Indentation_Right");
        float lineSpacing = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(paragraph, "Spacing_line"), 1440);
        int spacingType = CCUtil.getBooleanPropertyByName(paragraph, "Spacing_type") ? 1 : 0;
        int alignment = CCUtil.getIntPropertyByName(paragraph, "HorizontalAlignment");
        int spaceBefore = CCUtil.getIntPropertyByName(paragraph, "Spacing_Before");
        int spaceAfter = CCUtil.getIntPropertyByName(paragraph, "Spacing_After");
        int indentHang = CCUtil.getIntPropertyByName(paragraph, "Indentation_hang");
        // Once a paragraph yields 0, this test stops all later updates.
        if (dispose != 0)
            dispose = CCUtil.getIntPropertyByName(paragraph, "TAB_defaultStop");

        //convert units
        int firstLine = Unit.convertUnitToPixel(indentFirst, 1440);
        int indentHangPx = Unit.convertUnitToPixel(indentHang, 1440);
        int leftIndentPx = Unit.convertUnitToPixel(leftIndent, 1440);
        int rightIndentPx = Unit.convertUnitToPixel(rightIndent, 1440);
        int spaceBeforePx = Unit.convertUnitToPixel(spaceBefore, 1440);
        int spaceAfterPx = Unit.convertUnitToPixel(spaceAfter, 1440);

        int[] stops = paragraph.getStops();
        int[] tabAlignments = paragraph.getAlignment();
        int[] tabLeaders = paragraph.getLeaders();

        buffer.append("\\pard\\plain");
        // Alignment codes 0, 1, 2, 3 map to left, right, center and justify here; any other value
        // writes no alignment keyword.
        switch (alignment) {
            case 0:
                buffer.append("\\ql");
                break;
            case 1:
                buffer.append("\\qr");
                break;
            case 2:
                buffer.append("\\qc");
                break;
            case 3:
                buffer.append("\\qj");
        }

        // A hanging indent takes priority. Indentation_hang converting to 360 writes \fi-360. With
        // no hang, a first-line indent of 720 writes \fi720, and a negative one writes \fi0.
        if (firstLine >= 0 && indentHangPx == 0) {
            buffer.append("\\fi").append(firstLine);
        } else {
            buffer.append("\\fi").append(-indentHangPx);
        }
        buffer.append("\\li").append(leftIndentPx).append("\\ri").append(rightIndentPx);
        //space before
        if (_rowSpan) {
            // Set by getCell for a frame's first child, this adds the paragraph's own y so the
            // text starts at its laid-out height inside the frame.
            spaceBeforePx += Unit.convertUnitToPixel(paragraph.getY(), 1440);
        }
        if (spaceBeforePx > 0) {
            buffer.append("\\sb").append(spaceBeforePx);
        }
        buffer.append("\\sa").append(spaceAfterPx).append("\\widctlpar");
        //tab arrays
        if (stops != null) {
            // Each stop needs matching entries in getAlignment() and getLeaders(). Alignment 2 is
            // right, 3 center, 4 decimal, anything else left; leader 2 is dots, 3 hyphens, 4
            // underline, 5 middle dots, and 1 or others none. Example: stop 2880 with alignment 4
            // and leader 2 gives \tqdec\tx2880\tldot.
            for (int i = 0; i < stops.length; i++) {
                int pos = stops[i];
                int align = tabAlignments[i];
                int type = tabLeaders[i];

                switch (align) {
                    case 2:
                        buffer.append("\\tqr");
                        break;
                    case 3:
                        buffer.append("\\tqc");
                        break;
                    case 4:
                        buffer.append("\\tqdec");
                        break;
                    default:
                        buffer.append("\\tql");
                        break;
                }

                buffer.append("\\tx").append(pos);

                switch (type) {
                    case 1:
                        buffer.append("");
                        break;
                    case 2:
                        buffer.append("\\tldot");
                        break;
                    case 3:
                        buffer.append("\\tlhyph");
                        break;
                    case 4:
                        buffer.append("\\tlul");
                        break;
                    case 5:
                        buffer.append("\\tlmdot");
                        break;
                }
            }
        }

        // Line spacing in twips, with \slmult 1 when Spacing_type is true; \itap carries the table
        // nesting depth held in delete.
        buffer.append("\\sl").append((int) lineSpacing).append("\\slmult").append(spacingType);
        buffer.append("\\nowidctlpar\\aspalpha\\aspnum").append("\\faauto\\adjustright")
                .append("\\itap").append(delete).append("\\cgrig\\langnp1033\\langfeng2052 ");
    }

    //write paragraph
    private void WHITE(DSParagraph paragraph, int yPos) throws IOException {
        // Writes a paragraph. Mode 1 draws its fill and border and writes each exported child
        // positioned absolutely. Otherwise, if any child has type bit 0x20, text runs become
        // positioned text boxes through _object; if none has, TW writes the paragraph header and
        // the children flow inline. In both flow cases, mode-2 pictures come after the other
        // children and a \par in the paragraph's font size ends the paragraph. The offset pushed
        // in either branch is popped at the end.
        Vector pictures = new Vector();
        Vector children = paragraph.getChildren();
        int startY = paragraph.getStartYPos();
        switch (getGraphics(paragraph)) {
            case 1:
                deIndent(paragraph, yPos);
                getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                for (int i = 0; i < children.size(); i++) {
                    JRObjectResult child = (JRObjectResult) children.get(i);
                    if (!isExport(child)) continue;
                    C(child, child.getObjectType(), startY);
                }
                break;
            default:
                if (_colSpan(paragraph)) {
                    //write text with properties
                    getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                    for (int i = 0; i < children.size(); i++) {
                        JRObjectResult child = (JRObjectResult) children.elementAt(i);
                        if ((child instanceof DSPicture) && (getGraphics((JRVisiableResult) child) == 2))
                            pictures.add(child);
                        else if (child instanceof DSParagraphText)
                            _object((DSParagraphText) child, startY);
                        else
                            C(child, child.getObjectType(), startY);
                    }
                } else {
                    //else write text with rich format
                    _height(paragraph);
                    getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                    for (int i = 0; i < children.size(); i++) {
                        JRObjectResult child = (JRObjectResult) children.elementAt(i);
                        if ((child instanceof DSPicture) && (getGraphics((JRVisiableResult) child) == 2))
                            pictures.add(child);
                        else
                            C(child, child.getObjectType(), startY);
                    }

                }

                // Deferred pictures are written after the text so they follow it in the flow.
                for (int i = 0; i < pictures.size(); i++) {
                    equals((DSPicture) pictures.get(i), startY);
                }
                int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
                fontSize = getEndColor(fontSize);
                this.add.write("{\\fs" + fontSize + "\\par}\n");
                break;
        }
        getAlignment.pop();
    }

    //checks whether any child has the 0x20 object type bit
    private boolean _colSpan(DSParagraph paragraph) {
        Vector children = paragraph.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult child = (JRObjectResult) children.get(i);
            if ((child.getObjectType() & 0x00000020) == 0x00000020) {
                return true;
            }
        }
        return false;
    }

    //write paragraph header
    private void _height(DSParagraph paragraph) {
        StringBuffer buffer = new StringBuffer(128);
        TW(paragraph, buffer);
        add.write(buffer.toString());
    }

    //write field content
    private void _isMergeHead(DSField field, int yPos) throws IOException {
        // Writes a field that sits in a paragraph or text box as an inline run, or through add in
        // mode 1.
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style
        int[] areas = new int[4];
        Color[] colors = new Color[2];
        Offset offset = (Offset) getAlignment.peek();
        areas[0] = BW1(field.getX() + offset.dx);
        areas[1] = BW1(getY(field, yPos) + offset.dy);
        areas[2] = BW1(field.getWidth());
        areas[3] = BW1(field.getHeight());

        String value = "";
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(field, "Underline");
        String originalFont = CCUtil.getStringPropertyByName(field, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(field, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(field, "Italic");
        // A TrueType face supplies bold and italic from its style bits 1 and 2, overriding the
        // Bold and Italic properties; -1 means the face is not TrueType.
        int styleBits = getFloatPropertyByName(originalFont);
        // getFont also adds the face to the font table on first use.
        originalFont = getFont(originalFont);

        // Strike-through and underline styles and colors are read only when enabled; colors[1]
        // becomes the underline color.
        if (strikeOut) {
            styles[2] = 1;
            styles[5] = CCUtil.getIntPropertyByName(field, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(field, "StrikeoutlineColor");
        }
        if (underline) {
            styles[3] = 1;
            styles[6] = CCUtil.getIntPropertyByName(field, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(field, "UnderlineColor");
        }

        //convert font style
        if (styleBits != -1) {
            if ((styleBits & 1) == 1) styles[0] = 1;
            if ((styleBits & 2) == 2) styles[1] = 1;
        } else {
            if (bold) styles[0] = 1;
            if (italic) styles[1] = 1;
        }

        styles[4] = getEndColor(fontSize);

        Render render = field.getRender();
        // Mode 1 writes the field positioned through add. Otherwise text renders are joined line
        // by line into one run, list renders become pictures, and any other render goes to append.
        // Example: the lines ab and cd give the run abcd with no break.
        switch (getGraphics(field)) {
            case 1:
                add(render, field, yPos);
                break;
            default:
                if (render instanceof RenderText) {
                    Vector vLines = ((RenderText) render).getVLines();
                    if ((vLines != null) && (vLines.size() != 0)) {
                        for (int i = 0; i < vLines.size(); i++) {
                            value += (String) vLines.get(i);
                        }
                    }
                    currentTimeMillis(value, styles, 1, originalFont, colors, foreground, background);
                } else if (render instanceof RenderList || render instanceof RenderDropDownList) {
                    addImage(render, field, yPos);
                } else {
                    append(field, yPos);
                }
        }
    }

    //write text run
    private void _isMergeRowHead(DSParagraphText text, int yPos, StringBuffer buffer) {
        // Text run of a paragraph written into a cell buffer, either as positioned word boxes
        // (mode 1) or as one inline run.
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style
        int[] areas = new int[4];
        Color[] colors = new Color[2];
        boolean tabChar = text.getIsTab();
        Offset offset = (Offset) getAlignment.peek();

        int y = getY(text, yPos) + offset.dy;
        int height = text.getHeight();

        //check page bottom clip
        if (contains > 0 && contains < y + height) {
            // The run is clipped the same way as in QOIV, in report units: a run starting below
            // contains is dropped, and one crossing it is shortened.
            if (contains < y) {
                return;
            } else {
                height = contains - y;
            }
        }
        areas[0] = BW1(text.getX() + offset.dx);
        areas[1] = BW1(y);
        areas[2] = BW1(text.getWidth());
        areas[3] = BW1(height);

        String value = text.getText();

        Color background = CCUtil.getColorPropertyByName(text, "Background");
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(text, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(text, "Underline");
        String originalFont = CCUtil.getStringPropertyByName(text, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(text, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(text, "Italic");
        int styleBits = getFloatPropertyByName(originalFont);
        originalFont = getFont(originalFont);

        if (strikeOut) {
            styles[2] = 1;
            styles[5] = CCUtil.getIntPropertyByName(text, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(text, "StrikeoutlineColor");
        }
        if (underline) {
            styles[3] = 1;
            styles[6] = CCUtil.getIntPropertyByName(text, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(text, "UnderlineColor");
        }

        //convert font style
        if (styleBits != -1) {
            if ((styleBits & 1) == 1) styles[0] = 1;
            if ((styleBits & 2) == 2) styles[1] = 1;
        } else {
            if (bold) styles[0] = 1;
            if (italic) styles[1] = 1;
        }

        styles[4] = getEndColor(fontSize);

        int supersub = CCUtil.getIntPropertyByName(text, "SupersubScript");
        //Convert to awt font
        Font awtFont = FontSets.getFont(originalFont, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), Unit.convertUnitToPixel(fontSize));

        //append char to output string
        if (tabChar && getGraphics(text) != 1) {
            // A tab run outside mode 1 is written only as \tab; its font and colors are not used.
            buffer.append("{\\tab}");
        } else {
            switch (getGraphics(text)) {
                case 1:
                    //superscript and subscript text use 2/3 of the font size
                    if (supersub > 0) {
                        // Integer math: size 12 becomes 8, and 10 becomes 6.
                        fontSize = fontSize * 2 / 3;
                    }

                    styles[4] = getEndColor(fontSize);
                    Vector words = text.getWords();
                    int[] positions = text.getWordsPosition();
                    int x0 = areas[0];
                    int width0 = areas[2];
                    areas[3] = Unit.convertUnitToPixel(text.getTextHeight(), 1440);

                    // Each word gets its own text box. x moves right by the word's converted
                    // position and the width shrinks by the same amount, both reset from x0 and
                    // width0 first so the shifts do not accumulate. Example: x0 1000, width0 3000
                    // and a position converting to 360 give a box at 1360 with width 2640.
                    if (words.size() != 0) {
                        for (int i = 0; i < words.size(); i++) {
                            areas[0] = x0;
                            areas[2] = width0;

                            String word = (String) words.get(i);
                            int shift = Unit.convertUnitToPixel(positions[i], 1440);
                            areas[0] += shift;
                            areas[2] -= shift;
                            containsKey(false, areas, word, styles, colors, awtFont, 0, 0, 1, 1, fontSize, 1, originalFont, foreground, background, null, false, buffer);
                        }
                    } else {
                        containsKey(false, areas, value, styles, colors, awtFont, 0, 0, 1, 1, fontSize, 1, originalFont, foreground, background, null, false, buffer);
                    }
                    break;
                default:
                    // Flow mode: a single inline run in the buffer, with SupersubScript selecting
                    // the script position.
                    createImage(value, styles, supersub, originalFont, colors, foreground, background, buffer);
            }
        }
    }

    //write text with properties
    private void _object(DSParagraphText text, int yPos) {
        // Writes a paragraph text run as an absolutely placed text box, used when its paragraph
        // holds a container child.
        int[] areas = new int[4];

        Offset offset = (Offset) getAlignment.peek();
        areas[0] = BW1(text.getX() + offset.dx);
        areas[1] = BW1(getY(text, yPos) + offset.dy);
        areas[2] = BW1(text.getWidth());
        areas[3] = BW1(text.getHeight());
        String originalFont;
        // A float property of 2 becomes 3 and is passed as the horizontal position, which
        // containsKey reads only in cell mode; here inCell is false.
        int gradientEnd = getGradientEndColor(text);
        int gradient = gradientEnd == 2 ? 3 : gradientEnd;

        int rotate = 0;

        Color background = CCUtil.getColorPropertyByName(text, "Background");

        int bgcolor1 = 1;
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style

        text.getTemplate();
        String font = getStringProperty(text, "FontFace");
        int fontStyle = getFloatPropertyByName(font);
        boolean isBold = false;
        boolean isItalic = false;
        if (fontStyle != -1) {
            if ((fontStyle & 1) == 1) isBold = true;
            if ((fontStyle & 2) == 2) isItalic = true;
        } else {
            isBold = getBooleanProperty(text, "Bold");
            isItalic = getBooleanProperty(text, "Italic");
        }
        boolean underline = getBooleanProperty(text, "Underline");

        PropertyInfo prop = new PropertyInfo(font, getFillProperty(text),
                isBold,
                isItalic,
                getBooleanProperty(text, "StrikeOut"));
        prop.Z = underline;

        // The font name, bold and italic written come from prop.getFontInfo(), not directly from
        // the properties read above.
        FontInfo fontInfo = prop.getFontInfo();
        originalFont = fontInfo.getFontName();
        String value = text.getText();
        originalFont = getFont(originalFont);
        if (fontInfo.isBold()) {
            styles[0] = 1;
        }
        if (fontInfo.isItalic()) {
            styles[1] = 1;
        }
        if (prop.I) {
            styles[2] = 1;
        }
        if (prop.Z) {
            styles[3] = 1;
        }
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        styles[4] = getEndColor(fontSize);

        Font awtFont = prop.getFont();

        getHal(text);

        int end = 3;
        int mode = 0;
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");

        // Alignment 3, ALIGN_LEFTCENTER, gives \ql and a middle space before. With lineHeight 0
        // the whole box height counts as spare height, and no border is drawn.
        convertInchToPixel(false, areas, value, styles, new Color[]{null, null, null, null}, awtFont, rotate, 0, end, mode, fontSize, gradient, originalFont, foreground, background, null, false);
    }

    /**
     * Writes a paragraph text run straight to the body. The steps match _isMergeRowHead, but
     * mode-1 words go through convertInchToPixel and flow runs through currentTimeMillis, both
     * writing to add.
     */
    private void _rowSpan(DSParagraphText text, int offsetY) {
        int[] textStyle = new int[7];
        int[] layout = new int[4];
        Color[] lineColor = new Color[2];
        boolean isTab = text.getIsTab();
        Offset offset = (Offset) this.getAlignment.peek();
        int _y = this.getY(text, offsetY) + offset.dy;
        int height = text.getHeight();
        // clip the text at the bottom limit, skip it when it starts below that limit
        if (this.contains > 0 && this.contains < _y + height) {
            // Starts below the clip line: nothing is written.
            if (this.contains < _y) {
                return;
            }
            height = this.contains - _y;
        }
        layout[0] = this.BW1(text.getX() + offset.dx);
        layout[1] = this.BW1(_y);
        layout[2] = this.BW1(text.getWidth());
        layout[3] = this.BW1(height);
        String content = text.getText();
        Color background = CCUtil.getColorPropertyByName(text, "Background");
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(text, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(text, "Underline");
        String fontFace = CCUtil.getStringPropertyByName(text, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(text, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(text, "Italic");
        int fontShape = this.getFloatPropertyByName(fontFace);
        String fontName = this.getFont(fontFace);
        if (strikeOut) {
            textStyle[2] = 1;
            textStyle[5] = CCUtil.getIntPropertyByName(text, "StrikeoutStyle");
            lineColor[0] = CCUtil.getColorPropertyByName(text, "StrikeoutlineColor");
        }
        if (underline) {
            textStyle[3] = 1;
            textStyle[6] = CCUtil.getIntPropertyByName(text, "UnderlineStyle");
            lineColor[1] = CCUtil.getColorPropertyByName(text, "UnderlineColor");
        }
        if (fontShape != -1) {
            if ((fontShape & 1) == 1) {
                textStyle[0] = 1;
            }
            if ((fontShape & 2) == 2) {
                textStyle[1] = 1;
            }
        } else {
            if (bold) {
                textStyle[0] = 1;
            }
            if (italic) {
                textStyle[1] = 1;
            }
        }
        textStyle[4] = this.getEndColor(fontSize);
        int superSubScript = CCUtil.getIntPropertyByName(text, "SupersubScript");
        Font awtFont = FontSets.getFont(fontName, 0 | (bold ? 1 : 0) | (italic ? 2 : 0),
                Unit.convertUnitToPixel(fontSize));
        // A tab run outside mode 1 becomes {\tab} with no formatting.
        if (isTab && this.getGraphics(text) != 1) {
            this.add.write("{\\tab}");
        } else {
            switch (this.getGraphics(text)) {
                case 1:
                    {
                        if (superSubScript > 0) {
                            fontSize = fontSize * 2 / 3;
                        }
                        textStyle[4] = this.getEndColor(fontSize);
                        Vector words = text.getWords();
                        int[] wordsPosition = text.getWordsPosition();
                        int startX = layout[0];
                        int startWidth = layout[2];
                        layout[3] = Unit.convertUnitToPixel(text.getTextHeight(), 1440);
                        // Each word is a separate box shifted by its own position from the run's
                        // start, as in _isMergeRowHead.
                        if (words.size() != 0) {
                            // write each word at its own position
                            for (int index = 0; index < words.size(); index++) {
                                layout[0] = startX;
                                layout[2] = startWidth;
                                String word = (String) words.get(index);
                                int wordOffset = Unit.convertUnitToPixel(wordsPosition[index], 1440);
                                layout[0] += wordOffset;
                                layout[2] -= wordOffset;
                                this.convertInchToPixel(false, layout, word, textStyle, lineColor, awtFont, 0, 0, 1, 1,
                                        fontSize, 1, fontName, foreground, background, null, false);
                            }
                            break;
                        }
                        this.convertInchToPixel(false, layout, content, textStyle, lineColor, awtFont, 0, 0, 1, 1,
                                fontSize, 1, fontName, foreground, background, null, false);
                        break;
                    }
                default:
                    this.currentTimeMillis(content, textStyle, superSubScript, fontName, lineColor, foreground,
                            background);
                    break;
            }
        }
    }

    /**
     * Writes a field. A barcode (type 264) is painted to an image; an error there is logged at
     * level 2 and the export continues. A field outside a paragraph is written positioned through
     * add, and so is a field in a text box unless it is in mode 3. Paragraph fields, and text-box
     * fields in mode 3, are written inline by _isMergeHead.
     */
    private void _width(DSField field, int fieldType, int offsetY) throws IOException {
        if (fieldType == 264) {
            try {
                this.convertPixelToUnit((DSBarcode)field, offsetY);
            }
            catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2403002, e);
                }
            }
        }
        else if (!(field.getParent() instanceof DSParagraph)
                && (!(field.getParent() instanceof DSTextBox) || this.getGraphics(field) != 3)) {
            this.add(field.getRender(), field, offsetY);
        }
        else {
            this._isMergeHead(field, offsetY);
        }

    }

    /**
     * Routes a render: text to background, list and drop-down renders to addImage as images,
     * anything else to append.
     */
    private void add(Render render, JRVisiableResult result, int offsetY) throws IOException {
        if (render instanceof RenderText) {
            this.background((RenderText)render, result, offsetY);
        }
        else if (render instanceof RenderList || render instanceof RenderDropDownList) {
            this.addImage(render, result, offsetY);
        }
        else {
            this.append(result, offsetY);
        }

    }

    /**
     * Writes a list-style render's image. Mode 2 anchors the picture to the text only at top
     * level; inside a framed text box (elementAt above 0) it is written inline. Mode 0 puts \par
     * around it, except that a paragraph's first child gets no leading \par.
     */
    private void addImage(Render render, JRVisiableResult result, int offsetY) throws IOException {
        Offset offset = (Offset)this.getAlignment.peek();
        int twipLayoutX = this.BW1(result.getX() + offset.dx);
        int twipLayoutY = this.BW1(this.getY(result, offsetY) + offset.dy);
        int width = result.getWidth();
        int height = result.getHeight();
        int twipRight = twipLayoutX + this.BW1(width);
        int twipBottom = twipLayoutY + this.BW1(height);
        int fill = this.getGradientEndColor(result);
        if (fill == 2) {
            fill = 3;
        }

        Image image = render.getImage();
        switch(this.getGraphics(result)) {
            case 1:
                this.fillColor(image, false, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, 0, null);
                break;
            case 2:
                if (this.elementAt == 0) {
                    this.fillColor(image, true, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, 0, null);
                } else {
                    this.error(image, width, height);
                }
                break;
            case 3:
                this.error(image, width, height);
                break;
            default:
                if ((JRVisiableResult)result.getParent() instanceof DSParagraph
                        && !result.equals(result.getParent().getChildren().get(0))) {
                    this.add.write("{\\par}");
                }
                this.error(image, width, height);
                this.add.write("{\\par}");
                break;
        }

    }

    /**
     * Writes any other render as an image from the image engine. With an image, the modes pick
     * absolute, text-anchored or inline pictures as in addImage, using the field's
     * HorizontalAlignment and Background.
     */
    private void append(JRObjectResult result, int offsetY) throws IOException {
        DSField field = (DSField)result;
        Offset offset = (Offset)this.getAlignment.peek();
        int twipLayoutX = this.BW1(field.getX() + offset.dx);
        int twipLayoutY = this.BW1(this.getY(field, offsetY) + offset.dy);
        int width = field.getWidth();
        int height = field.getHeight();
        int twipRight = twipLayoutX + this.BW1(width);
        int twipBottom = twipLayoutY + this.BW1(height);
        int fill = this.getGradientEndColor(field);
        if (fill == 2) {
            fill = 3;
        }

        int textAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        FillInfo info = new FillInfo();
        info.setFillColor(background);
        Render render = field.getRender();
        Image image = this.fillPattern.getImage(true, false, render).getImage();
        // With no image, a Background still shows: mode 1 draws a filled rectangle at the field's
        // position, and other modes write an empty behind-text shape through close with that fill
        // color.
        if (image == null) {
            if (background != null && this.getGraphics(field) == 1) {
                this.getDefault(twipLayoutX, twipLayoutY, Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), info, false);
            }

            if (background != null && this.getGraphics(field) != 1) {
                this.close(Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), background);
            }

        } else {
            switch(this.getGraphics(field)) {
                case 1:
                    this.fillColor(image, false, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, textAlignment, background);
                    break;
                case 2:
                    if (this.elementAt == 0) {
                        this.fillColor(image, true, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, textAlignment, background);
                    } else {
                        this.error(image, width, height);
                    }
                    break;
                case 3:
                    this.error(image, width, height);
                    break;
                default:
                    if ((JRVisiableResult)field.getParent() instanceof DSParagraph
                            && !field.equals(field.getParent().getChildren().get(0))) {
                        this.add.write("{\\par}");
                    }
                    this.error(image, width, height);
                    this.add.write("{\\par}");
                    break;
            }

        }
    }
    /**
     * Templates whose font properties a formula changes, marked with Boolean.FALSE. background()
     * then skips the formula test for them and never caches their PropertyInfo.
     */
    private Hashtable getBackgroundColor = new Hashtable<>();
    // Cached Integer values 0 to 20.
    private static Integer[] getBlue;

    static {
        // Font aliases: logical Java names and common alternate names mapped to face names;
        // getFont uses the mapping when one exists.
        QOIV.put("Default", "Arial");
        QOIV.put("Dialog", "Arial");
        QOIV.put("ArialMT", "Arial");
        QOIV.put("ArialNarrow", "Arial Narrow");
        QOIV.put("Helvetica", "Microsoft Sans Serif");
        QOIV.put("SansSerif", "Microsoft Sans Serif");
        QOIV.put("Serif", "Times New Roman");
        QOIV.put("Monospaced", "Courier New");
        QOIV.put("TimesRoman", "Times New Roman");
        QOIV.put("DialogInput", "Courier New");
        QOIV.put("ZapfDingbats", "WingDings");
        QOIV.put("ComicSansMS", "Comic Sans MS");
        // Java charset names paired with RTF code page keywords. Several East Asian encodings
        // share a code page; for example, EUC_CN, GBK and GB2312 all give cpg936.
        get = new String[][] { { "Big5", "cpg950" }, { "Cp037", "cpg37" }, { "Cp1006", "cpg1006" }, { "Cp1025", "cpg1025" }, { "Cp1026", "cpg1026" }, { "Cp1046", "cpg1046" }, { "Cp1097", "cpg1097" },
            { "Cp1098", "cpg1098" }, { "Cp1112", "cpg1112" }, { "Cp1122", "cpg1122" }, { "Cp1123", "cpg1123" }, { "Cp1124", "cpg1124" }, { "Cp1250", "cpg1250" }, { "Cp1251", "cpg1251" }, { "Cp1252", "cpg1252" },
            { "Cp1253", "cpg1253" }, { "Cp1254", "cpg1254" }, { "Cp1255", "cpg1255" }, { "Cp1256", "cpg1256" }, { "Cp1257", "cpg1257" }, { "Cp1258", "cpg1258" }, { "Cp1381", "cpg1381" }, { "Cp1383", "cpg1383" },
            { "Cp273", "cpg273" }, { "Cp277", "cpg277" }, { "Cp278", "cpg278" }, { "Cp280", "cpg280" }, { "Cp284", "cpg284" }, { "Cp285", "cpg285" }, { "Cp297", "cpg297" }, { "Cp33722", "cpg33722" },
            { "Cp420", "cpg420" }, { "Cp424", "cpg424" }, { "Cp437", "cpg437" }, { "Cp500", "cpg500" }, { "Cp737", "cpg737" }, { "Cp775", "cpg775" }, { "Cp838", "cpg838" }, { "Cp850", "cpg850" }, { "Cp852", "cpg852" },
            { "Cp855", "cpg855" }, { "Cp857", "cpg857" }, { "Cp860", "cpg860" }, { "Cp861", "cpg861" }, { "Cp862", "cpg862" }, { "Cp863", "cpg863" }, { "Cp864", "cpg864" }, { "Cp865", "cpg865" }, { "Cp866", "cpg866" },
            { "Cp868", "cpg868" }, { "Cp869", "cpg869" }, { "Cp870", "cpg870" }, { "Cp871", "cpg871" }, { "Cp874", "cpg874" }, { "Cp875", "cpg875" }, { "Cp918", "cpg918" }, { "Cp921", "cpg921" }, { "Cp922", "cpg922" },
            { "Cp930", "cpg930" }, { "Cp933", "cpg933" }, { "Cp935", "cpg935" }, { "Cp937", "cpg937" }, { "Cp939", "cpg939" }, { "Cp942", "cpg942" }, { "Cp948", "cpg948" }, { "Cp949", "cpg949" }, { "Cp950", "cpg950" },
            { "Cp964", "cpg964" }, { "Cp970", "cpg970" }, { "EUC_CN", "cpg936" }, { "EUC_JP", "cpg932" }, { "EUC_KR", "cpg949" }, { "EUC_TW", "cpg950" }, { "GBK", "cpg936" }, { "GB2312", "cpg936" },
            { "ISO2022CN", "cpg936" }, { "ISO2022CN_CNS", "cpg950" }, { "ISO2022CN_GB", "cpg936" }, { "ISO2022JP", "cpg932" }, { "ISO2022KR", "cpg933" }, { "JIS0201", "cpg932" }, { "JIS0208", "cpg932" },
            { "JIS0212", "cpg932" }, { "KOI8_R", "cpg20866" }, { "MS874", "cpg874" }, { "SJIS", "cpg932" } };
        // Integer keys 0 to 20, reused by get() for crosstab row and cell lookups.
        getBlue = new Integer[] { new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
            new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10),
            new Integer(11), new Integer(12), new Integer(13), new Integer(14), new Integer(15), new Integer(16),
            new Integer(17), new Integer(18), new Integer(19), new Integer(20) };
    }

    /**
     * Writes a text field as a text box or an inline shape. Font data comes from the per-template
     * cache when possible, position and size come from the offset stack in twips, borders shrink
     * the box, alignment is combined into an ALIGN_ code, and unwrapped text is trimmed to the
     * render width. The getGraphics mode then picks an absolute box (1), a text-anchored box (2),
     * or an inline SHAPE field (3 and 0, with \par around the latter).
     */
    private void background(RenderText text, JRObjectResult e, int y) {
        DSField field = (DSField) e;
        // A render width of 0 or less writes nothing.
        if (text.getWidth() <= 0) {
            return;
        }
        int[] area = new int[]{
            0, 0, 0, 0};
        Offset offset = (Offset) getAlignment.peek();
        area[0] = BW1(field.getX() + offset.dx);
        area[1] = BW1(getY(field, y) + offset.dy);

        area[2] = BW1(field.getWidth());
        area[3] = BW1(field.getHeight());
        int fillPatt = getGradientEndColor(field);
        if (fillPatt == 2) {
            fillPatt = 3;
        }
        // The text box border style is the first non-zero of LeftLine, TopLine, RightLine and
        // BottomLine, in that order. Example: left 0 and top 2 give 2.
        int border = 0;
        int left = CCUtil.getIntPropertyByName(field, "LeftLine");
        int right = CCUtil.getIntPropertyByName(field, "RightLine");
        int top = CCUtil.getIntPropertyByName(field, "TopLine");
        int bottom = CCUtil.getIntPropertyByName(field, "BottomLine");

        if (left != 0) {
            border = left;
        } else if (top != 0) {
            border = top;
        } else if (right != 0) {
            border = right;
        } else if (bottom != 0) {
            border = bottom;
        }
        int linewidth = CCUtil.getIntPropertyByName(field, "BorderWidth");
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        Color bordercolor = CCUtil.getColorPropertyByName(field, "BorderColor");
        int alignment = 1; // 0 - 11
        int[] feature = new int[7];
        DSTemplatible t = field.getTemplate();
        PropertyInfo pi = null;
        // A cache hit reuses the PropertyInfo without reading the font properties again.
        if (getAscent.containsKey(t)) {
            pi = (PropertyInfo) getAscent.get(t);
        } else {

            String fontface = getStringProperty(field, "FontFace");
            int pattern = getFloatPropertyByName(fontface);
            boolean b = false;
            boolean i = false;
            if (pattern != -1) {
                if ((pattern & 1) == 1) {
                    b = true;
                }
                if ((pattern & 2) == 2) {
                    i = true;
                }
            } else {
                b = getBooleanProperty(field, "Bold");
                i = getBooleanProperty(field, "Italic");
            }
            boolean z = getBooleanProperty(field, "Underline");

            pi = new PropertyInfo(fontface, getFillPatternType(field), b, i, getBooleanProperty(field, "StrikeOut"));
            pi.Z = z;

            // font info is cached per template only when no font property is changed by a formula
            if (!getBackgroundColor.containsKey(t)) {
                boolean isFormular = black(field, "Bold");
                if (!isFormular) {
                    isFormular = black(field, "Italic");
                }
                if (!isFormular) {
                    isFormular = black(field, "FontFace");
                }
                if (!isFormular) {
                    isFormular = black(field, "FontSize");
                }
                if (!isFormular) {
                    isFormular = black(field, "StrikeOut");
                }
                if (!isFormular) {
                    isFormular = black(field, "Underline");
                }
                if (!isFormular) {
                    getAscent.put(t, pi);
                } else {
                    getBackgroundColor.put(t, Boolean.FALSE);
                }
            }

        }
        FontInfo f = pi.getFontInfo();
        String fontface = f.getFontName();
        // The field's string value is the default text; a paragraph child with render lines
        // replaces it below.
        String s = field.toString();

        String name = getFont(fontface);
        if (f.isBold()) {
            feature[0] = 1;
        }
        if (f.isItalic()) {
            feature[1] = 1;
        }
        if (pi.I) {
            feature[2] = 1;
        }
        if (pi.Z) {
            feature[3] = 1;
        }
        int size = CCUtil.getIntPropertyByName(field, "FontSize");
        int fontSize = getEndColor(size);
        feature[4] = fontSize;
        Font font = pi.getFont();

        byte halign = getHal(field);

        // A field in a paragraph whose position is not 2 always uses code 3, ALIGN_LEFTCENTER.
        if (field.getParent() instanceof DSParagraph && CCUtil.getIntPropertyByName(field, "position") != 2) {
            alignment = 3;
        } else {
            int verticalAlign = CCUtil.getIntPropertyByName(field, "VerticalAlignment");
            int horizontalAlign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
            // VerticalAlignment 0, 1 and 2 select the center, top and bottom rows of the ALIGN_
            // codes, and HorizontalAlignment 0, 2, 1 and 3 select left, center, right and justify.
            // Example: vertical 2 with horizontal 1 gives 8, ALIGN_RIGHTBOTTOM; unlisted values
            // keep 1.
            switch (verticalAlign) {
                case 0:
                    if (horizontalAlign == 0) {
                        alignment = 3;
                    } else if (horizontalAlign == 2) {
                        alignment = 4;
                    } else if (horizontalAlign == 1) {
                        alignment = 5;
                    } else if (horizontalAlign == 3) {
                        alignment = 10;
                    }
                    break;
                case 1:
                    if (horizontalAlign == 0) {
                        alignment = 0;
                    } else if (horizontalAlign == 2) {
                        alignment = 1;
                    } else if (horizontalAlign == 1) {
                        alignment = 2;
                    } else if (horizontalAlign == 3) {
                        alignment = 9;
                    }
                    break;
                case 2:
                    if (horizontalAlign == 0) {
                        alignment = 6;
                    } else if (horizontalAlign == 2) {
                        alignment = 7;
                    } else if (horizontalAlign == 1) {
                        alignment = 8;
                    } else if (horizontalAlign == 3) {
                        alignment = 11;
                    }
            }
        }
        // rows counts the render's lines and is passed as the line count that containsKey and
        // contains multiply by the font size to find spare height; a paragraph child with lines
        // uses only the first line as its text.
        Vector vs = text.getVLines();
        int rows = vs == null ? 0 : vs.size();
        if (rows > 0) {
            if (field.getParent() instanceof DSParagraph) {
                s = (String) vs.get(0);
            }
        }
        Color fontColor = CCUtil.getColorPropertyByName(field, "Foreground");
        boolean wordwrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");
        FontRenderContext fr = pi.getFontRender();

        // Without word wrap, the text is cut to the render width, measured with the cached font
        // render context.
        if (!wordwrap) {
            s = getHGap(s, font, fr, halign, charAt(field));
        }
        int[] borderFlags = dispose(field);
        boolean hasLayout = false;
        // Per-side border properties apply when border-top-width is present; otherwise BorderWidth
        // and BorderColor apply to all sides.
        if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
            hasLayout = true;
        }
        int[] dxs = dx(field, hasLayout);
        Color[] colors = dy(field, hasLayout);

        // shrink the area by half of each drawn border (widths in twips)
        if (borderFlags[0] != 0 && dxs[0] != 0) {
            // Example: a top border converting to 20 twips moves the top down by 10 and cuts 10
            // from the height. Bottom and right borders only shrink the size; top and left also
            // move the origin.
            int sep = Unit.convertUnitToPixel(dxs[0], 1440) / 2;
            area[1] += sep;
            area[3] -= sep;
        }
        if (borderFlags[2] != 0 && dxs[2] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[2], 1440) / 2;
            area[3] -= sep;
        }
        if (borderFlags[1] != 0 && dxs[1] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[1], 1440) / 2;
            area[0] += sep;
            area[2] -= sep;
        }
        if (borderFlags[3] != 0 && dxs[3] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[3], 1440) / 2;
            area[2] -= sep;
        }

        int graphics = getGraphics(field);
        // Modes 1 and 2 write a text box, absolute or text-anchored. Modes 3 and 0 write an inline
        // SHAPE field through contains, and mode 0 adds \par before it (except for a paragraph's
        // first child) and after it.
        switch (graphics) {
            case 1:
                convertInchToPixel(false, area, s, feature, colors, font, border, linewidth, alignment, rows, size, fillPatt, name, fontColor, background, bordercolor, wordwrap);
                break;
            case 2:
                convertInchToPixel(true, area, s, feature, colors, font, border, linewidth, alignment, rows, size, fillPatt, name, fontColor, background, bordercolor, wordwrap);
                break;
            case 3:
                contains(area, s, feature, colors, border, linewidth, alignment, name, font, size, rows, fontColor, background, bordercolor, wordwrap);
                break;
            default:
                if (field.getParent() instanceof DSParagraph) {
                    if (!field.equals(((DSParagraph) field.getParent()).getChildren().get(0))) {
                        add.write("{\\par}");
                    }
                }
                contains(area, s, feature, colors, border, linewidth, alignment, name, font, size, rows, fontColor, background, bordercolor, wordwrap);
                add.write("{\\par}");
                break;
        }
    }

    /**
     * True when CCUtil reports that the named property of the object is set by a formula.
     */
    private boolean black(JRObjectResult o, String name) {
        return CCUtil.isChangeByFormularProperty(o, name);
    }

    /**
     * Width of the field's render converted at 72, the limit getHGap trims text to.
     */
    private int charAt(DSField df) {
        return Unit.convertUnitToPixel(df.getRender().getWidth(), 72);
    }

    /**
     * Writes an inline SHAPE field holding an empty, unfilled text box anchored in the paragraph,
     * followed by a \wmetafile8 picture result of the same twip size, filled with fillColor behind
     * the text. append uses it when a field has a background but no image.
     */
    private void close(int width, int height, Color fillColor) {
        StringBuffer shape = new StringBuffer(256);
        shape.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");
        shape.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(width).append("\\shpbottom").append(height);
        shape.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
        shape.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn posrelh}{\\sv 2}}{\\sp{\\sn posrelv}{\\sv 2}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        shape.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
                append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
                append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
                append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        shape.append("{\\shptxt\\pard\\plain").
                append("\\li0\\ri0\\widctlpar").
                append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
        shape.append("{\\fs").append(24);
        shape.append('\u0020').append("\\par");
        shape.append("}}}}}");
        shape.append("{{\\pict{\\*\\picprop\\defshp").
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(75).
                append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}").
                append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(fillColor)).
                append("}}").append("{\\sp{\\sn fFilled}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 1}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        shape.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(width).append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
        shape.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
        add.write(shape.toString());
    }

    /**
     * Writes a field's text as an inline SHAPE field: a text box of area[2] by area[3] twips,
     * anchored in the paragraph at 0,0, filled when a background is set and bordered through
     * getColorPropertyByName. A placeholder picture result and a plain section setup follow. The
     * text keeps its size, color, font and the four style flags.
     */
    private void contains(int[] area, String txt, int[] feature, Color[] BFlags, int border, int linewidth, int alignment, String name, Font font, int fontSize, int rows, Color fontColor, Color background, Color bordercolor, boolean wordwrap) {
        StringBuffer shape = new StringBuffer(256);
        int word;
        // Picks the alignment keyword; for example, ALIGN_CENTERBOTTOM (7) gives 7 % 3 = 1, \qc.
        word = alignment < 10 ? alignment % 3 : 3;
        int b = background == null ? 0 : 1;
        // Border width in EMUs: centimetres times 360000, the unit of shape line widths. Example:
        // 0.1 cm gives 36000.
        int w = (int) (Unit.convertUnitToCentimeter(linewidth) * 360000.0);
        shape.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");
        shape.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(area[2]).append("\\shpbottom").append(area[3]);
        shape.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
        shape.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillColor}{\\sv ").
                append(getFontMetrics(background)).append("}}").append("{\\sp{\\sn fFilled}{\\sv ").
                append(b).append("}}");
        getColorPropertyByName(shape, border, w, bordercolor);
        shape.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
        if (!wordwrap) {
            shape.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        }
        shape.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        shape.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
                append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
                append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
                append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        shape.append("{\\shptxt\\pard\\plain").
                append(ConvertProperties[word]);
        FontMetrics fm = getFontName(font);
        // Spare height: the box height back in report units, minus fontSize times rows, converted
        // to twips again.
        int height_pixels = Unit.convertUnitToPixel(Unit.convertPixelToUnit(area[3], 1440) - fontSize * rows, 1440);
        // space before the paragraph for middle and bottom vertical alignment
        int space = -1;
        // Middle codes take half of the spare height and bottom codes all of it, each minus the
        // font's ascent and descent; a result that is not positive writes no space.
        if (alignment > 2 && alignment <= 5 || alignment == 10) {
            space = height_pixels / 2 - fm.getAscent() - fm.getDescent();
        } else if (alignment > 5 && alignment <= 8 || alignment == 11) {
            space = height_pixels - fm.getAscent() - fm.getDescent();
        }
        if (space > 0) {
            shape.append("\\sb").append(space).append("\\sl240\\slmult1");
        }
        shape.append("\\li0\\ri0\\widctlpar").
                append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
        shape.append("{\\fs").append(feature[4]);
        if (fontColor != null) {
            shape.append("\\cf").append(getFontInfo(fontColor));
        }
        if (name != null) {
            // A face missing from the font table falls back to \f0.
            Integer k = (Integer) charAt.get(name);
            shape.append("\\f").append(k == null ? 0 : k.intValue());
        }
        shape.append(feature[0] == 1 ? FILL_COLOR[0] : "").
                append(feature[1] == 1 ? FILL_COLOR[1] : "").
                append(feature[2] == 1 ? FILL_COLOR[2] : "").
                append(feature[3] == 1 ? FILL_COLOR[3] : "");
        String statement = prepareText(txt);
        shape.append('\u0020').append(statement);
        shape.append("\\par");
        shape.append("}}}}}");
        shape.append("{{\\pict{\\*\\picprop\\defshp").
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(75).
                append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}").
                append("{\\sp{\\sn fFlipV}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        shape.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(area[2]).append("\\pichgoal").append(area[3]).append("\\wmetafile8").append("}}}}").append("\n");
        shape.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
        add.write(shape.toString());
    }

    /**
     * Appends a text box shape to the buffer.
     *
     * @param inCell whether the shape is laid out inside a table cell
     * @param bounds shape bounds (x, y, width, height)
     * @param text shape text
     * @param style array with style flags and font size
     * @param colors colors for shape text.
     * <br>colors[1] is underline color
     * @param font font of the text
     * @param borderStyle border style passed to the border writer
     * @param borderWidth border width
     * @param alignment text alignment code
     * @param lineHeight together with <tt>lineCount</tt> the height
     * subtracted from the shape height for vertical alignment
     * @param lineCount see <tt>lineHeight</tt>
     * @param horizontalPosition horizontal position used inside a cell
     * @param fontName name of the font
     * @param foregroundColor text color
     * @param backgroundColor fill color
     * @param borderColor border color
     * @param wordWrap whether text is wrapped
     * @param buf target buffer
     */
    private void containsKey(boolean inCell, int[] bounds,
        String text, int[] style, Color[] colors, Font font,
        int borderStyle,
        int borderWidth, int alignment,
        int lineHeight, int lineCount, int horizontalPosition,
        String fontName, Color foregroundColor, Color backgroundColor,
        Color borderColor, boolean wordWrap,
        final StringBuffer buf)
    {
        // Same reduction of the alignment code as in contains.
        int alignIndex = alignment < 10 ? alignment % 3 : 3;
        int filled = 0;
        String str;

        if (backgroundColor != null)
            filled = 1;

        int lineWidth = (int)(Unit.convertUnitToCentimeter(borderWidth) *360000.0);

        buf.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");

        // In a cell, the box sits at 0,0 relative to the column and paragraph, with wrap type 2.
        // Otherwise it is absolute: dx 1 measures from the page and adds elements, and dx 0
        // measures from the margin and subtracts error, so both land at the same place on the
        // page.
        if (inCell) {
            buf.append("\\shpleft").append(0)
               .append("\\shptop").append(0)
               .append("\\shpright").append(bounds[2])
               .append("\\shpbottom").append(bounds[3]);
            buf.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            buf.append("\\shpwr2\\shpwrk0");
        }
        else {
            if(dx==1){
                buf.append("\\shpleft").append(bounds[0])
                   .append("\\shptop").append(bounds[1] + elements)
                   .append("\\shpright").append(bounds[0] + bounds[2])
                   .append("\\shpbottom").append(bounds[1] + bounds[3] + elements);
                buf.append("\\shpbxmargin\\shpbypage");
            }else{
                buf.append("\\shpleft").append(bounds[0])
                   .append("\\shptop").append(bounds[1] - error)
                   .append("\\shpright").append(bounds[0] + bounds[2])
                   .append("\\shpbottom").append(bounds[1] + bounds[3] - error);
                buf.append("\\shpbxmargin\\shpbymargin");
            }
            buf.append("\\shpwr3\\shpwrk2");
        }
        // Each box takes the next z-order and shape id. Both counters are shared with every other
        // shape writer, so ids keep rising for the whole document while z-order restarts per page.
        buf.append("\\shpfblwtxt0")
           .append("\\shpz").append(convertUnitToCentimeter++)
           .append("\\shplid").append(convertPixelToUnit++);

        // write shape type and fill color
        buf.append("{\\sp{\\sn shapeType}{\\sv ").
             append(C[5]).
             append("}}").

            append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
            append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
            append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
            append("{\\sp{\\sn dyTextBottom}{\\sv 0}}").
            append("{\\sp{\\sn fFlipH}{\\sv 0}}").
            append("{\\sp{\\sn fFlipV}{\\sv 0}}").
            append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}").
             append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

        // Without a background only fFilled 0 is written, so the box is transparent.
        if (backgroundColor != null) {
            buf.append("{\\sp{\\sn fillColor}{\\sv ")
               .append(getFontMetrics(backgroundColor))
               .append("}}").append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");
        }
        else
            buf.append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");

        getColorPropertyByName(buf, borderStyle, lineWidth, borderColor);
        // In a cell, posh carries horizontalPosition and the wrap distances are zero.
        if (inCell) {
            buf.append("{\\sp{\\sn posh}{\\sv ").append(horizontalPosition).append("}}");
            buf.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            buf.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }
        // The vertical reference follows the same dx rule as the shape coordinates above.
        if(dx==1){
             buf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        }else{
            buf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        }
        if (!wordWrap)
            buf.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        if (inCell) {
            buf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        }
        buf.append("{\\shptxt\\pard\\plain").append(ConvertProperties[alignIndex]);

        FontMetrics fontMetrics = getFontName(font);
        // Spare height for vertical alignment: bounds[3] back in report units, minus lineCount
        // times lineHeight, then in twips again. Example: the text runs pass lineHeight 1 and a
        // lineCount equal to the font size, so a size of 12 removes 12 units.
        int ysize = Unit.convertUnitToPixel(
                Unit.convertPixelToUnit(bounds[3],1440) - lineCount*lineHeight,1440);
        int space = -1;
        // space before the text for middle and bottom alignment
        if ((alignment > 2 && alignment <= 5) ||alignment==10)
          space = ysize / 2 - fontMetrics.getAscent() - fontMetrics.getDescent();
        else if ((alignment > 5 && alignment <= 8)||alignment==11)
          space = ysize - fontMetrics.getAscent() - fontMetrics.getDescent();

        // Middle and bottom codes get \sb only when the computed space is positive.
        if(space > 0)
          buf.append("\\sb").append(space).append("\\sl240\\slmult1");

        buf.append("\\li0\\ri0\\widctlpar");
        buf.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
        buf.append("\\dntblnsbdb\\fs").append(style[4]);

        // underline
        if (style[3] == 1)
            getGreen(buf, style[6]);
        if (colors[1] != null) {
            buf.append("\\ulc").append(
                getFontInfo(colors[1]));
        }
        if (foregroundColor != null) {
            buf.append("\\cf")
               .append(getFontInfo(foregroundColor));
        }
        if (fontName != null) {
            Integer intObj = (Integer) charAt.get(fontName);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }


        buf.append((style[0] == 1 ? FILL_COLOR[0] : ""))
           .append((style[1] == 1 ? FILL_COLOR[1] : ""))
           .append((style[2] == 1 ? FILL_COLOR[2] : ""));

        // Text is escaped last, so the formatting keywords above apply to all of it.
        str = prepareText(text);
        buf.append(' ').append(str);

        buf.append("\\par");

        // Closes the shape text, the shape and the outer group; the caller decides whether the
        // buffer goes to the body or into a cell.
        buf.append("}}}}").append("\n");
    }

    /**
     * Builds one text box with containsKey and writes it straight to the body.
     */
    private void convertInchToPixel(boolean inCell, int[] bounds,
        String text, int[] style, Color[] colors, Font font,
        int borderStyle,
        int borderWidth, int alignment,
        int lineHeight, int lineCount, int horizontalPosition,
        String fontName, Color foregroundColor, Color backgroundColor,
        Color borderColor, boolean wordWrap
        )
    {
        StringBuffer buf = new StringBuffer(256);
        containsKey(inCell, bounds, text,style, colors,font,borderStyle,borderWidth,alignment,
        lineHeight,lineCount,horizontalPosition,fontName, foregroundColor,
        backgroundColor, borderColor, wordWrap,buf);
        add.write(buf.toString());
        buf = null;
    }

    /**
     * Writes a barcode, painted into an image.
     *
     * @param bc
     * @param gap
     * @throws IOException
     */
    private void convertPixelToUnit(DSBarcode bc, int gap)
            throws IOException
    {
        // Position comes from the offset stack and the vertical start, converted to twips.
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(bc.getX() + offset.dx);
        int y = BW1(getY(bc, gap) + offset.dy);
        int width = bc.getWidth();
        int height = bc.getHeight();
        int right = x + BW1(width);
        int bottom = y + BW1(height);

        int mode = getGradientEndColor(bc);
        if (mode == 2)
            mode = 3;
        // The barcode is painted at its own bounds onto a white RGB image and then written in the
        // getGraphics mode, like other pictures.
        Rectangle bounds = bc.getBounds();
        JReportBarcode b = new JReportBarcode();
        b.setBounds(bounds);
        b.setProperty(bc);

        Image img = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);
        b.paint(g);
		switch (getGraphics(bc)) {
           case 1:
        	   fillColor(img, false, x, y, width, height, right, bottom, 0, null);
        	   break;
           case 2:
        	   fillColor(img, true, x, y, width, height, right, bottom, 0, null);
           	break;
           case 3:
        	   error(img, width, height);
           	break;
           default:
		       if(bc.getParent() instanceof DSParagraph)
			       if(!bc.equals(bc.getParent().getChildren().get(0)))
				       add.write("{\\par}");
        	error(img, width, height);
			add.write("{\\par}");
        	break;
        }
    }

    /**
     * Add image to the buffer.
     *
     * @param calc
     * @param buf
     * @param gap - bottom position gap
     * @throws IOException
     */
    private void convertUnitToCentimeter(DSField calc, Render render, StringBuffer buf, int gap) throws IOException
    {
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(calc.getX() + offset.dx);
        int y = BW1(getY(calc, gap) + offset.dy);
        int width = render.getWidth();
        int height = render.getHeight();
        // Right and bottom are the twip ends of width - 1 and height - 1 from x and y; together
        // with fixed pads they give \picw and \pich.
        int right = x + BW1(width - 1);
        int bottom = y + BW1(height - 1);
        // Nothing is written when the image engine returns no image.
        Image image = fillPattern.getImage(true,false,render).getImage();
        if(image==null)
            return;
        buf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(convertPixelToUnit++).
                append("{\\sp{\\sn shapeType}{\\sv ").append(
                C[6]).append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").
                append("\\picw").append(right + 216).
                append("\\pich").append(bottom + 48);
        buf.append("\\pngblip ");
        // The PNG bytes are written as hex text through getGridInfo.
        buf.append(getGridInfo(new ImageEncoder().renderImageToPNG(image)));
        buf.append("}}}").append("\n");
    }

    /**
     * Append the text of a field to the buffer.
     *
     * @param field
     * @param cellMargin
     * @param spaceBefore
     * @param buf
     */
    private void convertUnitToPixel(DSField field, int cellMargin,
        int spaceBefore, StringBuffer buf)
    {

        int lineHeight = -1;

        int[] style = new int[7]; // 4-th is font size

        // Writes the field's string value as an inline run: cellMargin becomes the left and right
        // indent, and spaceBefore becomes \sb.
        String content = field.toString();
        String face = CCUtil.getStringPropertyByName(field, "FontFace");
        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");

        style[4] = getEndColor(CCUtil.getIntPropertyByName(field, "FontSize"));

        // font property can affect on text attributes too
        int property = -1;
        // A TrueType face supplies bold and italic from its style bits; otherwise the Bold and
        // Italic properties do.
        property = getFloatPropertyByName(face);
        face = getFont(face);
        if (property != -1) {
            if ((property & 1) == 1)
                style[0] = 1;
            if ((property & 2) == 2)
                style[1] = 1;
        }
        else {
            if (CCUtil.getBooleanPropertyByName(field, "Bold"))
                style[0] = 1;
            if (CCUtil.getBooleanPropertyByName(field, "Italic"))
                style[1] = 1;
        }
        if (CCUtil.getBooleanPropertyByName(field, "StrikeOut"))
            style[2] = 1;
        if (CCUtil.getBooleanPropertyByName(field, "Underline"))
            style[3] = 1;

        buf.append("{\\li").append(cellMargin).
            append("\\ri").append(cellMargin).
            append("\\sb").append(spaceBefore);

        buf.append("\\fs").
            append(style[4]);
        // getFontInfo adds the color to the table first, so black.get returns the index just
        // assigned.
        if (foreground != null) {
            int index = getFontInfo(foreground);
            buf.append("\\cf").append(black.get(foreground));
        }

        if (face != null) {
            Integer intObj = (Integer) charAt.get(face);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }

        buf.append((style[0] == 1 ? FILL_COLOR[0] : "")).
            append((style[1] == 1 ? FILL_COLOR[1] : "")).
            append((style[2] == 1 ? FILL_COLOR[2] : "")).
            append((style[3] == 1 ? FILL_COLOR[3] : ""));

        // background color
        Color background = CCUtil.getColorPropertyByName(field, "Background");

        // A background shades the characters with \chcbpat and no shading pattern.
        if (background != null) {
            int index = getFontInfo(background);
            buf.append("\\chshdng0").append("\\chcbpat").
                append(black.get(background));
        }
        content = prepareText(content);
        buf.append(' ').append(content);
        buf.append("}");
    }

    /**
     * Append one text run to the buffer.
     *
     * @param text
     * @param style
     * @param index 2 for superscript, 3 for subscript
     * @param textFont name of the font
     * @param color colors for the text.
     * <br><b>color[1]</b> is font underline color.
     * @param foregroundColor
     * @param backgroundColor
     * @param buf
     */
    private void createImage(String text, int[] style, int index,
        String textFont, Color[] color, Color foregroundColor, Color backgroundColor,
            StringBuffer buf)
    {
        // Inline run in half-point size style[4]; the caller owns the buffer.
        buf.append("{\\fs").append(style[4]);
        // Any index other than 2 or 3 writes neither keyword.
        switch(index){
          case 2:
            buf.append("\\super");
            break;
          case 3:
            buf.append("\\sub");
            break;
        }

        // underline
        if (style[3] == 1)
            getGreen(buf, style[6]);
        if (color[1] != null) {
            int colorIndex = getFontInfo(color[1]);
            buf.append("\\ulc").append(colorIndex);
        }
        if (foregroundColor != null) {
            int colorIndex = getFontInfo(foregroundColor);
            buf.append("\\cf").append(colorIndex);
        }
        if (textFont != null) {
            Integer intObj = (Integer) charAt.get(textFont);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }

        buf.append((style[0] == 1 ? FILL_COLOR[0] : "")).
            append((style[1] == 1 ? FILL_COLOR[1] : "")).
            append((style[2] == 1 ? FILL_COLOR[2] : ""));

        // shading
        if (backgroundColor != null) {
            // Character shading with the background color's table index.
            int colorIndex = getFontInfo(backgroundColor);
            buf.append("\\chshdng0").append("\\chcbpat").append(colorIndex);
        }

        text = prepareText(text);
        buf.append(' ').append(text);

        buf.append("}").append("\n");
    }

    /**
     *
     * @param text
     * @param style
     * @param index
     * @param textFont
     * @param color
     * @param foregroundColor
     * @param backgroundColor
     */
    private void currentTimeMillis(String text, int[] style, int index,
        String textFont, Color[] color, Color foregroundColor, Color backgroundColor
        )
    {
        // Writes one inline run straight to the body.
        StringBuffer buf = new StringBuffer(256);
        createImage(text, style, index, textFont, color,
              foregroundColor, backgroundColor, buf);
        add.write(buf.toString());
        buf = null;
    }

    /**
     * Writes a subreport and its children.
     *
     * @param sr - subreport instance
     * @param gap - bottom anchor position
     * @throws IOException
     */
    private void cyan(DSSubReport sr, int gap) throws IOException
    {
        JRObjectResult res;
        Vector shapes, opaque, children;
        int bottom;

        // Children are sorted into three lists. Tables are written first, then the other objects,
        // and shapes of type 16 only after the subreport's offset is popped; getClass places
        // shapes from their own region, not from the offset stack.
        shapes = new Vector();
        opaque = new Vector();
        children = sr.getChildren();

        bottom = sr.getStartYPos();

		// Mode 1 raises dy for absolutely positioned children. Otherwise the subreport becomes a
		// one-cell table row framed by FMB and FMT, with delete as its depth.
		switch (getGraphics(sr)) {
           case 1: {
		   	++dy;
		   	deIndent(sr, gap);
		    getAlignment.push(
                new Offset(((Offset) getAlignment.peek()),
                	sr.getX(),getY(sr, gap)));

			int oType;
			List table = new ArrayList();
			List others = new ArrayList();
        	for (int i = 0; i < children.size(); ++i) {
	            res = getRealObject((JRObjectResult) children.get(i));
	            if (isExport(res)) {
                	oType = res.getObjectType();
                	if (res instanceof DSTable)
                		table.add(res);
                	else if (oType == 16) {
                		if (oType == 22)
                			opaque.add(res);
						else
							shapes.add(res);
					}
                	else
                		others.add(res);
                }
			}
			for(int i=0;i<table.size();i++){
	            res = (JRObjectResult)table.get(i);
		        C(res, res.getObjectType(), bottom);
            }
			for(int i=0;i<others.size();i++){
	            res = (JRObjectResult)others.get(i);
	            C(res, res.getObjectType(), bottom);
            }
        	--dy;
   	        break;
           }
		default: {

            // Raised before FMB and lowered after FMT, so both see the same depth.
            ++delete;
            FMB(sr);
	    getAlignment.push(
                new Offset(((Offset) getAlignment.peek()),
                	sr.getX(),getY(sr, gap)));
	    int oType;
	    List table = new ArrayList();
	    List others = new ArrayList();
        for (int i = 0; i < children.size(); ++i) {
           res = getRealObject((JRObjectResult) children.get(i));
           if (isExport(res)) {
			oType = res.getObjectType();
			if (res instanceof DSTable)
				table.add(res);
			else if (oType == 16) {
				if (oType == 22)
					opaque.add(res);
				else
					shapes.add(res);
			}
			else
				others.add(res);
		}
            }
	for(int i=0;i<table.size();i++){
		res = (JRObjectResult)table.get(i);
	    C(res, res.getObjectType(), bottom);
    }
	for(int i=0;i<others.size();i++){
		res = (JRObjectResult)others.get(i);
	    C(res, res.getObjectType(), bottom);
    }
        FMT(sr);
        --delete;
        break;
		}
	}
        // The single pop matches the push made in whichever branch ran.
        getAlignment.pop();

        for (int i = 0; i < shapes.size(); ++i)
            getClass((DSShape) shapes.get(i));

        for (int i = 0; i < opaque.size(); ++i)
            getClass((DSShape) opaque.get(i));
    }

	/**
	 * True when the border joint that DrawBorderAdapter reports at 72 equals BORDERJOINT_ROUND.
	 */
	protected boolean BorderIsRound(JRVisiableResult result){
		boolean isround = false;
		if(DrawBorderAdapter.ConvertBorderProperties(result, 72).getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
			isround = true;
		return isround;
	}
	
	/**
	 * Border joint style as reported by DrawBorderAdapter at 72.
	 */
	protected int getBorderFigureStyle(JRVisiableResult result){
		return DrawBorderAdapter.ConvertBorderProperties(result, 72).getBorderJoint();
	}
	
    /**
     * Fills the area of a container and writes its border.
     *
     * @param container
     * @param gap
     * @throws IOException
     */
    private void deIndent(DSContainer container, int gap)
           throws IOException
    {
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(container.getX() + offset.dx);
        int y = BW1(getY(container, gap) + offset.dy);
        int width = BW1(container.getWidth());
        int height = BW1(container.getHeight());
        FillInfo fill = null;
        // Type 262178, the code C sends to the paragraph writer, gets no fill here; every other
        // container gets its fill pattern, when it has one, as a rectangle behind the text.
        if(container.getObjectType() == 262178)
        	fill = null;
        else
        	fill = getFillProperty((JRObjectResult)container);
        if (fill != null)
            getDefault(x, y, width, height, fill, false);
        // Borders are drawn for every container, paragraphs included.
        delete(x, y, width, height, container);
    }
	
    /**
     * Builds the fill information of a result node.
     * @param container
     * @return the fill information, or null when there is no fill color
     * @throws IOException
     */
   protected FillInfo getFillProperty(JRObjectResult container) throws IOException
   {
       FillPatternProperties fillProperty = FillPatternAdapter.ConvertProperties(container);

       FillInfo fill = new FillInfo();
       int fillPatternType = fillProperty.getFillPatternType();
       // A solid fill without a background color means no fill at all.
       if(fillPatternType == FillPatternProperties.FILL_COLOR && fillProperty.getBackgroundColor() == null)
           return null;
       // Image fills copy the image and its size; any other pattern type is taken as a gradient
       // with start color, end color and transparency.
       if(fillPatternType == FillPatternProperties.FILL_COLOR)
           fill.setFillColor(fillProperty.getBackgroundColor());
       else if (fillPatternType == FillPatternProperties.FILL_IMAGE){
           fill.setImage(new ImageInfo(fillProperty.getImage(),
                   fillProperty.getImageWidth(),
                   fillProperty.getImageHeight()));
       }else{
           Color gradientStartColor = fillProperty.getGradientStartColor();
           Color gradientEndColor = fillProperty.getGradientEndColor();
           int transparency = fillProperty.getTransparency();
           fill.setGradient(new GradientInfo(gradientStartColor, gradientEndColor, transparency));
       }
       return fill;
   }

  /**
   * Paints the result's fill pattern into an RGB image of its bounds and returns it with its size
   * in twips (pixels to report units, then to twips).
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

  /**
   * Draws each side whose line style and width are both non-zero as a line shape, moved inward by
   * half its twip width so the stroke stays inside the box. Example: a left border converting to
   * 40 twips is drawn at x + 20, from y to y + height.
   */
  private void delete(int x, int y, int width, int height, JRVisiableResult result) {
    int[] di = dispose(result);

    boolean useNewBorder = false;
    // The presence of border-top-width selects per-side widths and colors.
    if(result.getPropertyByName(NEWBORDERWIDTH[0]) != null){
      useNewBorder = true;
    }

    int[] border = dx(result, useNewBorder);
    Color[] bc = dy(result, useNewBorder);

    StringBuffer buf = new StringBuffer(256);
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
   * Reads the four line styles in top, left, bottom, right order.
   */
  private int[] dispose(JRVisiableResult result) {
    int[] di = new int[4];
    for (int i = 0; i < di.length; i++) {
      di[i] = getIntProperty(result, ConvertBorderProperties[i]);
    }
    return di;
  }

  /**
   * Per-side widths, or BorderWidth on every side when per-side properties are absent.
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
   * Per-side colors, or BorderColor on every side when per-side properties are absent.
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
   * Writes a user-defined object. The class named by UDORenderName is loaded through
   * DynamicClassManager, given the result's properties and bounds, and painted onto a transparent
   * ARGB image, which is then written in the getGraphics mode. Failures to find, instantiate or
   * access the class are logged at level 2 and the object is skipped.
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
        Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        // The Graphics is disposed even if paint throws.
        try {
          g.setClip(0, 0, bounds.width, bounds.height);
          ((Component) udoRender).paint(g);
        } finally {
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
   * Writes a picture stored in a database column. MediaType 2 means the format is detected from
   * the bytes first. A detected or given type of 0 or 4 is decoded by the toolkit and 1 by
   * BitmapReader; any other type writes nothing.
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
    // A cell that reports isNull, or holds an empty or null byte array, writes nothing.
    if (!binaryData.isNull()) {
      byte[] imageData = binaryData.get();
      int mediaType = ((Integer) picture.getPropertyByName("MediaType").getObject()).intValue();
      if (imageData != null && imageData.length > 0) {
        if (mediaType == 2) { // detect the format from the data
          mediaType = PictureFileFormatDetector.getPictureFileType(imageData);
        }
        if ((mediaType == 4) || (mediaType == 0)) { // decoded by the toolkit
          image = BORDERJOINT_ROUND.createImage(imageData);
        } else if (mediaType == 1) { // Image is BMP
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
   * Writes a picture inline into a cell buffer at its report size, with no positioning or
   * clipping.
   */
  private void endsWith(DSPicture picture, int shift, StringBuffer buffer) throws IOException {
    Image image = fillPattern.getImage(true, false, picture).getImage();
    if (image == null) {
      return;
    }
    equalsIgnoreCase(image, picture.getWidth(), picture.getHeight(), buffer);
  }

  /**
   * Writes a picture from the image engine, clipped to contains as in QOIV, in the mode
   * getGraphics chooses. Each branch builds the picture in its own buffer and writes it to the
   * body.
   */
  private void equals(DSPicture picture, int shift) throws IOException {
    Image image = fillPattern.getImage(true, false, picture).getImage();
    if (image == null) {
      return;
    }
    Offset offset = (Offset) getAlignment.peek();
    int rtop = getY(picture, shift) + offset.dy;
    int absX = BW1(picture.getX() + offset.dx);
    int absY = BW1(rtop);
    int width = picture.getWidth();
    int height = picture.getHeight();
    // Clip test in report units: entirely below the line means skip, and crossing it shortens the
    // height.
    if (contains > 0 && contains < rtop + height) {
      if (contains < rtop) {
        return;
      }
      height = contains - rtop;
    }
    int relX = absX + BW1(width);
    int relY = absY + BW1(height);
    switch (getGraphics(picture)) {
      case 1: {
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
   * Appends an inline PNG picture group with the next shape id. \picw and \pich come from the
   * image's own pixel size plus fixed pads, and the PNG bytes are written as hex text.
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
    buffer.append("\\picw").append(image.getWidth(null)+216).append("\\pich").append(image.getHeight(null)+48).append("\\pngblip ");
    buffer.append(getGridInfo(new ImageEncoder().renderImageToPNG(image)));
    buffer.append("}}}");
    buffer.append("\n");
  }

  /**
   * Writes an inline picture to the body; a null image writes nothing.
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
   * Appends a picture wrapped in a text box shape. relateText anchors the box to the column and
   * paragraph, from 0,0 to relX,relY; otherwise the box is absolute, following the dx rule shared
   * with containsKey. The inner picture takes a second shape id, so each call uses two ids and one
   * z-order slot.
   */
  private void exists(Image image, boolean relateText, int absX, int absY, int width,
                     int height, int relX, int relY, int hrzAlign, Color fillColor, 
                     StringBuffer buffer) throws IOException {

    buffer.append("{\\lang1024\\langfe1024");
    buffer.append("{\\shp{\\*\\shpinst");
    if (relateText) {
      buffer.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(relX).append("\\shpbottom").append(relY);
      buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
      buffer.append("\\shpwr2\\shpwrk0");
    } else {
      if (dx == 1) {
        buffer.append("\\shpleft").append(absX).append("\\shptop").append(absY + elements).append("\\shpright").append(relX).append("\\shpbottom").append(relY + elements);
        buffer.append("\\shpbxmargin\\shpbypage");
      } else {
        buffer.append("\\shpleft").append(absX).append("\\shptop").append(absY - error).append("\\shpright").append(relX).append("\\shpbottom").append(relY - error);
        buffer.append("\\shpbxmargin\\shpbymargin");
      }
      buffer.append("\\shpwr3\\shpwrk2");
    }
    buffer.append("\\shpfblwtxt0").append("\\shpz").append(convertUnitToCentimeter++).append("\\shplid").append(convertPixelToUnit++);
    buffer.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
    buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
    buffer.append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}");
    buffer.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
    buffer.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
    // A fill color paints behind a picture with transparent areas; null leaves the box unfilled.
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
    // hrzAlign 0 is left, 1 right and 2 center; other values leave the alignment unset.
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
    buffer.append("}}}");
    buffer.append("}}}}");
    buffer.append("\n");
  }



  /**
   * Null-safe wrapper: builds the picture box with exists and writes it to the body.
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
   * Paints a chart onto a white RGB image of its bounds and writes it in the getGraphics mode.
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
	
	/**
	 * Writes a crosstab as an RTF table inside a text box frame. CTLayoutManager lays out the
	 * rows. Each row starts a \trowd with its first cell's height, each cell is written by
	 * getAlignment, which returns the running right edge, and \row ends the row. The crosstab's
	 * Background fills cells without their own color, and Hasborder draws single 1-twip cell
	 * borders in BorderColor.
	 */
	private void fillRect(DSCrossTab cross, int idx) throws IOException
	{
		Offset off = (Offset)getAlignment.peek();
		int x = BW1(cross.getX() + off.dx), y = BW1(getY(cross, idx) + off.dy), width = BW1(cross
				.getWidth()), height = BW1(cross.getHeight());
		Color fore = CCUtil.getColorPropertyByName(cross, "Background");
		int shape = getGraphics(cross);
		boolean border = CCUtil.getBooleanPropertyByName(cross, "Hasborder");
		Color borderColor = CCUtil.getColorPropertyByName(cross, "BorderColor");
		int widthGap = BW1(cross.getHGap()), heightGap = BW1(cross.getVGap());
		StringBuffer sb = new StringBuffer();
		CTLayoutManager manager = new CTLayoutManager(cross);
		manager.manageLayout();
		Hashtable rows = manager.getRows();
		// Inside a tabular cell, the frame may not exceed the cell. Example: width 6000 in a
		// 4000-twip cell becomes 4000.
		if(_object)
		{
			if(width > cyan)
				width = cyan;
			if(height > deIndent)
				height = deIndent;
		}
		// Opens the frame; getBooleanPropertyByName below closes it with the same mode.
		getBooleanProperty(x, y, width, height, shape, 0, 0, null, null, sb);
		// Rows and cells are fetched by index 0 to size()-1, relying on keys numbered
		// consecutively from 0.
		for(int i = 0; i < rows.size(); i++)
		{
			int w = 0;
			CrossTableRow row = (CrossTableRow)rows.get(get(i));
			Hashtable cells = row.getCells();
			for(int j = 0; j < cells.size(); j++)
			{
				CTCell cell = (CTCell)cells.get(get(j));
				// Only the first cell of a row writes the row header, using that cell's height as
				// the exact row height.
				if(j == 0 && sb != null)
				{
					sb.append("\\trowd\\trgaph5");
					sb.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
					sb.append("\\trleft0");
					sb.append("\\irow").append(i).append("\\irowband").append(i).append("\\ts15");
					sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols\\tbllklastcol")
							.append("\n");
				}
				w = getAlignment(cell, fore, borderColor, w, widthGap, heightGap, border, sb);
			}
			sb.append("{\\row}\n");
		}
		getBooleanPropertyByName(width, height, shape, sb);

		add.write(sb.toString());
	}

	/**
	 * Returns an Integer key for i, reusing the cached objects for 0 to 20. A new Integer equals a
	 * cached one by value, so Hashtable lookups work either way.
	 */
	private Object get(int i)
	{
		if(i < 21)
			return getBlue[i];
		return new Integer(i);
	}

	/**
	 * Writes one crosstab cell's definition and content and returns the right edge for the next
	 * cell. Example: cells converting to 1440 and 2880 twips write \cellx1435 and \cellx4315 and
	 * return 1440 and then 4320; 5 twips are taken off each edge.
	 */
	private int getAlignment(CTCell cell, Color fore, Color borderColor, int lastTotal, int widthGap, int heightGap,
			boolean border, StringBuffer sb) throws IOException
	{
		int rowSpan = cell._rowSpan;
		int colSpan = cell._colSpan;
		int w = cell._width;
		CTGridInfo ct = cell.getGridInfo();
		DSField field = cell._object;
		int width = Unit.convertUnitToPixel(w, 1440);
		// Merge flags are written only when the grid info has at most one child. A merge head with
		// a positive span starts the vertical or horizontal merge, and any other positive span
		// continues it.
		if(ct.getChildren().size() <= 1)
		{
			if(cell._isMergeHead && cell._rowSpan > 0)
				sb.append("\\clvmgf");
			else if(rowSpan > 0)
				sb.append("\\clvmrg");

			if(cell._isMergeRowHead && cell._colSpan > 0)
				sb.append("\\clmgf");
			else if(colSpan > 0)
				sb.append("\\clmrg");
		}
		// Alignment defaults to 1 without a field and goes through the same % 3 reduction as text
		// boxes.
		int align = 1;
		if(field != null)
			align = CCUtil.getIntPropertyByName(field, "Alignment");

		sb.append("\\clvertalc"); // 居中
		sb.append("\\clbrdrt");
		sb.append("\\brdr"); 
		// With Hasborder a single 1-twip line in the border color; without it, \brdrtbl, which
		// means no border.
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrl");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrb");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrr");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		int a = (align < 10) ? align % 3 : 3;
		sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width).append("\\clshdrawnil") // 占用宽度
				.append(ConvertProperties[a]); // 对齐方式

		// The grid info's own fill color takes priority over the crosstab Background.
		Color color = ct.fillColor;
		if(color != null)
			sb.append("\\clcbpat").append(getFontInfo(color));
		else if(fore != null)
			sb.append("\\clcbpat").append(getFontInfo(fore));

		// The 5-twip cut keeps each cell edge just inside the running total.
		sb.append("\\intbl\\cellx").append(lastTotal + width - 5).append(" ");
		sb.append("{");

		if(field != null)
		{
			getBytes(field, widthGap, heightGap, sb, 0);
		}
		sb.append("}\\cell").append("\n");
		return lastTotal + width;
	}

	/**
	 * Writes a table object: a text box frame at its position (clamped inside a tabular cell),
	 * then one RTF row per TableInfo row, with a cell for each ObjectRectInfo not marked isDep,
	 * then the closing of the frame. The offset is pushed before x and y are made absolute, so
	 * cell contents are positioned relative to the table.
	 */
	private void getAscent(DSTableObject object, int ycoord) throws IOException
	{
		Offset off = (Offset)getAlignment.peek();    	
		int x = object.getX(), y = getY(object, ycoord);
		getAlignment.push(new Offset(off, x, y));
    	x += off.dx;
    	y += off.dy;
		int left = BW1(x), top = BW1(y), width = BW1(object.getWidth()), height = BW1(object
				.getHeight());
		Color fore = getNewColorProperty(object, "Background");
		int shape = getGraphics(object);

		
		// Same tabular-cell clamp as in fillRect.
		if(_object)
		{
			if(width > cyan)
				width = cyan;
			if(height > deIndent)
				height = deIndent;
		}
		StringBuffer sb = new StringBuffer();
		getBooleanProperty(left, top, width, height, shape, 0, 0, null, null, sb);
		
		add.write(sb.toString());
		sb = null;
	
		TableInfo info = ExportLayoutFactory.getInstance(fillRect).getTableInfo(object);
		int row = 0, col, mergeRow;
		int cc = info.getRowNumber();
		// Row heights and cell widths from TableInfo are converted to twips; \trrh with a negative
		// value fixes each row at exactly that height.
		while (row < cc)
		{
			col = 0;
			mergeRow = info.getColNum(row);
			StringBuffer the = new StringBuffer();
			the.append("\\trowd\\trgaph0\\trleft-5");
			boolean first = true;
			while (col < mergeRow)
			{
				ObjectRectInfo or = info.getCell(row, col);
				if(first)
				{
					the.append("\\trrh-").append(BW1(info.getRowHeight(row)));
					the.append("\\trftsWidth1\\trftsWidthB3");
					first = false;
				}
				// Cells marked isDep write no definition of their own.
				if(!or.isDep())
					getBackgroundColor(or, the, fore);
				col++;				
			}
			the.append("{\\row}\n");
			add.write(the.toString());
			the = null;
			row++;
		}

		sb = new StringBuffer();

		getBooleanPropertyByName(width, height, shape, sb);
		add.write(sb.toString());
		sb = null;

		getAlignment.pop();
	}
	
	/**
	 * Uses the cell's own color, or the table's Background when it has none, and passes the twip x
	 * and width with the merge flags to getBlue.
	 */
	private void getBackgroundColor(ObjectRectInfo ri, StringBuffer sb, Color fore) throws IOException
	{
		DSTableCell cell = ri.getTableCell();
		Color color = ri.getCellColor();
		if(color == null)
			color = fore;
		getBlue(BW1(ri.getX()), BW1(ri.getWidth()), cell, color, sb, ri.isMergeRow(), ri.isFirstMergeRow());
	}
	
	/**
	 * Writes one table-object cell. A single field child supplies the alignment through getHal and
	 * getVal; otherwise the cell's own values are used. Then come the vertical alignment, merge
	 * flags, each side with a non-zero line style (style keyword, twip width and color), width,
	 * horizontal alignment and fill, and \cellx at the right edge minus 5. The children are then
	 * sorted by x and written.
	 */
	private void getBlue(int x, int width, DSTableCell cell, Color fore, StringBuffer sb, boolean mergeRow, boolean firstRow) throws IOException
	{
		List children = cell.getChildren();
		byte hAlign = 0, vAlign = 0;
		boolean drop = true;
		if(children.size() == 1)
		{
			JRObjectResult jr = (JRObjectResult)children.get(0);
			if(jr instanceof DSField)
			{
				DSField field = (DSField)jr;
				hAlign = getHal(field);
				vAlign = getVal(field);
				drop = false;
			}				
		}
		if(drop)
		{
			hAlign = getHalByOld(cell);
			vAlign = getValByOld(cell);
		}
		// 垂直对齐方式
		if(vAlign == 0)
		{
			sb.append("\\clvertalt");			
		}
		else if(vAlign == 1)
		{
			sb.append("\\clvertalc");
		}
		else
		{
			sb.append("\\clvertalb");
		}
		// Merged rows: the first row starts the vertical merge and later rows continue it.
		if(mergeRow)
		{
			if(firstRow)
			{
				sb.append("\\clvmgf");
			}
			else
			{
				sb.append("\\clvmrg");				
			}
		}
		// Each side's line style code becomes a keyword through getCellColor; for example, 2 gives
		// \brdrdash.
		if(CCUtil.getIntPropertyByName(cell, "TopLine") != 0)
		{
			sb.append("\\clbrdrt");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "TopLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-top-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-top-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "LeftLine") != 0)
		{
			sb.append("\\clbrdrl");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "LeftLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-left-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-left-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "BottomLine") != 0)
		{
			sb.append("\\clbrdrb");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "BottomLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-bottom-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-bottom-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "RightLine") != 0)
		{
			sb.append("\\clbrdrr");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "RightLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-right-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-right-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}

		sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width).append("\\clshdrawnil"); // 占用宽度
		// 水平对齐方式
		if(hAlign == 0)
		{
			sb.append("\\ql");			
		}
		else if(hAlign == 2)
		{
			sb.append("\\qc");
		}
		else if(hAlign == 1)
		{
			sb.append("\\qr");
		}
		else
		{
			sb.append("\\qj");
		}

		if(fore != null)
			sb.append("\\clcbpat").append(getFontInfo(fore)); // 背景色
		sb.append("\\intbl\\cellx").append(x + width - 5).append(" ");
		sb.append("{");
		
		// 按横坐标排序子对象
		for(int i = 0; children.size() > 1 && i < children.size(); i++)
		{
			// Each pass moves any later child with a smaller x in front of position i, reordering
			// the list getChildren returned. Example: x values 30, 10, 20 become 10, 30, 20 and
			// then 10, 20, 30.
			JRVisiableResult jr1 = (JRVisiableResult)children.get(i);
			for(int j = i + 1; j < children.size(); j++)
			{
				JRVisiableResult jr2 = (JRVisiableResult)children.get(j);
				if(jr2.getX() < jr1.getX())
				{
					children.remove(j);
					children.add(i, jr2);
					jr1 = jr2;
				}
			}
		}
		// All children share the cell's start y; fields go through getBytes, charts through
		// getBorderJoint, pictures inline, and non-empty paragraphs through PHONE without a
		// trailing \par.
		int offset = cell.getStartYPos();
		for(int i = 0; i < children.size(); i++)
		{
			JRObjectResult jr = (JRObjectResult)children.get(i);
			if(jr instanceof DSField)
			{
				DSField field = (DSField)jr;
				getBytes(field, 0, 0, sb, offset);
			}
			else if(jr instanceof DSChartPlatform)
			{
				getBorderJoint((DSChartPlatform)jr, sb, offset);
			}
			else if(jr instanceof DSPicture)
			{
				DSPicture pic = (DSPicture)jr;
				endsWith(pic, offset, sb);
			}
			else if(jr instanceof DSParagraph)
			{
				DSParagraph p = (DSParagraph)jr;
				if(p.getChildren().size() != 0)
					PHONE(p, offset, sb, true);
			}
		}
		sb.append("\\e2\\cell}");		
	}

	/**
	 * 开始画边界
	 * 
	 * @param x          横坐标
	 * @param y          纵坐标
	 * @param width      宽度
	 * @param height     高度
	 * @param type       Rtf支持的类型
	 * @param lineType   边框属性
	 * @param lineWidth  线宽
	 * @param foreColor	前景色/填充颜色
	 * @param borderColor	边框颜色
	 * @param sb         输出字符
	 */
	private void getBooleanProperty(int x, int y, int width, int height, int type, int lineType, int lineWidth, Color foreColor,
			Color borderColor, StringBuffer sb)
	{
		// The shape is filled only when a fore color is given.
		boolean fill = foreColor != null ? true : false;
		
		// Line width in EMUs: centimetres times 360000.
		int borderWidth = (int)(Unit.convertUnitToCentimeter(lineWidth) * 360000);
		// Type 4 opens an inline SHAPE field text box anchored in the paragraph. Any other type
		// opens an absolute text box placed by the dx rule, taking the next z-order and shape id.
		// Both leave a {\shptxt group open that getBooleanPropertyByName must close with the same
		// type.
		if(type == 4)
		{
			sb
					.append(
							"{\\field\\fldedit\\fldlock{\\*\\fldinst{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
					.append("{\\fldrslt");
			sb.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(width)
					.append("\\shpbottom").append(height);
			sb
					.append(
							"\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
			sb.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
			sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn fFilled}{\\sv ").append(fill ? 1 : 0).append("}}");
			sb.append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(foreColor)).append("}}");
			sb.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
			sb.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			sb.append("{\\sp{\\sn fAllowOverlap}{\\sv 1}}");
			sb.append("{\\sp{\\sn fBehindDocument}{\\sv 0}}");
			sb.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			getColorPropertyByName(sb, lineType, borderWidth, borderColor);
			sb.append("{\\shptxt").append("\n");
		}
		else
		{
			sb.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");
			// Page-relative when dx is 1, margin-relative otherwise, as for all positioned shapes.
			if(dx == 1)
			{
				sb.append("\\shpleft").append(x).append("\\shptop").append(y + elements).append("\\shpright").append(
						x + width).append("\\shpbottom").append(y + height + elements);
				sb.append("\\shpbxmargin\\shpbypage");
			}
			else
			{
				sb.append("\\shpleft").append(x).append("\\shptop").append(y - error).append("\\shpright").append(
						x + width).append("\\shpbottom").append(y + height - error);
				sb.append("\\shpbxmargin\\shpbymargin");
			}
			sb.append("\\shpwr3\\shpwrk2");
			sb.append("\\shpfblwtxt0").append("\\shpz").append(convertUnitToCentimeter++).append("\\shplid").append(convertPixelToUnit++);
			sb.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
			sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
			sb.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			sb.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			sb.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
			if(dx == 1)
				sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
			else
				sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");

			sb.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			sb.append("{\\sp{\\sn fFilled}{\\sv ").append(fill ? 1 : 0).append("}}");
			getColorPropertyByName(sb, lineType, borderWidth, borderColor);
			sb.append("{\\shptxt").append("\n");
		}
	}

	/**
	 * Closes what getBooleanProperty opened for the same type. An empty paragraph ends the shape
	 * text; for type 4 the field result picture and a section setup follow, and for other types
	 * only the shape groups are closed.
	 */
	private void getBooleanPropertyByName(int width, int height, int type, StringBuffer sb)
	{
		if(type == 4)
		{
			sb
					.append(
							"\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }")
					.append("");
			sb.append("}}}}");
			sb.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append(
					"{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append(
					"{\\sp{\\sn fLayoutInCell}{\\sv 1}}").append("}");
			sb.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal")
					.append(width).append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
			sb.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("{\\par}").append("\n");

		}
		else
		{
			sb
					.append(
							"\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }")
					.append("");
			sb.append("}}}}").append("\n");
		}
	}

  /**
   * Paints a chart onto a white RGB image and passes it to getBounds with its report size.
   */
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
    Image chartImage = new BufferedImage(chartBounds.width, chartBounds.height, 1);
    Graphics g = chartImage.getGraphics();

    g.setColor(Color.WHITE);
    g.fillRect(0, 0, chartBounds.width, chartBounds.height);
    chart.paint(g);

    getBounds(dwidth, dheight, chartImage, rtfCode);
  }

  /**
   * Scales the image when its pixel size differs from the report size converted at 96, waits for
   * the scaled image to load, and then writes it through error. Scaling uses hint 4, which is
   * Image.SCALE_SMOOTH.
   */
  private void getBounds(int width, int height, Image image, StringBuffer rtfCode) throws IOException {
    if (image != null) {
      int imageWidth = Unit.convertUnitToPixel(width, 96);
      int imageHeight = Unit.convertUnitToPixel(height, 96);
      Image copy = image;

      if ((image.getWidth(null) != imageWidth) || (image.getHeight(null) != imageHeight)) {
        copy = image.getScaledInstance(imageWidth, imageHeight, 4);
      }

      getFontRender(copy);

      // retry while the scaled image has not been produced yet
      if ((imageWidth != 0) && (imageHeight != 0) && (copy.getWidth(null) == 0) && (copy.getHeight(null) == 0)) {
        // If the scaled image still reports 0 by 0, the wait is repeated up to 200 times.
        for (int waitTimes = 0; (waitTimes < 200) && (copy.getWidth(null) == 0) && (copy.getHeight(null) == 0); waitTimes++) {
          getFontRender(copy);
        }
      }
      error(copy, imageWidth, imageHeight);
    }
  }

  /**
   * Writes a field for a table cell. Barcodes (type 264) are painted as images, with errors
   * logged. Text renders become an inline run with x as the left and right indent and y as the
   * space before, and other renders become PNG pictures; scaledWidth is the vertical start passed
   * to getY.
   */
  private void getBytes(DSField object, int x, int y, StringBuffer sb, int scaledWidth) throws IOException {
    Render render = object.getRender();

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

  /**
   * Writes a container that groups other objects. The first side with a line style (left, top,
   * right, bottom) supplies the style, width and color for the whole frame. Mode 1 draws the
   * background, writes the children with contains set to the container's bottom, then the border
   * lines. Otherwise the container becomes a text box frame with elementAt raised, so descendants
   * are written inline into it, and the frame is closed after the children.
   */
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

    Offset offsets1 = new Offset((Offset)getAlignment.peek(), obj.getX(), getY(obj, bottom));
    getAlignment.push(offsets1);

    // The shared BorderWidth and BorderColor apply only when no side has a line style.
    border_width = getIntProperty(obj, "BorderWidth");
    border_color = getColorProperty(obj, "BorderColor");
    if (left_line != 0) {
      line_style = left_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-left-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-left-color");
    } else if (top_line != 0) {
      line_style = top_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-top-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-top-color");
    } else if (right_line != 0) {
      line_style = right_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-right-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-right-color");
    } else if (bottom_line != 0) {
      line_style = bottom_line;
      border_width = CCUtil.getIntPropertyByName(obj, "border-bottom-width");
      border_color = CCUtil.getColorPropertyByName(obj, "border-bottom-color");
    }

    Vector children = obj.getChildren();
    int childTop = obj.getStartYPos();
    switch (getGraphics(obj)) {
    case 1:
      this.dy += 1;
      // contains is in report units, the same units as the clip tests in the picture and text
      // writers; it is reset to -1 once the children are done.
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
      getDescent(obj, bottom);
      this.contains = -1;
      this.dy -= 1;
      break;
    default:
      // While elementAt is raised, getGraphics returns 3 for every descendant.
      this.elementAt += 1;
      getBooleanProperty(left, yTop, width, height, graphics, line_style, border_width, background, border_color, sb);

      this.add.write(sb.toString());
      int vertAlign = CCUtil.getIntPropertyByName(obj, "VerticalAlignment");
      for (int i = 0; i < children.size(); i++) {
        // Only the first child gets the extra space before, and only when VerticalAlignment is not
        // 1.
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

      // Closes the frame with the same mode value used to open it.
      StringBuffer cellProp = new StringBuffer(256);
      getBooleanPropertyByName(width, height, graphics, cellProp);
      this.add.write(cellProp.toString());
      this.elementAt -= 1;
      getAlignment.pop();
    }
  }

  /**
   * Maps a line style code to an RTF border keyword suffix: 0 none (tbl), 1 single, 2 dash, 3 dot,
   * 4 dash-dot, 5 double. Unknown codes give single.
   */
  private String getCellColor(int borderColor)
  {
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

  /**
   * Writes a table of columns: the table's fill rectangle, each column's fill and optional right
   * separator, then an optional black outline. The children's offset uses getY with the vertical
   * start, while the table's own rectangle uses table.getY() plus the parent offset.
   */
  private void getCells(DSTable table, int bottom)
    throws IOException
  {
    Offset offset = (Offset)getAlignment.peek();
    int tx = BW1(table.getX() + offset.dx);
    int ty = getY(table, bottom);
    Offset o = new Offset((Offset)getAlignment.peek(), table.getX(), ty);
    this.getAlignment.push(o);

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

    // The outline goes through getColor with a ShapeInfo built from the table's twip box and
    // black.
    boolean border = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
    if (border) {
      add.write(getColor(new ShapeInfo(tx, ty, cx, cy, Color.black, null, 1, FILL_IMAGE, 1)));
    }
    this.getAlignment.pop();
  }

  /**
   * Writes each column's fill inset by one twip at the top, left and right, and with ShowBorder a
   * black line one twip inside the column's right edge, spanning the table height. The lines are
   * collected and written in one block after the loop.
   */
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
      int x = BW1(col.getX() + offset.dx);
      int width = BW1(col.getWidth());

      Color background = CCUtil.getColorPropertyByName(col, "Background");

      FillInfo fillInfo = getFillProperty((JRObjectResult)col);
      if (fillInfo != null) {
        getDefault(x + 1, top + 1, width - 2, height - 1, fillInfo, false);
      }

      boolean border = CCUtil.getBooleanPropertyByName(col, "ShowBorder");

      if (border)
      {
        String dataStream = getDataStream(x + width - 1, top, x + width - 1, top + height, Color.black, FILL_IMAGE, 1);
        rtfCode.append(dataStream);
      }

    }

    this.add.write(rtfCode.toString());
  }

  /**
   * Writes a drawing shape; type 18 and shapes without a region are skipped.
   */
  private void getClass(DSShape shape) throws IOException {
    int objectType = shape.getObjectType();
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
    // For shapes other than type 22, a positive BorderWidth moves the shape in by half the width
    // and shrinks it by the full width, so the stroke stays inside. Example: width 20 moves x and
    // y by 10 and takes 20 from width and height.
    if (objectType != 22) {
      Color color = CCUtil.getColorPropertyByName(shape, "Background");
      fillInfo.setFillColor(color);
      cColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
      cStyle = CCUtil.getIntPropertyByName(shape, "BorderStyle");
      cWidth = CCUtil.getIntPropertyByName(shape, "BorderWidth");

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
      // With no usable border and no fill, the shape writes nothing.
      if ((cStyle == 0) && (fillInfo.getColor() == null))
        return;
    }
    else {
      // Type 22 uses the line properties and is written as a single line from its region's corner
      // to the opposite corner.
      cColor = CCUtil.getColorPropertyByName(shape, "LineColor");
      cWidth = CCUtil.getIntPropertyByName(shape, "LineWidth");
      cStyle = CCUtil.getIntPropertyByName(shape, "LineStyle");
    }

    // Types 19, 20 and 23 choose shape kinds 3, 2 and 1 for getColorProperty; other types write
    // nothing.
    switch (objectType) {
    case 19:
      shapeType = 3;
      break;
    case 20:
      shapeType = 2;
      break;
    case 22:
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

  /**
   * Writes the banner overlay. Starting 2 inches right and 1 inch down, and stepping 3 inches
   * across and 2 down while both stay inside the page, each step writes three centered text boxes
   * for the title, contact and phone lines. Example: a 12240 by 15840 page gets centers at
   * 2880,1440, 7200,4320 and 11520,7200, and then 15840 passes the page width.
   */
  private void getColNum()
  {
    StringBuffer sb = new StringBuffer(512);
    int cx = Unit.convertInchToPixel(2.0D, 1440);
    int cy = Unit.convertInchToPixel(1.0D, 1440);
    int cIncX = Unit.convertInchToPixel(3.0D, 1440);
    int cIncY = Unit.convertInchToPixel(2.0D, 1440);
    int titleY = 0; int phoneY = 0; int contactY = 0;
    int[] attrs = new int[7];

    // Adds Arial Narrow to the font table so the boxes can refer to it.
    getFont("Arial Narrow");
    for (; (cx < this.createImage) && (cy < this.currentTimeMillis); 
      cx += cIncX, cy += cIncY)
    {
      int titleX = cx - TW / 2;
      int contactX = cx - BW1 / 2;
      int phoneX = cx - BW2 / 2;
      // The title sits half a line plus 280 twips above the center line, and the phone line sits
      // the same distance below.
      titleY = cy - BH / 2 - 280;
      contactY = cy;
      phoneY = cy + BH / 2 + 280;

      attrs[0] = (FT.isBold() ? 1 : 0);
      attrs[4] = (2 * FT.getSize());
      convertInchToPixel(false, new int[] { titleX, titleY, TW, TH }, "JReport Evaluation Copy", attrs, new Color[2], FT, 0, 0, 1, 1, 20, 0, "Arial Narrow", DEF_COLOR, null, null, false);

      attrs[0] = (FB.isBold() ? 1 : 0);
      attrs[4] = (2 * FB.getSize());
      convertInchToPixel(false, new int[] { contactX, contactY, BW1, BH }, CONTACT, attrs, new Color[2], FB, 0, 0, 1, 1, 12, 0, "Arial Narrow", DEF_COLOR, null, null, false);

      convertInchToPixel(false, new int[] { phoneX, phoneY, BW2, BH }, PHONE, attrs, new Color[2], FB, 0, 0, 1, 1, 12, 0, "Arial Narrow", DEF_COLOR, null, null, false);
    }

    this.add.write(sb.toString());
  }

  /**
   * Forwards a ShapeInfo's stored values to getColorProperty in field order.
   */
  private String getColor(ShapeInfo shape)
    throws IOException
  {
    return getColorProperty(shape.x, shape.y, shape.I, shape.Z, shape.F, shape.J, shape.C, shape.B, shape.D);
  }

  /**
   * settings 0 writes a straight line from x,y to the point given by width and height. Any other
   * value writes a shape of kind C[settings] with fill and border. The fill is a solid color, an
   * image blip or a two-color gradient, each behind the text.
   */
  private String getColorProperty(int x, int y, int width, int height, Color foreground, FillInfo fill, int type, int border, int settings)
    throws IOException
  {
    String result = "";
    if (settings == 0) {
      return getDataStream(x, y, width, height, foreground, border, type);
    }
    StringBuffer sb = new StringBuffer(128);
    sb.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
    // The shape header repeats the \shpfhdr value kept in convertUnitToPixel.
    sb.append("\\shpfhdr").append(this.convertUnitToPixel);
    if (this.dx == 1) {
      sb.append("\\shpleft").append(x).append("\\shptop").append(y + this.elements).append("\\shpbottom").append(y + height + this.elements).append("\\shpright").append(x + width);

      sb.append("\\shpbxmargin\\shpbypage");
    } else {
      sb.append("\\shpleft").append(x).append("\\shptop").append(y - this.error).append("\\shpright").append(x + width).append("\\shpbottom").append(y + height - this.error);

      sb.append("\\shpbxmargin\\shpbymargin");
    }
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
        // Opacity is 100 minus transparency. Example: transparency 25 gives 75, which getTradient
        // writes as 49152.
        int transparency = 100 - horz.getTransparency();

        sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillType}{\\sv 7}}").append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(endColor)).append("}}").append("{\\sp{\\sn fillOpacity}{\\sv ").append(getTradient(transparency)).append("}}");

        sb.append("{\\sp{\\sn fillBackColor}{\\sv ").append(getFontMetrics(startColor)).append("}}").append("{\\sp{\\sn fillBackOpacity}{\\sv ");

        sb.append(getTradient(transparency)).append("}}");

        sb.append("{\\sp{\\sn fillAngle}{\\sv -5898240}}").append("{\\sp{\\sn fFilled}{\\sv 1}}").append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
      }
    }

    if (this.dx == 1)
      sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
    else {
      sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
    }

    // Border width to EMUs before the line properties are appended.
    int borderWidth = (int)(360000.0D * Unit.convertUnitToCentimeter(border));
    getColorPropertyByName(sb, type, borderWidth, foreground);
    sb.append("}}}");
    result = sb.toString();
    return result;
  }

  /**
   * Converts a percentage to 16.16 fixed point, where 65536 is full opacity: 100 gives 65536 and
   * 50 gives 32768.
   */
  protected int getTradient(int percent) {
    return (int)(655.36D * percent);
  }

  /**
   * Appends line properties. There is no line when the color is null or the style or width is 0.
   * Styles 2, 3 and 4 pick dash patterns, and style 5 picks a double line with doubled width.
   * Example: style 5 and width 12700 EMU write lineWidth 25400.
   */
  private void getColorPropertyByName(StringBuffer buffer, int lineType,
      int lineWidth, Color color)
   {
    if ((color == null) || (lineType == 0) || (lineWidth == 0))
     {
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
      buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth << 1)
       .append("}}");
     }
   }

  /**
   * Builds a line shape from the start to the end point in twips, positioned by the dx rule and
   * taking the next z-order and shape id. borderWidth is converted to EMUs (centimetres times
   * 360000), and lineType is the style passed to getColorPropertyByName.
   */
  private String getDataStream(int startX, int startY, int endX, int endY,
      Color color, int borderWidth, int lineType)
   {
    StringBuffer buffer = new StringBuffer(128);
    buffer.append(
      "{\\lang1024\\langfe1024\\noproof").append(
      "{\\shp{\\*\\shpinst");
    buffer.append("\\shpfhdr").append(convertUnitToPixel);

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

    borderWidth = (int)(Unit
     .convertUnitToCentimeter(borderWidth) * 360000.0);
    getColorPropertyByName(buffer, lineType, borderWidth, color);
    buffer.append("}}}");
    return buffer.toString();
   }

  /**
   * Writes a rectangle, or shape kind C[2] when isRoundShape is set, over the given twip box with
   * the right and bottom edges one twip inside, placed behind the text. The fill is the first of
   * solid color, image and gradient that ele provides; a null ele writes an unfilled shape.
   */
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

    // Shape kind C[1] is used for plain rectangles, C[2] for round ones.
    if (isRoundShape)
     {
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

  /**
   * When ShowBottomLine is set, draws a black line of width 98 and style 1 along the result's
   * bottom edge.
   */
  private void getDefaultToolkit(JRVisiableResult result, int yOffset)
   {
    if (!getBooleanProperty(result, "ShowBottomLine"))
     {
      return;
     }

    Offset off = ((Offset)getAlignment.peek());
    int startX = BW1(result.getX() + off.dx);
    int startY = BW1(getY(result, yOffset) + off.dy);
    int width = BW1(result.getWidth());
    int height = BW1(result.getHeight());
    add.write(getDataStream(startX, startY + height, startX + width, startY
     + height, Color.black, 98, 1));
   }

  /**
   * Draws the result's four border sides as lines, each inset by half its width. It first reads
   * the line style per side with the shared BorderWidth and BorderColor.
   */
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
      // When CCUtil throws NullPointerException, the per-side widths and colors are read instead,
      // and line styles outside 0 to 5 are clamped to 0.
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

    // A section with ShowBottomLine gets the standard bottom line instead of its bottom border.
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
   * Keeps line style codes 0 to 5 and turns anything else into 0, no line. Example: 7 gives 0.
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

  /**
   * Converts a font size to RTF half points: twice the size converted at 72. Example: a size
   * converting to 12 gives \fs24.
   */
  private int getEndColor(int endSize)
   {
    return Unit.convertUnitToPixel(endSize, 72) * 2;
   }

  /**
   * Font size converted at 72, handed to PropertyInfo by background.
   */
  private int getFillPatternType(DSField element)
   {
    return Unit.convertUnitToPixel(getIntProperty(element, "FontSize"),
      72);
   }

  /**
   * Font size converted at 72, handed to PropertyInfo by _object.
   */
  private int getFillProperty(JRVisiableResult result)
   {
    return Unit.convertUnitToPixel(getIntProperty(result, "FontSize"),
      72);
   }

  /**
   * TrueType style bits of the face, where callers test 1 for bold and 2 for italic; -1 when the
   * face is not TrueType, which tells callers to use the Bold and Italic properties.
   */
  private int getFloatPropertyByName(String name)
   {
    return FontSets.isTrueType(name)
     ? FontSets.getTrueTypeFontStyle(name)
     : -1;
   }

  /**
   * Maps a face to the name written in the font table and adds it there once. QOIV aliases win;
   * otherwise FontSets resolves the face and its name in the default locale is used. A new name
   * gets the next index from containsKey, starting at 1. Example: Serif maps to Times New Roman,
   * already \f0, so nothing is added; Monospaced seen for the first time adds
   * {\f1\froman\fcharset0\fprq1 Courier New;}.
   */
  private String getFont(String fontName)
   {
    String converted = (String)QOIV.get(fontName);
    if (converted == null || converted.length() == 0)
     {
      Font font = FontSets.getFont(fontName, Font.PLAIN, 16);
      converted = font.getFontName(Locale.getDefault());
     }
    if (charAt.get(converted) == null)
     {
      charAt.put(converted, new Integer(containsKey));
      append.append("{\\f").append(containsKey++).append(
          "\\froman")
       .append("\\fcharset0")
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
    // Colors are keyed by Color.equals, so equal RGB and alpha values share one entry. Example:
    // red, then blue, then red again returns 1, 2, 1.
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

  /**
   * Color as a shape property integer, with blue in the high byte and red in the low byte; null
   * counts as white. Example: pure red gives 255 and pure blue gives 16711680.
   */
  private String getFontMetrics(Color color)
   {
    color = color == null ? Color.white : color;
    return Integer.toString(
      (color.getBlue() << 16) + (color.getGreen() << 8) + color
      .getRed());
   }

  /**
   * AWT font metrics from the default toolkit. The method is static so the banner constants can
   * use it during class initialisation.
   */
  private static FontMetrics getFontName(Font font)
   {
    return BORDERJOINT_ROUND.getFontMetrics(font);
   }

  /**
   * Waits until the given image is fully loaded.
   */
  private void getFontRender(Image image)
   {
    // A throwaway Container serves as the tracker's component; an interrupt is logged and ends the
    // wait.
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

  /**
   * Value of the display property, 0 when absent.
   */
  private int getGradient(JRVisiableResult result)
   {
    Propertiable prop = result
     .getPropertyByName("display");
    return prop != null ? ((Number)prop.getObject()).intValue() : 0;
   }

  /**
   * Value of the float property, 0 when absent.
   */
  private int getGradientEndColor(JRVisiableResult result)
   {
    Propertiable prop = result
     .getPropertyByName("float");
    return prop != null ? ((Number)prop.getObject()).intValue() : 0;
   }

  /**
   * Value of the position property, 2 when absent.
   */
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
    int type = result.getObjectType();
    if (result instanceof DSSection)
     {
      // Sections of types 514 and 517, and of type 2562 with ToBottom set, are always mode 1.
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
    // A field (bit 0x100) outside a paragraph, table cell or tabular cell is always mode 1.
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
    // Inside a framed text box (elementAt above 0) everything is mode 3, and below a mode-1
    // container (dy above 0) mode 1; elementAt is tested first.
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
    // The properties then decide in order: position 2, the default, gives 1; otherwise float other
    // than 2 gives 2; otherwise display 1 gives 3, display 0 gives 0, and any other display gives
    // 1. Example: position 0, float 2 and display 0 give 0, which the writers treat as inline on
    // its own line.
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

  /**
   * Hex text of the bytes, two lowercase digits each. The masks make negative bytes work: byte -1
   * gives ff. Null gives an empty string.
   */
  private String getGridInfo(byte[] srcBytes)
   {
    StringBuffer buf = new StringBuffer();
    if (srcBytes != null)
     {
      for (int i = 0; i < srcBytes.length; ++i)
       {
        buf.append(FALSE[(srcBytes[i] >> 4) & 0x0F]).append(
          FALSE[srcBytes[i] & 0x0F]);
       }
     }
    return buf.toString();
   }

  /**
   * Trims text until its measured width is no more than maxLen. Alignment 0 or 3 cuts from the
   * end, 2 alternates between the end and the start (end first), and any other value cuts from the
   * start. Each cut subtracts the removed character's own width instead of measuring again.
   * Example with align 2: ABCDE two characters too wide loses E and then A, giving BCD.
   */
  private String getHGap(String text, Font font, FontRenderContext frc,
      byte align, int maxLen)
   {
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
      // Cutting stops early when the text is empty (end cuts) or down to one character (start
      // cuts).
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
        // Toggling this flag makes alignment 2 alternate between the two ends.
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

  /**
   * Streams the finished document: the header bytes in the _colSpan encoding, then the temp body
   * copied in 5 KB chunks, and finally deletes the temp file. The temp file is opened before
   * anything is written, so a missing file throws before any output reaches the stream.
   */
  private void getHalByOld() throws IOException
   {
    File tempFile = new File(WHITE);
    RandomAccessFile raf = new RandomAccessFile(tempFile, "r");
    try
     {
      fillColor.write(addImage.toString().getBytes(_colSpan));
      byte[] bytes = new byte[5 * 1024];
      int length;
      while ((length = raf.read(bytes)) != -1)
       {
        fillColor.write(bytes, 0, length);
       }
     }
    finally
     {
      raf.close();
     }
    tempFile.delete();
   }

  
}
