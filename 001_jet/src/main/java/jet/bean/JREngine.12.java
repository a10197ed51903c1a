package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.mail.mail;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

/**
 * Engine bean whose mail export and where-portion methods share the instance state below, so one
 * call can change flags such as getDesc that later calls read.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
   // name of the loaded reportset
   private String QOIV = "";

   private boolean addFileQuery = false;

   // status message of the last load
   private String addListener = "No Report Load";

   private JFrame append = null;

   private boolean applyStyleNls = false;

   private boolean buildFontMap = false;

   private boolean cacheLoadedCatalogs = true;

   private String changedVectorToHash = null;

   // catalog the where portions are saved into
   private JetUUniverse clearMemory = null;

   private String createEngineRuntimeInfo = null;

   int exportToMail;

   Hashtable I;

   private static SecurityData exportToXML;

   private String getAbsolutePath = null;

   private String getActualExportStyleGroup = null;

   private String getAllDatabaseNames = null;

   // whether the mail server needs authentication
   private boolean getAllPrinters = false;

   private Hashtable getAvailableQueryFields = null;

   private Hashtable getAvailableWherePortions = null;

   private JDataService getCommunicator;

   private boolean getCurRuntimeInfo = false;

   Throwable B = null;

   // set once a mail attachment has been produced
   boolean getDesc = false;

   private JRSetEngine getExportFormat = null;

   /**
    * Mails the report in every requested format. Does nothing when com is null. For a
    * precision-sensitive report, formats that ask for the other precision are produced in a
    * separate pass after a relayout.
    */
   void exportToMail(Communicator com, MailInformation mi, String reportName, String viewName, Map additionalFields, Map printerProperties, JFieldValueNLSManager fvnm) throws Exception {
      if (com != null) {
         int i;
         // Built without a PageFilter, unlike the per-user mails in exportToMultiMail.
         mail oTargetMail = new mail(null, QOIV);
         if (getAllPrinters) {
            mi.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
         }
         boolean emailedExcel = false;
         boolean emailedPDF = false;
         boolean emailedTIFF = false;
         boolean emailedRTF = false;
         boolean emailedJPEG = false;
         boolean emailedText = false;
         boolean emailedHTML = false;
         boolean emailedXML = false;
         boolean emailedSLK = false;
         boolean emailedLOTUS123 = false;
         boolean emailedClipBoard = false;

         RuntimeInfo rinfo = getCurRuntimeInfo(reportName);
         // Captured before any relayout, so the final pass below lays out with the settings of the
         // current run.
         EngineRuntimeInfo cinfo = EngineRuntimeInfo.createEngineRuntimeInfo(rinfo);
         // applyStyleNls only receives requested formats, and only when this table is non-null and
         // non-empty.
         Hashtable nlsformats = append(reportName);
         if (nlsformats != null && nlsformats.size() > 0) {
            if (mi.getMailFormat(8)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 8);
            }
            if (mi.getMailFormat(4)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 4);
            }
            if (mi.getMailFormat(7)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 7);
            }
            if (mi.getMailFormat(3)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 3);
            }
            if (mi.getMailFormat(6)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 6);
            }
            if (mi.getMailFormat(0)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 0);
            }
            if (mi.getMailFormat(2)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 2);
            }
            if (mi.getMailFormat(10)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 10);
            }
            if (mi.getMailFormat(9)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 9);
            }
            if (mi.getMailFormat(5)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 5);
            }
            if (mi.getMailFormat(1)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 1);
            }
         }

         // The deferred-format passes apply only to precision-sensitive reports. Other reports
         // skip straight to the final produce step.
         if (this.isPrecisionSensitive(reportName)) {
            if (rinfo.isHighPrecision()) {
               // In a high-precision run, a format whose precise value is 1 is switched off and
               // remembered. It is produced later, after a relayout with high precision off.
               if (mi.getMailFormat(3) && mi.getPrecise(3) == 1) {
                  emailedExcel = true;
                  mi.setMailFormat(3, false);
               }

               if (mi.getMailFormat(8) && mi.getPrecise(8) == 1) {
                  emailedClipBoard = true;
                  mi.setMailFormat(8, false);
               }

               if (mi.getMailFormat(4) && mi.getPrecise(4) == 1) {
                  emailedLOTUS123 = true;
                  mi.setMailFormat(4, false);
               }

               if (mi.getMailFormat(7) && mi.getPrecise(7) == 1) {
                  emailedSLK = true;
                  mi.setMailFormat(7, false);
               }

               if (mi.getMailFormat(6) && mi.getPrecise(6) == 1) {
                  emailedHTML = true;
                  mi.setMailFormat(6, false);
               }

               if (mi.getMailFormat(0) && mi.getPrecise(0) == 1) {
                  emailedPDF = true;
                  mi.setMailFormat(0, false);
               }

               if (mi.getMailFormat(2) && mi.getPrecise(2) == 1) {
                  emailedTIFF = true;
                  mi.setMailFormat(2, false);

               }

               if (mi.getMailFormat(10) && mi.getPrecise(10) == 1) {
                  emailedRTF = true;
                  mi.setMailFormat(10, false);

               }

               if (mi.getMailFormat(9) && mi.getPrecise(9) == 1) {
                  emailedText = true;
                  mi.setMailFormat(9, false);

               }

               if (mi.getMailFormat(5) && mi.getPrecise(5) == 1) {
                  emailedXML = true;
                  mi.setMailFormat(5, false);
               }

               if (mi.getMailFormat(1) && mi.getPrecise(1) == 1) {
                  emailedJPEG = true;
                  mi.setMailFormat(1, false);
               }

               // Produces files at the current precision for the formats still requested. The
               // deferred formats were switched off above, so this holds when at least one format
               // remains on.
               if ((mi.getMailFormat(3) && !emailedExcel) || (mi.getMailFormat(2) && !emailedTIFF) || (mi.getMailFormat(0) && !emailedPDF) || (mi.getMailFormat(10) && !emailedRTF) || (mi.getMailFormat(8) && !emailedClipBoard)
                  || (mi.getMailFormat(6) && !emailedHTML) || (mi.getMailFormat(9) && !emailedText) || (mi.getMailFormat(5) && !emailedXML) || (mi.getMailFormat(1) && !emailedJPEG) || (mi.getMailFormat(7) && !emailedSLK)
                  || (mi.getMailFormat(4) && !emailedLOTUS123)) {

                  oTargetMail.setNextInformation(com, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  // Clears all 12 format slots, so that the next pass and the check before the
                  // final produce see only what is set again.
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }

               if (emailedPDF || emailedRTF || emailedLOTUS123 || emailedExcel || emailedClipBoard || emailedSLK || emailedHTML || emailedText || emailedXML || emailedJPEG
                  || emailedTIFF) {
                  // A fresh runtime info. Only the flipped precision and the export style group
                  // are carried over; no other setting of rinfo is copied.
                  EngineRuntimeInfo runtimeinfo = new EngineRuntimeInfo();
                  runtimeinfo.setHighPrecision(false);
                  runtimeinfo.setExportStyleGroup(rinfo.getExportStyleGroup());

                  // The communicator is fetched after the relayout, so the deferred formats come
                  // from the relaid-out report.
                  relayout(reportName, runtimeinfo);
                  Communicator oTargetCommunicator = this.getCommunicator(reportName, viewName);

                  // Resets all slots, then switches on exactly the deferred formats. Example: a
                  // PDF with precise 1 and an HTML with precise 0 in a high-precision run; the
                  // HTML was produced above and only slot 0 is on here.
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
                  if (emailedPDF) {
                     mi.setMailFormat(0, true);

                  }

                  if (emailedTIFF) {
                     mi.setMailFormat(2, true);

                  }

                  if (emailedRTF) {
                     mi.setMailFormat(10, true);

                  }

                  if (emailedText) {
                     mi.setMailFormat(9, true);

                  }

                  if (emailedJPEG) {
                     mi.setMailFormat(1, true);

                  }

                  if (emailedXML) {
                     mi.setMailFormat(5, true);

                  }

                  if (emailedExcel) {
                     mi.setMailFormat(3, true);

                  }

                  if (emailedClipBoard) {
                     mi.setMailFormat(8, true);

                  }

                  if (emailedSLK) {
                     mi.setMailFormat(7, true);

                  }

                  if (emailedHTML) {
                     mi.setMailFormat(6, true);

                  }

                  if (emailedLOTUS123) {
                     mi.setMailFormat(4, true);

                  }

                  oTargetMail.setNextInformation(oTargetCommunicator, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }
            } else {
               // Mirror of the branch above for a run without high precision. Formats with precise
               // value 2 are deferred and produced after a relayout with high precision on.
               if (mi.getMailFormat(3) && mi.getPrecise(3) == 2) {
                  emailedExcel = true;
                  mi.setMailFormat(3, false);
               }

               if (mi.getMailFormat(8) && mi.getPrecise(8) == 2) {
                  emailedClipBoard = true;
                  mi.setMailFormat(8, false);

               }

               if (mi.getMailFormat(4) && mi.getPrecise(4) == 2) {
                  emailedLOTUS123 = true;
                  mi.setMailFormat(4, false);

               }

               if (mi.getMailFormat(7) && mi.getPrecise(7) == 2) {
                  emailedSLK = true;
                  mi.setMailFormat(7, false);

               }

               if (mi.getMailFormat(6) && mi.getPrecise(6) == 2) {
                  emailedHTML = true;
                  mi.setMailFormat(6, false);

               }

               if (mi.getMailFormat(0) && mi.getPrecise(0) == 2) {
                  emailedPDF = true;
                  mi.setMailFormat(0, false);

               }

               if (mi.getMailFormat(2) && mi.getPrecise(2) == 2) {
                  emailedTIFF = true;
                  mi.setMailFormat(2, false);

               }

               if (mi.getMailFormat(10) && mi.getPrecise(10) == 2) {
                  emailedRTF = true;
                  mi.setMailFormat(10, false);

               }

               if (mi.getMailFormat(9) && mi.getPrecise(9) == 2) {
                  emailedText = true;
                  mi.setMailFormat(9, false);

               }

               if (mi.getMailFormat(5) && mi.getPrecise(5) == 2) {
                  emailedXML = true;
                  mi.setMailFormat(5, false);

               }

               if (mi.getMailFormat(1) && mi.getPrecise(1) == 2) {
                  emailedJPEG = true;
                  mi.setMailFormat(1, false);

               }

               if ((mi.getMailFormat(3) && !emailedExcel) || (mi.getMailFormat(2) && !emailedTIFF) || (mi.getMailFormat(0) && !emailedPDF) || (mi.getMailFormat(10) && !emailedRTF) || (mi.getMailFormat(8) && !emailedClipBoard)
                  || (mi.getMailFormat(6) && !emailedHTML) || (mi.getMailFormat(9) && !emailedText) || (mi.getMailFormat(5) && !emailedXML) || (mi.getMailFormat(1) && !emailedJPEG) || (mi.getMailFormat(7) && !emailedSLK)
                  || (mi.getMailFormat(4) && !emailedLOTUS123)) {
                  oTargetMail.setNextInformation(com, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }

               if (emailedPDF || emailedRTF || emailedLOTUS123 || emailedExcel || emailedClipBoard || emailedSLK || emailedHTML || emailedText || emailedXML || emailedJPEG
                  || emailedTIFF) {
                  EngineRuntimeInfo runtimeinfo = new EngineRuntimeInfo();

                  runtimeinfo.setHighPrecision(true);
                  runtimeinfo.setExportStyleGroup(rinfo.getExportStyleGroup());

                  this.relayout(reportName, runtimeinfo);
                  Communicator oTargetCommunicator = this.getCommunicator(reportName, viewName);

                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
                  if (emailedPDF) {
                     mi.setMailFormat(0, true);

                  }

                  if (emailedTIFF) {
                     mi.setMailFormat(2, true);

                  }

                  if (emailedRTF) {
                     mi.setMailFormat(10, true);

                  }

                  if (emailedText) {
                     mi.setMailFormat(9, true);

                  }

                  if (emailedJPEG) {
                     mi.setMailFormat(1, true);

                  }

                  if (emailedXML) {
                     mi.setMailFormat(5, true);

                  }

                  if (emailedExcel) {
                     mi.setMailFormat(3, true);

                  }

                  if (emailedClipBoard) {
                     mi.setMailFormat(8, true);

                  }

                  if (emailedSLK) {
                     mi.setMailFormat(7, true);

                  }

                  if (emailedHTML) {
                     mi.setMailFormat(6, true);

                  }

                  if (emailedLOTUS123) {
                     mi.setMailFormat(4, true);

                  }

                  oTargetMail.setNextInformation(oTargetCommunicator, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }
            }
         }

         // Final step for the formats that no precision pass handled, followed by the single send.
         try {
            if (mi.isRSTFile()) {
               oTargetMail.setRSTInfo(reportName, viewName, additionalFields, printerProperties, fvnm);
            }
            // Runs when nothing has been produced yet, or when some slot is still on. Relaying out
            // with cinfo restores the run's own settings before this produce.
            if (!getDesc || buildFontMap(mi)) {
               this.relayout(reportName, cinfo);
               oTargetMail.setNextInformation(this.getCommunicator(reportName, viewName), mi);
               oTargetMail.produceFile();
            }
            // send is called once, after every produceFile call on this mail object.
            oTargetMail.send();
            changedVectorToHash();
            mi.clear();
         } catch (Exception e) {
            throw e;
         } finally {
            oTargetMail.clear();
            oTargetMail = null;
            getDesc = false;
         }
      }
   }

   /**
    * True when any of the 12 format slots is still requested.
    */
   private boolean buildFontMap(MailInformation mi) {
      for (int i = 0; i < 12; ++i) {
         if (mi.getMailFormat(i)) {
            return true;
         }
      }
      return false;
   }

   /**
    * call this method for send multi e-mail by the send-mail table.
    * 
    * @param mit
    * @exception Exception
    */
   public void exportToMultiMail(MailInfoTool mit) throws Exception {
      // Does nothing when getRptSetEngine() returns null, when cacheLoadedCatalogs is false, when
      // there is no communicator, or when the report set has no security.
      if (this.getRptSetEngine() != null) {
         if (!this.cacheLoadedCatalogs) {
            return;
         }
         Communicator context = this.getCommunicator();
         if (context != null && this.getExportFormat.hasSecurity()) {
            I(context);
            PageACL pageACL = getPageACL();

            if (pageACL != null) {
               Enumeration keys = pageACL.keys();
               // One mail per user key in the page ACL. A user with neither a MailInformation nor
               // a MailInfo entry in mit gets no mail.
               while (keys.hasMoreElements()) {
                  String user = (String) keys.nextElement();
                  int[] pageNo = pageACL.get(user, exportToXML);
                  MailInformation mi = mit.getMailInformation(user);
                  if (mi != null) {
                     PageFilter filter = null;
                     // A user without page numbers gets a filter over an empty page array, not
                     // over the whole report.
                     if (pageNo != null) {
                        filter = new PageFilter(context, pageNo);
                     } else {
                        filter = new PageFilter(context, new int[0]);
                     }

                     mail oMail = new mail(filter, QOIV);
                     if (getAllPrinters) {
                        oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                     }
                     // An exception here propagates and ends the loop, so users after the failing
                     // one get no mail. The overload taking ExportInfo logs and continues instead.
                     oMail.send(mi);
                  } else {
                     MailInfo mInfo = mit.getMailInfo(user);
                     if (mInfo != null) {
                        PageFilter filter = null;
                        if (pageNo != null) {
                           filter = new PageFilter(context, pageNo);
                        } else {
                           filter = new PageFilter(context, new int[0]);
                        }
                        mail oMail = new mail(filter, QOIV);
                        if (getAllPrinters) {
                           oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                        }
                        // The MailInfo fields are passed by position, so their order must match
                        // the parameters of mail.send.
                        oMail.send(mInfo.I, mInfo.Z, mInfo.C, mInfo.B, mInfo.D, mInfo.J, mInfo.G, mInfo.S, mInfo.H, mInfo.K, mInfo.A, mInfo.L, mInfo.E, mInfo.F, true);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * call this method for send multi e-mail by the send-mail table.
    * 
    * @param mit
    * @exception Exception
    */
   public void exportToMultiMail(MailInfoTool mit, ExportInfo ei) throws Exception {
      if (getExportFormat != null) {
         if (!cacheLoadedCatalogs) {
            return;
         }
         Communicator context = null;

         // The communicator and the security check come from the report and view named in ei.
         context = clearMemory(ei, false);
         if (context != null && getExportFormat.hasSecurity(ei.getReportName(), ei.getViewName())) {
            I(context);
            PageACL pageACL = getPageACL();

            if (pageACL != null) {
               Enumeration keys = pageACL.keys();
               while (keys.hasMoreElements()) {
                  String user = (String) keys.nextElement();
                  int[] pageNo = pageACL.get(user);
                  MailInformation mi = mit.getMailInformation(user);
                  if (mi != null) {
                     PageFilter filter = null;
                     if (pageNo != null) {
                        filter = new PageFilter(context, pageNo);
                     } else {
                        filter = new PageFilter(context, new int[0]);
                     }

                     mail oMail = new mail(filter, QOIV);
                     if (this.getAllPrinters) {
                        oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                     }
                     // A failed send is logged at level 1, and the loop moves on to the next user.
                     try {
                        oMail.send(mi);
                     } catch (Exception e) {
                        JRLog.error(1, e);
                     }
                  } else {
                     MailInfo mInfo = mit.getMailInfo(user);
                     if (mInfo != null) {
                        PageFilter filter = null;
                        if (pageNo != null) {
                           filter = new PageFilter(context, pageNo);
                        } else {
                           filter = new PageFilter(context, new int[0]);
                        }
                        mail oMail = new mail(filter, QOIV);
                        if (this.getAllPrinters) {
                           oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                        }
                        try {
                           oMail.send(mInfo.I, mInfo.Z, mInfo.C, mInfo.B, mInfo.D, mInfo.J, mInfo.G, mInfo.S, mInfo.H, mInfo.K, mInfo.A, mInfo.L, mInfo.E, mInfo.F, true);
                        } catch (Exception e) {
                           JRLog.error(1, e);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   private String getDescription = null;

   private String getDetailsFields = null;

   /**
    * Set the where SQL portion of the default data query.
    * 
    * @param wp The where portion to use in the SELECT statement
    * @see #setNamedWherePortion(String,String,String)
    */
   @Override
   public void setNamedWherePortion(String wp) {
      // Two-level table: datasource name, then a table of query name to where portion. Created on
      // first use.
      if (getAvailableWherePortions == null) {
         getAvailableWherePortions = new Hashtable();
      }
      // Same entry as setNamedWherePortion("default", "default", wp). A repeated call replaces the
      // earlier value. Hashtable rejects null values, so a null wp throws NullPointerException.
      if (getAvailableWherePortions.get("default") != null) {
         ((Hashtable) getAvailableWherePortions.get("default")).put("default", wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put("default", wp);
         getAvailableWherePortions.put("default", qp);
      }
   }

   /**
    * Set the where SQL portion for a datasource and query.
    * 
    * @param dsName The name of the datasource that will use the where portion.
    * If null or empty is passed, the default datasource is used.
    * @param qName The name of the query that will use the where portion.
    * If null or empty is passed, the default query is used.
    * @param wp The where portion to use in the SELECT statement
    * @see #setNamedWherePortion(String)
    */
   public void setNamedWherePortion(String dsName, String qName, String wp) {
      if (getAvailableWherePortions == null) {
         getAvailableWherePortions = new Hashtable();
      }
      // Null or empty names fall back to "default", so ("", null, wp) and ("default", "default",
      // wp) write the same entry.
      if (dsName == null || dsName.length() == 0) {
         dsName = "default";
      }
      if (qName == null || qName.length() == 0) {
         qName = "default";
      }

      if (getAvailableWherePortions.get(dsName) != null) {
         ((Hashtable) getAvailableWherePortions.get(dsName)).put(qName, wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put(qName, wp);
         getAvailableWherePortions.put(dsName, qp);
      }
   }

   /**
    * Set the where SQL portion from a string for the default data query.
    * 
    * @param wp The where portion to use in the SELECT statement
    * @see #setWherePortion(String, String, String)
    */
   @Override
   public void setWherePortion(String wp) {
      // Same layout as the named where portions, but kept in its own table, so setWherePortion and
      // setNamedWherePortion never overwrite each other.
      if (getAvailableQueryFields == null) {
         getAvailableQueryFields = new Hashtable();
      }
      if (getAvailableQueryFields.get("default") != null) {
         ((Hashtable) getAvailableQueryFields.get("default")).put("default", wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put("default", wp);
         getAvailableQueryFields.put("default", qp);
      }
   }

   /**
    * Set the where SQL portion from a string for a datasource and query.
    * 
    * @param dsName The name of the datasource that will use the where portion.
    * If null or empty is passed, the default datasource is used.
    * @param qName The name of the query that will use the where portion.
    * If null or empty is passed, the default query is used.
    * @param wp The where portion to use in the SELECT statement
    * @see #setWherePortion(String)
    */
   public void setWherePortion(String dsName, String qName, String wp) {
      if (getAvailableQueryFields == null) {
         getAvailableQueryFields = new Hashtable();
      }
      if (dsName == null || dsName.length() == 0) {
         dsName = "default";
      }
      if (qName == null || qName.length() == 0) {
         qName = "default";
      }

      if (getAvailableQueryFields.get(dsName) != null) {
         ((Hashtable) getAvailableQueryFields.get(dsName)).put(qName, wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put(qName, wp);
         getAvailableQueryFields.put(dsName, qp);
      }
   }

   /**
    * Save a where SQL portion under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String)
    */
   public boolean saveWherePortion(String folder, String objName, String wp) {
      // B() runs first. Any exception from it or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         // This overload passes null as the datasource name.
         return clearMemory.saveWherePortion(folder, null, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param dsName The name of the datasource that will use the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String, String)
    */
   @Override
   public boolean saveWherePortion(String folder, String dsName, String objName, String wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, dsName, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion, given as a vector, under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, String)
    * @see #saveWherePortion(String, String, Vector)
    */
   public boolean saveWherePortion(String folder, String objName, Vector wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion, given as a vector, under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param dsName The name of the datasource that will use the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String, String)
    */
   @Override
   public boolean saveWherePortion(String folder, String dsName, String objName, Vector wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, dsName, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion for the query of the first data set used by
    * the loaded report.
    * 
    * @param folder The folder to save the where portion.
    * @param tbName The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    */
   @Override
   public boolean saveWherePortion(String folder, String tbName) {
      // tbName is the text saved as the where portion. The datasource and query names come from
      // the loaded reportset.
      String dsName = null;
      String objName = null;

      // An exception here is ignored; the null check below decides whether to go on.
      try {
         B();
      } catch (Exception ex) {

      }

      if (clearMemory == null) {
         return false;
      }

      objName = "";

      // Without a loaded reportset name there is no query to attach the where portion to.
      if (QOIV == null || QOIV.equals("")) {
         return false;
      }

      try {
         JetRptReportSet engineInfo = null;
         // Opens the reportset. It is freed before each normal return in this block, but not when
         // an exception leaves it.
         engineInfo = createEngineRuntimeInfo(QOIV, null, clearMemory);

         List dss = ObjectLogicFactory.getReportLogic().getUsedDataSet(engineInfo.getCurReport());
         Vector queryNames = new Vector(dss);

         // Only the first used data set counts. With no data sets, a null entry or a null query
         // name, nothing is saved and false is returned.
         if (!queryNames.isEmpty()) {
            JetRptDataSet queryName = (JetRptDataSet) queryNames.get(0);
            if (queryName != null) {
               objName = queryName.getQueryName();
               dsName = queryName.getDataSourceName();

               if (objName != null) {
                  engineInfo.free();
                  engineInfo = null;
                  return clearMemory.saveWherePortion(folder, dsName, objName, tbName);
               }

            }

         }
         engineInfo.free();
         engineInfo = null;
         return false;
      } catch (ReadFailureException e) {
         // Besides returning false, marks the load state as failed and replaces the status
         // message, e.g. for reportset a.cls: Error: Cannot open the reportset "a.cls"!
         if (JRLog.isError(2)) {
            JRLog.error(2, e);
         }
         addFileQuery = false;
         addListener = "Error: Cannot open the reportset \"" + QOIV + "\"!";
         return false;
      }

   }

}
