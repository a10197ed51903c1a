/*
 * Extends the relation-backed cursor so that each record it creates wraps a new tuple from the
 * wrapped relation data and keeps that tuple in a list, letting close remove every such tuple from
 * the same relation data; a second plain cursor over the same relation is kept for getRefCursor.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.ITuple;

import java.util.LinkedList;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * DbBufferCursor是由DbBufferData创建的 游标从而遍历数据，在DbBufferCursor中
 * 创建Record
 */
public class DbBufferCursorRefAdapterRelation extends DbBufferCursorAdapterRelation {
    private DbBufferCursorAdapterRelation refCursor;
    /**
     * Every tuple handed out by createRecord, in creation order, so close can remove them from the
     * relation data.
     */
    private List tuples = new LinkedList();

    DbBufferDataRefAdapterRelation dataRef;

    public DbBufferCursorRefAdapterRelation(DbBufferDataRefAdapterRelation relation) throws DSException {
        super(relation);
        // Independent cursor over the same relation, separate from this one.
        refCursor = new DbBufferCursorAdapterRelation(relation);
        dataRef = relation;
    }

    /**
     * 创建一个Record对象
     */
    public JRecord createRecord() throws DSException {
        ITuple tuple = dataRef.getRd().createTuple();
        tuples.add(tuple);
        return new DbBufferRecordRefAdapt(tuple, this);
    }

    public void close() throws DSException {
        // The removal runs only on the first close; later calls just keep isClose true.
        if (!isClose) {
            int size = tuples.size();
            for (int i = 0; i < size; i++) {
                dataRef.getRd().removeTuple((ITuple) tuples.get(i));
            }
        }
        isClose = true;
    }

    public DbBufferCursorAdapterRelation getRefCursor() {
        return refCursor;
    }
}
