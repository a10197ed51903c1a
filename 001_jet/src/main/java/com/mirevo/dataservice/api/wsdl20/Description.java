package com.mirevo.dataservice.api.wsdl20;

import java.net.URI;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;

/**
 * Root component of a WSDL 2.0 description. It gives access to bindings, services and interfaces,
 * as arrays or looked up by QName, plus the embedded XML schemas and the target namespace.
 */
public interface Description extends WSDLComponent {

    /**
     * Returns all the bindings inside itself
     * 
     * @return the array of bindings in itself
     */
    public Binding[] getBindings();

    /**
     * Returns the bindings inside itself specified by its name
     * 
     * @param bindingName
     *            name of the binding to be retrieved
     * @return the bindings inside itself with the name equals to the given name
     */
    public Binding getBinding(QName bindingName);

    /**
     * Returns all the services embedded inside itself
     * 
     * @return An array of services embedded inside itself
     */
    public Service[] getServices();

    /**
     * Returns the service that has been specified by its name
     * 
     * @param serviceName
     *            name of the service to be retrieved
     * @return A service specified by the given name
     */
    public Service getService(QName serviceName);

    /**
     * Returns an array of interface items embedded inside itself
     * 
     * @return An array of interface items embedded inside itself
     */
    public Interface[] getInterfaces();

    /**
     * Returns the interface that has been specified by its name
     * 
     * @param interfaceName
     *            name of the interface to be retrieved
     * @return the interface specified by the given name
     */
    public Interface getInterface(QName interfaceName);

    /**
     * Returns all the xml schema elements inside itself.
     * 
     * @return the xml schema elements inside itself.
     */
    public XmlSchema[] getXmlSchemas();

    /**
     * Returns the XmlSchemaCollection used for this description's schemas.
     */
    public XmlSchemaCollection getXmlSchemaCollection();

    /**
     * Returns the schemas in String type
     * 
     * @return the schemas in String[] type
     */
    public String[] getStrXmlSchemas();

    /**
     * Sets the target namespace
     * 
     * @param targetNS
     *            the target namespace
     */
    public void setTargetNamespace(URI targetNS);

    /**
     * Returns the target namespace specified by URI type
     * 
     * @return target namespace specified by URI type
     */
    public URI getTargetNamespace();
}
