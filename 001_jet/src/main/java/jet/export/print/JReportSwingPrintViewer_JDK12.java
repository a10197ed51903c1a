/*
 * Prints a report through a Java PrinterJob, one Printable callback per printed sheet. The static
 * print method measures the first report page in points and builds or reuses a PageFormat,
 * optionally through a page dialog. It then installs a JReportPrintBook around a private viewer
 * copy, optionally shows a print dialog, and starts printReport directly or behind a progress
 * dialog. print(Graphics, ...) maps each sheet index to a report page. When a page needs several
 * sheets, it also shifts the viewer so that each sheet shows one tile. The resolution of the
 * communicator is set to 72 while rendering and restored afterwards. pageFormat is static, so one
 * call's layout carries into the next.
 */
package jet.export.print;

import com.mirevo.awt.JPrinterGraphics;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

import jet.JRStopEngineException;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;

public class JReportSwingPrintViewer_JDK12
		extends JReportSwingPrintViewer
		implements Printable {

	/**
	 * Slot positions in the array built by getPageMetrics: four page-area values, then four
	 * printable-area values.
	 */
	private static byte IDX_X = 0;
	private static byte IDX_Y = 1;
	private static byte IDX_WIDTH = 2;
	private static byte IDX_HEIGHT = 3;

	private static byte IDX_PRINTABLE_X = 4;
	private static byte IDX_PRINTABLE_Y = 5;
	private static byte IDX_PRINTABLE_WIDTH = 6;
	private static byte IDX_PRINTABLE_HEIGHT = 7;

	private PrinterJob printerJob;
	private boolean showPageDialog=false;

	/**
	 * One-based number of the report page currently laid out for printing; 0 means none yet.
	 */
	private int lastPage = 0;

	/**
	 * Tile counts per report page. Zero in both means not yet computed; once set, they are reused
	 * unchanged.
	 */
	private int pagesDown = 0;
	private int pagesAcross = 0;

	private static PageFormat pageFormat;

	/**
	 * Private, so instances come only from the static print method.
	 */
	private JReportSwingPrintViewer_JDK12( Communicator comm, float scale ) {
		super( comm, scale );
	}

	private int printPage ( Graphics g, PageFormat pageFormat, int pageIndex ) {
		int returnVal = Printable.NO_SUCH_PAGE;
		// pageIndex is zero-based and report pages are one-based, so sheet 0 prints report page 1.
		if ( pageIndex + 1 <= getTotalPageNumber() ) {
			int tempRes = -1;
			try {
				// Navigation for printing is kept out of the undo/redo history.
				doSaveUndoRedoInfo = false;
				lastPage = pageIndex + 1;
				gotoPage( lastPage, false );
				doSaveUndoRedoInfo = true;
				tempRes = curComm.getResolution();
				curComm.setResolution( 72 );
				addChild();
			}
			catch ( JRStopEngineException se ) {
				// A stopped engine ends the job by reporting no such page. The resolution is not
				// yet changed from its original value at this point in that case.
				return Printable.NO_SUCH_PAGE;
			}
			paintAll( new JPrinterGraphics((Graphics2D)g,printerJob) );
			returnVal = Printable.PAGE_EXISTS;

			if ( tempRes != -1 )
				curComm.setResolution( tempRes );
		}
		return returnVal;
	}

	public Thread printReport ( boolean blocking, PrinterJob printerJob ) {
		this.printerJob = printerJob;
		return super.printReport( blocking );
	}

	int countPages( Communicator comm, PageFormat pageFormat ) {
		// Without a page dialog, every report page is printed on exactly one sheet.
		if (!showPageDialog) {
			pagesDown = 1;
			pagesAcross = 1;
		}
		if (pagesDown == 0 && pagesAcross == 0) {
			double pageValues[] = getPageMetrics( comm );
			Rectangle pageSize = new Rectangle( (int)pageValues[IDX_X],
									  (int)pageValues[IDX_Y],
									  (int)pageValues[IDX_WIDTH],
									  (int)pageValues[IDX_HEIGHT] );
			int pageWidth = I(pageFormat.getWidth());
			int pageHeight = I(pageFormat.getHeight());
			int diffX = Math.abs(pageSize.width - pageWidth);
			int diffY = Math.abs(pageSize.height - pageHeight);
			// Within 4 points on both axes counts as a match. For example, a 612 x 792 report page
			// on a 612 x 792 Letter format gives 1.
			if (diffX < 4 && diffY < 4) {
				pagesDown = 1;
				pagesAcross = 1;
				return 1;
			}
			else
				return computePages( pageFormat, pageSize );
		}
		else
			return pagesDown * pagesAcross;
	}

	private int computePages( PageFormat pageFormat, Rectangle pageBounds ) {
		if (!showPageDialog) {
			pagesDown = 1;
			pagesAcross = 1;
		}
		if (pagesDown == 0 && pagesAcross == 0) {
			if ( JRLog.isTrace( 5 ) ) {
				JRLog.indent( "Printing in JDK1.2" );
				JRLog.error( 5, 5402651, pageFormat );
				JRLog.error( 5, 5402652, pageFormat.getPaper() );
				JRLog.error( 5, 5402653, pageFormat.getOrientation() + "" );
				JRLog.error( 5, 5402654, pageFormat.getPaper().getWidth() + "*" + pageFormat.getPaper().getHeight() );
				JRLog.error( 5, 5402655, pageFormat.getPaper().getImageableWidth()+ "*" + pageFormat.getPaper().getImageableHeight() );
				JRLog.error( 5, 5402656, pageFormat.getPaper().getImageableX()+ "*" + pageFormat.getPaper().getImageableY() );
				JRLog.error( 5, 5402657, pageBounds );
			}

			int printableX = I(pageFormat.getPaper().getImageableX());
			int printableY = I(pageFormat.getPaper().getImageableY());
			int pageWidth = I(pageFormat.getWidth());
			int pageHeight = I(pageFormat.getHeight());

			// Consumes the passed rectangle's size. The do-while always counts at least one tile.
			// Example: width 1000, page width 612, imageable X 0 gives 1000 -> 388 -> -224, so
			// pagesDown = 2.
			pageBounds.width -= printableX;
			do {
				pagesDown++;
				pageBounds.width -= pageWidth - printableX;
			} while( pageBounds.width > 0 );
			pageBounds.height -= printableY;
			do {
				pagesAcross++;
				pageBounds.height -= pageHeight - printableY;
			} while( pageBounds.height > 0 );

			if ( JRLog.isTrace( 5 ) ) {
				JRLog.error( 5, 5402658, pagesDown + "*" + pagesAcross );
				JRLog.deIndent( "Printing in JDK1.2" );
			}
		}
		return pagesDown * pagesAcross;
	}

	public int print ( Graphics g, PageFormat pageFormat, int pageIndex ) {
		Rectangle bounds = getBounds();
		int pWidth = I(pageFormat.getWidth());
		int pHeight = I(pageFormat.getHeight());

		boolean trace = JRLog.isTrace( 5 );
		if ( trace )
			JRLog.indent( "print method..." );

		// In the one-tile case each sheet index is a report page index.
		if ( pagesDown == 1 && pagesAcross == 1 ) {
			if ( trace )
				JRLog.error( 5, 5402659 );
			return printPage( g, pageFormat, pageIndex );
		}
		else {
			int totalPages = computePages(pageFormat, bounds);
			// Example: with 2 x 2 tiles (4) and pageIndex 5, this gives report page 2 and tile 1.
			int pageNum = pageIndex/totalPages + 1;
			int pageSeg = pageIndex % totalPages;
			int returnVal = Printable.NO_SUCH_PAGE;
			if ( trace )
				JRLog.error( 5, 5402660, pageIndex + ", curPageNum:" + getCurrentPageNumber() + ", curPrintPageNum:" + pageNum );
			if ( pageNum <= getTotalPageNumber() ) {
				int tempRes = -1;
				// Navigation and the resolution change happen only on a page's first tile. Later
				// tiles reuse the layout, and tempRes stays -1 so there is nothing to restore.
				if ( pageNum != lastPage ) {
					try {
						lastPage = pageNum;
						doSaveUndoRedoInfo = false;
						gotoPage( pageNum, false );
						doSaveUndoRedoInfo = true;
						tempRes = curComm.getResolution();
						curComm.setResolution( 72 );
						addChild();
					}
					catch ( JRStopEngineException se ) {
						return Printable.NO_SUCH_PAGE;
					}
				}
				Point p = getPageOrigin(pageSeg, pageFormat, bounds);
				// Negative origins move the viewer up and left so that the chosen tile lands in
				// the imageable area.
				viewerClient.setLocation(p.x,p.y);
				if (trace)
					JRLog.error( 5, 5402661, viewerClient.getBounds() );
				paintAll( new JPrinterGraphics((Graphics2D)g,printerJob) );
				returnVal = Printable.PAGE_EXISTS;

				if ( tempRes != -1 )
					curComm.setResolution( tempRes );
			}
			if ( trace )
				JRLog.deIndent( "print method..." );
			return returnVal;
		}
	}

	/*
	 *
	 * Various print methods to allow for the control to print itself in a number
	 * of ways.
	 *
	 */
	public static void print( JFrame parent,
			   Communicator comm,
			   PrinterJob pj,
			   boolean pageDlg,
			   PageFormat reportPageFormat,
			   boolean directToPrinter,
			   JReportPrintListener printListener,
			   boolean blockUser,
			   boolean defaultPage ) {
		print(parent, comm, pj, pageDlg, reportPageFormat, directToPrinter, printListener, blockUser, defaultPage, null);
	}
	/*
	 *
	 * Various print methods to allow for the control to print itself in a number
	 * of ways.
	 *
	 */
	public static void print( JFrame parent,
			   Communicator comm, PrinterJob pj,
			   boolean pageDlg, PageFormat format,
			   boolean directToPrinter,
			   JReportPrintListener printListener,
			   boolean blockUser, boolean defaultPage, String jobName) {
		PageFormat defPage = null;

		double pageValues[] = getPageMetrics( comm );
		// A report without pages prints nothing; getPageMetrics has already logged it.
		if ( pageValues==null ) {
			return;
		}

		double pageWidth = pageValues[IDX_WIDTH];
		double pageHeight = pageValues[IDX_HEIGHT];

		double printableX = pageValues[IDX_PRINTABLE_X];
		double printableY = pageValues[IDX_PRINTABLE_Y];

		boolean isLandscape = false;
		// Orientation follows the report: landscape when the first page is wider than it is tall.
		if ( pageWidth > pageHeight ) {
			isLandscape = true;
		}
		PrinterJob printJob = null;
		if (pj != null) {
			printJob = pj;
		} else {
			printJob = PrinterJob.getPrinterJob();
			// A supplied job keeps its own name. A new job gets the passed name, or a default when
			// it is empty.
			if ( jobName == null || jobName.length() == 0 ) {
				jobName = "JReport";
			}
			printJob.setJobName( jobName );
		}

		// Snapshot taken so that the shared format can be put back if the user cancels the print
		// dialog.
		PageFormat oldFormat = pageFormat == null ? null : (PageFormat) pageFormat.clone();
		if ( format != null ) {
			pageFormat = format;
		}
		else {
			boolean usePrinterDefault = false;
			Paper defaultPageFormatPaper;
			Paper pageFormatPaper;
			// A format kept from an earlier call is reused; the printer default is used only the
			// first time.
			if ( pageFormat == null ) {
				pageFormat = printJob.defaultPage();
			}
			defaultPageFormatPaper = pageFormat.getPaper();

			if ( defaultPage ) {
				if ( isLandscape )
					pageFormat.setOrientation( PageFormat.LANDSCAPE );
				else
					pageFormat.setOrientation( PageFormat.PORTRAIT );

				defPage = printJob.pageDialog( pageFormat );
				pageFormatPaper = defPage.getPaper();
			}
			else {
				pageFormatPaper = pageFormat.getPaper();
				usePrinterDefault = true;
			}

			// Without a print service, nothing is printed.
			if(printJob.getPrintService() == null){
				JRLog.error(2, 2402602);
				return;
			}

			Paper userPaper = new Paper();

			if ( usePrinterDefault ) {
				if ( isLandscape ) {
					pageFormat.setOrientation( PageFormat.LANDSCAPE );
				}
				else {
					pageFormat.setOrientation( PageFormat.PORTRAIT );
				}
			}

			if ( defaultPage || JReportSwingPrinter.isJdk13() || JReportSwingPrinter.isJdk14OrLater() )  {
				userPaper.setSize( pageFormatPaper.getWidth(), pageFormatPaper.getHeight() );
			}

			// The report's printable offsets are used only when none of the runtime checks match.
			// Otherwise the imageable area covers the whole paper, and the report's own margins
			// are drawn as page content.
			if ( !JReportSwingPrinter.isJdk12() &&  !JReportSwingPrinter.isJdk13() &&  !JReportSwingPrinter.isJdk14OrLater() )  {
				userPaper.setImageableArea( printableX, printableY, pageFormatPaper.getWidth() - printableX, pageFormatPaper.getHeight() - printableY );
			}
			else {
				userPaper.setImageableArea( 0, 0, pageFormatPaper.getWidth(), pageFormatPaper.getHeight() );
			}

			// Let the user (if any) have any new changes
			// they made to the format via the dialog
			if (defaultPage) {
				defPage.setPaper( userPaper );
				// Swap format
				pageFormat = defPage;
			}
			else {
				pageFormat.setPaper( userPaper );
			}
		}

		JReportSwingPrintViewer_JDK12 printCopy = new JReportSwingPrintViewer_JDK12( comm, 1.0f );
		// This controls tiling: when false, countPages and computePages force one sheet per page.
		printCopy.showPageDialog=defaultPage;
		printJob.setPageable( new JReportPrintBook( pageFormat, printCopy,comm ) );

		boolean doPrinting = true;
		if ( pageDlg ) {
			doPrinting = printJob.printDialog();
		}
		if ( doPrinting ) {
			if ( printListener != null)
				printCopy.addPrintListener( printListener );

			// The progress dialog listens to the print copy and is given the print thread so it
			// can follow the job.
			if ( directToPrinter ) {
				printCopy.printReport( blockUser, printJob );
			}
			else {
				PrintSwingDialog dlg = new PrintSwingDialog( parent );
				printCopy.addPrintListener ( dlg );
				dlg.setPrintThread( printCopy.printReport( blockUser, printJob ) );
				dlg.show();
			}
		}
		else {
			// Cancelling the print dialog restores the format saved before this call.
			pageFormat = oldFormat;
		}
	}

	/**
	 * Returns the page area and printable area of the first report page in points,
	 * or null if the report has no page.
	 */
	private static double[] getPageMetrics( Communicator curComm ) {
		// The array holds eight values, in points.
		double[] metrics = new double[IDX_PRINTABLE_HEIGHT + 1];	// IDX_PRINTABLE_HEIGHT is last element in the array

		// Wait for the entire communicator to load
		waitCommunicator( curComm );

		CommEnumeration ce = new CommEnumeration( curComm );
		DSPage apage = null;
		if ( ce.hasMoreElements() ) {
			apage = (DSPage)ce.nextElement();
		}
		if(apage == null){//Report without page in it
			 if(JRLog.isError(2))
				 JRLog.error(2, 2402601);
			 return null;
		}
		Rectangle pageSize = apage.getPageArea();
		Rectangle printableArea = apage.getPrintableArea();

		// Report units are converted to inches and then multiplied by 72 to give points. For
		// example, 8.5 inches becomes 612.
		metrics[IDX_X] = Unit.convertUnitToInch( pageSize.x ) * 72.0;
		metrics[IDX_Y] = Unit.convertUnitToInch( pageSize.y ) * 72.0;
		metrics[IDX_WIDTH] = Unit.convertUnitToInch( pageSize.width ) * 72.0;
		metrics[IDX_HEIGHT] = Unit.convertUnitToInch( pageSize.height ) * 72.0;

		metrics[IDX_PRINTABLE_X] = Unit.convertUnitToInch( printableArea.x ) * 72.0;
		metrics[IDX_PRINTABLE_Y] = Unit.convertUnitToInch( printableArea.y ) * 72.0;
		metrics[IDX_PRINTABLE_WIDTH] = Unit.convertUnitToInch( printableArea.width ) * 72.0;
		metrics[IDX_PRINTABLE_HEIGHT] = Unit.convertUnitToInch( printableArea.height ) * 72.0;

		return metrics;
	}

	private Point getPageOrigin ( int pageSeg, PageFormat format, Rectangle bounds ) {
		int pOffX = I(format.getPaper().getImageableX());
		int pOffY = I(format.getPaper().getImageableY());
		int pWidth = I(format.getImageableWidth());
		int pHeight = I(format.getImageableHeight());
		// Tiles run across pagesDown columns before moving to the next row. Example: pagesDown 2,
		// tile 3, imageable size 540 x 720, offsets 36/36 gives dX 720 and dY 540, so the origin
		// is (36 - 540 + 1, 36 - 720 + 1) = (-503, -683).
		int dX = ( pageSeg / pagesDown ) * pHeight;
		int dY = ( pageSeg - (pageSeg / pagesDown) * pagesDown ) * pWidth;
		return new Point( pOffX - dY+1, pOffY - dX+1);
	}

	/**
	 * Prints the report through the printer job at a resolution of 72.
	 */
	public void doPrint() {
		// Uses the printerJob stored by printReport(boolean, PrinterJob), so that call has to come
		// first.
		int tempRes = curComm.getResolution();
		curComm.setResolution( 72 );
		res = 72;
		try {
			printerJob.print();
		}
		catch ( PrinterException pe ) {
			if ( JRLog.isError( 2 ) )
				JRLog.error( 2, pe );
			return;
		}
		finally{
			// Restores the caller's resolution even when the print fails. A PrinterException is
			// logged and not rethrown.
			curComm.setResolution( tempRes );
		}
	}
}
