// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import java.net.URI;
import javax.xml.namespace.QName;
public class EndpointImpl {
  public void setBindingName(QName a0) {}
  public void setName(String a0) {}
  public void setAddress(URI a0) {}
}
