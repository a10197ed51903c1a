/*
 * Pulls rows from a JDBC ResultSet into an inherited row pool, filtering, computing and
 * de-duplicating each row on the way. A constructor builds the output metadata, a reusable row
 * tuple and, through init(), the formula executors and tuple filters; fetchData() then runs
 * swapResultSet(), which drives fetchRows() and afterwards notifies listeners. fetchRows() stops
 * on cancellation, on the duration timer or on the row and record limits from RelationOption, and
 * it estimates I/O time from sampled processing times. The nested TupleComparator orders two
 * tuples column by column and backs the distinct check. Listener lists and the notified flag are
 * shared under fetchLock, so close-resource listeners added after the fetch are called at once.
 */
package com.mirevo.dataservice.relational.swap;

import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelation;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterTool;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.TupleDbValue4ResultSet;
import com.mirevo.dataservice.relational.formulatool.FormulaExecutorFactory;
import com.mirevo.dataservice.relational.formulatool.IFormulaExecutor;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine.listener.JCloseResoueceListener;
import jet.dataengine.listener.JCloseResourceContainer;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.formula.JavaFormula;

/**
 * Row pool fed by a ResultSet; it can also be cancelled through cancel(CancelEvent) and hands out
 * close-resource callbacks once the fetch ends.
 */
public class Relation4ResultSetPool
  extends ARelationPool
  implements JCloseResourceContainer, JCancelListener
{
  private static String LOG_TAG = "Relation4ResultSetPool";

  /**
   * Set only by DurationTask on the timer thread; fetchRows() checks it after each set.next() and
   * leaves the loop when it is true.
   */
  private boolean timedOut = false;

  /**
   * Optional tuple expression applied after the where formula and the function executors; null
   * means no condition filter.
   */
  private IExpression condition = null;

  private IExpression whereExpression = null;

  private JavaFormula formula = null;

  private AttributeContainer container = null;

  private IFormulaExecutor functionExecutor = null;

  private IFormulaExecutor whereExecutor = null;

  private TupleFilterTool conditionFilter = null;

  private TupleFilterTool whereFilter = null;

  private Timer timer;

  private boolean hasCondition = false;

  private boolean hasFunctions = false;

  private TupleDbValue4ResultSet rowTuple = null;

  /**
   * Close-resource listeners, guarded by fetchLock together with the inherited listeners and the
   * hasNotifyListeners flag.
   */
  private ArrayList closeResourceListeners = new ArrayList();

  private DbValue[] values;

  /**
   * Set by cancel(); it ends the fetch loop before the next set.next() and decides whether fetch
   * errors are rethrown or handed to rowDataPool.
   */
  private boolean cancelled = false;

  private boolean hasWhereFormula = false;

  /**
   * Estimated I/O share of the last fetch in milliseconds, written by fetchRows() and reset to
   * zero by getIOTime().
   */
  private long ioTime;

  /**
   * Row-read limit copied from the option; -1 means no limit, and it counts rows read whether or
   * not they pass the filters.
   */
  private int maxRows;

  /**
   * Limit on appended records; -1 means no limit, and unlike maxRows it counts only rows that pass
   * all filters.
   */
  private int maxRecords;

  /**
   * Precomputed shortcut so the per-row limit test is skipped when neither limit applies;
   * setPushDownMaxRows() can change it.
   */
  private boolean limitRows;

  private boolean unlimitedDuration = false;

  private boolean unlimitedRows = false;

  private boolean hasRecordLimit;

  /**
   * Lock guarding the listener lists and hasNotifyListeners between the fetching thread and
   * callers of the add and remove methods.
   */
  private Object fetchLock = new Object();

  private FetchMessage fetchMessage;

  private ResultSet resultSet;

  private boolean instance;

  /**
   * True only for the constructor that takes a ResultSet; fetchData() without arguments refuses to
   * run when it is false.
   */
  private boolean fromResultSet = false;

  public Relation4ResultSetPool(IExpression container, JavaFormula formula, AttributeContainer property, RelationOption option, DbValue[] condition, FetchMessage message)
    throws DSException
  {
    // The private constructor sets up options and limits first, so the row tuple and init() below
    // see a fully configured pool.
    this(container, formula, property, option, condition, false, message);
    RelationMetaData relationMetaData = RelationMetaDataFactory.create("", this.resultSet, property);
    this.rowTuple = new TupleDbValue4ResultSet(this.metaData, relationMetaData, this.values);

    // init() must follow the row tuple creation because the formula executors are bound to
    // rowTuple.
    init();
    this.fromResultSet = false;
  }

  /**
   * Shared setup for the public constructors: builds output metadata from the attributes, keeps
   * the expressions and the value array, and derives the limit flags from the fetch option.
   */
  private Relation4ResultSetPool(IExpression exp, JavaFormula formula, AttributeContainer attribute, RelationOption fetchOption, DbValue[] values, boolean instance, FetchMessage message)
    throws DSException
  {
    super("", RelationMetaDataFactory.create(null, attribute), fetchOption);

    // A caller may pass null; a fresh FetchMessage then collects the timing and count statistics.
    if (message == null)
      this.fetchMessage = new FetchMessage();
    else {
      this.fetchMessage = message;
    }

    this.condition = exp;

    if (log.isDebugEnabled()) {
      if (this.condition != null)
        log.debug(exp.toString());
      else {
        log.debug("the IExpression is null");
      }
    }

    this.instance = instance;

    this.formula = formula;
    this.container = attribute;

    this.values = values;

    this.maxRows = fetchOption.getMaxRows();
    this.maxRecords = fetchOption.getMaxRecords();

    // A value of -1 marks each option as unlimited; for example maxRows -1 with maxRecords 500
    // gives unlimitedRows true, hasRecordLimit true, so limitRows stays true.
    this.unlimitedDuration = (fetchOption.getMaxDuration() == -1L);
    this.unlimitedRows = (this.maxRows == -1);

    this.hasRecordLimit = (this.maxRecords != -1);

    this.limitRows = ((!this.unlimitedRows) || (this.hasRecordLimit));

    if (log.isDebugEnabled()) {
      log.debug("fetch row size : " + fetchOption.getMaxRows() + " rows");
      log.debug("fetch record size : " + fetchOption.getMaxRecords() + " records");
      log.debug("fetch duration : " + fetchOption.getMaxDuration() + " ms");
    }
  }

  public Relation4ResultSetPool(ResultSet set, IExpression exp, JavaFormula formula, AttributeContainer attribute, RelationOption fetchOption, DbValue[] values, boolean instance, FetchMessage message)
    throws DSException
  {
    // The row tuple reads its columns through metadata built from this ResultSet, and init() binds
    // executors and filters to that tuple before the set is stored.
    this(exp, formula, attribute, fetchOption, values, instance, message);
    RelationMetaData relationMetaData = RelationMetaDataFactory.create(
      "", set, attribute);
    this.rowTuple = new TupleDbValue4ResultSet(this.metaData, relationMetaData, this.values);
    init();
    this.resultSet = set;
    // Marks this pool as owning a ResultSet so fetchData() without arguments may read it.
    this.fromResultSet = true;
  }

  /**
   * Accepts a result set on any instance. A null set raises an UnsupportedOperationException,
   * which the outer catch wraps as DSException 2913. The maximum duration goes to the timer
   * unscaled, as milliseconds.
   */
  public void fetchData(ResultSet set) throws DSException {
    try {
      if (set == null) {
        throw new UnsupportedOperationException();
      }

      // The timer only flips timedOut; the fetch loop notices it on its next row, so a slow single
      // row is never interrupted.
      if (!this.unlimitedDuration)
      {
        this.timer = new Timer();
        this.timer.schedule(new DurationTask(), this.option.getMaxDuration());
      }

      try
      {
        swapResultSet(set);
      }
      catch (DSException ex)
      {
        // When cancelled the error propagates; otherwise it goes to rowDataPool and the fetch ends
        // normally.
        if (this.cancelled) {
          throw ex;
        }
        this.rowDataPool.I(ex);
      }
      catch (Throwable ex)
      {
        // Non-DSException failures are wrapped as 2914; when cancelled the wrapped error is
        // neither thrown nor passed to rowDataPool.
        DSException dex = new DSException(2914, ex);
        if (!this.cancelled)
          this.rowDataPool.I(dex);
      }
    }
    catch (DSException ex) {
      throw ex;
    } catch (Exception e) {
      throw new DSException(2913, new Object[] { "result set next error" }, e);
    } finally {
      // The timer and appendFinished() run on every path, including the null-set path where no
      // timer was created.
      if (this.timer != null) {
        this.timer.cancel();
      }
      appendFinished();
    }
  }

  /**
   * Reads the ResultSet given to the ResultSet constructor; pools built otherwise throw an
   * UnsupportedOperationException wrapped as DSException 2913.
   */
  public void fetchData()
    throws DSException
  {
    try
    {
      if (!this.fromResultSet) {
        throw new UnsupportedOperationException();
      }

      if (!this.unlimitedDuration)
      {
        this.timer = new Timer();
        this.timer.schedule(new DurationTask(), this.option.getMaxDuration());
      }

      try
      {
        swapResultSet(this.resultSet);
      }
      catch (DSException ex)
      {
        if (this.cancelled) {
          throw ex;
        }
        this.rowDataPool.I(ex);
      }
      catch (Throwable ex)
      {
        DSException dex = new DSException(2914, ex);
        // Unlike fetchData(ResultSet), a cancelled run rethrows the wrapped 2914 error here.
        if (this.cancelled) {
          throw dex;
        }
        this.rowDataPool.I(dex);
      }
    }
    catch (Exception e)
    {
      // This catch also receives DSException, so any error leaving the inner block, including a
      // rethrown cancellation, reaches the caller as 2913.
      throw new DSException(2913, new Object[] { "result set next error" }, e);
    } finally {
      if (this.timer != null) {
        this.timer.cancel();
      }
      appendFinished();
    }
  }

  /**
   * Builds a pool straight from attributes with no expressions or formula; init() is not called,
   * so no filters or function executors run, and fromResultSet stays false.
   */
  public Relation4ResultSetPool(AttributeContainer attributes, RelationOption option)
    throws DSException
  {
    super("", new RelationMetaData(attributes.getAllElements()), option);

    this.maxRows = option.getMaxRows();
    this.maxRecords = option.getMaxRecords();

    this.unlimitedDuration = (option.getMaxDuration() == -1L);
    this.unlimitedRows = (this.maxRows == -1);

    this.hasRecordLimit = (this.maxRecords != -1);

    this.limitRows = ((!this.unlimitedRows) || (this.hasRecordLimit));

    // The field starts null here because this constructor does not go through the private one, so
    // this branch always creates a FetchMessage.
    if (this.fetchMessage == null) {
      this.fetchMessage = new FetchMessage();
    }
    RelationMetaData relationMetaData = new RelationMetaData(attributes.getAllElements());

    // An empty value array is passed because this pool has no condition values.
    this.rowTuple = new TupleDbValue4ResultSet(relationMetaData, relationMetaData, new DbValue[0]);

    this.fromResultSet = false;
  }

  /**
   * Builds the function executor, then the where executor and where filter, then the condition
   * filter, each only when the attribute container or condition supplies one; the matching has*
   * flags let fetchRows() skip absent steps.
   */
  private void init() throws DSException {
    if (this.container.getAllFunctionsExceptWhereFormula().length > 0) {
      this.hasFunctions = true;

      this.functionExecutor = FormulaExecutorFactory.getFormulaExecutor(this.formula, this.container, this.rowTuple, this.option.getSpecialFields());
    }

    if (this.container.getWhereFormula() != null) {
      this.hasWhereFormula = true;
      this.whereExpression = this.container.getWhereFormulaExpression();

      this.whereExecutor = FormulaExecutorFactory.getWhereFormulaExecutor(this.formula, this.container, this.rowTuple, this.option.getSpecialFields());

      // The where executor is already built at this point; a non-tuple where expression still
      // aborts construction with 2911.
      if (!ExpressionToolKit.isTupleExp(this.container.getWhereFormulaExpression().expressionType()))
      {
        throw new DSException(2911, new Object[] { "exp type error : " + ExpressionTypes.getExpressionName(this.container.getWhereFormulaExpression().expressionType()) + " must be tuple exp" });
      }

      this.whereFilter = TupleFilterTool.getInstance((ITupleExpression)this.container.getWhereFormulaExpression(), this.metaData, this.container, this.formula, this.option.getSpecialFields());

      if (log.isDebugEnabled()) {
        log.debug("where formula epxression : " + this.whereExpression.toString());
      }

    }
    else if (log.isDebugEnabled()) {
      log.debug("input where formula expression : null");
    }

    if (this.condition != null) {
      this.hasCondition = true;

      // A condition that is not a tuple expression aborts construction with 2912, before any row
      // is read.
      if (!ExpressionToolKit.isTupleExp(this.condition.expressionType()))
      {
        throw new DSException(2912, new Object[] { "exp type error : " + ExpressionTypes.getExpressionName(this.condition.expressionType()) + " must be tuple exp" });
      }

      this.conditionFilter = TupleFilterTool.getInstance((ITupleExpression)this.condition, this.metaData, this.container, this.formula, this.option.getSpecialFields());

      if (log.isDebugEnabled()) {
        log.debug("condition expression : " + this.condition.toString());
      }
    }
    else if (log.isDebugEnabled()) {
      log.debug("condition expression : null");
    }
  }

  public void dump()
  {
    if (log.isDebugEnabled()) {
      log.debug("Begin ResusltMetaData");
      log.indent(LOG_TAG);
      this.metaData.dump();
      log.debug("IExpression:" + this.condition);
      log.indent(LOG_TAG);
      log.debug("End ResusltMetaData");
      log.indent(LOG_TAG);
    }
  }

  /**
   * Its only statement is an assert, so it throws AssertionError when assertions are enabled and
   * otherwise does nothing.
   */
  protected void swapRelation(JRelation aRelation, RowDataPool target, boolean wrap)
  {
    assert (false);
  }

  /**
   * Reads rows until cancelled, timed out, the set is exhausted or a limit is hit, applying where
   * formula, functions, condition and distinct in that order and appending survivors; it also
   * fills fetchMessage and this.ioTime.
   */
  private void fetchRows(ResultSet set, RelationOption option)
    throws DSException
  {
    // Taken from the option argument, which swapResultSet() passes as this.option, so it equals
    // the maxRecords field.
    int maxRecords = option.getMaxRecords();
    int count = 0;
    int fetchSize = 0;
    long rowStart = 0L;
    long fetchIoTime = 0L;
    int fetchIoTimeCount = 0;
    long startTime = System.currentTimeMillis();
    long endTime = 0L;
    int recordNO = 1;
    try
    {
      this.fetchMessage.setFetchStartTime(System.currentTimeMillis());
      this.fetchMessage.setFetchDate(System.currentTimeMillis());
      this.fetchMessage.setFetchTime(System.currentTimeMillis());
      int fetchRowCount = 0;
      while ((!this.cancelled) && (set.next())) {
        // The record number advances before the timeout and limit checks, so a row that ends the
        // loop is still counted here.
        this.fetchMessage.setFetchRecordNO(++fetchRowCount);

        if (this.timedOut) {
          break;
        }

        // count is rows read and fetchSize is rows appended; with maxRows 100 the loop stops after
        // 100 reads even if filters kept only 10.
        if ((this.limitRows) && (((!this.unlimitedRows) && (count >= this.maxRows)) || ((this.hasRecordLimit) && (fetchSize >= maxRecords))))
        {
          break;
        }

        boolean include = true;
        this.rowTuple.readDataFromResultSet(set);
        // only the first 50 rows are timed to estimate the processing share
        if (fetchIoTimeCount < 50) {
          rowStart = System.currentTimeMillis();
        }

        // The where formula runs first so rejected rows skip the function executor and the
        // condition filter.
        if (this.hasWhereFormula) {
          this.whereExecutor.exec();
          include = this.whereFilter.filteTuple(this.rowTuple);
        }

        if ((include) && 
          (this.hasFunctions)) {
          this.functionExecutor.exec();
        }

        if ((include) && 
          (this.hasCondition)) {
          include = (include) && (this.conditionFilter.filteTuple(this.rowTuple));
        }
        // Distinct compares the current row with each appended record by index 1 to fetchSize, so
        // the cost grows with the number of records already kept.
        if ((include) && (option.isDistinct()))
        {
          ITuple test = createTuple();
          Comparator cmp = new TupleComparator(test.getMetaData(), test, this.rowTuple);
          for (int k = 1; k <= fetchSize; k++) {
            test.init(k);

            if (cmp.compare(test, this.rowTuple) == 0) {
              include = false;
              break;
            }
          }
        }

        if (include) {
          appendRecord(this.rowTuple);
          fetchSize++;
        }

        if (fetchIoTimeCount < 50) {
          // Rows under 16 ms count as 2 ms and slower rows are scaled by 1.15; a 20 ms row counts
          // as 23 ms, capped by the time since the previous sample, so 30 ms since then adds 23.
          rowStart = System.currentTimeMillis() - rowStart;
          long rowtime = rowStart < 16L ? 2L : (long)(rowStart * 1.15D);

          long prev = endTime;
          endTime = System.currentTimeMillis() - startTime;
          long small = endTime - prev;
          fetchIoTime += (rowtime > small ? small : rowtime);
          fetchIoTimeCount++;
        }

        count++;
      }

      this.fetchCount = fetchSize;
      if (log.isInfoEnabled()) {
        log.info(2013, new Object[] { this.fetchCount + "" });
      }

      // IO time estimate: per-thread elapsed time minus the sampled processing share
      long useTime = System.currentTimeMillis() - startTime;
      int threadCount = Thread.activeCount();
      // Example: 1000 ms over 4 threads gives 250; with 40 ms sampled processing out of endTime
      // 200 the ratio is 0.2, so ioTime is 250 - 50 = 200. With no rows both are 0, the ratio is
      // NaN and the cast yields 0.
      this.ioTime = (long)((double)useTime / threadCount - (double)useTime / threadCount * ((double)fetchIoTime / endTime));
    }
    catch (DSException ex) {
      throw ex;
    } catch (SQLException e) {
      throw new DSException(2913, new Object[] { "result set next error" }, e);
    }
    finally
    {
      // Runs even after an error, then recording the ioTime and fetchCount left from an earlier
      // fetch.
      this.fetchMessage.setFetchEndTime(System.currentTimeMillis());
      this.fetchMessage.setIoTime(this.ioTime);
      this.fetchMessage.setTotalFetchedRecord(this.fetchCount);
      long useTime = this.fetchMessage.getFetchEndTime() - this.fetchMessage.getFetchStartTime();
      if (log.isDebugEnabled())
        log.externalDebug(2012, new String[] { useTime + "" });
    }
  }

  /**
   * Runs fetchRows(), then, under fetchLock and whether or not it failed, calls
   * fetchDataCompleted() on each inherited listener and closeResource() on each close-resource
   * listener, and sets hasNotifyListeners so later registrations are served immediately.
   */
  protected void swapResultSet(ResultSet set)
    throws DSException
  {
    try
    {
      fetchRows(set, this.option);
    }
    catch (DSException ex) {
      throw ex; } finally {
      synchronized (this.fetchLock) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
          ((RowDataPoolListener)this.listeners.get(i)).fetchDataCompleted();
        }

        count = this.closeResourceListeners.size();
        for (int i = 0; i < count; i++) {
          ((JCloseResoueceListener)this.closeResourceListeners.get(i)).closeResource();
        }
        this.hasNotifyListeners = true;
      }
    }
  }

  public boolean isEmpty() throws DSException
  {
    return this.rowDataPool.isEmpty();
  }

  /**
   * A listener added after the fetch has finished is stored and called at once, so it always gets
   * exactly one closeResource() from this pool.
   */
  public void addCloseResourceListener(JCloseResoueceListener listener) throws DSException
  {
    synchronized (this.fetchLock) {
      this.closeResourceListeners.add(listener);
      if (this.hasNotifyListeners) {
        listener.closeResource();
      }
    }
  }

  public void removeCloseResourceListener(JCloseResoueceListener listener)
  {
    synchronized (this.fetchLock) {
      if (this.closeResourceListeners.contains(listener)) {
        this.closeResourceListeners.remove(listener);
      }
    }
  }

  /**
   * Only sets the flag; the fetch loop sees it before its next set.next() and stops.
   */
  public void cancel(CancelEvent event) throws DSException
  {
    this.cancelled = true;
  }

  /**
   * Returns the last estimate and resets it, so a second call without a new fetch returns 0.
   */
  public long getIOTime()
  {
    long time = this.ioTime;
    this.ioTime = 0L;
    return time;
  }

  /**
   * Drops formula, executor and filter references after the inherited close; a fetch afterwards
   * would find them null.
   */
  public void close() throws DSException
  {
    super.close();
    this.formula = null;
    this.container = null;
    this.functionExecutor = null;
    this.whereExecutor = null;
    this.conditionFilter = null;
    this.whereFilter = null;
  }

  /**
   * Can only switch the duration limit off; it must be called before fetchData(), which decides
   * whether to start the timer.
   */
  public void setPushDownDuration(boolean pushDown)
  {
    this.unlimitedDuration = this.unlimitedDuration || pushDown;
  }

  /**
   * With pushDown true the row limit is left out and limitRows keeps only the record limit; with
   * false limitRows becomes true while unlimitedRows keeps its value.
   */
  public void setPushDownMaxRows(boolean pushDown)
  {
    this.unlimitedRows = this.unlimitedRows || pushDown;
    this.limitRows = !pushDown || this.hasRecordLimit;
  }

  /**
   * Timer task that flags the timeout and cancels the timer, so it fires once per fetch.
   */
  private class DurationTask extends TimerTask
  {
    private DurationTask()
    {
    }

    public void run()
    {
      Relation4ResultSetPool.this.timedOut = true;
      Relation4ResultSetPool.this.timer.cancel();
    }
  }

  /**
   * Compares two tuples column by column in the order of the given metadata, stopping at the first
   * unequal column; it keeps its working values in fields, so one instance must not be shared
   * between threads.
   */
  public static class TupleComparator
    implements Comparator
  {
    /**
     * One row per column: left index, left type, right index, right type, direction flag (1
     * ascending, another non-zero value reverses, 0 skips) and case flag (1 ignores case).
     */
    private int[][] columnInfo;
    private int result;
    private int columnResult;
    private boolean leftNull;
    private boolean rightNull;
    /**
     * Starts true and turns false for good the first time isNull throws, after which nulls are
     * found only through wasNull in compareColumn.
     */
    private boolean nullChecks;
    boolean leftBool;
    boolean rightBool;
    int cmp;
    int leftLength;
    int rightLength;
    int leftInt;
    int rightInt;
    long leftLong;
    long rightLong;
    float leftFloat;
    float rightFloat;
    float floatDiff;
    double leftDouble;
    double rightDouble;
    double doubleDiff;
    Blob leftBlob;
    Blob rightBlob;
    Clob leftClob;
    Clob rightClob;
    String leftString;
    String rightString;
    Date leftDate;
    Date rightDate;
    Time leftTime;
    Time rightTime;
    Timestamp leftTimestamp;
    Timestamp rightTimestamp;
    BigDecimal leftDecimal;
    BigDecimal rightDecimal;

    public TupleComparator(JRelationMetaData metaData, ITuple left, ITuple right)
      throws DSException
    {
      this.columnInfo = buildColumnInfo(metaData, left, right);
      this.nullChecks = true;
    }

    /**
     * Looks up each metadata column by name in both tuples; the direction and case flags are
     * always 1, so every column sorts ascending and string columns ignore case.
     */
    private int[][] buildColumnInfo(JRelationMetaData metaData, ITuple left, ITuple right)
      throws DSException
    {
      JRelationMetaData left_metaData = left.getMetaData();
      JRelationMetaData right_metaData = right.getMetaData();

      int columnCount = metaData.getColumnCount();

      int[][] info = new int[columnCount][6];

      String columnName = null;
      for (int i = 0; i < info.length; i++) {
        columnName = metaData.getColumnName(i + 1);
        info[i][0] = left_metaData.findColumn(columnName);
        info[i][1] = left_metaData.getColumnType(
          left_metaData.findColumn(columnName));
        info[i][2] = right_metaData.findColumn(columnName);
        info[i][3] = right_metaData.getColumnType(
          right_metaData.findColumn(columnName));
        info[i][4] = 1;
        info[i][5] = 1;
      }

      return info;
    }

    /**
     * Returns the first non-zero column result; both-null columns count as equal and a single null
     * sorts first in ascending order, so a null left value gives -1.
     */
    public int compare(ITuple left, ITuple right)
    {
      this.result = 0;

      this.leftNull = (this.rightNull = false);

      for (int i = 0; i < this.columnInfo.length; i++) {
        this.columnResult = 0;

        if (this.columnInfo[i][4] == 0)
        {
          continue;
        }

        if (this.nullChecks)
          try {
            this.leftNull = left.isNull(this.columnInfo[i][0]);
            this.rightNull = right.isNull(this.columnInfo[i][2]);
          }
          catch (DSException e) {
            this.nullChecks = false;
          }

        if (this.nullChecks)
        {
          if ((this.leftNull) && (this.rightNull)) {
            this.columnResult = 0;
            continue;
          }

          if (this.leftNull) {
            if (this.columnInfo[i][4] == 1)
              this.columnResult = -1;
            else {
              this.columnResult = 1;
            }
            this.result = this.columnResult;
            break;
          }
          if (this.rightNull) {
            if (this.columnInfo[i][4] == 1)
              this.columnResult = 1;
            else {
              this.columnResult = -1;
            }
            this.result = this.columnResult;
            break;
          }
        }

        // The result argument passed in is not read; the returned value comes from the type
        // branch.
        this.columnResult = compareColumn(left, right, this.columnInfo[i], this.columnResult);

        if ((this.columnResult != 0) && (this.columnInfo[i][4] != 0))
        {
          if (this.columnInfo[i][4] == 1) {
            this.result = this.columnResult; break;
          }

          this.result = (-this.columnResult);
          break;
        }
      }

      return this.result;
    }

    /**
     * Picks a getter by the left type code only, reads both values, and uses nullCompare when
     * either read reports wasNull; DSException becomes RuntimeException because Comparator.compare
     * cannot throw it.
     */
    private int compareColumn(ITuple left, ITuple right, int[] info, int result)
    {
      switch (info[1])
      {
      case 5:
        try {
          this.leftInt = left.getShort(info[0]);
          this.rightInt = right.getShort(info[2]);
          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          } else {
            if (this.leftInt == this.rightInt) {
              this.cmp = 0;
            }
            else this.cmp = (this.leftInt > this.rightInt ? 1 : -1);
          }

        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get short from ITuple : " + e.getMessage(), e);
        }
        break;

      case 4:
        try
        {
          this.leftInt = left.getInt(info[0]);
          this.rightInt = right.getInt(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          } else {
            if (this.leftInt == this.rightInt) {
              this.cmp = 0;
            }
            else this.cmp = (this.leftInt > this.rightInt ? 1 : -1);
          }

        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get int from ITuple : " + e.getMessage(), e);
        }
        break;

      case -6:
        try
        {
          this.leftInt = left.getByte(info[0]);
          this.rightInt = right.getByte(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          }
          else if (this.leftInt == this.rightInt) {
            this.cmp = 0;
          }
          else this.cmp = (this.leftInt > this.rightInt ? 1 : -1);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get int from ITuple : " + e.getMessage(), e);
        }
        break;

      case 8:
        try
        {
          this.leftDouble = left.getDouble(info[0]);
          this.rightDouble = right.getDouble(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          }
          else {
            this.doubleDiff = (this.leftDouble - this.rightDouble);

            // Doubles within 4e-16 count as equal, so 0.1 + 0.2 and 0.3, which differ by about
            // 5.6e-17, compare as 0.
            if (Math.abs(this.doubleDiff) < 4.0E-016D)
              this.cmp = 0;
            else {
              this.cmp = (this.doubleDiff > 0.0D ? 1 : -1);
            }
          }

        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get double from ITuple : " + e.getMessage(), e);
        }
        break;

      case 3:
        try
        {
          this.leftDecimal = left.getBigDecimal(info[0]);
          this.rightDecimal = right.getBigDecimal(info[2]);

          if ((left.wasNull()) || (right.wasNull()))
            this.cmp = nullCompare(left, right);
          else
            this.cmp = this.leftDecimal.compareTo(this.rightDecimal);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get bigdecimal from ITuple : " + e.getMessage(), e);
        }
        break;

      case 6:
        try
        {
          this.leftFloat = left.getFloat(info[0]);
          this.rightFloat = right.getFloat(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          } else {
            this.floatDiff = (this.leftFloat - this.rightFloat);

            // Floats within about 4e-9 count as equal; 1.0f and the next float up differ by about
            // 1.2e-7 and so still compare as different.
            if (Math.abs(this.floatDiff) < 3.999999886872274E-009D)
              this.cmp = 0;
            else {
              this.cmp = (this.floatDiff > 0.0F ? 1 : -1);
            }
          }
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get float from ITuple : " + e.getMessage(), e);
        }
        break;

      case 12:
        try
        {
          this.leftString = left.getString(info[0]);
          this.rightString = right.getString(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          } else {
            if (info[5] == 1)
              this.cmp = this.leftString.compareToIgnoreCase(this.rightString);
            else {
              this.cmp = this.leftString.compareTo(this.rightString);
            }
          }

        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get string from ITuple : " + e.getMessage(), e);
        }
        break;

      case 91:
        try
        {
          this.leftDate = left.getDate(info[0]);
          this.rightDate = right.getDate(info[2]);

          if ((left.wasNull()) || (right.wasNull()))
            this.cmp = nullCompare(left, right);
          else
            this.cmp = this.leftDate.compareTo(this.rightDate);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get date from ITuple : " + e.getMessage(), e);
        }
        break;

      case 92:
        try
        {
          this.leftTime = left.getTime(info[0]);
          this.rightTime = right.getTime(info[2]);

          if ((left.wasNull()) || (right.wasNull()))
            this.cmp = nullCompare(left, right);
          else
            this.cmp = this.leftTime.compareTo(this.rightTime);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get time from ITuple : " + e.getMessage(), e);
        }
        break;

      case 93:
        try
        {
          this.leftTimestamp = left.getTimeStamp(info[0]);
          this.rightTimestamp = right.getTimeStamp(info[2]);

          if ((left.wasNull()) || (right.wasNull()))
            this.cmp = nullCompare(left, right);
          else
            this.cmp = this.leftTimestamp.compareTo(this.rightTimestamp);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get timestamp from ITuple : " + e.getMessage(), e);
        }
        break;

      case -7:
        try
        {
          this.leftBool = left.getBoolean(info[0]);
          this.rightBool = right.getBoolean(info[2]);

          if ((left.wasNull()) || (right.wasNull()))
            this.cmp = nullCompare(left, right);
          else
            this.cmp = ((this.leftBool ? 1 : 0) - (this.rightBool ? 1 : 0));
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get boolean from ITuple : " + e.getMessage(), e);
        }
        break;

      case -5:
        try
        {
          this.leftLong = left.getLong(info[0]);
          this.rightLong = right.getLong(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          }
          else if (this.leftLong == this.rightLong) {
            this.cmp = 0;
          }
          else this.cmp = (this.leftLong > this.rightLong ? 1 : -1);
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get long from ITuple : " + e.getMessage(), e);
        }
        break;

      case 2004:
        try
        {
          this.leftBlob = left.getBlob(info[0]);
          this.rightBlob = right.getBlob(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          }
          else {
            // Only the first 1024 bytes take part, so two 2000-byte blobs that differ only at byte
            // 1500 compare equal.
            this.leftLength = clampedLength(this.leftBlob);
            this.rightLength = clampedLength(this.rightBlob);
            this.cmp = compareBytes(this.leftBlob.getBytes(0L, this.leftLength), this.rightBlob.getBytes(0L, this.rightLength));
          }
        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get blob from ITuple : " + e.getMessage(), e);
        }
        break;

      case 2005:
        try
        {
          this.leftClob = left.getClob(info[0]);
          this.rightClob = right.getClob(info[2]);

          if ((left.wasNull()) || (right.wasNull())) {
            this.cmp = nullCompare(left, right);
          }
          else {
            // Only the first 1024 characters take part, compared with or without case as the case
            // flag says.
            this.leftLength = clampedLength(this.leftClob);
            this.rightLength = clampedLength(this.rightClob);

            this.leftString = this.leftClob.getSubString(0L, this.leftLength);
            this.rightString = this.rightClob.getSubString(0L, this.rightLength);

            if (info[5] == 1)
              this.cmp = this.leftString.compareToIgnoreCase(this.rightString);
            else {
              this.cmp = this.leftString.compareTo(this.rightString);
            }
          }

        }
        catch (DSException e)
        {
          throw new RuntimeException("DSException, can't get clob from ITuple : " + e.getMessage(), e);
        }
        break;

      default:
        // Any other type code fails the comparison instead of treating the values as equal.
        throw new UnsupportedOperationException("not support data type in Types : " + Types.getDataTypeName(info[1]));
      }

      return this.cmp;
    }

    /**
     * Depends on wasNull from the last getter on each tuple, so it is only valid right after both
     * values were read; left null alone gives -1 and right null alone gives 1.
     */
    private int nullCompare(ITuple left, ITuple right)
      throws DSException
    {
      int cmp = 0;

      if ((left.wasNull()) && (right.wasNull()))
        cmp = 0;
      else if ((left.wasNull()) && (!right.wasNull()))
        cmp = -1;
      else {
        cmp = 1;
      }

      return cmp;
    }

    /**
     * Length decides first, so [1,2] sorts before [1,2,0] whatever the contents; equal lengths
     * compare signed bytes, so 0x80 (-128) sorts before 0x01.
     */
    private int compareBytes(byte[] leftBytes, byte[] rightBytes)
    {
      if (leftBytes.length != rightBytes.length) {
        return leftBytes.length - rightBytes.length;
      }

      for (int i = 0; i < leftBytes.length; i++) {
        if (leftBytes[i] != rightBytes[i]) {
          return leftBytes[i] - rightBytes[i];
        }
      }

      return 0;
    }

    private int clampedLength(Blob lob) throws DSException
    {
      return lob.length() < 1024L ? (int)lob.length() : 1024;
    }

    private int clampedLength(Clob lob) throws DSException
    {
      return lob.length() < 1024L ? (int)lob.length() : 1024;
    }

    /**
     * Entry point for java.util.Comparator users; arguments that are not ITuple raise
     * ClassCastException.
     */
    public int compare(Object o1, Object o2)
    {
      return compare((ITuple)o1, (ITuple)o2);
    }
  }
}
