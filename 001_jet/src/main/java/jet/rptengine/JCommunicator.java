/*
 * Collects the pages that report engines produce and hands them to reader threads. It also
 * registers every engine, buffer cursor and data stream of a run under a shared sub index. Engines
 * register through addReportEngine, getSubReport, initSubReport or initSectionObject, and each
 * registration raises subCount. setDbBuffer or initDataStream then attaches a cursor and, on the
 * first call, creates the main stream and the first page. The producing thread fills pages with
 * append and stores them with breakPage, then ends the run with finish or fault. Readers block in
 * getPage, getFastPassPage or getOnDemandPage on this object's monitor and on clearLock until the
 * page they asked for exists. The same object resolves links to other reports, tracks dirty pages
 * in ad hoc mode, caches field and chart summaries, and records which filter-controlled containers
 * have been iterated.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JRObjectTemplate;
import jet.report.JReportNLSSupport;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.util.ReportTools;
import jet.security.PageACL;
import jet.util.DbValueComparer;
import jet.util.ExportEngineInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.RandomInputable;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * The producing thread and the reading threads meet here. Writers change pageCount,
 * finishedWriting and the stream in synchronized methods and call notifyAll. Readers poll in 300
 * ms steps, so a missed notification delays them but does not block them for good. resetState,
 * clearForReusing and clearMem take the object back to an earlier state, each to a different
 * degree.
 */
public class JCommunicator implements Communicator {
  /**
   * Starts at 1 and is raised once per stored page, so it is always one more than the number of
   * finished pages. getPageNum returns pageCount - 1, and getPage(n) waits while pageCount <= n.
   * After three breakPage calls it is 4 and pages 1 to 3 can be read.
   */
  private int pageCount = 1;
  private boolean engineDone;
  private boolean addAllDone;
  private boolean lastPageSet;
  /**
   * Null until the first setDbBuffer or initDataStream call, and null again after a clear. Every
   * page reader waits on clearLock until it is set.
   */
  JDataStream mainStream;
  private DSPage currentPage;
  /**
   * The control map (template to Short index) of the report that was registered last when the main
   * stream was created. fault also refreshes it.
   */
  private Hashtable engineTable;
  private Hashtable objectCreators = new Hashtable(3);
  /**
   * Maps an object name to an IntVector of the page numbers where it is dirty. dirtyPageMap holds
   * the same facts the other way round (page number to a Vector of names). addDirtyInfo writes
   * both and removeDirtyInfo reads both.
   */
  private Hashtable dirtyPagesByKey = new Hashtable(3);
  private Hashtable recordMap = new Hashtable(3);
  private Vector groupTrees = new Vector();
  private IntKeyHashtable dirtyPageMap = new IntKeyHashtable();
  /**
   * Numbers of pages that were already dirty when breakPage stored them in ad hoc mode. finish
   * reports them to refresh listeners and isDirtyPage checks them.
   */
  private IntVector dirtyPageNums = new IntVector();
  private TreeIterater treeIterater = new TreeIterater();
  /**
   * Created by addReportEngine, which also puts this communicator itself into the list.
   * getLinkedReport adds linked communicators that produced a real report body, and
   * findZCommunicator searches the list to reuse a run that already exists.
   */
  Vector linkedCommunicators = null;
  Locale locale;
  String encoding;
  TimeZone timeZone;
  boolean allRecords;

  public Vector listeners;
  Vector finishedListeners;
  Vector refreshListeners;
  Vector bufferDatas = new Vector();
  boolean adHoc;
  boolean finishedWriting;
  boolean threeD;
  /**
   * Volatile because it is set by a stopping thread and read inside the wait loops of reader
   * threads.
   */
  private volatile boolean beingStopped = false;
  /**
   * Totals keyed by maxRows followed by T or F; see storeTotalRecords.
   */
  private Hashtable totalRecords = null;
  private Vector picNames = null;

  /**
   * Returns null until addPicName has run at least once; resetState, clearMem and clearForReusing
   * set it back to null.
   */
  public Vector getListOfPicName() {
    return picNames;
  }

  public void addPicName(String pic) {
    if (picNames == null) {
      picNames = new Vector();
    }
    picNames.addElement(pic);
  }

  /**
   * Provides the engine that waitFinished and isEngineFinished ask about, and the runToPage calls
   * that getOnDemandPage uses to produce pages on request.
   */
  private StreamEngine streamEngine;
  public Hashtable dataSourceListeners = new Hashtable(3);
  int id;
  long startTime;
  DSTOC toc;
  boolean canBeRecycled = false;
  boolean canGetGroupQuery = false;
  /**
   * Monitor guarding the creation of mainStream. Readers wait on it until the stream exists, and
   * setDbBuffer notifies it right after creating the stream.
   */
  private final Object clearLock = new Object();
  Hashtable subReports;
  private int parallelBufCount = 0;
  /**
   * Entry n describes the n-th parallel buffer set passed to setDbBuffer. parallelLength holds how
   * many cursors the set added, and parallelPos holds the position in cursors of its first cursor;
   * -1 marks an unused slot. Both arrays start with ten slots and grow by ten when more sets
   * arrive.
   */
  int[] parallelLength = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int[] parallelPos = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private Vector errSubReports = new Vector();
  private FormCreator formCreator = null;

  private long subIoTime = 0L;
  private boolean cacheZip = false;
  private int parameterKey = -1;
  private Hashtable parameterGroups = null;

  /**
   * Keys are handed out from 0 upward, one per call with needKey set. -1 means the object has no
   * parameter group, and getParameterInfoProperties treats -1 as no properties.
   */
  public int getParameterKey(boolean needKey) {
    if (needKey) {
      ++this.parameterKey;
      return this.parameterKey;
    }
    return -1;
  }

  /**
   * The parameter properties of one table or sub report are stored under the key that
   * getParameterKey gave it.
   */
  public void addParameterGroup(int key, Properties props) {
    if (this.parameterGroups == null) {
      this.parameterGroups = new Hashtable();
    }
    this.parameterGroups.put(new Integer(key), props);
  }

  /**
   * Walks up from the result's parent. The first ancestor of type 16385 (cast to DSTableObject) or
   * 33 (cast to DSSubReport) decides the answer through its parameter key. If there is no such
   * ancestor, the answer is null. Any exception during the walk, such as a failed cast or a lookup
   * before a group was ever added, also gives null.
   */
  public Properties getParameterInfoProperties(JRObjectResult result) {
    try {
      DSContainer parent = (DSContainer) result.getParent();
      for (; parent != null; parent = (DSContainer) parent.getParent()) {
        if (parent.getObjectType() == 16385) {
          int key = ((DSTableObject) parent).getParameterKey();
          return -1 == key ? null : (Properties) this.parameterGroups.get(new Integer(key));
        }
        if (parent.getObjectType() == 33) {
          int key = ((DSSubReport) parent).getParameterKey();
          return -1 == key ? null : (Properties) this.parameterGroups.get(new Integer(key));
        }
      }
      return null;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Adds to a running total of sub I/O time. getSubIOTimeReset returns the total and zeros it, so
   * adding 5 and then 7 makes the next call return 12 and the call after that return 0.
   */
  public void addSubIOTime(long subTime) {
    this.subIoTime += subTime;
  }

  public void retSubIOTime() {
    this.subIoTime = 0L;
  }

  public long getSubIOTimeReset() {
    long tmp = this.subIoTime;
    this.subIoTime = 0L;
    return tmp;
  }

  /**
   * Backed by canBeRecycled. That flag also makes breakPage and fault store pages through the
   * fast-pass methods, and it lets createRecordModelInfo keep the incoming cursor when the report
   * has no temp file.
   */
  public boolean isFastPass() {
    return this.canBeRecycled;
  }

  public void setFastPass(boolean canBeRecycled) {
    this.canBeRecycled = canBeRecycled;
  }

  /**
   * Only stored and returned here; canGetGroupQuery is read nowhere else in this class.
   */
  public boolean isPreDefinedCol() {
    return this.canGetGroupQuery;
  }

  public void setPreDefinedCol(boolean canGQ) {
    this.canGetGroupQuery = canGQ;
  }

  /**
   * Registers the main engine of a run. Raising subCount makes the next setDbBuffer see fewer
   * cursors than engines, so it treats its buffer as a new cursor. allRecords is copied from the
   * engine's singleThread flag. It decides whether setDbBuffer wakes threads waiting on this
   * monitor, and it is passed to every JSubReportEngine created here.
   */
  public void addReportEngine(JReportEngine mainEngine) {
    if (this.linkedCommunicators == null) {
      this.linkedCommunicators = new Vector();
    }

    this.linkedCommunicators.addElement(this);

    engines.addElement(mainEngine);
    ++subCount;
    this.allRecords = mainEngine.singleThread;
  }

  /**
   * Scans from the last entry down to index 1 and compares hash codes. It returns the highest
   * matching position, or 0 when nothing matches. With engines [A, B, C] and C passed in, the
   * result is 2; for A the result is 0 because the default is used.
   */
  public int getEngineIndex(JReportEngine mainEngine) {
    int tmpIndex = 0;
    for (int i = this.engines.size() - 1; i > 0; --i) {

      if (mainEngine.hashCode() != this.engines.elementAt(i).hashCode())
        continue;
      tmpIndex = i;
      break;
    }
    return tmpIndex;
  }

  /**
   * Maps a sub index to the sub index whose templates it borrows. Entries come from setDbBuffer,
   * for the extra cursors of a parallel set, and from initSectionObject, for section-object
   * engines.
   */
  Hashtable templateIndexMap = new Hashtable();

  public int getTplIndex(int subIdx) {
    Integer retObj = (Integer) this.templateIndexMap.get(new Integer(subIdx));
    if (retObj != null)
      return retObj.intValue();
    return -1;
  }

  public JetRptReport getReportPanel(int index) {
    return getReportEngine(index).getReport();
  }

  public JReportEngine getReportEngine(int index) {
    return ((JReportEngine) this.engines.elementAt(index));
  }

  /**
   * Maps the record model of a write cursor created here back to the model of the buffer its
   * columns were taken from. setDbBuffer fills it and getOriginalRM reads it.
   */
  private Hashtable originalModels = new Hashtable();

  public JRecordModel getOriginalRM(JRecordModel parallelRM) {
    return ((JRecordModel) this.originalModels.get(parallelRM));
  }

  /**
   * Column 0 is always copied with its own index. Later columns are copied only if their name is
   * non-empty and are renumbered from 1 with no gaps. For names [x, "A", "", "B"], the result is
   * x, then A with index 1 and B with index 2.
   */
  private Vector toColDescVector(DbColDesc[] colDescs) {
    Vector retDescs = new Vector();
    retDescs.addElement(new DbColDesc(colDescs[0]));
    int idx = 1;
    for (int i = 1; i < colDescs.length; ++i) {
      String colname = colDescs[i].getColName();
      if ((colname == null) || (colname.length() <= 0))
        continue;
      DbColDesc newcol = new DbColDesc(colDescs[i]);
      newcol.setColIndex(idx++);
      retDescs.addElement(newcol);
    }

    return retDescs;
  }

  /**
   * Copies the descriptors one for one, keeping the column indexes as they are. Unlike
   * toColDescVector, it drops no unnamed column.
   */
  private DbColDesc[] copyColDescs(DbColDesc[] colDescs) {
    DbColDesc[] ret = new DbColDesc[colDescs.length];
    for (int i = 0; i < colDescs.length; ++i) {
      ret[i] = new DbColDesc(colDescs[i]);
    }
    return ret;
  }

  /**
   * Decides which columns the write buffer for a new cursor needs. A null result tells setDbBuffer
   * to keep the incoming cursor as it is. Null comes back for sub engines that are not component
   * engines, and for some cases without formulas. Otherwise the result holds the named columns of
   * lastRm, followed by one column per distinct formula name from the engine's formula queue.
   */
  private RecordModelInfo createRecordModelInfo(JReportEngine engine, JetRptReport rpt, JetRptDataContainer container, JRecordModel lastRm, boolean newCursor, int refIdx) {
    JSubReportEngine subEngine = null;
    Hashtable formulas = null;
    Vector contFormulas = null;
    FormulaQueue queue = null;
    // Only component sub engines reach the formula handling; every other sub engine gets null and
    // keeps its own cursor.
    if ((engine instanceof JSubReportEngine)) {
      subEngine = (JSubReportEngine) engine;
      if (!subEngine.isCompEngine()) {
        return null;
      }

      queue = ((JSubReportEngine) engine).getFormulaQueue();
    }

    if (queue != null) {
      formulas = queue.getSectionQueue();
      contFormulas = queue.getContainerQueue();
    }
    // Keyed by formula name, so a formula listed in both the section queue and the container queue
    // gets only one column, and the first one seen wins.
    Hashtable formulaColumns = new Hashtable();
    DbColDesc[] colDescs;
    RecordModelInfo newRMI;
    // Formula case. If toColDescVector gives 3 columns and there are two formulas F1 and F2, five
    // descriptors are built and the formula columns get indexes 3 and 4.
    if (((formulas != null) && (formulas.size() > 0)) || ((contFormulas != null) && (contFormulas.size() > 0))) {
      if (formulas != null) {
        Enumeration keys = formulas.keys();
        while (keys.hasMoreElements()) {
          Vector formularList = (Vector) formulas.get(keys.nextElement());
          if (formularList == null)
            continue;
          for (int i = 0; i < formularList.size(); ++i) {
            JetRptFormula formula = (JetRptFormula) formularList.elementAt(i);
            String refColumn = formula.getName();
            DbColDesc refColDesc = (DbColDesc) formulaColumns.get(refColumn);
            if (refColDesc != null)
              continue;
            refColDesc = formula.getColDesc();
            refColDesc.setColName(refColumn);
            formulaColumns.put(refColumn, refColDesc);
          }
        }
      }

      if (contFormulas != null) {
        for (int i = 0; i < contFormulas.size(); ++i) {
          JetRptFormula formula = (JetRptFormula) contFormulas.elementAt(i);
          String refColumn = formula.getName();
          DbColDesc refColDesc = (DbColDesc) formulaColumns.get(refColumn);
          if (refColDesc == null) {
            refColDesc = formula.getColDesc();
            refColDesc.setColName(refColumn);
            formulaColumns.put(refColumn, refColDesc);
          }
        }
      }

      Vector columnDescs = toColDescVector(lastRm.getColDescs());
      int lastIndex = columnDescs.size();
      colDescs = new DbColDesc[lastIndex + formulaColumns.size()];
      for (int i = 0; i < lastIndex; ++i) {
        colDescs[i] = ((DbColDesc) columnDescs.elementAt(i));
      }

      // Hashtable enumeration order is not defined, so which formula gets which of the appended
      // indexes is not fixed. Only the range, from lastIndex upward, is.
      Enumeration frmls = formulaColumns.keys();
      while (frmls.hasMoreElements()) {
        colDescs[lastIndex] = ((DbColDesc) formulaColumns.get(frmls.nextElement()));
        colDescs[lastIndex].setColIndex(lastIndex);
        ++lastIndex;
      }

      newRMI = new RecordModelInfo(colDescs);
    } else {
      Vector columnDescs;
      int lastIndex;
      // No-formula case; the caller's cursor is kept in any of three cases. The first is fast pass
      // with no temp file. The second is a container placed directly in a report body, owned by a
      // component engine whose main engine resolves to index 0, with the newCursor flag set. The
      // third is no cursor registered yet with the flag set. The newCursor parameter carries the
      // caller's subStream argument here.
      if (((this.canBeRecycled) && (rpt.noTempFile.get())) || ((container != null) && ((container.getParent() instanceof JetRptReportBody)) && (subEngine != null) && (getEngineIndex(subEngine.getMainEngine()) == 0) && (newCursor) || ((this.cursors.size() == 0) && (newCursor)))) {
        newRMI = null;
      } else {
        // Otherwise a copy of the named, renumbered columns of lastRm is built, so the data go
        // into a fresh writable buffer with a tidied column list.
        columnDescs = toColDescVector(lastRm.getColDescs());
        lastIndex = columnDescs.size();
        colDescs = new DbColDesc[lastIndex];
        for (int i = 0; i < lastIndex; ++i)
          colDescs[i] = ((DbColDesc) columnDescs.elementAt(i));
        newRMI = new RecordModelInfo(colDescs);
      }
    }

    if (JRLog.isAd())
      JRLog.print(" ret ===========" + newRMI);
    return newRMI;
  }

  /**
   * Maps the second and later cursors of a parallel set to the position of the first cursor of
   * that set.
   */
  Hashtable refDataBufferIndex = new Hashtable();

  /**
   * Returns the position of the first cursor of the parallel set that idx belongs to, or -1 for
   * cursors that are not extra members of such a set.
   */
  public int getRefDatabufferIndex(int idx) {
    Integer refIndex = (Integer) this.refDataBufferIndex.get(new Integer(idx));
    if (refIndex != null) {
      return refIndex.intValue();
    }
    return -1;
  }

  public void setDbBuffer(JDbBufferCursor b, boolean subStream) {
    setDbBuffer(b, subStream, null, null);
  }

  public void setDbBuffer(JDbBufferCursor b, boolean subStream, JParallelDbBuffer pb) {
    setDbBuffer(b, subStream, pb, null);
  }

  public void setDbBuffer(JDbBufferCursor b, boolean subStream, JParallelDbBuffer pb, JetRptDataContainer component) {
    setDbBuffer(b, subStream, pb, null, -1);
  }

  /**
   * Cursors stored as they came in, without a copied write buffer. clearMem and clearForReusing do
   * not close these cursors, and getBuffersFromDataEngine returns this list.
   */
  private Vector writeableCursors = new Vector(3);

  /**
   * Attaches a data buffer to a registered engine and sets up the matching data stream. The engine
   * comes from the component's sub index, or else is the last registered engine. A new cursor is
   * expected while cursors holds fewer entries than subCount. Three paths follow: a single cursor
   * b, a parallel buffer set pb for a new cursor, or a parallel set for an existing cursor. After
   * that, the main stream or a sub stream is created, extra list entries are added for parallel
   * sets, and a group-root slot is made sure to exist.
   */
  public void setDbBuffer(JDbBufferCursor b, boolean subStream, JParallelDbBuffer pb, JetRptDataContainer component, int index) {
    JReportEngine engine = null;
    int refIndex = -1;
    RecordModelInfo newRMI = null;
    // With a component, the engine is looked up by its runtime instance name. Without one, the
    // most recently registered engine is assumed to own the buffer.
    if (component != null) {
      refIndex = getSubIdx(component);
      engine = (JReportEngine) this.engines.elementAt(refIndex);
    } else {
      engine = lastReportEngine();
      refIndex = this.engines.indexOf(engine);
    }

    JetRptReport rpt = getReportPanel(0);
    JetRptDataContainer container = component;
    // The container only matters to createRecordModelInfo for component sub engines; for every
    // other engine it is dropped.
    if ((!(engine instanceof JSubReportEngine)) || (!((JSubReportEngine) engine).isCompEngine())) {
      container = null;
    }

    // True when some registered engine has no cursor yet. Each registration raises subCount
    // without adding a cursor.
    boolean newCursor = this.cursors.size() < this.subCount;

    int[] allIndexes = null;
    JDbBufferCursor[] cachedBuffers = (JDbBufferCursor[]) null;
    // Sub index of the latest registered engine, taken before the parallel path raises subCount.
    // It numbers the extra sub streams created further down.
    int compIndex = this.subCount - 1;
    boolean hasParallelBuffer = pb != null;
    if (newCursor) {
      if (b != null) {
        // Chart platforms always keep the incoming cursor and are listed as writeable, so their
        // buffer is not copied.
        if (!(container instanceof JetRptChartPlatform)) {
          JRecordModel lastRm = b.getRecordModel();
          newRMI = createRecordModelInfo(engine, rpt, container, lastRm, subStream, index);
          if (newRMI != null) {
            // Only cursors after the first get a clone of the source's leaf group list, so each
            // copy can be regrouped on its own.
            if (this.cursors.size() != 0) {
              LeafGroupList leafList = (LeafGroupList) lastRm.getGroupable();
              if (leafList != null)
                newRMI.setGroupable((LeafGroupList) leafList.clone());
            }
            // createWriteCursor has already called fault when it returns null, so the method just
            // stops.
            b = createWriteCursor(newRMI, b);
            if (b == null)
              return;
            this.originalModels.put(b.getRecordModel(), lastRm);
          }
          else {
            // The incoming cursor is kept as is and listed as writeable, so the clear methods
            // leave it open.
            this.writeableCursors.addElement(b);
          }
        }
        else {
          this.writeableCursors.addElement(b);
        }

        this.cursors.addElement(b);
        if (JRLog.isTrace(6))
          JRLog.trace(6, " add buffer to dbbuffers from method of setDBbuffer(..),The current buffer arrary in Jcommunicator is:" + this.cursors + ", the added cursor is:" + b);
      }
      else
      {
        // Parallel path: b is null and pb supplies several buffers. Each buffer gets its own write
        // cursor, with copied columns and a cloned leaf group list, and the write cursor's model
        // is mapped back to the source model.
        ++this.parallelBufCount;

        JDbBufferCursor[] parallCursors = null;
        try {
          allIndexes = pb.getAllIndex();
          parallCursors = pb.getBuffers();
        } catch (DSException ee) {
          if (JRLog.isError(1))
            JRLog.error(1, ee);
          fault(ee);
          return;
        }
        cachedBuffers = new JDbBufferCursor[parallCursors.length];
        for (int i = 0; i < parallCursors.length; ++i) {
          JRecordModel rm = parallCursors[i].getRecordModel();
          newRMI = new RecordModelInfo(copyColDescs(rm.getColDescs()));
          newRMI.setGroupable((LeafGroupList) ((LeafGroupList) rm.getGroupable()).clone());
          cachedBuffers[i] = createWriteCursor(newRMI, b);
          if (cachedBuffers[i] == null)
            return;
          this.originalModels.put(cachedBuffers[i].getRecordModel(), rm);
        }

        // For example, with subCount 2, cursors.size() 1 and three buffers, parallelBufCount
        // becomes 1. parallelLength[0] is then 3 and parallelPos[0] is 1. The three cursors take
        // positions 1 to 3 and subCount ends at 4.
        int currentCnt = cachedBuffers.length;
        int currentRefIdx = this.cursors.size();

        // The count rises by one per call, so one growth step of ten slots is always enough. The
        // eleventh set, for instance, grows both arrays to twenty.
        if (this.parallelBufCount > this.parallelLength.length) {
          int incSize = this.parallelLength.length + 10;
          int[] tmpParallelLength = new int[incSize];
          int[] tmpParallelPos = new int[incSize];

          System.arraycopy(this.parallelLength, 0, tmpParallelLength, 0, this.parallelLength.length);
          System.arraycopy(this.parallelPos, 0, tmpParallelPos, 0, this.parallelPos.length);
          this.parallelLength = tmpParallelLength;
          this.parallelPos = tmpParallelPos;
        }
        this.parallelLength[(this.parallelBufCount - 1)] = currentCnt;
        this.parallelPos[(this.parallelBufCount - 1)] = currentRefIdx;

        // Each buffer is registered under the key "bufferIndex.engineHash", which getDbBuffer and
        // getCurDataStreamNoLock look up later. Buffer i gets sub index subCount + i - 1, so the
        // first one reuses the slot of the engine that was just registered.
        for (int i = 0; i < currentCnt; ++i) {
          this.subNameIndex.put(allIndexes[i] + "." + engine.hashCode(), new Integer(this.subCount + i - 1));
          this.cursors.addElement(cachedBuffers[i]);
          // Extra members point to the first cursor of their set for both templates and data. In
          // the example above, positions 2 and 3 map to 1.
          if (i > 0) {
            this.templateIndexMap.put(new Integer(currentRefIdx + i), new Integer(currentRefIdx));
            this.refDataBufferIndex.put(new Integer(currentRefIdx + i), new Integer(currentRefIdx));
          }
        }

        // The first buffer used the engine's existing slot, so only the remaining buffers add sub
        // indexes.
        this.subCount += currentCnt - 1;
      }

    }
    else if (hasParallelBuffer) {
      // Existing cursors with a parallel set: only the original-model mapping is refreshed.
      // getDbBuffer throws a NullPointerException if a buffer index was never registered for this
      // engine.
      JDbBufferCursor[] parallCursors = null;
      try {
        allIndexes = pb.getAllIndex();
        parallCursors = pb.getBuffers();
      } catch (DSException ee) {
        if (JRLog.isError(1))
          JRLog.error(1, ee);
        fault(ee);
        return;
      }
      for (int i = 0; i < parallCursors.length; ++i) {
        getDbBuffer(allIndexes[i], engine);
        originalModels.put(getDbBuffer(allIndexes[i], engine).getRecordModel(), parallCursors[i].getRecordModel());
      }
    }

    // The first call creates the main stream. registerReport must run first so that header info 0
    // and the first template and control tables exist. The stream is created inside clearLock and
    // notifyAll follows, which releases readers waiting for the stream in getPage, getFastPassPage
    // and getOnDemandPage.
    if (this.mainStream == null) {
      registerReport(rpt);
      synchronized (this.clearLock) {
        this.mainStream = new JDataStream(this, this.id, rpt.iNResultBufferSize);
        this.mainStream.setCacheZip(this.cacheZip);
        this.clearLock.notifyAll();
      }
      this.mainStream.setID(this.id);
      this.dataStreams.addElement(this.mainStream);
      // Page numbers come from pageSerial, so the first page is number 1 and the serial moves on
      // to 2.
      this.currentPage = new DSPage(this.mainStream, this.pageSerial++);
      this.engineTable = ((Hashtable) this.controlMaps.lastElement());

      // When the engine is not single-threaded, threads waiting on this monitor are also woken,
      // such as getDataStream and the second wait loop of getPage.
      if (!(this.allRecords))
        synchronized (this) {
          try {
            super.notifyAll();
          } catch (Exception e) {
            if (JRLog.isError(2))
              JRLog.error(2, e);
          }
        }
    }
    else if (newCursor) {
      // Every later new cursor gets a sub stream tied to the engine's sub index.
      this.dataStreams.addElement(new JSubStream(this, refIndex));
    }

    // Each extra cursor of a new parallel set gets a copy of the engine entry and of the last
    // template and control tables, plus a sub stream numbered compIndex + i. This keeps the list
    // positions in step with the cursor positions. In the example, compIndex is 1 and the new sub
    // streams are numbered 2 and 3.
    if ((hasParallelBuffer) && (newCursor) && (cachedBuffers != null)) {
      int size = cachedBuffers.length;
      for (int i = 1; i < size; ++i) {
        this.engines.addElement(engine);
        JSubStream substream;
        this.templatesList.addElement(this.templatesList.lastElement());
        this.controlMaps.addElement(this.controlMaps.lastElement());

        substream = new JSubStream(this, compIndex + i);
        this.dataStreams.addElement(substream);
      }
    }

    // With a null root, this only makes sure groupRoots has a Vector at refIndex for later group
    // roots.
    addSubRoot(refIndex, null);
  }

  public void initDataStream(FakeRecordModel lastRm, FakeDbBufferCursor fakeBuffer) {
    boolean newCursor = this.cursors.size() < this.subCount;
    JReportEngine engine = lastReportEngine();
    JetRptReport rpt = engine.getReport();

    if (newCursor) {
      this.cursors.addElement(fakeBuffer);
      if (JRLog.isTrace(6))
        JRLog.trace(6, "Add fake buffer to dbbuffers from method of initDataStream(...),The added fake dbbuffer" + fakeBuffer);
    }
    if (this.mainStream == null) {
      registerReport(rpt);
      synchronized (this.clearLock) {
        this.mainStream = new JDataStream(this, this.id, rpt.iNResultBufferSize);
        if (this.canBeRecycled)
          this.clearLock.notify();
        this.mainStream.setCacheZip(this.cacheZip);
      }
      this.mainStream.setID(this.id);
      this.dataStreams.addElement(this.mainStream);
      this.currentPage = new DSPage(this.mainStream, this.pageSerial++);
      this.engineTable = ((Hashtable) this.controlMaps.lastElement());
      if (!(this.allRecords))
        synchronized (this) {
          try {
            super.notify();
          } catch (Exception e) {
            if (JRLog.isError(2))
              JRLog.error(2, e);
          }
        }
    }
    else if (newCursor) {
      this.dataStreams.addElement(new JSubStream(this, this.engines.size() - 1));
    }
  }

  /**
   * The key is "index.engineHash", as written by setDbBuffer for parallel buffers. An unknown key
   * throws a NullPointerException when intValue is called.
   */
  public DSDataStreamable getCurDataStreamNoLock(int index, JReportEngine engine)
  {
    int refIndex = ((Integer) this.subNameIndex.get(index + "." + engine.hashCode())).intValue();

    return ((DSDataStreamable) this.dataStreams.elementAt(refIndex));
  }

  /**
   * getSubIdx gives 0 for objects that are not data containers and -1 for containers whose runtime
   * name is unregistered. The -1 case falls back to the main stream.
   */
  public DSDataStreamable getCurDataStreamNoLockTmp(DSTemplatible recObj)
  {
    int idx = getSubIdx(recObj);
    if (idx != -1)
    {
      return ((DSDataStreamable) this.dataStreams.elementAt(idx));
    }
    return this.mainStream;
  }

  /**
   * Same key scheme and same failure on an unknown key as getCurDataStreamNoLock, but it returns
   * the cursor.
   */
  public JDbBufferCursor getDbBuffer(int index, JReportEngine engine)
  {
    int refIndex = ((Integer) this.subNameIndex.get(index + "." + engine.hashCode())).intValue();

    return ((JDbBufferCursor) this.cursors.elementAt(refIndex));
  }

  /**
   * pageByRecord maps a sub index to a table from record index to the first page where that record
   * appeared. chartPageNums maps a runtime crosstab or chart name to the first page where it
   * appeared. recordPageIndex fills both when this communicator is a link target.
   */
  Hashtable pageByRecord = new Hashtable();
  Hashtable chartPageNums = new Hashtable();

  /**
   * Resolves a link comparer to the page that shows the matching target record, or -1. It checks
   * the cached answer first, then maps the target instance name to a sub index. It scans that sub
   * index's buffer from the start for the first record that matches the comparer and has a
   * recorded page, and caches the page found.
   */
  private Integer findLinkedRowIndex(TargetDbValueComparer comparer) throws JRStopEngineException {
    // A comparer that names a column but has no value can never match, so it is answered with -1
    // at once.
    if ((comparer.getValue() == null) && (comparer.getColumnName() != null)) {
      return new Integer(-1);
    }

    String instName = comparer.targetInstName;

    // recordLinkTarget seeds the cache with -1 for every comparer it stores, so the lookup always
    // finds an entry. Any value other than -1 is a page found earlier.
    if (((Integer) this.comparerCache.get(comparer)).intValue() != -1)
    {
      return ((Integer) this.comparerCache.get(comparer));
    }

    int idx = 0;
    if (this.cursors != null) {
      if (instName != null) {
        // Target instances are registered under the main report's runtime alias, then "__", then
        // the instance name.
        String runTimeName = getReportPanel(0).getRuntimeReportAlias() + "__" + instName;
        Object ret = this.subNameIndex.get(runTimeName);
        if (ret == null) {
          // Crosstabs and charts have no record table; the page where the object first appeared is
          // returned instead.
          if (this.chartPageNums.containsKey(runTimeName)) {
            return ((Integer) this.chartPageNums.get(runTimeName));
          }

          return new Integer(-1);
        }
        idx = ((Integer) ret).intValue();
      }

      if (idx > -1) {
        Hashtable table = (Hashtable) this.pageByRecord.get(new Integer(idx));
        if (table != null) {
          JDbBufferCursor buffer = (JDbBufferCursor) this.cursors.get(idx);
          try {
            if (buffer.isNoRecord() == 2)
              return new Integer(-1);
            JRecord record = null;
            record = buffer.createRecord();
            // The cursor is rewound and a single record object is moved along it with
            // setRecordIndex and refresh, so no record object is created per row.
            buffer.beforeFirst();
            // Without a column name, the first record that appeared on any page is the target, so
            // the link goes to the target's first page.
            if (comparer.getColumnName() == null) {
              while (buffer.next()) {
                record.setRecordIndex(buffer.getPosition());
                record.refresh(false);
                Integer recordIndex = (Integer) table.get(new Integer(record.getPosition()));
                if (recordIndex != null) {
                  this.comparerCache.put(comparer, recordIndex);
                  return recordIndex;
                }
              }
            }
            else
            {
              while (buffer.next()) {
                record.setRecordIndex(buffer.getPosition());
                record.refresh(false);

                if (comparer.compare(record)) {
                  Integer recordIndex = (Integer) table.get(new Integer(record.getPosition()));
                  if (recordIndex != null) {
                    this.comparerCache.put(comparer, recordIndex);
                    return recordIndex;
                  }
                }
              }
            }
          } catch (DSException ee) {
            if (JRLog.isError(2))
              JRLog.error(2, ee);
          } catch (SQLException ee) {
            if (JRLog.isError(2))
              JRLog.error(2, ee);
          }
        }
      }
    }
    return new Integer(-1);
  }

  /**
   * The record count of the first cursor, or 0 when the main engine reports no record. Any
   * exception, such as having no cursor yet, also gives 0.
   */
  public int getRecNum()
  {
    try {
      return (getReportEngine(0).isNoRecord() ? 0 : ((JDbBufferCursor) this.cursors.firstElement()).size());
    }
    catch (Exception e) {
      if (JRLog.isError(2))
        JRLog.error(2, e);
    }
    return 0;
  }

  /**
   * Adds the result to the page being filled. When this communicator is a link target, the pages
   * of records are also logged, so findLinkedRowIndex can later send links to the right page.
   */
  public void append(JRObjectResult result)
  {
    this.currentPage.getChildren().addElement(result);
    result.setParent(this.currentPage);
    // Only a communicator that setLinkComm was called on logs pages for records.
    if (!(this.linkComm))
      return;
    if (result instanceof DSSection) {
      recordContainers((DSSection) result);
    }
    else if (result.getObjectType() == 262177)
      recordContainers((DSContainer) result);
  }

  /**
   * Sections and table rows log, under their stream's sub index, the page where each record first
   * appears; later pages for the same record are ignored. Crosstabs and charts log the page of
   * their runtime name instead. Other containers are skipped.
   */
  private void recordPageIndex(DSContainer container) {
    JRecord record = null;
    int subIdx = -1;
    Integer idx = null;
    if ((container instanceof DSSection)) {
      DSSection section = (DSSection) container;
      record = (JRecord) section.getSynRecord();
      subIdx = section.getDataStream().getSubIndex();
    }
    else if ((container instanceof DSTableRow)) {
      DSTableRow row = (DSTableRow) container;
      record = (JRecord) row.getSynRecord();
      subIdx = row.getDataStream().getSubIndex();
    }
    else if (((container instanceof DSCrossTab)) || ((container instanceof DSChartPlatform))) {
      String runTimeName = getReportPanel(0).getRuntimeReportAlias() + "__" + container.getJetObjInstName();
      if (!(this.chartPageNums.containsKey(runTimeName))) {
        this.chartPageNums.put(runTimeName, new Integer(this.currentPage.getPageNum()));
      }
      return;
    }
    else {
      return;
    }

    idx = new Integer(subIdx);

    Hashtable pageTable = (Hashtable) this.pageByRecord.get(idx);
    if (pageTable == null) {
      pageTable = new Hashtable();
      this.pageByRecord.put(idx, pageTable);
    }

    // Only the first page seen for a record is kept, so a record that spans two pages links to the
    // earlier one.
    idx = new Integer(record.getRecordIndex());
    if (pageTable.get(idx) == null)
      pageTable.put(idx, new Integer(this.currentPage.getPageNum()));
  }

  /**
   * Depth first: each child container is logged, then its own children are walked, so records
   * nested at any depth get a page.
   */
  private void recordContainers(DSContainer container)
  {
    Vector children = container.getChildren();
    for (int i = 0; i < children.size(); ++i) {
      JRObjectResult result = (JRObjectResult) children.get(i);
      if (result instanceof DSContainer) {
        recordPageIndex((DSContainer) result);
        recordContainers((DSContainer) result);
      }
    }
  }

  /**
   * Walks the current page's children from last to first and moves report-footer sections down so
   * the block ends at top. It stops after reaching section. It also stops early at the first
   * section that is neither a report footer nor a page footer. Page footers are passed over.
   */
  public void RFToBottom(int top, JetRptSection section)
  {
    int offset = top;
    Vector children = this.currentPage.getChildren();
    for (int i = children.size() - 1; i >= 0; --i)
    {
      JRObjectResult result = (JRObjectResult) children.elementAt(i);
      if ((result instanceof DSSection)) {
        JetRptSection tmpSec = (JetRptSection) ((DSSection) result).getTemplate();
        if (!(tmpSec instanceof JetRptPageFooterPanel)) {
          if ((tmpSec instanceof JetRptReportFooterPanel)) {
            // Invisible and underlay sections take up no height, but they can still be moved to
            // the running offset.
            if ((!tmpSec.getInvisible(result)) && (!tmpSec.getUnderlay(result))) {
              offset -= ((DSSection) result).getHeight();
            }
            // Sections only move down. With top 1000 and a last footer of height 100 at y 700, the
            // offset becomes 900 and y is set to 900. A footer above it with height 50 at y 650
            // then goes to 850.
            if (offset > ((DSSection) result).getY()) {
              ((DSSection) result).setY(offset);
            }
            if (tmpSec == section)
              break;
          }
          else {
            return;
          }
        }
      }
    }
  }

  /**
   * Removes page footers that must not print on the last page and shifts the footers after them
   * down by the height removed so far. Returns the total height removed. For example, a suppressed
   * footer of height 40 followed by a kept footer at y 960 gives a result of 40 and moves the kept
   * footer to y 1000.
   */
  public int checkSuppLastPage()
  {
    int reducedHeight = 0;
    Vector children = this.currentPage.getChildren();
    for (int i = 0; i < children.size(); ++i) {
      JRObjectResult result = (JRObjectResult) children.elementAt(i);
      if ((result instanceof DSSection)) {
        JetRptSection tmpSec = (JetRptSection) ((DSSection) result).getTemplate();
        if ((tmpSec instanceof JetRptPageFooterPanel)) {
          // The suppress setting is either worked out per result, when bFSuppressInLastPage is
          // set, or taken from the fixed value bNSuppressInLastPage.
          boolean supp = false;
          if (((JetRptPageFooterPanel) tmpSec).bFSuppressInLastPage)
            supp = ((JetRptPageFooterPanel) tmpSec).getSuppressInLastPage(result);
          else {
            supp = ((JetRptPageFooterPanel) tmpSec).bNSuppressInLastPage;
          }
          if (supp) {
            if ((!tmpSec.getInvisible(result)) && (!tmpSec.getUnderlay(result))) {
              reducedHeight += ((DSSection) result).getHeight();
            }
            children.removeElement(result);
            // The element at i was just removed, so i steps back to look at the child that moved
            // into its place.
            --i;
          }
          else if (reducedHeight > 0) {
            ((DSSection) result).setY(reducedHeight + ((DSSection) result).getY());
          }
        }
      }
    }
    return reducedHeight;
  }

  /**
   * Page number to give to the next DSPage. isCurEngineFinished sets it to -1 once pageCount has
   * been synced with it.
   */
  private int pageSerial = 1;
  /**
   * Set by registerGroupTree when some detail panel can be recycled. Each call resets it, so it
   * reflects the panel tree registered last.
   */
  private boolean cacheSection;

  private void incrementPageCount() {
    ++this.pageCount;
  }

  /**
   * Stores the current page, through the fast-pass path when canBeRecycled is set, and opens the
   * next page. Synchronized, and it ends with notifyAll, so readers waiting in getPage see the new
   * pageCount.
   */
  public synchronized void breakPage() {
    if (!(this.canBeRecycled))
      this.mainStream.addPage(this.currentPage);
    else
      this.mainStream.addFastPassPage(this.currentPage);
    incrementPageCount();
    // In ad hoc mode a page that is dirty when stored is marked ignored and its number is kept
    // until finish reports it to the refresh listeners.
    if ((this.adHoc) && (this.currentPage.isDirty())) {
      this.currentPage.setIgnore(true);
      this.dirtyPageNums.addElement(getCurPageNum());
    }
    if (JRLog.isTrace(5))
      JRLog.trace(5, 5300060, new Object[] { new Integer(this.pageCount), this });
    // The next page takes the next serial number; pageCount and pageSerial move forward together
    // here.
    this.currentPage = new DSPage(this.mainStream, this.pageSerial++);
    super.notifyAll();
  }

  /**
   * Stores a page that the caller built. The current page is not replaced, and the dirty check
   * uses the given page's own number.
   */
  public synchronized void breakPage(DSPage page) {
    if (!(this.canBeRecycled))
      this.mainStream.addPage(page);
    else
      this.mainStream.addFastPassPage(page);
    incrementPageCount();
    if ((this.adHoc) && (page.isDirty())) {
      page.setIgnore(true);
      this.dirtyPageNums.addElement(page.getPageNum());
    }
    super.notifyAll();
  }

  /**
   * After this getCurPageNum returns 1 until a new page is set up.
   */
  public void removeBlankPage() {
    if (this.currentPage != null) {
      this.currentPage.removeAll();
    }
    this.currentPage = null;
  }

  /**
   * Ends a normal run. In ad hoc mode, dirty pages are reported to the refresh listeners from last
   * to first. Then every writable cursor is finished, then the main stream, and only then is
   * finishedWriting set and waiters woken, so released readers see complete buffers. Finished
   * listeners are called last, and only in ad hoc mode.
   */
  public synchronized void finish() {
    if (this.adHoc) {
      this.dirtyPageNums.trimToSize();
      if ((this.refreshListeners != null) && (this.dirtyPageNums.size() > 0)) {
        int[] nums = this.dirtyPageNums.getAllElements();
        int i = nums.length;
        while (--i >= 0) {
          Enumeration e = this.refreshListeners.elements();
          while (e.hasMoreElements()) {
            ((EngineRefreshListener) e.nextElement()).refresh(nums[i]);
            this.dirtyPageNums.removeElement(nums[i]);
          }
        }
      }
    }
    this.currentPage = null;
    this.engineDone = true;

    // Only cursors created or kept as writable here need finishing.
    int size = this.cursors.size();
    for (int i = 0; i < size; ++i) {
      JDbBufferCursor cursor = (JDbBufferCursor) this.cursors.elementAt(i);
      if (cursor instanceof JDbBufferWriteAbleCursor)
        ((JDbBufferWriteAbleCursor) cursor).finish();
    }
    this.mainStream.finish();
    this.finishedWriting = true;

    super.notifyAll();

    if ((this.adHoc) && (this.finishedListeners != null)) {
      Enumeration e = this.finishedListeners.elements();
      while (e.hasMoreElements()) {
        ((FinishedListener) e.nextElement()).finished();
      }
    }
    if (JRLog.isAd())
      JRLog.print("Record engine finish!");
  }

  /**
   * Blocks until every linked communicator's engine has finished, one after another in list order.
   */
  protected void waitLinkedRptEnginesFinished() {
    if (this.linkComms != null) {
      int size = this.linkComms.size();
      for (int i = 0; i < size; ++i) {
        JCommunicator ic = (JCommunicator) this.linkComms.elementAt(i);
        ic.waitFinished();
      }
    }
  }

  /**
   * The engine comes from the stream engine's field I. If either is missing, the problem is only
   * logged and the method returns at once.
   */
  public void waitFinished() {
    if (null != this.streamEngine) {
      JReportEngine theEngine = this.streamEngine.I;
      if (null != theEngine)
        theEngine.waitFinished();
      else if (JRLog.isError(2))
        JRLog.error(2, "reportEngine is null, can not invoke it's waitFinished() method!");
    }
    else if (JRLog.isError(2)) {
      JRLog.error(2, "StreamEngine is null, so can not find reportEngine by it!");
    }
  }

  /**
   * Prepares the communicator to run the first engine again while keeping its first cursor. Links,
   * streams, engines, templates, controls and group roots are cleared. The first engine is then
   * registered again, its report is re-registered, and a new main stream with page 1 is created.
   */
  synchronized void resetState() {
    if (JRLog.isTrace(5)) JRLog.trace(5, "invoking clear(), this communicator is:" + this);

    clearLink();
    this.picNames = null;

    this.summaryLoaded = false;

    this.mainStream.clearMem();
    this.mainStream = null;

    this.pageCount = 1;

    this.pageSerial = 1;

    this.engineDone = false;
    this.lastPageSet = false;

    // Captured before the engines list is emptied; the re-registration below depends on it.
    JReportEngine firstEngine = getReportEngine(0);

    this.dataStreams.removeAllElements();
    this.engines.removeAllElements();
    this.groupRoots.removeAllElements();
    this.subNameIndex.clear();

    this.subCount = 0;
    this.headerInfos.removeAllElements();
    this.templatesList.removeAllElements();
    this.controlMaps.removeAllElements();

    this.pageACL = null;

    if (this.adHoc) {
      this.dirtyPagesByKey.clear();
      this.dirtyPageMap.clear();
      this.dirtyPageNums.removeAllElements();
    }

    // addReportEngine raises subCount back to 1, the same as at a first start.
    addReportEngine(firstEngine);
    registerReport(firstEngine.getReport());

    this.mainStream = new JDataStream(this, this.id, firstEngine.getReport().iNResultBufferSize);
    this.mainStream.setCacheZip(this.cacheZip);
    this.mainStream.setID(this.id);
    this.dataStreams.addElement(this.mainStream);

    this.currentPage = new DSPage(this.mainStream, this.pageSerial++);

    int cursorSize = this.cursors.size();
    for (int i = 1; i < cursorSize; ++i) {
      JDbBufferCursor cursor = (JDbBufferCursor) this.cursors.elementAt(i);
    }
    // Only cursor 0 is kept. Vector.setSize also pads with null if the list was empty.
    this.cursors.setSize(1);
  }

  /**
   * Builds the header info for a report and adds it to headerInfos, so header infos follow
   * registration order. Paper and printable areas come from the first page panel. If there is
   * none, an error is logged and the areas stay unset. The group tree is registered in the same
   * step.
   */
  private void registerReport(JetRptReport theReport) {
    ReportHeaderInfo info = new ReportHeaderInfo();
    if ((ReportEnv.ie()) || (theReport.ie()))
      info.setie(1);
    info.background = theReport.background.get();
    info.setEmbFonts(theReport.fontNamess.toString());
    // Only the first page panel is used for the paper size and printable area.
    Vector vpp = ObjectLogicFactory.getPageLogic().getPagePanels(theReport);
    if ((vpp != null) && (vpp.size() > 0)) {
      JetRptPagePanel pp = (JetRptPagePanel) vpp.get(0);
      info.setPaperArea(pp.getUnitBounds());
      info.setPrintableArea(pp.getUnitClientBounds());
    } else if (JRLog.isError(6)) {
      JRLog.error(6, 6300072);
    }
    info.setExcelBufSize(theReport.iNExcelBufferSize);
    info.setRowsPerSheet(theReport.iNRowsPerSheet);
    info.setRootLabel(theReport.sNRootLabel);
    info.setColWidthList(theReport.sNColWidthList);
    info.setPreDefinedCol(theReport.columned.get());

    if (theReport.sheetName != null)
    {
      info.setExcelSheetName(theReport.sheetName.get());
    }
    this.headerInfos.addElement(info);
    registerPanel(theReport);

    // The table of contents is attached only when the main engine runs in DHTML mode.
    if (getReportEngine(0).isDHTML())
      info.setTOC(this.toc);
  }

  private void registerPanel(JetRptReportPanel reportPanel)
  {
    registerGroupTree(reportPanel, false);
  }

  /**
   * Gives every template and group panel a template index in tree order. It stores index to object
   * in templates and object to index in controlMap. Each group panel's header and footer get that
   * panel's group number, counted over group panels only. For the order A, G1, B, G2 the indexes
   * are 0 to 3, and G1's header and footer get group number 0 while G2's get 1. One table pair is
   * added per call, so list position equals registration order.
   */
  private void registerGroupTree(JetRptReportPanel reportPanel, boolean groupParallel)
  {
    this.treeIterater.reset(reportPanel, false);
    short detailIndex = 0;
    short groupIndex = detailIndex;
    int groupModelIndex = 0;
    JetObject o = null;
    Hashtable templates = new Hashtable();
    Hashtable controlMap = new Hashtable();
    // Reset per registered tree; set again below if a detail panel can be recycled.
    this.cacheSection = false;
    while ((o = (JetObject) this.treeIterater.next()) != null) {
      // The report panel itself never gets a template index.
      if (((o instanceof DSTemplatible)) && (!(o instanceof JetRptReportPanel)))
      {
        if ((o instanceof JRObjectTemplate)) {
          ((JRObjectTemplate) o).setTemplateIndex(detailIndex);
          groupIndex = detailIndex++;
          Short key = new Short(groupIndex);
          templates.put(key, o);
          controlMap.put(o, key);
        } else if ((o instanceof JetRptGroupPanel)) {
          ((JetRptGroupPanel) o).setTemplateIndex(detailIndex);
          groupIndex = detailIndex++;
          Short key = new Short(groupIndex);
          templates.put(key, o);
          controlMap.put(o, key);
          Vector children = ((JetRptGroupPanel) o).getChildren();
          for (int i = 0; i < children.size(); ++i) {
            Object tmpObj = children.elementAt(i);
            if ((tmpObj instanceof JetRptGroupHeaderPanel)) {
              ((JetRptGroupHeaderPanel) tmpObj).iNGroupNumber = groupModelIndex;
            } else if ((tmpObj instanceof JetRptGroupFooterPanel)) {
              ((JetRptGroupFooterPanel) tmpObj).iNGroupNumber = groupModelIndex;
            }
          }
          ++groupModelIndex;
        }

        // Recycle checks run only for non-parallel registration. The flag is computed once per
        // panel and marked refreshed, so later registrations reuse it.
        if (((o instanceof JetRptDetailPanel)) && (!groupParallel)) {
          JetRptDetailPanel dp = (JetRptDetailPanel) o;
          if (!(dp.isRefreshed())) {
            DSObjectRecycler.setRecycleStatus(dp);
            dp.setRefreshed(true);
          }
          if (dp.canBeRecycled()) {
            this.cacheSection = true;
          }
        }
      }
    }
    // templatesList and controlMaps get one entry each per registration, so they stay the same
    // length and are read by the same index.
    this.templatesList.addElement(templates);
    this.controlMaps.addElement(controlMap);
  }

  public boolean getCacheSection() {
    return this.cacheSection;
  }

  private Vector headerInfos = new Vector(3);
  /**
   * Indexed by sub index, with cursor 0 belonging to the main report.
   */
  private Vector cursors = new Vector(3);

  /**
   * One template table (Short index to template) per registered report or section object; section
   * objects share their parent's table.
   */
  private Vector templatesList = new Vector(3);

  private Vector controlMaps = new Vector(3);

  /**
   * Dots per inch used by getPageFormat to turn report units into pixels; setResolution changes
   * it.
   */
  private int resolution = Unit.getResolution();
  /**
   * Cached after the first computation and not rebuilt for a different section index.
   */
  private Vector leafIndexes;
  private DSLeafGroup[][] leafGroups;

  public ReportHeaderInfo getHeaderInfo(int index)
  {
    return ((ReportHeaderInfo) this.headerInfos.elementAt(index));
  }

  /**
   * Returns an empty table on any exception, such as an index out of range or a list already
   * cleared by clearMem.
   */
  public Hashtable getTemplates(int index) {
    try {
      return ((Hashtable) this.templatesList.elementAt(index));
    } catch (Exception e) {
    }
    return new Hashtable();
  }

  /**
   * Never waits. It returns null until the main stream exists.
   */
  public DSDataStreamable getDataStreamNoLock(int index)
  {
    if (this.mainStream == null) {
      return null;
    }
    return ((DSDataStreamable) this.dataStreams.elementAt(index));
  }

  public DSDataStreamable getMainDataStream()
  {
    return this.mainStream;
  }

  /**
   * Finds a stream by offset from another one. If currentDataStream is at position 2 and index is
   * 1, stream 3 is returned.
   */
  public DSDataStreamable getDataStream(DSDataStreamable currentDataStream, int index)
  {
    int currentIndex = this.dataStreams.indexOf(currentDataStream);
    return ((DSDataStreamable) this.dataStreams.elementAt(currentIndex + index));
  }

  /**
   * Waits in 300 ms steps until the main stream exists or writing has ended. It throws once a stop
   * is requested, so a reader is never left waiting on a cancelled run.
   */
  public synchronized DSDataStreamable getDataStream(int index) throws JRStopEngineException
  {
    while ((this.mainStream == null) && (!(this.finishedWriting)))
    {
      if (this.beingStopped) {
        throw new JRStopEngineException();
      }

      try {
        super.wait(300L);
      } catch (Exception e) {
        if (JRLog.isError(2))
          JRLog.error(2, e);
      }
    }
    return ((DSDataStreamable) this.dataStreams.elementAt(index));
  }

  /**
   * Page numbers start at 1. The first wait runs on clearLock until the stream exists. The second
   * runs on this monitor until the page is stored or writing ends. A stop while the page is still
   * missing throws. A page number that is never reached returns null after writing ends.
   */
  public synchronized DSPage getPage(int index) throws JRStopEngineException
  {
    // Kept for getExportEngineInfo, which reports the page asked for last.
    this.pageRequested = index;
    DSPage page = null;
    synchronized (this.clearLock) {
      while ((this.mainStream == null) && (!(this.beingStopped))) {
        try {
          this.clearLock.wait(300L);
        } catch (InterruptedException e) {
          if (JRLog.isError(2)) {
            JRLog.error(2, e);
          }
        }
      }
    }

    // A page already stored can still be read during a stop; only pages not yet produced throw.
    if ((this.beingStopped) && (this.pageCount <= index)) {
      throw new JRStopEngineException();
    }

    while ((!(this.finishedWriting)) && (this.pageCount <= index) && (!(this.beingStopped))) {
      try {
        super.wait(300L);
      } catch (InterruptedException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
    }

    if ((this.beingStopped) && (this.pageCount <= index)) {
      throw new JRStopEngineException();
    }

    if (this.pageCount > index)
      try {
        page = this.mainStream.getPage(index);
      }
      catch (IOException e) {
        if (JRLog.isError(2)) {
          JRLog.trace(5, "appear IO error in get page(" + index + "), details check exception stack!");
          JRLog.error(2, e);
        }
        // An I/O failure ends the run through fault, and the caller gets an empty page with the
        // number it asked for instead of an exception.
        fault(e);
        page = new DSPage(this.mainStream, index);
      }
    else {
      JRLog.trace(6, "   Request an invalid page: " + index + ". total page number to be: " + this.pageCount);
    }
    // In ad hoc mode the page is flagged dirty if it was dirty at break time or still has dirty
    // objects.
    if ((this.adHoc) && (page != null)) {
      page.setBeDirty(isDirtyPage(page.getPageNum()));
    }

    return page;
  }

  /**
   * Works like getPage but reads from the fast-pass store and throws on any stop, even for pages
   * already stored. notifyAll afterwards wakes threads waiting on this monitor once a page has
   * been taken.
   */
  public synchronized DSPage getFastPassPage(int index) throws JRStopEngineException {
    this.pageRequested = index;
    DSPage page = null;
    synchronized (this.clearLock) {
      while ((this.mainStream == null) && (!(this.beingStopped))) {
        try {
          this.clearLock.wait(300L);
        } catch (InterruptedException e) {
          if (JRLog.isError(2))
            JRLog.error(2, e);
        }
      }
    }

    if (this.beingStopped) {
      throw new JRStopEngineException();
    }
    while ((this.finishedWriting != true) && (this.pageCount <= index) && (!(this.beingStopped))) {
      try
      {
        super.wait(300L);
      } catch (InterruptedException e) {
        JRLog.trace(2, e);
      }
    }

    if (this.beingStopped) {
      throw new JRStopEngineException();
    }
    page = this.mainStream.getFastPassPage(index);
    notifyAll();

    return page;
  }

  /**
   * True for the page still being filled, or when the main stream reports the page as held in
   * memory.
   */
  public boolean isInMemory(int index)
  {
    return ((index == this.currentPage.getPageNum()) || (this.mainStream.isInMemory(index)));
  }

  public void update(DSPage page)
    throws IOException
  {
    this.mainStream.update(page);
  }

  /**
   * Lets isLastPage answer true before writing has finished.
   */
  public void lastPage()
  {
    this.lastPageSet = true;
  }

  /**
   * With pageCount 5, meaning four stored pages, page 4 or higher counts as last only after
   * lastPage, finish or fault.
   */
  public boolean isLastPage(int currentPageNumber) {
    if ((currentPageNumber >= this.pageCount - 1) && ((this.lastPageSet) || (this.finishedWriting)))
    {
      return true;
    }
    return false;
  }

  /**
   * A local communicator only serves pages already in memory. This method and the other
   * stream-level requests below always throw a RuntimeException.
   */
  public InputStream getRecordBlock(int fd, int pageNum)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  public InputStream getIndexColumn(DbColDesc colDesc)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  public InputStream getIndexColumn(int fd)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  public InputStream getIndexPages(DbValue tmp)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  /**
   * Number of pages stored so far, or the final total once writing has finished.
   */
  public int getPageNum()
  {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "in getPageNum() of JCommunicator, iTotalPage is: " + this.pageCount);
    }
    return (this.pageCount - 1);
  }

  /**
   * Asks the report engine behind the stream engine. A missing stream engine or report engine is
   * logged and counted as not finished.
   */
  public boolean isEngineFinished() {
    if (null != this.streamEngine) {
      JReportEngine theEngine = this.streamEngine.I;
      if (null != theEngine) {
        return theEngine.isEngineFinished();
      }
      else
      {
        if (JRLog.isError(2))
        {
          JRLog.error(2, "reportEngine is null, can not invoke it's isEngineFinished() method!");
        }
      }
    }
    else if (JRLog.isError(2)) {
      JRLog.error(2, "StreamEngine is null, so can not find reportEngine by it and invoke it's isEngineFinished()!");
    }
    return false;
  }

  /**
   * True only when the producer is done and pageCount has caught up with the serial numbers handed
   * out. The first such call sets pageCount to pageSerial - 1 and marks the sync with pageSerial =
   * -1. For example, with serial 6 and pageCount 5, pageCount becomes 5 and the serial -1. After
   * that the first test always passes, so the result is just engineDone.
   */
  public boolean isCurEngineFinished() {
    if (this.pageCount >= this.pageSerial - 1) {
      if ((this.engineDone) && (this.pageSerial != -1)) {
        this.pageCount = (this.pageSerial - 1);
        this.pageSerial = -1;
      }
      return this.engineDone;
    }
    return false;
  }

  /**
   * refIndex is a sub index; 0 is the main report's cursor.
   */
  public JDbBufferCursor getDbBuffer(int refIndex)
  {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "in getdbbuffer(), The current buffer arrary in Jcommunicator is:" + this.cursors);
    }
    return ((JDbBufferCursor) this.cursors.elementAt(refIndex));
  }

  public JDbBufferCursor getDbBuffer(DSTemplatible recObj)
  {
    int idx = getSubIdx(recObj);
    return getDbBuffer(idx);
  }

  /**
   * Data containers are looked up by their runtime instance name and give -1 when unregistered.
   * Every other template gives 0, the main report.
   */
  public int getSubIdx(DSTemplatible recObj)
  {
    int idx = 0;
    if ((recObj instanceof JetRptDataContainer)) {
      idx = subIndex((String) recObj.getPropertyByName("RunTimeInstName").getObject());
    }
    return idx;
  }

  public DSLeafGroup getGroupBranch(int index, int branchIndex)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  /**
   * Reads the last group root registered for the section and follows its group-model chain through
   * nextToMe. It collects the index of every leaf group model. The section must have a Vector of
   * roots, or a NullPointerException follows. The result is cached and returned for any later
   * section index.
   */
  public Vector getLeafGroupIndexes(int sectionIndex)
  {
    if (this.leafIndexes != null) {
      return this.leafIndexes;
    }
    this.leafIndexes = new Vector();
    GroupModel gm = null;
    Group group = null;
    Object ret = null;
    if ((this.groupRoots.get(sectionIndex) != null) && ((this.groupRoots.get(sectionIndex) instanceof Vector)))
    {
      ret = (Vector) this.groupRoots.get(sectionIndex);
      group = (Group) ((Vector) ret).get(((Vector) ret).size() - 1);
    }
    gm = group.getGroupModel();
    // A continue inside do-while jumps to the condition, so gm still moves to the next model when
    // the current one is not a leaf.
    do {
      if (!(gm instanceof LeafGroupModel))
        continue;
      this.leafIndexes.addElement(new Integer(gm.getGroupIndex()));
    } while ((gm = gm.nextToMe()) != null);
    return this.leafIndexes;
  }

  /**
   * Builds, once, a DSLeafGroup table indexed as [group level][occurrence] from the section's last
   * group root. First one DSGroupModel is made per model in the chain. Then every group in the
   * tree and its sibling trees is sorted into its level. Finally each group is turned into a
   * DSLeafGroup linked to its parent's counterpart. Leaf indexes are filled as a side effect if
   * they were not cached yet.
   */
  public DSLeafGroup[][] getAllGroupBranch(int section)
  {
    if (this.leafGroups == null) {
      Vector tmps = new Vector(5);
      GroupModel gm = null;
      Group group = null;
      Object ret = null;
      if ((this.groupRoots.get(section) != null) && ((this.groupRoots.get(section) instanceof Vector)))
      {
        ret = (Vector) this.groupRoots.get(section);
        group = (Group) ((Vector) ret).get(((Vector) ret).size() - 1);
      }
      gm = group.getGroupModel();
      // The leaf indexes are filled during this same walk only when getLeafGroupIndexes has not
      // built them already.
      boolean needLeaf = this.leafIndexes == null;
      if (needLeaf)
        this.leafIndexes = new Vector();
      do {
        if ((needLeaf) && ((gm instanceof LeafGroupModel))) {
          this.leafIndexes.addElement(new Integer(gm.getGroupIndex()));
        }
        // The model's preprocess column, if any, gives the column index and group-by name of its
        // DSGroupModel; otherwise -1 and null are used.
        DbColDesc colDesc = gm.getPreprocess();
        DSGroupModel element = new DSGroupModel(new int[0], colDesc != null ? colDesc.getColIndex() : -1);

        element.setGroupBy(colDesc != null ? colDesc.getColName() : null);
        tmps.addElement(element);
      } while ((gm = gm.nextToMe()) != null);

      int length = tmps.size();
      Vector[] allGs = new Vector[length];
      for (int i = 0; i < length; ++i) {
        allGs[i] = new Vector();
      }
      // A private iterator is used so the shared treeIterater used by registration is not
      // disturbed.
      TreeIterater it = new TreeIterater();
      it.reset(group, false);
      Stack toDos = new Stack();
      Group g = null;
      // walk each group tree, then continue with the sibling trees collected on the stack
      while (true) {
        if ((g = (Group) it.next()) != null) {
          allGs[g.getGroupModel().getGroupIndex()].addElement(g);
          Vector subS = g.getAvailSiblings();
          for (int q = 0; q < (subS != null ? subS.size() : 0); ++q) {
            toDos.push(subS.elementAt(q));
          }
          continue;
        }
        // When the current tree runs out, the next sibling tree from the stack is started. g is
        // left null only when both the iterator and the stack are empty, and then the table is
        // built.
        if (toDos.size() != 0) {
          g = (Group) toDos.pop();
          it.reset(g, false);
          g.getGroupModel().getGroupIndex();
        }
        if (g == null) {
          Hashtable element = new Hashtable();
          this.leafGroups = new DSLeafGroup[length][];
          for (int i = 0; i < length; ++i) {
            DSGroupModel gmodel = (DSGroupModel) tmps.elementAt(i);
            Vector oneLevels = allGs[i];
            int ole = oneLevels.size();
            this.leafGroups[i] = new DSLeafGroup[ole];
            for (int j = 0; j < ole; ++j) {
              Group onegroup = (Group) oneLevels.elementAt(j);
              // The DSLeafGroup takes its level's model and the group's name.
              DSLeafGroup older = new DSLeafGroup(0, gmodel, onegroup.getGroupName());

              // Levels are processed in order and each parent is looked up in element. A parent
              // whose level has not been processed yet is not found, and null is passed.
              if (onegroup.getParent() != null) {
                older.setParent((DSLeafGroup) element.get(onegroup.getParent()));
              }
              element.put(onegroup, older);
              this.leafGroups[i][j] = older;
            }
          }
          break;
        }
      }
    }
    return this.leafGroups;
  }

  /**
   * All drill-down variants pass this communicator to the shared CommFinder, which does the page
   * work.
   */
  public DSPage getDrillDownPage(int pageCount, int index, int fd, short drillPageNum, int rowIndex, JRObjectResult ctx)
    throws JRStopEngineException
  {
    return this.finder.getDrillDownPage(this, pageCount, index, fd, drillPageNum, rowIndex, ctx);
  }

  public DSPage getDrillDownPage(int pageCount, int index, int fd, short drillPageNum, int rowIndex)
    throws JRStopEngineException
  {
    return this.finder.getDrillDownPage(this, pageCount, index, fd, drillPageNum, rowIndex);
  }

  public DSPage getDrillDownPage(int pageNum, int groupIndex, int type, short groupOrDetail, int fd, int rowIndex, String column, String value)
    throws JRStopEngineException
  {
    return this.finder.getDrillDownPage(this, pageNum, groupIndex, type, groupOrDetail, fd, rowIndex, column, value);
  }

  public DSPage getDrillDownPage(int pageNum, int groupIndex, int type, short groupOrDetail, int fd, int rowIndex, String column, String value, JRObjectResult ctx)
    throws JRStopEngineException
  {
    return this.finder.getDrillDownPage(this, pageNum, groupIndex, type, groupOrDetail, fd, rowIndex, column, value, ctx);
  }

  public InputStream getBlob(int objectType, int objectID, long pos)
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  /**
   * Replaced by prepareForReusing and set to null by clearForReusing, so drill-down and find calls
   * need prepareForReusing to run first after a reuse clear.
   */
  CommFinder finder = new CommFinder();

  public FindResult findNext(String toFind, int lastPageNumber, boolean isDetail, boolean matchCase)
    throws JRStopEngineException
  {
    return this.finder.findNext(this, toFind, lastPageNumber, isDetail, matchCase);
  }

  public FindResult findPrev(String toFind, int theCurrentPageNumber, boolean isDetail, boolean matchCase)
  {
    return this.finder.findPrev(this, toFind, theCurrentPageNumber, isDetail, matchCase);
  }

  public RandomInputable getContent()
  {
    throw new RuntimeException("Can not access this method on local commuicator.");
  }

  public void setResolution(int resolution)
  {
    this.resolution = resolution;
  }

  public int getResolution()
  {
    return this.resolution;
  }

  /**
   * Counts the records of the last group root registered for the sub index. A sub index without
   * roots throws a NullPointerException.
   */
  public int sizeOfRecord(int index) {
    Group group = null;
    Object ret = null;

    if ((this.groupRoots.get(index) != null) && ((this.groupRoots.get(index) instanceof Vector)))
    {
      ret = (Vector) this.groupRoots.get(index);
      group = (Group) ((Vector) ret).get(((Vector) ret).size() - 1);
    }

    return group.sizeOfRecords();
  }

  public int sizeOfRecord(int index, int branchIndex) {
    Group group = null;
    Object ret = null;

    if ((this.groupRoots.get(index) != null) && ((this.groupRoots.get(index) instanceof Vector)))
    {
      ret = (Vector) this.groupRoots.get(index);
      group = (Group) ((Vector) ret).get(((Vector) ret).size() - 1);
    }

    return group.sizeOfRecords(branchIndex);
  }

  /**
   * Fills a chart dataset with record positions from the group tree and does nothing until the
   * current engine has finished. The chart's leaf group is found by leafIndex, and the code climbs
   * from it to the ancestor at the chart's group level. That ancestor's subgroups become X
   * categories, and optionally Z categories, given as a start record followed by group sizes.
   * Without X grouping, the start record and the group's size or record list are used.
   */
  public void makeChartDataset(int offset, DSChartDataset data)
  {
    if (!isCurEngineFinished()) return;
    Vector lls;
    // A chart that is single-level or has no X field but is grouped on X only records its start
    // record and the X group index; no categories are listed.
    if (((data.getSLevel()) || (data.x == null) || (data.x.length() < 1)) && (data.xGroup))
    {
      data.addXRecord(data.recordIndex);
      lls = ((LeafGroupList) data.groupList).getLeafGroups();

      Group leafGroup = (Group) lls.elementAt(data.leafIndex);
      leafGroup.getBranchIdx();

      int levels = 0;

      // Counts the ancestors above the leaf, so a leaf under two parents has 2 levels.
      for (Group p = leafGroup; p.getParent() != null; p = p.getParent()) {
        ++levels;
      }

      Group g = leafGroup;
      // Number of steps up from the leaf to the chart's group level. If it is negative, the loop
      // below does not run and the leaf itself is used.
      int toHigher = levels - data.groupLevel;
      int l = 0;
      while (l < toHigher) {
        g = g.getParent();
        ++l;
      }
      if (data.xGroupIndex == -1) {
        data.xGroupIndex = g.getGroupModel().getGroupIndex();
      }
    }
    else {
      lls = ((LeafGroupList) data.groupList).getLeafGroups();

      Group leafGroup = (Group) lls.elementAt(data.leafIndex);

      // -1 means no parallel branch. Otherwise every size and subgroup is read for that branch.
      int branchIdx = leafGroup.getBranchIdx();

      int levels = 0;

      for (Group p = leafGroup; p.getParent() != null; p = p.getParent()) {
        ++levels;
      }

      Group g = leafGroup;
      int toHigher = levels - data.groupLevel;

      for (int l = 0; l < toHigher; ++l) {
        g = g.getParent();
      }

      int recordIndex = data.recordIndex;

      // At a footer, recordIndex points at the group's last record, so it is turned into the first
      // record. A footer at record 19 of a 10-record group gives 10.
      if (data.isFooter()) {
        if (branchIdx != -1)
          recordIndex = recordIndex - g.sizeOfRecords(branchIdx) + 1;
        else {
          recordIndex = recordIndex - g.sizeOfRecords() + 1;
        }
      }
      // X records are listed as the start record followed by the size of every category except the
      // last. Categories of 4, 6 and 5 records starting at 10 give 10, 4, 6.
      if (data.xGroup) {
        Vector subgs = g.getAvailSubgroups();
        data.addXRecord(recordIndex);

        int nextBeginRecord = recordIndex;
        int groupCnt = subgs == null ? 0 : subgs.size();
        int count = 0;
        for (int l = 0; l < groupCnt; ++l) {
          Group subg = (Group) subgs.elementAt(l);
          int sRecord = 0;
          if (branchIdx != -1)
          {
            subg = subg.get(branchIdx);
            // Subgroups that do not belong to the branch are skipped, and count makes l - count a
            // gap-free Z category number.
            if (!(((ParaGroupModel) subg.getGroupModel()).isChildBranch(branchIdx))) {
              ++count;
              continue;
            }
          }
          if (data.xGroupIndex == -1) {
            data.xGroupIndex = subg.getGroupModel().getGroupIndex();
          }

          data.addXValue(subg.getGroupName());
          data.addXGroupValue(subg.getGroupValue());
          int size;
          if (branchIdx != -1) {
            size = subg.sizeOfRecords(branchIdx);
          }
          else {
            size = subg.sizeOfRecords();
          }

          if (data.b3D) {
            if (data.zGroup) {
              Vector zsubgs = subg.getAvailSubgroups();

              int zGroupCnt = zsubgs == null ? 0 : zsubgs.size();

              // Each Z list starts one record before its X category's first record. With X
              // categories of 4 and 6 records starting at 10, the Z lists start at 9 and 13.
              data.addZRecord(l - count, nextBeginRecord - 1);
              // All Z subgroups but the last add a size; the last one only adds its name and
              // value, because its end follows from the X size.
              for (int k = 0; k < zGroupCnt - 1; ++k) {
                Group zsubg = (Group) zsubgs.elementAt(k);
                if (branchIdx != -1) {
                  zsubg = zsubg.get(branchIdx);
                }
                data.addZValue(l - count, zsubg.getGroupName(), zsubg.getGroupValue());

                if (branchIdx != -1) {
                  sRecord = zsubg.sizeOfRecords(branchIdx);
                }
                else {
                  sRecord = zsubg.sizeOfRecords();
                }
                data.addZRecord(l - count, sRecord);
              }
              Group zsubg = (Group) zsubgs.lastElement();

              if (branchIdx != -1) {
                zsubg = zsubg.get(branchIdx);
              }
              if (data.zGroupIndex == -1) {
                data.zGroupIndex = zsubg.getGroupModel().getGroupIndex();
              }
              data.addZValue(l - count, zsubg.getGroupName(), zsubg.getGroupValue());
            }
            else
            {
              // Without Z grouping, each 3D category gets its start-minus-one and its full size.
              data.addZRecord(l - count, nextBeginRecord - 1);
              data.addZRecord(l - count, size);
            }
          }
          nextBeginRecord += size;
          if (l != groupCnt - 1)
            data.addXRecord(size);
        }
      }
      else {
        // Non-DHTML output uses a start and size pair, with a size of 1 when the chart level lies
        // below the leaf. DHTML output lists the start and then every record index of the group.
        if (!(getReportEngine(0).isDHTML())) {
          data.addXRecord(recordIndex);
          if (toHigher < 0)
            data.addXRecord(1);
          else if (branchIdx != -1)
            data.addXRecord(g.sizeOfRecords(branchIdx));
          else
            data.addXRecord(g.sizeOfRecords());
        }
        else {
          data.addXRecord(recordIndex);
          data.setDhtml(true);
          if (toHigher >= 0) {
            int[] available = null;
            if (branchIdx != -1)
              available = g.allRecords(branchIdx);
            else {
              available = g.allRecords();
            }
            for (int i = 0; i < available.length; ++i)
              data.addXRecord(available[i]);
          }
        }
      }
    }
  }

  /**
   * Returns the most recently added engine, or null when none is registered.
   */
  private JReportEngine lastReportEngine()
  {
    for (int i = this.engines.size() - 1; i >= 0; --i) {
      if ((this.engines.elementAt(i) instanceof JReportEngine))
        return ((JReportEngine) this.engines.elementAt(i));
    }
    return null;
  }

  /**
   * Position 0 holds the main stream once it exists; later positions hold sub streams or the fault
   * stream.
   */
  private Vector dataStreams = new Vector(3);
  private Vector engines = new Vector(3);
  private Vector groupRoots = new Vector(3);
  /**
   * Maps a runtime instance name (sub report or section object) or an "index.engineHash" key
   * (parallel buffer) to a sub index.
   */
  private Hashtable subNameIndex = new Hashtable(10);
  /**
   * Maps the sub index of a section-object engine to the index of the engine whose templates it
   * shares. toPosterityIndex uses this so summary lookups reach the parent's entries.
   */
  private Hashtable antitheses;
  /**
   * Number of sub indexes handed out; setDbBuffer compares it with cursors.size() to spot engines
   * that still need a cursor.
   */
  private int subCount = 0;
  /**
   * currValues, iterateInfo and filterControlLists back the filter-control bookkeeping.
   * iterateInfo maps a report's Short index to the containers already iterated. filterControlLists
   * maps it to every container its filter controls apply to.
   */
  private IntVector currValues = new IntVector(0);
  private Hashtable iterateInfo = new Hashtable();
  private Hashtable filterControlLists = new Hashtable();

  /**
   * Loads a sub report the first time its runtime name is seen and gives it its own engine and sub
   * index. Later calls return the report of the registered engine. DHTML and rerun modes keep
   * loaded panels in subReports and load without the loader cache. Other modes load for the
   * current locale. NLS is applied when the report turns it on.
   */
  public JetRptReportPanel getSubReport(String runtimeInstName) throws ReadFailureException
  {
    Integer nameIndex = (Integer) this.subNameIndex.get(runtimeInstName);
    JetRptReportPanel ret;
    if (nameIndex == null) {
      JReportEngine engine = lastReportEngine();
      Clocker time = new Clocker();
      File f = new File(engine.getRptPath(), runtimeInstName);
      // DHTML and rerun runs reuse a panel already in subReports under this name, so it is only
      // read from disk once.
      if ((engine.isDHTML) || (getReportEngine(0).isReRun())) {
        ret = null;
        if (this.subReports != null)
          ret = (JetRptReportPanel) this.subReports.get(runtimeInstName);
        if (ret == null) {
          LoaderNoCache loader = new LoaderNoCache(f.getParent(), f.getName());
          ret = (JetRptReportPanel) loader.loadNoInit();
          ret.setPath(loader.getFilePath());
          if (this.subReports == null) {
            this.subReports = new Hashtable();
          }
          this.subReports.put(runtimeInstName, ret);
        }
      }
      else
      {
        ReportLoader loader = new ReportLoader(f.getParent(), f.getName());
        ret = (JetRptReportPanel) loader.loadNoInit(this.locale);
        ret.setPath(loader.getFilePath());
      }
      boolean support = ((JetBoolean) ret.nameToProperty("nationalLanguageSupport")).get();
      if (support) {
        try {
          JReportNLSSupport.doProcessNLS(ret, engine.getRptPath() + runtimeInstName, this.locale, null);
        } catch (IOException ie) {
          if (JRLog.isError(2)) {
            JRLog.error(2, ie);
          }
        }

      }

      // The sub report uses the same data universe as the engine that loads it.
      ret.getDataSource().setUniverse(engine.universe);

      JetRptReportPanel.afterNewTree(ret);
      time.output("Load subreport : " + f);
      // The sub engine gets the run's id, start time, locale, time zone and encoding, and the main
      // engine's external query runner, so its output matches the main report.
      JSubReportEngine subEngine = new JSubReportEngine(engine.universe, ret, this, this.allRecords);
      subEngine.setID(this.id);
      subEngine.setStart(this.startTime);
      subEngine.setLocale(this.locale);
      subEngine.setTimeZone(this.timeZone);
      subEngine.setEncoding(this.encoding);

      this.engines.addElement(subEngine);
      subEngine.setExternalQueryRunner(getReportEngine(0).getExternalQueryRunner());

      // The sub index is taken from subCount, and the group tree is registered in parallel mode,
      // so detail panels are not checked for recycling.
      this.subNameIndex.put(runtimeInstName, new Integer(this.subCount++));
      registerGroupTree(ret, true);
    }
    else {
      ret = getReportEngine(nameIndex.intValue()).getReport();
    }

    return ret;
  }

  /**
   * Registers an already loaded sub report panel under its instance name plus ".cls". Unlike
   * getSubReport, nothing is loaded from disk, and detail panels are checked for recycling through
   * registerPanel.
   */
  public void initSubReport(JetRptReportPanel subReport) throws ReadFailureException
  {
    String runtimeInstName = subReport.getInstName() + ".cls";
    Integer pidx = (Integer) this.subNameIndex.get(runtimeInstName);

    if (pidx == null)
    {
      JReportEngine engine = lastReportEngine();
      boolean support = ((JetBoolean) subReport.nameToProperty("nationalLanguageSupport")).get();
      if (support) {
        try {
          JReportNLSSupport.doProcessNLS(subReport, engine.getRptPath() + runtimeInstName, this.locale, null);
        } catch (IOException ie) {
          if (JRLog.isError(2)) {
            JRLog.error(2, ie);
          }
        }
      }

      JetRptReportPanel.afterNewTree(subReport);

      JSubReportEngine subEngine = new JSubReportEngine(engine.universe, subReport, this, this.allRecords);
      subEngine.setID(this.id);
      subEngine.setStart(this.startTime);
      subEngine.setLocale(this.locale);
      subEngine.setTimeZone(this.timeZone);
      subEngine.setEncoding(this.encoding);

      this.engines.addElement(subEngine);
      subEngine.setExternalQueryRunner(getReportEngine(0).getExternalQueryRunner());

      this.subNameIndex.put(runtimeInstName, new Integer(this.subCount++));

      registerPanel(subReport);
    }
  }

  /**
   * Registers an engine built by the caller; its filter controls are stored under the engine's sub
   * index.
   */
  public void initSubReport(JSubReportEngine subEngine, JetRptReportPanel subReport, String runtimeInstanceName) throws ReadFailureException
  {
    Integer pidx = (Integer) this.subNameIndex.get(runtimeInstanceName);

    if (pidx == null)
    {
      JetRptReportPanel.afterNewTree(subReport);

      subEngine.setID(this.id);
      subEngine.setStart(this.startTime);
      subEngine.setLocale(this.locale);
      subEngine.setTimeZone(this.timeZone);
      subEngine.setEncoding(this.encoding);

      this.engines.addElement(subEngine);
      subEngine.setExternalQueryRunner(getReportEngine(0).getExternalQueryRunner());

      this.subNameIndex.put(runtimeInstanceName, new Integer(this.subCount++));

      registerPanel(subReport);
      preDealFilterControl(subEngine, this.subCount - 1);
    }
  }

  /**
   * Gives a section-level data container its own engine, which copies the parent's fetch support,
   * modified date, user, security context and DHTML mode. It is registered only when the parent
   * can run a group query for the container. Otherwise the engine is returned without a sub index.
   * A registered engine shares the template and control tables of the nearest registered ancestor
   * engine.
   */
  public JReportEngine initSectionObject(JReportEngine parentEngine, JetRptDataContainer container, String runtimeInstName)
  {
    JReportEngine theEngine;
    Integer pidx = (Integer) this.subNameIndex.get(runtimeInstName);

    if (pidx == null)
    {
      JSubReportEngine subEngine = new JSubReportEngine(parentEngine, container, this.allRecords);
      subEngine.setID(this.id);
      subEngine.setStart(this.startTime);
      subEngine.setLocale(this.locale);
      subEngine.setTimeZone(this.timeZone);
      subEngine.setEncoding(this.encoding);

      subEngine.setFetchSupportInfo(parentEngine.getFetchSupportInfo());
      subEngine.getSystemVariable().setModifiedDate(parentEngine.getSystemVariable().getModifiedDate());
      subEngine.setUserName(parentEngine.getSystemVariable().getUserName());
      subEngine.setSecurityContext(parentEngine.secCxt);

      subEngine.isDHTML = parentEngine.isDHTML;

      boolean canQuery = parentEngine.canGetGroupQuery(container);
      if (JRLog.isTrace(5)) JRLog.trace(5, " canQuery=" + canQuery + " secobj =" + container + " maineng=" + parentEngine);
      // Unregistered engines get no cursor slot, template entry or sub index; the caller only gets
      // the engine object back.
      if (!canQuery) {
        return subEngine;
      }
      this.engines.addElement(subEngine);
      theEngine = subEngine;
      subEngine.setExternalQueryRunner(getReportEngine(0).getExternalQueryRunner());

      this.subNameIndex.put(runtimeInstName, new Integer(this.subCount++));

      if (JRLog.isTrace(5)) JRLog.trace(5, " templates.size()=" + this.templatesList.size() + " pidx =" + pidx);

      // Climbs through main engines until one is found in the engines list; some ancestor must be
      // registered for the loop to end.
      int parentemgidx = this.engines.indexOf(parentEngine);
      JReportEngine eng = parentEngine;
      while (parentemgidx == -1) {
        eng = ((JSubReportEngine) eng).getMainEngine();

        parentemgidx = this.engines.indexOf(eng);
      }

      // The key is the position the new template entry is about to take. With three template
      // tables and a parent at index 1, the map gains 3 to 1.
      templateIndexMap.put(new Integer(this.templatesList.size()), new Integer(parentemgidx));

      this.templatesList.addElement(this.templatesList.elementAt(parentemgidx));
      this.controlMaps.addElement(this.controlMaps.elementAt(parentemgidx));
      if (antitheses == null)
        antitheses = new Hashtable();
      // Stored as Shorts; toPosterityIndex turns the new sub index back into the parent's index
      // for summary lookups.
      antitheses.put(new Short((short) (this.subCount - 1)), new Short((short) parentemgidx));
    }
    else {
      theEngine = getReportEngine(pidx.intValue());
    }
    return theEngine;
  }

  public JetRptReportPanel getSubReport(int index)
  {
    return getReportEngine(index).getReport();
  }

  /**
   * -1 for a name that was never registered.
   */
  public int subIndex(String runtimeInstName) {
    Integer subIndex = (Integer) this.subNameIndex.get(runtimeInstName);
    if (subIndex == null) {
      return -1;
    }

    return subIndex.intValue();
  }

  public Hashtable getSubNameIndex() {
    return this.subNameIndex;
  }

  public int reportCount()
  {
    return this.engines.size();
  }

  /**
   * Pads groupRoots with null until subIndex is valid, then creates a Vector only if subIndex is
   * exactly the next free slot. With size 1 and subIndex 3, positions 1 and 2 get null and
   * position 3 a Vector. An existing slot is kept, and a null root adds nothing.
   */
  public void addSubRoot(int subIndex, Object groupRoot)
  {
    int currentSize = this.groupRoots.size();

    int secondToAdded = subIndex - currentSize;

    for (int i = 0; i < secondToAdded; ++i) {
      this.groupRoots.addElement(null);
    }

    if (this.groupRoots.size() == subIndex) {
      this.groupRoots.addElement(new Vector(10));
    }

    if (groupRoot == null)
      return;
    ((Vector) this.groupRoots.elementAt(subIndex)).addElement(groupRoot);
  }

  /**
   * Returns the index-th root registered for the container's sub index, or null if the container
   * is unregistered.
   */
  public Group getGroup(JetRptDataContainer component, int index)
  {
    int subIndex = subIndex(component.runTimeInstName.get());
    if (-1 == subIndex) {
      return null;
    }
    return ((Group) ((Vector) this.groupRoots.elementAt(subIndex)).elementAt(index));
  }

  /**
   * True when, for every sub index with roots, the last root is null or reports a break. It
   * returns false at the first live root that has not broken, and true when nothing is registered.
   */
  public boolean isTouchGroupsBreak() {
    Vector subGroupRoots = null;
    int subSize = this.groupRoots.size();
    Group tmpGroup = null;
    for (int i = 0; i < subSize; ++i) {
      subGroupRoots = (Vector) this.groupRoots.elementAt(i);
      tmpGroup = null;
      if ((subGroupRoots == null) || (subGroupRoots.size() == 0))
        continue;
      tmpGroup = (Group) subGroupRoots.lastElement();
      if ((tmpGroup == null) || (tmpGroup.isBreak())) continue;
      return false;
    }

    return true;
  }

  /**
   * Pads and creates slots like addSubRoot, then appends the group and returns its position in
   * that sub index's list.
   */
  public int addSubGroupRoot(int subIndex, Object group)
  {
    int currentSize = this.groupRoots.size();

    int secondToAdded = subIndex - currentSize;

    for (int i = 0; i < secondToAdded; ++i) {
      this.groupRoots.addElement(null);
    }

    if (this.groupRoots.size() == subIndex) {
      this.groupRoots.addElement(new Vector(10));
    }

    Vector subGroupRoots = (Vector) this.groupRoots.elementAt(subIndex);
    subGroupRoots.addElement(group);

    return (subGroupRoots.size() - 1);
  }

  public Vector getSubRoots(int subIndex) {
    return ((Vector) this.groupRoots.elementAt(subIndex));
  }

  public void initFonts()
    throws IOException
  {
  }

  public void waitStreamEngineFinished()
  {
    if (null != this.streamEngine)
      this.streamEngine.waitFinished();
    else if (JRLog.isTrace(5))
      JRLog.trace(5, "error! streamEngine is null, can not invoke waitStreamEngineFinished()! ");
  }

  /**
   * Final teardown. The communicator cannot be used afterwards, because most collections end as
   * null, unlike clearForReusing. It first waits for the engine if writing has not ended. It then
   * releases streams, cursors, buffer data, group trees and component engines. Any Throwable is
   * logged, and the rest of the teardown is skipped.
   */
  public void clearMem()
  {
    if (JRLog.isTrace(5))
      JRLog.trace(5, "invoking clearMem(), this communicator is:" + this);
    // Waiting first keeps the engine from writing into structures that are about to be cleared.
    if (!(this.finishedWriting)) {
      waitFinished();
    }
    this.picNames = null;
    this.summaryLoaded = false;
    if (this.streamEngine != null) {
      this.streamEngine.clearMem();
      this.streamEngine = null;
    }
    try {
      if (this.mainStream != null) {
        this.mainStream.clearMem();
        this.mainStream = null;
      }

      this.currentPage = null;

      this.treeIterater.reset(null, false);
      this.headerInfos.removeAllElements();
      if (this.cursors != null) {
        for (int i = 0; i < this.cursors.size(); ++i) {
          JDbBufferCursor cursor = (JDbBufferCursor) this.cursors.elementAt(i);
          // Kept cursors belong to the data engine and are not closed; copied cursors' buffer data
          // are closed below through bufferDatas.
          if (!(this.writeableCursors.contains(cursor))) {
            cursor.close();
          }
        }
        this.cursors.removeAllElements();
        this.writeableCursors.removeAllElements();
        this.cursors = null;
        this.writeableCursors = null;
      }
      if (this.bufferDatas != null) {
        int size = this.bufferDatas.size();
        if (size != 0) {
          for (int i = 0; i < size; ++i) {
            JDbBufferData data = (JDbBufferData) this.bufferDatas.elementAt(i);
            data.close();
          }
          this.bufferDatas.removeAllElements();
        }
        this.bufferDatas = null;
      }

      if (this.groupRoots != null) {
        int size = this.groupRoots.size();
        if (size != 0) {
          for (int i = 0; i < size; ++i) {
            Object tmpObj = this.groupRoots.elementAt(i);
            if (tmpObj != null) {
              Vector tmpV = (Vector) tmpObj;
              int size_i = tmpV.size();
              if (size_i != 0) {
                for (int j = 0; j < size_i; ++j) {
                  Group tmp = (Group) tmpV.elementAt(j);
                  tmp.clearMem();
                }
                tmpV.removeAllElements();
              }
            }
          }
          this.groupRoots.removeAllElements();
        }
        this.groupRoots = null;
      }

      if (this.groupTrees != null) {
        int size = this.groupTrees.size();
        if (size != 0) {
          for (int i = 0; i < size; ++i) {
            Group tmp = (Group) this.groupTrees.elementAt(i);
            tmp.clearMem();
          }
          this.groupTrees.removeAllElements();
        }
        this.groupTrees = null;
      }

      if (this.engines != null) {
        for (int i = 0; i < this.engines.size(); ++i) {
          JReportEngine subEngine = (JReportEngine) this.engines.elementAt(i);
          if ((subEngine instanceof JSubReportEngine)) {
            JSubReportEngine tmpEngine = (JSubReportEngine) subEngine;
            // Only component sub engines are cleared here; the main engine and loaded sub report
            // engines are left to their owners.
            if (tmpEngine.isCompEngine()) {
              subEngine.clearMem();
            }
          }
        }
        this.engines.removeAllElements();
        this.engines = null;
      }

      if (this.templatesList != null) {
        int sss = this.templatesList.size();
        while (--sss >= 0) {
          Object tmpObj = this.templatesList.elementAt(sss);
          if ((tmpObj instanceof Hashtable)) {
            Hashtable tmpHs = (Hashtable) tmpObj;
            tmpHs.clear();
          }
        }
        this.templatesList.removeAllElements();
      }

      if (this.controlMaps != null) {
        int sss = this.controlMaps.size();
        while (--sss >= 0) {
          Object tmpObj = this.controlMaps.elementAt(sss);
          if ((tmpObj instanceof Hashtable)) {
            Hashtable tmpHs = (Hashtable) tmpObj;
            tmpHs.clear();
          }
        }
        this.controlMaps.removeAllElements();
      }

      if (this.objectCreators != null) {
        Enumeration e = this.objectCreators.elements();
        while (e.hasMoreElements()) {
          e.nextElement();
        }
        this.objectCreators.clear();
      }

      this.formCreator = null;

      this.pageACL = null;

      if (this.dataSourceListeners != null) {
        this.dataSourceListeners.clear();
      }

      if (this.engineTable != null) {
        this.engineTable.clear();
      }

      if (this.subNameIndex != null) {
        this.subNameIndex.clear();
      }
      clearLink();

      if (this.dataStreams != null) {
        this.dataStreams.removeAllElements();
      }

      if (this.groupRoots != null) {
        this.groupRoots.removeAllElements();
      }

      if (this.adHoc) {
        if (this.dirtyPagesByKey != null) {
          this.dirtyPagesByKey.clear();
        }

        if (this.dirtyPageMap != null) {
          this.dirtyPageMap.clear();
        }

        if (this.dirtyPageNums != null) {
          this.dirtyPageNums.removeAllElements();
        }

        this.dirtyPagesByKey = null;
        this.dirtyPageMap = null;
        this.dirtyPageNums = null;
      }

      this.controlMaps = null;
      this.templatesList = null;

      this.objectCreators = null;
      this.dataSourceListeners = null;
      this.engineTable = null;
      this.subNameIndex = null;
      this.dataStreams = null;

      this.groupRoots = null;
    } catch (Throwable e) {
      if (JRLog.isError(2))
        JRLog.error(2, e);
    }
  }

  /**
   * Closes every cursor, kept ones included, and drops the list. A close failure is logged and the
   * next cursor is still closed.
   */
  public void closeBufferCursors()
  {
    if (this.cursors != null) {
      int size = this.cursors.size();
      for (int i = 0; i < size; ++i) {
        JDbBufferCursor cursor = (JDbBufferCursor) this.cursors.elementAt(i);
        try {
          cursor.close();
        } catch (DSException exp) {
          if (JRLog.isError(2))
            JRLog.error(2, exp);
        }
      }
      this.cursors.removeAllElements();
      this.cursors = null;
    }
  }

  public void stopSubRptEngines() {
    stopAll();
  }

  /**
   * Stops the main engine of each linked communicator and then its report-set engine.
   */
  public void stopLinkRptEngines() {
    if (this.linkComms != null) {
      JReportEngine theEngine = null;
      for (int i = 0; i < this.linkComms.size(); ++i) {
        JCommunicator ic = (JCommunicator) this.linkComms.elementAt(i);
        theEngine = ic.getReportEngine(0);
        theEngine.stop();
        theEngine.getRptSetEngine().stop();
      }
    }
  }

  /**
   * Gathers the threads of every linked run's report-set engine, in list order.
   */
  public Vector getAllThreadsInLinkEngines() {
    Vector ret = new Vector();
    if (this.linkComms != null) {
      JReportEngine theEngine = null;
      Thread[] threads = (Thread[]) null;
      int size = this.linkComms.size();
      for (int i = 0; i < size; ++i) {
        JCommunicator ic = (JCommunicator) this.linkComms.elementAt(i);
        theEngine = ic.getReportEngine(0);
        threads = theEngine.getRptSetEngine().getAllThreads();
        for (Thread thread : threads) ret.addElement(thread);
      }
    }
    return ret;
  }

  private boolean success = true;
  private Hashtable linkedReportSets;
  private Vector linkComms;
  /**
   * linkComms holds linked runs started from this communicator, in the order their 1-based link
   * indexes refer to. linkAncestors holds linked runs found already running in
   * linkedCommunicators. linkedReportSets caches report sets by report name plus a buffer-flag
   * suffix.
   */
  private Vector linkAncestors;

  public boolean isSuccess()
  {
    return this.success;
  }

  /**
   * Stops every engine except index 0, the main engine. A failure is logged per engine so the rest
   * are still stopped.
   */
  public void stopAll() {
    if ((this.engines != null) && (this.engines.size() != 0)) {
      for (int i = 1; i < this.engines.size(); ++i) {
        Object o = this.engines.elementAt(i);
        try {
          ((JReportEngine) o).stop();
        } catch (Exception e) {
          if (JRLog.isError(2))
            JRLog.error(2, e);
        }
      }
    }
    if (JRLog.isTrace(5))
      JRLog.trace(5, "Record engine stop");
  }

  public void fault()
  {
    fault(null);
  }

  /**
   * Ends a failed run so no reader waits forever. If there is no main stream, an empty JNullStream
   * is used. Otherwise a blank page 1 is added when no page was stored and the stream is finished.
   * The header and control table are then refreshed. Errors in these steps are swallowed so the
   * finally block always sets the end flags, wakes waiters and calls the finished listeners.
   */
  public void fault(Throwable e) {
    if (JRLog.isTrace(5)) {
      JRLog.trace(5, "invoke fault() dealing in JCommunicator, iTotalPage is: " + this.pageCount);
    }

    // Refresh listeners hear about the failure only in ad hoc mode and only when there is a cause.
    if ((this.adHoc) && (this.refreshListeners != null) && (e != null)) {
      Enumeration listenerEnum = this.refreshListeners.elements();
      while (listenerEnum.hasMoreElements()) {
        ((EngineRefreshListener) listenerEnum.nextElement()).fault(e);
      }
    }
    try {
      this.success = false;
      if (this.mainStream == null) {
        this.mainStream = new JNullStream(this);
        this.dataStreams.addElement(this.mainStream);
      }
      else {
        // pageCount still at 1 means no page was ever stored, so a blank page 1 gives readers of
        // the stream something to show.
        if (this.pageCount == 1) {
          if (!(this.canBeRecycled))
            this.mainStream.addPage(new DSPage(this.mainStream, 1));
          else {
            this.mainStream.addFastPassPage(new DSPage(this.mainStream, 1));
          }
        }
        this.mainStream.finish();
      }

      registerReport(lastReportEngine().getReport());

      this.engineTable = ((Hashtable) this.controlMaps.lastElement());

      int iInitialNum = this.engines.size();
      for (int i = 0; i < iInitialNum; ++i) {
      }
    }
    catch (Throwable throwable) {
    }
    finally {
      // engineDone, lastPageSet and finishedWriting are all set under this monitor, and every wait
      // loop in the page readers exits on them.
      synchronized (this) {
        this.engineDone = true;
        this.lastPageSet = true;
        this.finishedWriting = true;

        super.notifyAll();

        if ((this.adHoc) && (this.finishedListeners != null)) {
          Enumeration eende = this.finishedListeners.elements();
          while (eende.hasMoreElements()) {
            ((FinishedListener) eende.nextElement()).finished();
          }
        }
      }
    }
  }

  JTextObjCreater getTextObjCreater(JetRptTextObject obj) {
    return ((JTextObjCreater) this.objectCreators.get(obj));
  }

  public Object getObjectCreater(JRObjectTemplate obj) {
    return this.objectCreators.get(obj);
  }

  public void setObjectCreater(JRObjectTemplate obj, AbstractCreator creator) {
    this.objectCreators.put(obj, creator);
  }

  /**
   * Returns 1 while no page is being filled.
   */
  public int getCurPageNum() {
    if (this.currentPage == null)
      return 1;
    return this.currentPage.getPageNum();
  }

  /**
   * Returns the nearest JetRptGroupPanel ancestor of the template, or null when the top is reached
   * without one.
   */
  static JetContainable getGroup(JRObjectTemplate tp) {
    JetContainable parent = null;
    JetObject tmp = tp;
    while (((parent = tmp.getParent()) != null) && (!(parent instanceof JetRptGroupPanel))) {
      tmp = (JetObject) parent;
    }
    return parent;
  }

  public DSPage getCurPage() {
    return this.currentPage;
  }

  private Hashtable comparerCache = new Hashtable();
  /**
   * Maps a link index to its target. A String is a URL built by setLinkedInfo; a
   * TargetDbValueComparer is a record target from recordLinkTarget. Indexes are handed out as the
   * current size, so they run 0, 1, 2 and so on.
   */
  private Hashtable linkTargets = new Hashtable();
  private boolean buffered;

  /**
   * Compares report set name, report id and view name with the communicator's main engine,
   * ignoring case. An empty id means the set's current report, and an empty view means that
   * report's current view.
   */
  private boolean isSameReport(JCommunicator comm, String rptSetName, String rptId, String rptViewName)
  {
    boolean isSame = false;

    if (rptSetName.equalsIgnoreCase(comm.getReportEngine(0).getRptSetName())) {
      String theRptId = null;
      if ((rptId == null) || (rptId.equals("")))
        theRptId = comm.getReportEngine(0).getRptSetEngine().getReportSet().getCurReportId();
      else {
        theRptId = rptId;
      }
      isSame = theRptId.equalsIgnoreCase(comm.getReportEngine(0).getRptName());

      if (isSame) {
        if ((rptViewName == null) || (rptViewName.equals("")))
          isSame = comm.getReportEngine(0).getRptSetEngine().getReportSet().getReport(theRptId).getCurViewName().equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
        else {
          isSame = rptViewName.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
        }
      }
    }
    return isSame;
  }

  /**
   * The first communicator in linkedCommunicators that runs the named report is returned only if
   * its buffer flag matches. On a mismatch null is returned without searching further.
   */
  private JCommunicator findZCommunicator(String parameterzReportName, boolean reportBuffer)
  {
    String[] values = JetRptField.parseRptName(parameterzReportName);
    String rptSetName = values[0];
    String rptId = values[1];
    String rptViewName = values[2];
    int size = this.linkedCommunicators.size();
    for (int i = 0; i < size; ++i) {
      JCommunicator comm = (JCommunicator) this.linkedCommunicators.elementAt(i);
      if (isSameReport(comm, rptSetName, rptId, rptViewName)) {
        if (comm.isBuffered() == reportBuffer) {
          return comm;
        }
        return null;
      }
    }

    return null;
  }

  /**
   * Same matching as findZCommunicator, but over the runs started from this communicator.
   */
  private JCommunicator findSiblingCommunicator(String parameterzReportName, boolean reportBuffer)
  {
    String[] values = JetRptField.parseRptName(parameterzReportName);
    String rptSetName = values[0];
    String rptId = values[1];
    String rptViewName = values[2];
    int size = this.linkComms.size();
    for (int i = 0; i < size; ++i) {
      JCommunicator comm = (JCommunicator) this.linkComms.elementAt(i);
      if (isSameReport(comm, rptSetName, rptId, rptViewName)) {
        if (comm.isBuffered() == reportBuffer) {
          return comm;
        }
        return null;
      }
    }

    return null;
  }

  private JetRptReportSet loadReportSet(String reportName)
    throws ReadFailureException
  {
    JReportEngine engine = lastReportEngine();
    // The name is appended directly to the engine's report path, so the path must end with a
    // separator.
    JetRptReportSet rs = ReportTools.loadReportSet(engine.getRptPath() + reportName, null, !(engine.isDHTML()), engine.getUniverse());

    rs.setUniverse(engine.getUniverse());

    return rs;
  }

  private void fillWholePage(JetRptReport rpt)
  {
    TreeIterater iterater = new TreeIterater(rpt, true);
    Object o = null;
    while ((o = iterater.next()) != null)
      if ((o instanceof JetRptDetailPanel))
        ((JetRptDetailPanel) o).setFillWholePage(true);
  }

  /**
   * The engine is created for the link source's instance name. An empty id or view falls back to
   * the report set's current report and view.
   */
  private JReportEngine createLinkedEngine(JetRptReportSet rs, JReportEngine masterReport, JRObjectTemplate jret, JetLink sLink, Vector targetLinks, String rptId, String rptView)
  {
    JReportEngine engine = null;
    JRptSetEngine tmpSetEngine = EngineManager.createLinkedReportEngine(rs, masterReport, jret.getInstName(), sLink, targetLinks, this.runtimeInfo).getRptSetEngine();

    if ((rptId == null) || (rptId.equals("")))
      rptId = rs.getCurReportId();

    if ((rptView == null) || (rptView.equals(""))) {
      rptView = rs.getReport(rptId).getCurViewName();
    }

    engine = tmpSetEngine.getReportViewEngine(rptId, rptView);
    return engine;
  }

  // true when the first page of the linked report holds no report body
  private boolean isMessagePage(JCommunicator comm)
    throws JRStopEngineException
  {
    DSPage page = comm.getPage(1);
    if ((page != null) && (page.getChildren() != null)) {
      Vector v = page.getChildren();
      for (int i = 0; i < v.size(); ++i) {
        if (((JRObjectResult) v.get(i)).getObjectType() == 262177) {
          return false;
        }

      }

    }

    return true;
  }

  public int getLinkedReport(JRObjectTemplate object, JRecord record, JReportEngine engine, int[] recordIndex)
    throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
  {
    return getLinkedReport(object, record, engine, recordIndex, null);
  }

  /**
   * Finds or starts the run of the report that an object links to. It returns an encoded index
   * that getLinkedComm decodes. A positive value n means linkComms[n-1], and a value -k-2 means
   * linkAncestors[k-1]. -1 means no target, which is also returned for a link to this
   * communicator's own report. When a default target component is named, recordIndex[0] gets a
   * link-target index in that run, used later to find the target page. Otherwise it is -1.
   */
  public int getLinkedReport(JRObjectTemplate object, JRecord record, JReportEngine masterEngine, int[] recordIndex, Vector targetComparers)
    throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
  {
    JetLink sLink = RunTimeTools.getLinkProperty(object);
    String parameterzRptName = sLink.getReportName();
    // Filtered and unfiltered runs of the same report are kept apart, by this flag in the
    // comparisons and by the "0"/"1" suffix in the cache key.
    boolean reportBuffer = sLink.isFiltered();

    Vector targetsComps = RunTimeTools.getLinkTargetComponent(object);
    List subLinks = RunTimeTools.getParameterLinks(object);
    String activeDefByName = RunTimeTools.getDefaultTargetComponent(object);
    if (this.linkedReportSets == null) {
      this.linkedReportSets = new Hashtable(5);
    }

    String appendix = reportBuffer ? "0" : "1";
    String[] values = JetRptField.parseRptName(parameterzRptName);
    String rptSetName = values[0];
    String rptId = values[1];
    String rptViewName = values[2];
    if (isSameReport(this, rptSetName, rptId, rptViewName)) {
      recordIndex[0] = -1;
      return -1;
    }
    int theCase = 0;

    int theLinkedIdx = -1;
    boolean isParameterLinks = false;
    Hashtable paramsTable = new Hashtable();

    boolean createNew = false;

    JReportEngine linkedEngine = null;
    JReportEngine masterReport = null;
    // A report set not cached yet is taken from a matching existing run if there is one; otherwise
    // it is loaded from disk.
    JetRptReportSet linkedReportSet = (JetRptReportSet) this.linkedReportSets.get(parameterzRptName + appendix);
    JCommunicator lastResultComm;
    if (linkedReportSet == null) {
      lastResultComm = findZCommunicator(parameterzRptName, reportBuffer);
      if (lastResultComm != null)
      {
        linkedEngine = lastResultComm.getReportEngine(0);
        linkedReportSet = linkedEngine.getReportSetCenter().getRptSet();
      }
      else linkedReportSet = loadReportSet(rptSetName);
    }
    else
    {
      lastResultComm = findZCommunicator(parameterzRptName, reportBuffer);
      if (lastResultComm != null)
        linkedEngine = lastResultComm.getReportEngine(0);
      else {
        lastResultComm = findSiblingCommunicator(parameterzRptName, reportBuffer);
        if (lastResultComm != null)
          linkedEngine = lastResultComm.getReportEngine(0);
      }
    }
    masterReport = lastReportEngine();
    // A link counts as parameter-driven when any sub link joins two columns with different names.
    // Such links always get a fresh run with the current values.
    if (subLinks != null) {
      for (int i = 0; i < subLinks.size(); ++i) {
        JetRptSubLink subLink = (JetRptSubLink) subLinks.get(i);
        if (subLink.sNSubColumn.toUpperCase().equalsIgnoreCase(subLink.sNMainColumn.toUpperCase())) continue;
        isParameterLinks = true;
        break;
      }

    }

    if (isParameterLinks)
    {
      JReportEngine lastEngine = createLinkedEngine(linkedReportSet, masterEngine, object, sLink, targetsComps, rptId, rptViewName);

      JetRptReport rpt = lastEngine.getReport();
      // The new run gets the values resolved from the current record or the passed comparers. Sub
      // columns that resolve to null are left out. Errors while setting them are only logged.
      lastEngine.setParamsForLinkRptView(true);

      if (reportBuffer) {
        fillWholePage(rpt);
      }
      JetRptReport.afterNewTree(rpt);
      this.linkedReportSets.put(parameterzRptName + appendix, linkedReportSet);

      if (this.linkComms == null) {
        this.linkComms = new Vector();
      }

      try
      {
        if (subLinks != null)
        {
          for (int i = 0; i < subLinks.size(); ++i) {
            JetRptSubLink subLink = (JetRptSubLink) subLinks.get(i);
            String subColumn = subLink.sNSubColumn.toUpperCase();

            DbValue parameter = resolveTargetValue(subLink.sNMainColumn, record, masterEngine, lastEngine, subColumn, targetComparers);
            if (parameter != null) {
              paramsTable.put(subColumn, parameter);
            }
          }

          lastEngine.initParamsWithValues(paramsTable, masterReport.getLocale());
        }
      }
      catch (Exception e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }

      lastEngine.setLinkedRpt(true);
      lastEngine.communicator = masterEngine.communicator;

      lastEngine.start();
      this.linkComms.addElement(lastEngine.getCommunicator());
      lastResultComm = (JCommunicator) lastEngine.getCommunicator();

      lastResultComm.setBuffered(reportBuffer);

      // Blocks until the linked engine has finished, checking every 300 ms on the linked
      // communicator's monitor. This is needed because isMessagePage reads its first page.
      synchronized (lastResultComm) {
        while (!(lastResultComm.isEngineFinished())) {
          try {
            lastResultComm.wait(300L);
          } catch (InterruptedException e) {
            if (JRLog.isError(2)) {
              JRLog.error(2, e);
            }
          }
        }
      }
      // A run whose first page has no report body is removed again and createNew is set, so no
      // target record is looked up. The result is then -1.
      boolean isMsgPage = isMessagePage(lastResultComm);
      theLinkedIdx = isMsgPage ? -1 : this.linkComms.size();

      if (theLinkedIdx == -1) {
        createNew = true;
        this.linkComms.removeElement(lastResultComm);
      } else {
        this.linkedCommunicators.addElement(lastResultComm);
      }
    }
    else if ((JetRptReportSet) this.linkedReportSets.get(parameterzRptName + appendix) == null) {
      lastResultComm = findZCommunicator(parameterzRptName, reportBuffer);
      if (lastResultComm != null)
      {
        if (this.linkAncestors == null)
          this.linkAncestors = new Vector();
        this.linkAncestors.addElement(lastResultComm);

        this.linkedReportSets.put(parameterzRptName + appendix, linkedReportSet);

        // The encoded result is -size-2. With one ancestor it is -3, which getLinkedComm turns
        // back into linkAncestors[0].
        theCase = 1;
        theLinkedIdx = this.linkAncestors.size();
      }
      else
      {
        JReportEngine lastEngine = linkedEngine == null ? createLinkedEngine(linkedReportSet, masterEngine, object, sLink, targetsComps, rptId, rptViewName) : linkedEngine;

        JetRptReport rpt = lastEngine.getReport();

        if (reportBuffer) {
          fillWholePage(rpt);
        }
        JetRptReport.afterNewTree(rpt);
        this.linkedReportSets.put(parameterzRptName + appendix, linkedReportSet);
        try
        {
          lastEngine.initParamsWithDesc(masterEngine.getParameters(), masterReport.getLocale());
        }
        catch (Exception e) {
          if (JRLog.isError(2)) {
            JRLog.error(2, e);
          }
        }

        lastEngine.setLinkedRpt(true);
        lastEngine.communicator = masterEngine.communicator;

        lastEngine.start();
        lastResultComm = (JCommunicator) lastEngine.getCommunicator();

        if (this.linkComms == null) {
          this.linkComms = new Vector();
        }
        this.linkComms.addElement(lastResultComm);
        theLinkedIdx = this.linkComms.size();
      }
    }
    else {
      // Report seen before with this flag. linkComms is searched first, which keeps theCase at 0.
      // linkAncestors is searched next, with theCase set to 1. If neither matches, the result is
      // -(-1)-2, which is -1.
      theCase = 0;
      for (int loopIdx = 0; loopIdx < 2; ++loopIdx)
      {
        Vector currentLinks;
        if (loopIdx == 0)
          currentLinks = this.linkComms;
        else {
          currentLinks = this.linkAncestors;
        }
        theLinkedIdx = -1;
        if (currentLinks != null) {
          for (int i = 0; i < currentLinks.size(); ++i) {
            lastResultComm = (JCommunicator) currentLinks.elementAt(i);
            if (!(isSameReport(lastResultComm, rptSetName, rptId, rptViewName)))
              continue;
            theLinkedIdx = i + 1;
            break;
          }
          if (theLinkedIdx != -1)
            break;
        }
        theCase = 1;
      }
    }

    // Stays -1 unless a default target component is named and a reused run is available.
    recordIndex[0] = -1;

    if (!(activeDefByName.equals(""))) {
      List activeLink = RunTimeTools.getDefaultTargetComSubLinks(object, activeDefByName);
      if (activeLink != null) {
        Vector tmpComparers = new Vector(activeLink.size());
        for (int i = 0; i < activeLink.size(); ++i) {
          JetRptSubLink ssl = (JetRptSubLink) activeLink.get(i);
          TargetDbValueComparer comparer = new TargetDbValueComparer();
          // Without comparers from the caller, each comparer is built from the sub link and the
          // current record or parameter. Given comparers are copied by position with their column,
          // value and operator.
          if (targetComparers == null) {
            comparer.targetInstName = activeDefByName;
            comparer.columnName = ssl.sNSubColumn.toUpperCase();
            comparer.value = resolveValue(ssl.sNMainColumn, record, masterEngine);

            comparer.operator = DbValueComparer.getOperatorForName(ssl.sNOperator);
          }
          else {
            TargetDbValueComparer tmp = (TargetDbValueComparer) targetComparers.get(i);
            comparer.targetInstName = activeDefByName;
            comparer.columnName = tmp.getColumnName();
            comparer.value = tmp.getValue();
            comparer.operator = tmp.operator;
          }

          tmpComparers.addElement(comparer);
        }
        if ((lastResultComm != null) && (!(createNew)))
          recordIndex[0] = lastResultComm.recordLinkTarget(tmpComparers);
      }
      else {
        // With no sub links, a comparer with no column and no value makes findLinkedRowIndex pick
        // the target's first record that appeared on a page.
        TargetDbValueComparer comparer = new TargetDbValueComparer();
        Vector tmpComparers = new Vector(1);
        comparer.targetInstName = activeDefByName;
        comparer.columnName = null;
        comparer.value = null;
        tmpComparers.addElement(comparer);
        if ((lastResultComm != null) && (!(createNew)))
          recordIndex[0] = lastResultComm.recordLinkTarget(tmpComparers);
      }
    }
    // For example, a run at linkComms position 2 returns 2, and one at linkAncestors position 2
    // returns -4.
    return ((theCase != 0) ? -theLinkedIdx - 2 : theLinkedIdx);
  }

  void setBuffered(boolean reportBuffer) {
    this.buffered = reportBuffer;
  }

  boolean isBuffered() {
    return this.buffered;
  }

  /**
   * Set on communicators that serve as link targets; it makes append log the page of each record.
   */
  private boolean linkComm = false;

  protected void setLinkComm() {
    this.linkComm = true;
  }

  /**
   * Only the first comparer is kept. It is seeded in the cache with -1, meaning not resolved yet.
   * An empty vector stores the string "null" instead, which getLinkedPage answers with page 1.
   */
  private int recordLinkTarget(Vector comparers) {
    int index = this.linkTargets.size();
    try {
      TargetDbValueComparer comparer = (TargetDbValueComparer) comparers.firstElement();

      this.comparerCache.put(comparer, new Integer(-1));
      this.linkTargets.put(new Integer(index), comparer);
    } catch (NoSuchElementException e) {
      this.linkTargets.put(new Integer(index), "null");
    }
    return index;
  }

  /**
   * -1 means no specific target and gives page 1. An unknown index gives -1. A URL or "null"
   * string entry fails the cast and also gives 1.
   */
  public int getLinkedPage(int index) throws JRStopEngineException
  {
    if (index == -1) {
      return 1;
    }
    try
    {
      TargetDbValueComparer comparer = (TargetDbValueComparer) this.linkTargets.get(new Integer(index));
      if (comparer == null) {
        return -1;
      }
      return findLinkedRowIndex(comparer).intValue();
    }
    catch (ClassCastException e) {
    }
    return 1;
  }

  /**
   * Builds a URL from prefix, column value and postfix and stores it as the next link target. Link
   * type 3 gets a "mailto:" prefix. With prefix P, value 42 and postfix S the result is "P42S".
   * The column value is read from parameters first, then from the record.
   */
  public int setLinkedInfo(JetLink slink, JRecord record, JReportEngine engine)
  {
    String url = "";
    String columnName = slink.getColumnName();
    if (slink.getLinkType() == 3) {
      url = "mailto:";
    }
    if ((columnName != null) && (!(columnName.equals(""))))
    {
      String value = resolveValue(columnName, record, engine).toString();
      url = url + slink.getURLPrefix() + value + slink.getURLPostfix();
    }
    else
    {
      url = url + slink.getURLPrefix() + slink.getURLPostfix();
    }
    // URL targets and record targets share one index sequence, so the returned index is valid for
    // getLinkTargets as well.
    int index = this.linkTargets.size();

    this.linkTargets.put(new Integer(index), url);
    return index;
  }

  public String getLinkedInfo(int index)
  {
    return ((String) this.linkTargets.get(new Integer(index)));
  }

  long linkReportsEntry = 0L;
  private NLSBundleInfo nlsBundle;
  private JFieldValueNLSManager fieldNLSManager;
  private DirtyFieldInParagraphManager dirtyFieldManager;

  public void setLinkReportsEntry(long linkReportsEntry) {
    this.linkReportsEntry = linkReportsEntry;
  }

  public long getLinkReportsEntry() {
    return this.linkReportsEntry;
  }

  /**
   * Returns "String:" plus the URL for URL targets, and "Integer:" plus the resolved page for
   * record targets. Indexes 0 to size-1 are all expected to be present.
   */
  public String[] getLinkTargets()
    throws JRStopEngineException
  {
    int length = this.linkTargets.size();
    String[] targets = new String[length];
    for (int i = 0; i < length; ++i) {
      Object retObj = this.linkTargets.get(new Integer(i));
      if ((retObj instanceof String))
        targets[i] = ("String:" + (String) retObj);
      else {
        targets[i] = ("Integer:" + findLinkedRowIndex((TargetDbValueComparer) retObj).toString());
      }
    }
    return targets;
  }

  public Vector getLinkAncestors() {
    return this.linkAncestors;
  }

  public Vector getLinkComms() {
    return this.linkComms;
  }

  /**
   * Decodes getLinkedReport results. 0 is this communicator, n > 0 is linkComms[n-1], and -k-2 is
   * linkAncestors[k-1]. -1 decodes to retIndex -2 and so gives null.
   */
  public Communicator getLinkedComm(int linkedIndex)
  {
    if (linkedIndex < 0) {
      int index = -linkedIndex - 2;
      int retIndex = index - 1;
      return (((retIndex >= 0) && (this.linkAncestors != null)) ? (Communicator) this.linkAncestors.elementAt(retIndex) : null);
    }

    if (--linkedIndex == -1) {
      return this;
    }
    if (this.linkComms == null)
      return null;
    return ((Communicator) this.linkComms.elementAt(linkedIndex));
  }

  /**
   * A report parameter with the column's name takes priority over the record's cell. A record cell
   * is cloned so the link keeps its own value.
   */
  private DbValue resolveValue(String columnName, JRecord record, JReportEngine engine)
  {
    ParamDesc desc = engine.getParameter(columnName);
    DbValue value;
    if (desc != null) {
      value = desc.getValue();
    }
    else
    {
      value = (DbValue) record.getCell(columnName).clone();
    }

    return value;
  }

  /**
   * With comparers from the caller, only a comparer whose column matches subColumn ignoring case
   * gives the value, and there is no fallback to the record. Without a match the result is null,
   * and the caller leaves that parameter out.
   */
  private DbValue resolveTargetValue(String columnName, JRecord record, JReportEngine engine, JReportEngine lastEngine, String subColumn, Vector targetComparers)
  {
    DbValue value = null;
    if (targetComparers != null) {
      TargetDbValueComparer comparer = null;
      for (int i = 0; i < targetComparers.size(); ++i) {
        comparer = (TargetDbValueComparer) targetComparers.get(i);
        if (comparer.getColumnName().equalsIgnoreCase(subColumn))
          return comparer.getValue();
      }
    }
    else
    {
      ParamDesc desc = engine.getParameter(columnName);
      if (desc != null) {
        value = desc.getValue();
      }
      else
      {
        value = (DbValue) record.getCell(columnName).clone();
      }
    }

    return value;
  }

  public Hashtable getParameterBuffer() {
    return getReportEngine(0).getParameters();
  }

  /**
   * Own pages plus, recursively, the pages of each linked run. For example, 5 own pages and linked
   * runs of 3 and 2 pages give 10.
   */
  public int getPhysicalTotalPageNum() {
    int count = getPageNum();
    if (this.linkComms != null) {
      for (int i = 0; i < this.linkComms.size(); ++i) {
        count += ((Communicator) this.linkComms.elementAt(i)).getPhysicalTotalPageNum();
      }
    }
    return count;
  }

  /**
   * Frees the memory of each linked run and forgets ancestors, cached report sets, cached comparer
   * answers and link targets. From linkedCommunicators it removes only this communicator and null
   * entries, and drops the list once it is empty.
   */
  public void clearLink() {
    if (this.linkComms != null) {
      Communicator lastResultComm = null;
      for (int i = 0; i < this.linkComms.size(); ++i) {
        lastResultComm = (Communicator) this.linkComms.elementAt(i);
        try {
          lastResultComm.clearMem();
        } catch (Exception e) {
          if (JRLog.isError(2))
            JRLog.error(2, e);
        }
      }
      this.linkComms.removeAllElements();
    }

    if (this.linkAncestors != null) {
      this.linkAncestors.removeAllElements();
      this.linkAncestors = null;
    }

    if (this.linkedReportSets != null) {
      this.linkedReportSets.clear();
      this.linkedReportSets = null;
    }

    if (this.linkedCommunicators != null) {
      JCommunicator comm = null;
      for (int i = 0; i < this.linkedCommunicators.size(); ++i) {
        comm = (JCommunicator) this.linkedCommunicators.elementAt(i);
        if ((comm == null) || (comm == this)) {
          this.linkedCommunicators.removeElement(comm);
        }
      }

      if (this.linkedCommunicators.size() == 0) {
        this.linkedCommunicators = null;
      }
    }

    if (this.comparerCache != null) {
      this.comparerCache.clear();
    }

    if (this.linkTargets != null)
      this.linkTargets.clear();
  }

  public Locale getLocale()
  {
    return this.locale;
  }

  public String getEncoding() {
    return this.encoding;
  }

  public TimeZone getTimeZone() {
    return this.timeZone;
  }

  /**
   * Records the current page as dirty for objName in both tables, adding each page-name pair only
   * once.
   */
  public void addDirtyInfo(String objName) {
    int pageNum = getCurPageNum();
    IntVector pages = (IntVector) this.dirtyPagesByKey.get(objName);

    if (pages == null) {
      pages = new IntVector();
      pages.addElement(pageNum);
    } else if (pages.indexOf(pageNum) == -1) {
      pages.addElement(pageNum);
    }
    this.dirtyPagesByKey.put(objName, pages);

    Vector dirts = (Vector) this.dirtyPageMap.get(pageNum);
    if (dirts == null)
    {
      dirts = new Vector();
      dirts.addElement(objName);
    } else if (!(dirts.contains(objName))) {
      dirts.addElement(objName);
    }
    this.dirtyPageMap.put(pageNum, dirts);
  }

  public boolean chartInDirtyPages(int pageNum) {
    return this.dirtyPageMap.containsKey(pageNum);
  }

  /**
   * Drops objName from every page it made dirty, from the last page to the first. A page left with
   * no dirty object is forgotten. If that page is not the current one, it is fetched, which may
   * block, and refresh listeners are told unless the page itself is still flagged dirty.
   */
  public void removeDirtyInfo(String objName)
    throws JRStopEngineException
  {
    Vector dirts = null;
    int pageNum = -1;
    IntVector pages = (IntVector) this.dirtyPagesByKey.remove(objName);

    if (pages != null) {
      pages.trimToSize();
      int[] nums = pages.getAllElements();
      int i = nums.length;
      while (--i >= 0) {
        pageNum = nums[i];

        dirts = (Vector) this.dirtyPageMap.get(pageNum);
        dirts.removeElement(objName);

        if (dirts.size() == 0)
        {
          DSPage page;
          if (pageNum != getCurPageNum()) {
            page = getPage(pageNum);

            if ((this.adHoc) && (this.refreshListeners != null) && (!(page.isDirty())))
            {
              Enumeration e = this.refreshListeners.elements();
              while (e.hasMoreElements()) {
                ((EngineRefreshListener) e.nextElement()).refresh(pageNum);
              }
            }
          }
          this.dirtyPageMap.remove(pageNum);
        }
      }
    }
  }

  public DSTOC getDSTOC()
  {
    return this.toc;
  }

  public void setDSTOC(DSTOC toc) {
    this.toc = toc;
  }

  public void setAdHoc(boolean adhoc) {
    this.adHoc = adhoc;
  }

  public int getSubCount() {
    return this.subCount;
  }

  /**
   * Page count for printing, including linked runs.
   */
  public int getNumberOfPages()
  {
    return getPhysicalTotalPageNum();
  }

  /**
   * pageIndex starts at 0 and covers own pages first, then each linked run in order. With 5 own
   * pages and linked runs of 3 and 4 pages, index 6 falls in the first linked run as its page 2.
   * The paper size and printable area come from that page's stream, converted to pixels at the
   * current resolution.
   */
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
  {
    PageFormat pagefmt = new PageFormat();

    if (pageIndex < getPhysicalTotalPageNum()) {
      Paper paper = new Paper();
      DataStream stream = null;
      int pageNum = getPageNum();
      if (pageIndex < pageNum) {
        try {
          stream = (DataStream) getPage(pageIndex + 1).getDataStream();
        } catch (JRStopEngineException stoppe) {
          throw new IndexOutOfBoundsException("The task has been cancelled.");
        }
      }
      else if (this.linkComms != null) {
        // totalBefore counts the pages of all runs before the one being checked, so pageIndex -
        // totalBefore is the 0-based index within that run.
        int totalBefore = pageNum;
        for (int i = 0; i < this.linkComms.size(); ++i) {
          Communicator linkedComm = (Communicator) this.linkComms.elementAt(i);
          if (pageIndex - totalBefore < linkedComm.getPageNum()) {
            try {
              stream = (DataStream) linkedComm.getPage(pageIndex + 1 - totalBefore).getDataStream();
            } catch (JRStopEngineException stoppe) {
              throw new IndexOutOfBoundsException("The task has been cancelled.");
            }
            break;
          }

          totalBefore += linkedComm.getPageNum();
        }
      }

      Rectangle pageBounds = stream.getPageArea();
      Rectangle parea = stream.getPrintableArea();
      // PageFormat orientation, where 1 is PORTRAIT. Pages wider than tall become LANDSCAPE (0),
      // except on PowerPC Mac OS, where REVERSE_LANDSCAPE (2) is used.
      int orientation = 1;
      paper.setSize(Unit.convertUnitToPixel(pageBounds.width, this.resolution), Unit.convertUnitToPixel(pageBounds.height, this.resolution));

      paper.setImageableArea(Unit.convertUnitToPixel(parea.x, this.resolution), Unit.convertUnitToPixel(parea.y, this.resolution), Unit.convertUnitToPixel(parea.width, this.resolution), Unit.convertUnitToPixel(parea.height, this.resolution));

      if (pageBounds.width > pageBounds.height) {
        if ((System.getProperty("os.name").toLowerCase().equals("mac os")) && (System.getProperty("os.arch").toLowerCase().equals("powerpc")))
        {
          orientation = 2;
        }
        else
          orientation = 0;
      }
      pagefmt.setPaper(paper);
      pagefmt.setOrientation(orientation);
      return pagefmt;
    }
    throw new IndexOutOfBoundsException();
  }

  /**
   * Uses the same page mapping as getPageFormat and flags the returned page as last when it is the
   * final physical page.
   */
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
  {
    DSPage page = null;
    int pageNum = getPageNum();
    if (pageIndex < pageNum) {
      try {
        page = getPage(pageIndex + 1);
      } catch (JRStopEngineException stoppe) {
        throw new IndexOutOfBoundsException("The task has been cancelled");
      }
    }
    else if (this.linkComms != null) {
      int totalBefore = pageNum;
      for (int i = 0; i < this.linkComms.size(); ++i) {
        Communicator linkedComm = (Communicator) this.linkComms.elementAt(i);
        if (pageIndex - totalBefore < linkedComm.getPageNum()) {
          try {
            page = linkedComm.getPage(pageIndex + 1 - totalBefore);
          } catch (JRStopEngineException stoppe) {
            throw new IndexOutOfBoundsException("The task has been cancelled");
          }
          break;
        }

        totalBefore += linkedComm.getPageNum();
      }

    }

    page.setLastPage(pageIndex + 1 >= getPhysicalTotalPageNum());

    return page;
  }

  public Hashtable getparams() {
    JReportEngine reportEngine = getReportEngine(0);
    return reportEngine.getParameters();
  }

  /**
   * Maps upper-cased parameter names to string values, or returns null when there are no
   * parameters. Multi-value parameters are joined with no separator, so ["a","b"] becomes "ab".
   * Single values use their upper-cased value meaning.
   */
  public Hashtable getparamsSting() {
    Hashtable mySrcs = getparams();
    if ((mySrcs == null) || (mySrcs.size() == 0)) {
      return null;
    }
    Hashtable returns = new Hashtable();
    Enumeration en = mySrcs.keys();
    while (en.hasMoreElements()) {
      Object key = en.nextElement();
      ParamDesc desc = (ParamDesc) mySrcs.get(key);
      if (desc.isMultipleValue()) {
        String[] vs = desc.getMultiStrValue();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < vs.length; ++i) {
          sb.append(vs[i]);
        }
        returns.put(((String) key).toUpperCase(), sb.toString());
      } else {
        returns.put(((String) key).toUpperCase(), ((ParamDesc) mySrcs.get(key)).getValueMeaning().toUpperCase());
      }
    }

    return returns;
  }

  public Vector getReports() {
    Vector reports = new Vector();
    for (int i = 0; i < this.engines.size(); ++i) {
      Object obj = this.engines.elementAt(i);
      if ((obj instanceof JReportEngine)) {
        reports.addElement(((JReportEngine) obj).getReport());
      }
    }
    return reports;
  }

  public Hashtable getSubReports() {
    return this.subReports;
  }

  public void setSubReports(Hashtable subReports) {
    this.subReports = subReports;
  }

  /**
   * Index 0 is always main. When the first parallel set starts at cursor 0, every index inside
   * that set is main as well; with length 3, indexes 0 to 2 are.
   */
  public boolean isMain(int index) {
    if (index == 0)
      return true;
    if (this.parallelPos[0] == 0) {
      if (index < this.parallelLength[0])
        return true;
    }
    return false;
  }

  public int getParallelBufSize() {
    return this.parallelBufCount;
  }

  public int[] getParallelLength() {
    return this.parallelLength;
  }

  public int[] getParallelPos() {
    return this.parallelPos;
  }

  public Vector getAllLinkReports() {
    Vector reports = new Vector();
    if (this.linkedReportSets != null) {
      Enumeration caches = this.linkedReportSets.elements();
      while (caches.hasMoreElements()) {
        reports.addElement(caches.nextElement());
      }

    }

    return reports;
  }

  /**
   * Creates a new buffer data for the record model and returns a writable cursor on it. The buffer
   * data is listed in bufferDatas so the clear methods close it. On failure the run is ended
   * through fault and null is returned.
   */
  private JDbBufferCursor createWriteCursor(RecordModelInfo recModelInfo, JDbBufferCursor b)
  {
    JDbBufferWriteAbleCursor writableCursor = null;
    try {
      DbBufferDataFactory factory = new DbBufferDataFactory();
      JDbBufferData processedData = factory.createDbBufferData(recModelInfo, 10L, 4L);

      this.bufferDatas.add(processedData);
      writableCursor = processedData.createWriteAbleCursor();
    } catch (DSException e) {
      if (JRLog.isError(2))
        JRLog.error(2, e);
      fault(e);
    }
    return writableCursor;
  }

  /**
   * The first reference stored under a name is kept; later ones are ignored.
   */
  public void addItemInRecMap(String name, Object ref) {
    if (!(this.recordMap.containsKey(name)))
      this.recordMap.put(name, ref);
  }

  public Object getRecord(String name) {
    return this.recordMap.get(name);
  }

  /**
   * Returns the field's own record if it has one. Otherwise it climbs the parents to the first
   * paragraph, text box, tabular or tabular cell without data inheritance, or the first container
   * of type 262177 (cast to DSBody). That container's record id is then looked up in recordMap.
   * The loop ends only by returning, so such a container must exist above the field.
   */
  public JRecord getRecord(DSDBField field) {
    JRecord rec = field.getRecord();
    if (rec != null) {
      return rec;
    }
    DSContainer tmp = (DSContainer) field.getParent();
    while (true) {
      if ((!(tmp instanceof DSParagraph)) && (!(tmp instanceof DSTextBox)) && (!(tmp instanceof DSTabular)) && (!(tmp instanceof DSTabularCell)))
      {
        if (tmp.getObjectType() == 262177) {
          return ((JRecord) getRecord(((DSBody) tmp).getRecID()));
        }
      }
      else {
        tmp.getTemplate();
        // Containers that inherit data pass the lookup on to their parent.
        boolean dataInherit = ((Boolean) tmp.getPropertyByName("dataInherit").getObject()).booleanValue();
        if (!(dataInherit)) {
          if ((tmp instanceof DSParagraph))
            return (JRecord) getRecord(((DSParagraph) tmp).getRecID());
          if ((tmp instanceof DSTextBox))
            return (JRecord) getRecord(((DSTextBox) tmp).getRecID());
          if ((tmp instanceof DSTabular))
            return (JRecord) getRecord(((DSTabular) tmp).getRecID());
          if ((tmp instanceof DSTabularCell))
            return (JRecord) getRecord(((DSTabularCell) tmp).getRecID());
        }
      }
      tmp = (DSContainer) tmp.getParent();
    }
  }

  public void addGroupTree(Group group) {
    this.groupTrees.addElement(group);
  }

  /**
   * Returns a page, letting the stream engine run further when the page does not exist yet; -1
   * asks for the last page. It first waits for the main stream and throws if writing ended without
   * one. Each loop reads the stream. When that fails, it either returns the final last page after
   * writing ended, or runs the engine to the page and tries again.
   */
  public DSPage getOnDemandPage(int pageIndex) throws JRStopEngineException {
    if ((pageIndex < 1) && (pageIndex != -1)) {
      JRLog.error(2, "illegal parameter of page number, page number must be -1, or. >0!  throw stopException to interrupt this getting page flow!");

      throw new JRStopEngineException();
    }

    synchronized (this.clearLock) {
      while ((this.mainStream == null) && (!(this.beingStopped))) {
        // Writing that ended with no stream would otherwise keep this loop waiting forever, so the
        // request is cancelled.
        if ((this.finishedWriting) && (this.mainStream == null))
        {
          JRLog.error(2, "StreamEngine is finished, but dataStream is still null, please check involved logic: exists logic error, or dataStream is clear in advance by clearMem()! for avoid dead waiting in here, throw stopException to interrupt this getting page flow!");

          throw new JRStopEngineException();
        }
        try {
          this.clearLock.wait(300L);
        } catch (InterruptedException e) {
          if (JRLog.isError(2))
            JRLog.error(2, e);
        }
      }
    }
    if ((this.beingStopped) && (this.pageCount <= pageIndex)) {
      throw new JRStopEngineException();
    }

    DSPage page = null;
    do
    {
      if (pageIndex != -1)
        try {
          page = this.mainStream.getPage(pageIndex);
        } catch (IOException e) {
          if (pageIndex < this.currentPage.getPageNum()) {
            fault(e);
            page = new DSPage(this.mainStream, pageIndex);
          }
        }
      if (page == null) {
        if (this.finishedWriting)
          page = getPage(getPageNum());
        else {
          this.streamEngine.runToPage(pageIndex);
        }
      }
    } while (page == null);

    return page;
  }

  /**
   * -1 is never read from the stream, so the engine runs until writing ends and the last stored
   * page is returned.
   */
  public DSPage getOnDemandLastPage()
    throws JRStopEngineException
  {
    return getOnDemandPage(-1);
  }

  public void setStreamEngine(StreamEngine engine) {
    this.streamEngine = engine;
  }

  public StreamEngine getStreamEngine()
  {
    return this.streamEngine;
  }

  public Vector getSubEngines() {
    return this.engines;
  }

  public boolean isBeStopping() {
    return this.beingStopped;
  }

  public void setBeStopping(boolean beingStopped) {
    this.beingStopped = beingStopped;
  }

  public void setFieldNLSManager(JFieldValueNLSManager fieldNLSManager) {
    this.fieldNLSManager = fieldNLSManager;
  }

  public JFieldValueNLSManager getFieldNLSManager()
  {
    return this.fieldNLSManager;
  }

  public boolean isFinish() {
    return this.finishedWriting;
  }

  public void setFinish(boolean finishedWriting) {
    this.finishedWriting = finishedWriting;
  }

  private boolean isDirtyPage(int pageNum) {
    if ((this.dirtyPageNums.contains(pageNum)) || (this.dirtyPageMap.containsKey(pageNum))) {
      return true;
    }
    return false;
  }

  public Vector getErrSubReport() {
    return this.errSubReports;
  }

  public void setErrSubReport(Vector errorSubReports) {
    this.errSubReports = errorSubReports;
  }

  public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
    return this.dirtyFieldManager;
  }

  public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager dirtyFieldManager)
  {
    this.dirtyFieldManager = dirtyFieldManager;
  }

  private int pageRequested = 0;

  public void getExportEngineInfo(ExportEngineInfo info) {
    info.setExportPageNumber(this.pageRequested);
  }

  /**
   * getLinkedReport passes it to linked engines; isHighPrecision needs it to be set.
   */
  private RuntimeInfo runtimeInfo = null;

  public void setRuntimeInfo(RuntimeInfo info)
  {
    this.runtimeInfo = info;
  }

  /**
   * Must be called before drill-down or find after clearForReusing, which sets the finder to null.
   */
  public synchronized void prepareForReusing() {
    this.finder = new CommFinder();
    this.treeIterater.reset(null, false);
  }

  public Vector getBuffersFromDataEngine()
  {
    return this.writeableCursors;
  }

  /**
   * Puts the communicator back to a fresh state for another run, keeping its collections, unlike
   * clearMem. Streams, engines, indexes, links and dirty data are cleared. Copied cursors and all
   * buffer data are closed. Counters and flags, including the stop request, are reset, and the
   * parallel arrays get back ten -1 slots. The stream engine is cleared last.
   */
  public synchronized void clearForReusing() {
    if (JRLog.isTrace(5))
      JRLog.trace(5, "invoking clearForReusing(), this communicator is:" + this);
    this.summaryLoaded = false;
    if (this.mainStream != null) {
      this.mainStream.clearMem();
      this.mainStream = null;
    }

    this.picNames = null;

    this.currentPage = null;

    this.dataStreams.removeAllElements();
    this.engines.removeAllElements();
    this.groupRoots.removeAllElements();
    this.errSubReports.removeAllElements();

    this.subCount = 0;

    this.dirtyPagesByKey.clear();
    this.dirtyPageMap.clear();
    this.dirtyPageNums.removeAllElements();

    clearLink();
    this.objectCreators.clear();
    this.formCreator = null;
    this.recordMap.clear();

    this.groupTrees.removeAllElements();
    this.templateIndexMap.clear();
    this.originalModels.clear();

    this.refDataBufferIndex.clear();
    this.pageByRecord.clear();
    this.chartPageNums.clear();

    this.headerInfos.removeAllElements();
    this.templatesList.clear();
    this.controlMaps.removeAllElements();
    this.subNameIndex.clear();
    if (this.engineTable != null) {
      this.engineTable.clear();
    }

    // Kept cursors belong to the data engine and stay open; every cursor reference is still
    // dropped.
    int size = this.cursors.size();
    for (int i = 0; i < size; ++i) {
      JDbBufferCursor cursor = (JDbBufferCursor) this.cursors.elementAt(i);
      try {
        if (!(this.writeableCursors.contains(cursor)))
          cursor.close();
      }
      catch (DSException exp)
      {
        if (JRLog.isError(2))
          JRLog.error(2, exp);
      }
    }
    this.cursors.removeAllElements();
    this.writeableCursors.removeAllElements();

    size = this.bufferDatas.size();
    for (int i = 0; i < size; ++i) {
      JDbBufferData data = (JDbBufferData) this.bufferDatas.elementAt(i);
      try {
        data.close();
      }
      catch (DSException exp) {
        if (JRLog.isError(2)) {
          JRLog.error(2, exp);
        }
      }
    }
    this.bufferDatas.removeAllElements();

    this.pageCount = 1;
    this.pageSerial = 1;
    this.engineDone = false;
    this.addAllDone = false;
    this.lastPageSet = false;

    this.finishedWriting = false;

    this.success = true;
    this.beingStopped = false;
    this.parallelBufCount = 0;
    this.parallelLength = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    this.parallelPos = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    this.cacheSection = false;
    this.pageRequested = 0;
    this.toc = null;
    this.dirtyFieldManager = null;
    this.finder = null;

    this.treeIterater.reset(null, false);
    this.pageACL = null;

    if (this.streamEngine != null) {
      this.streamEngine.clearMem();
      this.streamEngine = null;
    }
  }

  public boolean isHighPrecision()
  {
    return this.runtimeInfo.isHighPrecision();
  }

  public NLSBundleInfo getNlsBundle() {
    return this.nlsBundle;
  }

  public void setNlsBundle(NLSBundleInfo nlsBundleInfo) {
    this.nlsBundle = nlsBundleInfo;
  }

  private volatile int indexCount = 0;

  private IntVector indexes = new IntVector();

  /**
   * Reserves a slot for a total-page number and returns its 1-based index. putTPageNumber fills
   * the slot later. Before that, getTotalPageNumber(i) returns -i; after putTPageNumber(12, i) it
   * returns 12. Indexes out of range also give -i.
   */
  public int registIndex() {
    this.indexes.addElement(-1);
    return ++this.indexCount;
  }

  public void putTPageNumber(int pnum, int index)
  {
    this.indexes.setElementAt(pnum, index - 1);
  }

  public int getTotalPageNumber(int tpageIndex) {
    if ((tpageIndex < 1) || (tpageIndex > this.indexes.size())) {
      return -tpageIndex;
    }
    int pnum = this.indexes.elementAt(tpageIndex - 1);
    if (pnum < 0)
      return -tpageIndex;
    return pnum;
  }

  private int fromEncoding = -1;
  private int toEncoding = -1;

  public int getFromEncoding()
  {
    return this.fromEncoding;
  }

  public int getToEncoding() {
    return this.toEncoding;
  }

  public void setFromEncoding(int fromEncoding) {
    this.fromEncoding = fromEncoding;
  }

  public void setToEncoding(int toEncoding) {
    this.toEncoding = toEncoding;
  }

  /**
   * The key is maxRows followed by T or F for the driver flag, so 500 and true give "500T". A
   * later total with the same key replaces the earlier one.
   */
  public void storeTotalRecords(int maxRows, boolean driver, int total)
  {
    StringBuffer keySb = new StringBuffer();
    keySb.append(maxRows);
    if (driver)
      keySb.append("T");
    else {
      keySb.append("F");
    }
    String key = keySb.toString();

    if (this.totalRecords == null) {
      this.totalRecords = new Hashtable();
      this.totalRecords.put(key, new Integer(total));
    }
    else
      this.totalRecords.put(key, new Integer(total));
  }

  /**
   * Returns 0 when no total was ever stored and -1 when only this key is missing.
   */
  public int getTotalRecordsOfQuery(int maxRows, boolean driver)
  {
    if (this.totalRecords == null) {
      return 0;
    }

    int total = -1;

    StringBuffer keySb = new StringBuffer();
    keySb.append(maxRows);
    if (driver)
      keySb.append("T");
    else {
      keySb.append("F");
    }
    String key = keySb.toString();

    if (this.totalRecords.get(key) != null)
      total = ((Integer) this.totalRecords.get(key)).intValue();
    return total;
  }

  public boolean totalRecordsNull()
  {
    return (this.totalRecords == null);
  }

  private Hashtable fldSummaryTable = null;
  /**
   * Set once loadSummaries has run; cleared by resetState, clearMem and clearForReusing, so the
   * tables load again on the next request.
   */
  private boolean summaryLoaded = false;

  /**
   * Loads the summary tables on first use. The key is "reportIndex_templateIndex", with a
   * section-object index first mapped to its parent's. Group index 4 with 4 mapped to 1 and field
   * 7 gives key "1_7".
   */
  public Hashtable getFldSummaryInfo(int groupindex, int fldIndex) {
    if (!(this.summaryLoaded))
      loadSummaries();
    if (this.fldSummaryTable == null) {
      return null;
    }
    int posterityIndex = toPosterityIndex(groupindex);
    return ((Hashtable) this.fldSummaryTable.get(new Integer(posterityIndex).toString() + "_" + new Integer(fldIndex).toString()));
  }

  public Hashtable getFldSummaryInfoTable()
  {
    if (!(this.summaryLoaded)) {
      loadSummaries();
    }
    return this.fldSummaryTable;
  }

  /**
   * For every engine that is not a component engine, the field and chart summary keys are turned
   * into "engineIndex_templateIndex" through that engine's control map. Every summary key must be
   * in the map. Component engines are skipped because toPosterityIndex sends their lookups to
   * their parent's entries.
   */
  private void loadSummaries()
  {
    int size = this.engines.size();
    for (int i = 0; i < size; ++i) {
      JReportEngine engine = (JReportEngine) this.engines.elementAt(i);
      if ((engine instanceof JSubReportEngine)) {
        JSubReportEngine sub = (JSubReportEngine) engine;
        if (sub.isCompEngine()) {
          continue;
        }
      }
      Hashtable sums = engine.getFldSummaryInfo();

      Hashtable csummaries = engine.getChartSummaryInfo();

      Hashtable container = (Hashtable) this.controlMaps.elementAt(i);

      Enumeration e = sums.keys();
      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        Short index = (Short) container.get(key);
        if (this.fldSummaryTable == null) {
          this.fldSummaryTable = new Hashtable();
        }
        this.fldSummaryTable.put(new Integer(i).toString() + "_" + index.toString(), sums.get(key));
      }

      e = csummaries.keys();
      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        Short index = (Short) container.get(key);
        if (this.chartSummaryTable == null) {
          this.chartSummaryTable = new Hashtable();
        }
        this.chartSummaryTable.put(new Integer(i).toString() + "_" + index.toString(), csummaries.get(key));
      }
    }

    this.summaryLoaded = true;
  }

  /**
   * Returns the parent index recorded for a section-object engine, or i unchanged when there is
   * none.
   */
  private int toPosterityIndex(int i)
  {
    int posterityIndex = i;
    Object retObj = null;
    if (null == this.antitheses) {
      retObj = null;
    }
    else {
      retObj = this.antitheses.get(new Short((short) i));
    }
    if (retObj != null)
      posterityIndex = ((Short) retObj).shortValue();
    return posterityIndex;
  }

  public boolean isCacheZip() {
    return this.cacheZip;
  }

  public void setCacheZip(boolean cacheZip) {
    this.cacheZip = cacheZip;
  }

  private Hashtable chartSummaryTable = null;
  private PageACL pageACL;

  public Hashtable getChartSummaryInfo(int groupindex, int fldIndex) {
    if (!(this.summaryLoaded))
      loadSummaries();
    if (this.chartSummaryTable == null) {
      return null;
    }
    int posterityIndex = toPosterityIndex(groupindex);
    return ((Hashtable) this.chartSummaryTable.get(new Integer(posterityIndex).toString() + "_" + new Integer(fldIndex).toString()));
  }

  public Hashtable getAntithesesTable()
  {
    return this.antitheses;
  }

  public Hashtable getChartSummaryInfoTable() {
    if (!(this.summaryLoaded)) {
      loadSummaries();
    }
    return this.chartSummaryTable;
  }

  public FormCreator getFormCreator() {
    if (null == this.formCreator) {
      this.formCreator = new FormCreator();
    }
    return this.formCreator;
  }

  /**
   * Fills the X and Z categories of a chart dataset from the group tree, like the X-grouped path
   * of makeChartDataset. It does not wait for the engine to finish and does nothing when the chart
   * is not grouped on X. When a subgroup has no Z subgroups, the subgroup itself supplies the last
   * Z value.
   */
  public void makeChartStringValue(DSChartDataset data) {
    Vector lls = ((LeafGroupList) data.groupList).getLeafGroups();

    Group leafGroup = (Group) lls.elementAt(data.leafIndex);
    int branchIdx = leafGroup.getBranchIdx();

    int levels = 0;

    for (Group p = leafGroup; p.getParent() != null; p = p.getParent()) {
      ++levels;
    }

    Group g = leafGroup;
    int toHigher = levels - data.groupLevel;
    for (int l = 0; l < toHigher; ++l) {
      g = g.getParent();
    }

    int recordIndex = data.recordIndex;

    if (data.isFooter()) {
      if (branchIdx != -1)
        recordIndex = recordIndex - g.sizeOfRecords(branchIdx) + 1;
      else
        recordIndex = recordIndex - g.sizeOfRecords() + 1;
    }

    if (data.xGroup)
    {
      Vector subgs = g.getAvailSubgroups();
      data.addXRecord(recordIndex);

      int nextBeginRecord = recordIndex;

      int groupCnt = subgs == null ? 0 : subgs.size();
      int count = 0;
      for (int l = 0; l < groupCnt; ++l) {
        int toIndex = 0;
        Group subg = (Group) subgs.elementAt(l);
        if (branchIdx != -1) {
          subg = subg.get(branchIdx);
          if (!(((ParaGroupModel) subg.getGroupModel()).isChildBranch(branchIdx))) {
            ++count;
            continue;
          }
        }

        if (data.xGroupIndex == -1) {
          data.xGroupIndex = subg.getGroupModel().getGroupIndex();
        }

        data.addXValue(subg.getGroupName());
        data.addXGroupValue(subg.getGroupValue());

        int size = 0;
        if (branchIdx != -1) {
          size = subg.sizeOfRecords(branchIdx);
        } else {
          size = subg.sizeOfRecords();
        }
        if (data.b3D) {
          if (data.zGroup) {
            Vector zsubgs = subg.getAvailSubgroups();

            int zGroupCnt = zsubgs == null ? 0 : zsubgs.size();

            data.addZRecord(l - count, nextBeginRecord - 1);
            for (int k = 0; k < zGroupCnt - 1; ++k) {
              Group zsubg = (Group) zsubgs.elementAt(k);
              if (branchIdx != -1) {
                zsubg = zsubg.get(branchIdx);
              }
              data.addZValue(l - count, zsubg.getGroupName(), zsubg.getGroupValue());

              if (branchIdx != -1)
                toIndex = zsubg.sizeOfRecords(branchIdx);
              else {
                toIndex = zsubg.sizeOfRecords();
              }
              data.addZRecord(l - count, toIndex);
            }
            Group zsubg = zsubgs == null ? subg : (Group) zsubgs.lastElement();

            if (branchIdx != -1) {
              zsubg = zsubg.get(branchIdx);
            }
            if (data.zGroupIndex == -1) {
              data.zGroupIndex = zsubg.getGroupModel().getGroupIndex();
            }
            data.addZValue(l - count, zsubg.getGroupName(), zsubg.getGroupValue());
          }
          else
          {
            data.addZRecord(l - count, nextBeginRecord - 1);
            data.addZRecord(l - count, size);
          }
        }
        nextBeginRecord += size;
        if (l != groupCnt - 1)
          data.addXRecord(size);
      }
    }
  }

  public Vector getVAllocatedComms()
  {
    return this.linkedCommunicators;
  }

  public void setPageACL(PageACL pageACL) {
    this.pageACL = pageACL;
  }

  public PageACL getPageACL()
  {
    return this.pageACL;
  }

  public List getListRunTimeInfo(int index, String colName) {
    return getReportEngine(index).getCurrValue(colName);
  }

  /**
   * Notes that obj has been iterated for its root report. This only happens when the flag is set
   * and obj is one of the containers that the root's filter controls apply to.
   */
  public void registerIterateInfo(JReportEngine currentEngine, JRObjectTemplate obj, boolean one_3DParam_1)
  {
    if (!(one_3DParam_1)) {
      return;
    }
    short rootIndex = findRootIndex(currentEngine);
    Short key = new Short(rootIndex);
    if (!(containsTemplate(key, obj))) {
      return;
    }

    ArrayList oneList = null;
    if (this.iterateInfo.containsKey(key)) {
      oneList = (ArrayList) this.iterateInfo.get(key);
      oneList.add(obj);
    }
    else {
      oneList = new ArrayList();
      oneList.add(obj);
      this.iterateInfo.put(key, oneList);
    }
  }

  /**
   * Climbs from the engine through main engines to the first one that has a filter-control list.
   * It gives 0 when an engine that is not a sub report engine is reached first.
   */
  private short findRootIndex(JReportEngine currentEngine) {
    short rootIndex = 0;
    JReportEngine tmp = currentEngine;
    while (true) {
      rootIndex = (short) this.engines.indexOf(tmp);
      Short key = new Short(rootIndex);
      if (this.filterControlLists.containsKey(key)) {
        break;
      }
      if (!(tmp instanceof JSubReportEngine)) {
        rootIndex = 0;
        break;
      }
      tmp = ((JSubReportEngine) tmp).getMainEngine();
    }
    return rootIndex;
  }

  /**
   * The list must exist for the key, as findRootIndex guarantees for any index other than the 0
   * fallback.
   */
  private boolean containsTemplate(Short currentRpt, JRObjectTemplate obj)
  {
    if (((ArrayList) this.filterControlLists.get(currentRpt)).contains(obj)) {
      return true;
    }
    return false;
  }

  /**
   * Maps the root report's index to the filter-controlled containers under currentDC. It adds the
   * filter lists of sub reports nested under currentDC, and recursively their own sub reports,
   * each under its sub index.
   */
  public Hashtable getContainers(JReportEngine currentEngine, JetRptDataContainer currentDC) {
    short rootIndex = findRootIndex(currentEngine);
    return buildContainerTable(new Short(rootIndex), currentDC);
  }

  private Hashtable buildContainerTable(Short currentRpt, JetRptObject root) {
    Hashtable ret = new Hashtable();
    ArrayList replaceControls = null;
    if (this.filterControlLists.containsKey(currentRpt)) {
      replaceControls = (ArrayList) this.filterControlLists.get(currentRpt);
      ret.put(currentRpt, filterContainers(replaceControls, root));
    }

    ArrayList oneList = new ArrayList();
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(root, JetRptSubReport.class, oneList);

    addSubReports(oneList, ret);

    return ret;
  }

  private void addSubReports(List subReports, Hashtable containers) {
    int size = subReports.size();
    JetRptSubReport subReport = null;
    for (int j = 0; j < size; ++j) {
      subReport = (JetRptSubReport) subReports.get(j);
      int subIdx = subIndex(subReport.runTimeInstName.get());
      Short subRptIdx = null;
      if (-1 != subIdx) {
        subRptIdx = new Short((short) subIdx);
        addSubReportEntry(subReport, subRptIdx, containers);
      }
    }
  }

  private void addSubReportEntry(JetRptSubReport subReport, Short subIdx, Hashtable containers) {
    JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(subReport);
    if (this.filterControlLists.containsKey(subIdx)) {
      containers.put(subIdx, (ArrayList) this.filterControlLists.get(subIdx));
    }

    addSubReports(ObjectLogicFactory.getReportLogic().getAllSubReport(rpt), containers);
  }

  /**
   * Keeps only containers found under rpt. They are grouped by class in a fixed order: chart
   * platforms, crosstabs, tables, maps, then section objects.
   */
  private ArrayList filterContainers(ArrayList containers, JetRptObject rpt) {
    ArrayList ret = new ArrayList();
    if ((0 == containers.size())) {
      return ret;
    }
    collectContainers(ret, containers, rpt, JetRptChartPlatform.class);
    collectContainers(ret, containers, rpt, JetRptCTCrossTab.class);
    collectContainers(ret, containers, rpt, JetRptNewTable.class);
    collectContainers(ret, containers, rpt, JetRptMap.class);
    collectContainers(ret, containers, rpt, JetRptSectionObject.class);

    return ret;
  }

  private void collectContainers(ArrayList arrayList, ArrayList toCopyArrayList, JetRptObject root, Class chartClass)
  {
    ArrayList oneList = new ArrayList();
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(root, chartClass, oneList);

    int numCharts = oneList.size();
    for (int i = 0; i < numCharts; ++i) {
      JetRptDataContainer chart = (JetRptDataContainer) oneList.get(i);
      if (toCopyArrayList.contains(chart))
        arrayList.add(chart);
    }
  }

  /**
   * Marks every container returned by getContainers as iterated for its report, adding to what was
   * recorded before.
   */
  public void registerPosterityOverInfo(JReportEngine currentEngine, JetRptDataContainer currentDC)
  {
    Hashtable containers = getContainers(currentEngine, currentDC);

    ArrayList oneSet = null;
    Short key = null;
    ArrayList actualArrayList = null;
    for (Enumeration elements = containers.keys(); elements.hasMoreElements(); ) {
      key = (Short) elements.nextElement();
      oneSet = (ArrayList) containers.get(key);
      if (this.iterateInfo.containsKey(key)) {
        actualArrayList = (ArrayList) this.iterateInfo.get(key);
      }
      else {
        actualArrayList = new ArrayList();
        this.iterateInfo.put(key, actualArrayList);
      }
      actualArrayList.addAll(oneSet);
    }
  }

  /**
   * Stores under subCnt every container that any of the engine's filter controls applies to. A
   * container named by several controls appears several times.
   */
  public void preDealFilterControl(JReportEngine currentEngine, int subCnt) {
    List filters = currentEngine.getAllFilterControl();
    int num = filters.size();
    JetRptFilterControl one = null;

    ArrayList wholeList = new ArrayList();
    for (int i = 0; i < num; ++i) {
      one = (JetRptFilterControl) filters.get(i);
      wholeList.addAll(ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(one));
    }
    Short key = new Short((short) subCnt);
    this.filterControlLists.put(key, wholeList);
  }

  /**
   * A control that applies to nothing is always ready. Otherwise it is ready once every container
   * it applies to was iterated for the report's index.
   */
  public boolean isValueListReady(JReportEngine currentRpt, JetRptFilterControl control) {
    List list = ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(control);
    if ((null == list) || (0 == list.size()))
      return true;
    Short key = new Short((short) this.engines.indexOf(currentRpt));
    return isIterateLastTime(key, list);
  }

  public boolean isValueListReady(Short key, JetRptFilterControl control) {
    List list = ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(control);
    if ((null == list) || (0 == list.size())) {
      return true;
    }
    return isIterateLastTime(key, list);
  }

  public boolean isValueListReady(DSFilterControl filter) {
    List list = ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo((JetRptFilterControl) filter.getTemplate());

    if ((null == list) || (0 == list.size())) {
      return true;
    }
    Short key = new Short((short) subIndexOf(filter));
    return isIterateLastTime(key, list);
  }

  /**
   * Returns the sub index of the nearest sub report ancestor (type 33). The search stops at a
   * container of type 262177, and 0 is returned there.
   */
  private int subIndexOf(DSFilterControl filter) {
    JRObjectResult parent = (JRObjectResult) filter.getParent();
    while (parent.getObjectType() != 262177) {
      if (parent.getObjectType() == 33) {
        return ((DSSubReport) parent).getSubIdx();
      }
      parent = (JRObjectResult) parent.getParent();
    }
    return 0;
  }

  /**
   * Always true after writing has finished; before that, every control must be in the recorded
   * list.
   */
  public boolean isIterateLastTime(Short currentRpt, List controls)
  {
    if (finishedWriting)
      return true;
    List allIterateInfo = (List) this.iterateInfo.get(currentRpt);
    if (null == allIterateInfo) {
      return false;
    }
    int size = controls.size();
    for (int i = 0; i < size; ++i) {
      if (!(allIterateInfo.contains(controls.get(i)))) {
        return false;
      }
    }
    return true;
  }

  public int subIndex(JReportEngine engine) {
    return this.engines.indexOf(engine);
  }

  /**
   * True when a filter control of the root report applies to a container under currentDC. It is
   * also true when a sub report nested under currentDC, at any depth, has a filter control that
   * applies to something.
   */
  public boolean ifControlFilterInvolved(JReportEngine currentRpt, JetRptDataContainer currentDC) {
    ArrayList result = null;
    ArrayList wholeFilters = null;
    short rootIndex = findRootIndex(currentRpt);

    Short key = new Short(rootIndex);
    if (this.filterControlLists.containsKey(key)) {
      wholeFilters = (ArrayList) this.filterControlLists.get(key);
      result = filterContainers(wholeFilters, currentDC);
      if ((null != result) && (0 != result.size())) {
        return true;
      }
    }
    List subReports = new ArrayList();
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(currentDC, JetRptSubReport.class, subReports);

    return anyFilterApplied(subReports);
  }

  private boolean anyFilterApplied(List subReports) {
    if (null == subReports)
      return false;
    int size = subReports.size();
    JetRptSubReport oneSub = null;
    for (int j = 0; j < size; ++j) {
      oneSub = (JetRptSubReport) subReports.get(j);
      if (hasFilterControl(oneSub)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks the sub report's own filter controls first, then recurses into its sub reports.
   */
  private boolean hasFilterControl(JetRptSubReport subReport) {
    JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(subReport);
    JetObject one = null;
    List filters = new ArrayList(0);
    TreeIterater it = new TreeIterater(rpt, false);
    while ((one = (JetObject) it.next()) != null) {
      if ((one instanceof JetRptFilterControl)) {
        filters.add((JetRptFilterControl) one);
      }
    }
    int num = filters.size();
    for (int i = 0; i < num; ++i) {
      JetRptFilterControl control = (JetRptFilterControl) filters.get(i);
      List list = ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(control);
      if ((null != list) && (0 != list.size())) {
        return true;
      }

    }

    List subReports = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);
    return anyFilterApplied(subReports);
  }

  /**
   * Asks the main engine for the control's value list. Any failure is logged and gives null.
   */
  public JDbBufferData getFieldControlValueList(DSTemplatible control, String colName)
  {
    JDbBufferData buffer = null;
    try {
      buffer = ((JReportEngine) this.engines.get(0)).getValueList((JetRptFilterControl) control, colName, false);
    }
    catch (Exception e) {
      if (JRLog.isError(2))
        JRLog.error(2, "Get FilterControl value from JCommunicator error:" + control.getInstName() + " Exception:", e);
    }
    return buffer;
  }
}
