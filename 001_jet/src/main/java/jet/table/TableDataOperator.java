/*
 * Supplies table rows with records and evaluates the table's formulas on them. The constructor
 * picks one of two modes. When the communicator's buffer at bufferIdx differs from the group's
 * buffer, each source record is converted into a separate writable page buffer, where formula
 * results are stored (sameBuffer is false). Otherwise records are read and returned straight from
 * the cursor, and refreshRecord runs no formulas. init must precede the record accessors because
 * it creates the record objects. In page mode init also prepares the formula container, the system
 * variables and the formula queues.
 */
package jet.table;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.DSSubStream;
import jet.exception.EngingPreinitException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableRowObject;
import jet.rptengine.JCommunicator;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.exception.JRScheduleException;

public class TableDataOperator {

	private JetRptNewTable table;

	private JCommunicator communicator;

	private JSubReportEngine subReportEngine;

	private JDbBufferCursor cursor;

	/**
	 * Non-null only in the separate page-buffer mode, and every record accessor branches on it.
	 */
	private JDbBufferWriteAbleCursor writeCursor;

	private RecordConvertor convertor;

	private JRecord record;

	/**
	 * A reused record over the page buffer. Accessors return this same object, so a later call
	 * overwrites what an earlier call returned.
	 */
	private JRecord pageRecord;

	private Hashtable sectionFormulas;

	private Group group;

	/**
	 * The page buffer's end position at construction, subtracted from page indexes to give
	 * RECORDNUMBER. It stays 0 when no buffer index was given.
	 */
	private int beginRecIdx;

	/**
	 * Set by execFormulas when a next/prev formula ran, so refreshRecord reloads the page record
	 * afterwards.
	 */
	private boolean needsRefresh;

	/** 记录缓冲的Buffer是否与格式化后的数据的BUffer是同一个 */
	boolean sameBuffer = true;
	LeafGroupList leafGroups;

	public TableDataOperator(Group group, JSubReportEngine subReportEngine,
			JCommunicator communicator, int bufferIdx, JDbBufferCursor dbBufferCursor,
			JetRptNewTable table) {
		this.group = group;
		this.subReportEngine = subReportEngine;
		this.communicator = communicator;
		this.table = table;
		this.cursor = dbBufferCursor;
		JDbBufferCursor bufferCursor = null;
		// A negative bufferIdx or a null communicator leaves bufferCursor null, which keeps the
		// direct mode.
		if(bufferIdx >= 0 && communicator != null){
			bufferCursor = communicator.getDbBuffer(bufferIdx);
			beginRecIdx = bufferCursor.getCurrentEnd();
		}
		if (group != null && bufferCursor != null
				&& (group.getDbBuffer() == null || bufferCursor != group
						.getDbBuffer())) {
			writeCursor = (JDbBufferWriteAbleCursor) bufferCursor;
			convertor = new RecordConvertor(communicator.getOriginalRM(bufferCursor.getRecordModel()),
					writeCursor.getRecordModel());
			sameBuffer = false;
			leafGroups = (LeafGroupList) bufferCursor.getRecordModel()
					.getGroupable();
			// indexes is created only here, so only the page-mode branch of refreshRecord touches
			// it.
			indexes = new HashSet();
		}
	}

	void init(JavaFormula javaFormula) throws JRStopEngineException, JRScheduleException {
		try {
			// Preinit and data errors are logged and reported to the listener rather than thrown.
			// If preinit fails, record is never created.
			this.subReportEngine.preinitEngine();
			record = cursor.createRecord();
			if (writeCursor != null) {
				// buffer INSERT .<----record(rm) Convertor-->
				// .pageRecord(page rm)------->INSERT INTO page buffer;
				setJavaFormula(javaFormula);
				pageRecord = writeCursor.createRecord();
				initJavaFormula();
				initFormulas();
			}
		} catch (EngingPreinitException ex) {
			if(JRLog.isError(2)){
				JRLog.error(2, ex);
			}
			if (subReportEngine.streamEngine.getRptListener() != null)
				subReportEngine.streamEngine.getRptListener().noteError(
						Thread.currentThread(), ex, 0, ex.getMessage());
		} catch (DSException ex) {
			if(JRLog.isError(2)){
				JRLog.error(2, ex);
			}
			if (subReportEngine.streamEngine.getRptListener() != null)
				subReportEngine.streamEngine.getRptListener().noteError(
						Thread.currentThread(), ex, 0, ex.getMessage());
		}
	}

	public void initFormulas() throws JRStopEngineException {
		// Container formulas, when present, are run once against the first available record of the
		// group, with 0 written as its record index.
		FormulaQueue formulas = subReportEngine.getFormulaQueue(table);
		if (formulas != null) {
			sectionFormulas = formulas.getSectionQueue();
			containerQueue = formulas.getContainerQueue();
			if (containerQueue != null && containerQueue.size() > 0) {
				group.peekFirstAvailRecord(record);
				record.refresh(false);
				refreshRecord(record.getRecordIndex(), 0, false, containerQueue);
			}
		}
	}

	/**
	 * @throws JRScheduleException 
	 */
	private final void initJavaFormula()
			throws JRStopEngineException, JRScheduleException {
		// 初始化系统变量的值
		javaFormula.__sys__USERNAME().set(
				subReportEngine.getSystemVariable().getUserName());
		// Each system variable takes two steps: set its value object, then pass that object to the
		// one-argument method of the same name.
		javaFormula.__sys__USERNAME(javaFormula.__sys__USERNAME());
		Date dt = null;
		// A failed fetch-date lookup is only logged, and FETCHDATE and FETCHTIME then keep their
		// earlier values.
		try {
			dt = this.subReportEngine.getFetchDate(table);
		} catch (JRScheduleException e) {
			if(JRLog.isError(2)){
				JRLog.error(2, e);
			}
		}
		if (dt != null) {
			javaFormula.__sys__FETCHDATE().set(dt.getTime());
			javaFormula.__sys__FETCHDATE(javaFormula.__sys__FETCHDATE());
			javaFormula.__sys__FETCHTIME().set(dt.getTime());
			javaFormula.__sys__FETCHTIME(javaFormula.__sys__FETCHTIME());
		}
		subReportEngine.getReportEngine().isNoRecord(table);
		javaFormula.setNoRecord(subReportEngine.isNoRecord(table));
		if (subReportEngine.getSystemVariable().getModifiedDate() != null) {
			javaFormula.__sys__MODIFIEDDATE().set(
					subReportEngine.getSystemVariable().getModifiedDate()
							.getTime());
			javaFormula.__sys__MODIFIEDDATE(javaFormula.__sys__MODIFIEDDATE());
			javaFormula.__sys__MODIFIEDTIME().set(
					subReportEngine.getSystemVariable().getModifiedDate()
							.getTime());
			javaFormula.__sys__MODIFIEDTIME(javaFormula.__sys__MODIFIEDTIME());
		}
		// The print date always comes from data stream 0.
		DSSubStream dataStream = (DSSubStream) communicator.getDataStream(0);
		javaFormula.__sys__PRINTDATE().set(dataStream.getPrintDate().getTime());
		javaFormula.__sys__PRINTDATE(javaFormula.__sys__PRINTDATE());
		javaFormula.__sys__PRINTTIME().set(dataStream.getPrintDate().getTime());
		javaFormula.__sys__PRINTTIME(javaFormula.__sys__PRINTTIME());
		// Page numbers start at 1, and updateFetchCount overwrites them later.
		javaFormula.__sys__PAGENUMBER().set(1L);
		javaFormula.__sys__PAGENUMBER(javaFormula.__sys__PAGENUMBER());
		javaFormula.__sys__GLOBALPAGENUMBER().set(1L);
		javaFormula.__sys__GLOBALPAGENUMBER(javaFormula
				.__sys__GLOBALPAGENUMBER());
	}

	/**
	 * With section formulas, the list stored for this row object is returned and may be null.
	 * Without them, only a row named TableHeader (case ignored) gets a copy of the container
	 * queue, and that call also moves totalFetchedRecords into totalRecords. Every other case
	 * returns null.
	 */
	List getRowRecords(JetRptTableRowObject tObj) {
		if (sectionFormulas != null)
			return (List) sectionFormulas.get(tObj);
		else {
			if (containerQueue != null
					&& tObj.getInstName().equalsIgnoreCase("TableHeader")) {
				totalRecords = totalFetchedRecords;
				List fms = new ArrayList();
				for (int i = 0; i < containerQueue.size(); i++)
					fms.add(containerQueue.get(i));
				return fms;
			}
		}
		return null;
	}

	private int totalFetchedRecords = 0;
	private int totalRecords = -1;

	/**
	 * The previous count shifts into totalRecords: calls with 10 then 25 leave totalRecords 10 and
	 * totalFetchedRecords 25. Page-number variables follow the count only in page mode.
	 */
	void updateFetchCount(int count) {
		if (writeCursor != null) {
			JavaFormula javaFormula = getJavaFormula();
			javaFormula.__sys__PAGENUMBER().set(count);
			javaFormula.__sys__PAGENUMBER(javaFormula.__sys__PAGENUMBER());
			javaFormula.__sys__GLOBALPAGENUMBER().set(count);
			javaFormula.__sys__GLOBALPAGENUMBER(javaFormula
					.__sys__GLOBALPAGENUMBER());
		}
		totalRecords = totalFetchedRecords;
		totalFetchedRecords = count;
	}

	/**
	 * rInfo.span becomes the record index, and the record is refreshed with rInfo.dataRow.
	 */
	JRecord getRecord(RowInfo rInfo) {
		if (writeCursor != null) {
			pageRecord.setRecordIndex(rInfo.span);
			pageRecord.refresh(rInfo.dataRow);
			return pageRecord;
		} else {
			record.setRecordIndex(rInfo.span);
			record.refresh(rInfo.dataRow);
			return record;
		}
	}

	JRecord getRecord(int idx) {
		// An index of -1 means no record.
		if (idx == -1)
			return null;
		if (writeCursor != null) {
			pageRecord.setRecordIndex(idx);
			pageRecord.refresh(idx);
			return pageRecord;
		} else {
			record.setRecordIndex(idx);
			record.refresh(false);
			return record;
		}
	}

	/**
	 * Positions the source record at groupIdx. In page mode it converts that record into
	 * pageRecord, writes recordIdx into cell 0 and appends it to the page buffer only the first
	 * time this groupIdx is seen; repeats reuse the cached page index. A failed append is logged
	 * and cached as -1. Formulas then run on that page row. In direct mode the source record is
	 * returned unchanged.
	 */
	JRecord refreshRecord(int groupIdx, int recordIdx, boolean isFetch, List exps)
			throws JRStopEngineException {
		// Aggregate formulas read from the engine's current group.
		subReportEngine.getJavaFormula()
				.setAggObject(subReportEngine.getCurrentGroup());
		record.setRecordIndex(groupIdx);
		record.refresh(false);
		needsRefresh = false;
		if (writeCursor != null) {
			// Locking pageRecord keeps conversion, append and formula evaluation together, because
			// all three mutate the one shared record.
			synchronized (pageRecord) {

				convertor.Refresh(record, pageRecord);
				((DbInteger) pageRecord.getCell(0)).set(recordIdx);
				int idx;
				if (!indexes.contains(new Integer(groupIdx))) {
					try {
						idx = writeCursor.addRecord(pageRecord);
					} catch (DSException e) {
						idx = -1;
						if(JRLog.isError(2)){
							JRLog.error(2, e);
						}
					}
					indexMap.put(new Integer(groupIdx), new Integer(idx));
					indexes.add(new Integer(groupIdx));
				} else {
					idx = ((Integer) indexMap.get(new Integer(groupIdx)))
							.intValue();
				}
				execFormulas(exps, idx);
				if (needsRefresh) {
					pageRecord.setRecordIndex(idx);
					pageRecord.refresh();
				}
			}
			return pageRecord;
		} else
			return record;
	}

	/**
	 * indexes holds the group indexes already appended, and indexMap maps each one to its
	 * page-buffer index.
	 */
	private Set indexes = null;

	private Hashtable indexMap = new Hashtable();

	/**
	 * Reloads TOTALFETCHEDRECORDS and TOTALRECORDS for this table only when asked. A lookup
	 * failure is logged and leaves the old values.
	 */
	private void refreshTotals(boolean me) throws JRStopEngineException {
		if (me) {
			JavaFormula javaFormula = getJavaFormula();
			try {
				javaFormula.__sys__TOTALFETCHEDRECORDS().set(
						this.subReportEngine.getTotalFecthRecords(table));
				javaFormula
						.__sys__TOTALFETCHEDRECORDS(javaFormula
								.__sys__TOTALFETCHEDRECORDS());
				javaFormula.__sys__TOTALRECORDS().set(
						this.subReportEngine.getTotalRecords(table));
				javaFormula
						.__sys__TOTALRECORDS(javaFormula.__sys__TOTALRECORDS());
			} catch (JRScheduleException e) {
				if(JRLog.isError(2)){
					JRLog.error(2, e);
				}
			}
		}
	}

    /**
     * Runs the formulas against the page record at the given index.
     *
     * @param exprs
     * @param recordIdx
     * @throws JRStopEngineException 
     */
    private void execFormulas(List exprs, int recordIdx)
            throws JRStopEngineException {
        pageRecord.setRecordIndex(recordIdx);
        pageRecord.refresh(false);
        if (exprs != null) {
            int exprsSize = exprs.size();
            boolean needReadParent = false;
            JavaFormula javaFormula = getJavaFormula();
            synchronized (javaFormula) {
                javaFormula.setRecord(pageRecord);
                // RECORDNUMBER is 0 for a table with no records, otherwise the position relative
                // to the buffer start. For example, a buffer that ended at 40 at construction and
                // a row at 43 gives 3.
                if (this.subReportEngine.isNoRecord(table)) {
                    javaFormula.__sys__RECORDNUMBER().set(0L);
                    javaFormula
                            .__sys__RECORDNUMBER(javaFormula.__sys__RECORDNUMBER());
                } else {
                    javaFormula.__sys__RECORDNUMBER().set(
                            recordIdx - beginRecIdx);
                    javaFormula
                            .__sys__RECORDNUMBER(javaFormula.__sys__RECORDNUMBER());
                }
                // The first pass runs only next/prev formulas. Once any formula refers to
                // TOTALRECORDS or TOTALFETCHEDRECORDS, the flag stays true, so totals are reloaded
                // before that formula and every later one in the pass.
                boolean me = false;
                for (int i = 0; i < exprsSize; i++) {
                    JetRptFormula expr = (JetRptFormula) exprs.get(i);
                    if (!me
                            && (expr.formulainfo.isSysVarReferred("TOTALRECORDS") || expr.formulainfo
                                    .isSysVarReferred("TOTALFETCHEDRECORDS")))
                        me = true;
                    refreshTotals(me);
                    if (expr.isNextPrev()) {
                        DbColDesc cDesc = expr.getColDesc();
                        expr.exec(javaFormula);
                        // In page mode a null result marks the previous row for re-evaluation.
                        // needsRefresh is set whenever a next/prev formula ran, even when its null
                        // result was not written.
                        boolean isNull = pageRecord.getCell(cDesc).isNull();
                        if (!sameBuffer && isNull) {
                            needReadParent = true;
                        }
                        // a null result is not written back to the record
                        if (!isNull)
                            pageRecord.update(cDesc);
                        needsRefresh = true;
                    }
                }
                // The second pass runs the remaining formulas with a fresh totals flag and always
                // writes their results back, null or not.
                boolean totalsReferred = false;
                for (int i = 0; i < exprsSize; i++) {
                    JetRptFormula expr = (JetRptFormula) exprs.get(i);
                    if (!totalsReferred
                            && (expr.formulainfo.isSysVarReferred("TOTALRECORDS") || expr.formulainfo
                                    .isSysVarReferred("TOTALFETCHEDRECORDS")))
                        totalsReferred = true;
                    refreshTotals(totalsReferred);
                    if (!expr.isNextPrev()) {
                        DbColDesc cDesc = expr.getColDesc();
                        expr.exec(javaFormula);
                        pageRecord.update(cDesc);
                    }
                }
                // When a next/prev formula gave null in page mode, the next/prev formulas rerun on
                // the previous page row and are written there unconditionally. recordIdx must be
                // at least 2, so recordIdx 1 skips this because row 0 is excluded.
                if (needReadParent && recordIdx - 1 > 0) {
                    pageRecord.setRecordIndex(recordIdx - 1);
                    pageRecord.refresh(false);
                    javaFormula.setRecord(pageRecord);
                    javaFormula.__sys__RECORDNUMBER().set(recordIdx);
                    javaFormula
                            .__sys__RECORDNUMBER(javaFormula.__sys__RECORDNUMBER());

                    me = false;
                    for (int i = 0; i < exprsSize; i++) {
                        JetRptFormula expr = (JetRptFormula) exprs.get(i);
                        if (!me
                                && (expr.formulainfo
                                        .isSysVarReferred("TOTALRECORDS") || expr.formulainfo
                                        .isSysVarReferred("TOTALFETCHEDRECORDS")))
                            me = true;
                        refreshTotals(me);
                        if (expr.isNextPrev()) {
                            DbColDesc cDesc = expr.getColDesc();
                            expr.exec(javaFormula);
                            pageRecord.update(cDesc);
                        }
                    }
                }
            }
        }
    }

	public void setJavaFormula(JavaFormula javaFormula) {
		// A null argument builds a fresh formula container for this table from the report engine.
		if (javaFormula == null)
			this.javaFormula = (JavaFormula) subReportEngine.getReportEngine()
					.buildJavaFormulaContainer(table);
		else
			this.javaFormula = javaFormula;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	private JavaFormula javaFormula;

	private Vector containerQueue;

	/**
	 * The page-buffer end captured in the constructor, or 0 in direct mode without a buffer index.
	 */
	public int getBeginRecIdx() {
		return beginRecIdx;
	}

}
