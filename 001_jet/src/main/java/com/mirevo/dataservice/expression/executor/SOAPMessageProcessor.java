/*
 * Builds a SOAP request from a DOM element and sends it to a list of endpoints in turn until one
 * answers without a fault. Along the way it can apply WS-Security for each endpoint and decrypt
 * the reply, then returns the reply body as indented XML-like text. getResult drives the exchange.
 * buildBodyElement and copyChildNodes copy the element, its attributes and namespace declarations
 * into the SOAP body, with lookupAttrNamespace resolving prefixes, while appendNodes and
 * escapeMarkup turn node lists into text for logging and for the result. All members are static.
 */
package com.mirevo.dataservice.expression.executor;

import com.mirevo.webservice.security.api.WSSecurityContext;
import com.mirevo.webservice.security.api.WSSecurityProcessor;
import com.mirevo.webservice.security.api.WSSecurityProcessorFactory;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.dom.DOMSource;

import jet.dataengine.api.DSException;
import jet.log.JRLogger;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SOAPMessageProcessor {

    /**
     * URI and wsSecurityCtx are parallel: wsSecurityCtx[i] is used for URI[i], so a non-null
     * context array must be at least as long as URI. A null URI gives error 3093, a failure at the
     * last endpoint gives 3092, and an empty URI array ends at 3096.
     */
    public static String getResult(QName queryQName, String[] URI, Element part, WSSecurityContext[] wsSecurityCtx) throws DSException {
	long beginTime=System.currentTimeMillis();
	long elapsed;
	String security = "";
	WSSecurityProcessor processor = null;
	Element em = null;
	String[] operations = null;
	SOAPConnectionFactory soapConnectionFactory = null;
	SOAPConnection connection = null;
	try {
	    // The connection is created outside the main try so that the finally block can close it; a
	    // failure here becomes error 3091.
	    soapConnectionFactory = SOAPConnectionFactory.newInstance();
	    connection = soapConnectionFactory.createConnection();
	} catch (SOAPException se) {
	    
	    throw new DSException(3091);
	}
	try {
	    MessageFactory messageFactory = MessageFactory.newInstance();
	    SOAPMessage message = messageFactory.createMessage();
	    SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
	    envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
	    envelope.addNamespaceDeclaration("xsi","http://www.w3.org/2001/XMLSchema-instance");
	    envelope.addNamespaceDeclaration("enc","http://schemas.xmlsoap.org/soap/encoding/");
	    envelope.addNamespaceDeclaration("env","http://schemas.xmlsoap.org/soap/envelop/");
	    envelope.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
	    SOAPBody body = message.getSOAPBody();
	    SOAPElement operation = null;
	    MimeHeaders header = message.getMimeHeaders();
	    // The SOAPAction header is the local part of the query name, e.g. "getData" for
	    // {urn:x}getData.
	    header.addHeader("SOAPAction", queryQName.getLocalPart());
	    // Without a part element the body is sent empty.
	    if (part != null) {
		buildBodyElement(body,operation,part,envelope);
	    }
	    log.debug("***SOAP request message without security info is as follows:" + "\n" + _appendSOAPMessageText(message,true));
	    if (URI != null) {
		int lastServerCode = URI.length - 1;
		int serverCode = 0;
		String returnValue="";
		// Security processing changes the envelope's document in place, so a deep copy of the
		// unsecured envelope is kept. Each later attempt restores from it, and the next endpoint
		// never receives the previous endpoint's security additions.
		Node unsecuredEnvelope = envelope.cloneNode(true);
		boolean secured = false;
		// try each endpoint in turn until one answers without a fault
		for (; serverCode <= lastServerCode; serverCode++) {
		    // Reset on every attempt so that a reply from an endpoint without a context is not
		    // decrypted with an earlier endpoint's processor.
		    processor = null;
		    if (secured) {
			message.getSOAPPart().setContent(new DOMSource(unsecuredEnvelope.cloneNode(true)));
			// setContent replaces the part's document, so the old envelope reference would point
			// at the discarded copy and must be fetched again.
			envelope = message.getSOAPPart().getEnvelope();
			secured = false;
		    }
		    // Security is applied to a copy of the unsecured envelope on each attempt whose context is non-null.
		    if (wsSecurityCtx != null) {
			if (wsSecurityCtx[serverCode] != null) {
			    log.debug("***Handling SOAP request message with security info.");
			    processor = WSSecurityProcessorFactory.create(wsSecurityCtx[serverCode]);
			    processor.doSecurity(envelope.getOwnerDocument());
			    secured = true;
			}
		    }
		    try {
			// saveChanges is called before sending so that the headers and content reflect the
			// security changes.
			message.saveChanges();
			log.debug("The uri is :" + URI[serverCode]);
			log.debug("***SOAP request message with security info is as follows:" + "\n" + _appendSOAPMessageText(message,true));
			SOAPMessage response = connection.call(message, URI[serverCode]);
			if (!response.getSOAPBody().hasFault()) {
			    log.debug("***We get the original response message(not decrypted)," + "as follows:" + "\n" + _appendSOAPMessageText(response,true));
			    if (processor != null) {
				SOAPEnvelope envelopeResp = response.getSOAPPart().getEnvelope();
				processor.decrypt(envelopeResp.getOwnerDocument());
				response.saveChanges();
				// A reply that is clean before decryption can still carry a fault once decrypted;
				// it is treated like any other fault.
				if (response.getSOAPBody().hasFault()) {
				    log.error("***We get the fault response message(after decrypting)," + "as follows:" + "\n" + _appendSOAPMessageText(response,true));
				    throw new SOAPException();
				}
			    }
			    response.saveChanges();
			    log.debug("***We get the final response message(which was decryped)," + "as follows:" + "\n" + _appendSOAPMessageText(response,true) + "\n");
			    // The returned text holds only the body's children (false), not the whole envelope
			    // that the debug logs show.
			    returnValue = _appendSOAPMessageText(response,false);
			    log.debug("***We get the final response message  which we use to generate the report,"  + "as follows:" + "\n" + returnValue);
                        return returnValue;

			} else {
			    log.error("***We get the fault response message," + "as follows:" + "\n" + _appendSOAPMessageText(response,true));
			    throw new SOAPException();
			}
		    } catch (SOAPException soapException) {
			// A failure at any endpoint but the last is swallowed and the loop moves on. With
			// three URIs where the first two fault and the third answers, the third's text is
			// returned; if the third also faults, its SOAPException is wrapped in 3092.
			if (serverCode != lastServerCode) {
			} else {
			    throw new DSException(3092,soapException);
			}
		    }
		}
	    } else {
		throw new DSException(3093);
	    }
	} catch (SOAPException soapException) {
	    // Catches SOAPExceptions raised outside the per-endpoint try, such as while building the
	    // body or restoring the envelope.
	    throw new DSException(3094,new String[] {" Details are :" + soapException.getMessage()},soapException);
	} finally {
	    // The connection is closed on success as well, and the logged time covers every attempt. A
	    // close failure throws 3095, which replaces any result or exception already on its way
	    // out.
	    try {
		if (connection != null) {
		    connection.close();
		    elapsed = System.currentTimeMillis() - beginTime;
		    log.debug("***Soap response time :" + elapsed + "ms");
		}
	    } catch (SOAPException soapException) {
		throw new DSException(3095,new String[] {" Details are :" + soapException.getMessage()},soapException);
	    }
	}
	// Reached only when URI is an empty array, since every non-empty run either returns or throws
	// inside the loop.
	throw new DSException(3096);
    }

    /**
     * With type true the whole SOAP part, envelope included, is rendered; with false only the
     * body's children are. Rendering starts at depth 0.
     */
    private static String _appendSOAPMessageText(SOAPMessage message, boolean type) throws SOAPException {
		SOAPPart soapPart = null;
		NodeList nl = null;
		StringBuffer value = new StringBuffer();
		soapPart = message.getSOAPPart();
		if (type==true){
			nl=soapPart.getChildNodes();
		}else{
			SOAPBody soapBody = message.getSOAPBody();
			nl=soapBody.getChildNodes();
		}
		value = appendNodes(nl,value,0);
	return value.toString();
    }

    /**
     * The partElement argument is overwritten by the new body child. Prefixed and unprefixed root
     * names follow separate branches because their namespace comes from different places.
     */
    private static void buildBodyElement(SOAPBody body, SOAPElement partElement, Element responsePartElement, SOAPEnvelope envelope) throws SOAPException {
	String partNodename = null;
	String partPrefix = null;
	String partLocalName = null;
	String attrNodeName = null;
	String attrNodeValue = null;
	String attrPrefix = null;
	String attrLocalName = null;
	Attr attr = null;
	partNodename = responsePartElement.getNodeName();
	// For a prefixed name, the namespace URI comes from xmlns:prefix on this element, an ancestor
	// or the envelope. For example, "ns1:getData" splits into "ns1" and "getData".
	if (partNodename.contains(":")) {
	    String[] temp = partNodename.split(":");
	    partPrefix = temp[0];
	    partLocalName = temp[1];
	    Name partName = envelope.createName(partLocalName, partPrefix, lookupAttrNamespace(responsePartElement, body, partPrefix));
	    partElement = body.addChildElement(partName);
	    if (responsePartElement.hasAttributes()) {
		NamedNodeMap nodeMap = responsePartElement.getAttributes();
		int attrListLength=nodeMap.getLength();
		for (int k = 0; k < attrListLength; k++) {
		    attr = (Attr) nodeMap.item(k);
		    attrNodeName = attr.getName();
		    attrNodeValue = attr.getValue();
		    if (attrNodeName.contains(":")) {
			String[] attrTemp = attrNodeName.split(":");
			attrPrefix = attrTemp[0];
			attrLocalName = attrTemp[1];
			// Prefix declarations are copied except the one for the element's own prefix, which
			// createName already bound. For ns1:getData, xmlns:ns1 is skipped and xmlns:ns2 is
			// copied; other prefixed attributes get their namespace through lookupAttrNamespace.
			if (!attrLocalName.equals(partPrefix) && attrPrefix.equals("xmlns")) {
			    partElement.addNamespaceDeclaration(attrLocalName, attrNodeValue);
			} else if (!attrPrefix.equals("xmlns")) {
			    partElement.addAttribute(new QName(lookupAttrNamespace(responsePartElement, partElement, attrPrefix), attrLocalName, attrPrefix), attrNodeValue);
			}
		    } else {
			QName qn = new QName(attrNodeName);
			partElement.addAttribute(qn, attrNodeValue);
		    }
		}
	    }
	} else {
	    // The default namespace is read only from the element's own xmlns attribute, giving ""
	    // when there is none; ancestors are not consulted.
	    String uri = getDefaultNamespace(responsePartElement);
	    Name partName = envelope.createName(partNodename, "", uri);
	    partElement = body.addChildElement(partName);
	    if (responsePartElement.hasAttributes()) {
		NamedNodeMap nodeMap = responsePartElement.getAttributes();
		int attrLength = nodeMap.getLength();
		for (int j = 0; j < attrLength; j++) {
		    attr = (Attr) nodeMap.item(j);
		    attrNodeName = attr.getName();
		    attrNodeValue = attr.getValue();
		    if (attrNodeName.contains(":")) {
			String[] attrTemp = attrNodeName.split(":");
			attrPrefix = attrTemp[0];
			attrLocalName = attrTemp[1];
			if (attrPrefix.equals("xmlns")) {
			    partElement.addNamespaceDeclaration(attrLocalName, attrNodeValue);
			} else {
			    partElement.addAttribute(new QName(lookupAttrNamespace(responsePartElement, partElement, attrPrefix), attrLocalName, attrPrefix), attrNodeValue);
			}
		    } else {
			// The bare xmlns attribute is not copied because it already supplied the element's
			// namespace.
			if (!attrNodeName.equals("xmlns")) {
			    QName qn = new QName(attrNodeName);
			    partElement.addAttribute(qn, attrNodeValue);
			}
		    }
		}
	    }
	}
	if (responsePartElement.hasChildNodes()) {
	    copyChildNodes(partElement,responsePartElement);
	}
    }

    /**
     * Returns the value of the first attribute named exactly xmlns, or "" when the element has
     * none.
     */
    private static String getDefaultNamespace(Element responsePartElement) {
	String uri = "";
	String attrNodeName = null;
	String attrNodeValue = null;
	Attr attr = null;
	if (responsePartElement.hasAttributes()) {
	    NamedNodeMap nodeMap = responsePartElement.getAttributes();
	    int attrLength = nodeMap.getLength();
	    for (int m = 0; m < attrLength; m++) {
		attr = (Attr) nodeMap.item(m);
		attrNodeName = attr.getName();
		attrNodeValue = attr.getValue();
		if (attrNodeName.equals("xmlns")) {
		    uri = attrNodeValue;
		    return uri;
		}
	    }
	}
	return uri;
    }

    /**
     * Scans only the given attribute map for xmlns:partPrefix and returns null if it is absent;
     * prefixes declared on ancestors are not seen.
     */
    private static Attr findPrefixDeclaration(String partPrefix, NamedNodeMap nodeMap) {
	String attrNodeName = null;
	String attrNodeValue = null;
	String attrPrefix = null;
	String attrLocalName = null;
	Attr attr = null;
	int length = nodeMap.getLength();
	for (int l = 0; l < length; l++) {
	    attr = (Attr) nodeMap.item(l);
	    attrNodeName = attr.getName();
	    if (attrNodeName.contains(":")) {
		String[] attrTemp = attrNodeName.split(":");
		attrPrefix = attrTemp[0];
		attrLocalName = attrTemp[1];
		if (attrLocalName.equals(partPrefix) && attrPrefix.equals("xmlns")) {
		    return attr;
		}
	    }
	}
	return null;
    }

    /**
     * Copies the children of responsePartElement under partElement, recursing into child elements.
     * partElement is reassigned to each new copy, and the method returns the last element created,
     * or the original target when there were no child elements.
     */
    private static SOAPElement copyChildNodes(SOAPElement partElement, Element responsePartElement) throws SOAPException {
	String partNodeName = null;
	String partNodeValue=null;
	String attrNodeName = null;
	String attrNodeValue = null;
	String partPrefix = null;
	String partLocalName = null;
	String attrPrefix = null;
	String attrLocalName = null;
	Element element = null;
	SOAPElement parentCopy = partElement;
	NodeList partLst = responsePartElement.getChildNodes();
	int length = partLst.getLength();
	for (int j = 0; j < length; j++) {
	    Node item = partLst.item(j);
	    if (item.getNodeType() == Node.TEXT_NODE) {
		// Text is trimmed, and whitespace-only text between elements is dropped; "  42 \n" becomes
		// "42". Text is always added to the original target, parentCopy.
		partNodeValue = ((Text) item).getTextContent().trim();
		if (!partNodeValue.equals("") && null != partNodeValue) {
		    parentCopy.addTextNode(partNodeValue);
		}
	    }
	    if (item.getNodeType() == Node.ELEMENT_NODE) {
		element = (Element) item;
		partNodeName = element.getNodeName();
		Attr attr = null;
		if (partNodeName.contains(":")) {
		    String[] partTemp = partNodeName.split(":");
		    // The first child element goes under partElement. Each later sibling goes under the
		    // previous copy's parent, which is the same target, so for <a><b/><c/></a> both b and
		    // c land directly under the copy of a.
		    if(element.getParentNode().equals(responsePartElement) && !getFirstChildElement(responsePartElement).equals(element)){
			partElement = partElement.getParentElement().addChildElement(partTemp[1], partTemp[0]);
		    }else{
			partElement = partElement.addChildElement(partTemp[1], partTemp[0]);
		    }		    
		} else {
		    if(element.getParentNode().equals(responsePartElement) && !getFirstChildElement(responsePartElement).equals(element)){
			partElement = partElement.getParentElement().addChildElement(partNodeName);
		    }else{
			partElement = partElement.addChildElement(partNodeName);
		    }
		}
		if (element.hasAttributes()) {
		    NamedNodeMap nodeMap = element.getAttributes();
		    int lengthOfAttr = nodeMap.getLength();
		    for (int k = 0; k < lengthOfAttr; k++) {
			attr = (Attr) nodeMap.item(k);
			attrNodeName = attr.getName();
			attrNodeValue = attr.getValue();
			if (attrNodeName.contains(":")) {
			    String[] temp = attrNodeName.split(":");
			    partPrefix = temp[0];
			    partLocalName = temp[1];
			    if (partPrefix.equals("xmlns")) {
				partElement = partElement.addNamespaceDeclaration(partLocalName, attrNodeValue);
			    } else {
				// The attribute's namespace is resolved from the source element first, then from
				// the new SOAP element's scope.
				partElement = partElement.addAttribute(new QName(lookupAttrNamespace(element, partElement, partPrefix), partLocalName, partPrefix), attrNodeValue);
			    }
			} else {
			    QName qn = new QName(attrNodeName);
			    partElement = partElement.addAttribute(qn, attrNodeValue);
			}
		    }
		}
		if (element.hasChildNodes()) {
		    copyChildNodes(partElement, element);
		}
	    }
	}
	return partElement;
    }
    
    /**
     * Skips text and other non-element nodes; returns null when there is no child element.
     */
    private static Element getFirstChildElement(Element element){
	Element ele=null;
	if(element.hasChildNodes()){
	    NodeList nodeList=element.getChildNodes();
	    int length=nodeList.getLength();
	    for(int j=0;j<length;j++){
		Node node=nodeList.item(j);
		if(node.getNodeType()==Node.ELEMENT_NODE){
		    ele=(Element)node;
		    return ele;
		}
	    }
	}
	return ele;
    }

    /**
     * count is the nesting depth and sets the indent, e.g. count 2 gives "\t\t". Each element is
     * written as an opening tag with its attributes, then its children at count+1, then a closing
     * tag on its own line, so empty elements still get both tags. The same buffer is returned.
     */
    private static StringBuffer appendNodes(NodeList nodeList, StringBuffer value, int count) {
	int length = nodeList.getLength();
	String emptySpace=new String("");
	StringBuffer buffer=new StringBuffer("");
	for (int x = 0; x < count; x++) {
	    emptySpace = buffer.append("\t").toString();
	}
	for (int i = 0; i < length; i++) {
	    Node item = nodeList.item(i);
	    if (item.getNodeType() == Node.TEXT_NODE) {
		String partNodeValue=((Text) item).getTextContent().trim();
		if (!partNodeValue.equals("") && partNodeValue!=null) {
		    value.append("\n").append(emptySpace).append(escapeMarkup(partNodeValue));
		}
	    }
	    if (item.getNodeType() == Node.ELEMENT_NODE) {
		Element element = (Element)item;
		String partNodeName = element.getNodeName();
		value.append("\n").append(emptySpace).append("<"+partNodeName);
		if(element.hasAttributes()){
		    NamedNodeMap nodeMap=element.getAttributes();
		    int lengthOfAttr=nodeMap.getLength();
		    // Attributes are written in the reverse of NamedNodeMap order.
		    for(int n=lengthOfAttr-1; n >= 0;n--){
			Attr attr = (Attr) nodeMap.item(n);
			String attrNodeName = attr.getName();
			String attrNodeValue = attr.getValue();
			value.append(" "+attrNodeName+"="+"\""+escapeMarkup(attrNodeValue)+"\"");
		    }		    
		}
		value.append(">");
		if(element.hasChildNodes()){
		    appendNodes(element.getChildNodes(),value,count+1);
		}
		value.append("\n").append(emptySpace).append("</"+partNodeName+">");
	    }
	}
	return value;
    }

    /**
     * Returns the namespace URI bound to prefix for an attribute of element, looking at the
     * element's own declarations, then its DOM ancestors, then the target SOAP element's scope.
     */
    private static String lookupAttrNamespace(Element element, SOAPElement target, String prefix) {
	// Returns null when none of the three scopes binds the prefix.
	Attr decl = element.hasAttributes() ? findPrefixDeclaration(prefix, element.getAttributes()) : null;
	if (decl != null) {
	    return decl.getValue();
	}
	String uri = element.lookupNamespaceURI(prefix);
	if (uri == null) {
	    uri = target.getNamespaceURI(prefix);
	}
	return uri;
    }

    /**
     * Replaces markup characters in text with their entity references.
     */
    private static String escapeMarkup(String text) {
	// & is replaced first so that the entities produced by the later replacements are not escaped
	// again; "a<b & c" becomes "a&lt;b &amp; c". Apostrophes are left as they are.
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private SOAPMessageProcessor() {
    }

    /**
     * A single static logger shared by every call, including the debug dumps of each request and
     * response.
     */
    private static JRLogger log = JRLogger.getLogger(SOAPMessageProcessor.class.getName());
}
