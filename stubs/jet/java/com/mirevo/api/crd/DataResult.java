// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.crd;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import jet.dataengine.api.DSException;
import jet.dataservice.api.JParameterCRD;
public interface DataResult {
  int QUERYSDR = 1;
  int PARAMETER = 2;
  void close() throws IOException;
  JParameterCRD getParameterCRD() throws DSException, IOException;
  ResultSet getResultSet() throws DSException, IOException;
  InputStream getStream();
  int getType();
}
