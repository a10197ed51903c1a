// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.xml;
import jet.dataengine.api.datasource.xml.ElementTreeNode;
import jet.dataengine.api.datasource.xml.TreeNode;
public class XmlNFKMappingRule {
  public XmlNFKMappingRule(TreeNode a0, XmlMappingTarget a1) {}
  public XmlNFKMappingRule(ElementTreeNode a0, XmlMappingTarget a1) {}
  public Object getSource_xpath() { return null; }
  public XmlNFKMappingRule() {}
}
