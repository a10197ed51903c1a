/*
 * Serves cascading parameter values from a serialized tree that is held in memory. The last four
 * bytes of the data hold the offset of the root relation data, and the last column of each row
 * holds the byte offset of that row's child relation data in the same buffer. getResult walks down
 * one level per supplied value. At each level it binary-searches the current nodes for the given
 * keys, or takes all children for an "all" fArray. It then merges the final nodes into one
 * ResultSet with duplicate rows removed.
 */
package jet.dataservice.impl;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.toolkits.RelationToolkits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataservice.api.JParameterCRD;
import jet.formula.fArray;
import jet.universe.resultfile.ResultSetTool;

public class ParameterCRD implements JParameterCRD {

	/**
	 * A ByteArrayInputStream's mark starts at 0, so reset followed by skip(offset) seeks to an
	 * absolute offset.
	 */
	ByteArrayInputStream buffer;
	List records = new ArrayList();
	private File file;

	IRelationData addRecord;

	/**
	 * This form only records the file; buffer and addRecord stay null.
	 */
	public ParameterCRD(File file) throws IOException {
		this.file = file;
	}

	public ParameterCRD(InputStream in) throws IOException, DSException {
		// copy the inputstream to this buffer
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		int count = 0;
		// The data is copied byte by byte, and count ends up equal to the total length.
		while ((b = in.read()) != -1) {
			out.write(b);
			count++;
		}
		out.close();
		buffer = new ByteArrayInputStream(out.toByteArray());

		// the last four bytes hold the offset of the additional record
		buffer.skip(count - 4);
		DataInputStream oin = new DataInputStream(buffer);
		int offset = oin.readInt();
		buffer.reset();
		buffer.skip(offset);
		addRecord = ResultSetTool.loadIRelationData(new DataInputStream(buffer));
	}
	
	@Override
	public synchronized ResultSet getResult(DbValue values[]) throws IOException, DSException {
		// With no values, the root level is returned as it is.
		if (values == null || values.length == 0) {
			return new ResultSetAdapterRelationData(addRecord);
		}
		IRelationData[] nodes = new IRelationData[1];
		List tmp = new ArrayList();
		nodes[0] = addRecord;

		for (int i = 0; i < values.length; i++) {
			// Each value moves the walk down one level; with values [A, all], the first pass keeps
			// A's subtree and the second collects every child of it.
			for (int j = 0, count = nodes.length; j < count; j++) {
				if (values[i] instanceof fArray
						&& ((fArray) values[i]).isAll()) {
					collectChildren(tmp, nodes[j]);
					continue;
				}
				DbValue[] paramValues = null;
				if (values[i] instanceof fArray) {
					paramValues = ((fArray) values[i]).value;
				} else {
					paramValues = new DbValue[] { values[i] };
				}
				// A key with no match adds nothing, so nodes can end up empty.
				for (int k = 0; k < paramValues.length; k++) {
					IRelationData rd = findChild(nodes[j], paramValues[k]);
					if (rd != null)
						tmp.add(rd);
				}
			}
			// The collected children become the nodes for the next value, and tmp is cleared so it
			// can be reused.
			nodes = new IRelationData[tmp.size()];
			tmp.toArray(nodes);
			tmp.clear();
		}

		return merge(nodes);
	}

	private void collectChildren(List tmp, IRelationData rd)
			throws DSException, IOException {
		ARelation rel = rd.createRelation();
		while (rel.next()) {
			// The row's last column is the offset of its subtree in the buffer.
			int offset = rel.getInt(rel.getMetaData().getColumnCount());
			buffer.reset();
			buffer.skip(offset);
			tmp.add(ResultSetTool.loadIRelationData(new DataInputStream(buffer)));
		}
	}

	/**
	 * Finds, by binary search, the subtree of the row in rd whose key equals value.
	 * 
	 */
	private IRelationData findChild(IRelationData rd, DbValue value)
			throws DSException, IOException {
		ResultSetAdapterRelationData rsAdapter= new ResultSetAdapterRelationData(rd);
		int subTreeCol = 0;
		// Reading each row's key into a clone keeps the caller's value unchanged during the
		// search.
		DbValue dbValue = (DbValue)value.clone();
		// Row positions are 1-based; with 5 rows, the first probe is row 3, and then the search
		// moves to row 4 or row 1.
		int low = 1;
		int high = rd.createRelation().size();
		while (low <= high) {
			int mid = (low + high) / 2;
			try {
				rsAdapter.absolute(mid);
				dbValue.set(rsAdapter, 1);
			}catch (SQLException e) {
			}
			// The search assumes rows are sorted ascending by the key in column 1.
			if (value.compareTo(dbValue) == 0) { // find the key
				break;
			} else if (value.compareTo(dbValue) > 0) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}

		if (low > high) { // not found
		assert false;
		return null;
		}

		// After the break, the adapter still sits on the matching row, so its last column gives
		// the subtree offset.
		try {
			subTreeCol = rsAdapter.getInt(rsAdapter.getMetaData()
					.getColumnCount());
			if (rsAdapter.wasNull()) {
				throw new DSException(0,
									  new Object[]{"the last level of a cascading parameter can not get sub tree"});
			}
		} catch (SQLException e) { // it is ok
		}

		int offset = subTreeCol;
		buffer.reset();
		buffer.skip(offset);
		return ResultSetTool.loadIRelationData(new DataInputStream(buffer));
	}

	private ResultSet merge(IRelationData[] rds) throws DSException {
		// A single node is returned directly, without the distinct pass.
		if (rds.length == 1) {
			return new ResultSetAdapterRelationData(rds[0]);
		}
		// When there are no nodes, the root's metadata supplies the columns, so the empty result
		// still has the right shape.
		DbBufferDataImpl dbBuffer = new DbBufferDataImpl(new RecordModelInfo(MetaDataTool.getCols((rds.length == 0 ? addRecord : rds[0]).getMetaData())), 0, 0);
		for (int i = 0; i < rds.length; i++) {
			JDbBufferCursor curs = new DbBufferDataAdapterRelation(rds[i], false, new DbValue[0]).createCursor();
			JRecord rec = curs.createRecord();

			while (curs.next()) {
				// Each row is loaded into the shared record before it is appended to the buffer.
				rec.setPosition(curs.getPosition());
				rec.refresh();
				dbBuffer.addRecord(rec);
			}
		}
		dbBuffer.finish();
		try {
			// distinct removes rows that occur in more than one merged subtree.
			IRelationData rd = RelationToolkits.distinct(dbBuffer.getRd(),
					(RelationMetaData) dbBuffer.getRd().getMetaData());
			return new ResultSetAdapterRelationData(rd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This is set only by the File constructor, where it names the file the factory wrote.
	 */
	public File getFile() {
		return file;
	}
}
