// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy;
import org.apache.woden.wsdl20.extensions.ExtensionElement;
public abstract class PolicyComponent implements ExtensionElement {
  public void setExtensionType(javax.xml.namespace.QName a0) {}
  public javax.xml.namespace.QName getExtensionType() { return null; }
  public void setRequired(Boolean a0) {}
  public Boolean isRequired() { return null; }
}
