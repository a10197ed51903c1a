// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice;
import com.mirevo.dataservice.api.JDataServiceObject;
import jet.dataengine.util.DSLog;
public class ADataServiceObject extends JDataServiceObject {
  public ADataServiceObject(String a0) {}
  public int getAncestorHierarchyCount() { return 0; }
  public DSLog log;
  public void setContainer(ADataServiceObjectContainer a0) {}
  public void setContainer(Object a0) {}
}
