// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource.xml;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import jet.datasource.InputStreamFactory;
public class SaxParseProcess {
  public static RelationPool[] getAllResult(String a0, Vector a1) { return null; }
  public SaxParseProcess(TransformRelationModel[] a0, TimeZone a1, Locale a2) {}
  public Map getAllRelationData(InputStreamFactory a0) { return null; }
  public Map getAllRelationData(String a0) { return null; }
  public Object setCancel(boolean a0) { return null; }
  public Map getAllRelationData(ByteArrayInputStream a0) { return null; }
}
