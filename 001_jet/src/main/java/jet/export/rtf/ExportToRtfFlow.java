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

class ExportToRtfFlow extends BaseTool
{
  private Hashtable getAscent = new Hashtable();

  private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();
  public static final String EXP = ".rtf";
  private static final int[] C = { 20, 1, 2, 3, 19, 202, 75, 24 };

  /**
   * These three arrays share the order top, left, bottom, right.
   */
  public static final String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width", "border-right-width" };
  public static final String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color", "border-right-color" };
  private static final String[] ConvertBorderProperties = { "TopLine", "LeftLine", "BottomLine", "RightLine" };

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
   * RTF paragraph alignment keywords in the order left, center, right, justify.
   */
  private static final String[] ConvertProperties = { "\\ql", "\\qc", "\\qr", "\\qj" };
  public static final int CENTER_X = 2;
  public static final int CENTER_Y = 1;
  public static final int DELTA_X = 3;
  public static final int DELTA_Y = 2;
  public static final int TOP_LINE = 20;

  public static final int BOTTOM_LINE = 12;

  public static final String EVAL = "JReport Evaluation Copy";
  public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
  public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
  public static final String EVALFONT = "*ArialNarrow";
  public static final Font FT = FontSets.getFont(EVALFONT, 0, 20);
  public static final Font FB = FontSets.getFont(EVALFONT, 0, 12);
  public static final FontMetrics FMT = getFontName(FT);
  public static final FontMetrics FMB = getFontName(FB);
  /**
   * Font metrics are scaled by 20, the number of twips per point.
   */
  public static final int TH = FMT.getHeight() * 20;
  public static final int BH = FMB.getHeight() * 20;
  public static final int TW = FMT.stringWidth(EVAL) * 20;
  public static final int BW1 = FMB.stringWidth(CONTACT) * 20;
  public static final int BW2 = FMB.stringWidth(PHONE) * 20;
  public static final Color DEF_COLOR = Color.cyan;
  public static final int LINE_SPACEING = 280;
  /**
   * Lowercase hex digits used by prepareText for the \'hh fallback bytes.
   */
  private static final char[] FALSE = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
  /**
   * RTF character format keywords for bold, italic, strike and underline.
   */
  private static final String[] FILL_COLOR = { "\\b", "\\i", "\\strike", "\\ul" };
  /**
   * One pixel expressed in 1440-per-inch units.
   */
  private static final int FILL_IMAGE = Unit.convertPixelToUnit(1, 1440);

  private static final Hashtable QOIV = new Hashtable();
  private String WHITE;
  private String _colSpan;
  private String _height;

  private boolean _isMergeHead;

  private boolean _isMergeRowHead;

  private boolean _object;

  private boolean _rowSpan;

  private Communicator _width;

  private PrintWriter add;

  private StringBuffer addImage;
  private StringBuffer append;
  private StringBuffer background;

  private Hashtable black;
  private Hashtable charAt;
  private Vector close;
  private int contains;

  private int containsKey;

  private int convertInchToPixel;
  private int convertPixelToUnit;

  private int convertUnitToCentimeter;
  private int convertUnitToPixel;
  private int createImage;
  private int currentTimeMillis;
  private int cyan;

  private int deIndent;
  private int delete;
  private int dispose;
  private int dx;

  private int dy;

  private int elementAt;
  private int elements;
  private int equals;
  private int equalsIgnoreCase;
  private int endsWith;
  private int error = 0;
  private int exists = 0;
  private BufferedOutputStream fillColor;
  private ImageEngine fillPattern;

  private RtfCache fillRect;
  private static String[][] get;
  private Stack getAlignment;

  public ExportToRtfFlow(Communicator communicator, boolean isMergeHead)
  {
    this._width = communicator;
    // Temp files are created in Env.temporaryPath.
    this._height = Env.temporaryPath;
    this._isMergeHead = isMergeHead;
  }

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
        // Latin-1 range characters are written as hex escapes in the document code page. For
        // example, 233 becomes \'e9.
        if (chars[i] >= 128)
        {
          sbuf.append("\\'").append(Integer.toHexString(chars[i]));
        }
        else
        {
          if (chars[i] == '\r' || chars[i] == '\n')
          {
            if (chars[i] == '\r')
            {
              // A CR LF pair becomes a single \par, and i++ consumes the LF. A CR on its own is
              // copied through unchanged.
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
            if (chars[i] < ' ')
            {
              sbuf.append("\\'").append(Integer.toHexString(chars[i]));
            }
            else
            {
              // Backslash and braces are RTF syntax characters, so they are written as \'5c, \'7b
              // and \'7d rather than literally.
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
   * Resets all per-export state. It must run before writeHeader and before any page is written.
   */
  private void init()
          throws FileNotFoundException, UnsupportedEncodingException
  {
    fillRect = new RtfCache(null, "flow layout rtf");
    this.close = new Vector();
    this.black = new Hashtable();
    this.charAt = new Hashtable();
    // Font index 0 matches the \f0 entry that the font table below already starts with.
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
    // With no encoding from the communicator, Cp1252 is used. The same value drives the temp file
    // writer and the header code page.
    this._colSpan = this._width.getEncoding() != null ? this._width.getEncoding() : "Cp1252";
    fillPattern = new ImageEngine();
    // Must come after the encoding is chosen, because the temp file writer is created with it.
    BH();
  }

  // Creates the temporary file that receives the document body.
  private synchronized void BH()
          throws FileNotFoundException, UnsupportedEncodingException
  {
    JRLog.indent("Create temp file");
    File tempFile;
    do
    {
      // The name combines this instance's hash with the current time. The loop retries until the
      // name does not collide with an existing file.
      WHITE = _height + File.separatorChar + this.hashCode() + System.currentTimeMillis() + ".tmp";
      tempFile = new File(WHITE);
    } while (tempFile.exists());
    this.add = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _colSpan));
    if (JRLog.isTrace(5))
      JRLog.trace(5, 5403001, WHITE);
    JRLog.deIndent("Create temp file");
  }

  private void writeHeader()
  {
    // If the encoding has no table row, this yields \ansicpg1252.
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
    // Case-insensitive match on the first column returns the second column. The first match wins.
    for (int i = 0; i < get.length; i++)
    {
      if (!get[i][0].equalsIgnoreCase(javaEncoding))
        continue;
      return get[i][1];
    }
    return "cpg1252";
  }

  /**
   * Converts a report unit value at 1440 per inch, the twip scale RTF uses for page size and
   * margins.
   */
  private int BW1(int value)
  {
    return Unit.convertUnitToPixel(value, 1440);
  }

  private void publish()
          throws IOException, JRStopEngineException
  {
    JRLog.indent("build RTF file.");
    if (JRLog.isTrace(4))
    {
      JRLog.trace(4, 4403002);
    }
    getAlignment = new Stack();
    try
    {
      init();

      writeHeader();
      int pno=0;
      // Decided once from the first data stream. It controls whether getColNum runs after each
      // page.
      this._isMergeRowHead = (((DataStream)this._width.getDataStream(0)).ie() == 1);
      CommEnumeration commembum = new CommEnumeration(this._width);

      StringBuffer sb = new StringBuffer(64);

      while (commembum.hasMoreElements())
      {
        // Each page starts with a zero offset. The pop at the end of the loop keeps the stack
        // balanced per page.
        getAlignment.push(new Offset(0, 0)); //the  initial offset.
        DSPage localDSPage = (DSPage)commembum.nextElement();
        pno++;
        Rectangle pageInfo = localDSPage.getPageArea();
        Rectangle sectionRect = localDSPage.getPrintableArea();
        if (pageInfo != null){

          // Margins are recomputed only when isMergeHead is false. Otherwise the earlier values
          // are kept.
          if (!this._isMergeHead)
          {
            this.elements = BW1(sectionRect.y);
            this.equals = BW1(sectionRect.x);
            // The right margin is the space after the printable area. For a 612-wide page with x
            // 36 and width 540, it is 612 - 576 = 36 units, converted to twips.
            this.equalsIgnoreCase = BW1(pageInfo.width - (sectionRect.x + sectionRect.width));
            this.endsWith = BW1(pageInfo.height - (sectionRect.y + sectionRect.height));
          }
          this.createImage = BW1(pageInfo.width);
          this.currentTimeMillis = BW1(pageInfo.height);
          this.convertUnitToCentimeter = 0;
          BW2(localDSPage,pno,sb);
        }
        getAlignment.pop();
      }

      // This closing section uses the size and margins of the last page that had a page area.
      StringBuffer section = new StringBuffer(128);
      section.append("\\sectd");
      if (this.createImage > this.currentTimeMillis)
        section.append("\\lndscpsxn");
      // The top and bottom margins are widened by error and exists. error is taken from the height
      // of a type 514 container on the page.
      section.append("\\pgwsxn").append(this.createImage).append("\\pghsxn").append(this.currentTimeMillis).append("\\marglsxn").append(this.equals).append("\\margrsxn").append(this.equalsIgnoreCase).append("\\margtsxn").append(this.elements + this.error).append("\\margbsxn").append(this.endsWith + this.exists).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");

      this.add.write(section.toString());
      // Closes the body group before the writer is closed.
      this.add.write('}');
      this.add.close();

      // \deftab is written only if dispose was changed from the -1 that init sets.
      if (this.dispose != -1)
      {
        this.addImage.append("\\deftab").append(this.dispose);
      }

      // The header, font table, color table and first-page document settings are joined here in
      // RTF order, after all pages are written.
      this.addImage.append(this.append.append('}').toString()).append(this.background.append('}').toString()).append(sb.toString()).append("\n");
      getHalByOld();
   } finally
    {
      fillPattern = null;
      // The writer is closed again here so the temp file is released even when the export fails
      // part way.
      if (add != null)
        add.close();

      // The temp file is deleted whether or not the export succeeded.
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
    // A page with no objects writes no section break at all.
    int objCount = page.size();
    if (objCount == 0) return;
    List mainObjects = new ArrayList(objCount);
    int pageCount = -1;
    Vector fixs = new Vector();
    Vector dybjs = new Vector();
    for (int i = 0; i < objCount; i++)
    {
      JRObjectResult jobj = getRealObject(page.getObject(i));
      if (!isExport(jobj))
        continue;
      int type = jobj.getObjectType();
      // A type 514 container's height becomes the extra top margin used in the section settings.
      if (type == 514)
      {
        error = BW1(((DSContainer)jobj).getHeight());
      }
      // Type 16 objects are held back and drawn after all other objects on the page.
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
    Color pageColor = this._width.getHeaderInfo(0).background;

    // Only the first page writes document-level settings: paper size, margins, view options and
    // the background shape. Later pages start with \sect instead.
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
      // The document background uses the background color of header 0.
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
      StringBuffer section = new StringBuffer(128);
      // The break is emitted at font size 1pt (\fs2) so it adds almost no height.
      section.append("{\\fs2 \\sect}\n");
      section.append("\\sectd");
      if (this.createImage > this.currentTimeMillis)
        section.append("\\lndscpsxn");
      section.append("\\pgwsxn").append(this.createImage).append("\\pghsxn").append(this.currentTimeMillis).append("\\marglsxn").append(this.equals).append("\\margrsxn").append(this.equalsIgnoreCase).append("\\margtsxn").append(this.elements + this.error).append("\\margbsxn").append(this.endsWith + this.exists).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
      this.add.write(section.toString());

    }
    for (int i = 0; i < mainObjects.size(); i++)
    {
      JRObjectResult jobj = (JRObjectResult)mainObjects.get(i);
      int type = jobj.getObjectType();

      // These counters are reset for every top-level object.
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
    int size = this.close.size();
    // Shapes collected in close are written in reverse order of collection.
    while (--size >= 0)
    {
      add.write(getColor((ShapeInfo)this.close.elementAt(size)));
    }

    // Deferred fixed objects are drawn in reverse order, then dybjs in their original order.
    size = fixs.size();
    while (--size >= 0)
    {
      getClass((DSShape)fixs.elementAt(size));
    }
    Enumeration es = dybjs.elements();
    while (es.hasMoreElements())
    {
      getClass((DSShape)es.nextElement());
    }
    if (this._isMergeRowHead)
    {
      getColNum();
    }
  }

  // Dispatches a report object to the converter for its type.
  private void C(JRObjectResult jobj, int type, int startok)
          throws IOException
  {
    // Bit 0x20 is tested first, so a type with both 0x20 and another flag goes to the container
    // switch. 262181 (0x40025) is one such type.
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
          // Any other type with bit 0x20 is handled as a generic container.
          FALSE((DSContainer)jobj, startok);
      }
    }
    else
    {
      if ((type & 0x100) == 256)
      {
        _width((DSField)jobj, type, startok);
      }
      else
      {
        if ((type & 0x200) == 512)
        {
          FILL_IMAGE((DSSection)jobj, startok);
        }
        else
        {
          // Within bit 0x80, only types 128 and 129 are converted. Other values write nothing.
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
                      // Objects matched by no type code are exported only if they are shapes.
                      // Others are just traced at level 3.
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

  
}
