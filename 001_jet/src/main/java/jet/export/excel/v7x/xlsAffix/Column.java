/*
 * Turns one report result object into the Excel BIFF records for a single worksheet cell: a text
 * label, number, boolean, blank, picture, or image, each optionally paired with a hyperlink.
 * getField is the entry point. It sends pictures, charts, maps and vectors down their own paths,
 * and routes everything else through convertObject. convertObject first lets applyStyle fill the
 * instance's Xf from the field's properties, then picks convertDbField, convertUdo, convertRender,
 * convertReadyText or createBarcodeImage. Each converter registers the shared Xf with the
 * GlobalWorksheet and stores the returned index in xfIndx. setNoBorderColor and setIsTextField
 * only take effect if they are called before getField.
 */
package jet.export.excel.v7x.xlsAffix;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.excel.ExcelCache;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.report.xls.BFont;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Biff;
import jet.report.xls.Blank;
import jet.report.xls.BoolErr;
import jet.report.xls.DateUtil;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.HLink;
import jet.report.xls.Xf;
import jet.thinviewer.JReportBarcode;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

/**
 * Every conversion path writes into the same xf and may overwrite value and the colors. A second
 * getField on one instance therefore starts from the style and text the first call left behind.
 */
public class Column {
  public int chartComNum;
  /**
   * Column number of the cell; records get it as their second coordinate, after the row passed in
   * as cellIndex.
   */
  public int index;
  /**
   * Index of the last Xf registered with the worksheet; each converter refreshes it just before
   * building a record.
   */
  public int xfIndx;
  /**
   * Worksheet color index of the border color; set only when borders are drawn.
   */
  public int colorIndx;
  public Object field;
  /**
   * Read once at construction, so a later change to the log level does not affect this instance.
   */
  private boolean errorLogEnabled = JRLog.isError(2);
  private boolean wrapText;
  /**
   * The three colors are packed RGB values taken from positions 0, 1 and 2 of the colors array.
   * They stay 0 when that array is null. A backgroundColor of -1 means no fill.
   */
  private int fontColor;
  private int backgroundColor;
  private int borderColor;
  private String encoding;
  /**
   * Display text of the cell. applyStyle may replace it with the field's own text, and
   * convertDbField trims it and strips its spaces before parsing numbers.
   */
  public String value;
  private Locale locale;
  private Xf xf = new Xf();
  /**
   * Both communicators are set only by the communicator-based constructors. With the
   * encoding/locale constructor they stay null, and every hyperlink lookup that needs
   * pixelCommunicator is skipped.
   */
  private Communicator inchCommunicator;
  private Communicator pixelCommunicator;
  private ImageEngine imageEngine;
  
  public Column(int index, String value, int[] colors, Object field, Communicator inchCommunicator, Communicator pixelCommunicator, ImageEngine imageEngine, boolean noBackgroundColor, ExcelCache cache) {
    // Encoding and locale are read from inchCommunicator here, so this constructor needs a
    // non-null inchCommunicator.
    this(index, value, colors, field, inchCommunicator.getEncoding(), inchCommunicator.getLocale(), imageEngine, noBackgroundColor, cache);
    this.inchCommunicator = inchCommunicator;
    this.pixelCommunicator = pixelCommunicator;
  }

  public Column(int index, String value, int[] colors, Object field, Communicator inchCommunicator, Communicator pixelCommunicator, boolean wrapText, ImageEngine imageEngine, boolean noBackgroundColor, ExcelCache cache) {
    this(index, value, colors, field, inchCommunicator, pixelCommunicator, imageEngine, noBackgroundColor, cache);
    this.wrapText = wrapText;
  }
  /**
   * Base constructor. A non-null colors array needs at least three entries. A null encoding falls
   * back to UTF-8 and a null locale to the JVM default.
   */
  public Column(int index, String value, int[] colors, Object field, String encoding, Locale locale, ImageEngine imageEngine, boolean noBackgroundColor, ExcelCache cache) {
    this.noBackgroundColor = noBackgroundColor;
    this.index = index;
    this.value = value;
    if(colors != null) {
      this.fontColor = colors[0];
      this.backgroundColor = colors[1];
      this.borderColor = colors[2];
    }
    this.field = field;
    if(encoding == null) {
      this.encoding = "UTF-8";
    } else {
      this.encoding = encoding;
    }
    if(locale == null) {
      this.locale = Locale.getDefault();
    } else {
      this.locale = locale;
    }
    this.imageEngine = imageEngine;
    this.cache = cache;
  }
	/**
	 * Stays -1 unless the chart constructor sets it. Only the value 3 makes applyStyle re-read
	 * colors and text from the field itself.
	 */
	private int horizontalAlign = -1;
	/**
	 * Optional {maxWidth, maxHeight} limit, in the same units as a render's width and height.
	 * convertRender crops larger images to it.
	 */
	private int[] size;
  /**
   * Used for chart cells: value and colors are null, so the colors start at 0 unless applyStyle
   * re-reads them.
   */
  public Column(int index, int chartComNum, Object field, String encoding, Locale locale, int horizontalAlign, ImageEngine imageEngine, boolean noBackgroundColor, ExcelCache cache) {
    this(index, null, null, field, encoding, locale, imageEngine, noBackgroundColor, cache);
    this.chartComNum = chartComNum;
    this.horizontalAlign = horizontalAlign;
  }

	public Column(int index, String value, int[] colors, JRVisiableResult result, Communicator inchCommunicator, Communicator pixelCommunicator, ImageEngine imageEngine, boolean noBackgroundColor, ExcelCache cache, int[] size) {
		this(index, value, colors, result, inchCommunicator, pixelCommunicator, imageEngine, noBackgroundColor, cache);
		this.size = size;
	}
	
	private boolean drawBorders = true;
  /**
   * Passing true stops applyStyle from setting border styles and border colors on the Xf.
   */
  public void setNoBorderColor(boolean noBorderColor)
  {
    this.drawBorders = !noBorderColor;
  }
	
  /**
   * Removes every space, not just repeated ones. Each run is cut whole and the search resumes at
   * the same index. Example: "1 234  5" becomes "12345", and a format such as "#, ###" becomes
   * "#,###".
   */
  private String collapseSpaces(String value) {
    int index = 0, count;
    while((index = value.indexOf(' ', index)) != -1) {
      count = 1;
      for(int i = index + 1;i < value.length();i++) {
        if(value.charAt(i) == ' ')
          count++;
        else
          break;
      }
      value = value.substring(0, index) + value.substring(index + count);
    }
    return value;
  }
  
  /**
   * Null fields become a plain label. Pictures become PictureInfo carrying their link. Charts and
   * maps pass through untouched for the caller to place.
   */
  public Object getField(int cellIndex, GlobalWorksheet globalWorksheet) throws JRStopEngineException {
    if(field == null) {
      // This label uses the fixed Xf index 15 and UTF-8, not the column's own Xf or encoding.
      return new BLabel(cellIndex, index, 15, value, "UTF-8");
    }
    if(field instanceof DSPicture) {
	    HLink link = createPictureLink((DSPicture)field);	    
	    PictureInfo pictureInfo = new PictureInfo((DSPicture)field);
	    pictureInfo.setLink(link);
		  return pictureInfo;
    }
    else if(!(field instanceof DSChartPlatform) && !(field instanceof DSMap)) {
    	// Only the first DSField or user-defined object element of the Vector is converted, in place; the rest are left
    	// as they are and the same Vector is returned.
    	if(field instanceof Vector) {
    		Vector vecOfField = (Vector)field;
    		for(int i = 0; i < vecOfField.size(); i++) {
				Object one = vecOfField.elementAt(i);
				if(one instanceof DSField || (one instanceof JRVisiableResult && ((JRVisiableResult)one).getObjectType() == 4096)) {
					vecOfField.setElementAt(convertObject(cellIndex, one, globalWorksheet), i);
					break;
				}
    		}
    		return vecOfField;
    	} else {
        return convertObject(cellIndex, field, globalWorksheet);
    	}
    } else {
      return field;
    }
  }

  /**
   * A link to a page inside the workbook wins over an external address. The external address is
   * looked up only when the picture has no link communicator (-1), and a blank or all-space
   * address yields no link at all.
   */
  private HLink createPictureLink(DSPicture picture) throws JRStopEngineException {
    int blockIndex = -1;
    HLink link = null;
    if(pixelCommunicator != null) {
      blockIndex = getLinkedIndex(pixelCommunicator, picture);
    }
    if(blockIndex != -1) {
      // The page number found by getLinkedIndex becomes the link target, with a fixed 1,1 cell
      // range.
      link = new HLink(1, 1, (short)1, (short)1, Integer.toString(blockIndex), 8);
    } else {
      if(picture.getLinkComm() == -1) {
        String href = null;
        if(pixelCommunicator != null) {
          href = pixelCommunicator.getLinkedInfo(picture.getLinkCondition());
        }
        if(href != null && href.trim().length() > 0) {
          link = new HLink(href, 3);
        }
      }
    }
	  return link;
  }
  
  public long makeXf = 0;
  public long makeFormat = 0;
  
  /**
   * Style is applied before the type dispatch because every branch reads xf or the value that
   * applyStyle may rewrite. The time spent in applyStyle adds up in makeXf.
   */
  private Object convertObject(int cellIndex, Object field, GlobalWorksheet globalWorksheet) throws JRStopEngineException {
  	if(field instanceof ReadyTextCell) {
  		return convertReadyText(cellIndex, (ReadyTextCell)field, globalWorksheet);
  	}
    HLink link = null;
		long start;
		long end;
		start = System.currentTimeMillis();
    applyStyle(field, globalWorksheet);
		end = System.currentTimeMillis();
		makeXf += (end - start);
    if(field instanceof DSField) {
      // Hyperlinks for a DSField are built only when its EnableHyperlinkOnExcel property is true.
      boolean enableLink = getBooleanProperty((DSField)field, "EnableHyperlinkOnExcel");
	    Object[] linkedImage = getLinkedImage((DSField)field, enableLink, globalWorksheet);
	    // If the field renders as an image, that image (with its own link) is returned, and the
	    // cell link below is never built.
	    if(linkedImage != null && ((Boolean)linkedImage[0]).booleanValue()) {
	    	return linkedImage[1];
	    }
	    if(enableLink) {
	      int blockIndex = -1;
	      if(pixelCommunicator != null) {
	        blockIndex = getLinkedIndex(pixelCommunicator, (DSField)field);
	      }
	      if(blockIndex != -1) {
	        // The internal link covers just this cell (row cellIndex, column index) and targets
	        // the global page number.
	        link = new HLink((short)cellIndex, (short)cellIndex, (short)index, (short)index, Integer.toString(blockIndex), 8);
	      } else {
	        if(((DSField)field).getLinkComm() == -1) {
	          String href = null;
	          if(pixelCommunicator != null) {
	            href = pixelCommunicator.getLinkedInfo(((DSField)field).getLinkCondition());
	          }
	          if(href != null) {
	            link = new HLink((short)cellIndex, (short)cellIndex, (short)index, (short)index, href, 3);
	          }
	        }
	      }
	    }
    }
    Blank blank;
    if(field instanceof DSDBField) {
			long start1;
			long end1;
			start1 = System.currentTimeMillis();
			DSDBField dbField = (DSDBField) field;
			// Objects of type 264 are drawn as barcode images. They return before the link built
			// above is used and before makeFormat is updated.
			if(dbField.getObjectType() == 264) {
				return createBarcodeImage((DSBarcode) dbField, cellIndex, globalWorksheet);
			}
			// A second image check with links off. It matters only for fields whose first check
			// returned nothing.
			Object[] linkedImage = getLinkedImage(dbField, false, globalWorksheet);
			if (linkedImage != null && (Boolean) linkedImage[0]) {
				return linkedImage[1];
			}
      blank = convertDbField(dbField, cellIndex, globalWorksheet);
			end1 = System.currentTimeMillis();
			makeFormat += (end1 - start1);
    }
    else if(field instanceof JRVisiableResult && ((JRVisiableResult)field).getObjectType() == 4096) {
      return convertUdo((JRVisiableResult)field, cellIndex, globalWorksheet);
    }
    else if(field instanceof Render) {
      return convertRender((Render)field, globalWorksheet);
    } else {
      xfIndx = globalWorksheet.getXfIndex(xf);
      blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
    }
    // A cell with a link comes back as a two-element array of the record and the HLink; otherwise
    // just the record.
    if(link != null) {
      return new Biff[] { blank, link };
    } else {
      return blank;
    }
  }
  
	/**
	 * Builds the font and fill straight from the ReadyTextCell, skipping applyStyle. The font size
	 * goes into the Excel height without the unit-to-twip conversion used for paragraphs.
	 */
	private Object convertReadyText(int cellIndex, ReadyTextCell readyTextCell, GlobalWorksheet globalWorksheet) {
		setAlignment(readyTextCell.getHalign(), readyTextCell.getValign());
		Font srcFont = readyTextCell.getFont();
		BFont bFont = new BFont();
		bFont.setFontName(srcFont.getFontName());
		bFont.setColor((short)globalWorksheet.getColorIndex(readyTextCell.getForeColor()));
		// A background of -1 means no fill, so only the back color is set and the fill pattern is
		// left alone.
		if(readyTextCell.getBackground() != -1) {
			xf.setIcvFore(globalWorksheet.getColorIndex(readyTextCell.getBackground()));
			xf.setFls(1);
		} else {
		  xf.setIcvBack(64);
		}
		bFont.setBoldStyle(srcFont.isBold());
		bFont.setItalic(srcFont.isItalic());
		if(readyTextCell.hasUnderLine()) {
			bFont.setUnderline((byte)1);
		}
		bFont.setFontHeight((short)readyTextCell.getFontSize());
    int fontIndex = globalWorksheet.getFontIndex(bFont);
		xf.setFontIndex((short)fontIndex);
		int xfIndex = globalWorksheet.getXfIndex(xf);
		return new BLabel(cellIndex, index, xfIndex, readyTextCell.getValue(), "UTF-8");
	}
	
	private boolean isTextCell(DSField field) {
		return cache.isTextField(field);
	}
	
	/**
	 * Returns null when the engine yields no image or the render has no positive width and height.
	 * Callers treat null as "render as a normal cell".
	 */
	private ImageLink convertRender(Render render, GlobalWorksheet globalWorksheet) {
		Image image = imageEngine.getImage(true, false, render).getImage();
		if(image == null) {
			return null;
		}
		int width = render.getWidth();
		int height = render.getHeight();
		if(width > 0 && height > 0) {
			// When the render exceeds the size limit, each dimension is clamped and the image is
			// redrawn at 0,0 on a smaller canvas, so it is cut off at the right and bottom, not
			// scaled. Example: render 2000x500 with size {1500, 800} gives 1500x500, and the
			// canvas is convertUnitToPixel(1500, 96) pixels wide.
			if(size != null && (size[0] < width || size[1] < height)) {
				if(width > size[0]) {
					width = size[0];
				}
				if(height > size[1]) {
					height = size[1];
				}
				BufferedImage img = new BufferedImage(Unit.convertUnitToPixel(width, 96), Unit.convertUnitToPixel(height, 96), BufferedImage.TYPE_INT_RGB);
				Graphics graphics = img.getGraphics();
				graphics.drawImage(image, 0, 0, null);
				graphics.dispose();
				image = img;
			}
			ImageLink imageLink = new ImageLink(image, width, height, null);
			// The image still gets the current Xf index so the cell under it keeps its style.
			imageLink.xfIndex = globalWorksheet.getXfIndex(xf);
			return imageLink;
		}

		return null;
	}
  
	/**
	 * Returns null when the column is marked as text, when the cache classifies the field as a
	 * text cell, or when no image can be rendered. Otherwise it returns {Boolean.TRUE, ImageLink},
	 * and callers check element 0 before using element 1.
	 */
	private Object[] getLinkedImage(DSField field, boolean enableLink, GlobalWorksheet globalWorksheet) throws JRStopEngineException {
	  Object[] linkedImage = null;
	  if(textField) {
	  	return linkedImage;
	  }
	  if(isTextCell(field)) {
	  	return linkedImage;
	  }
	  ImageLink imageLink = convertRender(field.getRender(), globalWorksheet);
	  if(imageLink != null) {
	  	HLink link = null;
	  	// With links disabled the empty branch leaves link null.
	  	if(!enableLink) {
	  	} else {
	  		link = createFieldLink(field);
	  	}
	  	linkedImage = new Object[]{Boolean.TRUE, null};
	  	imageLink.link = link;
	  	linkedImage[1] = imageLink;
	  }
	  return linkedImage;
	}

	/**
	 * Only builds external links: the address is looked up from the link condition when the field
	 * has no link communicator. Internal page links are never made on this image path.
	 */
	private HLink createFieldLink(DSField field) throws JRStopEngineException {
  	int blockIndex = -1;
  	HLink link = null;
  	
    if(field.getLinkComm() == -1) {
      String href = null;
      if(pixelCommunicator != null) {
        href = pixelCommunicator.getLinkedInfo(field.getLinkCondition());
      }
      if(href != null && href.trim().length() > 0) {
        link = new HLink(href, 3);
      }
    }

    return link;
	}

	/**
	 * Returns -1 when the field has no link communicator, when that communicator cannot be found,
	 * or when it reports no page for the link condition. Otherwise it returns the page converted
	 * to a number across all communicators.
	 */
	private int getLinkedIndex(Communicator pixelCommunicator, JRObjectResult field) throws JRStopEngineException {
  	int linkCommunicator = field.getLinkComm();
  	int pageNumber = -1;

	  if(linkCommunicator != -1) {
	    Communicator linkedComm = pixelCommunicator.getLinkedComm(linkCommunicator);
	    if(linkedComm != null) {
	      int page = linkedComm.getLinkedPage(field.getLinkCondition());
	      if(page >= 0) {
	        pageNumber = getPageOffset(pixelCommunicator, linkCommunicator, page);
	      }
	    }
	  }
	  
  	return pageNumber;
	}

	private int getPageOffset(Communicator pixelCommunicator, int linkCommunicator, int pageNumber) {
    if(linkCommunicator == -1 && pageNumber == -1) {
      return pageNumber;
    }
    // add the page counts of all communicators that come before the linked one
    TreeIterater stack = new TreeIterater(new CommNode(inchCommunicator), false);
    Communicator comm = pixelCommunicator.getLinkedComm(linkCommunicator);
    CommNode cn;
    // Example: if the iterator visits A (3 pages) and B (5 pages) before reaching the linked
    // communicator, a linked page 2 becomes 2 + 3 + 5 = 10. If the target is never matched, the
    // pages of every visited communicator are added.
    while((cn = (CommNode) stack.next()) != null) {
      if(cn.getComm().equals(comm)) break;
      Communicator cm = cn.getComm();
      pageNumber += cm.getPageNum();
    }
    return pageNumber;
	}
  
  /**
   * Milliseconds spent in field.getValue(), summed over all calls on this instance.
   */
  public long getDbValue = 0;
  
  /**
   * An empty value becomes a Blank record that still carries the style; a null or SQL-NULL
   * database value becomes a label. Otherwise the SQL type picks number, boolean, date or text.
   * Parse failures fall back to a label with the same text.
   */
  private Blank convertDbField(DSDBField field, int cellIndex, GlobalWorksheet globalWorksheet) {
    Blank blank = null;
    if (value.length() == 0) {
      return new Blank(cellIndex, index, globalWorksheet.getXfIndex(xf));
    }
		long start;
		long end;
		start = System.currentTimeMillis();
    DbValue dbValue = field.getValue();
		end = System.currentTimeMillis();
		getDbValue += (end - start);
    if (dbValue != null && !dbValue.isNull()) {
  	  String format = null;
      try {
        int type = dbValue.getColDesc().getSqlType();
      	// When the value is not a DbArray, numeric cells take the number straight from the
      	// database value. The formatted text is parsed only for DbArray values.
      	boolean isDbNumber = !(dbValue instanceof DbArray);
        switch(type) {
          case Types.TINYINT: case Types.SMALLINT: {
            // Small integer types read the format through getFormat(), while the other numeric and
            // date types read the Format property. A format spelled "null" counts as no format.
            format = field.getFormat();
            if(format != null && format.length() != 0 && !"null".equalsIgnoreCase(format)) {
              value = collapseSpaces(value.trim());
              DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
              String pattern = ReportFormat.getOneFormat(type, collapseSpaces(format), locale).getPattern();
              DecimalFormat df = new DecimalFormat(pattern, dfs);
              // The Excel format string comes from the cache, given the report format and the
              // pattern's positive prefix and suffix. Its index must be set on xf before
              // getXfIndex so the registered Xf includes the number format.
              String newFormat = cache.checkFormat(format, df.getPositivePrefix(), df.getPositiveSuffix());
              xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
              xfIndx = globalWorksheet.getXfIndex(xf);
              // percent formats on Java 1.2 divide the parsed value by 100
              if(format.indexOf("%") != -1 && System.getProperty("java.version").startsWith("1.2")) {
                blank = new BNumber(cellIndex, index, xfIndx, df.parse(value).shortValue()/100);
              } else {
                if(isDbNumber) {
                  blank = new BNumber(cellIndex, index, xfIndx, ((DbNumber)dbValue).longValue());
                } else {
                  // A value the pattern cannot parse throws ParseException, which the outer catch
                  // turns into a text label.
                  Short num = new Short(df.parse(value).shortValue());  
                  blank = new BNumber(cellIndex, index, xfIndx, num.shortValue());
                }
              }
            } else {
            	xfIndx = globalWorksheet.getXfIndex(xf);
            	blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
            }
            break;
          }
          case Types.BIGINT: case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.FLOAT: case Types.REAL: case Types.DOUBLE: {
            format = getStringProperty(field, "Format");
            if(format != null && format.length() != 0 && !"null".equalsIgnoreCase(format)) {
              value = collapseSpaces(value.trim());
              //format here can start with JRD, remove it.
              if(format.startsWith("JRD"))
                format = format.substring(3);
              DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
              String pattern = ReportFormat.getOneFormat(type, collapseSpaces(format), locale).getPattern();
              DecimalFormat df = new DecimalFormat(pattern, dfs);
              try {
                String newFormat = null;
                // Two fixed currency patterns, each written with or without "#" before the comma,
                // are mapped to one Excel string each. All other formats go through the cache.
                if("$,###.00".equalsIgnoreCase(format) || "$#,###.00".equalsIgnoreCase(format))
                  newFormat = "$#,###.00";
                else if("\u00A3\u00A4,###.00".equalsIgnoreCase(format) || "\u00A3\u00A4#,###.00".equalsIgnoreCase(format))
                  newFormat = "\u00A3\u00A4#,###.00";
                else
                  newFormat = cache.checkFormat(format, df.getPositivePrefix(), df.getPositiveSuffix());
                xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
                xfIndx = globalWorksheet.getXfIndex(xf);
                if(format.indexOf("%") != -1 && System.getProperty("java.version").startsWith("1.2")) {
                  Double num = new Double(df.parse(value).doubleValue()/100);  
                  blank = new BNumber(cellIndex, index, xfIndx, num.doubleValue());
                } else {
                  if(isDbNumber) {
                    blank = new BNumber(cellIndex, index, xfIndx, ((DbNumber)dbValue).doubleValue());
                  } else {
                    Double num = new Double(df.parse(value).doubleValue());  
                    blank = new BNumber(cellIndex, index, xfIndx, num.doubleValue());
                  }
                }
              } catch(Exception e) {
                if(JRLog.isError(3)) {
                  JRLog.error(3, 2402345, format + ")" + " value(" + value + ")" + " Row(" + cellIndex + ")" + " Index(" +
                  index + ")");
                }
                blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
              }
            } else {
            	xfIndx = globalWorksheet.getXfIndex(xf);
            	blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
            }
            break;
          }
          case Types.BIT: {
            xfIndx = globalWorksheet.getXfIndex(xf);
	          // Only "true" or "false", in any case, become a boolean cell (1 or 0); any other
	          // text stays a label.
	          if("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
              int bool = 0;
              if("true".equalsIgnoreCase(value)) {
              	bool = 1;
              }
	          	blank = new BoolErr(cellIndex, index, xfIndx, (byte)bool, (byte)0);
	          } else {
	          	blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
	          }
            break;
          }
          case Types.DATE:
          case Types.TIME:
          case Types.TIMESTAMP: {
            format = getStringProperty(field, "Format");
            if (format == null || format.length() == 0 || "null".equalsIgnoreCase(format)) {
              xfIndx = globalWorksheet.getXfIndex(xf);
              blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
              break;
            }
            
            String prefix = "";
            String suffix = "";     
            String newFormat = "";
            int formatLength = format.length();
            // Five M's are cut to four. Example: "dd MMMMM yyyy" gives prefix "dd ", the last M at
            // 7, suffix " yyyy", and so "dd MMMM yyyy". The suffix starts after the last M in the
            // whole format, so any later M is dropped along with the text before it.
            int fiveMPos = format.indexOf("MMMMM");
            if (fiveMPos >= 0) {
              if (fiveMPos != 0) {
                prefix = format.substring(0, fiveMPos);
              }
              newFormat = prefix + "MMMM";
              fiveMPos = format.lastIndexOf('M');
              suffix = format.substring(fiveMPos + 1, formatLength);
              newFormat = newFormat + suffix;
            } else {
              newFormat = format;
            }

            // The single-letter formats w, d and f show the field text as an integer with format
            // "0". Text that is not an integer stays a label, and a null string leaves blank null,
            // so the method returns null.
            if ("w".equalsIgnoreCase(newFormat) || "d".equalsIgnoreCase(newFormat) || "f".equalsIgnoreCase(newFormat)) {
              xf.setFormatIndex(globalWorksheet.getFormatIndex("0", encoding));
              xfIndx = globalWorksheet.getXfIndex(xf);
              String strValue = field.toString();
              if (strValue == null) {
                break;
              }
              try {
                blank = new BNumber(cellIndex, index, xfIndx, Integer.parseInt(strValue));
              } catch (Exception e) {
                blank = new BLabel(cellIndex, index, xfIndx, strValue, encoding);
              }
            } else if (newFormat.indexOf('z') != -1 || newFormat.indexOf('Z') != -1) {
              xfIndx = globalWorksheet.getXfIndex(xf);
              blank = new BLabel(cellIndex, index, xfIndx, field.toString(), encoding);
            } else {
              int colonPos = newFormat.indexOf("E");
              // A trailing " a" becomes an escaped space plus AM/PM, e.g. "hh:mm a" becomes
              // "hh:mm\ AM/PM".
              if (newFormat.endsWith(" a")) {
                newFormat = newFormat.substring(0, newFormat.length() - 2);
                newFormat += "\\ AM/PM";
                xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
              } else if (colonPos == 0) {
                String cutFormat = newFormat;
                while (cutFormat.indexOf("E") == 0 && cutFormat.length() > 0) {
                  cutFormat = cutFormat.substring(1);
                }
                cutFormat = "dddd" + cutFormat;
                xf.setFormatIndex(globalWorksheet.getFormatIndex(cutFormat, encoding));
              } else {
                xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
              }
              xfIndx = globalWorksheet.getXfIndex(xf);
              // The value is parsed with the Java pattern for the original format, not the
              // rewritten Excel one, then turned into an Excel date serial. A negative serial, for
              // a date the conversion cannot place, falls back to text.
              SimpleDateFormat sdf = new SimpleDateFormat(ReportFormat.getOneFormat(type, format, locale).getPattern(), locale);
              Date date = sdf.parse(value);
              double dValue = DateUtil.getExcelDate(date);
              if(dValue < 0) {
                blank = new BLabel(cellIndex, index, xfIndx, field.toString(), encoding);
              } else {
                blank = new BNumber(cellIndex, index, xfIndx, dValue); 
              }
            }
            break;
          }
          default: {
          	xfIndx = globalWorksheet.getXfIndex(xf);
            blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
          }
          break;
        }
      } catch (ParseException e) {
        if(JRLog.isError(3)) {
          JRLog.error(3, 2402346, format + ")" + "value(" + value + ")");
        }
        xfIndx = globalWorksheet.getXfIndex(xf);
        blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
      } catch (IllegalArgumentException e) {
        if(JRLog.isError(3)) {
          JRLog.error(3, 2402350, new Object[] { format, value }, null);
        }
        xfIndx = globalWorksheet.getXfIndex(xf);
        blank = new BLabel(cellIndex, index, xfIndx, value, encoding);
      }
    } else {
    	xfIndx = globalWorksheet.getXfIndex(xf);
      blank = new BLabel(cellIndex, index, xfIndx, value, encoding);		      
    }
    return blank;
  }

  /**
   * Multi-value containers and paragraphs get only their own wrap, fill or font settings and leave
   * at the null check. DSFields, including those unwrapped from MergeFieldInfor, go on to
   * alignment, font, borders, wrap and fill.
   */
  private void applyStyle(Object field, GlobalWorksheet globalWorksheet) {
    DSField dsField = null;
    if(field instanceof DSField) {
      dsField = (DSField)field;
    } else if(field instanceof DSMultiValueContainer) {
  		if(wrapText) {
  			xf.setWrap(true);
  			xf.setAtrAlc(true);
  		}
      if(backgroundColor != -1) {
    	  xf.setIcvFore(globalWorksheet.getColorIndex(backgroundColor));
        xf.setFls(1);
      } else {
      	xf.setIcvBack(64);
      }
    } else if(field instanceof DSParagraph) {
  		xf.setWrap(true);
  		xf.setAtrAlc(true);
      DSParagraph paragraph = (DSParagraph) field;
      // Without a FontFace property, "default" is used. A cache style of -1 means the cache knows
      // no style for that face, so the Bold and Italic properties decide instead.
      Propertiable pfontFace = paragraph.getPropertyByName("FontFace");
      String fontFace;
      if(pfontFace != null) {
        fontFace = (String) pfontFace.getObject();
      } else {
        fontFace = "default";
      }
      int Pfstyle = cache.getFontStyle(fontFace);
      String fontName = cache.getExcelFontName(fontFace);             
      
      BFont bFont = new BFont();
      bFont.setFontName(fontName);
      if(Pfstyle != -1) {
        if((Pfstyle & Font.BOLD) == Font.BOLD) {
          bFont.setBoldStyle(true);
        }
        if((Pfstyle & Font.ITALIC) == Font.ITALIC) {
          bFont.setItalic(true);
        }
      } else {
        boolean fontBold = getBooleanProperty(paragraph, "Bold");
        boolean fstyleItalic = getBooleanProperty(paragraph, "Italic");
        bFont.setBoldStyle(fontBold);
        bFont.setItalic(fstyleItalic);
      }
      // The size is converted to inches and multiplied by 1440 twips per inch, then truncated to a
      // short. Example: a size that converts to 1/6 inch gives 240 twips.
      int fontSizeInUnitIn1Point = getIntProperty(paragraph, "FontSize"); 
      double fontSizeInInch = Unit.convertUnitToInch( fontSizeInUnitIn1Point);
      double fontSizeInTwip = fontSizeInInch * 1440.0;
      short fontHeightInTwip = (short)fontSizeInTwip; 
      boolean bStrickout = getBooleanProperty(paragraph, "StrikeOut");
      boolean bUnderline = getBooleanProperty(paragraph, "Underline");
      bFont.setFontHeight(fontHeightInTwip);
      bFont.setStrickout(bStrickout);
      if(bUnderline) {
        bFont.setUnderline((byte)1);
      }
      xf.setAtrFnt(true);
      xf.setFontIndex((short)globalWorksheet.getFontIndex(bFont));
    } else if(field instanceof MergeFieldInfor) {
    	dsField = ((MergeFieldInfor) field).getField();
    }
    if(dsField == null) return;
    {
      int vAlign = CCUtil.getIntPropertyByName(dsField, "VerticalAlignment");
	    int hAlign = CCUtil.getIntPropertyByName(dsField, "HorizontalAlignment");
      setAlignment(hAlign, vAlign);
      // Only chart columns (horizontalAlign 3) re-read foreground, background, border color and
      // text from the field. The & 0xffffff mask drops the alpha byte so the value matches the
      // packed RGB form used elsewhere.
      if (horizontalAlign == 3) {
          this.fontColor = (CCUtil.getColorPropertyByName(dsField, "Foreground").getRGB()) & 0xffffff;
          Color bgClr = CCUtil.getColorPropertyByName(dsField, "Background");
          this.backgroundColor = -1;
          if(bgClr != null) {
            this.backgroundColor = bgClr.getRGB() & 0xffffff;
          } else if(((JRObjectResult)dsField.getParent()).getObjectType() == 34) {
          	List gridInfos = ((DSCrossTab)dsField.getParent()).getGridInfos();
          	searchLoop : 
          	for(int i = 0; i < gridInfos.size(); i++) {
          		List gridRows = (List) gridInfos.get(i);
          		for(int j = 0; j < gridRows.size(); j++) {
          			CTGridInfo gridInfo = (CTGridInfo) gridRows.get(j);
          			if(gridInfo.bgRect.contains(dsField.getX(), dsField.getY())) {
          				if(gridInfo.fillColor != null)
          				  this.backgroundColor = gridInfo.fillColor.getRGB() & 0xffffff;
          				break searchLoop;
          			}
          		}
          	}
          	if(backgroundColor == -1) {
	            Color clr = findBackgroundColor(dsField);
		          if(clr != null) {
		            this.backgroundColor = clr.getRGB() & 0xffffff;
		          }
          	}
          } else {
            Color clr = findBackgroundColor(dsField);
            if(clr != null) {
              this.backgroundColor = clr.getRGB() & 0xffffff;
            }
          }
          this.borderColor = CCUtil.getColorPropertyByName(dsField, "BorderColor").getRGB() & 0xffffff;
          this.value = dsField.toString();
      }
    }
    xf.setAtrFnt(true);
    // The font index for every DSField comes from the cache. This replaces any font set earlier,
    // such as by convertReadyText.
    xf.setFontIndex((short)this.cache.getExcelFontIndex(globalWorksheet, dsField));
    if(drawBorders)
    {
      // The cache returns the four border styles in the order top, left, bottom, right.
      short[] borderStyle = this.cache.getExcelBorderStyle(dsField);
      xf.setBorderTop(borderStyle[0]);
      xf.setBorderLeft(borderStyle[1]);
      xf.setBorderBottom(borderStyle[2]);
      xf.setBorderRight(borderStyle[3]);
    }
    // Fields of type 261 wrap only when the column was built with wrapText. All others follow the
    // cache's word-wrap setting and never turn wrap off once it is on.
    if(dsField.getObjectType() == 261) {
  		if(wrapText) {
  			xf.setWrap(true);
  			xf.setAtrAlc(true);
  		}
    } else {
      Boolean wordWrap = this.cache.getWordWrap(dsField);
  		if(wordWrap.booleanValue() == true) {
  			xf.setAtrAlc(true);
  			xf.setWrap(true);
  		}
    }
    // A real background sets the fore color with a solid fill pattern; -1 leaves only the back
    // color set.
    if(backgroundColor != -1) {
    	xf.setIcvFore(globalWorksheet.getColorIndex(backgroundColor));
      xf.setFls(1);
    } else {
    	xf.setIcvBack(64);
    }
    if(drawBorders)
    {
      this.colorIndx = globalWorksheet.getColorIndex(borderColor);
      xf.setIcvBottom(this.colorIndx); 
      xf.setIcvTop(this.colorIndx);
      xf.setIcvRight(this.colorIndx);
      xf.setIcvLeft(this.colorIndx);
    }
  }
	private boolean noBackgroundColor = false;
	private ExcelCache cache;

	/**
	 * Checks the Background of the parent container, then of its parent, only while each is a
	 * DSContainer. It returns null after two levels, or at once when the column was built with
	 * noBackgroundColor.
	 */
	private Color findBackgroundColor(JRVisiableResult visiable) {
		if(noBackgroundColor) {
			return null;
		}
		Containable container = null;
    Color clr = null;
		if(visiable.getParent() != null) {
      container = (Containable) visiable.getParent();
      if(container instanceof DSContainer) {
	      clr = CCUtil.getColorPropertyByName((DSContainer) container, "Background");
	      if(clr == null && ((DSContainer)container).getParent() != null) {
	      	Containable parent = (Containable) ((DSContainer)container).getParent();
	      	if(parent instanceof DSContainer)
	      	  clr = CCUtil.getColorPropertyByName((JRObjectResult) parent, "Background");
	      }
      }
		}
		return clr;
	}
  
  // maps the report's alignment codes to the Excel XF alignment values
  private void setAlignment(int horizontal, int vertical) {
    // Horizontal codes 0, 1 and 2 and vertical codes 0 and 2 have their own values. Anything else,
    // including a code from a missing property, falls to the default branch.
    int nHAlignment;
    switch(horizontal) {
      case 0 : 
        nHAlignment = 1;
        break;
      case 1 : 
        nHAlignment = 3;
        break;
      case 2 : 
        nHAlignment = 2;
        break;
      default : 
        nHAlignment = 5;
        break;
    }
    
    int nVAlignment;		    
    switch(vertical) {
      case 0 :
        nVAlignment = 16;
        break;
      case 2 :
        nVAlignment = 32;
        break;
      default : 
        nVAlignment = 65487;
        break;
    }
    
    xf.setAlignment(nHAlignment);
    xf.setVAlignment(nVAlignment);
  } 
  
  /**
   * The render class named by UDORenderName is loaded and instantiated. Hyperlink results become a
   * styled label plus link, or an image with link. Any other object is painted into an image of
   * its bounds. Class loading failures are logged and leave the result null.
   */
  private Object convertUdo(JRVisiableResult visiable, int cellIndex, GlobalWorksheet globalWorksheet) {
  	Object obj = null;
    // Links are on unless an EnableHyperlinkOnExcel property is present and false.
    boolean enableLink = true;
    if(visiable.getPropertyByName("EnableHyperlinkOnExcel")!=null)
    	enableLink = ((Boolean)(visiable.getPropertyByName("EnableHyperlinkOnExcel").getObject())).booleanValue();
    int width = getIntProperty(visiable, "Width");
    int height = getIntProperty(visiable, "Height");
    try {
      JRObjectRender render = (JRObjectRender) DynamicClassManager.getInstance()
          .getClass((String) visiable.getPropertyByName("UDORenderName").getObject()).newInstance();
      if(render != null) {
        render.setProperty(visiable);
        if(visiable instanceof JHyperLinkRslt) {
          // Only the first hyperlink of the result is used.
          String url = enableLink ? ((HtmlGeneratable) visiable).getHyperLinks()[0] : null;
          Image image = (Image) visiable.getPropertyByName("displayImage").getObject();
          if(image == null) {
            BFont bFont = new BFont();
            String displayValue = (String) visiable.getPropertyByName("displayValue").getObject();
            String fontFace = (String) visiable.getPropertyByName("fontFace").getObject();
            int Pfstyle = cache.getFontStyle(fontFace);
            bFont.setFontName(cache.getExcelFontName(fontFace));
            if(Pfstyle != -1) {
              if((Pfstyle & Font.BOLD) == Font.BOLD) {
                bFont.setBoldStyle(true);
              }
              if((Pfstyle & Font.ITALIC) == Font.ITALIC) {
                bFont.setItalic(true);
              }
            } else {
              // These casts need fontBold and fontItalic to be present as Boolean values whenever
              // the cache has no style for the face.
              boolean fontBold = ((Boolean) visiable.getPropertyByName("fontBold").getObject()).booleanValue();
              boolean fstyleItalic = ((Boolean) visiable.getPropertyByName("fontItalic").getObject()).booleanValue();
              bFont.setBoldStyle(fontBold);
              bFont.setItalic(fstyleItalic);
            }
            int fontSizeInUnitIn1Point = ((Integer) visiable.getPropertyByName("fontSize").getObject()).intValue();
            double fontSizeInTwip = Unit.convertUnitToInch(fontSizeInUnitIn1Point) * 1440.0;
            bFont.setFontHeight((short)fontSizeInTwip);
            // Underline follows the link setting, so linked text looks like a link.
            if(!enableLink) {
              bFont.setUnderline((byte)0);
            } else {
              bFont.setUnderline((byte)1);
            }
            bFont.setColor((short)globalWorksheet.getColorIndex(this.fontColor));
            xf.setAtrFnt(true);
            xf.setFontIndex((short)globalWorksheet.getFontIndex(bFont));

            if(this.cache.getWordUdoWrap(visiable)) {
              xf.setAtrAlc(true);
              xf.setWrap(true);
            }

            setAlignment(CCUtil.getIntPropertyByName(visiable, "HorizontalAlignment"), CCUtil.getIntPropertyByName(visiable, "VerticalAlignment"));

            if(backgroundColor != -1) {
              xf.setIcvFore(globalWorksheet.getColorIndex(backgroundColor));
              xf.setFls(1);
            } else {
              xf.setIcvBack(64);
            }

            xfIndx = globalWorksheet.getXfIndex(xf);
            BLabel label = new BLabel(cellIndex, index, xfIndx, displayValue, encoding);
            HLink link = null;
            if(enableLink && url != null && url.length() > 0) {
              Propertiable pToolTip = visiable.getPropertyByName("toolTipText");
              String tooltip = null;
              if(pToolTip != null) {
                tooltip = (String) pToolTip.getObject();
              }
              link = new HLink((short)cellIndex, (short)cellIndex, (short)index, (short)index, url, 3, tooltip);
            }
            // The second element is null when no usable URL exists, unlike convertObject, which
            // then returns the record alone.
            obj = new Biff[]{label, link};
          } else {
            HLink link = null;
            if(enableLink && url != null && url.trim().length() != 0) {
              link = new HLink(url, 3);
            }
            // The image path carries no tooltip.
            obj = new ImageLink(image, width, height, link);
          }
        } else {
          String url = null;
          if(visiable.getPropertyByName("url") != null) {
            url = (String) visiable.getPropertyByName("url").getObject();
          }
          Rectangle bounds = visiable.getBounds();
          ((Component)render).setBounds(bounds);
          // The image is painted at the bounds size, while the ImageLink is given the Width and
          // Height properties as its size.
          Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
          Graphics g = image.getGraphics();
          try {
            g.setClip(0, 0, bounds.width, bounds.height);
            ((Component)render).paint(g);
          }
          finally {
            g.dispose();
          }
          if(url != null && url.trim().length() != 0) {
            obj = new ImageLink(image, width, height, new HLink(url, 3));
          } else {
            obj = new ImageLink(image, width, height, null);
          }
        }
      }
    } catch (ClassNotFoundException e) {
      if (errorLogEnabled)
        JRLog.error(2, 2402347, visiable.getPropertyByName("UDORenderName").getObject());
      if (errorLogEnabled)
        JRLog.error(2, 2402348, visiable + " to excel ");
    } catch (InstantiationException e) {
      if (errorLogEnabled)
        JRLog.error(2, 2402349, visiable.getPropertyByName("UDORenderName").getObject());
      if (errorLogEnabled)
        JRLog.error(2, 2402348, visiable + " to excel ");
    } catch (IllegalAccessException e) {
      if (errorLogEnabled)
        JRLog.error(2, 2402349, visiable.getPropertyByName("UDORenderName").getObject());
      if (errorLogEnabled)
        JRLog.error(2, 2402348, visiable + " to excel ");
    }
    return obj;
  }
  
	/**
	 * Paints the barcode with JReportBarcode into an RGB image the size of its bounds; the cell
	 * gets no hyperlink.
	 */
	private Object createBarcodeImage(DSBarcode barcode, int cellIndex, GlobalWorksheet globalWorksheet) {
    int width = getIntProperty(barcode, "Width");
    int height = getIntProperty(barcode, "Height");
    Rectangle bounds = barcode.getBounds();
    JReportBarcode br = new JReportBarcode();
    br.setBounds(bounds);
    br.setProperty(barcode);
    BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    br.paint(g);
    g.dispose();
    ImageLink imgLink;
    
    imgLink = new ImageLink(image, width, height, null);
	return imgLink;
  }

  private int getIntProperty(JRObjectResult result, String propertyName) {
    return CCUtil.getIntPropertyByName(result, propertyName);
  }

  private String getStringProperty(JRObjectResult result, String propertyName) {
    return CCUtil.getStringPropertyByName(result, propertyName);
  }
  
  private boolean getBooleanProperty(JRObjectResult result, String propertyName) {
    return CCUtil.getBooleanPropertyByName(result, propertyName);
  }

  /**
   * When true, getLinkedImage never renders, so DSFields always become ordinary cells instead of
   * images.
   */
  private boolean textField = false;
	public void setIsTextField(boolean isTextField) {
		textField = isTextField;
	}
}
