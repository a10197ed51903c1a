/*
 * Sends a print request to one of three viewer classes chosen by a version code, and maps paper
 * names to CustomMediaPaper values. The boolean entry point uses the JDK11 viewer when viewer12 is
 * true. Otherwise it tries the int overload with JDK12, and if that throws it calls the JDK12
 * viewer directly. The int overload wraps runtime failures in NoSuchPrintAttributeException.
 * attributeOrJob and pageFormat are cast inside each branch, so the caller must pass the type that
 * matches the branch taken.
 */
package jet.export.print;

import com.mirevo.util.JRLog;

import java.awt.PrintJob;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JFrame;

import jet.JRStopEngineException;
import jet.bean.CustomMediaMargin;
import jet.bean.CustomMediaPaper;
import jet.datastream.Communicator;

public class JReportSwingPrinter {
	/**
	 * Version codes read by the switch in the int overload; each one picks a viewer class.
	 */
	public static final int JDK11 = 0;
	public static final int JDK12 = 1;
	public static final int JDK14 = 2;

	public static void printInSameProcess(JFrame parent, Communicator comm,
			Object attributeOrJob, boolean pagination, Object pageFormat,
			boolean collate, JReportPrintListener l, boolean viewer12,
			boolean landscape, boolean print, String socket, String printer)
			throws JRStopEngineException {
		// When viewer12 is true, the JDK11 viewer is the one used, and pageFormat and the listener
		// are not passed to it.
		if (viewer12) {
			JReportSwingPrintViewer_JDK11.print(parent, comm, (PrintJob) attributeOrJob, collate, pagination,
					landscape, print, socket, printer);
		} else {
			try {
				// This first attempt passes the caller's socket and printer and an empty Vector.
				JReportSwingPrinter.printInSameProcess(parent, comm, attributeOrJob, pagination, pageFormat, collate,
						l, JDK12, landscape, print, socket, new Vector(),
						printer);
			} catch (Exception e) {
				// On any exception the JDK12 viewer is called directly, again with the socket.
				// The exception is only traced, at level 5.
				JReportSwingPrintViewer_JDK12.print(parent, comm, (PrinterJob) attributeOrJob, pagination,
						(PageFormat) pageFormat, collate, l, landscape, print, socket);
				if (JRLog.isTrace(5))
					JRLog.trace(5, e);
			}
		}
	}

	public static void printInSameProcess(JFrame parent, Communicator comm,
			Object attributeOrJob, boolean pagination, Object pageFormat,
			boolean collate, JReportPrintListener l, int swingVersion,
			boolean landscape, boolean print, String socket, Vector vec,
			String printer) throws NoSuchPrintAttributeException, JRStopEngineException {
		// A ClassCastException from a wrong attributeOrJob or pageFormat type is raised inside
		// this try, so it reaches the caller wrapped as NoSuchPrintAttributeException.
		try {
			switch (swingVersion) {
			// A code outside the three constants prints nothing and returns normally.
			default:
				//no supported
				break;
			case JDK11:
				JReportSwingPrintViewer_JDK11.print(parent, comm, (PrintJob) attributeOrJob, collate,
						pagination, landscape, print, socket, printer);
				break;
			case JDK12:
				JReportSwingPrintViewer_JDK12.print(parent, comm, (PrinterJob) attributeOrJob, pagination,
						(PageFormat) pageFormat, collate, l, landscape, print, socket);
				break;
			case JDK14:
				// A JDK14 request on an older runtime falls back to the JDK12 viewer with the
				// caller's PrinterJob and PageFormat.
				if (isJdk14OrLater()) {
					Vector vecm = new Vector();
					// The JDK14 viewer's pagination is set from the print flag, not from the
					// pagination argument, before printing starts.
					JReportSwingPrintViewer_JDK14.setPagination(print);
					vecm.add(new CustomMediaMargin(7f,7f,7f,7f,1000));
					
					// The caller's vec is passed through unchanged, and vecm holds exactly the one
					// margin built above.
					JReportSwingPrinter.printJDK14(parent,comm,pagination,collate,l,landscape,socket,vec, vecm,printer);
				} else {
					JReportSwingPrintViewer_JDK12.print(parent, comm, (PrinterJob) attributeOrJob, pagination,
							(PageFormat) pageFormat, collate, l, landscape, print, socket);
				}
				break;
			}
		} catch (RuntimeException e) {
			throw new NoSuchPrintAttributeException(e);
		}
	}

	public static void printJDK14(JFrame frame,Communicator comm, boolean pagination,
			boolean collate, JReportPrintListener l, boolean landscape,
			String socket,Vector vec, Vector vecm, String printer)  throws NoSuchPrintAttributeException {
		// The "return" trace is written only when the viewer returns normally, because a wrapped
		// exception skips it.
		JRLog.trace(4, "print_JDK14 begin");
		try{
			JReportSwingPrintViewer_JDK14.print_JDK14(frame,comm,pagination,collate,l,landscape,socket,vec, vecm,printer);
		}catch(RuntimeException re){
			throw new NoSuchPrintAttributeException(re);
		}
		
		JRLog.trace(4, "print_JDK14 return");

	}

	/**
	 * Compares strings lexicographically, not numerically: "1.3.1" gives false and "1.6.0" gives
	 * true. The text is cut at "version" only when the property contains that word.
	 */
	static boolean isJdk14OrLater() {
		String v = System.getProperty("java.version");
		int i = v.indexOf("version");
		if (i != -1)
			v = v.substring(i);
		return (v.compareTo("1.4.0") >= 0);
	}

	/**
	 * Matches "1.3" anywhere in the version string, not only as a prefix.
	 */
	static boolean isJdk13() {
		String v = System.getProperty("java.version");
		return (v.indexOf("1.3") != -1);
	}

	static boolean isJdk12() {
		String v = System.getProperty("java.version");
		return (v.indexOf("1.2") != -1);
	}
	
	/**
	 * Pairs of display name and paper constant. The row order fixes the order of getPaperList, and
	 * "default" comes first.
	 */
	private  static final Object[][] DEFAULT = {{"default", CustomMediaPaper.DEFAULT},{"Letter", CustomMediaPaper.NA_LETTER},{"Legal", CustomMediaPaper.NA_LEGAL},{"Executive", CustomMediaPaper.EXECUTIVE},{"Ledger", CustomMediaPaper.LEDGER},{"ISO-A4", CustomMediaPaper.ISO_A4},{"ISO-A3", CustomMediaPaper.ISO_A3},{"ISO-A2", CustomMediaPaper.ISO_A2},{"ISO-A5", CustomMediaPaper.ISO_A5},{"ISO-A6", CustomMediaPaper.ISO_A6},{"ISO-A7", CustomMediaPaper.ISO_A7},{"ISO-A8", CustomMediaPaper.ISO_A8},{"ISO-A9", CustomMediaPaper.ISO_A9},{"ISO-A10", CustomMediaPaper.ISO_A10},{"ISO-A1", CustomMediaPaper.ISO_A1},{"ISO-A0", CustomMediaPaper.ISO_A0},{"B0(ISO/DIN)", CustomMediaPaper.ISO_B0},{"B1(ISO/DIN)", CustomMediaPaper.ISO_B1},{"B2(ISO/DIN)", CustomMediaPaper.ISO_B2},{"B3(ISO/DIN)", CustomMediaPaper.ISO_B3},{"B4(ISO/DIN)", CustomMediaPaper.ISO_B4},{"B5(ISO/DIN)", CustomMediaPaper.ISO_B5},{"B6(ISO/DIN)", CustomMediaPaper.ISO_B6},{"B7(ISO/DIN)", CustomMediaPaper.ISO_B7},{"B8(ISO/DIN)", CustomMediaPaper.ISO_B8},{"B9(ISO/DIN)", CustomMediaPaper.ISO_B9},{"B10(ISO/DIN)", CustomMediaPaper.ISO_B10},{"C0(ISO/DIN)", CustomMediaPaper.ISO_C0},{"C1(ISO/DIN)", CustomMediaPaper.ISO_C1},{"C2(ISO/DIN)", CustomMediaPaper.ISO_C2},{"C3(ISO/DIN)", CustomMediaPaper.ISO_C3},{"C4(ISO/DIN)", CustomMediaPaper.ISO_C4},{"C5(ISO/DIN)", CustomMediaPaper.ISO_C5},{"C6(ISO/DIN)", CustomMediaPaper.ISO_C6}};
	

	/**
	 * Builds a new array on each call, so callers may change it without touching the table.
	 */
	public static String[] getPaperList(){
		int size = DEFAULT.length;
		String[] str_list = new String[size];
		for (int i =0; i< size; i++ ){
			str_list[i] = (String)DEFAULT[i][0];
		}

		return str_list;
	}
	
	/**
	 * The search is linear and case-sensitive through String.equals, so "ISO-A4" finds row 5
	 * (ISO_A4) but "iso-a4" does not.
	 */
	public static CustomMediaPaper getCustomMediaPaper(String key){
		int index =-1;
		for (int i = 0; i < DEFAULT.length; i++) {
			if (DEFAULT[i][0].equals(key)) {
				index = i;
				break;
			}
		}
		
		if(index!=-1) return (CustomMediaPaper)DEFAULT[index][1];
		
		// An unknown name, including null, produces a new CustomerPaper set up through I(key)
		// instead of an error.
		CustomerPaper cus_paper = new CustomerPaper();
		cus_paper.I(key);
		return cus_paper;
	}
}
