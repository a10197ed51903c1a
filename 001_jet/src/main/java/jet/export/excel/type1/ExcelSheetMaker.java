/*
 * Turns laid-out report blocks into the cells, merged regions, pictures, charts, shapes and
 * hyperlinks of spreadsheet worksheets. It builds each cell's format record from the object's
 * properties and registers fonts, colors and formats in a shared global sheet. A caller sets
 * column widths, the formula helper and options, opens a sheet with openWorkBook, then for each
 * block sets row heights and calls addCells. addCells places every cell, starts a new sheet when
 * the row limit is reached and flushes the finished one into the workbook; close flushes the last
 * sheet. Type 8 links to a page of the current sheet, and pictures carrying them, wait until
 * flush, when the first row recorded for each addCells call becomes the link's target row.
 * Non-image cells first claim a free rectangle in a shared occupancy grid so that overlapping
 * objects do not write over each other.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.export.util.IntArrayList;
import jet.report.xls.BFont;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.BoolErr;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.DateUtil;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.HLink;
import jet.report.xls.ImgInfo;
import jet.report.xls.Region;
import jet.report.xls.ShapesInfo;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;
import jet.report.xls.Xf;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

public class ExcelSheetMaker {
	/**
	 * Property names of the four border sides, in the top, left, bottom, right order that the
	 * border helpers rely on when they fill their four-element arrays and set the sides.
	 */
	public static final String[] BORDERLINENAME = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
	
	/**
	 * Destination for every finished worksheet; addToBook appends sheets in the order they are
	 * flushed.
	 */
	protected final Workbook _workBook;

    private final GlobalWorksheet globalWorksheet;	// shared fonts, formats and colors
    private final CommEnumeration commEnumeration;
    private final Communicator communicator;

    /**
     * Looks up foreground, fill and border colors for fields, crosstab fields, paragraph text and
     * other objects. It receives the encoding value current at construction, so a later
     * setEncoding does not reach it.
     */
    private final ExcelColor excelColor;
	private final ExportToXlsType1 exporter;
    /**
     * Sheet that every add method writes into; only newSheet replaces it, so openWorkBook must run
     * before addCells.
     */
    private Worksheet currentSheet;

    /**
     * Column widths in report units, applied to each new sheet and used as bounds by the occupancy
     * and anchor-offset calculations; they must be set before openWorkBook and addCells.
     */
    private int[] columnWidths = null;
    /**
     * Heights of the rows of the block being added, stored by setRowHeight; addCells uses the
     * array's length for its row-limit check.
     */
    private int[] rowHeights = null;
    private String encoding = "UTF-8";
    private Locale locale = null;
    // 0 = use the field's word wrap property, 1 = never wrap, 2 = always wrap
    private int wordWrapMode = 0;

    /**
     * 1-based number of the current sheet after the first openWorkBook; it forms the "sheet<n>!A"
     * prefix that marks same-sheet page links and picks the generated name in nextSheet.
     */
    private int sheetIndex;
    
    private ExcelFomular formula;

    /**
     * Row count at which addCells moves on to a new sheet; see the check at the end of addCells.
     */
    private int maxRows = 32000;
	private String headerText;
	private String footerText;
	private boolean available = true;
	private boolean landscape;
	private boolean printGridlines;
    private File tempFile;
    /**
     * Maps an image key to the temporary file holding its encoded bytes, so a repeated image is
     * encoded only once per maker.
     */
    private Hashtable imageFileCache;
    /**
     * Maps an Image object to its computed integer key, so genImageKey runs once per image
     * instance.
     */
    private HashMap imageKeyCache;
    /**
     * Maps a template to the image key first produced for it, letting later objects from the same
     * template skip the key computation.
     */
    private HashMap templateKeys;
    /**
     * First sheet row of each block passed to addCells since the last flush; the number after "A"
     * in a deferred link is an index into this list.
     */
    private IntArrayList rowStarts;
    private String sheetName;
	private String sheetKeyWords;

    private ImageEngine imageEngine = new ImageEngine();
    private ExcelCache cache;
    
    /**
     * Only stores collaborators and creates the empty caches and pending queues; no sheet exists
     * until openWorkBook is called.
     */
    public ExcelSheetMaker(Workbook wb, GlobalWorksheet globalSheet, CommEnumeration e, Communicator comm, ExportToXlsType1 exporter, ExcelCache cache) {
		this.cache = cache;
        this._workBook = wb;
        this.globalWorksheet = globalSheet;
        this.excelColor = new ExcelColor(globalWorksheet, encoding);
        this.commEnumeration = e;
        this.communicator = comm;
        sheetIndex = 0;
        landscape = false;
        printGridlines = false;
        imageFileCache = new Hashtable();
        imageKeyCache = new HashMap();
        templateKeys = new HashMap();
        rowStarts = new IntArrayList();
        pendingLinks = new Vector();
        this.exporter = exporter;
        pendingPictures = new Vector();
    }

    /**
     * set property
     * @param header
     * @param footer
     */
    public void setPrintPageHeaderAndFooter(String header, String footer){
        this.headerText = header;
        this.footerText = footer;
    }

    /**
     * set property
     * @param printGridlines
     */
    public void setPrintGridlines(boolean printGridlines){
        this.printGridlines = printGridlines;
    }

    /**
     * set property
     * @param encoding
     */
    public void setEncoding(String encoding){
        this.encoding = encoding;
    }

    /**
     * set property
     * @param locale
     */
    public void setLocale(Locale locale){
        this.locale = locale;
    }

    /**
     * set property
     * @param columnWidths
     */
    public void setColumnWidths(int[] columnWidths){
        // Takes effect for sheets created after this call, since newSheet is where the widths are
        // applied.
        this.columnWidths = columnWidths;
    }

    /**
     * set property
     * @param maxRows
     */
    public void setMaxRow(int maxRows){
        this.maxRows = maxRows;
    }
    
    /**
     * set property
     * @param mode
     */
    public void wordWrap(int mode){
        this.wordWrapMode = mode;
    }
   
    /**
     * Opens a new sheet with the given name.
     */
    public void openWorkBook(String sheetName) {
        // Incremented before newSheet, so the first sheet is number 1 and the link prefix matches
        // it.
        sheetIndex++;
        this.sheetName = sheetName;
        newSheet();
    }

    /**
     * Closes the current sheet.
     * @throws IOException
     */
    public void close() throws IOException {
	    // Skips the flush when no block with cells was added since the last newSheet, so an empty
	    // trailing sheet is not added to the workbook.
	    if(!empty){
	        flushSheet(currentSheet);
	    }
    }

    public Workbook getWorkBook(){
        return _workBook;
    }
    
    public void setExcelLandScape(boolean landscape){
        this.landscape = landscape;
    }

    public void setExcelFormula(ExcelFomular formulaS){
        this.formula = formulaS;
    }

    /**
     * Stores the block's row heights and sets each sheet row from fromRow on; for example a height
     * of 260 becomes toExcelUnits(100) after the division by 2.6. Must run before addCells for the
     * same block, which reads the stored array.
     */
    public void setRowHeight(int[] rowHeights, int fromRow) {
        this.rowHeights = rowHeights;

        int len = this.rowHeights.length;
        int height;
        for (int i = 0; i < len; i++) {
            height = toExcelUnits((int)(this.rowHeights[i] / 2.6));
            currentSheet.setRowHeight(i + fromRow, (short) height);
        }
    }
    
    public void setCurrentSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
    
    public String getCurrentSheetName() {
		return sheetName;
	}

	/**
     * set property
     * @param keyWords
     */
    public void setSheetNameKeyWords(String keyWords){
    	this.sheetKeyWords = keyWords;
    }
    
    /**
     * get property
     * @return keyWords
     */
    public String getSheetNameKeyWords(){
    	return this.sheetKeyWords;
    }

	/**
     * Adds the cells of a block starting at the given row.
     * @return true when the row limit was reached and a new sheet was started
     * @throws IOException
     */
    public boolean addCells(ArrayList cells, int fromRow, byte[][] reqs, boolean isSpreadSheet) throws IOException, JRStopEngineException {
        // Places the block's cells in reverse list order. Image cells are anchored through
        // genChartLocInfoByICell and never claim grid space; other cells first claim a rectangle
        // in reqs through claimArea and are skipped when none is free. The formula helper is told
        // a new block starts before any cell is written, charts from setCharts are added
        // afterwards, and the row-limit check may close this sheet. Returns true only when a new
        // sheet was started.
        int cellCount = cells.size();

        // Records where this block begins, so a deferred link whose page number indexes this block
        // can later resolve to this row.
        rowStarts.add(fromRow);
        formula.moveToCleared(sheetName);
        // Any cell, even one later skipped, marks the sheet non-empty so that close will flush it.
        if (cellCount > 0) {
            empty = false;
        }

        for (int i = cellCount - 1; i >= 0; i--) {
        	Object cell = cells.get(i);
    		HLink link = null;
        	
            if (cell instanceof ExcelImageCell){
            	ExcelImageCell imageCell = (ExcelImageCell)cell;
            	int row = imageCell.row;
	            int col = imageCell.col;
	            int rowSpan = imageCell.rowSpan;
	            int colSpan = imageCell.colSpan;            
	            Object obj = imageCell.object;
	            // Computed for every image cell whatever its object, because the chart, shape,
	            // picture and map branches all place themselves by this anchor.
	            ChartLocInfo loc = genChartLocInfoByICell(imageCell, fromRow);
	            if (obj instanceof JRObjectResult) {
	                JRObjectResult object = (JRObjectResult) obj;
	                if(object instanceof DSField) {
	                    DSField field = (DSField)object;
	                    if(CCUtil.getBooleanPropertyByName(field, "EnableHyperlinkOnExcel")) {
	                    	link = createHyperLink(field, row, col);
	                    }
	                }             
	                // For pictures and maps the link is rebuilt in any case, replacing one made
	                // from the field flag above.
	                if(object instanceof DSPicture || object instanceof DSMap) {
	                	link = createHyperLink((JRVisiableResult) object, row, col);
	                }
	                
	                // Charts are written as native charts only when isSpreadSheet is true;
	                // otherwise the object is handled only if it also matches one of the later
	                // types.
	                if (object instanceof DSChartPlatform && isSpreadSheet) {
	                    writeChart((DSChartPlatform) object, loc);
	                } else if (object instanceof DSShape) {
	                    addShape((DSShape) object, loc);
	                } else if (object instanceof DSPicture) {
                        int objectType = object.getObjectType();
                        // Object type 128 pictures are rendered through the image engine and type
                        // 129 pictures are loaded from a binary database column; other types add
                        // nothing.
                        if (objectType == 128) {
                            if (link != null && link.getType() == 8) {
                                // keep this picture pending until the sheet
                                // is flushed, so the link target row is known.
                                Object[] picInfo = new Object[] { (DSPicture) object, loc, link };
                                // Each queued entry is an array of object, anchor and link, the
                                // layout that flushPendingPictures unpacks.
                                pendingPictures.add(picInfo);
                            } else {
                                addRenderedPicture((DSPicture) object, loc, link);
                            }
                        } else if (objectType == 129) {
                            loadPicture((DSPicture) object, row, col, rowSpan, colSpan, link);
                        }
	                } else if (object instanceof DSMap) {
	                    if (link != null && link.getType() == 8) {
	                        pendingPictures.add(new Object[] { object, loc, link });
	                    } else {
	                        addMap((DSMap) object, loc, link);
	                    }
	                }
	            } else if (obj instanceof Render) {
	            	// Image-like renders are redrawn by the image engine at the screen resolution
	            	// and placed by the anchor, with a link built from the render's parent object.
	            	if (obj instanceof RenderImage || obj instanceof RenderImageButton || obj instanceof RenderRank || obj instanceof RenderCheckBox) {
	            		Render render = (Render)obj;
	            		if(render != null) {
	            			imageEngine.setResolusion(Unit.getResolution());
	            			Image image = imageEngine.getImage(true, false, render).getImage();
                    		HLink link1 = createHyperLink(render.getParent(), row, col);

                            addImage(render.getParent(), image, loc, link1);
	            		}
	            	} else {
	            		Image image = ((Render) obj).getImage();
	            		HLink link1 = null;
	            		
	            		// Image-cell spans count cells, while mergeCells and addSpannedImage take
	            		// the number of extra rows and columns, hence the decrement; a 2 by 3
	            		// image cell becomes spans 1 and 2.
	            		rowSpan--;
	            		colSpan--;
	            		mergeCells(row, col, rowSpan, colSpan, 0);
		            	
                		addSpannedImage(image, row, col, rowSpan, colSpan, link1);
	            	}
	            }
            } else {
            	ExcelCell excelCell = (ExcelCell)cell;
            	// A cell is written only if claimArea finds a free rectangle; the call may also
            	// move the cell and shrink its spans to that rectangle, which is why row, column
            	// and spans are read after it.
            	if (claimArea(reqs, excelCell, fromRow) > 0) {
		            int row = excelCell.row;
		            int col = excelCell.col;
		            int rowSpan = excelCell.rowSpan;
		            int colSpan = excelCell.colSpan;            
		            Object obj = excelCell.object;
		            if(obj instanceof JRObjectResult) {
		                JRObjectResult object = (JRObjectResult) obj;
		                
		                if(object instanceof DSField) {
		                    DSField field = (DSField)object;
		                    if(CCUtil.getBooleanPropertyByName(field, "EnableHyperlinkOnExcel")) {
		                    	link = createHyperLink(field, row, col);
		                    }
		                }
		                
		                if(object instanceof DSField) {
		                	boolean hasFormula = false;
		                	// Database fields become formula areas only while the formula helper
		                	// reports a cleared state; when one is built, the plain value is not
		                	// written.
		                	if (object instanceof DSDBField && formula.hasCleared()) {
			            		hasFormula = formula.makeFormularArea(excelCell, this, globalWorksheet, encoding, link);
		                	}
		                    // Barcodes are tested before the generic field path because they are
		                    // fields too, and they are written as pictures rather than values.
		                    if( object instanceof DSBarcode)
		                    	addBarcode((DSBarcode) object, row, col, rowSpan, colSpan, link);
		                    else if(!hasFormula)
		                    	addField((DSField) object, row, col, rowSpan, colSpan, link, fromRow);
		                } else if (object instanceof DSParagraphText) {
		                	addParagraphText((DSParagraphText)object, row, col, rowSpan, colSpan);
		                } else if (object.getObjectType() == 4096) {
		                	addUdoPicture((JRVisiableResult)object, row, col, rowSpan, colSpan);
		                } else if (object instanceof DSParameterForm) {
		                	addParameterForm((DSParameterForm)object, row, col, rowSpan, colSpan);
		                } else if (object instanceof DSContainer) {
		                	addContainer((DSContainer)object, row, col, rowSpan, colSpan);
		                }
		            } else if (obj instanceof Render) {
		            	// In grid cells the spans already count extra rows and columns, so the
		            	// render's image covers exactly the claimed rectangle.
		            	Image image = ((Render) obj).getImage();
		            	HLink link1 = null;
		            	
		            	mergeCells(row, col, rowSpan, colSpan, 0);
                		addSpannedImage(image, row, col, rowSpan, colSpan, link1);
		            }
            	}
            }
        }

        // Charts supplied by setCharts are added after every call for as long as the list is set.
        if(charts!=null)
        	addCharts();
        // Example: with maxRows 32000, fromRow 31990 and 12 row heights, 32002 reaches the limit,
        // so this sheet is flushed, a new one is opened and true is returned; the block itself
        // stays on the old sheet.
        if (fromRow + rowHeights.length >= maxRows) {
            nextSheet();
            return true;
        }
        return false;
    }
    
    /**
     * Writes a parameter form's title: alignment, colors, font and underline come from the form's
     * title properties, the title text goes into the anchor cell and the rest of the span is
     * merged with the same format.
     */
    private void addParameterForm(DSParameterForm form, int row, int col,
    		int rowSpan, int colSpan){
    	Xf xf = new Xf();
    	Color bgColor = CCUtil.getColorPropertyByName(form, "TitleBackground");
        Color fgColor = CCUtil.getColorPropertyByName(form, "TitleForeground");
        Font font = form.getTitleFont();
        String title = CCUtil.getStringPropertyByName(form, "TitleText");
        boolean underline = CCUtil.getBooleanPropertyByName(form, "TitleUnderline");
        
        int hAlignmet = CCUtil.getIntPropertyByName(form, "TitleHorizontalAlignment");
        setHorizontalAlignment(xf, hAlignmet);
        
        BFont cfont = new BFont();
        cfont.setFontName(font.getFontName());
        // Colors are masked to 24-bit RGB before the index lookup, dropping alpha; with no title
        // background the back color index is set to 64 and no fill pattern is set.
        cfont.setColor((short)globalWorksheet.getColorIndex((fgColor.getRGB() & 0xffffff)));
        if(bgColor!=null){
        	xf.setIcvFore(globalWorksheet.getColorIndex((bgColor.getRGB() & 0xffffff)));
        	xf.setFls(1);
        }else
        	xf.setIcvBack(64);
        
        cfont.setBoldStyle(font.isBold());
        cfont.setItalic(font.isItalic());
        if(underline)
        	cfont.setUnderline((byte)1);
        // The font size is taken as pixels, converted to inches and then to twips at 1440 per
        // inch.
        cfont.setFontHeight((short)(Unit.convertPixelToInch(font.getSize()) * 1440));
        xf.setFontIndex((short)globalWorksheet.getFontIndex(cfont));

        // The index is fetched only after every property is set, so the record it stands for
        // carries them all.
        int xfIndex = globalWorksheet.getXfIndex(xf);
	    BLabel blank = new BLabel(row, col, xfIndex, title, encoding);
	    
	    addBlankCell(blank, null);
        mergeCells(row, col, rowSpan, colSpan, xfIndex);
    }

    /**
     * Image charts become pictures on the current sheet. Other charts go to the sheet whose
     * 1-based number they carry, or to the current sheet when getWorksheet returns null; charts
     * without chart info are skipped.
     */
    protected void addCharts() throws IOException{
		int size = charts.size();
		for (int i = 0; i < size; i++) {
			ExcelChartInfo chart = (ExcelChartInfo)charts.get(i);
			if(chart.isImage()) {
				addImageCell(chart.getImage(), chart.getLocInfo(), null);
			} else {
				ChartLocInfo loc = chart.getLocInfo();
				Worksheet dest = _workBook.getWorksheet(chart.getSheetNum() - 1);
				ChartInfo info = chart.getChartInfo();
				if (info == null)
					continue;
				info.setChartLocInfo(loc);
				if (dest == null) {
					currentSheet.addChart(info, globalWorksheet, encoding);
				} else {
					dest.addChart(info, globalWorksheet, encoding);
				}
			}
		}
	}
    
    /**
     * Flushes pending pictures and links into the full sheet before replacing it, then names the
     * new sheet from the cache using the keywords and the incremented index, and tells the formula
     * helper the new name.
     */
    private void nextSheet() throws IOException {
        flushSheet(currentSheet);
        sheetIndex++;
        sheetName = cache.getSheetName(sheetKeyWords, sheetIndex);
        newSheet();
        formula.setCurrentSheetName(sheetName);
    }

    /**
     * A page of a linked report is tried first: when linkedPageIndex gives an index of 0 or more,
     * the value is "sheet<n>!A<index>" with type 8, which addBlankCell or the picture queue later
     * resolves to a row. Otherwise, for an object with no linked communicator, the current
     * communicator's linked info for the condition becomes a type 3 link. Returns null when
     * neither applies. Each coordinate is used as both first and last, so the link covers one
     * cell.
     */
    private HLink createHyperLink(JRVisiableResult cell, int col, int row) throws JRStopEngineException {
        Communicator currentComm = commEnumeration.getCurrentCommunicator();
        int pageIndex = -1;
        if(currentComm != null) {
            pageIndex = linkedPageIndex(currentComm, cell);
        }
        if(pageIndex >= 0) {
            return new HLink((short) col, (short) col, (short) row, (short) row, "sheet" + sheetIndex + "!A" + Integer.toString(pageIndex), 8);
        } else {
            if (cell.getLinkComm() == -1) {
                String link = null;
                if (currentComm == null) {
                    link = null;
                } else {
                    link = currentComm.getLinkedInfo(cell.getLinkCondition());
                }
                if (link != null) {
                    return new HLink((short) col, (short) col, (short) row, (short) row, link, 3);
                }
            }
            return null;
        }
    }

    /**
     * Returns -1 when the object has no linked communicator, and a negative value when the linked
     * one finds no page. Otherwise it adds the page counts of every communicator visited before
     * the linked one in a walk of the communicator tree, then subtracts one. Example: page 2 in a
     * linked report preceded by communicators of 3 and 4 pages gives 2 + 3 + 4 - 1 = 8.
     */
    private int linkedPageIndex(Communicator current, JRVisiableResult cell) throws JRStopEngineException {
        int ret = -1;
        int index = cell.getLinkComm();
        if (index == -1) {
            return ret;
        }
        Communicator linked = current.getLinkedComm(index);
        if (linked != null) {
            ret = linked.getLinkedPage(cell.getLinkCondition());
            if (ret >= 0) {
            	// The walk starts at the communicator passed to the constructor, not at the
            	// current one.
            	TreeIterater iter = new TreeIterater(new CommNode(communicator), false);
                CommNode node = null;
                linked = current.getLinkedComm(index);
                while ((node = (CommNode) iter.next()) != null) {
                    Communicator c = node.getComm();
                    if (c == linked) {
                        break;
                    }
                    ret += c.getPageNum();
                }
            }
            ret--;
        }
        return ret;
    }

    /**
     * Paragraph text gets its own format (paragraph colors and font, borders, never wrapping) and
     * is written straight as a label, so it never carries a hyperlink.
     */
    private void addParagraphText(DSParagraphText text, int row, int col,
    		int rowSpan, int colSpan) {
    	Xf xf = createParagraphXf(text);
    	
        int xfIndex = globalWorksheet.getXfIndex(xf);
        String t = text.getText();
	    BLabel blank = new BLabel(row, col, xfIndex, t, encoding);
	    currentSheet.addLabel(blank, globalWorksheet);
	    
	    mergeCells(row, col, rowSpan, colSpan, xfIndex);
	}

	/**
	 * Paints the barcode at its own bounds into an RGB image, merges its cells, and anchors the
	 * image from the top-left cell to offset 0 of the row and column just past the span.
	 */
	private void addBarcode(DSBarcode barcode, int row, int col,
            int rowSpan, int colSpan, HLink link) throws IOException {
        Rectangle r = barcode.getBounds();
        JReportBarcode renderBarcode = new JReportBarcode();
        renderBarcode.setBounds(r);
        renderBarcode.setProperty(barcode);
        BufferedImage image = new BufferedImage(r.width,r.height, BufferedImage.TYPE_INT_RGB);
        
        if (image != null) {
            Graphics g = image.getGraphics();
            renderBarcode.paint(g);
            g.dispose();
        }

        mergeCells(row, col, rowSpan, colSpan, 0);
        
        addImage(barcode, image, new ChartLocInfo((short)col, (short)0, (short)row, (short)0, (short)(col + colSpan + 1), (short)0,
			(short)(row + rowSpan + 1), (short)0), link);
	}
	
	/**
	 * Reuses the render's own image, painting the barcode onto it again before placing it over the
	 * merged span.
	 */
	private void addRenderBarCode(RenderBarCode barcode, int row, int col,
            int rowSpan, int colSpan, HLink link) throws IOException {
        Image image = barcode.getImage();
        
        if (image != null) {
            Graphics g = image.getGraphics();
            barcode.paint(g);
        }
        
        mergeCells(row, col, rowSpan, colSpan, 0);

        rowSpan ++;
        colSpan ++;
        ChartLocInfo loc = new ChartLocInfo((short)col, (short)0, (short)row, (short)0, (short)(col + colSpan), (short)0,
			(short)(row + rowSpan), (short)0);
        
        addImage(barcode.getParent(), image, loc, link);
	}

	/**
	 * Writes a database field as a typed cell where it can: booleans, formatted numbers and
	 * formatted dates become native values, and anything else, or any failed conversion, becomes a
	 * text label. Crosstab fields without a value take the plain label path instead.
	 */
	private void addDbField(DSDBField dbField, int row, int col,
            int rowSpan, int colSpan, HLink link) throws IOException {
        if(dbField instanceof DSCTField && dbField.getValue()==null) {
        	addFieldLabel(dbField,row,col,rowSpan,colSpan,link);
        	return;
        }
        Xf xf = createXf(dbField);

        int xfIndex = 0;
        Blank blank = null;
        String formatStr = CCUtil.getStringPropertyByName(dbField, "Format");
        String value = dbField.toString();

        // When the field was split over lines, lbPos holds a start offset and a length per line
        // and only lines getStartLine to getEndLine are kept. Example: lbPos {{0,5},{6,4},{11,3}},
        // start 1, end 5: the end is clamped to 2 and the text becomes substring(6, 14).
        int[][] lbPos = dbField.getLineBreakPos();
        if (lbPos != null) {
        	int objectType = dbField.getObjectType();
        	int st = dbField.getStartLine();
        	int ed = dbField.getEndLine();
            value = Painter.adjustString(value);
            // Type 257 objects always cut out their line range. Other fields cut only when longer
            // than 50 characters; a shorter value is written by its first fragment alone, and
            // later fragments (start line above 0) return without writing.
            if(objectType == 257){
            	if(st >= 0 && ed >= 0 && st < lbPos.length){
            		ed = Math.min(lbPos.length - 1, ed);
            		ed = ed < 0 ? 0 : ed;
            		value = value.substring(lbPos[st][0], lbPos[ed][0] + lbPos[ed][1]);
            	}
            } else {
                // A negative end line is logged with the text length and nothing is written.
                if(ed < 0){
                	JRLog.error(2, 2401524, new Object[]{Integer.toString(value.length()), Integer.toString(ed)});
                	return;
                }
                if(value.length() > 50) {
                	ed = Math.min(lbPos.length - 1, ed);
                	ed = ed < 0 ? 0 : ed;
                    value = value.substring(lbPos[st][0], lbPos[ed][0] + lbPos[ed][1]);
                } else if(st > 0) {
                    return;
                }
            }
        }
        
        DbValue dbValue = dbField.getValue();
        // Typed conversion needs a non-null, non-empty value; otherwise blank stays null and the
        // text path below writes the label.
        if (dbValue != null && !dbValue.isNull() && !value.equalsIgnoreCase("")) {
            try {
                int type = dbValue.getColDesc().getSqlType();
                switch (type) {
                case Types.BIT:
                    xfIndex = globalWorksheet.getXfIndex(xf);
                    // Only the texts "true" and "false", in any case, become a boolean cell; any
                    // other text in a BIT column falls through to a label.
                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                        byte boolvalue = 0;
                        if (value.equalsIgnoreCase("true")) {
                            boolvalue = 1;
                        }
                        blank = new BoolErr(row, col, xfIndex, boolvalue, (byte) 0);
                    }
                    break;
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                case Types.NUMERIC:
                case Types.DECIMAL:
                    // Without a usable format the number stays text.
                    if (formatStr != null && formatStr.length()!=0 && !formatStr.equalsIgnoreCase("null")) {
                    	// Array values are parsed back from their formatted text; all other values
                    	// are read directly as DbNumber.
                    	boolean trimChar = !(dbValue instanceof DbArray);

                        value = ExcelToolkit.trimSpace(value);
                        
                        if(formatStr.startsWith("JRD"))
                    		formatStr = formatStr.substring(3);
                        DecimalFormat df = new DecimalFormat(
                                ReportFormat.getOneFormat(type, ExcelToolkit.trimSpace(formatStr), locale).getPattern(),
                                new DecimalFormatSymbols(locale));
                        // The sheet format is derived from the report pattern plus the prefix and
                        // suffix that DecimalFormat reports for it; see adjustFormat.
                        String newFormat = adjustFormat(formatStr, df.getPositivePrefix(), df.getPositiveSuffix());
                        xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
                        
                        xfIndex = globalWorksheet.getXfIndex(xf);
                        // On a 1.2 runtime a percent format is handled by parsing the text and
                        // dividing by 100.
                        if (formatStr.indexOf("%")!=-1 && System.getProperty("java.version").startsWith("1.2")) {
                            Number nb = df.parse(value);
                            blank = new BNumber(row, col, xfIndex, nb.doubleValue()/100);
                        } else {
                            if(trimChar) {
                            	Number nb = ((DbNumber)dbValue).doubleValue();
                            	blank = new BNumber(row, col, xfIndex, nb.doubleValue());
                            } else {
                                Number nb = df.parse(value);
                            	blank = new BNumber(row, col, xfIndex, nb.doubleValue());
                            }
                        }
                    }
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                	if (formatStr != null && formatStr.length()!=0 && !formatStr.equalsIgnoreCase("null")) {
                        String newFormat = "";
                        int formatStrLength = formatStr.length();
                        // A run of five M's is shortened to four and the text after the last M is
                        // kept: "MMMMM d, yyyy" becomes "MMMM d, yyyy".
                        int index = formatStr.indexOf("MMMMM");
                        if(index>=0) {
                        	if(index!=0) {
                                newFormat = formatStr.substring(0,index);
                        	}
                    		newFormat	+= "MMMM";
                    		index = formatStr.lastIndexOf('M');
                    		newFormat	+= formatStr.substring(index+1, formatStrLength);
                        } else {
                        	newFormat = formatStr;
                        }
                        // Formats with a time-zone letter keep the displayed text as a label.
                        if ((newFormat.indexOf('z')!=-1) || (newFormat.indexOf('Z')!=-1)) {
                            xfIndex = globalWorksheet.getXfIndex(xf);
                            blank = new BLabel(row, col, xfIndex, value, encoding);
                        } else {
                        	// A trailing " a" becomes "\ AM/PM", so "hh:mm a" becomes "hh:mm\
                        	// AM/PM". A format shorter than two characters makes substring throw,
                        	// and the catch below turns the cell into text.
                        	String endWord = newFormat.substring(newFormat.length()-2);
                        	if(endWord.equals(" a")) {
                        		newFormat = newFormat.substring(0, newFormat.length()-2);
                        		newFormat += "\\ AM/PM";
                                xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
                        	} else 
                        		xf.setFormatIndex(globalWorksheet.getFormatIndex(newFormat, encoding));
                            xfIndex = globalWorksheet.getXfIndex(xf);
                            // Parsing uses the report pattern, not the adjusted sheet format,
                            // because value is the report's formatted text.
                            SimpleDateFormat df = new SimpleDateFormat(
                                    ReportFormat.getOneFormat(type, formatStr, locale).getPattern(), locale);
                            Date date = df.parse(value);
                            
                            // Stored as an Excel serial date number, so the cell's format controls
                            // how it displays.
                            double lDate = DateUtil.getExcelDate(date);
                            blank = new BNumber(row, col, xfIndex, lDate);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // Every listener is told about the error with code 0, and the label path below
                // still writes the text.
                if (JRLog.isError(3)) {
                	JRLog.error(3, 2405101, e);
                }
                blank = null;
                if (exporter.getListeners() != null){
                	for (int i = 0; i < exporter.getListeners().length; i++) {
                		exporter.getListeners()[i].noteError(Thread.currentThread(), e, 0, "");
                	}
                }
            }
        }
        // Either way the span is merged with the same format index, so the blank cells share the
        // anchor's format.
        if (blank != null) {
        	mergeCells(row, col, rowSpan, colSpan, xfIndex);
			addBlankCell(blank, link);
        } else {
            xfIndex = globalWorksheet.getXfIndex(xf);
            BLabel bLabel = new BLabel(row, col, xfIndex, value, encoding);
            mergeCells(row, col, rowSpan, colSpan, xfIndex);
			addBlankCell(bLabel, link);
        }
    }
  
    /**
     * Adjusts a report number format for the sheet. Two plain dollar shapes are replaced first;
     * then, when the prefix and suffix are shorter than the format, prefix and suffix text is
     * stripped, a '0' is forced where the pattern has none, and the prefix and suffix are put back
     * in bracketed form. Prefixes containing '-' or '(' and suffixes containing '%' or ')' are
     * left in place. Example: "$#,##0.00" with prefix "$" becomes "[$$]#,##0.00".
     */
    private String adjustFormat(String format, String prefix, String suffix) {
    	String converted = format;
    	
    	// normalize plain dollar formats to a form Excel accepts
    	if (Pattern.compile("[$]{1}[#]*[,]?[#]+").matcher(format).matches()) {
    		converted = "$ ##,###";
    	}
    	
    	if (Pattern.compile("[$]{1}[#]*[,]?[#]+[.]{1}[0]*").matcher(format).matches()) {
    		converted = "$ ##,###.00";
    	}
    	format = converted;
        int fLen = format.length();
        int preLen = prefix.length();
        int sufLen = suffix.length();
        if (preLen < fLen && sufLen <= fLen) {
            String pattern = format;
            if (fLen > 0) {
                if (prefix.length()!=0 && prefix.indexOf('-')==-1 && prefix.indexOf('(')==-1) {
                    pattern = pattern.substring(prefix.length(), fLen);
                }
                if (suffix.length()!=0 && suffix.indexOf('%')==-1 && suffix.indexOf(')')==-1) {
                    pattern = pattern.substring(0, pattern.length()-suffix.length());
                }
            }
            int lPos = pattern.indexOf('.');
            int ltPos = pattern.indexOf('0');
            int pLen = pattern.length();
            if (pLen > 0) {
                // Without a point or a zero, the last '#' becomes '0': with prefix "$", "$ ##,###"
                // goes to " ##,###", then " ##,##0", then "[$$] ##,##0".
                if (lPos==-1 && ltPos==-1) {
                    int split = pattern.lastIndexOf('#');
                    String rep = pattern.substring(0, split);
                    rep += '0';
                    pattern = rep + pattern.substring(split+1, pLen);
                } else if (lPos!=-1 && ltPos==-1) {
                    String rep = pattern.substring(0, lPos-1);
                    rep += '0';
                    pattern = rep + pattern.substring(lPos, pLen);
                }
            }
            if (prefix.length()!=0 && prefix.indexOf('-')==-1 && prefix.indexOf('(')==-1) {
                pattern = "[$" + prefix + ']' + pattern;
            }
            if (suffix.length()!=0 && suffix.indexOf('%')==-1 && suffix.indexOf(')')==-1) {
            	pattern += "[$" + suffix + ']';
            }
            return pattern;
        }

        // When the prefix is at least as long as the format, or the suffix longer, the format is
        // returned with only the dollar substitution applied.
        return format;
    }

    /**
     * Text fields go to the database or label writers. Other fields go by their render: barcodes
     * become pictures, image-like renders write a text label only when they have no image and
     * nothing otherwise, lists become one multi-line label, and any other render's image is placed
     * over the merged span.
     */
    private void addField(DSField calcField, int row, int col, int rowSpan, int colSpan, HLink link, int fromRow)
            throws IOException {
        Render render = null;
        if (cache.isTextField(calcField)) {
            if (calcField instanceof DSDBField) {
                addDbField((DSDBField) calcField, row, col, rowSpan, colSpan, link);
            } else {
                addFieldLabel(calcField, row, col, rowSpan, colSpan, link);
            }
        } else {
            render = calcField.getRender();
            if(render instanceof RenderBarCode){
            	addRenderBarCode((RenderBarCode) render, row, col, rowSpan, colSpan, link);
            } else if(render instanceof RenderImage || render instanceof RenderImageButton
		            	|| render instanceof RenderRank || render instanceof RenderCheckBox) {
            	if (null == render.getImage()) {
                    addFieldLabel(calcField, row, col, rowSpan, colSpan, link);
            	}
            } else if (render instanceof RenderList) {
        		Xf xf = createXf(calcField);
                int xfIndex = globalWorksheet.getXfIndex(xf);
            	addRenderList((RenderList)render, row, col, rowSpan, colSpan, xfIndex, link);
            } else {
        		Xf xf = createXf(calcField);
                int xfIndex = globalWorksheet.getXfIndex(xf);
            	Image image = render.getImage();
            	
        		mergeCells(row, col, rowSpan, colSpan, xfIndex);
        		
        		ChartLocInfo loc = new ChartLocInfo((short) col, (short) 0, (short) row, (short) 0,
                        (short) (col + colSpan + 1), (short) 0, (short) (row + rowSpan + 1), (short) 0);
                
                addImage(render.getParent(), image, loc, link);
            }
        }
    }
    
    /**
     * Joins the list texts with newlines and no trailing newline, so {"a","b"} gives "a\nb"; an
     * empty list gives an empty label.
     */
    private void addRenderList(RenderList f, int row, int col, int rowSpan, int colSpan, int xfIndex, HLink link) throws IOException{
    	String value = "";
    	Vector texts = f.getTexts();
    	int size = texts.size();
    	for(int j = 0; j < size; j++){
    		String temp = (String)texts.get(j);
    		if(j!=size-1)
    			temp += "\n";
    		value += temp;
    	}
    	
    	addBlankCell(new BLabel(row, col, xfIndex, value, encoding), link);
    	
        mergeCells(row, col, rowSpan, colSpan, xfIndex);
    }

    /**
     * Uses the same line-range extraction as addDbField; children of a paragraph then take only
     * the first visual line of their text render.
     */
    private void addFieldLabel(DSField calcField, int row, int col, int rowSpan, int colSpan, HLink link) {
    	int[][] lbPos = calcField.getLineBreakPos();
        String value = calcField.toString();
        if (lbPos != null) {
            value = Painter.adjustString(value);
            int objectType = calcField.getObjectType();
            int st = calcField.getStartLine();
            int ed = calcField.getEndLine();

            if(objectType == 257){
            	if(st >= 0 && st < lbPos.length && ed >= 0){
            		ed = Math.min(lbPos.length - 1, ed);
            		ed = ed < 0 ? 0 : ed;
            		value = value.substring(lbPos[st][0], lbPos[ed][0] + lbPos[ed][1]);
            	}
            } else if(value.length() > 50) {
            	if(ed < 0){
            		JRLog.error(2, 2401524, new Object[]{Integer.toString(value.length()), Integer.toString(ed)});
            		return;
            	}
            	ed = Math.min(lbPos.length - 1, ed);
            	ed = ed < 0 ? 0 : ed;
                value = value.substring(lbPos[st][0], lbPos[ed][0] + lbPos[ed][1]);
            } else {
                if(calcField.getStartLine() > 0) {
                    return;
                }
            }
        }
        
        // Fields inside a paragraph show just their first visual line, replacing any line-range
        // text.
        if(calcField.getParent() instanceof DSParagraph) {
        	Render paraRender = calcField.getRender();
        	Vector vLines = ((RenderText)paraRender).getVLines();
            if(vLines!=null){
            	value = (String)vLines.get(0);
            }
        }
        
        Xf xf = createXf(calcField);
        int xfIndex = globalWorksheet.getXfIndex(xf);
        BLabel bLabel = new BLabel(row, col, xfIndex, value, encoding);
        addBlankCell(bLabel, link);
        
        mergeCells(row, col, rowSpan, colSpan, xfIndex);
    }
    
    /**
     * Writes the container's display name, taking the "SheetName" property when the first lookup
     * gives null, and links the cell to a sheet name when one is returned.
     */
    private void addContainer(DSContainer container, int row, int col, int rowSpan, int colSpan) {
    	String displayName = exporter.C(container);
        if (displayName == null) {
        	displayName = container.getPropertyByName("SheetName").toString();
        }
        int xfIndex = 15; // built-in cell style
        String sheetName = exporter.Z(container);
        HLink link = null;
        if (sheetName != null) {
            // This link goes through addBlankCell, which defers it only if its value starts with
            // the current "sheet<n>!A" prefix.
            link = new HLink((short) row, (short) row, (short) col, (short) col, sheetName, 8);
        }
        addBlankCell(new BLabel(row, col, xfIndex, displayName, encoding), link);
        
        mergeCells(row, col, rowSpan, colSpan, xfIndex);
	}

    /**
     * Instantiates the renderer class named by "UDORenderName" and configures it from the object.
     * Hyperlink results are written as a text cell when they have no display image and as a
     * picture otherwise; every other object is painted into an ARGB image at its bounds. An
     * exception is logged and reported to listeners with code 1, and the rest of the object is
     * dropped.
     */
    private void addUdoPicture(JRVisiableResult uo, int row, int col, int rowSpan, int colSpan) throws IOException {
        Image image = null;
        
		try {
	        Propertiable pp = uo.getPropertyByName("UDORenderName");
	        String UDORenderName = (String) pp.getObject();
			JRObjectRender render = (JRObjectRender) DynamicClassManager.getInstance().getClass(UDORenderName).newInstance();
			if(render != null) {
				render.setProperty(uo);
		        HLink link = null;
		        
        		if(uo instanceof JHyperLinkRslt) {
        			String[] hyperlinks = ((HtmlGeneratable)uo).getHyperLinks();
        			// Only the first hyperlink is used.
        			String value = hyperlinks[0];
        			boolean enableHyperLinkOnExcel = (Boolean)uo.getPropertyByName("EnableHyperlinkOnExcel").getObject();
        			Image displayImage = (Image)uo.getPropertyByName("displayImage").getObject();
        			if(displayImage == null) {
        				String displayValue = (String)uo.getPropertyByName("displayValue").getObject();
        				Xf xf = createXf(uo);
        			    int xfIndex = globalWorksheet.getXfIndex(xf);
        			    BLabel bLabel = new BLabel(row, col, xfIndex, displayValue, encoding);
        			    // The tooltip is carried only in the text case; both branches write the
        			    // label, with a null link when linking is disabled or the value is empty.
        			    if(enableHyperLinkOnExcel) {
        			    	if(value != null && value.length() > 0) {
            		            Propertiable p = uo.getPropertyByName("toolTipText");
            		            String toolTipText = null;
            		            if (p != null) {
            		                toolTipText = (String) p.getObject();
            		            }
            					link = new HLink((short) row, (short) row, (short) col, (short) col, value, 3, toolTipText);
            				}
        				    addBlankCell(bLabel, link);
        			    } else {
                            addBlankCell(bLabel, link);
        			    }
        				mergeCells(row, col, rowSpan, colSpan, xfIndex);
        			} else {
            			// With a display image the link keeps only the value and type 3.
            			if(value != null && value.length() > 0) {
            				link = enableHyperLinkOnExcel ? new HLink(value, 3) : null;
            			}
            			addSpannedImage(displayImage, row, col, rowSpan, colSpan, link);
        			}
	            } else {
	            	Propertiable pp1 = uo.getPropertyByName("url");
			        String url = null;
		            if (pp1 != null) {
		            	url = (String) pp1.getObject();
		            }
		           
		            link = createHyperLink(uo, row, col);

			        Rectangle r = uo.getBounds();                
		            ((Component) render).setBounds(r); 
		            
			        image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
			        Graphics g = image.getGraphics();
			        // A paint failure is reported with code 0, and the partly drawn image is still
			        // placed.
			        try{
			        	g.setClip(0, 0, r.width, r.height);
			        	((Component)render).paint(g);
			        } catch(Exception e){
			        	if (JRLog.isError(2)) {
			        		JRLog.error(2, 2405100);
			        	}
			            if (exporter.getListeners() != null){
			            	for (int i = 0; i < exporter.getListeners().length; i++) {
			            		exporter.getListeners()[i].noteError(Thread.currentThread(), e, 0, "");
			            	}
			            }
			        } finally {
			        	g.dispose();
			        }			        
			        
			        HLink link1 = link;
			        // A non-empty "url" property replaces the link from createHyperLink.
			        if (url != null && url.length() > 0) {
			        	link1 = new HLink(url, 3);
			        }
	                addSpannedImage(image, row, col, rowSpan, colSpan, link1);
		    	
	            }
			}    
	    } catch (Exception e) {
        	if (JRLog.isError(2)) {
        		JRLog.error(2, 2405100, e);
        	}
        	if (exporter.getListeners() != null){
        		for (int i = 0; i < exporter.getListeners().length; i++) {
        			exporter.getListeners()[i].noteError(Thread.currentThread(), e, 1, "");
        		}
        	}
	    }
	}

	/**
	 * Format for fields and user objects: alignment, colors and font, borders (skipped for
	 * hyperlink results), then wrapping by wordWrapMode.
	 */
	Xf createXf(JRVisiableResult uo) {
        Xf xf = new Xf();
        setAlignment(uo, xf);
        applyFieldStyle(uo, xf);
        
        if(!(uo instanceof JHyperLinkRslt))
            applyCrosstabBorders(uo, xf);
        
        applyWordWrap(uo, wordWrapMode, xf);
        return xf;
    }

    /**
     * Paragraph-text format: uses applyFillAndFont and applyBorders instead of the field style and
     * crosstab borders, and passes mode 1 so paragraph text never wraps.
     */
    private Xf createParagraphXf(JRVisiableResult uo) {
        Xf xf = new Xf();
        setAlignment(uo, xf);
        applyFillAndFont(uo, xf);
        applyBorders(uo, xf);
        applyWordWrap(uo, 1, xf);
        return xf;
    }

    /**
     * Maps the report's horizontal codes 1, 2 and 3 to 3, 2 and 5; every other code, including 0,
     * gives 1.
     */
    private void setHorizontalAlignment(Xf xf, int hAlignment) {
        int value;
        switch (hAlignment) {
        case 1:
            value = 3;
            break;
        case 2:
            value = 2;
            break;
        case 3:
            value = 5;
            break;
        default:
            value = 1;
        }
        xf.setAlignment(value);
    }

    /**
     * Objects other than paragraph text map vertical code 0 to 16, 2 to 32 and anything else to
     * 65487, with 32 forced for children of a paragraph whose "Spacing_type" is false. Paragraph
     * text starts from its paragraph's "Spacing_type" (true gives 65487, false 32), and
     * "SupersubScript" 1 or 2 then overrides it to 65487 or 32.
     */
    private void setAlignment(JRVisiableResult uo, Xf xf) {
        int excelVAlignment = 0;
        int hAlignment = CCUtil.getIntPropertyByName(uo, "HorizontalAlignment");
        setHorizontalAlignment(xf, hAlignment);
        
        if (!(uo instanceof DSParagraphText)) {
            int vAlignment = CCUtil.getIntPropertyByName(uo, "VerticalAlignment");
            switch (vAlignment) {
                case 0:
                    excelVAlignment = 16;
                    break;
                case 2:
                    excelVAlignment = 32;
                    break;
                default:
                    excelVAlignment = 65487;
            }
            
            if(uo.getParent() instanceof DSParagraph) {
                DSParagraph para = (DSParagraph) uo.getParent();
                if(!(Boolean) para.getTemplate().getPropertyByName("Spacing_type").getObject()) {
                    excelVAlignment = 32;
                }
            }
        } else {
            if (uo instanceof DSParagraphText) {
                DSParagraph para = (DSParagraph) uo.getParent();
                if((Boolean)para.getTemplate().getPropertyByName("Spacing_type").getObject()) {
                    excelVAlignment = 65487;
                } else {
                    excelVAlignment = 32;
                }
                
                int index = CCUtil.getIntPropertyByName(uo, "SupersubScript");
                if(index == 1) {
                    excelVAlignment = 65487;
                } else if(index == 2) {
                    excelVAlignment = 32;
                }
            } 
        }
        
        xf.setVAlignment(excelVAlignment);
    }

	/**
	 * Only paragraph text has a color lookup here; any other object keeps the zero-filled array,
	 * so its colors all resolve from 0 and a fill is set. The font face is mapped through the
	 * cache, and a style the cache knows for that face wins over the "Bold" and "Italic"
	 * properties.
	 */
	private void applyFillAndFont(JRVisiableResult field, Xf xf) {
		int[] cs = new int[3];
		if(field instanceof DSParagraphText)
			cs = excelColor.getParaTextColor((DSParagraphText)field);
        int fgColor = cs[0];
        int fillColor = cs[1];
        int borderColor = cs[2];
        
        // -1 means no color: the fill falls back to back index 64 and the border color to index 8.
        if (fillColor != -1) {
            xf.setIcvFore(globalWorksheet.getColorIndex(fillColor));
            xf.setFls(1);
        } else {
            xf.setIcvBack(64);
        }
        int color;
        if (borderColor == -1) {
            color = 8;
        } else {
            color = globalWorksheet.getColorIndex(borderColor);
        }
        xf.setIcvBottom(color);
        xf.setIcvTop(color);
        xf.setIcvRight(color);
        xf.setIcvLeft(color);

        BFont cfont = new BFont();
        cfont.setColor((short) globalWorksheet.getColorIndex(fgColor));
        String preName = CCUtil.getStringPropertyByName(field, "FontFace");
        cfont.setFontName(fontName(preName));
        int fontStyle = cache.getFontStyle(preName);
        if (fontStyle != -1){
            if((fontStyle & Font.BOLD) == Font.BOLD){
                cfont.setBoldStyle(true);
            }
            if((fontStyle & Font.ITALIC) == Font.ITALIC){
                cfont.setItalic(true);
            }
        } else {
            boolean bold  = CCUtil.getBooleanPropertyByName(field, "Bold");
            boolean italic = CCUtil.getBooleanPropertyByName(field, "Italic");
            cfont.setBoldStyle(bold);
            cfont.setItalic(italic);
        }
        int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
        // The font size in report units becomes twips at 1440 per inch; superscript or subscript
        // text is scaled to two thirds, so 240 twips become 160.
        int fontHeightTwips = (short) (Unit.convertUnitToInch(fontSize) * 1440);
        if(field instanceof DSParagraphText)
        	if(CCUtil.getIntPropertyByName(field, "SupersubScript")!=0)
        		fontHeightTwips = fontHeightTwips * 2 / 3;
        cfont.setFontHeight((short) fontHeightTwips);
        cfont.setStrickout(CCUtil.getBooleanPropertyByName(field, "StrikeOut"));
        if (CCUtil.getBooleanPropertyByName(field, "Underline")) {
        	// Underline styles 1, 8 and any unknown style give 1, styles 2 and 16 give 2, and
        	// style 0 gives 0.
        	switch (CCUtil.getIntPropertyByName(field, "UnderlineStyle")) {
        	case 0:
        		cfont.setUnderline((byte) 0);
        		break;
        	case 1:
        	case 8:
        		cfont.setUnderline((byte) 1);
        		break;
        	case 2:
        	case 16:
        		cfont.setUnderline((byte) 2);
        		break;
        	default:
        		cfont.setUnderline((byte) 1);
        	}
        }
        
        xf.setAtrFnt(true);
        xf.setFontIndex((short) globalWorksheet.getFontIndex(cfont));
    }

    /**
     * Chooses the color source by type: crosstab fields, other fields, paragraph text, then any
     * other object. Hyperlink results read face, bold, italic and size straight from their
     * properties (the size parsed from its text), get no strikeout or shadow, and are underlined
     * when hyperlinking on the sheet is enabled; other objects read these through CCUtil.
     */
    private void applyFieldStyle(JRVisiableResult field, Xf xf) {
        int[] cs = new int[3];
        if(field instanceof DSField){
	        if (field instanceof DSCTField) {
	        	cs = excelColor.getCrosstabFieldColor((DSCTField)field);	
	        } else {
	        	cs = excelColor.getFieldColor((DSField)field);
	        }
        } else if(field instanceof DSParagraphText){
            cs = excelColor.getParaTextColor((DSParagraphText)field);
        } else {
        	cs = excelColor.getUDOColor(field);
        }
        int fgColor = cs[0];
        int fillColor = cs[1];
        int borderColor = cs[2];
        
        if (fillColor != -1) {
            xf.setIcvFore(globalWorksheet.getColorIndex(fillColor));
            xf.setFls(1);
        } else {
            xf.setIcvBack(64);
        }

        int color;
        if (borderColor == -1) {
            color = 8;
        } else {
            color = globalWorksheet.getColorIndex(borderColor);
        }
        xf.setIcvBottom(color);
        xf.setIcvTop(color);
        xf.setIcvRight(color);
        xf.setIcvLeft(color);

        BFont cfont = new BFont();
        cfont.setColor((short) globalWorksheet.getColorIndex(fgColor));
        String fontFacePropertyName = ExcelToolkit.getFontFacePropertyNamebyObject(field);
        String preName;
        if(field instanceof JHyperLinkRslt){
            preName = (String) ((JHyperLinkRslt) field).getPropertyByName(fontFacePropertyName).getObject();
        } else {
            preName = CCUtil.getStringPropertyByName(field, fontFacePropertyName);
        }
        cfont.setFontName(fontName(preName));
        int fontStyle = cache.getFontStyle(preName);
        if (fontStyle != -1){
            if((fontStyle & Font.BOLD) == Font.BOLD){
                cfont.setBoldStyle(true);
            }
            if((fontStyle & Font.ITALIC) == Font.ITALIC){
                cfont.setItalic(true);
            }
        } else {
            boolean bold;
            boolean italic;
            
            String fontBoldPropertyName = ExcelToolkit.getFontBoldPropertyNamebyObject(field);
            if(field instanceof JHyperLinkRslt) {
                bold  = (Boolean)((JHyperLinkRslt) field).getPropertyByName(fontBoldPropertyName).getObject();
            } else {
                bold  = CCUtil.getBooleanPropertyByName(field, fontBoldPropertyName);
            }

            String fontItalicPropertyName = ExcelToolkit.getFontItalicPropertyNamebyObject(field);
            if(field instanceof JHyperLinkRslt) {
                italic = (Boolean)((JHyperLinkRslt) field).getPropertyByName(fontItalicPropertyName).getObject();
            } else {
                italic = CCUtil.getBooleanPropertyByName(field, fontItalicPropertyName);
            }
            cfont.setBoldStyle(bold);
            cfont.setItalic(italic);
        }
        
        String fontSizePropertyName = ExcelToolkit.getFontSizePropertyNamebyObject(field);
        short fontSize = 0;
        if(field instanceof JHyperLinkRslt) {
            fontSize = Short.parseShort(((JHyperLinkRslt) field).getPropertyByName(fontSizePropertyName).getObject().toString());
        } else {
            fontSize = (short) CCUtil.getIntPropertyByName(field, fontSizePropertyName);
        }
        int fontHeightTwips = (short) (Unit.convertUnitToInch(fontSize) * 1440);
        cfont.setFontHeight((short) fontHeightTwips);
        if(!(field instanceof JHyperLinkRslt)) {
            cfont.setStrickout(CCUtil.getBooleanPropertyByName(field, "StrikeOut"));
            if (CCUtil.getBooleanPropertyByName(field, "Underline")) {
                cfont.setUnderline((byte) 1);
            }
            cfont.setShadow(CCUtil.getBooleanPropertyByName(field, "Shadow"));
        } else {
        	if( CCUtil.getBooleanPropertyByName(field, "EnableHyperlinkOnExcel")) {
            	cfont.setUnderline((byte) 1);	
            }
        }
        	
        xf.setAtrFnt(true);
        xf.setFontIndex((short) globalWorksheet.getFontIndex(cfont));
    }
    
    /**
     * Paragraph text gets the cache's style for width 10 and line style 0 on all four sides; other
     * objects convert "BorderWidth" to twips and look up each side's line style.
     */
    private void applyBorders(JRVisiableResult field, Xf xf) {
    	short excelBorderStyle;
    	short borderStyle;
    	
    	if(field instanceof DSParagraphText) {
			excelBorderStyle = cache.getExcelBorderStyle(10, 0);
			
			xf.setBorderTop(excelBorderStyle);
			xf.setBorderLeft(excelBorderStyle);
			xf.setBorderBottom(excelBorderStyle);
			xf.setBorderRight(excelBorderStyle);
    	} else {
            borderStyle = (short) (Unit.convertUnitToInch(CCUtil.getIntPropertyByName(field, "BorderWidth")) * 1440);
    		int[] arr = new int[4];
            for(int i=0; i<4; i++) {
            	arr[i] = CCUtil.getIntPropertyByName(field, BORDERLINENAME[i]);
            }
            short[] styles = new short[4];
			for(int i=0; i<4; i++) {
				styles[i] = cache.getExcelBorderStyle(borderStyle, arr[i]);
			}
			xf.setBorderTop(styles[0]);
			xf.setBorderLeft(styles[1]);
			xf.setBorderBottom(styles[2]);
			xf.setBorderRight(styles[3]);
		}
	}

	/**
	 * Same per-side lookup as the non-paragraph branch of applyBorders, with the crosstab minimum
	 * applied per side.
	 */
	private void applyCrosstabBorders(JRVisiableResult field, Xf xf) {
        short borderStyle = (short) (Unit.convertUnitToInch(CCUtil.getIntPropertyByName(field, "BorderWidth")) * 1440);
        int[] arr = new int[4];
        for(int i = 0; i < 4; i++) {
        	arr[i] = CCUtil.getIntPropertyByName(field, BORDERLINENAME[i]);
        }
        short[] styles = new short[4];
        for(int i = 0 ;i < 4; i++){
        	styles[i] = cache.getExcelBorderStyle(borderStyle, arr[i]);
        	
        	// crosstab fields always get at least a thin border
			if (field instanceof DSCTField) {
				if(styles[i] == 0){
					styles[i] = 1;
				}
			}
		}
		xf.setBorderTop(styles[0]);
		xf.setBorderLeft(styles[1]);
		xf.setBorderBottom(styles[2]);
		xf.setBorderRight(styles[3]);
    }

    /**
     * Mode 0 reads the object's own property ("wordWrap" for hyperlink results, "WordWrap"
     * otherwise), mode 1 never wraps, mode 2 always wraps, and any other mode does not wrap. When
     * not wrapping, the Xf is left untouched.
     */
    private void applyWordWrap(JRVisiableResult field, int wordWrap, Xf xf) {
    	boolean wrap = false;
    	if(wordWrap == 0) {
    		if(!(field instanceof JHyperLinkRslt))
    			wrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");
    		else if(field instanceof JHyperLinkRslt)
	    		wrap = CCUtil.getBooleanPropertyByName(field, "wordWrap");
    		else{
    			wrap = false;
    		}
    	} else if(wordWrap == 1) {
    		wrap = false;
    	} else if(wordWrap == 2) {
    		wrap = true;
    	}
        if (wrap) {
        	xf.setAtrAlc(true);
        	xf.setWrap(wrap);
        }
    }
    
    /**
     * Reads picture bytes from the record column named by "ColumnName". "MediaType" 2 means the
     * type is detected from the bytes; type 1 is decoded with the BMP reader and types 4 and 0 by
     * the default toolkit. Other types or a null column give no image, and nothing is added.
     */
    private void loadPicture(DSPicture picture, int row, int col, int rowSpan, int colSpan, HLink link) throws IOException {
        DbBinary picDb = (DbBinary) picture.getRecord().getCell(CCUtil.getStringPropertyByName(picture, "ColumnName"));
        Image image = null;
        byte[] b = null;
        if (!picDb.isNull()) {
            b = picDb.get();
            int imageType = (Integer) picture.getPropertyByName("MediaType").getObject();
    
            if (b != null) {
                if (imageType == 2) {
                    imageType = PictureFileFormatDetector.getPictureFileType(b);
                }
                if (imageType == 1) {
                    BitmapReader br = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(b)));
                    if (br != null) {
                        image = Toolkit.getDefaultToolkit().createImage(br.getMemImgSrc());
                    }
                } else if (imageType == 4 || imageType == 0) {
                    image = Toolkit.getDefaultToolkit().createImage(b);
                }
            }
        }
        
        // The border width is in points at 72 per inch; the line style comes from the first side
        // with a positive style, so one style serves all sides.
        int borderWidth = (int)(Unit.convertUnitToInch(CCUtil.getIntPropertyByName(picture, "BorderWidth")) * 72.0);
        int[] arr = new int[4];
        int lineStyle = 0;
        for(int i = 0; i < 4; i++) {
        	arr[i] = CCUtil.getIntPropertyByName(picture, BORDERLINENAME[i]);
        	if(arr[i] > 0){
        		lineStyle = arr[i];
        		break;
        	}
        }
        
        // A border color is taken only when some side has a style; otherwise it stays -1.
        int borderColor = -1;
        if (image != null) {
            if (lineStyle > 0){
            	Color c = CCUtil.getColorPropertyByName(picture, "BorderColor");
            	if(c != null)
            		borderColor = ExcelColor.calculateColor(c);
            }
            int excelStyle = 0;
            // Style 1 maps to 0, 2 to 7, 3 to 2 and 4 to 9; no styled side or other values leave
            // 0.
            switch(lineStyle){
            case 1 :
            	excelStyle = 0;
            	break;
            case 2 :
            	excelStyle = 7;
            	break;
            case 3 :
            	excelStyle = 2;
            	break;
            case 4 :
            	excelStyle = 9;
            	break;
            }            
            addBorderedImage(image, row, col, rowSpan, colSpan, (short)excelStyle, borderColor, borderWidth, link);
        }
    }

    /**
     * Labels go through addLabel with the global sheet, other records through addCell. A type 8
     * link whose value starts with this sheet's "sheet<n>!A" prefix is held for flushPendingLinks;
     * any other link is added at once.
     */
    private void addBlankCell(Blank cell, HLink link) {
        if(cell instanceof BLabel) {
	    	currentSheet.addLabel((BLabel)cell, globalWorksheet);
        } else {
        	currentSheet.addCell(cell);
        }
        if(link != null) {
            if (link.getType() == 8 && link.getValue().startsWith("sheet" + sheetIndex + "!A")) {
                pendingLinks.add(link);
            } else {
	            currentSheet.addHyperLink(link);
            }
	    }
    }
    
    /**
     * Spans count extra rows and columns, so they are incremented to reach the first row and
     * column after the image: row 3 with row span 1 ends at offset 0 of row 5. A null image adds
     * nothing.
     */
    private void addSpannedImage(Image image, int rowFrom, int colFrom,
            int rowSpan, int colSpan, HLink link) throws IOException {
        rowSpan ++;
        colSpan ++;
    	if (image == null) {
            return;
        }
    	byte[] buffer = ExcelToolkit.encodeImg(image);
        ChartLocInfo loc = new ChartLocInfo((short) colFrom, (short) 0, (short) rowFrom, (short) 0, (short) (colFrom + colSpan), (short) 0,
        		(short) (rowFrom + rowSpan), (short) 0);
        currentSheet.addPicture(globalWorksheet, "picture.jpg", new ImgInfo(loc, buffer), link);
    }
    
    private void addImageCell(Image image, ChartLocInfo loc, HLink link) throws IOException {
        if (image == null) {
            return;
        }
        byte[] buffer = ExcelToolkit.encodeImg(image);
    	currentSheet.addPicture(globalWorksheet, "picture.jpg", new ImgInfo(loc, buffer), link);
    }

    /**
     * Builds native chart info for the chart; when the writer reports an error, its error image is
     * placed at the anchor instead.
     */
    private void writeChart(DSChartPlatform chart, ChartLocInfo loc) throws IOException {
        ExcelChartWriter cWriter = new ExcelChartWriter(globalWorksheet, encoding, cache);
        cWriter.createChartInfo(chart);
        if(cWriter.isError()) {
            addImageCell(cWriter.getErrorImage(), loc, null);
        } else {
        	ChartInfo c = cWriter.getChartInfo();
            c.setChartLocInfo(loc);
            currentSheet.addChart(c, globalWorksheet, encoding);
        }
    }

    /**
     * Draws the picture through the image engine; a null image adds nothing.
     */
    private void addRenderedPicture(DSPicture picture, ChartLocInfo loc, HLink link) throws IOException {
        Image image = imageEngine.getImage(true, false, picture).getImage();
        if (image == null)
        	return;

        addImage(picture, image, loc, link);
    }

    private void addMap(DSMap map, ChartLocInfo loc, HLink link) throws IOException {
        addImageCell(new JReportMap().getMapImage(map), loc, link);
    }
    
    /**
     * Clips images of objects inside a container to the container's height, then reuses encoded
     * bytes per key: field images are keyed through imageKey, other objects through their
     * template. The first use encodes the image and writes it to a temporary file from the cache;
     * later uses read the bytes back from that file.
     */
    private void addImage(JRVisiableResult cell, Image image, ChartLocInfo loc, HLink link) throws IOException {
        if (image == null) {
            return;
        }
        
    	if(cell.getParent() instanceof DSContainer) {
            DSContainer ds = (DSContainer) cell.getParent();
            Rectangle r = ds.getBounds();
            
            // The copy keeps the full width and is drawn from the top, so only the bottom part is
            // cut off.
            if (image.getHeight(null) > r.getHeight()) {	// clip to the container height
                BufferedImage bi = new BufferedImage(image.getWidth(null), (int)r.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics td = bi.getGraphics();
                td.drawImage(image, 0, 0, null);
                td.dispose();
                image = bi;
            }
        }

        String key = "";
        if (cell instanceof DSField) {
            key = imageKey(image);
        } else {
            key = templateImageKey(cell, image);
        }
        File temp = (File) imageFileCache.get(key);
        byte[] b;
        if (temp == null) {
            temp = cache.getNextTemporaryFile();
            b = ExcelToolkit.encodeImg(image);

            FileOutputStream out = new FileOutputStream(temp);
            out.write(b);
            out.close();

            imageFileCache.put(key, temp);
        } else {
            FileInputStream in = new FileInputStream(temp);
            int len = in.available();

            b = new byte[len];
            in.read(b);
            in.close();
        }
        writeImage(b, loc, link);
    }

    /**
     * Caches keys per Image instance; the key is returned as text so that both key kinds share
     * imageFileCache.
     */
    private String imageKey(Image image) {
        Object valueObj = imageKeyCache.get(image);
        if (valueObj != null) {
            return "" + valueObj.toString();
        }

        int key = ExcelToolkit.genImageKey(image);
        imageKeyCache.put(image, new Integer(key));
        return "" + key;
    }

    /**
     * Templates whose picture can change per object (a formula on "PictureName", or database
     * fields) are not cached, so each such object gets a key from its own image.
     */
    private String templateImageKey(JRVisiableResult cell, Image image) {
        DSTemplatible tmpl = cell.getTemplate();

        Object keyObject = templateKeys.get(tmpl);
        if (keyObject != null) {
            return keyObject.toString();
        }

        String key = imageKey(image);
        if (!(CCUtil.isChangeByFormularProperty(cell, "PictureName") || cell instanceof DSDBField)) {
        	templateKeys.put(tmpl, key);
        }

        return key;
    }

    /**
     * The picture gets a new link built from only the value and type of the given one; errors
     * while adding are logged and not thrown.
     */
    protected void writeImage(byte[] b, ChartLocInfo loc, HLink link) {
        try {
            HLink cacheLink = null;
            if (link != null) {
            	cacheLink = new HLink(link.getValue(), link.getType());
            }
            currentSheet.addPicture(globalWorksheet, "picture.jpg", new ImgInfo(loc, b), cacheLink);
        } catch (Exception e) {
            if (JRLog.isError(2)) {
            	JRLog.error(2, 2405108, e);
            }
        }
    }

    /**
     * Shapes whose info reports type 4 are not added.
     */
    private void addShape(DSShape shape, ChartLocInfo loc) {
        ShapesInfo s = createShapesInfo(shape, loc);
        if(s.getType() != 4)
        	currentSheet.addShapes(globalWorksheet, s);
    }

    /**
     * Only object types with bit 0x10 set produce shape info; for others null is returned. Type 22
     * reads line color, width and style, other types border and background. Object types 18, 19,
     * 20 and 23 map to shape types 4, 3, 30 and 2, others to 1; line styles 0, 2, 3 and 4 map to
     * -1, 6, 2 and 8, others to 0. Widths are in points.
     */
    private ShapesInfo createShapesInfo(DSShape shape, ChartLocInfo loc) {
        ShapesInfo s = null;
        int type = shape.getObjectType();
        int shapeType = 1;
        int lineType = 0;

        if ((type & 0x10) == 16) {
            Color bodyColor = null;
            Color borderColor = null;
            int bodyrgb = -1;
            int borderrgb = 0;
            float width = 0;
            int style = 0;

            if(type != 22) {
                borderColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
                bodyColor = CCUtil.getColorPropertyByName(shape, "Background");
                width = (float) (Unit.convertUnitToInch(CCUtil.getIntPropertyByName(shape, "BorderWidth")) * 72.0D);
                style = CCUtil.getIntPropertyByName(shape, "BorderStyle");
            } else {
                borderColor = CCUtil.getColorPropertyByName(shape, "LineColor");
                width = (float) (Unit.convertUnitToInch(CCUtil.getIntPropertyByName(shape, "LineWidth")) * 72.0D);
                style = CCUtil.getIntPropertyByName(shape, "LineStyle");

            }

            switch(type) {
                case 18 :
                    shapeType = 4;
                    break;
                case 19 :
                    shapeType = 3;
                    break;
                case 20 :
                    shapeType = 30;
                    break;
                case 23 :
                    shapeType = 2;
                    break;
            }

            // Without a background the body color stays -1; without a border color the border
            // stays 0.
            if (bodyColor != null) {
                bodyrgb = bodyColor.getRGB() & 0xffffff;
            }

            if (borderColor != null) {
                borderrgb = borderColor.getRGB() & 0xffffff;
            }

            switch(style) {
                case 0 :
                    lineType = -1;
                    break;
                case 2 :
                    lineType = 6;
                    break;
                case 3 :
                    lineType = 2;
                    break;
                case 4 :
                    lineType = 8;
                    break;
            }

            s = new ShapesInfo(loc, shapeType, (short) lineType, borderrgb, width, bodyrgb);

            // Type 20 also carries its "CornerFactor" converted to inches.
            if (type == 20) {
                s.setCorner(Unit.convertUnitToInch(CCUtil.getIntPropertyByName(shape, "CornerFactor")));
            }

        }
        return s;
    }
    
    /**
     * Encodes the image and anchors it over the span as addSpannedImage does, with the border
     * style, color and width carried in the image info.
     */
    private void addBorderedImage(Image image, int row, int col, int rowSpan, int colSpan, 
    		short lineType, int borderClr, int borderWidth, HLink link) throws IOException {
        if (image == null) {
            return;
        }

        byte[] b;
    	b = ExcelToolkit.encodeImg(image);
        rowSpan ++;
        colSpan ++;
        
        ChartLocInfo loc = new ChartLocInfo((short) col, (short) 0, (short) row, (short) 0, (short) (col + colSpan), (short) 0,
        		(short) (row + rowSpan), (short) 0);
		    currentSheet.addPicture(globalWorksheet, "picture.jpg", new ImgInfo(loc, b, lineType, borderClr, borderWidth, (short) 0), link);
        
    }

    /**
     * Merges the rectangle from the anchor over rowSpan extra rows and colSpan extra columns, and
     * fills every cell but the anchor with a blank using xFIndex so the merged cells share the
     * anchor's format. Example: anchor (5,3), rowSpan 1, colSpan 2 covers rows 5–6 and columns 3–5
     * and adds 5 blanks. Spans of 0 and 0 add nothing.
     */
    private void mergeCells(int rowFrom, int colFrom, int rowSpan, int colSpan, int xFIndex) {
        if (colSpan > 0 || rowSpan > 0) {
    		Region region = new Region(rowFrom, (short) colFrom, rowFrom + rowSpan, (short) (colFrom + colSpan));
    		currentSheet.addMergeRegion(region);
    		
    		for(int i = 0; i < rowSpan + 1; i++) {
    			for(int j = 0; j < colSpan + 1; j++) {
    				if (i != 0 || j !=0) {
    		            currentSheet.addCell(new Blank(rowFrom + i, colFrom + j, xFIndex));
    				}
    			}
    		}
        }
    }

    /**
     * True from newSheet until an addCells call sees a cell; close skips the flush while it is
     * true.
     */
    private boolean empty = true;
    /**
     * Chart list from setCharts; while it is null, addCells adds no charts.
     */
    private List charts;
	

    /**
     * Creates the worksheet with the current encoding and name, then applies header, footer, print
     * options and column widths. On-screen gridlines are always turned off; printed gridlines
     * follow the setting.
     */
    private void newSheet() {
    	currentSheet = new Worksheet(encoding);
	    empty = true;
	    currentSheet.setSheetName(sheetName);
	    available = true;
	    
        if (headerText != null && headerText.length()!=0) {
        	currentSheet.setHeader(headerText);
        }
        if (footerText != null && footerText.length()!=0) {
        	currentSheet.setFooter(footerText);
        }
    	currentSheet.setGridLine(false);
    	currentSheet.setPrintGridlines(printGridlines);
    	currentSheet.setPrintLandscape(landscape);
	    
	    if (columnWidths != null) {
	        int len = columnWidths.length;
	        int width;
	        for (int i = 0; i < len; i++) {
	            width = toExcelUnits(columnWidths[i]);
	            currentSheet.setColumnWidth((short) i, (short) width);
	        }
	    }
    }

    /**
     * Same-sheet type 8 links waiting for flushPendingLinks.
     */
    private Vector pendingLinks;
    /**
     * Arrays of picture or map, anchor and type 8 link, waiting for flushPendingPictures.
     */
    private Vector pendingPictures;

    /**
     * Works from last to first. Each value "sheet<n>!A<k>" keeps its prefix and has k replaced
     * with rowStarts[k] + 1, the 1-based row where block k began: with rowStarts {0, 40, 80},
     * "sheet2!A1" becomes "sheet2!A41". Both lists are cleared afterwards.
     */
    private void flushPendingLinks() {
        if (pendingLinks != null && pendingLinks.size() > 0) {
            int len = pendingLinks.size() - 1;
            for (int i = len; i >= 0; i--) {
                HLink link = (HLink) pendingLinks.get(i);
                String val = link.getValue();

                String tag = val.substring(0, val.lastIndexOf('A') + 1);
                int nodeIndex = Integer.parseInt(val.substring(val.lastIndexOf('A')+1));

                
                int index = rowStarts.get(nodeIndex) + 1;
                if(link != null) {
                	HLink lk = new HLink(link.getRowF(), link.getRowL(), link.getColF(), link.getColL(), tag + index, 8);
		            currentSheet.addHyperLink(lk, globalWorksheet, encoding, null, true);
		        }
            }
            pendingLinks.clear();
            rowStarts.clear();
        }
    }

    /**
     * Rewrites each link's target the same way as flushPendingLinks, then draws the map or picture
     * with it. It reads rowStarts, so it must run before flushPendingLinks clears that list.
     */
    private void flushPendingPictures() throws IOException {
        if (null != pendingPictures && pendingPictures.size() > 0) {
            int len = pendingPictures.size() - 1;
            for (int i = len; i >= 0; i--) {
                Object[] picInfo = (Object[]) pendingPictures.get(i);
                Object picture = picInfo[0];
                ChartLocInfo loc = (ChartLocInfo) picInfo[1];
                HLink link = (HLink) picInfo[2];
                if (null != link) {
                    String val = link.getValue();
                    String tag = val.substring(0, val.lastIndexOf('A') + 1);
                    int nodeIndex = Integer.parseInt(val.substring(val.lastIndexOf('A') + 1));
                    int index = rowStarts.get(nodeIndex) + 1;
                    link.setValue(tag + index);
                }
                if (picture instanceof DSMap) {
                    addMap((DSMap) picture, loc, link);
                } else {
                    addRenderedPicture((DSPicture) picture, loc, link);
                }
            }
            pendingPictures.clear();
        }
    }

    /**
     * Pictures go first because flushPendingLinks clears rowStarts, which the picture pass needs;
     * both must finish before the sheet goes to the workbook.
     */
    private void flushSheet(Worksheet sheet) throws IOException {
        flushPendingPictures();
        flushPendingLinks();

        addToBook(sheet);
    }

    /**
     * Overridable step that hands a finished sheet to the workbook.
     */
    protected void addToBook(Worksheet sheet) throws IOException {
        _workBook.add(sheet);
    }

    private String fontName(String originName) {
    	return cache.getExcelFontName(originName);
    }

    /* converts report units to Excel size units */
    private int toExcelUnits(int c) {
        // Converts report units to inches through Unit and scales them by a fixed factor; used for
        // column widths, row heights and anchor offsets.
        return (int) (Unit.convertUnitToInch(c) * 3510.8571);
    }
    
    /**
     * Builds an anchor from the image cell's start and end cells plus offsets. Each positive
     * offset is scaled by the width of its column or the height of its row (the index is clamped
     * to the last known entry and to 0, with rows counted from fromRow) and then converted; zero
     * or negative offsets become 0. Example: a column offset of 50 in a column of width 100 gives
     * toExcelUnits(800).
     */
    protected ChartLocInfo genChartLocInfoByICell(ExcelImageCell cell, int fromRow){
        int maxWidthIndex = columnWidths.length - 1;
        int maxHeightIndex = rowHeights.length - 1;
        
        int[] offsets = new int[4];
        offsets[0] = cell.getStartColOffset();
        offsets[1] = cell.getStartRowOffset();
        offsets[2] = cell.getEndColOffset();
        offsets[3] = cell.getEndRowOffset();
        
        for (int i = 0; i < 4; i ++) {
        	int index;
        	short offset;
	        if (offsets[i] > 0) {
	        	if (i % 2 == 0) {
	        		// even entries are column offsets, odd entries row offsets
	        		index = Math.min(i == 0 ? cell.getStartCol() : cell.getEndCol(), maxWidthIndex);
					if (index < 0)
						index = 0;
					offset = (short)toExcelUnits((short)(offsets[i] * 1600 / columnWidths[index]));
	        	} else {
	        		index = Math.min((i == 1 ? cell.getStartRow() : cell.getEndRow()) - fromRow, maxHeightIndex);
					if (index < 0)
						index = 0;
					offset = (short)toExcelUnits(((int)((short)(offsets[i] * 1000	/ rowHeights[index])/2.5)));
	        	}
	        } else {
	        	offset = 0;
	        }
	        offsets[i] = offset;
        }

        return new ChartLocInfo((short) cell.getStartCol(), (short) offsets[0], (short) cell.getStartRow(), (short) offsets[1], (short) cell.getEndCol(), (short) offsets[2],
        		(short) cell.getEndRow(), (short) offsets[3]);
    }
    
    /**
     * Computes the cell's rectangle in block-relative indexes (row minus fromRow, last row and
     * column as start plus span) and claims it whole when it is free, marking it processed. When
     * any part is taken, findLargestFreeArea looks for another rectangle inside it and the cell is
     * moved and resized to match. Returns the claimed area, or 0 when nothing was found.
     */
    private int claimArea(byte[][] reqs, ExcelCell cell, int fromRow) {
        int maxWidthIndex = columnWidths.length - 1;
        int maxHeightIndex = rowHeights.length - 1;
        
        int row1 = clampIndex(cell.row - fromRow, 0, maxHeightIndex);
        int row2 = clampIndex(row1 + cell.rowSpan, 0, maxHeightIndex);
        int col1 = clampIndex(cell.col, 0, maxWidthIndex);
        int col2 = clampIndex(cell.col + cell.colSpan, 0, maxWidthIndex);
        
        int area = (row2 - row1 + 1) * (col2 - col1 + 1);
        
        Point start = new Point(col1, row1);
        Point end = new Point(col2, row2);
        
        if (hasUsedArea(reqs, start, end)) {
            area = findLargestFreeArea(reqs, start, end, true);
            
            cell.col = start.x;
            cell.colSpan = end.x - cell.col;
            cell.row = start.y + fromRow;
            cell.rowSpan = end.y - start.y;
            
        } else {
        	markArea(reqs, start, end);
        }
        
        return area;        
    }
    
    // indexes are used unchanged
    private int clampIndex(int i, int min, int max) {
    	return i;
	}
    
    /**
     * The top-left cell counts as taken only when it is already processed, so any other mark there
     * does not block it; every other cell must be EMPTY_CELL.
     */
    private boolean hasUsedCell(byte[][] reqs, int row1, int col1, int row2, int col2) {
        for (int i = row1; i <= row2; i++) {
            for (int j = col1; j <= col2; j++) {
            	if ((j == col1) && (i == row1)) {
            		if(reqs[i][j] == ExportToXlsType1.PROCESSED_CELL) {
            			return true;
            		}
            		continue;
            	}
            	
            	if(reqs[i][j] != ExportToXlsType1.EMPTY_CELL) {
                	return true;
            	}
            }
        }
        return false;
    }

    private boolean hasUsedArea(byte[][] reqs, Point start, Point end) {
        return (hasUsedCell(reqs, start.y, start.x, end.y, end.x));
    }

    /**
     * Recursive search inside start..end; start and end are updated in place to the chosen
     * rectangle. When the top-left cell is taken (processed at the root, anything non-empty deeper
     * down), the start moves one column right if dropping the first column leaves at least as many
     * cells as dropping the first row; if that finds nothing, it moves one row down. Otherwise the
     * rectangle grows from the start cell, keeping the largest free one, which is then marked
     * processed.
     */
    private int findLargestFreeArea(byte[][] reqs, Point start, Point end, boolean root) {
        int row1 = start.y;
        int col1 = start.x;
        int row2 = end.y;
        int col2 = end.x;
        
        int candidateArea = 0;
        
        if ((root && reqs[row1][col1] == ExportToXlsType1.PROCESSED_CELL) || (!root && reqs[row1][col1] != ExportToXlsType1.EMPTY_CELL)) {
        	// move right first when the area is wider
        	if ((row2 - row1 + 1) * (col2 - col1) >= (row2 - row1) * (col2 - col1 + 1) && col1 < col2) {
        		start.setLocation(col1 + 1, row1);
        		candidateArea = findLargestFreeArea(reqs, start, end, false);
        	}
			if(candidateArea == 0 && row1 < row2) {
                start.setLocation(col1, row1 + 1);
                candidateArea = findLargestFreeArea(reqs, start, end, false);
            }
        } else {
            // Example: start (0,0), end (2,1), row 0 = empty, empty, processed and row 1 all
            // empty: row 0 grows to columns 0–1 (area 2) and stops at the processed cell; row 1
            // reaches area 4 at column 1, while column 2 would include the processed cell, so
            // columns 0–1 of rows 0–1 are taken.
            candidateArea = 1;
            int maxCol = col2;
            boolean hasOccupiedCell = false;
            end.setLocation(start.x, start.y);
            for (int i = row1; i <= row2 && !hasOccupiedCell; i++) {
                for (int j = col1; j <= col2; j++) {
                	if (j == col1 && i == row1) {
                		continue;
                	}
                	// A taken cell in the first column ends growth downward.
                	if (j == col1 && reqs[i][j] != ExportToXlsType1.EMPTY_CELL) {
                        hasOccupiedCell = true;
                        break;
                    }
                	
                    int area = (i - row1 + 1) * (j - col1 + 1);
                    
                    // maxCol narrows the columns tried in later rows once an occupied cell is met
                    // left of it.
                    if (area > candidateArea && j <= maxCol) {
                        if (reqs[i][j] != ExportToXlsType1.EMPTY_CELL) {
                            if(j < maxCol)
                                maxCol = j;
                            break;
                        }
                        if (hasUsedCell(reqs, row1, col1, i, j)) {
                            break;
                        }
                        
                        candidateArea = area;
                        end.setLocation(j, i);
                    }
                }
            }
            markProcessed(reqs, row1, col1, end.y, end.x);
        }
        
        return candidateArea;
    }

    private byte[][] markProcessed(byte[][] reqs, int row1, int col1, int row2, int col2) {
        for (int i = row1; i <= row2; i++) {
            for (int j = col1; j <= col2; j++) {
                reqs[i][j] = ExportToXlsType1.PROCESSED_CELL;
            }
        }
        return reqs;
    }
    
    /**
     * Marks a rectangle that was wholly free as processed, so later cells in the block see it as
     * taken.
     */
    private byte[][] markArea(byte[][] reqs, Point start, Point end) {
        for (int i = start.y; i <= end.y; i++) {
            for (int j = start.x; j <= end.x; j++) {
                reqs[i][j] = ExportToXlsType1.PROCESSED_CELL;
            }
        }
        return reqs;
    }
    
    public void clearCachFile(){
    	ExportToXlsType1.deleteTemporaryPath(tempFile);
    }
    
    /**
     * @param charts The charts to set.
     */
    protected void setCharts(List charts) {
        if (charts != null) {
            this.charts = charts;
        } else {
            this.charts = null;
        }
    }
    
    protected int getCurrentSheetN() {
    	return sheetIndex;
    }
}
