/*
 * Provides synchronized records over a sub-stream's data buffer, both bound to the report engine
 * for this stream's subIdx. getSynRecord reuses one record created in the constructor, and
 * getSynRecord2 reuses a second record created on first call; each call repositions and refreshes
 * before returning. clear releases only the first record.
 */
package jet.rptengine;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSSubStream;

class  JSubStream extends DSSubStream{

	private JRecord synRecord;
	
	private JRecord cachedRecord;

	/**
	 * Creates a <B> JSubStream </B> instance and setup default values.
	 * @param comm Communicator
	 * @param subIdx int
	 */
	public JSubStream(Communicator comm, int subIdx) {
		super(comm, subIdx);
		JReportEngine engine = ( (JCommunicator) comm).getReportEngine(subIdx);
		synRecord = new SynRecord(dbBuffer, engine);
	}

	@Override
	public JRecord getSynRecord(int flag) {
		// The same object is returned every time, so its contents change with the next call's
		// position.
		synRecord.setPosition(flag);
		synRecord.refresh(false);
		return synRecord;
	}

    @Override
    public JRecord getSynRecord2(int flag) {
        // Built once and then shared by all later getSynRecord2 calls, independent of the record
        // behind getSynRecord.
        if(cachedRecord==null){
	    	JReportEngine engine = ((JCommunicator)communicator).getReportEngine(subIdx); 
	        JRecord record = new SynRecord(dbBuffer, engine);
	    	cachedRecord = record;
        }
        
        cachedRecord.setPosition(flag);
        cachedRecord.refresh(false);
        return cachedRecord;
    }
    
	/**
	 * Drops the synchronized record.
	 */
	public void clear(){
		// After this, getSynRecord has no record to position, while getSynRecord2 keeps its own
		// cached record.
		synRecord = null;
	}
	
}
