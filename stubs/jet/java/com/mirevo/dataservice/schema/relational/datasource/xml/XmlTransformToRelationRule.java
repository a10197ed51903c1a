// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.xml;
import jet.dataengine.api.datasource.xml.ElementTreeNode;
public class XmlTransformToRelationRule {
  public IXmlMappingRule[] getXmlMappingRules() { return null; }
  public XmlTransformToRelationRule(ElementTreeNode a0) {}
  public IXmlMappingRule getXmlMappingRule(String a0) { return null; }
  public void addXmlMappingRule(XmlNFKMappingRule a0) {}
  public XmlMappingSource getXmlTransformSource() { return null; }
  public boolean isHaveNPK() { return false; }
}
