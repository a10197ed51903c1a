// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.webservice;
import com.mirevo.dataservice.api.wsdl20.Description;
import java.net.URI;
import javax.xml.namespace.QName;
import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
/**
 * Every setter here keeps nothing and every getter returns null, so getInterfaces() gives null in
 * this stub even after setInterfaces was called.
 */
public class DescriptionImpl implements Description {
  public void setBindings(BindingImpl[] a0) {}
  public void setInterfaces(InterfaceImpl[] a0) {}
  public void setServices(ServiceImpl[] a0) {}
  public void setTargetNamespace(URI a0) {}
  public void setXmlSchemas(XmlSchema[] a0) {}
  public com.mirevo.dataservice.api.wsdl20.Interface[] getInterfaces() { return null; }
  public com.mirevo.dataservice.api.wsdl20.Interface getInterface(QName a0) { return null; }
  public com.mirevo.dataservice.api.wsdl20.Binding[] getBindings() { return null; }
  public com.mirevo.dataservice.api.wsdl20.Binding getBinding(QName a0) { return null; }
  public com.mirevo.dataservice.api.wsdl20.Service[] getServices() { return null; }
  public com.mirevo.dataservice.api.wsdl20.Service getService(QName a0) { return null; }
  public XmlSchema[] getXmlSchemas() { return null; }
  public XmlSchemaCollection getXmlSchemaCollection() { return null; }
  public String[] getStrXmlSchemas() { return null; }
  public URI getTargetNamespace() { return null; }
  public Object getDescription() { return null; }
}
