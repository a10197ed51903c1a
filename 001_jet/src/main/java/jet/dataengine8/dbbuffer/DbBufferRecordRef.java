/*
 * A JRecord over a tuple whose column 1 holds a row position in a referenced cursor; each of its
 * columns is either copied from the referenced record at that position or decoded straight from
 * the tuple. Positions are turned into tuple row ids through the owning cursor, refresh loads the
 * row into the cells, and update writes the cells back by rebuilding the tuple in append. A stored
 * position of -1 makes the record take the fake record's values instead. Column flags, indices and
 * the write order all come from the owning DbBufferCursorRefImpl.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.swap.PooledRecord;

import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.util.DSLog;
import jet.util.DbValueable;

/**
 * 包装Tuple的Record，其中部分列引用另一个游标(refCursor)中记录的值
 */

public class DbBufferRecordRef implements JRecord {

	/**
	 * Returned by getOriginalColIndex for non-reference columns; it differs from the -1 findColumn
	 * uses for a missing name.
	 */
	public static final int NOTREFCOLUMN = -2;
	static DSLog log = DSLog.getDSLog(DbBufferRecordRef.class.getName());

	private int position;

	/** 存放该列是否是引用列的Array */
	private boolean[] isRefColumn;
	/** refRecord中的索引 */
	private int[] refIndex;

	private ITuple tuple;
	/** build process */
	private DbBufferCursorRefImpl cursor;
	private JDbBufferCursor refCursor;
	private JRecordModel recordModel;
	private int columnCount;
	private DbValue[] cells;
	private DbValue[] backup;
	private JRecord refRecord;
	/**
	 * Indices of the cells that append writes to the tuple, in write order.
	 */
	private int[] allColumns;
	private final boolean firstIsInteger;

	/**
	 * 构造器
	 * 
	 * @param tuple
	 *            包装的Tuple
	 * @param cursor
	 *            由该Ref创建
	 * @throws DSException
	 */
	public DbBufferRecordRef(ITuple tuple, DbBufferCursorRefImpl cursor) throws DSException {
		this.tuple = tuple;
		this.cursor = cursor;
		refCursor = cursor.getRefCursor();
		// One record of the referenced cursor, repositioned for each row in init.
		refRecord = refCursor.createRecord();
		isRefColumn = cursor.getIsRef();
		refIndex = cursor.getRefIndex();
		recordModel = cursor.getRecordModel();
		allColumns = cursor.getRelation2All();
		columnCount = recordModel.countColumns();
		// backup has the same layout as cells and holds snapshots during update(int).
		cells = new DbValue[columnCount];
		backup = new DbValue[columnCount];
		DbColDesc[] colDescs = recordModel.getColDescs();
		for (int i = 0; i < colDescs.length; i++) {
			// 是否需要判断是不是array
			cells[i] = DbValue.makeDbValue(colDescs[i]);
			backup[i] = DbValue.makeDbValue(colDescs[i]);
		}
		// 第一列是否为非数组的整数列 (sqlType 4)
		firstIsInteger = colDescs[0].sqlType == 4 && !colDescs[0].isArray();
	}

	/*
	 * (no Javadoc) <br>
	 * <b>Includes:</b> <br>
	 * set the position<br>
	 * <br>
	 * 
	 * @see jet.dataengine.api.dbbuffer.JRecord#setPosition(int)
	 */
	public void setPosition(int pos) {
		position = pos;
	}

	/*
	 * (no Javadoc) <br>
	 * <b>Includes:</b> <br>
	 * get the position<br>
	 * <br>
	 * 
	 * @see jet.dataengine.api.dbbuffer.JRecord#getPosition()
	 */
	public int getPosition() {
		return position;
	}

	public DbValue getCell(int i) {
		return cells[i];
	}

	public DbValue getCell(DbColDesc col) {

		// use lazy initialization for col index
		if (col.getColIndex() == -1) {
			String sTmp = col.getColName();
			int iTmp = findColumn(sTmp);
			if (iTmp == -1) {
				throw new ArrayIndexOutOfBoundsException("column not found [" + sTmp + "]");
			}
			// Caches the index on the descriptor, so later lookups with the same descriptor skip
			// the name search.
			col.setColIndex(iTmp);
		}
		return getCell(col.getColIndex());
	}

	public DbValue[] getValueArray() {
		return this.cells;
	}

	public DbValue getCell(String key) {
		int i = findColumn(key);
		if (i == -1) {
			DbColDesc[] descs = recordModel.getColDescs();
			String msg = "";
			for (int j = 0; j < descs.length; j++) {
				msg += "[" + descs[j].getColName() + "] ";
			}
			// The message lists every column name to help find a misspelled key.
			throw new ArrayIndexOutOfBoundsException("column [" + key + "] not found in " + msg);
		}
		return getCell(i);
	}

	/**
	 * 没找到返回列索引 -1
	 * 
	 * @param key
	 * @return
	 */
	private int findColumn(String key) {
		// Case-insensitive; the first matching column wins.
		for (int i = 0; i < cells.length; i++) {
			String name = cells[i].getColDesc().getColName();
			if (name != null && name.equalsIgnoreCase(key))
				return i;
		}
		// A miss logs warning 6106 and dumps the record model before returning -1.
		log.warn(6106, new Object[] { key });
		recordModel.dump(1);
		return -1;
	}

	/*
	 * (no Javadoc) <br>
	 * <b>Includes:</b> <br>
	 * get the cursor<br>
	 * <br>
	 * 
	 * @see jet.dataengine.api.dbbuffer.JRecord#getDependCursor()
	 */
	public JDbBufferCursor getDependCursor() {
		return cursor;
	}

	/**
	 * 把原始的Tuple值刷新到Record中
	 */
	public void refresh() {
		try {
			// Errors are logged as 6204 and not rethrown, so the cells may still hold the previous
			// row.
			init(position);
		} catch (DSException e) {
			log.error(6204, e);
		}
	}

	/**
	 * 用给定索引的Tuple来初始化
	 * 
	 * @throws DSException
	 */
	private void init(int pos) throws DSException {
		tuple.init(toRowId(pos));
		// Column 1 holds the referenced position; -1 means the row has no referenced record.
		if (tuple.getInt(1) == -1) {
			//对于叠算,自动赋值;
			DbValue[] dbValues = cursor.implBufferData.getFakeRecord().getValueArray();
			// Copies fake record cells by index, so the fake record must have this record's column
			// layout.
			for (int j = 0; j < dbValues.length; j++) {
				cells[j].set(dbValues[j]);
			}
			return;
		}
		refRecord.setPosition(tuple.getInt(1));
		refRecord.refresh();
		for (int i = 0; i < columnCount; i++) {
			if (isRefColumn[i]) {
				cells[i].set(refRecord.getCell(refIndex[i]));
			} else {
				DataMapTool.pooledRecord2DbValue(cells[i].getColDesc().sqlType, this.tuple, refIndex[i], cells[i]);
				// The null flag comes from the tuple read just done, not from the decoded value.
				cells[i].bNull = this.tuple.wasNull();
			}
		}
	}

	/**
	 * 该方法会调用Groupable的ValueByRecorNumber方法
	 */
	public void refresh(boolean isGrain) {
		this.refresh();
		if (isGrain)
			return;
		if (columnCount > 0) {

			Groupable g = getDependCursor().getRecordModel().getGroupable();
			if (g != null) {
				// A null first cell selects the lookup by record number; otherwise the first cell,
				// which must then be a DbInteger, is used as the key.
				if (cells[0].isNull()) {
					g.getValuesByRecordNumber(this);
				} else {
					g.getValues(((DbInteger) cells[0]).value, this);
				}
			} else {
				// 函数不存在
				log.warn(6104);
			}
		}
	}

	/**
	 * Column-specific refreshes reload the whole row.
	 */
	public void refresh(int column) {
		refresh();
	}

	public void refresh(String colName) {
		refresh();
	}

	public void refresh(DbColDesc col) {
		refresh();
	}

	/**
	 * 直接更新Tuple，保存数据
	 */
	public void update() {
		PooledRecord tuple = (PooledRecord) this.tuple;
		try {
			// append rebuilds the whole tuple from the cells first; a failure becomes a
			// RuntimeException after logging 6205.
			this.append();
			tuple.update(toRowId(position));
		} catch (DSException e) {
			log.error(6205, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 从索引到RowId的变换
	 * 
	 * @param pos
	 * @return
	 * @throws DSException
	 */
	private int toRowId(int pos) throws DSException {
		return cursor.I(pos);
	}

	public void update(int col) {
		// Fast path: only the first cell is written into its tuple column, leaving the rest of the
		// stored row as it is.
		if (col == 0 && firstIsInteger) {
			PooledRecord tuple = (PooledRecord) this.tuple;
			try {
				int nRowID = toRowId(position);
				tuple.init(nRowID);
				if (cells[0].bNull) {
					tuple.putNull(refIndex[0], -1);
				} else {
					tuple.putInt(refIndex[0], ((DbInteger) cells[0]).value);
				}
				tuple.update(nRowID);
			} catch (DSException e) {
				log.error(6209, e);
				throw new RuntimeException(e);
			}
			return;
		}

		// Saves only one column: snapshot all cells, reload the stored row, put back the edited
		// cell, write the row, then restore every cell. Example: stored A=1 B=2, cells edited to
		// A=5 B=7; update(1) saves A=1 B=7 while the cells still show A=5 B=7.
		for (int i = 0; i < columnCount; i++) {
			backup[i].set(cells[i]);
		}

		this.refresh();
		cells[col].set(backup[col]);
		this.update();
		for (int i = 0; i < columnCount; i++) {
			cells[i].set(backup[i]);
		}
	}

	public void update(String colName) {
		update(findColumn(colName));
	}

	public void update(DbColDesc col) {
		// use lazy initialization for col index
		if (col.getColIndex() == -1) {
			// Looks up the name without caching the index on the descriptor.
			update(col.getColName());
			return;
		}
		update(col.getColIndex());
	}

	public DbValueable getValue(int i) {
		return cells[i];
	}

	public DbValueable getValue(String caption) {
		return getValue(findColumn(caption));
	}

	public int columnCount() {
		return columnCount;
	}

	public void setRecordIndex(int pos) {
		this.setPosition(pos);
	}

	public JRecordModel getRecordModel() {
		return this.recordModel;
	}

	public int size() {
		return getRecordModel().countColumns();
	}

	public int getRecordIndex() {
		return this.getPosition();
	}

	/**
	 * 把存在Cell中的值添加到Tuple中
	 * 
	 * @throws DSException
	 */
	private void append() throws DSException {
		PooledRecord tuple = (PooledRecord) this.tuple;
		// Read before reset, which clears the tuple's contents, so the referenced position stays
		// the first value written.
		int recordIndex = this.tuple.getInt(1);
		tuple.reset();
		tuple.putInt(recordIndex);

		for (int i = 0; i < allColumns.length; i++) {
			DbValue val = cells[allColumns[i]];
			final int sqlType = recordModel.getColDescs()[allColumns[i]].sqlType;
			final int type = Types.sqlTypeToType(sqlType);
			if (val.bNull) {
				// Nulls are written with the type mapped from the column's SQL type.
				tuple.putNull(type);
			} else {
				DataMapTool.dbValue2PooledRecord(sqlType, tuple, val);
			}

		}
	}

	public int indexOfCell(String colName) {
		return this.recordModel.indexOfCell(colName);
	}

	public void setRowID(int rowId) throws DSException {
		this.position = this.cursor.getPosition(rowId);
	}

	public int getRowID() throws DSException {
		return this.cursor.I(position);
	}

	public int getOriginalColIndex(int column) {
		if (column >= columnCount) {
			throw new IllegalArgumentException("the index is large than columnCount[" + columnCount + "]");
		}
		if (isRefColumn[column])
			return refIndex[column];
		return NOTREFCOLUMN;

	}

	public int getOriginalColIndex(String columnName) {
		int index = findColumn(columnName);
		if (index == -1)
			throw new IllegalArgumentException("the columnName [" + columnName + "] cannot found");
		return getOriginalColIndex(index);
	}

	public int getOriginalRecordIndex(int Record) {
		try {
			// Reloads the tuple at that row to read column 1; the cells are left as they were.
			tuple.init(toRowId(Record));
			int i = tuple.getInt(1);
			if (!(refCursor instanceof DbBufferCursorAdapterRelation))
				return i;
			// For a relation adapter cursor the position is mapped one step further to its own
			// original index.
			return ((DbBufferCursorAdapterRelation) refCursor).getOriginalRecordIndex(i);
		} catch (DSException e) {
			log.error(6204);
			return -1;
		}
	}

	public int getOriginalRecordIndex() {
		return getOriginalRecordIndex(this.position);
	}

	RecordConvertor cellConvertor;
	RecordConvertor refConvertor;
	JRecord lastRecord;

	/**
	 * 效率需要 优化
	 */
	public void refreshAll(final JRecord record, int pos) throws DSException {

		if (record != lastRecord) {
			cellConvertor = new RecordConvertor(this.recordModel, record.getRecordModel());
			refConvertor = new RecordConvertor(this.refRecord.getRecordModel(), record.getRecordModel());
		}
		this.setPosition(pos);
		this.refresh();
		// Copies this record's cells, then the referenced record's cells, into record.
		cellConvertor.Refresh(this, record);
		refConvertor.Refresh(this.refRecord, record);

		// A chained reference record is refreshed at the position this row points to, so the copy
		// continues down the chain.
		if (refRecord instanceof DbBufferRecordRef) {
			((DbBufferRecordRef) refRecord).refreshAll(record, getOriginalRecordIndex(pos));
		}
		if (refRecord instanceof DbBufferRecordRefAdapt) {
			((DbBufferRecordRefAdapt) refRecord).refreshAll(record, getOriginalRecordIndex(pos));
		}
	}

}
