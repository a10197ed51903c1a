// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api;
public class JDataServiceObject {
  public String getName() { return null; }
  public JDataServiceObjectContainer getContainer() { return null; }
  public void dump() {}
  public void setAncestorHierarchyCount(int a0) {}
}
