// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.crd;
import jet.dataservice.api.JParameterCRD;
public class CRDResult {
  public int getType() { return 0; }
  public JParameterCRD getPrameterCRD() { return null; }
  public void releaseDataResult() {}
  public DataResult generateDataResult() { return null; }
}
