/*
 * A report body container that holds a record ID and the data stream it reads from, and lazily
 * wraps the inherited table J into a record. Deserialization may switch to a branch stream before
 * the superclass reads. The record ID is written after the superclass fields.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.RecordWithoutBuffer;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSBody extends DSContainer{
	private String recId = ""; 		//Record ID.
	private DSDataStreamable dataStream;
	private Record dup = null;
	
	public String getRecID(){
		return recId;
	}
	
	public void setRecID(String _recId){
		recId = _recId;
	}
	
	public void setDataStream(DSDataStreamable ds){
		dataStream = ds;
	}
	
	public DSDataStreamable getDataStream(){
		return dataStream;
	}

	public Communicator getCommunicator() {
		return getDataStream().getCommunicator();
	}

	/**
	 * A missing BranchIdx property or a value of -1 keeps the given stream. The stream chosen here
	 * is also the one the superclass read receives.
	 */
	protected void readProperties(DataInput in, DSDataStreamable _dataStream) throws IOException, JRStopEngineException{		
		int branchIdx = -1;
		dataStream = _dataStream;
		Propertiable p = template.getPropertyByName("BranchIdx");
		if (p != null)
			branchIdx = ((Integer)p.getNormalObject()).intValue();

		if (branchIdx > -1){
			dataStream = _dataStream.getCommunicator().getDataStream(_dataStream, branchIdx);
		}
		super.readProperties(in, dataStream);
		
		int ver = ((VersionControlable)in).getVersion();
		if(ver >= 262145 || ver == 0)
			recId = in.readUTF();
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeUTF(recId);
	}
	
	/**
	 * Two bytes for the writeUTF length prefix plus the encoded string length, matching what
	 * writeProperties emits.
	 */
	protected int propLength() {
		return super.propLength() + (2 + UTFLength(recId));
	}

	/**
	 * The record is built once and cached. While J is null or empty the result stays null, so the
	 * next call tries again.
	 */
	public Record getSynRecord() {
		if( dup == null ){
			Hashtable table = J;
			if(table != null && table.size() != 0){
				dup = new RecordWithoutBuffer(table);
			}
		}
		return dup;
	}
	
	public Record getSynRecord2() {
		return getSynRecord();
	}
	
	public JRecord getRecord() {
		return (JRecord) getSynRecord();
	}

	public Object clone(){
		return dup(new DSBody());
	}

	public DSBody dup(DSBody bodyc){
		super.dup(bodyc);
		bodyc.setRecID(getRecID());
		bodyc.setDataStream(getDataStream());		
		return bodyc;
	}
}
