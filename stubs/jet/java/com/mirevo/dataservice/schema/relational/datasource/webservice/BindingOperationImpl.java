// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import javax.xml.namespace.QName;
public class BindingOperationImpl {
  public void setRefName(QName a0) {}
  public void setBindingFaultReferences(BindingFaultReferenceImpl[] a0) {}
  public void setBindingMessageReferences(BindingMessageReferenceImpl[] a0) {}
}
