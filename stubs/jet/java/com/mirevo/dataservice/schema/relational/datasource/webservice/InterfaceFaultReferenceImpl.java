// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import com.mirevo.dataservice.api.wsdl20.Direction;
import javax.xml.namespace.QName;
public class InterfaceFaultReferenceImpl {
  public void setDirection(Direction a0) {}
  public void setInterfaceFaultName(QName a0) {}
  public Object setMessageLabel(String a0) { return null; }
}
