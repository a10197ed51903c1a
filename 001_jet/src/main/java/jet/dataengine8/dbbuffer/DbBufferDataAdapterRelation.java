/*
 * Presents an IRelationData as a read-only JDbBufferData. The constructor rejects a null or closed
 * relation, builds the record model from the relation's metadata, and prepares a fake record
 * seeded with constant formula values. createCursor returns an EmptyDbBufferCursor carrying that
 * fake record when the relation is empty, otherwise a DbBufferCursorAdapterRelation bound to this
 * object, which reads the relation through getRd. close drops the relation reference, and
 * createCursor then fails through checkNotClosed. The write operations addRecord, finish and
 * createWriteAbleCursor only assert false.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.IRelationData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;

import jet.connect.DbDecimal;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;

/**
 * 使用IRelationData来包装一个JDbBufferData
 */
public class DbBufferDataAdapterRelation implements JDbBufferData {
	private static String TAG = "DbBufferDataAdapterRelation";
	DSLog log = DSLog.getDSLog(DbBufferDataAdapterRelation.class.getName());

	
    /**
     * 所包装的IR 选用JDbBufferData接口 可以重用JDbBufferCursor操作
     */
    private IRelationData relation;

    private RecordModel recordModel;

    /**
     * 用于标识DbBufferData是否已经关闭
     */
    private boolean closed = false;


	private boolean fastPass;


	private RecordFake fakeRecord;
    
    public DbBufferDataAdapterRelation(IRelationData relation, boolean fastPass,DbValue[] constantFormulaColumns) throws DSException {
		if (log.isDebugEnabled()) {
			log.debug("begin adapter a Relation to a DbBufferData");
			log.indent(TAG);
			log.debug("the Relation MetaData:");
			log.deIndent(TAG);
			relation.getMetaData().dump();
		}
		this.fastPass=fastPass;
        // Error 6030 for a missing relation, 6031 below for one already closed.
        if (relation == null)
            throw new DSException(6030);
        if (relation.isClosed())
            throw new DSException(6031);            

        this.relation = relation;

        // The record model's columns come straight from the relation metadata, so the fake record
        // and every cursor share this column layout.
        recordModel = new RecordModel(new RecordModelInfo(
                MetaDataTool.getCols(relation.getMetaData())));
       
        if (log.isDebugEnabled()) {
			log.debug("end adapter a Relation to a DbBufferData");
		}
        assert constantFormulaColumns!=null;
        // Runs after recordModel is set, because the fake record is built from it.
        initFakeRecord(constantFormulaColumns);
    }

	/**
	 * Fills the fake record in two passes. First, each constant formula value is copied into every
	 * cell whose column name matches case-insensitively, so with duplicate names the later
	 * constant wins. Second, each non-nullable column (getNullable() == 0) gets a non-null
	 * default: integer, floating, date and time types are marked non-null with whatever value the
	 * cell holds, DECIMAL is set to zero at the column scale (scale 2 gives 0.00), and other types
	 * stay as they are. The second pass runs after the first, so a non-nullable DECIMAL column
	 * ends at zero even if a constant was set for it.
	 */
	private void initFakeRecord(DbValue[] constantFormulaColumns) {
		log.debug("create a fake record in DbBufferDataAdapterRelation");
		log.indent(TAG);
		for (int i = 0; i < constantFormulaColumns.length; i++) 
			log.debug("constantFormulaColumns["+i+"] = "+constantFormulaColumns[i].toString());
		log.deIndent(TAG);
		fakeRecord=new RecordFake(recordModel);
		for (int i = 0; i < constantFormulaColumns.length; i++) {
			String colName=constantFormulaColumns[i].getColDesc().getColName();
			//对常量公式列设值
			for (int j = 0; j < fakeRecord.columnCount(); j++) {
				//特定的列
				if(fakeRecord.getCell(j).getColDesc().getColName().equalsIgnoreCase(colName)){
					fakeRecord.getCell(j).set(constantFormulaColumns[i]);
				}
			}
		}
		
		//非常量公式列默认设值：数值和日期类型设为非空，其他类型保持为空
		for (int i = 0; i < fakeRecord.columnCount(); i++) {
			if(fakeRecord.getCell(i).getColDesc().getNullable()==0)
			{
				switch (fakeRecord.getCell(i).getColDesc().sqlType) {
				case Types.BIT:
				case Types.TINYINT:
				case Types.BIGINT:
				case Types.INTEGER:
				case Types.SMALLINT:
				case Types.FLOAT:
				case Types.REAL:
				case Types.DOUBLE:
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					break;
				case Types.DECIMAL:
					((DbDecimal)fakeRecord.getCell(i)).set(new BigDecimal(new BigInteger("0"),fakeRecord.getCell(i).getColDesc().getScale()));
					break;
				default:
					// Leaves other types untouched by skipping the bNull reset below.
					continue;
				}
				fakeRecord.getCell(i).bNull=false;
			}
		}
		fakeRecord.update();
	}


    /**
     * 关闭一个JDbBufferData
     *
     */
    public void close() throws DSException {
        // After close, getRd returns null; only createCursor guards against use through
        // checkNotClosed.
        closed = true;
        relation = null;
    }

    /**
     * 创建一个JDbBufferCursor
     */
    public JDbBufferCursor createCursor() throws DSException {
        checkNotClosed();
    	// An empty relation still gets a cursor, built around the prepared fake record instead of
    	// relation rows.
    	if(relation.isEmpty())
    		return new EmptyDbBufferCursor(fakeRecord);
        JDbBufferCursor cursor=null;
		cursor = new DbBufferCursorAdapterRelation(this);
         
        return cursor;
    }

    /**
     * 检查一个对象是否已经被关闭
     *
     * @throws DSException 如果已经关闭
     */
    private void checkNotClosed() throws DSException {
        if (closed) {
            throw new DSException(6007);
        }
    }

    /**
     * 你不能向DbBufferDataAdapterRelation中添加记录
     */
    public void addRecord(JRecord record) {
        assert false;
    }

    /**
     * 你不能结束DbBufferDataAdapterRelation
     */
    public void finish() {
        assert false;
    }

    public JRecordModel getRecordModel() {
        return recordModel;
    }

    protected IRelationData getRd() {
        return relation;
    }

	protected DbBufferRecordIndex createRecordIndex() throws DSException {
		// The index is built over the relation itself, so it must be created before close.
		return new DbBufferRecordIndex(relation);
	}

	public void addRecord(JRecord info, int rowNum) throws DSException {
		assert false;
	}

	public JDbBufferWriteAbleCursor createWriteAbleCursor() throws DSException {
		assert false;
		return null;
	}

	public int getType() {
		return 4;
	}

	public boolean isFastPass() {
	return fastPass;
	}

	public int isNoRecord() throws DSException {
		// Returns 2 for an empty relation and 3 otherwise.
		if(relation.isEmpty()){
			return 2;
		}
		return 3;
	}

	public RecordFake getFakeRecord() {
		return fakeRecord;
	}

	public DataCacheInfo getDataCacheInfo() {
		return relation.getDataCacheInfo();
	}

}
