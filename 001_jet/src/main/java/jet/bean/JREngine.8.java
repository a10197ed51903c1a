package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Report engine bean. The public export overloads fill in defaults and delegate to private
 * overloads that take a Communicator. The url overloads open and release their own communicator;
 * the others use the current one.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1,
		EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker,
		ReportEngine {
		
	public static final int GB;
	
	private static String GetCurrentUniverse;
	
	private String UNKNOWN = "";
	
	private boolean addFileQuery = false;
	
	/**
	 * Holds "No Report Load" until an export succeeds and sets "OK". Stream exports may instead
	 * set it to a thread error message.
	 */
	private String addListener = "No Report Load";
	
	private JReportEngine cacheLoadedReports = null;
	
	private int contains = -1;
	
	/**
	 * Takes the static GetCurrentUniverse value when the instance is built; later changes to the
	 * static do not reach existing instances.
	 */
	private String copyInto = JREngine.GetCurrentUniverse;
	
	private int[] currentThread;
	
	private static int currentTimeMillis;
	
	private CPUToken deleteWherePortion;
	
	Hashtable I;
	
	String Z = null;
	
	private EngineErrorImpl getBindInfos;
	
	private JDataService getCommunicator;
	
	Throwable B = null;
	
	/**
	 * Non-null only while one of the path or stream overloads is running.
	 */
	private String getFullFileName = null;

	public boolean exportToText(String url, String path, boolean normalTextFile) {
		try {
			// Each url overload opens its own communicator from url and currentThread. clearMem is
			// reached only once the export returns. An IOException while opening is logged at
			// error level 2 and becomes false.
			Communicator com = getCommunicator(url, currentThread);
			// Defaults: space delimiter and -1 for both DPI values and rowGroup. Compression is
			// off, quote marks and head/foot are on, forWinExport is true and udch is false.
			boolean ok = exportToText(com, path, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, int DPI_X,
			int DPI_Y) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, false, ' ', DPI_X, DPI_Y, false,
					-1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, -1, -1,
					false, -1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, false, -1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean useQuoteMark,
			boolean hasHeadFoot) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, false, -1, useQuoteMark, hasHeadFoot, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	@Override
	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport, boolean
			udch) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, udch);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String path, boolean normalTextFile) {
		boolean ok = false;
		// Text exports set copyInto(5); the PostScript overloads use 6 and the RTF overloads use
		// 8. getFullFileName holds this value only while the call runs and is reset to null
		// afterwards.
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			// I(null, null) runs only when a communicator was found, but Z(null, null) below runs
			// in both cases.
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		// Runs even when no communicator was available, in which case false is returned.
		Z((String) null, (String) null);
		return ok;
	}

	/**
	 * Stream form of the default text export; the stream is passed through as given.
	 */
	public boolean exportToText(OutputStream stream, boolean normalTextFile) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, stream, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, int DPI_X, int DPI_Y) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, false, ' ', DPI_X, DPI_Y, false,
					-1, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	@Override
	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y, false,
					-1, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	@Override
	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport, boolean
			udch) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, udch);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(OutputStream stream, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, stream, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	/**
	 * Exports the communicator's report as text to a file. An empty path falls back to
	 * the default base name with a <code>.txt</code> suffix; the delimiter is left unset
	 * when <code>udch</code> is true.
	 */
	private boolean exportToText(Communicator com, String url, boolean normalTextFile,
			boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress,
			int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean
			forWinExport, boolean udch) {
		boolean retStatus = false;
		I(com);
		// Error type 1 ends the export before the opening checkToken call, so the start and end
		// token calls stay paired. Keep this check ahead of the first checkToken.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long tm0 = System.currentTimeMillis();
		try {
			if (url.equals("")) {
				url = UNKNOWN() + ".txt";
			}
			// addFileQuery is cleared before every export, whatever an earlier call left in it.
			addFileQuery = false;
			TextParameter textParam = new TextParameter();
			textParam.setNormalTextFile(normalTextFile);
			if (!udch) {
				textParam.setDelimiter(delim);
			}
			textParam.setRepeat(repeat);
			textParam.setCompress(compress);
			textParam.setUseQuoteMark(useQuoteMark);
			textParam.setHasHeadFoot(hasHeadFoot);
			textParam.setForWinExport(forWinExport);
			textParam.setUDCHWidth(DPI_X);
			textParam.setUDCHHeight(DPI_Y);
			// tm0 is taken before the try so the elapsed time is available to the closing
			// checkToken even after a failure.
			Timestamp tm = new Timestamp(tm0);
			// The prefix from cacheLoadedReports is fetched once and reused for both trace
			// messages.
			String errMsg = cacheLoadedReports();
			// Trace output is guarded, so the message string is built only when level 6 tracing is
			// on; level 4 below carries the elapsed time.
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errMsg + "Export text at@" + tm);
			}
			ExportEngine.exportToTextFile(com, url, textParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// Success depends on GB(url), not only on the export call returning. When GB is false,
			// retStatus stays false and addListener keeps its earlier value.
			if (GB(url)) {
				retStatus = true;
				addListener = "OK";
			}
		} catch (Throwable t) {
			// Every Throwable lands here, including one from a null path at equals. It is stored
			// in B and passed to GetCurrentUniverse, and false is returned after the closing
			// checkToken.
			B = t;
			GetCurrentUniverse(t);
		}
		// The closing checkToken gets the elapsed time and runs on success and failure alike. For
		// example, tm0 of 1000 and a current time of 1250 report 250 ms.
		if (deleteWherePortion != null) {
			long tm1 = System.currentTimeMillis();
			tm1 -= tm0;
			deleteWherePortion.checkToken(this, tm1, false);
		}
		return retStatus;
	}

	/**
	 * Exports the communicator's report as text to a stream; the delimiter is left
	 * unset when <code>udch</code> is true.
	 */
	private boolean exportToText(Communicator com, OutputStream out, boolean normalTextFile,
			boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress,
			int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean
			forWinExport, boolean udch) {
		boolean retStatus = false;
		I(com);
		// Same ordering as the file export: the error type check comes before the opening
		// checkToken.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long tm0 = System.currentTimeMillis();
		try {
			addFileQuery = false;
			TextParameter textParam = new TextParameter();
			textParam.setNormalTextFile(normalTextFile);
			if (!udch) {
				textParam.setDelimiter(delim);
			}
			textParam.setRepeat(repeat);
			textParam.setCompress(compress);
			textParam.setUseQuoteMark(useQuoteMark);
			textParam.setHasHeadFoot(hasHeadFoot);
			textParam.setForWinExport(forWinExport);
			textParam.setUDCHWidth(DPI_X);
			textParam.setUDCHHeight(DPI_Y);
			Timestamp tm = new Timestamp(tm0);
			String errmsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errmsg + "Export text stream at@" + tm);
			}
			ExportEngine.exportToTextStream(com, out, textParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errmsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// A thread error does not by itself fail a stream export. Its message goes into
			// addListener, and the call still returns true unless the error type is 1.
			if (getThreadError() == null) {
				retStatus = true;
				addListener = "OK";
			} else {
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() != 1) {
					retStatus = true;
				}
			}
		} catch (Throwable t) {
			B = t;
			GetCurrentUniverse(t);
		}
		// Runs after both success and a caught Throwable, matching the opening checkToken call.
		if (deleteWherePortion != null) {
			long tm1 = System.currentTimeMillis();
			tm1 -= tm0;
			deleteWherePortion.checkToken(this, tm1, false);
		}
		return retStatus;
	}

	@Override
	public boolean exportToPS(String url, String path, boolean noMargin) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToPS(com, path, noMargin);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * Shorthand for exportToPS(url, path, false): margins are kept.
	 */
	public boolean exportToPS(String url, String path) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToPS(com, path, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * Margins are kept. An empty path falls back to the default .ps name in the private overload.
	 */
	public boolean exportToPS(String path) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, path, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	public boolean exportToPS(OutputStream out) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, out, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToPS(String path, boolean noMargin) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, path, noMargin);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Unlike the other path and stream overloads, this one does not delegate to the private stream
	 * export.
	 */
	public boolean exportToPS(OutputStream out, boolean noMargin) {
		boolean result = true;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			PSParameter psp = new PSParameter();
			psp.setNoMargin(noMargin);
			try {
				// This stream overload calls ExportEngine directly. It has no timing trace and no
				// thread error check, so its result comes only from the caught exceptions.
				ExportEngine.exportToPsStream(com, out, psp, contains());
			} catch (ExpException ee) {
				B = ee;
				GetCurrentUniverse(ee);
				result = false;
			} catch (JRStopEngineException jse) {
				result = false;
			}
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Exports the communicator's report as PostScript to a file. An empty path falls back
	 * to the default base name with a <code>.ps</code> suffix.
	 */
	private boolean exportToPS(Communicator com, String url, boolean noMargin) {
		// Unlike the text exports, this overload does not call I(com), check the error type or
		// call checkToken.
		boolean retStatus = false;
		try {
			if (url.equals("")) {
				url = UNKNOWN() + ".ps";
			}
			addFileQuery = false;
			PSParameter psParam = new PSParameter();
			psParam.setNoMargin(noMargin);
			long tm0 = System.currentTimeMillis();
			Timestamp tm = new Timestamp(tm0);
			String errmsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errmsg + "Export ps at@" + tm);
			}
			ExportEngine.exportToPsFile(com, url, psParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errmsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			if (GB(url)) {
				retStatus = true;
				addListener = "OK";
			}
		} catch (FileNotFoundException e) {
			// A missing file is passed to GetCurrentUniverse but, unlike ExpException, is not
			// stored in B.
			GetCurrentUniverse(e);
		} catch (ExpException ee) {
			B = ee;
			GetCurrentUniverse(ee);
		} catch (JRStopEngineException jse) {
			
			// the engine was stopped; the export is reported as failed
		}
		return retStatus;
	}

	/**
	 * Exports the communicator's report as PostScript to a stream.
	 */
	private boolean exportToPS(Communicator com, OutputStream out, boolean noMargin) {
		boolean retStatus = false;
		// The parameter is built outside the try because building it raises none of the caught
		// exceptions.
		PSParameter psp = new PSParameter();
		psp.setNoMargin(noMargin);
		try {
			long tm0 = System.currentTimeMillis();
			Timestamp tm = new Timestamp(tm0);
			String errMsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errMsg + "Export ps stream at@" + tm);
			}
			ExportEngine.exportToPsStream(com, out, psp, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// Same rule as the text stream export: a thread error still gives true unless the
			// error type is 1.
			if (getThreadError() == null) {
				retStatus = true;
				addListener = "OK";
			} else {
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() != 1) {
					retStatus = true;
				}
			}
		} catch (ExpException ee) {
			B = ee;
			GetCurrentUniverse(ee);
		} catch (JRStopEngineException jse) {
			
			// the engine was stopped; the export is reported as failed
		}
		return retStatus;
	}

	/**
	 * url names the report source to open, and path is the output file. Images are not rendered.
	 */
	public boolean exportToRtf(String url, String path) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToRtf(com, path, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * The single argument is used as the output path, and images are not rendered.
	 */
	public boolean exportToRtf(String url) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, url, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Stream form of the RTF export, with images not rendered.
	 */
	public boolean exportToRtf(OutputStream out) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, out, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToRtf(String url, boolean renderImages) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, url, renderImages);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	public boolean exportToRtf(OutputStream out, boolean renderImages) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, out, renderImages);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToRtf(String url, String path, boolean renderImages) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToRtf(com, path, renderImages);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}
	
} // end of class
