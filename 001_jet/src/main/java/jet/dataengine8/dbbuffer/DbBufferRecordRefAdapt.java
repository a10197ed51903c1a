/*
 * A DbBufferRecord, created by DbBufferCursorRefAdapterRelation, that also holds a record from a
 * new cursor on the creating cursor's dataRef.I. refreshAll moves this record and that data record
 * to the same position, refreshes both and copies their cells into a target record through two
 * RecordConvertors.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.ITuple;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;

/**
 * 此类为了实现将dbbuffer转为JRecord
 *
 */
public class DbBufferRecordRefAdapt extends DbBufferRecord {

	private JRecord dataRecord;

	public DbBufferRecordRefAdapt(ITuple tuple, DbBufferCursorRefAdapterRelation cursor) throws DSException {
		super(tuple, cursor);
		dataRecord=cursor.dataRef.I.createCursor().createRecord();
	}
	RecordConvertor cellConvertor;
	RecordConvertor refConvertor;
	JRecord lastRecord;
	public void refreshAll(final JRecord record, int Record) throws DSException {

		if (record != lastRecord) {
			cellConvertor = new RecordConvertor(super.getRecordModel(), record.getRecordModel());
			refConvertor = new RecordConvertor(this.dataRecord.getRecordModel(), record.getRecordModel());
		}
		this.setPosition(Record);
		this.refresh();
		cellConvertor.Refresh(this, record);
		// Moved to the same index as this record, with no position mapping between the two.
		dataRecord.setPosition(Record);
		dataRecord.refresh();
		refConvertor.Refresh(dataRecord, record);
	}


}
