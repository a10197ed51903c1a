// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import jet.dataengine.api.query.SpecialFields;
public class RelationOption {
  public int getMaxRows() { return 0; }
  public int getMaxRecords() { return 0; }
  public long getMaxDuration() { return 0; }
  public boolean isDistinct() { return false; }
  public SpecialFields getSpecialFields() { return null; }
  public RelationOption(Object a0, JAttribute[] a1, SpecialFields a2) {}
}
