// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import javax.xml.namespace.QName;
public class BindingFaultReferenceImpl {
  public void setInterfaceFaultReferenceName(QName a0) {}
  public void setMessageLabel(String a0) {}
}
