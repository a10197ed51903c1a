/*
 * Builds Excel worksheets for the report area given by bounds. It gathers column layout from
 * containers and opens a sheet through a SplitSheetMaker, then turns each section into a row
 * template, formulas and cells. Calls must follow this order: addToColTemplate for each container,
 * then initSheetMaker, then calculateCol, which needs the sheet maker and discards the column
 * maker. After that, each section takes prepareCurrentRowTemplate, searchCurrentFormular and
 * addCurrentCells, and closeWorkSheet runs once at the end. rowStart and totalRows carry the row
 * offset from one section to the next.
 */
package jet.export.excel.type1;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jet.JRStopEngineException;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.export.excel.ExcelCache;
import jet.export.util.LongKeyHashtable;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;

public class LogicSplit{
	private Communicator communicator;
	private CommEnumeration enumeration;
	private GlobalWorksheet addCells;
	private Locale	locale;

	private int calculate;
	private float clear;
	private ExportToXlsType1 close;
	private ExcelRowTemplateMaker rowMaker;	
	private ExcelSheetMaker sheetMaker;
	private ExcelFomular formular;
	private String sheetName;
	private int[] columnWidths;
	private LongKeyHashtable rowHeights;
	private LongKeyHashtable rowImageTemplate;
	private LongKeyHashtable rowTemplate;
	private LongKeyHashtable rowImageMap;
	private int[] rowHeightValues;
	private ArrayList printableObjects;
	private ArrayList cells;
	/**
	 * Holds one table per section, sized rows by columns, which is handed to the sheet maker
	 * together with cells.
	 */
	private byte cellData[][];
	private int rowStart;
	private int totalRows;
	/**
	 * Advances by one on each prepareCurrentRowTemplate call.
	 */
	private int sheetCounter = 0;
	
	public final static int COLTEMPLATEMAKER = 1;
	public final static int ROWTEMPLATEMAKER = 2;
	public final static int FORMULARMAKER    = 3;
	public final static int CELLADD          = 4;
	public final static int CLOSESHEET       = 5;
	
	private ExcelCache     cache;
	private boolean		   landScape = false;
	private ExcelColTemplateMaker colTemplateMaker;
	private Rectangle bounds;
	
	
	public LogicSplit( 
			Communicator communicator,
			CommEnumeration enumeration,
			GlobalWorksheet addCells,
			Locale locale,
			Rectangle bounds,
			int calculate,
			float clear,
			ExportToXlsType1 close,
			ExcelFomular formular,
			ExcelCache cache
			)
	{
		this.cache = cache;
		this.communicator = communicator;
		this.enumeration = enumeration;
		this.addCells = addCells;
		this.locale = locale;
		this.calculate = calculate;
		this.clear = clear;
		this.rowStart = 0;
		this.totalRows = 0;
		this.close = close;
		this.formular = formular;
		rowMaker = new ExcelRowTemplateMaker(this.clear, this.cache );
		rowTemplate = new LongKeyHashtable();
		rowImageMap = new LongKeyHashtable();
		printableObjects = new ArrayList();
		this.bounds = bounds;
		landScape = close.isLandScape( bounds );
		colTemplateMaker = new ExcelColTemplateMaker( clear, this.cache );
	}	
	
	/**
	 * first process before sheet begin
	 */
	public void initSheetMaker( String exportName, Workbook workbook, int sheetNo, int maxRow )
	{
		// Column widths may still be null at this point; calculateCol passes them again once they
		// are computed.
		sheetMaker = new SplitSheetMaker( workbook ,addCells, enumeration, communicator ,close, cache ) ; 
		sheetMaker.setMaxRow( maxRow );
		sheetMaker.setExcelLandScape( landScape );
		sheetMaker.setColumnWidths( columnWidths );
		sheetMaker.setLocale( locale );
		sheetMaker.wordWrap( calculate );
		sheetMaker.setExcelFormula( formular );
		sheetMaker.setSheetNameKeyWords( exportName );
		sheetName = cache.getSheetName( exportName, sheetNo );
		sheetMaker.setCurrentSheetName( sheetName );
	}
	
	public void closeWorkSheet() throws IOException
	{
		sheetMaker.close();
	}
	
	public void addToColTemplate( DSContainer cEnum )throws IOException
	{
			colTemplateMaker.SearchContainer( cEnum, bounds );
	}

	
	public void calculateCol()
	{
		colTemplateMaker.calculate();
		columnWidths = colTemplateMaker.getColumnWidths();
		rowHeights = colTemplateMaker.getTemplate();
		rowImageTemplate = colTemplateMaker.getImageTemplate();	
		sheetMaker.setColumnWidths( columnWidths );
		sheetMaker.openWorkBook( sheetName );	
		// The column maker is dropped here, so addToColTemplate can no longer be used on this
		// instance.
		colTemplateMaker = null;
	}
	public void prepareCurrentRowTemplate( DSContainer cEnum, int sectionIdx ){
		clearRowHeightValues();
		rowMaker.clear();
		// Rows restart at 0 on the first call and whenever the previous addCells returned true;
		// otherwise this section continues below the earlier ones. For example, a first section of
		// 5 rows leaves totalRows at 5, so if addCells then returns false the next section starts
		// at row 5.
		if( cellsAdded )
		{
			rowStart = 0;
			totalRows = 0;
		}else{
			rowStart = totalRows;
		}
		close.I( sheetName, 0, rowStart, sheetCounter++ );
		rowMaker.SearchContainer( cEnum, sectionIdx, bounds, 0 );
		rowMaker.adjustYPositions();
		rowMaker.splitDSShapes();
		// calculate returns the number of rows in this section.
		totalRows += rowMaker.calculate();

		rowTemplate = rowMaker.getRowTemplate();
		rowImageMap = rowMaker.getRowImageTemplate();
		printableObjects = rowMaker.getPrintableObjects();
		rowHeightValues = rowMaker.getRowHeights();
		sheetMaker.setRowHeight(rowHeightValues , rowStart );
		// The table is sized from the row heights and the column widths, so calculateCol must have
		// run first.
		cellData = new byte[rowHeightValues.length][columnWidths.length ];
		cells = close.createCell(
			rowHeights,
			rowTemplate,
			rowImageTemplate,
			rowImageMap,
			printableObjects,
			rowStart,
			cellData
		);
	}
	public void searchCurrentFormular( DSContainer cEnum, int sectionIdx ) throws IOException, JRStopEngineException{
		int subIdx = -1;
		if( cEnum instanceof DSTableObject ){
			subIdx = ((DSTableObject)cEnum).getSubIdx();
		}else if( cEnum instanceof DSSubReport ){
			subIdx = ((DSSubReport)cEnum).getSubIdx();
		}
		// formular comes from the constructor and keeps its own sheet name, so that name is
		// swapped to this sheet for the search and restored afterwards.
		String tSheetName = formular.getSheetName();// temporary store sheet name.
		formular.setCurrentSheetName( sheetName );
		formular.searchContainer( cEnum, sectionIdx, rowHeights, rowTemplate, printableObjects, rowStart, true, subIdx );
		formular.setCurrentSheetName( tSheetName );
	}
	private boolean cellsAdded = true;
	public void addCurrentCells() throws IOException, JRStopEngineException{
		// Hands over cells and cellData and then drops them, so each call needs a fresh
		// prepareCurrentRowTemplate first.
		cellsAdded = sheetMaker.addCells( cells, rowStart, cellData, true );
		if( cellsAdded ){
			sheetName = sheetMaker.getCurrentSheetName();
		}
		cells = null;
		cellData = null;
	}
	
	private int index;
	public void setIndex( int idx ){
		this.index = idx;
	}
	public int getIndex()
	{
		return this.index;
	}
	private void clearRowHeightValues()
	{
		rowHeightValues = null;
	}

	class SplitSheetMaker extends ExcelSheetMaker{
		private ArrayList worksheets = new ArrayList();

		public SplitSheetMaker( 
			Workbook workBook,
			GlobalWorksheet cells,
			CommEnumeration enumeration,
			Communicator communicator,
			ExportToXlsType1 type,
			ExcelCache excelCache )
		{
			super( workBook, cells, enumeration, communicator, type, excelCache );
		}
		/**
		 * Sheets are held here instead of going straight to the workbook; close() adds them after
		 * super.close(), in the order they were received.
		 */
		protected void addToBook( Worksheet sheet ) throws IOException{
			worksheets.add( sheet );
		}
		public void close() throws IOException{
			super.close();
			for( int i=0; i<worksheets.size(); i++ ){
				_workBook.add( (Worksheet)worksheets.get( i ) );
			}
		}
	}
}
