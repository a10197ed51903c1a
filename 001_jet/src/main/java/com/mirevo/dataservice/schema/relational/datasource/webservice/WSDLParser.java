/*
 * Reads a WSDL 2.0 document with Apache Woden, optionally sending HTTP basic credentials, and
 * copies the parsed model into this package's own Impl classes, returning them together with the
 * resolved policy map. parse first registers one PolicyExtensionDeserializer for every parent type
 * and policy element name so policy elements are captured while reading. It then resolves policy
 * attachments and builds bindings, interfaces and services through the convert methods, plus the
 * list of embedded XML schemas. Copied objects refer to one another by name (QName or message
 * label) rather than by object reference, so a consumer must match names to link a binding
 * operation to its interface operation. All methods are static and keep no state between calls.
 */
package com.mirevo.dataservice.schema.relational.datasource.webservice;

import com.mirevo.dataservice.api.wsdl20.Direction;
import com.mirevo.dataservice.api.wsdl20.ElementDeclaration;
import com.mirevo.webservice.policy.PolicyMap;
import com.mirevo.webservice.policy.parser.PolicyExtensionDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;

import javax.xml.namespace.QName;

import jet.dataengine.api.DSException;

import org.apache.woden.WSDLException;
import org.apache.woden.WSDLFactory;
import org.apache.woden.WSDLReader;
import org.apache.woden.WSDLSource;
import org.apache.woden.internal.ErrorReporterImpl;
import org.apache.woden.schema.Schema;
import org.apache.woden.wsdl20.Binding;
import org.apache.woden.wsdl20.BindingFault;
import org.apache.woden.wsdl20.BindingFaultReference;
import org.apache.woden.wsdl20.BindingMessageReference;
import org.apache.woden.wsdl20.BindingOperation;
import org.apache.woden.wsdl20.Description;
import org.apache.woden.wsdl20.Endpoint;
import org.apache.woden.wsdl20.Interface;
import org.apache.woden.wsdl20.InterfaceFault;
import org.apache.woden.wsdl20.InterfaceFaultReference;
import org.apache.woden.wsdl20.InterfaceMessageReference;
import org.apache.woden.wsdl20.InterfaceOperation;
import org.apache.woden.wsdl20.Service;
import org.apache.woden.wsdl20.extensions.ExtensionRegistry;
import org.apache.woden.wsdl20.extensions.soap.SOAPConstants;
import org.apache.woden.wsdl20.xml.DescriptionElement;
import org.apache.woden.xml.XMLAttr;
import org.apache.ws.commons.schema.XmlSchema;
import org.xml.sax.InputSource;

public class WSDLParser {
	
	/**
	 * Non-static inner class, so creating one needs an enclosing WSDLParser instance. desc is
	 * exposed through the api Description interface although the constructor takes the concrete
	 * DescriptionImpl.
	 */
	public class ParseResult {
		public com.mirevo.dataservice.api.wsdl20.Description desc;
		public PolicyMap policy;
		
		public ParseResult(DescriptionImpl desc, PolicyMap policy) {
			this.desc = desc;
			this.policy = policy;
		}
	}
	
	/**
	 * Reads and validates the WSDL 2.0 document, resolves policy attachments, then copies the
	 * Woden model into this package's own Impl classes. Only WSDLException and failures to open or
	 * read the document with credentials are wrapped in DSException; other runtime exceptions reach
	 * the caller unchanged.
	 */
	public static ParseResult parse(String wsdlFile, String username,
			String password)  throws DSException
	  {
	    PolicyMap policy = null;
	    DescriptionImpl ddesc = null;
	    Description desc = null;

	    try {
	      WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
	      // Turns on Woden's validation of the document as it is read.
	      reader.setFeature("http://ws.apache.org/woden/features/validation", true);

	      // The same deserializer instance is registered for every name and later resolves the
	      // attachments, so policy elements it collects during readWSDL are what
	      // resolvePolicyAttachments works on.
	      PolicyExtensionDeserializer der = new PolicyExtensionDeserializer();
	      ExtensionRegistry registry = new ExtensionRegistry(new ErrorReporterImpl());

	      // register the policy deserializer for every parent type and policy element name
	      for (Class p : (Collection<Class>) PolicyExtensionDeserializer.parentTypes) {
	        for (QName name : (Collection<QName>) PolicyExtensionDeserializer.policyQNames) {
	          registry.registerDeserializer(p, name, der);
	        }
	        for (QName name : (Collection<QName>) PolicyExtensionDeserializer.policyReferenceQNames) {
	          registry.registerDeserializer(p, name, der);
	        }
	      }
	      reader.setExtensionRegistry(registry);

	      // Only username decides the credential path; with a null password the concatenation
	      // still runs and sends the text "null" as the password, because Java string
	      // concatenation renders null that way.
	      if (username != null) {
	        // With credentials the document is read over a connection that sends them as HTTP basic auth.
	        URLConnection conn = new URL(wsdlFile).openConnection();
	        // The header value is "Basic " plus the Base64 of "username:password" in UTF-8, for
	        // example user "u" and password "p" give "u:p", which encodes to "Basic dTpw".
	        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
	        WSDLSource source = reader.createWSDLSource();
	        // The stream alone carries no location, so the base URI is set to let Woden resolve
	        // relative references in the document against wsdlFile.
	        source.setBaseURI(new URI(wsdlFile));
	        // try-with-resources closes the stream as soon as readWSDL returns, so the whole
	        // document must be read inside this block.
	        try (InputStream in = conn.getInputStream()) {
	          source.setSource(new InputSource(in));
	          desc = reader.readWSDL(source);
	        }
	      } else {
	        // Without credentials Woden opens and reads the location itself.
	        desc = reader.readWSDL(wsdlFile);
	      }

	      // Must run after readWSDL has filled the deserializer. The cast relies on the object
	      // Woden returns also implementing DescriptionElement; otherwise a ClassCastException
	      // escapes unwrapped.
	      policy = der.resolvePolicyAttachments((DescriptionElement) desc);
	    }
	    catch (WSDLException | IOException | URISyntaxException e) {
	      e.printStackTrace();

	      // The original exception is kept as the cause of the DSException.
	      throw new DSException(0, e);
	    }

	    DescriptionElement der = desc.toElement();
	    der.getExtensionElements(); der.getExtensionElementsOfType(null);

	    // Each convert call reads desc on its own, so their order does not matter; links between
	    // the results are by name only.
	    BindingImpl[] bindings = convertBindings(desc);
	    InterfaceImpl[] interfaces = convertInterfaces(desc);
	    ServiceImpl[] services = convertServices(desc);

	    ddesc = new DescriptionImpl();
	    ddesc.setBindings(bindings);
	    ddesc.setInterfaces(interfaces);
	    ddesc.setServices(services);
	    ddesc.setTargetNamespace(desc.toElement().getTargetNamespace());
	    
	    // A document without a types element yields an empty schema array rather than null.
	    Schema[] schemas = desc.toElement().getTypesElement() == null ? new Schema[0]
	        : desc.toElement().getTypesElement().getSchemas();
	    ArrayList sl = new ArrayList();
	    for (int i = 0; i < schemas.length; i++) {
	    	// Schemas that have no resolved definition are skipped, as is any schema whose target
	    	// namespace is the XML Schema namespace itself. For example, one inline schema for
	    	// "urn:x" plus an imported XML Schema schema gives a one-element array.
	    	if (schemas[i].getSchemaDefinition() != null
	    			&& !"http://www.w3.org/2001/XMLSchema".equals(schemas[i].getSchemaDefinition().getTargetNamespace())) {
		    	sl.add(schemas[i].getSchemaDefinition());	    		
	    	}
	    }
	    XmlSchema[] schemaAry = new XmlSchema[sl.size()];
	    sl.toArray(schemaAry);
	    ddesc.setXmlSchemas(schemaAry);

	    return (new WSDLParser()).new ParseResult(ddesc, policy);
	  }

	  /**
	   * The result array is parallel to Woden's services by index.
	   */
	  private static ServiceImpl[] convertServices(Description desc) {
	    Service[] source = desc.getServices();
	    ServiceImpl[] target = new ServiceImpl[source.length];
	    for (int i = 0; i < target.length; i++) {
	      target[i] = convertService(source[i]);
	    }
	    return target;
	  }

	  private static ServiceImpl convertService(Service s) {
	    ServiceImpl si = new ServiceImpl();
	    // The service keeps only the QName of its interface; the matching InterfaceImpl has to be
	    // found by that name.
	    si.setInterfaceName(s.getInterface().getName());
	    si.setName(s.getName());
	    Endpoint[] ends = s.getEndpoints();
	    EndpointImpl[] dends = new EndpointImpl[ends.length];
	    for (int i = 0; i < dends.length; i++) {
	      dends[i] = new EndpointImpl();
	      // Each endpoint records its binding by QName and its own name as the string form of
	      // Woden's name.
	      dends[i].setBindingName(ends[i].getBinding().getName());
	      dends[i].setName(ends[i].getName().toString());
	      dends[i].setAddress(ends[i].getAddress());
	    }
	    si.setEndpoints(dends);
	    return si;
	  }

	  private static InterfaceImpl[] convertInterfaces(Description desc) {
	    Interface[] source = desc.getInterfaces();
	    InterfaceImpl[] target = new InterfaceImpl[source.length];
	    for (int i = 0; i < source.length; i++) {
	      target[i] = new InterfaceImpl();
	      target[i].setName(source[i].getName());
	      // Faults are copied from Woden's getAllInterfaceFaults call, not from the operations
	      // below.
	      target[i].setInterfaceFaults(getAllInterfaceFaults(source[i]));
	      target[i].setInterfaceOperations(convertInterfaceOperations(source[i]));
	    }

	    return target;
	  }

	  private static InterfaceOperationImpl[] convertInterfaceOperations(Interface source)
	  {
	    InterfaceOperation[] ios = source.getInterfaceOperations();
	    InterfaceOperationImpl[] dios = new InterfaceOperationImpl[ios.length];
	    for (int j = 0; j < ios.length; j++) {
	      dios[j] = new InterfaceOperationImpl();
	      dios[j].setName(ios[j].getName());
	      dios[j].setMessageExchangePattern(ios[j].getMessageExchangePattern());
	      dios[j].setStyle(ios[j].getStyle());

	      // Fault references keep only the fault's name and message label, so they are matched
	      // back to the interface faults set above by name.
	      dios[j].setInterfaceFaultReferences(convertInterfaceFaultReferences(ios[j]));

	      dios[j].setInterfaceMessageReferences(convertInterfaceMessageReferences(ios[j]));
	    }

	    return dios;
	  }

	  private static InterfaceFaultReferenceImpl[] convertInterfaceFaultReferences(InterfaceOperation iop) {
	    InterfaceFaultReference[] refs = iop.getInterfaceFaultReferences();
	    InterfaceFaultReferenceImpl[] drefs = new InterfaceFaultReferenceImpl[refs.length];
	    for (int i = 0; i < drefs.length; i++) {
	      drefs[i] = new InterfaceFaultReferenceImpl();
	      drefs[i].setDirection(convertDirection(refs[i].getDirection()));
	      drefs[i].setInterfaceFaultName(refs[i].getInterfaceFault().getName());
	      drefs[i].setMessageLabel(refs[i].getMessageLabel().toString());
	    }
	    return drefs;
	  }

	  /**
	   * Any Woden direction other than IN becomes OUT. A null direction throws
	   * NullPointerException at the equals call.
	   */
	  private static Direction convertDirection(org.apache.woden.wsdl20.enumeration.Direction direction)
	  {
	    if (direction.equals(org.apache.woden.wsdl20.enumeration.Direction.IN)) {
	      return Direction.IN;
	    }

	    return Direction.OUT;
	  }

	  private static InterfaceMessageReferenceImpl[] convertInterfaceMessageReferences(InterfaceOperation iop)
	  {
	    InterfaceMessageReference[] refs = iop.getInterfaceMessageReferences();
	    InterfaceMessageReferenceImpl[] drefs = new InterfaceMessageReferenceImpl[refs.length];
	    for (int i = 0; i < refs.length; i++) {
	      drefs[i] = new InterfaceMessageReferenceImpl();
	      drefs[i].setDirection(convertDirection(refs[i].getDirection()));
	      drefs[i].setMessageContentModel(refs[i].getMessageContentModel());
	      drefs[i].setMessageLabel(refs[i].getMessageLabel().toString());

	      drefs[i].setElementDeclaration(convertElementDeclaration(refs[i].getElementDeclaration()));
	    }

	    return drefs;
	  }

	  private static ElementDeclaration convertElementDeclaration(org.apache.woden.wsdl20.ElementDeclaration ed)
	  {
	    // A message or fault with no element declaration stays null instead of becoming an empty
	    // ElementDeclarationImpl.
	    if (ed == null) {
	      return null;
	    }
	    ElementDeclarationImpl de = new ElementDeclarationImpl();
	    // Only the element's QName is copied; no type or schema details are carried over.
	    de.setName(ed.getName());
	    return de;
	  }

	  private static InterfaceFaultImpl[] getAllInterfaceFaults(Interface inf) {
	    InterfaceFault[] fs = inf.getAllInterfaceFaults();
	    InterfaceFaultImpl[] dfs = new InterfaceFaultImpl[fs.length];
	    for (int j = 0; j < dfs.length; j++) {
	      dfs[j] = new InterfaceFaultImpl(); dfs[j].setName(fs[j].getName());
	      dfs[j].setMessageContentModel(fs[j].getMessageContentModel());
	      dfs[j].setElementDeclaration(convertElementDeclaration(fs[j].getElementDeclaration()));
	    }

	    return dfs;
	  }

	  private static BindingImpl[] convertBindings(Description desc) {
	    Binding[] source = desc.getBindings();
	    BindingImpl[] target = new BindingImpl[source.length];
	    for (int i = 0; i < target.length; i++) {
	      target[i] = new BindingImpl();
	      target[i].setName(source[i].getName());
	      target[i].setInterfaceName(source[i].getInterface().getName());

	      target[i].setType(source[i].getType());
	      // Reads the SOAP version from the binding element's SOAP version extension attribute.
	      // When that attribute is absent, setSoapVersion is never called and the BindingImpl
	      // keeps whatever value it starts with.
	      XMLAttr soapVersionAttr = source[i].toElement().getExtensionAttribute(SOAPConstants.Q_ATTR_SOAP_VERSION);

	      if (soapVersionAttr != null) {
	        // The attribute content is cast to String, so a content object of another type would
	        // throw ClassCastException here.
	        String soapVersion = (String)soapVersionAttr.getContent();
	        target[i].setSoapVersion(soapVersion);
	      }

	      target[i].setBindingFaults(convertBindingFaults(source[i]));
	      target[i].setBindingOperations(convertBindingOperations(source[i]));
	    }

	    return target;
	  }

	  private static BindingOperationImpl[] convertBindingOperations(Binding binding)
	  {
	    BindingOperation[] bs = binding.getBindingOperations();
	    BindingOperationImpl[] dbs = new BindingOperationImpl[bs.length];
	    for (int i = 0; i < bs.length; i++) {
	      dbs[i] = new BindingOperationImpl();
	      // A binding operation is tied to its interface operation only through that operation's
	      // QName.
	      dbs[i].setRefName(bs[i].getInterfaceOperation().getName());

	      dbs[i].setBindingFaultReferences(convertBindingFaultReferences(bs[i]));

	      dbs[i].setBindingMessageReferences(convertBindingMessageReferences(bs[i]));
	    }
	    return dbs;
	  }

	  private static BindingMessageReferenceImpl[] convertBindingMessageReferences(BindingOperation bop) {
	    BindingMessageReference[] bms = bop.getBindingMessageReferences();
	    BindingMessageReferenceImpl[] dbms = new BindingMessageReferenceImpl[bms.length];
	    for (int i = 0; i < bms.length; i++) {
	      dbms[i] = new BindingMessageReferenceImpl();
	      // Binding message references keep only the message label of the interface message
	      // reference they bind, for example "In" or "Out".
	      dbms[i].setMessageLabel(bms[i].getInterfaceMessageReference().getMessageLabel().toString());
	    }

	    return dbms;
	  }

	  private static BindingFaultReferenceImpl[] convertBindingFaultReferences(BindingOperation bop) {
	    BindingFaultReference[] bfrs = bop.getBindingFaultReferences();
	    BindingFaultReferenceImpl[] dbfrs = new BindingFaultReferenceImpl[bfrs.length];
	    for (int i = 0; i < bfrs.length; i++) {
	      dbfrs[i] = new BindingFaultReferenceImpl();
	      // A binding fault reference is identified by the pair of interface fault name and
	      // message label, both read through its interface fault reference.
	      dbfrs[i].setInterfaceFaultReferenceName(bfrs[i].getInterfaceFaultReference().getInterfaceFault().getName());

	      dbfrs[i].setMessageLabel(bfrs[i].getInterfaceFaultReference().getMessageLabel().toString());
	    }
	    return dbfrs;
	  }

	  private static BindingFaultImpl[] convertBindingFaults(Binding binding) {
	    BindingFault[] bfs = binding.getBindingFaults();
	    BindingFaultImpl[] dbfs = new BindingFaultImpl[bfs.length];
	    for (int i = 0; i < bfs.length; i++) {
	      dbfs[i] = new BindingFaultImpl();
	      // Binding faults carry only the name of the interface fault they bind.
	      dbfs[i].setInterfaceFaultName(bfs[i].getInterfaceFault().getName());
	    }
	    return dbfs;
	  }

	  /**
	   * Parses a fixed local path without credentials. ParseResult does not override toString, so
	   * the printout shows the default object identity, not the parsed content.
	   */
	  public static void main(String[] args) throws DSException {
	    ParseResult result = WSDLParser.parse("c://temp/Sample.wsdl", null, null);
	    System.out.println(result);
	  }
}
