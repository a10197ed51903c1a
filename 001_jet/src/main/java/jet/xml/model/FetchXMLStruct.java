/*
 * Parses an XML document with SAX and builds a structure tree of ElementNode objects rather than a
 * content tree. Sibling elements with the same name are merged into one node, and each node
 * gathers the local names of the attributes on every occurrence plus a flag for non-blank text.
 * The stack shared by startElement, endElement and characters holds the path of currently open
 * elements. fetch drives the parse and returns the last node popped, which after a complete parse
 * is the document element.
 */
package jet.xml.model;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jet.log.JRLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class FetchXMLStruct  extends DefaultHandler
{
	/**
	 * A new stack is created in startDocument, so each parse starts with an empty path.
	 */
	private Stack nodeStack;	// natural sequence of xml elements
	/**
	 * This is overwritten at every endElement and holds the document element only after the last
	 * end tag.
	 */
	private ElementNode rootNode = null;
	private static JRLogger logger = JRLogger.getLogger(FetchXMLStruct.class.getName());
	
	public FetchXMLStruct() {}
	
	public void startDocument() throws SAXException {
		nodeStack = new Stack();
    }
	
	public void endDocument() throws SAXException {
    }
	
	public void startElement(String nsUri, String localName, String qName, Attributes atts) throws SAXException {
    	ElementNode elem = null;
    	boolean existed = false;
    	String name = resolveName(localName, qName);
    	// Reuses an existing child of the same name under the current parent, so repeated elements
    	// only add attributes to one node.
    	if (!nodeStack.empty()) {
    		elem = ((ElementNode)nodeStack.peek()).findChildByName(name);
    		existed = elem != null;
    	}
    	if (elem == null) 
			elem = new ElementNode(name);
		
		if (atts != null) {
    		Attributes attrs = atts;
    		for (int i=0, len=attrs.getLength(); i<len; i++) {
    			String attrLocalName = attrs.getLocalName(i);
    			// When namespace processing is off, the local name is empty, so the qualified name
    			// is used instead and its prefix is stripped below. For example, "xlink:href"
    			// becomes "href".
    			if ("".equals(attrLocalName))
    				attrLocalName = attrs.getQName(i);
    			if (attrLocalName.lastIndexOf(":") > -1)
    				attrLocalName = attrLocalName.substring(attrLocalName.lastIndexOf(":") + 1);
    			elem.addAttribute(attrLocalName);
    		}
    	}
    	
    	// Only newly created nodes are appended to the parent. The first element has no parent and
    	// is reached later through rootNode.
    	if (!existed && !nodeStack.empty())
    			((ElementNode)nodeStack.peek()).appendChild(elem);
    	// Reused nodes are pushed too, so every endElement pops the node its start tag pushed.
    	nodeStack.push(elem);
    }
	
	public void endElement(String nsUri, String localName, String qName) throws SAXException {
    	String name = resolveName(localName, qName);
		// This check runs only when assertions are enabled; the pop happens either way.
		assert((((ElementNode)nodeStack.peek()).getName().equals(name)))
			: "Stack " + nodeStack.peek() + " not equal to end Element " + name + " !!";
		rootNode = (ElementNode)nodeStack.pop();
    }
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch, start, length);
		// Whitespace-only text, such as indentation between tags, does not mark a node as having
		// data.
		if (s.trim().length() > 0) {
			((ElementNode)nodeStack.peek()).setHaveData();
		}
    }
	
	public void processingInstruction(String target, String data) throws SAXException {
    }
    
    /**
     * Rethrowing turns recoverable parser errors into failures that end the parse, which fetch
     * then catches and logs.
     */
    public void error(SAXParseException e) throws SAXParseException { throw e; }
    
	public void warning(SAXParseException e) throws SAXParseException {
		// Warnings are logged at error level and do not stop the parse.
		if (logger.isErrorEnabled())
    		logger.error(e.getMessage() + 
    						"\n** Warning" + 
    						", line " + 
    						e.getLineNumber() + 
    						", uri " + 
    						e.getSystemId());
    }
	
    // uses the local name, or the qualified name without its prefix when the local name is empty
	private static String resolveName(String localName, String qName) {
		String result = localName;
		if ("".equals(result)) {
			if (qName.lastIndexOf(":") > -1) 
				result = qName.substring(qName.lastIndexOf(":") + 1);
			else
				result = qName;
		}
		
		return result;
	}

	public ElementNode getRootNode() {
    	return rootNode;
    }
    
    /**
     * If parsing fails before any element closes, this returns null. If it fails partway, it
     * returns whichever node closed last, which need not be the document element.
     */
    public static ElementNode fetch(String uri) {
		FetchXMLStruct handler = new FetchXMLStruct();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Disables external entities and external DTD loading. If the factory rejects one
			// feature, the features after it in this block are not set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception ignored) {
			// the parser does not support these features
		}
		try {
			SAXParser parser = factory.newSAXParser();
			String uriLower = uri.toLowerCase();
			// Strings starting with file:, ftp: or http: in any case are parsed as URIs; anything
			// else is opened as a local file path.
			if (uriLower.startsWith("file:") || uriLower.startsWith("ftp:") || uriLower.startsWith("http:"))
				parser.parse(uri, handler);
			else
				parser.parse(new File(uri), handler);
		}
		catch (SAXParseException ex) {
			if (logger.isErrorEnabled())
				logger.error("xmlParser" + 
								"\n** Parsing error" + 
								", line " + 
								ex.getLineNumber() + 
								", uri " + 
								ex.getSystemId() + "\n" +
								"\t" + 
								ex.getMessage());
			// Logs the wrapped cause when the SAX exception carries one, otherwise the exception
			// itself.
			Exception e = ex;
			if (ex.getException() != null)
				e = ex.getException();
			if (logger.isErrorEnabled())
				logger.error("", e);
		}
		catch (SAXException ex) {
			Exception e = ex;
			if (ex.getException() != null)
				e = ex.getException();
			if (logger.isErrorEnabled())
				logger.error("", e);
		}
		catch (ParserConfigurationException ex) {
			if (logger.isErrorEnabled())
				logger.error("", ex);
		}
		catch (IOException ex) {
			if (logger.isErrorEnabled())
				logger.error("", ex);
		}
		return handler.getRootNode();
    }
}
