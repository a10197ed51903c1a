// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy;
import org.apache.woden.wsdl20.extensions.ExtensionElement;
public abstract class Policy implements ExtensionElement {
  public String getId() { return null; }
  public void setId(String a0) {}
}
