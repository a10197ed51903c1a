/*
 * Presents a DataResult as an input stream of one of two types. It is built either around a stream
 * that already exists or from relation data. Relation data is serialized into a temp file under
 * the environment's temporary path: through ResultSetTool for QUERYSDR, or through
 * ParameterCRDFactory for PARAMETER. getResultSet and getParameterCRD decode the data according to
 * the type. close releases the stream and deletes the temp file, and finalize calls close.
 */
package jet.dataservice.impl;

import com.mirevo.api.crd.DataResult;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataservice.api.JParameterCRD;
import jet.universe.resultfile.ResultSetTool;
import jet.util.TempFile;

public class DataResultImpl implements DataResult{

	private InputStream inputStream;
	private final int type;
	private File tempFile;
	
	/**
	 * No temp file is made here, so the supplied stream is the only data source.
	 */
	public DataResultImpl(InputStream in , int type) {
		inputStream = in;
		this.type = type;
	}
	
	public DataResultImpl(IRelationData rd , int type , List list) throws DSException,IOException {
		this.type = type;
		String tmpPath = EnvironmentPropertiesFactory.getEnviromentProperties().getTemporaryPath();
		// The temp file is created before the type is checked; a type matching neither branch
		// leaves inputStream null.
		tempFile = new TempFile(tmpPath, "dataService", "tmp").createTempFile();
		if(type == DataResult.QUERYSDR) {
			//write results to tempFile
			ResultSetAdapterRelationData rsAdapterRD;
			try {
				rsAdapterRD = new ResultSetAdapterRelationData(rd);
				// The writer is closed in the finally block before the file is reopened for
				// reading, so all buffered data reaches disk first.
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
				try {
					ResultSetTool.writeResultSet(out, rsAdapterRD);
				} finally {
					out.close();
				}
				inputStream = new FileInputStream(tempFile);
			} catch (FileNotFoundException e) {
				throw e;
			}catch (SQLException e) {
				// SQLException is wrapped as IOException to fit the constructor's declared
				// exceptions.
				throw new IOException(e);
			}
		}else if(type == DataResult.PARAMETER) {
			// The factory writes the parameter tree into tempFile, and the stream is then opened
			// on the file it returns.
			ParameterCRD pm = ParameterCRDFactory.createParameterCRD(rd, list, tempFile);
			inputStream = new BufferedInputStream(new FileInputStream(pm.getFile()));
		}
	}

	@Override
	public void close() throws IOException {
		if(inputStream != null){
			inputStream.close();
		}
		if(tempFile != null){
			tempFile.delete();
		}
	}
	
	/**
	 * you can only call the parameter CRD using once
	 * 
	 */
	@Override
	public JParameterCRD getParameterCRD() throws DSException, IOException {
		if(type != DataResult.PARAMETER)
			throw new RuntimeException("Type is not DataResult.PARAMETER");
		// The ParameterCRD constructor reads the whole stream into memory, so the stream can be
		// closed right after.
		ParameterCRD pm = new ParameterCRD(inputStream);
		inputStream.close();
		return pm;
	}
	
	@Override
	public ResultSet getResultSet() throws DSException, IOException {
		InputStream in;
		if(type != DataResult.QUERYSDR)
			throw new RuntimeException("Type is not DataResult.QUERYSDR");
		// With a temp file, each call opens a fresh stream, so the call can be repeated; with a
		// supplied stream, that stream is consumed and closed.
		if(tempFile != null){
			in = new FileInputStream(tempFile);
		}else{
			in = inputStream;
		}
		ResultSet rs;
		try {
			rs = ResultSetTool.loadResultSet(new DataInputStream(in));
		} finally {
			in.close();
		}
		return rs;
	}

	@Override
	public InputStream getStream() {
		return inputStream;
	}

	@Override
	public int getType() {
		return type;
	}
	
	@Override
	protected void finalize() throws Throwable{
		super.finalize();
		// close runs when the object is collected, which deletes any temp file that was not
		// released by an explicit close.
		close();
	}
}
