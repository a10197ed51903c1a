// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.xml;
import jet.dataengine.api.datasource.xml.TreeNode;
public class XmlMappingSource {
  public XmlMappingSource(TreeNode a0) {}
  public String getXpath() { return null; }
}
