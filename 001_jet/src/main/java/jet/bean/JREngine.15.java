package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Report engine bean. It exports reports to text, PostScript and HTML through ExportEngine,
 * reading either a result file or the live report. addListener keeps the last status text and B
 * the last caught Throwable.
 */
public class JREngine implements Externalizable, JReportPrintListener,
        EngineListener1, EngineExecuter, FinishedListener,
        ExportFinishListener, tokenChecker, ReportEngine {
    private static String GetCurrentUniverse;
    /**
     * Stays "No Report Load" until an export sets it to "OK" or to an error message.
     */
    private String addListener = "No Report Load";
    private JReportEngine cacheLoadedReports = null;
    private String check = null;
    private ResultSet checkToken = null;
    private Vector clearReferedBy;
    Hashtable I;
    String Z = null;
    private EngineErrorImpl getBindInfos;
    private String getDataSetInfo = null;
    Throwable B = null;
    private String getFullFileName = null;
    private boolean getDataSetInfos = true;
    private JetRptReportSet getAvailableMediaTray = null;
    private JDataService getCommunicator = null;
    private int contains = -1;
    private CPUToken deleteWherePortion = null;

    private JRSetEngine getExportFormat = null;
    public ReportSetEngineAPI getReportSetEngineAPI() {
        // A null return means getDataSetInfos is false; addListener then holds the text of
        // getDataSetInfo.
        check();
        if (!getDataSetInfos) {
            addListener = getDataSetInfo;
            return null;
        }
        return getExportFormat;
    }

    /**
     * The set is kept here and passed on to getExportFormat; getReportSet reads it back from
     * getExportFormat, not from this field.
     */
    public void setReportSet(JetRptReportSet reportSet) {
        getAvailableMediaTray = reportSet;
        getExportFormat.I(reportSet);
    }

    public JetRptReportSet getReportSet() {
        return getExportFormat.getReportSet();
    }

    /**
     * @return int
     */
    public int getEngineType() {
        return getExportFormat.C();
    }

    public void clearEngine() {
    }

    /**
     * export the report in the format given by the "export_type" entry
     *
     * @param params  the params which are need for exporting
     * @return boolean true means the export operation have run successfully, false else
     */
    public boolean exportTo(Hashtable params) {
        JetRptReportSet reportSet = getExportFormat.getReportSet();
        // Names are defaulted only when a report set is loaded; without one, params go to the
        // exporter unchanged.
        if (reportSet != null) {
            String reportName = (String) params.get("rpt_name");
            String viewName = (String) params.get("view_name");
            // When rpt_name is absent, view_name is replaced too, even if supplied, so the pair
            // always names the current report and its current view. Both are written back into
            // params for the per-format methods.
            if (reportName == null) {
                reportName = reportSet.getCurReportId();
                viewName = reportSet.getCurReport().getCurViewName();
                params.put("rpt_name", reportName);
                params.put("view_name", viewName);
            }

            if (viewName == null) {
                viewName = reportSet.getReport(reportName).getCurViewName();
                params.put("view_name", viewName);
            }
        }
        // export_type is required and must be a decimal string; a missing or non-numeric value
        // makes parseInt throw NumberFormatException. Codes: 0 HTML, 5 text, 2 PDF, 3 PostScript,
        // 4 RTF, 6 XLS; any other code returns false.
        int type = Integer.parseInt((String) params.get("export_type"));
        boolean successful = false;
        switch (type) {
            case 0:
                successful = exportToHtml(params);
                break;
            case 5:
                successful = exportToText(params);
                break;
            case 2:
                successful = exportToPdf(params);
                break;
            case 3:
                successful = exportToPS(params);
                break;
            case 4:
                successful = exportToRtf(params);
                break;
            case 6:
                exportToXls(params);
                break;
        }
        return successful;
    }

    @Override
    public boolean exportToText(ExportInfo exportInfo, TextParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        // With a result file, a page list selects the pages. An IOException leaves cmr null, which
        // the null check below turns into a false result.
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                GetCurrentUniverse(ex);
                B = ex;
            }
        } else {
            // Missing names fall back to the set's current report and its current view; without a
            // report set, false is returned before any state is changed.
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            // The number passed differs per format: 5 for text, 6 for PostScript, 1 for HTML.
            // getFullFileName is set before the communicator is built, and the exits below reset
            // it to null.
            getFullFileName =
                    I(reportName, 5);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        // No communicator means nothing to export; state is cleared the same way as after a
        // finished export.
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        // An error type of 1 here stops the export before timing starts or the start call is made.
        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        // This start call with 0L and true is paired with the call after both exports, which
        // passes the elapsed milliseconds and false. Both calls are guarded the same way, so they
        // must be moved or removed together.
        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export text at@" + ts);
                }
                ExportEngine.exportToTextFile(cmr, exportFileName, param, contains());

                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                // A thread error is copied into addListener, but it makes the export fail only
                // when the error type is 1; otherwise the result stays true with the message kept.
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        // File and stream outputs are independent: when both are given, both are written from the
        // same cmr, each in its own try, so a failure in one does not skip the other. The stream's
        // elapsed time is measured from the shared begin, so it includes the file export (file 800
        // ms, stream 300 ms gives 1100 ms).
        if (exportStream != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export text stream at@" + ts);
                }
                ExportEngine.exportToTextStream(cmr, exportStream, param, contains());
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        // Duration spans both outputs, for example begin 1000 and end 3500 give 2500 ms.
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        // Runs after both outputs whatever their result, so the next export starts with
        // getFullFileName null.
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    // directory part of the path, or the working directory when there is none
    private String check(String path) {
        File f = new File(path);
        String clusterFile;
        if (path.endsWith(f.getName()))
            clusterFile = f.getParent();
        else
            clusterFile = f.getParent() + File.separator + f.getName();
        if (clusterFile != null)
            return clusterFile;
        return System.getProperty("user.dir");
    }

    /**
     * This map-based variant writes only to export_file_name. Only ExpException and
     * JRStopEngineException are caught; other exceptions propagate to the caller.
     */
    private boolean exportToText(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 5);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");
        boolean successful = true;
        // Flags are strings parsed by Tools.parseBoolean, defaulting to false when absent.
        boolean normalText = Tools.parseBoolean((String) params.get("b_normal_text"), false);
        boolean hasHeadFoot = Tools.parseBoolean((String) params.get("b_has_head_foot"), false);
        boolean compress = Tools.parseBoolean((String) params.get("b_compress"), false);
        boolean forWin = Tools.parseBoolean((String) params.get("b_for_win"), false);
        // delimiter is required and must be a Character; a missing entry throws
        // NullPointerException on the unboxing.
        char delimiter = ((Character) params.get("delimiter")).
                charValue();
        boolean repeat = Tools.parseBoolean((String) params.get("b_report"), false);
        boolean useQuoteMark = Tools.parseBoolean((String) params.get("quote_mark"), false);

        // Absent resolution and user-defined sizes stay 0. HTML defaults resolution to 96 instead.
        int resolution = 0;
        String resolutionStr = (String) params.get(
                "resolution");
        if (resolutionStr != null)
            resolution = Integer.parseInt(resolutionStr);

        int udchWidth = 0;
        String udchWidthStr = (String) params.get("udch_width");
        if (udchWidthStr != null)
            udchWidth = Integer.parseInt(udchWidthStr);

        int udchHeight = 0;
        String udchHeightStr = (String) params.get("udch_height");
        if (udchHeightStr != null)
            udchHeight = Integer.parseInt(udchHeightStr);

        if (exportFileName != null) {
            try {
                TextParameter param = new TextParameter();
                param.setNormalTextFile(normalText);
                param.setHasHeadFoot(hasHeadFoot);
                param.setCompress(compress);
                param.setForWinExport(forWin);
                param.setResolution(resolution);
                param.setDelimiter(delimiter);
                param.setRepeat(repeat);
                param.setUseQuoteMark(useQuoteMark);
                param.setUDCHHeight(udchHeight);
                param.setUDCHWidth(udchWidth);
                ExportEngine.exportToTextFile(cmr, exportFileName, param, contains());
            } catch (ExpException ex) {

                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                successful = false;
            }
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    @Override
    public boolean exportToPS(ExportInfo exportInfo, PSParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                GetCurrentUniverse(ex);
                B = ex;
            }
        } else {
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            getFullFileName =
                    I(reportName, 6);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export ps at@" + ts);
                }
                ExportEngine.exportToPsFile(cmr, exportFileName, param, contains());

                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        if (exportStream != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export ps stream at@" + ts);
                }
                ExportEngine.exportToPsStream(cmr, exportStream, param, contains());
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    /**
     * The only option read is b_no_margin; like the text variant, it writes only to a file.
     */
    private boolean exportToPS(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 6);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");
        boolean successful = true;
        boolean noMargin = Tools.parseBoolean((String) params.get("b_no_margin"), false);

        if (exportFileName != null) {
            try {
                PSParameter param = new PSParameter();
                param.setNoMargin(noMargin);
                ExportEngine.exportToPsFile(cmr, exportFileName, param, contains());
            } catch (ExpException ex) {
                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                successful = false;
            }
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    /**
     * Image type is fixed at 0 and DHTML is always off in this variant; the remaining options come
     * from string entries in params.
     */
    private boolean exportToHtml(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 1);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null)
            return false;
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");

        boolean successful = true;
        boolean noMargin = Tools.parseBoolean((String) params.get("b_no_margin"), false);
        boolean chartApplet = Tools.parseBoolean((String) params.get("b_chart_applet"), false);
        boolean multiFile = Tools.parseBoolean((String) params.get("b_multi_file"), false);
        boolean incDrillDownFile = Tools.parseBoolean((String) params.get("b_inc_drill_down_file"), false);
        boolean hyperlink = Tools.parseBoolean((String) params.get("b_hyperlink"), false);
        boolean pageNo = Tools.parseBoolean((String) params.get("b_pageno"), false);
        boolean absolute = Tools.parseBoolean((String) params.get("b_absolute"), false);
        int exportImageType = 0;


        int browserType = 0;
        String browserStr = (String)
                params.get("browser");
        if (browserStr != null)
            browserType = Integer.parseInt(browserStr);

        // 96 is used unless the caller supplies a resolution.
        int resolution = 96;
        String resolutionStr = (String)
                params.get("resolution");
        if (resolutionStr != null)
            resolution = Integer.parseInt(resolutionStr);

        int overflowType = 0;
        String overflowTypeStr = (String)
                params.get("over_flow_type");
        if (overflowTypeStr != null)
            overflowType = Integer.parseInt(overflowTypeStr);

        String title = (String) params.get("title");

        int[] pageNumberList = (int[])
                params.get("page_number_list");

        int[][] pageNumberRange = (int[][])
                params.get("page_number_range");

        if (exportFileName != null) {
            try {
                HtmlParameter param = new HtmlParameter();
                param.setDhtml(false);
                param.setIsExportAppletChart(chartApplet);
                param.setIsExportToMultiFiles(multiFile);
                param.setIsIncludeDrillDownFile(incDrillDownFile);
                param.setIsNoMargin(noMargin);
                param.setExportImageType(exportImageType);
                param.setHasHyperlink(hyperlink);
                param.setHasPageNumber(pageNo);
                param.setIsAbsoluteFontSize(absolute);
                param.setBrowserType(browserType);
                param.setResolution(resolution);
                param.setOverflowType(overflowType);
                param.setTitle(title);


                List haveDrillDown = ExportEngine.exportToHtmlFile(
                        cmr, exportFileName, param, contains());

                // The returned list is copied into a new Vector, so later changes to the list do
                // not reach clearReferedBy.
                clearReferedBy = new Vector(haveDrillDown);
            } catch (ExpException ex) {
                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                return false;
            }
        }

        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    @Override
    public boolean exportToHtml(ExportInfo exportInfo, HtmlParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
                GetCurrentUniverse(ex);
            }
        } else {
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            getFullFileName = I(reportName, 1);
            if (param.getisPlsExporter()) {
                cmr = getCommunicator(reportName, viewName, false);
            } else {
                cmr = getCommunicator(reportName, viewName);
            }
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        // Unlike the text and PostScript variants, Z(reportName, null) is not called on this path.
        if (cmr == null) {
            getFullFileName = null;
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export html at@" + ts);
                }
                List haveDrillDown = null;
                if (param.getisPlsExporter()) {
                    haveDrillDown = ExportEngine.exportToPlsHtmlFile(
                            cmr, exportFileName, param, contains());
                } else {
                    haveDrillDown = ExportEngine.exportToHtmlFile(
                            cmr, exportFileName, param, contains());
                }
                // clearReferedBy is replaced only when the exporter returns a list, so a null
                // result keeps the previous list.
                if (haveDrillDown != null) {
                    clearReferedBy = new Vector<>(haveDrillDown);
                }
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (ExpException ex) {
                successful = false;
                B = ex;
                GetCurrentUniverse(ex);
            } catch (JRStopEngineException e) {
                successful = false;
            } catch (Throwable ex) {
                successful = false;
                B = ex;
                GetCurrentUniverse(ex);
            }
        }
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }
}
