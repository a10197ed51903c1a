/*
 * Wraps a source relation and exposes a reordered or reduced list of its row ids. The list can be
 * sorted by one or more sort specifications, cut to the first or last N rows (or a fraction of
 * them), or reduced to rows that are not equal in every column to an earlier kept row. The
 * constructor computes that list once through beforeFirst, which walks the source's row-id
 * iterator. For sorting and de-duplication it reads column values through two tuples that the
 * inner comparator repositions for each comparison. Afterwards createRowID hands out iterators
 * over the stored list, while tuples are still created and released against the source. A cancel
 * event raises a flag that the row loops and each comparison check, aborting the computation with
 * a CancelActionException that the constructors turn into a missing result.
 */
package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.set.SortInformationImpl;
import com.mirevo.dataservice.expression.variable.ReferenceImpl;
import com.mirevo.dataservice.relational.ARelationData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.IRowID;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.IntListRowID;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.util.IntList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IOperatorInformation;
import jet.dataengine.api.expression.OperatorInfoToolkit;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.info.ITopNInformation;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine.util.DSLog;
import jet.dataengine8.util.Int2DimensionArrayList;

/**
 * Acts as a relation in its own right (metadata, tuples, row ids) and as a cancel listener, so a
 * long computation can be stopped from outside.
 */
public final class SetExpRelationData extends ARelationData
        implements JCancelListener {
    /**
     * Source relation. Its tuples serve both the comparisons and callers of createTupleReal, and
     * onClose closes it only when createRowID is set.
     */
    private IRelationData relationData;

    /**
     * Single row-id iterator of the source, shared by every computation. Each scan repositions it
     * with beforeFirst or setPosition before reading, and onClose clears it.
     */
    private IRowID rowIdIterator;

    /**
     * Cast at construction because the comparator needs findColumn and getColumnType; a source
     * whose metadata is not a RelationMetaData fails here with ClassCastException.
     */
    private RelationMetaData metaData;

    /**
     * Sort, sort-collector or top-N description chosen by the first constructor; beforeFirst
     * dispatches on its information type. The second constructor never assigns it.
     */
    private IOperatorInformation operatorInfo;

    /**
     * Row ids computed once by the constructor, in result order. It is null when the computation
     * was canceled or raised a ConditionException, and isEmpty then falls back to the source.
     */
    private IntList resultRowIds;

    private DSLog log;

    /**
     * Set by cancel. It is checked inside every row loop, in each comparison, and before tuples or
     * row ids are handed out.
     */
    private boolean canceled;

    /**
     * Given by the first constructor only; when true, onClose also closes the source.
     */
    private boolean createRowID;

    /**
     * Given by the second constructor only; when true, beforeFirst builds the distinct list
     * instead of dispatching on operatorInfo.
     */
    private boolean createTuple;

    // Upper bound of bytes/characters compared for BLOB and CLOB columns.
    private static int maxCompareLength = 1024;

    /**
     * Start position passed to getBytes and getSubString when BLOB and CLOB contents are read for
     * comparison.
     */
    private static int startPosition = 1;

    public SetExpRelationData(String name, IRelationData source,
                              IOperatorInformation information,
                              DSLog log, boolean createRowID) throws DSException {
        super(name);
        this.createRowID = createRowID;
        this.log = log;
        this.relationData = source;
        this.metaData = (RelationMetaData) source.getMetaData();
        this.rowIdIterator = source.createRowID();
        this.canceled = false;
        // Only sort, sort-collector and top-N information are accepted; anything else fails with
        // DSException 5140 before any rows are read.
        if (!OperatorInfoToolkit.isSortInformation(information.informationType()) && !OperatorInfoToolkit.isSortInformationCollector(information.informationType()) && !OperatorInfoToolkit.isTopNInformation(information.informationType()))
            throw new DSException(5140, new Object[]{"set expression type error"});
        this.operatorInfo = information;
        try {
            // All the work happens here. A cancel or ConditionException leaves resultRowIds null
            // instead of failing construction.
            this.resultRowIds = beforeFirst(this.operatorInfo);
        } catch (CancelActionException|ConditionException cancelActionException) {
            this.resultRowIds = null;
        }
    }

    /**
     * Builds the de-duplicating view when createTuple is true. The flag parameter is not read, and
     * createRowID stays false, so onClose leaves the source open.
     */
    public SetExpRelationData(String name, IRelationData source,
                              boolean flag, boolean createTuple)
            throws DSException {
        super(name);
        this.relationData = source;
        this.metaData = (RelationMetaData) source.getMetaData();
        this.rowIdIterator = source.createRowID();
        this.canceled = false;
        this.createTuple = createTuple;
        try {
            this.resultRowIds = beforeFirst(this.operatorInfo);
        } catch (CancelActionException cancelActionException) {
            this.resultRowIds = null;
        } catch (ConditionException conditionException) {
            // Unlike the first constructor, this one prints a ConditionException before dropping
            // the result.
            conditionException.printStackTrace();
            this.resultRowIds = null;
        }
    }

    /**
     * Turns the top-N description into a row count and hands the collection to addTopNRows,
     * starting from position 0.
     */
    private IntList topN(IOperatorInformation information)
            throws DSException, CancelActionException {
        ITopNInformation topNInformation = (ITopNInformation) information;
        Int2DimensionArrayList rowIds = new Int2DimensionArrayList();
        // Types 0 and 1 take their count from getN; types 2 and 3 derive it from getPercent and
        // the row count.
        if (topNInformation.getTopNType() == 0 || topNInformation.getTopNType() == 1) {
            addTopNRows(rowIds, topNInformation, topNInformation.getN(), 0);
        } else if (topNInformation.getTopNType() == 2 || topNInformation
                .getTopNType() == 3) {
            int i;
            // A fraction of 1.0 or more takes every row. Otherwise the count is rounded: 10 rows
            // at 0.25 give round(2.5) = 3 rows, and 10 rows at 0.04 give round(0.4) = 0 rows.
            if (topNInformation.getPercent() >= 1.0D) {
                i = this.rowIdIterator.size();
            } else {
                i = (int) Math.round(this.rowIdIterator.size() * topNInformation.getPercent());
            }
            addTopNRows(rowIds, topNInformation, i, 0);
        } else {
            // Any other top-N type is rejected with DSException 5146.
            throw new DSException(5146, new Object[]{"topN type error"});
        }
        return rowIds;
    }

    /**
     * Appends ids to rowIds. Types 0 and 2 read forward from the first row; types 1 and 3 skip
     * ahead so that only the trailing rows are read; any other type adds nothing.
     */
    private void addTopNRows(IntList rowIds, ITopNInformation topNInformation, int count, int position) throws DSException, CancelActionException {
        if (topNInformation.getTopNType() == 0 || topNInformation
                .getTopNType() == 2) {
            // Rewinds the shared iterator so that a previous scan does not shift the window.
            this.rowIdIterator.beforeFirst();
            while (this.rowIdIterator.next()) {
                if (this.canceled) {
                    this.log.info(5100, new Object[]{
                            "cancel happened, topN stop"});
                    throw new CancelActionException("cancel happened, topN stop");
                }
                // position counts the rows seen. With count 3, rows 1 to 3 are added and the
                // fourth row makes position 4, which ends the loop; a count of 0 yields nothing.
                position++;
                if (position > count)
                    break;
                rowIds.add(this.rowIdIterator.getCurrentRowID());
            }
        } else if (topNInformation.getTopNType() == 1 || topNInformation
                .getTopNType() == 3) {
            // For 10 rows and count 3 the iterator moves to position 7 and the loop reads every
            // row after it. When count reaches or exceeds the row count, position keeps the
            // caller's 0 and every row is read.
            if (count < this.rowIdIterator.size())
                position = this.rowIdIterator.size() - count;
            this.rowIdIterator.setPosition(position);
            while (this.rowIdIterator.next()) {
                if (this.canceled) {
                    this.log.info(5101, new Object[]{
                            "cancel happened, topN stop"});
                    throw new CancelActionException("cancel happened, topN stop");
                }
                rowIds.add(this.rowIdIterator.getCurrentRowID());
            }
        }
    }

    /**
     * Collects every row id, sorts the ids with a TupleIDComparator built from the sort
     * specifications, and returns them as an IntList in sorted order.
     */
    private IntList sort(IOperatorInformation information) throws DSException, CancelActionException {
        ISortInformation[] sortInformations = null;
        // A single sort specification becomes a one-element array. A collector contributes its
        // entries in index order, which is their order of precedence: later keys only decide ties.
        if (OperatorInfoToolkit.isSortInformation(information.informationType())) {
            sortInformations = new ISortInformation[1];
            sortInformations[0] = (ISortInformation) information;
        } else if (OperatorInfoToolkit.isSortInformationCollector(information.informationType())) {
            ISortInformationCollector collector = (ISortInformationCollector) information;
            sortInformations = new ISortInformation[collector.size()];
            for (int b = 0; b < sortInformations.length; b++)
                sortInformations[b] = collector.getSortInformation(b);
        }
        Integer[] rowIdArray = null;
        IntList intList = new Int2DimensionArrayList();
        int rowCount = 0;
        // Locks the shared iterator while it is sized, rewound and read into the array.
        synchronized (this.rowIdIterator) {
            rowIdArray = new Integer[this.rowIdIterator.size()];
            this.rowIdIterator.beforeFirst();
            synchronized (rowIdArray) {
                while (this.rowIdIterator.next()) {
                    if (this.canceled) {
                        this.log.info(5102, new Object[]{
                                "cancel happened, sort to " + (rowCount + 1)});
                        throw new CancelActionException("cancel happened, sort to " + (rowCount + 1));
                    }
                    rowIdArray[rowCount++] = new Integer(this.rowIdIterator.getCurrentRowID());
                }
                // An iterator that reports rows but yields none on next is treated as broken and
                // raises DSException 5147.
                if (this.rowIdIterator.size() > 0 && rowCount < 1)
                    throw new DSException(5147, new Object[]{"original row id next action error"});

                // Two tuples are created once and repositioned by the comparator for every
                // comparison, then released in the finally block even when sorting is canceled.
                ITuple tuple1 = this.relationData.createTuple();
                ITuple tuple2 = this.relationData.createTuple();
                try {
                    // Arrays.sort on objects is stable, so rows whose keys all compare equal keep
                    // their source order.
                    Arrays.sort(rowIdArray, new TupleIDComparator(sortInformations, this.metaData, tuple1, tuple2));
                } catch (CancelActionException cancelActionException) {
                    throw cancelActionException;
                } finally {
                    this.relationData.removeTuple(tuple1);
                    this.relationData.removeTuple(tuple2);
                }
            }
        }
        // Unboxes the sorted ids into the result list in order.
        synchronized (intList) {
            for (int b1 = 0; b1 < rowIdArray.length; b1++)
                intList.add(rowIdArray[b1].intValue());
        }
        return intList;
    }

    // Keeps only the first row of each group of rows whose columns all compare equal.
    private IntList distinctRowIds() throws DSException, ConditionException {
        // Every column becomes a comparison key, so two rows count as duplicates only when the
        // comparator reports 0 across all columns.
        ISortInformation[] sortInformations = buildSortInformations(this.metaData);
        Integer[] rowIdArray = null;
        int rowCount = 0;
        List<Integer> list = new ArrayList();
        synchronized (this.rowIdIterator) {
            rowIdArray = new Integer[this.rowIdIterator.size()];
            this.rowIdIterator.beforeFirst();
            synchronized (rowIdArray) {
                while (this.rowIdIterator.next()) {
                    if (this.canceled) {
                        this.log.info(5102, new Object[]{
                                "cancel happened, sort to " + (rowCount + 1)});
                        throw new CancelActionException("cancel happened, sort to " + (rowCount + 1));
                    }
                    rowIdArray[rowCount++] = new Integer(this.rowIdIterator.getCurrentRowID());
                }
                if (this.rowIdIterator.size() > 0 && rowCount < 1)
                    throw new DSException(5147, new Object[]{"original row id next action error"});

                ITuple tuple1 = this.relationData.createTuple();
                ITuple tuple2 = this.relationData.createTuple();
                TupleIDComparator tupleIDComparator = new TupleIDComparator(sortInformations, this.metaData, tuple1, tuple2);
                try {
                    Integer rowId, keptRowId;
                    // Each row is compared with every row kept so far and kept only if none
                    // compares equal. The work therefore grows with rows times kept rows, and the
                    // output keeps first-seen order rather than sorted order. Example: for rows
                    // (1,a), (2,b), (1,a), the third matches the first, so only the ids of the
                    // first two remain.
                    for (int i = rowIdArray.length, j = 0; j < i; ) {
                        rowId = rowIdArray[j];
                        // An id the iterator returns a second time is skipped without any column
                        // comparison.
                        if (!list.contains(rowId)) {
                            boolean distinct = true;
                            for (int b1 = 0; b1 < list.size(); b1++) {
                                keptRowId = list.get(b1);
                                if (tupleIDComparator.compare(keptRowId, rowId) == 0) {
                                    distinct = false;
                                    break;
                                }
                            }
                            if (distinct)
                                list.add(rowId);
                        }
                        j++;
                    }
                } catch (CancelActionException cancelActionException) {
                    throw cancelActionException;
                } finally {
                    this.relationData.removeTuple(tuple1);
                    this.relationData.removeTuple(tuple2);
                }
            }
        }
        // Copies the kept ids into the result list in the order they were kept.
        IntList intList = new Int2DimensionArrayList();
        synchronized (list) {
            for (int b1 = 0; b1 < list.size(); b1++)
                intList.add(list.get(b1).intValue());
        }
        return intList;
    }

    /**
     * Builds one sort specification per column, in column order, naming each column by its alias.
     * The passes index from 0 while getAttribute is called with b + 1, so attributes are numbered
     * from 1.
     */
    private ISortInformation[] buildSortInformations(RelationMetaData relationMetaData)
            throws ConditionException, DSException {
        int i = relationMetaData.getColumnCount();
        ISortInformation[] sortInformations = new ISortInformation[i];
        for (int b = 0; b < i; b++)
            sortInformations[b] = new SortInformationImpl(new ReferenceImpl(relationMetaData
                    .getAttribute(b + 1).getAliasName()), 1, true);
        return sortInformations;
    }

    /**
     * Tuples handed out by this view come from the source, so releasing one goes back to the
     * source.
     */
    @Override
    protected void onRemoveTuple(ITuple tuple) throws DSException {
        this.relationData.removeTuple(tuple);
    }

    @Override
    protected ITuple createTupleReal() throws DSException {
        if (this.canceled)
            throw new DSException(5141, new Object[]{"action has been canceled, calling error"});
        return this.relationData.createTuple();
    }

    @Override
    protected void onClose() throws DSException {
        this.rowIdIterator = null;
        if (this.createRowID)
            this.relationData.close();
    }

    @Override
    public JRelationMetaData getMetaData() throws DSException {
        return this.metaData;
    }

    @Override
    public IRowID createRowID() throws DSException {
        if (this.canceled)
            throw new DSException(5142, new Object[]{"action has been canceled, calling error"});
        return newRowID();
    }

    /**
     * Each call wraps the same precomputed list, so creating an iterator does no sorting or
     * filtering.
     */
    private synchronized IRowID newRowID() throws DSException {
        return new IntListRowID(this.resultRowIds);
    }

    /**
     * Chooses the computation: the distinct path when createTuple is set, otherwise sorting for
     * sort or collector information and top-N for top-N information. The type is read from
     * operatorInfo rather than from the argument.
     */
    private IntList beforeFirst(IOperatorInformation information) throws DSException, CancelActionException, ConditionException {
        if (this.createTuple)
            return distinctRowIds();
        if (OperatorInfoToolkit.isSortInformation(this.operatorInfo.informationType()) || OperatorInfoToolkit.isSortInformationCollector(this.operatorInfo.informationType()))
            return sort(this.operatorInfo);
        if (OperatorInfoToolkit.isTopNInformation(this.operatorInfo.informationType()))
            return topN(this.operatorInfo);
        throw new DSException(5140, new Object[]{"set expression type error"});
    }

    @Override
    public int getType() throws DSException {
        return 67108877;
    }

    @Override
    public boolean isEmpty() throws DSException {
        // Answers for the sorted, distinct or top-N rows; when they were not computed, for the
        // source relation.
        if (this.resultRowIds != null)
            return newRowID().size() == 0;
        if (this.relationData.isEmpty())
            return true;
        return false;
    }

    @Override
    public void cancel(CancelEvent event) throws DSException {
        assert event != null : "Cancel Event was null";
        this.canceled = true;
    }

    @Override
    public long getIOTime() {
        return 0L;
    }

    /**
     * Orders boxed row ids by reading their column values through two reusable tuples. It returns
     * the first non-zero key result, reversed for sort types other than 1, and 0 when every key is
     * equal or skipped.
     */
    private class TupleIDComparator implements Comparator {
        /**
         * One row per key, filled by buildColumnSpecs and indexed by compare and compareColumn.
         */
        private int[][] columnSpecs;

        private ITuple firstTuple;

        private ITuple secondTuple;

        /**
         * Per-call scratch values are kept in fields and reset at the start of each compare.
         */
        private int result;

        private int columnResult;

        private boolean firstNull;

        private boolean secondNull;

        /**
         * Starts true and turns false for good the first time isNull throws. From then on, nulls
         * are detected inside compareColumn through wasNull.
         */
        private boolean nullCheckable;

        public TupleIDComparator(ISortInformation[] sortInformations, RelationMetaData relationMetaData, ITuple firstTuple, ITuple secondTuple) throws DSException {
            this.firstTuple = firstTuple;
            this.secondTuple = secondTuple;
            this.columnSpecs = buildColumnSpecs(sortInformations, relationMetaData);
            this.nullCheckable = true;
        }

        // Each entry holds column index, column type, sort type and ignore-case flag.
        private int[][] buildColumnSpecs(ISortInformation[] sortInformations, RelationMetaData relationMetaData) throws DSException {
            int[][] specs = new int[sortInformations.length][4];
            String str = null;
            for (int b = 0; b < sortInformations.length; b++) {
                try {
                    // A sort key whose reference name cannot be read is reported as DSException
                    // 5148.
                    str = sortInformations[b].getReference().getName();
                } catch (ConditionException conditionException) {
                    throw new DSException(5148, new Object[]{
                            "Condition Exception"}, conditionException);
                }
                // findColumn resolves the name to the index used by the tuple getters and by
                // isNull; the same index selects the column type.
                specs[b][0] = relationMetaData.findColumn(str);
                specs[b][1] = relationMetaData.getColumnType(relationMetaData.findColumn(str));
                // Sort type 0 makes compare skip the key, 1 keeps the column order, and any other
                // value reverses it.
                specs[b][2] = sortInformations[b].getSortType();
                // Read only for string and CLOB columns.
                specs[b][3] = sortInformations[b].isIgnoreCase() ? 1 : 0;
            }
            return specs;
        }

        @Override
        public int compare(Object first, Object second) {
            // A null argument compares as equal to anything.
            if (first == null || second == null)
                return 0;
            // Cancellation is checked before either tuple moves, so a canceled sort stops at the
            // next pair.
            checkCanceled(first, second);
            initTuples(first, second);
            this.result = 0;
            this.firstNull = false;
            this.secondNull = false;
            for (int b = 0; b < this.columnSpecs.length; b++) {
                this.columnResult = 0;
                // Keys with sort type 0 take no part in the order.
                if (this.columnSpecs[b][2] != 0) {
                    if (this.nullCheckable)
                        try {
                            this
                                    .firstNull = this.firstTuple
                                    .isNull(this.columnSpecs[b][0]);
                            this
                                    .secondNull = this.secondTuple
                                    .isNull(this.columnSpecs[b][0]);
                        } catch (DSException dSException) {
                            this.nullCheckable = false;
                        }
                    if (this.nullCheckable) {
                        // Two nulls tie on this key, so the next key decides.
                        if (this.firstNull && this.secondNull) {
                            this.columnResult = 0;
                            continue;
                        }
                        // A null first value sorts before a non-null one for sort type 1 and after
                        // it otherwise; with sort type 2, null against 5 yields 1.
                        if (this.firstNull) {
                            if (this.columnSpecs[b][2] == 1) {
                                this.columnResult = -1;
                            } else {
                                this.columnResult = 1;
                            }
                            this.result = this.columnResult;
                            break;
                        }
                        if (this.secondNull) {
                            if (this.columnSpecs[b][2] == 1) {
                                this.columnResult = 1;
                            } else {
                                this.columnResult = -1;
                            }
                            this.result = this.columnResult;
                            break;
                        }
                    }
                    // Reached when both values are non-null or null checks are unavailable.
                    // compareColumn then returns -1 for a null first value, which the step below
                    // reverses for other sort types, matching the branch above.
                    this.columnResult = compareColumn(this.firstTuple, this.secondTuple, this.columnSpecs[b], this.columnResult);
                    // The first key with a difference decides. A string result of 3 becomes -3 for
                    // any sort type other than 1.
                    if (this.columnResult != 0 && this.columnSpecs[b][2] != 0)
                        if (this.columnSpecs[b][2] == 1) {
                            this.result = this.columnResult;
                            break;
                        } else {
                            this.result = -this.columnResult;
                            break;
                        }
                }
            }
            return this.result;
        }

        /**
         * Positions both tuples on the row ids being compared. A failure is rethrown unchecked
         * because compare cannot declare DSException.
         */
        private void initTuples(Object first, Object second) {
            try {
                this.firstTuple.init(((Integer) first).intValue());
                this.secondTuple.init(((Integer) second).intValue());
            } catch (DSException dSException) {
                throw new RuntimeException("DSException, can't get int from ITuple : " + dSException
                        .getMessage(), dSException);
            }
        }

        /**
         * Throws the unchecked CancelActionException, which unwinds Arrays.sort or the distinct
         * loop and reaches sort or distinctRowIds.
         */
        private void checkCanceled(Object first, Object second) {
            if (SetExpRelationData.this.canceled) {
                SetExpRelationData.this.log.info(5102, new Object[]{
                        "sort action canceled at " + ((Integer) first)
                                .intValue() + " and " + ((Integer) second)
                                .intValue()});
                throw new CancelActionException("sort action canceled at " + ((Integer) first)
                        .intValue() + " and " + ((Integer) second)
                        .intValue());
            }
        }

        /**
         * Compares one key column by the type code in spec[1], reading values with the matching
         * tuple getter; current is not read. Returns negative, zero or positive, and any other
         * type code raises UnsupportedOperationException.
         */
        private int compareColumn(ITuple tuple1, ITuple tuple2, int[] spec, int current) {
            int i = 0;
            switch (spec[1]) {
                case -7:
                    try {
                        boolean bool1 = tuple1.getBoolean(spec[0]);
                        boolean bool2 = tuple2.getBoolean(spec[0]);
                        // wasNull reflects each tuple's last read, so it is checked only after
                        // both values are fetched.
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            int j;
                            int k;
                            if (bool1) {
                                j = 1;
                            } else {
                                j = 0;
                            }
                            if (bool2) {
                                k = 1;
                            } else {
                                k = 0;
                            }
                            // true sorts after false: true against false gives 1 - 0 = 1.
                            i = j - k;
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get boolean from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case -6:
                    try {
                        int j = tuple1.getByte(spec[0]);
                        int k = tuple2.getByte(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else if (j == k) {
                            i = 0;
                        } else if (j > k) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get int from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case -5:
                    try {
                        long l1 = tuple1.getLong(spec[0]);
                        long l2 = tuple2.getLong(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else if (l1 == l2) {
                            i = 0;
                        } else if (l1 > l2) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get long from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 3:
                    try {
                        BigDecimal bigDecimal1 = tuple1.getBigDecimal(spec[0]);
                        BigDecimal bigDecimal2 = tuple2.getBigDecimal(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            i = bigDecimal1.compareTo(bigDecimal2);
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get bigdecimal from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 4:
                    try {
                        int j = tuple1.getInt(spec[0]);
                        int k = tuple2.getInt(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else if (j == k) {
                            i = 0;
                        } else if (j > k) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get int from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 5:
                    try {
                        int j = tuple1.getShort(spec[0]);
                        int k = tuple2.getShort(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else if (j == k) {
                            i = 0;
                        } else if (j > k) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get short from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 6:
                    try {
                        float f1 = tuple1.getFloat(spec[0]);
                        float f2 = tuple2.getFloat(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            // Float differences smaller in magnitude than about 4e-9 count as
                            // equal, so 1e-9 and 3e-9 tie.
                            float f = f1 - f2;
                            if (Math.abs(f) < 3.999999886872274E-9D) {
                                i = 0;
                            } else if (f > 0.0F) {
                                i = 1;
                            } else {
                                i = -1;
                            }
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get float from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 8:
                    try {
                        double d1 = tuple1.getDouble(spec[0]);
                        double d2 = tuple2.getDouble(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            // Double values closer than 4e-16 compare equal: 1e-16 and 3e-16 tie,
                            // while 1.0 and 1.0 + 1e-15 do not.
                            double d = d1 - d2;
                            if (Math.abs(d) < 4.0E-16D) {
                                i = 0;
                            } else if (d > 0.0D) {
                                i = 1;
                            } else {
                                i = -1;
                            }
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get double from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 12:
                    try {
                        String str1 = tuple1.getString(spec[0]);
                        String str2 = tuple2.getString(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else if (spec[3] == 1) {
                            i = str1.compareToIgnoreCase(str2);
                        } else {
                            i = str1.compareTo(str2);
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get string from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 91:
                    try {
                        Date date1 = tuple1.getDate(spec[0]);
                        Date date2 = tuple2.getDate(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            i = date1.compareTo(date2);
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get date from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 92:
                    try {
                        Time time1 = tuple1.getTime(spec[0]);
                        Time time2 = tuple2.getTime(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            i = time1.compareTo(time2);
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get time from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 93:
                    try {
                        Timestamp timestamp1 = tuple1.getTimeStamp(spec[0]);
                        Timestamp timestamp2 = tuple2.getTimeStamp(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            i = timestamp1.compareTo(timestamp2);
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get timestamp from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 2004:
                    try {
                        Blob blob1 = tuple1.getBlob(spec[0]);
                        Blob blob2 = tuple2.getBlob(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            // Only the first maxCompareLength bytes of each value take part, so
                            // two BLOBs of 2000 and 3000 bytes that agree in their first 1024
                            // bytes compare equal.
                            int j = blobLength(blob1);
                            int k = blobLength(blob2);
                            i = compareBytes(blob1
                                    .getBytes(SetExpRelationData.startPosition, j), blob2
                                    .getBytes(SetExpRelationData.startPosition, k));
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get blob from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                case 2005:
                    try {
                        Clob clob1 = tuple1.getClob(spec[0]);
                        Clob clob2 = tuple2.getClob(spec[0]);
                        if (tuple1.wasNull() || tuple2.wasNull()) {
                            i = compareNulls(tuple1, tuple2);
                        } else {
                            int j = clobLength(clob1);
                            int k = clobLength(clob2);
                            // Characters past maxCompareLength are ignored, and the truncated
                            // strings are compared with or without case according to the key's
                            // flag.
                            String str1 = clob1.getSubString(SetExpRelationData.startPosition, j);
                            String str2 = clob2.getSubString(SetExpRelationData.startPosition, k);
                            if (spec[3] == 1) {
                                i = str1.compareToIgnoreCase(str2);
                            } else {
                                i = str1.compareTo(str2);
                            }
                        }
                    } catch (DSException dSException) {
                        throw new RuntimeException("DSException, can't get clob from ITuple : " + dSException
                                .getMessage(), dSException);
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("not support data type in Types : " + Types.getDataTypeName(spec[1]));
            }
            return i;
        }

        /**
         * Called only after a getter reported a null on either side. Here null sorts before
         * non-null, and compare reverses that for sort types other than 1.
         */
        private int compareNulls(ITuple tuple1, ITuple tuple2) throws DSException {
            if (tuple1.wasNull() && tuple2.wasNull())
                return 0;
            if (tuple1.wasNull() && !tuple2.wasNull())
                return -1;
            return 1;
        }

        /**
         * Shorter arrays come first whatever their contents: 3 bytes against 4 bytes gives -1.
         * Equal lengths compare byte by byte as signed values, so a byte of 0x80 (-128) sorts
         * before 0x01.
         */
        private int compareBytes(byte[] bytes1, byte[] bytes2) {
            if (bytes1.length != bytes2.length)
                return bytes1.length - bytes2.length;
            for (int b = 0; b < bytes1.length; b++) {
                if (bytes1[b] != bytes2[b])
                    return bytes1[b] - bytes2[b];
            }
            return 0;
        }

        /**
         * Caps the length at maxCompareLength: a 500-byte BLOB gives 500, a 5000-byte one gives
         * 1024.
         */
        private int blobLength(Blob blob) throws DSException {
            if (blob.length() < SetExpRelationData.maxCompareLength)
                return (int) blob.length();
            return SetExpRelationData.maxCompareLength;
        }

        /**
         * Applies the same cap to a CLOB's character length, so at most 1024 characters are
         * compared.
         */
        private int clobLength(Clob clob) throws DSException {
            if (clob.length() < SetExpRelationData.maxCompareLength)
                return (int) clob.length();
            return SetExpRelationData.maxCompareLength;
        }
    }
}
