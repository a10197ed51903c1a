// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import java.net.URI;
import javax.xml.namespace.QName;
public class InterfaceOperationImpl {
  public void setName(QName a0) {}
  public void setMessageExchangePattern(URI a0) {}
  public void setStyle(URI[] a0) {}
  public void setInterfaceFaultReferences(InterfaceFaultReferenceImpl[] a0) {}
  public void setInterfaceMessageReferences(InterfaceMessageReferenceImpl[] a0) {}
}
