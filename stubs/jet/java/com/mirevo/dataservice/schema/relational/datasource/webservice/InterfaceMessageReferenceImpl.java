// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import com.mirevo.dataservice.api.wsdl20.Direction;
import com.mirevo.dataservice.api.wsdl20.ElementDeclaration;
public class InterfaceMessageReferenceImpl {
  public void setDirection(Direction a0) {}
  public void setMessageContentModel(String a0) {}
  public void setMessageLabel(String a0) {}
  public void setElementDeclaration(ElementDeclaration a0) {}
}
