// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.crd;
import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.dataservice.impl.DataResultImpl;
public class CRDManager {
  public CRDResult getCRDResult(QueryInformation a0) { return null; }
  public CRDResult getAutoCacheResult(JAutoCacheKey a0) { return null; }
  public void registerDataResult(JAutoCacheKey a0, DataResultImpl a1) {}
}
