/*
 * Keeps report pages in an in-memory cache with least-recently-used ordering, and spills evicted
 * pages to a temporary file, recording each page's file offset and length. Pages enter through
 * addPage or cachePage, which evict before inserting, or through addFastPassPage, which blocks
 * instead of evicting while fast-pass mode is on. In that mode getFastPassPage takes a page out of
 * the cache, which frees room for a waiting producer. Each getSynRecord call repositions and
 * returns one reused record over the shared data buffer.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.io.IOException;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.ZipToolkit;
import jet.ie.io.PJFDataOutput;

/**
 * This class provides a container where data is accumulated.
 */

public class JDataStream extends DataStream {

	
	private JRecord synRecord;
	int id;
	DSObjectRecycler recycler = new DSObjectRecycler();
	
	JCommunicator jCommunicator;
	
	private JRecord cachedPageRecord;
	
	public JDataStream() {
	}
	
	/**
	 * Create a <B> DataStream </B> instance and setup default values.
	 */
	public JDataStream(Communicator comp, int Idx, int subIdx) {
		super(comp, subIdx);
		this.id = Idx;
		jCommunicator = (JCommunicator)comp;
		// The shared record is bound to report engine 0 whatever subIdx is, while getSynRecord2
		// builds its record with the engine for subIdx.
		JReportEngine engine = jCommunicator.getReportEngine(0);
		synRecord = new SynRecord(dbBuffer, engine);
	}

	/**
	 * Does nothing.
	 */
	public void close() {
	}

	@Override
	public void clearMem() {
		super.clearMem();
		if(recycler!=null)
			recycler.I();
	}
	
	@Override
	public JRecord getSynRecord(int flag) {
        // The same record object is returned on every call, only repositioned and refreshed, so a
        // caller must read it before the next call moves it.
        synRecord.setPosition(flag);
        synRecord.refresh(false);
		return synRecord;
	}

	@Override
	public JRecord getSynRecord2(int flag) {
		// Created lazily on first use and then reused, like the record from getSynRecord.
		if(cachedPageRecord==null){
	    	JReportEngine engine = jCommunicator.getReportEngine(subIdx); 
			cachedPageRecord = new SynRecord(dbBuffer, engine);
		}
		cachedPageRecord.setPosition(flag);
		cachedPageRecord.refresh(false);
		return cachedPageRecord;
	}
	
	public DSObjectRecycler getRecycler(){
		return recycler;
	}
	
	public void setID(int id)
	{
		this.id = id;
	}

	@Override
	public String toString() {
		return super.toString() + '@' + id;
	}
	
	public void addPage(DSPage fastPassPage) {
		try {
			// Unlike cachePage, a failed spill is only logged here, so the caller never sees the
			// IOException.
			cachePage(fastPassPage);
		} catch (IOException e) {
			if(JRLog.isError(2))
				JRLog.error(2, e);
		}
	}

	@Override
	protected void cachePage(DSPage page) throws IOException {
		// A full cache first evicts the least recently used page, which is the last LRU element
		// because new pages go in at index 0.
		if(cachedPages.size() >= cacheSize) {
			// remove least recently used element from cache
			int lruPageNum = LRU.removeLastElement();
			DSPage lruPage = (DSPage)cachedPages.remove(lruPageNum);
			// A page that already has a file entry is dropped from memory without writing again,
			// since its copy on disk is still there.
			if(lruPage != null && getPageEntry(lruPageNum) == null) {
				// 1) remove least recently used page from cached
				// 2) put it into temporary file.
				try {
					if(bufFile==null)	createTempFile();
					// Pages are always appended, so lastPos becomes the page's offset, for example
					// 4096 when the file already holds 4096 bytes.
					long lastPos = bufFile.length(); // for seek operation
					bufFile.seek(lastPos);
					out.reset(bufFile.length());

					RandomByteArrayOutputStream bos = new RandomByteArrayOutputStream(
						lruPage.length());
					lruPage.write(new PJFDataOutput(bos));
					byte[] cachedBuf = bos.toByteArray();
					if(isCacheZip())
						cachedBuf = ZipToolkit.GZip(cachedBuf);
					
					out.write(cachedBuf);
					bos.close();
					pageEntries.put(lruPageNum, new Long(lastPos));
					// The stored length is the growth of the file since lastPos, so it is the
					// gzipped size when compression is on.
					pageLengthes.put(lruPageNum, new Integer((int)(bufFile.length() - lastPos)));
				} catch (IOException e) {
					// Put the page back into the cache and the LRU list so a failed write loses
					// nothing, then rethrow before the new page is added.
					cachedPages.put(lruPageNum, lruPage);
					LRU.addElement(lruPageNum);
					throw e;
				}
				
				if(jCommunicator.getCacheSection())
					recycler.I(lruPage);
			}
		}
		int pageNum = page.getPageNum();
		cachedPages.put(pageNum, page);
		LRU.insertElementAt(pageNum, 0);
		
	}

	private DSPage fastPassPage;
	public DSPage getFastPassPage(int page) {
		DSPage fastPage = null;
		Communicator com = getCommunicator();
		if(com instanceof JCommunicator && ((JCommunicator)com).isFastPass()){
			// Removing the page hands it to exactly one caller, and a second request for the same
			// number returns null.
			fastPage = (DSPage) cachedPages.get(page);
			if(fastPage!=null)
				cachedPages.remove(page);
		}
		this.fastPassPage = fastPage;
		return fastPage;
	}

	public synchronized void addFastPassPage(DSPage page) {
		if (cachedPages.size() >= cacheSize){
			Communicator com = getCommunicator();
			if(com instanceof JCommunicator && ((JCommunicator)com).isFastPass()){
				// Blocks until enough pages are removed and this object is notified. An interrupt
				// keeps the interrupt flag and stops waiting, after which the page is added even
				// though the cache is full.
				while(cachedPages.size() >= cacheSize){
					try {
						this.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					} catch (Exception e) {
						if(JRLog.isError(2))
							JRLog.error(2, e);
					}
				}
			}
		}
		int pageNum = page.getPageNum();
		// Unlike cachePage, this neither evicts nor updates the LRU order.
		cachedPages.put(pageNum, page);
	}
}
