// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.xml;
import java.util.List;
public class XmlTransformToRelation {
  public XmlTransformToRelationRule[] getXmlTransformRules() { return null; }
  public void setTransformRules(List a0) {}
  public void addTransformRule(XmlTransformToRelationRule a0) {}
}
