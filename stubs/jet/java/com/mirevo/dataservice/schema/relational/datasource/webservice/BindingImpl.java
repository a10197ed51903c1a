// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import java.net.URI;
import javax.xml.namespace.QName;
public class BindingImpl {
  public void setName(QName a0) {}
  public void setInterfaceName(QName a0) {}
  public void setType(URI a0) {}
  public void setSoapVersion(String a0) {}
  public void setBindingFaults(BindingFaultImpl[] a0) {}
  public void setBindingOperations(BindingOperationImpl[] a0) {}
}
