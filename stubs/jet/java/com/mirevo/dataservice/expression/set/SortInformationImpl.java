// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.set;
import com.mirevo.dataservice.expression.variable.ReferenceImpl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.variable.IReference;
public class SortInformationImpl implements ISortInformation {
  public SortInformationImpl(ReferenceImpl a0, int a1, boolean a2) {}
  public IReference getReference() throws ConditionException { return null; }
  public int getSortType() { return 0; }
  public boolean isIgnoreCase() { return false; }
}
