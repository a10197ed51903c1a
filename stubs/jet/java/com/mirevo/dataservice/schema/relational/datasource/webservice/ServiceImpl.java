// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import javax.xml.namespace.QName;
public class ServiceImpl {
  public void setInterfaceName(QName a0) {}
  public void setName(QName a0) {}
  public void setEndpoints(EndpointImpl[] a0) {}
}
