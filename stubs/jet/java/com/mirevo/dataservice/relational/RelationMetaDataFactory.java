// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import java.sql.ResultSet;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
public class RelationMetaDataFactory {
  public static RelationMetaData create(String a0, ResultSet a1, AttributeContainer a2) { return null; }
  public static Object create(Object a0, AttributeContainer a1) { return null; }
}
