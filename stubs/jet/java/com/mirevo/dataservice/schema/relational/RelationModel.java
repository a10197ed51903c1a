// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
public class RelationModel extends FormulaMapping {
  public String getName() { return null; }
  public String getAliasName() { return null; }
}
