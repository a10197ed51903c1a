// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import com.mirevo.dataservice.api.wsdl20.ElementDeclaration;
import javax.xml.namespace.QName;
public class ElementDeclarationImpl extends ElementDeclaration {
  public void setName(QName a0) {}
}
