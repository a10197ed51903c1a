package jet.universe.xml;

import javax.xml.namespace.QName;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.xml.MetadataContainerImpl;

/**
 * A class to describe element reference. The referred element is looked up
 * by QName in the enclosing metadata container.
 */
public class XMLRefElement extends XMLLocalElement {

	private XMLElement referredElement;
	
	public XMLRefElement() {
		super();
	}
	
	public XMLRefElement(String refName) {
		super(refName);
	}
	
	public XMLRefElement(QName qname) {
		super(qname);
	}
	
	void init() {
		super.init();
		type.setEditFlag(0);
		array.setEditFlag(0);
		arraydelimiter.setEditFlag(0);
		def.setEditFlag(0);
		fix.setEditFlag(0);
	}
	
	/**
	 * Set the referred element
	 * @param elt The referred element of this element.
	 */
	public void setReferdElement(XMLElement elt) {
		// A value set here bypasses the container lookup. Passing null lets the next get look the
		// element up again.
		referredElement = elt;
	}

	/**
	 * @see jet.dataengine.api.datasource.xml.ElementNode#isReference()
	 */
	public boolean isReference() {
		return true;
	}
	
	/**
	 * Get the referred element
	 * @return The referred element of this element.
	 */
	public XMLElement getReferdElement() throws DSException {
		// The lookup runs once and its result is cached, so later changes in the container are not
		// seen.
		if (referredElement == null) {
			JetContainable parent = getParent();
			// This element must sit under a MetadataContainerImpl. Otherwise the walk reaches a
			// null parent and fails.
			while (!(parent instanceof MetadataContainerImpl)) {
				parent = ((JetObject) parent).getParent();
			}
			MetadataContainerImpl container = (MetadataContainerImpl) parent;
			referredElement = 
				container.getEltNodeByName(getQName());
			if (referredElement == null) {
				// An unresolved QName raises DSException 4095. Nothing is cached, so the next call
				// looks it up again.
				throw new DSException(4095, new Object[]{getQName()});
			}
		}
		return referredElement;
	}
	
	public String getInstancePrefix(){
		return "XMLRefElement";
	}
}
